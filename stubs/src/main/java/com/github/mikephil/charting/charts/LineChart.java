// Stand-in for MPAndroidChart v2: a View that keeps its LineData and settings and draws each data set as a polyline with its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private String mDescription = "";
    private String mNoDataText = "Aucune donnée à afficher.";
    private boolean mDrawGridBackground = false;
    private boolean mTouchEnabled = true, mDragEnabled = true;
    private OnChartGestureListener mGestureListener;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private Entry[] mHighlighted;

    private GestureDetector mGestureDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.#");
    /** Value range of the whole (unzoomed) content, from computeYRange. */
    private float mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** No animation here: the data is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScale(scaleX, scaleY);
        invalidate();
    }

    /** Scrolls so that the given x index is at the left edge. */
    public void moveViewToX(float xIndex) {
        if (mData == null)
            return;
        mViewPortHandler.setTrans(-xIndex / xRange() * mViewPortHandler.getScaleX(), mViewPortHandler.getTransY());
        invalidate();
    }

    /** Scrolls so that the given value is in the middle of the height. */
    public void moveViewToY(float yValue, YAxis.AxisDependency axis) {
        if (mData == null)
            return;
        // The axis argument is ignored here, unlike the library, which centres the value on the
        // range of the given axis.
        computeYRange();
        float fy = (yValue - mYMin) / (mYMax - mYMin);
        mViewPortHandler.setTrans(mViewPortHandler.getTransX(), fy * mViewPortHandler.getScaleY() - 0.5f);
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** No pinch or double-tap zoom here, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /** Entries drawn with a ring; null clears them. A single tap highlights the nearest entry. */
    public void highlightValues(Entry[] entries) {
        mHighlighted = entries;
        invalidate();
    }

    private float xRange() {
        return Math.max(1, mData.getXValCount() - 1);
    }

    private void computeYRange() {
        mYMin = Math.min(0f, mData.getYMin());
        float max = mData.getYMax();
        // Only the left axis's maximum is read, and this one range serves every data set and both
        // axes; in the library each axis has its own range, and a set is drawn against the axis it
        // depends on.
        float axisMax = mAxisLeft.getAxisMaxValue();
        mYMax = Float.isNaN(axisMax) ? max + Math.abs(max - mYMin) * 0.1f : axisMax;
        if (mYMax <= mYMin)
            mYMax = mYMin + 1f;
    }

    private float px(float xIndex) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (mViewPortHandler.getTransX() + xIndex / xRange() * mViewPortHandler.getScaleX()) * c.width();
    }

    private float py(float value) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - ((value - mYMin) / (mYMax - mYMin) * mViewPortHandler.getScaleY()
                - mViewPortHandler.getTransY()) * c.height();
    }

    private float valueAt(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float fy = ((c.bottom - y) / c.height() + mViewPortHandler.getTransY()) / mViewPortHandler.getScaleY();
        return mYMin + fy * (mYMax - mYMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(10f * d);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        computeYRange();
        RectF c = mViewPortHandler.getContentRect();
        boolean labelsBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendHeight = mLegend.isEnabled() ? 16f * d : 0f;
        c.set(mAxisLeft.isEnabled() ? 40f * d : 8f * d, labelsBottom ? 8f * d : 20f * d,
                getWidth() - (mAxisRight.isEnabled() ? 40f * d : 8f * d),
                getHeight() - legendHeight - (labelsBottom ? 20f * d : 8f * d));
        if (c.width() <= 0 || c.height() <= 0)
            return;
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        mPaint.setStrokeWidth(1f);

        // Value axes: six levels across the visible height.
        for (int i = 0; i <= 5; i++) {
            float y = c.bottom - c.height() * i / 5f;
            String label = mFormat.format(valueAt(y));
            if (mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, c.left - 4f * d, y + 4f * d, mPaint);
            }
            if (mAxisRight.isEnabled()) {
                mPaint.setColor(mAxisRight.getTextColor());
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, c.right + 4f * d, y + 4f * d, mPaint);
            }
        }

        // Label axis: every modulus-th label, so that labels plus the asked spacing fit.
        List<String> xVals = mData.getXVals();
        XAxisValueFormatter xFormatter = mXAxis.getValueFormatter();
        float longest = 0f;
        for (String s : xVals)
            longest = Math.max(longest, mPaint.measureText(String.valueOf(s)));
        float needed = xVals.size() * (longest + mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h"));
        int modulus = Math.max(1, (int) Math.ceil(needed / (c.width() * mViewPortHandler.getScaleX())));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += modulus) {
            float x = px(i);
            if (x < c.left - 1f || x > c.right + 1f)
                continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            String label = xFormatter != null ? xFormatter.getXValue(xVals.get(i), i, mViewPortHandler) : xVals.get(i);
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(String.valueOf(label), x, labelsBottom ? c.bottom + 14f * d : c.top - 6f * d, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = labelsBottom ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }
        if (mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);
        }

        // Data sets.
        canvas.save();
        canvas.clipRect(c);
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getYVals();
            if (entries == null || entries.isEmpty())
                continue;
            mPath.reset();
            for (int k = 0; k < entries.size(); k++) {
                Entry e = entries.get(k);
                if (k == 0)
                    mPath.moveTo(px(e.getXIndex()), py(e.getVal()));
                else
                    mPath.lineTo(px(e.getXIndex()), py(e.getVal()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(px(entries.get(entries.size() - 1).getXIndex()), c.bottom);
                fill.lineTo(px(entries.get(0).getXIndex()), c.bottom);
                fill.close();
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * d);
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);

            float r = set.getCircleSize() * d;
            ValueFormatter formatter = set.getValueFormatter();
            mPaint.setTextSize(set.getValueTextSize() * d);
            for (Entry e : entries) {
                float x = px(e.getXIndex()), y = py(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, r, mPaint);
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, r / 2f, mPaint);
                }
                // A highlighted entry gets a ring here, whereas the library draws highlight lines
                // through the point.
                if (mHighlighted != null) {
                    for (Entry h : mHighlighted) {
                        if (h == e) {
                            mPaint.setStyle(Paint.Style.STROKE);
                            mPaint.setStrokeWidth(2f * d);
                            mPaint.setColor(set.getColor());
                            canvas.drawCircle(x, y, r * 2f, mPaint);
                            mPaint.setStyle(Paint.Style.FILL);
                        }
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    String text = formatter != null ? formatter.getFormattedValue(e.getVal(), e, s, mViewPortHandler)
                            : mFormat.format(e.getVal());
                    // Values are always drawn in black, unlike the library, which uses the data
                    // set's value text colour.
                    mPaint.setColor(Color.BLACK);
                    canvas.drawText(text, x, y - r - 3f * d, mPaint);
                }
            }
        }
        canvas.restore();

        mPaint.setTextSize(10f * d);
        if (mLegend.isEnabled()) {
            float x = c.left, y = getHeight() - 4f * d;
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : sets) {
                String label = set.getLabel();
                if (label == null || label.isEmpty())
                    continue;
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - 9f * d, x + 8f * d, y - 1f * d, mPaint);
                x += 12f * d;
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label) + 12f * d;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, c.right - 4f * d, c.bottom - 4f * d, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return super.onTouchEvent(event);
        if (mGestureDetector == null)
            mGestureDetector = new GestureDetector(getContext(), new Gestures());
        int action = event.getActionMasked();
        // No onChartGestureStart call is made on the down event, and only single taps and drags
        // are reported, unlike the library, which also reports long presses, double taps, flings
        // and pinches.
        if (action == MotionEvent.ACTION_DOWN)
            mLastGesture = ChartGesture.NONE;
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null)
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        return true;
    }

    /** The entry at the tapped label index whose point is closest to the tap, or null. */
    private Entry entryAt(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        if (!c.contains(x, y))
            return null;
        int xIndex = Math.round(((x - c.left) / c.width() - mViewPortHandler.getTransX())
                / mViewPortHandler.getScaleX() * xRange());
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                float distance = Math.abs(py(e.getVal()) - y);
                if (e.getXIndex() == xIndex && distance < bestDistance) {
                    best = e;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartGesture.SINGLE_TAP;
            Entry entry = entryAt(e.getX(), e.getY());
            highlightValues(entry == null ? null : new Entry[]{entry});
            if (mGestureListener != null)
                mGestureListener.onChartSingleTapped(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            RectF c = mViewPortHandler.getContentRect();
            if (!mDragEnabled || c.width() <= 0 || c.height() <= 0)
                return false;
            mLastGesture = ChartGesture.DRAG;
            mViewPortHandler.setTrans(mViewPortHandler.getTransX() - distanceX / c.width(),
                    mViewPortHandler.getTransY() - distanceY / c.height());
            invalidate();
            if (mGestureListener != null)
                mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }
    }
}
