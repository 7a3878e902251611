/*
 * Shows a TV show's header (title, season and episode counts, keywords, channel logo and poster)
 * from a TvShowModel, and loads a short list of that show's popular episodes into a ListView.
 * onCreateView binds the views, starts the episode request and the poster load. The reply comes
 * back through onResponse with request code 1, which parses it into tvShowEpisodeContentModel and
 * builds the adapter. Tapping a row copies that episode's fields into the hosting MainActivity,
 * then either hands a YouTube episode to recentlyWatchedAssetData or asks the activity for a video
 * URL. The model survives recreation as JSON in the saved state.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.TvShowEpisodeOptionsItemsAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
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
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ScrollHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TvShowPopularFragment extends Fragment implements ApiResponseListener {
    private ImageView thumbnailIV;
    private ProgressBar thumbnailProgressBar;
    ProgressBar bar;
    ImageLoader imageLoader;
    private ListView mlistView;
    private Activity activity;
    private TextView episodeCount, tv_type, tv_episode, showTitle;
    private TvShowModel model;
    /**
     * Filled by getAllEpisodes with the same keys on each call, so a repeated call overwrites the
     * values instead of adding new ones.
     */
    HashMap<String, String> params = new HashMap<>();
    public NetworkImageView channelThumbnail;
    public String type = "";
    private AssetResponseModel assetResponseModel;
    TvShowEpisodeModel episodeModel;
    private TvShowEpisodeOptionsItemsAdapter mAdapter;
    private ObjectMapper objectMapper;
    public TvShowEpisodeContentModel tvShowEpisodeContentModel;
    private int clickedItemPosition=0;
    TextView emptyText;
    /**
     * Used when the system recreates the fragment; model is then null until onCreate restores it
     * from the saved state.
     */
    public TvShowPopularFragment(){
    }
    public TvShowPopularFragment(TvShowModel model){
        this.model = model;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no model came from the constructor; if parsing fails, model stays
        // null and onCreateView will fail when it reads model's fields.
        if (model == null && savedInstanceState != null && savedInstanceState.getString("tv_show_model") != null) {
            try {
                model = new ObjectMapper().readValue(savedInstanceState.getString("tv_show_model"), TvShowModel.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (model != null) {
            try {
                // Written under the same key that onCreate reads back.
                outState.putString("tv_show_model", new ObjectMapper().writeValueAsString(model));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_show_list, container, false);
        activity = getActivity();
        // Requires arguments with a non-null "type"; the lowercased value feeds the "All ..."
        // label below.
        type = getArguments().getString("type").toLowerCase();

        thumbnailIV = view.findViewById(R.id.thumbnail);
        thumbnailProgressBar = view.findViewById(R.id.pb_thumbnail);
        mlistView = view.findViewById(R.id.listView);
        bar = view.findViewById(R.id.bar);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        showTitle=view.findViewById(R.id.tv_show_title);
        episodeCount=view.findViewById(R.id.tv_season);
        tv_type=view.findViewById(R.id.tv_type);
        tv_episode=view.findViewById(R.id.tv_episode);
        channelThumbnail = view.findViewById(R.id.iv_channel_logo);
        // The request runs asynchronously with this fragment as listener, so the header below is
        // filled before any episodes arrive.
        getAllEpisodes();
        // The logo is requested at 40 by 50 dp converted to pixels for this device.
        String channelImageUrl = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(activity, 40), AppUtils.dpToPx(activity, 50), model.channel_public_image_id);
        channelThumbnail.setImageUrl(channelImageUrl, NexgTvApplication.getInstance().getImageLoader());
        showTitle.setText(model.tvshow_name);
        // A season count of "0" gives e.g. "12 Ep"; otherwise "2" and "12" give "2  Seasons,12
        // Ep".
        if(model.total_season.equalsIgnoreCase("0")){
            episodeCount.setText(model.total_episode + " Ep");
        }else{
            episodeCount.setText(model.total_season+"  Seasons,"+ model.total_episode + " Ep");
        }
        if(model.tvshow_keywords_name!=null){
            String keywords="";
            // Joins the keywords with " , " except after the last one, so ["Drama","Comedy"]
            // becomes "Drama , Comedy"; the divider is hidden when the list is null or the joined
            // text is blank.
            for(int i=0;i<model.tvshow_keywords_name.size();i++){
                if(i==model.tvshow_keywords_name.size()-1){
                    keywords= keywords+model.tvshow_keywords_name.get(i);
                }else{
                    keywords= keywords+model.tvshow_keywords_name.get(i)+" , ";
                }
            }
            tv_type.setText(keywords);
            if(keywords.trim().length()==0){
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }else{
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // Capitalises only the first letter, so "episodes" shows as "All Episodes"; an empty type
        // would throw here.
        tv_episode.setText( "All " + type.substring(0, 1).toUpperCase() + type.substring(1, type.length()));
        // The spinner stays visible until a bitmap arrives or the load fails.
        thumbnailProgressBar.setVisibility(View.VISIBLE);
                imageLoader.get(model.tvshow_image, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call back first with a null bitmap when the
                        // image is not cached, so the spinner is hidden only once a real bitmap is
                        // set.
                        if (response != null && response.getBitmap() != null) {
                            thumbnailIV.setImageBitmap(response.getBitmap());
                            thumbnailProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        thumbnailProgressBar.setVisibility(View.INVISIBLE);
                    }
                });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    // Sets the adapter's assetPosition to -1 and redraws the rows before the
                    // tapped episode is handled; mAdapter exists here because rows only appear
                    // after onResponse has set it.
                    mAdapter.assetPosition=-1;
                    mAdapter.notifyDataSetChanged();
                    // Row positions match indexes in the parsed result list, since the adapter was
                    // built from the same model.
                    episodeModel = tvShowEpisodeContentModel.getResult().get(position);
                    ((MainActivity) activity).charge_code = episodeModel.code;
                    ((MainActivity) activity).asset_id = episodeModel._id;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).currentTab= "4";
                    ((MainActivity) activity).packs = episodeModel.getPacks();
                    ((MainActivity) activity).iv_clicked_image=view.findViewById(R.id.thumbnail);
                    // A "youtube" ctype, in any letter case, goes to recentlyWatchedAssetData; any
                    // other or null ctype asks the activity to resolve a URL from the charge_code
                    // set above.
                    if(episodeModel.ctype !=null && episodeModel.ctype.equalsIgnoreCase("youtube")){
                        recentlyWatchedAssetData(episodeModel);
                    }else{
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Asks for popular episodes of this show, page 1 with at most 5 items, and authorises the
     * request with the session id stored in shared preferences.
     */
    private void getAllEpisodes() {
        params.put("type", "episode");
        params.put("popular", "1");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("show_id", model._id);
        params.put("limit", "5");
        params.put("page_no", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.
                getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
    }
    @Override
    public void onResponse(String response, int requestCode) {
        if (requestCode == 1) {
            // Skips parsing if the fragment is detached or the activity is finishing, because the
            // list view and activity may no longer be usable.
            if (isAdded() && !activity.isFinishing()) {
                objectMapper = new ObjectMapper();

                try {

                    tvShowEpisodeContentModel = objectMapper.readValue(response, TvShowEpisodeContentModel.class);
                    mAdapter = new TvShowEpisodeOptionsItemsAdapter(activity, tvShowEpisodeContentModel, model);
                    mlistView.setAdapter(mAdapter);
                    ScrollHelper.getListViewSize(mlistView);
                } catch (IOException e) {

                    // On a parse failure the list stays without an adapter and shows no episodes.
                    e.printStackTrace();
                }
            }
        }
        // The spinner is hidden after every reply, including parse failures and other request
        // codes.
        bar.setVisibility(View.GONE);

    }

    @Override
    public void onError(String response, int requestCode) {
        // Errors only hide the spinner; no message is shown and the list stays empty.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an AssetModel from the episode, filling fields the episode lacks with empty strings,
     * and passes it to MainActivity.checkDataBaseForLimit; the cast relies on the caller's
     * instanceof check.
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
