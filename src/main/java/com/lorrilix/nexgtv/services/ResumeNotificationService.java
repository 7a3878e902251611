/*
 * Runs as a started Android service that turns an asset passed in an intent into a "resume
 * watching" notification. onStartCommand dispatches on the intent action. The main action stores
 * the asset and remaining time in fields and calls showNotificationForResume, which builds a
 * NotificationResumeModel according to the asset type and starts ShowNotificationTask. That task
 * downloads the artwork on a background thread, then on the main thread posts notification 151.
 * Tapping the notification opens MainActivity, and its Dismiss action sends the stop action back
 * to this service, which stops itself, clears the app's notifications and cancels any pending
 * task.
 */
package com.lorrilix.nexgtv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.NotificationResumeModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResumeNotificationService extends Service {

    /**
     * Holds the most recently started download task so that the stop action can cancel it.
     */
    ShowNotificationTask showNotificationTask;
    AssetResponseModel assetResponseModel;
    /**
     * Shared between showNotificationForResume and onPostExecute. The task reads it only after the
     * download finishes, so a second start before then replaces the text that gets shown.
     */
    NotificationResumeModel notificationResumeModel;
    /**
     * Written by the background download and read by onPostExecute as the large icon. If a
     * download fails, it keeps whatever an earlier download left, or null.
     */
    Bitmap bitmapNotificationImage = null;
    private final String myBlog = "https://blog.example/course/index.html";
    Notification resumeNotificationStatus;
    /**
     * Remaining playback in milliseconds, taken from the REMAINING_TIME extra, and 0 when that
     * extra is absent.
     */
    long notificationRemainingTime;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Service Created
    @Override
    public void onCreate()
    {
        showMessage("onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        showMessage("onStartCommand()");
        if(intent!=null)
        {
            showMessage("onStartCommand intent found");
            if(intent.getAction()!=null){
                showMessage("onStartCommand action found");
                // The main action needs the ITEM extra holding a serialized AssetResponseModel. If
                // the extra is missing or null, nothing is shown.
                if (intent.getAction().equalsIgnoreCase("RESUME_NOTIFICATION_MAIN")) {

                    if(intent.hasExtra("ITEM")) {
                        showMessage("onStartCommand ITEM found");
                        assetResponseModel = (AssetResponseModel) intent.getSerializableExtra("ITEM");
                        notificationRemainingTime = intent.getLongExtra("REMAINING_TIME", 0);
                        if(assetResponseModel!=null){
                            showMessage("onStartCommand assetResponseModel is not null");
                            showNotificationForResume();
                        }else{
                            showMessage("onStartCommand assetResponseModel is null");
                        }
                    }else{
                        showMessage("onStartCommand ITEM not found");
                    }
                }else if (intent.getAction().equalsIgnoreCase("RESUME_NOTIFICATION_STOP")) {

                    // Stop action, sent by the notification's Dismiss button. stopSelf only
                    // requests the stop, so the lines after it still run in this call: cancelAll
                    // clears every notification this app posted, not just id 151, and
                    // removeNotificationTask cancels a download still in flight.
                    showMessage("onStartCommand action AppConstants.RESUME_NOTIFICATION_STOP");

                    // Stopping service

                    stopSelf();

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotificationManager.cancelAll();
                    removeNotificationTask();

                }else if (intent.getAction().equalsIgnoreCase("RESUME_NOTIFICATION_PLAY")) {
                    // The play action is only logged here, because tapping the notification opens
                    // MainActivity directly through its content intent.
                    showMessage("onStartCommand action AppConstants.RESUME_NOTIFICATION_PLAY");

                }

            }else{
                showMessage("onStartCommand action null");
            }
        }else{
            showMessage("onStartCommand intent null");
        }

        // Service's default return lets the system restart the service with a null intent, and the
        // null branch above only logs that case.
        return super.onStartCommand(intent, flags, startId);

    }
    @Override
    public void onDestroy() {

        super.onDestroy();

    }
    /**
     * Fills the notification model from assetData by type. For livetv it uses the channel name and
     * title, with "Live" as the duration and a resume point of 0. For movie it uses the name with
     * its duration and a formatted remaining time. Any other type uses category and name, or name
     * and synopsis when the category is blank. Any exception, such as a null assetData or type, is
     * caught and logged, and no notification appears.
     */
    public void showNotificationForResume()
    {

        try {
            notificationResumeModel=new NotificationResumeModel();
            if (assetResponseModel.assetData.type.equalsIgnoreCase("livetv"))
            {

                notificationResumeModel.setNotificationTitle(assetResponseModel.assetData.channel_name);
                notificationResumeModel.setImage(assetResponseModel.assetData.image);
                notificationResumeModel.setTotalDuration("Live");
                notificationResumeModel.setNotificationText(assetResponseModel.assetData.title);
                notificationResumeModel.setNotificationSubText("Tap to watch live");
                notificationResumeModel.setResumeDuration(0);
            } else
            {
                if(assetResponseModel.assetData.type.equalsIgnoreCase("movie"))
                {
                    notificationResumeModel.setNotificationTitle(assetResponseModel.assetData.name+" | "+assetResponseModel.assetData.getDuration());
                    notificationResumeModel.setTotalDuration(assetResponseModel.assetData.getDuration());
                    notificationResumeModel.setImage(assetResponseModel.assetData.image);
                    notificationResumeModel.setNotificationSubText("Tap to resume");
                    notificationResumeModel.setNotificationText( getTimeInDisplayFormat(notificationRemainingTime) + " Remaining");
                    notificationResumeModel.setResumeDuration(notificationRemainingTime);
                }else{
                    if(assetResponseModel.assetData.category_name!=null && assetResponseModel.assetData.category_name.trim().length()>0)
                    {
                        notificationResumeModel.setNotificationTitle(assetResponseModel.assetData.category_name);
                        notificationResumeModel.setNotificationText(assetResponseModel.assetData.name);
                    }else
                    {
                        notificationResumeModel.setNotificationTitle(assetResponseModel.assetData.name);
                        notificationResumeModel.setNotificationText(assetResponseModel.assetData.synopsis);
                    }

                    notificationResumeModel.setTotalDuration(assetResponseModel.assetData.getDuration());
                    notificationResumeModel.setImage(assetResponseModel.assetData.image);
                    notificationResumeModel.setNotificationSubText("Tap to resume");
                    notificationResumeModel.setResumeDuration( notificationRemainingTime);
                }



            }
            notificationResumeModel.setCode(assetResponseModel.assetData.code);



            // The download task starts only when an image URL is set, so without one no
            // notification is posted at all.
            if(notificationResumeModel!=null && notificationResumeModel.getImage()!=null){

                showMessage("showNotificationForResume : notification shown");

                showMessage("Android version : " + Build.VERSION.SDK_INT);

                // A new task is made on each call because an AsyncTask instance can execute only
                // once. The field keeps only the latest task for cancellation.
                showNotificationTask=new ShowNotificationTask();
                showNotificationTask.execute(notificationResumeModel.getImage());

            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("showNotificationForResume : Exception");
        }

    }

    /**
     * Splits milliseconds into hours (wrapping at 24), minutes and seconds, and leaves out zero
     * parts. For example, 5,025,000 gives sec 5025 % 60 = 45, min 83 % 60 = 23 and hour 1, which
     * yields "1 hrs 23 mins 45 secs " with a trailing space. Zero or negative input gives "0 hrs 0
     * mins", while a positive value under one second gives an empty string.
     */
    private String getTimeInDisplayFormat(long duration) {
        String timeLeftInWatching;
        if(duration>0) {
            int sec = (int) (duration / 1000) % 60;
            int min = (int) (duration / (1000 * 60) % 60);
            int hour = (int) (duration / (1000 * 60 * 60) % 24);


            String secText;
            secText = sec > 0 ? sec + " secs " : "";
            String minText;
            minText = min > 0 ? min + " mins " : "";
            String hourText;
            hourText = hour > 0 ? hour + " hrs " : "";

            timeLeftInWatching = hourText + minText + secText;
        }else{
            timeLeftInWatching="0 hrs 0 mins";
        }
        return  timeLeftInWatching ;
    }

    public void removeNotificationTask() {

        // Cancelling with true interrupts the download thread. AsyncTask then skips onPostExecute,
        // so no notification is posted.
        if (showNotificationTask != null)
            showNotificationTask.cancel(true);

    }
    /**
     * Takes the image URL as its single parameter, downloads it off the main thread, and builds
     * and posts the notification in onPostExecute.
     */
    class ShowNotificationTask extends AsyncTask <String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... param) {
            try {
                URL url = new URL(param[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);

                // The bitmap goes into the shared field and not into the return value, so
                // onPostExecute receives null on every path and reads the field instead. On an
                // IOException the field is left unchanged.
                bitmapNotificationImage = myBitmap;

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            Intent notificationActionIntent = new Intent(ResumeNotificationService.this, MainActivity.class);
            notificationActionIntent.putExtra("RESUME_NOTIFICATION_INTENT", "RESUME_NOTIFICATION_INTENT");
            notificationActionIntent.putExtra("NOTIFICATION_ACTION", "PLAY");
            notificationActionIntent.setAction("RESUME_NOTIFICATION_PLAY");

            // Request code 151 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent
            // and replaces its extras, instead of creating a new one.
            PendingIntent notificationActionPendingIntent = PendingIntent.getActivity(ResumeNotificationService.this, 151, notificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // stop

            Intent notificationActionIntent1 = new Intent(ResumeNotificationService.this, ResumeNotificationService.class);
            notificationActionIntent1.putExtra("RESUME_NOTIFICATION_INTENT", "RESUME_NOTIFICATION_INTENT");
            notificationActionIntent1.putExtra("NOTIFICATION_ACTION", "STOP");
            notificationActionIntent1.setAction("RESUME_NOTIFICATION_STOP");
            // This one targets the service with the stop action. It shares request code 151, but a
            // service PendingIntent is kept apart from the activity one above.
            PendingIntent notificationActionPendingIntent1 = PendingIntent.getService(ResumeNotificationService.this, 151, notificationActionIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager;
            Notification.Builder builder;
            // From Android O every notification must name a channel. Creating "DefaultChannel"
            // again on each post does not reset the importance of an existing channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel = new NotificationChannel("DefaultChannel",
                        "General", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);

                builder = new Notification.Builder(ResumeNotificationService.this, "DefaultChannel");
            } else {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new Notification.Builder(ResumeNotificationService.this);
            }

            builder.setSmallIcon(R.mipmap.icon_other);

            builder.setContentTitle(notificationResumeModel.getNotificationTitle());
            builder.setContentText(notificationResumeModel.getNotificationText());
            builder.setSubText(notificationResumeModel.getNotificationSubText());
            builder.addAction(-1, "Dismiss", notificationActionPendingIntent1);

            // Uses the downloaded bitmap as the large icon. It is null when no download has
            // succeeded yet.
            builder.setLargeIcon(bitmapNotificationImage);
            builder.setAutoCancel(true);
            builder.setContentIntent(notificationActionPendingIntent);
            builder.setPriority(0);
            builder.setWhen(System.currentTimeMillis());
            builder.setShowWhen(true);
            // With auto-cancel on and ongoing off, the user can swipe the notification away, and a
            // tap removes it.
            builder.setOngoing(false);
            resumeNotificationStatus=builder.build();

            // The fixed id 151 makes each new resume notification replace the previous one instead
            // of adding another.
            notificationManager.notify(151, resumeNotificationStatus);

        }

    }
    // Writes a debug log message
    public void showMessage(String message)
    {
        Log.d("Resume Notification", message);
    }

}
