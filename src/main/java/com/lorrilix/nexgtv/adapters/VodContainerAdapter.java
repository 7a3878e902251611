/*
 * Supplies the VOD pager with one VODCategoryFragment per MenuTabModel tab, titled by that tab's
 * menu_name. The framework calls instantiateItem and destroyItem as pages are attached and
 * removed. Those calls keep registeredFragments in step, so getRegisteredFragment returns the live
 * fragment at a position, or null once it is destroyed.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.VODCategoryFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class VodContainerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position and holds only fragments that are currently instantiated, so entries
     * appear and vanish with the pager's own lifecycle.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private List<MenuTabModel> titles;

    public VodContainerAdapter(FragmentManager fragmentManager, List<MenuTabModel> titles) {
        super(fragmentManager);
        this.titles = titles;
    }


    public void setTitles(List<MenuTabModel >titles){
        this.titles = titles;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position).menu_name;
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

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment fragment = null;
        // A tab flagged "Browse Category" (in any case) gets a fragment with no arguments. Every
        // other tab passes its menu_name as "type" and the fixed value "vod" as "from".
        if (titles.get(position).menu_fix_flag.equalsIgnoreCase("Browse Category")) {
            return new VODCategoryFragment();

        } else {
            args.putString("type", titles.get(position).menu_name);
            args.putString("from", "vod");
            fragment = new VODCategoryFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }
}
