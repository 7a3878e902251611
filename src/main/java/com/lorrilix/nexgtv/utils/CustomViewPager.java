/*
 * A ViewPager that adds no behaviour of its own; both constructors only pass their arguments on to
 * ViewPager.
 */
package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The ViewPager of the detail pages' tabs. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
