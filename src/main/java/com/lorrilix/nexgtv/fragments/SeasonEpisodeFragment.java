/*
 * Lists the episodes of one show's seasons and lets the user switch seasons and page through
 * episodes. The season list and the show model come from the fragment arguments; episodes for a
 * season are fetched page by page and merged into that season's entry in seasonData, which acts as
 * the cache. Each request's tag encodes the season position it was made for, so a late response
 * still lands in the right season but only refreshes the list if that season is still selected.
 * Paging is driven by scroll callbacks from the hosting AssetDetailActivity, with isLoading
 * keeping one page request in flight at a time.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.SeasonEpisodeRecyclerViewAdapter;
import com.lorrilix.nexgtv.adapters.SeasonOptAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.interfaces.ScrollListener;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.SeasonEpisode.EpisodeData;
import com.lorrilix.nexgtv.models.SeasonEpisode.SeasonData;
import com.lorrilix.nexgtv.models.TvShowSeasonItemModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeasonEpisodeFragment extends Fragment implements ApiResponseListener, ScrollListener {

    /**
     * Used both as the log tag and as the request tag passed to ApiCall.
     */
    private String TAG = SeasonEpisodeFragment.class.getSimpleName();
    private RecyclerView recycler_view_season_episode;
    private TextView tv_season_item;
    private LinearLayout season_spinner;
    private SeasonEpisodeRecyclerViewAdapter adapter;
    private View view;
    private Activity mActivity;
    /**
     * Index into seasonData's season list; it picks the season that is shown, paged and requested.
     */
    private int selectedSeasonPosition = 0;
    /**
     * Static, so it is shared by every instance of this fragment and survives the fragment itself;
     * it holds the selected season's number as text.
     */
    public static String seasonNumber = "0";

    private List<TvShowSeasonItemModel> episodeList = new ArrayList<>();
    Dialog seasonDialog;
    private ImageView spinner_arrow;
    AssetDetailPageModel tvShowAssetDetailModel;
    private SeasonData seasonData;
    /**
     * Page requested by the next getEpisodesData call; it is set to the season's stored page plus
     * one before each follow-up fetch.
     */
    private int pageNo = 1;
    /**
     * Set when a scroll-triggered page load starts and cleared in onResponse or onError for
     * episode requests, so repeated scroll events do not send duplicate requests.
     */
    private boolean isLoading = false;
    // Episode request tags carry the season position they were made for
    private static final int EPISODE_TAG_BASE = 1000;


    /**
     * Public fields that hosting code sets; mSelectedSeason and mSelectedItem pick the season and
     * episode that the adapter refresh methods below report as changed.
     */
    public int quedIndex = 0;
    public int mSelectedItem, mSelectedSeason;


    public SeasonEpisodeFragment() {
    }

    /**
     * Both values are also put into the arguments Bundle, so onCreateView can read them back when
     * the system recreates the fragment with the no-argument constructor.
     */
    public SeasonEpisodeFragment(SeasonData seasonData, AssetDetailPageModel model) {
        this.seasonData = seasonData;
        this.tvShowAssetDetailModel = model;
        Bundle bundle = new Bundle();
        bundle.putParcelable("seasonData", seasonData);
        bundle.putSerializable("model", model);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_season_episodes, container, false);
        // Arguments win over the constructor fields, so the same path works for a fresh fragment
        // and a recreated one.
        if (getArguments() != null) {
            seasonData = getArguments().getParcelable("seasonData");
            tvShowAssetDetailModel = (AssetDetailPageModel) getArguments().getSerializable("model");
        }

        mActivity = getActivity();

        ((AssetDetailActivity) getActivity()).setScrollListener(this);
        recycler_view_season_episode = view.findViewById(R.id.recycler_view_season_episode);
        season_spinner = view.findViewById(R.id.sp_options_ll);
        tv_season_item = view.findViewById(R.id.tv_season_item);
        spinner_arrow = view.findViewById(R.id.spinner_arrow);

        // Preselect the season of the recently watched episode
        if (tvShowAssetDetailModel != null) {
            if (tvShowAssetDetailModel.recently_watched != null) {
                if (!tvShowAssetDetailModel.recently_watched.getSeason().getSeason_number().isEmpty()) {
                    for (int i = 0; i < seasonData.getResult().getSeason().size(); i++) {
                        if (seasonData.getResult().getSeason().get(i).getSeasonNumber().equalsIgnoreCase(tvShowAssetDetailModel.recently_watched.getSeason().getSeason_number())) {
                            selectedSeasonPosition = i;
                            break;
                        }
                    }
                }
            }
        }

        if (seasonData != null && seasonData.getResult().getSeason().size() > 0) {
            season_spinner.setVisibility(View.VISIBLE);
            // With exactly one season there is nothing to choose, so the picker is hidden and the
            // selected position is not saved to preferences.
            if (seasonData.getResult().getSeason().size() == 1) {
                season_spinner.setVisibility(View.GONE);
            } else {
                AppSharedPrefrence.putCount(mActivity, "SEASON_SELECTED_VALUE", selectedSeasonPosition);
                season_spinner.setVisibility(View.VISIBLE);
            }

            tv_season_item.setText("Season " + seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonNumber());

            // episodeList is the list object the adapter shows, so later updates clear and refill
            // that same list instead of replacing it.
            recycler_view_season_episode.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new SeasonEpisodeRecyclerViewAdapter(
                    this, getActivity(), episodeList, seasonData);
            recycler_view_season_episode.setAdapter(adapter);

            seasonNumber = seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonNumber();

            // The first load uses pageNo 1, its initial value.
            getEpisodesData(seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonId());
        } else {
            season_spinner.setVisibility(View.GONE);
        }


        season_spinner.setOnClickListener(view -> chooseSeason());

        return view;
    }

    @Override
    public void pageScrolled(int scrollY) {
        // Load the next page of episodes when scrolled far enough and more pages remain
        if (scrollY > 70 && seasonData.getResult().getSeason().get(selectedSeasonPosition).getPage() < seasonData.getResult().getSeason().get(selectedSeasonPosition).getTotalPages() && !isLoading) {
            isLoading = true;
            pageNo = seasonData.getResult().getSeason().get(selectedSeasonPosition).getPage() + 1;
            getEpisodesData(seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonId());
        }
    }

    private void getEpisodesData(String seasonId) {
        if (AppUtils.isInternetOn(requireActivity())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("type", "seasons_order");
            // code and charge_code come from the show model, so tvShowAssetDetailModel must be set
            // before any fetch.
            params.put("code", tvShowAssetDetailModel.code);
            params.put("charge_code", tvShowAssetDetailModel.charge_code);
            params.put("season_id", seasonId);
            params.put("page", String.valueOf(pageNo));

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(requireActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));


            // The tag is built from the selected position at request time, not at response time,
            // which lets onResponse place the data in the season that asked for it.
            ApiCall.getInstance().makeGetRequest(requireActivity(),
                    ApiConstants.API_ADDRESS.ASSET_DETAIL_PAGE.path, params, headers,
                    this, TAG, EPISODE_TAG_BASE + selectedSeasonPosition);

        } else {
            // Without a connection no request is made and isLoading is not reset here.
            AppUtils.showToast(requireActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    private void playVideo() {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).getVideoUrlFromChargeCode(0);
        }
    }

    /**
     * Episodes already cached in seasonData are shown at once; a season with no cached episodes is
     * fetched from the page after its stored page.
     */
    public void setSeasonData() {
        if (seasonData.getResult() != null) {
            if (seasonData.getResult().getSeason().get(selectedSeasonPosition).getEpisode() != null) {
                episodeList.clear();
                episodeList.addAll(seasonData.getResult().getSeason().get(selectedSeasonPosition).getEpisode());
                adapter.notifyDataSetChanged();
            } else {
                pageNo = seasonData.getResult().getSeason().get(selectedSeasonPosition).getPage() + 1;
                getEpisodesData(seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonId());
            }
        }

        // The download status check runs whether or not episodes were cached; any exception from
        // the cast or the call is only logged.
        try {
            ((AssetDetailActivity) getActivity()).checkDownloadStatus(tvShowAssetDetailModel.code);
        } catch (Exception e) {
            Log.e(TAG, "setSeasonData: " + e);
        }
    }

    public void chooseSeason() {
        seasonDialog = new Dialog(getActivity(), R.style.BitrateDialog);
        seasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seasonDialog.setContentView(R.layout.dialog_select_season);
        // The dialog is not cancelable by touch, so closing happens only through the close icon, a
        // season click or the back key handler below.
        seasonDialog.setCancelable(false);
        seasonDialog.getWindow().setDimAmount(0.5f);
        seasonDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        seasonDialog.getWindow().setGravity(Gravity.CENTER);
        seasonDialog.show();

        ListView listView = seasonDialog.findViewById(R.id.list_season);
        ImageView iv_season_dia_close = seasonDialog.findViewById(R.id.iv_season_dia_close);
        SeasonOptAdapter seasonOptAdapter = new SeasonOptAdapter(getActivity(), seasonData.getResult().getSeason());
        listView.setAdapter(seasonOptAdapter);
        listView.setOnItemClickListener((parent, view1, position, id1) -> {
            Log.e(TAG, "chooseSeason: " + position);
            // Picking a season saves its position, updates the static seasonNumber and the label,
            // then shows cached episodes or fetches them through setSeasonData.
            AppSharedPrefrence.putCount(mActivity, "SEASON_SELECTED_VALUE", position);
            selectedSeasonPosition = position;
            seasonNumber = seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonNumber();

            tv_season_item.setText("Season " + seasonData.getResult().getSeason().get(selectedSeasonPosition).getSeasonNumber());
            setSeasonData();
            seasonDialog.cancel();
        });

        iv_season_dia_close.setOnClickListener(v -> seasonDialog.cancel());
        seasonDialog.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                seasonDialog.cancel();
            }
            // Returning true for every key means the dialog consumes all key events, not only
            // back.
            return true;
        });

    }

    /**
     * Sends the changed episode as the payload so the adapter can redraw only that row.
     */
    public void newAdapter() {
        adapter.notifyItemChanged(mSelectedItem, seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().get(mSelectedItem));
    }

    public void updateAdapterWithIndex(int index) {
        // The bounds check skips indexes past the loaded episodes, for example index 5 when only 5
        // episodes are loaded.
        if (index < seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().size()) {
            adapter.notifyItemChanged(index, seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().get(index));
        }
    }

    public void updateAdapterAfterDeleteWithIndex(int index) {
        if (index < seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().size()) {
            adapter.notifyItemChanged(index, seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().get(index));
        }

    }

    public void updateAfterDeleteAllEpisode() {
        // Marks every loaded row of mSelectedSeason as changed, so all of them are redrawn after a
        // bulk delete.
        adapter.notifyItemRangeChanged(0, seasonData.getResult().getSeason().get(mSelectedSeason).getEpisode().size());
    }

    @Override
    public void onResponse(String response, int tag) throws IOException {
        // Only tags of 1000 or more are episode responses; smaller tags are ignored here.
        if (tag >= EPISODE_TAG_BASE) {
            isLoading = false;
            int seasonPosition = tag - EPISODE_TAG_BASE;
            EpisodeData episodeData = new Gson().fromJson(response, EpisodeData.class);
            // Data is merged only when the error code is the string "200" and the first result has
            // at least one episode; otherwise the season's cache is left unchanged.
            if (episodeData.getErrorCode().equalsIgnoreCase("200")) {
                if (episodeData.getResultEpisode().get(0).getEpisode() != null && episodeData.getResultEpisode().get(0).getEpisode().size() > 0) {
                    seasonData.getResult().getSeason().get(seasonPosition).setSeasonEpisode(episodeData.getResultEpisode().get(0).getSeasonEpisode());
                    seasonData.getResult().getSeason().get(seasonPosition).setSeasonActiveEpisode(episodeData.getResultEpisode().get(0).getSeasonActiveEpisode());
                    // Storing the returned page number is what lets pageScrolled and setSeasonData
                    // work out which page comes next.
                    seasonData.getResult().getSeason().get(seasonPosition).setPage(episodeData.getPage());
                    // The first page becomes the season's list and later pages are appended, so
                    // episodes stay in page order.
                    if (seasonData.getResult().getSeason().get(seasonPosition).getEpisode() == null) {
                        seasonData.getResult().getSeason().get(seasonPosition).setEpisode(episodeData.getResultEpisode().get(0).getEpisode());
                    } else {
                        seasonData.getResult().getSeason().get(seasonPosition).getEpisode().addAll(episodeData.getResultEpisode().get(0).getEpisode());
                    }
                    // A response for a season the user has since left is cached but does not
                    // replace the episodes on screen.
                    if (seasonPosition != selectedSeasonPosition) {
                        return;
                    }

                    episodeList.clear();
                    episodeList.addAll(seasonData.getResult().getSeason().get(selectedSeasonPosition).getEpisode());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(String message, int tag) {
        Log.e(TAG, "onError: " + tag + "\n" + message);
        // Clearing the flag lets the next scroll event retry the page.
        isLoading = false;
    }
}
