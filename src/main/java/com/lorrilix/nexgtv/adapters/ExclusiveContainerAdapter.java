/*
 * Supplies the pages of a tabbed pager from a list of MenuTabModel tabs, one page per entry,
 * titled by its show_type. getItem picks a content fragment from the tab's type and passes it the
 * tab's menu_id as header_tab_filter, with "exclusive" for both type and from. instantiateItem and
 * destroyItem keep a position-to-fragment map in step with the pages the pager currently holds, so
 * other code can reach a live page through getRegisteredFragment.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.LiveTvFragment;
import com.lorrilix.nexgtv.fragments.MobisodeFragment;
import com.lorrilix.nexgtv.fragments.MoviesFragment;
import com.lorrilix.nexgtv.fragments.SeriesFragment;
import com.lorrilix.nexgtv.fragments.SpotlightContentFragment;
import com.lorrilix.nexgtv.models.MenuTabModel;

import java.util.List;

public class ExclusiveContainerAdapter extends FragmentPagerAdapter {

    private List<MenuTabModel> titles;


    /**
     * Holds a page only between instantiateItem and destroyItem; for a position not created yet or
     * already destroyed, getRegisteredFragment returns null.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public ExclusiveContainerAdapter(FragmentManager fm, List<MenuTabModel> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the FragmentManager already has for this position
        // and only otherwise calls getItem, so the map records whichever instance is actually
        // shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry here stops the map from handing out a fragment the pager no longer
        // holds.
        registeredFragments.remove(position);


        super.destroyItem(container, position, object);
    }


    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).show_type;
    }

    @Override
    public int getCount() {
        return titles.size();
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Types are compared ignoring case, so "LiveTV" and "Live TV" both select LiveTvFragment,
        // while a spelling such as "Live-TV" matches no branch.
        if (titles.get(position).type.equalsIgnoreCase("live tv") || titles.get(position).type.equalsIgnoreCase("livetv")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            fragment = new LiveTvFragment();
            fragment.setArguments(bundle);
        } else if (titles.get(position).type.equalsIgnoreCase("movies") || titles.get(position).type.equalsIgnoreCase("movie")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            fragment = new MoviesFragment();
            fragment.setArguments(bundle);
        } else if (titles.get(position).type.equalsIgnoreCase("tv shows") || titles.get(position).type.equalsIgnoreCase("tvshows")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            fragment = new SeriesFragment();
            fragment.setArguments(bundle);

        } else if (titles.get(position).type.equalsIgnoreCase("vod")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
        } else if (titles.get(position).type.equalsIgnoreCase("mobisodes")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            // Mobisode pages also receive the menu name and id through the constructor, in
            // addition to the bundle.
            fragment = new MobisodeFragment(titles.get(position).menu_name, titles.get(position).menu_id);
            fragment.setArguments(bundle);
        } else if (titles.get(position).type.equalsIgnoreCase("mobisode")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            fragment = new MobisodeFragment(titles.get(position).menu_name, titles.get(position).menu_id);
            fragment.setArguments(bundle);
        }else if (titles.get(position).type.equalsIgnoreCase("spotlight")) {
            Bundle bundle = new Bundle();
            bundle.putString("header_tab_filter", titles.get(position).menu_id);
            bundle.putString("type", "exclusive");
            bundle.putString("from", "exclusive");
            fragment = new SpotlightContentFragment(titles.get(position).menu_id);
            fragment.setArguments(bundle);
        }

        // A type matching no branch leaves fragment null; an empty Fragment is returned instead,
        // so every position counted by getCount has a page.
        if (fragment == null) {
            fragment = new Fragment();
        }

        return fragment;

    }
}
