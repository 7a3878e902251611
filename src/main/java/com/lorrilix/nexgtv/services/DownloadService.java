/*
 * Runs media downloads as a started Android service. Callers use the static intent helpers to send
 * actions, and onStartCommand hands them to the shared DownloadManager. Each download gets a
 * DownloadCallBack that copies its progress into the DataBaseHelper tables, into a foreground
 * notification for that item and into in-process broadcasts. Files are written as <code>.mp4 under
 * the app's files/Downloads directory, which onCreate creates. The notification id, the
 * pending-intent request codes and, on Android O and later, the channel id all come from
 * AppInfo.getId(), while the stop and clear actions take a notification id from the last three
 * characters of an item's code. onCreate sets dataBaseHelper, mDownloadManager and
 * notificationManager, so it has to run before any command is handled.
 */
package com.lorrilix.nexgtv.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.util.L;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Downloads are driven through startService intents; onBind returns null, so the service is never
 * bound.
 */
public class DownloadService extends Service {
    /**
     * Minimum gap in milliseconds between throttled progress updates in onProgress. The comparison
     * there is strictly greater, so a gap of exactly 2000 ms still waits.
     */
    private static final long UPDATE_PROGRESS_INTERVAL = 2000;
    /**
     * Static, so one timestamp is shared by every DownloadCallBack in the process, not kept per
     * download. Zero means no progress has been seen yet.
     */
    private static long mLastTime;
    private DownloadManager mDownloadManager;
    private File mDownloadDir;
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * The action strings are matched in onStartCommand's switch, and ACTION_DOWNLOAD_BROAD_CAST is
     * the action put on the local broadcasts sent by DownloadCallBack.
     */
    public static final String ACTION_DOWNLOAD = "com.aspsine.multithreaddownload.demo:action_download";
    public static final String ACTION_CANCEL = "com.aspsine.multithreaddownload.demo:action_cancel";
    public static final String ACTION_CANCEL_ALL = "com.aspsine.multithreaddownload.demo:action_cancel_all";
    public static final String ACTION_PAUSE = "com.aspsine.multithreaddownload.demo:action_pause";
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.aspsine.multithreaddownload.demo:action_download_broad_cast";

    /**
     * EXTRA_APP_INFO carries the serialized AppInfo, EXTRA_TAG carries the asset code for a pause,
     * and EXTRA_TAG_INFO carries the episode whose database row a pause should update.
     */
    public static final String EXTRA_APP_INFO = "extra_app_info";
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_TAG_INFO = "extra_tag_info";
    /**
     * Set in onCreate from the application context and used to cancel notifications by their
     * numeric id.
     */
    private NotificationManagerCompat notificationManager;

    private DataBaseHelper dataBaseHelper;

    public DownloadService() {
        super();
    }

    /**
     * Bitmaps cannot be put on the intent directly, so the artwork is compressed to PNG bytes
     * under the "image" extra and onStartCommand decodes it back. PNG is lossless, so the quality
     * argument of 100 has no effect. Any exception is caught and printed, and in that case no
     * intent is sent.
     */
    public static void intentDownload(Context context, AppInfo appInfo, Bitmap bitmap) {
        try {
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Intent intent = new Intent(context, DownloadService.class);
                intent.setAction(ACTION_DOWNLOAD);
                intent.putExtra(EXTRA_APP_INFO, appInfo);
                intent.putExtra("image", byteArray);
                context.startService(intent);
            } else {
                Intent intent = new Intent(context, DownloadService.class);
                intent.setAction(ACTION_DOWNLOAD);
                intent.putExtra(EXTRA_APP_INFO, appInfo);
                context.startService(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the asset code, with no EXTRA_TAG_INFO, so the pause branch in onStartCommand
     * marks every in-progress row in the offline list as incomplete.
     */
    public static void intentPause(Context context, String assetCode) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_TAG, assetCode);
        context.startService(intent);
    }

    /**
     * Adds the episode as EXTRA_TAG_INFO, so the pause branch updates only that episode's row
     * instead of every in-progress row.
     */
    public static void intentPauseEpisode(Context context, String assetCode, AppInfo appInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_TAG, assetCode);
        intent.putExtra(EXTRA_TAG_INFO, appInfo);
        context.startService(intent);
    }

