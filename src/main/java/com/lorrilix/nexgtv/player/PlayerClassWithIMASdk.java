package com.lorrilix.nexgtv.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.adapters.PipAdapter;
import com.lorrilix.nexgtv.adapters.PlayerPlayListAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.fragments.FragmentPlaylistBottomDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.interfaces.PipSelectedListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.NotificationResumeModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PlayListModel;
import com.lorrilix.nexgtv.models.VideoLabel;
import com.lorrilix.nexgtv.registration.SignUpActivity;
import com.lorrilix.nexgtv.services.ResumeNotificationService;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.lorrilix.nexgtv.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives ExoPlayer state and error callbacks, IMA ad events and ad errors, PiP list selections
 * and backend replies on the same object that owns the player, so every callback reads and writes
 * the same shared fields. Audio-focus changes are accepted and ignored.
 */
public class PlayerClassWithIMASdk implements AudioManager.OnAudioFocusChangeListener, PipSelectedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, Player.EventListener, ApiResponseListener {
    public FrameLayout forwardRewindFrameLayout;
    public FrameLayout playerControlsFrameLayout;
    TextView textViewViewerRating;
    /**
     * Current online asset. playVideo replaces it, and so does a successful request-code-5 reply.
     * The logging, sharing, watchlist and skip-label methods read it, so it must be set before
     * those run.
     */
    AssetResponseModel assetResponseModel;
    LocalBroadcastManager localBroadcastManagerNotification;
    private TextView textViewForwardBackward;
    OfflineModel offlineModel;
    Notification resumeNotificationStatus;
    RemoteViews resumeRemoteView;
    NotificationResumeModel notificationResumeModel;
    /**
     * Milliseconds left in the current item, computed as duration minus position. The player
     * callbacks, the progress timer, handlePlayreClose and timeCalculate each recompute it, and
     * videoLog turns it into readable text.
     */
    long remainingTime = 0;
    public FrameLayout jwPlayerHeaderLayout;
    /**
     * HTTP user-agent string, built once in the constructor and reused by every HTTP data source
     * factory made here.
     */
    protected String userAgent;
    /**
     * Data source factory read by buildMediaSource. playOfflineVideo and the single-argument
     * playVideo replace it before playback.
     */
    DataSource.Factory dataSourceFactory;
    /**
     * Content source that the ad callbacks put back on the player after an ad break, skip or ad
     * error. handlePlayreClose clears it.
     */
    MediaSource contentMediaSource;
    SimpleExoPlayer player;
    PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray trackGroups;
    private TrackGroup group;
    LinearLayout liveChannelPlayerProgress;
    LinearLayout vodChannelPlayerProgress;
    Button skipLabelButton;
    /**
     * Seek target for the skip button, in milliseconds. handleSkipLabelButton sets it to the
     * matching label's end second times 1000.
     */
    long skipIntroTimeForPlayer;
    long skipCreditTimeForPlayer;
    FrameLayout playerFrameLayout;
    AdDisplayContainer imaAdDisplayContainer;
    String TAG = "PlayerClassWithIMASdk";
    private String chargeCode;
    private String contentType;
    private AdsLoader adsLoader;
    public FrameLayout mPlayerPipFrameLayout;
    private RecyclerView mPlayerPipRecyclerView;
    public MoviesContentModel pipModel;
    private TextView tv_recommend_title;
    private ImageView mRecommendImg;
    private ImageView mPlayerNext;
    private ImageView mPlayerNextDisable;
    private ImageView mPlayerPrevious;
    private ImageView mPlayerPreviousDisable;
    private ImageView mPlayerRewind;
    private ImageView mPlayerForward;
    private View prevPlayAssetLinearLayout;
    private View nextPlayAssetLinearLayout;
    private ImageView prevPlayAssetImage;
    private ImageView nextPlayAssetImage;
    private ProgressBar circularProgressbar_prev;
    private ProgressBar circularProgressbar_next;
    private TextView prev_time;
    private TextView next_time;
    private Dialog dialog;
    private ListView listPlayList;
    private RelativeLayout rel_playlist, rel_blank_playlist, rel_create_playList, rel_playlist_player;
    private ImageView iv_create_playlist;
    private TextView tv_add_video;
    private EditText et_playlist_name;
    private ToggleButton mPlayerDataSavingIcon;
    private ImageView mPlayerPlayListIcon;
    private ImageView mPlayerPipIcon;
    private ImageView mPlayerMinimizeVideo;
    private ImageView mPlayerFullScreen;
    private ImageView quality_setting;
    private ImageView language_icon;
    private ImageView mPlayerPlayPause;
    private ImageView mPlayerShareIcon;
    private RelativeLayout rel_recommend;
    private ImageView mRecommend_close;
    private TextView mTvTiming;
    /**
     * Cleared together with imaIsAdDisplayed whenever the player is closed.
     */
    boolean isPlayerPlayingAd = false;
    boolean isResume = false;
    long totalDurationTime = 0L;
    private TextView title_prev, title_next, episode_season_next, episode_season_prev;
    private ProgressBar progressBar;
    private boolean isFullscreen;
    /**
     * Playback position in milliseconds. It is seeded by the caller to resume an item, refreshed
     * from the player on state changes and timer ticks, and sent as the "stop" value in logs.
     * Close to the end it is set to the full duration, so the logs record the item as finished.
     */
    long resumeProgressTime = 0L;
    boolean isOffline = false;
    /**
     * Text of the last player error, sent by errorLog. Cleared on close.
     */
    String playerErrorMessage = "";
    private Timer timerTaskForPlayerAds;
    /**
     * Number of downloaded videos available. It is compared with the history size to enable or
     * disable the offline previous and next buttons.
     */
    public int offlineVideoCount = 0;
    /**
     * Retries attempted after source errors. onPlayerError retries while the count is 3 or less,
     * so counts 0 through 3 give four retries and the fifth source error shows a toast instead.
     * Reset on close.
     */
    public int playerRetryCount = 0;
    /**
     * History of charge codes in play order. The last element is the item now playing; the
     * previous buttons drop it and play the new last element.
     */
    public ArrayList<String> previousNextChargeCodeArrayList = new ArrayList<>();
    private String charge_code;
    /**
     * Quality dialog labels built by getTracks. Entry 0 is "Auto" and entry i names track i - 1,
     * so a group of three formats gives four entries.
     */
    private CharSequence[] items = null;
    /**
     * Checked row of the quality dialog. It is updated as soon as a row is tapped, before OK is
     * pressed.
     */
    int selecteQulityIndex = 0;
    private boolean isAssetAddedToWatchList;
    /**
     * Checked against a limit of five before createPlaylist allows a new playlist.
     */
    private int playListCount = 1;
    /**
     * Set when a create-playlist reply arrives and cleared by hideLayoutsOfPlayList.
     */
    private Boolean isPlaylistDialogOpen = false;
    private Dialog createDialog = null;
    private String resumeDataResponse;
    private AdsManager imaAdsManager;
    private ImaSdkFactory imaSdkFactory;
    /**
     * True between the IMA content-pause and content-resume events. While it is true,
     * showNotificationForResume does not start the notification service.
     */
    private boolean imaIsAdDisplayed;
    private Uri loadedAdTagUri;
    private ViewGroup adUiViewGroup;
    private ViewGroup adOverlayViewGroup;
    private Timer twoMinuteTask;
    private Context context;
    private Timer timer;
    private TimerTask timerTask;
    //forward and backward
    private Runnable mRunnableClickCountZero = new Runnable() {
        @Override
        public void run() {
            // Runs two seconds after the last rewind or forward tap. It zeroes both tap counters
            // and hides the "N secs" label, so only taps less than two seconds apart add to the
            // same total.
            clickCountForward = 0;
            clickCountRewind = 0;
            textViewForwardBackward.setVisibility(View.INVISIBLE);
        }
    };
    private Timer singleTask;
    int selecteLanguageIndex = 0;
    /**
     * Code of the next list entry, stored by setNextData and onSeekProcessed. The next card, the
     * ENDED handling and the auto-advance fetch this code.
     */
    private String nextChargeCode = "";
    /**
     * Code of the previous list entry, stored by setPrevData for the previous card.
     */
    private String prevChargeCode = "";
    int viewRatingCounter = 0;
    boolean isDataSavingModeOn = false;
    String offlineLocalUrl = "";
    /**
     * Seconds before the end at which the next-episode card appears and the item is logged as
     * finished. It starts at 30, and a watch-credit label replaces it with the label's length.
     */
    long timeIntervalForNextPrev = 30L;
    private String current_play_charge_code = "";
    private String current_play_Item_Name = "";
    private String is_pack_active = "";
    String messageOld = "";
    public String asset_id = "";
    public String asset_type = "";
    public String playingType = "";
    private boolean isTimerRunning = false;
    /**
     * Set on each countdown tick and cleared by stopNextPreviousTimer.
     */
    private boolean isNextPreviousTimerRunning = false;
    private int clickCountRewind = 0;
    private int clickCountForward = 0;
    /**
     * Time left until the end in tenths of a second, refreshed on every countdown tick; dividing
     * by 10 gives seconds.
     */
    public int remainingTimeForNextProgressBar=0;
    /**
     * Maximum of the next-episode circular bar, in tenths of a second. 0 means it is not yet set
     * for the current card, and hideNextandPrev puts it back to 0.
     */
    int max=0;
    private Timer timerNextProgress;
    private TimerTask timerTaskNextProgress;
    /**
     * Episodes or related items in play order. playingIndex points into it, and playingIndex + 1
     * is the item offered next.
     */
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList=new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs this object. Both Timers post their work
     * here, so player and view calls run on that thread rather than on the timer thread.
     */
    private Handler mTimerHandler=new Handler();
    /**
     * Position of the current asset in nextPreviousItemsModelArrayList, or -1 when its code is not
     * in the list.
     */
    int playingIndex=0;
    /**
     * Static, so the value is shared by every instance. It holds the id of the recently-watched
     * entry to delete; playVideo sets it, and it is cleared after a delete is sent for a movie.
     */
    public static String resumePlayObjectID;
    public static String resumePlayObjectType;
    /**
     * Posts the delayed reset of the seek-tap label and the skip-button visibility changes.
     */
    final Handler handler = new Handler();
    /**
     * Label whose time window last contained the playback position. The skip button's click
     * handler reads it.
     */
    VideoLabel videoLabel=null;

    public PlayerClassWithIMASdk(Context context) {
        // The context is kept for views, dialogs, toasts, the database and API calls, and the HTTP
        // user agent is derived from it.
        this.context = context;
        this.userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
    }

