/*
 * Inflates the shared recycler-list layout and keeps references to its list, progress bar,
 * empty-state texts, filter controls and top-banner views in fields that subclasses can reach. The
 * progress helpers switch visibility among the list, the empty-message text and the spinner:
 * showProgress hides content, and a later hideProgress call brings it back.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;

public class BaseRecyclerViewFragment extends BaseFragment {

    /**
     * These references are filled by onCreateView and are null before it runs, so the progress
     * helpers must not be called until the view exists.
     */
    RecyclerView mRecyclerViewCategory;
    TextView emptyText, empty_state_text, blank_state_text;
    ProgressBar bar;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout prarenLayout;
    LinearLayout lin_empty_state;
    public ImageView filter_iv;
    public LinearLayout filter_ll;

    //    Top Banner
    FrameLayout mFrameLayoutBannerParent;
    ViewPager mViewPagerHomeBanner;
    LinearLayout mBannerDotLayout;

    Boolean isPullToRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root goes into mView, which is inherited from BaseFragment. Every
        // findViewById below reads from it, so inflation has to come first.
        mView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        mRecyclerViewCategory = mView.findViewById(R.id.recyclerViewCategory);
        bar = mView.findViewById(R.id.bar);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        prarenLayout = mView.findViewById(R.id.rl_parent);
        emptyText = mView.findViewById(R.id.emptyText);
        empty_state_text = mView.findViewById(R.id.empty_text);
        blank_state_text = mView.findViewById(R.id.blank_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        filter_ll = mView.findViewById(R.id.filter_ll);
        filter_iv = mView.findViewById(R.id.filter_iv);

        // The banner views are only looked up here and never configured, so their visibility stays
        // whatever the layout declares.
        mFrameLayoutBannerParent = mView.findViewById(R.id.frameLayoutBannerParent);
        mViewPagerHomeBanner = mView.findViewById(R.id.viewPagerHomeBanner);
        mBannerDotLayout = mView.findViewById(R.id.bannerDotLayout);
        return mView;
    }

    /**
     * Hides both the list and the empty message so that only the spinner shows.
     */
    public void showProgress() {
        mRecyclerViewCategory.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows exactly one of the list or the empty text. true gives list GONE and empty text
     * VISIBLE, and false gives the reverse. The message is written either way, even when the text
     * stays hidden.
     */
    public void hideProgress(boolean showEmptyView, String emptyMessage) {
        mRecyclerViewCategory.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        emptyText.setText(emptyMessage);
        bar.setVisibility(View.GONE);
    }

    /**
     * Unlike the two-argument version, this leaves emptyText's visibility unchanged, so an empty
     * message shown earlier stays on screen next to the list.
     */
    public void hideProgress() {
        mRecyclerViewCategory.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }
}
