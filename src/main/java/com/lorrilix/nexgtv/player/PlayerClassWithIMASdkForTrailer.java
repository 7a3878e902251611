/*
 * Plays one asset from an AssetResponseModel through an ExoPlayer SimpleExoPlayer inside a given
 * frame layout, binds the custom control views found there, and reacts to playback, error and IMA
 * ad events. A caller first passes the frame layout and model to playVideo, which records the
 * asset fields and calls initPlayer. initPlayer builds the track selector and an HTTP data source
 * (adding CloudFront signed-cookie headers when the response carries them), sets the media item on
 * a new or reused player, binds the header controls and starts a one-second timer. Playback
 * callbacks and that timer keep the resume position, duration and analytics in step and refresh
 * control visibility. handlePlayreClose tears everything down and resets the per-playback fields.
 */
package com.lorrilix.nexgtv.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.PipSelectedListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.NotificationResumeModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.lorrilix.nexgtv.utils.Utils;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the player's event listener in initPlayer. The audio focus and picture-in-picture
 * callbacks are implemented here too, and the IMA ad callbacks react to ad lifecycle events and
 * errors by returning the player to content.
 */
public class PlayerClassWithIMASdkForTrailer implements AudioManager.OnAudioFocusChangeListener, PipSelectedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, Player.EventListener {

    protected String userAgent;
    /**
     * Used by retry and by the ad callbacks to re-prepare content; when it is null, retry falls
     * back to preparing the media item already set on the player.
     */
    MediaSource contentMediaSource;
    // IMA Ads Objects
    AdDisplayContainer imaAdDisplayContainer;
    private ImaSdkFactory imaSdkFactory;
    private AdsLoader adsLoader;
    private AdsManager imaAdsManager;
    private Uri loadedAdTagUri;
    private Timer timerTaskForPlayerAds;
    /**
     * Set true on CONTENT_PAUSE_REQUESTED and false on CONTENT_RESUME_REQUESTED or in
     * handlePlayreClose.
     */
    private boolean imaIsAdDisplayed;
    private ViewGroup adOverlayViewGroup;
    private ViewGroup adUiViewGroup;

    /**
     * Created lazily by initPlayer and reused while non-null; release and handlePlayreClose set it
     * back to null, so most methods here check it before use.
     */
    SimpleExoPlayer player;
    PlayerView playerView;
    AssetResponseModel assetResponseModel;
    NotificationResumeModel notificationResumeModel;
    private TimerTask timerTask;
    private Timer timer;
    boolean isPlayerPlayingAd = false;
    boolean isResume = false;
    boolean isOffline = false;
    /**
     * Last known content position in milliseconds. It is refreshed on READY, IDLE, ENDED, each
     * timer tick and close, and initPlayer and the ad callbacks seek to it when it is above zero.
     * The second playVideo overload resets it to 0.
     */
    long resumeProgressTime = 0;
    /**
     * Static, so the value is shared by every instance. playVideo sets it from the matching
     * playlist item when the charge code is found there, otherwise from the asset itself, and
     * ENDED clears it for content that is not a show or episode.
     */
    public static String resumePlayObjectID;
    public static String resumePlayObjectType;
    long totalDurationTime = 0;
    String playerErrorMessage = "";
    public int offlineVideoCount = 0;
    /**
     * Counts source-error retries in onPlayerError; only handlePlayreClose resets it.
     */
    public int playerRetryCount = 0;

    /**
     * History of played charge codes with the current one last. addChargeCodeIntoNextPreviousArray
     * pushes onto it, the previous button pops from it, and its size drives the offline and
     * fullscreen control layout.
     */
    public ArrayList<String> previousNextChargeCodeArrayList = new ArrayList<>();
    private CharSequence[] items = null;
    private TrackGroupArray trackGroups;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DefaultTrackSelector trackSelector;
    private TrackGroup group;
    /**
     * Position in the quality dialog list, where 0 is Auto and i+1 is track i of the first group
     * of renderer 0; reset to 0 on close.
     */
    int selecteQulityIndex = 0;
    private String contentType;
    private String prevChargeCode = "";
    private String chargeCode;
    boolean isDataSavingModeOn = false;
    private String charge_code;
    String offlineLocalUrl = "";
    private ProgressBar progressBar;
    public FrameLayout forwardRewindFrameLayout;
    public FrameLayout playerControlsFrameLayout;
    public FrameLayout jwPlayerHeaderLayout;

    private TextView prev_time, next_time, mTvTiming;
    LinearLayout liveChannelPlayerProgress, vodChannelPlayerProgress;

    //------------------------player view objects----------------------------
    private ImageView mPlayerPlayListIcon;
    private ImageView mRecommend_close, mRecommendImg;
    private ImageView mPlayerShareIcon;
    private ToggleButton mPlayerDataSavingIcon;
    private ImageView mPlayerPipIcon;
    private ImageView mPlayerFullScreen;
    private ImageView mPlayerPlayPause;
    private ImageView mPlayerMinimizeVideo;
    private ImageView mPlayerPrevious;
    private ImageView mPlayerPreviousDisable;
    private ImageView mPlayerNext;
    private ImageView mPlayerNextDisable;
    private ImageView mPlayerRewind;
    private ImageView mPlayerForward;
    public FrameLayout mPlayerPipFrameLayout;
    private ImageView quality_setting;
    private RecyclerView mPlayerPipRecyclerView;
    private ImageView prevPlayAssetImage, nextPlayAssetImage;
    private View prevPlayAssetLinearLayout, nextPlayAssetLinearLayout;
    private ProgressBar circularProgressbar_prev, circularProgressbar_next;
    private TextView episode_season_next, title_next, episode_season_prev, title_prev, textViewForwardBackward;
    private RelativeLayout rel_recommend;
    TextView textViewViewerRating;
    private TextView tv_recommend_title;
    int viewRatingCounter = 0;
    Button skipCreditButton, skipIntroButton, skipLabelButton;
    long skipCreditTimeForPlayer, skipIntroTimeForPlayer;

    private int clickCountRewind = 0, clickCountForward = 0;
    /**
     * Posted with a 2 second delay after each seek tap and removed before the next one. Taps less
     * than 2 seconds apart therefore add up in the label, and both counters reset and the label
     * hides once tapping stops.
     */
    private Runnable mRunnableClickCountZero = new Runnable() {
        @Override
        public void run() {
            clickCountForward = 0;
            clickCountRewind = 0;
            textViewForwardBackward.setVisibility (View.INVISIBLE);
        }
    };

    private RelativeLayout rel_playlist_player, rel_playlist, rel_create_playList;
    private RelativeLayout rel_blank_playlist;
    private Dialog dialog;
    private EditText et_playlist_name;
    private ImageView iv_create_playlist;
    private TextView tv_add_video;

    private ListView listPlayList;
    private int playListCount = 1;
    private Boolean isPlaylistDialogOpen = false;
    private Dialog createDialog = null;

