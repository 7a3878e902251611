/*
 * Fetches the spotlight categories from the category endpoint and shows them in a grid, with
 * pull-to-refresh and an empty-state message. onCreateView binds the views, registers the fragment
 * as the refresh listener and starts the first fetch, and onRefresh repeats it. ApiCall reports
 * back to this fragment through onResponse or onError. A successful reply is parsed with Jackson
 * into CategoriesModel and bound to a fresh adapter.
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
import com.lorrilix.nexgtv.adapters.SpotlightCategoryGridViewAdapter;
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

public class SpotlightCategoryFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private GridView mGridView;
    private SpotlightCategoryGridViewAdapter gridViewAdapter;
    private ObjectMapper objectMapper;
    private CategoriesModel categoriesModel;
    /**
     * Root view kept so that onResponse can look up the grid after inflation.
     */
    private View view;
    /**
     * Captured in onCreateView, so getCategories and both callbacks depend on onCreateView having
     * run first.
     */
    private Activity activity;

    LinearLayout lin_empty_state;
    TextView empty_state_text;
    SwipeRefreshLayout swipeRefreshLayout;

    public SpotlightCategoryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gridview, container, false);
        activity=getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        getCategories();
        return view;
    }

    /**
     * The first map carries the type, platform and catalogue filters, and the second carries the
     * session id read from shared preferences. Request code 1 comes back to the callbacks but is
     * not checked there.
     */
    public void getCategories() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "spotlight");
        map.put("platform", AppConstants.platform);
        map.put("catlogue",AppConstants.catlogue);
        Map<String, String> params = new HashMap<>();
        params.put("appinventiv", "lorrilix");
        params.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, map,params, this,"playlist", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The reply can arrive after the fragment is detached or the activity is closing, so views
        // are only touched while both checks pass.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                // Hiding the panel first clears a message left by an earlier failure; it is shown
                // again below only for an empty result.
                lin_empty_state.setVisibility(View.GONE);
                categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                // A new adapter for each response replaces the grid contents instead of appending
                // to them.
                gridViewAdapter = new SpotlightCategoryGridViewAdapter(getActivity(), categoriesModel,this);
                mGridView = (GridView) view.findViewById(R.id.gridview);
                mGridView.setAdapter(gridViewAdapter);
                if (categoriesModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for spotlight in other tabs?");
                }
            } catch (IOException e) {
                e.printStackTrace();
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for spotlight in other tabs?");
            }
        }

        // Sits outside the guard, so the spinner is stopped whether or not the views were updated.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String response, int requestCode) {
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText("why dont you try looking for spotlight in other tabs?");
    }

    @Override
    public void onRefresh() {
        // Null until the first successful response, hence the check.
        if (categoriesModel != null) {
            categoriesModel.getResult().clear();
        }
        // The spinner is switched off again in onResponse or onError.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        getCategories();
    }


}
