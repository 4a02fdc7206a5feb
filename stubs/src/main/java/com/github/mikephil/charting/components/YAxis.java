// Stand-in for MPAndroidChart v2: a value axis of a LineChart (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
