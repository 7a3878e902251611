/*
 * Shows the offline screen with two actions, retrying the connection or opening downloads, and
 * applies the app-wide night mode each time its view is built. Both buttons share one click
 * handler, which hands navigation back to the hosting MainActivity, so the fragment works only
 * while attached to that activity.
 */
package com.lorrilix.nexgtv.no_internet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.utils.AppUtils;

/**
 * Screen shown when there is no internet connection.
 */
public class NoInternetFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Activity activity;
    private TextView retry;

    private Button go_to_downloads;

    public NoInternetFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.no_internet_screen, container, false);
        retry = view.findViewById(R.id.retry);
        go_to_downloads = view.findViewById(R.id.go_to_downloads);
        // The host is cached because onClick casts it to MainActivity in order to navigate.
        activity = getActivity();
        // When the default setting is on, the theme follows the system; otherwise dark mode is
        // forced app-wide, each time this view is created.
        if (NexgTvApplication.getInstance().isDefaultEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }


        // The fragment dispatches both clicks itself, by view id in onClick.
        retry.setOnClickListener(this);
        go_to_downloads.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Only a live connection leaves this screen for the home tab; otherwise a short
                // toast appears and the user stays here.
                if (AppUtils.isInternetOn(activity)) {
                    ((MainActivity) activity).loadHomeTabFragment();
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            // This branch skips the connectivity check before it opens downloads.
            case R.id.go_to_downloads:
                ((MainActivity) activity).loadMyDownloadFragment();
                break;
        }
    }
}
