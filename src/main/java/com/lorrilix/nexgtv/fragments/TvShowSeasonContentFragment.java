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
import com.lorrilix.nexgtv.models.TvShowSeasonModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.ScrollHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//Fragment for show episodes of a TV show series
public class TvShowSeasonContentFragment extends Fragment implements ApiResponseListener {

    /* this is the model of the selected show series */
    private TvShowSeasonModel model;

    /* this is the position of the selected season that was got from the season fragment */
    int position;

    /* this is the imageview to show the thumnbnail of the selected season */
    private ImageView thumbnailIV;

    /* this is the progressbar for the thumbnail */
    private ProgressBar thumbnailProgressBar;

    /* this is the listview where all the episodes are displayed */
    private ListView mlistView;

    /* this is the progressbar to show the episode loading state */
    ProgressBar bar;

    /* this is the map of parameters that needs to send in network requests */
    HashMap<String, String> params = new HashMap<>();

    /* this is object mapper for the json deserialisation */
    private ObjectMapper objectMapper;

    /* this is the image loader needs to use in network image view */
    ImageLoader imageLoader;

    /* this is the adapter to set in the listview */
    private TvShowEpisodeOptionsItemsAdapter mAdapter;

    /* this is the image view needs to be used to show the Channel Logo */
    public NetworkImageView channelThumbnail;

    /* this is te current activity that needs to be used */
    private Activity activity;

    /* this is the model class of episodes loaded from server */
    public TvShowEpisodeContentModel tvShowEpisodeContentModel;

    /* this is the selected episode model */
    TvShowEpisodeModel episodeModel;

    /* used to display empty page text */
    TextView emptyText;

    /* gets the season name text */
    private TextView showTitle;

    /* gets the total episode count of the season */
    private TextView episodeCount;

    /* gets Show Type of the selected Show Series */
    private TextView tv_type;

    /* this is the asset Response model */
    private AssetResponseModel assetResponseModel;

    /* gets the All Episodes text */
    private TextView tv_episode;


    /* this is the default constructor for the TvShowSeasonContentFragment */
    public TvShowSeasonContentFragment() {
    }


    /* this is the parameterized constructor for the TvShowSeasonContentFragment */
    public TvShowSeasonContentFragment(TvShowSeasonModel model, int position) {
        this.model = model;
        this.position = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_show_list_season, container, false);
        if (getArguments() != null) {
            model = (TvShowSeasonModel) getArguments().getSerializable("model");
            position = getArguments().getInt("position");
        }
        this.activity = getActivity();
        try {
            thumbnailIV = (ImageView) view.findViewById(R.id.thumbnail);
            thumbnailProgressBar = (ProgressBar) view.findViewById(R.id.pb_thumbnail);
            mlistView = (ListView) view.findViewById(R.id.listView);
            bar = (ProgressBar) view.findViewById(R.id.bar);
            imageLoader = NexgTvApplication.getInstance().getImageLoader();
            showTitle = (TextView) view.findViewById(R.id.tv_show_title);
            episodeCount = (TextView) view.findViewById(R.id.tv_season);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_episode = (TextView) view.findViewById(R.id.tv_episode);


            channelThumbnail = (NetworkImageView) view.findViewById(R.id.iv_channel_logo);

            getAllEpisodes();

            channelThumbnail.setImageUrl(model.channel_logo, NexgTvApplication.getInstance().getImageLoader());

            showTitle.setText("#Season # " + model.getResult().get(position).season_number);
            episodeCount.setText(model.getResult().get(position).season_episode + " Ep");
            String type = "";
            // loads tv shows genre
            if (model.tvshow_keywords_name != null) {
                for (int i = 0; i < model.tvshow_keywords_name.size(); i++) {
                    if (i == model.tvshow_keywords_name.size() - 1) {
                        type = type + model.tvshow_keywords_name.get(i);

                    } else {
                        type = type + model.tvshow_keywords_name.get(i) + " , ";
                    }

                }
                tv_type.setText(type);
                if (type.trim().length() == 0) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);

                }
            }
            tv_episode.setText("All Episodes");
            // load thumbnail
            thumbnailProgressBar.setVisibility(View.VISIBLE);
            imageLoader.get(model.getResult().get(position).season_image,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response != null) {
                                if (response.getBitmap() != null) {
                                    thumbnailIV.setImageBitmap(response.getBitmap());
                                    thumbnailProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            thumbnailProgressBar.setVisibility(View.INVISIBLE);
                        }
                    });
            // click on episode
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (activity instanceof MainActivity) {
                        episodeModel = tvShowEpisodeContentModel.getResult().get(position);
                        ((MainActivity) activity).charge_code = episodeModel.code;
                        ((MainActivity) activity).asset_id = episodeModel._id;
                        ((MainActivity) activity).isResume = false;
                        ((MainActivity) activity).currentTab = "4";
                        ((MainActivity) activity).packs = episodeModel.getPacks();
                        ((MainActivity) activity).iv_clicked_image = (ImageView) view.findViewById(R.id.thumbnail);
                        if (episodeModel.ctype != null && episodeModel.ctype.equalsIgnoreCase("youtube")) {

                            recentlyWatchedAssetData(episodeModel);
                        } else {
                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    /* this is the method to load the all episodes of the selected season via network */
    private void getAllEpisodes() {
        params.put("type", "episode");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("season_id", model.getResult().get(position)._id);
        params.put("show_id", model.show_id);
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);

    }

    @Override
    public void onResponse(String response, int requestId) {
        if (requestId == 1 && isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                tvShowEpisodeContentModel = objectMapper.readValue(response, TvShowEpisodeContentModel.class);

                mAdapter = new TvShowEpisodeOptionsItemsAdapter(activity, tvShowEpisodeContentModel, model);
                mlistView.setAdapter(mAdapter);
                ScrollHelper.getListViewSize(mlistView);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int resultCode) {
        if (isAdded() && !activity.isFinishing()) {
            bar.setVisibility(View.GONE);
        }
    }

    private void recentlyWatchedAssetData(TvShowEpisodeModel episodeModel) {
        AssetModel model = new AssetModel();
        model._id = episodeModel._id;
        model.channel_name = "";
        model.type = "";
        model.code = episodeModel.code;
        model.charge_code = "";
        model.name = episodeModel.name;
        model.title = episodeModel.name;
        model.image = episodeModel.image;
        model.image_public_id = episodeModel.image_public_id;
        model.synopsis = episodeModel.synopsis;
        model.hours = episodeModel.hours;
        model.min = episodeModel.min;
        model.sec = episodeModel.sec;
        model.banner_url = "";
        model.ad_status = "";
        model.content_id = episodeModel.content_id;
        model.url = "";
        model.advertisement_url = "";
        model.languages = "";
        model.bnr_status = "";
        model.catchup = "";
        model.download_rights = episodeModel.download_rights;
        model.contentType = episodeModel.content_type;
        model.content_availability = episodeModel.content_availability;
        model.ctype = episodeModel.ctype;
        model.videoid = episodeModel.videoid;
        model.duration = episodeModel.duration;
        ((MainActivity) activity).checkDataBaseForLimit(model);

    }
}
