package com.lorrilix.nexgtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.QuickyContentFragment;
import com.lorrilix.nexgtv.fragments.QuickyFragment;
import com.lorrilix.nexgtv.fragments.TvShowSeasonContentFragment;
import com.lorrilix.nexgtv.no_internet.NoInternetFragment;
import com.lorrilix.nexgtv.utils.AppUtils;

import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilix.nexgtv.audio.MediaPlayerService;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's home: the content frame with the bottom tabs (Home, Search, Downloads, More), and the state and actions
 * that the fragments and adapters it hosts reach through it.
 */
public class MainActivity extends AppCompatActivity implements DroidListener {

    // bottom tabs
    static final int TAB_HOME = 0, TAB_SEARCH = 1, TAB_DOWNLOADS = 2, TAB_MORE = 3;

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

    private BottomNavigationView bottomNavigation;
    private Toolbar toolbar;
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (filterType == null) {
            // started again after the process ended: the splash settings are gone, use plain image URLs
            filterType = new FilterType();
            filterType.is_cloudfront_enabled = "0";
            filterType.bucket = "";
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.getMenu().add(Menu.NONE, TAB_SEARCH, Menu.NONE, "Search").setIcon(R.drawable.search_image)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(false);
        toolbar.setOnMenuItemClickListener(item -> {
            bottomNavigation.setSelectedItemId(TAB_SEARCH);
            return true;
        });

        bottomNavigation = findViewById(R.id.bottom_navigation);
        Menu tabs = bottomNavigation.getMenu();
        tabs.add(Menu.NONE, TAB_HOME, TAB_HOME, R.string.tab_home).setIcon(R.drawable.ic_play_free);
        tabs.add(Menu.NONE, TAB_SEARCH, TAB_SEARCH, "Search").setIcon(R.drawable.search_image);
        tabs.add(Menu.NONE, TAB_DOWNLOADS, TAB_DOWNLOADS, "Downloads").setIcon(R.drawable.ic_download);
        tabs.add(Menu.NONE, TAB_MORE, TAB_MORE, "More").setIcon(R.drawable.about);
        bottomNavigation.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case TAB_SEARCH:
                    loadSearchFragment();
                    break;
                case TAB_DOWNLOADS:
                    showDownloads();
                    break;
                case TAB_MORE:
                    loadMoreFragment();
                    break;
                default:
                    showHome();
            }
            return true;
        });

        mDroidNet = DroidNet.getInstance();
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        mDroidNet.addInternetConnectivityListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    /** what the app was opened for: a download (notification or "open downloads"), or its home */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("OPEN_DOWNLOAD") || intent.getBooleanExtra("isOffline", false)) {
            loadMyDownloadFragment();
        } else {
            bottomNavigation.setSelectedItemId(TAB_HOME);
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected && !(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NoInternetFragment)) {
            replaceContent(new NoInternetFragment());
        }
    }

    private void replaceContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    // ---------------------------------------------------------------- navigation and tabs (start)

    private void showHome() {
        currentTab = "0";
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(false);
        if (AppUtils.isInternetOn(this)) {
            loadHomeTabFragment();
        } else {
            replaceContent(new NoInternetFragment());
        }
    }

    private void showDownloads() {
        currentTab = "5";
    }

    private void loadSearchFragment() {
    }

    private void loadMoreFragment() {
    }

    public void loadHomeTabFragment() {
    }

    /** the Downloads tab, selected */
    public void loadMyDownloadFragment() {
        bottomNavigation.setSelectedItemId(TAB_DOWNLOADS);
    }

    /** the Downloads tab from the offline screen */
    public void loadMyDownloadFragmentMenuOnNoInternet() {
        loadMyDownloadFragment();
    }

    public void hideBottomTab() {
        bottomNavigation.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    public void showSearchIcon() {
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(true);
    }

    public void assetDetailsPage(String type, String code, String chargeCode) {
    }

    public void getUserSessionID() {
    }

    // ---------------------------------------------------------------- older content pages hosted here

    private void pushContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    public void loadQuickyFragment() {
        pushContent(QuickyFragment.newInstance(this));
    }

    public void loadQuickyContentFragment(String time) {
        pushContent(new QuickyContentFragment(time));
    }

    public void loadTvShowSeasonContentFragment(TvShowSeasonModel model, int position) {
        pushContent(new TvShowSeasonContentFragment(model, position));
    }

    public void showTvShowForSelectedChannel(ChannelModel channelModel) {
    }

    public void showChannelWeeklySchedule(ChannelModel channelModel) {
    }

    public void showCategoriesWiseChannelFragmentSchedule(CategoriesModel categoriesModel, int position) {
    }

    // ---------------------------------------------------------------- playback

    public void getVideoUrlFromChargeCode(int position) {
        getVideoUrlFromServer();
    }

    public void getVideoUrlFromChargeCode(String code) {
        charge_code = code;
        getVideoUrlFromServer();
    }

    public void getVideoUrlFromChargeCodeForPIP(String code) {
        charge_code = code;
        getVideoUrlFromServer();
    }

    /** Asks GETVIDEOURL for the current item (charge_code); the answer opens the player from resumeProgressTime (ms). */
    public void getVideoUrlFromServer() {
        if (AppUtils.isInternetOn(this) && charge_code != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "1");
            params.put("appv", "1.0.4");
            params.put("build", "5");
            params.put("nmode", AppUtils.getNetworkMode(this));
            params.put("charge_code", charge_code);
            params.put("air", "airip");
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, header, playbackListener, "url", 1);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /** The player runs in its own screen (PlayerActivity): nothing plays behind this one. */
    public void checkVideoPlayerIsRunning() {
    }

    /** Removes an asset (a show by its show id) from continue watching. */
    public void deleteRecentlyWatchedAssetWithNewAPI(String id, String type) {
        if (AppUtils.isInternetOn(this) && id != null && id.trim().length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("id", id);
            params.put("type", type);
            params.put("action", "delete");
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, playbackListener, "RecentlyWatchedDelete", 110);
        }
    }

    private final ApiResponseListener playbackListener = new ApiResponseListener() {
        @Override
        public void onResponse(String response, int requestCode) throws IOException {
            if (requestCode != 1) {
                return;
            }
            try {
                int error_code = new JSONObject(response).getInt("error_code");
                if (error_code == 200) {
                    Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                    intent.putExtra("ResponseModel", new ObjectMapper().readValue(response, AssetResponseModel.class));
                    if (resumeProgressTime > 0) {
                        intent.putExtra("resumeProgressTime", resumeProgressTime);
                        resumeProgressTime = 0;
                    }
                    startActivity(intent);
                } else if (error_code == 402) {
                    AppUtils.showToast(MainActivity.this, "You have no active pack to view this content.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error, int requestCode) {
            if (requestCode == 1) {
                Toast.makeText(MainActivity.this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // ---------------------------------------------------------------- audio channels

    /** asks the stream of an audio channel, then plays it in the background (audio/MediaPlayerService) */
    public void getAudioUrlFromChargeCode(String code) {
        if (!AppUtils.isInternetOn(this) || code == null) {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ct", "1");
        params.put("appv", "1.0.4");
        params.put("build", "5");
        params.put("nmode", AppUtils.getNetworkMode(this));
        params.put("charge_code", code);
        params.put("air", "airip");
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, headers, new ApiResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) throws IOException {
                AssetResponseModel model = new ObjectMapper().readValue(response, AssetResponseModel.class);
                if (model.error_code == 200 && model.assetData != null) {
                    Intent intent = new Intent(MainActivity.this, MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_PLAY);
                    intent.putExtra(MediaPlayerService.CONTENT_URL, model.assetData.url);
                    intent.putExtra(MediaPlayerService.CONTENT_TITLE, model.assetData.name);
                    intent.putExtra(MediaPlayerService.CONTENT_DESCRIPTION, model.assetData.synopsis);
                    intent.putExtra(MediaPlayerService.CONTENT_IMAGE, model.assetData.image);
                    startService(intent);
                } else {
                    AppUtils.showToast(MainActivity.this, model.error_message);
                }
            }

            @Override
            public void onError(String error, int requestCode) {
                AppUtils.showToast(MainActivity.this, getString(R.string.audio_error_could_not_play));
            }
        }, "audio", 1);
    }

    /** stops the background audio (before another player starts) */
    public void stopAudio() {
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.setAction(MediaPlayerService.ACTION_STOP);
        startService(intent);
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
