/*
 * Shows movie categories in a grid. When the view is created, it requests the category list with
 * type, platform and catalogue parameters and a session authorization header. The response
 * callback parses the JSON into a CategoriesModel and binds it to a new grid adapter. An empty
 * result, a parse failure or a request error each show the empty-state panel with a hint.
 * Pull-to-refresh clears any loaded result list and repeats the same request, and both callbacks
 * stop the refresh spinner.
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
import com.lorrilix.nexgtv.adapters.MovieCategoryGridViewAdapter;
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

public class MovieCategoryFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    private View view;
    private GridView mGridView;
    private MovieCategoryGridViewAdapter gridViewAdapter;
    private ObjectMapper objectMapper;
    private CategoriesModel categoriesModel;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView empty_state_text;
    LinearLayout lin_empty_state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is passed false for attachment because the fragment framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_gridview, container, false);
        // The activity is captured here and used by getCategories and onResponse, so the request
        // must not be made before this assignment.
        activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        getCategories();
        return view;
    }


    public void getCategories() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "movie");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "streamvendor");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        // This fragment is the listener, and request code 1 comes back in both callbacks, which
        // ignore it.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, params, headers, this, "playlist", 1);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // A response can arrive after the fragment is detached or its activity is closing, so view
        // updates are skipped in that case.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                // The panel is hidden first so that a successful reload clears an empty state left
                // by an earlier failure.
                lin_empty_state.setVisibility(View.GONE);
                categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                // Each response builds a fresh adapter around the new model rather than updating
                // the old one.
                gridViewAdapter = new MovieCategoryGridViewAdapter(getActivity(), categoriesModel, this);
                mGridView = view.findViewById(R.id.gridview);

                mGridView.setAdapter(gridViewAdapter);
                if (categoriesModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for movies in other tabs?");
                }

            } catch (IOException e) {
                // Jackson's readValue throws an IOException subtype for malformed JSON or
                // mismatched fields.
                e.printStackTrace();
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for movies in other tabs?");
            }
        }
        // This sits outside the guard, so the spinner stops even when the view update was skipped.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        swipeRefreshLayout.setRefreshing(false);
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText("why dont you try looking for movies in other tabs?");
    }

    @Override
    public void onRefresh() {
        if (categoriesModel != null) {
            // The list is emptied in place, and the model is only replaced once the new response
            // is parsed.
            categoriesModel.getResult().clear();
        }

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        getCategories();

    }
}