    //------------------------Player properties variables----------------------------
    public String asset_id = "";
    public String asset_type = "";
    public String playingType = "";
    /**
     * Searched by charge code in playVideo to set playingIndex. Its size also drives online
     * control visibility and the ENDED check for a following episode.
     */
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList = new ArrayList<>();
    public MoviesContentModel pipModel;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that built this object. The timer posts each tick through it, so views are touched on that
     * thread rather than on the Timer's own thread.
     */
    private Handler mTimerHandler = new Handler();
    int playingIndex = 0;
    String TAG = "PlayerClassWithIMASdk";
    private Context context;
    private String nextChargeCode = "";
    private String current_play_charge_code = "";
    private String current_play_Item_Name = "";
    private Timer singleTask;
    private Timer timerNextProgress;
    private Timer twoMinuteTask;
    private TimerTask timerTaskNextProgress;
    private String resumeDataResponse;
    LocalBroadcastManager localBroadcastManagerNotification;
    private boolean isFullscreen;
    private String is_pack_active = "";
    /**
     * Schedules mRunnableClickCountZero for the rewind and forward label.
     */
    final Handler handler = new Handler();
    OfflineModel offlineModel;
    FrameLayout playerFrameLayout;
    /**
     * Set by startTimer and cleared by stopTimer.
     */
    private boolean isTimerRunning = false;
    private boolean isNextPreviousTimerRunning = false;
    DataSource.Factory dataSourceFactory;

    Notification resumeNotificationStatus;
    RemoteViews resumeRemoteView;
    /**
     * Only read by the first playVideo overload to choose the watchlist icon.
     */
    private boolean isAssetAddedToWatchList;

     long remainingTime;
     /**
      * Threshold in seconds of remaining play time; once a timer tick sees 20 or fewer seconds
      * left, the timer stops.
      */
     long timeIntervalForNextPrev = 20;

    /**
     * Only stores the context and builds the HTTP user agent; no player exists until initPlayer
     * runs.
     */
    public PlayerClassWithIMASdkForTrailer(Context context){
        this.context = context;
        userAgent =  Util.getUserAgent(context, "ExoPlayerDemo");
    }

