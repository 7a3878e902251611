/*
 * Verifies the email address with a six-digit one-time code. The code is either typed by the user
 * or filled in through the static setOtp while the screen is in the foreground. verifyOtp posts
 * the code and the stored email to the email-verification endpoint under request code 1.
 * onResponse then stores the returned profile and the verified flag and leaves the screen. The
 * static fields otpEditText, isRunning and getOtp are shared between instances and setOtp, and the
 * lifecycle methods keep isRunning in step with whether the activity is resumed. The screen intent
 * extra decides whether leaving opens MainActivity or just returns to the caller.
 */
package com.lorrilix.nexgtv.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.registration.SignUpActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailOtpVerificationScreen extends AppCompatActivity implements ApiResponseListener {

    private ProgressDialog progressDialog;
    /**
     * Static so setOtp can reach the field without an instance; it holds the view of the most
     * recently created screen.
     */
    private static AppCompatEditText otpEditText;
    private String version= "";
    private String isEmailVerified = "0";
    /**
     * Null when the intent carried no screen extra; then skip, the back icon and success all open
     * MainActivity, otherwise they only finish.
     */
    private String screenName = null;
    private String isProfileComplete = "0";
    private String isAdditionalProfileFieldSkipped = "0";

    /**
     * Set by setOtp; while true, any text change that reaches six trimmed characters submits the
     * code automatically.
     */
    public static Boolean getOtp = false;
    /**
     * True from creation and each resume until the next pause, so setOtp only fills the field
     * while the screen is in front.
     */
    public static Boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_otp_verification_screen);

        if (getIntent() != null) {
            screenName = getIntent().getStringExtra("screen");
        }
        getVersionName();
        EmailOtpVerificationScreen.isRunning = true;
        otpEditText = (AppCompatEditText) findViewById(R.id.et_otp);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_msg));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.tab_home_dark));
        }

        findViewById(R.id.buttonSkipEmailOTP).setOnClickListener(v -> {
            if (screenName == null) {
                Intent i = new Intent(EmailOtpVerificationScreen.this, MainActivity.class);
                startActivity(i);

                finish();
            } else {
                finish();
            }
        });

        findViewById(R.id.buttonVerifyEmailOTP).setOnClickListener(v -> {

            // The trimmed length must be exactly six; for example " 12345 " trims to five
            // characters and only shows the toast.
            if ((otpEditText.getText().toString() == null) || (otpEditText.getText().toString().trim().length() != 6)) {
                Toast.makeText(EmailOtpVerificationScreen.this, R.string.text_correct_otp, Toast.LENGTH_SHORT).show();
            } else {
                verifyOtp(otpEditText.getText().toString().trim());
            }
        });


        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (screenName == null) {
                Intent i = new Intent(EmailOtpVerificationScreen.this, MainActivity.class);
                startActivity(i);

                finish();
            } else {
                finish();
            }
        });

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Auto-submit starts only once setOtp has set getOtp; a code typed before that
                // waits for the verify button.
                if (getOtp && s.toString().trim().length() == 6) {
                    verifyOtp(s.toString());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static void setOtp(String otp) {

        // Does nothing when no screen has been created yet or the screen is paused, so a code that
        // arrives in the background is dropped.
        if (otpEditText != null && EmailOtpVerificationScreen.isRunning) {
            getOtp = true;
            otpEditText.setText(otp);
            otpEditText.setSelection(otp.length());
        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        if (!isFinishing()) {
            progressDialog.dismiss();
            // Only request code 1, from verifyOtp, is handled; other codes just dismiss the
            // dialog.
            switch (requestCode) {
                case 1:
                    try {
                        JSONObject obj = new JSONObject(response);

                        if (obj.getString("error_code").equals("200")) {
                            // The whole response JSON is saved as the profile, the same string
                            // AppintroActivity reads for its sessionId check.
                            AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                            // Any value other than "1", ignoring case, is stored as "0"; when the
                            // key is absent, the field keeps its earlier value, which starts at
                            // "0".
                            if (obj.getJSONObject("result").has("isEmailVerified")) {
                                isEmailVerified = obj.getJSONObject("result").getString("isEmailVerified");
                                if(isEmailVerified.equalsIgnoreCase("1")){
                                    isEmailVerified="1";
                                }else {
                                    isEmailVerified="0";
                                }
                            }

                            AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.IS_EMAIL_VERIFIED, isEmailVerified);
                            if (screenName == null) {
                                Intent i = new Intent(EmailOtpVerificationScreen.this, MainActivity.class);
                                startActivity(i);

                                finish();
                            } else {
                                finish();
                            }
                        } else if (obj.getString("error_code").equalsIgnoreCase("100")) {
                            AppUtils.showToast(EmailOtpVerificationScreen.this, obj.getString("error_string"));
                            startActivity(new Intent(EmailOtpVerificationScreen.this, SignUpActivity.class));
                            finish();
                        } else {
                            AppUtils.showToast(EmailOtpVerificationScreen.this, obj.getString("error_string"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmailOtpVerificationScreen.isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmailOtpVerificationScreen.isRunning = false;
    }

    @Override
    public void onError(String error, int requestCode) {
        if (!isFinishing()) {
            progressDialog.dismiss();
            // Clearing the flag stops automatic resubmission, so after a failed request the user
            // must press verify.
            getOtp = false;
        }
    }

    /**
     * Builds a first-time sign-up request with device details and the app version read in
     * onCreate, and sends it under request code 3.
     */
    public void getUserSessionID() {
        HashMap<String, String> otpLogin = new HashMap<>();
        // The device id is suffixed with AppConstants.catName, the same form verifyOtp sends.
        otpLogin.put("device_id", AppUtils.getDeviceId(this) + AppConstants.catName);
        otpLogin.put("device_token", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
        otpLogin.put("device_model", AppUtils.getDeviceName());
        otpLogin.put("platform", "Android");
        otpLogin.put("catlogue", AppConstants.catlogue);
        otpLogin.put("os_version", "" + Build.VERSION.SDK_INT);
        otpLogin.put("status", "firsttime");
        otpLogin.put("app_version", version);

        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "YOUR_AUTHORIZATION_KEY");
        headers.put("appinventiv", "lorrilix");

        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SIGN_UP.path, otpLogin, headers, this, "Opt", 3);

    }

    private void verifyOtp(String otp) {
        AppUtils.hideKeyBoard(this);
        // The dialog is dismissed in both onResponse and onError.
        progressDialog.show();
        HashMap<String, String> otpLogin = new HashMap<>();
        otpLogin.put("device_id", AppUtils.getDeviceId(this) + AppConstants.catName);
        otpLogin.put("platform", "Android");
        otpLogin.put("email", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.EMAIL));
        otpLogin.put("email_verified_otp", otp);

        Map<String, String> headers = new HashMap<>();
        // Authorization uses the session id stored under OTP_SESSION_ID, unlike getUserSessionID,
        // which sends a fixed header value.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "lorrilix");

        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.EMAIL_OTP_VERIFICATION.path, otpLogin, headers, this, "Opt", 1);

    }

    private void getVersionName() {

        PackageManager pm = this.getPackageManager();
        try {
            // If the package lookup fails, the version stays an empty string.
            version = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
