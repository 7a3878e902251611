/*
 * Supplies a ViewPager with one FragmentPlayList page per PlayListModel, titled with the model's
 * name and built from its playlist id. Pages that are currently instantiated are tracked in a
 * SparseArray keyed by position, so callers can reach a live fragment through
 * getRegisteredFragment. Entries are added in instantiateItem and dropped in destroyItem, which
 * also removes the fragment through its own FragmentManager.
 */
package com.lorrilix.nexgtv.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorrilix.nexgtv.fragments.FragmentPlayList;
import com.lorrilix.nexgtv.models.PlayListModel;

import java.util.List;

public class MyPlayListContainerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds a fragment only between instantiateItem and destroyItem for its position; a position
     * never created, or already destroyed, reads back as null.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private List<PlayListModel> titles;

    public MyPlayListContainerAdapter(FragmentManager fm, List<PlayListModel> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }


    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        registeredFragments.remove(position);
        Fragment fragment = (Fragment) object;
        // The removal goes through the fragment's own manager after the base class has saved the
        // page state, and commit() only schedules the transaction rather than running it at once.
        FragmentManager manager = fragment.getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(fragment);
        trans.commit();

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each new page gets the playlist id of the model at the same index, so titles and pages
        // stay aligned only while the list keeps its order.
        FragmentPlayList fragmentPlayList = new FragmentPlayList(titles.get(position).getPlaylistid());
        return fragmentPlayList;

    }


}
