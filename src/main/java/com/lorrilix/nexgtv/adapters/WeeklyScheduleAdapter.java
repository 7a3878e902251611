/*
 * Supplies a pager with one WeeklyContentFragment per title, each given the channel, a date and a
 * type flag. The dates come from AppUtils.getDate with one entry asked for per title, and
 * setTitles recomputes them so titles and dates stay in step. instantiateItem and destroyItem keep
 * a SparseArray of the fragments currently alive, so callers can reach a page's fragment by
 * position through getRegisteredFragment.
 */
package com.lorrilix.nexgtv.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrilix.nexgtv.fragments.WeeklyContentFragment;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class WeeklyScheduleAdapter extends FragmentStatePagerAdapter{
    /**
     * Holds only fragments between instantiateItem and destroyItem; other positions return null.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    String dates[];
    private ChannelModel channelModel;

    /**
     * The three default titles are always replaced by the constructor's array.
     */
    private String[] titles = {"Title1", "Title2","Title3"};

    public WeeklyScheduleAdapter(FragmentManager fm, String titles[], ChannelModel channelModel) {
        super(fm);
        this.titles = titles;
        // getItem reads dates[position] for every page, so getDate must return at least as many
        // dates as there are titles.
        this.dates = AppUtils.getDate(titles.length).toArray(new String[0]);
        this.channelModel = channelModel;
    }

    /**
     * The pager sees the new page count only after the caller calls notifyDataSetChanged.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        this.dates = AppUtils.getDate(titles.length).toArray(new String[0]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a restored fragment or one built by getItem; both are recorded
        // under their position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the fragment is torn down, so getRegisteredFragment never
        // returns a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count equals the number of titles, which also bounds the dates lookup.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Only position 0 gets type "1"; every other position, including any beyond 6 through the
        // default branch, gets type "0" with the same channel and its own date.
        switch (position){
            case 0:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "1");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 2:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 3:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 4:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 5:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            case 6:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
            default:
                fragment = new WeeklyContentFragment();
                bundle.putString("type", "0");
                bundle.putSerializable("channel", channelModel);
                bundle.putString("date", dates[position]);
                fragment.setArguments(bundle);
                return fragment;
        }

    }
}
