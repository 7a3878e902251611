/*
 * Shows a paged grid of live TV channels for one tab, or the results of one search, and hands a
 * tapped channel to MainActivity for audio playback. onActivityCreated reads the tab arguments or
 * the search text, sends the first request and wires the grid's click and scroll listeners; every
 * request goes through ApiCall with request code 1 and this fragment as listener. onResponse
 * parses each reply with Jackson and appends its results to the one shared LiveTvContentModel that
 * the adapter displays. Scrolling near the end fetches further pages, and pull-to-refresh clears
 * the list and starts again at page 1.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.AudioChannelOptionsItemsAdapter;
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

public class AudioChannelFragment extends BaseListFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private AudioChannelOptionsItemsAdapter mAdapter;

    /**
     * Page size used to derive totalPageCount; it matches the "10" sent as the limit parameter.
     */
    private int limit = 10;
    /**
     * currentPage is the last page requested; totalPageCount is set from the first successful
     * reply and caps scroll-triggered loading.
     */
    private int currentPage = 1;
    private int totalPageCount = 1;

    private String search_name;
    private String module, type, tab, from;

    private LiveTvContentModel liveTvContentModel;
    private AssetResponseModel assetResponseModel;

    /**
     * Query parameters shared by all requests of this fragment; values are overwritten per call
     * but never removed, so header_tab_filter set at startup is sent again on refresh and paging.
     */
    HashMap<String, String> params = new HashMap<>();

    private int clickedItemPosition = 0;
    ShowModel showModel;

    boolean loadingMore = false;
    private ObjectMapper objectMapper;

    public AudioChannelFragment() {
    }

    /**
     * Search mode: a non-null search_name makes onActivityCreated run a search instead of reading
     * tab arguments, and makes pull-to-refresh only stop the spinner.
     */
    public AudioChannelFragment(String name) {
        search_name = name;
        params.put("search_text", name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Created before any request because the request methods clear its list and onResponse
        // appends into it; the adapter is later bound to this same instance.
        liveTvContentModel = new LiveTvContentModel();

        if (search_name == null) {
            try {
                // Arguments are lowercased; a missing one throws, which the catch below only
                // prints, so no request is sent.
                tab = getArguments().getString("header_tab_filter").toLowerCase();
                type = getArguments().getString("type").toLowerCase();
                from = getArguments().getString("from").toLowerCase();

                // The source screen picks the module, which prefixes the preference keys for
                // language and genre: "exclusive" and "original" keep their names, anything else
                // becomes "livetv".
                if (from.equalsIgnoreCase("exclusive")) {
                    module = "exclusive";
                } else if (from.equalsIgnoreCase("original")) {
                    module = "original";
                } else {
                    module = "livetv";
                }

                // Type "all" sends an empty header_tab_filter; any other type sends the tab name.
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
        // type is still null in search mode, since only the tab branch sets it.
        mAdapter = new AudioChannelOptionsItemsAdapter(activity, liveTvContentModel, this, type);
        mlistView.setAdapter(mAdapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a channel clears the adapter's highlighted row, then copies the show's
                // id, charge code and packs into MainActivity before asking it to resolve the
                // audio URL from the charge code.
                if (activity instanceof MainActivity) {
                    mAdapter.assetPosition = -1;
                    mAdapter.notifyDataSetChanged();
                    showModel = liveTvContentModel.getResult().get(position);
                    ((MainActivity) activity).asset_id = showModel._id;
                    ((MainActivity) activity).charge_code = showModel.code;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).currentTab = "2";
                    ((MainActivity) activity).packs = showModel.getPacks();
                    ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                    ((MainActivity) activity).getAudioUrlFromChargeCode(showModel.code);
                }
            }
        });
        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change also clears the adapter's highlighted position.
                mAdapter.assetPosition = -1;
                mAdapter.notifyDataSetChanged();

                // When scrolling stops within two items of the end, the next page is requested
                // while pages remain; with 20 items loaded, a last visible position of 18 or more
                // triggers page currentPage + 1.
                int threshold = 2;
                int count = mlistView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mlistView.getLastVisiblePosition() >= count - threshold) {
                        if (currentPage < totalPageCount && currentPage < totalPageCount) {
                            currentPage++;
                            // The paging overload appends to the list rather than clearing it.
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
    public void onResponse(String response, int requestCode) {
        // Replies are ignored once the fragment is detached or the activity is finishing, since
        // its views and resources are then used no further.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();

            switch (requestCode) {
                case 1:
                    try {
                        // Local parse result; it shadows the field, which is reached through this.
                        LiveTvContentModel liveTvContentModel = objectMapper.readValue(response, LiveTvContentModel.class);
                        if (liveTvContentModel.getError_code() == 200) {
                            lin_empty_state.setVisibility(View.GONE);
                            bar.setVisibility(View.GONE);

                            // The page count is derived only while the shared list is still empty,
                            // that is from the first page's reply. For count 25 and limit 10: 25 /
                            // 10 = 2 with remainder 5, so 3 pages; a count of 10 or less gives 1.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                if (liveTvContentModel.count <= limit) {
                                    totalPageCount = 1;
                                } else {
                                    totalPageCount = liveTvContentModel.count / limit;
                                    if (liveTvContentModel.count % limit > 0) {
                                        totalPageCount = totalPageCount + 1;
                                    }
                                }
                            }

                            // Appends the new page to the shared model and redraws the grid.
                            this.liveTvContentModel.addDataToList(liveTvContentModel.getResult());
                            mAdapter.notifyDataSetChanged();

                            swipeRefreshLayout.setRefreshing(false);
                            // A successful but empty first reply shows the empty-state message.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.why_dont_you));
                            }
                        } else {
                            // A non-200 error_code shows the empty state only if nothing is loaded
                            // yet; earlier pages stay visible.
                            if (this.liveTvContentModel.getResult().size() == 0) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.why_dont_you));
                            }
                        }
                    } catch (IOException e) {
                        // A parse failure is only logged; the progress bar is still hidden below.
                        e.printStackTrace();
                    }
                    break;
            }
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        // Only request code 1 touches the empty state, and only when no items are loaded; the bar
        // and refresh spinner are stopped in every case.
        if (isAdded() && !activity.isFinishing()) {
            if (requestCode == 1) {
                if (liveTvContentModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for live tv in other tabs?");
                }
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs the search: clears the current results, sets the search parameters and sends one
     * request; it sets no limit or page_no itself.
     */
    public void getDataForSearchData() {
        bar.setVisibility(View.VISIBLE);

        if (this.liveTvContentModel != null) {
            this.liveTvContentModel.getResult().clear();
        }
        params.put("type", "livetv");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("search_text", search_name);

        Map<String, String> header = new HashMap<>();
        loadingMore = true;
        header.put("appinventiv", "examplevendor");
        // The authorization header carries the OTP session id from shared preferences, sent with a
        // fixed vendor header.
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
    }

    /**
     * Requests one page and leaves the loaded list intact, so the reply is appended; used for the
     * first page and for scroll paging.
     */
    public void getDataForSelectedTab(int currentPage) {
        // Language and genre come from preferences keyed by module plus a suffix, e.g. module
        // "livetv" reads "livetvlanguage" and "livetvgenre".
        String getlanguageForTab = AppSharedPrefrence.getString(activity, module + "language");
        String getgenreForTab = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type", "livetv");
        params.put("genre", getgenreForTab);
        params.put("language", getlanguageForTab);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", Integer.toString(currentPage));

        Map<String, String> header = new HashMap<>();

        loadingMore = true;
        header.put("appinventiv", "examplevendor");
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
    }

    /**
     * Reloads from page 1, clearing the list first so onResponse recomputes the page count from
     * the reply.
     */
    public void getDataForSelectedTab() {
        // During pull-to-refresh the swipe spinner already shows progress, so the bar stays
        // hidden; the flag is reset for the next call.
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;
        currentPage = 1;
        liveTvContentModel.getResult().clear();
        String getlanguageForTab = AppSharedPrefrence.getString(activity, module + "language");
        String getgenreForTab = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type", "livetv");
        params.put("genre", getgenreForTab);
        params.put("language", getlanguageForTab);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", currentPage + "");

        Map<String, String> header = new HashMap<>();

        header.put("appinventiv", "examplevendor");
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only in tab mode; in search mode it just stops the spinner.
        if (search_name == null) {
            if (this.liveTvContentModel != null) {
                this.liveTvContentModel.getResult().clear();
            }
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            isPullToRefresh = true;
            currentPage = 1;
            getDataForSelectedTab();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Public hook to redraw the grid after the list or adapter state is changed elsewhere.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }
}
