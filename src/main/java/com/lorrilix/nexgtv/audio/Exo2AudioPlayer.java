/*
 * Wraps one ExoPlayer that streams a single audio address for the media service and reports its
 * progress to the UI by local broadcast. The service constructs it and then calls createPlayer
 * with its start intent. That call reads the CONTENT_URL extra, builds the player with the track
 * selector made in the constructor, prepares a progressive media source and attaches an event
 * listener. After that, play, pause, stop, release and getState all go to the same player field,
 * so createPlayer must run first and release must come last. Buffering, ready and error events
 * become ACTION_LOADING, ACTION_LOADING_DONE and ACTION_STOP broadcasts.
 */
package com.lorrilix.nexgtv.audio;

import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Holds one player per instance, and the service makes a new wrapper each time it builds a media
 * session. Apart from the static bandwidth meter, no state is shared between sessions.
 */
public class Exo2AudioPlayer {

    Context context;
    /**
     * Null until createPlayer runs, and it stays null if initializePlayer throws before the build.
     * play, pause, stop, release and getState use it with no null check, so they require
     * createPlayer to have run first.
     */
    ExoPlayer player;
    DefaultExtractorsFactory extractorsFactory;
    DefaultRenderersFactory renderersFactory;
    AdaptiveTrackSelection.Factory trackSelectionFactory;
    DefaultBandwidthMeter bandwidthMeter;
    /**
     * Built once in the constructor and given to every player this wrapper builds, including the
     * one in setAudio.
     */
    DefaultTrackSelector trackSelector;
    DefaultLoadControl loadControl;
    DefaultDataSourceFactory dataSourceFactory;
    Handler mainHandler;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Shared by all instances of the wrapper; prepare passes it to the application's data source
     * factory.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Only sets up the helpers for track selection and loading; no player exists until
     * createPlayer is called.
     */
    public Exo2AudioPlayer(Context context, Handler mainHandler){
        this.context = context;
        this.mainHandler = mainHandler;
        renderersFactory = new DefaultRenderersFactory(context);
        bandwidthMeter = new DefaultBandwidthMeter();
        loadControl = new DefaultLoadControl();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

    }

    /**
     * The stream address comes from the CONTENT_URL extra of the intent that started the service.
     * If that extra is missing, initializePlayer receives null.
     */
    public void createPlayer(Intent intent){
        Log.d("Test Exo2AudioPlayer","createPlayer");
        initializePlayer(intent.getStringExtra(MediaPlayerService.CONTENT_URL));
    }

