/*
 * Shows the channels of one live TV category in a ListView. It is given a category list and an
 * index, either through its constructor or, after recreation, through its arguments bundle.
 * onCreateView restores both, then requests that category's content with this fragment as the
 * listener. onResponse parses the JSON reply with Jackson into a CategoriesModel and binds it
 * through VodCategoryContentItemsAdapter. The categoriesModel and pos fields are shared between
 * the request builder, the title lookup and the response handler.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.BrowseChannelAdapter;
import com.lorrilix.nexgtv.adapters.VodCategoryContentItemsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoriesWiseChannelsFragment extends Fragment implements ApiResponseListener {

    public List<String> SECTION_HEADER = new ArrayList<>();
    public HashMap<String, ArrayList<ChannelModel>> SECTION_ITEMS = new HashMap<>();
    private Activity activity;
    private ObjectMapper objectMapper;
    private BrowseChannelAdapter adapter;
    private VodCategoryContentItemsAdapter mAdapter;
    private ListView mlistView;
    private CategoriesContentModel categoriesContentModel;
    private String title = "";
     ArrayAdapter<String> dataAdapter;
    List<String> categories = new ArrayList<String>();
    /**
     * Holds the category list until a response arrives, after which onResponse replaces it with
     * the parsed reply; pos indexes the selected entry in its result list.
     */
    private CategoriesModel categoriesModel;
    private int pos;
    public CategoriesWiseChannelsFragment() {
    }

    /**
     * Copies both values into the arguments bundle so that a fragment rebuilt through the
     * no-argument constructor can still recover them. The keys "categoriesModel" and "pos" must
     * match the ones read back in onCreateView.
     */
    public CategoriesWiseChannelsFragment(CategoriesModel categoriesModel, int pos) {
        this.categoriesModel = categoriesModel;
        this.pos =pos;
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoriesModel", categoriesModel);
        bundle.putInt("pos", pos);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_wise_channel_fragment, container, false);
        // Arguments take precedence over the fields and must be read before
        // getDataForSelectedCategory, which indexes getResult() by pos.
        if (getArguments() != null) {
            categoriesModel = (CategoriesModel) getArguments().getSerializable("categoriesModel");
            pos = getArguments().getInt("pos");
        }
        // Assigned before the request is built, because the request reads the session id from
        // shared preferences with this activity.
        activity = getActivity();
        mlistView = (ListView) view.findViewById(R.id.listView);
        getDataForSelectedCategory();
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    try {
                        AppCompatActivity baseActivity = (AppCompatActivity) activity;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


            // Assumes each entry of getResult() is a CategoriesContentModel; with pos 2, the title
            // is the third entry's category_name.
            title = ((CategoriesContentModel) categoriesModel.getResult().get(pos)).category_name;

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends a GET with a fixed type of "livetv", the app's platform and catalogue constants, and
     * the selected category's code. The stored OTP session id goes in the authorization header.
     * The reply comes back to onResponse or onError with request code 1.
     */
    private void getDataForSelectedCategory() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("type", "livetv");
        parms.put("platform", AppConstants.platform);
        parms.put("catlogue", AppConstants.catlogue);
        parms.put("category_code", ((CategoriesContentModel) categoriesModel.getResult().get(pos)).category_code);


        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("appinventiv", "lorrilix");
        mHeader.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));


        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, parms, mHeader, this, "playlist", 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onResponse(String response, int requestCode) {
        // Skips parsing and binding once the activity is finishing or the fragment is detached, so
        // no adapter is set on a dead view.
        if (!activity.isFinishing() && isAdded()) {
            objectMapper = new ObjectMapper();
            try {
                // If parsing throws, the exception is only printed and the list keeps whatever
                // adapter it had.
                categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                mAdapter = new VodCategoryContentItemsAdapter(activity, categoriesModel);
                mlistView.setAdapter(mAdapter);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {

    }


}
