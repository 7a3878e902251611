/*
 * Feeds a fragment view pager for the instruction screen from the model's result list. Each
 * position reads that list's entry as an InstructionContentModel, and its image_public_id serves
 * as both the page title and the image id given to a new AppIntroFragment.
 */
package com.lorrilix.nexgtv.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrilix.nexgtv.fragments.AppIntroFragment;
import com.lorrilix.nexgtv.models.InstructionContentModel;
import com.lorrilix.nexgtv.models.InstructionModel;

import java.util.ArrayList;

/**
 * This class prepares view pager for instruction screen
 */
public class InstructionScreenAdapter extends FragmentPagerAdapter {

    /**
     * Every entry of getResult() must be an InstructionContentModel, or the casts below throw
     * ClassCastException.
     */
    private InstructionModel model;
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private ArrayList<Fragment> fragmentsList = new ArrayList<>();
    private AppIntroFragment appIntroFragment;

    public InstructionScreenAdapter(FragmentManager fragmentManager, InstructionModel model) {
        super(fragmentManager);
        this.model = model;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((InstructionContentModel) model.getResult().get(position)).image_public_id;
    }

    @Override
    public int getCount() {
        // Page count tracks the list size, so an empty result gives a pager with no pages.
        return model.getResult().size();
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call builds a new page and the field keeps just the latest one.
        appIntroFragment = new AppIntroFragment();
        appIntroFragment.setImagePublicId(((InstructionContentModel) model.getResult().get(position)).image_public_id);
        return appIntroFragment;
    }
}
