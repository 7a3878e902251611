/*
 * Runs audio playback as a started service, driven by intents whose action is play, pause or stop
 * and whose extras carry the stream's title, description and address. The first play intent
 * creates the player wrapper and a MediaSession with its own MediaController. Later intents pass
 * through that controller's transport controls into the session callback, which drives the player,
 * broadcasts the action for the UI and redraws the foreground notification. The notification's
 * buttons send play, pause and stop intents back to this service. Stopping, whether through the
 * session's onStop or a stop intent, releases the player and ends the service.
 */
package com.lorrilix.nexgtv.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Rating;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;

/**
 * Binding is not supported because onBind returns null, so all control arrives through
 * onStartCommand.
 */
public class MediaPlayerService extends Service {

    /**
     * Holds the notification built most recently; each showNotification call replaces it.
     */
    Notification status;
    Handler handler;
    /**
     * Used as the notification's large icon. It starts as null and showNotification only reads it.
     */
    public Bitmap bitmapImage = null;
    private MediaController mediaController;
    private MediaSessionManager mediaSessionManager;
    /**
     * Also serves as the started flag: onStartCommand builds a new session only while this is
     * null, and the session's onStop sets it back to null.
     */
    private MediaSession mediaSession;
    /**
     * Replaced on every initMediaSession call; onPlay, onPause and onStop use whichever wrapper is
     * current.
     */
    Exo2AudioPlayer exo2AudioPlayer;

    /**
     * ACTION_PLAY, ACTION_PAUSE and ACTION_STOP are used both as service intent actions and as
     * local broadcast actions, while the loading and service-state actions are only broadcast. All
     * matching against them ignores case.
     */
    public final static String ACTION_PLAY = "action_play";
    public final static String ACTION_PAUSE = "action_pause";
    public final static String ACTION_STOP = "action_stop";
    public final static String ACTION_MAIN = "action_main";
    public final static String ACTION_LOADING = "loading";
    public final static String ACTION_LOADING_DONE = "loading_done";
    public final static String ACTION_SERVICE_STARTED = "service_started";
    public final static String ACTION_SERVICE_STOPED = "service_stoped";
    public final static String ACTION_SERVICE_ALREADY_STARTED = "service_already_statred";

    /**
     * Extra keys on the start intent: the title and description fill the notification, and the URL
     * feeds the player.
     */
    public final static String CONTENT_TITLE = "content_title";
    public final static String CONTENT_DESCRIPTION = "content_description";
    public final static String CONTENT_IMAGE = "content_image";
    public final static String CONTENT_URL = "content_url";

