// A small stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which is not served here;
// written from the app's calls, not the library's code.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that snaps one item to its centre (LinearSnapHelper). The centred item is the
 * current item; {@link ScrollStateChangeListener}s hear when a scroll starts, moves and ends, and
 * {@link OnItemChangedListener}s when the current item changes.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * @param scrollPosition how far the current item has moved off the centre, in item widths, -1..1
         *                       (positive toward the next item)
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemListeners = new ArrayList<>();
    private int currentItem = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This stub is fixed to a horizontal LinearLayoutManager with a LinearSnapHelper.
        // DiscreteScrollView uses its own layout manager, can be set vertical and accepts item
        // transformers, and none of these exist here.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                if (state != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = holderAt(currentItem);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollListeners)) {
                            l.onScrollStart(holder, currentItem);
                        }
                    }
                } else if (state == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    updateCurrentItem();
                    ViewHolder holder = holderAt(currentItem);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollListeners)) {
                            l.onScrollEnd(holder, currentItem);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (currentItem == NO_POSITION) {
                    updateCurrentItem();
                    return;
                }
                ViewHolder current = holderAt(currentItem);
                if (current == null || current.itemView.getWidth() == 0) return;
                View v = current.itemView;
                float fromCentre = (getWidth() / 2f - (v.getLeft() + v.getRight()) / 2f) / v.getWidth();
                float position = Math.max(-1f, Math.min(1f, fromCentre));
                int next = position > 0 ? currentItem + 1 : position < 0 ? currentItem - 1 : currentItem;
                ViewHolder nextHolder = holderAt(next);
                for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollListeners)) {
                    l.onScroll(position, currentItem, next, current, nextHolder);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!scrolling) updateCurrentItem();
    }

    /** Adapter position of the item nearest the centre (NO_POSITION while empty). */
    public int getCurrentItem() {
        return currentItem;
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        return holderAt(position);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollListeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemListeners.remove(listener);
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /** Finds the child nearest the centre; tells the item listeners when that is a new item. */
    private void updateCurrentItem() {
        int centre = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        if (best == currentItem) return;
        currentItem = best;
        ViewHolder holder = holderAt(best);
        for (OnItemChangedListener<ViewHolder> l : new ArrayList<>(itemListeners)) {
            l.onCurrentItemChanged(holder, best);
        }
    }
}
