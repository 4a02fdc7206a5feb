// Stand-in for daimajia AndroidSwipeLayout: a FrameLayout whose last child (the surface) slides left, by drag or open(), to show the first child (the bottom).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private DoubleClickListener mDoubleClickListener;
    private GestureDetector mGestureDetector;
    private boolean mOpen = false;
    private boolean mDragging = false;
    private float mDownX, mDownY, mDownOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public void setOnDoubleClickListener(DoubleClickListener l) {
        mDoubleClickListener = l;
    }

    /** Shows the bottom view. */
    public void open() {
        // The surface jumps to the open offset at once, whereas the library's open() slides it
        // there with an animation.
        if (!mOpen)
            for (SwipeListener l : mSwipeListeners)
                l.onStartOpen(this);
        setOffset(-bottomWidth());
        if (!mOpen) {
            mOpen = true;
            for (SwipeListener l : mSwipeListeners)
                l.onOpen(this);
        }
    }

    /** Covers the bottom view with the surface again. */
    public void close() {
        if (mOpen)
            for (SwipeListener l : mSwipeListeners)
                l.onStartClose(this);
        setOffset(0);
        if (mOpen) {
            mOpen = false;
            for (SwipeListener l : mSwipeListeners)
                l.onClose(this);
        }
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int bottomWidth() {
        View bottom = bottom();
        return bottom == null ? 0 : bottom.getWidth();
    }

    /** Moves the surface to the given left offset (0 closed, -bottom width open). */
    private void setOffset(float offset) {
        View surface = surface(), bottom = bottom();
        if (surface == null)
            return;
        surface.setTranslationX(offset);
        if (bottom != null)
            bottom.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        for (SwipeListener l : mSwipeListeners)
            l.onUpdate(this, (int) offset, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom width is known only now, so an open() before layout takes effect here.
        View surface = surface(), bottomView = bottom();
        if (surface != null)
            surface.setTranslationX(mOpen ? -bottomWidth() : 0);
        if (bottomView != null)
            bottomView.setVisibility(mOpen ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detectDoubleTap(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            startDrag(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && isHorizontalDrag(ev))
            mDragging = true;
        if (mDragging)
            getParent().requestDisallowInterceptTouchEvent(true);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !mDragging && isHorizontalDrag(ev)) {
            // The touch becomes a swipe: the click handling started below is cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!mDragging) {
            super.onTouchEvent(ev);
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A drag sends only onUpdate; onStartOpen or onStartClose come on release from
                // open() or close(), whereas the library sends them as soon as the surface leaves
                // the closed or open position.
                setOffset(Math.max(-bottomWidth(), Math.min(0, mDownOffset + ev.getX() - mDownX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The xvel given here is the drag distance in pixels from the down point, not the
                // release speed that the library reports.
                for (SwipeListener l : mSwipeListeners)
                    l.onHandRelease(this, ev.getX() - mDownX, 0);
                View surface = surface();
                // Open or closed is chosen only by whether the surface moved past half the bottom
                // width; the library also weighs the release speed.
                if (surface != null && surface.getTranslationX() < -bottomWidth() / 2f)
                    open();
                else
                    close();
                break;
        }
        return true;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy;
    }

    private void startDrag(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        View surface = surface();
        mDownOffset = surface == null ? 0 : surface.getTranslationX();
        mDragging = false;
    }

    private void detectDoubleTap(MotionEvent ev) {
        if (mDoubleClickListener == null)
            return;
        if (mGestureDetector == null)
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    View surface = surface();
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() + surface.getTranslationX()
                            && e.getX() < surface.getRight() + surface.getTranslationX();
                    mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                    return true;
                }
            });
        mGestureDetector.onTouchEvent(ev);
    }
}
