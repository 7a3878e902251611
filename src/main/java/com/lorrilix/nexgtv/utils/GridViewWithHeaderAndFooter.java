/*
 * Shows header views above a GridView's items by wrapping the caller's adapter in HeaderAdapter.
 * HeaderAdapter puts headerCells() extra positions ahead of the items, one full row per header:
 * the row's first cell holds the header at full width and its other cells are empty fillers.
 * setAdapter wraps only if a header was already added; with no headers the adapter is used as
 * given. Item positions are shifted by headerCells() both in the adapter and in the click
 * listener, so callers always see positions among their own items.
 */
package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items: each header spans a whole row (its first cell holds the header at
 * the grid's full width, the other cells of the row stay empty). Item clicks report the position among the items.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<>();

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    /**
     * Counts the header positions, one whole row per header. For example, 2 headers and 3 columns
     * give 6 cells, so item 0 sits at adapter position 6. A column count below 1 is treated as 1.
     */
    private int headerCells() {
        return headers.size() * Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            // Clicks in header rows give a negative item position and are dropped. With 1 header
            // and 3 columns, a click at position 5 reports item 2. When the adapter was not
            // wrapped, no shift is applied.
            int itemPosition = position - (getAdapter() instanceof HeaderAdapter ? headerCells() : 0);
            if (itemPosition >= 0) {
                listener.onItemClick(parent, view, itemPosition, id);
            }
        });
    }

    /** the header's cell: measured at the grid's full width */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Gives the cell the grid's measured width less the cell's own padding, as EXACTLY, so
            // the header spans the whole row instead of one column; the height spec passes through
            // unchanged.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Forwards the wrapped adapter's change and invalidation notices, so the grid
            // refreshes when the items change.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Positions below headerCells() are header cells, with no item here and id -1 in
            // getItemId; any other position maps to item position minus headerCells().
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are never enabled, so the grid does not treat them as selectable or
            // clickable items.
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Adds one view type for header cells, numbered items.getViewTypeCount() so that it
            // cannot clash with the item types, which run from 0 to that count minus 1.
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? items.getViewTypeCount() : items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // Dividing by the column count picks the header, and the remainder picks the column.
            // For example, with 3 columns, position 4 is header 1, column 1, which is an empty
            // filler.
            int columns = Math.max(1, getNumColumns());
            View header = headers.get(position / columns);
            if (position % columns != 0) {
                View empty = new View(parent.getContext());
                // The filler takes the header's last laid-out height, which is 0 before the
                // header's first layout.
                empty.setMinimumHeight(header.getHeight());
                return empty;
            }
            // A view can have only one parent, so the header is detached from the cell it was in
            // before a new cell wraps it.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            FullWidthLayout cell = new FullWidthLayout(parent.getContext());
            cell.addView(header);
            return cell;
        }
    }
}
