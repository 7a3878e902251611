/*
 * Pager adapter that takes its tab titles from a list of menu tab models and tracks, by position,
 * the fragments the pager currently holds, so callers can reach a live page. Fragments are
 * recorded when instantiated and dropped when destroyed. The page count follows whichever title
 * list is current, and setTitles can replace that list.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class TvShowsContainerAdapter extends FragmentPagerAdapter {
    private List<MenuTabModel> titles;
    /**
     * Holds only pages that are currently instantiated: instantiateItem adds an entry and
     * destroyItem removes it.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    public TvShowsContainerAdapter(FragmentManager fm, List<MenuTabModel> titles) {
        super(fm);
        this.titles = titles;
    }

    public void setTitles(List<MenuTabModel> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).menu_name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose fragment is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle=new Bundle();
        return null;

    }
}
