/*
 * Lets the user add a secondary mobile number or email address to their profile, depending on the
 * "UserType" intent extra: "mobile" (any case) gives a phone field capped at 10 characters, and
 * anything else gives an email field. Either the submit button or the keyboard Done action
 * validates the input and hands it to addSecondryContact. That method posts it with the stored OTP
 * session id, and onResponse then acts on the server's error_code. On success the form is replaced
 * by a confirmation and the button becomes "OK", so the next tap closes the screen. A DroidNet
 * connectivity listener, registered in onCreate and removed in onDestroy, closes the screen when
 * the connection drops.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class ChangeSecondContactActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener, DroidListener {
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private Button submit;
    private TextView errorMsg, label, message;
    private EditText editText;
    private View ll_sec_contact;
    private DroidNet mDroidNet;
    /**
     * userType starts empty and is set in onCreate. Every mobile-or-email branch in this class
     * compares it case-insensitively against "mobile".
     */
    private String userType = "", otherContact = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_sec_contact_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ll_sec_contact = findViewById(R.id.ll_sec_contact);
        message = findViewById(R.id.message);
        mDroidNet = DroidNet.getInstance();
        // Registers for connectivity changes; onDestroy removes this same listener, and
        // onInternetConnectivityChanged reacts to it.
        mDroidNet.addInternetConnectivityListener(this);
        // Must run before the UserType block below, because that block uses label and editText,
        // which initIds looks up.
        initIds();
        initClickListeners();
        // Requires the launching intent to carry an extras bundle with a "UserType" string, since
        // both are dereferenced here and on the next condition.
        userType = getIntent().getExtras().getString("UserType");
        otherContact = getIntent().getExtras().getString("Other_Contact");
        if (userType.equalsIgnoreCase("mobile")) {
            label.setText("Enter Your Mobile Number");
            InputFilter[] filterArray = new InputFilter[1];
            // The length filter stops typing at 10 characters, so longer input is never entered
            // into the field rather than being rejected at validation.
            filterArray[0] = new InputFilter.LengthFilter(10);
            editText.setFilters(filterArray);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            // Moves the cursor to the end of any text already in the field.
            editText.setSelection(editText.getText().toString().length());
            toolbar.setTitle("Add Your Mobile Number");
        } else {
            // Any UserType other than "mobile" lands here, so email mode is the fallback.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            toolbar.setTitle("Add Your Email ID");
            label.setText("Enter Your Email ID");
        }
        if (toolbar != null) {
            // The status and navigation bar colour setters need API 21. Making both bars
            // transparent over a gradient window background lets the gradient show behind the
            // system bars.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            toolbar.setNavigationOnClickListener(view -> {
                AppUtils.hideKeyBoard(ChangeSecondContactActivity.this);
                finish();
            });
        }
    }

    private void initIds() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        submit = (Button) findViewById(R.id.submit);
        label = (TextView) findViewById(R.id.label);
        editText = (EditText) findViewById(R.id.editText);
        errorMsg = (TextView) findViewById(R.id.errorMsg);
        // The keyboard Done action repeats the submit button's validation and request. The one
        // difference is that an invalid phone number here says "10 digit" rather than "valid".
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (NetworkConnection.getInstance().isConnected(ChangeSecondContactActivity.this)) {
                        if (userType.equalsIgnoreCase("mobile")) {
                            // The text is passed through AppUtils.checkMobileNo first; an empty
                            // result is treated as no number entered.
                            String phoneNo = AppUtils.checkMobileNo(editText.getText().toString().trim());
                            if (phoneNo.length() > 0) {
                                if (AppUtils.isValidPhone(ChangeSecondContactActivity.this, phoneNo)) {
                                    addSecondryContact(phoneNo);
                                    errorMsg.setVisibility(View.GONE);
                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter 10 digit mobile number");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter mobile number");
                            }
                        } else {
                            String email = editText.getText().toString().trim();
                            if (email.length() > 0) {
                                if (AppUtils.isValidEmail(ChangeSecondContactActivity.this, email)) {
                                    errorMsg.setVisibility(View.GONE);
                                    addSecondryContact(email);
                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter valid email ID");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter email ID");
                            }
                        }

                    } else {
                        AppUtils.showToast(ChangeSecondContactActivity.this, getResources().getString(R.string.no_internet_connection));
                    }
                    // Done is reported as handled even when validation fails, so the default Done
                    // behaviour never runs. Any other editor action returns false and is left to
                    // the system.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // After a successful add, onResponse relabels this button "OK". The same button
                // then closes the screen instead of sending the contact again.
                if (submit.getText().toString().equalsIgnoreCase("OK")) {
                    finish();
                } else {
                    if (NetworkConnection.getInstance().isConnected(this)) {
                        if (userType.equalsIgnoreCase("mobile")) {
                            // Same normalise-then-validate sequence as the Done handler: an empty
                            // result shows "Please enter mobile number" and a failed check shows
                            // "Please enter valid mobile number".
                            String phoneNo = AppUtils.checkMobileNo(editText.getText().toString().trim());
                            if (phoneNo.length() > 0) {
                                if (AppUtils.isValidPhone(this, phoneNo)) {
                                    addSecondryContact(phoneNo);
                                    errorMsg.setVisibility(View.GONE);
                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter valid mobile number");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter mobile number");
                            }
                        } else {
                            String email = editText.getText().toString().trim();
                            if (email.length() > 0) {
                                if (AppUtils.isValidEmail(this, email)) {
                                    errorMsg.setVisibility(View.GONE);
                                    addSecondryContact(email);
                                } else {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText("Please enter valid email ID");
                                }
                            } else {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText("Please enter email ID");
                            }
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                }
                break;
        }
    }

    /**
     * Opens the OTP screen when the server answers 428. The server's error_string is forwarded,
     * and the contact is rebuilt from the current field text, not the value that was sent.
     */
    private void callOTPActivity(String errorString) {
        Intent intent = new Intent(this, OtpScreenProfile.class);
        intent.putExtra("error_string", errorString);
        if (userType.equalsIgnoreCase("mobile")) {
            intent.putExtra("UserType", "mobile");
            intent.putExtra("Mobile", AppUtils.checkMobileNo(editText.getText().toString().trim()));
        } else {
            // Non-mobile mode is passed on as "emailaddress", with the address under "Email"
            // instead of "Mobile".
            intent.putExtra("UserType", "emailaddress");
            intent.putExtra("Email", editText.getText().toString().trim());
        }
        startActivity(intent);
    }

    /**
     * Sends the entered mobile number or email to be added as the secondary contact.
     */
    private void addSecondryContact(String otherContact) {
        // Checks connectivity again, so the request is never sent offline even if the caller
        // skipped its own check.
        if (NetworkConnection.getInstance().isConnected(ChangeSecondContactActivity.this)) {
            // The progress bar shown here is hidden again in onResponse or onError.
            progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("catlogue", AppConstants.catlogue);
            // The same stored OTP session id goes both in the body as sessionId and in the
            // authorization header below.
            map.put("sessionId", AppSharedPrefrence.getString(ChangeSecondContactActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            map.put("other_contact", otherContact);
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "examplevendor");
            headerMap.put("authorization", AppSharedPrefrence.getString(ChangeSecondContactActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // The final argument 1 is the request id echoed back to onResponse, which picks the
            // add-contact branch there.
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, map, headerMap, this, "EmailSignUp", 1);
        } else {
            AppUtils.showToast(ChangeSecondContactActivity.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResponse(String apiData, int id) throws IOException {
        // Skips all view updates once the activity is finishing, so a late response does not touch
        // a closing screen.
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
            // A null body is ignored apart from hiding the progress bar.
            if (apiData != null) {
                try {
                    JSONObject emailResponse = new JSONObject(apiData);
                    if (id == 1) {
                        // error_code is compared as text. For example,
                        // {"error_code":"428","error_string":"Verify OTP"} opens the OTP screen
                        // with "Verify OTP", while "200" switches to the success view.
                        if (emailResponse.getString("error_code").equals("200")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            // Relabelling to "OK" turns onClick's next submit tap into finish().
                            submit.setText("OK");
                            // Hides the input section and shows the message view, so the user sees
                            // only the confirmation text.
                            ll_sec_contact.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                            if (userType.equalsIgnoreCase("mobile")) {
                                message.setText("Your mobile number has been successfully added!");
                            } else {
                                message.setText("Your email id has been successfully added!");
                            }
                        } else if (emailResponse.getString("error_code").equals("202")) {
                            if (errorMsg != null) {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText(emailResponse.getString("error_string"));
                            } else {
                                if (errorMsg != null) {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText(emailResponse.getString("error_string"));
                                }
                            }
                        }
                        else if (emailResponse.getString("error_code").equals("429")) {
                            // A 429 answer goes through showErrorMessage, which makes any
                            // "Contact" in the text a link to the help screen.
                            showErrorMessage(ChangeSecondContactActivity.this, errorMsg, emailResponse.getString("error_string"));
                        }
                        else if (emailResponse.getString("error_code").equals("428")) {
                            String errorString = emailResponse.getString("error_string");
                            // An empty error_string with code 428 opens nothing and shows no
                            // message; only the progress bar is hidden.
                            if (errorString != null && !errorString.equalsIgnoreCase("")) {
                                callOTPActivity(errorString);
                            }
                        } else {
                            if (errorMsg != null) {
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText(emailResponse.getString("error_string"));
                            } else {
                                if (errorMsg != null) {
                                    errorMsg.setVisibility(View.VISIBLE);
                                    errorMsg.setText(emailResponse.getString("error_string"));
                                }
                            }
                        }
                    } else if (id == 2) {
                        // Request id 2 is the profile fetch from getProfileData; its raw JSON is
                        // saved as the stored profile info without being parsed further.
                        AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, apiData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // The progress bar is hidden only while the screen is still open, but the error toast is
        // shown in every case.
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
        }
        AppUtils.showToast(this, error);
    }

    private boolean isValidatonCheck() {
        if (userType.equalsIgnoreCase("mobile")) {
            new AppUtils();
            if (isValidPhone(this, AppUtils.checkMobileNo(editText.getText().toString().trim()))) {
                return true;
            }
        } else {
            if (isValidEmail(this, editText.getText().toString().trim())) {
                String message = editText.getText().toString().trim();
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
     * Validates a phone number against the regex and shows an error message as a side effect when
     * it fails. find() plus equals() means the whole input must match: an optional literal "0/91",
     * a first digit 4 to 9, then nine more digits. For example "9876543210" passes, while
     * "1234567890" fails on its first digit.
     */
    public boolean isValidPhone(final Context context, final String hashedMsisdn) {
        final Pattern pattern = Pattern.compile("(0/91)?[4-9][0-9]{9}");
        final Matcher matcher = pattern.matcher(hashedMsisdn);
        if (matcher.find() && matcher.group().equals(hashedMsisdn)) {
            return true;
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("Please enter valid mobile number");
            return false;

        }
    }

    /**
     * Accepts only non-empty text that fully matches Android's Patterns.EMAIL_ADDRESS. Both an
     * empty value and a mismatch show the same error text.
     */
    public boolean isValidEmail(final Context context, final CharSequence hashedEmail) {

        if (TextUtils.isEmpty(hashedEmail)) {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("Please enter valid email id");
            return false;
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(hashedEmail).matches()) {
                return true;
            } else {
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText("Please enter valid email id");
                return false;
            }
        }
    }

    /**
     * Shows errorString in red, centred, and turns the first "Contact" into a link to
     * HelpActivity. For example, "Limit reached. Contact support" becomes "Limit reached. ", then
     * a link "Contact", then "  support". The tail gets an added space on top of its own leading
     * one, and it is also clickable.
     */
    private void showErrorMessage(Context context, TextView textview, String errorString) {
        textview.setVisibility(View.VISIBLE);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(getResources().getColor(R.color.red));

        // The split is case-sensitive. Text after a second "Contact" is dropped, because only
        // str[0] and str[1] are used.
        String[] str = errorString.split("Contact");
        // With no "Contact", or with "Contact" only at the very end (split discards the trailing
        // empty piece), the text is shown plain and unlinked.
        if (str.length < 2) {
            textview.setText(errorString);
            return;
        }
        // The link movement method is what passes taps on the TextView through to the
        // ClickableSpan; without it the links would not respond.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                // Redraws the tapped text view after the help screen is launched.
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setColor(getResources().getColor(R.color.color_text_profile_blue));
                ds.setUnderlineText(true); // set to false to remove underline
            }

        }; // end of clickableSpan

        SpannableString ss1 = new SpannableString("Contact");
        // The blue colour span and the clickable span's updateDrawState both colour "Contact", so
        // it stays blue even where the draw state is not applied.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_profile_blue)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(clickableSpan, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(str[0]);
        textview.append(ss1);
        SpannableString ss2 = new SpannableString(" " + str[1]);
        // Reuses the same span object for the tail, so text after "Contact" is also blue,
        // underlined and opens the help screen.
        ss2.setSpan(clickableSpan, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.append(ss2);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so DroidNet no longer calls back into a
        // destroyed activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
           // Any loss of connectivity closes this screen; regaining it does nothing.
           if (!isConnected){
               finish();
           }
    }
  //=== ProfileApi Call ====//

    private void getProfileData() {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "examplevendor");
            headerMap.put("authorization", AppSharedPrefrence.getString(ChangeSecondContactActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Sends no body, only the headers, and uses request id 2, whose response onResponse
            // stores as the user profile.
            ApiCall.getInstance().makePostRequest(ChangeSecondContactActivity.this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, null, headerMap, this, "ProfileActivity", 2);
    }
}
