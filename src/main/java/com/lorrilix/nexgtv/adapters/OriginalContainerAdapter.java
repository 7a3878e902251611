/*
 * Builds the pages of a tab pager from a list of menu tabs. Each tab's show_type becomes the page
 * title, and its type, matched without regard to case, picks which content fragment is created for
 * that page. The list is held by reference and read on every call, so getCount, getPageTitle and
 * getItem all index the same list, and a position must be below its size. Each created fragment
 * gets a Bundle carrying the tab's menu_id under header_tab_filter, plus type and from both set to
 * original.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.LiveTvFragment;
import com.lorrilix.nexgtv.fragments.MobisodeFragment;
import com.lorrilix.nexgtv.fragments.MoviesFragment;
import com.lorrilix.nexgtv.fragments.SeriesFragment;
import com.lorrilix.nexgtv.fragments.SpotlightContentFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class OriginalContainerAdapter extends FragmentPagerAdapter {

    /**
     * Assigned straight from the constructor argument, so later changes to the caller's list are
     * seen here.
     */
    private List<MenuTabModel> titles;

    public OriginalContainerAdapter(FragmentManager fm, List<MenuTabModel> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The label comes from show_type while the fragment is chosen by type, so a tab's title
        // and its content kind can differ.
        return titles.get(position).show_type;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so the pager never asks for an item.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {

        MoviesFragment moviesFragment = null;
        LiveTvFragment liveTvFragment = null;
        SeriesFragment seriesFragment = null;
        SpotlightContentFragment spotlightContentFragment = null;
        MobisodeFragment mobisodeFragment = null;
        Fragment fragment = null;

        // Each kind accepts two spellings, so "Live TV" and "livetv" both reach the LiveTvFragment
        // branch below. A null type throws NullPointerException at this first comparison.
        if (titles.get(position).type.equalsIgnoreCase("movies") || titles.get(position).type.equalsIgnoreCase("movie")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            moviesFragment = new MoviesFragment();
            moviesFragment.setArguments(bundle);
            fragment = moviesFragment;
        } else if (titles.get(position).type.equalsIgnoreCase("live tv") || titles.get(position).type.equalsIgnoreCase("livetv")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            liveTvFragment = new LiveTvFragment();
            liveTvFragment.setArguments(bundle);
            fragment = liveTvFragment;
        } else if (titles.get(position).type.equalsIgnoreCase("tv shows") || titles.get(position).type.equalsIgnoreCase("tvshows")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            seriesFragment = new SeriesFragment();
            seriesFragment.setArguments(bundle);
            fragment = seriesFragment;
        } else if (titles.get(position).type.equalsIgnoreCase("mobisodes")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            // Mobisode pages also receive menu_name and menu_id through the constructor, besides
            // the bundle.
            mobisodeFragment = new MobisodeFragment(titles.get(position).menu_name,titles.get(position).menu_id);
            mobisodeFragment.setArguments(bundle);
            fragment = mobisodeFragment;
        } else if (titles.get(position).type.equalsIgnoreCase("mobisode")){
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            mobisodeFragment = new MobisodeFragment(titles.get(position).menu_name,titles.get(position).menu_id);
            mobisodeFragment.setArguments(bundle);
            fragment = mobisodeFragment;
        }else if (titles.get(position).type.equalsIgnoreCase("vod")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "original");
            bundle.putString("from", "original");
        } else if (titles.get(position).type.equalsIgnoreCase("spotlight")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "original");
            bundle.putString("from", "original");
            // Spotlight pages receive menu_id through the constructor as well as under
            // header_tab_filter.
            spotlightContentFragment = new SpotlightContentFragment(titles.get(position).menu_id);
            spotlightContentFragment.setArguments(bundle);
            fragment = spotlightContentFragment;
        }

        // A type that matches no branch leaves fragment null, so a blank Fragment is returned
        // instead and the pager always gets a non-null page.
        if (fragment == null) {
            fragment = new Fragment();
        }

        return fragment;
    }


}
