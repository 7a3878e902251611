/*
 * Drives a muted ExoPlayer preview inside a frame layout supplied by the caller, optionally behind
 * CloudFront signed cookies and with an IMA ads loader wired into the media source factory. A play
 * entry point stores the asset or CloudFront data, then initPlayer or initPlayerForPreview builds
 * the data source, the media item and (once) the player, prepares it, binds the control views in
 * initializePlayerHeaderIcons and starts a one-second timer. Player callbacks update the shared
 * position fields, send analytics and listener callbacks, and refresh the next/previous controls.
 * handlePlayreClose reads the final position, releases the player and resets the shared state for
 * the next play call.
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
import com.lorrilix.nexgtv.interfaces.OnPLayPreview;
import com.lorrilix.nexgtv.interfaces.PipSelectedListener;
import com.lorrilix.nexgtv.livetv.ItemClickListners;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.NotificationResumeModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppUtils;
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
 * Registers itself as the audio focus, PIP selection, IMA ad event, IMA ad error and ExoPlayer
 * event listener, so every callback below reads and writes the same instance fields;
 * onAudioFocusChange and onPlayerError have empty bodies, so focus changes and playback errors
 * trigger nothing here.
 */
public class PlayerClassWithIMASdkForPreview  implements AudioManager.OnAudioFocusChangeListener, PipSelectedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, Player.EventListener {

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object.
     */
    final Handler handler = new Handler();
    boolean isPlayerPlayingAd = false;
    long resumeProgressTime = 0L;
    long totalDurationTime = 0L;
    String playerErrorMessage = "";
    /**
     * Total number of downloaded videos in offline mode; the offline branch of
     * updatePlayerControlsButtonVisibility compares it with the play-history size, and
     * handlePlayreClose resets it to 0.
     */
    public int offlineVideoCount = 0;
    public int playerRetryCount = 0;
    /**
     * Play history of charge codes, oldest first; addChargeCodeIntoNextPreviousArray moves a
     * repeated code to the end instead of adding it twice, and the list's size feeds the offline
     * and full-screen control visibility checks.
     */
    public ArrayList<String> previousNextChargeCodeArrayList = new ArrayList<>();
    private Timer timerTaskForPlayerAds;
    private CharSequence[] items = null;
    /**
     * Index into items, where 0 is the Auto entry and n is track n-1 of the first track group;
     * handlePlayreClose resets it to 0.
     */
    int selecteQulityIndex = 0;
    private String nextChargeCode = "";
    String offlineLocalUrl = "";
    /**
     * Threshold in seconds: once the remaining playback time falls to this value or below, the
     * timer stops itself and the idle handler takes its near-end branch.
     */
    long timeIntervalForNextPrev = 20;
    private String prevChargeCode = "";
    int viewRatingCounter = 0;
    private int clickCountRewind = 0;
    private int clickCountForward = 0;
    /**
     * Clears both seek tap counters and hides the seek label; it touches a view, so like any
     * Android view update it has to run on the main thread.
     */
    private Runnable mRunnableClickCountZero = new Runnable() {
        public void run() {
            clickCountForward = 0;
            clickCountRewind = 0;
            textViewForwardBackward.setVisibility(View.INVISIBLE);
        }
    };
    private int playListCount = 1;
    private Boolean isPlaylistDialogOpen = false;
    private Dialog createDialog = null;
    private Dialog dialog;
    public String asset_id = "";
    public String asset_type = "";
    public String playingType = "";
    /**
     * Queue of next/previous items searched by charge code in getPlayingIndexFormArray; its size
     * decides whether a finished episode or show keeps the activity open, and it is passed as the
     * array length for the online control visibility checks.
     */
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList = new ArrayList<NextPreviousItemsModel>();
    private ItemClickListners itemClickListners;
    /**
     * Each Timer tick runs on the Timer's own background thread, so startTimer posts its work
     * through this handler to reach the thread that created the object before it touches the
     * player or any view.
     */
    private Handler mTimerHandler = new Handler();
    private OnPLayPreview onPLayPreview;
    private Context context;
    /**
     * Cookie names that both init methods join with the CloudFront values to form the Cookie
     * request header.
     */
    private static final String policyAttr = "CloudFront-Policy";
    private static final String keyPairIdAttr = "CloudFront-Key-Pair-Id";
    private static final String signatureAttr = "CloudFront-Signature";
    public FrameLayout jwPlayerHeaderLayout;
    /**
     * Position of the current charge code in nextPreviousItemsModelArrayList, or -1 when the code
     * is not there.
     */
    int playingIndex = 0;
    String TAG = "PlayerClassWithIMASdk";
    SimpleExoPlayer player;
    PlayerView playerView;
    private ImageView mRecommendImg;
    private ImageView mPlayerShareIcon;
    private ImageView mPlayerPlayPause;
    private ToggleButton mPlayerDataSavingIcon;
    RemoteViews resumeRemoteView;
    Notification resumeNotificationStatus;
    LocalBroadcastManager localBroadcastManagerNotification;
    private ImageView mPlayerPlayListIcon;
    public FrameLayout mPlayerPipFrameLayout;
    private RelativeLayout rel_recommend;
    private TextView mTvTiming;

    private ImageView mRecommend_close;
    private ImageView mPlayerNext;
    private ImageView mPlayerPrevious;
    private ImageView mPlayerRewind;
    private ImageView mPlayerForward;
    private TextView textViewForwardBackward;
    private RecyclerView mPlayerPipRecyclerView;
    private ImageView mPlayerPipIcon;
    private ImageView mute_button;
    private RelativeLayout rel_playlist_player;
    private RelativeLayout rel_playlist, rel_blank_playlist, rel_create_playList;
    private ImageView iv_create_playlist;
    private TextView tv_add_video;
    private EditText et_playlist_name;
    private ListView listPlayList;
    private TextView tv_recommend_title;
    private ImageView mPlayerMinimizeVideo;
    private ImageView mPlayerFullScreen;
    public FrameLayout playerControlsFrameLayout;
    public FrameLayout forwardRewindFrameLayout;
    FrameLayout playerFrameLayout;
    DataSource.Factory dataSourceFactory;
    private Timer singleTask;
    LinearLayout liveChannelPlayerProgress;
    LinearLayout vodChannelPlayerProgress;
    private View prevPlayAssetLinearLayout;
    private View nextPlayAssetLinearLayout;
    private ImageView prevPlayAssetImage;
    private ImageView nextPlayAssetImage;
    private ProgressBar circularProgressbar_prev, circularProgressbar_next;
    private TextView episode_season_prev, title_prev, prev_time;
    private TextView episode_season_next, title_next, next_time;
    MediaSource contentMediaSource;
    private String resumeDataResponse;
    AssetResponseModel assetResponseModel;
    private String contentType;
    private String chargeCode;
    private String charge_code;
    private ProgressBar progressBar;
    /**
     * Static, so the value is shared by every instance; the play methods set it from the queue
     * entry or from the asset itself, and the ended handler clears it for non-series content.
     */
    public static String resumePlayObjectID;
    public static String resumePlayObjectType;
    private boolean isFullscreen;
    private ImageView quality_setting;
    private ImageView mPlayerQualitySetting;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray trackGroups;
    private TrackGroup group;
    boolean isDataSavingModeOn = false;
    private boolean isAssetAddedToWatchList;
    public MoviesContentModel pipModel;
    private String current_play_charge_code = "";
    private String current_play_Item_Name = "";
    private ImageView mPlayerNextDisable;
    private ImageView mPlayerPreviousDisable;
    private String is_pack_active = "";
    private boolean isTimerRunning = false;
    private boolean isNextPreviousTimerRunning = false;
    /**
     * Only stores the collaborators and computes the user agent once; every HTTP data source
     * factory in this class sends this userAgent string. No player or view exists until a play
     * method runs.
     */
    public PlayerClassWithIMASdkForPreview(Context context, ItemClickListners itemClickListners, OnPLayPreview onPlayPreview) {
        this.itemClickListners = itemClickListners;
        this.onPLayPreview = onPlayPreview;
        this.context = context;
        userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
    }

