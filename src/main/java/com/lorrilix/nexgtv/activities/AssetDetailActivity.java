/*
 * Adds an Episodes tab to the movie detail page for TV shows and episodes. When the parent's
 * request with code 1 answers, the same JSON is parsed twice, as MoviesAssetDetailModel with
 * Jackson and as SeasonData with Gson; if it has seasons, a SeasonEpisodeFragment is built, its
 * tab revealed and shown. The kept ResultSeason then feeds three overrides: saveOffline stamps
 * show, season and episode onto a download, downloadOfflineVideo1 saves the show row first, and
 * openPlayerActivity rebuilds the next/previous list from every episode. Scrolling is reported to
 * a registered ScrollListener as a percentage.
 */
package com.lorrilix.nexgtv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.downloads.DownloadHelper;
import com.lorrilix.nexgtv.fragments.SeasonEpisodeFragment;
import com.lorrilix.nexgtv.interfaces.ScrollListener;
import com.lorrilix.nexgtv.models.DownloadUrls;
import com.lorrilix.nexgtv.models.MoviesAssetDetailModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowSeasonItemModel;
import com.lorrilix.nexgtv.models.SeasonEpisode.ResultSeason;
import com.lorrilix.nexgtv.models.SeasonEpisode.Season;
import com.lorrilix.nexgtv.models.SeasonEpisode.SeasonData;

import java.io.IOException;

/**
 * The page of a TV show or an episode: the movie page with an Episodes tab, which lists the show's seasons and a
 * season's episodes (SeasonEpisodeFragment) and asks for more episodes as the page is scrolled down.
 */
public class AssetDetailActivity extends MoviesAssetDetailActivity {

