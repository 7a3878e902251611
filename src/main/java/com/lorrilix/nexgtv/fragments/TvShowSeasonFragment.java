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
import com.lorrilix.nexgtv.adapters.TvShowSeasonOptionsItemsAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.TvShowModel;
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

//Fragment for show list of a TV show/series
public class TvShowSeasonFragment extends Fragment implements ApiResponseListener {

    /* this is the progressbar for the thumbnail */
    private ProgressBar thumbnailProgressBar;

    /* this is the listview where all the seasons are displayed */
    private ListView mlistView;

    /* this is the progressbar to show when seasons are getting from server */
    ProgressBar bar;

    /* this is the map of parameters that needs to send in network requests */
    HashMap<String, String> params = new HashMap<>();

    /* this is object mapper for the json deserialisation */
    private ObjectMapper objectMapper;

    /* this is the image loader needs to use in network image view */
    ImageLoader imageLoader;

    /* this is the adapter to set in the listview */
    private TvShowSeasonOptionsItemsAdapter mAdapter;

    /* this is the image view needs to be used to show the Channel Logo */
    public NetworkImageView channelThumbnail;

    /* this is te current activity that needs to be used */
    private Activity activity;

    /* this is the model class of seasons loaded from server */
    public TvShowSeasonModel tvShowSeasonModel;

    /* shows the thumbnail of the show */
    private ImageView thumbnailIV;

    /* used to display empty page text */
    TextView emptyText;

    /* this is the model showed in Tv Show list fragment */
    private TvShowModel model;

    /* shows the name of the show */
    private TextView showTitle;

    /* Shows the total seasons and episode */
    private TextView episodeCount;

    /* gets Show Type */
    private TextView tv_type;

    /* get text of the Tab Content*/
    private TextView tv_episode;

    /* hold the value of type */
    public String type = "";



    /* this is the empty constructor the framework uses to recreate the fragment */
    public TvShowSeasonFragment() {
    }

    /* this is the parameterized constructor for the TvShowSeasonFragment */
    public TvShowSeasonFragment(TvShowModel model) {
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_show_list_season, container, false);
        this.activity = getActivity();
        try {
            // getArguments() must hold a "type" string. Without it, this throws, the catch below
            // swallows it, and none of the later setup runs.
            type = getArguments().getString("type").toLowerCase();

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
            // The request needs model and activity already set. Its result arrives later in
            // onResponse, which may come after the views below are filled.
            getAllEpisodes();
            channelThumbnail.setImageUrl(model.channel_logo, NexgTvApplication.getInstance().getImageLoader());
            showTitle.setText(model.tvshow_name);
            // A show with 3 seasons and 24 episodes reads "3  Seasons,24 Ep".
            episodeCount.setText(model.total_season + "  Seasons," + model.total_episode + " Ep");
            // This local hides the type field until the end of the block.
            String type = "";
            // load tvshow genre
            if (model.tvshow_keywords_name != null) {
                for (int i = 0; i < model.tvshow_keywords_name.size(); i++) {
                    if (i == model.tvshow_keywords_name.size() - 1) {
                        type = type + model.tvshow_keywords_name.get(i);

                    } else {
                        // Keywords ["Drama", "Comedy"] give "Drama , Comedy"; the last one gets no
                        // separator.
                        type = type + model.tvshow_keywords_name.get(i) + " , ";
                    }

                }
                tv_type.setText(type);
            }
            // this.type is the lowercased field, not the local above. "episodes" gives "All
            // Episodes"; an empty type throws here and skips the thumbnail load and the click
            // listener.
            tv_episode.setText("All " + this.type.substring(0, 1).toUpperCase() + this.type.substring(1, this.type.length()));

            // load thumbnail image
            thumbnailProgressBar.setVisibility(View.VISIBLE);
            imageLoader.get(model.tvshow_image,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley can answer first with a null bitmap while the image still
                            // loads, so the bar is hidden only once a bitmap is present.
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
            // open the season content on season click
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((MainActivity) activity).loadTvShowSeasonContentFragment(tvShowSeasonModel, position);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    
    //api  call for season of a tv show
    private void getAllEpisodes() {
        // params is a field, so a repeat call overwrites these same keys rather than adding new
        // ones.
        params.put("type", "episode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // model is set only by the parameterized constructor. With the empty one, this line throws
        // inside onCreateView's catch.
        params.put("show_id", model._id);
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SEASON.path, params, headerParams, this, "LiveTv", 2);
    }


    //deserialize response from season api
    @Override
    public void onResponse(String response, int requestId) {
        // Drops responses that arrive after the fragment is detached or its activity is finishing,
        // so no views are touched then.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                tvShowSeasonModel = objectMapper.readValue(response, TvShowSeasonModel.class);
                // These four fields always come from the list model and replace any parsed values.
                tvShowSeasonModel.name = model.tvshow_name;
                tvShowSeasonModel.show_id = model._id;
                tvShowSeasonModel.channel_logo = model.channel_logo;
                tvShowSeasonModel.tvshow_keywords_name = model.tvshow_keywords_name;

                mAdapter = new TvShowSeasonOptionsItemsAdapter(activity, tvShowSeasonModel);
                mlistView.setAdapter(mAdapter);
                // Runs after setAdapter so it works on the new rows.
                ScrollHelper.getListViewSize(mlistView);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Outside the try, so the loading bar hides even when parsing fails.
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, int resultCode) {
        if (isAdded() && !activity.isFinishing()) {
            // Same guard as onResponse. On error the list stays empty and only the bar is hidden.
            bar.setVisibility(View.GONE);
        }
    }
}
