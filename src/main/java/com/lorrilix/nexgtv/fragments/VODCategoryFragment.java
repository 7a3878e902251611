/*
 * Loads categories of type "vod" into a grid with pull-to-refresh. getCategories runs when the
 * view is created and on each refresh. onResponse parses the JSON into categoriesModel, builds a
 * new grid adapter, and shows a fixed empty-state message when the result is empty or cannot be
 * parsed; onError shows the same message. Both callbacks stop the refresh spinner, so every reply
 * ends a refresh started in onRefresh.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.VodCategoryGridViewAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VODCategoryFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private Activity activity;
    private CategoriesModel categoriesModel;
    private GridView mGridView;
    private VodCategoryGridViewAdapter gridViewAdapter;
    LinearLayout lin_empty_state;
    TextView empty_state_text;
    SwipeRefreshLayout swipeRefreshLayout;
    private ObjectMapper objectMapper;

    public VODCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gridview, container, false);
        activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        getCategories();
        return view;
    }

    @Override
    public void onRefresh() {

        try{
            // Empties the previous result list in place before fetching again; the null checks
            // cover a refresh before the first reply has arrived.
            if(categoriesModel != null && categoriesModel.getResult()!=null){
                categoriesModel.getResult().clear();
            }
            swipeRefreshLayout.setRefreshing(true);
            // Any exception from the steps here is printed, and the refresh is abandoned.
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            getCategories();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each call rebuilds the query and headers from scratch; the reply comes back to this fragment
     * with request code 1, which the callbacks do not check.
     */
    public void getCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "vod");
        params.put("menu_through", "vod");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, params, headers, this, "playlist", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies that arrive after the fragment is detached or while the activity is finishing
        // are dropped, and the spinner keeps its current state.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        objectMapper = new ObjectMapper();
        try {
            // Hiding the empty state first means a later non-empty load clears a message left by
            // an earlier failure.
            lin_empty_state.setVisibility(View.GONE);
            categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
            gridViewAdapter = new VodCategoryGridViewAdapter(getActivity(), categoriesModel, this);
            // The grid is looked up and given a new adapter on every reply; mGridView is assigned
            // only here.
            mGridView = (GridView) view.findViewById(R.id.gridview);
            mGridView.setAdapter(gridViewAdapter);
            // Assumes the parsed model has a non-null result list.
            if (categoriesModel.getResult().size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for vod in other tabs?");
            }
        } catch (IOException e) {
            e.printStackTrace();
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText("why dont you try looking for vod in other tabs?");

        }
        // Reached after both success and parse failure, so the spinner always stops once the guard
        // passes.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        // Same guard as onResponse, then the same empty-state message as an empty result.
        if (activity.isFinishing() || !isAdded())
            return;
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText("why dont you try looking for vod in other tabs?");

        swipeRefreshLayout.setRefreshing(false);
    }

}