    boolean isResume = false;
    boolean isOffline = false;
    /**
     * Entry for a first play into a given frame layout: records the layout and asset fields,
     * resolves the resume identity, then hands off to initPlayer. It neither stops an existing
     * player nor clears resumeProgressTime, so a position recorded by an earlier ready event makes
     * initPlayer seek there.
     */
    public void playVideo(FrameLayout jwPlayerFrameLayout, AssetResponseModel assetResponseModel) {
        try {
            this.playerFrameLayout = jwPlayerFrameLayout;
            this.assetResponseModel = assetResponseModel;
            asset_id = this.assetResponseModel.assetData._id;
            is_pack_active = this.assetResponseModel.assetData.is_pack_active;
            asset_type = this.assetResponseModel.assetData.type;
            playingType = "Video";
            Uri playItemUri = Uri.parse(this.assetResponseModel.result);
            // When the asset's charge code is found in the queue, the resume id and type come from
            // that queue entry; on -1 they fall back to the asset's own id and type.
            playingIndex = getPlayingIndexFormArray(this.assetResponseModel.assetData.code, nextPreviousItemsModelArrayList);
            if (playingIndex != -1) {
                resumePlayObjectID = nextPreviousItemsModelArrayList.get(playingIndex).getAsset_mongo_id();
                resumePlayObjectType = nextPreviousItemsModelArrayList.get(playingIndex).getType();
            } else {
                resumePlayObjectID = this.assetResponseModel.assetData._id;
                resumePlayObjectType = this.assetResponseModel.assetData.type;
            }
            Utils.showMessage(TAG + " Player playVideo : " + playItemUri);
            // A result URL containing the youtube.com address shows a toast and finishes the host,
            // which must be a PlayerActivity for the cast to succeed; a failed cast lands in the
            // outer catch.
            if (this.assetResponseModel.result.contains("https://www.youtube.com")) {
                Toast.makeText(context, "Can not play youtube video", Toast.LENGTH_SHORT).show();
                ((PlayerActivity) context).finish();
            }
            contentType = this.assetResponseModel.assetData.type;
            chargeCode = this.assetResponseModel.assetData.code;
            // playerFrameLayout has to be assigned first, because initializePlayerHeaderIcons,
            // reached from initPlayer, looks its overlay views up there.
            initPlayer(playerFrameLayout);
            // current_play_Item_Name and current_play_charge_code are only set by the other
            // playVideo overload, so this call logs whatever that overload stored last, or empty
            // strings before it has run.
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);
            try {
                // mPlayerPlayListIcon was found by initPlayer; the icon shows the remove state
                // when isAssetAddedToWatchList is true and the add state otherwise, and the inner
                // catch keeps an icon failure apart from the setup failure path.
                if (mPlayerPlayListIcon != null) {
                    if (isAssetAddedToWatchList) {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist_remove);
                    } else {
                        mPlayerPlayListIcon.setImageResource(R.drawable.ic_watchlist);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * IMA ad objects read by onAdEvent and onAdError; handlePlayreClose destroys the ads manager
     * and drops the other references.
     */
    AdDisplayContainer imaAdDisplayContainer;
    private ImaSdkFactory imaSdkFactory;
    private AdsLoader adsLoader;
    private AdsManager imaAdsManager;
    private boolean imaIsAdDisplayed;
    private ViewGroup adOverlayViewGroup;
    private ViewGroup adUiViewGroup;
    private Uri loadedAdTagUri;

    /**
     * Preview entry when only CloudFront data is at hand: the four values are copied into fields
     * so that, when assetResponseModel is null, initPlayerForPreview builds the signed cookie from
     * them; when an asset model is present, its cloud_front values overwrite these fields instead.
     */
    public void playVideoForCloudFrontPreview(FrameLayout jwPlayerFrameLayout, AssetDetailPageModel.CloudFront cloudFront) {
        try {
            this.playerFrameLayout = jwPlayerFrameLayout;
            Uri playItemUri = Uri.parse(cloudFront.getCloud_url());
            Utils.showMessage(TAG + " Player playVideo : " + playItemUri);
            cloudFrontPolicy = cloudFront.getCloudfront_policy();
            cloudFrontSignature = cloudFront.getCloudfront_signature();
            cloudFrontKeyPairId = cloudFront.getCloudfront_key_pair_id();
            cloudFrontUrl = cloudFront.getCloud_url();
            initPlayerForPreview(this.playerFrameLayout, cloudFront.getCloud_url());
        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Preview entry for an asset already loaded by playVideo: the CloudFront fields come from
     * this.assetResponseModel, so with no model or no cloud_front part the call throws inside the
     * try, the exception is logged, and nothing plays.
     */
    public void playVideoForPreview(FrameLayout jwPlayerFrameLayout, String url) {
        try {
            this.playerFrameLayout = jwPlayerFrameLayout;
            Uri playItemUri = Uri.parse(url);
            Utils.showMessage(TAG + " Player playVideo : " + playItemUri);
            cloudFrontPolicy = this.assetResponseModel.getCloud_front().getCloudfront_policy();
            cloudFrontSignature = this.assetResponseModel.getCloud_front().getCloudfront_signature();
            cloudFrontKeyPairId = this.assetResponseModel.getCloud_front().getCloudfront_key_pair_id();
            cloudFrontUrl = this.assetResponseModel.getCloud_front().getCloud_url();
            initPlayerForPreview(this.playerFrameLayout, url);
        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Switches the existing player to a new asset: stop() halts current playback but keeps the
     * player, so initPlayer reuses it with the playerFrameLayout stored by an earlier call. The
     * charge code and name captured here are what the analytics calls report.
     */
    public void playVideo(AssetResponseModel assetResponseModel) {
        try {
            stop();
            isOffline = false;
            this.assetResponseModel = assetResponseModel;
            asset_id = this.assetResponseModel.assetData._id;
            current_play_charge_code = this.assetResponseModel.assetData.code;
            current_play_Item_Name = this.assetResponseModel.assetData.name;
            asset_type = this.assetResponseModel.assetData.type;
            contentType = this.assetResponseModel.assetData.type;
            chargeCode = this.assetResponseModel.assetData.code;
            playingType = "Video";
            Uri playItemUri = Uri.parse(this.assetResponseModel.result);
            // Cleared so the new asset starts from the beginning; initPlayer seeks to
            // resumeProgressTime whenever it is above zero, which would otherwise carry over the
            // previous asset's position.
            resumeProgressTime = 0;
            playingIndex = getPlayingIndexFormArray(this.assetResponseModel.assetData.code, nextPreviousItemsModelArrayList);
            if (playingIndex != -1) {
                resumePlayObjectID = nextPreviousItemsModelArrayList.get(playingIndex).getAsset_mongo_id();
                resumePlayObjectType = nextPreviousItemsModelArrayList.get(playingIndex).getType();
            } else {
                resumePlayObjectID = this.assetResponseModel.assetData._id;
                resumePlayObjectType = this.assetResponseModel.assetData.type;
            }
            Utils.showMessage(TAG + " Player playVideo : " + playItemUri);
            if (this.assetResponseModel.result.contains("https://www.youtube.com")) {
                Toast.makeText(context, "Can not play youtube url", Toast.LENGTH_SHORT).show();
                ((PlayerActivity) context).finish();
            }
            contentType = this.assetResponseModel.assetData.type;
            chargeCode = this.assetResponseModel.assetData.code;
            dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
            // Records the code in the play history, moving it to the end if it was already there.
            addChargeCodeIntoNextPreviousArray(chargeCode);
            initPlayer(playerFrameLayout);
            FirebaseAnalyticsLog.getInstance(context).contentPlayed(current_play_Item_Name, asset_type, current_play_charge_code);
        } catch (Exception e) {
            Log.d("Player Ads", "startPlayerWithAds Exception");
            e.printStackTrace();
        }
    }

    /**
     * Re-prepares the current media item and resumes with the spinner shown; playerRetryCount is
     * only logged here, not changed.
     */
    public void retry() {
        if (player != null) {
            showProgerssBar();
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

    /**
     * stop() keeps the instance so the next initPlayer reuses it, whereas release() nulls the
     * field so the next initPlayer builds a new player.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returning false makes buildRenderersFactory choose EXTENSION_RENDERER_MODE_OFF whatever flag
     * it is given.
     */
    public static boolean useExtensionRenderers() {
        return false;
    }

    protected String userAgent;

    /**
     * Fields used by initPlayerForPreview; initPlayer declares locals with the same names, so it
     * neither reads nor changes these.
     */
    private String cookieValue = null;
    private String cloudFrontPolicy = null;
    private String cloudFrontSignature = null;
    private String cloudFrontKeyPairId = null;
    private String cloudFrontUrl = null;
    /**
     * Builds or reuses the player for the current assetResponseModel: derives the signed cookie,
     * finds the overlay views in frameLayout, creates a track selector and an HTTP data source
     * factory, prepares the media source, seeks to any saved position, plays, binds the control
     * views and starts the timer. Does nothing when no asset model has been set.
     */
    public void initPlayer(FrameLayout frameLayout) {
        Utils.showMessage(TAG + " Player initPlayer");
        if (assetResponseModel == null) {
            return;
        }
        // Restarts the viewer-rating display count for the new item, so handleViewerRating shows
        // the rating again from the start.
        viewRatingCounter = 0;
        String cloudUrl = null;
        String cookieValue = null;
        if (assetResponseModel.getCloud_front() != null) {
            String cloudFrontPolicy = assetResponseModel.getCloud_front().getCloudfront_policy();
            String cloudFrontSignature = assetResponseModel.getCloud_front().getCloudfront_signature();
            String cloudFrontKeyPairId = assetResponseModel.getCloud_front().getCloudfront_key_pair_id();
            cloudUrl = assetResponseModel.getCloud_front().getCloud_url();
            // The cookie is built only when all three CloudFront values are non-null and
            // non-empty; one missing part leaves cookieValue null, and the asset's plain result
            // URL is played instead.
            if (null != cloudFrontPolicy && !cloudFrontPolicy.isEmpty()
                    && null != cloudFrontSignature && !cloudFrontSignature.isEmpty()
                    && null != cloudFrontKeyPairId && !cloudFrontKeyPairId.isEmpty()) {
                Utils.showMessage(TAG + " initializePlayer() : policy received");
                Utils.showMessage(TAG + " initializePlayer() : signature received");
                Utils.showMessage(TAG + " initializePlayer() : key_id received");
                Utils.showMessage(TAG + " initializePlayer() : url : " + cloudUrl);
                Map<String, String> cookies = new HashMap<>();
                cookies.put(policyAttr, cloudFrontPolicy);
                cookies.put(signatureAttr, cloudFrontSignature);
                cookies.put(keyPairIdAttr, cloudFrontKeyPairId);
                // Joins the parts in a fixed order with semicolons: with key k, policy p and
                // signature s the header reads
                // CloudFront-Key-Pair-Id=k;CloudFront-Policy=p;CloudFront-Signature=s; and ends
                // with the CloudFront-Expires pair and its fixed value.
                cookieValue = keyPairIdAttr + "=" + cookies.get(keyPairIdAttr) + ";" +
                        policyAttr + "=" + cookies.get(policyAttr) + ";" +
                        signatureAttr + "=" + cookies.get(signatureAttr) + ";" +
                        "CloudFront-Expires=" + 1617625628;
            }
        }
        // These ids must exist in the passed layout; a missing one returns null, and the following
        // setVisibility throws into the caller's catch.
        textViewViewerRating = frameLayout.findViewById(R.id.textViewViewerRating);
        textViewViewerRating.setVisibility(View.GONE);
        playerView = (PlayerView) frameLayout.findViewById(R.id.exoPlayerView);
        playerView.setControllerAutoShow(false);
        mPlayerPlayListIcon = playerView.findViewById(R.id.playerPlayListIcon);
        progressBar = frameLayout.findViewById(R.id.playerProgressBar);
        progressBar.setVisibility(View.VISIBLE);
        skipCreditButton = frameLayout.findViewById(R.id.skipCreditButton);
        skipCreditButton.setVisibility(View.GONE);
        skipIntroButton = frameLayout.findViewById(R.id.skipIntroButton);
        skipIntroButton.setVisibility(View.GONE);
        skipLabelButton = frameLayout.findViewById(R.id.skipLabelButton);
        skipLabelButton.setVisibility(View.GONE);

        // A new track selector is made on each call, but it only reaches ExoPlayer when the player
        // is built below; a reused player keeps the selector it was built with, while getTracks
        // and onQualityChangeClick read this field.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // With a cookie, every request from this factory carries it and cloudUrl stays the
        // CloudFront URL; without one, the asset's result URL is played.
        if (cookieValue != null && !cookieValue.isEmpty()) {
            dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookieValue);
        } else {
            cloudUrl = assetResponseModel.result;
        }
        String adUrl = assetResponseModel.assetData.advertisement_url;
        RenderersFactory renderersFactory = buildRenderersFactory(context, false);
        // getAdsLoader is only asked for a loader when a media item carries an ads configuration;
        // the item built below has none, hence the log line saying no ad will play.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(this::getAdsLoader)
                .setAdViewProvider(playerView);
        Utils.showMessage(TAG + " Player Ad Uri : add will not play");
        MediaItem baseMediaItem = new MediaItem.Builder()
                .setUri(cloudUrl).build();
        // The player is built only once per instance; later calls reuse it, and its media source
        // is still created by the factory just built.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context, renderersFactory).setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector)
                    .build();
        }
        player.setMediaSource(mediaSourceFactory.createMediaSource(baseMediaItem));
        player.addListener(this);
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        // prepare() comes before the seek and play so the saved position applies to the newly set
        // source; initializePlayerHeaderIcons must run after the player exists because it reads
        // and mutes its volume.
        player.prepare();
        if (resumeProgressTime > 0) {
            player.seekTo(resumeProgressTime);
        }
        play();
        initializePlayerHeaderIcons();
        startTimer();
    }

    /**
     * Preview variant of initPlayer: the controller is shown at once and stays up, the media item
     * goes through setMediaItem so the player's own media source factory from build time is used,
     * and no saved position is restored. The spinner and viewer-rating views are not looked up
     * here.
     */
    public void initPlayerForPreview(FrameLayout frameLayout, String url) {
        Utils.showMessage(TAG + " Player initPlayer");
        // With an asset model, its cloud_front values overwrite the fields; without one, the
        // values stored by playVideoForCloudFrontPreview are used.
        if (assetResponseModel != null) {
            viewRatingCounter = 0;
            if (assetResponseModel.getCloud_front() != null) {
                cloudFrontPolicy = assetResponseModel.getCloud_front().getCloudfront_policy();
                cloudFrontSignature = assetResponseModel.getCloud_front().getCloudfront_signature();
                cloudFrontKeyPairId = assetResponseModel.getCloud_front().getCloudfront_key_pair_id();
                cloudFrontUrl = assetResponseModel.getCloud_front().getCloud_url();
                if (null != cloudFrontPolicy && !cloudFrontPolicy.isEmpty()
                        && null != cloudFrontSignature && !cloudFrontSignature.isEmpty()
                        && null != cloudFrontKeyPairId && !cloudFrontKeyPairId.isEmpty()) {
                    Utils.showMessage(TAG + " initializePlayer() : policy received");
                    Utils.showMessage(TAG + " initializePlayer() : signature received");
                    Utils.showMessage(TAG + " initializePlayer() : key_id received");
                    Utils.showMessage(TAG + " initializePlayer() : url : " + cloudFrontUrl);
                    Map<String, String> cookies = new HashMap<>();
                    cookies.put(policyAttr, cloudFrontPolicy);
                    cookies.put(signatureAttr, cloudFrontSignature);
                    cookies.put(keyPairIdAttr, cloudFrontKeyPairId);
                    // Assigns the field, not a local, so when the current inputs lack a part, the
                    // cookie built on an earlier call stays in place and is still sent.
                    cookieValue = keyPairIdAttr + "=" + cookies.get(keyPairIdAttr) + ";" +
                            policyAttr + "=" + cookies.get(policyAttr) + ";" +
                            signatureAttr + "=" + cookies.get(signatureAttr) + ";" +
                            "CloudFront-Expires=" + 1617625628;
                }
            }
        } else {
            if (null != cloudFrontPolicy && !cloudFrontPolicy.isEmpty()
                    && null != cloudFrontSignature && !cloudFrontSignature.isEmpty()
                    && null != cloudFrontKeyPairId && !cloudFrontKeyPairId.isEmpty()) {
                Utils.showMessage(TAG + " initializePlayer() : policy received");
                Utils.showMessage(TAG + " initializePlayer() : signature received");
                Utils.showMessage(TAG + " initializePlayer() : key_id received");
                Utils.showMessage(TAG + " initializePlayer() : url : " + cloudFrontUrl);
                Map<String, String> cookies = new HashMap<>();
                cookies.put(policyAttr, cloudFrontPolicy);
                cookies.put(signatureAttr, cloudFrontSignature);
                cookies.put(keyPairIdAttr, cloudFrontKeyPairId);
                cookieValue = keyPairIdAttr + "=" + cookies.get(keyPairIdAttr) + ";" +
                        policyAttr + "=" + cookies.get(policyAttr) + ";" +
                        signatureAttr + "=" + cookies.get(signatureAttr) + ";" +
                        "CloudFront-Expires=" + 1617625628;
            }
        }
        playerView = (PlayerView) frameLayout.findViewById(R.id.exoPlayerView);
        playerView.setControllerAutoShow(true);

        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        String cloudUrl = null;
        // With a cookie, the CloudFront URL replaces the url argument; otherwise the argument is
        // played as given.
        if (cookieValue != null && !cookieValue.isEmpty()) {
            dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookieValue);
            cloudUrl = (cloudFrontUrl);
        } else {
            cloudUrl = url;
        }
        RenderersFactory renderersFactory = buildRenderersFactory(context, false);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(this::getAdsLoader)
                .setAdViewProvider(playerView);
        Utils.showMessage(TAG + " Player Ad Uri : add will not play");
        MediaItem baseMediaItem = new MediaItem.Builder().setUri(cloudUrl).build();
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context, renderersFactory).setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector)
                    .build();
        }
        player.setMediaItem(baseMediaItem);
        player.addListener(this);
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(true);
        playerView.setControllerHideOnTouch(false);
        // 12,000,000 ms is 200 minutes, so with hide-on-touch off the controls stay up for the
        // whole preview.
        playerView.setControllerShowTimeoutMs(12000000);
        player.prepare();
        play();
        initializePlayerHeaderIcons();
        startTimer();
    }

    TextView textViewViewerRating;
    /**
     * Builds renderers on the application context; because useExtensionRenderers returns false,
     * extension mode is always OFF and preferExtensionRenderer has no effect.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * Creates one ImaAdsLoader lazily and binds it to whichever player is current on each call, so
     * a player rebuilt after release still gets the loader; handlePlayreClose drops the reference,
     * so the next call makes a new one.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader.Builder(context).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    /**
     * Central player callback: READY notifies the preview listener, logs resumed or paused
     * analytics and stores position and duration; ENDED notifies the item click listener and
     * either stops the timer or finishes the activity; IDLE logs view time and closed events.
     * Every state then refreshes the control buttons, and any exception is caught and printed.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            switch (state) {
                case Player.STATE_READY:
                    // Fires on every transition into READY, including after rebuffering or a seek,
                    // not only on the first frame.
                    onPLayPreview.onPlay();
                    if (player != null) {
                        // playWhenReady tells a ready player that is playing apart from one the
                        // user paused, so each READY transition logs exactly one of the two
                        // events.
                        if (player.getPlayWhenReady()) {
                            FirebaseAnalyticsLog.getInstance(context).videoEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                            FirebaseAnalyticsLog.getInstance(context).userEvent("RESUMED", current_play_Item_Name, asset_type, current_play_charge_code);
                            Utils.showMessage(TAG + " STATE_RESUMED");
                        } else {
                            FirebaseAnalyticsLog.getInstance(context).videoEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                            FirebaseAnalyticsLog.getInstance(context).userEvent("PAUSED", current_play_Item_Name, asset_type, current_play_charge_code);
                            Utils.showMessage(TAG + " STATE_PAUSED");
                        }

                        resumeProgressTime = player.getCurrentPosition();
                        remainingTime = player.getDuration() - resumeProgressTime;
                        totalDurationTime = player.getDuration();

                        // Integer percent watched, computed in whole seconds: 30,000 ms of 120,000
                        // ms gives 30 * 100 / 120 = 25.
                        int videoProgress = ((int) resumeProgressTime / 1000 * 100 / ((int) totalDurationTime / 1000));
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Utils.showMessage(TAG + " Player : resumeProgressTime : " + resumeProgressTime);
                    Utils.showMessage(TAG + " Player : totalPlayTime : " + player.getDuration());
                    Utils.showMessage(TAG + " STATE_PLAYING");
                    break;
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_ENDED:
                    Utils.showMessage(TAG + " STATE_FAST_FORWARDING");
                    itemClickListners.onItemClick();
                    // The end handling runs only when a resume identity is set; the non-series
                    // branch clears resumePlayObjectID after finishing the activity.
                    if (null != resumePlayObjectID && null != resumePlayObjectType) {
                        resumeProgressTime = player.getCurrentPosition();

                        // For the tvshow or episode types, a later item in the queue keeps the
                        // activity open and only stops the timer, while the last item finishes the
                        // activity; Completed analytics are sent in both cases.
                        if (resumePlayObjectType.equalsIgnoreCase("tvshow") || resumePlayObjectType.equalsIgnoreCase("episode")) {
                            if (playingIndex + 1 < nextPreviousItemsModelArrayList.size()) {
                                stopTimer();
                            } else {
                                ((PlayerActivity) context).finish();
                            }

                            FirebaseAnalyticsLog.getInstance(context).videoEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                            FirebaseAnalyticsLog.getInstance(context).userEvent("Completed", current_play_Item_Name, asset_type, current_play_charge_code);
                        } else {
                            // finish current activity
                            ((PlayerActivity) context).finish();
                            resumePlayObjectID = null;
                        }
                    }
                    stopTimer();
                    break;
                case Player.STATE_IDLE:
                    if (player != null) {
                        try {
                            // View time is sent in whole seconds by integer division, so 95,400 ms
                            // becomes "95"; it uses the last stored position, since the player is
                            // now idle.
                            FirebaseAnalyticsLog.getInstance(context).viewTimeEvent((resumeProgressTime / 1000) + "", current_play_Item_Name, asset_type, current_play_charge_code);
                            FirebaseAnalyticsLog.getInstance(context).videoEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                            FirebaseAnalyticsLog.getInstance(context).userEvent("Closed", current_play_Item_Name, asset_type, current_play_charge_code);
                            Utils.showMessage(TAG + " STATE_STOPPED");
                            totalDurationTime = player.getDuration();
                            resumeProgressTime = player.getCurrentPosition();
                            remainingTime = totalDurationTime - resumeProgressTime;
                            // Remaining whole seconds: a 600,000 ms duration and a 585,000 ms
                            // position give 15, which is within the 20-second threshold.
                            Long seconds = remainingTime / 1000;
                            if (seconds <= timeIntervalForNextPrev) {
                                if (!asset_type.equalsIgnoreCase("episode")) {
                                    if (!asset_type.equalsIgnoreCase("tvshows")) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

            // Offline mode compares the history size against offlineVideoCount; online mode passes
            // the queue size and a zero count, and skips the refresh when no content type has been
            // set.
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

    @Override
    public void onSeekProcessed() {
        Utils.showMessage(TAG + " onSeekProcessed");
    }

    Button skipCreditButton;
    Button skipIntroButton;
    Button skipLabelButton;

    long skipCreditTimeForPlayer;
    long skipIntroTimeForPlayer;
    float lastVolume = 0;

    /**
     * Binds the overlay views from playerFrameLayout and the controller views from playerView,
     * both of which must already be set, then mutes the player. It needs a non-null player, since
     * the volume is set without a further check.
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
        mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
        listPlayList = playerFrameLayout.findViewById(R.id.list_playlist);
        rel_playlist = playerFrameLayout.findViewById(R.id.rel_playlist);
        rel_blank_playlist = playerFrameLayout.findViewById(R.id.rel_blank_playlist);
        rel_create_playList = playerFrameLayout.findViewById(R.id.rel_create_playList);
        iv_create_playlist = playerFrameLayout.findViewById(R.id.iv_create_playlist);
        tv_add_video = playerFrameLayout.findViewById(R.id.tv_add_video);
        et_playlist_name = playerFrameLayout.findViewById(R.id.ed_playlist_name);
        mPlayerDataSavingIcon.setChecked(false);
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
        mute_button = playerView.findViewById(R.id.mute_button);
        textViewForwardBackward = playerView.findViewById(R.id.textViewForwardBackward);
        textViewForwardBackward.setVisibility(View.INVISIBLE);
        mPlayerPipRecyclerView = playerFrameLayout.findViewById(R.id.pip_recycler_view);
        mPlayerPipFrameLayout = playerFrameLayout.findViewById(R.id.jw_player_pip_frame_layout);
        liveChannelPlayerProgress = (LinearLayout) playerView.findViewById(R.id.live_channel);
        vodChannelPlayerProgress = (LinearLayout) playerView.findViewById(R.id.vod_channel);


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

        mute_button.setImageDrawable(context.getResources().getDrawable(R.drawable.mute_icon));
        // Only a positive volume is saved, so running this again on a player that is already muted
        // keeps the earlier non-zero value in lastVolume.
        if (player != null && player.getVolume() > 0) {
            lastVolume = player.getVolume();
        }
        player.setVolume(0f);
        // Captured once: the mute button restores the volume as it stood when this method ran.
        // With volume 1.0 on the first call, lastVolume is 1.0; tapping unmute sets 1.0 and the
        // unmute icon, and tapping again sets 0 and the mute icon.
        float finalLastVolume = lastVolume;

        mute_button.setOnClickListener(v -> {
            try {
                if (player != null) {
                    if (player.getVolume() > 0) {
                        player.setVolume(0f);
                        mute_button.setImageDrawable(context.getResources().getDrawable(R.drawable.mute_icon));
                    } else {
                        mute_button.setImageDrawable(context.getResources().getDrawable(R.drawable.unmute_icon));
                        player.setVolume(finalLastVolume);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Offline mode never enters full screen; any open PIP strip is hidden before the controls are
     * refreshed from the play-history size.
     */
    public void setIsFullScreen(boolean isFullscreen) {
        if (isOffline) {
            this.isFullscreen = false;
        } else {
            this.isFullscreen = isFullscreen;
        }
        if (mPlayerPipFrameLayout != null && mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
            mPlayerPipFrameLayout.setVisibility(View.GONE);
        }
        updatePlayerControlsButtonVisibility(contentType, previousNextChargeCodeArrayList.size(), offlineVideoCount);
    }

    /**
     * Finds the first downloaded record whose code matches case-insensitively and builds its file
     * path under the app's files directory; code ABC gives <filesDir>/Downloads/ABC.mp4.
     */
    public void playOfflineVideoByChargeCode(String code) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        for (OfflineModel offlineModel : dataBaseHelper.getOfflineData()) {
            if (offlineModel.code.equalsIgnoreCase(code)) {
                String charge_code = offlineModel.code;
                String title = offlineModel.title;
                String videoUrl = new File(context.getFilesDir(), "/Downloads/" + charge_code + ".mp4").getAbsolutePath();
                break;
            }
        }
    }
    OfflineModel offlineModel;

    /**
     * Reads the resume point from notificationResumeModel, not from resumeProgressTime, and
     * returns 0 when that model is null.
     */
    public long getResumeProgressTime() {
        if (notificationResumeModel != null) {
            return notificationResumeModel.getResumeDuration();
        }
        return 0;
    }

    public int getPlayerWidth() {
        if (playerView != null) {
            return playerView.getWidth();
        }
        return 0;
    }

    public int getPlayerHeight() {
        if (playerView != null) {
            return playerView.getHeight();
        }
        return 0;
    }

    public SimpleExoPlayer getPlayer() {
        if (player != null) {
            return player;
        }
        return null;
    }

    /**
     * Returns 0 when there is no player; ExoPlayer's own states run from STATE_IDLE (1) to
     * STATE_ENDED (4), so 0 never collides with a real state.
     */
    public int getPlayerState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        return 0;
    }

    /**
     * Content position excludes time spent in ads; offline playback always reports 0.
     */
    public long getCurrentPlayerTime() {
        if (player != null && !isOffline) {
            return player.getContentPosition();
        }
        return 0;
    }

    /**
     * Before the duration is known, ExoPlayer reports C.TIME_UNSET, so callers can see that value
     * here.
     */
    public long getTotalDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        return "";
    }

