/*
 * Lets the signed-in user start turning parental control on or off by asking the server for a
 * one-time password. onCreate reads the stored profile JSON to get the user type, mobile number
 * and email address. It also reads the stored parental-control flag to pick the prompt wording.
 * Tapping continue while online disables the button, shows the spinner and posts the OTP request.
 * onResponse then re-enables the button and, based on the returned error_code, opens
 * OtpScreenParentalControl, shows an inline message with a help link, or toasts the server text.
 * Losing connectivity closes the screen; the DroidNet listener added in onCreate is removed in
 * onDestroy.
 */
package com.lorrilix.nexgtv.more_tab.parental_control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentalControlActivity extends AppCompatActivity implements View.OnClickListener , DroidListener, ApiResponseListener {

    private Toolbar toolbar;
    private TextView text_continue;
    private Button btn_continue;


    /**
     * Filled from the stored profile in onCreate. An empty string stays when the profile lacks the
     * value or its error_code is neither 200 nor 212, and sendOTP then posts that empty value.
     */
    private String userType = "";
    private String emailaddress = "";
    private String mobile = "";

    private ProgressBar progressBar;
    private TextView text,errorMsg;
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);

        // Registers this activity for connectivity changes; the matching removal is in onDestroy,
        // so the two calls must stay paired.
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);

        // userType has to be set before any tap, because sendOTP uses it to choose between the
        // mobile and emailaddress parameters.
        String profileData = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        userType = AppUtils.getUserType(profileData);
        getProfileData(profileData);

        toolbar = findViewById(R.id.toolbar);
        text_continue = findViewById(R.id.text_continue);
        btn_continue = findViewById(R.id.btn_continue);
        progressBar = findViewById(R.id.progressBar);
        text = findViewById(R.id.text);
        errorMsg = findViewById(R.id.errorMsg);

        btn_continue.setOnClickListener(this);

        // On Lollipop and later the status and navigation bars are made transparent and the window
        // background is set to the toolbar gradient, so the gradient shows behind the system bars.
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = ParentalControlActivity.this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }

            toolbar.setTitle("Parental Controls");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        // A stored value of "1" (case-insensitive) means parental control is currently on, so the
        // screen offers to disable it. Any other value shows the enable wording.
        String isParentalControlStatus = AppSharedPrefrence.getString(ParentalControlActivity.this, "isParentalControl");
        if (isParentalControlStatus.equalsIgnoreCase("1")) {
            text_continue.setText(getResources().getString(R.string.parental_control_continue_disable));
            text.setText(getResources().getString(R.string.parental_control_disable));
        }else {
            text_continue.setText(getResources().getString(R.string.parental_control_continue_enable));
            text.setText(getResources().getString(R.string.parental_control_enable));
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is made unclickable before the request so repeated taps don't fire more
            // requests while one is pending; onResponse and onError make it clickable again. When
            // offline, only a toast is shown and the button stays clickable.
            case R.id.btn_continue:
                if (NetworkConnection.getInstance().isConnected(ParentalControlActivity.this)) {
                    btn_continue.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    sendOTP();
                } else {
                    AppUtils.showToast(ParentalControlActivity.this, getResources().getString(R.string.no_internet_connection));
                }
                break;
        }
    }

    private void sendOTP() {
        if (NetworkConnection.getInstance().isConnected(ParentalControlActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("catlogue", AppConstants.catlogue);
            // The device id sent is the platform device id with AppConstants.catName appended.
            params.put("device_id", AppUtils.getDeviceId(ParentalControlActivity.this) + AppConstants.catName);

            // Only one identifier is sent: mobile when userType is "mobile" in any case, otherwise
            // emailaddress.
            if (userType.equalsIgnoreCase("mobile")) {
                params.put("mobile", mobile);
            } else {
                params.put("emailaddress", emailaddress);
            }

            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("appinventiv", "streamvendor");
            // The stored OTP session id goes in the authorization header. Request code 1 is the
            // value onResponse checks before handling the result.
            headersMap.put("authorization", AppSharedPrefrence.getString(ParentalControlActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PARENTAL_CONTROL_OTP.path, params, headersMap, this, "", 1);
        } else {
            AppUtils.showToast(ParentalControlActivity.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // The button and spinner are reset before the request code is checked, so they recover for
        // every response, including ones this screen ignores.
        btn_continue.setClickable(true);
        progressBar.setVisibility(View.GONE);
        if (requestCode == 1) {
            if (!isFinishing()) {
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        JSONObject responseObject = new JSONObject(response);

                        // error_code 201 opens the OTP screen with an empty error_string, and 428
                        // opens it carrying the server's message. 429 shows the inline message
                        // with a help link, and any other code toasts error_string. Bad JSON or a
                        // missing key throws, and the exception is only logged.
                        if (responseObject.getString("error_code").equals("201")) {
                            Intent otpScreenParentalControl = new Intent(ParentalControlActivity.this, OtpScreenParentalControl.class);
                            otpScreenParentalControl.putExtra("error_string", "");
                            startActivity(otpScreenParentalControl);
                        } else if (responseObject.getString("error_code").equals("429")) {
                            showErrorMessage(this, errorMsg, responseObject.getString("error_string"));
                        } else if (responseObject.getString("error_code").equals("428")) {
                            Intent otpScreenParentalControl = new Intent(ParentalControlActivity.this, OtpScreenParentalControl.class);
                            otpScreenParentalControl.putExtra("error_string", responseObject.getString("error_string"));
                            startActivity(otpScreenParentalControl);
                        } else {
                            AppUtils.showToast(ParentalControlActivity.this, responseObject.getString("error_string"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(ParentalControlActivity.this, "There is a server error. Please try again later.");
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // A failed request only restores the button and spinner; no message is shown to the user.
        btn_continue.setClickable(true);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Copies emailaddress and then mobile from the result object, but only when error_code is 200
     * or 212 and the value is non-empty. Otherwise the field keeps its previous value. A missing
     * key throws a JSONException that is only logged, so a field read before the throw keeps its
     * new value.
     */
    private void getProfileData(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);

            if (responseObject.getString("error_code").equals("200") || responseObject.getString("error_code").equals("212")) {
                JSONObject resultObject = responseObject.getJSONObject("result");
                if (resultObject.getString("emailaddress") != null && !resultObject.getString("emailaddress").equals("")) {
                    emailaddress = resultObject.getString("emailaddress");
                }
                if (resultObject.getString("mobile") != null && !resultObject.getString("mobile").equals("")) {
                    mobile = resultObject.getString("mobile");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits the server text on the word "Contact" and rebuilds it so that word and the text after
     * it link to HelpActivity. For "Limit reached. Contact support", msg is ["Limit reached. ", "
     * support"]. The view then shows "Limit reached. Contact  support", with everything from
     * "Contact" on clickable.
     */
    private void showErrorMessage(Context context, TextView errorMsgView, String responseErrorString) {

        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setGravity(Gravity.CENTER);
        errorMsgView.setTextColor(getResources().getColor(R.color.red));
        String msg[] = responseErrorString.split("Contact");
        // With no "Contact", or with "Contact" only at the very end (split drops the empty
        // trailing piece), msg has one element and the plain text is shown.
        if (msg.length < 2) {
            errorMsgView.setText(responseErrorString);
            return;
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        errorMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent helpActivity = new Intent(context, HelpActivity.class);
                startActivity(helpActivity);
                view.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_text_profile_blue));
                ds.setUnderlineText(true);
            }
        };
        Spannable spanText = new SpannableString("Contact");
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_profile_blue)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorMsgView.setText(msg[0]);
        errorMsgView.append(spanText);
        // Only msg[1] is appended, so any text after a second "Contact" is not shown.
        Spannable spanText1 = new SpannableString(" " + msg[1]);
        spanText1.setSpan(clickableSpan, 0, spanText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorMsgView.append(spanText1);
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            finish();
        }
    }
}
