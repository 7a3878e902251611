/*
 * Shows a paged list of live TV items, either for a header tab (read from the fragment arguments)
 * or for a search term given to the constructor. Requests go through ApiCall with request id 1 and
 * come back to onResponse or onError, which add each page to the shared liveTvContentModel and
 * refresh the adapter. Scrolling near the end fetches the next page while currentPage is below
 * totalPageCount. Pull-to-refresh and the no-argument getDataForSelectedTab clear the list and
 * start again from page 1.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.LiveTvCatchupOptionItemsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.LiveTvContentModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LiveTvCatchupFragment extends BaseListFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Never assigned or read in this class.
     */
    private AssetResponseModel assetResponseModel;
    /**
     * Holds the list built from every page received so far; the adapter is built on this object,
     * so pages are added to it rather than replacing it.
     */
    private LiveTvContentModel liveTvContentModel;

    private LiveTvCatchupOptionItemsAdapter mAdapter;

    private int limit = 10;
    private int currentPage = 1;
    private String tab;
    private String search_name;

    private Activity activity;
    private ObjectMapper objectMapper;
    ShowModel showModel;

    private int totalPageCount = 1;
    /**
     * Query parameters shared by every request; values from earlier requests stay in the map
     * unless a later request overwrites them.
     */
    HashMap<String, String> params = new HashMap<>();

    private String type;
    private String from;
    /**
     * Prefix for the shared-preference keys that hold the saved language and genre, for example
     * "livetv" gives the keys "livetvlanguage" and "livetvgenre".
     */
    private String module;
    private int clickedItemPosition = 0;


    boolean loadingMore = false;

    /**
     * Search mode: a non-null search_name later makes onActivityCreated send a search request
     * instead of reading tab arguments.
     */
    public LiveTvCatchupFragment(String search_name) {
        this.search_name = search_name;
        params.put("search_text", search_name);

    }


    public LiveTvCatchupFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);
        liveTvContentModel = new LiveTvContentModel();

        // Tab mode. If any argument is missing, toLowerCase throws on null, the exception is
        // printed and no tab request is sent, so the list stays empty.
        if (search_name == null) {
            try {
                tab = getArguments().getString("header_tab_filter").toLowerCase();
                type = getArguments().getString("type").toLowerCase();
                from = getArguments().getString("from").toLowerCase();
                if (from.equalsIgnoreCase("exclusive")) {
                    module = "exclusive";
                } else if (from.equalsIgnoreCase("original")) {
                    module = "original";
                } else {
                    module = "livetv";
                }

                // A type of "all" sends an empty header_tab_filter instead of the tab name.
                if (type.equalsIgnoreCase("all")) {
                    params.put("header_tab_filter", "");
                } else {
                    params.put("header_tab_filter", tab);
                }
                bar.setVisibility(View.VISIBLE);
                getDataForSelectedTab(1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            getDataForSearchData();
        }

        bar.setVisibility(View.VISIBLE);

        // The adapter shares liveTvContentModel, so later additions to that list appear after
        // notifyDataSetChanged.
        mAdapter = new LiveTvCatchupOptionItemsAdapter(activity, liveTvContentModel, this, type);
        mlistView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();

        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Number of rows now in the list, counted each time scrolling stops.
                int lastInScreen = mlistView.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fetches the next page once the last visible row is within two of the end.
                    // With 10 rows, a last visible position of 8 passes (8 >= 8), so page 2 is
                    // requested if totalPageCount is at least 2.
                    if (mlistView.getLastVisiblePosition() >= lastInScreen - 2 && currentPage < totalPageCount) {
                        if (currentPage < totalPageCount) {
                            currentPage++;
                            getDataForSelectedTab(currentPage);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    @Override
    public void onResponse(String result, int requestId) {
        // Skips the update if the fragment is detached or its activity is finishing, since the
        // views and resources may be gone.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                objectMapper = new ObjectMapper();
                if (requestId == 1) {
                    try {

                        // Parses into a local model that shadows the field; only its result list
                        // is copied into the field's list below.
                        LiveTvContentModel liveTvContentModel = objectMapper.readValue(result, LiveTvContentModel.class);

                        if (liveTvContentModel.getError_code() == 200) {
                            lin_empty_state.setVisibility(View.GONE);
                            bar.setVisibility(View.GONE);

                            // The page count is worked out only while the list is still empty,
                            // that is, for the first page after a clear. For a count of 25 with
                            // limit 10: 25 / 10 = 2, the remainder 5 adds one, giving 3 pages; a
                            // count of 10 or less gives 1.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                if (liveTvContentModel.count <= limit) {
                                    totalPageCount = 1;
                                } else {
                                    totalPageCount = liveTvContentModel.count / limit;
                                    if (liveTvContentModel.count % limit > 0) {
                                        totalPageCount++;
                                    }
                                }
                            }

                            this.liveTvContentModel.addDataToList(liveTvContentModel.getResult());

                            mAdapter.notifyDataSetChanged();

                            swipeRefreshLayout.setRefreshing(false);

                            // A success that leaves the list empty shows the empty-state message
                            // instead of a blank list.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.why_dont_you));
                            }

                        } else {

                            // A non-200 error_code keeps rows already shown and shows the empty
                            // state only when nothing has loaded.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.why_dont_you));
                            }
                        }

                    } catch (IOException e) {
                        // A parse failure is only printed; the spinner is still hidden below.
                        e.printStackTrace();
                    }
                }

                bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String error, int requestId) {
        if (isAdded()) {
            if (!activity.isFinishing()) {
                // The empty state is shown only if no rows have loaded; otherwise the rows already
                // shown stay on screen.
                if (requestId == 1 && this.liveTvContentModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for live tv in other tabs?");
                }

                bar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * Clears earlier results and sends one search request with the stored search text. This method
     * puts no limit or page_no into params.
     */
    public void getDataForSearchData() {
        bar.setVisibility(View.VISIBLE);
        if (liveTvContentModel != null) {
            liveTvContentModel.getResult().clear();
        }

        params.put("type", "livetv");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("search_text", search_name);
        Map<String, String> headerParams = new HashMap<>();
        loadingMore = true;
        headerParams.put("appinventiv", "YOUR_APP_ID");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);

    }

    /**
     * Requests one page for the current tab using the language and genre saved under the module
     * prefix. It does not clear the list, so the response is added after the rows already shown.
     */
    public void getDataForSelectedTab(int pageNo) {
        String live_tv_language = AppSharedPrefrence.getString(activity, module + "language");
        String live_tv_genre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type", "livetv");
        params.put("genre", live_tv_genre);
        params.put("language", live_tv_language);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", Integer.toString(pageNo));
        Map<String, String> headerParams = new HashMap<>();
        loadingMore = true;
        headerParams.put("appinventiv", "YOUR_APP_ID");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);

    }

    /**
     * Reloads page 1 from scratch. Clearing the list makes onResponse work out totalPageCount
     * again, and the spinner is skipped when the swipe indicator is already showing.
     */
    public void getDataForSelectedTab() {
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }

        // The flag is cleared right after it is read, so only the reload that onRefresh starts
        // skips the spinner.
        isPullToRefresh = false;
        currentPage = 1;
        liveTvContentModel.getResult().clear();

        String live_tv_language = AppSharedPrefrence.getString(activity, module + "language");
        String live_tv_genre = AppSharedPrefrence.getString(activity, module + "genre");


        params.put("type", "livetv");
        params.put("genre", live_tv_genre);
        params.put("language", live_tv_language);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", currentPage + "");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "YOUR_APP_ID");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);

    }

    @Override
    public void onRefresh() {
        // Refresh only applies in tab mode; in search mode the swipe indicator is stopped straight
        // away and nothing is reloaded.
        if (search_name == null) {
            if (liveTvContentModel != null) {
                liveTvContentModel.getResult().clear();

            }

            swipeRefreshLayout.setRefreshing(true);
            int color = Color.parseColor("#96257c");
            swipeRefreshLayout.setColorSchemeColors(color);

            isPullToRefresh = true;
            currentPage = 1;
            getDataForSelectedTab();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * Lets other code refresh the rows after changing shared data.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }
}