    /**
     * Because START_STICKY is returned, the system may restart the service after killing it and
     * pass a null intent, which the null check below lets through without doing anything.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Utils.showMessage(this.getClass().getSimpleName() + " onStartCommand() ");
        if (intent != null) {
            final String action = intent.getAction();
            String assetCode = intent.getStringExtra(EXTRA_TAG);

            if (action.equalsIgnoreCase("STOPNOTIFICATION")) {
                // the last three characters of the code double as the notification id
                String idForService = intent.getStringExtra("id");
                // For example, an idForService ending in "042" gives "042", which parses to
                // notification id 42. A code ending in "-12" contains "-", so the check below
                // skips it.
                String id = idForService.substring(idForService.length() - 3, idForService.length());
                stopForeground(true);
                if (id.contains("-") == false) {
                    stopSelf(Integer.parseInt(id));
                    notificationManager.cancel(Integer.parseInt(id));
                }

            } else if (action.equalsIgnoreCase("STOPALLNOTIFICATION")) {
                // The helper is created again here in case the service instance has lost it. The
                // loop then clears the notification of every row whose status is complete,
                // incomplete or no-internet.
                if (dataBaseHelper == null) {
                    dataBaseHelper = new DataBaseHelper(this);
                }
                List<OfflineModel> offlineList = dataBaseHelper.getOfflineData();

                for (int i = 0; i < offlineList.size(); i++) {
                    if (offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE) || offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
                        String code = offlineList.get(i).code;
                        String id = code.substring(code.length() - 3, code.length());
                        stopForeground(true);
                        stopSelf(Integer.parseInt(id));
                        notificationManager.cancel(Integer.parseInt(id));
                    }
                }
            } else if (action.equalsIgnoreCase("STOPACTION")) {
                // Sent by the "Stop Download" button that download() attaches to the notification.
                // It acts only on the row whose code equals the offlineCode extra and whose status
                // is still in progress or started.
                if (dataBaseHelper == null) {
                    dataBaseHelper = new DataBaseHelper(this);
                }
                List<OfflineModel> offlineList = dataBaseHelper.getOfflineData();
                for (int i = 0; i < offlineList.size(); i++) {
                    if ((offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS) || offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) && offlineList.get(i).code.equals(intent.getStringExtra("offlineCode"))) {
                        String code = offlineList.get(i).code;
                        // The order matters: the row is marked interrupted, then removed, then its
                        // .mp4 file is deleted, and finally the manager's task is deleted so it
                        // does not keep writing the file.
                        dataBaseHelper.updateDownloadStatusOfAssets(code, AppConstants.DOWNLOAD_INTERRUPTED);
                        dataBaseHelper.deleteOfflineData(code);
                        deleteItemFiles(code);

                        String id = code.substring(code.length() - 3, code.length());
                        stopForeground(true);
                        stopSelf(Integer.parseInt(id));
                        notificationManager.cancel(Integer.parseInt(id));
                        Log.e("remove", "STOPACTION");
                        DownloadManager downloadManager = DownloadManager.getInstance();
                        if (downloadManager != null) {
                            downloadManager.delete(code);
                        }
                    }
                }

            } else {
                // Only ACTION_DOWNLOAD intents built by intentDownload carry the "image" bytes;
                // all other actions leave the artwork null.
                Bitmap png_MANAGER = null;
                if (intent.getByteArrayExtra("image") != null) {
                    byte[] byteArray = intent.getByteArrayExtra("image");
                    png_MANAGER = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                }

                AppInfo appInfo = (AppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);

                AppInfo tagInfo = (AppInfo) intent.getSerializableExtra(EXTRA_TAG_INFO);
                String tag = null;
                // Pause intents carry no EXTRA_APP_INFO, so appInfo is null for them. The catch
                // leaves tag null, and the pause branch uses assetCode from EXTRA_TAG instead.
                try {
                    tag = appInfo.code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (action) {
                    case ACTION_DOWNLOAD:
                        Utils.showMessage(this.getClass().getSimpleName() + " ACTION_DOWNLOAD : " + appInfo.code);
                        download(appInfo, tag, png_MANAGER);
                        break;
                    case ACTION_CANCEL:
                        Utils.showMessage(this.getClass().getSimpleName() + " ACTION_CANCEL : " + appInfo.code);
                        cancel(tag);
                        break;
                    case ACTION_CANCEL_ALL:
                        Utils.showMessage(this.getClass().getSimpleName() + " ACTION_CANCEL_ALL : " + appInfo.code);
                        cancelAll();
                        break;
                    case ACTION_PAUSE:
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(this);
                        }

                        // Without episode info, every row still marked in progress is set to
                        // incomplete, not only the one being paused. With episode info, only that
                        // episode's status changes.
                        if (tagInfo == null) {
                            List<OfflineModel> offlineList = dataBaseHelper.getOfflineData();

                            for (int i = 0; i < offlineList.size(); i++) {
                                if (offlineList.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                                    String code = offlineList.get(i).code;
                                    dataBaseHelper.updateDownloadStatusOfAssets(code, AppConstants.DOWNLOAD_IN_COMPLETE);
                                }
                            }
                        } else {
                            if (tagInfo.type.equalsIgnoreCase("episode")) {
                                dataBaseHelper.updateDownloadStatusOfEpisode(tagInfo.code, AppConstants.DOWNLOAD_IN_COMPLETE);
                            }
                        }
                        pause(assetCode);
                        break;
                }
            }

        }
        return START_STICKY;
    }

    /**
     * Creates two pending intents with appInfo.getId() as the request code, so each item gets its
     * own. FLAG_UPDATE_CURRENT replaces the extras when the same id is used again. It then writes
     * or resets the database row with start status and zero counters, and hands the request to the
     * manager under the item's code as tag.
     */
    private void download(AppInfo appInfo, String tag, Bitmap bitmap) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("offlineCode", appInfo.code);
        intent.setAction("STOPACTION");
        // Pending intent for the notification's "Stop Download" button; it sends STOPACTION back
        // to this service.
        PendingIntent pendingIntentYes = PendingIntent.getService(this, appInfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Content intent of the notification; it opens MainActivity in offline mode for this code,
        // with CLEAR_TOP.
        Intent openVideo = new Intent(this, MainActivity.class);
        openVideo.setAction("STOPOPEN");
        openVideo.putExtra("action", "open");
        openVideo.putExtra("offlineCode", appInfo.code);
        openVideo.putExtra("isOffline", true);
        openVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, appInfo.getId(), openVideo, PendingIntent.FLAG_UPDATE_CURRENT);


