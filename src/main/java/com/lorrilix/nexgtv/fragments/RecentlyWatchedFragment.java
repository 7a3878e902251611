/*
 * Shows the locally stored recently watched assets as a pull-to-refresh list and hands a tapped
 * asset to the host activity for playback. The list view, swipe layout, progress bar, empty-state
 * view and refresh flag come from BaseListFragment. onActivityCreated sets up the database helper
 * and listeners and loads the list once. onRefresh repeats that load, and the item click handler
 * reads from the same list the adapter was built from.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.RecentlyWatchedOptionsItemsAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.QuickyContentModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * a simple {@link Fragment} subclass
 */

public class RecentlyWatchedFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {

    private int limit = 10;
    private int currentPage = 1;
    private int totalPageCount = 1;
    private HashMap<String, String> params = new HashMap<>();
    private Activity activity;
    private RecentlyWatchedOptionsItemsAdapter mAdapter;
    QuickyContentModel quickyContentModel;
    /**
     * Shared by the adapter and the click handler, so list positions line up with adapter rows; it
     * is replaced on every load.
     */
    private List<AssetModel> recently_watched_list;
    private DataBaseHelper dataBaseHelper;
    private ObjectMapper objectMapper;
    String[] list;
    AssetModel assetModel;
    private String name, pin, email, mobile, dob;
    private Boolean isPinCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The helper has to exist before fetchDbData runs, because that method reads through it
        // and would fail without it.
        dataBaseHelper = new DataBaseHelper(activity);
        swipeRefreshLayout.setOnRefreshListener(this);
        bar.setVisibility(View.GONE);
        fetchDbData();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        float density = metrics.density;

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a MainActivity host receives the selection, and for any other host a tap
                // does nothing.
                if (activity instanceof MainActivity) {
                    // Because the adapter was built from this same list object, the clicked
                    // position indexes the tapped row directly.
                    assetModel = recently_watched_list.get(position);
                    ((MainActivity) activity).charge_code = assetModel.code;
                    ((MainActivity) activity).packs = assetModel.getPacks();
                    ((MainActivity) activity).asset_id = assetModel._id;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                    // YouTube assets stop after the fields are copied, while all other types,
                    // including a null ctype, go on to fetch a video URL.
                    if (assetModel.ctype == null || !assetModel.ctype.equalsIgnoreCase("youtube"))
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                }
            }
        });

        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload runs only when AppUtils reports a connection, even though the data comes from
        // the local database.
        if (AppUtils.isInternetOn(activity)) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            bar.setVisibility(View.GONE);
            isPullToRefresh = true;
            fetchDbData();
        } else swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Rebuilds the list from the database on each call, so a refresh picks up entries added since
     * the last load.
     */
    private void fetchDbData() {
        recently_watched_list = dataBaseHelper.getRecentlyWatchedData();
        // Reverses the order the helper returned in place, so the adapter and the click positions
        // both use the reversed order.
        Collections.reverse(recently_watched_list);
        // A non-empty result gets a new adapter and stops the refresh spinner. An empty result
        // only shows the empty-state view.
        if (recently_watched_list.size() > 0) {
            quickyContentModel = new QuickyContentModel();
            mAdapter = new RecentlyWatchedOptionsItemsAdapter(activity, recently_watched_list);
            mAdapter.notifyDataSetChanged();
            mlistView.setAdapter(mAdapter);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
        }
    }
}
