/*
 * Fetches spotlight VOD category sections from the VOD endpoint and shows the sections that have
 * assets in a vertical RecyclerView. Once the activity is created it sets module to "spotlight"
 * and calls getDataForSelectedTab. That method merges preference-based genre and language into the
 * shared params map and sends a GET with request code 1. onResponse parses the JSON with Jackson,
 * filters the sections and passes them to setVodCategoryData, while onError falls back to the
 * empty-state view. Pull-to-refresh clears the cached result and repeats the same request.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.adapters.SpotlightSectionDataAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.VodCategoryModel;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpotlightContentFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {


    private ObjectMapper objectMapper;

    SpotlightSectionDataAdapter adapter;
    /**
     * Shared by every request builder; puts overwrite the same keys but nothing is removed, so
     * keys set earlier (such as search_text or channel_id) ride along on later requests.
     */
    HashMap<String, String> params = new HashMap<>();
    private Activity activity;
    private VodCategoryModel vodCategoryModel;
    private ChannelModel channelModel;
    private String tab;
    private String from;
    private String type = "";
    private Boolean isChannelImageShow = true;
    private int limit = 10;
    private int currentPage = 1;
    private int totalPageCount = 1;
    private String module;
    boolean loadingMore = false;
    /**
     * The adapter keeps a reference to this list, which is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<VodCategorySectionModel> vodCategorySectionArrayList = new ArrayList<VodCategorySectionModel>();
    private String search_name;

    public SpotlightContentFragment() {

    }

    public SpotlightContentFragment(String name, String type) {
        search_name = name;
    }

    /**
     * Seeding search_text here means every request this instance sends carries the search term.
     */
    public SpotlightContentFragment(String name) {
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
        // activity must be set before the request, because preference reads and ApiCall both use
        // it.
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);


        try {


            // Preference keys are built as module plus suffix, so "spotlight" makes the lookups
            // use "spotlightlanguage" and "spotlightgenre".
            module = "spotlight";

            getDataForSelectedTab();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void getDataforSelectedChannel(ChannelModel channel) {
        bar.setVisibility(View.VISIBLE);
        params.put("type", "vod");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // Reads the id through the nested _id object, so a channel without one throws here.
        params.put("channel_id", channel._id.$id);
        params.put("channel_code", channel.code);


        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        // Uses request code 1 like the tab request, so onError treats a failed channel load the
        // same way.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv_TVShows", 1);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The callback can arrive after the fragment is detached or the activity is closing, and
        // touching views then would fail.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                // Malformed JSON throws IOException, caught below; the spinner and refresh
                // indicator are still cleared afterwards.
                vodCategoryModel = objectMapper.readValue(response, VodCategoryModel.class);
                // Only error_code 200 changes the view; any other code leaves the current content
                // and only hides the progress indicators.
                if (vodCategoryModel.getError_code() == 200) {
                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    if (vodCategoryModel.getResult() != null) {
                        if (vodCategoryModel.getResult().size() > 0) {
                            // This pass only logs and decides whether anything is displayable;
                            // setVodCategoryData rebuilds the same list itself. For example,
                            // counts 5, 0, 2 keep two sections, so the adapter is rebuilt.
                            vodCategorySectionArrayList.clear();
                            for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
                                VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                                if (vodCategorySectionModel.getAssets_total_cnt() > 0) {
                                    showMessage("Item found in category : " + vodCategorySectionModel.getCategory_name());
                                    vodCategorySectionArrayList.add(vodCategorySectionModel);
                                } else {
                                    showMessage("No item found in category : " + vodCategorySectionModel.getCategory_name());
                                }
                            }

                            if (vodCategorySectionArrayList.size() > 0) {
                                setVodCategoryData(vodCategoryModel);

                            } else {
                                // When every section is empty, only a log line is written, and the
                                // previously set adapter stays on screen.
                                showMessage("No category has assets to display");

                            }
                        } else {

                            // An empty result array is the case that shows the empty-state
                            // message.
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                        }
                    } else {
                        showMessage("No item found in category");

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            swipeRefreshLayout.setRefreshing(false);
            bar.setVisibility(View.GONE);

        }

    }

    @Override
    public void onError(String error, int requestCode) {

        if (isAdded() && !activity.isFinishing()) {

            // The empty state is shown only when nothing is loaded. Because onRefresh clears the
            // result list first, a failed refresh also lands here with size 0.
            if (requestCode == 1 && (vodCategoryModel == null || vodCategoryModel.getResult() == null
                    || vodCategoryModel.getResult().size() == 0)) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
            }

            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Filters out sections with a zero asset count and installs a fresh adapter and layout manager
     * on each call. It expects getResult() to be non-null.
     */
    public void setVodCategoryData(VodCategoryModel vodCategoryModel) {
        vodCategorySectionArrayList.clear();
        for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
            if (vodCategoryModel.getResult().get(i).getAssets_total_cnt() > 0) {
                VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                vodCategorySectionArrayList.add(vodCategorySectionModel);
            }

        }
        adapter = new SpotlightSectionDataAdapter(getActivity(), vodCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);


    }

    public void showMessage(String msg) {

        // All diagnostics go to the debug log under the "LiveTv" tag.
        Log.d("LiveTv", msg);
    }


    public void getDataForSelectedTab() {
        // During pull-to-refresh the swipe indicator is already spinning, so the bar is skipped.
        // Resetting the flag makes the next non-refresh call show the bar again.
        if (!isPullToRefresh)
            bar.setVisibility(View.VISIBLE);
        isPullToRefresh = false;


        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");


        params.put("genre", genre);
        params.put("language", language);
        params.put("type", "spotlight");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        // Always asks for page 1 with 10 items, overwriting any page_no left in params by the
        // paged variant.
        params.put("limit", "10");
        params.put("page_no", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv", 1);

    }

    /**
     * Sends type "vod" instead of "spotlight" and writes the given page number into the shared
     * params, so it persists until the next write.
     */
    public void getDataForSelectedTab(int page_no) {
        bar.setVisibility(View.VISIBLE);


        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");


        params.put("genre", genre);
        params.put("language", language);
        params.put("type", "vod");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "" + page_no);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));


        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv", 1);

    }


    @Override
    public void onRefresh() {
        // Clearing the cached result lets onError detect "nothing loaded" if the refresh fails.
        if (vodCategoryModel != null && vodCategoryModel.getResult() != null)
            vodCategoryModel.getResult().clear();
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        isPullToRefresh = true;
        getDataForSelectedTab();
        // Set after the request is sent; the request itself is fixed to page 1 regardless.
        currentPage = 1;

    }
}
