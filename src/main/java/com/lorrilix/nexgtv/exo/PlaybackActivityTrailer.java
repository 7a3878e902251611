/*
 * Full-screen player for one trailer, or for a local file, built on ExoPlayer with hooks for IMA
 * ads, trick-play scrub previews and audio, subtitle and resolution menus. onCreate reads the
 * intent extras. The online path calls getPlayAsset, and onResponse (request code 1) parses the
 * reply into playItem and calls playVideo, then initializePlayer, which builds the player, adds
 * optional signed cookies and starts the one-second timer. The offline path calls PlayOfflineVideo
 * directly. Playback events store a label in xevent and snapshot playedTime, totalTime and
 * remainingTime, then setVideoLog sends them through AsyncTaskLog to setAnalyticsToServer. The
 * track menus read trackSelector's mapped info into bottom-panel lists, and a row click comes back
 * through onBottomOptionItemClicked to set a selection override.
 */
package com.lorrilix.nexgtv.exo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.BottomOptionItem;
import com.lorrilix.nexgtv.models.PlayItem;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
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
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity registers itself as the listener for player events, API replies, ad events, scrub
 * events, audio focus changes and bottom-menu clicks. Every one of those callbacks reads and
 * writes the same instance fields declared below, so changing a field's meaning affects several
 * callbacks at once.
 */