    public boolean isPlayingAd() {
        if (player != null && player.isPlayingAd()) {
            return true;
        }
        return false;
    }

    /**
     * Needs a live player: after release or handlePlayreClose the field is null and this call
     * throws.
     */
    public boolean isPlayerPlayingContent() {
        return player.isPlaying();
    }

    /**
     * Prefers the online asset's code, falls back to the offline record's code, and returns an
     * empty string when neither exists.
     */
    public String getChargeCode() {
        String playingChargeCode = "";
        if (assetResponseModel != null && assetResponseModel.assetData.code != null) {
            playingChargeCode = assetResponseModel.assetData.code;
        } else if (offlineModel != null && offlineModel.code != null) {
            playingChargeCode = offlineModel.code;
        }
        return playingChargeCode;
    }

    /**
     * The online result URL wins; the local offline path is returned only in offline mode with an
     * offline record set; otherwise the result is empty.
     */
    public String getPlayUrl() {
        String url = "";
        if (assetResponseModel != null && assetResponseModel.result != null) {
            url = assetResponseModel.result;
        } else if (isOffline && offlineModel != null && offlineLocalUrl != null) {
            url = offlineLocalUrl;
        }
        return url;
    }

    /**
     * Keeps each code at most once, with the latest play last: [A, B, C] plus B gives [A, C, B],
     * and then plus D gives [A, C, B, D]. The loop only logs the resulting order.
     */
    public void addChargeCodeIntoNextPreviousArray(String chargeCode) {
        if (previousNextChargeCodeArrayList.contains(chargeCode)) {
            previousNextChargeCodeArrayList.remove(chargeCode);
            previousNextChargeCodeArrayList.add(chargeCode);
            int len = previousNextChargeCodeArrayList.size();
        } else {
            previousNextChargeCodeArrayList.add(chargeCode);
        }

        for (String data : previousNextChargeCodeArrayList) {
            Log.d("NextPrevious after", data);
        }
    }

