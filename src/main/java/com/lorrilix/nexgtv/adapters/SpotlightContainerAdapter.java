/*
 * Supplies a ViewPager with one fragment per menu tab, titled by the tab's menu name. A tab whose
 * fix flag equals "browse channel" in any letter case gets a SpotlightCategoryFragment. Every
 * other tab gets a SpotlightContentFragment with the tab's id, its name and the source "spotlight"
 * as arguments. Fragments the pager has instantiated are tracked by position so callers can reach
 * them.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.SpotlightCategoryFragment;
import com.lorrilix.nexgtv.fragments.SpotlightContentFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class SpotlightContainerAdapter extends FragmentPagerAdapter {

    private List<MenuTabModel> titles;

    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only fragments the pager
     * currently has; other positions give null.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SpotlightContainerAdapter(FragmentManager fm, List<MenuTabModel> titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * getItem runs only when the FragmentManager has no fragment for a position, so pages already
     * created keep their old content after this.
     */
    public void setTitles(List<MenuTabModel> titles) {
        this.titles = titles;
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position).menu_name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the existing fragment for this position, or one made by getItem.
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

    public int getCount() {
        return titles.size();
    }

    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // A null menu_fix_flag throws here.
        if (titles.get(position).menu_fix_flag.equalsIgnoreCase("browse channel")) {
            fragment = new SpotlightCategoryFragment();
        } else {
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", titles.get(position).menu_name);
            bundle.putString("from", "spotlight");
            fragment = new SpotlightContentFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
