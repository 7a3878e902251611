/*
 * Shows a list of genres fetched from the catalogue filter endpoint, inside a FilterActivity host.
 * onCreateView binds the views and sets up a vertical list, then onActivityCreated calls
 * hitWebservice. hitWebservice builds the query from the host's isFromHome and assetType and sends
 * a GET with a session header, with this fragment as the listener. onResponse parses the JSON into
 * responseModel and installs a GenreAdapter, or shows the empty text; onError shows the empty
 * text. adapterNotify rebuilds the list from the last parsed response.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FilterActivity;
import com.lorrilix.nexgtv.adapters.GenreAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.GenerResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GenerFragment extends Fragment implements ApiResponseListener {
    private View mView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private Activity activity;
    private HashMap<String, String> params = new HashMap<>();
    private TextView tv_emptyText;
    private ProgressBar progressBar;
    /**
     * Holds the last parsed response so adapterNotify can rebuild the list; it stays null until
     * onResponse parses one.
     */
    GenerResponseModel responseModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_language, container, false);
        activity = getActivity();
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        tv_emptyText = mView.findViewById(R.id.tv_empty_text);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = mView.findViewById(R.id.bar);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity exists, because hitWebservice casts activity to
        // FilterActivity and reads its fields.
        hitWebservice();
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips callbacks that arrive after the fragment is detached or while the host is
        // finishing, when its views may no longer be shown.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        try {
            // Hidden first so it shows again only for a non-200 code, an empty result or a parse
            // failure.
            tv_emptyText.setVisibility(View.GONE);
            ObjectMapper objectMapper = new ObjectMapper();
            responseModel = objectMapper.readValue(response, GenerResponseModel.class);
            // Only error_code 200 counts as success; any other code goes to the else branch, which
            // shows the empty text and leaves the current adapter in place.
            if (responseModel.error_code == 200) {
                mAdapter = new GenreAdapter(activity, responseModel.result);
                mRecyclerView.setAdapter(mAdapter);
                // A successful but empty result still installs an adapter with zero rows, so the
                // empty text is shown over it.
                if (responseModel.result.size() == 0) {
                    tv_emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                tv_emptyText.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tv_emptyText.setVisibility(View.VISIBLE);
        }
        // Reached on the success, error-code and IOException paths, so the spinner stops after any
        // response.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String response, int requestCode) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        tv_emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Picks exactly one filter key. isFromHome wins and gives type=home. Otherwise "exclusive" or
     * "original" (any case) go as content_type, and "tvshow" maps to type=episode. Any other
     * assetType, e.g. "movie", is passed through as type.
     */
    private void hitWebservice() {
        progressBar.setVisibility(View.VISIBLE);
        if (((FilterActivity) activity).isFromHome) {
            params.put("type", "home");
        } else if (((FilterActivity) activity).assetType.equalsIgnoreCase("exclusive") || ((FilterActivity) activity).assetType.equalsIgnoreCase("original")) {
            params.put("content_type", ((FilterActivity) activity).assetType);
        } else if (((FilterActivity) activity).assetType.equalsIgnoreCase("tvshow")) {
            params.put("type", "episode");
        } else {
            params.put("type", ((FilterActivity) activity).assetType);
        }
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> header = new HashMap<String, String>();
        header.put("appinventiv", "lorrilix");
        // Sends the session id stored under OTP_SESSION_ID in shared preferences as the
        // authorization header.
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 comes back to onResponse and onError, and neither reads it.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATLOGUE_FILTER.path, params, header, this, "Language", 1);

    }

    /**
     * Recreates the adapter from the cached response, and does nothing if no response has been
     * parsed yet.
     */
    public void adapterNotify(){
        if(responseModel!=null){
            mAdapter = new GenreAdapter(activity, responseModel.result);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
