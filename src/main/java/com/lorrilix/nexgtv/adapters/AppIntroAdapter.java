/*
 * Supplies the intro ViewPager with four fixed pages, building a new fragment each time the pager
 * asks for a position.
 */
package com.lorrilix.nexgtv.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.AppIntroFragmentFour;
import com.lorrilix.nexgtv.fragments.AppIntroFragmentOne;
import com.lorrilix.nexgtv.fragments.AppIntroFragmentThree;
import com.lorrilix.nexgtv.fragments.AppIntroFragmentTwo;

/** The four intro pages of activities/AppintroActivity. */
public class AppIntroAdapter extends FragmentPagerAdapter {

    public AppIntroAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 to 2 returns the fourth page, so an out-of-range index still
        // yields a fragment.
        switch (position) {
            case 0:
                return new AppIntroFragmentOne();
            case 1:
                return new AppIntroFragmentTwo();
            case 2:
                return new AppIntroFragmentThree();
            default:
                return new AppIntroFragmentFour();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem, so adding a page means changing both.
        return 4;
    }
}
