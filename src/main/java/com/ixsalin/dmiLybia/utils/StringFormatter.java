package com.ixsalin.dmiLybia.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Chart value formatter that shows one fixed label on a single data point and nothing on every
 * other point.
 */
public class StringFormatter implements ValueFormatter {

    private String mFormat;
    private int mIndex;
    public StringFormatter(String format, int index) {
        this.mFormat = format;
        this.mIndex = index;
    }

    @Override
    public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
        // Only the entry whose x index equals mIndex gets mFormat; the empty string hides the
        // value on the rest.
        if (entry.getXIndex() == mIndex) {
            return mFormat;
        } else {
            return "";
        }
    }
}
