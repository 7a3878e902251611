package com.lorrilix.nexgtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
