/*
 * Builds one TextView tab per page title of a ViewPager's adapter inside a horizontally scrolling
 * row. Under the row it draws an indicator that slides between tabs as the pager scrolls, and
 * short dividers between tabs. setViewPager builds the tabs and hooks a page-change listener that
 * records position and offset, scrolls the strip and redraws. onDraw interpolates the indicator
 * from those two fields. The text setters re-style the existing tabs, the indicator and divider
 * setters only redraw, and setShouldExpand takes effect only at the next setViewPager call.
 */
package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip over a ViewPager: one tab per page title, an indicator under the current tab and dividers between
 * tabs; a tap on a tab shows its page unless tab clicks are restricted. updateTabStyles(true) marks the current tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** whether the strip's pages hold tabs of their own */
    public boolean hasChild = true;

    /**
     * Child index i is the tab of page i; onDraw and the scroll listener rely on this order.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * The page the indicator starts from, and the fraction from 0 to 1 scrolled toward the next
     * page; both are set by onPageScrolled and read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private boolean restrictTabClick;
    /**
     * Read only while setViewPager creates tabs; changing it later leaves the existing tabs as
     * they are.
     */
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int indicatorHeight;
    private int textSize;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches the tab row to the strip's width, which lets weighted tabs
        // share that width. setWillNotDraw(false) is required for onDraw to run in this ViewGroup,
        // because the indicator is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults are a 3dp indicator, 16dp tab side padding and 14sp text, converted to pixels
        // for the screen's density.
        indicatorHeight = dp(3);
        tabPadding = dp(16);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so that the current tab's left edge sits one tab padding in from the
                    // strip's start.
                    smoothScrollTo(tab.getLeft() - tabPadding, 0);
                }
                invalidate();
            }
        });
        // Places the indicator on the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        PagerAdapter adapter = pager.getAdapter();
        // Clears tabs from an earlier call, so a second setViewPager rebuilds the tabs instead of
        // appending; each call also registers one more page-change listener.
        tabsContainer.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // The restriction flag is read at tap time, so isRestrictTabClick also affects tabs
            // that are already built.
            tab.setOnClickListener(v -> {
                if (!restrictTabClick) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1 and share the row equally; otherwise each tab
            // is as wide as its title plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(true);
    }

    /** applies text size and colour to every tab; with markSelected the current page's tab is bold and the others dimmed */
    public void updateTabStyles(boolean markSelected) {
        // Falls back to 0 before setViewPager; with no tabs the loop does nothing.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColor);
            boolean current = markSelected && i == selected;
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            // With markSelected, the tabs other than the current one are drawn at 60% opacity;
            // without it, every tab has full opacity and normal weight.
            tab.setAlpha(!markSelected || current ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || currentTab == null) {
            return;
        }
        int height = getHeight();
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // Blends linearly toward the next tab. For example, at offset 0.25, with the current
            // tab's left at 0 and the next tab's left at 200, left becomes 0.25*200 + 0.75*0 = 50.
            // On the last tab there is no next tab, so the indicator stays under it.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        // The indicator fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // Draws a divider at the right edge of every tab except the last, covering the middle half
        // of the height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, dividerPaint);
        }
    }

    /**
     * Stores the flag read by every tab's click listener; swiping the pager still changes pages.
     */
    public void isRestrictTabClick(boolean restrict) {
        restrictTabClick = restrict;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles(true);
    }

    public void setTextSize(int sizePx) {
        textSize = sizePx;
        updateTabStyles(true);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
    }
}
