/*
 * Shows a two-column grid of recommended content for a given code. The code travels from the
 * constructor into the arguments bundle, and onCreateView reads it back. If no model is held yet,
 * onCreateView sends a GET request whose reply returns through onResponse with request code 1.
 * That branch parses the JSON with Jackson into a MoviesContentModel and either fills the grid
 * with a new adapter or shows the empty-state text and image. A second branch, for request code 5,
 * saves the raw reply in shared preferences and reads profile fields from its result object.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.RecommendRecycletViewAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements ApiResponseListener {

    String cType;
    private Activity mActivity;
    private TextView mTVEmpty;
    private ImageView ivEmpty;
    private int pos;
    private View view;
    private String TAG = RecommendFragment.class.getSimpleName();
    private ObjectMapper objectMapper;
    private MoviesContentModel moviesContentModel;
    private RecommendRecycletViewAdapter listMoviesAdapter;
    private RecyclerView recyclerViewSimilar;
    GridLayoutManager gridLayoutManager;
    private List<OfflineModel> offlineData;
    private String code = "";

    private Boolean isPinCreated = false;
    HashMap<String, String> params = new HashMap<>();
    private String name, pin, email, mobile, dob;

    public RecommendFragment() {

    }

    /**
     * Putting code into the arguments bundle as well as the field lets it survive when the system
     * recreates the fragment through the no-argument constructor, since only the arguments are
     * restored then.
     */
    public RecommendFragment(String code) {
        this.code = code;
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // A value from the arguments overrides the field. With the default constructor and no
        // arguments, code stays the empty string.
        if (getArguments() != null)
            code = getArguments().getString("code");
        mActivity = getActivity();

        recyclerViewSimilar = view.findViewById(R.id.recycler_similar);
        mTVEmpty = view.findViewById(R.id.tv_empty_text);
        ivEmpty = view.findViewById(R.id.iv_empty);
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerViewSimilar.setLayoutManager(gridLayoutManager);

        // moviesContentModel lives on the fragment instance, not the view. If only the view is
        // destroyed and rebuilt, the earlier result is bound again without a second request.
        if (moviesContentModel == null) {
            getRecommendedData();
        } else {
            listMoviesAdapter = new RecommendRecycletViewAdapter(this, getActivity(), moviesContentModel);
            recyclerViewSimilar.setAdapter(listMoviesAdapter);
        }


        return view;
    }

    private void getRecommendedData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        // The request always sends an empty search_text along with the code. This local map
        // shadows the params field, which is not sent.
        params.put("search_text", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The authorization header carries the session id that was stored in shared preferences
        // under OTP_SESSION_ID.
        headers.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        // The trailing 1 is the request code that onResponse checks to send this reply to the grid
        // branch. This fragment is passed as the listener.
        ApiCall.getInstance().makeGetRequest(mActivity, ApiConstants.API_ADDRESS.RECOMMEND.path, params, headers, this, "LiveTv", 1);
    }

    @Override
    public void onResponse(String response, int requestcode) throws IOException {
        Log.e(TAG, "onResponse: " + requestcode);
        Log.e(TAG, "onResponse: " + response);
        // A reply can arrive after the fragment is detached or the activity is finishing. In that
        // case nothing is done, so views and the activity are not touched.
        if (isAdded() && !mActivity.isFinishing()) {
            if (requestcode == 1) {
                objectMapper = new ObjectMapper();
                try {
                    // readValue throws IOException on malformed JSON. The catch below then shows
                    // the empty state.
                    moviesContentModel = objectMapper.readValue(response, MoviesContentModel.class);
                    // Only error_code 200 with a non-empty result hides the empty-state views. For
                    // example, 200 with zero items, or any other code, leaves them visible.
                    if (moviesContentModel.getError_code() == 200) {
                        if (moviesContentModel.getResult().size() > 0) {
                            mTVEmpty.setVisibility(View.GONE);
                            ivEmpty.setVisibility(View.GONE);
                            // Each successful reply builds a fresh adapter rather than updating
                            // the previous one.
                            listMoviesAdapter = new RecommendRecycletViewAdapter( this, getActivity(), moviesContentModel);
                            recyclerViewSimilar.setAdapter(listMoviesAdapter);
                        } else {
                            mTVEmpty.setVisibility(View.VISIBLE);
                            ivEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTVEmpty.setVisibility(View.VISIBLE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    mTVEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
            }
            else if (requestcode == 5) {
                if (response != null) {
                    try {

                        // The raw reply is stored before parsing, so it is saved even when
                        // error_code isn't 200 or a later key lookup fails.
                        AppSharedPrefrence.putString(mActivity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                        JSONObject jsonObject = new JSONObject(response);
                        // org.json's getString turns a numeric error_code into text, so both 200
                        // and "200" match. A missing key throws JSONException, which stops the
                        // remaining reads.
                        if (jsonObject.getString("error_code").equals("200")) {
                            name = jsonObject.getJSONObject("result").getString("first_name");
                            mobile = jsonObject.getJSONObject("result").getString("mobile");
                            dob = jsonObject.getJSONObject("result").getString("dob");

                            // pin is optional in the result object, so it is read only when
                            // present.
                            if (jsonObject.getJSONObject("result").has("pin")) {
                                pin = jsonObject.getJSONObject("result").getString("pin");

                                if (!dob.equalsIgnoreCase("")) {
                                    String birth_year = dob.substring(0, 4);
                                    int current_year = Calendar.getInstance().get(Calendar.YEAR);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onError(String response, int requestcode) {

    }

}