    /**
     * Set through setScrollListener; while null, scroll changes are not reported.
     */
    private ScrollListener scrollListener;
    /**
     * Null until a response with seasons arrives; showEpisodes does nothing while it is null.
     */
    private SeasonEpisodeFragment mEpisodesfragment;
    /**
     * Set from every parsed code-1 response, including one without seasons; null before that.
     */
    private ResultSeason detail;
    /**
     * The download last stamped in saveOffline; set only when detail carries a ref code.
     */
    private OfflineModel episodeDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click reaches the onClick override below, which opens the Episodes tab.
        findViewById(R.id.ll_episodes).setOnClickListener(this);
        NestedScrollView scrollView = findViewById(R.id.detail_page_info);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Range is the scrollable distance, content height minus viewport height: content of
            // 3000 px in a 1000 px view gives 2000, so scrollY 500 reports 500 * 100 / 2000 = 25.
            // When the content fits (range 0 or less) nothing is reported, which also avoids
            // dividing by zero.
            int range = v.getChildAt(0).getHeight() - v.getHeight();
            if (scrollListener != null && range > 0) {
                scrollListener.pageScrolled(scrollY * 100 / range);
            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResponse(String response, int refreshToken) throws IOException {
        super.onResponse(response, refreshToken);
        // The parent has already handled the response; only request code 1 is looked at here, and
        // not once the activity is finishing.
        if (refreshToken != 1 || isFinishing()) {
            return;
        }
        try {
            // If either parse throws, the catch below logs it, detail keeps its old value and the
            // Episodes tab stays hidden.
            MoviesAssetDetailModel model = new ObjectMapper().readValue(response, MoviesAssetDetailModel.class);
            SeasonData seasonData = new Gson().fromJson(response, SeasonData.class);
            detail = seasonData.getResult();
            // The tab appears only for error_code 200 with a result and a non-empty season list.
            if (model.error_code == 200 && model.result != null && seasonData.getResult() != null
                    && !seasonData.getResult().getSeason().isEmpty()) {
                mEpisodesfragment = new SeasonEpisodeFragment(seasonData, model.result);
                findViewById(R.id.ll_episodes).setVisibility(View.VISIBLE);
                // Episodes becomes the tab on show as soon as it is available.
                showEpisodes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_episodes) {
            showEpisodes();
            return;
        }
        if (view.getId() == R.id.ll_similar || view.getId() == R.id.ll_more_info || view.getId() == R.id.ll_trailers) {
            // Opening any other tab takes the highlight off the Episodes underline; the parent's
            // handler then runs for every view except ll_episodes.
            findViewById(R.id.v_episodes_uline).setBackgroundColor(getResources().getColor(R.color.color_background_bg));
        }
        super.onClick(view);
    }

    /** An episode's download keeps its show, season and number, so the Downloads tab lists it under its show. */
    @Override
    public void saveOffline(DownloadUrls urls, OfflineModel offlineModel) {
        // Only a download with a ref code gets the show, season and episode fields; any other
        // passes to the parent unchanged and episodeDownload keeps its earlier value.
        if (detail.getRefCode() != null) {
            offlineModel.ref_code = detail.getRefCode();
            offlineModel.season_no = detail.getSeasonNo();
            offlineModel.episode_no = detail.getEpisodeNo();
            offlineModel.total_episode = detail.getTotalEpisode();
            episodeDownload = offlineModel;
        }
        super.saveOffline(urls, offlineModel);
    }

    /** The episode's download starts: its show and season get their row in the Downloads tab first. */
    @Override
    public void downloadOfflineVideo1(String videoUrl) {
        if (episodeDownload != null) {
            // The show row is saved before the parent starts the file download.
            DownloadHelper.saveShow(this, episodeDownload, detail.getTvshowName(), detail.getTvshowImage());
        }
        super.downloadOfflineVideo1(videoUrl);
    }

    /**
     * The player finds the episode it plays, with its show and season, in its next/previous list (it logs the viewing
     * from that entry): for a show or an episode the list is the episodes of its seasons.
     */
    @Override
    public void openPlayerActivity(String mediaUrl, String resumePosition) {
        // The parent's list is replaced only when seasons are known; otherwise whatever it already
        // holds is passed on unchanged.
        if (detail != null && !detail.getSeason().isEmpty()) {
            nextPreviousItemsModelArrayList.clear();
            for (Season season : detail.getSeason()) {
                // A season without an episode list is skipped and adds no entries.
                if (season.getEpisode() == null) {
                    continue;
                }
                for (TvShowSeasonItemModel episode : season.getEpisode()) {
                    NextPreviousItemsModel item = new NextPreviousItemsModel();
                    item.setAsset_mongo_id(episode.content_id);
                    item.setType(episode.type);
                    item.setCode(episode.code);
                    item.setEpisode_no(episode.no);
                    item.setSeason_no(season.getSeasonNumber());
                    item.setSeason_id(season.getSeasonId());
                    item.setShow_id(episode.show_id);
                    // Each entry starts with an empty duration and start/stop at "0"; its seek bar
                    // code is the episode code.
                    item.setDuration("");
                    item.setStop("0");
                    item.setStart("0");
                    item.setSeek_bar_code(episode.code);
                    item.setContent_availability(episode.content_availability);
                    item.setLanguages(episode.languages);
                    item.setGenre_text(episode.genre_text);
                    item.setSynopsis(episode.synopsis);
                    item.setName(episode.name);
                    item.setImage(episode.image);
                    nextPreviousItemsModelArrayList.add(item);
                }
            }
        }
        super.openPlayerActivity(mediaUrl, resumePosition);
    }

    private void showEpisodes() {
        // Returns early when there is no episode fragment yet or it already fills the container,
        // so repeated taps don't commit the same fragment again.
        if (mEpisodesfragment == null
                || getSupportFragmentManager().findFragmentById(R.id.detail_page_container) == mEpisodesfragment) {
            return;
        }
        // Highlights the Episodes underline and greys the underlines and labels of the other three
        // tabs before swapping the fragment in.
        findViewById(R.id.v_episodes_uline).setBackgroundColor(getResources().getColor(R.color.button_color));
        for (int line : new int[]{R.id.v_similar_uline, R.id.v_more_info_uline, R.id.v_trailer}) {
            findViewById(line).setBackgroundColor(getResources().getColor(R.color.color_background_bg));
        }
        for (int tab : new int[]{R.id.tv_similar, R.id.tv_more_info, R.id.tv_trailers}) {
            ((TextView) findViewById(tab)).setTextColor(getResources().getColor(R.color.color_text_disable));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mEpisodesfragment).commit();
    }
}
