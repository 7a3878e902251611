/*
 * A settings screen with four toggles: notifications, parental control, night mode and default
 * theme. On each resume, the toggle states are read back from shared preferences. Each click goes
 * to a different path. Night mode is saved locally at once. The default theme is set on the
 * application and the screen restarts. Parental control opens another screen. Notifications go to
 * the server, and the result comes back through onResponse or onError under request code 5. The
 * isNotification field carries the requested state from the click to that callback.
 */
package com.lorrilix.nexgtv.more_tab;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.more_tab.parental_control.ParentalControlActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is its own click listener, API callback and connectivity listener, so the callbacks
 * below share this instance's fields.
 */
public class AppSettingsActivity extends MyActivity implements View.OnClickListener, ApiResponseListener , DroidListener {

    TextView tv_version, copyRight;
    private ToggleButton notification_toggle, parental_control_toggle, theme_toggle, default_theme_toggle;
    Toolbar toolbar;
    /**
     * Holds the state requested by the latest notification click. The response callback persists
     * it, and the error callback flips it back.
     */
    private boolean isNotification = true;
    /**
     * Filled from the cached profile JSON by getParentalControlSetting. It stays empty if the
     * profile is absent or cannot be parsed.
     */
    private String parental_control = "";

    private DroidNet mDroidNet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        mDroidNet = DroidNet.getInstance();
        // Registered here and removed in onDestroy. The pairing keeps the singleton from holding a
        // destroyed activity.
        mDroidNet.addInternetConnectivityListener(this);
        FirebaseAnalyticsLog.getInstance(AppSettingsActivity.this).screenView("App Setting");
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        notification_toggle = findViewById(R.id.notification_toggle);
        parental_control_toggle = findViewById(R.id.parental_control_toggle);
        theme_toggle = findViewById(R.id.theme_toggle);
        default_theme_toggle = findViewById(R.id.default_theme_toggle);



