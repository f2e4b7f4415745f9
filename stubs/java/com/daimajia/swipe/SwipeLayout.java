// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): the last child is the surface, the first child the bottom
// (actions) view; dragging the surface to the left, or open(), reveals the bottom view at the right edge.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** LayDown: the bottom view stays put under the surface; PullOut: it slides in beside the surface. */
    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private int offset;              // surface left, from -bottomWidth (open) to 0 (closed)
    private float downX, downY;
    private int downOffset;
    private boolean dragging;
    private VelocityTracker tracker;
    private ValueAnimator animator;

    public SwipeLayout(Context context) { this(context, null); }
    public SwipeLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) { showMode = mode; place(); }
    public ShowMode getShowMode() { return showMode; }
    public void addSwipeListener(SwipeListener l) { listeners.add(l); }
    public void removeSwipeListener(SwipeListener l) { listeners.remove(l); }
    public View getSurfaceView() { return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1); }
    public View getBottomView() { return getChildCount() < 2 ? null : getChildAt(0); }
    public boolean isOpen() { return bottomWidth() > 0 && offset == -bottomWidth(); }

    public void open() { stopAnimation(); setOffset(-bottomWidth()); }
    public void close() { stopAnimation(); setOffset(0); }

    private int bottomWidth() { View b = getBottomView(); return b == null ? 0 : b.getMeasuredWidth(); }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        offset = Math.max(-bottomWidth(), Math.min(0, offset));
        place();
    }

    private void place() {
        View s = getSurfaceView(), b = getBottomView();
        if (s == null) return;
        int w = getWidth();
        s.layout(offset, 0, offset + s.getMeasuredWidth(), s.getMeasuredHeight());
        if (b != null) {
            int bw = b.getMeasuredWidth(), x = showMode == ShowMode.PullOut ? offset + w : w - bw;
            b.layout(x, 0, x + bw, b.getMeasuredHeight());
        }
    }

    private void setOffset(int x) {
        int bw = bottomWidth(), old = offset;
        x = Math.max(-bw, Math.min(0, x));
        if (x == old) return;
        offset = x;
        place();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (old == 0) l.onStartOpen(this);
            if (old == -bw) l.onStartClose(this);
            l.onUpdate(this, x, 0);
            if (x == -bw) l.onOpen(this);
            if (x == 0) l.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) { startTouch(ev); return false; }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) { track(ev); checkDrag(ev); }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: startTouch(ev); return true;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                if (checkDrag(ev)) setOffset(downOffset + (int) (ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(ev);
                if (dragging) release();
                dragging = false;
                if (tracker != null) { tracker.recycle(); tracker = null; }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        stopAnimation();
        downX = ev.getX(); downY = ev.getY(); downOffset = offset; dragging = false;
        if (tracker != null) tracker.recycle();
        tracker = VelocityTracker.obtain();
        tracker.addMovement(ev);
    }

    private void track(MotionEvent ev) { if (tracker != null) tracker.addMovement(ev); }

    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = ev.getX();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private void release() {
        float xv = 0, yv = 0;
        if (tracker != null) { tracker.computeCurrentVelocity(1000); xv = tracker.getXVelocity(); yv = tracker.getYVelocity(); }
        for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xv, yv);
        int bw = bottomWidth();
        boolean open = xv < -1000 || (xv <= 1000 && offset < -bw / 2);
        animator = ValueAnimator.ofInt(offset, open ? -bw : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) { setOffset((Integer) a.getAnimatedValue()); }
        });
        animator.start();
    }

    private void stopAnimation() { if (animator != null) { animator.cancel(); animator = null; } }
}
