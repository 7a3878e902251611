/*
 * Supplies the pages of a tabbed pager from a list of menu tab models, with one page per entry.
 * The constructor builds four fragments once, and getItem picks one of them by matching the tab's
 * name and attaches the tab's id and name as arguments. Pages the pager creates are recorded by
 * position in instantiateItem and dropped in destroyItem, so callers can reach a live page through
 * getRegisteredFragment.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.fragments.HomeFragmentNew;
import com.lorrilix.nexgtv.fragments.LiveTVFragmentNew;
import com.lorrilix.nexgtv.fragments.MoviesFragment;
import com.lorrilix.nexgtv.fragments.SeriesFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class HomeContainerAdapter extends FragmentPagerAdapter {

    /**
     * Each instance is created up front and returned again whenever getItem matches its tab name.
     */
    Fragment fragmentHome, fragmentSeries, fragmentMovies, fragmentLivetv;

    RecyclerView recyclerViewLiveTvCategory;

    /**
     * Maps a position to the fragment currently attached there, kept in step by instantiateItem
     * and destroyItem.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    private List<MenuTabModel> titles;


    public HomeContainerAdapter(FragmentManager fm, List<MenuTabModel> tabTitles) {
        super(fm);
        this.titles = tabTitles;
        fragmentHome = new HomeFragmentNew();
        fragmentSeries = new SeriesFragment();
        fragmentMovies = new MoviesFragment();
        fragmentLivetv = new LiveTVFragmentNew();
    }

    public void setTitles(List<MenuTabModel> titles) {
        this.titles = titles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).menu_name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class reuses a fragment the fragment manager already holds and calls getItem
        // only when none exists, so both cases are recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Cleared first, so a lookup for this position returns null once the page is torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position that is not currently instantiated.
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();

        // Names are compared ignoring case; for example, a tab named "Movies" with id "12" fails
        // the first two checks and gets header_tab_filter "12", type "Movies" and from "".
        if (titles.get(position).menu_name.equalsIgnoreCase("home")) {
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", titles.get(position).menu_name);
            bundle.putString("from", "");
            fragmentHome.setArguments(bundle);
            return fragmentHome;
        }
        if (titles.get(position).menu_name.equalsIgnoreCase("series")) {
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", titles.get(position).menu_name);
            bundle.putString("from", "");

            fragmentSeries.setArguments(bundle);
            return fragmentSeries;
        }
        if (titles.get(position).menu_name.equalsIgnoreCase("movies")) {
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", titles.get(position).menu_name);
            bundle.putString("from", "");

            fragmentMovies.setArguments(bundle);
            return fragmentMovies;
        }
        if (titles.get(position).menu_name.equalsIgnoreCase("Live TV")) {
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", titles.get(position).menu_name);
            bundle.putString("from", "");
            fragmentLivetv.setArguments(bundle);
            return fragmentLivetv;
        }

        // A tab whose name matches none of the four names gets a plain, empty fragment.
        return new Fragment();
    }
}
