/*
 * Base for tabbed pager screens that can recolor the tab indicator, build a cross-faded header
 * background and turn pager swiping on or off. tabs and pager are assigned by no code in this
 * class, so a subclass must set them before changeColor, onColorClicked or disableOrEnableSwip is
 * called. oldBackground carries the last built background from one changeColor call to the next.
 */
package com.lorrilix.nexgtv.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;

public abstract class BasePagerFragment extends BaseFragment {
    PagerSlidingTabStrip tabs;
    public MyViewPager pager;
    /**
     * Bound to the thread that creates the fragment; drawableCallback posts drawable animation
     * steps through it.
     */
    final Handler handler = new Handler();
    Drawable oldBackground = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Drawable callback that schedules the background fade animation
     * on platforms before API 17.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable drawable) {

        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Runs the drawable's step at the uptime it asks for, since postAtTime uses the same
            // uptime clock that drawables schedule against.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * change the background and indicator color for {@link PagerSlidingTabStrip}
     */
    protected void changeColor(int newColor) {

        tabs.setIndicatorColor(newColor);

        // The new background stacks the solid colour under the bottom drawable.
        ColorDrawable colorDrawable = new ColorDrawable(newColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

        // First call: no previous background, so no fade. Later calls cross-fade from the previous
        // background to the new one over 200 ms.
        if (oldBackground == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld.setCallback(drawableCallback);
            }
        } else {
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(drawableCallback);
            }
            td.startTransition(200);
        }
        // Kept so the next call fades from this background.
        oldBackground = ld;
    }

    /**
     * click listener that applies the color stored in the view's tag.
     */
    public void onColorClicked(View v) {
        // The tag must be a colour string Color.parseColor accepts, such as "#96257c"; otherwise
        // it throws IllegalArgumentException, and a null tag throws NullPointerException.
        int color = Color.parseColor(v.getTag().toString());
        changeColor(color);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void disableOrEnableSwip(boolean enableSwip) {
        pager.setPagingEnabled(enableSwip);
    }

}
