/*
 * A list fragment that searches episodes by a text given at construction, sends a GET request with
 * that text, and fills the inherited list view from the parsed reply. The text travels in the
 * argument bundle, onCreate reads it back, and onActivityCreated sends the request and wires row
 * taps. Replies come back through the listener callbacks tagged with request code 1. A tap hands
 * the chosen episode's code, id and packs to MainActivity, then either records it as a recently
 * watched asset or asks MainActivity for a playback URL.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.TvShowSearchOptionsItemsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeContentModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeModel;
import com.lorrilix.nexgtv.models.TvShowModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TvShowSearchFragment extends BaseListFragment implements ApiResponseListener {
    private Activity activity;
    TvShowEpisodeModel episodeModel;
    private TvShowSearchOptionsItemsAdapter mAdapter;
    private ObjectMapper objectMapper;
    private AssetResponseModel assetResponseModel;
    private String search_name;
    private TvShowModel model;
    /**
     * Kept as a field and refilled on each request, so put overwrites the same four keys rather
     * than adding new ones.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Holds the last parsed reply; the tap handler indexes its result list by row position, so
     * rows must stay in the same order as this list.
     */
    public TvShowEpisodeContentModel tvShowEpisodeContentModel;

    public TvShowSearchFragment(){
        objectMapper = new ObjectMapper();
    }
    /**
     * The name is also put in the argument bundle so that a fragment rebuilt through the
     * no-argument constructor still gets search_name back in onCreate.
     */
    public TvShowSearchFragment(String search_name){
        objectMapper = new ObjectMapper();
        this.search_name = search_name;
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            search_name = getArguments().getString("search_name");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before getAllEpisodes runs, since the request reads preferences and is sent
        // through this activity.
        activity = getActivity();
        getAllEpisodes();
        swipeRefreshLayout.setRefreshing(false);
         mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards every cast below; in any other host activity a tap does nothing.
                if (activity instanceof MainActivity) {
                    episodeModel = tvShowEpisodeContentModel.getResult().get(position);
                    ((MainActivity) activity).charge_code = episodeModel.code;
                    ((MainActivity) activity).asset_id = episodeModel._id;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).currentTab = "4";
                    ((MainActivity) activity).iv_clicked_image=view.findViewById(R.id.thumbnail);
                    ((MainActivity) activity).packs = episodeModel.getPacks();
                    // The null check comes first so equalsIgnoreCase is never called on null;
                    // "YouTube" or "youtube" takes the recently watched path, while null or any
                    // other type asks MainActivity for a URL with argument 0.
                    if(episodeModel.ctype !=null && episodeModel.ctype.equalsIgnoreCase("youtube")){
                        recentlyWatchedAssetData(episodeModel);
                    }else{
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }
                }
            }
        });
    }

    private void getAllEpisodes() {
        // Empties the previous reply's rows, if one was parsed, before a new search fills them
        // again.
        if (tvShowEpisodeContentModel != null) {
            tvShowEpisodeContentModel.getResult().clear();
        }
        params.put("type", "episode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        params.put("search_text", search_name);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The authorization header carries the session id stored in shared preferences.
        headers.put("authorization", AppSharedPrefrence.
                getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        // Request code 1 is the value that onResponse and onError check before touching the list.
        ApiCall.getInstance().
                makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        if (requestCode == 1) {
            // Skips the reply once the fragment is detached or the activity is finishing, since
            // getResources needs an attached fragment.
            if (isAdded() && !activity.isFinishing()) {
                try {
                    tvShowEpisodeContentModel = objectMapper.readValue(response, TvShowEpisodeContentModel.class);
                    // A new adapter is built on each reply; model is never assigned here, so it is
                    // passed as null.
                    mAdapter = new TvShowSearchOptionsItemsAdapter(activity, tvShowEpisodeContentModel, model);
                    mlistView.setAdapter(mAdapter);
                    // An empty result still sets the adapter but also shows the "nothing" empty
                    // state over it.
                    if(tvShowEpisodeContentModel.getResult().size()==0){
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A reply that fails to parse shows the same empty state as an empty result.
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                }
                // Hides the progress bar after both a parsed and an unparsable reply.
                bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        if (isAdded()) {
            if (!activity.isFinishing()) {
                // The empty state is shown only for request 1, but the bar is hidden for any code.
                if(requestCode==1){
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                }
                bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Copies the episode's own fields into a new AssetModel, fills those it lacks with empty
     * strings, uses name as the title too, and hands the asset to MainActivity; it is only called
     * from inside the instanceof branch, so the cast holds.
     */
    private void recentlyWatchedAssetData(TvShowEpisodeModel mSelectedAssetModel) {
        AssetModel asset=new AssetModel();
        asset._id = mSelectedAssetModel._id;
        asset.channel_name = "";
        asset.type = "";
        asset.code=mSelectedAssetModel.code;
        asset.charge_code="";
        asset.name=mSelectedAssetModel.name;
        asset.title = mSelectedAssetModel.name;
        asset.image = mSelectedAssetModel.image;
        asset.image_public_id = mSelectedAssetModel.image_public_id;
        asset.synopsis = mSelectedAssetModel.synopsis;
        asset.hours=mSelectedAssetModel.hours;
        asset.min=mSelectedAssetModel.min;
        asset.sec=mSelectedAssetModel.sec;
        asset.banner_url="";
        asset.ad_status="";
        asset.content_id=mSelectedAssetModel.content_id;
        asset.url="";
        asset.advertisement_url="";
        asset.languages="";
        asset.bnr_status="";
        asset.catchup="";
        asset.download_rights=mSelectedAssetModel.download_rights;
        asset.contentType=mSelectedAssetModel.content_type;
        asset.content_availability=mSelectedAssetModel.content_availability;
        asset.ctype=mSelectedAssetModel.ctype;
        asset.videoid=mSelectedAssetModel.videoid;
        asset.duration=mSelectedAssetModel.duration;
        ((MainActivity) activity).checkDataBaseForLimit(asset);
    }

}
