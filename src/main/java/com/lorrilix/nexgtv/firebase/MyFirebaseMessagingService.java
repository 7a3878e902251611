/*
 * Handles Firebase Cloud Messaging callbacks. A new device token is saved to shared preferences
 * and posted to the server, and the server's reply then keeps or clears the saved token. Each
 * incoming data message is unpacked into fields and shown as a system notification that opens
 * MainActivity. The refreshedToken field links onNewToken to the later onResponse and onError
 * callbacks. The per-message fields are refilled for every message before sendNotification builds
 * the notification, which goes on a channel created on API 26+ and uses an id taken from the
 * current time.
 */
package com.lorrilix.nexgtv.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ApiResponseListener {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Holds values parsed from the latest message. The service instance outlives one message, so
     * onMessageReceived resets these fields before parsing each message, so keys from a previous
     * message do not carry over.
     */
    private String image;
    private String title;
    private String message;
    private String badge;
    private String url;
    private String assetcode;
    private String asset_type;
    private String asset_name;
    private String push_id;
    private String push_type;
    private String start_date;
    private String end_date;
    private String push_date;
    private String series_code;
    private String category_id;
    /**
     * Set in onNewToken and read again in onResponse, so the value re-saved on success is the
     * token that was sent.
     */
    private String refreshedToken;
    /**
     * Serves as both the PendingIntent request code and the notification id, so the two always
     * match for one notification.
     */
    private int uniqueId = 0;

    public MyFirebaseMessagingService() {
        this.title = "";
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // Kept in the field because the server reply arrives through onResponse, which has no
            // access to the token argument.
            refreshedToken = token;
            Log.e(TAG, "Refreshed token: Mira" + refreshedToken);
            // save device token in shared_preference
            if (refreshedToken != null) {
                // The token is saved before the request is sent, so the preference holds it while
                // the request is pending. A failed request or an unparsable reply later sets it to
                // null.
                AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN, refreshedToken);
                sendRegistrationToServer(refreshedToken);
            }

        } catch (Exception e) {
            try {
                Log.e(TAG, "Failed to complete token refresh", e);
            } catch (Exception e2) {
                Log.d(TAG, "Failed to complete token refresh", e2);
            }


        }
    }

    /**
     * Persist token to third-party servers.
     */
    private void sendRegistrationToServer(String token) {
        // The device_token parameter carries the token. The authorization header is read from the
        // OTP session id preference.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_token", token);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "examplevendor");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // This service is passed as the listener, so the reply comes back through onResponse or
        // onError with request code 1.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, params, headers, this, "", 1);
    }


    @Override
    public void onResponse(String result, int request_code) {
        try {
            // The reply must be JSON with an error_code string. If the key is missing, getString
            // throws JSONException and the token is cleared. With {"error_code":"200"} the token
            // is saved again. Any other code leaves the value stored in onNewToken as it is.
            JSONObject jsonObject = new JSONObject(result);
            String error_code = jsonObject.getString("error_code");
            if (error_code.equalsIgnoreCase("200")) {
                AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN, refreshedToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN, null);
        }
    }

    @Override
    public void onError(String message, int request_code) {
        // Any request failure clears the stored token, whatever the message or code.
        AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN, null);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData() != null) {

            Utils.showMessage("NOTIFICATION Intent Received : " + remoteMessage.getData());

            try {
                Map remoteData = remoteMessage.getData();

                // Resets the fields so that a key absent from this message yields null. The title
                // becomes an empty string instead, so the notification title is never null.
                this.message = this.url = this.image = this.assetcode = this.asset_type = this.asset_name = null;
                this.push_id = this.push_date = this.category_id = this.series_code = null;
                this.title = "";

                if (remoteData.containsKey("alert")) {
                    this.message = (String) remoteData.get("alert");
                }

                if (remoteData.containsKey("url")) {
                    this.url = (String) remoteData.get("url");
                }

                // filter_type is Base64-encoded JSON that tells whether images come from cloudfront
                FilterType filterType = null;
                if (remoteData.containsKey("filter_type")) {
                    String base64 = null;
                    try {
                        // Flag 0 is Base64.DEFAULT. The decoded bytes are read as UTF-8 and then
                        // mapped onto FilterType by Gson. Only UnsupportedEncodingException is
                        // caught here, so a Base64 or JSON parse error is not handled by this
                        // block.
                        base64 = new String(android.util.Base64.decode((String) remoteData.get("filter_type"), 0), "UTF-8");
                        Gson gson = new Gson();
                        filterType = gson.fromJson(base64, FilterType.class);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (filterType != null) {
                    // If is_cloudfront_enabled is null, this throws NullPointerException, which
                    // the outer catch absorbs, and no notification is shown. When the value is
                    // "1", the image URL is built from the bucket and image_cloudfront_url at
                    // 1280x720. Any other value uses the raw image key.
                    if (filterType.is_cloudfront_enabled.equals("1")) {
                        if (remoteData.containsKey("image_cloudfront_url")) {
                            this.image = new ImageUtils().getImageUrl(filterType.bucket, (String) remoteData.get("image_cloudfront_url"), 1280, 720);
                        }

                    } else {
                        if (remoteData.containsKey("image")) {
                            this.image = (String) remoteData.get("image");
                        }

                    }
                } else {

                    if (remoteData.containsKey("image")) {
                        this.image = (String) remoteData.get("image");
                    }
                }

                if (remoteData.containsKey("title")) {
                    this.title = (String) remoteData.get("title");
                }

                if (remoteData.containsKey("assetcode")) {
                    this.assetcode = (String) remoteData.get("assetcode");
                }

                if (remoteData.containsKey("asset_type")) {
                    this.asset_type = (String) remoteData.get("asset_type");
                }

                if (remoteData.containsKey("asset_name")) {
                    this.asset_name = (String) remoteData.get("asset_name");
                }

                if (remoteData.containsKey("push_id")) {
                    this.push_id = (String) remoteData.get("push_id");
                }

                if (remoteData.containsKey("push_date")) {
                    this.push_date = (String) remoteData.get("push_date");
                }

                if (remoteData.containsKey("category_id")) {
                    this.category_id = (String) remoteData.get("category_id");
                }

                if (remoteData.containsKey("series_code")) {
                    this.series_code = (String) remoteData.get("series_code");
                }

                // All fields are passed as arguments, so sendNotification works only on its
                // parameters, not on the instance fields.
                sendNotification(this.message, this.url, this.image, this.assetcode, this.asset_type, this.asset_name, this.push_id, this.push_date, this.title, this.category_id, this.series_code);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody, String website_url, String imageURL, String assetcode, String assetType, String assetName, String push_id, String push_date, String title, String category_id, String serieCode) {


        try {

            // The id is generated first so the PendingIntent and the notify call share it. On API
            // 26+ the channel must exist before a notification is posted to it.
            generateUniqueId();
            createNotificationChannel();

            Bitmap bitmap = null;
            // The image is fetched synchronously on the current thread. An IOException leaves
            // bitmap null, and the notification is still built.
            if (imageURL != null && imageURL.trim().length() > 0) {
                final URL url;
                try {
                    url = new URL(imageURL);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    final InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(this, MainActivity.class);
            Bundle extras = new Bundle();

            extras.putString("url", website_url);
            // The asset code travels under the key "code", not "assetcode". Null values are stored
            // as null extras.
            extras.putString("code", assetcode);
            extras.putString("asset_type", assetType);
            extras.putString("asset_name", assetName);
            extras.putString("push_id", push_id);
            extras.putString("push_date", push_date);
            extras.putString("series_code", serieCode);
            extras.putString("category_id", category_id);

            intent.putExtras(extras);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("NOTIFICATION");
            // PendingIntents that differ only in their extras would otherwise be matched as the
            // same one. A distinct request code per notification keeps each notification's extras
            // separate, and FLAG_ONE_SHOT lets the intent fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, uniqueId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = null;

            // if an image is available, show BIGPICTURE Style
            if (imageURL != null && imageURL.length() > 5) {
                // The big-picture layout is chosen only for URLs longer than 5 characters. A
                // 3-character URL still triggers a download attempt above, but it falls to the
                // text layout. The bitmap may be null here if the download failed.
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setContentText(messageBody)
                        .setChannelId(getResources().getString(R.string.default_notification_channel_id))
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSound(defaultSoundUri)
                        .setColor(getColor())
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageBody))
                        .setContentIntent(pendingIntent);
            } else {
                // else if image is not available, then show normal text
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentTitle(title)
                        .setColor(getColor())

                        .setChannelId(getResources().getString(R.string.default_notification_channel_id))
                        .setSound(defaultSoundUri)
                        .setContentText(messageBody)
                        .setContentIntent(pendingIntent);
            }


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Each notification gets the id from generateUniqueId, so a new message adds a
            // separate entry instead of replacing the previous one, unless two ids collide.
            notificationManager.notify(uniqueId, notificationBuilder.build());
        } catch (Exception e) {
            Log.d("Notification Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    private void generateUniqueId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // It changes every millisecond, which keeps ids distinct across messages.
        this.uniqueId = (int) System.currentTimeMillis();
    }

    private int getNotificationIcon() {

        // From API 21 the small icon is drawn as a white silhouette, so a separate drawable is
        // used there. Older versions use the launcher mipmap.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.icon_other : R.mipmap.icon;
    }

    private int getColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getColor(this, R.color.notification);
        } else {
            // 0 is NotificationCompat's default color value, meaning no accent color is applied
            // before API 21.
            return 0;
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The user-visible name of the channel.
                CharSequence name = getResources().getString(R.string.default_notification_channel_name);
                // The user-visible description of the channel.
                String description = getString(R.string.default_notification_channel_descriptions);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // The id must match the one passed to setChannelId in sendNotification, or the
                // notification is posted to a channel that does not exist.
                String channelId = getString(R.string.default_notification_channel_id);

                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.setDescription(description);

                // Register the channel with the system.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // This runs for every notification. Re-creating an existing channel id does not
                // reset the user's settings; it only updates the name and description.
                notificationManager.createNotificationChannel(channel);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