        parental_control_toggle.setOnClickListener(this);
        notification_toggle.setOnClickListener(this);
        theme_toggle.setOnClickListener(this);
        default_theme_toggle.setOnClickListener(this);
        // The profile is only parsed when a non-empty JSON string is cached.
        String profileStr = AppSharedPrefrence.getString(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (profileStr != null && profileStr.length() > 0) {
            getParentalControlSetting(profileStr);
        }

        if (toolbar != null) {
            // The window styling sits inside the toolbar null check, so it only runs when the
            // layout has a toolbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.window_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle("App Settings");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggle states are re-read on every resume, so changes made on ParentalControlActivity
        // show up when the user returns.
        if (AppSharedPrefrence.getString(AppSettingsActivity.this, "isParentalControl").equalsIgnoreCase("1")) {
            parental_control_toggle.setChecked(true);
        } else {
            parental_control_toggle.setChecked(false);
        }


        // A stored empty string counts as enabled, so notifications show as on until a "0" has
        // been saved.
        if (AppSharedPrefrence.getString(AppSettingsActivity.this, "isNotification").equalsIgnoreCase("1") || AppSharedPrefrence.getString(AppSettingsActivity.this, "isNotification").equalsIgnoreCase("")) {
            notification_toggle.setChecked(true);
        } else {
            notification_toggle.setChecked(false);
        }


        if (AppSharedPrefrence.getBoolean(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.NIGHT_MODE)) {
            theme_toggle.setChecked(true);
        } else {
            theme_toggle.setChecked(false);
        }

        if (AppSharedPrefrence.getBoolean(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.DEFAULT_THEME)) {
            default_theme_toggle.setChecked(true);
        } else {
            default_theme_toggle.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parental_control_toggle:
                // The toggle is unchecked right away and only becomes checked again if onResume
                // finds "isParentalControl" equal to "1". Clicking therefore never flips it by
                // itself.
                parental_control_toggle.setChecked(false);
                startActivity(new Intent(AppSettingsActivity.this, ParentalControlActivity.class));
                break;
            case R.id.notification_toggle:

                // The flag is set before the request so the async callbacks know which state was
                // asked for.
                if (notification_toggle.isChecked()) {
                    isNotification = true;
                    changeNotificationSetting();
                } else {
                    isNotification = false;
                    changeNotificationSetting();
                }
                break;

            case R.id.theme_toggle:
                // Saved immediately with no restart, unlike the default-theme toggle below.
                AppSharedPrefrence.putBoolean(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.NIGHT_MODE, theme_toggle.isChecked());
                break;

            case R.id.default_theme_toggle:

                if(default_theme_toggle.isChecked()){
                    NexgTvApplication.getInstance().setDefaultThemeEnabled(true);
                }else {
                    NexgTvApplication.getInstance().setDefaultThemeEnabled(false);
                }


                // Restart the activity without animation so the theme change applies
                Intent intent = getIntent();
                // The same intent is reused so the restarted screen gets the same extras. finish()
                // runs before startActivity, and overridePendingTransition(0, 0) then suppresses
                // both the closing and opening animations.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);



                break;
        }
    }

    /**
     * Both branches send the same request and differ only in the device_token value.
     */
    private void changeNotificationSetting() {
        HashMap<String, String> param = new HashMap<>();
        // Takes the first branch whenever a token string is stored, even an empty one.
        if (AppSharedPrefrence.getString(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN) != null) {
            param.clear();
            if (isNotification) {
                param.put("notification_status", "1");
            } else {
                param.put("notification_status", "0");
            }
            // The device id is the device identifier with AppConstants.catName appended directly,
            // with no separator.
            param.put("device_id", AppUtils.getDeviceId(AppSettingsActivity.this) + AppConstants.catName);
            param.put("catlogue", AppConstants.catlogue);
            param.put("device_token", AppSharedPrefrence.getString(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Request code 5 links this call to the checks in onResponse and onError.
            ApiCall.getInstance().makePostRequest(AppSettingsActivity.this, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, param, headers, this, "ProfileActivity", 5);
        } else {

            // Starts a token fetch on the application, but this request still goes out at once
            // with an empty token.
            NexgTvApplication.getInstance().getDeviceTokenForPush();
            param.clear();
            if (isNotification) {
                param.put("notification_status", "1");
            } else {
                param.put("notification_status", "0");
            }
            param.put("device_id", AppUtils.getDeviceId(AppSettingsActivity.this) + AppConstants.catName);
            param.put("catlogue", AppConstants.catlogue);
            param.put("device_token", "");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(AppSettingsActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(AppSettingsActivity.this, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, param, headers, this, "ProfileActivity", 5);
        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips the callback if the screen is already closing, for example after a connectivity
        // loss, so no toast or preference write happens.
        if (isFinishing())
            return;
        if (requestCode == 5) {
            if (response != null) {
                try {
                    JSONObject mainJson = new JSONObject(response);

                    // error_code is compared as the string "200". The notification preference is
                    // only written on this code, so any other code leaves the stored value
                    // unchanged.
                    if (mainJson.getString("error_code").equals("200")) {
                        AppUtils.showToast(AppSettingsActivity.this, getResources().getString(R.string.notification_setting));
                        // The stored "1" or "0" is what onResume later reads to set the toggle.
                        if (isNotification) {
                            AppSharedPrefrence.putString(AppSettingsActivity.this, "isNotification", "1");
                        } else {
                            AppSharedPrefrence.putString(AppSettingsActivity.this, "isNotification", "0");
                        }
                    } else {
                        AppUtils.showToast(AppSettingsActivity.this, getResources().getString(R.string.notification_not_setting));
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged. No toast is shown and the toggle keeps the
                    // user's choice.
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        if (isFinishing())
            return;
        // On a failed request the toggle and flag are both reverted. For example, a click to turn
        // notifications off sets the flag false, and an error sets it back to true and re-checks
        // the toggle.
        if (requestCode == 5) {
            if (isNotification) {
                isNotification = false;
                notification_toggle.setChecked(false);
            } else {
                isNotification = true;
                notification_toggle.setChecked(true);
            }
            AppUtils.showToast(AppSettingsActivity.this, getResources().getString(R.string.notification_not_setting));
        }
    }

    private void getParentalControlSetting(String response) {

        try {
            JSONObject mainJson = new JSONObject(response);
            // Codes "200" and "212" both count as success. Any other code leaves parental_control
            // empty.
            if (mainJson.getString("error_code").equals("200") || mainJson.getString("error_code").equals("212")) {
                JSONObject resultObj = mainJson.getJSONObject("result");
                // A missing "result" object or "parental_control" key throws JSONException, which
                // the catch below only logs.
                parental_control = resultObj.getString("parental_control");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onDestroy() {
        // Balances the listener registration made in onCreate.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        // The screen closes as soon as connectivity is reported lost. The finishing checks in the
        // API callbacks cover any response that arrives afterwards.
        if (!connected) {
            finish();
        }
    }
}
