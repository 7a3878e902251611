/*
 * Base for a sectioned ListView where every row uses a single layout and the section header lives
 * inside the row instead of being a separate view type. getView inflates or reuses a row and asks
 * the subclass which section the position belongs to. It shows the header only where a section
 * starts, then hands the row to bindView. Subclasses supply the counts, the section lookup, the
 * header titles and the binding.
 */
package com.lorrilix.nexgtv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.models.ChannelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list of items grouped in sections: each row is the row layout, whose header view is shown (with the
 * section's name) above the first item of a section; the subclass counts the items and binds them.
 */
public abstract class SectionAdapter extends BaseAdapter {

    /**
     * Section names in order and each name's channel list; subclasses read these to answer the
     * counts and bind the rows.
     */
    protected List<String> SECTION_HEADER;
    protected HashMap<String, ArrayList<ChannelModel>> SECTION_ITEMS;
    private final LayoutInflater layoutInflater;
    private final int rowLayout;
    private final int headerViewId;

    public SectionAdapter(List<String> header, HashMap<String, ArrayList<ChannelModel>> items, LayoutInflater layoutInflater,
                          int rowLayout, int headerViewId, int itemHolderViewId, int itemTextViewId) {
        this.SECTION_HEADER = header;
        this.SECTION_ITEMS = items;
        this.layoutInflater = layoutInflater;
        this.rowLayout = rowLayout;
        this.headerViewId = headerViewId;
    }

    /**
     * Total row count returned by getCount; it must agree with getTypeFor so that every position
     * maps to a section.
     */
    protected abstract int getDataCount();

    protected abstract int getSectionsCount();

    protected abstract int getCountInSection(int section);

    /**
     * Returns the section index of a row; getView compares it with the previous row's index to
     * decide whether to show a header.
     */
    protected abstract int getTypeFor(int position);

    protected abstract String getHeaderForSection(int sectionIndex);

    protected abstract void bindView(View view, int position);

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : layoutInflater.inflate(rowLayout, parent, false);
        int section = getTypeFor(position);
        View header = view.findViewById(headerViewId);
        if (header != null) {
            // Example: sections of sizes 2 and 3 give indices 0,0,1,1,1, so the header shows at
            // positions 0 and 2 only. It is hidden everywhere else, which also clears headers left
            // on recycled rows.
            header.setVisibility(position == 0 || getTypeFor(position - 1) != section ? View.VISIBLE : View.GONE);
            // A section index outside 0 to getSectionsCount()-1 still follows the visibility rule
            // but leaves the header text unchanged.
            if (header instanceof TextView && section >= 0 && section < getSectionsCount()) {
                ((TextView) header).setText(getHeaderForSection(section));
            }
        }
        bindView(view, position);
        return view;
    }
}
