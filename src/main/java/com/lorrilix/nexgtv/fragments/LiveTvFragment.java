/*
 * Loads live TV categories from one GET endpoint and shows each category that has at least one
 * asset as a section in a vertical list. In browse mode, where there is no search text,
 * onActivityCreated, pull-to-refresh and the filter hook call getDataForSelectedTab, which reads
 * the stored language and genre filters. In search mode getDataForSearchData sends the search text
 * instead. Every request shares the params map and uses request code 1, so onResponse and onError
 * handle both modes through the same branch. The parsed LiveTvCategoryModel is kept in a field so
 * later refreshes and the error path can inspect or clear its result list.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.LiveTvSectionDataAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.LiveTvCategoryModel;
import com.lorrilix.nexgtv.models.LiveTvCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own API and swipe-refresh listener; bar, swipeRefreshLayout, lin_empty_state,
 * empty_state_text, mRecyclerViewCategory and isPullToRefresh are inherited from
 * BaseRecyclerViewFragment.
 */
public class LiveTvFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private String from;
    private LiveTvCategoryModel liveTvCategoryModel;
    private ObjectMapper objectMapper;

    private String tab;
    private String type;
    private String module;
    LiveTvSectionDataAdapter adapter;

    private int limit = 10;
    /**
     * Reset to 1 before each no-argument browse request, and page_no is sent from it.
     */
    private int currentPage = 1;
    private int totalPageCount = 1;
    /**
     * Shared by every request and never cleared, so keys put earlier, such as search_text or
     * header_tab_filter, are still sent with later requests.
     */
    HashMap<String, String> params = new HashMap<>();
    boolean loadingMore = false;
    View view;
    ItemModel showModel;
    /**
     * Holds only sections whose assets_total_cnt is above zero; setLiveCategoryData rebuilds it
     * from scratch and hands it to the adapter.
     */
    ArrayList<LiveTvCategorySectionModel> liveTvCategorySectionArrayList = new ArrayList<>();
    private String search_name;

    /**
     * Stores the search text both in params and in the arguments bundle, so a fragment recreated
     * through the no-argument constructor gets it back in onCreate.
     */
    public LiveTvFragment(String search_name) {
        this.search_name = search_name;
        params.put("search_text", search_name);
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
    }

    /**
     * With this constructor search_name stays null unless onCreate finds it in the arguments,
     * which keeps the fragment in browse mode.
     */
    public LiveTvFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("search_name")) {
            search_name = getArguments().getString("search_name");
            params.put("search_text", search_name);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before any request starts, because the request helpers pass it to ApiCall and read
        // preferences through it, and the callbacks check it for isFinishing.
        activity = getActivity();
        bar.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Gives onError a model to inspect if the first request fails before any response has been
        // parsed.
        liveTvCategoryModel = new LiveTvCategoryModel();


        // A null search_name means browse mode; module prefixes the stored filter keys, so they
        // become "livetvlanguage" and "livetvgenre".
        if (search_name == null) {
            try {
                module = "livetv";
                params.put("header_tab_filter", "");
                getDataForSelectedTab();

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            getDataForSearchData();
        }

        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(String response, int request) {
        if (!isAdded() || activity.isFinishing()) {
            // You can't do the fragment operations.
            return;
        }

        objectMapper = new ObjectMapper();
        // All three request helpers use code 1, so search and browse responses both arrive here.
        if (request == 1) {
            try {
                liveTvCategoryModel = objectMapper.readValue(response, LiveTvCategoryModel.class);
                if (liveTvCategoryModel.getError_code() == 200) {

                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    if (liveTvCategoryModel.getResult() != null) {

                        if (liveTvCategoryModel.getResult().size() > 0) {
                            // This pass only logs each category and tracks which ones have assets;
                            // setLiveCategoryData filters the same list again before showing it.
                            liveTvCategorySectionArrayList.clear();
                            for (int i = 0; i < liveTvCategoryModel.getResult().size(); i++) {
                                LiveTvCategorySectionModel model = liveTvCategoryModel.getResult().get(i);
                                if (model.getAssets_total_cnt() > 0) {
                                    showMessage("Item found in category : " + model.getCategory_name());
                                    liveTvCategorySectionArrayList.add(model);
                                } else {
                                    showMessage("No item found in category : " + model.getCategory_name());
                                }
                            }
                            // When every category is empty, the adapter is still replaced with an
                            // empty list, which clears earlier rows, and the empty-state view is
                            // shown.
                            if (liveTvCategorySectionArrayList.size() > 0) {
                                setLiveCategoryData(liveTvCategoryModel);
                            } else {
                                showMessage("No category has assets to display");
                                setLiveCategoryData(liveTvCategoryModel);
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                            }

                        } else {
                            // A null or empty result leaves the current adapter on the recycler
                            // view and only shows the empty state.
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                        }
                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                    }
                } else if (liveTvCategoryModel.getError_code() == 220 || liveTvCategoryModel.getError_code() == 201) {
                    // Session no longer valid: wipe stored data and restart from the splash screen
                    AppSharedPrefrence.clearAllPrefs(getActivity());
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs for every response that passes the guard, whatever the error code or parse outcome.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int request) {
        if (!isAdded() || activity.isFinishing()) {
            // You can't do the fragment operations.
            return;
        }
        try {
            if (request == 1) {
                // onRefresh and hitLiveTvFilterService clear the held result list before
                // requesting, so a failed reload after either of them also reaches this empty
                // state.
                if (liveTvCategoryModel.getResult() == null || liveTvCategoryModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for live tv in other tabs?");
                }
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Keeps categories whose assets_total_cnt is above zero and creates a new adapter and layout
     * manager on each call instead of notifying the old adapter. For example, counts 3, 0 and 5
     * give a two-section list. It expects a non-null result, which onResponse checks before
     * calling.
     */
    public void setLiveCategoryData(LiveTvCategoryModel liveTvCategoryModel) {
        liveTvCategorySectionArrayList.clear();
        for (int i = 0; i < liveTvCategoryModel.getResult().size(); i++) {
            if (liveTvCategoryModel.getResult().get(i).getAssets_total_cnt() > 0) {
                LiveTvCategorySectionModel catPro1Model = liveTvCategoryModel.getResult().get(i);
                liveTvCategorySectionArrayList.add(catPro1Model);
            }


        }

        adapter = new LiveTvSectionDataAdapter(getActivity(), liveTvCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);


    }

    /**
     * Writes only to logcat under the tag LiveTv; nothing is shown to the user.
     */
    public void showMessage(String message) {
        Log.d("LiveTv", message);
    }

    /**
     * Search request: sends search_text with type livetv and the shared platform and catalogue
     * constants. Unlike getDataForSelectedTab() it sets no page keys and does not check
     * connectivity first.
     */
    public void getDataForSearchData() {
        bar.setVisibility(View.VISIBLE);

        if (liveTvCategoryModel != null)
            liveTvCategoryModel.getResult().clear();

        params.put("type", "livetv");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("search_text", search_name);

        Map<String, String> headers = new HashMap<>();
        loadingMore = true;
        headers.put("appinventiv", "lorrilix");

        // Sends the stored OTP session id as authorization; a 220 or 201 reply takes the logout
        // branch in onResponse.
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
    }

    /**
     * Paged variant of the browse request. It takes page_no from the argument, leaves currentPage
     * untouched and skips the connectivity check and progress-bar handling.
     */
    public void getDataForSelectedTab(int page) {
        String langFilterSavedInStorage = AppSharedPrefrence.getString(activity, module + "language");
        String genreFilterSavedInStorage = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("genre", genreFilterSavedInStorage);
        params.put("language", langFilterSavedInStorage);
        params.put("type", "livetv");
        params.put("genre", genreFilterSavedInStorage);
        params.put("language", langFilterSavedInStorage);
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");

        params.put("page_no", Integer.toString(page));
        Map<String, String> headers = new HashMap<>();
        loadingMore = true;
        headers.put("appinventiv", "lorrilix");

        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
    }

    /**
     * Browse request for page 1 with the stored filters. A pull-to-refresh sets isPullToRefresh
     * first, which skips the progress bar for that one call; the flag is reset here so later loads
     * show the bar again.
     */
    public void getDataForSelectedTab() {
        if (NetworkConnection.getInstance().isConnected(getActivity())) {
            if (!isPullToRefresh) {
                bar.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            currentPage = 1;

            // Read again on every call, so a filter saved to preferences takes effect on the next
            // load.
            String langFilterSavedInStorage = AppSharedPrefrence.getString(activity, module + "language");
            String genreFilterSavedInStorage = AppSharedPrefrence.getString(activity, module + "genre");

            params.put("type", "livetv");
            params.put("genre", genreFilterSavedInStorage);
            params.put("language", langFilterSavedInStorage);
            params.put("platform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", currentPage + "");


            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");

            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);

        } else {
            // When offline, only a toast is shown and no request is made.
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * In search mode a pull only stops the spinner. In browse mode it clears the held results,
     * stops the spinner at once and reloads page 1 without the progress bar.
     */
    @Override
    public void onRefresh() {
        if (search_name == null) {
            if (liveTvCategoryModel != null)
                liveTvCategoryModel.getResult().clear();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            }
            isPullToRefresh = true;
            currentPage = 1;
            getDataForSelectedTab();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Clears the held results and reloads page 1, which reads the stored language and genre
     * filters again.
     */
    public void hitLiveTvFilterService() {
        if (liveTvCategoryModel.getResult() != null)
            liveTvCategoryModel.getResult().clear();
        getDataForSelectedTab();
    }
}