    RemoteViews views;
    /**
     * Request code of the PendingIntent that opens MainActivity from the notification.
     */
    private static final int FOREGROUND_REQUEST_CODE = 332;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs on the main thread, so the handler is bound to the main
        // looper. It is passed on to the player wrapper.
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("handleIntent","Test IBinder");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mediaSession.release();
        Log.d("handleIntent","onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand","Test startId : "+startId);
        // A sticky service that the system restarts receives a null intent. There is nothing to
        // replay, so this start id is stopped and no restart is requested.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A session is built only for a play intent that arrives while no session exists, and
        // handleIntent then plays through the new controller. For example, a pause intent with no
        // session falls to the else branch and is dropped by handleIntent's null check.
        if(mediaSession == null && intent.getAction().equalsIgnoreCase(ACTION_PLAY)){
            broadcastActionToActivity(ACTION_SERVICE_STARTED);
            initMediaSession(intent);
            handleIntent(intent);
            Log.d("onStartCommand","Media Session Is Null");
        }else {
            // Stop intents, such as the one from the notification's close button, bypass the
            // session callback and stop and release the player directly here.
            if(intent.getAction().equalsIgnoreCase(ACTION_STOP)){
                if(exo2AudioPlayer != null) {
                    exo2AudioPlayer.stop();
                    exo2AudioPlayer.release();
                }
                // Removes the notification along with the foreground state. Below API 26 this call
                // is skipped, and the notification ends when the service is destroyed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                }
                stopSelf();
                broadcastActionToActivity(ACTION_SERVICE_STOPED);
            }else {
                Log.d("onStartCommand","Media Session Is Not Null");
                handleIntent(intent);
            }
        }
        // Returns the base Service result instead of choosing a restart mode here.
        return super.onStartCommand(intent, flags, startId);
    }

    public MediaPlayerService() {
    }

    /**
     * Sends play, pause and stop through the session's controller so that the session callback
     * does the actual work. Any other action only logs.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null || mediaSession == null)
            return;

        String action = intent.getAction();

        if (action.equalsIgnoreCase(ACTION_PLAY)) {

            mediaController.getTransportControls().play();
        }

        else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
            mediaController.getTransportControls().pause();
        }

        else if (action.equalsIgnoreCase(ACTION_STOP)) {
            mediaController.getTransportControls().stop();
        }

        Log.d("handleIntent","Test "+action);
    }


    /**
     * Creates the player wrapper first so that the callbacks can use it. The callbacks capture i,
     * so every later notification takes its title and description from this first intent, even
     * when a later intent carries different extras.
     */
    private void initMediaSession(Intent i){

        // Prepare the exo audio player
        prepareExo2MediaPlayer(i);

        //Set The Tag for the Media Session
        mediaSession = new MediaSession(getApplicationContext(), "test session");

        //Fetch the media controller of the session
        mediaController = new MediaController(getApplicationContext(), mediaSession.getSessionToken());

        // Only onPlay, onPause and onStop act on playback; every other override calls the default
        // and logs.
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onCommand(String command, Bundle args, ResultReceiver cb) {
                super.onCommand(command, args, cb);
                Log.d("Test initMediaSession","onCommand");
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                Log.d("Test initMediaSession","onMediaButtonEvent");
                return super.onMediaButtonEvent(mediaButtonIntent);
            }

            @Override
            public void onPrepare() {
                super.onPrepare();
                Log.d("Test initMediaSession","onPrepare");
            }

            @Override
            public void onPrepareFromMediaId(String mediaId, Bundle extras) {
                super.onPrepareFromMediaId(mediaId, extras);
                Log.d("Test initMediaSession","onPrepareFromMediaId");
            }

            @Override
            public void onPrepareFromSearch(String query, Bundle extras) {
                super.onPrepareFromSearch(query, extras);
                Log.d("Test initMediaSession","onPrepareFromSearch");
            }

            @Override
            public void onPrepareFromUri(Uri uri, Bundle extras) {
                super.onPrepareFromUri(uri, extras);
                Log.d("Test initMediaSession","onPrepareFromUri");
            }

            @Override
            public void onPlay() {
                super.onPlay();
                // Starts the player, tells the UI, and then rebuilds the notification with the
                // pause button showing.
                exo2AudioPlayer.play();
                broadcastActionToActivity(ACTION_PLAY);
                showNotification(ACTION_PLAY,i);
                Log.d("Test initMediaSession","onPlay");
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                super.onPlayFromSearch(query, extras);
                Log.d("Test initMediaSession","onPlayFromSearch");
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                super.onPlayFromMediaId(mediaId, extras);
                Log.d("Test initMediaSession","onPlayFromMediaId");
            }

            @Override
            public void onPlayFromUri(Uri uri, Bundle extras) {
                super.onPlayFromUri(uri, extras);
                Log.d("Test initMediaSession","onPlayFromUri");
            }

            @Override
            public void onSkipToQueueItem(long id) {
                super.onSkipToQueueItem(id);
                Log.d("Test initMediaSession","onSkipToQueueItem");
            }

            @Override
            public void onPause() {
                super.onPause();
                // Pauses the player, tells the UI, and then rebuilds the notification with the
                // play button showing.
                exo2AudioPlayer.pause();
                broadcastActionToActivity(ACTION_PAUSE);
                showNotification(ACTION_PAUSE,i);
                Log.d("Test initMediaSession","onPause");
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Log.d("Test initMediaSession","onSkipToNext");
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Log.d("Test initMediaSession","onMediaButtonEvent");
            }

            @Override
            public void onFastForward() {
                super.onFastForward();
                Log.d("Test initMediaSession","onFastForward");
            }

            @Override
            public void onRewind() {
                super.onRewind();
                Log.d("Test initMediaSession","onMediaButtonEvent");
            }

            @Override
            public void onStop() {
                super.onStop();
                // Tears down in dependency order: the player, then the session. It then clears the
                // session and controller so that the next play intent builds both again.
                exo2AudioPlayer.stop();
                exo2AudioPlayer.release();

                // Release the media session
                mediaSession.release();

                // Make the media session equal to null
                mediaSession = null;

                // Make the media controller equal to null
                mediaController = null;
                broadcastActionToActivity(ACTION_STOP);
                NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 is the same id that showNotification passes to startForeground.
                nm.cancel(1);
                Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
                // Ends the service through stopService, so this path does not go through
                // onStartCommand's stop branch.
                stopService(intent);
                broadcastActionToActivity(ACTION_SERVICE_STOPED);
                Log.d("Test initMediaSession","onStop");
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
                Log.d("Test initMediaSession","onSeekTo");
            }

            @Override
            public void onSetRating(Rating rating) {
                super.onSetRating(rating);
                Log.d("Test initMediaSession","onSetRating");
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                super.onCustomAction(action, extras);
                Log.d("Test initMediaSession","onCustomAction");
            }
        });
    }

    /**
     * Builds a new wrapper on every call, replacing any earlier one; createPlayer reads the stream
     * address from i.
     */
    private void prepareExo2MediaPlayer(Intent i){
        exo2AudioPlayer = new Exo2AudioPlayer(getApplicationContext(),handler);

        exo2AudioPlayer.createPlayer(i);
    }

    /**
     * Sends an intent that carries only the action, delivered within the app's process by
     * LocalBroadcastManager.
     */
    public void broadcastActionToActivity(String action) {
        // Broadcast a message to the activity so the UI can update
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Rebuilds the whole notification on every call. The action decides whether play or pause is
     * visible, and any other action leaves both buttons at the layout's defaults.
     */
    private void showNotification(String action, Intent intent){

        // Declare the notification views
        views = new RemoteViews(getPackageName(), R.layout.audio_custom_notification);

        if (action.equalsIgnoreCase(ACTION_PLAY)) {

            views.setViewVisibility(R.id.notification_pause, View.VISIBLE);
            views.setViewVisibility(R.id.notification_play, View.GONE);

        } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
            views.setViewVisibility(R.id.notification_play, View.VISIBLE);
            views.setViewVisibility(R.id.notification_pause, View.GONE);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(ACTION_MAIN);
        // FLAG_UPDATE_CURRENT keeps a single activity PendingIntent for this request code and
        // refreshes it on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), FOREGROUND_REQUEST_CODE,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playIntent = new Intent(this, MediaPlayerService.class);
        playIntent.setAction(ACTION_PLAY);
        // The three service PendingIntents share request code 0 but have different actions.
        // PendingIntent matching compares actions, so each button gets its own intent.
        PendingIntent pendingIntentPlay = PendingIntent.getService(this, 0, playIntent, 0);

        Intent pauseIntent = new Intent(this, MediaPlayerService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        PendingIntent pendingIntentPause = PendingIntent.getService(this, 0, pauseIntent, 0);

        Intent closeIntent = new Intent(this, MediaPlayerService.class);
        closeIntent.setAction(ACTION_STOP);
        PendingIntent pendingIntentStop = PendingIntent.getService(this, 0, closeIntent, 0);

        // Setting the intents in the views
        views.setOnClickPendingIntent(R.id.notification_play, pendingIntentPlay);
        views.setOnClickPendingIntent(R.id.notification_pause, pendingIntentPause);
        views.setOnClickPendingIntent(R.id.notification_close, pendingIntentStop);

        // Set the image view, text view, and icon image values
        views.setImageViewResource(R.id.notification_image,R.mipmap.icon);
        // The text comes from the intent captured when the session was created, not from the
        // latest intent.
        views.setTextViewText(R.id.notification_title,intent.getStringExtra(CONTENT_TITLE));
        views.setTextViewText(R.id.notification_text,intent.getStringExtra(CONTENT_DESCRIPTION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "DefaultChannel";
            String NOTIFICATION_CHANNEL_NAME = "General";
            // Creating a channel that already exists is allowed and leaves the user's settings in
            // place, so repeating it on every call only refreshes the name.
            NotificationChannel  mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);

            // From API 26 a notification needs a channel id. The rest of the notification is
            // filled in through the public Notification fields below.
            status = new Notification.Builder(this,NOTIFICATION_CHANNEL_ID)
                    .build();
        }
        else {
            status = new Notification.Builder(this)
                    .build();
        }

        // The custom RemoteViews layout replaces the standard notification content.
        status.contentView = views;

        status.largeIcon = bitmapImage;
        // Marked as ongoing so the user cannot swipe it away while the service runs.
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.icon;
        status.contentIntent = pendingIntent;
        // Id 1 makes this the foreground notification. Because the id never changes, each play or
        // pause replaces the same notification instead of adding a new one.
        startForeground(1, status);
    }

}
