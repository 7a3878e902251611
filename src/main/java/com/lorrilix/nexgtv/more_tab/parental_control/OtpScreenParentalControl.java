/*
 * Confirms a parental-control switch with a one-time code. The screen reads the saved profile to
 * decide whether the code went to an email address or a mobile number, shows a masked form of it,
 * and posts the entered six-character code to a verify endpoint. The code can be typed, sent with
 * the keyboard's done action or the next button, or arrive through an in-app "SMS_RECEIVED"
 * broadcast once the SMS Retriever client is started. Verify and resend both report back through
 * onResponse, with request type 1 for verify and 2 for resend. A verify reply with code 201 flips
 * the stored "isParentalControl" flag and then opens the success screen. The receiver and the
 * DroidNet listener are registered in onCreate and released in onDestroy.
 */
package com.lorrilix.nexgtv.more_tab.parental_control;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ApiResponseListener for both OTP requests and as a DroidNet listener, so losing
 * connectivity closes the screen.
 */
public class OtpScreenParentalControl extends AppCompatActivity implements ApiResponseListener, DroidListener {
    private Toolbar toolbar;
    /**
     * Static, and reassigned on each onCreate, so it always points at the input of the most
     * recently created instance.
     */
    private static AppCompatEditText otpEditText;
    private TextView errorMsg;
    private TextView otp_sms_txt;
    private TextView otp_mobile_txt;
    /**
     * Filled by getProfileInfo from the saved profile; a non-empty value makes showMessage
     * describe the code as sent by email.
     */
    private String emailaddress = "";
    /**
     * Also filled by getProfileInfo; sent as the "mobile" parameter when userType is "mobile".
     */
    private String mobileNo = "";
    private String email = "";
    private String mobile = "";
    private String error_string = "";

    private DroidNet mDroidNet;

    /**
     * When true, typing the sixth character sends the code at once without pressing next; onError
     * resets it to false after a failed request.
     */
    public static Boolean getOtp = false;
    /**
     * True after onCreate or onResume and false after onPause, so it tracks whether this screen is
     * in the foreground.
     */
    public static Boolean isRunning = false;

