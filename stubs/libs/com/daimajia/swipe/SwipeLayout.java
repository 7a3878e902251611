// A small stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe:library), which is not served here;
// written from the app's calls, not the library's code.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose last child is the surface and whose earlier children are the bottom views. Dragging the
 * surface to the left (or {@link #open()}) slides it by the width of the first bottom view to reveal it;
 * dragging back (or {@link #close()}) covers it again. Listeners hear each step.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final long SETTLE_MS = 200;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFling;
    private boolean swipeEnabled = true;
    private boolean open;
    private boolean dragging;
    private float downX, downY, startOffset;
    private VelocityTracker velocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** The surface: the last child (the layout itself while it has no children). */
    public View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : this;
    }

    /** The first bottom view, or null when there is only a surface. */
    public View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        View bottom = getBottomView();
        if (open || bottom == null) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        settle(true);
    }

    public void close() {
        if (!open && getSurfaceView().getTranslationX() == 0f) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        settle(false);
    }

    /** How far the surface slides: the bottom view's width, at most this layout's width. */
    private int revealDistance() {
        View bottom = getBottomView();
        if (bottom == null) return 0;
        int w = bottom.getWidth() > 0 ? bottom.getWidth() : bottom.getMeasuredWidth();
        return Math.min(w, getWidth());
    }

    private void settle(boolean toOpen) {
        View surface = getSurfaceView();
        // The surface only ever slides left, revealing the first bottom view. AndroidSwipeLayout
        // also offers other drag edges and show modes, and this stub has none of them.
        float target = toOpen ? -revealDistance() : 0f;
        surface.animate().cancel();
        surface.animate().translationX(target).setDuration(SETTLE_MS)
                .setUpdateListener(a -> notifyUpdate())
                .withEndAction(() -> {
                    open = toOpen;
                    notifyUpdate();
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        if (toOpen) l.onOpen(this);
                        else l.onClose(this);
                    }
                })
                .start();
    }

    private void notifyUpdate() {
        View surface = getSurfaceView();
        int left = surface.getLeft() + Math.round(surface.getTranslationX());
        int top = surface.getTop() + Math.round(surface.getTranslationY());
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, left, top);
    }

    private boolean canDrag() {
        return swipeEnabled && getBottomView() != null && revealDistance() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                return maybeStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                if (dragging || maybeStartDrag(ev)) {
                    float offset = Math.max(-revealDistance(), Math.min(0f, startOffset + ev.getX() - downX));
                    getSurfaceView().setTranslationX(offset);
                    notifyUpdate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(ev);
                release();
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        startOffset = getSurfaceView().getTranslationX();
        if (velocity != null) velocity.recycle();
        velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
    }

    private void track(MotionEvent ev) {
        if (velocity != null) velocity.addMovement(ev);
    }

    private boolean maybeStartDrag(MotionEvent ev) {
        if (dragging) return true;
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        dragging = true;
        getSurfaceView().animate().cancel();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (open) l.onStartClose(this);
            else l.onStartOpen(this);
        }
        return true;
    }

    private void release() {
        float xvel = 0f, yvel = 0f;
        if (velocity != null) {
            velocity.computeCurrentVelocity(1000);
            xvel = velocity.getXVelocity();
            yvel = velocity.getYVelocity();
            velocity.recycle();
            velocity = null;
        }
        if (!dragging) return;
        dragging = false;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xvel, yvel);
        float offset = getSurfaceView().getTranslationX();
        boolean toOpen = xvel < -minFling || (xvel <= minFling && offset < -revealDistance() / 2f);
        settle(toOpen);
    }
}