    /**
     * Plays a downloaded file from a local path. It binds the few controls that apply offline and
     * hides the playlist, quality, watchlist and skip controls. It wires the fit/zoom, play/pause
     * and close buttons, then builds a progressive source for the file and starts playback at
     * once.
     */
    public void playOfflineVideo(FrameLayout playerFrameLayout, OfflineModel offlineModel, String offlineUrl, int offlineVideoCount, long resumeProgressTime) {
        Utils.showMessage(TAG + " Player playOfflineVideo");
        Utils.showMessage(TAG + " Player Offline playurl : " + offlineUrl);
        this.playerFrameLayout = playerFrameLayout;
        Uri mp4VideoUri = Uri.parse(offlineUrl);
        offlineLocalUrl = offlineUrl;
        this.resumeProgressTime = resumeProgressTime;
        playerView = playerFrameLayout.findViewById(R.id.exoPlayerView);
        mPlayerMinimizeVideo = playerView.findViewById(R.id.playerMinimizeVideo);
        mPlayerPlayPause = playerView.findViewById(R.id.exo_play_pause);
        rel_create_playList = playerFrameLayout.findViewById(R.id.rel_create_playList);
        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);
        quality_setting = playerView.findViewById(R.id.iv_playback_quality);
        language_icon = playerView.findViewById(R.id.language_icon);
        mPlayerFullScreen = playerView.findViewById(R.id.fullscreen);
        textViewForwardBackward = playerView.findViewById(R.id.textViewForwardBackward);
        textViewForwardBackward.setVisibility(View.GONE);
        rel_create_playList.setVisibility(View.GONE);
        quality_setting.setVisibility(View.GONE);
        mPlayerPlayListIcon.setVisibility(View.GONE);
        skipLabelButton = playerFrameLayout.findViewById(R.id.skipLabelButton);
        skipLabelButton.setVisibility(View.GONE);
        // The pause icon is shown up front because play() runs at the end of this method.
        mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause);

        mPlayerFullScreen.setOnClickListener(view -> {
            Log.d("setOnClickListener", "mPlayerFullScreen");

            // Toggles the resize mode between fit and zoom and swaps the button image to match.
            if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_in));
            } else {
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_out));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }
        });
        mPlayerPlayPause.setOnClickListener(view -> {

            // Acts only while isOffline is true. That flag is set further down in this method,
            // before any tap can arrive.
            if (isOffline) {
                if (player != null && player.isPlaying()) {
                    mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play);
                    pause();
                } else {
                    mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause);
                    play();
                }
            }
        });

        mPlayerMinimizeVideo.setOnClickListener(view -> {
            // Closes the player before finishing the activity, so the position is captured and
            // progress is logged first.
            handlePlayreClose();
            Log.d("setOnClickListener", "mPlayerMinimizeVideo");
            ((PlayerActivity) context).finish();
        });
        dataSourceFactory = new DefaultDataSourceFactory(context, offlineLocalUrl);
        // Offline items count as "vod", which keeps the seek buttons and the VOD progress bar
        // visible.
        contentType = "vod";
        this.offlineModel = offlineModel;
        isOffline = true;
        this.offlineVideoCount = offlineVideoCount;
        Log.d("Player Offline with url", "" + mp4VideoUri);
        // A player left from an earlier call is reused; a new one is built only when none exists.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
        }

        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(offlineUrl));
        player.prepare(mediaSource);
        // Registers this object for state and error callbacks, which drive logging and control
        // visibility.
        player.addListener(this);
        playerView.setPlayer(player);
        // Keeps the controller hidden until the user touches the video.
        playerView.setControllerAutoShow(false);
        player.prepare();
        play();
    }

    /**
     * Starts online playback of an asset together with the list used for next and previous
     * episodes. It records the asset's ids and type, finds the asset in the list to seed the
     * static resume id and type, and pushes its code onto the history. It then hands off to
     * initPlayer and finally sets the watchlist icon from isAssetAddedToWatchList. Any exception
     * is only printed.
     */
    public void playVideo(ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList,FrameLayout playerFrameLayout, AssetResponseModel assetResponseModel, long resumeProgressTime,boolean isAssetAddedToWatchList) {
        try {
            this.isAssetAddedToWatchList=isAssetAddedToWatchList;
            this.nextPreviousItemsModelArrayList=nextPreviousItemsModelArrayList;
            this.playerFrameLayout = playerFrameLayout;
            isOffline = false;
            this.assetResponseModel = assetResponseModel;
            asset_id = this.assetResponseModel.assetData._id;
            current_play_charge_code = this.assetResponseModel.assetData.code;
            current_play_Item_Name = this.assetResponseModel.assetData.name;
            is_pack_active = this.assetResponseModel.assetData.is_pack_active;
            asset_type = this.assetResponseModel.assetData.type;
            playingType = "Video";
            Uri mp4VideoUri = Uri.parse(this.assetResponseModel.result);
            // Finds the asset by code, ignoring case; -1 means the list has no entry for it.
            int playingIndexInArray = getPlayingIndexFormArray(this.assetResponseModel.assetData.code,nextPreviousItemsModelArrayList);
            this.playingIndex =playingIndexInArray ;

            // A matching list entry supplies its asset_mongo_id and type as the recently-watched
            // key; without a match, the asset's own id and type are used.
            if(playingIndexInArray!=-1){
                resumePlayObjectID= nextPreviousItemsModelArrayList.get(playingIndexInArray).getAsset_mongo_id();
                resumePlayObjectType= nextPreviousItemsModelArrayList.get(this.playingIndex).getType();

            }else{
                resumePlayObjectID=this.assetResponseModel.assetData._id;
                resumePlayObjectType=this.assetResponseModel.assetData.type;
            }

            Utils.showMessage(TAG + " Player playVideo : " + mp4VideoUri);

            // A link to this video site cannot be played by this player, so a toast is shown and
            // the activity is finished.
            if (this.assetResponseModel.result.contains("https://www.youtube.com")) {
                Toast.makeText(context, "Can not play youtube video", Toast.LENGTH_SHORT).show();
                ((PlayerActivity) context).finish();
            }
            this.resumeProgressTime = resumeProgressTime;
            contentType = this.assetResponseModel.assetData.type;
            chargeCode = this.assetResponseModel.assetData.code;
            // The code is pushed before initPlayer, so the control visibility computed on the
            // first state change already counts it.
            addChargeCodeIntoNextPreviousArray(chargeCode);
            initPlayer(this.playerFrameLayout);
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);
            try{
                // mPlayerPlayListIcon is bound inside initPlayer, so it stays null if initPlayer
                // returned early.
                if(mPlayerPlayListIcon!=null){
                    if (this.isAssetAddedToWatchList) {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist_remove);
                    } else {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    // next previous assets data

    public void playVideo(AssetResponseModel assetResponseModel) {
        // Switches to another online asset inside the same player screen, as after a next or
        // previous fetch. It stops the current playback, refreshes ids and type, and restarts at
        // position 0. The list, frame layout and is_pack_active value are kept from the earlier
        // three-argument call.
        try {
            stop();
            isOffline = false;
            this.assetResponseModel = assetResponseModel;
            asset_id = this.assetResponseModel.assetData._id;
            current_play_charge_code = this.assetResponseModel.assetData.code;
            current_play_Item_Name = this.assetResponseModel.assetData.name;
            this.asset_type = this.assetResponseModel.assetData.type;
            contentType = this.assetResponseModel.assetData.type;
            this.chargeCode = this.assetResponseModel.assetData.code;
            this.playingType = "Video";
            Uri mp4VideoUri = Uri.parse(this.assetResponseModel.result);
            // Playback started through this overload begins at the start of the item.
            this.resumeProgressTime = 0;

            int playingIndexInArray = getPlayingIndexFormArray(this.assetResponseModel.assetData.code,nextPreviousItemsModelArrayList);
            this.playingIndex =playingIndexInArray ;
            if(playingIndexInArray!=-1){
                resumePlayObjectID= nextPreviousItemsModelArrayList.get(playingIndexInArray).getAsset_mongo_id();
                resumePlayObjectType= nextPreviousItemsModelArrayList.get(this.playingIndex).getType();

            }else{
                resumePlayObjectID=this.assetResponseModel.assetData._id;
                resumePlayObjectType=this.assetResponseModel.assetData.type;
            }

            Utils.showMessage(TAG + " Player playVideo : " + mp4VideoUri);
            if (this.assetResponseModel.result.contains("https://www.youtube.com")) {
                Toast.makeText(context, "Can not play youtube url", Toast.LENGTH_SHORT).show();
                ((PlayerActivity) context).finish();
            }
            contentType = this.assetResponseModel.assetData.type;
            chargeCode = this.assetResponseModel.assetData.code;
            // Prepares a plain HTTP data source for buildMediaSource; initPlayer builds its own
            // HTTP factory for the MediaItem.
            dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
            addChargeCodeIntoNextPreviousArray(chargeCode);
            initPlayer(playerFrameLayout);
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);
        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as words. For example, 3725000 ms gives "1 hr 2 min 5 sec ", trailing
     * space included. Zero or negative input gives "0", while anything under one second gives an
     * empty string because every part is 0. Hours wrap at 24, so 25 hours shows as "1 hr ".
     */
    private String getTimeInDisplayFormat(long timeInMillisecond) {
        String time = "0";
        if (timeInMillisecond > 0) {
            int seconds = (int) (timeInMillisecond / (1000)) % 60;

            int minute = (int) ((timeInMillisecond / (1000 * 60)) % 60);
            int hour = (int) ((timeInMillisecond / (1000 * 60 * 60)) % 24);

            String timeHour = "";
            String timeMinute = "";
            String timeSecond = "";
            if (hour > 0) {
                timeHour = hour + " hr ";
            }
            if (minute > 0) {
                timeMinute = minute + " min ";
            }
            if (seconds > 0) {
                timeSecond = seconds + " sec ";
            }
            time = timeHour + timeMinute + timeSecond;
        }
        Utils.showMessage(TAG + " getTimeInDisplayFormat : " + time);
        return time;
    }

    /**
     * Re-prepares the current media item after a source error and asks it to play as soon as it is
     * ready. The spinner stays up until the next READY state hides it.
     */
    public void retry() {
        if (player != null) {
            progressBar.setVisibility(View.VISIBLE);
            player.prepare();
            player.setPlayWhenReady(true);
            Log.d("Player Video", "Retry count : " + playerRetryCount);
        }
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Nulls the player after releasing it, so the next initPlayer builds a new one.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // player initialization
    public void initPlayer(FrameLayout playerFrameLayout) {
        // Releasing first means the builder below runs with this call's renderers, media source
        // factory and track selector rather than keeping an older player's wiring.
        release();
        Utils.showMessage(TAG + " Player " + "initPlayer");

        // Offline playback has no asset model, so this method does nothing for it.
        if (assetResponseModel == null) {
            return;
        }
        // Restarts the viewer-rating badge count for the new item.
        viewRatingCounter = 0;

        String url = null;
        String cookie = null;
        String policy = "";
        String keyPairId = "";
        String signature = "";
        String ads = "";
        // Signed CloudFront cookies are used only when policy, signature and key-pair id are all
        // non-empty. The request then goes to cloud_url and carries these values in one Cookie
        // header.
        if (assetResponseModel!= null && assetResponseModel.getCloud_front()!= null) {
            policy = assetResponseModel.getCloud_front().getCloudfront_policy();
            signature = assetResponseModel.getCloud_front().getCloudfront_signature();
            keyPairId = assetResponseModel.getCloud_front().getCloudfront_key_pair_id();
            url = assetResponseModel.getCloud_front().getCloud_url();
            if (policy != null && !policy.isEmpty() && signature != null && !signature.isEmpty() && keyPairId != null && !keyPairId.isEmpty()) {
                Utils.showMessage(TAG + " initializePlayer() : url : " + url);
                HashMap<String, String> cookiesMap = new HashMap<>();
                cookiesMap.put("CloudFront-Policy", policy);
                cookiesMap.put("CloudFront-Signature", signature);
                cookiesMap.put("CloudFront-Key-Pair-Id", keyPairId);
                cookie = "CloudFront-Key-Pair-Id=" + cookiesMap.get("CloudFront-Key-Pair-Id") + ";" + "CloudFront-Policy=" + cookiesMap.get("CloudFront-Policy") + ";" + "CloudFront-Signature=" + cookiesMap.get("CloudFront-Signature") + ";" + "CloudFront-Expires=1617625628";
            }
        }

        textViewViewerRating = playerFrameLayout.findViewById(R.id.textViewViewerRating);
        textViewViewerRating.setVisibility(View.GONE);
        playerView = playerFrameLayout.findViewById(R.id.exoPlayerView);
        playerView.setControllerAutoShow(false);

        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);

        progressBar = playerFrameLayout.findViewById(R.id.playerProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        skipLabelButton = playerFrameLayout.findViewById(R.id.skipLabelButton);
        skipLabelButton.setVisibility(View.GONE);

        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);

        // With a cookie, the request keeps cloud_url. Without one, the plain result URL is played;
        // this includes the case where cloud_front exists but one of its three values is missing.
        if (cookie != null && !cookie.isEmpty()) {
            httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);
        } else {
            url = assetResponseModel.result;
        }

        ads = assetResponseModel.assetData.advertisement_url;

        RenderersFactory renderersFactory = buildRenderersFactory(context, false);
        // Ads are inserted by the media source factory: it asks getAdsLoader for the IMA loader
        // and uses playerView as the view that hosts the ad UI.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory)
                .setAdsLoaderProvider(PlayerClassWithIMASdk.this::getAdsLoader)
                .setAdViewProvider(playerView);

        // An ad tag is used only when one is present and is_pack_active equals "0"; any other
        // value leaves the ad tag empty.
        if (ads != null && ads.trim().length() > 0 && is_pack_active.equalsIgnoreCase("0")) {
            Utils.showMessage(TAG + " Player Ad Uri : " + ads);
        } else {
            ads = "";
            Utils.showMessage(TAG + " Player Ad Uri : add will not play");
        }
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).setAdTagUri(ads).build();

        if (player == null) {
            // The release above has already nulled the player, so this builds a new player wired
            // to the track selector and ad-capable media source factory created in this call.
            player = new SimpleExoPlayer.Builder(context, renderersFactory).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();
        }
        player.setMediaItem(mediaItem);
        player.addListener(this);
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        // The seek below is issued after prepare and applies to the media item set above.
        player.prepare();

        // Resumes from a saved position; 0 or less starts from the beginning.
        if (resumeProgressTime > 0) {
            player.seekTo(resumeProgressTime);
        }
        play();
        // Views are bound and listeners set before the timer starts, because timer ticks touch
        // skipLabelButton, textViewViewerRating and the next-episode card views.
        initializePlayerHeaderIcons();
        startTimer();

    }

    /**
     * Chooses the extension renderer mode. useExtensionRenderers returns false, so the result is
     * EXTENSION_RENDERER_MODE_OFF whatever preferExtensionRenderer is.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Builds one ImaAdsLoader on first use and reuses it across items. It re-attaches the loader
     * to the current player on every request, because initPlayer replaces the player.
     * handlePlayreClose drops the loader.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adTagUri) {
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader.Builder(context).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Reacts to player state changes. READY logs resumed or paused, updates the language icon and
     * uses the watched percentage to choose between recording progress, marking the title finished
     * and queuing the next episode. ENDED removes a finished movie or moves a series on to its
     * next episode. IDLE sends view-time analytics. Control visibility is refreshed after each
     * change, and any exception is swallowed.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            if (state == Player.STATE_BUFFERING) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (state == Player.STATE_READY) {
                if (player != null) {

                    // playWhenReady separates a resume (true) from a pause that reached READY
                    // (false) for the analytics events.
                    if (player.getPlayWhenReady()) {
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG + " STATE_RESUMED");
                    } else {
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG + " STATE_PAUSED");
                    }

                    try {
                        isShowLanguageIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Position, remainder and duration are captured at each READY transition.
                    resumeProgressTime = player.getCurrentPosition();
                    remainingTime = player.getDuration() - resumeProgressTime;
                    totalDurationTime = player.getDuration();
                    // Integer percentage of whole seconds watched. For example, 3530 of 3600
                    // seconds gives 353000 / 3600 = 98, which counts as finished. A duration under
                    // one second, or an unknown negative one, skips the percentage and falls
                    // through to the plain progress log.
                    if (((int) totalDurationTime / 1000) > 0 && (int) resumeProgressTime / 1000 * 100 / ((int) totalDurationTime / 1000) >= 98) {
                        // A finished movie is removed from recently watched; a finished series
                        // episode instead logs itself and registers the next episode.
                        if (!resumePlayObjectType.equalsIgnoreCase("tvshow") && !resumePlayObjectType.equalsIgnoreCase("episode")) {
                            // Position and remainder are set to complete values before the delete
                            // task is queued.
                            resumeProgressTime = player.getDuration();
                            remainingTime = 0;
                            totalDurationTime = player.getDuration();
                            new AsyncTaskLog().execute("delete");
                        }else{
                            new AsyncTaskLog().execute("video");
                            new AsyncTaskLog().execute("nextVideo");
                        }
                    } else {
                        new AsyncTaskLog().execute("video");
                    }


                }
                progressBar.setVisibility(View.GONE);
                Utils.showMessage(TAG + " Player : resumeProgressTime : " + resumeProgressTime);
                Utils.showMessage(TAG + " Player : totalPlayTime : " + player.getDuration());
                Utils.showMessage(TAG + " STATE_PLAYING");
            } else if (state == Player.STATE_BUFFERING) {
                Utils.showMessage(TAG + " STATE_PAUSED");
            } else if (state == Player.STATE_ENDED) {
                Utils.showMessage(TAG + " STATE_FAST_FORWARDING");
                // The static id and type must still be set. For a movie, the id is cleared after
                // its delete, so a repeated ENDED does not send it again.
                if(resumePlayObjectID!=null && resumePlayObjectType!=null ){
                    resumeProgressTime = player.getCurrentPosition();
                    if (!resumePlayObjectType.equalsIgnoreCase("tvshow") && !resumePlayObjectType.equalsIgnoreCase("episode")) {
                        deleteRecentlyWatchedAsset(resumePlayObjectID, resumePlayObjectType);
                        ((PlayerActivity) context).finish();
                        resumePlayObjectID=null;

                    }else{
                        // For a series, the current episode is logged, the next is registered and
                        // the overlay is cleared. Then the next item is fetched by nextChargeCode
                        // or, at the end of the list, the screen closes.
                        videoLog();
                        nextVideoLog();
                        hideNextandPrev();
                        hideLabelButton();

                        if ((playingIndex+1) < nextPreviousItemsModelArrayList.size()) {
                            stopTimer();
                            stopNextPreviousTimer();
                            getVideoUrlFromServer(nextChargeCode);
                        }  else{
                            ((PlayerActivity) context).finish();
                        }
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                    }
                }

                // Both timers stop in every ENDED case, so no tick works on a finished item.
                stopTimer();
                stopNextPreviousTimer();



            } else if (state == Player.STATE_IDLE) {
                if (player != null) {
                    try {
                        // View time is sent in whole seconds of the last recorded position.
                        FirebaseAnalyticsLog.getInstance(context).viewTimeEvent("" + resumeProgressTime / 1000, current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG + " STATE_STOPPED");
                        totalDurationTime = player.getDuration();
                        resumeProgressTime = player.getCurrentPosition();
                        remainingTime = totalDurationTime - resumeProgressTime;
                        // A non-series item stopped within the final timeIntervalForNextPrev
                        // seconds (30 by default) counts as watched and is removed from recently
                        // watched.
                        if (remainingTime / 1000 <= timeIntervalForNextPrev && !asset_type.equalsIgnoreCase("episode") && !asset_type.equalsIgnoreCase("tvshow")) {
                            new AsyncTaskLog().execute("delete");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Offline controls compare the history size with the number of downloads; online
            // controls use the size of the episode list.
            if (isOffline) {
                updatePlayerControlsButtonVisibility("vod", previousNextChargeCodeArrayList.size(), offlineVideoCount);
            } else {
                if (contentType != null) {
                    updatePlayerControlsButtonVisibility(contentType, nextPreviousItemsModelArrayList.size(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a seek completes. A remainder of exactly 0 ms means the user dragged to the very
     * end. A series then logs this episode from the live player position, registers the next one
     * and fetches it by playingIndex + 1, or closes at the end of the list. Other types delete the
     * recently-watched entry and close.
     */
    @Override
    public void onSeekProcessed() {
        Utils.showMessage(TAG + " onSeekProcessed");
        remainingTime = player.getDuration() - player.getCurrentPosition();

        if (remainingTime == 0) {
            if (contentType.equalsIgnoreCase("tvshow") || contentType.equalsIgnoreCase("episode")) {
                videoLogForSeekbarDragToEnd();
                nextVideoLog();
                stopTimer();
                stopNextPreviousTimer();
                if ((this.playingIndex + 1) < nextPreviousItemsModelArrayList.size()) {
                    // The next code is read here because setNextData has not run when the user
                    // jumps straight to the end.
                    nextChargeCode=nextPreviousItemsModelArrayList.get(this.playingIndex+1).getCode();
                    getVideoUrlFromServer(nextChargeCode);
                } else {
                    ((PlayerActivity) context).finish();
                }
                Utils.showMessage(TAG + " STATE_FAST_FORWARDING");
            } else{
                deleteRecentlyWatchedAsset(resumePlayObjectID, resumePlayObjectType);
                ((PlayerActivity) context).finish();
                resumePlayObjectID=null;
            }
        }
    }

    /**
     * Queues an error log, then acts by error type. Without network it only shows a toast.
     * Renderer, unexpected and any other errors close the screen. Source errors during an ad or in
     * offline playback also close it, while online content is retried through retry(). The message
     * saved at the end is what errorLog reports.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        new AsyncTaskLog().execute("error");
        if (!AppUtils.isInternetOn((PlayerActivity) context)) {
            Toast.makeText(context, "Please check your internet connections!", Toast.LENGTH_SHORT).show();
        } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Log.d("Exo Log", "onPlayerError : TYPE_RENDERER");
            ((PlayerActivity) context).finish();
            Toast.makeText(context, "Could not render please try again!", Toast.LENGTH_SHORT).show();
        } else if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            // Source errors during an ad or in offline playback are not retried.
            if (player.isPlayingAd() || isOffline) {
                ((PlayerActivity) context).finish();
                Toast.makeText(context, "Could not play ad please try again!", Toast.LENGTH_SHORT).show();
            } else {
                if (playerRetryCount <= 3) {
                    playerRetryCount++;
                    retry();
                    // Returns before the message field is updated, so a retried attempt leaves
                    // playerErrorMessage as it was.
                    return;
                } else {
                    Toast.makeText(context, "Could not play please try again!", Toast.LENGTH_SHORT).show();
                }
            }
            Log.d("Exo Log", "onPlayerError : TYPE_SOURCE");
        } else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            Log.d("Exo Log", "onPlayerError : TYPE_UNEXPECTED");
            ((PlayerActivity) context).finish();
            Toast.makeText(context, "Unexpected, please try again!", Toast.LENGTH_SHORT).show();
        } else {
            ((PlayerActivity) context).finish();
            Toast.makeText(context, "Somthing went wrong please try again!", Toast.LENGTH_SHORT).show();
        }
        if (error != null && error.getMessage() != null) {
            playerErrorMessage = error.getMessage() + " ErrorCode : " + error.type;
        } else {
            playerErrorMessage = "NoErrorMessageFound";
        }

    }

    //Pip List Intialization
    public void initializePlayerPip(MoviesContentModel pipModel) {
        // Fills the horizontal picture-in-picture strip from pipModel, with this object as the
        // selection listener. playerFrameLayout must already be set by an earlier play call. A
        // null model leaves the strip untouched.
        try {
            this.pipModel = pipModel;
            if (pipModel != null) {
                PipAdapter movieListAdapter = new PipAdapter(context, pipModel, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                mPlayerPipRecyclerView = playerFrameLayout.findViewById(R.id.pip_recycler_view);
                mPlayerPipRecyclerView.setLayoutManager(layoutManager);
                mPlayerPipRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mPlayerPipRecyclerView.setHasFixedSize(true);
                mPlayerPipRecyclerView.setAdapter(movieListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks an HLS source for HLS URIs and a progressive source for plain files, both built on
     * dataSourceFactory. Any other inferred type, such as DASH or SmoothStreaming, throws
     * IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                Utils.showMessage(TAG + " TYPE_HLS");
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                Utils.showMessage(TAG + " TYPE_OTHER");
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                Utils.showMessage(TAG + " default");
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Binds every overlay view and attaches its listener; it runs on each initPlayer.
     * setOnClickListener replaces the earlier handler, so repeated calls do not stack click
     * handlers.
     */
    private void initializePlayerHeaderIcons() {
        rel_recommend = playerFrameLayout.findViewById(R.id.rl_recommend);
        mRecommend_close = playerFrameLayout.findViewById(R.id.iv_recommend_close);
        mTvTiming = playerFrameLayout.findViewById(R.id.tv_timing);
        tv_recommend_title = playerFrameLayout.findViewById(R.id.recommend_title);
        mRecommendImg = playerFrameLayout.findViewById(R.id.iv_recommend);
        mPlayerPlayPause = playerView.findViewById(R.id.exo_play_pause);
        jwPlayerHeaderLayout = playerView.findViewById(R.id.playerHeaderLayout);
        mPlayerShareIcon = playerView.findViewById(R.id.playerShareIcon);
        mPlayerDataSavingIcon = playerView.findViewById(R.id.playerDataSavingIcon);
        // The data-saving switch starts off; onQualityChangeClick changes its background according
        // to the confirmed quality row.
        mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
        listPlayList = playerFrameLayout.findViewById(R.id.list_playlist);
        rel_playlist = playerFrameLayout.findViewById(R.id.rel_playlist);
        rel_blank_playlist = playerFrameLayout.findViewById(R.id.rel_blank_playlist);
        rel_create_playList = playerFrameLayout.findViewById(R.id.rel_create_playList);
        iv_create_playlist = playerFrameLayout.findViewById(R.id.iv_create_playlist);
        tv_add_video = playerFrameLayout.findViewById(R.id.tv_add_video);
        et_playlist_name = playerFrameLayout.findViewById(R.id.ed_playlist_name);

        // set buttons and icons
        mPlayerDataSavingIcon.setChecked(false);
        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);
        mPlayerPipIcon = playerView.findViewById(R.id.playerPipIcon);
        mPlayerMinimizeVideo = playerView.findViewById(R.id.playerMinimizeVideo);
        mPlayerFullScreen = playerView.findViewById(R.id.fullscreen);
        quality_setting = playerView.findViewById(R.id.iv_playback_quality);
        language_icon = playerView.findViewById(R.id.language_icon);
        mPlayerNext = playerView.findViewById(R.id.exo_next_new);
        mPlayerNextDisable = playerView.findViewById(R.id.exo_next_disable_new);
        mPlayerPrevious = playerView.findViewById(R.id.exo_prev_new);
        mPlayerPreviousDisable = playerView.findViewById(R.id.exo_prev_disable_new);

        mPlayerRewind = playerView.findViewById(R.id.exo_rew_new);
        mPlayerForward = playerView.findViewById(R.id.exo_ffwd_new);

        textViewForwardBackward = playerView.findViewById(R.id.textViewForwardBackward);
        textViewForwardBackward.setVisibility(View.INVISIBLE);

        mPlayerPipRecyclerView = playerFrameLayout.findViewById(R.id.pip_recycler_view);
        mPlayerPipFrameLayout = playerFrameLayout.findViewById(R.id.jw_player_pip_frame_layout);
        liveChannelPlayerProgress = playerView.findViewById(R.id.live_channel);
        vodChannelPlayerProgress = playerView.findViewById(R.id.vod_channel);

        prevPlayAssetLinearLayout = playerFrameLayout.findViewById(R.id.prevPlayAssetLinearLayout);
        nextPlayAssetLinearLayout = playerFrameLayout.findViewById(R.id.nextPlayAssetLinearLayout);

        prevPlayAssetImage = playerFrameLayout.findViewById(R.id.prevPlayAssetImage);
        nextPlayAssetImage = playerFrameLayout.findViewById(R.id.nextPlayAssetImage);

        circularProgressbar_prev = playerFrameLayout.findViewById(R.id.circularProgressbar_prev);
        circularProgressbar_next = playerFrameLayout.findViewById(R.id.circularProgressbar_next);

        episode_season_next = playerFrameLayout.findViewById(R.id.episode_season_next);
        title_next = playerFrameLayout.findViewById(R.id.title_next);
        next_time = playerFrameLayout.findViewById(R.id.next_time);


        episode_season_prev = playerFrameLayout.findViewById(R.id.episode_season_prev);
        title_prev = playerFrameLayout.findViewById(R.id.title_prev);
        prev_time = playerFrameLayout.findViewById(R.id.prev_time);


        // player play pause click listener
        mPlayerPlayPause.setOnClickListener(view -> {
            // Pausing keeps the position. Resuming live TV instead fetches the stream URL again
            // through getVideoUrlFromServer, while other content simply resumes.
            if (player.getPlayWhenReady()) {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play);
                pause();
            } else {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause);
                if (asset_type.equalsIgnoreCase("livetv")) {
                    progressBar.setVisibility(View.VISIBLE);
                    getVideoUrlFromServer(current_play_charge_code);
                } else {
                    if (isOffline) {
                        play();
                    } else {
                        play();
                    }
                }
            }
        });

        // recommendation close buttons listener
        mRecommend_close.setOnTouchListener((v, event) -> {
            // Hides the recommendation panel on touch down and consumes the touch so it does not
            // reach the player view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rel_recommend.setVisibility(View.GONE);
                if (player != null) {
                    closeNextRecommend();
                }
            }
            return true;
        });

        // The recommendation panel swallows its own touches.
        rel_recommend.setOnTouchListener(this::onRecommendTouch);

        // Returning false lets the player view still handle the touch, for example to show its
        // controller, after the PiP strip and recommendation panel are hidden.
        playerView.setOnTouchListener((view, motionEvent) -> {
            if (mPlayerPipFrameLayout != null && mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
                mPlayerPipFrameLayout.setVisibility(View.GONE);
                rel_recommend.setVisibility(View.GONE);
            }
            Log.d("setOnClickListener", "playerView");
            return false;
        });

        // minimize player screen
        mPlayerMinimizeVideo.setOnClickListener(view -> {
            handlePlayreClose();
            Log.d("setOnClickListener", "mPlayerMinimizeVideo");
            ((PlayerActivity) context).finish();
        });

        // Fullscreen option enable and disable
        mPlayerFullScreen.setOnClickListener(view -> {
            Log.d("setOnClickListener", "mPlayerFullScreen");

            if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_in));
            } else {
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_out));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }
        });

        // Plays the previous list entry whose code setPrevData stored.
        prevPlayAssetLinearLayout.setOnClickListener(view -> {
            hideNextandPrev();
            getVideoUrlFromServer(prevChargeCode);
        });

        nextPlayAssetLinearLayout.setOnClickListener(view -> {
            // The timers stop first, so a pending tick cannot show the card again or log this item
            // while the next one loads.
            hideLabelButton();
            stopTimer();
            stopNextPreviousTimer();
            hideNextandPrev();
            getVideoUrlFromServer(nextChargeCode);
        });

        // get quality from player
        quality_setting.setOnClickListener(view -> {
            if (NetworkConnection.getInstance().isConnected(context)) {
                // Track info exists only after the player has selected tracks, so a tap before
                // that does nothing.
                if (trackSelector.getCurrentMappedTrackInfo() == null) {
                    return;
                }

                getTracks();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "quality_setting");
        });

        // get audio language from player
        language_icon.setOnClickListener(view -> {
            if (NetworkConnection.getInstance().isConnected(context)) {
                if (trackSelector.getCurrentMappedTrackInfo() == null) {
                    return;
                }

                getLaguagesFromPlayURl();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "quality_setting");
        });

        // share player video
        mPlayerShareIcon.setOnClickListener(view -> {
            if (AppUtils.isInternetOn(context)) {
                if (player.isPlaying()) {
                    shareVideo();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "mPlayerShareIcon");
        });

        // add or remove the asset from the watchlist
        mPlayerPlayListIcon.setOnClickListener(view -> {
            // Toggling the watchlist takes two calls. getPlayList fetches the playlists as request
            // code 1, and onResponse then adds this asset to, or removes it from, the first
            // playlist returned.
            if (NetworkConnection.getInstance().isConnected(context)) {
                FirebaseAnalyticsLog.getInstance(context).watchListEvent(current_play_charge_code, current_play_Item_Name);
                getPlayList();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "mPlayerPlayListIcon");
        });

        mPlayerNext.setOnClickListener(view -> {
            try {
                Log.d("setOnClickListener", "mPlayerNext");
                if (!isOffline && !NetworkConnection.getInstance().isConnected(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        });

        // play the previously played asset
        mPlayerPrevious.setOnClickListener(view -> {
            try {
                // Offline history pop: for example, [A, B, C] drops C and plays B from its local
                // file. A history of one entry leaves playback unchanged.
                if (isOffline) {
                    if (previousNextChargeCodeArrayList.size() > 1) {
                        previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size() - 1);
                        charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size() - 1);
                        playOfflineVideoByChargeCode(charge_code);
                    }
                } else if (NetworkConnection.getInstance().isConnected(context)) {
                    // Online, the earlier code is handed to the hosting activity, which fetches it
                    // for PiP or normal playback depending on isFullscreen. With one history entry
                    // or none, a no-connection toast is shown instead.
                    if (previousNextChargeCodeArrayList.size() > 1) {

                        if (previousNextChargeCodeArrayList.size() > 1) {
                            previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size() - 1);
                        }
                        charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size() - 1);
                        ((MainActivity) context).charge_code = charge_code;
                        if (isFullscreen) {
                            ((MainActivity) context).getVideoUrlFromChargeCodeForPIP(charge_code);
                        } else {
                            ((MainActivity) context).getVideoUrlFromServer();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("setOnClickListener", "mPlayerPrevious");
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // 10 sec forward and backward

        mPlayerRewind.setOnClickListener(view -> {
            try {
                if (NetworkConnection.getInstance().isConnected(context)) {
                    clickCountRewind++;
                    // When more than 10 s have played, shows the running total and seeks back 10
                    // s; three taps within two seconds read "30 secs <<". Otherwise it jumps to 0
                    // and resets the count.
                    if (player.getContentPosition() > 10000) {
                        handler.removeCallbacks(mRunnableClickCountZero);
                        textViewForwardBackward.setText((clickCountRewind * 10) + " secs <<");
                        textViewForwardBackward.setVisibility(View.VISIBLE);
                        handler.postDelayed(mRunnableClickCountZero, 2000L);
                        player.seekTo(player.getContentPosition() - (10000));
                    } else {
                        player.seekTo(0);
                        clickCountRewind = 0;
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mPlayerForward.setOnClickListener(view -> {
            try {
                if (NetworkConnection.getInstance().isConnected(context)) {
                    clickCountForward++;
                    // Seeks forward only while more than 10 s would remain. Near the end the tap
                    // is ignored and the count is reset.
                    if (player.getDuration() > (player.getContentPosition() + 10000)) {
                        handler.removeCallbacks(mRunnableClickCountZero);
                        textViewForwardBackward.setText((clickCountForward * 10) + " secs >>");
                        textViewForwardBackward.setVisibility(View.VISIBLE);
                        handler.postDelayed(mRunnableClickCountZero, 2000L);
                        player.seekTo(player.getContentPosition() + (10000));
                    } else {
                        clickCountForward = 0;

                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    private boolean onRecommendTouch(View v, MotionEvent event) {
        event.getAction();
        return true;
    }

    /**
     * Opens the playlist bottom sheet with asset id, asset type and playing type as fragment
     * arguments.
     */
    public void showPlayList(String asset_id, String asset_type, String playingType) {
        Bundle bundle = new Bundle();
        bundle.putString("asset_id", asset_id);
        bundle.putString("asset_type", asset_type);
        bundle.putString("playingType", playingType);
        FragmentPlaylistBottomDialog playlistBottomDialog = new FragmentPlaylistBottomDialog();
        playlistBottomDialog.setArguments(bundle);
        playlistBottomDialog.show(((PlayerActivity) context).getSupportFragmentManager(), playlistBottomDialog.getTag());
    }

    /**
     * Offline playback is not treated as full screen. The PiP strip is hidden, and control
     * visibility is recomputed from the history size.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        if (isOffline) {
            this.isFullscreen = false;
        } else {
            this.isFullscreen = isFullScreen;
        }
        if (mPlayerPipFrameLayout != null && mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
            mPlayerPipFrameLayout.setVisibility(View.GONE);
        }
        updatePlayerControlsButtonVisibility(contentType, previousNextChargeCodeArrayList.size(), offlineVideoCount);

    }

    /**
     * Finds the first downloaded record whose code matches, ignoring case, builds its path as
     * Downloads/<code>.mp4 under the app's files directory and plays it from the start. Without a
     * match nothing happens. The matched row supplies only the path; the stored offlineModel field
     * is passed on as it is.
     */
    public void playOfflineVideoByChargeCode(String chargeCode) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        List<OfflineModel> offlineModelArrayList = dataBaseHelper.getOfflineData();
        for (OfflineModel offlineItem : offlineModelArrayList) {
            if (offlineItem.code.equalsIgnoreCase(chargeCode)) {
                String code = offlineItem.code;
                String filename = offlineItem.title;
                File file = new File(context.getFilesDir(), "/Downloads/" + code + ".mp4");
                String offlineLocalUrl = file.getAbsolutePath();
                playOfflineVideo(playerFrameLayout, offlineModel, offlineLocalUrl, offlineVideoCount, 0);
                break;
            }
        }
    }

    public long getResumeProgressTime() {
        // Takes the resume time from notificationResumeModel; without one, it returns 0.
        if (notificationResumeModel != null) {
            return notificationResumeModel.getResumeDuration();
        } else {
            return 0;
        }
    }

    public int getPlayerWidth() {
        int playerWidth = 0;
        if (playerView != null) {
            playerWidth = playerView.getWidth();
        }
        return playerWidth;
    }

    public int getPlayerHeight() {
        int playerHeight = 0;
        if (playerView != null) {
            playerHeight = playerView.getHeight();
        }
        return playerHeight;
    }

    public SimpleExoPlayer getPlayer() {
        if (player != null) {
            return player;
        }
        return null;
    }

    public int getPlayerState() {
        int playerState = 0;
        if (player != null) {
            playerState = player.getPlaybackState();
        }
        return playerState;
    }

    // current time position used for retry or to play from current time
    public long getCurrentPlayerTime() {
        // Offline items report 0 here. getContentPosition leaves ad time out, so during an ad the
        // value is still a content position.
        long time = 0;
        if (player != null && !isOffline) {
            time = player.getContentPosition();
        }
        return time;
    }

    public long getTotalDuration() {
        long totalDuration = 0;
        if (player != null) {
            totalDuration = player.getDuration();
        }
        return totalDuration;
    }

    public String getContentType() {
        String type = "";
        if (contentType != null) {
            type = contentType;
        }
        return type;
    }

    public boolean isPlayingAd() {
        boolean playingAd = false;
        if (player != null) {
            playingAd = player.isPlayingAd();
        }
        return playingAd;
    }

    /**
     * Requires a non-null player.
     */
    public boolean isPlayerPlayingContent() {
        return player.isPlaying();
    }

    public String getChargeCode() {
        String chargecode = "";
        // The online asset's code takes precedence over the offline record's.
        if (assetResponseModel != null && assetResponseModel.assetData.code != null) {
            chargecode = assetResponseModel.assetData.code;
        } else if (offlineModel != null && offlineModel.code != null) {
            chargecode = offlineModel.code;
        }
        return chargecode;
    }

    public String getPlayUrl() {
        String playUrl = "";
        // The online URL takes precedence; the local path is used only when isOffline is set.
        if (assetResponseModel != null && assetResponseModel.result != null) {
            playUrl = assetResponseModel.result;
        } else if (isOffline && offlineModel != null && offlineLocalUrl != null) {
            playUrl = offlineLocalUrl;
        }
        return playUrl;
    }

    /**
     * Keeps one copy of each code, with the most recent at the end. Adding B to [A, B, C] gives
     * [A, C, B].
     */
    public void addChargeCodeIntoNextPreviousArray(String chargeCode) {
        if (previousNextChargeCodeArrayList.contains(chargeCode)) {
            previousNextChargeCodeArrayList.remove(chargeCode);
            previousNextChargeCodeArrayList.add(chargeCode);
        } else {
            previousNextChargeCodeArrayList.add(chargeCode);
        }
        for (String charge_code:previousNextChargeCodeArrayList
             ) {
            Log.d("NextPrevious after",charge_code);
        }
    }

    public void removeAllElementsFromPreviousNextChargeCodeArrayList() {
        previousNextChargeCodeArrayList.clear();
    }

    /**
     * Sets which previous, next and seek buttons are enabled. Offline: one download disables both
     * previous and next; a history of 1 disables previous; a shorter history than the download
     * count enables both; an equal count disables next, e.g. 3 downloads with a history of 3.
     * Online: previous is disabled for a history of 0 or 1, and next stays enabled. Nothing
     * happens until the header layout has been bound.
     */
    public void updatePlayerControlsButtonVisibility(String contentType, int lengthOfPreviousNextArray, int offlineVideoCount) {
        if (isOffline) {
            Utils.showMessage(TAG + " Player offline lengthOfPreviousNextArray : " + lengthOfPreviousNextArray + " : offlineVideoCount : " + offlineVideoCount);

            if (jwPlayerHeaderLayout == null) {
                return;
            }
            jwPlayerHeaderLayout.setVisibility(View.GONE);
            // A single download has nowhere to go in either direction, so this check comes before
            // the history comparisons.
            if (offlineVideoCount == 1) {
                mPlayerPrevious.setVisibility(View.INVISIBLE);
                mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                mPlayerNext.setVisibility(View.INVISIBLE);
                mPlayerNextDisable.setVisibility(View.VISIBLE);
            } else if (lengthOfPreviousNextArray == 1) {
                mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                mPlayerPrevious.setVisibility(View.INVISIBLE);
                mPlayerNextDisable.setVisibility(View.INVISIBLE);
                mPlayerNext.setVisibility(View.VISIBLE);
            } else if (lengthOfPreviousNextArray < offlineVideoCount) {
                mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                mPlayerPrevious.setVisibility(View.VISIBLE);
                mPlayerNextDisable.setVisibility(View.INVISIBLE);
                mPlayerNext.setVisibility(View.VISIBLE);
            } else if (lengthOfPreviousNextArray == offlineVideoCount) {
                mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                mPlayerPrevious.setVisibility(View.VISIBLE);
                mPlayerNextDisable.setVisibility(View.VISIBLE);
                mPlayerNext.setVisibility(View.INVISIBLE);
            }
        } else {
            if (jwPlayerHeaderLayout == null) {
                return;
            }
            jwPlayerHeaderLayout.setVisibility(View.VISIBLE);
            if (mPlayerNext == null) {
                return;
            }
            mPlayerNext.setVisibility(View.VISIBLE);
            // Live TV cannot seek, so the rewind and forward buttons are hidden.
            if (contentType.equalsIgnoreCase("livetv")) {
                mPlayerRewind.setVisibility(View.INVISIBLE);
                mPlayerForward.setVisibility(View.INVISIBLE);

                if (lengthOfPreviousNextArray == 1) {
                    mPlayerPrevious.setVisibility(View.INVISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                } else {
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                    mPlayerPrevious.setVisibility(View.VISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                }

            } else {
                mPlayerRewind.setVisibility(View.VISIBLE);
                mPlayerForward.setVisibility(View.VISIBLE);
                if (lengthOfPreviousNextArray == 1||lengthOfPreviousNextArray == 0) {
                    mPlayerPrevious.setVisibility(View.INVISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                     mPlayerNextDisable.setVisibility(View.INVISIBLE);
                } else {
                    mPlayerPrevious.setVisibility(View.VISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The live or VOD progress bar follows the stored contentType field, not the parameter.
        if (this.contentType != null) {
            if (this.contentType.equalsIgnoreCase("livetv")) {
                liveChannelPlayerProgress.setVisibility(View.VISIBLE);
                vodChannelPlayerProgress.setVisibility(View.GONE);
            } else {
                liveChannelPlayerProgress.setVisibility(View.GONE);
                vodChannelPlayerProgress.setVisibility(View.VISIBLE);
            }
        }
        // The play/pause icon mirrors playWhenReady, so it matches state changes that did not come
        // from the button.
        if (player != null) {
            if (player.getPlayWhenReady()) {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause);
            } else {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play);
            }
        }

    }

    public void setPlayerControlVisible() {
        if (playerView != null) {
            playerView.setUseController(true);
        }

    }

    public void setPlayerControlHide() {
        if (playerView != null) {
            playerView.setUseController(false);
        }
    }

    // get available tracks form player
    public void getTracks() {
        // Reads renderer 0's track groups and builds the quality labels for the dialog. A single
        // group of three formats gives ["Auto", f0, f1, f2]. When no mapped info or no groups
        // exist, no dialog opens.
        try {
            items = null;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            trackGroups = mappedTrackInfo.getTrackGroups(0);
            if (trackGroups.length == 0) {
                return;
            }
            for (int i = 0; i < trackGroups.length; i++) {

                group = trackGroups.get(i);

                items = new CharSequence[group.length + 1];
                items[0] = "Auto";
                for (int i1 = 0; i1 < group.length; i1++) {
                    items[i1 + 1] = TrackUtil.buildTrackName(group.getFormat(i1));
                }
            }
            if (items.length > 0) showAvailableQualities();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Player Exception", "getTracks()");
        }
    }

    /**
     * Single-choice dialog. Tapping a row stores its index in selecteQulityIndex at once, and OK
     * applies that index through onQualityChangeClick. Cancel leaves the track selection as it
     * was.
     */
    public void showAvailableQualities() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 4);
        builder.setTitle("Select Quality");
        builder.setSingleChoiceItems(items, selecteQulityIndex, (di, i) -> selecteQulityIndex = i);
        builder.setPositiveButton("OK", (di, i) -> onQualityChangeClick(selecteQulityIndex));
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    // show the language icon only when more than one audio track is available
    public void isShowLanguageIcon() {
        // Reads renderer 1's groups as audio languages and shows the language button only when
        // there is more than one group.
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);
            if (trackGroup.length == 0) {
                return;
            }
            CharSequence[] list = new CharSequence[trackGroup.length];
            for (int i = 0; i < trackGroup.length; i++) {
                list[i] = TrackUtil.buildTrackName(trackGroup.get(i).getFormat(0));
            }
            if (list.length > 1) {
                language_icon.setVisibility(View.VISIBLE);
            } else {
                language_icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Player Exception", "getTracks()");
        }
    }

    /**
     * Applies a confirmed quality row as a track override on renderer 0 and updates the
     * data-saving switch. On 2G the switch is on for row 1; on other networks it is on for the
     * last row, whose index equals the first group's track count. For a row of 1 or more, the
     * override selects track row - 1, so row 2 selects track 1.
     */
    public void onQualityChangeClick(int which) {
        try {
            if (player != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return;
                }
                // Track count of group 0 in renderer 0; the last dialog row has this index because
                // row 0 is "Auto".
                int qualitySize = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(0).get(0).length;

                if (which != this.selecteQulityIndex) {
                    this.selecteQulityIndex = which;

                    if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")) {
                        if (which == 1) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    } else {
                        if (which == qualitySize) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }
                } else {

                    if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")) {
                        if (which == 1) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    } else {
                        if (which == qualitySize) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }
                }


                if (mappedTrackInfo != null) {
                    DefaultTrackSelector.SelectionOverride override;
                    if (which == 0) {
                        override = new DefaultTrackSelector.SelectionOverride(0, which);
                    } else {
                        override = new DefaultTrackSelector.SelectionOverride(0, which - 1);
                    }
                    if (this.selecteQulityIndex<= items.length) {
                        int trackKey = 0;
                        trackGroups = mappedTrackInfo.getTrackGroups(trackKey);
                        // buildUponParameters keeps the other settings and adds this override for
                        // renderer 0 only.
                        trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(trackKey, trackGroups, override));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // get available audio languages from player
    public void getLaguagesFromPlayURl() {
        // Builds one label per audio group, named from the group's first format, and opens the
        // language dialog when any exist.
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);
            if (trackGroup.length == 0) {
                return;
            }

            CharSequence[] list = new CharSequence[trackGroup.length];
            for (int i = 0; i < trackGroup.length; i++) {
                list[i] = TrackUtil.buildTrackName(trackGroup.get(i).getFormat(0));
            }
            if (list.length > 0) {
                showAvailableLanguases(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Player Exception", "getTracks()");
        }
    }

    /**
     * Follows the quality dialog's pattern: tapping stores selecteLanguageIndex and OK applies it.
     */
    public void showAvailableLanguases(CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 4);
        builder.setTitle("Audio:");
        builder.setSingleChoiceItems(items, selecteLanguageIndex, (di, i) -> selecteLanguageIndex = i);

        builder.setPositiveButton("OK", (di, i) -> onLanguageChangeClick(selecteLanguageIndex));
        builder.setNegativeButton("Cancel", null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));

    }

    public void onLanguageChangeClick(int which) {
        try {
            setAudioTrack(which);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is used as a group index. For every audio renderer it clears earlier overrides,
     * enables the renderer and selects track 0 of that group, so picking the second language
     * selects group 1, track 0. It requires mapped track info; checkNotNull throws without it.
     */
    public void setAudioTrack(int rendererIndex) {
        System.out.println("setAudioTrack: " + rendererIndex);
        Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.getParameters().buildUpon();
        for (int i = 0; i < trackSelector.getCurrentMappedTrackInfo().getRendererCount(); i++) {
            if (trackSelector.getCurrentMappedTrackInfo().getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, false);
                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(rendererIndex, new int[]{0});
                parametersBuilder.setSelectionOverride(i, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(i), override);
            }
        }
        trackSelector.setParameters(parametersBuilder);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Builds a data source factory that reports to a new bandwidth meter when asked, with HTTP
     * handled by buildHttpDataSourceFactory.
     */
    public DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
        return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Asks the hosting activity to play the tapped PiP item's code, then toggles the strip's
     * visibility.
     */
    @Override
    public void onPipSelected(int position) {
        charge_code = pipModel.result.get(position).code;
        ((MainActivity) context).getVideoUrlFromChargeCodeForPIP(pipModel.result.get(position).code);

        if (mPlayerPipFrameLayout != null) {
            if (mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
                mPlayerPipFrameLayout.setVisibility(View.GONE);
            } else {
                mPlayerPipFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like the previous button. Offline, it plays the earlier local file. Online, it asks
     * the hosting activity to fetch the earlier item, and shows a toast when the history has
     * nothing earlier or there is no network.
     */
    private void playPreviousAssetsForPIP() {
        if (isOffline) {
            if (previousNextChargeCodeArrayList.size() > 1) {
                previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size() - 1);
                charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size() - 1);
                playOfflineVideoByChargeCode(charge_code);
            }
        } else if (NetworkConnection.getInstance().isConnected(context)) {
            if (previousNextChargeCodeArrayList.size() > 1) {
                if (previousNextChargeCodeArrayList.size() > 1) {
                    previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size() - 1);
                }
                charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size() - 1);
                ((MainActivity) context).getVideoUrlFromServer();
            } else {
                Toast.makeText(context, "No items to play", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.nonetworkconnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires a non-null player.
     */
    public Boolean checkVideoPlayerIsRunning() {
        boolean isPlaying = false;
        isPlaying = player.isPlaying();
        return isPlaying;
    }

    /**
     * Hides the recommendation and PiP views and cancels singleTask when it exists. Without a
     * player it does nothing.
     */
    public void closeNextRecommend() {
        if (player != null) {
            rel_recommend.setVisibility(View.GONE);
            mPlayerPipFrameLayout.setVisibility(View.GONE);
            if (singleTask != null) {

                singleTask.cancel();
            }
        }
    }

    /**
     * Closes playback first, then drops the references to the overlay views.
     */
    private void releasePlayerControl() {
        handlePlayreClose();
        mPlayerPipRecyclerView = null;
        mPlayerPipFrameLayout = null;
        rel_recommend = null;
        mRecommend_close = null;
        mPlayerShareIcon = null;
        mPlayerPlayListIcon = null;
        mPlayerPipIcon = null;
        mPlayerMinimizeVideo = null;
        mPlayerFullScreen = null;
        quality_setting = null;
        mTvTiming = null;
        tv_recommend_title = null;
        mRecommendImg = null;
    }

    /**
     * Handles IMA ad events. LOADED starts the ads manager. CONTENT_PAUSE_REQUESTED marks an ad as
     * on screen and pauses; CONTENT_RESUME_REQUESTED clears the mark. SKIPPED, AD_BREAK_ENDED and
     * COMPLETED put contentMediaSource back on the player, seek to the saved position and resume;
     * COMPLETED also destroys the ads manager.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                imaAdsManager.start();
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent LOADED");
                break;
            case STARTED:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent STARTED");
                break;
            case CONTENT_PAUSE_REQUESTED:
                imaIsAdDisplayed = true;
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent CONTENT_PAUSE_REQUESTED");
                pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                imaIsAdDisplayed = false;
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent CONTENT_RESUME_REQUESTED");
                break;

            case SKIPPED:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent SKIPPED");
                progressBar.setVisibility(View.VISIBLE);
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                if (resumeProgressTime > 0) {
                    player.seekTo(resumeProgressTime);
                }
                player.prepare(contentMediaSource);
                play();
                break;
            case ALL_ADS_COMPLETED:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent ALL_ADS_COMPLETED");
                break;
            case AD_PROGRESS:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent AD_PROGRESS");
                // The first ad progress event hides the loading spinner.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case AD_BREAK_ENDED:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent AD_BREAK_ENDED");
                progressBar.setVisibility(View.VISIBLE);
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                player.prepare(contentMediaSource);
                if (resumeProgressTime > 0) {
                    player.seekTo(resumeProgressTime);
                }
                play();
                break;
            case COMPLETED:
                Utils.showMessage(TAG + " Player " + "IMA Ads onAdEvent COMPLETED");
                if (imaAdsManager != null) {
                    imaAdsManager.destroy();
                    imaAdsManager = null;
                }
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                player.prepare(contentMediaSource);
                if (resumeProgressTime > 0) {
                    this.player.seekTo(resumeProgressTime);
                }
                play();
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * An ad failure falls back to content: the surface is shown, the content source is prepared
     * again, the player seeks to the saved position and plays. Exceptions are swallowed.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        try {
            Utils.showMessage(TAG + " Ad Error: " + adErrorEvent.getError().getMessage());
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            player.prepare(contentMediaSource);
            if (resumeProgressTime > 0) {
                this.player.seekTo(resumeProgressTime);
            }
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down playback and resets per-session state. If more than timeIntervalForNextPrev
     * seconds remain, timeCalculate logs progress first; with less left, the timer tick has
     * already logged the item as finished. Then the timer stops, the player is stopped, released
     * and nulled, and the ad objects, offline flags, counters and views are cleared. Afterwards
     * playerView is null, so playing again needs a new play call.
     */
    public void handlePlayreClose() {
        try {
            isPlayerPlayingAd = false;
            imaIsAdDisplayed = false;
            if (player != null) {

                Utils.showMessage(TAG + " handlePlayreClose Player time", "" + player.getCurrentPosition());
                Utils.showMessage(TAG + " handlePlayreClose Player time int", "" + (int) player.getCurrentPosition());
                Utils.showMessage(TAG + " handlePlayreClose Player total time", "" + (int) player.getDuration());
                resumeProgressTime = player.getCurrentPosition();
                remainingTime = player.getDuration() - resumeProgressTime;
                totalDurationTime = player.getDuration();

                totalDurationTime = player.getDuration();
                resumeProgressTime = player.getCurrentPosition();
                remainingTime = totalDurationTime - resumeProgressTime;
                // Example with the default 30: 45 s left is more than 30, so progress is logged;
                // with 20 s left the logging is skipped.
                long remainingSeconds = remainingTime / 1000;
                if (remainingSeconds > timeIntervalForNextPrev) {
                    timeCalculate();
                }
                if (timer != null) {
                    stopTimer();
                }
                // The position fields are read above, before the player is released.
                player.stop();
                player.release();
                player.clearVideoSurface();
                player = null;
            }

            if (timerTaskForPlayerAds != null) {
                timerTaskForPlayerAds.cancel();
                timerTaskForPlayerAds = null;
                Log.d("Player Ads Log", "Timer : cancel : handlePlayreClose " + isPlayerPlayingAd);
            }
            if (contentMediaSource != null) {
                contentMediaSource = null;
            }
            if (offlineLocalUrl != null) {
                offlineLocalUrl = null;
            }
            if (playerView != null) {
                // Hides the video surface so no stale frame stays on screen after the player is
                // gone.
                playerView.getVideoSurfaceView().setVisibility(View.GONE);
                playerView = null;
            }
            if (offlineVideoCount > 0) {
                offlineVideoCount = 0;
            }
            if (isOffline) {
                isOffline = false;
            }
            if (isFullscreen) {
                isFullscreen = false;
            }
            if (pipModel != null) {
                pipModel = null;
            }
            if (playerRetryCount > 0) {
                playerRetryCount = 0;
            }
            if (selecteQulityIndex > 0) {
                selecteQulityIndex = 0;
            }
            if (imaAdsManager != null) {
                imaAdsManager.destroy();
                imaAdsManager = null;
            }
            if (imaSdkFactory != null) {
                imaSdkFactory = null;
            }
            if (adsLoader != null) {
                adsLoader = null;
            }
            if(playerErrorMessage.length()>0){
                playerErrorMessage="";
            }
            if(offlineModel!=null){
                offlineModel=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PlayerCheck Class", "handlePlayreClose");
    }

    /* This method is used to show resume notification **/
    public void showNotificationForResume() {
        // Saves the asset code and content position in shared preferences and starts the
        // resume-notification service with the asset and the remaining milliseconds. Nothing
        // happens offline, during an ad or without a player. The service is not started while an
        // IMA ad is marked as displayed. A remainder of 0 or less is only logged and does not stop
        // the rest.
        try {
            if (isOffline) {
                return;
            } else if (isPlayingAd()) {
                Utils.showMessage(TAG + " showNotificationForResume : ad is playing");
                return;
            } else if (player == null) {
                Utils.showMessage(TAG + " showNotificationForResume : Player is null");
                return;
            }
            remainingTime = player.getDuration() - player.getContentPosition();
            if (remainingTime <= 0) {
                Utils.showMessage(TAG + " showNotificationForResume : Resume time is 0");
            }

            AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_CHARGE_CODE, assetResponseModel.assetData.code);
            AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_PLAYED_TIME, player.getContentPosition() + "");

            if (!imaIsAdDisplayed) {
                Intent resumeIntent = new Intent();
                resumeIntent.setClass(context, ResumeNotificationService.class);
                resumeIntent.setAction("RESUME_NOTIFICATION_MAIN");
                resumeIntent.putExtra("ITEM", assetResponseModel);
                resumeIntent.putExtra("REMAINING_TIME", remainingTime);
                context.startService(resumeIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " showNotificationForResume : Exception");
        }
    }

    public void removeNotificationTask() {
    }

    /**
     * Posts a streaming error report when network is available. It carries device details, asset
     * code and type (placeholder text when missing), the play URL or local path, and
     * playerErrorMessage.
     */
    public void errorLog() {
        Utils.showMessage(TAG + " errorLog");
        try {
            if (AppUtils.isInternetOn(context)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", AppUtils.getDeviceId(context) + AppConstants.catName);
                params.put("app_version", AppUtils.getAppVersion());
                params.put("device_os_version", AppUtils.getDeviceOsVersion());
                params.put("platform", AppConstants.platform);

                params.put("device_name", AppUtils.getDeviceName());
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.code != null) {
                    params.put("charge_code", assetResponseModel.assetData.code);
                } else {
                    params.put("charge_code", "Charge code not found");
                }
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.type != null) {
                    params.put("asset_type", assetResponseModel.assetData.type);
                } else {
                    params.put("asset_type", "NotFound");
                }

                if (assetResponseModel.result != null) {
                    params.put("play_url", assetResponseModel.result);
                } else if (offlineLocalUrl != null) {
                    params.put("play_url", offlineLocalUrl);
                } else {
                    params.put("play_url", "PlayUrlNotFound");
                }
                params.put("error_message", playerErrorMessage);

                params.put("ip_address", AppUtils.getDeviceIpAddress(context));
                params.put("date_time", AppUtils.getDateTimeInFormat("YYYY-MM-dd HH:mm:ss"));
                params.put("user_id", AppUtils.getEmail(context));
                params.put("timezone", AppUtils.getTimeZoneOfDevice());
                params.put("catlogue", AppConstants.catlogue);
                Map<String, String> header = new HashMap<>();
                // This header pair and the stored session id as authorization go with every
                // backend call in this class.
                header.put("appinventiv", "examplemedia");
                header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_ERROR_LOG.path, params, header, this, "errorLog", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " errorLog Exception");
        }
    }

    /**
     * Registers the next list item in recently watched with stop "0", so it appears unstarted.
     * When there is no next item, the static id is set to the current entry's show id, or its
     * asset id, and a delete is queued instead. Network must be available; the reply comes back as
     * request code 101, which onResponse only logs.
     */
    public void nextVideoLog() {
        Utils.showMessage(TAG + " nextVideoLog()");
        try {
            if (AppUtils.isInternetOn(context)) {
                NextPreviousItemsModel playerModel = new NextPreviousItemsModel();
                // A next item exists only when playingIndex + 1 is inside the list.
                if ((playingIndex+1) <  nextPreviousItemsModelArrayList.size()) {
                    playerModel  = nextPreviousItemsModelArrayList.get(playingIndex+1);

                    HashMap<String, String> params = new HashMap<>();

                    if (playerModel.getType() != null) {
                        params.put("type", playerModel.getType());
                        params.put("content_type", playerModel.getType());
                    } else {
                        params.put("type", "");
                    }
                    if (playerModel.getCode()!= null) {
                        params.put("code", playerModel.getCode());
                    } else {
                        params.put("code", "");
                    }
                    if (playerModel.getCharge_code() != null) {
                        params.put("charge_code", playerModel.getCharge_code());
                    } else {
                        params.put("charge_code", "");
                    }
                    if (playerModel.getContent_availability() != null) {
                        params.put("content_availability", playerModel.getContent_availability());
                    } else {
                        params.put("content_availability", "");
                    }
                    if (playerModel.getName() != null) {
                        params.put("name", playerModel.getName());
                    } else {
                        params.put("name", "");
                    }
                    if (playerModel.getName() != null) {
                        params.put("name", playerModel.getName());
                    } else {
                        params.put("name", "");
                    }
                    if (playerModel.getShow_id() != null) {
                        params.put("show_id", playerModel.getShow_id());
                    } else {
                        params.put("show_id", "");
                    }
                    if(playerModel.getSeason_id()!=null){
                        params.put("season_id",playerModel.getSeason_id()
                        );
                    }else{
                        params.put("season_id","");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("asset_mongo_id", playerModel.getAsset_mongo_id());
                    } else {
                        params.put("asset_mongo_id", "");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("last_video_play_id", playerModel.getAsset_mongo_id());
                    } else {
                        params.put("last_video_play_id", "");
                    }
                    if (playerModel.getStop() != null) {
                        params.put("stop", "0");
                    } else {
                        params.put("stop", "0");
                    }
                    if (playerModel.getStart() != null) {
                        params.put("start",playerModel.getStart()
                        );
                    } else {
                        params.put("start", "");
                    }

                    if (playerModel.getDuration() != null) {
                        params.put("duration", playerModel.getDuration()
                        );
                    } else {
                        params.put("duration", "");
                    }

                    if(playerModel.getLanguages()!=null){
                        params.put("languages",playerModel.getLanguages()
                        );
                    }else{
                        params.put("languages","");
                    }
                    if(playerModel.getGenre_text()!=null){
                        params.put("genre_text",playerModel.getGenre_text()
                        );
                    }else{
                        params.put("genre_text","");
                    }
                    if (playerModel.getSynopsis()!= null) {
                        params.put("synopsis", playerModel.getSynopsis()
                        );
                    } else {
                        params.put("synopsis", "");
                    }

                    params.put("asset_cat_type","recentlywatched");
                    params.put("uid", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                    params.put("emailid", AppUtils.getRegisteredEmail(context));
                    params.put("mobile", AppUtils.getRegisteredMobileNumber(context));
                    params.put("catlogue", AppConstants.catlogue);

                    params.put("platform", AppConstants.platform);
                    params.put("screen", AppConstants.VISITED_SCREEN);
                    Map<String, String> header = new HashMap<>();
                    header.put("appinventiv", "examplemedia");
                    header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                    ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, this, "errorLog", 101);
                } else {
                    resumePlayObjectID=nextPreviousItemsModelArrayList.get(this.playingIndex).getShow_id()!=null? nextPreviousItemsModelArrayList.get(this.playingIndex).getShow_id(): nextPreviousItemsModelArrayList.get(this.playingIndex).getAsset_mongo_id();
                    new AsyncTaskLog().execute("delete");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " videoLog Exeption");
        }
    }

    /**
     * Sends the current asset's progress to the recently-watched log; the reply arrives as request
     * code 10 and is only logged. Missing fields become empty strings or fixed defaults. Times are
     * whole seconds: start "0", stop the position and remaining_time the difference, all sent as
     * "0" unless position and duration are both at least one second. Live TV with a position
     * reports only stop.
     */
    public void videoLog() {
        Utils.showMessage(TAG + " videoLog");
        try {
            if (AppUtils.isInternetOn(context) && assetResponseModel != null && assetResponseModel.assetData != null) {
                HashMap<String, String> params = new HashMap<>();
                // last_video_play_id is sent under "key" and becomes an empty string when absent.
                if(assetResponseModel.last_video_play_id!=null){
                    params.put("key", assetResponseModel.last_video_play_id);
                }else{
                    params.put("key", "");
                }

                if (assetResponseModel.assetData.release_date != null) {
                    params.put("release_date", assetResponseModel.assetData.release_date
                    );
                } else {
                    params.put("release_date", "01-01-2019");
                }
                if (assetResponseModel.assetData._id != null) {
                    params.put("asset_mongo_id", assetResponseModel.assetData._id);
                } else {
                    params.put("asset_mongo_id", "");
                }
                if (assetResponseModel.assetData.charge_code != null) {
                    params.put("charge_code", assetResponseModel.assetData.charge_code);
                } else {
                    params.put("charge_code", "");
                }
                if (assetResponseModel.assetData.code != null) {
                    params.put("code", assetResponseModel.assetData.code);
                } else {
                    params.put("code", "");
                }
                if (assetResponseModel.assetData.type != null) {
                    params.put("type", assetResponseModel.assetData.type);
                    params.put("content_type", assetResponseModel.assetData.type);
                } else {
                    params.put("type", "");
                }
                if (assetResponseModel.assetData.contentType != null) {
                    params.put("content_availability", assetResponseModel.assetData.contentType);
                } else {
                    params.put("content_availability", "");
                }
                if (assetResponseModel.assetData.synopsis != null) {
                    params.put("description", assetResponseModel.assetData.synopsis);
                } else {
                    params.put("description", "");
                }

                if (assetResponseModel.assetData.image != null) {
                    params.put("cloud_image", assetResponseModel.assetData.image);
                } else {
                    params.put("cloud_image", "");
                }

                if (assetResponseModel.assetData.image_public_id != null) {
                    params.put("image_public_id", assetResponseModel.assetData.image_public_id
                    );
                } else {
                    params.put("image_public_id", "");
                }
                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv")) {
                    params.put("download_rights", "0");
                } else {
                    params.put("download_rights", assetResponseModel.assetData.download_rights
                    );
                }
                if (assetResponseModel.assetData.languages != null) {
                    params.put("language", assetResponseModel.assetData.languages
                    );
                } else {
                    params.put("language", "");
                }
                if (assetResponseModel.assetData.name != null) {
                    params.put("name", assetResponseModel.assetData.name
                    );
                } else if (assetResponseModel.assetData.n != null) {
                    params.put("name", assetResponseModel.assetData.n
                    );
                } else if (assetResponseModel.assetData.title != null) {
                    params.put("name", assetResponseModel.assetData.title
                    );
                } else {
                    params.put("name", "");
                }
                // The synopsis carries the remaining time as text, e.g. 125000 ms gives "2 min 5
                // sec ". When that text is "0", the asset's own synopsis is sent.
                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv")) {
                    params.put("synopsis", "Live TV");
                } else if (!getTimeInDisplayFormat(remainingTime).equalsIgnoreCase("0")) {
                    params.put("synopsis", "" + getTimeInDisplayFormat(remainingTime)
                    );
                } else {
                    params.put("synopsis", assetResponseModel.assetData.synopsis
                    );
                }

                params.put("uid", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                params.put("emailid", AppUtils.getRegisteredEmail(context));
                params.put("mobile", AppUtils.getRegisteredMobileNumber(context));

                Utils.showMessage(TAG + " stop : " + resumeProgressTime / 1000);
                Utils.showMessage(TAG + " duration : " + totalDurationTime / 1000);
                Utils.showMessage(TAG + " remaining_time : " + (totalDurationTime - resumeProgressTime));
                // Live TV reports how far it played but no duration or remainder.
                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv") && (resumeProgressTime / 1000) > 0) {
                    params.put("start", "0");
                    params.put("stop", "" + (resumeProgressTime / 1000)
                    );
                    params.put("duration", "0");
                    params.put("remaining_time", "0");
                } else if ((resumeProgressTime / 1000) > 0 && (totalDurationTime / 1000) > 0) {
                    params.put("start", "0");
                    params.put("stop", "" + (resumeProgressTime / 1000)
                    );
                    params.put("duration", "" + (totalDurationTime / 1000)
                    );
                    params.put("remaining_time", "" + ((totalDurationTime - resumeProgressTime) / 1000)
                    );
                } else {
                    params.put("start", "0");
                    params.put("stop", "0");
                    params.put("duration", "0");
                    params.put("remaining_time", "0");
                }
                params.put("asset_cat_type", "recentlywatched");
                if (assetResponseModel.assetData.category_name != null) {
                    params.put("category", assetResponseModel.assetData.category_name);
                } else {
                    params.put("category", "");
                }

                // This second put replaces the earlier "language" value, so a missing language is
                // sent as "Hindi".
                if (assetResponseModel.assetData.languages != null) {
                    params.put("language", assetResponseModel.assetData.languages
                    );
                } else {
                    params.put("language", "Hindi");
                }
                params.put("catlogue", AppConstants.catlogue
                );
                params.put("platform", AppConstants.platform);
                params.put("screen", AppConstants.VISITED_SCREEN);
                // For a series, later puts replace the asset-level asset_mongo_id and synopsis
                // with the values of the list entry at playingIndex, which must be a valid index.
                if (assetResponseModel.assetData.type.equalsIgnoreCase("tvshow") || assetResponseModel.assetData.type.equalsIgnoreCase("episode")) {

                    NextPreviousItemsModel playerModel = new NextPreviousItemsModel();
                    playerModel  = nextPreviousItemsModelArrayList.get(this.playingIndex);
                    if (playerModel.getShow_id() != null) {
                        params.put("show_id", playerModel.getShow_id()
                        );
                    } else {
                        params.put("show_id", "");
                    }
                    if(playerModel.getSeason_id()!=null){
                        params.put("season_id",playerModel.getSeason_id()
                        );
                    }else{
                        params.put("season_id","");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("asset_mongo_id", playerModel.getAsset_mongo_id()
                        );
                    } else {
                        params.put("asset_mongo_id", "");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("last_video_play_id", playerModel.getAsset_mongo_id());
                    } else {
                        params.put("last_video_play_id", "");
                    }
                    if(playerModel.getLanguages()!=null){
                        params.put("languages",playerModel.getLanguages()
                        );
                    }else{
                        params.put("languages","");
                    }
                    if(playerModel.getGenre_text()!=null){
                        params.put("genre_text",playerModel.getGenre_text()
                        );
                    }else{
                        params.put("genre_text","");
                    }
                    if (playerModel.getSynopsis()!= null) {
                        params.put("synopsis", playerModel.getSynopsis()
                        );
                    } else {
                        params.put("synopsis", "");
                    }
                }

                Map<String, String> header = new HashMap<>();
                header.put("appinventiv", "examplemedia");
                header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, this, "errorLog", 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " videoLog Exeption");

        }
    }

    /**
     * Builds the same payload as videoLog, but reads timing from the player itself, because the
     * position fields are not refreshed right after a seek to the end. If the position is under
     * one second, stop is reported as the full duration. Requires a non-null player.
     */
    public void videoLogForSeekbarDragToEnd() {
        Utils.showMessage(TAG + " videoLog");
        try {
            if (AppUtils.isInternetOn(context) && assetResponseModel != null && assetResponseModel.assetData != null) {
                HashMap<String, String> params = new HashMap<>();
                if(assetResponseModel.last_video_play_id!=null){
                    params.put("key", assetResponseModel.last_video_play_id);
                }else{
                    params.put("key", "");
                }

                if (assetResponseModel.assetData.release_date != null) {
                    params.put("release_date", assetResponseModel.assetData.release_date
                    );
                } else {
                    params.put("release_date", "01-01-2019");
                }
                if (assetResponseModel.assetData._id != null) {
                    params.put("asset_mongo_id", assetResponseModel.assetData._id);
                } else {
                    params.put("asset_mongo_id", "");
                }
                if (assetResponseModel.assetData.charge_code != null) {
                    params.put("charge_code", assetResponseModel.assetData.charge_code);
                } else {
                    params.put("charge_code", "");
                }
                if (assetResponseModel.assetData.code != null) {
                    params.put("code", assetResponseModel.assetData.code);
                } else {
                    params.put("code", "");
                }
                if (assetResponseModel.assetData.type != null) {
                    params.put("type", assetResponseModel.assetData.type);
                    params.put("content_type", assetResponseModel.assetData.type);
                } else {
                    params.put("type", "");
                }
                if (assetResponseModel.assetData.contentType != null) {
                    params.put("content_availability", assetResponseModel.assetData.contentType);
                } else {
                    params.put("content_availability", "");
                }
                if (assetResponseModel.assetData.synopsis != null) {
                    params.put("description", assetResponseModel.assetData.synopsis);
                } else {
                    params.put("description", "");
                }

                if (assetResponseModel.assetData.image != null) {
                    params.put("cloud_image", assetResponseModel.assetData.image);
                } else {
                    params.put("cloud_image", "");
                }

                if (assetResponseModel.assetData.image_public_id != null) {
                    params.put("image_public_id", assetResponseModel.assetData.image_public_id
                    );
                } else {
                    params.put("image_public_id", "");
                }
                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv")) {
                    params.put("download_rights", "0");
                } else {
                    params.put("download_rights", assetResponseModel.assetData.download_rights
                    );
                }
                if (assetResponseModel.assetData.languages != null) {
                    params.put("language", assetResponseModel.assetData.languages
                    );
                } else {
                    params.put("language", "");
                }
                if (assetResponseModel.assetData.name != null) {
                    params.put("name", assetResponseModel.assetData.name
                    );
                } else if (assetResponseModel.assetData.n != null) {
                    params.put("name", assetResponseModel.assetData.n
                    );
                } else if (assetResponseModel.assetData.title != null) {
                    params.put("name", assetResponseModel.assetData.title
                    );
                } else {
                    params.put("name", "");
                }
                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv")) {
                    params.put("synopsis", "Live TV");
                } else if (!getTimeInDisplayFormat(remainingTime).equalsIgnoreCase("0")) {
                    params.put("synopsis", "" + getTimeInDisplayFormat(remainingTime)
                    );
                } else {
                    params.put("synopsis", assetResponseModel.assetData.synopsis
                    );
                }

                params.put("uid", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                params.put("emailid", AppUtils.getRegisteredEmail(context));
                params.put("mobile", AppUtils.getRegisteredMobileNumber(context));

                if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv") && (resumeProgressTime / 1000) > 0) {
                    params.put("start", "0");
                    params.put("stop", "" + (resumeProgressTime / 1000)
                    );
                    params.put("duration", "0");
                    params.put("remaining_time", "0");
                } else if ((player.getCurrentPosition() / 1000) > 0 && (player.getDuration() / 1000) > 0) {
                    params.put("start", "0");
                    params.put("stop", "" + (player.getCurrentPosition() / 1000)
                    );
                    params.put("duration", "" + (player.getDuration() / 1000)
                    );
                    params.put("remaining_time", "" + ((player.getDuration() - player.getCurrentPosition()) / 1000)
                    );
                } else {
                    params.put("start", "0");
                    params.put("stop", "" + (player.getDuration() / 1000)
                    );
                    params.put("duration", "" + (player.getDuration() / 1000)
                    );
                    params.put("remaining_time", "" + ((player.getDuration() - player.getCurrentPosition()) / 1000)
                    );
                }
                params.put("asset_cat_type", "recentlywatched");
                if (assetResponseModel.assetData.category_name != null) {
                    params.put("category", assetResponseModel.assetData.category_name);
                } else {
                    params.put("category", "");
                }

                if (assetResponseModel.assetData.languages != null) {
                    params.put("language", assetResponseModel.assetData.languages
                    );
                } else {
                    params.put("language", "Hindi");
                }
                params.put("catlogue", AppConstants.catlogue
                );
                params.put("platform", AppConstants.platform);
                params.put("screen", AppConstants.VISITED_SCREEN);
                if (assetResponseModel.assetData.type.equalsIgnoreCase("tvshow") || assetResponseModel.assetData.type.equalsIgnoreCase("episode")) {

                    NextPreviousItemsModel playerModel = new NextPreviousItemsModel();
                    playerModel  = nextPreviousItemsModelArrayList.get(this.playingIndex);
                    if (playerModel.getShow_id() != null) {
                        params.put("show_id", playerModel.getShow_id()
                        );
                    } else {
                        params.put("show_id", "");
                    }
                    if(playerModel.getSeason_id()!=null){
                        params.put("season_id",playerModel.getSeason_id()
                        );
                    }else{
                        params.put("season_id","");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("asset_mongo_id", playerModel.getAsset_mongo_id()
                        );
                    } else {
                        params.put("asset_mongo_id", "");
                    }

                    if (playerModel.getAsset_mongo_id() != null) {
                        params.put("last_video_play_id", playerModel.getAsset_mongo_id());
                    } else {
                        params.put("last_video_play_id", "");
                    }
                    if(playerModel.getLanguages()!=null){
                        params.put("languages",playerModel.getLanguages()
                        );
                    }else{
                        params.put("languages","");
                    }
                    if(playerModel.getGenre_text()!=null){
                        params.put("genre_text",playerModel.getGenre_text()
                        );
                    }else{
                        params.put("genre_text","");
                    }
                    if (playerModel.getSynopsis()!= null) {
                        params.put("synopsis", playerModel.getSynopsis()
                        );
                    } else {
                        params.put("synopsis", "");
                    }
                }

                Map<String, String> header = new HashMap<>();
                header.put("appinventiv", "examplemedia");
                header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, this, "errorLog", 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " videoLog Exeption");

        }
    }

    /**
     * Posts playback analytics when network is available. It carries device and app details; asset
     * code, charge code, type and language; the play URL; paid status; channel or title; the first
     * active pack and first genre; network mode; date and time; and stop in seconds from
     * resumeProgressTime. Missing asset values fall back to empty strings, or "free" for paid
     * status.
     */
    public void analyticsLog() {
        Utils.showMessage(TAG + " analyticsLog");
        try {
            if (AppUtils.isInternetOn(context)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("os_name", AppConstants.platform);
                params.put("os_version", AppUtils.getDeviceOsVersion());
                params.put("app_name", context.getString(R.string.app_name));
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.code != null) {
                    params.put("asset_code", assetResponseModel.assetData.code);
                } else {
                    params.put("asset_code", "");
                }
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.charge_code != null) {
                    params.put("charge_code", assetResponseModel.assetData.charge_code);
                } else {
                    params.put("charge_code", "");
                }
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.type != null) {
                    params.put("content_type", assetResponseModel.assetData.type);
                } else {
                    params.put("content_type", ""
                    );
                }
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.languages != null) {
                    params.put("language", assetResponseModel.assetData.languages
                    );
                } else {
                    params.put("language", ""
                    );
                }
                if (assetResponseModel != null && assetResponseModel.result != null) {
                    params.put("play_url", assetResponseModel.result
                    );
                } else if (offlineLocalUrl != null) {
                    params.put("play_url", offlineLocalUrl
                    );
                } else {
                    params.put("play_url", ""
                    );
                }
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.contentType != null) {
                    params.put("paid_status", assetResponseModel.assetData.contentType
                    );
                } else {
                    params.put("paid_status", "free"
                    );
                }
                // Live TV prefers the channel name and then the title; other types prefer the
                // title and then the name.
                if (assetResponseModel != null && assetResponseModel.assetData != null) {
                    if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv")) {
                        if (assetResponseModel.assetData.channel_name != null) {
                            params.put("channel_content", assetResponseModel.assetData.channel_name
                            );
                        } else {
                            params.put("channel_content", assetResponseModel.assetData.title
                            );
                        }
                    } else {
                        if (assetResponseModel.assetData.title != null) {
                            params.put("channel_content", assetResponseModel.assetData.title
                            );
                        } else {
                            params.put("channel_content", assetResponseModel.assetData.name
                            );
                        }
                    }
                }
                params.put("package_id", context.getApplicationInfo().packageName
                );

                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.activePack != null && assetResponseModel.assetData.activePack.size() > 0) {
                    params.put("activepack", assetResponseModel.assetData.activePack.get(0)
                    );
                } else {
                    params.put("activepack", ""
                    );
                }
                params.put("uid", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                params.put("emailid", AppUtils.getRegisteredEmail(context));

                params.put("start", "0");
                params.put("stop", "" + (resumeProgressTime / 1000)
                );

                params.put("catlogue", AppConstants.catlogue
                );
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.category_name != null) {
                    params.put("category", assetResponseModel.assetData.category_name
                    );
                } else {
                    params.put("category", ""
                    );
                }
                params.put("streaming_mode", AppUtils.getNetworkMode(context)
                );

                params.put("screen", AppConstants.VISITED_SCREEN
                );
                if (assetResponseModel != null && assetResponseModel.assetData != null && assetResponseModel.assetData.genre != null && assetResponseModel.assetData.genre.size() > 0) {
                    params.put("genre", assetResponseModel.assetData.genre.get(0)
                    );
                } else {
                    params.put("genre", ""
                    );
                }


                params.put("msisdn", AppUtils.getRegisteredMobileNumber(context));
                params.put("operator", AppUtils.getRegisteredMobileOperator(context)
                );
                params.put("record_date", AppUtils.getDateTimeInFormat("YYYY-MM-dd")
                );
                params.put("record_time", AppUtils.getDateTimeInFormat("hh:MM:ss")
                );
                params.put("timezone", AppUtils.getTimeZoneOfDevice()
                );
                params.put("catlogue", AppConstants.catlogue
                );
                params.put("catloguename", AppConstants.catName
                );

                params.put("platform", AppConstants.platform
                );
                params.put("device_model", AppUtils.getDeviceName());

                Map<String, String> header = new HashMap<>();
                header.put("appinventiv", "examplemedia");
                header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_ANALYTICS_LOG.path, params, header, this, "errorLog", 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " analyticsLog Exception");
        }
    }

    /**
     * Posts a stop event carrying the asset name, the position in milliseconds as sc-bytes and in
     * seconds as x-duration, and the play URL split at the first '?'. x-app carries the asset type
     * when last_video_play_id is set and is empty otherwise.
     */
    public void videoWozaLog() {
        Utils.showMessage(TAG + " videoLog");
        try {
            if (AppUtils.isInternetOn(context) && assetResponseModel != null && assetResponseModel.assetData != null) {
                HashMap<String, String> params = new HashMap<>();
                if(assetResponseModel.last_video_play_id!=null){
                    params.put("x-app", assetResponseModel.assetData.type);
                }else{
                    params.put("x-app", "");
                }
                params.put("x-event", "stop");

                if (assetResponseModel.assetData.name != null) {
                    params.put("x-sname", assetResponseModel.assetData.name
                    );
                } else if (assetResponseModel.assetData.n != null) {
                    params.put("x-sname", assetResponseModel.assetData.n
                    );
                } else if (assetResponseModel.assetData.title != null) {
                    params.put("x-sname", assetResponseModel.assetData.title
                    );
                } else {
                    params.put("x-sname", "");
                }
                try {
                    params.put("sc-bytes", "" + (resumeProgressTime)
                    );
                    params.put("x-duration", "" + (resumeProgressTime / 1000)
                    );
                    String[] arrOfStr = assetResponseModel.result.split("\\?", 2);
                    if (assetResponseModel.result != null) {
                        params.put("cs-uri-stem", arrOfStr[0]
                        );
                    }
                    if (assetResponseModel.result != null) {
                        params.put("cs-uri-query", arrOfStr[1]
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("c-user-agent", AppConstants.platform + "/" + "AppVersion-" + AppUtils.getAppVersion() + "/" + "AndroidVersion-" + Build.VERSION.SDK_INT + "/" + "PlayerVersion-" + "2.7.3");

                Map<String, String> header = new HashMap<>();
                header.put("appinventiv", "examplemedia");
                header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_WOZA_VIDEO_LOG.path, params, header, this, "errorLog", 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " videoLog Exeption");

        }
    }

    /**
     * Asks the video-log endpoint to delete one recently-watched entry by id and type. Nothing is
     * sent without network or with a null or blank id. The reply comes back as request code 110,
     * which onResponse only logs.
     */
    public void deleteRecentlyWatchedAsset(String id, String type) {
        // call API to delete Assets
        HashMap<String, String> params = new HashMap<>();
        if (AppUtils.isInternetOn(context) && id != null && id.trim().length() > 0) {
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("id", id);
            params.put("type", type);
            params.put("action", "delete");
            Utils.showMessage(TAG + " delete params : " + params);
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "examplemedia");
            header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, this, "RecentlyWatchedDelete", 110);
        }
    }

    public void showProgerssBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgerssBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a progress log and then an analytics log. AsyncTask.execute runs tasks one at a time
     * on a single background thread, so they run in this order.
     */
    public void setLog() {
        new AsyncTaskLog().execute("video");
        new AsyncTaskLog().execute("analytics");
    }

    /**
     * Decides from the watched percentage how the current item is logged. 5400 of 6000 s is 90%,
     * so progress and analytics are logged. 5900 of 6000 s is 98%: an episode with a next item
     * logs itself and the next, the last episode queues a delete, and any other type deletes at
     * once when the static id is set. A zero duration counts as 0%.
     */
    public void timeCalculate() {
        try {
            if (player == null) {
                Utils.showMessage(TAG + " showNotificationForResume : Player is null");
                return;
            }

            remainingTime = player.getDuration() - player.getContentPosition();
            resumeProgressTime = player.getCurrentPosition();
            totalDurationTime = player.getDuration();
            long resumeSeconds = resumeProgressTime / 1000;
            long totalSeconds = totalDurationTime / 1000;
            // Whole seconds are compared, so any position under one second counts as 0 s.
            int progress = (int) (totalSeconds != 0 ? resumeSeconds * 100 / totalSeconds : 0);

            if (progress < 98) {
                setLog();
            } else if (asset_type != null && (asset_type.equalsIgnoreCase("episode") || asset_type.equalsIgnoreCase("tvshow"))) {
                if((playingIndex+1)<nextPreviousItemsModelArrayList.size()){
                    new AsyncTaskLog().execute("video");
                    new AsyncTaskLog().execute("nextVideo");
                }else {
                    new AsyncTaskLog().execute("delete");
                }
            } else {
                if(resumePlayObjectID!=null){
                    deleteRecentlyWatchedAsset(resumePlayObjectID,resumePlayObjectType);
                    resumePlayObjectID=null;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Opens a share chooser whose text is the name (or the title when there is no name) followed
     * by a share URL built from it and the code. When the player is ready, playback pauses first;
     * while an ad is playing in that state, nothing is shared.
     */
    public void shareVideo() {
        FirebaseAnalyticsLog.getInstance(context).shareEvent("Share", current_play_charge_code, current_play_Item_Name);

        if (getPlayerState() == Player.STATE_READY) {
            if (isPlayingAd()) {
                return;
            } else {
                pause();
            }
        }
        Intent player_share_intent = new Intent();
        player_share_intent.setAction(Intent.ACTION_SEND);
        player_share_intent.setType("text/plain");
        String short_description;
        if (assetResponseModel.assetData.name != null) {
            short_description = assetResponseModel.assetData.name;
        } else {
            short_description = assetResponseModel.assetData.title;
        }
        player_share_intent.putExtra(Intent.EXTRA_TEXT, short_description + " " + AppUtils.makeShareUrl(short_description, assetResponseModel.assetData.code));
        Intent chooser = Intent.createChooser(player_share_intent, "Choose to share");
        ((PlayerActivity) context).startActivityForResult(chooser, 100);
    }


    /**
     * Acts only in the READY state outside an ad: it fetches playlists for the picker dialog and
     * pauses.
     */
    public void addToPlayList() {
        if (getPlayerState() == Player.STATE_READY) {
            if (isPlayingAd()) {
                return;
            } else {
                getPlayListFromPlayer();
                pause();
            }
        }

    }

    /**
     * Hides all inline playlist views and restores the create button's look; a missing view only
     * prints an exception.
     */
    private void hideLayoutsOfPlayList() {
        try {

            isPlaylistDialogOpen = false;
            rel_blank_playlist.setVisibility(View.GONE);
            listPlayList.setVisibility(View.GONE);
            iv_create_playlist.setVisibility(View.GONE);
            tv_add_video.setVisibility(View.GONE);
            rel_create_playList.setVisibility(View.GONE);
            iv_create_playlist.setVisibility(View.GONE);
            rel_playlist.setVisibility(View.GONE);
            iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
            iv_create_playlist.setImageResource(R.drawable.ic_playlist_add);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the content position and pauses when the player is ready, then opens sign-up for a
     * result with screen "LT" and request code 5000.
     */
    public void makeRegistrationOfUser() {
        if (getPlayerState() == Player.STATE_READY) {
            resumeProgressTime = getCurrentPlayerTime();
            pause();
        }
        Intent registration = new Intent(context, SignUpActivity.class);
        registration.putExtra("screen", "LT");
        ((PlayerActivity) context).startActivityForResult(registration, 5000);
    }

    /**
     * Shows the create-playlist dialog. Save with a non-blank name creates the playlist while
     * playListCount is 5 or less, then clears the field. Save, Cancel and Back each close the
     * dialog and resume playback when the player is ready. The window is made square at display
     * width minus 80 px, so a 1080 px wide display gives 1000 × 1000.
     */
    private void createPlaylist() {

        createDialog = new Dialog(context, R.style.Theme_CustomDialog);
        createDialog.setContentView(R.layout.dialog_create_to_playlist);

        TextView tv_cancel_player = createDialog.findViewById(R.id.tv_cancel_player);
        TextView tv_save_player = createDialog.findViewById(R.id.tv_save_player);
        EditText ed_playlist_name = createDialog.findViewById(R.id.ed_playlist_name_player);

        tv_cancel_player.setOnClickListener(view -> {
            if (createDialog != null && createDialog.isShowing()) {
                createDialog.cancel();
            }
            if (getPlayerState() == Player.STATE_READY) {
                play();
            }
            hideProgerssBar();
            AppUtils.hideKeyBoard((PlayerActivity) context);
        });

        tv_save_player.setOnClickListener(view -> {
            String playListName;
            // A name of only spaces counts as empty, but a valid name is sent untrimmed.
            if (ed_playlist_name.getText().toString().trim().length() > 0) {
                playListName = ed_playlist_name.getText().toString();
                if (playListCount <= 5) {
                    createNewPlayList(playListName);
                } else {
                    AppUtils.showToast(context, "You have exceeded your maximum playlist limit.");
                }
                ed_playlist_name.setText("");
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.tv_please), Toast.LENGTH_SHORT).show();
            }
            ed_playlist_name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            if (createDialog != null && createDialog.isShowing()) {
                createDialog.cancel();
            }
            if (getPlayerState() == Player.STATE_READY) {
                play();
            }
            AppUtils.hideKeyBoard((PlayerActivity) context);
        });

        createDialog.show();

        createDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    createDialog.dismiss();
                    if (getPlayerState() == Player.STATE_READY) {
                        play();
                    }
                }
                // Returning true consumes every key while the dialog is open, not only Back.
                return true;
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((PlayerActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // Set dialog width and height
        int dialogWindowWidth = (int) (displayWidth - 80);


        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowWidth;

        createDialog.getWindow().setAttributes(layoutParams);
    }

    // api calling for user playlists

    public void getPlayList() {
        // Fetches the user's playlists for the watchlist toggle; onResponse handles the reply as
        // request code 1.
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getplaylist");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "examplemedia");
        header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(context, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 1);
        params.clear();
    }

    // call api to get playlist from  player

    public void getPlayListFromPlayer() {
        // Fetches playlists for the picker dialog as request code 2. Without network only a toast
        // is shown, and during an ad in the READY state the request is not made.
        if (!AppUtils.isInternetOn(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();

        } else {
            if (getPlayerState() == Player.STATE_READY) {
                if (isPlayingAd()) {
                    return;
                } else {
                    pause();
                }
            }
            showProgerssBar();
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "getplaylist");
            params.put("platform", "Android");
            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "examplemedia");
            header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(context, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 2);


        }

    }

    /**
     * Creates a playlist with the given name as request code 3; onResponse then saves the current
     * asset into it.
     */
    private void createNewPlayList(String playListName) {
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", playListName);
        params.put("action", "saveplaylist");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> header = new HashMap<>();
        header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        header.put("appinventiv", "examplemedia");
        ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 3);
        AppUtils.hideKeyBoard((PlayerActivity) context);

    }

    /**
     * Adds the current asset to a playlist as request code 4. Non-series assets send their own
     * type and an empty show_id. Episodes and shows take show_id and type from the list entry at
     * playingIndex, which must be a valid index.
     */
    public void saveVideoToPlayList(String playlistId) {
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistId);
        params.put("assetId", asset_id);
        params.put("action", "saveAssetInPlaylist");
        if (asset_type != null && !asset_type.equalsIgnoreCase("tvshow") && !asset_type.equalsIgnoreCase("episode")) {
            params.put("type", asset_type);
            params.put("show_id", ""
            );
        } else if (nextPreviousItemsModelArrayList.get(this.playingIndex).getType().equalsIgnoreCase("tvshow") || nextPreviousItemsModelArrayList.get(this.playingIndex).getType().equalsIgnoreCase("episode")) {
            String show_id = nextPreviousItemsModelArrayList.get(this.playingIndex).getShow_id();
            String episode_id = nextPreviousItemsModelArrayList.get(this.playingIndex).getType();
            params.put("show_id", show_id);
            params.put("type", episode_id);
        }
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue
        );
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "examplemedia");
        header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 4);
    }

    /**
     * Works like saveVideoToPlayList but removes the asset; the reply is request code 105.
     */
    public void removeVideoFromPlayList(String playlistId) {
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistId);
        params.put("assetId", asset_id);
        params.put("action", "deleteAssetFromPlaylist");
        if (asset_type != null && !asset_type.equalsIgnoreCase("tvshow") && !asset_type.equalsIgnoreCase("episode")) {
            params.put("type", asset_type);
            params.put("show_id", ""
            );
        } else if (nextPreviousItemsModelArrayList.get(this.playingIndex).getType().equalsIgnoreCase("tvshow") || nextPreviousItemsModelArrayList.get(this.playingIndex).getType().equalsIgnoreCase("episode")) {
            String show_id = nextPreviousItemsModelArrayList.get(this.playingIndex).getShow_id();
            String episode_id = nextPreviousItemsModelArrayList.get(this.playingIndex).getType();
            params.put("show_id", show_id);
            params.put("type", episode_id);
        }
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue
        );
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "examplemedia");
        header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(context, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 105);

    }

    /**
     * Dispatches backend replies by request code and ignores them all once the activity is
     * finishing. 1 toggles the watchlist in the first playlist; 2 opens the picker; 3 saves into a
     * newly created playlist; 4 and 105 update the watchlist icon after an add or remove; 5 plays
     * a newly fetched asset; any other code is only logged. The spinner is hidden after each reply
     * handled here.
     */
    @Override
    public void onResponse(String result, int requestCode) throws IOException {
        if (!((PlayerActivity) context).isFinishing()) {
            if (requestCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // error_code is compared as the string "200"; any other value leaves the
                    // watchlist as it was.
                    if (jsonObject.getString("error_code").equals("200")) {
                        ObjectMapper mapper = new ObjectMapper();
                        PlayListArrayListModel playListArrayListModel = mapper.readValue(result, PlayListArrayListModel.class);
                        if (isAssetAddedToWatchList) {
                            // The first playlist in the result is the one the asset is added to or
                            // removed from.
                            removeVideoFromPlayList(((PlayListModel) playListArrayListModel.getResult().get(0)).getPlaylistid());
                        } else {
                            saveVideoToPlayList(((PlayListModel) playListArrayListModel.getResult().get(0)).getPlaylistid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("error_code").equals("200")) {
                        ObjectMapper mapper = new ObjectMapper();
                        PlayListArrayListModel playListArrayListModel = mapper.readValue(result, PlayListArrayListModel.class);
                        // An empty playlist result shows a toast instead of the picker.
                        if (playListArrayListModel.getResult().size() > 0) {
                            dialog = new Dialog(context, R.style.Theme_CustomDialog);
                            dialog.setContentView(R.layout.dialog_add_to_playlist);
                            ListView listView = dialog.findViewById(R.id.list_playlist);
                            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
                            TextView tv_create_playlist = dialog.findViewById(R.id.tv_create_playlist);

                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.cancel();
                                    }
                                    if (getPlayerState() == Player.STATE_READY) {
                                        play();
                                    }

                                }
                            });
                            tv_create_playlist.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.cancel();
                                    }
                                    createPlaylist();
                                }
                            });

                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                        if (getPlayerState() == Player.STATE_READY) {
                                            play();
                                        }
                                    }
                                    return true;
                                }
                            });
                            // The adapter receives this object, so a row tap can call back into
                            // saveVideoToPlayList.
                            listView.setAdapter(new PlayerPlayListAdapter(this, context, playListArrayListModel));
                            dialog.show();

                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.please_register));
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                isPlaylistDialogOpen = true;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("200")) {
                        String errorMessage = jsonObject.getString("error_string");
                        // This server message is shown as a creation success and nothing is saved;
                        // any other 200 reply carries the new playlist id, which is used straight
                        // away.
                        if (errorMessage.equalsIgnoreCase("This playlist is already added")) {
                            AppUtils.showToast(context, "Your playlist has been created successfully");
                        } else {
                            AppUtils.hideKeyBoard((PlayerActivity) context);
                            JSONObject resultobject = jsonObject.getJSONObject("result");
                            String playListId = resultobject.getString("playlistid");
                            saveVideoToPlayList(playListId);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 4) {
                AppUtils.hideKeyBoard((PlayerActivity) context);
                hideLayoutsOfPlayList();
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                try {
                    JSONObject playersaveresponse = new JSONObject(result);
                    if (playersaveresponse.getString("error_code").equals("200")) {
                        // The flag and icon switch, so the next tap removes the asset.
                        isAssetAddedToWatchList = true;
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist_remove);
                        Toast.makeText(context, R.string.item_add_play_list, Toast.LENGTH_SHORT).show();
                    } else if (playersaveresponse.getString("error_code").equals("209")) {
                        String errorMessage = playersaveresponse.getString("error_string");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        String errorMessage = playersaveresponse.getString("error_string");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 105) {
                AppUtils.hideKeyBoard((PlayerActivity) context);
                hideLayoutsOfPlayList();
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                try {
                    JSONObject playersaveresponse = new JSONObject(result);
                    if (playersaveresponse.getString("error_code").equals("200")) {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist);
                        isAssetAddedToWatchList = false;
                        String errorMessage = playersaveresponse.getString("error_string");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (playersaveresponse.getString("error_code").equals("209")) {
                        String errorMessage = playersaveresponse.getString("error_string");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        String errorMessage = playersaveresponse.getString("error_string");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 5) {

                try {
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = jsonObject.getInt("error_code");
                    if (error_code == 200) {
                        ObjectMapper mapper = new ObjectMapper();
                        // A 200 reply replaces the current model and starts it through the
                        // single-argument playVideo. 402 means there is no active pack and closes
                        // the screen.
                        assetResponseModel = mapper.readValue(result, AssetResponseModel.class);

                        if (assetResponseModel.assetData != null) {
                            playVideo(assetResponseModel);
                            startTimer();

                        }
                    } else if (error_code == 402) {
                        AppUtils.showToast(context, "You have no active pack to view this content.");
                        ((PlayerActivity) context).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = jsonObject.getInt("error_code");
                    Utils.showMessage(TAG + " requestCode : " + requestCode + " Response code : " + error_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hideProgerssBar();
        }
    }

    /**
     * Only a failed playlist-picker fetch shows a message; other failures are silent.
     */
    @Override
    public void onError(String errorString, int requestCode) {
        if (requestCode == 2) {
            Toast.makeText(context, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the progress timer. A cancelled Timer cannot be scheduled again, which is why
     * startTimer builds a new one.
     */
    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        isTimerRunning = false;
        Utils.showMessage(TAG + " Timer is stopped");
    }

    /**
     * Returns the index of the first entry whose code equals chargeCode, ignoring case, or -1 for
     * no match or a null or empty list.
     */
    private int getPlayingIndexFormArray(String chargeCode, ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList) {
        int index = -1;
        if (nextPreviousItemsModelArrayList != null && nextPreviousItemsModelArrayList.size() != 0) {
            for (NextPreviousItemsModel nextPreviousItemsModel : nextPreviousItemsModelArrayList) {
                if (nextPreviousItemsModel.getCode().equalsIgnoreCase(chargeCode)) {
                    index = nextPreviousItemsModelArrayList.indexOf(nextPreviousItemsModel);
                    break;
                }
            }
        } else {
            Utils.showMessage(TAG + " getPlayingIndexFormArray No item found in nextPreviousItemsModelArrayList");
            return -1;
        }

        return index;
    }
    /**
     * Runs a tick every second, the first after 1 ms. A tick works only while content plays past
     * position 0, outside an ad, with a duration of at least one second. It updates the skip
     * button, the rating badge and the position fields. For a series, the next item is bound from
     * timeIntervalForNextPrev + 2 seconds left, and the countdown starts at
     * timeIntervalForNextPrev or less. At that point online items are logged as finished and this
     * timer stops, so that block runs once per timer.
     */
    private void startTimer() {
        if(timer !=null){
            timer.cancel();
            timer.purge();
        }


        // A new Timer is made each time because the cancelled one above cannot take new tasks.
        timer = new Timer();
        isTimerRunning = true;
        timerTask = new TimerTask() {
            public void run() {
                // Views and the player are used from the handler's thread, not from the Timer
                // thread.
                mTimerHandler.post(() -> {
                    Utils.showMessage(TAG + " Timer is running");
                    if (player != null && player.getCurrentPosition() > 0 && player.isPlaying() && !player.isPlayingAd() && ((int) player.getDuration() / 1000) > 0) {
                        handleSkipLabelButton();
                        handleViewerRating();
                        totalDurationTime = player.getDuration();
                        resumeProgressTime = player.getCurrentPosition();
                        remainingTime = totalDurationTime - resumeProgressTime;
                        long remainingSeconds = remainingTime / 1000;
                        // With the default 30, the next item is bound from 32 s left, just ahead
                        // of the countdown at 30 s.
                        if (remainingSeconds <= (timeIntervalForNextPrev+2L) && (asset_type.equalsIgnoreCase("episode") || asset_type.equalsIgnoreCase("tvshow"))) {
                            setNextData();
                        }
                        if (remainingSeconds <= timeIntervalForNextPrev) {
                            if(asset_type.equalsIgnoreCase("episode") ||asset_type.equalsIgnoreCase("tvshow")){
                                startTimerForNextProgress();
                            }

                            if (!isOffline&&player!=null) {
                                totalDurationTime = player.getDuration();
                                // Position is set to the full duration so the logs queued below
                                // record the item as finished.
                                resumeProgressTime = player.getDuration();
                                remainingTime = totalDurationTime - resumeProgressTime;
                                if (assetResponseModel.assetData.type.equalsIgnoreCase("tvshow") || assetResponseModel.assetData.type.equalsIgnoreCase("episode")) {
                                    // A following episode is logged and registered. The last
                                    // episode in the list is deleted from recently watched
                                    // instead, and non-series items are deleted too.
                                    if((playingIndex+1)<nextPreviousItemsModelArrayList.size()){
                                        new AsyncTaskLog().execute("video");
                                        new AsyncTaskLog().execute("nextVideo");
                                    }
                                    if ((playingIndex + 1) == nextPreviousItemsModelArrayList.size()) {
                                        new AsyncTaskLog().execute("delete");
                                    }
                                }else{
                                    new AsyncTaskLog().execute("delete");
                                }

                            }
                            // Stopping here keeps the countdown and the finished-item logs from
                            // being started a second time.
                            stopTimer();

                        } else {
                            // Further from the end, for example after a seek back, the countdown
                            // stops and the card hides.
                            stopNextPreviousTimer();
                            hideNextandPrev();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * Runs the next-episode circular countdown on a 100 ms timer, in tenths of a second: 28000 ms
     * left gives 280. On the first tick, max takes that value, raised to at least 300, so the bar
     * starts at 300 - 280 = 20 and fills as the remainder falls. At 0 the countdown stops and the
     * card hides; it also stops when the player is gone or at position 0.
     */
    private void startTimerForNextProgress() {
        if (circularProgressbar_next != null) {
            circularProgressbar_next.setMax(100);
            circularProgressbar_next.setProgress(0);
        }

        timerNextProgress = new Timer();
        timerTaskNextProgress = new TimerTask() {
            public void run() {

                mTimerHandler.post(() -> {
                    Utils.showMessage(TAG + " Timer startTimerForNextProgress() is running");
                    handleSkipLabelButton();
                    isNextPreviousTimerRunning = true;

                    if (player != null && player.getCurrentPosition() > 0) {

                        remainingTimeForNextProgressBar = (int) ((player.getDuration() - player.getCurrentPosition()) / 100);
                        // Dividing by 10 turns tenths into seconds for the comparison with
                        // timeIntervalForNextPrev.
                        if ((remainingTimeForNextProgressBar / 10) <= timeIntervalForNextPrev) {
                            if(max == 0) {
                                max = (int) (player.getDuration() - player.getCurrentPosition()) / 100;
                                // The floor of 300 (30 s in tenths) keeps a late start from
                                // filling the bar too quickly.
                                if (max < 300) {
                                    max = 300;
                                }
                                circularProgressbar_next.setMax(max);
                            }
                            showNextandPrev();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    circularProgressbar_next.setProgress(max - remainingTimeForNextProgressBar);
                                    Utils.showMessage(TAG + " remainingTimeForNextProgressBar " + remainingTimeForNextProgressBar + "max : " + max);
                                }
                            });

                            // A remainder of 0 tenths ends the countdown; ENDED handling then
                            // fetches the next item.
                            if (remainingTimeForNextProgressBar == 0) {
                                stopNextPreviousTimer();
                                hideNextandPrev();
                            }

                        } else {
                            hideNextandPrev();
                        }
                    } else {
                        stopNextPreviousTimer();
                    }
                });

            }
        };
        timerNextProgress.schedule(timerTaskNextProgress, 100, 100);
    }

    /**
     * Cancels the countdown timer and clears its running flag.
     */
    public void stopNextPreviousTimer() {
        Utils.showMessage(TAG + " Timer stopNextPreviousTimer()");
        if (timerNextProgress != null) {
            timerNextProgress.cancel();
            timerNextProgress.purge();
        }
        isNextPreviousTimerRunning = false;
    }

    /**
     * Loads an image with Picasso, fitted and with rounded corners, showing the placeholder while
     * it loads and again if it fails.
     */
    private void showImage(String url, ImageView imageView) {
        Picasso.get()
                .load(url)
                .fit()
                .transform(new RoundedTransformation(10, 0, false, false))
                .placeholder(R.drawable.assets_placeholder)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        imageView.setImageResource(R.drawable.assets_placeholder);
                    }
                });
    }

    /**
     * When a next entry exists, shows its card and stores its code in nextChargeCode for the card
     * tap, ENDED handling and the auto-advance.
     */
    private void setNextData() {
        if ((this.playingIndex + 1) < nextPreviousItemsModelArrayList.size()) {
            nextPlayAssetLinearLayout.setVisibility(View.VISIBLE);
            nextChargeCode = nextPreviousItemsModelArrayList.get(this.playingIndex + 1).getCode();
            String assetName = nextPreviousItemsModelArrayList.get(this.playingIndex + 1).getName();
            String duration = nextPreviousItemsModelArrayList.get(this.playingIndex + 1).getDuration();
            String episodeNo = nextPreviousItemsModelArrayList.get(this.playingIndex + 1).getEpisode_no();
            String season_no = nextPreviousItemsModelArrayList.get(this.playingIndex + 1).getSeason_no();
        }
    }

    /**
     * Resets max so the next countdown recomputes its range, then hides both cards once they are
     * bound.
     */
    private void hideNextandPrev() {
        max=0;
        try {
            if (nextPlayAssetLinearLayout != null && prevPlayAssetLinearLayout != null) {
                nextPlayAssetLinearLayout.setVisibility(View.GONE);
                prevPlayAssetLinearLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The card shows only when a next entry exists.
     */
    private void showNextandPrev() {
        if (((this.playingIndex + 1) < nextPreviousItemsModelArrayList.size()) ) {
            nextPlayAssetLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a previous entry exists, stores its code and loads its image. The image is a 480×270
     * URL from ImageUtils when the filter marks cloudfront as enabled, otherwise the plain image
     * URL. It then fills the duration, the name and a title such as "S2 E5:" for season 2, episode
     * 5.
     */
    private void setPrevData() {
        if (this.playingIndex > 0) {
            int position = this.playingIndex - 1;
            prevPlayAssetLinearLayout.setVisibility(View.VISIBLE);
            prevChargeCode = nextPreviousItemsModelArrayList.get(position).getCode();
            ImageUtils imageUtils = new ImageUtils();
            String imageUrl=nextPreviousItemsModelArrayList.get(position).getImage();
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                String awsImageUrl = nextPreviousItemsModelArrayList.get(position).getImage_cloudfront_url();
                String bucketName = MainActivity.filterType.bucket;
                int width = 480;
                int height = 270;
                imageUrl = imageUtils.getImageUrl(bucketName, awsImageUrl, width, height);
                showImage(imageUrl,prevPlayAssetImage);
            } else {
               showImage(imageUrl,prevPlayAssetImage);
            }
            String assetName = nextPreviousItemsModelArrayList.get(position).getName();
            String duration = nextPreviousItemsModelArrayList.get(position).getDuration();
            String episodeNo = nextPreviousItemsModelArrayList.get(position).getEpisode_no();
            String season_no = nextPreviousItemsModelArrayList.get(position).getSeason_no();
            String title= "S" + season_no + " E" + episodeNo + ":";

            prev_time.setText(AppUtils.getContinueWatchDuration(duration));
            title_prev.setText(assetName);
            episode_season_prev.setText(title);
            prev_time.setText(AppUtils.getContinueWatchDuration(duration));
            title_prev.setText(assetName);
            episode_season_prev.setText(title);
        }
    }


    /**
     * Requests a playable URL for a charge code; the reply arrives as request code 5, and
     * onResponse starts it. The spinner is shown first. Without network or with a null code, only
     * a toast appears. synchronized makes concurrent callers on this object take turns.
     */
    public synchronized void getVideoUrlFromServer(String chargeCode) {
        progressBar.setVisibility(View.VISIBLE);

        if (AppUtils.isInternetOn(context) && chargeCode != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ct","1");
            params.put("appv","1.0.4");
            params.put("build","5");
            params.put("nmode", AppUtils.getNetworkMode(context));
            params.put("charge_code", chargeCode
            );
            params.put("pushId", ""
            );
            params.put("push_date", ""
            );
            params.put("air","airip");


            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "examplemedia");
            header.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(context, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, header, this, "url", 5);
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.no_internet_connection));
        }

    }

    /**
     * Checks the asset's video labels against the current second and shows the skip button for the
     * first label whose window contains it. Start and end are second values parsed as integers; a
     * label missing either reuses the previous label's numbers. It runs on every timer tick and
     * sets the click listener again each time. It does nothing without labels or a player.
     */
    public void handleSkipLabelButton() {

        if(assetResponseModel.assetData.getVideo_label()!=null&&assetResponseModel.assetData.getVideo_label().size()>0&&player!=null){
            List<VideoLabel> videoLabelList = assetResponseModel.assetData.getVideo_label();
            int showButtonIndx = -1;
            int endTime = 0;
            int startTime = 0;
            for (VideoLabel videoLabel : videoLabelList) {
                String start = videoLabel.getStart();
                String end = videoLabel.getEnd();
                if(start!=null&&!start.isEmpty()&&end!=null&&!end.isEmpty()){
                    startTime = Integer.parseInt(start);
                    endTime = Integer.parseInt(end);
                }
                if(player!=null){
                    int positionSeconds = (int) this.player.getCurrentPosition()/1000;
                    // For example, a label of 90–150 at 100 s matches: its text is shown, and a
                    // tap seeks to 150000 ms.
                    if (positionSeconds >= startTime && positionSeconds < endTime) {
                        this.videoLabel = videoLabel;
                        showButtonIndx = videoLabelList.indexOf(videoLabel);
                        skipIntroTimeForPlayer = endTime*1000;
                        if(this.videoLabel.getIs_watch_credit().equalsIgnoreCase("1")){
                            // A watch-credit label ("1") makes the next-episode window its own
                            // length: credits 2700–2760 give 60, so the card appears with 60 s
                            // left.
                            timeIntervalForNextPrev = Integer.parseInt(this.videoLabel.getEnd())-Integer.parseInt(this.videoLabel.getStart());
                        }
                        break;

                    }
                }

            }
            if (showButtonIndx != -1) {
                skipLabelButton.setText(videoLabel.getLabel());
                showLabelButton();
            } else {
                hideLabelButton();
            }
            skipLabelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        // Intro labels ("0") seek past the label. Credit labels stop the timers
                        // instead, and for a series also hide the next card.
                        if(!assetResponseModel.assetData.type.equalsIgnoreCase("episode") && !assetResponseModel.assetData.type.equalsIgnoreCase("tvshow")){
                            if(videoLabel.getIs_watch_credit().equalsIgnoreCase("0")) {
                                player.seekTo(skipIntroTimeForPlayer);
                            }else{
                                stopTimer();
                                stopNextPreviousTimer();
                            }
                        }else{
                            if(videoLabel.getIs_watch_credit().equalsIgnoreCase("0")) {
                                player.seekTo(skipIntroTimeForPlayer);
                            }else{
                                stopTimer();
                                stopNextPreviousTimer();
                                hideNextandPrev();

                            }
                        }
                        hideLabelButton();
                    }

                }
            });
        }
    }

    /**
     * Shows the content rating while viewRatingCounter does not exceed show_duration, adding one
     * per timer tick. With show_duration 5 the badge stays for six ticks (counter 0 to 5) and then
     * hides. initPlayer resets the counter.
     */
    private void handleViewerRating() {
        if(player!=null&&!player.isPlayingAd()&&player.getContentPosition()>0) {
            if (assetResponseModel != null && assetResponseModel.assetData.getContent_rating() != null && assetResponseModel.assetData.getContent_rating().getViewer_rating() != null && assetResponseModel.assetData.getContent_rating().getShow_duration() > 0) {
                if (viewRatingCounter <= assetResponseModel.assetData.getContent_rating().getShow_duration()) {
                    textViewViewerRating.setText(assetResponseModel.assetData.getContent_rating().getViewer_rating());
                    textViewViewerRating.setVisibility(View.VISIBLE);
                    viewRatingCounter = viewRatingCounter + 1;
                } else {
                    textViewViewerRating.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Posting to the handler applies the visibility change on its thread after the current work.
     */
    public void showLabelButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                skipLabelButton.setVisibility(View.VISIBLE);

            }
        });

    }

    public void hideLabelButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped once close has nulled playerView.
                if(skipLabelButton!=null&&playerView!=null){
                    skipLabelButton.setVisibility(View.GONE);
                    playerView.setControllerAutoShow(false);
                }

            }
        });
    }

    private void createAdsLoader(String adTagUrl, FrameLayout playerFrameLayout) {
    }

    private void requestAds(String adTagUrl, FrameLayout adUiContainer) {

    }

    /**
     * Runs one named logging step off the main thread: "analytics"; "video", only when position
     * and duration are each at least one second; "error"; "delete", for the static resume id and
     * type; or "nextVideo". Unknown names do nothing, and the name is returned for the completion
     * log.
     */
    private class AsyncTaskLog extends AsyncTask<String, String, String> {
        private String response;

        public AsyncTaskLog() {
            response = "";
        }

        @Override
        protected void onPreExecute() {
            Utils.showMessage(TAG + " AsyncTaskLog onPreExecute");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Utils.showMessage(TAG + " AsyncTaskLog onPreExecute");
                String whatToCall = strings[0];
                response = whatToCall;
                if (whatToCall.equalsIgnoreCase("analytics")) {
                    analyticsLog();
                } else if (whatToCall.equalsIgnoreCase("video")) {
                    if ((resumeProgressTime / 1000) > 0 && (totalDurationTime / 1000) > 0) {
                        videoLog();
                        videoWozaLog();
                    }
                } else if (whatToCall.equalsIgnoreCase("error")) {
                    errorLog();
                }
                else if (whatToCall.equalsIgnoreCase("delete")) {
                    // Reads the static id and type when the task runs, so a value cleared or
                    // replaced in the meantime is the one used.
                    deleteRecentlyWatchedAsset(resumePlayObjectID,resumePlayObjectType);
                }
                else if (whatToCall.equalsIgnoreCase("nextVideo")) {
                    nextVideoLog();
                }
                Utils.showMessage(TAG + " AsyncTaskLog whatToCall : " + whatToCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Utils.showMessage(TAG + " AsyncTaskLog onPostExecute : " + result);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }
}