    /**
     * Entry point that also records the frame layout, which the second playVideo overload and
     * initializePlayerHeaderIcons reuse. Unlike that overload, it does not stop a current player,
     * reset resumeProgressTime or push the charge code into the history, so a position kept from
     * an earlier playback is still sought to. Any exception is logged and swallowed.
     */
    public void playVideo(FrameLayout playerFrameLayout, AssetResponseModel assetResponseModel) {
        try {
            this.playerFrameLayout = playerFrameLayout;
            this.assetResponseModel = assetResponseModel;
            this.asset_id = assetResponseModel.assetData._id;
            this.is_pack_active = this.assetResponseModel.assetData.is_pack_active;
            this.asset_type = this.assetResponseModel.assetData.type;
            this.playingType = "Video";

            Uri uri = Uri.parse(this.assetResponseModel.result);
            // The index is -1 when the list is empty or holds no item with this code, which
            // selects the asset's own id and type in the else branch.
            playingIndex = getPlayingIndexFormArray(this.assetResponseModel.assetData.code, nextPreviousItemsModelArrayList);
            if (this.playingIndex != -1){
                resumePlayObjectID = nextPreviousItemsModelArrayList.get(this.playingIndex).getAsset_mongo_id();
                resumePlayObjectType = nextPreviousItemsModelArrayList.get(this.playingIndex).getType();
            }else{
                resumePlayObjectID = this.assetResponseModel.assetData._id;
                resumePlayObjectType = this.assetResponseModel.assetData.type;
            }

            Utils.showMessage(TAG + " Player playVideo : " + uri);
            // A YouTube page address is rejected with a toast and the hosting activity is
            // finished; context is expected to be a PlayerActivity here.
            if (this.assetResponseModel.result.contains("https://www.youtube.com")){
                Toast.makeText(context, "Can not play youtube video", Toast.LENGTH_SHORT).show();
                ((PlayerActivity)context).finish();
            }

            this.contentType = this.assetResponseModel.assetData.type;
            this.chargeCode = this.assetResponseModel.assetData.code;

            initPlayer(this.playerFrameLayout);
            // Logs with current_play_Item_Name and current_play_charge_code, which this overload
            // does not assign, so they carry values from an earlier second-overload call or their
            // empty defaults.
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);
            try {
                // The icon is looked up inside initPlayer, so it is bound here only when
                // initPlayer got that far; the image follows isAssetAddedToWatchList.
                if (mPlayerPlayListIcon != null) {
                    if (isAssetAddedToWatchList) {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist_remove);
                    } else {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Switches to a new asset in the frame layout stored by the first overload, so that overload
     * must have run once before; otherwise initPlayer receives a null layout and the exception is
     * swallowed. It stops the current player, starts from position 0 and pushes the charge code
     * onto the history list.
     */
    public void playVideo(AssetResponseModel assetResponseModel) {
        try {
            // stop keeps the player instance, which initPlayer then reuses with the new media
            // item.
            stop();
            this.isOffline = false;

            this.assetResponseModel = assetResponseModel;
            this.asset_id = this.assetResponseModel.assetData._id;
            this.current_play_charge_code = this.assetResponseModel.assetData.code;
            this.current_play_Item_Name = this.assetResponseModel.assetData.name;
            this.asset_type = this.assetResponseModel.assetData.type;
            this.contentType = this.assetResponseModel.assetData.type;
            this.chargeCode = this.assetResponseModel.assetData.code;

            this.playingType = "Video";

            Uri uri = Uri.parse(this.assetResponseModel.result);
            resumeProgressTime =0;

            playingIndex = getPlayingIndexFormArray(this.assetResponseModel.assetData.code, nextPreviousItemsModelArrayList);
            if (this.playingIndex != -1){
                resumePlayObjectID = nextPreviousItemsModelArrayList.get(this.playingIndex).getAsset_mongo_id();
                resumePlayObjectType = nextPreviousItemsModelArrayList.get(this.playingIndex).getType();
            }else{
                resumePlayObjectID = this.assetResponseModel.assetData._id;
                resumePlayObjectType = this.assetResponseModel.assetData.type;
            }

            Utils.showMessage(TAG+" Player playVideo : "+uri);

            if (this.assetResponseModel.result.contains("https://www.youtube.com")){
                Toast.makeText(context, "Can not play youtube url", Toast.LENGTH_SHORT).show();
                ((PlayerActivity)context).finish();
            }

            this.contentType = this.assetResponseModel.assetData.type;
            this.chargeCode = this.assetResponseModel.assetData.code;

            dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
            // Moves or appends the code so it is last in the history, where the previous button
            // treats it as the item now playing.
            addChargeCodeIntoNextPreviousArray(chargeCode);

            initPlayer(playerFrameLayout);
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);

        }catch (Exception e){
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Re-prepares after a source error, using contentMediaSource when it is set or the media item
     * already on the player, and shows the spinner until READY hides it. It does nothing once the
     * player has been released.
     */
    public void retry(){
        if (player != null){
            progressBar.setVisibility(View.VISIBLE);
            if (contentMediaSource != null)
                player.prepare(contentMediaSource);
            else
                player.prepare();
            player.setPlayWhenReady(true);
            Log.d("Player Video", "Retry count : "+playerRetryCount);
        }
    }

    public void play(){
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pause(){
        if (player != null)
            player.setPlayWhenReady(false);
    }

    /**
     * Keeps the player instance and its media item; release or handlePlayreClose is needed to free
     * it.
     */
    public void stop(){
        if (player != null)
            player.stop();
    }

    /**
     * Frees only the player; views, timers and ad objects stay as they are, unlike in
     * handlePlayreClose.
     */
    public void release(){
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returns at once when no asset has been given. Otherwise it rebinds views from the layout,
     * builds a fresh track selector and HTTP data source factory, and chooses the URL. It then
     * creates the player only if none exists, sets the media item, prepares, seeks to
     * resumeProgressTime when positive and starts playback. Finally it wires the header controls
     * and restarts the timer.
     */
    public void initPlayer(FrameLayout playerFrameLayout){
        Utils.showMessage(TAG+" Player initPlayer");
        if (assetResponseModel == null)
            return;

        String policy = null, signature = null, key_pair_id=null, cloud_url=null;
        // Resets the viewer rating tick count so the rating label shows again for this asset.
        viewRatingCounter =0;

        if (assetResponseModel.getCloud_front() != null) {
            policy = assetResponseModel.getCloud_front().getCloudfront_policy();
            signature = assetResponseModel.getCloud_front().getCloudfront_signature();
            key_pair_id = assetResponseModel.getCloud_front().getCloudfront_key_pair_id();
            cloud_url = assetResponseModel.getCloud_front().getCloud_url();

            // Signed cookies count as present only when policy, signature and key pair id are all
            // non-empty; the same test decides the cookie header further down.
            if (policy != null && !policy.isEmpty() && signature!= null && !signature.isEmpty() && key_pair_id!= null && !key_pair_id.isEmpty()){
                Utils.showMessage(TAG+" initializePlayer() : policy : "+policy);
                Utils.showMessage(TAG+" initializePlayer() : key_id : "+key_pair_id);
                Utils.showMessage(TAG+" initializePlayer() : url : "+cloud_url);
            }
        }

        textViewViewerRating = playerFrameLayout.findViewById(R.id.textViewViewerRating);
        textViewViewerRating.setVisibility(View.GONE);

        /*---Initialize Player Controls---*/
        playerView = playerFrameLayout.findViewById(R.id.exoPlayerView);
        playerView.setControllerAutoShow(false);
        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);

        progressBar = playerFrameLayout.findViewById(R.id.playerProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        skipCreditButton = playerFrameLayout.findViewById(R.id.skipCreditButton);
        skipIntroButton = playerFrameLayout.findViewById(R.id.skipIntroButton);
        skipLabelButton = playerFrameLayout.findViewById(R.id.skipLabelButton);
        skipCreditButton.setVisibility(View.GONE);
        skipIntroButton.setVisibility(View.GONE);
        skipLabelButton.setVisibility(View.GONE);

        // A new selector with default parameters is built on every call, so the trackSelector
        // field starts without any earlier quality override.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(context);
        trackSelectorParameters = parametersBuilder.build();
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);

        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);

        // With all three cookie parts present, the player requests cloud_url from the cloud_front
        // object and sends the parts as one Cookie header; otherwise the plain result URL is
        // played with no cookie.
        if (policy != null && !policy.isEmpty() && signature!= null && !signature.isEmpty() && key_pair_id!= null && !key_pair_id.isEmpty()) {
        // Create contentRequest cookie for cookie header string
        Map<String, String> cookieMap = new HashMap<>();
        cookieMap.put("CloudFront-Policy", policy);
        cookieMap.put("CloudFront-Signature", signature);
        cookieMap.put("CloudFront-Key-Pair-Id", key_pair_id);
        // The header joins the three map values and a fixed CloudFront-Expires value taken from
        // the literal, separated by semicolons.
        String contentRequestCookieHeaderString =
                "CloudFront-Key-Pair-Id=" + cookieMap.get("CloudFront-Key-Pair-Id") + ";"
                        + "CloudFront-Policy=" + cookieMap.get("CloudFront-Policy") + ";"
                        + "CloudFront-Signature=" + cookieMap.get("CloudFront-Signature") + ";"
                        + "CloudFront-Expires=" + "1617625628";

            // Default request properties go on every request made by data sources from this
            // factory, so manifest and segment requests all carry the cookie.
            httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", contentRequestCookieHeaderString);
        }else{
            cloud_url = this.assetResponseModel.result;
        }

        String adTagUrl = this.assetResponseModel.assetData.advertisement_url;

        RenderersFactory renderersFactory  = buildRenderersFactory(context,false);
        // For media items that carry an ads configuration, the factory asks getAdsLoader for a
        // loader and uses playerView to show ad overlays.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory)
                .setAdsLoaderProvider(PlayerClassWithIMASdkForTrailer.this::getAdsLoader)
                .setAdViewProvider(playerView);

        // The ad tag and pack status only choose which message is logged here.
        if (adTagUrl != null&&!adTagUrl.trim().isEmpty()&&is_pack_active.equalsIgnoreCase("0")){
            Utils.showMessage(TAG + " Player Ad Uri : " + adTagUrl);
        }else {
            Utils.showMessage(TAG + " Player Ad Uri : add will not play");
        }


        // The chosen URL becomes the player's single media item: either the signed cloud_url or
        // the plain result URL.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(cloud_url)
                .build();

        // An existing player is reused; a new one is built only after release or handlePlayreClose
        // has set the field to null.
        if (player == null) {

            // Build the player
            player = new SimpleExoPlayer.Builder(context,renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector).build();
        }

        player.setMediaItem(mediaItem);
        player.addListener(this);
        playerView.setPlayer(player);

        playerView.setControllerAutoShow(false);

        player.prepare();

        // A positive value, kept from earlier playback or left untouched by the first playVideo
        // overload, resumes from there; 0 starts at the beginning.
        if (this.resumeProgressTime > 0) {
            player.seekTo(resumeProgressTime);
        }

        play();

        // Header icons are bound after the player exists because several of their listeners read
        // player directly.
        initializePlayerHeaderIcons();
        // Restarts the one-second tick that drives the viewer rating label and the near-end check.
        startTimer();
    }

    /**
     * useExtensionRenderers returns false, so this always yields EXTENSION_RENDERER_MODE_OFF
     * whatever preferExtensionDecoders is. If it returned true, the flag would pick PREFER or ON.
     * The application context is passed so the factory does not hold the caller's context.
     */
    public static RenderersFactory buildRenderersFactory(
            Context context, boolean preferExtensionDecoders) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionDecoders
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
     * Called by DefaultMediaSourceFactory for media items with an ads configuration. The loader is
     * built once and kept until handlePlayreClose nulls the field, and it is reattached to the
     * current player on every call because the player may have been rebuilt since.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader.Builder(context).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Shows the spinner while buffering. On READY it logs resume or pause according to
     * playWhenReady and records position and duration. On ENDED it either stops the timer when
     * another playlist item follows or finishes the activity, and on IDLE it logs watch time.
     * Control visibility is refreshed afterwards for every state, and exceptions are swallowed.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            if (state == Player.STATE_BUFFERING) {
                progressBar.setVisibility(View.VISIBLE);
            }
            else if (state == Player.STATE_READY) {
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG+" STATE_RESUMED");
                    } else {
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG+" STATE_PAUSED");
                    }

                    // Snapshot used as the resume point and for the remaining-time value.
                    resumeProgressTime = player.getCurrentPosition();
                    remainingTime = player.getDuration() - resumeProgressTime;
                    totalDurationTime = player.getDuration();
                    // The casts apply before the division. Example: 30500 ms gives 30 s and a
                    // 120000 ms duration gives 120 s, so percentWatched is 30*100/120 = 25. A zero
                    // duration yields 0 instead of dividing by zero.
                    int viewProgress = (int)resumeProgressTime/1000;
                    int totalDuration = (int)totalDurationTime/1000;
                    int percentWatched = totalDuration != 0 ? (viewProgress*100)/totalDuration : 0;

                }

                // The spinner is hidden on READY in both the playing and the paused case.
                progressBar.setVisibility(View.GONE); // Hide the progress bar
                Utils.showMessage(TAG + " Player : resumeProgressTime : "+resumeProgressTime);
                Utils.showMessage(TAG + " Player : totalPlayTime : "+player.getDuration());
                Utils.showMessage(TAG+" STATE_PLAYING");
            }
            else if (state == Player.STATE_BUFFERING) {
                Utils.showMessage(TAG+" STATE_PAUSED");
            }
            else if (state == Player.STATE_ENDED) {
                Utils.showMessage(TAG+" STATE_FAST_FORWARDING");

                // Handled only while playVideo has recorded an object id and type.
                if (resumePlayObjectID != null&& resumePlayObjectType != null) {
                    resumeProgressTime = player.getCurrentPosition();
                    if (resumePlayObjectType.equalsIgnoreCase("tvshow")||resumePlayObjectType.equalsIgnoreCase("episode")){

                        // playingIndex is -1 when the asset is not in the list, and -1+1 is 0, so
                        // any non-empty list counts as having a next item. When the last item
                        // ends, the activity finishes.
                        if (playingIndex+1 < nextPreviousItemsModelArrayList.size()){
                            stopTimer();
                        }else {
                            ((PlayerActivity)context).finish();
                        }

                        FirebaseAnalyticsLog.getInstance(context).videoEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                    }else {
                        ((PlayerActivity)context).finish();
                        // Cleared so that later ENDED callbacks skip this block until playVideo
                        // sets it again.
                        resumePlayObjectID = null;
                    }
                }
                stopTimer();
            }
            else if (state == Player.STATE_IDLE) {
                if (player != null){
                    try {
                        // View time is sent in whole seconds from the last recorded position,
                        // before that position is refreshed below.
                        FirebaseAnalyticsLog.getInstance(context).viewTimeEvent(resumeProgressTime / 1000 + "", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).videoEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                        FirebaseAnalyticsLog.getInstance(context).userEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                        Utils.showMessage(TAG + " STATE_STOPPED");

                        totalDurationTime = player.getDuration();
                        resumeProgressTime = player.getCurrentPosition();
                        remainingTime = totalDurationTime - resumeProgressTime;
                        if (remainingTime/1000 <= timeIntervalForNextPrev) {
                            if (!asset_type.equalsIgnoreCase("episode")) {
                                if (asset_type.equalsIgnoreCase("tvshows")) {
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Offline content always uses the vod layout with the history size and offline count;
            // online content uses its own type and the playlist size, with a zero offline count.
            if (isOffline)
                updatePlayerControlsButtonVisibility("vod",previousNextChargeCodeArrayList.size(),offlineVideoCount);
            else if (contentType != null)
                updatePlayerControlsButtonVisibility(contentType,nextPreviousItemsModelArrayList.size(),0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onSeekProcessed() {
        Utils.showMessage(TAG + " onSeekProcessed");
    }

    /**
     * With no connection, only a toast is shown and the player is left as it is; context is cast
     * to PlayerActivity for that check. Renderer, unexpected and any other error types finish the
     * activity. Source errors during an ad or offline playback also finish it. Otherwise retry
     * runs while playerRetryCount is 0 to 3, so four retries happen before the fifth source error
     * shows a toast. The error text is stored in every case except a retry, which returns early.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (!AppUtils.isInternetOn((PlayerActivity)context))
            Toast.makeText(context, "Please check your internet connections!", Toast.LENGTH_SHORT).show();
        else {
            if (error.type == ExoPlaybackException.TYPE_RENDERER){
                Log.d("Exo Log","onPlayerError : TYPE_RENDERER");
                ((PlayerActivity)context).finish();
                Toast.makeText(context, "Could not render please try again!", Toast.LENGTH_SHORT).show();
            }
            else if (error.type == ExoPlaybackException.TYPE_SOURCE){
                if (player.isPlayingAd()||isOffline) {
                    ((PlayerActivity)context).finish();
                    Toast.makeText(context, "Could not play ad please try again!", Toast.LENGTH_SHORT).show();
                }else {
                    // The check comes before the increment, so the counts 0, 1, 2 and 3 each lead
                    // to a retry.
                    if (playerRetryCount <= 3) {
                        playerRetryCount++;
                        retry();
                        return;
                    }else {
                        Toast.makeText(context, "Could not play please try again!", Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("Exo Log","onPlayerError : TYPE_SOURCE");
            }
            else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED){
                Log.d("Exo Log","onPlayerError : TYPE_UNEXPECTED");
                ((PlayerActivity)context).finish();
                Toast.makeText(context, "Unexpected, please try again!", Toast.LENGTH_SHORT).show();
            }
            else {
                ((PlayerActivity)context).finish();
                Toast.makeText(context, "Somthing went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }

        String errorMessage = "";
        // ExoPlaybackException.type is appended as a number after the message; an error without a
        // message stores a fixed placeholder instead.
        if (error != null && error.getMessage() != null) {
            errorMessage = error.getMessage() + " ErrorCode : " + error.type;
            playerErrorMessage = errorMessage;
        }else {
            errorMessage = "NoErrorMessageFound";
            playerErrorMessage = errorMessage;
        }
    }

    /**
     * Looks up control views both in the frame layout and inside playerView's controller layout,
     * then attaches listeners. It runs on every initPlayer call, and each setter keeps only one
     * listener, so listeners are replaced rather than stacked. It needs playerFrameLayout and
     * playerView set, which initPlayer ensures.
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
        listPlayList = playerFrameLayout.findViewById(R.id.list_playlist);
        rel_playlist = playerFrameLayout.findViewById(R.id.rel_playlist);
        rel_blank_playlist = playerFrameLayout.findViewById(R.id.rel_blank_playlist);
        rel_create_playList = playerFrameLayout.findViewById(R.id.rel_create_playList);
        iv_create_playlist = playerFrameLayout.findViewById(R.id.iv_create_playlist);
        tv_add_video = playerFrameLayout.findViewById(R.id.tv_add_video);
        et_playlist_name = playerFrameLayout.findViewById(R.id.ed_playlist_name);
        // Default check for dataSavingButton
        mPlayerDataSavingIcon.setChecked(false);
        mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);

        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);
        mPlayerPipIcon = playerView.findViewById(R.id.playerPipIcon);
        mPlayerMinimizeVideo = playerView.findViewById(R.id.playerMinimizeVideo);
        mPlayerFullScreen = playerView.findViewById(R.id.fullscreen);
        quality_setting = playerView.findViewById(R.id.iv_playback_quality);
        quality_setting.setVisibility(View.GONE);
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


        //To Add player playPause Button Click Listener
        mPlayerPlayPause.setOnClickListener(v -> {
            // The icon shows the action the next tap performs: after pausing it shows play, and
            // before resuming it shows pause. For livetv the tap only shows the spinner and swaps
            // the icon without calling play; all other content, online or offline, resumes through
            // play.
            if(player.getPlayWhenReady())
            {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play); //set play image
                pause();

            }
            else {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause); //set pause image

                if (asset_type.equalsIgnoreCase("livetv")){
                    progressBar.setVisibility(View.VISIBLE);
                }
                else if (isOffline){

                    play();
                }else {
                    play();
                }
            }
           
        });

        // Acting on ACTION_DOWN and returning true consumes the whole gesture, so the tap does not
        // reach the player underneath.
        mRecommend_close.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rel_recommend.setVisibility(View.GONE);
                if (player != null)
                    closeNextRecommend();
            }
            return true;
        });
        // Consumes every touch on the recommendation panel so that none falls through to the
        // player view.
        rel_recommend.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            }
            return true;
        });

        // Returning false leaves the touch to PlayerView, so its controller still toggles; a
        // visible picture-in-picture list and the recommendation panel are hidden first.
        playerView.setOnTouchListener((v, event) -> {
            if (mPlayerPipFrameLayout != null && mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
                mPlayerPipFrameLayout.setVisibility(View.GONE);
                rel_recommend.setVisibility(View.GONE);
            }
            Log.d("setOnClickListener", "playerView");
            return false;
        });
        // Saves the position and releases everything through handlePlayreClose before finishing
        // the activity.
        mPlayerMinimizeVideo.setOnClickListener(v -> {
            handlePlayreClose();
            Log.d("setOnClickListener", "mPlayerMinimizeVideo");
            ((PlayerActivity)context).finish();
        });
        mPlayerFullScreen.setOnClickListener(v -> {
            // Toggles the resize mode between FIT and ZOOM; any mode other than FIT is treated
            // like ZOOM and switches to FIT.
            if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {                // Switch to Full View
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_in));

            } else {
                mPlayerFullScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.zoom_out));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

            }
        });
        quality_setting.setOnClickListener(v -> {
            // The quality list is built only when online and after the track selector has mapped
            // tracks, which happens once the player has prepared its media.
            if (NetworkConnection.getInstance().isConnected(context)) {
                if (trackSelector.getCurrentMappedTrackInfo() == null) {
                    return;
                }

                getTracks();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "quality_setting");
        });
        mPlayerShareIcon.setOnClickListener(v -> {
            if (AppUtils.isInternetOn(context)) {
                player.isPlaying();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "mPlayerShareIcon");

        });
        // Sends a watchlist analytics event with the current code and name when connected.
        mPlayerPlayListIcon.setOnClickListener(v -> {
            if (NetworkConnection.getInstance().isConnected(context)) {
                FirebaseAnalyticsLog.getInstance(context).watchListEvent(current_play_charge_code, current_play_Item_Name);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            Log.d("setOnClickListener", "mPlayerPlayListIcon");
        });
        // Offline, or online with a connection, the tap only logs; online without a connection it
        // shows the no-connection toast.
        mPlayerNext.setOnClickListener(v -> {
            try {
                Log.d("setOnClickListener", "mPlayerNext");
                if (!isOffline && !NetworkConnection.getInstance().isConnected(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
            }
        });
        // Pops the current code off the history and plays the new last entry. Example: history [A,
        // B, C] becomes [A, B] and B is played; with one entry or fewer nothing is played. Offline
        // playback looks the code up in the local database. Online playback hands the code to
        // MainActivity, so context must be a MainActivity on that path, and it takes the
        // picture-in-picture URL path when isFullscreen is set.
        mPlayerPrevious.setOnClickListener(v -> {
            try {
                if (isOffline) {

                    if (previousNextChargeCodeArrayList != null && previousNextChargeCodeArrayList.size() > 1) {
                        previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size()-1);
                        charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size() - 1);

                        playOfflineVideoByChargeCode(charge_code);
                    }
                }else {
                    if (NetworkConnection.getInstance().isConnected(context)) {
                        if (previousNextChargeCodeArrayList.size() > 1) {

                            if (previousNextChargeCodeArrayList.size() > 1)
                                previousNextChargeCodeArrayList.remove(previousNextChargeCodeArrayList.size()-1);

                            charge_code = previousNextChargeCodeArrayList.get(previousNextChargeCodeArrayList.size()-1);
                            ((MainActivity) context).charge_code = charge_code;


                            if (isFullscreen){
                                ((MainActivity)context).getVideoUrlFromChargeCodeForPIP(charge_code);
                            }else {
                                ((MainActivity) context).getVideoUrlFromServer();
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                Log.d("setOnClickListener", "mPlayerPrevious");
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        mPlayerRewind.setOnClickListener(v -> {
            try {
                if (NetworkConnection.getInstance().isConnected(context)) {
                    clickCountRewind++;

                    // Above 10 s it steps back 10 s and the label shows the running total; at or
                    // below 10 s it jumps to 0 and the count resets. Example: taps at 25 s go to
                    // 15 s (10 secs <<), then 5 s (20 secs <<), then 0.
                    if (player.getContentPosition() > 10*1000) {

                        handler.removeCallbacks(mRunnableClickCountZero);

                        textViewForwardBackward.setText((clickCountRewind*10)+" secs <<");
                        textViewForwardBackward.setVisibility(View.VISIBLE);
                        handler.postDelayed(mRunnableClickCountZero, 2000);

                        player.seekTo(player.getContentPosition() - 10 * 1000);
                    }else {
                        player.seekTo(0);
                        clickCountRewind = 0;
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        mPlayerForward.setOnClickListener(v -> {
            try {
                if (NetworkConnection.getInstance().isConnected(context)) {
                    clickCountForward++;
                        // It steps only when more than 10 s remain. Example: with a 60 s duration,
                        // a tap at 45 s goes to 55 s, while a tap at 50 s only resets the count
                        // because 60 is not greater than 60.
                        if (player.getDuration() > (player.getContentPosition() + 10 * 1000)) {

                            handler.removeCallbacks(mRunnableClickCountZero);

                            textViewForwardBackward.setText((clickCountForward * 10) + " secs >>");
                            textViewForwardBackward.setVisibility(View.VISIBLE);
                            handler.postDelayed(mRunnableClickCountZero, 2000);

                            player.seekTo(player.getContentPosition() + 10 * 1000);
                        } else {
                            clickCountForward = 0;
                        }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Offline playback never keeps isFullscreen true; the flag selects the picture-in-picture URL
     * path in the previous button. The method also hides the picture-in-picture list and refreshes
     * controls using the history size.
     */
    public void setIsFullScreen(boolean isFullScreen){
        if (isOffline)
            this.isFullscreen = false;
        else
            this.isFullscreen = isFullScreen;

        if (mPlayerPipFrameLayout != null && mPlayerPipFrameLayout.getVisibility() == View.VISIBLE){
            mPlayerPipFrameLayout.setVisibility(View.GONE);
        }

        updatePlayerControlsButtonVisibility(contentType,previousNextChargeCodeArrayList.size(),offlineVideoCount);
    }

    /**
     * Scans every offline row from DataBaseHelper for the first case-insensitive code match,
     * builds the path Downloads/<code>.mp4 under the app's files directory and stops at that
     * match; nothing is returned.
     */
    public void playOfflineVideoByChargeCode(String chargeCode){

        for (OfflineModel offlineModel : new DataBaseHelper(context).getOfflineData()) {
            if (offlineModel.code.equalsIgnoreCase(chargeCode)){
                String code = offlineModel.code;
                String title = offlineModel.title;
                String videoLocalPath = new File(context.getFilesDir(), "/Downloads/"+code+".mp4").getAbsolutePath();
                break;
            }
        }
    }


    /**
     * Returns the duration stored in notificationResumeModel, not the resumeProgressTime field,
     * and 0 when that model is null.
     */
    public long getResumeProgressTime() {

        if(notificationResumeModel!=null)
            return notificationResumeModel.getResumeDuration();

        return 0;
    }

    public int getPlayerWidth() {
        if (playerView!=null)
            return playerView.getWidth();
        else return 0;
    }

    public int getPlayerHeight() {

        if (playerView!=null)
            return playerView.getHeight();
        else return 0;

    }

    public SimpleExoPlayer getPlayer() {
        if (player!=null)
            return (SimpleExoPlayer) player;
        else return null;
    }

    public int getPlayerState(){
        if (player!=null)
            return player.getPlaybackState();
        else return 0;
    }

    /**
     * Offline playback reports 0 even while playing; online, it reports the content position,
     * which excludes ad time.
     */
    public long getCurrentPlayerTime() {
        if (player!=null){
            if (!isOffline)
                return player.getContentPosition();
            else return 0;
        }
        else return 0;
    }

    /**
     * While the duration is unknown, ExoPlayer reports C.TIME_UNSET and that value is passed
     * straight through.
     */
    public long getTotalDuration() {
        if (player!=null)
            return player.getDuration();
        else return 0;
    }

    public String getContentType(){
        String content_type = "";
        if (contentType != null){
            content_type = contentType;
        }
        return content_type;
    }

    public boolean isPlayingAd(){
        if (player!=null)
            return player.isPlayingAd();
        return false;
    }

    /**
     * Unlike isPlayingAd this has no null check, so it may only be called while a player exists.
     */
    public boolean isPlayerPlayingContent(){
        return player.isPlaying();
    }

    public String getChargeCode(){
        String charge_code = "";
        // The online asset takes priority; the offline model is used only when no asset or asset
        // code is set, and an empty string is returned when neither has a code. assetData must be
        // non-null whenever assetResponseModel is set.
        if (assetResponseModel != null && assetResponseModel.assetData.code != null){
            charge_code = assetResponseModel.assetData.code;
        }else if (offlineModel != null && offlineModel.code != null){
            charge_code = offlineModel.code;
        }
        return charge_code;
    }

    public String getPlayUrl(){
        String playUrl = "";
        // The online result URL wins; the offline local URL is returned only in offline mode with
        // an offline model, otherwise the result is empty.
        if (assetResponseModel != null && assetResponseModel.result != null){
            playUrl = assetResponseModel.result;
        }else if (isOffline && offlineModel != null){
            if (offlineLocalUrl != null){
                playUrl = offlineLocalUrl;
            }
        }
        return playUrl;
    }
    // Method to add chargeCode Of contentMediaSource to Arraylist of previousNextChargeCodes
    public void addChargeCodeIntoNextPreviousArray(String chargeCode) {

        // An already known charge code is moved to the end, otherwise it is appended
        if (previousNextChargeCodeArrayList.contains(chargeCode)) {
            // Each code appears at most once. Example: [A, B, C] with B becomes [A, C, B], and
            // with D becomes [A, B, C, D], so the previous button walks back through distinct
            // codes.
            previousNextChargeCodeArrayList.remove(chargeCode);
            previousNextChargeCodeArrayList.add(chargeCode);
            previousNextChargeCodeArrayList.size();
        } else {
            previousNextChargeCodeArrayList.add(chargeCode);
        }

        for (String string : previousNextChargeCodeArrayList){
            Log.d("NextPrevious after", string);
        }
    }
    // Method to remove All ChargeCodes from Arraylists of previousNextChargeCodes
    public void removeAllElementsFromPreviousNextChargeCodeArrayList() {
        // Empties the history so the next pushed code becomes the only entry, which disables the
        // previous button.
        if (previousNextChargeCodeArrayList != null) {
            previousNextChargeCodeArrayList.clear();
        }
    }
    //    To imply all functionality on Player UI Controls via their visibility
    public void updatePlayerControlsButtonVisibility(String mType,int lengthOfPreviousNextArray,int offlineVideoCount){
        // Returns early, leaving the controls untouched, until initializePlayerHeaderIcons has
        // bound the header. Offline, the header is hidden; a single offline video disables both
        // buttons, and otherwise previous is disabled at the first history entry and next at the
        // last. Example with 3 offline videos: length 1 shows next only, 2 shows both, 3 shows
        // previous only, and a length above the count changes nothing.
        if (isOffline){
            Utils.showMessage(TAG + " Player offline lengthOfPreviousNextArray : " + lengthOfPreviousNextArray + " : offlineVideoCount : " + offlineVideoCount);
            if (jwPlayerHeaderLayout != null)
                jwPlayerHeaderLayout.setVisibility(View.GONE);
            else return;

            if (offlineVideoCount == 1){
                mPlayerPrevious.setVisibility(View.INVISIBLE);
                mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                mPlayerNext.setVisibility(View.INVISIBLE);
                mPlayerNextDisable.setVisibility(View.VISIBLE);
            }else {
                if (lengthOfPreviousNextArray == 1) {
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
            }
        }else {
            if (jwPlayerHeaderLayout != null)
                jwPlayerHeaderLayout.setVisibility(View.VISIBLE);
            else return;

            if (mPlayerNext == null)
                return;
            else
                mPlayerNext.setVisibility(View.VISIBLE);

            // Live TV hides the seek buttons; previous is disabled only when the list has exactly
            // one entry, and next stays enabled.
            if (mType.equalsIgnoreCase("livetv")) {
                mPlayerRewind.setVisibility(View.INVISIBLE);
                mPlayerForward.setVisibility(View.INVISIBLE);

                if (lengthOfPreviousNextArray == 1){
                    mPlayerPrevious.setVisibility(View.INVISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                }else {
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                    mPlayerPrevious.setVisibility(View.VISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                }
            } else {
                mPlayerRewind.setVisibility(View.VISIBLE);
                mPlayerForward.setVisibility(View.VISIBLE);

                // On-demand content shows the seek buttons; previous is disabled for 0 or 1
                // entries, and next stays enabled.
                if (lengthOfPreviousNextArray == 1 || lengthOfPreviousNextArray == 0) {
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
        // Live content shows the live progress layout and everything else shows the on-demand one;
        // nothing changes while contentType is null.
        if (contentType != null) {
            if (contentType.equalsIgnoreCase("livetv")){
                liveChannelPlayerProgress.setVisibility(View.VISIBLE);
                vodChannelPlayerProgress.setVisibility(View.GONE);
            }else{
                liveChannelPlayerProgress.setVisibility(View.GONE);
                vodChannelPlayerProgress.setVisibility(View.VISIBLE);
            }
        }

        // Keeps the play/pause icon in step with playWhenReady after any refresh.
        if(player!=null) {
            if (player.getPlayWhenReady())
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause); //set pause image
            else
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play); //set play image
        }
    }

    /**
     * Enables the PlayerView controller so taps show the control overlay again.
     */
    public void setPlayerControlVisible(){
        if (playerView != null)
            playerView.setUseController(true);
    }

    public void setPlayerControlHide(){
        if (playerView != null)
            playerView.setUseController(false);
    }

    //    To find available tracks(qualities) for the video
    public void getTracks()
    {

        // Reads the track groups of renderer index 0 from the current mapping. items is rebuilt
        // for each group, so after the loop it holds Auto plus one name per track of the last
        // group; for one group of three tracks it has four entries. No dialog appears before
        // tracks are mapped or when that renderer has no groups.
        try {
            items = null;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            } else {
                trackGroups = mappedTrackInfo.getTrackGroups(0);
                if (trackGroups.length != 0) {
                    int j;
                    for (j = 0; j < trackGroups.length; j++) {
                        group = trackGroups.get(j);
                        items = new CharSequence[group.length + 1];
                        items[0] = "Auto";
                        for (int i = 0; i < group.length; i++) {
                            items[i + 1] = TrackUtil.buildTrackName(group.getFormat(i));
                        }
                    }
                    if (items.length > 0) {
                        showAvailableQualities();
                    }
                } else {
                    return;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.d("Player Exception","getTracks()");
        }
    }


    //    To show alert dialog for selecting quality from available Tracks
    public void showAvailableQualities() {

        // Tapping a row stores it in selecteQulityIndex at once, so the field changes even if
        // Cancel is pressed; OK applies the stored index. Button colours are set after show
        // because AlertDialog creates its buttons only then.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // set the title.
        builder.setTitle("Select Quality");

        // set the items inside the dailog.
        // also set what happens when one of the items is selected.
        builder.setSingleChoiceItems(items, selecteQulityIndex, (dialog, item) -> {
            selecteQulityIndex = item;
        });

        // using setPositiveButton.. creating a ok button.
        builder.setPositiveButton("OK", (dialog, id) -> {
            // when ok button is clicked, apply the selected quality.
            onQualityChangeClick(selecteQulityIndex);
        });
        // create cancel button here.
        builder.setNegativeButton("Cancel",
                null);

        // create the dialog of the builder
        AlertDialog dialog = builder.create();

        // at last show the alert dialog on the screen.
        dialog.show();

        Button nButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nButton.setTextColor(Color.parseColor("#ffffff"));
        Button nButton1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nButton1.setTextColor(Color.parseColor("#ffffff"));

    }

    //    To update quality of video
    public void onQualityChangeClick(int index) {
        // numGroups is read as the length of group 0. The data saving switch lights for index 1 on
        // 2G and for index numGroups otherwise; both branches of the equality test apply the same
        // rule, and the first also stores index. Entry i maps to track i-1, with entries 0 and 1
        // both mapping to track 0. Example: a group of 4 tracks gives 5 entries, and choosing
        // entry 4 off 2G lights the switch and overrides track 3.
        try {
            if (player != null) {

                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return;
                }else {
                    int numGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(0).get(0).length;
                    if (index != selecteQulityIndex){
                        selecteQulityIndex = index;
                        if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")){
                            if (index == 1)
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                            else
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }else {
                            if (index == numGroups)
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                            else
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }else {
                        if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")){
                            if (index == 1)
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                            else
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }else {
                            if (index == numGroups)
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                            else
                                mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }
                }

                DefaultTrackSelector.SelectionOverride override = null;
                if (index == 0)
                    override = new DefaultTrackSelector.SelectionOverride(0, index);
                else
                    override = new DefaultTrackSelector.SelectionOverride(0, index-1);
                // The override is applied to renderer 0 through buildUponParameters, keeping every
                // other parameter as it was.
                if (selecteQulityIndex <= items.length) {
                    trackGroups = mappedTrackInfo.getTrackGroups(0);
                    trackSelector.setParameters(trackSelector.buildUponParameters()
                            .setSelectionOverride(0, trackGroups, override));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to attach a new bandwidth meter as a listener to the new
     *     DataSource factory.
     * @return A new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // A true flag attaches a new bandwidth meter to both the default and the HTTP factory;
        // false passes null, so no bandwidth is measured.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
        return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /** Returns a new HttpDataSource factory. */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
    /**
     * Stores the chosen code, asks MainActivity to load its URL, so context must be a
     * MainActivity, and toggles the list visibility. pipModel must hold an item at position.
     */
    @Override
    public void onPipSelected(int position) {
        charge_code = pipModel.result.get(position).code;
        ((MainActivity)context).getVideoUrlFromChargeCodeForPIP(pipModel.result.get(position).code);
        if (mPlayerPipFrameLayout != null){
            if (mPlayerPipFrameLayout.getVisibility() == View.VISIBLE){
                mPlayerPipFrameLayout.setVisibility(View.GONE);
            }else {
                mPlayerPipFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public Boolean checkVideoPlayerIsRunning() {
        return player.isPlaying();
    }

    /**
     * Hides the recommendation panel and the picture-in-picture list and cancels singleTask when
     * one is set; it does nothing without a player.
     */
    public void closeNextRecommend() {
        if (player != null) {
            rel_recommend.setVisibility(View.GONE);
            mPlayerPipFrameLayout.setVisibility(View.GONE);
            if (singleTask != null)
                singleTask.cancel();
        }
    }

    /**
     * Runs handlePlayreClose, then drops the recommendation and header view references so that the
     * next initializePlayerHeaderIcons looks them up afresh.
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

    // IMA Code starts

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Maps IMA ad events to player actions. LOADED starts the ads manager, and
        // CONTENT_PAUSE_REQUESTED marks an ad as shown and pauses content. COMPLETED,
        // AD_BREAK_ENDED and SKIPPED bring back the video surface, re-prepare content, seek to
        // resumeProgressTime when positive and play, leaving the spinner for READY to hide.
        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback. This method is ignored for VMAP or
                // ad rules playlists, as the SDK will automatically start executing the
                // playlist.
                imaAdsManager.start();
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent LOADED");
                break;
            case STARTED:
               Utils.showMessage(TAG + " Player IMA Ads onAdEvent STARTED");
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                imaIsAdDisplayed = true;
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent CONTENT_PAUSE_REQUESTED");
                pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                imaIsAdDisplayed = false;
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent CONTENT_RESUME_REQUESTED");
                break;
            case ALL_ADS_COMPLETED:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent ALL_ADS_COMPLETED");
                break;
            case AD_PROGRESS:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent AD_PROGRESS");
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                break;
            case COMPLETED:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent COMPLETED");
                // COMPLETED also destroys the ads manager and nulls it, so later events will not
                // reach it.
                if (imaAdsManager != null) {
                    imaAdsManager.destroy();
                    imaAdsManager = null;
                }

                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                player.prepare(contentMediaSource);

                if (resumeProgressTime > 0) {
                    player.seekTo(resumeProgressTime);
                }

                play();
                progressBar.setVisibility(View.VISIBLE);
                break;
            case AD_BREAK_ENDED:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent AD_BREAK_ENDED");
                progressBar.setVisibility(View.VISIBLE);
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                player.prepare(contentMediaSource);
                if (resumeProgressTime > 0) {
                    player.seekTo(resumeProgressTime);
                }
                play();
                break;
            case SKIPPED:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent SKIPPED");
                progressBar.setVisibility(View.VISIBLE);
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                if (resumeProgressTime > 0) {
                    player.seekTo(resumeProgressTime);
                }
                player.prepare(contentMediaSource);
                play();

            default:
                break;
        }
    }

    /**
     * Falls back to content the same way as a finished ad break, so an ad failure returns to the
     * video; any exception, for example with no player, is swallowed.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Handle the error logging.
        try {
            Utils.showMessage(TAG + " Ad Error: " + adErrorEvent.getError().getMessage());
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            player.prepare(contentMediaSource);
            if (resumeProgressTime > 0) {
                player.seekTo(resumeProgressTime);
            }
            play();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // IMA Code ends

    public void handlePlayreClose() {
        // Tears down playback and resets per-playback state so the object can start again through
        // playVideo and initPlayer. It records the final position, duration and remaining time,
        // stops the timer, then stops, releases and detaches the player before nulling it. After
        // that it cancels the ad timer and clears the media source, offline URL, player view,
        // counters, flags, quality choice, IMA objects and error text; the history list, playlist
        // and asset model are kept.
        try {
            isPlayerPlayingAd = false;
            imaIsAdDisplayed = false;

            if (player != null) {
                long cce = player.getCurrentPosition();
                Utils.showMessage(TAG + " handlePlayreClose Player time", cce + "");
                Utils.showMessage(TAG + " handlePlayreClose Player time int", (int) cce + "");
                Utils.showMessage(TAG + " handlePlayreClose Player total time", (int) player.getDuration() + "");

                // Position and duration are read before release, after which the player cannot be
                // queried; resumeProgressTime keeps the spot for a later seek in initPlayer.
                resumeProgressTime = player.getCurrentPosition();
                remainingTime = player.getDuration() - resumeProgressTime;
                totalDurationTime = player.getDuration();
                totalDurationTime = player.getDuration();
                resumeProgressTime = player.getCurrentPosition();
                remainingTime = totalDurationTime - resumeProgressTime;
                long remainingTimeTemp = remainingTime / 1000;

                if (timer != null) {
                    stopTimer();
                }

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

            if (contentMediaSource != null)
                contentMediaSource = null;

            if (offlineLocalUrl != null)
                offlineLocalUrl = null;

            // playerView is cleared here, so initPlayer must look it up again from the frame
            // layout, which it does.
            if (playerView != null) {
                playerView.getVideoSurfaceView().setVisibility(View.GONE);
                playerView = null;
            }

            if (offlineVideoCount > 0)
                offlineVideoCount = 0;

            if (isOffline)
                isOffline = false;

            if (isFullscreen)
                isFullscreen = false;

            if (pipModel != null) {
                pipModel = null;
            }

            if (playerRetryCount > 0)
                playerRetryCount = 0;

            if (selecteQulityIndex > 0)
                selecteQulityIndex = 0;

            if (imaAdsManager != null) {
                imaAdsManager.destroy();
                imaAdsManager = null;
            }

            if (imaSdkFactory != null) {
                imaSdkFactory = null;
            }

            // Clearing adsLoader makes getAdsLoader build a new loader for the next player.
            if (adsLoader != null) {
                adsLoader = null;
            }

            if (playerErrorMessage.length() > 0) {
                playerErrorMessage = "";
            }
            if (offlineModel != null) {
                offlineModel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PlayerCheck Class", "handlePlayreClose");
    }

    /**
     * Null-checked so it can be called before initPlayer has bound the spinner.
     */
    public void showProgerssBar(){
        if (progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    public void hideProgerssBar(){
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Method to stop a timer
     */
    private void stopTimer() {
        // A cancelled Timer cannot take new tasks, which is why startTimer always builds a new
        // one; purge drops the cancelled task from its queue. With no timer, this only clears the
        // flag.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        isTimerRunning = false;
        Utils.showMessage(TAG + " Timer is stopped");
    }

    /**
     * Matches each item's code case-insensitively and returns the position of the first hit, or -1
     * for a null, empty or non-matching list; item codes must be non-null.
     */
    private int getPlayingIndexFormArray(String playCode,ArrayList<NextPreviousItemsModel> itemsModelArrayList) {
        int index = -1;
        if (itemsModelArrayList != null && itemsModelArrayList.size() != 0){
            for (NextPreviousItemsModel nextPreviousItemsModel : itemsModelArrayList){
                String code = nextPreviousItemsModel.getCode();
                if (code.equalsIgnoreCase(playCode)){
                    index = itemsModelArrayList.indexOf(nextPreviousItemsModel);
                    break;
                }
            }
        }else {
            Utils.showMessage(TAG + " getPlayingIndexFormArray No item found in nextPreviousItemsModelArrayList");
            return -1;
        }
        return index;
    }


    /**
     * Method to start a timer
     */
    private void startTimer() {
        //set a new Timer
        if (timer != null){
            // Cancels any previous timer so only one tick runs, then schedules a task 1 ms from
            // now and every 1000 ms after. Each tick moves to mTimerHandler's thread and acts only
            // while content, not an ad, is playing past position 0 with a duration of at least one
            // second. It updates the viewer rating, refreshes the position values and stops the
            // timer once 20 s or less remain.
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        isTimerRunning = true;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showMessage(TAG + " Timer is running");
                        // The duration test casts to int before dividing, so it needs at least
                        // 1000 ms after the cast.
                        if (player != null && player.getCurrentPosition() > 0 && player.isPlaying() && !player.isPlayingAd() && (int)player.getDuration()/1000 > 0){

                                handleViewerRating();
                                totalDurationTime = player.getDuration();
                                resumeProgressTime = player.getCurrentPosition();
                                remainingTime = totalDurationTime - resumeProgressTime;

                                long remainingTimeTemp = remainingTime/1000;
                                if (remainingTimeTemp <= timeIntervalForNextPrev+2){
                                    if (!asset_type.equalsIgnoreCase("episode")) {
                                        if (asset_type.equalsIgnoreCase("tvshows")){
                                        }
                                    }
                                }

                                // Example: with a 600000 ms duration at 581000 ms, 19 s remain,
                                // which is at or below 20, so the timer stops and no further tick
                                // runs for this playback.
                                if (remainingTimeTemp <= timeIntervalForNextPrev) {
                                    if (!asset_type.equalsIgnoreCase("episode")) {
                                        if (asset_type.equalsIgnoreCase("tvshows")){
                                        }
                                    }
                                    if (!isOffline) {
                                        if (player != null) {
                                            totalDurationTime = player.getDuration();
                                            // The position is set to the full duration here, so
                                            // remainingTime becomes 0.
                                            resumeProgressTime = player.getDuration();
                                            remainingTime = totalDurationTime - resumeProgressTime;

                                            if (assetResponseModel.assetData.type.equalsIgnoreCase("tvshow")||assetResponseModel.assetData.type.equalsIgnoreCase("episode")){

                                            }
                                        }
                                    }
                                    stopTimer();
                                }
                        }
                    }

                });
            }
        };
        //schedule the timer to run every second
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * Shows the asset's viewer rating for show_duration+1 ticks, then hides it. With show_duration
     * 5 the counter runs 0 to 5 while visible, and at 6 the next tick hides the label, about six
     * seconds at one tick a second. Nothing happens during ads, at position 0, or when the rating,
     * its text or a positive show duration is missing; initPlayer resets the counter.
     */
    private void handleViewerRating() {
        if (player != null){
            if (!player.isPlayingAd() && player.getContentPosition() > 0){
                if (assetResponseModel != null){
                    if (assetResponseModel.assetData.getContent_rating() != null) {
                        if (assetResponseModel.assetData.getContent_rating().getViewer_rating() != null) {
                            if (assetResponseModel.assetData.getContent_rating().getShow_duration() > 0){
                                if (viewRatingCounter <= assetResponseModel.assetData.getContent_rating().getShow_duration()) {
                                    textViewViewerRating.setText(assetResponseModel.assetData.getContent_rating().getViewer_rating());
                                    textViewViewerRating.setVisibility(View.VISIBLE);
                                    viewRatingCounter += 1;
                                }else {
                                    textViewViewerRating.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