    public void removeAllElementsFromPreviousNextChargeCodeArrayList() {
        previousNextChargeCodeArrayList.clear();
    }

    /**
     * Next and previous each have an enabled and a disabled image, set to opposite visibility.
     * Offline mode hides the header and picks the pair states from the counts; online mode shows
     * the header, keeps next enabled, and hides the seek buttons for livetv. The live or VOD
     * progress bar and the play/pause icon are then set from the stored content type and
     * playWhenReady.
     */
    public void updatePlayerControlsButtonVisibility(String contentType, int lengthOfVodPreviousNextArray, int offlineVideoCount) {
           if (isOffline) {
            Utils.showMessage(TAG + " Player offline lengthOfPreviousNextArray : " + lengthOfVodPreviousNextArray + " : offlineVideoCount : " + offlineVideoCount);
            // jwPlayerHeaderLayout is set by initializePlayerHeaderIcons, so before the views are
            // bound this returns without changes.
            if(jwPlayerHeaderLayout==null)
                return;
            jwPlayerHeaderLayout.setVisibility(View.GONE);
            // Checked in order: a single offline video disables both; a history of one enables
            // only next; a history shorter than the video count enables both; an equal one enables
            // only previous. With 3 videos, 2 played enables both and 3 played disables next. A
            // history longer than the count leaves the buttons as they were.
            if (offlineVideoCount == 1) {
                mPlayerPrevious.setVisibility(View.INVISIBLE);
                mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                mPlayerNext.setVisibility(View.INVISIBLE);
                mPlayerNextDisable.setVisibility(View.VISIBLE);
            } else if (lengthOfVodPreviousNextArray == 1) {
                mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                mPlayerPrevious.setVisibility(View.INVISIBLE);
                mPlayerNextDisable.setVisibility(View.INVISIBLE);
                mPlayerNext.setVisibility(View.VISIBLE);
            } else if (lengthOfVodPreviousNextArray < offlineVideoCount) {
                mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                mPlayerPrevious.setVisibility(View.VISIBLE);
                mPlayerNextDisable.setVisibility(View.INVISIBLE);
                mPlayerNext.setVisibility(View.VISIBLE);
            } else if (lengthOfVodPreviousNextArray == offlineVideoCount) {
                mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                mPlayerPrevious.setVisibility(View.VISIBLE);
                mPlayerNextDisable.setVisibility(View.VISIBLE);
                mPlayerNext.setVisibility(View.INVISIBLE);
            }

        } else {
            if(jwPlayerHeaderLayout==null)
                return;
            jwPlayerHeaderLayout.setVisibility(View.VISIBLE);
            if(mPlayerNext==null)
                return;
            mPlayerNext.setVisibility(View.VISIBLE);
            // Live TV has no seeking, so rewind and forward are hidden; previous is disabled only
            // when the array holds exactly one entry.
            if (contentType.equalsIgnoreCase("livetv")) {
                mPlayerRewind.setVisibility(View.INVISIBLE);
                mPlayerForward.setVisibility(View.INVISIBLE);
                // Prev Check
                if (lengthOfVodPreviousNextArray == 1) {
                    mPlayerPrevious.setVisibility(View.INVISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.VISIBLE);
                    // Next Check
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                } else {
                    // Next Check
                    mPlayerNextDisable.setVisibility(View.INVISIBLE);
                    mPlayerNext.setVisibility(View.VISIBLE);
                    mPlayerPrevious.setVisibility(View.VISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.INVISIBLE);
                }
            } else {
                mPlayerRewind.setVisibility(View.VISIBLE);
                mPlayerForward.setVisibility(View.VISIBLE);
                //Previous CHeck
                if (lengthOfVodPreviousNextArray == 1 || lengthOfVodPreviousNextArray == 0) {
                    mPlayerPrevious.setVisibility(View.INVISIBLE);
                    mPlayerPreviousDisable.setVisibility(View.VISIBLE);

                    //Next Check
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
        // Uses the contentType field rather than the parameter, so the progress layout follows the
        // current asset even when the caller passes another value.
        if (this.contentType != null) {
            if (this.contentType.equalsIgnoreCase("livetv")) {
                liveChannelPlayerProgress.setVisibility(View.VISIBLE);
                vodChannelPlayerProgress.setVisibility(View.GONE);
            } else {
                liveChannelPlayerProgress.setVisibility(View.GONE);
                vodChannelPlayerProgress.setVisibility(View.VISIBLE);
            }
        }
        if (player != null) {
            if (player.getPlayWhenReady()) {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_pause);
            } else {
                mPlayerPlayPause.setImageResource(R.drawable.exo_controls_play);
            }
        }
    }

    /**
     * Enables or disables the whole controller overlay; with it off, taps no longer bring the
     * controls up.
     */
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

    /**
     * Lists the tracks of renderer 0 with Auto as item 0 and opens the quality dialog. The loop
     * replaces items for each group, so only the last group's tracks reach the dialog: a group of
     * three formats gives Auto followed by three names. Nothing is shown until the player has
     * mapped tracks.
     */
    public void getTracks() {
        try {
            items = null;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            trackGroups = mappedTrackInfo.getTrackGroups(0);
            if (trackGroups.length != 0) {
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    group = trackGroups.get(groupIndex);
                    items = new CharSequence[group.length + 1];
                    items[0] = "Auto";
                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        items[trackIndex + 1] = TrackUtil.buildTrackName(group.getFormat(trackIndex));
                    }
                }
                if (items.length > 0) {
                    showAvailableQualities();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Player Exception", "getTracks()");
        }
    }

    /**
     * Opens a single-choice dialog preselected at selecteQulityIndex; a tap only stores the index,
     * and OK applies it through onQualityChangeClick. The buttons are recoloured after show()
     * because AlertDialog only creates them once it is shown.
     */
    public void showAvailableQualities() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 4);
        builder.setTitle("Select Quality");
        builder.setSingleChoiceItems(items, selecteQulityIndex, (dialog, which) -> selecteQulityIndex = which);
        builder.setPositiveButton("OK", (dialog, which) -> onQualityChangeClick(selecteQulityIndex));
        builder.setNegativeButton("Cancel", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOK.setTextColor(Color.parseColor("#ffffff"));
        Button buttontCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttontCancel.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Turns a dialog position into a track override on renderer 0 and sets the data-saving icon. A
     * call from OK always passes the stored index and so takes the second branch; both branches
     * set the icon by the same rule.
     */
    public void onQualityChangeClick(int position) {
        try {
            if (player != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return;
                }
                // Number of tracks in the first group of renderer 0, which is also the position of
                // the last list entry: with three tracks the list is Auto, t0, t1, t2 and
                // autoIndex is 3, so picking t2 turns the data-saving icon on. On a 2G network,
                // position 1 turns it on instead.
                int autoIndex = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(0).get(0).length;

                if (position != this.selecteQulityIndex) {
                    this.selecteQulityIndex = position;
                    if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")) {
                        if (position == 1) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    } else {
                        if (position == autoIndex) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }
                } else {
                    if (AppUtils.getNetworkMode(context).equalsIgnoreCase("2G")) {
                        if (position == 1) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    } else {
                        if (position == autoIndex) {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_on);
                        } else {
                            mPlayerDataSavingIcon.setBackgroundResource(R.drawable.exo_controls_switch_off);
                        }
                    }
                }
                if (mappedTrackInfo != null) {
                    DefaultTrackSelector.SelectionOverride override;
                    // Position 0 (Auto) and position 1 both override to track 0 of group 0; any
                    // other position n maps to track n-1, matching the offset that getTracks used
                    // when filling items.
                    if (position == 0) {
                        override = new DefaultTrackSelector.SelectionOverride(0, position);
                    } else {
                        override = new DefaultTrackSelector.SelectionOverride(0, position - 1);
                    }
                    // Only applied while the stored index is at most the list length; the override
                    // replaces any earlier override for renderer 0 with the current track groups.
                    if (selecteQulityIndex <= items.length) {
                        trackGroups = mappedTrackInfo.getTrackGroups(0);
                        trackSelector.setParameters(
                                trackSelector.buildUponParameters().setSelectionOverride(0, trackGroups, override));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DefaultDataSourceFactory serves local file, asset and content URIs itself and delegates
     * network URIs to the HTTP factory; passing false leaves both without a bandwidth meter.
     */
    public DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
        return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Takes the charge code of the chosen PIP entry from pipModel and asks the host, which must be
     * a MainActivity, to fetch its URL; the PIP strip is then toggled between shown and hidden.
     */
    @Override
    public void onPipSelected(int pipSeleted) {
        charge_code = pipModel.result.get(pipSeleted).code;
        ((MainActivity) context).getVideoUrlFromChargeCodeForPIP(charge_code);
        if (mPlayerPipFrameLayout != null) {
            if (mPlayerPipFrameLayout.getVisibility() == View.VISIBLE) {
                mPlayerPipFrameLayout.setVisibility(View.GONE);
            } else {
                mPlayerPipFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Like isPlayerPlayingContent, this needs a live player and throws once the field is null.
     */
    public Boolean checkVideoPlayerIsRunning() {
        return player.isPlaying();
    }

    /**
     * Hides the recommendation and PIP views and cancels singleTask, but only while a player
     * exists; both views must already have been bound.
     */
    public void closeNextRecommend() {
        if (player != null) {
            rel_recommend.setVisibility(View.GONE);
            mPlayerPipFrameLayout.setVisibility(View.GONE);
            if (null != singleTask)
                singleTask.cancel();
        }
    }

    /**
     * Closes the player first, then drops the overlay view references so a later bind works from
     * views found anew.
     */
    private void releasePlayerControl() {
        this.handlePlayreClose();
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

    NotificationResumeModel notificationResumeModel;

    /**
     * On an ad failure, the content surface and the spinner are shown, the content source is
     * prepared again, the saved position is restored and playback resumes.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        try {
            Utils.showMessage(TAG + " Ad Error: " + adErrorEvent.getError().getMessage());
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            player.prepare(contentMediaSource);
            if (resumeProgressTime > 0) {
                player.seekTo(resumeProgressTime);
            }
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles IMA events: LOADED starts the ads manager and CONTENT_PAUSE_REQUESTED pauses the
     * content, while COMPLETED, SKIPPED and AD_BREAK_ENDED bring back the content surface, prepare
     * the content source again, seek to the saved position and play; AD_PROGRESS hides the
     * spinner.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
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
            case COMPLETED:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent COMPLETED");
                // The ads manager is destroyed and cleared before content resumes, so a later
                // COMPLETED event skips this step.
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
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is complete
                // and you should start playing your content.
                imaIsAdDisplayed = false;
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent CONTENT_RESUME_REQUESTED");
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
                break;
            case ALL_ADS_COMPLETED:
                // AdEventType.ALL_ADS_COMPLETED when the last ad has finished playing
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent ALL_ADS_COMPLETED");
                break;
            case AD_PROGRESS:
                Utils.showMessage(TAG + " Player IMA Ads onAdEvent AD_PROGRESS");
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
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
            default:
                break;
        }
    }

    /**
     * Tears down playback: the final position and duration are read first, since a released player
     * can no longer report them, then the timer is stopped and the player is stopped, released and
     * nulled. Per-session state (ad flags, counters, offline and full-screen flags, PIP model,
     * quality index, IMA objects, error text, offline record) returns to its defaults for the next
     * play call.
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
                totalDurationTime = (player.getDuration());
                resumeProgressTime = player.getCurrentPosition();
                remainingTime = (totalDurationTime) - (resumeProgressTime);
                Long seconds = remainingTime / 1000;
                if (timer != null) {
                    stopTimer();
                }
                player.stop();
                player.release();
                player.clearVideoSurface();
                player = null;
            }
            // The ad timer is cancelled here on its own; the progress timer is handled by
            // stopTimer.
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
            // The surface view is hidden before the reference is dropped, so the next init call
            // has to find playerView in its layout again.
            if (playerView != null) {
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
            // The ads manager is destroyed rather than only dropped, and clearing the loader makes
            // getAdsLoader build a new one next time.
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

    long remainingTime;

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startTimer always
     * creates a new one; purge removes the cancelled tasks from its queue.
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
     * Case-insensitive linear search by charge code; returns -1 for a null or empty list or for no
     * match. With codes [X1, x2], either x2 or X2 returns 1. indexOf compares with equals, so the
     * index is that of the first element equal to the matched one.
     */
    private int getPlayingIndexFormArray(String currentPlayingChargeCode, ArrayList<NextPreviousItemsModel> nextPreviousModelArray) {
        int positon = -1;
        if (nextPreviousModelArray != null && nextPreviousModelArray.size() != 0) {
            for (NextPreviousItemsModel nextPreviousData : nextPreviousModelArray) {
                if (nextPreviousData.getCode().equalsIgnoreCase(currentPlayingChargeCode)) {
                    positon = nextPreviousModelArray.indexOf(nextPreviousData);
                    break;
                }
            }
        } else {
            Utils.showMessage(TAG + " getPlayingIndexFormArray No item found in nextPreviousItemsModelArrayList");
        }
        return positon;
    }

    private Timer timer;
    private TimerTask timerTask;
    private Timer timerNextProgress;
    private TimerTask timerTaskNextProgress;
    private Timer twoMinuteTask;

    /**
     * Replaces any running timer with one that ticks every 1000 ms after a 1 ms delay and posts
     * each tick to mTimerHandler. A tick only acts while content, not an ad, is playing past
     * position 0 with at least one second of duration; it updates the rating overlay and the
     * position fields, and stops the timer once the remaining time reaches
     * timeIntervalForNextPrev.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        isTimerRunning = true;
        timerTask = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {
                        Utils.showMessage(TAG + " Timer is running");
                        if (player != null) {
                            // The cast comes before the division, so a duration under 1000 ms
                            // yields 0 and fails this check, as does an unset duration.
                            if ((player.getCurrentPosition() > 0) && (player.isPlaying()) && (!player.isPlayingAd()) && ((int) player.getDuration() / 1000) > 0) {
                                handleViewerRating();
                                totalDurationTime = player.getDuration();
                                resumeProgressTime = player.getCurrentPosition();
                                remainingTime = totalDurationTime - resumeProgressTime;
                                Long seconds = remainingTime / 1000;

                                if (seconds <= timeIntervalForNextPrev + 2L) {
                                    if (!asset_type.equalsIgnoreCase("episode")) {
                                        if (!asset_type.equalsIgnoreCase("tvshows")) {
                                        }
                                    }
                                }
                                // With a 300,000 ms duration and a 281,000 ms position, 19 s
                                // remain, which is within the 20 s threshold, so the timer stops;
                                // online, resumeProgressTime is first set to the full duration,
                                // which leaves remainingTime at 0.
                                if (seconds <= timeIntervalForNextPrev) {
                                    if (!asset_type.equalsIgnoreCase("episode")) {
                                        if (!asset_type.equalsIgnoreCase("tvshows")) {
                                        }
                                    }

                                    if (!isOffline) {
                                        if (player != null) {
                                            totalDurationTime = player.getDuration();
                                            resumeProgressTime = player.getDuration();
                                            remainingTime = totalDurationTime - resumeProgressTime;
                                        }
                                    }
                                    stopTimer();
                                }
                            }
                        }
                    }
                });
            }
        };
        // schedule with a delay and a period runs at fixed delay, so a slow tick pushes later
        // ticks back instead of bunching them.
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * Shows the asset's viewer rating while viewRatingCounter is at most show_duration, counting
     * one per timer tick, then hides it. With show_duration 5 the counter runs from 0 to 5, so the
     * rating stays up for six ticks, about six seconds. Nothing happens during ads, at position 0,
     * or when the asset has no rating text or a show duration of 0 or less.
     */
    private void handleViewerRating() {
        if (null != player && !player.isPlayingAd() && player.getContentPosition() > 0) {
            if (null != assetResponseModel && null != assetResponseModel.assetData.getContent_rating() && null != assetResponseModel.assetData.getContent_rating().getViewer_rating() && assetResponseModel.assetData.getContent_rating().getShow_duration() > 0) {
                if (viewRatingCounter <= assetResponseModel.assetData.getContent_rating().getShow_duration()) {
                    textViewViewerRating.setText(assetResponseModel.assetData.getContent_rating().getViewer_rating());
                    textViewViewerRating.setVisibility(View.VISIBLE);
                    viewRatingCounter++;
                } else {
                    textViewViewerRating.setVisibility(View.GONE);
                }
            }
        }
    }
}
