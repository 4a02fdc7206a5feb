// Stand-in for MPAndroidChart v2: the legend (colour and label of each data set) under a LineChart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
