/*
 * Shows a list with a progress bar and an empty-state label, and only switches which of them is
 * visible. It loads no data itself; callers drive it through showProgress and the two hideProgress
 * methods after onCreateView has bound the views into the inherited mView.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;

public class NoSubcategoryListFragment extends BaseFragment {


    ListView mlistView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar bar;
    TextView emptyText;
    RelativeLayout prarenLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.no_subcategory_fragment_list, container, false);

        mlistView = (ListView) mView.findViewById(R.id.listView);
        bar = (ProgressBar) mView.findViewById(R.id.bar);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);
        prarenLayout = (RelativeLayout) mView.findViewById(R.id.rl_parent);
        emptyText = (TextView) mView.findViewById(R.id.emptyText);

        return mView;

    }


    /**
     * Hides the list and empty text together so only the spinner shows while loading.
     */
    public void showProgress() {
        mlistView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);

    }

    /**
     * With emptystate true, the label is shown and the list hidden; with false, the list is shown.
     * The text is set in both cases.
     */
    public void hideProgress(boolean emptystate, String text) {
        mlistView.setVisibility(
                emptystate ? View.GONE : View.VISIBLE);

        emptyText.setVisibility(emptystate ? View.VISIBLE : View.GONE);
        emptyText.setText(text);
        bar.setVisibility(View.GONE);

    }

    /**
     * Shows the list without touching the empty label, so a label left visible by a previous
     * empty-state call stays on screen.
     */
    public void hideProgress() {
        mlistView.setVisibility(
                View.VISIBLE);

        bar.setVisibility(View.GONE);

    }
}
