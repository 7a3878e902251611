/*
 * Pager adapter that builds one fragment per title and hands every page the same show model. Each
 * page also gets its own title string as the "type" argument. The page at position 2 is a season
 * fragment and every other position is an episode fragment. instantiateItem records each created
 * or reattached fragment by position and destroyItem removes it, so getRegisteredFragment returns
 * only pages that are currently alive.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.TvShowEpisodeFragment;
import com.lorrilix.nexgtv.fragments.TvShowSeasonFragment;
import com.lorrilix.nexgtv.models.TvShowModel;

import java.util.List;

public class TvShowsEpisodeContainerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    public TvShowsEpisodeContainerAdapter(FragmentManager fm, List<String> titles, TvShowModel tvShowModel) {
        super(fm);
        this.titles = titles;
        model=tvShowModel;
    }
    private TvShowModel model;
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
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
        Fragment fragment=null;
        // For example, with three titles, positions 0 and 1 become episode pages and position 2
        // becomes the season page. With fewer than three titles, no season page is created.
        if(position==2){

            Bundle bundle=new Bundle();
            bundle.putString("type",titles.get(position));
            fragment = new TvShowSeasonFragment(model);
            fragment.setArguments(bundle);
        }
        else{
            Bundle bundle=new Bundle();
            bundle.putString("type",titles.get(position));
            fragment = new TvShowEpisodeFragment(model);
            fragment.setArguments(bundle);
        }
        return fragment;

    }
}
