package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The tab strip of the home container (Home, Series, Movies, Live TV) and of the event page. */
public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip {

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
