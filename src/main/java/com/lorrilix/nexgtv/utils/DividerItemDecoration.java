package com.lorrilix.nexgtv.utils;

import android.content.Context;

/**
 * divider line between the rows of a RecyclerView (orientation 1 = vertical list), drawn by the RecyclerView
 * library's own decoration
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
