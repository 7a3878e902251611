/*
 * Shows a week of schedule pages for one channel as a tabbed pager. onCreateView inflates the
 * layout and binds the tab strip and pager, and onActivityCreated then fills the pager with an
 * adapter of seven days and links it to the tabs. Because onActivityCreated uses the views bound
 * in onCreateView, it depends on that call order.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.WeeklyScheduleAdapter;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;

public class WeeklyScheduleFragment extends BasePagerFragment {
    private View view;
    private WeeklyScheduleAdapter adapter;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the layout
        view = inflater.inflate(R.layout.fragment_weekly_schedule, container, false);
        // tabs and pager are declared in BasePagerFragment. They must be bound here, before
        // onActivityCreated runs, or the adapter setup there would hit null views.
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (MyViewPager) view.findViewById(R.id.pager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs its arguments to hold a serializable ChannelModel under the key
        // "channel". Without any arguments, getArguments() returns null and this line throws.
        ChannelModel channelModel = (ChannelModel) getArguments().getSerializable("channel");
        //create the adapter
        adapter = new WeeklyScheduleAdapter(getChildFragmentManager(), AppUtils.getDaysAndDate(7), channelModel);

        //set adapter to the pager
        pager.setAdapter(adapter);

        //set the viewpager limit
        pager.setOffscreenPageLimit(4);

        //set the pager to the tab
        tabs.setViewPager(pager);

        activity = getActivity();

        //set the color to the text of tab
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));

        //to change the color of text of exsisting tab
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This does nothing; only page selection changes matter here.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This restyles the tab strip every time a page is selected, so that the tab text
                // colors follow the newly selected day.
                tabs.updateTabStyles(true);
            }

            // This does nothing; scroll state is not used.
            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });

        AppUtils.getDaysAndDate(7);

    }
    /**
     * This returns null until onCreateView has bound the pager.
     */
    public MyViewPager getViewPager() {
        return pager;
    }

}
