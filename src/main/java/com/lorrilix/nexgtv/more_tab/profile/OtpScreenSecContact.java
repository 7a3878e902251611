/*
 * Lets the user verify a secondary contact, an email ID or a mobile number, by entering a
 * six-digit OTP. The code can arrive from typing, the keyboard Done action, the Next button, or an
 * in-app "SMS_RECEIVED" broadcast that carries an "OTP" extra. verifyOtp posts the code to the
 * secondary-contact verify endpoint, and resendOtp asks the server to send a new one. Both
 * requests go through ApiCall with ids 1 and 3, and onResponse and onError handle the replies by
 * that id. The OTP session id stored in preferences is the authorization header for both calls,
 * and the receiver and connectivity listener registered in onCreate are released in onDestroy.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpScreenSecContact extends AppCompatActivity implements ApiResponseListener, DroidListener {

    /**
     * The receiver writes into this field. Because it is static, it always refers to the view of
     * the most recently created instance of this screen.
     */
    private static AppCompatEditText otpEditText;
    /**
     * isRunning is true between onResume and onPause and is also set in onCreate. getOtp switches
     * the text watcher into auto-submit mode, and onError resets it to false. Both are static, so
     * every instance shares them.
     */
    public static Boolean isRunning = false, getOtp = false;
    /**
     * other_contact is read from the launching intent, sent with the verify request and shown on
     * screen. It stays "" for the ParentalControl flow. version is filled by getVersionName.
     */
    private String userType, version = "", email = "", mobile = "", other_contact = "";
    private TextView errorMsg, otp_sms_txt, otp_mobile_txt;
    private ProgressDialog progressDialog;
    private DroidNet mDroidNet;
    private Toolbar toolbar;


    /**
     * The receiver reacts only to the "SMS_RECEIVED" action. It fills the field, moves the cursor
     * to the end and verifies straight away, without the six-character check the button applies.
     * If getOtp is true and the code has six characters, setText also fires the watcher, which
     * calls verifyOtp on its own.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Receiver", "Broadcast received: " + action);
            if (action.equals("SMS_RECEIVED")) {
                String otp = intent.getStringExtra("OTP");
                otpEditText.setText(otp);
                otpEditText.setSelection(otpEditText.getText().toString().length());
                verifyOtp(otp);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen_profile);
        // The retriever session starts before the receiver is registered. The receiver is not
        // exported, so only broadcasts with this action from inside the app reach it.
        startSmsRetriever();
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("SMS_RECEIVED"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // On connectivity changes onInternetConnectivityChanged is called, and it closes this
        // screen when the connection drops. The listener is removed in onDestroy.
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        otp_sms_txt = findViewById(R.id.otp_sms_txt);
        otp_mobile_txt = findViewById(R.id.otp_mobile_txt);
        errorMsg = findViewById(R.id.errorMsg);
        otpEditText = findViewById(R.id.et_otp);
        // Window styling applies only when a toolbar is found. The status and navigation bars
        // become transparent over the gradient drawn as the window background.
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                    window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                    window.setBackgroundDrawable(background);
                }
            }

            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.back1);

            toolbar.setNavigationOnClickListener(view -> finish());
        }
        // The launching intent must carry extras with "UserType". Neither the extras nor the value
        // is null-checked before equalsIgnoreCase below.
        userType = getIntent().getExtras().getString("UserType");
        try {
            // An optional "error_string" extra is shown on arrival through showErrorMessage, so a
            // "Contact" word in it becomes a help link.
            String error_msg = getIntent().getStringExtra("error_string");

            if (error_msg != null && !error_msg.equalsIgnoreCase("")) {
                showErrorMessage(OtpScreenSecContact.this, errorMsg, error_msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "mobile" means the email is being verified. "ParentalControl" reads no other_contact.
        // Any other type verifies the mobile number, and both verify flows read "other_contact".
        if (userType.equalsIgnoreCase("mobile")) {
            other_contact = getIntent().getExtras().getString("other_contact");
            toolbar.setTitle("Verify Your Email ID");
        } else {
            if (userType.equalsIgnoreCase("ParentalControl")) {
                toolbar.setTitle("Parental Controls");

            } else {

                toolbar.setTitle("Verify Your Mobile Number");
                other_contact = getIntent().getExtras().getString("other_contact");
            }
        }
        // This runs after other_contact is set, because getProfileInfo shows that value.
        getProfileInfo(AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));

        getVersionName();
        isRunning = true;
        // The dialog is created here, before any listener that calls verifyOtp or resendOtp is
        // attached, since both methods show it.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_msg));
        TextView tv_resend_otp = findViewById(R.id.tv_resend_otp);
        // Connectivity is checked both here and inside resendOtp, so the toast can come from
        // either place.
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConnection.getInstance().isConnected(OtpScreenSecContact.this)) {
                    resendOtp();
                } else {
                    AppUtils.showToast(OtpScreenSecContact.this, getResources().getString(R.string.no_internet_connection));
                }
            }
        });
        Button iv_next = findViewById(R.id.iv_next);
        // The trimmed code must be exactly six characters. For example, "12345" shows the
        // valid_otp message, while "123456 " passes and is sent as "123456".
        iv_next.setOnClickListener(v -> {

            if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {

                if (NetworkConnection.getInstance().isConnected(OtpScreenSecContact.this)) {
                    verifyOtp(otpEditText.getText().toString().trim());
                } else {
                    AppUtils.showToast(OtpScreenSecContact.this, getResources().getString(R.string.no_internet_connection));
                }
            } else {
                errorMsg.setGravity(Gravity.LEFT);
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText(R.string.valid_otp);
            }
        });

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // With getOtp set, reaching six characters submits the code at once. Otherwise the
                // watcher only turns the Next button white at six characters and light grey at any
                // other length.
                if (getOtp) {

                    if (editable.toString().trim().length() == 6) {
                        Button iv_next = findViewById(R.id.iv_next);
                        iv_next.setTextColor(getResources().getColor(R.color.white));
                        verifyOtp(editable.toString());
                    }
                } else {

                    if (editable.toString().trim().length() == 6) {
                        Button iv_next = findViewById(R.id.iv_next);
                        iv_next.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        Button iv_next = findViewById(R.id.iv_next);
                        iv_next.setTextColor(getResources().getColor(R.color.light_grey));
                    }
                }
            }
        });

        // The Done action hides the keyboard first, then applies the same six-character and
        // connectivity checks as the Next button. It returns true only for Done, so other actions
        // keep their default handling.
        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handle = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) OtpScreenSecContact.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otpEditText.getWindowToken(), 0);
                    if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {
                        if (NetworkConnection.getInstance().isConnected(OtpScreenSecContact.this)) {
                            verifyOtp(otpEditText.getText().toString().trim());
                        } else {
                            AppUtils.showToast(OtpScreenSecContact.this, getResources().getString(R.string.no_internet_connection));
                        }
                    } else {
                        errorMsg.setGravity(Gravity.LEFT);
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText(R.string.valid_otp);
                    }
                    handle = true;
                }
                return handle;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Replies that arrive while the activity is finishing are dropped, so no views or dialog are
     * touched after close. Id 3 is a resend reply and id 1 is a verify reply.
     */
    @Override
    public void onResponse(String responseString, int apiName) {
        if (isFinishing()) return;
        if (apiName == 3) {
            //Resend Otp
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(responseString);

                // Codes "429" and "428" go through showErrorMessage and appear centered in red
                // with a help link. "201" and every other code show error_string as plain
                // left-aligned text. A reply without error_code or error_string throws
                // JSONException, which is only logged.
                if (jsonObject.getString("error_code").equals("201")) {
                    errorMsg.setVisibility(View.VISIBLE);

                    errorMsg.setGravity(Gravity.LEFT);
                    errorMsg.setText(jsonObject.getString("error_string"));
                } else if (jsonObject.getString("error_code").equals("429")) {
                    showErrorMessage(OtpScreenSecContact.this, errorMsg, jsonObject.getString("error_string"));
                } else if (jsonObject.getString("error_code").equals("428")) {
                    showErrorMessage(OtpScreenSecContact.this, errorMsg, jsonObject.getString("error_string"));
                } else {
                    errorMsg.setGravity(Gravity.LEFT);
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText(jsonObject.getString("error_string"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName == 1) {
            //verify Otp
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // Only "200" closes the screen and returns to the caller. Any other code dismisses
                // the dialog and shows error_string. Gravity and colour are left as the last
                // message set them, which may be red and centered after showErrorMessage.
                if (jsonObject.getString("error_code").equals("200")) {
                    finish();
                } else {
                    progressDialog.dismiss();
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText(jsonObject.getString("error_string"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
    public void onError(String errorMsg, int apiName) {
        if (isFinishing()) return;
        progressDialog.dismiss();
        getOtp = false;
    }

    /**
     * verifyOtp hides any earlier error, then posts other_contact, the catalogue and the code with
     * the session id as authorization. The reply returns to onResponse with id 1. Without a
     * connection only a toast is shown and nothing is sent.
     */
    private void verifyOtp(String otp) {
        errorMsg.setVisibility(View.GONE);
        if (NetworkConnection.getInstance().isConnected(this)) {
            AppUtils.hideKeyBoard(this);

            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();

            params.put("other_contact", other_contact);
            params.put("catlogue", AppConstants.catlogue);
            params.put("otp", otp);

            Map<String, String> headers = new HashMap<>();
            headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            headers.put("appinventiv", "examplecorp");
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.VERIFY_OTP_SEC_CONTACT.path,
                    params, headers,
                    this, "Opt", 1);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * resendOtp sends the session id both as the "sessionId" parameter and as the authorization
     * header, and its reply comes back with id 3. An earlier error message stays visible until
     * that reply replaces it.
     */
    private void resendOtp() {
        if (NetworkConnection.getInstance().isConnected(this)) {

            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("catlogue", AppConstants.catlogue);
            params.put("sessionId", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "examplecorp");
            headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SEND_SEC_CONTACT_OTP.path,
                    params, headers,
                    this, "Opt", 3);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * The installed versionName is copied into version. If the package lookup fails, version keeps
     * its initial "".
     */
    private void getVersionName() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getProfileInfo reads the stored profile JSON and acts only for error_code "200" or "212". A
     * non-empty emailaddress shows the SMS prompt, and otherwise a non-empty mobile shows the
     * email prompt. getString throws when a key is missing, so a profile without "emailaddress"
     * never reaches the mobile branch.
     */
    private void getProfileInfo(String userProfileInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userProfileInfo);
            if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                if (resultJsonObject.getString("emailaddress") != null && !resultJsonObject.getString("emailaddress").equals("")) {
                    otp_sms_txt.setText("Please enter the OTP we have sent via SMS to your mobile number");
                    otp_mobile_txt.setText(other_contact);
                } else if (resultJsonObject.getString("mobile") != null && !resultJsonObject.getString("mobile").equals("")) {
                    otp_sms_txt.setText("Please enter the OTP we have sent to your email ID");
                    otp_mobile_txt.setText(other_contact);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * showErrorMessage renders the message in red and centered, splitting it on the first
     * "Contact". For example, "Limit reached. Contact support" becomes "Limit reached. ", a blue
     * underlined "Contact", then "  support". Text after a second "Contact" is dropped.
     */
    private void showErrorMessage(Context context, TextView helpcontactus, String message) {

        helpcontactus.setVisibility(View.VISIBLE);
        helpcontactus.setGravity(Gravity.CENTER);
        helpcontactus.setTextColor(getResources().getColor(R.color.red));
        String[] str_content_contactus = message.split("Contact");
        // split drops trailing empty strings. So "Please Contact", with nothing after the word,
        // gives one piece and is shown as plain text with no link, just like a message without the
        // word.
        if (str_content_contactus.length < 2) {
            helpcontactus.setText(message);
            return;
        }
        helpcontactus.setMovementMethod(LinkMovementMethod.getInstance());
        // One span object opens HelpActivity from both the word and the text after it, so tapping
        // either part navigates. The LinkMovementMethod set above is what makes the spans react to
        // taps.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(context, HelpActivity.class);
                startActivity(i);
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_text_profile_blue));
                ds.setUnderlineText(true);
            }
        };

        Spannable spanTxt = new SpannableString("Contact");
        // The foreground span keeps the word blue even though the whole view was set to red above.
        // updateDrawState colours the trailing clickable part blue and underlined as well.
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_profile_blue)), 0, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(clickableSpan, 0, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helpcontactus.setText(str_content_contactus[0]);
        helpcontactus.append(spanTxt);

        spanTxt = new SpannableString(" " + str_content_contactus[1]);
        spanTxt.setSpan(clickableSpan, 0, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpcontactus.append(spanTxt);
    }

    /**
     * Losing connectivity closes the screen, so any request still in flight is ignored through the
     * isFinishing check in onResponse and onError.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            finish();
        }
    }


    /**
     * Starts a Play services SMS retrieval session when the screen is created. Verification still
     * works without it, through manual entry.
     */
    private void startSmsRetriever() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        client.startSmsRetriever();
    }

    /**
     * Releases the receiver and the connectivity listener, matching the two registrations made in
     * onCreate, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }
}
