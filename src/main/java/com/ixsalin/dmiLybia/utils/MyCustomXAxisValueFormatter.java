/*
 * Returns each x-axis label string unchanged, ignoring its position and the viewport. A null label
 * becomes "null".
 */
package com.ixsalin.dmiLybia.utils;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyCustomXAxisValueFormatter implements XAxisValueFormatter {

    @Override
    public String getXValue(String value, int pos, ViewPortHandler viewPortHandler) {

        return String.valueOf(value);

    }
}
