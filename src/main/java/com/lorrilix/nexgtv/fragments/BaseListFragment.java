/*
 * Base for grid screens: inflates a shared layout holding a grid, progress bar, swipe-to-refresh
 * container and empty-state views, and exposes them as package fields for subclasses. Subclasses
 * may use these fields only after onCreateView has run, and the progress helpers switch between
 * loading, grid and message states.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;

public class BaseListFragment extends BaseFragment {
    GridView mlistView;
    ProgressBar bar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by subclasses during pull-to-refresh so their reload can skip the progress bar.
     */
    Boolean isPullToRefresh = false;
    RelativeLayout prarenLayout;
    TextView emptyText;
    TextView empty_state_text;
    TextView blank_state_text;
    LinearLayout lin_empty_state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigning mView here also makes BaseFragment's lookup helpers work.
        mView = inflater.inflate(R.layout.activity_play_list, container, false);
        mlistView = mView.findViewById(R.id.listView);
        bar = mView.findViewById(R.id.bar);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        prarenLayout = mView.findViewById(R.id.rl_parent);
        emptyText = mView.findViewById(R.id.emptyText);

        empty_state_text = mView.findViewById(R.id.empty_text);
        blank_state_text = mView.findViewById(R.id.blank_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);

        return mView;
    }

    /**
     * Hides both the grid and the emptyText message while loading.
     */
    public void showProgress() {
        mlistView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * showEmpty picks which of grid or message is visible; the text is set either way.
     */
    public void hideProgress(boolean showEmpty, String text) {
        mlistView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        emptyText.setText(text);
        bar.setVisibility(View.GONE);
    }

    /**
     * Leaves emptyText as it was.
     */
    public void hideProgress() {
        mlistView.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }
}
