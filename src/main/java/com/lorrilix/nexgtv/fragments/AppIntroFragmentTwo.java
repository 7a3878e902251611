/*
 * Inflates the second app-intro page from its layout and keeps a reference to the hosting
 * activity; the fragment does no other setup or event handling.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;

public class AppIntroFragmentTwo extends Fragment {

    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro_two, container, false);
        activity = getActivity();

        return view;
    }
}
