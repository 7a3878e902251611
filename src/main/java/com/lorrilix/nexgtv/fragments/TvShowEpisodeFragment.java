/*
 * Shows a TV show's header details above a grid of its episodes, which are fetched from the
 * backend five at a time. onCreateView fills the header from the TvShowModel given to the
 * constructor and binds the adapter to tvShowEpisodeContentModel, then requests page 1. onResponse
 * parses each reply and works out the page count once, then either replaces or appends to that
 * shared list. Scrolling to the bottom while idle requests the next page, and swipe-to-refresh
 * returns to page 1. Tapping an episode copies its identifiers into MainActivity, which plays it,
 * or a youtube episode is passed on as an AssetModel.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.lorrilix.nexgtv.utils.GridViewWithHeaderAndFooter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TvShowEpisodeFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * One Jackson mapper is reused to parse every response in onResponse.
     */
    private ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Both getAllEpisodes overloads share this map, and each call writes all six keys, so no
     * page_no is left over from an earlier call.
     */
    HashMap<String, String> params = new HashMap<>();
    public String type = "";
    private TvShowEpisodeOptionsItemsAdapter mAdapter;
    private Activity activity;
    private GridViewWithHeaderAndFooter mlistView;

    private TextView emptyText;
    private View headerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TvShowModel model;

    private ImageView thumbnailIV;
    private TextView showTitle, episodeCount, tv_type, tv_episode;
    TvShowEpisodeModel episodeModel;

    public NetworkImageView channelThumbnail;
    ProgressBar bar;

    private int clickedItemPosition = 0;
    private ProgressBar thumbnailProgressBar;
    ImageLoader imageLoader;

    private String search_name;

    private AssetResponseModel assetResponseModel;

    // paging state; currentPage is advanced when the next page is requested
    private int limit = 5, currentPage = 1, totalPageCount=1;
    /**
     * When true, the next successful response is appended to the list instead of replacing it. The
     * scroll listener sets it, and onRefresh clears it.
     */
    private Boolean isPagination = false;



    /**
     * The adapter holds this same instance, so changing its result list in place and calling
     * notifyDataSetChanged redraws the grid.
     */
    public TvShowEpisodeContentModel tvShowEpisodeContentModel;

    /**
     * The model provides the header text and the show_id used in every request.
     */
    public TvShowEpisodeFragment(TvShowModel model)
    {
        this.model = model;
    }

    /**
     * Leaves model null, so onCreateView throws inside its try block and the view stays partly set
     * up; onRefresh checks for this case.
     */
    public TvShowEpisodeFragment()
    {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv_show_list_test, parent, false);
        activity = getActivity();
        try {
            // The header is inflated without a parent and later attached to the grid through
            // addHeaderView.
            headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_tv_show_list, null);

            // The "type" argument is lowercased here and capitalised again for the "All ..."
            // label. A missing argument throws and is caught by the outer catch.
            type = getArguments().getString("type").toLowerCase();

            mlistView = rootView.findViewById(R.id.listView);
            tvShowEpisodeContentModel = new TvShowEpisodeContentModel();
            mlistView.addHeaderView(headerView);
            mAdapter = new TvShowEpisodeOptionsItemsAdapter(activity, tvShowEpisodeContentModel,model);
            mlistView.setAdapter(mAdapter);
            emptyText = rootView.findViewById(R.id.emptyText);

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);


            bar = (ProgressBar) rootView.findViewById(R.id.bar);
            // Tints the indeterminate spinner with a MULTIPLY colour filter.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#DDDCE2"), PorterDuff.Mode.MULTIPLY);

            imageLoader = NexgTvApplication.getInstance().getImageLoader();
            thumbnailIV = headerView.findViewById(R.id.thumbnail);
            showTitle = headerView.findViewById(R.id.tv_show_title);
            episodeCount = headerView.findViewById(R.id.tv_season);
            tv_type = headerView.findViewById(R.id.tv_type);
            tv_episode = headerView.findViewById(R.id.tv_episode);
            channelThumbnail = headerView.findViewById(R.id.iv_channel_logo);
            bar.setVisibility(View.VISIBLE);
            // The request is asynchronous: the header is filled in below while the reply is
            // pending, and the reply arrives through onResponse with method id 1.
            getAllEpisodes();
            // Builds the channel logo URL at 40 by 50 dp, converted to pixels for the device.
            String logo_image = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(activity,40),AppUtils.dpToPx(activity,50),model.channel_public_image_id);
            channelThumbnail.setImageUrl(logo_image, NexgTvApplication.getInstance().getImageLoader());
            showTitle.setText(model.tvshow_name);
            // A season count of "0" shows only episodes, for example "12 Ep". Otherwise it shows
            // both, for example "2  Seasons,12 Ep".
            if (model.total_season.equalsIgnoreCase("0"))
            {
                episodeCount.setText(model.total_episode+" Ep");
            }
            else
            {
                episodeCount.setText(model.total_season+ "  Seasons,"+model.total_episode+ " Ep");
            }
            String str = "";
            if (model.tvshow_keywords_name != null) {
                // At most four keywords are shown, joined by " , "; for example ["Drama","Comedy"]
                // gives "Drama , Comedy".
                int length = 4;
                if (model.tvshow_keywords_name.size() < 4) {
                    length = model.tvshow_keywords_name.size();
                }
                for (int i = 0; i < length; i++) {
                    if (i == model.tvshow_keywords_name.size() - 1)
                        str += model.tvshow_keywords_name.get(i);
                    else
                        str += model.tvshow_keywords_name.get(i) + " , ";
                }
                tv_type.setText(str);
                // If there is no keyword text, or no keyword list at all, the divider next to it
                // is hidden.
                if(str.trim().length() == 0){
                    headerView.findViewById(R.id.divider).setVisibility(View.GONE);
                }
            } else {
                headerView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            // With type "episodes" the label reads "All Episodes".
            tv_episode.setText("All "+type.substring(0,1).toUpperCase()+type.substring(1,type.length()));
            try {
                if (model.tvshow_image != null) {
                    // Picasso scales the show image to fit the view and shows a placeholder while
                    // it loads; a load error is only printed.
                    Picasso.get().load(model.tvshow_image).fit().placeholder(R.drawable.assets_placeholder).into(thumbnailIV, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are handled only when the host is MainActivity, because the fields set
                    // below belong to that class.
                    if (activity instanceof MainActivity) {
                        // Clears the adapter's assetPosition to -1 and redraws before the tapped
                        // episode is handled.
                        mAdapter.assetPosition=-1;
                        mAdapter.notifyDataSetChanged();
                        episodeModel = tvShowEpisodeContentModel.getResult().get(position);

                        ((MainActivity) activity).charge_code = episodeModel.code;
                        ((MainActivity) activity).asset_id = episodeModel._id;
                        ((MainActivity) activity).isResume = false;
                        ((MainActivity) activity).currentTab = "4";
                        ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                        ((MainActivity) activity).packs = episodeModel.getPacks();
                        // Youtube episodes are turned into an AssetModel and passed on. All other
                        // episodes ask MainActivity to resolve a video URL, using the charge_code
                        // and asset_id set just above, so those fields must be assigned first.
                        if (episodeModel.ctype!=null && episodeModel.ctype.equalsIgnoreCase("youtube")){
                            recentlyWatchedAssetData(episodeModel);
                        }else {
                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        }

                    }
                }
            });

            mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Every scroll state change resets assetPosition and redraws the grid.
                    mAdapter.assetPosition=-1;
                    mAdapter.notifyDataSetChanged();

                    int count = mlistView.getCount();

                    if (scrollState == SCROLL_STATE_IDLE) {
                        // The next page is loaded only when scrolling stops with the last item
                        // visible and pages remain. For example, with totalPageCount 3 and
                        // currentPage 1, currentPage becomes 2 and page 2 is requested.
                        if ((mlistView.getLastVisiblePosition()) >= count - 1 &&
                                currentPage < totalPageCount &&
                                currentPage < totalPageCount) {
                            // reached the end of the list: load the next page
                            currentPage++;
                            isPagination = true;
                            getAllEpisodes(currentPage);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Requests the first page. Callback id 1 is the one onResponse parses, and the fragment itself
     * receives both success and error callbacks.
     */
    private void getAllEpisodes(){
        params.put("type", "episode");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("show_id", model._id);
        params.put("limit", "5");
        params.put("page_no", "1");

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "examplemedia");
        // The authorization header carries the OTP session id saved in shared preferences.
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);
    }

    /**
     * Same request as the first-page overload, but it sends the given page number instead of "1".
     */
    private void getAllEpisodes(int page_no){
        params.put("type", "episode");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("show_id", model._id);
        params.put("limit", "5");
        params.put("page_no", ""+page_no);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "examplemedia");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this, "LiveTv", 1);
    }


    @Override
    public void onResponse(String msg, int method) {
        // Responses that arrive after the fragment is detached, or while the activity is
        // finishing, are ignored.
        if (isAdded() && !activity.isFinishing()){
            if (method == 1) {
                try {

                    // The JSON body is parsed into a temporary model, so the shared list changes
                    // only after parsing succeeds.
                    TvShowEpisodeContentModel tempModel = objectMapper.readValue(msg, TvShowEpisodeContentModel.class);

                    emptyText.setVisibility(View.GONE);
                    if (tempModel.getError_code() == 200) {

                        // The page count is worked out only while the shared list is empty, which
                        // is on the first load. For example, count 12 with limit 5 gives 12/5 = 2
                        // plus 1 for the remainder, so 3 pages; count 5 gives 1 page.
                        if (tvShowEpisodeContentModel.getResult().size() == 0){
                            if(tempModel.count <= limit){
                                totalPageCount =1;
                            }else{
                                totalPageCount = tempModel.count / limit;
                                if( (tempModel.count % limit) >0 ) {
                                    totalPageCount += 1; // extra page for the remaining items
                                }
                            }
                        }

                        // A response that is not part of paging, such as the first load or a
                        // refresh, replaces the current episodes. A paged response is appended
                        // after them.
                        if (tvShowEpisodeContentModel != null && !isPagination) {
                            if (tvShowEpisodeContentModel.getResult().size() > 0)
                                tvShowEpisodeContentModel.getResult().clear();
                        }
                        tvShowEpisodeContentModel.addDataToList(tempModel.getResult());
                        mAdapter.notifyDataSetChanged();

                        // The empty message appears only when the list is still empty after
                        // merging.
                        if (tvShowEpisodeContentModel.getResult().size()==0){
                            emptyText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A non-200 error_code leaves any existing episodes on screen and shows
                        // the empty message only if the list is empty.
                        if (tvShowEpisodeContentModel.getResult().size()==0){
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A parse failure always shows the empty message, even when episodes are
                    // already listed.
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            // Stops the refresh spinner and hides the progress bar for every response handled
            // while the fragment is attached.
            swipeRefreshLayout.setRefreshing(false);
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String msg, int method) {
        if (isAdded() && !activity.isFinishing()){
            // On a failed request the episodes already shown stay visible, and the empty message
            // appears only for an empty list.
            if (tvShowEpisodeContentModel.getResult().size()==0){
                emptyText.setVisibility(View.VISIBLE);
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));

        // A refresh goes back to page 1 in replace mode, so the reply overwrites the list instead
        // of appending to it.
        currentPage = 1;
        isPagination = false;
        // Without a model there is no show_id to request, so the spinner is stopped straight away.
        if (model == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        getAllEpisodes();
    }

    /**
     * Copies the episode's identity, image, timing and availability fields into a new AssetModel,
     * sets the fields the episode lacks to empty strings, and hands the result to
     * MainActivity.checkDataBaseForLimit. The cast assumes the host is MainActivity, which the
     * click handler has already checked.
     */
    private void recentlyWatchedAssetData(TvShowEpisodeModel assetModel) {
        AssetModel recentlyWatchedAsset = new AssetModel();
        recentlyWatchedAsset._id = assetModel._id;
        recentlyWatchedAsset.channel_name = "";
        recentlyWatchedAsset.type = "";
        recentlyWatchedAsset.code = assetModel.code;
        recentlyWatchedAsset.charge_code = "";
        recentlyWatchedAsset.name = assetModel.name;
        recentlyWatchedAsset.title = assetModel.name;
        recentlyWatchedAsset.image = assetModel.image;
        recentlyWatchedAsset.image_public_id = assetModel.image_public_id;
        recentlyWatchedAsset.synopsis = assetModel.synopsis;
        recentlyWatchedAsset.hours = assetModel.hours;
        recentlyWatchedAsset.min = assetModel.min;
        recentlyWatchedAsset.sec = assetModel.sec;
        recentlyWatchedAsset.banner_url = "";
        recentlyWatchedAsset.ad_status = "";
        recentlyWatchedAsset.content_id = assetModel.content_id;
        recentlyWatchedAsset.url = "";
        recentlyWatchedAsset.advertisement_url = "";
        recentlyWatchedAsset.languages = "";
        recentlyWatchedAsset.bnr_status = "";
        recentlyWatchedAsset.catchup = "";
        recentlyWatchedAsset.download_rights = assetModel.download_rights;
        recentlyWatchedAsset.contentType = assetModel.content_type;
        recentlyWatchedAsset.content_availability = assetModel.content_availability;
        recentlyWatchedAsset.ctype = assetModel.ctype;
        recentlyWatchedAsset.videoid = assetModel.videoid;
        recentlyWatchedAsset.duration = assetModel.duration;

        ((MainActivity) activity).checkDataBaseForLimit(recentlyWatchedAsset);
    }

}
