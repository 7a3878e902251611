/*
 * Draws one dot per page of an attached ViewPager, filling the current page's dot and outlining
 * the rest, and relabels a given button "Done" on the last page. Until setViewPager is called the
 * count is zero and nothing is painted. Once attached, the view listens to the pager and redraws
 * on every page change.
 */
package com.lorrilix.nexgtv.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots for the pages of a ViewPager, the current one filled; on the last page the skip button reads "Done".
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private Button skipButton;
    private CharSequence skipText;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, Button button) {
        viewPager = pager;
        skipButton = button;
        // The button's starting label, kept so it can be restored when the user moves back from
        // the last page.
        skipText = button.getText();
        pager.addOnPageChangeListener(this);
        // Syncs the dots and the button with the pager's current page right away instead of
        // waiting for the first page change.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests a height of 16dp, for example 48 px at density 3, while the width follows the
        // layout.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and the centres are three radii apart. For
        // example, height 48 gives radius 12 and step 36, so four dots start at (width-108)/2 and
        // the row stays centred.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (skipButton != null && viewPager.getAdapter() != null) {
            // With four pages, position 3 shows "Done" and any earlier position restores the saved
            // label.
            skipButton.setText(position == viewPager.getAdapter().getCount() - 1 ? "Done" : skipText);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
