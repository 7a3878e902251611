/*
 * Fetches the language filter options from the server and lists them in a RecyclerView inside
 * FilterActivity. onCreateView only builds views; onActivityCreated then calls hitWebservice,
 * which builds query parameters from the host activity's state and issues a GET whose result comes
 * back to this listener through onResponse or onError. Both callbacks hide the progress bar, and
 * the empty-text view is shown on failure or an empty list. The parsed response is kept so
 * adapterNotify can rebuild the adapter from it later.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FilterActivity;
import com.lorrilix.nexgtv.adapters.LanguageAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.LanguageResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LanguageFragment extends Fragment implements ApiResponseListener {

    private View mView;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView tv_emptyText;
    /**
     * Query parameters; kept as a field, so keys put by an earlier call remain in the map.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ProgressBar progressBar;
    /**
     * Last parsed response, set even when error_code is not 200; read by adapterNotify.
     */
    LanguageResponseModel responseModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_language, container, false);

        activity = getActivity();
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        tv_emptyText = mView.findViewById(R.id.tv_empty_text);

        //Setting up recycler view dimensions
        mRecyclerView.setHasFixedSize(true);
        // The default LinearLayoutManager gives a vertical single-column list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        //Initializing progress bar
        progressBar = mView.findViewById(R.id.bar);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, since hitWebservice casts it to FilterActivity and
        // reads its fields.
        hitWebservice();
    }

    private void hitWebservice() {
        //Show progress bar on hitting web service
        progressBar.setVisibility(View.VISIBLE);

        // Requires the host to be a FilterActivity, otherwise the cast throws ClassCastException.
        // For example, isFromHome gives type=home; assetType "Original" matches case-insensitively
        // and gives content_type=Original; "movie" gives type=movie.
        if (((FilterActivity) activity).isFromHome)
            params.put("type", "home");
        else {
            if (((FilterActivity) activity).assetType.equalsIgnoreCase("exclusive") ||
                    ((FilterActivity) activity).assetType.equalsIgnoreCase("original")) {
                params.put("content_type", ((FilterActivity) activity).assetType);
            } else {
                params.put("type", ((FilterActivity) activity).assetType);
            }
        }
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "acmemedia");
        // The session id saved in shared preferences is sent as the authorization header.
        headerMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));


        //Hitting language web service
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LANGUAGE_FILTER.path,
                                            params, headerMap, this, "Language", 1);
    }

    @Override
    public void onResponse(String data, int requestCode) {
        // The response can arrive after the fragment is detached or while the activity is closing;
        // view updates are then skipped.
        if(!isAdded() || activity.isFinishing()){ return; }

        try {
            ObjectMapper objectMapper = new ObjectMapper();
             responseModel = objectMapper.readValue(data, LanguageResponseModel.class);
            // An error_code of 200 means success; any other code, or a parse failure, shows the
            // empty text.
            if (responseModel.error_code == 200) {
                tv_emptyText.setVisibility(View.GONE);
                mAdapter = new LanguageAdapter(responseModel.result, activity);
                mRecyclerView.setAdapter(mAdapter);
                // A successful but empty result still gets an adapter, and the empty text is then
                // shown as well.
                if(responseModel.result.size()== 0)
                    tv_emptyText.setVisibility(View.VISIBLE);
            } else {
                tv_emptyText.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tv_emptyText.setVisibility(View.VISIBLE);
        }

        //Hide progress bar
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int requestCode) {
        if(!isAdded() || activity.isFinishing()){ return; }
        progressBar.setVisibility(View.GONE);
        tv_emptyText.setVisibility(View.VISIBLE);
    }

    public void adapterNotify(){

        // Does nothing until a response has been parsed; otherwise replaces the adapter with a new
        // one over the same result list, so every row is bound again.
        if (responseModel != null) {
            mAdapter = new LanguageAdapter(responseModel.result, activity);
            mRecyclerView.setAdapter(mAdapter);

        }

    }
}
