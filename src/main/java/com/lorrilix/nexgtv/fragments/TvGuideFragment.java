/*
 * Builds a TV guide screen: a tab strip over a swipeable pager with two pages, "CATEGORY" and "ALL
 * CHANNELS", whose page fragments come from TvGuideContainerAdapter through the child fragment
 * manager. onCreateView inflates the layout, fills the tabs and pager fields declared in
 * BasePagerFragment, binds them together, and listens for page changes to track the position and
 * restyle the tabs.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.TvGuideContainerAdapter;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;

public class TvGuideFragment extends BasePagerFragment {
    private View view;
    private TvGuideContainerAdapter adapter;

    private Activity activity;


    public TvGuideFragment() {
    }

    /**
     * Index of the current page; 0 is the first tab, "CATEGORY".
     */
    private int pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tv_guide, container, false);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (MyViewPager) view.findViewById(R.id.pager);
        activity = getActivity();
        String[] tabs_new = new String[]{"CATEGORY", "ALL CHANNELS"};
        adapter = new TvGuideContainerAdapter(getChildFragmentManager(), tabs_new);
        // Converts 4 dp to pixels for this screen, so at density 2.0 the gap between pages is 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // With only two pages, a limit of 2 keeps both page fragments alive while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        this.tabs.setViewPager(pager);
        tabs.setTextColor(getResources().getColor(R.color.black));
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Set during scrolling too, so mid-swipe this holds the leftmost visible page, not
                // only the settled one.
                pos = position;

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                tabs.updateTabStyles(true);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads pager, so it must only be called after onCreateView has run.
     */
    public void hitFilterService(Activity mActivity) {
        // Looks up the page fragment currently shown by the pager
        String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
        getChildFragmentManager().findFragmentByTag(tag);
    }

    public void setFragmentTitle() { }
}
