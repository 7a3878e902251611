/*
 * Verifies a one-time code sent to a new mobile number or email address and, once the server
 * accepts it, saves that value to the user's profile. Verify, resend, profile update and push
 * registration are POST requests through ApiCall, and their replies return to onResponse, which
 * dispatches on the request code: 1 verify, 2 profile update, 3 resend, 4 push registration. A
 * successful verify triggers updateProfile. A successful update stores the returned profile and
 * session id, registers push and opens the success screen. The code arrives either typed by the
 * user or in an in-app SMS_RECEIVED broadcast, and the screen closes when connectivity is lost.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.HelpActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class verifies the otp sent when changing the profile's mobile number or email, then updates the profile,
 * handling the api calls and their responses.
 */
public class OtpScreenProfile extends AppCompatActivity implements ApiResponseListener, DroidListener {
    /**
     * Static, so the code field is shared across instances. The receiver, the text watcher and the
     * button handlers all read it, and updateProfile reads it again for the otp it sends.
     */
    private static AppCompatEditText otpEditText;
    /**
     * Public static flag that is only cleared here, in onError. While it is true, the text watcher
     * submits the code as soon as six characters are typed instead of waiting for the button.
     */
    public static Boolean getOtp = false;
    /**
     * True after onCreate or onResume and false after onPause, so other code can check whether
     * this screen is in the foreground.
     */
    public static Boolean isRunning = false;
    private Toolbar toolbar;
    private TextView otp_mobile_txt, otp_sms_txt, errorMsg;
    private ProgressDialog progressDialog;
    /**
     * firebaseToken is filled asynchronously by the token callback in onCreate and may still be
     * null when push registration runs. userType comes from the launching intent and selects the
     * mobile or the email flow.
     */
    private String version = "", firebaseToken, userType;
    /**
     * mobile and email start empty and receive the new value from the intent, and they are what
     * gets sent to the server. emailaddress and mobileNo receive the current value read from the
     * saved profile.
     */
    private String emailaddress = "", mobileNo = "", email = "", mobile = "";
    /**
     * Connectivity notifier. This activity registers with it in onCreate and unregisters in
     * onDestroy.
     */
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen_profile);

        // The token fetch runs asynchronously. On success the token is kept both in the field and
        // in preferences, so serverHitRegisterPushNotificaton can use either one. On failure
        // nothing is stored and the screen carries on.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.e("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                firebaseToken = task.getResult();

                Log.e("TAG", "onComplete: FCM registration token received");
                AppSharedPrefrence.putString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN, firebaseToken);

            }
        });
        // Starts the Play services SMS retriever. The receiver registered below handles
        // SMS_RECEIVED broadcasts that carry an OTP extra.
        startSmsRetriever();

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. It must stay
        // registered until onDestroy, because unregistering a receiver that was never registered
        // throws.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("SMS_RECEIVED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);

        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        otp_sms_txt = findViewById(R.id.otp_sms_txt);
        otp_mobile_txt = findViewById(R.id.otp_mobile_txt);
        errorMsg = findViewById(R.id.errorMsg);
        otpEditText = findViewById(R.id.et_otp);
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Draw behind transparent system bars with the toolbar gradient as window background
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }

            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        // UserType decides the flow, compared ignoring case. "mobile" reads the Mobile extra.
        // "ParentalControl" only sets the title and leaves both mobile and email empty. Anything
        // else reads the Email extra.
        userType = getIntent().getExtras().getString("UserType");
        try {
            // An error string passed in by the caller is shown at once through showErrorMessage,
            // with its Contact link. A missing or empty string shows nothing.
            String error = getIntent().getStringExtra("error_string");
            if (error != null && !error.equalsIgnoreCase(""))
                showErrorMessage(this, errorMsg, error);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userType.equalsIgnoreCase("mobile")) {
            mobile = getIntent().getExtras().getString("Mobile");
            toolbar.setTitle("Change Mobile Number");
        } else if (userType.equalsIgnoreCase("ParentalControl")) {
            toolbar.setTitle("Parental Controls");
        } else {
            toolbar.setTitle("Change Email ID");
            email = getIntent().getExtras().getString("Email");
        }

        // The saved profile JSON supplies the account's current value; see getProfileInfo.
        String userInfo = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);

        getProfileInfo(userInfo);
        getVersionName();

        isRunning = true;
        // One dialog is reused for every request. It is shown before verify and resend and
        // dismissed in onResponse or onError.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_msg));

        TextView resendLabel = (TextView) findViewById(R.id.tv_resend_otp);
        resendLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Connectivity is checked here and checked again inside resendOtp.
                if (NetworkConnection.getInstance().isConnected(OtpScreenProfile.this)) {
                    resendOtp();
                } else {
                    AppUtils.showToast(OtpScreenProfile.this, getResources().getString(R.string.no_internet_connection));
                }
            }
        });
        Button backLabel = (Button) findViewById(R.id.iv_next);
        backLabel.setOnClickListener(view -> {
            // Exactly six characters are required after trimming. Shorter or longer input shows
            // the valid_otp message in errorMsg instead of calling the server.
            if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {
                if (NetworkConnection.getInstance().isConnected(OtpScreenProfile.this)){
                    verifyOtp(otpEditText.getText().toString().trim());
                }
                else {
                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
            }
            } else {
                String valid = getResources().getString(R.string.valid_otp);
                errorMsg.setGravity(Gravity.LEFT);
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText(valid);
            }

        });

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void
            onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void
            beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable etText) {
                // When getOtp is set, the watcher submits automatically at six characters, and
                // verifyOtp does its own connectivity check. Otherwise it only recolours the
                // button: five digits give light grey, six give white.
                if (getOtp) {
                    if (etText.toString().trim().length() == 6) {
                        Button buttonLabel = (Button) findViewById(R.id.iv_next);
                        buttonLabel.setTextColor(getResources().getColor(R.color.white));
                        verifyOtp(etText.toString());
                    }
                } else {
                    if (etText.toString().trim().length() == 6) {
                        Button buttonLabel = (Button) findViewById(R.id.iv_next);
                        buttonLabel.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        Button buttonLabel = (Button) findViewById(R.id.iv_next);
                        buttonLabel.setTextColor(getResources().getColor(R.color.light_grey));
                    }
                }

            }
        });

        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action runs the same six-character and connectivity checks
                // as the button. It returns true so the action is consumed, and any other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {
                        if (NetworkConnection.getInstance().isConnected(OtpScreenProfile.this)) {
                            verifyOtp(otpEditText.getText().toString().trim());
                        } else {
                            AppUtils.showToast(OtpScreenProfile.this, getResources().getString(R.string.no_internet_connection));
                        }
                    } else {
                        String valid = getResources().getString(R.string.valid_otp);
                        errorMsg.setGravity(Gravity.LEFT);
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText(valid);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies that arrive while the activity is finishing are dropped, so no dialog or view is
        // touched on a closing screen.
        if (!isFinishing()) {
            // Code 2 is the reply to the profile update.
            if (requestCode == 2) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success the whole reply becomes the stored profile, so anything that
                        // later reads USER_PROFILE_INFO sees the new mobile or email.
                        if (jsonObject.getString("error_code").equals("200")) {
                            AppSharedPrefrence.putString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);

                            // Push registration is sent before the new sessionId below is saved,
                            // so its authorization header carries the previously stored session
                            // id. Reordering these steps changes which id it sends.
                            if (AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN) != null) {
                                 serverHitRegisterPushNotificaton(response);
                            }
                            // A reply without result.sessionId throws here. The catch only prints
                            // the error, so the profile is already saved but the success screen is
                            // not opened.
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            String sessionId = resultObject.getString("sessionId");
                            AppSharedPrefrence.putString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, sessionId);

                            onProfileSaved();

                        } else {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(jsonObject.getString("error_string"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 3) {
                // Code 3 is the reply to resend. Every branch shows the server's error_string.
                // Only codes 428 and 429 get the centred form with a Contact link from
                // showErrorMessage; the others are shown left-aligned as plain text.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error_code").equals("201")) {
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setGravity(Gravity.LEFT);
                        errorMsg.setText(jsonObject.getString("error_string"));
                    } else if (jsonObject.getString("error_code").equals("429") || jsonObject.getString("error_code").equals("428")) {

                        showErrorMessage(this, errorMsg,jsonObject.getString("error_string"));
                    } else {
                        errorMsg.setGravity(Gravity.LEFT);
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText(jsonObject.getString("error_string"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1) {
                // Code 1 is the reply to verify. On success the dialog stays up because
                // updateProfile is sent straight away and the code 2 branch dismisses it. Only a
                // non-200 reply dismisses it here and shows error_string.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getString("error_code").equals("200")) {

                        progressDialog.dismiss();
                        errorMsg.setVisibility(View.VISIBLE);

                        errorMsg.setText(jsonObject.getString("error_string"));
                    } else {
                        updateProfile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * the profile holds the verified number or email now
     */
    protected void onProfileSaved() {
        // The success screen is told which kind of value changed. Every non-mobile type,
        // ParentalControl included, is reported as emailaddress. finish removes this screen, so
        // back does not return to code entry.
        Intent intent = new Intent(this, HurrayProfileActivity.class);
        if (userType.equalsIgnoreCase("mobile")) {
            intent.putExtra("UserType", "mobile");
        } else
            intent.putExtra("UserType", "emailaddress");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    public void onError(String error, int requestCode) {
        if (!isFinishing()) {
            // A failed request of any code only hides the dialog and clears getOtp, which stops
            // the watcher from auto-submitting. No message is shown.
            progressDialog.dismiss();
            getOtp = false;
        }
    }

    /**
     * it will call verify otp api
     */
    private void verifyOtp(String otp) {
        // Clears any earlier error before the new attempt.
        errorMsg.setVisibility(View.GONE);
        if (NetworkConnection.getInstance().isConnected(this)) {
            AppUtils.hideKeyBoard(this);

            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            // The identifier follows userType, not which field is filled. For ParentalControl this
            // sends emailaddress as an empty string.
            if (userType.equalsIgnoreCase("mobile")) {
                params.put("mobile", mobile);
            } else {
                params.put("emailaddress", email);

            }
            params.put("catlogue", AppConstants.catlogue);
            params.put("otp", otp);
            Map<String, String> headers = new HashMap<>();
            // The stored OTP session id serves as the authorization header here and in every other
            // request this screen makes.
            headers.put("authorization", AppSharedPrefrence.getString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            headers.put("appinventiv", "acmemedia");
            // Request code 1 routes the reply to the verify branch of onResponse.
            ApiCall.getInstance().makePostRequest(OtpScreenProfile.this, ApiConstants.API_ADDRESS.VERIFY_OTP_NG.path, params, headers, this, "Opt", 1);


        } else {
            AppUtils.showToast(OtpScreenProfile.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * it will call resend otp api
     */
    private void resendOtp() {
        if (NetworkConnection.getInstance().isConnected(OtpScreenProfile.this)) {
            // Resend sends the session id both as a parameter and as the authorization header,
            // with request code 3.
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            if (userType.equalsIgnoreCase("mobile")) {
                params.put("mobile", mobile);
            } else {
                params.put("emailaddress", email);
            }
            params.put("catlogue", AppConstants.catlogue);
            params.put("sessionId", AppSharedPrefrence.getString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "acmemedia");
            headers.put("authorization", AppSharedPrefrence.getString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makePostRequest(OtpScreenProfile.this, ApiConstants.API_ADDRESS.PASSWORD_RESET_NG.path, params, headers, this, "Opt", 3);
        } else {
            AppUtils.showToast(this, this.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * it will give us the apk version
     */
    private void getVersionName() {
        // Stores the installed package's versionName in version. If the package is not found, the
        // stack trace is printed and version stays empty.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * it will call PushNotification api
     */
    private void serverHitRegisterPushNotificaton(String logindata) {
        // The whole registration is skipped when AppUtils reports no internet.
        HashMap<String, String> params = new HashMap<>();
        if (AppUtils.isInternetOn(this)) {

            // device_id is the device id with AppConstants.catName appended as text.
            params.put("device_id", String.valueOf(AppUtils.getDeviceId(this)) + AppConstants.catName);
            try {

                JSONObject resultObject = new JSONObject(logindata);

                // The identifier comes from the reply that was just saved: a non-empty
                // emailaddress wins, otherwise a non-empty mobile. If parsing fails, both are left
                // out but the request is still sent.
                if (resultObject.getString("error_code").equals("200") || resultObject.getString("error_code").equals("212")) {
                    JSONObject resultObj = resultObject.getJSONObject("result");
                    if (resultObj.getString("emailaddress") != null && !resultObj.getString("emailaddress").equals("")) {
                        params.put("emailaddress", resultObj.getString("emailaddress"));
                    } else if (resultObj.getString("mobile") != null && !resultObj.getString("mobile").equals("")) {
                        params.put("mobile", resultObj.getString("mobile"));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("app_version", AppUtils.getAppVersion());
            // A non-blank token from preferences is preferred, and the token field from this
            // screen's own fetch is the fallback. With neither, the request goes without
            // device_token.
            if (AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN) != null && AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN).trim().length() != 0)
                params.put("device_token", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
            else {
                if (firebaseToken != null) {
                    params.put("device_token", firebaseToken);
                }
            }

            Map<String, String> headers = new HashMap<>();

            headers.put("appinventiv", "acmemedia");
            headers.put("authorization", AppSharedPrefrence.getString(OtpScreenProfile.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Request code 4 has no branch in onResponse, so its reply is not acted on. Only a
            // failure reaches onError.
            ApiCall.getInstance().makePostRequest(OtpScreenProfile.this, ApiConstants.API_ADDRESS.PUSH_REGISTRATION.path, params, headers, this, "Push", 4);

        }
    }

    /**
     * this function is used to read the user profile info
     */
    private void getProfileInfo(String logindata) {
        try {
            JSONObject resultObject = new JSONObject(logindata);
            // Only codes 200 and 212 count as a loaded profile. The current value is kept in
            // emailaddress or mobileNo, with email taking precedence, while the text view shows
            // the email or mobile value that came in the intent.
            if (resultObject.getString("error_code").equals("200") || resultObject.getString("error_code").equals("212")) {
                JSONObject resultObj = resultObject.getJSONObject("result");
                if (resultObj.getString("emailaddress") != null && !resultObj.getString("emailaddress").equals("")) {
                    emailaddress = resultObj.getString("emailaddress");
                    otp_mobile_txt.setText(email);
                } else if (resultObj.getString("mobile") != null && !resultObj.getString("mobile").equals("")) {
                    mobileNo = resultObj.getString("mobile");
                    otp_mobile_txt.setText(mobile);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * it will call  update profile api
     */
    private void updateProfile() {
        HashMap<String, String> params = new HashMap<>();
        // Unlike verifyOtp, this picks the field by whether mobile is non-empty, so email is sent
        // only when no mobile came in the intent.
        if (mobile != null && mobile.length() != 0) {
            params.put("mobile", mobile);
        } else
            params.put("emailaddress", email);
        // The otp is read from the field again, so whatever the field holds when the verify reply
        // arrives is what gets sent.
        params.put("otp", otpEditText.getText().toString().trim());
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("isRemoveImage", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "acmemedia");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 2 routes the reply to the update branch of onResponse, which dismisses the
        // dialog that verifyOtp showed.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 2);

    }

    /**
     * this function shows the error message with a clickable "Contact" link that opens the help screen
     */
    private void showErrorMessage(Context context, TextView text, String message) {
        text.setVisibility(View.VISIBLE);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.red));
        // A limit of -1 keeps trailing empty pieces, so any message containing Contact splits into
        // at least two parts. For example, "Limit reached. Contact us" gives "Limit reached. " and
        // " us". A message without the word is set as plain text.
        String[] strSplitted = message.split("Contact", -1);
        if (strSplitted.length < 2) {
            text.setText(message);
            return;
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());


        // One span opens HelpActivity and draws blue underlined text. It is attached both to the
        // word Contact and to the text that follows it, so a tap on either part opens help.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                view.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_text_profile_blue));
                ds.setUnderlineText(true);
            }
        };
        Spannable spannableString = new SpannableString("Contact");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_profile_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is rebuilt as the part before Contact, then the linked word, then a space plus
        // the part after it.
        text.setText(strSplitted[0]);
        text.append(spannableString);

        Spannable Str = new SpannableString(" " + strSplitted[1]);
        Str.setSpan(clickableSpan, 0, Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(Str);
    }

    /**
     * this BroadcastReceiver is used for setting otp in textfield
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Receiver", "Broadcast received: " + action);
            // On an SMS_RECEIVED broadcast, the OTP extra fills the field, the cursor moves to its
            // end and verification starts at once, without the length check that the button
            // applies. Setting the text also runs the text watcher.
            if (action.equals("SMS_RECEIVED")) {
                String otp = intent.getStringExtra("OTP");
                otpEditText.setText(otp);
                otpEditText.setSelection(otpEditText.getText().toString().length());
                verifyOtp(otp);
            }
        }
    };

    /**
     * this function is used for start sms retriever.
     */
    private void startSmsRetriever() {
        // The task returned by startSmsRetriever is not observed, so this call reports neither
        // success nor failure.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        client.startSmsRetriever();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here: the connectivity listener and the
        // SMS receiver.
        mDroidNet.removeInternetConnectivityChangeListener(this);

        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Losing connectivity closes the screen. Regaining it does nothing.
        if (!isConnected) {
            finish();
        }
    }


}
