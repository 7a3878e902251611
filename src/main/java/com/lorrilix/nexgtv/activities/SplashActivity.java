/*
 * Start screen that registers this device with the server and then always moves on to the intro.
 * onCreate requests the push token and posts SIGN_UP with deviceParams plus status "firsttime";
 * success, a failed parse or a network error all end in openIntro. On success the returned
 * sessionId is saved only if none is stored yet, and a "filter_type" object becomes
 * MainActivity.filterType. openIntro fills in a default filterType when none came, so screens
 * after this one always find it set.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Start screen: asks for the push token, registers the device session (SIGN_UP) with the server, which also gives the
 * image CDN settings every list reads, then shows the intro.
 */
public class SplashActivity extends AppCompatActivity implements ApiResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // DEVICE_TOKEN is read from preferences when deviceParams runs, right after this call.
        NexgTvApplication.getInstance().getDeviceTokenForPush();
        getUserSessionID();
    }

    /** The device fields SIGN_UP takes, for the device session here and for a guest's email sign-up. */
    public static HashMap<String, String> deviceParams(Context context) {
        // device_id is the device id with AppConstants.catName appended; os_version is the SDK
        // level as text, e.g. "30".
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context) + AppConstants.catName);
        params.put("device_token", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
        params.put("device_model", AppUtils.getDeviceName());
        params.put("platform", "Android");
        params.put("catlogue", AppConstants.catlogue);
        params.put("os_version", "" + Build.VERSION.SDK_INT);
        params.put("app_version", AppUtils.getAppVersion());
        return params;
    }

    private void getUserSessionID() {
        HashMap<String, String> params = deviceParams(this);
        params.put("status", "firsttime");

        Map<String, String> headers = new HashMap<>();
        // The session id already stored, if any, goes along as authorization.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "lorrilix");
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SIGN_UP.path, params, headers, this, "Splash", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        try {
            JSONObject obj = new JSONObject(response);
            // getString also turns a numeric 200 into "200", so either JSON form matches.
            if (obj.getString("error_code").equals("200")) {
                JSONObject result = obj.getJSONObject("result");
                String session = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID);
                // A stored session is kept; only a missing or blank one is replaced by the
                // server's sessionId.
                if (session == null || session.trim().isEmpty()) {
                    AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, result.getString("sessionId"));
                }
                // Without "filter_type" in the answer, openIntro's default is used.
                if (obj.has("filter_type")) {
                    MainActivity.filterType = new Gson().fromJson(obj.getJSONObject("filter_type").toString(), FilterType.class);
                }
            }
        } catch (Exception e) {
            // Any parse failure is only logged; the intro still opens below.
            e.printStackTrace();
        }
        openIntro();
    }

    @Override
    public void onError(String error, int requestCode) {
        // A failed request still goes on to the intro, using the default filterType.
        openIntro();
    }

    private void openIntro() {
        // The fallback has CloudFront switched off ("0") and an empty bucket.
        if (MainActivity.filterType == null) {
            MainActivity.filterType = new FilterType();
            MainActivity.filterType.is_cloudfront_enabled = "0";
            MainActivity.filterType.bucket = "";
        }
        // Skipped if the activity is already finishing, for instance when the user left before the
        // answer came.
        if (!isFinishing()) {
            startActivity(new Intent(this, AppintroActivity.class));
            finish();
        }
    }
}