    /**
     * The order of steps matters: extractorsFactory and player must be assigned before prepare
     * runs, because prepare reads both fields. Any exception along the way is logged and
     * swallowed, which can leave player null.
     */
    private void initializePlayer(String streamUrl) {
        try {
            // Produces DataSource instances through which media data is loaded.
            dataSourceFactory = new DefaultDataSourceFactory(context, "ExoplayerDemo");

            // Produces Extractor instances for parsing the media data.
            extractorsFactory = new DefaultExtractorsFactory();

            new DefaultBandwidthMeter();

            // Create the player
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

            // Build the data source factory for the stream
            prepare(streamUrl);

            // Turns player events into local broadcasts for the UI. Most of the callbacks only
            // log.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.d("Exo2AudioPlayer Test", "addListener : onPositionDiscontinuity");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.d("Exo2AudioPlayer Test", "addListener : onTracksChanged");

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.d("Exo2AudioPlayer Test", "addListener : onLoadingChanged");

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // playbackState holds an ExoPlayer state (idle 1, buffering 2, ready 3, ended
                    // 4), but after the first test it is compared with framework PlaybackState
                    // constants, so the branch taken follows numeric equality. Ready (3) equals
                    // PlaybackState.STATE_PLAYING and sends ACTION_LOADING_DONE, while idle (1)
                    // lands in the STATE_STOPPED branch and only logs.
                    Log.d("Exo2AudioPlayer Test", "addListener : onPlayerStateChanged");
                    // Buffering is the only ExoPlayer constant tested here, and it tells the UI to
                    // show its loading state.
                    if (playbackState == Player.STATE_BUFFERING) {
                        broadcastActionToActivity(MediaPlayerService.ACTION_LOADING);
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_BUFFERING");
                    } else if (playbackState == PlaybackState.STATE_CONNECTING) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_CONNECTING");
                        broadcastActionToActivity(MediaPlayerService.ACTION_LOADING);
                    } else if (playbackState == PlaybackState.STATE_PLAYING) {
                        broadcastActionToActivity(MediaPlayerService.ACTION_LOADING_DONE);
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_PLAYING");
                    } else if (playbackState == PlaybackState.STATE_PAUSED) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_PAUSED");
                    } else if (playbackState == PlaybackState.STATE_STOPPED) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_STOPPED");
                    } else if (playbackState == PlaybackState.STATE_FAST_FORWARDING) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_FAST_FORWARDING");
                    } else if (playbackState == PlaybackState.STATE_REWINDING) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_REWINDING");
                    } else if (playbackState == PlaybackState.STATE_SKIPPING_TO_NEXT) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_SKIPPING_TO_NEXT");
                    } else if (playbackState == PlaybackState.STATE_SKIPPING_TO_PREVIOUS) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_SKIPPING_TO_PREVIOUS");
                    } else if (playbackState == PlaybackState.STATE_NONE) {
                        Log.d("Exo2AudioPlayer Test", "playbackState : STATE_NONE");
                    }

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.d("Exo2AudioPlayer Test", "addListener : onRepeatModeChanged");

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Picks the toast text by connectivity: when the device is online the stream
                    // itself failed, otherwise the device has no connection. In both cases the UI
                    // is told to stop afterwards.
                    if (NetworkConnection.getInstance().isConnected(context)) {
                        // Toast to notify the user that an error has occurred
                        AppUtils.showToast(context, context.getResources().getString(R.string.audio_error_could_not_play));
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.no_internet_connection));
                    }

                    // This reaches only local broadcast receivers, not the service's
                    // onStartCommand; stopService is the path that sends the stop action to the
                    // service.
                    broadcastActionToActivity(MediaPlayerService.ACTION_STOP);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.d("Exo2AudioPlayer Test", "addListener : onPlaybackParametersChanged");

                }

                @Override
                public void onSeekProcessed() {

                }
            });


        } catch (Exception e) {
            Log.d("PlayerActivity Log", "initializePlayer() : " + e.getMessage());
        }
    }

    /**
     * Starts the service with ACTION_STOP. onStartCommand then stops and releases the player,
     * drops the foreground state on API 26 and above, and calls stopSelf.
     */
    private void stopService() {
        // Stop the service
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(MediaPlayerService.ACTION_STOP);
        context.startService(intent);
    }

    /**
     * Builds a progressive media source for the address through the application's data source
     * factory and hands it to the player. Playback begins only once play sets playWhenReady.
     * Exceptions, such as one from a null player, are printed and swallowed, and the player is
     * then left unprepared.
     */
    public void prepare(String streamUrl) {

        try {
            Log.d("Test Exo2AudioPlayer","prepare()"+" : "+streamUrl);
            // Produces DataSource instances through which media data is loaded.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "NexgTvApplication")
                    , bandwidthMeter);

            mediaDataSourceFactory = NexgTvApplication.getInstance().buildDataSourceFactory(BANDWIDTH_METER);
            // Uses the extractorsFactory assigned in initializePlayer, so this method depends on
            // initializePlayer having run before it.
            player.prepare(new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(streamUrl)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets playWhenReady instead of starting playback directly. The player starts once enough data
     * is buffered, and in the meantime the listener reports buffering.
     */
    public void play() {

        player.setPlayWhenReady(true);
        Log.d("Test Exo2AudioPlayer","play()");
    }

    /**
     * Keeps the loaded media and the current position, so a later play resumes from this point.
     */
    public void pause() {
        player.setPlayWhenReady(false);
        Log.d("Test Exo2AudioPlayer","pause()");
    }

    /**
     * Halts loading and playback. Both stop paths in the service call release right after this.
     */
    public void stop() {
        player.stop();
        Log.d("Test Exo2AudioPlayer","stop()");
    }

    /**
     * After release the player cannot be used again, so a new wrapper has to be built before
     * anything else can play.
     */
    public void release() {
        player.release();
        Log.d("Test Exo2AudioPlayer","release()");
    }

    /**
     * Returns ExoPlayer's state value, from 1 (idle) to 4 (ended), not a framework PlaybackState
     * value.
     */
    public int getState() {
        return player.getPlaybackState();
    }

    /**
     * The intent carries only an action and no extras, so receivers can tell only which action
     * arrived.
     */
    public void broadcastActionToActivity(String action) {
        // Broadcast a message to the activity so the UI can update
        Intent intent1 = new Intent();
        intent1.setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
    }

    /**
     * Builds, prepares and starts a second player on a fixed stream address through a plain HTTP
     * data source. That player is held only in a local variable, not in the player field, so the
     * other methods of this class do not control it.
     */
    public void setAudio(){

            //Instantiate the player
            SimpleExoPlayer exoPlayer;
            DefaultLoadControl loadControl1 = new DefaultLoadControl();
            // Shares the constructor's trackSelector with the main player but gets its own load
            // control.
            exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl1).build();

            // Prepare the source uri
            Uri url = Uri.parse("http://stream.basso.fi:8000/stream");
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("ExoPlayerDemo");
        DefaultExtractorsFactory ef = new DefaultExtractorsFactory();
            //create mediaSource
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, ef).createMediaSource(MediaItem.fromUri(url));

            //prepare player and start the thing
            exoPlayer.prepare(audioSource);
            exoPlayer.setPlayWhenReady(true);

    }

}
