/*
 * Feeds a two-tab ViewPager: position 0 gets the New vouchers fragment and every other position
 * gets the Saved one.
 */
package com.lorrilix.nexgtv.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.NewVouchersFragment;
import com.lorrilix.nexgtv.fragments.SavedVoucherFragment;

/** The two tabs of activities/MyVouchersActivity: New (vouchers to pick) and Saved. */
public class MyVouchersAdapter extends FragmentPagerAdapter {

    public MyVouchersAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NewVouchersFragment();
        }
        return new SavedVoucherFragment();
    }

    @Override
    public int getCount() {
        // Kept at 2 because getItem maps only position 0 to its own fragment.
        return 2;
    }
}
