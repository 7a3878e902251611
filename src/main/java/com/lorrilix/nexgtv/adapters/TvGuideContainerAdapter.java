/*
 * Pager adapter for the TV guide tabs: the page count and tab labels come from the title array,
 * and every page is a new CategoryFragment. It also keeps a map from position to the fragments
 * currently instantiated, so callers can reach a live page's fragment.
 */
package com.lorrilix.nexgtv.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.CategoryFragment;

public class TvGuideContainerAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[]{"Title1", "Title2", "Title3"};


    public TvGuideContainerAdapter(FragmentManager fragmentManager, String[] title) {
        super(fragmentManager);
        // The default three titles are replaced here, so the titles passed to the constructor
        // decide the page count.
        titles = title;

    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be within the titles array, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        return titles[position];
    }

    /**
     * Filled in instantiateItem and cleared in destroyItem, so it holds only the pages the pager
     * currently keeps.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position whose fragment is not currently instantiated.
        return registeredFragments.get(position);
    }


    @Override
    public int getCount() {

        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fr = null;
        // Both branches create a CategoryFragment, so every position gets the same fragment type.
        switch (position) {
            case 0:
                fr = new CategoryFragment();
                break;
            default:
                fr = new CategoryFragment();
                break;
        }
        return fr;
    }
}