        // Episodes and TV shows are stored in the episode table and every other type in the asset
        // table. An existing row is reset to start state; otherwise a new row is added.
        if (appInfo.type.equalsIgnoreCase("episode") || appInfo.type.equalsIgnoreCase("tvshow")) {
            if (dataBaseHelper.checkEpisodeExist(appInfo.code)) {
                Utils.showMessage(this.getClass().getSimpleName() + " download() in database Exist : " + appInfo.code);
                dataBaseHelper.updateOfflineEpisodeData(appInfo, AppConstants.DOWNLOAD_START, AppConstants.DOWNLOAD_START, "0", "0", "0", "0");
            } else {
                Utils.showMessage(this.getClass().getSimpleName() + " download() in database Not Exist : " + appInfo.code);
                dataBaseHelper.addOfflineEpisodeData(appInfo, AppConstants.DOWNLOAD_START, AppConstants.DOWNLOAD_START, "0", "0", "0", "0");
            }
        } else {
            if (dataBaseHelper.checkAssetExistence(appInfo.code)) {
                dataBaseHelper.updateOfflineData(appInfo, AppConstants.DOWNLOAD_START, AppConstants.DOWNLOAD_START, "0", "0", "0", "0");
            } else {
                dataBaseHelper.addOfflineData(appInfo, AppConstants.DOWNLOAD_START, AppConstants.DOWNLOAD_START, "0", "0", "0", "0");
            }
        }
        Utils.showMessage(this.getClass().getSimpleName() + " download() code : " + appInfo.code + " download url : " + appInfo.getUrl());
        // The file name code + ".mp4" inside mDownloadDir must stay in step with deleteItemFiles,
        // which rebuilds the same path to delete the file.
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(appInfo.code + ".mp4")
                .setUri(appInfo.getUrl())
                .setFolder(mDownloadDir)
                .build();
        // A new DownloadCallBack is made for each request, so each download has its own
        // notification builder.
        mDownloadManager.download(this, request, tag, new DownloadCallBack(mDownloadManager, dataBaseHelper, pendingIntent, pendingIntentYes, request, bitmap, appInfo, notificationManager, getApplicationContext()));
    }

    /**
     * cancel, pause and cancelAll pass straight to the shared manager, with the asset code as the
     * tag.
     */
    private void cancel(String tag) {
        mDownloadManager.cancel(tag);
    }

    private void pause(String tag) {
        mDownloadManager.pause(tag);
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    /**
     * Posts the first "Connecting" notification and puts the service in the foreground under
     * appInfo.getId(). Later updates from DownloadCallBack notify with that same id, so they
     * replace this notification. Any exception is caught and printed.
     */
    public void setNotification(AppInfo appInfo, PendingIntent pendingIntent, Bitmap png_MANAGER, PendingIntent pendingIntentYes, NotificationCompat.Builder mBuilder) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (png_MANAGER != null) {
                    startMyOwnForeground(appInfo, pendingIntent, png_MANAGER, pendingIntentYes, mBuilder);
                } else {
                    startMyOwnForeground(appInfo, pendingIntent, null, pendingIntentYes, mBuilder);
                }
            } else {
                if (png_MANAGER != null) {
                    // The second setSmallIcon overrides R.mipmap.icon, so the download icon is the
                    // one shown.
                    mBuilder.setSmallIcon(R.mipmap.icon)
                            .setContentTitle(appInfo.getName())
                            .setContentText("Connecting")
                            .setSmallIcon(R.drawable.notification_icon_download)
                            .setLargeIcon(png_MANAGER)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .addAction(R.drawable.ic_error_close, "Stop Download", pendingIntentYes)
                            .setContentIntent(pendingIntent);

                    startForeground(appInfo.getId(), mBuilder.build());
                } else {
                    mBuilder.setSmallIcon(R.mipmap.icon)
                            .setContentTitle(appInfo.getName())
                            .setContentText("Connecting")
                            .setSmallIcon(R.drawable.notification_icon_download)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .addAction(R.drawable.ic_error_close, "Stop Download", pendingIntentYes)
                            .setContentIntent(pendingIntent);

                    startForeground(appInfo.getId(), mBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a channel whose id is the item's numeric id and whose name is the item's name, so
     * each download has its own channel. Low importance means the notification makes no sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground(AppInfo appinfo, PendingIntent pendingIntent, Bitmap clariphotoMANAGER, PendingIntent pendingIntentYes, NotificationCompat.Builder builder) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = String.valueOf(appinfo.getId());
        String channelName = appinfo.getName();

        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
            // With artwork the large icon is set; without it, the small icon falls back to
            // R.mipmap.icon.
            if (clariphotoMANAGER != null) {

                builder.setContentTitle(channelName)
                        .setSmallIcon(R.drawable.notification_icon_download)

                        .setLargeIcon(clariphotoMANAGER)

                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setContentText("Connecting")
                        .setChannelId(channelId)
                        .addAction(R.drawable.ic_error_close, "Stop Download", pendingIntentYes)
                        .setContentIntent(pendingIntent)
                        .build();

                startForeground(appinfo.getId(), builder.build());
            } else {
                builder.setContentTitle(channelName)
                        .setSmallIcon(R.mipmap.icon)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setContentText("Connecting")
                        .setChannelId(channelId)
                        .addAction(R.drawable.ic_error_close, "Stop Download", pendingIntentYes)
                        .setContentIntent(pendingIntent)
                        .build();

                startForeground(appinfo.getId(), builder.build());
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Receives the manager's events for one download. It keeps the shared builder in step with the
     * download's state, writes status, size and percent to the database, and broadcasts the
     * mutated AppInfo after each change.
     */
    public class DownloadCallBack implements CallBack {
        private AppInfo mAppInfo;
        private DownloadManager mDownloadManager;
        private DownloadRequest request;
        private DataBaseHelper dataBaseHelper;
        private LocalBroadcastManager mLocalBroadcastManager;
        private Context context;
        private NotificationCompat.Builder mBuilder;
        private Bitmap bitmap;
        private PendingIntent pendingIntent;
        private PendingIntent pendingIntentYes;
        private NotificationManagerCompat mNotificationManager;

        public DownloadCallBack(DownloadManager downloadManager, DataBaseHelper dataBaseHelper, PendingIntent pendingIntent, PendingIntent pendingIntentYes, DownloadRequest request, Bitmap bitmap, AppInfo mappInfo, NotificationManagerCompat mNotificationManager, Context applicationContext) {
            this.mAppInfo = mappInfo;
            this.mNotificationManager = mNotificationManager;
            // Uses the application context, so the callback does not hold on to the service's own
            // context.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext);
            mBuilder = new NotificationCompat.Builder(applicationContext);
            this.request = request;
            this.bitmap = bitmap;
            this.pendingIntent = pendingIntent;
            this.pendingIntentYes = pendingIntentYes;
            this.dataBaseHelper = dataBaseHelper;
            this.mDownloadManager = downloadManager;
            this.context = applicationContext;
        }

        @Override
        public void onStarted() {
            L.i(TAG, "onStart()");
        }

        @Override
        public void onConnecting() {
            L.i(TAG, "onConnecting()");
            // The foreground notification is posted only once the manager reports connecting, not
            // when the request is queued.
            setNotification(mAppInfo, pendingIntent, bitmap, pendingIntentYes, mBuilder);
            mAppInfo.setStatus(1);
            sendBroadCast(mAppInfo);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            try {
                // isShown makes the first progress event write in-progress status and post the
                // notification at once, without waiting for the throttle. onFailed clears the flag
                // so a later attempt repeats this step.
                if (!mAppInfo.isShown) {
                    mAppInfo.isShown = true;
                    dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_IN_PROGRESS);
                    updateNotification();
                }

                // The first event only starts the clock. For example, with calls at 1000, 2500 and
                // 3100 ms, the first sets mLastTime to 1000, the second (a gap of 1500) is
                // skipped, and the third (a gap of 2100) updates and moves mLastTime to 3100.
                if (mLastTime == 0)
                    mLastTime = System.currentTimeMillis();

                // The in-memory status and progress are updated on every event, but the database,
                // the notification and the broadcast only change inside the throttled block.
                mAppInfo.setStatus(3);
                mAppInfo.setProgress(progress);
                final long currentTime = System.currentTimeMillis();
                if (currentTime - mLastTime > UPDATE_PROGRESS_INTERVAL) {
                    L.i(TAG, "onProgress()");
                    mBuilder.setContentText(progress + "% Downloading...!");
                    mBuilder.setSmallIcon(R.drawable.notification_icon_download);

                    mBuilder.setProgress(100, progress, false);
                    updateNotification();
                    if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                        dataBaseHelper.updateDownloadStatusOfEpisode(mAppInfo.code, AppConstants.DOWNLOAD_IN_PROGRESS);
                        dataBaseHelper.updateDownLoadSizeEpisode(mAppInfo.code, Utils.getDownloadedSize(finished));
                        dataBaseHelper.updatePercentEpisode(mAppInfo.code, String.valueOf(progress));
                    } else {
                        dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_IN_PROGRESS);
                        dataBaseHelper.updateDownLoadSize(mAppInfo.code, Utils.getDownloadedSize(finished));
                        dataBaseHelper.updatePercent(mAppInfo.code, String.valueOf(progress));

                    }
                    sendBroadCast(mAppInfo);
                    mLastTime = currentTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the stored total size as the downloaded size, marks the item complete, stops the
         * service for the item's id and turns the notification into a finished one that can be
         * dismissed.
         */
        @Override
        public void onCompleted() {
            Utils.showMessage("DownloadService ACTION_DOWNLOAD_COMPLETED : " + mAppInfo.code);
            if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                dataBaseHelper.updateDownLoadSizeEpisode(mAppInfo.code, dataBaseHelper.getEpisodeTotalSize(mAppInfo.code));
                dataBaseHelper.updateDownloadStatusOfEpisode(mAppInfo.code, AppConstants.DOWNLOAD_COMPLETE);
                dataBaseHelper.updatePercentEpisode(mAppInfo.code, "100");

                // The season is marked complete once the number of complete episodes for ref_code
                // and season_no equals total_episode. For example, with total_episode "10", the
                // tenth completed episode marks the series complete.
                if (mAppInfo.ref_code != null && mAppInfo.season_no != null) {
                    int episodeCount = dataBaseHelper.getCountOfEpisodeBasisOfStatus(mAppInfo.ref_code, mAppInfo.season_no, AppConstants.DOWNLOAD_COMPLETE);
                    if (episodeCount == Integer.parseInt(mAppInfo.total_episode))
                        dataBaseHelper.updateDownloadStatusOfSeries(mAppInfo.ref_code, mAppInfo.season_no, AppConstants.DOWNLOAD_COMPLETE);
                }

            } else {
                dataBaseHelper.updateDownLoadSize(mAppInfo.code, dataBaseHelper.getVideoTotalSize(mAppInfo.code));
                dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_COMPLETE);
            }
            DownloadService.this.stopSelf(mAppInfo.getId());

            mBuilder.setSmallIcon(R.drawable.notification_icon_saved);

            mBuilder.setContentText("Download Complete");

            // A max of zero hides the progress bar, and clearing the actions removes the "Stop
            // Download" button from the finished notification.
            mBuilder.setProgress(0, 0, false);

            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(false);
            mBuilder.mActions.clear();

            updateNotification();

            mAppInfo.setStatus(6);
            mAppInfo.setProgress(100);
            sendBroadCast(mAppInfo);
        }

        @Override
        public void onDownloadPaused() {
            mAppInfo.setStatus(4);
            sendBroadCast(mAppInfo);
        }

        /**
         * Resets the progress and the size text so listeners show the item as not downloaded.
         */
        @Override
        public void onDownloadCanceled() {
            mAppInfo.setStatus(0);
            mAppInfo.setProgress(0);
            mAppInfo.setDownloadPerSize("");
            sendBroadCast(mAppInfo);
        }

        /**
         * Chooses the notification text from the status stored for the item. When the stored
         * status is "2", the result also depends on connectivity and on whether the error code is
         * 110. For "1" and "4" the notification shows incomplete and the task is deleted. Any
         * other status re-posts the notification unchanged. Any exception is caught and printed.
         */
        @Override
        public void onFailed(DownloadException e) {
            try {
                L.i(TAG, "onFailed()");
                e.printStackTrace();

                String downloadStatus;
                if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                    downloadStatus = dataBaseHelper.getAssetDownloadStatusEpisode(mAppInfo.code);
                } else {
                    downloadStatus = dataBaseHelper.getAssetDownloadStatus(mAppInfo.code);
                }
                mAppInfo.isShown = false;

                if (downloadStatus.equalsIgnoreCase("2")) {
                    // An online device with any error code other than 110 is treated as
                    // interrupted. Otherwise the item is marked no-internet, and the ongoing flag
                    // is left as it was.
                    if (AppUtils.isInternetOn(context) && e.getErrorCode() != 110) {

                        if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                            dataBaseHelper.updateDownloadStatusOfEpisode(mAppInfo.code, AppConstants.DOWNLOAD_INTERRUPTED);
                        } else {
                            dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_INTERRUPTED);
                        }

                        mBuilder.setSmallIcon(R.drawable.save_incomplete);

                        mBuilder.setContentText(context.getResources().getString(R.string.incomplete));

                        mBuilder.setAutoCancel(true);
                        mBuilder.setOngoing(false);
                        mBuilder.mActions.clear();

                        mBuilder.setProgress(100, mAppInfo.getProgress(), false);
                        mDownloadManager.delete(mAppInfo.code);
                    } else {
                        mBuilder.setSmallIcon(R.drawable.no_internet);

                        mBuilder.setContentText(context.getResources().getString(R.string.no_internet_connection));

                        mBuilder.mActions.clear();

                        mBuilder.setProgress(100, mAppInfo.getProgress(), false);
                        if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                            dataBaseHelper.updateDownloadStatusOfEpisode(mAppInfo.code, AppConstants.DOWNLOAD_NO_INTERNET);
                        } else {
                            dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_NO_INTERNET);

                        }
                    }
                } else if (downloadStatus.equalsIgnoreCase("1")) {

                    if (mAppInfo.type.equalsIgnoreCase("episode") || mAppInfo.type.equalsIgnoreCase("tvshow")) {
                        dataBaseHelper.updateDownloadStatusOfEpisode(mAppInfo.code, AppConstants.DOWNLOAD_INTERRUPTED);
                    } else {
                        dataBaseHelper.updateDownloadStatusOfAssets(mAppInfo.code, AppConstants.DOWNLOAD_INTERRUPTED);
                    }

                    mBuilder.setSmallIcon(R.drawable.save_incomplete);

                    mBuilder.setContentText(context.getResources().getString(R.string.incomplete));

                    mBuilder.setAutoCancel(true);
                    mBuilder.setOngoing(false);
                    mBuilder.mActions.clear();

                    mBuilder.setProgress(100, mAppInfo.getProgress(), false);
                    mDownloadManager.delete(mAppInfo.code);
                } else if (downloadStatus.equalsIgnoreCase("4")) {

                    mBuilder.setSmallIcon(R.drawable.save_incomplete);

                    mBuilder.setContentText(context.getResources().getString(R.string.incomplete));

                    mBuilder.setAutoCancel(true);
                    mBuilder.setOngoing(false);
                    mBuilder.mActions.clear();

                    mBuilder.setProgress(100, mAppInfo.getProgress(), false);
                    mDownloadManager.delete(mAppInfo.code);
                }
                // Whichever branch ran, the notification is re-posted and the manager's task for
                // the code is deleted before the failure is broadcast.
                updateNotification();
                mDownloadManager.delete(mAppInfo.code);

                mAppInfo.setStatus(5);
                sendBroadCast(mAppInfo);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Sent through LocalBroadcastManager, so only receivers in this app's process get the
         * updated AppInfo.
         */
        private void sendBroadCast(AppInfo appInfo) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_APP_INFO, appInfo);
            mLocalBroadcastManager.sendBroadcast(intent);
        }

        /**
         * Uses the same id as startForeground, so each call replaces the download's foreground
         * notification rather than adding a new one.
         */
        private void updateNotification() {
            mNotificationManager.notify(mAppInfo.getId(), mBuilder.build());
        }
    }


    /**
     * Sets up the shared manager, the database helper and the notification manager that
     * onStartCommand and download() rely on, and makes sure the files/Downloads directory exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.showMessage("DownloadService onCreate()");
        dataBaseHelper = new DataBaseHelper(this);
        mDownloadManager = DownloadManager.getInstance();
        notificationManager = NotificationManagerCompat.from(getApplicationContext());

        // A leading slash in the child path still resolves under getFilesDir(), giving
        // files/Downloads.
        mDownloadDir = new File(getFilesDir(), "/Downloads");
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
            // Any exception from opening this stream is caught and printed, so the service still
            // finishes creating.
            try {
                FileOutputStream fos = openFileOutput(mDownloadDir.getName(), Context.MODE_PRIVATE);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pauses every download the manager holds before the service goes away, so no transfer
        // keeps running without it.
        mDownloadManager.pauseAll();
        super.onDestroy();
    }

    /**
     * Rebuilds the path download() gave the request (files/Downloads/<code>.mp4) and removes it.
     */
    private void deleteItemFiles(String code) {
        File output = new File(getFilesDir(), "/Downloads/" + code + ".mp4");
        String localPath = output.getAbsolutePath();
        File fileWithinMyDir = new File(localPath);
        deleteRecursive(fileWithinMyDir);
    }

    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty. Failures are ignored, since the boolean result of delete is not checked.
     */
    static public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Builds a fresh finished notification under the item's id, so it replaces any notification
     * already posted for that download.
     */
    private void createCompleteNotification(AppInfo appInfo, Bitmap png_MANAGER, PendingIntent pendingIntent, PendingIntent pendingIntentYes) {

        NotificationCompat.Builder mBuilder;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(getApplicationContext());

        mBuilder.setSmallIcon(R.mipmap.icon)
                .setContentTitle(appInfo.getName())
                .setContentText("Download Complete")
                .setProgress(0, 0, false)
                .setSmallIcon(R.drawable.notification_icon_saved)
                .setLargeIcon(png_MANAGER)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_error_close, "Stop Download", pendingIntentYes)
                .setContentIntent(pendingIntent);
        mNotifyMgr.notify(appInfo.getId(), mBuilder.build());
    }
}
