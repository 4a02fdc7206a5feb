/*
 * Sorts chart entries by ascending x-index, using the difference of the two indices.
 */
package com.ixsalin.dmiLybia.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public class EntryComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry lhs, Entry rhs) {
        return lhs.getXIndex()-rhs.getXIndex();
    }
}
