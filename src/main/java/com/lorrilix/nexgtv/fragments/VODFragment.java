/*
 * Loads video-on-demand category sections from a backend GET request and lists the sections that
 * report assets in a vertical RecyclerView. onActivityCreated sets the module to "vod" and calls
 * getDataForSelectedTab, which merges the stored language and genre choices for that module into
 * the shared params map and sends the request with a session header, passing this fragment as
 * listener with request id 1. onResponse parses the JSON with Jackson and fills the list, while
 * onError shows an empty state only if nothing was loaded. Pull-to-refresh and hitVodFilterService
 * clear the previous result and repeat the first-page request.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.VodSectionDataAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.VodCategoryModel;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;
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

public class VODFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Query map shared by every request; keys are overwritten, never removed, so search_text from
     * the constructor or onCreate goes out with each later call, as do channel keys once
     * getDataforSelectedChannel has run.
     */
    HashMap<String, String> params = new HashMap<>();
    VodSectionDataAdapter adapter;
    private String type = "";
    private String from;
    private ObjectMapper objectMapper;
    private ChannelModel channelModel;
    private VodCategoryModel vodCategoryModel;
    private Activity activity;
    private String module;
    private String tab;
    private Boolean isChannelImageShow = true;
    private int limit = 10;
    private int currentPage = 1;
    private int totalPageCount = 1;
    boolean loadingMore = false;
    private String search_name;
    /**
     * Sections with a positive asset count; the adapter is built from this same list instance.
     */
    ArrayList<VodCategorySectionModel> vodCategorySectionArrayList = new ArrayList<>();

    public VODFragment() {
    }
    /**
     * The search text goes into params at once and into the arguments bundle, so onCreate can put
     * it back after the system recreates the fragment through the no-argument constructor.
     */
    public VODFragment(String search_name) {
        this.search_name=search_name;
        params.put("search_text", search_name);
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached because the preference reads, API calls and isFinishing checks in the callbacks
        // use it, so it must be set before getDataForSelectedTab runs.
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Any exception while building the first request is only printed; the screen then stays
        // without data until a refresh.
        try {
            module = "vod";
            getDataForSelectedTab();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel variant of the request: adds channel id and code, uses AppConstants.platform and the
     * tag "LiveTv_TVShows", and skips the connectivity check; it keeps request id 1, so onResponse
     * handles its result like any tab load.
     */
    private void getDataforSelectedChannel(ChannelModel channelModel) {

        bar.setVisibility(View.VISIBLE);
        params.put("type","vod");
        params.put("platform", AppConstants.platform);
        params.put("catlogue",AppConstants.catlogue);
        params.put("channel_id", channelModel._id.$id);
        params.put("channel_code", channelModel.code);


        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");

        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params,
                headers, this, "LiveTv_TVShows", 1);
    }


    @Override
    public void onResponse(String response, int requestObject) {
        // Skips all view work once the fragment is detached or its activity is finishing, since
        // the views may no longer be usable.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                vodCategoryModel = objectMapper.readValue(response, VodCategoryModel.class);
                // 200 means success; 220 or 201 sends the user back through the splash screen; any
                // other code only stops the loading indicators below.
                if (vodCategoryModel.getError_code() == 200) {

                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    if (vodCategoryModel.getResult() != null) {

                        if (vodCategoryModel.getResult().size() > 0) {
                            // This loop only logs each category and fills the list;
                            // setVodCategoryData clears and refills it from the same result.
                            // Example: counts 3, 0, 5 keep the first and third sections; if all
                            // are 0 the adapter is not rebuilt.
                            vodCategorySectionArrayList.clear();
                            for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
                                VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                                if(vodCategorySectionModel.getAssets_total_cnt()>0)
                                {
                                    showMessage("Item found in category : "+vodCategorySectionModel.getCategory_name());
                                    vodCategorySectionArrayList.add(vodCategorySectionModel);
                                }
                                else {
                                    showMessage("No item found in category : "+vodCategorySectionModel.getCategory_name());
                                }

                            }

                            if(vodCategorySectionArrayList.size()>0)
                            {
                                setVodCategoryData(vodCategoryModel);
                            }
                            else {
                                showMessage("No category has assets to display");
                            }



                        } else {
                            showMessage("No item found in category");
                        }
                    } else {
                        showMessage("No item found in category");
                    }


                } else if (vodCategoryModel.getError_code() == 220 || vodCategoryModel.getError_code() == 201) {
                    // session is no longer valid: wipe stored data and restart from the splash screen
                    AppSharedPrefrence.clearAllPrefs(getActivity());
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, int requestObject) {

        if (isAdded() && !activity.isFinishing()) {
        // The empty state appears only when no sections are held: no model yet, a null result, or
        // an empty one. Because onRefresh and hitVodFilterService clear the result first, a failed
        // refresh shows it too.
        if (requestObject == 1 && (vodCategoryModel == null || vodCategoryModel.getResult() == null
                || vodCategoryModel.getResult().size()==0)) {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
        }

        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Filters again by asset count and creates a new adapter and layout manager on every call,
     * replacing what the list showed before.
     */
    public void setVodCategoryData(VodCategoryModel vodCategoryModel) {
        vodCategorySectionArrayList.clear();
        for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
            if (vodCategoryModel.getResult().get(i).getAssets_total_cnt() >0) {
                VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                vodCategorySectionArrayList.add(vodCategorySectionModel);
            }
        }
        adapter = new VodSectionDataAdapter(getActivity(), vodCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);


    }

    /**
     * Messages go only to Logcat under the tag "LiveTv"; nothing is shown to the user.
     */
    public void showMessage(String message) {
        Log.d("LiveTv",message);
    }


    public void getDataForSelectedTab() {

        if (NetworkConnection.getInstance().isConnected(getActivity())) {

            // During pull-to-refresh the swipe spinner is the indicator, so the bar stays hidden;
            // the flag is reset at once so the next load shows the bar again.
            if(!isPullToRefresh){
                bar.setVisibility(View.VISIBLE);
            }
            isPullToRefresh=false;
            // Preference keys are the module name plus a suffix, for example "vodlanguage" and
            // "vodgenre".
            String language = AppSharedPrefrence.getString(activity,"" + module + "language");
            String genre =AppSharedPrefrence.getString(activity, "" + module + "genre");
            params.put("genre", genre);
            params.put("language", language);
            params.put("type", "vod");
            params.put("platform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            // This overload always asks for page 1 with 10 items, whatever currentPage holds.
            params.put("page_no", "1");


            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params,
                    headers, this, "LiveTv", 1);
        } else {
            // Offline, no request is sent, so neither onResponse nor onError runs to stop the
            // indicators.
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }

    }


    /**
     * Paged load: shows the bar without a connectivity check and sends the given page, e.g. 3
     * becomes "3". It keeps request id 1, so onResponse replaces the list with that page's
     * sections instead of appending them.
     */
    public void getDataForSelectedTab(int pageNo) {
        bar.setVisibility(View.VISIBLE);
        String language = AppSharedPrefrence.getString(activity,"" + module + "language");
        String genre = AppSharedPrefrence.getString(activity, "" + module + "genre");
        params.put("genre", genre);
        params.put("language", language);
        params.put("type", "vod");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", pageNo+"");


        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params,
                headers, this, "LiveTv", 1);

    }



    /**
     * Clearing the old result first means a failed reload falls into the empty-state branch of
     * onError.
     */
    public void hitVodFilterService() {
        if (vodCategoryModel != null && vodCategoryModel.getResult() != null)
            vodCategoryModel.getResult().clear();

        getDataForSelectedTab();
    }

    @Override
    public void onRefresh() {
        if (vodCategoryModel!= null && vodCategoryModel.getResult() != null)
        vodCategoryModel.getResult().clear();

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        // Must be set before getDataForSelectedTab, which reads it to keep the progress bar
        // hidden.
        isPullToRefresh=true;
        getDataForSelectedTab();
        // Runs after the request is sent; the request itself does not read currentPage.
        currentPage = 1;
    }
}
