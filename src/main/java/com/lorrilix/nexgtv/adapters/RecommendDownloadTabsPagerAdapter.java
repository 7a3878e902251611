/*
 * Supplies a view pager with a single tab titled "Offline videos" whose page is a
 * recommend-download fragment built from the code given to the constructor. getCount fixes the tab
 * count at one, so only position 0 is requested, and each request creates a fresh fragment; any
 * other position would yield null.
 */
package com.lorrilix.nexgtv.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrilix.nexgtv.activities.RecommendDownloadFragment;
import com.lorrilix.nexgtv.models.OfflineModel;

import java.util.List;

public class RecommendDownloadTabsPagerAdapter extends FragmentStatePagerAdapter {
    int PAGE_COUNT=1;
    private String code;
    private List<OfflineModel> offlineData;
    private Fragment fragment;
    public RecommendDownloadTabsPagerAdapter(FragmentManager fragmentManager, List<OfflineModel> offlineModelList, String code) {
        super(fragmentManager);
offlineData=offlineModelList;
this.code=code;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                // The newly created fragment is also stored in the field, replacing any earlier
                // one.
                fragment = new RecommendDownloadFragment(code);
                return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Offline videos";
    }
}