    /**
     * Derived from the saved profile by AppUtils.getUserType; "mobile" (case-insensitive) selects
     * the mobile parameter and any other value selects the email one.
     */
    private String userType;
    /**
     * One dialog is shared by verify and resend; it is shown before each request and dismissed in
     * onResponse or onError.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen_parental_control);
        // The receiver only accepts the "SMS_RECEIVED" action, and because it is not exported it
        // does not receive that broadcast from other apps.
        startSmsRetriever();
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("SMS_RECEIVED"), ContextCompat.RECEIVER_NOT_EXPORTED);

        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        otp_sms_txt = findViewById(R.id.otp_sms_txt);
        otp_mobile_txt = findViewById(R.id.otp_mobile_txt);
        otp_mobile_txt.setVisibility(View.GONE);
        errorMsg = findViewById(R.id.errorMsg);
        otpEditText = findViewById(R.id.et_otp);
        try {
            error_string = getIntent().getStringExtra("error_string");
            // The null check is needed because getStringExtra returns null when the extra is
            // absent; an empty string also shows nothing.
            if (error_string != null && !error_string.equalsIgnoreCase("")) {
                showErrorMessage(OtpScreenParentalControl.this, errorMsg, error_string);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (toolbar != null) {
            // Status and navigation bar colours need API 21, so older devices keep the default
            // window look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                Drawable background = OtpScreenParentalControl.this.getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(OtpScreenParentalControl.this.getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(OtpScreenParentalControl.this.getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));

            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setTitle("Parental Controls");
            toolbar.setNavigationOnClickListener(view -> finish());

        }
        // The profile must be parsed before showMessage, which reads emailaddress and mobileNo and
        // may replace the toolbar title set just above.
        String profileInfo = AppSharedPrefrence.getString(OtpScreenParentalControl.this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        getProfileInfo(profileInfo);
        showMessage();
        userType = AppUtils.getUserType(profileInfo);
        isRunning = true;
        progressDialog = new ProgressDialog(OtpScreenParentalControl.this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_msg));
        TextView tv_resend_otp = findViewById(R.id.tv_resend_otp);
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend checks connectivity here and again inside resendOtp; its reply returns as
                // request type 2.
                if (NetworkConnection.getInstance().isConnected(OtpScreenParentalControl.this)) {
                    resendOtp();
                } else {
                    AppUtils.showToast(OtpScreenParentalControl.this, getResources().getString(R.string.no_internet_connection));
                }
            }
        });
        Button iv_next = findViewById(R.id.iv_next);
        iv_next.setOnClickListener(view -> {
            if (NetworkConnection.getInstance().isConnected(OtpScreenParentalControl.this)) {
                // Only a trimmed length of exactly 6 is accepted; for example "12345" or "1234567"
                // shows the valid_otp message instead of calling the server.
                if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {
                    verifyOtp(otpEditText.getText().toString().trim());
                } else {
                    errorMsg.setGravity(Gravity.LEFT);
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText(R.string.valid_otp);
                }
            } else {
                AppUtils.showToast(OtpScreenParentalControl.this, getResources().getString(R.string.no_internet_connection));
            }
        });

        otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;

                // Only the done action is consumed; other IME actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (NetworkConnection.getInstance().isConnected(OtpScreenParentalControl.this)) {
                        if (otpEditText.getText().toString() != null && otpEditText.getText().toString().trim().length() == 6) {
                            verifyOtp(otpEditText.getText().toString().trim());
                        } else {
                            errorMsg.setGravity(Gravity.LEFT);
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(R.string.valid_otp);
                        }
                    } else {
                        AppUtils.showToast(OtpScreenParentalControl.this, getResources().getString(R.string.no_internet_connection));
                    }
                    handled = true;
                }
                return handled;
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
                // With getOtp set, reaching six characters sends the code immediately. Otherwise
                // the next button only turns white at six characters and light grey at any other
                // length; it stays clickable either way.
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
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResponse(String jsonResponse, int requestType) {
        // Callbacks that arrive after finish has begun are ignored, so the views and dialog of a
        // closing screen are not touched.
        if (!isFinishing()) {
            progressDialog.dismiss();
            // Request type 2 is the resend call. Every branch shows error_string. Codes 429 and
            // 428 go through showErrorMessage, so a "Contact" word becomes a link to HelpActivity;
            // 201 and other codes show plain left-aligned text.
            if (requestType == 2) {
                if (jsonResponse != null) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(jsonResponse);
                        if (jsonObjectResponse.getString("error_code").equals("201")) {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setGravity(Gravity.LEFT);
                            errorMsg.setText(jsonObjectResponse.getString("error_string"));
                        } else if (jsonObjectResponse.getString("error_code").equals("429") || jsonObjectResponse.getString("error_code").equals("428")) {
                            showErrorMessage(OtpScreenParentalControl.this, errorMsg, jsonObjectResponse.getString("error_string"));
                        } else {
                            errorMsg.setGravity(Gravity.LEFT);
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(jsonObjectResponse.getString("error_string"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText("There is a server error. Please try again later.");
                }
            } else if (requestType == 1) {
                try {
                    // A null body makes the JSONObject constructor throw here; the outer catch
                    // swallows it, leaving the dialog dismissed and no message shown.
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if(jsonObject.getString("error_code").equals("201")) {
                        try {
                            JSONObject response = jsonObject.getJSONObject("result");
                            if(response != null) {
                                // The returned value is discarded, but the call still matters:
                                // getString throws JSONException when "parental_control" is
                                // missing. The inner catch then skips the flag toggle, yet the
                                // success screen still opens.
                                response.getString("parental_control");

                                // The stored flag is flipped, not copied from the server: "1"
                                // becomes "0", and any other value, including empty, becomes "1".
                                // This mirrors the parental_control value that verifyOtp sent.
                                if(AppSharedPrefrence.getString(this, "isParentalControl").equalsIgnoreCase("1")) {
                                    AppSharedPrefrence.putString(OtpScreenParentalControl.this, "isParentalControl","0");

                                    try {
                                        // The analytics call is wrapped on its own, so a logging
                                        // failure cannot undo or block the stored toggle.
                                        FirebaseAnalyticsLog.getInstance(this).childLockEvent(false);
                                    } catch (Exception e) { e.printStackTrace(); }
                                } else {
                                    AppSharedPrefrence.putString(OtpScreenParentalControl.this, "isParentalControl","1");

                                    try {
                                        FirebaseAnalyticsLog.getInstance(this).childLockEvent(true);
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Navigation happens for every 201 reply, even when the result object
                        // could not be read.
                        Intent intent = new Intent(OtpScreenParentalControl.this, HurrayParentalControlActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // This is checked after the 201 block. A 202 reply shows the server's message
                    // and leaves the user on this screen to try again.
                    if(jsonObject.getString("error_code").equals("202")) {
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText(jsonObject.getString("error_string"));
                        return;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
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
        // Cleared here and set again in onResume, so isRunning mirrors whether the activity is in
        // the foreground.
        isRunning = false;
    }

    @Override
    public void onError(String error, int requestType) {
        // Only hides the dialog and clears getOtp, so after a failed call no error text is shown
        // and the user must submit again by hand.
        if (!isFinishing()) {
            progressDialog.dismiss();
            getOtp = false;
        }
    }

    /**
     * Sends the code together with the mobile number or email, the catalogue id, and the
     * parental_control state to apply. The reply comes back to onResponse as request type 1.
     */
    private void verifyOtp(String otp) {
        // Hides text from an earlier attempt while the new request runs.
        errorMsg.setVisibility(View.GONE);
        if (NetworkConnection.getInstance().isConnected(OtpScreenParentalControl.this)) {
            AppUtils.hideKeyBoard(OtpScreenParentalControl.this);
            progressDialog.show();
            HashMap<String, String> mParam = new HashMap<>();
            if (userType.equalsIgnoreCase("mobile")) {
                mParam.put("mobile", mobileNo);
            } else {
                mParam.put("emailaddress", emailaddress);

            }

            // Requests the opposite of the current stored state. A stored "1" sends "0" to switch
            // control off, while "0", empty or any other value sends "1".
            String parentalControl = "1";
            if(AppSharedPrefrence.getString(this, "isParentalControl").equalsIgnoreCase("1")) {
                parentalControl = "0";
            }

            mParam.put("catlogue", AppConstants.catlogue);
            mParam.put("otp", otp);
            mParam.put("parental_control", parentalControl);

            Map<String, String> headers = new HashMap<>();
            // The authorization header carries the session id saved under OTP_SESSION_ID;
            // resendOtp sends the same header.
            headers.put("authorization", AppSharedPrefrence.getString(OtpScreenParentalControl.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            headers.put("appinventiv", "vendorapp");

            ApiCall.getInstance().makePostRequest(OtpScreenParentalControl.this, ApiConstants.API_ADDRESS.PARENTAL_CONTROL_OTP_VERIFY.path, mParam, headers, OtpScreenParentalControl.this, "Opt", 1);
        } else {
            AppUtils.showToast(OtpScreenParentalControl.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Asks the server to send a new code to the same email or number. Unlike verifyOtp it sends no
     * otp or parental_control values, and it neither hides the keyboard nor clears the error text.
     * Its reply is request type 2.
     */
    private void resendOtp() {
        if (NetworkConnection.getInstance().isConnected(OtpScreenParentalControl.this)) {
            progressDialog.show();
            HashMap<String, String> mParam = new HashMap<>();
            if (userType.equalsIgnoreCase("mobile")) {
                mParam.put("mobile", mobileNo);
            } else {
                mParam.put("emailaddress", emailaddress);

            }
            mParam.put("catlogue", AppConstants.catlogue);

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "vendorapp");
            headers.put("authorization", AppSharedPrefrence.getString(OtpScreenParentalControl.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(OtpScreenParentalControl.this, ApiConstants.API_ADDRESS.PARENTAL_CONTROL_OTP.path, mParam, headers, OtpScreenParentalControl.this, "Opt", 2);
        } else {
            AppUtils.showToast(OtpScreenParentalControl.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Only profiles stored with error code 200 or 212 are read; any other code leaves both fields
     * empty. When both values are present, the mobile number wins in otp_mobile_txt because it is
     * set second. Malformed JSON is caught and leaves the defaults.
     */
    private void getProfileInfo(String jsonResponse) {
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonResponse);
            if (jsonObjectResponse.getString("error_code").equals("200") || jsonObjectResponse.getString("error_code").equals("212")) {
                JSONObject resultObj = jsonObjectResponse.getJSONObject("result");
                if (resultObj.getString("emailaddress") != null && !resultObj.getString("emailaddress").equals("")) {
                    emailaddress = resultObj.getString("emailaddress");
                    otp_mobile_txt.setText(emailaddress);
                }
                if (resultObj.getString("mobile") != null && !resultObj.getString("mobile").equals("")) {
                    mobileNo = resultObj.getString("mobile");
                    otp_mobile_txt.setText(mobileNo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the message around the case-sensitive word "Contact". Without that word the text is
     * shown as is. With it, the part before stays plain, and "Contact" plus the following text
     * become clickable and open HelpActivity. For example, "Limit reached. Contact support" gives
     * "Limit reached. " as plain text, then "Contact" and "  support" as links.
     */
    private void showErrorMessage(Context context, TextView errorTextView, String errorMessage) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setTextColor(getResources().getColor(R.color.red));
        String[] words = errorMessage.split("Contact");
        if (words.length < 2) {
            errorTextView.setText(errorMessage);
            return;
        }
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        errorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                textView.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_text_profile_blue));
                ds.setUnderlineText(true);
            }
        };
        // Spannable word to be clickable
        SpannableString spannableString = new SpannableString("Contact");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_profile_blue)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorTextView.setText(words[0]);
        errorTextView.append(spannableString);
        // The same clickable span is attached to the tail, so tapping the words after "Contact"
        // also opens help. The added space comes before words[1], which already starts with the
        // space that followed "Contact".
        SpannableString spannableString1 = new SpannableString(" " + words[1]);
        spannableString1.setSpan(clickableSpan, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorTextView.append(spannableString1);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            finish();
        }
    }

    /**
     * Email takes priority over mobile whenever emailaddress is non-empty, and in that case the
     * toolbar title is also replaced.
     */
    private void showMessage() {
        if (emailaddress != null && !emailaddress.equalsIgnoreCase("")) {
            toolbar.setTitle(getString(R.string.reset_password_title));
            String my_string = emailaddress.substring(0, 1);
            int postion = emailaddress.indexOf("@");
            String email_address_converted = emailaddress.substring(1, postion + 1);
            String reverse_email = emailaddress.substring(postion, emailaddress.length());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < email_address_converted.length(); i++) {
                stringBuilder.append("x");
            }
            String output_show_String = my_string + stringBuilder + reverse_email;
            otp_sms_txt.setText(Html.fromHtml("Please enter the OTP we have sent to your registered email ID  <a> <font color='#0048ff'>" + output_show_String + "</font> </a>"));

        } else {
            // Shows the first two characters and characters 8 and 9 of the number, with six x
            // between; for "9876543210" this gives "98xxxxxx10".
            String mob_no_send = mobileNo.substring(0, 2) + "xxxxxx" + mobileNo.substring(8, 10);

            otp_sms_txt.setText(Html.fromHtml("Please enter the OTP we have sent to your registered mobile number <a> <font color='#0048ff'>" + mob_no_send + "</font> </a>"));
        }
    }

    /**
     * Fills the field from the "OTP" extra, moves the cursor to the end, and verifies right away
     * without waiting for the next button.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Receiver", "Broadcast received: " + action);
            if (action.equals("SMS_RECEIVED")) {
                String message = intent.getStringExtra("OTP");
                otpEditText.setText(message);
                otpEditText.setSelection(otpEditText.getText().toString().length());
                verifyOtp(message);
            }
        }
    };

    private void startSmsRetriever() {
        SmsRetriever.getClient(this).startSmsRetriever();
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate registered, the DroidNet listener and the receiver, so neither
        // keeps delivering events to this destroyed activity.
        super.onDestroy();
        mDroidNet.removeInternetConnectivityChangeListener(this);
        unregisterReceiver(broadcastReceiver);
    }
}
