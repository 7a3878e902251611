/*
 * Collects a new mobile number or email address for the signed-in user and asks the server for a
 * one-time password to confirm the change. The UserType extra read in onCreate decides the whole
 * flow: input type, prefix, labels, which validation runs and which parameter changeUserIDHit
 * posts. The submit button and the keyboard Done action both validate the field and call
 * changeUserIDHit. onResponse then opens OtpScreenProfile with the mode and the field's current
 * value, or shows the server's message in errorMsg. Losing connectivity finishes the screen; the
 * DroidNet listener added in onCreate is removed in onDestroy.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangeMobileNumberActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener, DroidListener {
    private Button submit;
    private Toolbar toolbar;
    private TextView label;
    private EditText editText;
    private TextView errorMsg;
    /**
     * Holds the UserType extra. "mobile" in any case selects the phone flow, and every other value
     * selects the email flow.
     */
    private String userType = "";
    private ProgressBar progressBar;
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile_number_profile);
        toolbar = findViewById(R.id.toolbar);
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        // initIds must run before the mode setup below, since that setup writes to label and
        // editText.
        initIds();
        initClickListeners();

        // The launching intent must carry extras with a UserType string; the comparison on the
        // next line relies on it.
        userType = getIntent().getExtras().getString("UserType");
        if (userType.equalsIgnoreCase("mobile")) {
            label.setText("Enter new mobile number");
            editText.setText("+91-");
            // The limit of 14 characters is the 4-character "+91-" prefix plus 10 digits.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            // Puts the cursor after the prefix so typed digits are appended.
            editText.setSelection(editText.getText().toString().length());
            toolbar.setTitle("Change Mobile Number");

            // Keep the "+91-" prefix in place when the user edits it away
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // When an edit removes any part of the prefix, the whole field is reset to
                    // just the prefix (clearing digits typed so far) and the cursor moves to the
                    // end. setText fires this watcher again, but that second pass sees the prefix
                    // and stops.
                    if (!editable.toString().startsWith("+91-")) {
                        editText.setText("+91-");
                        Selection.setSelection(editText.getText(), editText.getText().length());

                    }
                }
            });

        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            toolbar.setTitle("Change Email ID");
            label.setText("Enter new Email ID");

        }

        // On Lollipop and later the system bars are made transparent over the toolbar gradient,
        // which is set as the window background.
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }


            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // Hides the soft keyboard before leaving, so it does not stay open over the previous
            // screen.
            toolbar.setNavigationOnClickListener(v -> {
                AppUtils.hideKeyBoard(ChangeMobileNumberActivity.this);
                finish();
            });
        }

    }

    private void initIds() {
        progressBar = findViewById(R.id.progressBar);
        submit = findViewById(R.id.submit);
        label = findViewById(R.id.label);
        editText = findViewById(R.id.editText);
        errorMsg = findViewById(R.id.errorMsg);

        // The Done action repeats the submit button's validation in onClick, so both copies must
        // be changed together. It returns true only for IME_ACTION_DONE, leaving other editor
        // actions to their default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (NetworkConnection.getInstance().isConnected(ChangeMobileNumberActivity.this)) {
                        if (userType.equalsIgnoreCase("mobile")) {
                            String mobileNo = editText.getText().toString().trim();
                            // The value validated and sent is the output of
                            // AppUtils.checkMobileNo, not the raw field text.
                            mobileNo = AppUtils.checkMobileNo(mobileNo);
                            if (mobileNo.length() > 0) {
                                // This calls AppUtils.isValidPhone, not this class's method of the
                                // same name.
                                if (AppUtils.isValidPhone(ChangeMobileNumberActivity.this, mobileNo)) {
                                    changeUserIDHit(mobileNo);
                                    errorMsg.setVisibility(View.GONE);

                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter 10 digit mobile number");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter new mobile number");
                            }
                        } else {
                            String email = editText.getText().toString().trim();
                            if (email.length() > 0) {
                                if (AppUtils.isValidEmail(ChangeMobileNumberActivity.this, email)) {
                                    errorMsg.setVisibility(View.GONE);
                                    changeUserIDHit(email);

                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter valid  email ID");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter new  email ID");
                            }
                        }

                    } else {
                        AppUtils.showToast(ChangeMobileNumberActivity.this, getResources().getString(R.string.no_internet_connection));
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initClickListeners() {
        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.submit:
                // Checks run in order: connectivity, then a non-empty value, then format. Each
                // failure puts its own text in errorMsg or a toast, and nothing is sent.
                if (NetworkConnection.getInstance().isConnected(ChangeMobileNumberActivity.this)) {
                    if (userType.equalsIgnoreCase("mobile")) {
                        String mobileNo = editText.getText().toString().trim();
                        // Mobile input goes through AppUtils.checkMobileNo before the empty and
                        // format checks, as in the Done action.
                        mobileNo = AppUtils.checkMobileNo(mobileNo);
                        if (mobileNo.length() > 0) {
                            if (AppUtils.isValidPhone(ChangeMobileNumberActivity.this, mobileNo)) {

                                changeUserIDHit(mobileNo);
                                errorMsg.setVisibility(View.GONE);

                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter valid mobile number");
                            }
                        } else {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText("Please enter new mobile number");
                        }
                    } else {
                        String email = editText.getText().toString().trim();
                        if (email.length() > 0) {
                            if (AppUtils.isValidEmail(ChangeMobileNumberActivity.this, email)) {
                                errorMsg.setVisibility(View.GONE);
                                changeUserIDHit(email);
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter valid  email ID");
                            }
                        } else {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText("Please enter new  email ID");
                        }
                    }
                } else {
                    AppUtils.showToast(ChangeMobileNumberActivity.this, this.getResources().getString(R.string.no_internet_connection));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the extras from the field's current text rather than from the value that was posted,
     * so they match the request only while the field is unchanged. Mobile mode passes UserType
     * "mobile" and the checkMobileNo output as Mobile. Email mode passes UserType "emailaddress"
     * and the trimmed text as Email.
     */
    protected void callOTPActivity(String responseErrOTP) {
        Intent changeMobileOTP = new Intent(ChangeMobileNumberActivity.this, OtpScreenProfile.class);
        // error_string is empty after a 201 success and holds the server's message after a 428.
        changeMobileOTP.putExtra("error_string", responseErrOTP);
        if (userType.equalsIgnoreCase("mobile")) {
            changeMobileOTP.putExtra("UserType", "mobile");
            String mobileNo = editText.getText().toString().trim();
            mobileNo = AppUtils.checkMobileNo(mobileNo);
            changeMobileOTP.putExtra("Mobile", mobileNo);
        } else {
            changeMobileOTP.putExtra("UserType", "emailaddress");
            changeMobileOTP.putExtra("Email", editText.getText().toString().trim());

        }
        startActivity(changeMobileOTP);
    }

    /**
     * Posts the identifier to the PASSWORD_RESET_NG endpoint with request code 1. The stored OTP
     * session id is sent both as the sessionId body field and as the authorization header. The
     * parameter name, mobile or emailaddress, follows userType.
     */
    protected void changeUserIDHit(String userid) {
        if (NetworkConnection.getInstance().isConnected(ChangeMobileNumberActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("catlogue", AppConstants.catlogue);
            // The device id sent is the platform device id with AppConstants.catName appended.
            params.put("device_id", AppUtils.getDeviceId(ChangeMobileNumberActivity.this) + AppConstants.catName);
            params.put("sessionId", AppSharedPrefrence.getString(ChangeMobileNumberActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            if (userType.equalsIgnoreCase("mobile")) {
                params.put("mobile", userid);
            } else {
                params.put("emailaddress", userid);
            }
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("appinventiv", "streamvendor");
            headersMap.put("authorization", AppSharedPrefrence.getString(ChangeMobileNumberActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PASSWORD_RESET_NG.path, params, headersMap, this, "EmailSignUp", 1);
        } else {
            AppUtils.showToast(ChangeMobileNumberActivity.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // Responses that arrive once the activity is finishing are ignored entirely, including the
        // spinner update.
        if (!isFinishing()) {

            progressBar.setVisibility(View.GONE);
            if (response != null) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // error_code 201 moves to the OTP screen only when result is a non-empty
                    // object; an empty result shows error_string inline instead. A missing result
                    // key throws, and the exception is only logged.
                    if (responseObject.getString("error_code").equals("201")) {
                        JSONObject jObjForgotPass = responseObject.getJSONObject("result");
                        if (jObjForgotPass != null && jObjForgotPass.length() != 0) {
                            callOTPActivity("");
                        } else {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(responseObject.getString("error_string"));

                        }
                    } else if (responseObject.getString("error_code").equals("202")) {
                        if (errorMsg != null) {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(responseObject.getString("error_string"));
                        } else {
                            if (errorMsg != null) {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText(responseObject.getString("error_string"));
                            }

                        }
                    } else if (responseObject.getString("error_code").equals("429")) {
                        // 429 shows the message with "Contact" turned into a link to HelpActivity.
                        showErrorMessage(this, errorMsg, responseObject.getString("error_string"));
                    } else if (responseObject.getString("error_code").equals("428")) {
                        // 428 opens the OTP screen carrying the server's message, but only when
                        // that message is non-empty. An empty one just leaves the screen with the
                        // spinner hidden.
                        String responseErrOTP = responseObject.getString("error_string");
                        if (responseErrOTP != null && !responseErrOTP.equalsIgnoreCase("")) {
                            callOTPActivity(responseErrOTP);
                        }

                    } else {
                        if (errorMsg != null) {
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(responseObject.getString("error_string"));
                        } else {
                            if (errorMsg != null) {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText(responseObject.getString("error_string"));
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
        }
        AppUtils.showToast(ChangeMobileNumberActivity.this, error);
    }

    /**
     * Returns true when the field passes this class's own isValidPhone or isValidEmail. On failure
     * those validators have already written their message to errorMsg. In mobile mode it checks
     * the checkMobileNo output, as the submit paths do.
     */
    private boolean isValidatonCheck() {

        if (userType.equalsIgnoreCase("mobile")) {
            new AppUtils();

            if (isValidPhone(ChangeMobileNumberActivity.this, AppUtils.checkMobileNo(editText.getText().toString().trim()))) {
                return true;
            }


        } else {
            if (isValidEmail(ChangeMobileNumberActivity.this, editText.getText().toString().trim())) {
                String strUserName = editText.getText().toString().trim();
                return true;
            } else {
                if (errorMsg != null) {
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText("Please enter valid email id");
                } else {
                    if (errorMsg != null) {
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText("Please enter valid mobile number");
                    }
                }
            }

        }
        return false;
    }

    /**
     * Accepts the phone only when a single match covers the whole string. After the optional
     * leading group, that means a digit from 4 to 9 followed by exactly nine digits. For
     * "9876543210" the match equals the input, so the method returns true. For "98765432101",
     * find() matches only the first ten digits, group() differs from the input, and the check
     * fails. "1234567890" fails on its first digit.
     */
    public boolean isValidPhone(Context context, String phone) {
        String expression = "(0/91)?[4-9][0-9]{9}";
        CharSequence inputStr = phone;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.find() && matcher.group().equals(phone)) {
            return true;
        } else {
            // Failure also writes the error text into errorMsg, so callers need not set a message
            // themselves.
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("Please enter valid mobile number");
            return false;
        }
    }

    public boolean isValidEmail(Context context, CharSequence email) {
        // Null or empty text fails with the same message as text that does not match the
        // platform's Patterns.EMAIL_ADDRESS.
        if (TextUtils.isEmpty(email)) {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("Please enter valid email id");
            return false;
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("Please enter valid email id");
            return false;
        }
    }

    /**
     * Rebuilds the server text around the word "Contact", making that word and everything after it
     * one link to HelpActivity. For "Limit reached. Contact support" the pieces are "Limit
     * reached. " and " support", shown as "Limit reached. Contact  support". With no "Contact", or
     * "Contact" only at the end, split yields one piece and the plain text is shown.
     */
    private void showErrorMessage(Context context, TextView errorMsgView, String responseErrorString) {

        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setGravity(Gravity.CENTER);
        errorMsgView.setTextColor(getResources().getColor(R.color.red));
        String msg[] = responseErrorString.split("Contact");
        if (msg.length < 2) {
            errorMsgView.setText(responseErrorString);
            return;
        }
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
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
        // Only the first piece after "Contact" is kept; text after a second occurrence is dropped.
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
