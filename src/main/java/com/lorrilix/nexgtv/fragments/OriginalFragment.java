/*
 * Loads video-on-demand category sections of type "mobisode" through a GET request and shows those
 * holding at least one asset as a vertical list. A single params map is shared by every request
 * and keeps its keys between calls, so an optional search text set at construction rides along on
 * each later request. onActivityCreated caches the activity and starts the first load. onResponse
 * parses the reply with Jackson, filters the sections and rebuilds the adapter. Pull-to-refresh,
 * error handling and the empty-state view all look at the last parsed model.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.OriginalSectionDataAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.VodCategoryModel;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OriginalFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced with a new instance on every setCategoryData call rather than updated in place.
     */
    OriginalSectionDataAdapter adapter;
    /**
     * Shared query map for every request. Keys are overwritten but never removed, so channel_id
     * and channel_code added by getDataforSelectedChannel stay in later tab requests too.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Last successfully parsed reply; onError and onRefresh check it to decide whether anything is
     * on screen.
     */
    private VodCategoryModel vodCategoryModel;
    private String type = "";
    private Boolean isChannelImageShow = true;
    private ObjectMapper objectMapper;
    /**
     * Prefix for the preference keys of the stored filters, e.g. "mobisode" gives
     * "mobisodelanguage" and "mobisodegenre". It must be set before any request method runs.
     */
    private String module;
    private String from;
    private String tab;
    private int limit = 10;
    private int currentPage = 1;
    private int totalPageCount = 1;
    boolean loadingMore = false;
    private Activity activity;
    /**
     * The same list instance is handed to each new adapter, so clearing it also empties what the
     * current adapter holds.
     */
    ArrayList<VodCategorySectionModel> vodCategorySectionArrayList = new ArrayList<>();
    private ChannelModel channelModel;
    private String search_name;

    public OriginalFragment() {

    }

    /**
     * The search text goes both into params and into the arguments bundle. When Android recreates
     * the fragment through the no-arg constructor, onCreate can then restore it from the
     * arguments.
     */
    public OriginalFragment(String search_name) {
        this.search_name = search_name;
        params.put("search_text", search_name);
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores search_text after recreation, when the field and params start out empty.
        if (getArguments() != null && getArguments().containsKey("search_name")) {
            search_name = getArguments().getString("search_name");
            params.put("search_text", search_name);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here because every request method and callback reads this field, so none of them
        // may run before this point.
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);
        try {
            module = "mobisode";
            if (AppUtils.isInternetOn(activity)) {
                getDataForSelectedTab();
            } else {
                AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                // With no connection the whole host activity is closed, not just this fragment.
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a channel-scoped query and sends it with request code 1, the same code as the tab
     * loads. Its reply therefore goes through the same onResponse and onError handling.
     */
    private void getDataforSelectedChannel(ChannelModel result) {
        bar.setVisibility(View.VISIBLE);
        params.put("type", "mobisode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("channel_id", result._id.$id);
        params.put("channel_code", result.code);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "streamco");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv_TVShows", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies can arrive after the fragment is detached or the activity is closing; touching
        // views then would act on a dead screen.
        if (!isAdded())
            return;
        if (activity.isFinishing())
            return;
        objectMapper = new ObjectMapper();
        try {
            vodCategoryModel = objectMapper.readValue(response, VodCategoryModel.class);
            // Only error_code 200 is handled. Any other code skips to the end, where the spinners
            // are stopped and the old list stays.
            if (vodCategoryModel.getError_code() == 200) {

                lin_empty_state.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                if (vodCategoryModel.getResult() != null) {
                    if (vodCategoryModel.getResult().size() > 0) {
                        // Logs each section and collects those with a positive asset count. For
                        // counts 3, 0 and 5, two sections are kept.
                        vodCategorySectionArrayList.clear();
                        for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
                            VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                            if (vodCategorySectionModel.getAssets_total_cnt() > 0) {
                                showMessage("Item found in category : "+vodCategorySectionModel.getCategory_name());
                                vodCategorySectionArrayList.add(vodCategorySectionModel);
                            } else
                                showMessage("No item found in category : "+vodCategorySectionModel.getCategory_name());
                        }

                        if (vodCategorySectionArrayList.size() > 0) {
                            setCategoryData(vodCategoryModel);
                        } else {
                            showMessage("No category has assets to display");
                            setCategoryData(vodCategoryModel);
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                        }

                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                    }
                } else {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                }

            }
        } catch (IOException e) {
            // A parse failure leaves the previous list and model untouched; the lines after the
            // catch still stop both spinners.
            e.printStackTrace();
        }
        swipeRefreshLayout.setRefreshing(false);
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String response, int requestCode) {
        if (!isAdded())
            return;
        if (activity.isFinishing())
            return;
        // The empty state is shown only when nothing has been loaded. A failed reload over
        // existing data keeps the list visible.
        if (requestCode == 1) {
            if (vodCategoryModel == null || vodCategoryModel.getResult() == null || vodCategoryModel.getResult().size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
            }
        }
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Repeats the asset-count filter, so callers may pass an unfiltered model. It then installs a
     * fresh vertical layout manager and adapter on each call.
     */
    public void setCategoryData(VodCategoryModel vodCategoryModel) {
        vodCategorySectionArrayList.clear();
        for (int i = 0; i < vodCategoryModel.getResult().size(); i++) {
            if (vodCategoryModel.getResult().get(i).getAssets_total_cnt() > 0) {
                VodCategorySectionModel vodCategorySectionModel = vodCategoryModel.getResult().get(i);
                vodCategorySectionArrayList.add(vodCategorySectionModel);
            }
        }

        adapter = new OriginalSectionDataAdapter(getActivity(), vodCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);
    }

  /**
   * Debug logging only, under the "LiveTv" tag.
   */
  public void showMessage(String message){
        Log.d("LiveTv",message);
  }

    /**
     * Reloads the first page using whatever genre and language are currently stored under the
     * module prefix.
     */
    public void hitOriginalFilterService() {
        getDataForSelectedTab();
    }

    public void getDataForSelectedTab() {
        // During a pull-to-refresh the swipe indicator is already showing, so the centre bar stays
        // hidden. The flag is reset so the next ordinary load shows the bar again.
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;
        String s_lang = AppSharedPrefrence.getString(activity, module + "language");
        String s_genre = AppSharedPrefrence.getString(activity, module + "genre");
        params.put("genre", s_genre);
        params.put("language", s_lang);
        params.put("type", "mobisode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // Requests page 1 with 10 items and overwrites any page_no left behind by the paged
        // variant.
        params.put("limit", "10");
        params.put("page_no", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "streamco");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv", 1);
    }

    /**
     * Paged form of the same request. The page number is sent as text, e.g. 3 becomes "3", and
     * stays in params until the next call overwrites it.
     */
    public void getDataForSelectedTab(int pageNo) {
        bar.setVisibility(View.VISIBLE);
        String s_lang = AppSharedPrefrence.getString(activity, module + "language");
        String s_genre = AppSharedPrefrence.getString(activity, module + "genre");
        params.put("genre", s_genre);
        params.put("language", s_lang);
        params.put("type", "mobisode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "" + pageNo);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "streamco");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.VOD_URL.path, params, headers, this, "LiveTv", 1);
    }

    @Override
    public void onRefresh() {
        // Emptying the cached results makes onError treat the screen as empty if the refresh
        // request fails.
        if (vodCategoryModel != null  && vodCategoryModel.getResult() != null) {
            vodCategoryModel.getResult().clear();
        }
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        // Must be set before getDataForSelectedTab is called, because that method reads and resets
        // it.
        isPullToRefresh = true;
        getDataForSelectedTab();
        currentPage = 1;
    }
}
