// Stand-in for MPAndroidChart v2: holds the gesture kinds LineChart reports to its OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
