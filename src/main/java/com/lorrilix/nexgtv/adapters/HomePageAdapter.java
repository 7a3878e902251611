/*
 * Backs a pager whose page count and tab labels come from a title array, and creates a placeholder
 * fragment for each of positions 0 to 2. instantiateItem and destroyItem keep a position-keyed map
 * of live fragments in step with the pager. getRegisteredFragment uses that map to return the
 * fragment now alive at a position, or null once it has been destroyed.
 */
package com.lorrilix.nexgtv.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrilix.nexgtv.fragments.UnderDevelopmentFragment;

public class HomePageAdapter extends FragmentStatePagerAdapter {

    private String[] titles = {"Title1","Title2","Title3"};
    /**
     * Holds only fragments the pager has instantiated and not yet destroyed, keyed by page
     * position.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public HomePageAdapter(FragmentManager fm,String[] titles) {
        super(fm);
        this.titles=titles;

    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before delegating, so lookups stop returning this fragment once its destruction
        // begins.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new UnderDevelopmentFragment();

            case 1:
                return new UnderDevelopmentFragment();

            case 2:
                return new UnderDevelopmentFragment();
            default:
                return null;
        }
    }

}
