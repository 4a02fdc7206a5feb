// Stand-in for MPAndroidChart v2: the x labels and the data sets a LineChart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private List<String> mXVals;
    private List<LineDataSet> mDataSets = new ArrayList<>();

    public LineData(List<String> xVals, LineDataSet dataSet) {
        mXVals = xVals;
        mDataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet d) {
        mDataSets.add(d);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : mDataSets)
            count += set.getEntryCount();
        return count;
    }

    /** Smallest value of all data sets, 0 when there is no entry. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : mDataSets)
            if (set.getEntryCount() > 0)
                min = Math.min(min, set.getYMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** Largest value of all data sets, 0 when there is no entry. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets)
            if (set.getEntryCount() > 0)
                max = Math.max(max, set.getYMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
