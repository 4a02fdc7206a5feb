// Stand-in for MPAndroidChart v2: the drawing area of a LineChart and its zoom and pan state.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Zoom is a factor of at least 1 per direction. Pan is kept in fractions of the content size:
 * transX runs from 1 - scaleX (right end shown) to 0 (left end), transY from 0 (bottom shown)
 * to scaleY - 1 (top shown).
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f, mScaleY = 1f, mMinScaleX = 1f, mMinScaleY = 1f;
    private float mTransX = 0f, mTransY = 0f;

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setMinimumScale(float scaleX, float scaleY) {
        mMinScaleX = Math.max(1f, scaleX);
        mMinScaleY = Math.max(1f, scaleY);
        zoom(1f, 1f);
    }

    public void zoom(float factorX, float factorY) {
        mScaleX = Math.min(Math.max(mScaleX * factorX, mMinScaleX), Math.max(mMinScaleX, 20f));
        mScaleY = Math.min(Math.max(mScaleY * factorY, mMinScaleY), Math.max(mMinScaleY, 20f));
        setTrans(mTransX, mTransY);
    }

    public void setTrans(float transX, float transY) {
        mTransX = Math.min(0f, Math.max(1f - mScaleX, transX));
        mTransY = Math.max(0f, Math.min(mScaleY - 1f, transY));
    }
}
