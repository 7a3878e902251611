/*
 * Pager adapter for the live TV tabs, with one page per MenuTabModel titled by its menu_name.
 * getItem chooses the fragment type from the tab name and passes the tab's id and name as
 * arguments. instantiateItem and destroyItem keep a map from position to fragment for the pages
 * that currently exist.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.fragments.AudioChannelFragment;
import com.lorrilix.nexgtv.fragments.LiveTvCatchupFragment;
import com.lorrilix.nexgtv.fragments.LiveTvFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class LiveTvContainerAdapter extends FragmentPagerAdapter {

    /**
     * Holds only fragments the pager currently has instantiated, so getRegisteredFragment returns
     * null for any other position.
     */
    SparseArray<Fragment> registeredFragments =new SparseArray<>();
    RecyclerView recyclerViewLiveTvCategory;

    private List<MenuTabModel> titles;

    public LiveTvContainerAdapter(FragmentManager supportFragmentManager, List<MenuTabModel> titles) {
        super(supportFragmentManager);
        this.titles = titles;
    }

    /**
     * Replaces the list read by getCount, getPageTitle and getItem.
     */
    public void setTitles(List<MenuTabModel> titles) {
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return titles.get(position).menu_name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass either reuses an existing fragment or creates one through getItem. In
        // both cases the fragment is recorded under its position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        Bundle params = new Bundle();
        // Names are matched ignoring case: Audio Channel gives AudioChannelFragment, Catch up
        // gives LiveTvCatchupFragment, and anything else gives LiveTvFragment. All three get the
        // same header_tab_filter and type arguments plus a fixed from value of livetv.
        if (titles.get(position).menu_name.equalsIgnoreCase("Audio Channel")) {
            params.putString("header_tab_filter",titles.get(position).menu_id);
            params.putString("type",titles.get(position).menu_name);
            params.putString("from", "livetv");
            fragment = new AudioChannelFragment();
            fragment.setArguments(params);
        }else {
            if (titles.get(position).menu_name.equalsIgnoreCase("Catch up")) {
                fragment = new LiveTvCatchupFragment();
            } else {
                fragment = new LiveTvFragment();
            }

            params.putString("header_tab_filter", titles.get(position).menu_id);
            params.putString("type", titles.get(position).menu_name);
            params.putString("from", "livetv");

            fragment.setArguments(params);
        }
        return fragment;
    }

}
