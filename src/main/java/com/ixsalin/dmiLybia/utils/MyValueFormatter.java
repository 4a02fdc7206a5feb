/*
 * Formats chart values as whole numbers with grouping, so 1234.6 gives "1,235" in an English
 * locale. Any value below 10, negatives included, returns an empty string.
 */
package com.ixsalin.dmiLybia.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (value < 10)
            return "";
        else
            return mFormat.format(value);

    }
}
