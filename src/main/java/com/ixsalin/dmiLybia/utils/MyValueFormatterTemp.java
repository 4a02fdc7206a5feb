/*
 * Formats chart values with exactly two decimals, so 37.5 gives "37.50" in an English locale. Any
 * value below 10 returns an empty string, so small and negative points get no label.
 */
package com.ixsalin.dmiLybia.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatterTemp implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatterTemp() {
            mFormat = new DecimalFormat("#.00");
        }

        @Override
        public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
            if (v < 10)
                return "";
            else
                return mFormat.format(v);
        }
    }
