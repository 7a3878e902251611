/*
 * Supplies a view pager with one search-result fragment per menu tab, each built with the same
 * search text. The tab list sets the page count and each page's title, while each tab's type
 * string picks the fragment class to create.
 */
package com.lorrilix.nexgtv.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorrilix.nexgtv.fragments.LiveTvFragment;
import com.lorrilix.nexgtv.fragments.MobisodesFragment;
import com.lorrilix.nexgtv.fragments.MoviesFragment;
import com.lorrilix.nexgtv.fragments.SpotlightContentFragment;
import com.lorrilix.nexgtv.fragments.TvShowSearchFragment;
import com.lorrilix.nexgtv.fragments.VODFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class SearchContainerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab models in page order, read by position; getCount calls size on it, so it must not be
     * null.
     */
    private List<MenuTabModel> titles;
    /**
     * Query passed unchanged to every fragment created.
     */
    private String search_name;
    public SearchContainerAdapter(FragmentManager fm, List<MenuTabModel> mList, String search_name) {
        super(fm);
        this.titles = mList;
        this.search_name = search_name;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Exceptions from the base class while removing a page are printed rather than passed to
        // the caller.
        try {
            super.destroyItem(container, position, object);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {

        // Matching ignores case, so "LiveTV" and "livetv" both give a LiveTvFragment; "tvshows"
        // and "episode" share one fragment class, as do "mobisodes" and "mobisode". Spotlight also
        // gets the label "Search". Any other type returns null.
        return titles.get(position).type.equalsIgnoreCase("livetv") ? new LiveTvFragment(search_name) :
                titles.get(position).type.equalsIgnoreCase("movie") ? new MoviesFragment(search_name) :
                        titles.get(position).type.equalsIgnoreCase("tvshows") ? new TvShowSearchFragment(search_name) :
                                titles.get(position).type.equalsIgnoreCase("episode") ? new TvShowSearchFragment(search_name) :
                                        titles.get(position).type.equalsIgnoreCase("vod") ? new VODFragment(search_name) :
                                                titles.get(position).type.equalsIgnoreCase("mobisodes") ? new MobisodesFragment(search_name) :
                                                titles.get(position).type.equalsIgnoreCase("mobisode") ? new MobisodesFragment(search_name) :
                                                         titles.get(position).type.equalsIgnoreCase("spotlight") ? new SpotlightContentFragment(search_name, "Search") : null;


    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title comes from show_type, not the type field that picks the fragment.
        return titles.get(position).show_type;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
