/*
 * Fetches the current Firebase Cloud Messaging token on the service's worker thread, posts it to
 * the backend's device-token endpoint and saves it in shared preferences. The service is its own
 * response listener. When its callbacks run, a server error_code of "200" saves the token again,
 * while an unparsable reply or an error clears the stored value. The token travels between these
 * methods through a field.
 */
package com.lorrilix.nexgtv.firebase;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService implements ApiResponseListener {

    private static final String TAG = "RegIntentService Test";
    private static final String[] TOPICS = {"global"};

    /**
     * Written only by onHandleIntent and read back in onResponse, so a response stores whichever
     * token was fetched last.
     */
    private String refreshedToken;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Blocking with Tasks.await is allowed here because IntentService runs onHandleIntent
            // off the main thread. A failed task throws, which skips the server call and leaves
            // the field unchanged.
            refreshedToken = Tasks.await(FirebaseMessaging.getInstance().getToken());
            Log.d(TAG, "Refreshed token: " + refreshedToken);
            // send device token to server
            if (refreshedToken!=null)
            sendRegistrationToServer(refreshedToken);

        } catch (Exception e) {
            try {
                Log.d(TAG, "Failed to complete token refresh", e);
            } catch (Exception e2) {
                Log.d(TAG, "Failed to complete token refresh", e2);
                return;
            }
        }

        // Runs whether or not the server call succeeded, so a fetched token is saved locally even
        // before the backend confirms it.
        try {
            Log.d(TAG, "Refreshed token: " + refreshedToken);
            // save device token in sharedpreference
            if (refreshedToken!=null)
                AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN,refreshedToken);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }



    /**
     * Persist token to third-party servers.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        HashMap<String,String> params=new HashMap<>();
        params.put("device_token",refreshedToken);

        Map<String,String> headers=new HashMap<>();
        headers.put("appinventiv","examplevendor");
        // The stored OTP session id serves as the authorization value, so the request depends on a
        // login having saved it first.
        headers.put("authorization",AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path,params,headers,this,"", 1);
    }


    @Override
    public void onResponse(String result, int request_code) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            String error_code=jsonObject.getString("error_code");
            // The code is read as a string, so "200" matches but a numeric 200 is converted by
            // getString and also matches.
            if(error_code.equalsIgnoreCase("200")){
                AppSharedPrefrence.putString(this,AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN,refreshedToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing error_code or a malformed body lands here and wipes the saved token.
            AppSharedPrefrence.putString(this,AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN,null);
        }
    }

    @Override
    public void onError(String message, int request_code) {
        AppSharedPrefrence.putString(this,AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN,null);

    }
}
