package com.lorrilix.nexgtv.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;

import java.util.List;

/**
 * The app's home: the content frame with the bottom tabs (Home, Search, Downloads, More), and the state and actions
 * that the fragments and adapters it hosts reach through it.
 */
public class MainActivity extends AppCompatActivity {

    // image CDN settings every list reads (loaded at start)
    public static FilterType filterType;

    // the item being played / downloaded / saved, set by the lists before they call the actions below
    public String asset_id;
    public String charge_code;
    public String packs;
    public boolean isResume;
    public boolean isEpisode;
    public boolean resumeTimeflag;
    public ImageView iv_clicked_image;
    public long resumeProgressTime;
    public String playingTypeForSavingPlaylistAsset;
    public int bitratePosition;
    public int offlineVideoCount;

    // tab and toolbar state
    public String currentTab;
    public int actionBarColor;

    /** row holder of the recent-search list (fragments/SearchFragment) */
    public static class ViewHolder {
        public ImageView iv_close;
        public TextView tv_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // ---------------------------------------------------------------- navigation and tabs (start)

    public void loadHomeTabFragment() {
    }

    public void loadMyDownloadFragment() {
    }

    public void loadMyDownloadFragmentMenuOnNoInternet() {
    }

    public void hideBottomTab() {
    }

    public void showBottomTab() {
    }

    public void showSearchIcon() {
    }

    public void assetDetailsPage(String type, String code, String chargeCode) {
    }

    public void getUserSessionID() {
    }

    // ---------------------------------------------------------------- older content pages hosted here

    public void loadQuickyFragment() {
    }

    public void loadQuickyContentFragment(String time) {
    }

    public void loadTvShowSeasonContentFragment(TvShowSeasonModel model, int position) {
    }

    public void showTvShowForSelectedChannel(ChannelModel channelModel) {
    }

    public void showChannelWeeklySchedule(ChannelModel channelModel) {
    }

    public void showCategoriesWiseChannelFragmentSchedule(CategoriesModel categoriesModel, int position) {
    }

    // ---------------------------------------------------------------- playback

    public void getVideoUrlFromChargeCode(int position) {
    }

    public void getVideoUrlFromChargeCode(String code) {
    }

    public void getVideoUrlFromChargeCodeForPIP(String code) {
    }

    public void getVideoUrlFromServer() {
    }

    public void checkVideoPlayerIsRunning() {
    }

    public void deleteRecentlyWatchedAssetWithNewAPI(String id, String type) {
    }

    // ---------------------------------------------------------------- audio channels

    public void getAudioUrlFromChargeCode(String code) {
    }

    public void stopAudio() {
    }

    // ---------------------------------------------------------------- watchlist and playlists

    public void getPlayList(String assetType, String playingType) {
    }

    public void getPlayListFromPlayer() {
    }

    public void saveVideoToPlayList(String playlistId) {
    }

    // ---------------------------------------------------------------- downloads

    public void checkDataBaseForLimit(AssetModel assetModel) {
    }

    public void checkDataBaseForLimit(TvShowSeasonModel tvShowSeasonModel) {
    }

    public boolean checkExistence(String code) {
        return false;
    }

    public void saveOffline(OfflineModel offlineModel) {
    }

    public void downloadOfflineVideoForPendingTask(OfflineModel offlineModel) {
    }

    public void downloadPause(Context context, String id) {
    }

    public void downloadPauseEpisode(Context context, String id, AppInfo appInfo) {
    }

    public void deleteOfflineVideo(String code) {
    }

    public void deleteOfflineEpisode(OfflineModel offlineModel) {
    }

    public void deleteOfflineVideoDialog(List<String> codes, boolean isAllSelected) {
    }

    public void dialogForDeleteOption(String code) {
    }
}