@SuppressLint("StaticFieldLeak")
public class PlaybackActivityTrailer extends Activity
        implements Player.EventListener, ApiResponseListener, AdEvent.AdEventListener,
        AdErrorEvent.AdErrorListener, TimeBar.OnScrubListener, AudioManager.OnAudioFocusChangeListener,
                BottomOptionTrailerRecyclerviewAdapter.RecyclerViewItemClicked {

    /**
     * Prefix put on the log messages sent through Utils.showMessage and Log, so they can be
     * filtered per screen.
     */
    private String TAG = PlaybackActivityTrailer.class.getSimpleName();

    /**
     * The two trigger thresholds form a hysteresis band. A trigger counts as pressed above 0.5,
     * and it is released only when both triggers fall below 0.45, so an axis value wavering
     * between 0.45 and 0.5 does not flip the state.
     */
    private static final float GAMEPAD_TRIGGER_INTENSITY_OFF = 0.45f;
    private static final float GAMEPAD_TRIGGER_INTENSITY_ON = 0.5f;
    /**
     * Latch set by onGenericMotionEvent so that a trigger held down counts as one press, not one
     * press per motion event.
     */
    private boolean gamepadTriggerPressed = false;

    /**
     * Intent extra keys read in onCreate. PLAYING_TYPE chooses between the "online" path, which
     * fetches the asset by CONTENT_ID_EXTRA and CONTENT_CODE, and the "offline" path, which plays
     * OFFLINE_URL directly.
     */
    public static final String CONTENT_TITLE = "ContentTitle";
    public static final String CONTENT_ID_EXTRA = "ContentIdExtra";
    public static final String CONTENT_CODE = "content_code";
    public static final String PLAYING_TYPE = "playing_type";
    public static final String OFFLINE_URL = "offline_url";
    /**
     * The userAgent.
     */
    protected String userAgent;
    /**
     * Whether the content is played online or offline
     */
    protected String playingType;
    /**
     * The url of the offline content
     */
    protected String offlineUrl;
    /**
     * Millisecond snapshots taken from the player just before each analytics send.
     * setAnalyticsToServer divides them by 1000 in integer math, so 95500 ms is sent as "95".
     */
    long playedTime;
    long totalTime;
    long remainingTime;

    /**
     * Media source that the ad handlers in onAdEvent pass to prepare when content resumes after an
     * ad or a skip.
     */
    MediaSource videoSource;
    /**
     * Reference to the TextView that shows the seconds skipped by fast forward or rewind.
     */
    TextView textViewForwardBackward;
    TextView textViewTitle;
    TextView textViewDescription;
    /**
     * Reference to the progress bar that shows buffering is taking place.
     */
    ProgressBar progressBar;
    /**
     * Reference to the progress bar that shows next asset countdown
     */
    private ProgressBar progressBarNext;
    /**
     * Reference to the seek bar at the bottom.
     */
    DefaultTimeBar videoSeekBar;
    /**
     * Reference to the "prev" button.
     */
    ImageView playerButtonPrevious;
    /**
     * Reference to the "play/pause" button.
     */
    ImageView playerButtonPlay;
    /**
     * Reference to the "ffwd" button.
     */
    ImageView playerButtonFastFarward;
    /**
     * Reference to the "rwd" button.
     */
    ImageView playerButtonRewind;
    /**
     * Reference to the "next" button.
     */
    ImageView playerButtonNext;
    /**
     * Reference to the button that toggles the video resize mode.
     */
    ImageView playerFullScreen;

    /**
     * Reference to the button that closes the player.
     */
    @SuppressLint("StaticFieldLeak")
    ImageView playerBackButton;
    /**
     * Views of the scrub-preview overlay. previewTimeBar is bound to the same view id as
     * videoSeekBar, so both fields refer to one time bar. The anonymous scrub listener attached in
     * onCreate moves previewFrameLayout and fills imageViewTimeBar and tvTimeBar.
     */
    private DefaultTimeBar previewTimeBar;
    private ImageView imageViewTimeBar;
    private TextView tvTimeBar;
    private ConstraintLayout previewFrameLayout;

    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Static meter shared by every instance of this activity. buildDataSourceFactory creates its
     * own meter per call instead of using this one.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private PlayerView mPlayerView;
    private SimpleExoPlayer mPlayer;
    private DefaultTrackSelector trackSelector;
    private PlayItem playItem;
    /**
     * Static resume identifiers shared across instances. onError clears resumePlayObjectID when
     * the failed request used code 110.
     */
    public static String resumePlayObjectID = null;
    public static String resumePlayObjectType = null;

    /**
     * title, trailerId and chargeCode are filled from the intent in onCreate. trailerId and
     * chargeCode become the query of the asset request.
     */
    String playerSeekBarTimeInString = "0";
    int clickCount = 0;
    String chargeCode = "";
    String trailerId = "";
    String title = "";

    /**
     * Ends a burst of seek presses. fastForward and rewind remove this runnable and post it again
     * on every press, so presses that keep arriving inside the delay keep adding to clickCount.
     * Three forward presses within a second show "30 Secs >>", and one quiet second afterwards
     * resets the count and hides the label.
     */
    private Runnable mRunnableClickCountZero = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            textViewForwardBackward.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Trick-play sprite sheet downloaded by GetImages. It is static, so it outlives a single
     * activity instance. The scrub preview shows only while it is non-null.
     */
    public static Bitmap imageBitmap;
    /**
     * handler is built on the main thread during construction and runs the click-count reset.
     * mTimerHandler carries each Timer tick back to the main thread, because the player and the
     * views must not be touched from the Timer's own thread.
     */
    final Handler handler = new Handler();
    private Handler mTimerHandler = new Handler();
    private Timer timer;
    private TimerTask timerTask;
    String playerErrorMessage;
    boolean isAdWillPlay = true;
    LinearLayout exoVideoDurationBar;
    LinearLayout exoLiveDurationBar;
    ImageView topLeftLogo;
    long skipIntroTimeForPlayer;
    long skipCreditTimeForPlayer;
    int timeIntervalForNextPrev;
    AudioManager audioManager;
    String userName;
    String name;
    String dob;
    String user_image;
    /**
     * IMA objects. adsLoader is created lazily in getAdsLoader and imaIsAdDisplayed follows the
     * content pause and resume events in onAdEvent. onAdEvent does nothing unless imaAdsManager is
     * non-null.
     */
    private AdsLoader adsLoader;
    AdDisplayContainer imaAdDisplayContainer;
    private AdsManager imaAdsManager;
    private boolean imaIsAdDisplayed;
    private ImaSdkFactory imaSdkFactory;
    private Timer timerNextProgress;
    private TimerTask timerTaskNextProgress;
    LinearLayout linearLayoutViewerRating;
    TextView textViewTitleViewerRating;
    TextView textViewSubtitleViewerRating;
    private DataSource.Factory dataSourceFactory;
    private DataSource.Factory defaultDataSourceFactory;
    LinearLayout linearLayoutPlayerControlsTop, linearLayoutPlayerControlsMiddle, linearLayoutPlayerControlsBottom;
    LinearLayout linearLayoutBottomOption, linearLayoutBottomOptionAudio, linearLayoutBottomOptionSubtitle, linearLayoutBottomOptionVideo;
    LinearLayout nextPlayAssetLinearLayout;
    TextView nextPlayAssetTextViewTitle;
    TextView nextPlayAssetTextViewhHeading;
    ImageView nextPlayAssetImage;

    FrameLayout exo_controls_ffwd_framelayout, exo_controls_rew_framelayout, exo_controls_next_framelayout, exo_controls_previous_framelayout;
    Button exoControlsNextBottom;
    Button buttonVideo, buttonAudio;
    LinearLayout buttonLinearLayout;
    RecyclerView bottomOptionRecyclerViewAudio, bottomOptionRecyclerViewSubtitle, bottomOptionRecyclerViewVideo;
    /**
     * True while the player controller is hidden. handleViewerRating returns at once when it is
     * false, so the rating badge does not appear on top of the controls.
     */
    boolean viewerRatingVisibility = true;
    boolean isVideoTrackAvailable = false;
    boolean isAudioTrackAvailable = false;
    boolean isSubtitleTrackAvailable = false;
    /**
     * Remembers which menu button opened the bottom panel (1 audio/subtitle, 2 video, -1 none), so
     * slideDownAnimation can hand focus back to that button when the panel closes.
     */
    int buttonClickedTypeForFocus = -1;
    /**
     * Last chosen row per menu. It is passed to showDialogWithAdapter so the reopened list marks
     * the same row as selected.
     */
    int selectedIndexAudio = 0;
    int selectedIndexText = 0;
    int selectedIndexVideo = 0;
    /**
     * Event label sent as "x-event". It is read when the background task runs, not when
     * setVideoLog is called, so each caller sets it just before calling setVideoLog.
     */
    String xevent = "stop";

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before setPlayerControlAndListners runs its findViewById
        // lookups, otherwise every view field stays null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        // The display-cutout field exists only from API 28, so older devices skip this line and
        // keep their default cutout handling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Full-screen window flag plus immersive-sticky system UI. onWindowFocusChanged applies
        // the flags again whenever focus returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is used to hide the status bar and make the activity occupy the full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Keeps the screen from sleeping while this window is shown, which matters during long
        // passive playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        clearResumePosition();

        // Binds every view field and click listener. It has to run before PlayOfflineVideo and
        // before the scrub listener below, because both use these views at once.
        setPlayerControlAndListners();

        title = getIntent().getStringExtra(CONTENT_TITLE);
        trailerId = getIntent().getStringExtra(CONTENT_ID_EXTRA);
        chargeCode = getIntent().getStringExtra(CONTENT_CODE);
        // userAgent is later given to DefaultHttpDataSourceFactory in initializePlayer, so it must
        // be set before the asset reply arrives.
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        playingType = getIntent().getStringExtra(PLAYING_TYPE);
        offlineUrl = getIntent().getStringExtra(OFFLINE_URL);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting audio focus for music playback. Later focus changes arrive in
        // onAudioFocusChange.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        progressBar = findViewById(R.id.progressBar);
        Utils.showMessage(TAG + " Build.VERSION : " + Build.VERSION.SDK_INT + " NAME : " + Build.VERSION.CODENAME);
        AppConstants.VISITED_SCREEN = "PlayerActivity";
        // Chooses the start path. "online" with a trailer id fetches the asset, "offline" with a
        // non-empty url plays the file, and anything else shows a toast and finishes. finish()
        // only schedules the close, so the rest of onCreate still runs in those cases.
        if (playingType != null && !playingType.isEmpty()) {
            if (playingType.equalsIgnoreCase("online")) {
                if (trailerId != null) {
                    getPlayAsset(trailerId, chargeCode);
                } else {
                    Utils.showCustomToast(PlaybackActivityTrailer.this, "Sorry this time we can not play this video");
                    finish();
                }
            } else if (playingType.equalsIgnoreCase("offline") && !offlineUrl.isEmpty()) {
                PlayOfflineVideo(offlineUrl);
            } else {
                Utils.showCustomToast(PlaybackActivityTrailer.this, "Playing type is not available");
                finish();
            }
        } else {
            Utils.showCustomToast(PlaybackActivityTrailer.this, "Playing type is not available");
            finish();
        }
        // Records a screen-view analytics event on every launch, whichever path was taken.
        FirebaseAnalyticsLog.getInstance(PlaybackActivityTrailer.this).screenView("Play");
        // Loads the cached profile fields userName, name, dob and user_image from shared
        // preferences.
        getUserFromDevice();
        // The preview overlay stays hidden until a scrub starts and the sprite sheet is ready.
        previewFrameLayout.setVisibility(View.GONE);
        // Listener on the visible time bar that drives the thumbnail preview. Each callback needs
        // the sprite bitmap, a playItem with trick-play data and a live player, and does nothing
        // if any of them is missing.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                if (PlaybackActivityTrailer.imageBitmap != null) {
                    if (playItem != null) {
                        if (playItem.getAssetData().getTrick_play() != null) {
                            if (mPlayer != null) {
                                previewFrameLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @SuppressLint({"SetTextI18n", "NewApi"})
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                // Same guard chain as onScrubStart. Without the sprite or the trick-play grid
                // sizes there is no frame to cut, so the overlay is not touched.
                if (PlaybackActivityTrailer.imageBitmap != null) {
                    if (playItem != null) {
                        if (playItem.getAssetData().getTrick_play() != null) {
                            if (mPlayer != null) {
                                previewFrameLayout.setVisibility(View.VISIBLE);
                                // The thumbnail x position is the scrub fraction times the bar
                                // width. With a 1000 px bar, position 30000 of duration 120000
                                // gives 0.25 and x = 250, which falls in the middle branch and
                                // becomes 210.
                                float previewWidth = previewTimeBar.getWidth();
                                float currentPosition = position;
                                float totalDuration = mPlayer.getDuration();
                                float val = (float) (currentPosition / totalDuration);
                                float imageX = (float) (val * previewWidth);

                                // Edge clamping. Below 80 px the thumbnail moves right by 20. Past
                                // width - 100 it is pinned at width minus width/10 (integer
                                // division, so 1000 px gives 900). Otherwise it shifts left by 40
                                // so it centres over the thumb.
                                if (imageX < 80) {
                                    //It is too much to the left. Can't fit horizontally
                                    imageX += 20;
                                } else if (imageX > previewTimeBar.getWidth() - 100) {
                                    //It is too much to the right. Can't fit horizontally
                                    imageX = (previewTimeBar.getWidth() - (previewTimeBar.getWidth() / 10));
                                } else {
                                    //offset the centering of thumbnail
                                    imageX -= 40;
                                }

                                previewFrameLayout.setTranslationX(imageX);
                                // Passes the scrub position in milliseconds and the trick-play
                                // size, row and column counts to Utils.getResizedBitmap, and shows
                                // the returned bitmap as the preview frame.
                                Utils utils = new Utils();
                                Bitmap resizedBitmap = utils.getResizedBitmap(PlaybackActivityTrailer.imageBitmap,
                                        (int) position, playItem.getAssetData().getTrick_play().getSize(),
                                        playItem.getAssetData().getTrick_play().getRow(), playItem.getAssetData().getTrick_play().getColumn());
                                imageViewTimeBar.setImageBitmap(resizedBitmap);
                                // The time label is built from whole seconds, so 95500 ms is
                                // formatted from 95.
                                tvTimeBar.setText(new Utils().convertSecondsToHMmSs(position / 1000));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // When the scrub ends, takes a fresh snapshot and sends a "seek" event. The
                // snapshot is taken even when no sprite exists, and only the overlay hiding
                // depends on the sprite.
                if (playItem != null) {
                    if (mPlayer != null) {
                        totalTime = mPlayer.getDuration();
                        playedTime = mPlayer.getCurrentPosition();
                        remainingTime = totalTime - playedTime;
                        xevent = "seek";
                        setVideoLog();
                        if (PlaybackActivityTrailer.imageBitmap != null) {
                            if (playItem.getAssetData().getTrick_play() != null) {
                                previewFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Local-file path. It hides the ad, rating, seek and next/previous controls, clears the title
     * texts and builds a fresh SimpleExoPlayer with default factories for the given URI. The
     * trackSelector created here is not passed to that builder, so the menus read a selector
     * separate from this player. Any exception is only logged, and the activity stays open.
     */
    private void PlayOfflineVideo(String offlineUrl) {
        try {
            // Resets the rating badge counter so handleViewerRating counts the badge time from
            // zero for this playback.
            viewRatingCounter = 0;
            if (offlineUrl == null) {
                return;
            }
            // The view reference is dropped and looked up again below, so it points at the
            // layout's player view even if stopVideo had cleared the field.
            if (mPlayerView != null) {
                mPlayerView = null;
            }
            linearLayoutBottomOption.setVisibility(View.GONE);
            linearLayoutViewerRating.setVisibility(View.GONE);
            exo_controls_ffwd_framelayout.setVisibility(View.GONE);
            exo_controls_rew_framelayout.setVisibility(View.GONE);
            exo_controls_next_framelayout.setVisibility(View.GONE);
            exo_controls_previous_framelayout.setVisibility(View.GONE);
            textViewTitle.setText("");
            textViewDescription.setText("");
            mPlayerView = findViewById(R.id.exo_player_view);
            mPlayerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
            mPlayerView.setControllerAutoShow(false);
            trackSelector = new DefaultTrackSelector(PlaybackActivityTrailer.this);
            Utils.showMessage(TAG + " offlineUrl url : " + offlineUrl);
            MediaItem mediaItem = new MediaItem.Builder().setUri(offlineUrl).build();
            // Stops any earlier player and drops the reference before building the new one.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer = null;
            }
            mPlayer = new SimpleExoPlayer.Builder(PlaybackActivityTrailer.this).build();
            mPlayer.setMediaItem(mediaItem);
            mPlayer.addListener(PlaybackActivityTrailer.this);
            mPlayerView.setPlayer(mPlayer);
            mPlayerView.setControllerAutoShow(false);
            // The CaptionStyleCompat arguments are foreground, background, window colour, edge
            // type, edge colour and typeface. The semi-transparent black (alpha 140 of 255)
            // therefore fills the background slot, and window, edge type and edge colour are zero.
            int edgeColor = Color.argb(140, 0, 0, 0);
            CaptionStyleCompat style = new CaptionStyleCompat(Color.WHITE, edgeColor, 0, 0, 0, null);
            mPlayerView.getSubtitleView().setStyle(style);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            Utils.showMessage(TAG + " PlayOfflineVideo() : " + e.getMessage());
        }
    }

    /**
     * Sends a "paused" event with the current position and pauses without releasing the player, so
     * onResume can continue from the same point.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            totalTime = mPlayer.getDuration();
            playedTime = mPlayer.getCurrentPosition();
            remainingTime = totalTime - playedTime;
            xevent = "paused";
            setVideoLog();
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Live assets are rebuilt through playVideo on every resume. Other assets just resume the
     * existing player, and a "resume" event is sent only after the first STATE_READY has passed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playItem != null) {
            if (playItem.getAssetData().getType().equalsIgnoreCase("livetv")) {
                playVideo(playItem);
            } else if (mPlayer != null && mPlayerView != null) {
                // onResume also runs right after onCreate, before playback has started.
                // isFirstTimePlay stops that first pass from sending "resume" ahead of the "start"
                // event from onPlayerStateChanged.
                if (!isFirstTimePlay) {
                    totalTime = mPlayer.getDuration();
                    playedTime = mPlayer.getCurrentPosition();
                    remainingTime = totalTime - playedTime;
                    xevent = "resume";
                    setVideoLog();
                }
                // The spinner is shown until onPlayerStateChanged reports STATE_READY and hides it
                // again.
                progressBar.setVisibility(View.VISIBLE);
                mPlayer.setPlayWhenReady(true);
            }
        }
    }
    /**
     * Set to false on the first STATE_READY. It makes "start" go out once per activity and gates
     * the "resume" event.
     */
    Boolean isFirstTimePlay = true;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the timer. stopVideo can safely follow an earlier call
        // from onBackPressed because it checks each field for null.
        stopVideo();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open track panel and stays on the player. Only a second back press,
        // with no panel open, logs "stop" and leaves.
        if (linearLayoutBottomOptionVideo.getVisibility() == View.VISIBLE || linearLayoutBottomOptionAudio.getVisibility() == View.VISIBLE || linearLayoutBottomOptionSubtitle.getVisibility() == View.VISIBLE) {
            setVisibilityofBottomOptionLinearLayout(false, -1);
            return;
        }

            if (mPlayer != null) {
                totalTime = mPlayer.getDuration();
                playedTime = mPlayer.getCurrentPosition();
                remainingTime = totalTime - playedTime;
                xevent = "stop";
                setVideoLog();
            }

        stopVideo();
        super.onBackPressed();
    }

    /**
     * A new AsyncTask is built for each call because an AsyncTask instance can execute only once.
     * The network request then runs off the main thread.
     */
    public void setVideoLog(){
            new AsyncTaskLog().execute("videoLog");
    }

    /**
     * Builds the log form from the current fields. "x-app" is the asset type, defaulting to "vod".
     * Times go in as whole seconds. The play URL is split at its first '?', so "path/v.m3u8?k=1"
     * gives stem "path/v.m3u8" and query "k=1", and a URL without '?' sends only the stem.
     */
    private void setAnalyticsToServer(Long playedTime, Long totalTime, PlayItem playItem) {
        try {
            if (playItem != null) {
                HashMap<String, String> postParams = new HashMap<>();
                String type = "vod";
                if(playItem != null) {
                   if(playItem.getAssetData().getType() != null){
                       type = playItem.getAssetData().getType();
                   }
                }
                postParams.put("platform", AppConstants.platform);
                postParams.put("x-app", type);
                postParams.put("x-event", xevent);
                postParams.put("sc-bytes", "" + totalTime/1000);
                String sUser = AppConstants.platform + "/AppVersion-" + Utils.getAppVersion() + "/AndroidVersion-" + Utils.getDeviceOsVersion() + "/ExoPlayerVersion-2.7.3";
                postParams.put("c-user-agent", sUser);
                postParams.put("x-duration", ""+playedTime/1000);
                // Live assets are named by title, other assets by name, matching what
                // setTitleAndDescription shows.
                if (playItem.getAssetData().getType().equalsIgnoreCase("livetv")) {
                    postParams.put("x-sname", playItem.getAssetData().getTitle());
                }else{
                    postParams.put("x-sname", playItem.getAssetData().getName());
                }
               Log.e(TAG, "setAnalyticsToServer: "+playItem.getResult() );
                String[] parts = playItem.getResult().split("\\?", 2);

                if (parts.length > 1) {
                    Log.e(TAG, "setAnalyticsToServer: "+parts[1] );
                    postParams.put("cs-uri-query", parts[1]);
                }
                postParams.put("cs-uri-stem", parts[0]);
                Log.e(TAG, "setAnalyticsToServer: "+xevent );
                Log.e(TAG, "setAnalyticsToServer: "+postParams );
                Map<String, String> headers =  new HashMap<>();
                // The session id from shared preferences goes in the authorization header,
                // together with the same fixed second header used by the other requests.
                headers.put("authorization", AppSharedPrefrence.getString(PlaybackActivityTrailer.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                headers.put("appinventiv", "examplevendor");
                // Request code 10. onResponse only handles code 1, so the log reply is not
                // processed, while a failure still reaches onError, which finishes the activity.
                ApiCall.getInstance().makePostRequest(PlaybackActivityTrailer.this, ApiConstants.API_ADDRESS.STREAMING_WOZA_VIDEO_LOG.path, postParams, headers, PlaybackActivityTrailer.this, "Analytics", 10);
                Utils.showMessage(TAG + " Player : setAnalyticsToServer ");
            } else {
                Utils.showMessage(TAG + " Player : playItem is null ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " Exception " + e.getMessage());
        }
    }

    /**
     * Asks for the trailer's play data with the catalogue, charge code and trailer id. Request
     * code 1 routes the reply into the parsing branch of onResponse.
     */
    private void getPlayAsset(String trailerId, String chargeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("catlogue", AppConstants.catlogue);
        params.put("charge_code", chargeCode);
        params.put("newtrailerId", trailerId);
        Map<String, String> headers =  new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(PlaybackActivityTrailer.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "examplevendor");
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURLFORTRAILER.path, params, headers, this, "Play", 1);
    }

    /**
     * Binds the view fields and wires the click listeners. playerButtonNext and
     * playerButtonPrevious are cast to ImageButton, so the layout must declare those ids as
     * ImageButton, otherwise a ClassCastException is thrown.
     */
    public void setPlayerControlAndListners() {
        playerButtonPlay = findViewById(R.id.exo_play_pause);
        playerButtonNext = (ImageButton) findViewById(R.id.exo_controls_next);
        playerButtonPrevious = (ImageButton) findViewById(R.id.exo_controls_previous);
        playerButtonFastFarward = findViewById(R.id.exo_controls_ffwd);
        playerButtonRewind = findViewById(R.id.exo_controls_rew);
        exoLiveDurationBar = findViewById(R.id.exoLiveDurationBar);

        exo_controls_rew_framelayout = findViewById(R.id.exo_controls_rew_framelayout);
        exo_controls_previous_framelayout = findViewById(R.id.exo_controls_previous_framelayout);
        exo_controls_next_framelayout = findViewById(R.id.exo_controls_next_framelayout);
        exo_controls_ffwd_framelayout = findViewById(R.id.exo_controls_ffwd_framelayout);
        textViewForwardBackward = findViewById(R.id.textViewForwardBackward);
        videoSeekBar = findViewById(R.id.exo_progress);

        progressBarNext = findViewById(R.id.nextProgressBar);
        // The next-item countdown bar works in percent, 0 to 100.
        progressBarNext.setMax(100);
        buttonVideo = findViewById(R.id.buttonVideo);
        buttonAudio = findViewById(R.id.buttonAudio);
        exoControlsNextBottom = findViewById(R.id.exoControlsNextBottom);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewDescription = findViewById(R.id.textViewDescription);


        linearLayoutBottomOptionAudio = findViewById(R.id.linearLayoutBottomOptionAudio);

        linearLayoutBottomOptionSubtitle = findViewById(R.id.linearLayoutBottomOptionSubtitle);

        linearLayoutBottomOptionVideo = findViewById(R.id.linearLayoutBottomOptionVideo);

        // All three track panels start hidden. showDialogWithAdapter reveals one of them on
        // demand.
        linearLayoutBottomOptionAudio.setVisibility(View.GONE);

        linearLayoutBottomOptionVideo.setVisibility(View.GONE);

        linearLayoutBottomOptionSubtitle.setVisibility(View.GONE);

        bottomOptionRecyclerViewAudio = findViewById(R.id.bottomOptionRecyclerViewAudio);
        bottomOptionRecyclerViewSubtitle = findViewById(R.id.bottomOptionRecyclerViewSubtitle);
        bottomOptionRecyclerViewVideo = findViewById(R.id.bottomOptionRecyclerViewVideo);

        linearLayoutPlayerControlsTop = findViewById(R.id.linearLayoutPlayerControlsTop);
        linearLayoutPlayerControlsMiddle = findViewById(R.id.linearLayoutPlayerControlsMiddle);
        linearLayoutPlayerControlsBottom = findViewById(R.id.linearLayoutPlayerControlsBottom);
        linearLayoutViewerRating = findViewById(R.id.linearLayoutViewerRating);
        linearLayoutBottomOption = findViewById(R.id.linearLayoutBottomOption);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewDescription = findViewById(R.id.textViewDescription);
        buttonLinearLayout = findViewById(R.id.buttonLinearLayout);
        // The button row and the next-asset card start hidden. onIsPlayingChanged later shows the
        // audio/video buttons once tracks are known.
        buttonLinearLayout.setVisibility(View.GONE);
        nextPlayAssetLinearLayout = findViewById(R.id.nextPlayAssetLinearLayout);
        nextPlayAssetTextViewTitle = findViewById(R.id.nextPlayAssetTextViewTitle);
        nextPlayAssetTextViewhHeading = findViewById(R.id.nextPlayAssetTextViewhHeading);
        nextPlayAssetImage = findViewById(R.id.nextPlayAssetImage);
        nextPlayAssetLinearLayout.setVisibility(View.GONE);

        playerBackButton = findViewById(R.id.playerMinimizeVideo);
        playerFullScreen = findViewById(R.id.playerFullScreen);
        // Same id as videoSeekBar, so the preview listener attached in onCreate sits on the seek
        // bar the user drags.
        previewTimeBar = findViewById(R.id.exo_progress);
        imageViewTimeBar = findViewById(R.id.imageViewTimeBar);
        tvTimeBar = findViewById(R.id.tvTimeBar);
        previewFrameLayout = findViewById(R.id.previewFrameLayout);
        mPlayerView = findViewById(R.id.exo_player_view);
        buttonVideo.setVisibility(View.GONE);
        buttonAudio.setVisibility(View.GONE);
        exoControlsNextBottom.setVisibility(View.GONE);
        if (exoLiveDurationBar != null) {
            exoLiveDurationBar.setVisibility(View.GONE);
        }

        // The play button takes initial focus so D-pad navigation on a TV has a starting point.
        playerButtonPlay.setFocusable(true);
        playerButtonPlay.setClickable(true);
        playerButtonPlay.requestFocus();
        playerButtonFastFarward.setFocusable(true);
        playerButtonFastFarward.setClickable(true);
        playerButtonRewind.setFocusable(true);
        playerButtonRewind.setClickable(true);
        linearLayoutViewerRating = findViewById(R.id.linearLayoutViewerRating);
        textViewTitleViewerRating = findViewById(R.id.textViewTitleViewerRating);
        textViewSubtitleViewerRating = findViewById(R.id.textViewSubtitleViewerRating);
        playerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Toggles between FIT, which letterboxes, and ZOOM, which crops to fill, and swaps the
        // icon to match the new mode.
        playerFullScreen.setOnClickListener((v) -> {
            Log.d("setOnClickListener", "mPlayerFullScreen");
            if (mPlayerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT){
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                playerFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.zoom_in));
            }else{
                playerFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.zoom_out));
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }
        });

        // With both audio and subtitle tracks, both panels are built, subtitles first and then
        // audio. Each showDialogWithAdapter call makes its own panel visible, and focus goes to
        // the audio list. buttonClickedTypeForFocus = 1 sends focus back here when the panel
        // closes.
        buttonAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAudioTrackAvailable && isSubtitleTrackAvailable) {
                        getTextTracks();
                        getAudioTracks();
                        bottomOptionRecyclerViewAudio.requestFocus();

                    } else if (isAudioTrackAvailable) {
                        getAudioTracks();
                        bottomOptionRecyclerViewAudio.requestFocus();
                    } else if (isSubtitleTrackAvailable) {
                        getTextTracks();
                        bottomOptionRecyclerViewSubtitle.requestFocus();
                    }
                    buttonClickedTypeForFocus = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Builds and shows the resolution list, and records type 2 so slideDownAnimation returns
        // focus to buttonVideo.
        buttonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoTracks();
                bottomOptionRecyclerViewVideo.requestFocus();
                buttonClickedTypeForFocus = 2;
            }
        });

        exoControlsNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    skipToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Flips playWhenReady and swaps the icon. The event sent carries the playedTime and
        // totalTime stored by the last snapshot, because no new snapshot is taken here.
        playerButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.getPlayWhenReady()) {
                    Utils.showMessage("STATE_PAUDED");
                    progressBar.setVisibility(View.GONE);
                    playerButtonPlay.setImageResource(R.drawable.exo_controls_play);
                    mPlayer.setPlayWhenReady(false);
                    xevent="paused";
                } else {
                    playerButtonPlay.setImageResource(R.drawable.exo_controls_pause);
                    Utils.showMessage("STATE_PLAYING");
                    mPlayer.setPlayWhenReady(true);
                    xevent="resume";
                }
                setVideoLog();

            }
        });
        playerButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToNext();
            }
        });
        playerButtonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToPrevious();
            }
        });
        // Each seek press also sends a "seek" event, including presses that fastForward ignored
        // because too little time was left.
        playerButtonFastFarward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastForward();
                xevent="seek";
                setVideoLog();
            }
        });
        playerButtonRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewind();
                xevent="seek";
                setVideoLog();
            }
        });
        // Tapping the video surface closes any open track panel. slideDownAnimation does nothing
        // when the panel is already hidden.
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: --" );
                setVisibilityofBottomOptionLinearLayout(false, -1);
            }
        });
    }

    /**
     * Live layout: hides the seek bar, the time labels and the seek and skip frames, and shows the
     * live duration bar. A missing view is caught and logged.
     */
    private void showProgerssBarLive() {
        try {
            previewTimeBar.setVisibility(View.GONE);
            previewFrameLayout.setVisibility(View.GONE);
            TextView exoPosition = findViewById(R.id.exo_position);
            exoPosition.setVisibility(View.GONE);

            TextView exoDuration = findViewById(R.id.exo_duration);
            exoDuration.setVisibility(View.GONE);

            exo_controls_ffwd_framelayout.setVisibility(View.GONE);
            exo_controls_rew_framelayout.setVisibility(View.GONE);
            exo_controls_next_framelayout.setVisibility(View.GONE);
            exo_controls_previous_framelayout.setVisibility(View.GONE);
            exoLiveDurationBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On-demand layout: shows the seek bar, position, duration and the 10-second seek frames, and
     * keeps next/previous hidden.
     */
    private void showProgerssBarVideo() {
        try {
            previewTimeBar.setVisibility(View.VISIBLE);

            TextView exoPosition = findViewById(R.id.exo_position);
            exoPosition.setVisibility(View.VISIBLE);

            TextView exoDuration = findViewById(R.id.exo_duration);
            exoDuration.setVisibility(View.VISIBLE);

            exo_controls_ffwd_framelayout.setVisibility(View.VISIBLE);
            exo_controls_rew_framelayout.setVisibility(View.VISIBLE);
            exo_controls_next_framelayout.setVisibility(View.GONE);
            exo_controls_previous_framelayout.setVisibility(View.GONE);
            exoLiveDurationBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips ahead by 10 s only when more than 10 s remain. With duration 60000 and position 55000,
     * 65000 is not below the duration, so there is no seek and the count resets. Otherwise the
     * label shows the total skipped in this burst, and the reset runs one second after the last
     * press.
     */
    private void fastForward() {
        try {
            if (Utils.isInternetAvailable(PlaybackActivityTrailer.this)) {
                clickCount++;
                long duration = mPlayer.getDuration();
                long position = mPlayer.getContentPosition();
                if (duration > (position + 10000)) {
                    handler.removeCallbacks(mRunnableClickCountZero);
                    textViewForwardBackward.setText(10 * clickCount + " Secs" + " >>");
                    textViewForwardBackward.setVisibility(View.VISIBLE);
                    handler.postDelayed(mRunnableClickCountZero, 1000);
                    mPlayer.seekTo(position + 10000);
                } else {
                    clickCount = 0;
                }
            } else {
                Utils.showCustomToast(PlaybackActivityTrailer.this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips back by 10 s when more than 10 s have played, otherwise seeks to 0 and resets the
     * count. At position 7000 the player goes to 0. The burst label stays up for two seconds,
     * twice the forward delay.
     */
    private void rewind() {
        try {
            if (Utils.isInternetAvailable(PlaybackActivityTrailer.this)) {
                clickCount++;
                long pos = mPlayer.getContentPosition();
                if (pos > 10000) {
                    handler.removeCallbacks(mRunnableClickCountZero);
                    textViewForwardBackward.setText(10 * clickCount + " Secs" + " <<");
                    textViewForwardBackward.setVisibility(View.VISIBLE);
                    handler.postDelayed(mRunnableClickCountZero, 2000);
                    mPlayer.seekTo(pos - 10000);
                } else {
                    mPlayer.seekTo(0);
                    clickCount = 0;
                }
            } else {
                Utils.showCustomToast(PlaybackActivityTrailer.this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only effect is the offline toast. Its callers are the next button, the bottom next
     * button and the R1 key.
     */
    public void skipToNext() {
        if (!Utils.isInternetAvailable(PlaybackActivityTrailer.this)) {
            Utils.showCustomToast(PlaybackActivityTrailer.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Like skipToNext, the only effect is the offline toast.
     */
    public void skipToPrevious() {
        if (!Utils.isInternetAvailable(PlaybackActivityTrailer.this)) {
            Utils.showCustomToast(PlaybackActivityTrailer.this, getResources().getString(R.string.no_internet_connection));
        }

    }

    /**
     * Builds or reuses the player for a fetched asset. It works out the URL and optional cookie,
     * attaches an IMA-capable media source factory, prepares and plays, then sets labels and
     * buttons and starts the timer. A null item returns at once, and exceptions are only logged.
     */
    private void initializePlayer(PlayItem playItem) {
        if (playItem == null) {
            return;
        }
        try {
            // Resets the badge counter so the rating is shown again from the start of this item.
            viewRatingCounter = 0;
            String finalString = null;
            String cloudfront_policy = null, cloudfront_signature = null, cloudfront_key_pair_id = null, cloud_url = null;
            // Signed-cookie mode is used only when policy, signature and key pair id are all
            // non-empty. The values are joined into one Cookie header,
            // "CloudFront-Key-Pair-Id=…;CloudFront-Policy=…;CloudFront-Signature=…;CloudFront-Expires=…",
            // and cloud_url is taken from the same block.
            if (playItem.getCloud_front() != null) {
                cloudfront_policy = playItem.getCloud_front().getCloudfront_policy();
                cloudfront_signature = playItem.getCloud_front().getCloudfront_signature();
                cloudfront_key_pair_id = playItem.getCloud_front().getCloudfront_key_pair_id();
                cloud_url = playItem.getCloud_front().getCloud_url();
                if (cloudfront_policy != null && !cloudfront_policy.isEmpty() && cloudfront_signature != null && !cloudfront_signature.isEmpty() && cloudfront_key_pair_id != null && !cloudfront_key_pair_id.isEmpty()) {
                    Utils.showMessage(TAG + " initializePlayer() : policy : present");
                    Utils.showMessage(TAG + " initializePlayer() : signature : present");
                    Utils.showMessage(TAG + " initializePlayer() : key_id : present");
                    Utils.showMessage(TAG + " initializePlayer() : url : " + cloud_url);
                    Map<String, String> httpCookieMap = new HashMap<>();
                    httpCookieMap.put("CloudFront-Policy", cloudfront_policy);
                    httpCookieMap.put("CloudFront-Signature", cloudfront_signature);
                    httpCookieMap.put("CloudFront-Key-Pair-Id", cloudfront_key_pair_id);
                    String key = "CloudFront-Key-Pair-Id";
                    String key1 = "CloudFront-Policy";
                    String key2 = "CloudFront-Signature";
                    finalString = key+"=" +
                            httpCookieMap.get(key) + ";"+key1+"="+
                            httpCookieMap.get(key1)+ ";"+key2+"="+
                            httpCookieMap.get(key2) + ";"+"CloudFront-Expires=1617625628";
                }
            }
            RenderersFactory renderersFactory = buildRenderersFactory(this, false);
            mPlayerView.setControllerAutoShow(false);
            // Links the controller and the rating badge. When the controls appear, the badge is
            // hidden and blocked and the three control rows fade in. When they hide, the rows fade
            // out and the badge may show again.
            mPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility == View.VISIBLE) {
                        linearLayoutViewerRating.setVisibility(View.GONE);
                        fadeInAnimation(linearLayoutPlayerControlsTop);
                        fadeInAnimation(linearLayoutPlayerControlsMiddle);
                        fadeInAnimation(linearLayoutPlayerControlsBottom);
                        viewerRatingVisibility = false;
                    } else {
                        fadeOutAnimation(linearLayoutPlayerControlsTop);
                        fadeOutAnimation(linearLayoutPlayerControlsMiddle);
                        fadeOutAnimation(linearLayoutPlayerControlsBottom);
                        viewerRatingVisibility = true;
                    }
                }
            });
            trackSelector = new DefaultTrackSelector(PlaybackActivityTrailer.this);
            // The Cookie default request property is sent on every HTTP request made through this
            // factory, which covers the manifest and the segments. Without complete cookie fields,
            // the URL falls back to playItem.getResult() with no cookie.
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
            if (finalString != null && !finalString.isEmpty()) {
                httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", finalString);
            }else {
                cloud_url = playItem.getResult();
            }

            Utils.showMessage(TAG + " Play url : " + cloud_url);
            // A URL that fails isUrlValid triggers a toast and finish(). finish() does not end
            // this method, so player setup continues below.
            if (!isUrlValid(cloud_url)){
                Utils.showCustomToast(this, "Play URL is not valid.");
                finish();
            }
            // The ads-loader provider is consulted only for media items that carry an ads
            // configuration. The ad UI is drawn over mPlayerView.
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory).setAdsLoaderProvider(configuration -> getAdsLoader(configuration)).setAdViewProvider(mPlayerView);
            mediaDataSourceFactory = buildDataSourceFactory(true);
            MediaItem mediaItem = new MediaItem.Builder().setUri(cloud_url).build();
            // An existing player is reused. onResponse calls stopVideo first, which nulls mPlayer,
            // so a new response builds a fresh player with this renderer factory, media source
            // factory and track selector. A live-TV resume reuses the current player.
            if (mPlayer == null) {
                mPlayer = new SimpleExoPlayer.Builder(PlaybackActivityTrailer.this, renderersFactory).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();
            }
            // setMediaItem replaces whatever the player held before. prepare must follow,
            // otherwise the player stays idle.
            mPlayer.setMediaItem(mediaItem);
            mPlayer.addListener(PlaybackActivityTrailer.this);
            mPlayerView.setPlayer(mPlayer);
            mPlayerView.setControllerAutoShow(false);
            int edgeColor = Color.argb(140, 0, 0, 0);
            CaptionStyleCompat style = new CaptionStyleCompat(Color.WHITE, edgeColor, 0, 0, 0, null);
            mPlayerView.getSubtitleView().setStyle(style);
            mPlayer.prepare();
            // Order matters here: prepare, play, then the UI labels and buttons, then the timer
            // whose ticks read mPlayer and playItem.
            play();
            setTitleAndDescription(playItem);
            setVisibilityOfPlayerButtons(playItem);
            startTimer();

        } catch (Exception e) {
            Utils.showMessage(TAG + " initializePlayer() : " + e.getMessage());
        }

    }

    /**
     * Uses the application context so the factory does not hold on to the activity, and turns
     * extension renderers off so decoding goes through the standard MediaCodec renderers. The
     * boolean parameter is not read.
     */
    public RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * Track lists are only known once the media is prepared, so availability is recomputed
     * whenever playback starts or stops. The audio button label becomes "audio and subtitle",
     * "audio" or "subtitle", or the button is hidden, and the video button is shown when any sized
     * video format exists.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        isSubtitleTrackAvailable = checkTextTracks();
        isAudioTrackAvailable = checkAudioTracks();
        isVideoTrackAvailable = checkVideoTracks();
        if (isAudioTrackAvailable && isSubtitleTrackAvailable) {
            buttonAudio.setText(getResources().getString(R.string.text_audio_and_subtitle));
            buttonAudio.setVisibility(View.VISIBLE);
        } else if (isAudioTrackAvailable) {
            buttonAudio.setText(getResources().getString(R.string.text_audio));
            buttonAudio.setVisibility(View.VISIBLE);
        } else if (isSubtitleTrackAvailable) {
            buttonAudio.setText(getResources().getString(R.string.text_subtitle));
            buttonAudio.setVisibility(View.VISIBLE);
        } else {
            buttonAudio.setVisibility(View.GONE);
        }
        if (isVideoTrackAvailable) {
            buttonVideo.setVisibility(View.VISIBLE);
        } else {
            buttonVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the IMA loader once per activity and attaches it to the current mPlayer on each
     * call, since the player object can be recreated between calls.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (adsLoader == null) {
            // Do ima ads
            adsLoader = new ImaAdsLoader.Builder(this).build();
        }
        adsLoader.setPlayer(mPlayer);
        return adsLoader;
    }

    /**
     * Sets the duration-bar and logo visibility by asset type: live shows the live bar, and every
     * other type shows the video bar. Any exception, such as a view that was not bound, is caught
     * and logged.
     */
    private void setVisibilityOfPlayerButtons(PlayItem playItem) {
        if (playItem == null) {
            return;
        }
        try {
            if (playItem.getAssetData().getType().equalsIgnoreCase("livetv")) {
                exoVideoDurationBar.setVisibility(View.GONE);
                exoLiveDurationBar.setVisibility(View.VISIBLE);
                topLeftLogo.setVisibility(View.GONE);
            } else if (playItem.getAssetData().getType().equalsIgnoreCase("tvshow") || playItem.getAssetData().getType().equalsIgnoreCase("episode")) {
                exoVideoDurationBar.setVisibility(View.VISIBLE);
                exoLiveDurationBar.setVisibility(View.GONE);
                topLeftLogo.setVisibility(View.GONE);
            } else {
                exoVideoDurationBar.setVisibility(View.VISIBLE);
                exoLiveDurationBar.setVisibility(View.GONE);
                topLeftLogo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.showMessage(TAG + " setVisibilityOfPlayerButtons() : " + e.getMessage());
        }
    }

    /**
     * Releases the decoders and the player's resources, and nulls the field so later null checks
     * skip the dead player.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Starts playback and refreshes the duration-bar visibility. A null mPlayer ends up in the
     * catch and is only logged.
     */
    public void play() {
        try {
            mPlayer.setPlayWhenReady(true);
            setVisibilityOfPlayerButtons(playItem);
        } catch (Exception e) {
            Utils.showMessage("play() : " + e.getMessage());
        }
    }

    /**
     * Pauses by clearing playWhenReady, which keeps the buffer and position, unlike stop.
     */
    public void pause() {
        try {
            mPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            Utils.showMessage("play() : " + e.getMessage());
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Utils.showMessage("onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // This method is called when the TrackGroups (available media tracks) change,
        // or the TrackGroups that are available for selection change.
        Utils.showMessage("onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Both branches log the same message with the flag value.
        if (isLoading) {
            Utils.showMessage("onLoadingChanged : " + isLoading);
        } else {
            Utils.showMessage("onLoadingChanged : " + isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Maps player states to the UI. Buffering shows the spinner, ready hides it and syncs the
        // play/pause icon, and ended closes the screen.
        switch (playbackState) {
            case Player.STATE_IDLE:
                Utils.showMessage("STATE_STOPPED");
                break;
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                // The first READY of this activity sends the one "start" event and clears
                // isFirstTimePlay, which from then on lets onResume send "resume".
                if(isFirstTimePlay){
                    isFirstTimePlay = false;
                    totalTime = mPlayer.getDuration();
                    playedTime = mPlayer.getCurrentPosition();
                    remainingTime = totalTime - playedTime;
                    xevent="start";
                    setVideoLog();
                }
                progressBar.setVisibility(View.GONE);
                Utils.showMessage("STATE_PLAYING");
                // The icon follows playWhenReady, so it shows pause while playing and play while
                // paused.
                if (mPlayer.getPlayWhenReady()) {
                    playerButtonPlay.setImageResource(R.drawable.exo_controls_pause);
                } else {
                    playerButtonPlay.setImageResource(R.drawable.exo_controls_play);
                }
                break;
            case Player.STATE_ENDED:
                Utils.showMessage(TAG + " STATE_FAST_FORWARDING");
                // At the end the snapshot fields are updated but no event is sent, and the
                // activity closes.
                totalTime = mPlayer.getDuration();
                playedTime = mPlayer.getCurrentPosition();
                remainingTime = totalTime - playedTime;
                Utils.showMessage(TAG + " Video completed");
                finish();
                break;
            // States beyond STATE_ENDED
            case 5:
                Utils.showMessage(TAG + " STATE_REWINDING");
                break;
            case 6:
                progressBar.setVisibility(View.VISIBLE);
                Utils.showMessage("STATE_BUFFERING");
                break;
            case 7:
                Utils.showMessage(TAG + " STATE_ERROR");
                break;
            case 8:
                progressBar.setVisibility(View.VISIBLE);
                Utils.showMessage("STATE_CONNECTING");
                break;
            case 9:
                Utils.showMessage("STATE_SKIPPING_TO_PREVIOUS");
                break;
            case 10:
                Utils.showMessage("STATE_SKIPPING_TO_NEXT");
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Utils.showMessage(TAG + " onRepeatModeChanged");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Utils.showMessage(TAG + " onShuffleModeEnabledChanged");
    }

    /**
     * Builds a readable message for decoder set-up failures: a decoder query failure, a missing
     * secure decoder, a missing decoder for the MIME type, or the exception's own text. Other
     * renderer errors leave the message null, and non-renderer errors use getMessage. Every path
     * ends with finish().
     */
    @Override
    public void onPlayerError(@NonNull ExoPlaybackException error) {
        String errorString = null;
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.getMessage() == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.getMessage());
                }
            }
        } else {
            errorString = error.getMessage();
        }

        if (errorString != null) {
            Utils.showMessage(TAG + " onPlayerError : " + errorString);
        }
        // Stores the last error text in playerErrorMessage.
        playerErrorMessage = errorString;
        if (playItem != null)
            Utils.showMessage("There is some problem with playing \"" + playItem.getAssetData().getName() + "\"");
        finish();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Utils.showMessage(TAG + " onPositionDiscontinuity");
        updateResumePosition();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Utils.showMessage(TAG + " onPlaybackParametersChanged");
    }

    @Override
    public void onSeekProcessed() {
        Log.d("PlayerActivity Log", "onSeekProcessed");
    }

    /**
     * Requests related items for the current asset code with request code 100. It needs a non-null
     * playItem. onResponse only handles code 1, so this reply is not parsed.
     */
    private void getRecommondedItems(String videoUrl) {
        if (Utils.isInternetAvailable(PlaybackActivityTrailer.this)) {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("catlogue", AppConstants.catlogue);
            postParams.put("code", playItem.getAssetData().getCode());
            Map<String, String> headers =  new HashMap<>();
            headers.put("authorization", AppSharedPrefrence.getString(PlaybackActivityTrailer.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            headers.put("appinventiv", "examplevendor");
            ApiCall.getInstance().makeGetRequest(PlaybackActivityTrailer.this, ApiConstants.API_ADDRESS.RECOMMEND.path, postParams, headers, PlaybackActivityTrailer.this, "Play", 100);
        } else {
            Utils.showCustomToast(PlaybackActivityTrailer.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @SuppressLint({"RestrictedApi", "LogNotTimber"})
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Utils.showMessage(TAG + " KeyEvent Button Pressed " + KeyEvent.keyCodeToString(keyCode));
        // The R1 and L1 shoulder buttons are consumed here, returning true. Every other key is
        // only logged and passed on to super, so back, the D-pad focus moves and the media keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_R1) {
            Utils.showMessage("KEYCODE_BUTTON_R1 Button Pressed " + keyCode);
            skipToNext();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_L1) {
            Utils.showMessage("KEYCODE_BUTTON_L1 Button Pressed " + keyCode);
            skipToPrevious();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_L2) {
            Utils.showMessage("KEYCODE_BUTTON_L2 Button Pressed " + keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
            Utils.showMessage("KEYCODE_BUTTON_R2 Button Pressed " + keyCode);
        }else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            Utils.showMessage(TAG + " KEYCODE_BUTTON_R2 Button Pressed 105");
        }else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            Utils.showMessage(TAG + " KEYCODE_DPAD_RIGHT Button Pressed 105");
        }else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            Utils.showMessage(TAG + " KEYCODE_DPAD_DOWN Button Pressed 105");
        }else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            Utils.showMessage(TAG + " KEYCODE_DPAD_UP Button Pressed 105");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.showMessage(TAG + " KEYCODE_BACK Button Pressed 105");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: the left trigger at 0.6 sets the latch. At 0.47 it stays set, because 0.47 is not
     * below 0.45. Once both triggers read below 0.45 the latch clears. The event is always passed
     * on to super as well.
     */
    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        // Gamepad triggers (L2, R2) are reported as axes, so they are tracked here.
        if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            gamepadTriggerPressed = true;
        } else if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            gamepadTriggerPressed = true;
        } else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF && event.getAxisValue(MotionEvent.AXIS_RTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF) {
            gamepadTriggerPressed = false;
        }
        return super.onGenericMotionEvent(event);
    }

    public void playVideo(final PlayItem playItem) {
        // The sprite sheet downloads in parallel with player start. The scrub preview simply stays
        // hidden until GetImages stores the bitmap.
        if (playItem.getAssetData().getTrick_play() != null) {
            new GetImages(playItem.getAssetData().getTrick_play().getImage_url()).execute();
        }
        initializePlayer(playItem);
        setVisibilityOfPlayerButtons(playItem);
    }

    /**
     * Same request code 1 as getPlayAsset, so a reply here goes through the same parsing and
     * playback path in onResponse.
     */
    private void getPlayUrl(String chargeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("charge_code", chargeCode);
        params.put("isPurchased", "0");
        params.put("nmode", Utils.getNetworkMode(PlaybackActivityTrailer.this));
        Map<String, String> headers =  new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(PlaybackActivityTrailer.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "examplevendor");
        ApiCall.getInstance().makeGetRequest(PlaybackActivityTrailer.this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, headers, PlaybackActivityTrailer.this, "Play", 1);
    }

    /**
     * Handles only request code 1. error_code "200" stops any current player, parses the body with
     * Jackson into playItem, copies name into title and plays. "219" and "402" lead to no action.
     * "220" clears every preference, closes the task's activities and reopens the splash screen.
     * Other codes toast error_string and finish.
     */
    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        Log.e(TAG, "onResponse: "+requestCode+"     "+response );
        if (response != null) {
            if (requestCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // JSONObject.getString also converts a numeric error_code to text, so both 200
                    // and "200" match.
                    if (jsonObject.getString("error_code").equalsIgnoreCase("200")) {
                        if (mPlayerView != null && mPlayer != null) {
                            // Releases any player left from an earlier response before the new
                            // item is built.
                            stopVideo();
                        }
                        playItem = new ObjectMapper().readValue(response, PlayItem.class);
                        // Title mirrors name, so the later logic that reads title (live naming,
                        // analytics) finds the same value.
                        if (playItem.getAssetData().getName() != null) {
                            playItem.getAssetData().setTitle(playItem.getAssetData().getName());
                        }
                        if (playItem != null) {
                            playVideo(playItem);
                        } else {
                            Utils.showCustomToast(PlaybackActivityTrailer.this, jsonObject.getString("error_string"));
                        }
                    } else if (jsonObject.getString("error_code").equalsIgnoreCase("219") || jsonObject.getString("error_code").equalsIgnoreCase("402")) {

                    } else if (jsonObject.getString("error_code").equalsIgnoreCase("220")) {
                        AppSharedPrefrence.clearAllPrefs(PlaybackActivityTrailer.this);
                        finishAffinity();
                        startActivity(new Intent(PlaybackActivityTrailer.this, SplashActivity.class));
                    } else {
                        Utils.showCustomToast(PlaybackActivityTrailer.this, jsonObject.getString("error_string"));
                        finish();
                    }
                } catch (Exception e) {
                    // A parse or playback set-up failure shows the exception text and closes the
                    // screen.
                    e.printStackTrace();
                    Utils.showCustomToast(PlaybackActivityTrailer.this, e.getMessage());
                    finish();
                }
            }
        }
    }

    /**
     * Tear-down order: detach the surface, pause, stop, release, then unbind the view and stop the
     * timer. Each step checks its field for null, so a second call does nothing, and any exception
     * is logged.
     */
    private void stopVideo() {
        try {
            if (mPlayer != null) {
                mPlayer.clearVideoSurface();
                mPlayer.setPlayWhenReady(false);
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            if (mPlayerView != null) {
                mPlayerView.setPlayer(null);
                mPlayerView = null;
            }
            if (timer != null) {
                stopTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed API call closes the player screen. For request code 110 it also clears the static
     * resume id first.
     */
    @Override
    public void onError(final String errorMessage, final int apiRequestCode) {
        try {
            if (apiRequestCode == 110) {
                resumePlayObjectID = null;
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the flag is true, each call makes a new bandwidth meter shared by the outer and the
     * HTTP factory. DefaultDataSourceFactory handles local URIs itself and hands http/https URIs
     * to the HTTP factory.
     */
    public DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Plain HTTP factory with the activity's user agent and no extra request properties, so no
     * Cookie is set here.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // The whole switch runs only when the ads manager, loader, view, player and spinner are
        // all non-null. Otherwise ad events are ignored.
        if (imaAdsManager != null && adsLoader != null && mPlayerView != null && mPlayer != null && progressBar != null) {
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
                    // AdEventType.STARTED is fired immediately before a video ad is played.
                    progressBar.setVisibility(View.GONE);
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent STARTED");
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                    // ad is played.
                    imaIsAdDisplayed = true;
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent CONTENT_PAUSE_REQUESTED");
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                    // and you should start playing your content.
                    imaIsAdDisplayed = false;
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent CONTENT_RESUME_REQUESTED");
                    progressBar.setVisibility(View.VISIBLE);
                    // After an ad ends or is skipped, the content is prepared again from
                    // videoSource, seeked to remainingTime when that is positive, and played.
                    mPlayer.prepare(videoSource);
                    if (remainingTime > 0) {
                        mPlayer.seekTo(remainingTime);
                    }
                    play();
                    break;
                case SKIPPED:
                    FirebaseAnalyticsLog.getInstance(PlaybackActivityTrailer.this).adSkipped();
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent SKIPPED");
                    progressBar.setVisibility(View.VISIBLE);
                    mPlayer.prepare(videoSource);
                    if (remainingTime > 0) {
                        mPlayer.seekTo(remainingTime);
                    }
                    play();
                    break;
                case ALL_ADS_COMPLETED:
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent ALL_ADS_COMPLETED");
                    FirebaseAnalyticsLog.getInstance(PlaybackActivityTrailer.this).adPlayed();
                    break;
                case AD_PROGRESS:
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case AD_BREAK_ENDED:
                    // AdEventType.AD_BREAK_ENDED is fired when a pod of ads has completed.
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent AD_BREAK_ENDED");
                    break;
                case COMPLETED:
                    Utils.showMessage(TAG + " Player IMA Ads onAdEvent COMPLETED");
                    break;
            }
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Ad errors are only logged. Content playback is not stopped or changed here.
        Utils.showMessage(TAG + " Ad Error: " + adErrorEvent.getError().getMessage());
    }


    /**
     * The activity-level scrub callbacks only log. The preview and the seek logging live in the
     * anonymous listener added in onCreate.
     */
    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        Utils.showMessage(TAG + " onScrubStart " + position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        Utils.showMessage(TAG + " onScrubMove " + position);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Utils.showMessage(TAG + " onScrubStop " + position);
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Only a permanent focus loss acts, by giving the focus request back. Transient losses and
        // ducking are not handled, so playback continues through them.
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                audioManager.abandonAudioFocus(this);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
        }
    }

    /**
     * Downloads the trick-play sprite on a background thread and hands it to the static
     * imageBitmap on the main thread in onPostExecute. A network or decode failure is logged and
     * leaves the bitmap null, which keeps the preview hidden.
     */
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private String requestUrl;
        private Bitmap bitmap;

        private GetImages(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                URL url = new URL(requestUrl);
                URLConnection connection = url.openConnection();
                // BitmapFactory.decodeStream returns null for data it cannot decode, which has the
                // same effect as a failed download.
                bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (Exception ex) {
                Log.e(TAG, "doInBackground: " + ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            imageBitmap = bitmap;
        }
    }

    /**
     * Reads the cached profile JSON. userName is the email, else the mobile number, else a
     * placeholder. An empty first_name becomes "New User" and a missing one "Name Not Found". dob
     * and user_image fall back to a placeholder and an empty string. Without a "result" object the
     * fields stay unset, and a parse error sets the two name placeholders.
     */
    public void getUserFromDevice() {
        String myProfileString = AppSharedPrefrence.getString(PlaybackActivityTrailer.this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        Utils.showMessage("myProfileString = " + myProfileString);
        if (myProfileString != null) {
            try {
                JSONObject jsonObject = new JSONObject(myProfileString);
                if (jsonObject.has("result")) {
                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                    if (jsonObjectResult.has("emailaddress")) {
                        userName = jsonObject.getJSONObject("result").getString("emailaddress");
                    }
                    if (userName == null || userName.equalsIgnoreCase("") || userName.isEmpty()) {
                        if (jsonObjectResult.has("mobile")) {
                            userName = jsonObjectResult.getString("mobile");
                        } else {
                            userName = "Username Not Found";
                        }
                    }
                    if (jsonObjectResult.has("first_name")) {
                        name = jsonObject.getJSONObject("result").getString("first_name");
                        if (name.equalsIgnoreCase("") || name == null || name.isEmpty()) {
                            name = "New User";
                        }
                    } else {
                        name = "Name Not Found";
                    }
                    if (jsonObjectResult.has("dob")) {
                        dob = jsonObject.getJSONObject("result").getString("dob");
                    } else {
                        dob = "DOB Not Found";
                    }
                    if (jsonObjectResult.has("user_image")) {
                        user_image = jsonObject.getJSONObject("result").getString("user_image");
                    } else {
                        user_image = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                userName = "Username Not Found";
                name = "Name Not Found";
            }
        }
    }

    /**
     * A URL counts as valid when both java.net.URL and its URI conversion accept it. "video.m3u8"
     * has no scheme and fails in URL. A URL with a raw space in the path passes URL but fails
     * toURI, so both return false.
     */
    public static boolean isUrlValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    private void clearResumePosition() {
    }

    private void updateResumePosition() {
    }

    /**
     * Cancels the timer and purges its queue. The field keeps the cancelled instance, and
     * startTimer cancels whatever it finds before creating a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Starts the timer that runs every second during playback
     */
    private void startTimer() {
        // Cancels any earlier timer so repeated initializePlayer calls do not stack ticks.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread. Posting to mTimerHandler moves each tick
                // to the main thread, where the player and the views can be used.
                mTimerHandler.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        if (mPlayer != null) {
                            // Ticks count only during content. A zero position or an ad skips both
                            // the rating badge and the counters.
                            if (mPlayer.getCurrentPosition() > 0 && !mPlayer.isPlayingAd()) {
                                handleViewerRating();
                                // Whole seconds of position and duration, for example 95500 ms
                                // gives 95.
                                int duration = (int) mPlayer.getCurrentPosition() / 1000;
                                int totalduration = (int) mPlayer.getDuration() / 1000;
                                videoLogCounter = videoLogCounter + 1;
                                if (totalduration > 0 && timeIntervalForNextPrev >= 0) {

                                    if  (mPlayer != null) {
                                        totalTime = mPlayer.getDuration();
                                        playedTime = mPlayer.getDuration();
                                        remainingTime = totalTime - playedTime;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        // First tick after 1 ms, then every 1000 ms, so handleViewerRating counts roughly in
        // seconds.
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * viewRatingCounter counts the ticks the rating badge has been shown and is reset at each new
     * playback. videoLogCounter goes up once per content tick.
     */
    int viewRatingCounter = 0;
    int videoLogCounter = 0;

    /**
     * Shows "RATED <rating>" with the advisory text while the counter is at most show_duration.
     * With show_duration 5 the counter passes 0 through 5, about six seconds of badge, and the
     * seventh tick fades it out. An empty or missing viewer rating hides the badge, and a
     * show_duration of 0 or less leaves it untouched.
     */
    private void handleViewerRating() {
        if (!viewerRatingVisibility) {
            return;
        }
        if (mPlayer != null && !mPlayer.isPlayingAd() && mPlayer.getContentPosition() > 0) {
            if (playItem != null && playItem.getAssetData().getContent_rating() != null) {
                if (playItem.getAssetData().getContent_rating().getViewer_rating() != null && !playItem.getAssetData().getContent_rating().getViewer_rating().isEmpty()) {
                    if (playItem.getAssetData().getContent_rating().getShow_duration() > 0) {
                        if (viewRatingCounter <= playItem.getAssetData().getContent_rating().getShow_duration()) {
                            textViewTitleViewerRating.setText("RATED " + playItem.getAssetData().getContent_rating().getViewer_rating());
                            if (playItem.getAssetData().getContent_rating().getContent_advisory() != null) {
                                textViewSubtitleViewerRating.setText(playItem.getAssetData().getContent_rating().getContent_advisory());
                            }
                            if (linearLayoutViewerRating.getVisibility() == View.GONE) {
                                linearLayoutViewerRating.setVisibility(View.VISIBLE);
                                fadeInAnimation(linearLayoutViewerRating);
                            }
                            viewRatingCounter = viewRatingCounter + 1;
                        } else {
                            fadeOutAnimation(linearLayoutViewerRating);
                            linearLayoutViewerRating.setVisibility(View.GONE);
                        }
                    }
                } else {
                    linearLayoutViewerRating.setVisibility(View.GONE);
                }
            }
        }
    }

    public void getVideoTracks() {
        // Null until the player has prepared and mapped its tracks. Calling the menu earlier does
        // nothing.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        TrackGroupArray trackGroupArray = null;
        // Uses the first video renderer only. Its groups hold the resolutions the user can pick
        // from.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (Objects.requireNonNull(mappedTrackInfo).getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                break;
            }
        }
        if (trackGroupArray ==null) {
            return;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup group = trackGroupArray.get(i);

            // Formats are walked from last to first, keeping each positive height once as
            // "<height>p". Heights 360, 720, 1080 in one group give "1080p", "720p", "360p", and
            // "Auto" is then put at the front.
            for (int j = group.length - 1; j >= 0; j--) {
                if (group.getFormat(j).width == 0 || group.getFormat(j).height ==0 ) {
                    continue;
                }
                if (!result.contains(group.getFormat(j).height + "p") && group.getFormat(j).width > 0 && group.getFormat(j).height > 0) {
                    result.add(String.format("%sp", group.getFormat(j).height));
                }
            }
        }
        if (result.size()>0) {
            result.add(0,"Auto");
        }
        // The menu appears only when at least one real resolution follows "Auto". With no sized
        // formats the list stays empty and nothing is shown.
        if(result.size()>1) {
            showDialogWithAdapter(result, 2, selectedIndexVideo);
        }
    }

    public void getAudioTracks() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            TrackGroupArray trackGroupArray = null;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                    break;
                }
            }
            if (trackGroupArray == null) {
                return;
            }
            ArrayList<String> result = new ArrayList<String>();
            // Collects the label of every audio format in every group and skips unlabelled
            // formats. setAudioTrack maps row i to group i, track 0, so rows line up with groups
            // only when each group contributes exactly one labelled format.
            for (int i = 0; i < trackGroupArray.length; i++) {
                TrackGroup group = trackGroupArray.get(i);

                for (int j = 0; j < group.length; j++) {
                    if (group.getFormat(j).label != null) {
                        result.add(group.getFormat(j).label);
                    }
                }
            }
            if (result.size() == 1 && result.get(0) == null) {
                Utils.showMessage(TAG + " no track found getAudioTracks()");
                return;
            }
            showDialogWithAdapter(result, 1, selectedIndexAudio);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " Exception getAudioTracks()");
        }
    }

    public void getTextTracks() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            TrackGroupArray trackGroupArray = null;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                    break;
                }
            }
            if (trackGroupArray == null) {
                return;
            }
            ArrayList<String> result = new ArrayList<String>();
            // One row per text group, named by its first format's label, or "Off" when that label
            // is null. The row index doubles as the group index in setTextTrack.
            for (int i = 0; i < trackGroupArray.length; i++) {
                if (trackGroupArray.get(i).getFormat(0).label != null) {
                    result.add(trackGroupArray.get(i).getFormat(0).label);
                } else {
                    result.add("Off");
                }

            }
            showDialogWithAdapter(result, 3, selectedIndexText);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " Exception getTextTracks()");
        }
    }

    /**
     * Scans every renderer, keeping the last text renderer found, and reports true only when it
     * has more than one group. A single subtitle group therefore does not light up the button.
     */
    public boolean checkTextTracks() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return false;
            }
            TrackGroupArray trackGroupArray = null;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (Objects.requireNonNull(mappedTrackInfo).getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                }
            }
            if (trackGroupArray == null) {
                return false;
            }
            if (trackGroupArray.length > 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " no track found checkTextTracks()");
            return false;

        }
        return false;
    }

    /**
     * Same rule for audio: more than one audio group is required before the audio option is
     * offered.
     */
    public boolean checkAudioTracks() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return false;
            }
            TrackGroupArray trackGroupArray = null;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (Objects.requireNonNull(mappedTrackInfo).getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                }
            }
            if (trackGroupArray == null) {
                return false;
            }
            if (trackGroupArray.length> 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " Exception checkAudioTracks()");
            return false;
        }
        return false;
    }

    /**
     * True when any video format has a positive width and height. With no video renderer the array
     * stays null, the loop throws, and the catch returns false.
     */
    public boolean checkVideoTracks() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return false;
            }
            TrackGroupArray trackGroupArray = null;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (Objects.requireNonNull(mappedTrackInfo).getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                }
            }
            ArrayList<String> result = new ArrayList<String>();
            for (int i = 0; i < trackGroupArray.length; i++) {
                TrackGroup group = trackGroupArray.get(i);

                for (int j = group.length - 1; j >= 0; j--) {
                    if (group.getFormat(j).width == 0 || group.getFormat(j).height ==0 ) {
                        continue;
                    }
                    if (!result.contains(group.getFormat(j).height + "p") && group.getFormat(j).width > 0 && group.getFormat(j).height > 0) {
                        result.add(String.format("%sp", group.getFormat(j).height));
                    }
                }
            }
            if (result.size()>0) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showMessage(TAG + " Exception checkVideoTracks()");
            return false;
        }
    }

    /**
     * Index of the row last chosen in any menu. The per-type indexes above keep the values that
     * persist.
     */
    int selectedIndex = 0;

    /**
     * Wraps each label in a BottomOptionItem, marking the row at currentSelectedIndex, and
     * attaches a vertical list to the recycler chosen by buttonType (1 audio, 2 video, 3
     * subtitle). The adapter reports clicks back with the same buttonType, and the panel then
     * slides up.
     */
    public void showDialogWithAdapter(ArrayList<String> menuElementsList, int buttonType, int currentSelectedIndex) { //buttonType = 1 = audio,2 = video, 3 = subtitle
        try {
            ArrayList<BottomOptionItem> bottomOptionItems = new ArrayList<>();
            for (int i = 0; i < menuElementsList.size(); i++) {
                BottomOptionItem bottomOptionItem = new BottomOptionItem();
                bottomOptionItem.setName(menuElementsList.get(i));
                if(currentSelectedIndex == i) {
                    bottomOptionItem.setSelected(true);
                }else{
                    bottomOptionItem.setSelected(false);
                }

                bottomOptionItems.add(bottomOptionItem);
            }
            selectedIndex = currentSelectedIndex;
            BottomOptionTrailerRecyclerviewAdapter bottomOptionRecyclerviewAdapter = new BottomOptionTrailerRecyclerviewAdapter(bottomOptionItems,PlaybackActivityTrailer.this,buttonType);
            if(buttonType == 2) {
                bottomOptionRecyclerViewVideo.setLayoutManager(new LinearLayoutManager(PlaybackActivityTrailer.this, LinearLayoutManager.VERTICAL,false));
                bottomOptionRecyclerViewVideo.setAdapter(bottomOptionRecyclerviewAdapter);
            }else if(buttonType == 1) {
                bottomOptionRecyclerViewAudio.setLayoutManager(new LinearLayoutManager(PlaybackActivityTrailer.this, LinearLayoutManager.VERTICAL, false));
                bottomOptionRecyclerViewAudio.setAdapter(bottomOptionRecyclerviewAdapter);
            }else if(buttonType == 3){
                bottomOptionRecyclerViewSubtitle.setLayoutManager(new LinearLayoutManager(PlaybackActivityTrailer.this,LinearLayoutManager.VERTICAL,false));
                bottomOptionRecyclerViewSubtitle.setAdapter(bottomOptionRecyclerviewAdapter);
            }
            setVisibilityofBottomOptionLinearLayout(true,buttonType);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sets the titles by type. Live shows the title and hides the channel line. Shows and episodes
     * use the show title, or "Season", plus "S<season> E<episode> | <episode title>" when both
     * numbers exist, so season 2 episode 5 gives "S2 E5 | …". Other types show the name and hide
     * the synopsis line.
     */
    private void setTitleAndDescription(PlayItem playItem) {
        if (playItem != null) {
            try {
                Utils.showMessage(TAG + " setTitleAndDescription()");
                if (playItem.getAssetData().getType().equalsIgnoreCase("livetv")) {
                    textViewTitle.setText(playItem.getAssetData().getTitle());
                    textViewDescription.setText(playItem.getAssetData().getChannel_name());
                    textViewDescription.setVisibility(View.GONE);
                } else if (playItem.getAssetData().getType().equalsIgnoreCase("tvshow") || playItem.getAssetData().getType().equalsIgnoreCase("episode")) {
                    if (playItem.getAssetData() != null && playItem.getAssetData().getShow_details() != null) {
                        PlayItem.AssetData.ShowDetail showDetail = playItem.getAssetData().getShow_details();
                        if (showDetail.getShow_title() != null) {
                            textViewTitle.setText(showDetail.getShow_title());
                        } else {
                            textViewTitle.setText("Season");
                        }
                        if (showDetail.getSeason_number() != null && showDetail.getEpisode_number() != null) {
                            textViewDescription.setText("S" + showDetail.getSeason_number() + " E" + showDetail.getEpisode_number() + " | " + showDetail.getEpisode_title());
                            textViewDescription.setVisibility(View.VISIBLE);
                        } else {
                            textViewDescription.setVisibility(View.GONE);
                        }
                    } else {
                        textViewTitle.setText(playItem.getAssetData().getName());
                        textViewDescription.setVisibility(View.GONE);
                    }
                } else {
                    textViewTitle.setText(playItem.getAssetData().getName());
                    textViewDescription.setText(playItem.getAssetData().getSynopsis());
                    textViewDescription.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Utils.showMessage("setTitleAndDescription() : " + e.getMessage());
            }
        }
    }

    /**
     * buttonType -1 closes the whole panel. 1, 2 or 3 shows or hides that one list with the slide
     * animation. Closing with -1 depends on slideDownAnimation's end callback to hide the three
     * lists.
     */
    private void setVisibilityofBottomOptionLinearLayout(boolean toShow, int buttonType){//buttonType = 1 = audio,2 = video, 3 = subtitle
        Log.e(TAG, "setVisibilityofBottomOptionLinearLayout: "+buttonType+"     "+toShow );
        try {
            if(buttonType == -1){
                slideDownAnimation();
            }else if(buttonType == 1) {
                if (toShow) {
                    slideUpAnimation();
                    linearLayoutBottomOptionAudio.setVisibility(View.VISIBLE);
                }else {
                    slideDownAnimation();
                    linearLayoutBottomOptionAudio.setVisibility(View.GONE);
                }
            }else  if(buttonType == 3) {
                if (toShow) {
                    slideUpAnimation();
                    linearLayoutBottomOptionSubtitle.setVisibility(View.VISIBLE);
                } else{
                    slideDownAnimation();
                    linearLayoutBottomOptionSubtitle.setVisibility(View.GONE);
                }
            }else if(buttonType == 2) {
                if (toShow) {
                    slideUpAnimation();
                    linearLayoutBottomOptionVideo.setVisibility(View.VISIBLE);
                } else {
                    slideDownAnimation();
                    linearLayoutBottomOptionVideo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the panel, stores the chosen row for that menu type, then applies it. The video case
     * also passes the row count, which setVideoTrack needs to reverse the order.
     */
    @Override
    public void onBottomOptionItemClicked(int index, int  buttonType, BottomOptionItem item , int getItemCount) {
        selectedIndex = index;
        setVisibilityofBottomOptionLinearLayout(false, -1);
        if(buttonType == 3) {
            selectedIndexText = selectedIndex;
            setTextTrack(selectedIndex);
        }else if(buttonType == 2) {
            selectedIndexVideo = selectedIndex;
            setVideoTrack(selectedIndexVideo, getItemCount);
        }else if(buttonType == 1){
            selectedIndexAudio = selectedIndex;
            setAudioTrack(selectedIndexAudio);
        }
    }

    public void setTextTrack(int index) {
        System.out.println("setTextTrack: "+index);
        // checkNotNull throws if the tracks are not mapped yet. Callers reach this only from a
        // menu that was built from mapped tracks.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        DefaultTrackSelector.ParametersBuilder trackSelectionParameters = trackSelector.getParameters().buildUpon();
        // For each text renderer: clear old overrides, make sure the renderer is enabled, then
        // force group index, track 0. setParameters applies everything in one update after the
        // loop.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                trackSelectionParameters.clearSelectionOverrides(i).setRendererDisabled(i, false);
                if (index == 0) {
                    index = 0;
                }
                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(index, 0, 0, 0);
                trackSelectionParameters.setSelectionOverride(i, trackGroups, override);
            }
        }
        trackSelector.setParameters(trackSelectionParameters);

    }

    public void setAudioTrack(int index) {
        System.out.println("setAudioTrack: "+index);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        DefaultTrackSelector.ParametersBuilder trackSelectionParameters = trackSelector.getParameters().buildUpon();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                // Same steps for audio. Row index becomes the group index and the first track in
                // that group is chosen.
                trackSelectionParameters.clearSelectionOverrides(i).setRendererDisabled(i, false);
                if (index == 0) {
                    index = 0;
                }
                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(index, 0);
                trackSelectionParameters.setSelectionOverride(i, trackGroups, override);
            }
        }
        trackSelector.setParameters(trackSelectionParameters);
    }

    public void setVideoTrack(int index, int maxIndex) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        DefaultTrackSelector.ParametersBuilder trackSelectionParameters = trackSelector.getParameters().buildUpon();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                trackSelectionParameters.clearSelectionOverrides(i).setRendererDisabled(i, false);
                // Row 0 ("Auto") stops after clearing overrides, which leaves adaptive selection
                // in charge. Other rows undo the reversed listing: with 4 rows ("Auto", 1080p,
                // 720p, 360p), row 1 gives 4 - 1 - 1 = 2, the index of the 1080 format in group 0.
                if (index == 0) {
                    continue;
                } else {
                    index = maxIndex - 1 - index;
                }
                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(0, index);
                trackSelectionParameters.setSelectionOverride(i, trackGroups, override);
            }
        }
        trackSelector.setParameters(trackSelectionParameters);
    }

    /**
     * Runs only when the panel is visible. It slides the panel down by its own height over 300 ms.
     * When the slide ends it hides all three lists and the container, turns the controller back on
     * and shows it, and returns focus to the button that opened the panel.
     */
    private void slideDownAnimation() {
        if(linearLayoutBottomOption.getVisibility()== View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, linearLayoutBottomOption.getHeight());
            animation.setDuration(300);
            // fillAfter keeps the panel at the translated position after the animation, until
            // visibility is changed in the end callback.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    linearLayoutBottomOptionAudio.setVisibility(View.GONE);
                    linearLayoutBottomOptionSubtitle.setVisibility(View.GONE);
                    linearLayoutBottomOptionVideo.setVisibility(View.GONE);
                    linearLayoutBottomOption.setVisibility(View.GONE);
                    if(mPlayerView != null) {
                        mPlayerView.setUseController(true);
                        mPlayerView.showController();
                    }
                    if (buttonClickedTypeForFocus == 2){
                        buttonVideo.requestFocus();
                    }else if (buttonClickedTypeForFocus == 1){
                        buttonAudio.requestFocus();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            linearLayoutBottomOption.startAnimation(animation);
        }
    }

    /**
     * Slides the panel up from one panel-height below to its resting place over 300 ms. The start
     * callback makes the container visible and hides the controller so the two do not overlap.
     */
    private void slideUpAnimation() { // for animation that will slide view from bottom to top
        TranslateAnimation animation = new TranslateAnimation(0, 0, linearLayoutBottomOption.getHeight(), 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(linearLayoutBottomOption.getVisibility() != View.VISIBLE) {
                    linearLayoutBottomOption.setVisibility(View.VISIBLE);
                }
                if(mPlayerView != null) {
                    mPlayerView.hideController();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        linearLayoutBottomOption.startAnimation(animation);
    }

    /**
     * Resets alpha to 0, then animates it to 1 over 500 ms. Clearing the listener drops any
     * listener left on the view's shared animator by an earlier animation.
     */
    private void fadeInAnimation(View view) {
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null);
    }

    /**
     * Mirror of fadeInAnimation: starts at full alpha and fades to 0 over 500 ms. The view's
     * visibility is not changed.
     */
    private void fadeOutAnimation(View view) {
        view.setAlpha(1f);
        view.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear the immersive flags when another window, such as a dialog or the
        // notification shade, takes focus, so they are applied again each time focus returns.
        if (hasFocus) {
            // 5894
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * Background wrapper for the analytics send. The argument "videoLog" selects
     * setAnalyticsToServer, which reads playedTime, totalTime, playItem and xevent at the moment
     * it runs. The argument is returned and logged in onPostExecute.
     */
    class AsyncTaskLog extends AsyncTask<String, String, String> {
        private String response = "";

        @Override
        protected void onPreExecute() {
            Utils.showMessage(TAG + " AsyncTaskLog onPreExecute");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Utils.showMessage(TAG + " AsyncTaskLog onPreExecute");
                // The first string argument selects the job. Any other value does nothing except
                // being returned.
                response = strings[0];
                Log.e(TAG, "doInBackground: "+response );
                if (response.equalsIgnoreCase("videoLog")) {
                    setAnalyticsToServer(playedTime, totalTime, playItem);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            Utils.showMessage(TAG + " AsyncTaskLog onPostExecute : " + s);
        }

        @Override
        protected void onProgressUpdate(String... strings) {
        }
    }

}
