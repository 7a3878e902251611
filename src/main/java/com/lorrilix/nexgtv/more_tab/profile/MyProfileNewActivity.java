/*
 * Shows the signed-in user's profile and lets them start changing or verifying their contacts.
 * Each time the screen resumes it sends two authorized POST requests: request code 1 fills a
 * RecyclerView with extra profile fields, and code 2 fills the primary and secondary contact rows.
 * onResponse picks the branch by request code. setProfileInfo saves the primary contact into
 * emailaddress or mobile and the secondary into otherContact, and onClick reads these to build the
 * intents for the change, add and verify screens. Verifying sends request code 3, which opens the
 * OTP screen. Losing connectivity closes the screen.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.UpdateProfileActivity;
import com.lorrilix.nexgtv.adapters.ProfileFieldsAdapter;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.Profile.AdditionalField;
import com.lorrilix.nexgtv.models.Profile.AdditionalFieldData;
import com.lorrilix.nexgtv.models.Profile.KeyValueData;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, API-response and connectivity listener, and it passes itself as
 * the listener in each registration and request below.
 */
public class MyProfileNewActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener, DroidListener {
    private final String TAG = MyProfileNewActivity.class.getSimpleName();
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button btnEditProfile;
    private ProgressBar progressBar;
    private TextView change_mobile_no;
    private TextView mob_no;
    private TextView verified_contact;
    private ConstraintLayout ll_add_sec_contact, ll_sec_contact;
    private TextView tv_add_sec_contact_title, tv_add_sec_contact, tv_label_sec_contact, tv_sec_contact, tv_change_sec_contact, tv_verify_sec_contact, tv_mobile_no;
    private DroidNet mDroidNet;
    /**
     * These start as empty strings, so before the profile loads the length checks in onClick treat
     * the primary contact as an email.
     */
    private String emailaddress = "";
    /**
     * Holds a value only when the primary contact is a mobile number; onClick and the OTP branch
     * read it to decide which kind the secondary contact is.
     */
    private String mobile = "";
    /**
     * Filled from the "other_contact" key of a code-2 response and passed on to the change-contact
     * and OTP screens.
     */
    private String otherContact = "";
    private View viewVerifySec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_new);
        FirebaseAnalyticsLog.getInstance(this).screenView("My Profile");
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        btnEditProfile = findViewById(R.id.btnEditProfile);
        progressBar = findViewById(R.id.progressBar);
        ll_add_sec_contact = findViewById(R.id.ll_add_sec_contact);
        ll_sec_contact = findViewById(R.id.ll_sec_contact);
        tv_add_sec_contact_title = findViewById(R.id.tv_add_sec_contact_title);
        tv_add_sec_contact = findViewById(R.id.tv_add_sec_contact);
        tv_label_sec_contact = findViewById(R.id.tv_label_sec_contact);
        tv_sec_contact = findViewById(R.id.tv_sec_contact);
        viewVerifySec = findViewById(R.id.viewVerifySec);
        tv_change_sec_contact = findViewById(R.id.tv_change_sec_contact);
        tv_verify_sec_contact = findViewById(R.id.tv_verify_sec_contact);
        tv_mobile_no = findViewById(R.id.tv_mobile_no);
        mob_no = findViewById(R.id.mob_no);
        change_mobile_no = findViewById(R.id.change_mobile_no);
        mDroidNet = DroidNet.getInstance();
        // The listener is registered here and removed in onDestroy, so a finished activity gets no
        // more connectivity callbacks.
        mDroidNet.addInternetConnectivityListener(this);
        if (toolbar != null) {
            // Only on Lollipop and later: the status and navigation bars become transparent, and
            // the toolbar gradient is drawn as the window background behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle("My Profile");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            toolbar.setNavigationOnClickListener(view -> {
                AppUtils.hideKeyBoard(MyProfileNewActivity.this);
                finish();
            });
        }

        // Every listener set here goes to onClick, which branches on the view id.
        btnEditProfile.setOnClickListener(this);
        mob_no.setOnClickListener(this);
        change_mobile_no.setOnClickListener(this);
        tv_change_sec_contact.setOnClickListener(this);
        tv_verify_sec_contact.setOnClickListener(this);
        tv_add_sec_contact.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the profile after the user comes back from
        // the edit or change screens.
        getProfileData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEditProfile:
                Intent intent = new Intent(MyProfileNewActivity.this, UpdateProfileActivity.class);
                intent.putExtra("isFinish", false);
                startActivity(intent);
                break;
            case R.id.change_mobile_no:
                Intent intent2 = new Intent(MyProfileNewActivity.this, ChangeMobileNumberActivity.class);
                // A non-empty mobile means the primary contact is a phone number. Otherwise the
                // email is sent, even if it is still empty because the profile has not loaded yet.
                if (mobile != null && mobile.length() > 0) {
                    intent2.putExtra("UserType", "mobile");
                    intent2.putExtra("Mobile", mobile);
                } else {
                    intent2.putExtra("UserType", "emailaddress");
                    intent2.putExtra("Email", emailaddress);
                }
                startActivity(intent2);
                break;
            case R.id.tv_change_sec_contact:
                Intent change_sec_contact = new Intent(MyProfileNewActivity.this, ChangeSecondContactActivity.class);
                // The secondary contact is always the other kind: with a mobile primary the second
                // screen edits an email, and without one it edits a mobile number.
                if (mobile != null && mobile.length() > 0) {
                    change_sec_contact.putExtra("UserType", "emailaddress");
                    change_sec_contact.putExtra("Other_Contact", otherContact);

                } else {
                    change_sec_contact.putExtra("UserType", "mobile");
                    change_sec_contact.putExtra("Other_Contact", otherContact);

                }
                startActivity(change_sec_contact);
                break;
            case R.id.tv_verify_sec_contact:
                // The spinner is shown here because sendOtpForSecContact does not show it. A
                // response or error with code 3 hides it again.
                progressBar.setVisibility(View.VISIBLE);
                sendOtpForSecContact();
                break;
            case R.id.tv_add_sec_contact:
                Intent add_sec_contact = new Intent(MyProfileNewActivity.this, ChangeSecondContactActivity.class);
                // Same rule as the change case, but no current value is passed, because the add
                // row is only shown when there is no secondary contact yet.
                if (mobile != null && mobile.length() > 0) {
                    add_sec_contact.putExtra("UserType", "emailaddress");

                } else {
                    add_sec_contact.putExtra("UserType", "mobile");

                }
                startActivity(add_sec_contact);
                break;
        }
    }

    /**
     * Sends both profile requests at once, each with its own header map and a null body. Responses
     * can arrive in any order because onResponse tells them apart by request code 1 or 2. The
     * spinner is hidden by whichever response arrives first.
     */
    private void getProfileData() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The authorization header is the stored OTP session id, so the requests depend on a
        // session saved by an earlier login.
        headers.put("authorization", AppSharedPrefrence.getString(MyProfileNewActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(MyProfileNewActivity.this, ApiConstants.API_ADDRESS.ADD_UPDATE_PROFILE.path, null, headers, MyProfileNewActivity.this, TAG, 1);
        Map<String, String> headers2 = new HashMap<>();
        headers2.put("appinventiv", "lorrilix");
        headers2.put("authorization", AppSharedPrefrence.getString(MyProfileNewActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(MyProfileNewActivity.this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, null, headers2, MyProfileNewActivity.this, "ProfileActivity", 2);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Responses that arrive while the activity is finishing are dropped so that views are not
        // touched.
        if (isFinishing() || response == null)
            return;
        progressBar.setVisibility(View.GONE);
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only code "200", in any letter case, is parsed. Any other code leaves the list
                // and the Edit button as they were.
                if (jsonObject.getString("error_code").equalsIgnoreCase("200")) {
                    AdditionalField additionalField = new Gson().fromJson(response, AdditionalField.class);
                    // Each field definition is matched to a key/value entry by slug, ignoring
                    // case. Empty or null values leave the field value unchanged.
                    if (additionalField.getResult().getAdditionalFieldData() != null && !additionalField.getResult().getAdditionalFieldData().isEmpty()) {
                        for (int i = 0; i < additionalField.getResult().getAdditionalFieldData().size(); i++) {
                            for (int j = 0; j < additionalField.getResult().getKeyValueData().size(); j++) {
                                if (additionalField.getResult().getAdditionalFieldData().get(i).getSlug().equalsIgnoreCase(additionalField.getResult().getKeyValueData().get(j).getSlug())) {
                                    if (additionalField.getResult().getKeyValueData().get(j).getValue() != null && !additionalField.getResult().getKeyValueData().get(j).getValue().isEmpty()) {
                                        // The value is seconds, multiplied by 1000 to get
                                        // milliseconds and formatted in the default time zone. For
                                        // example, "86400" becomes 86400000 ms, which is
                                        // "02/01/1970" in UTC.
                                        if (additionalField.getResult().getAdditionalFieldData().get(i).getType().equalsIgnoreCase("input_calender")) {
                                            // Calendar values arrive as epoch seconds
                                            additionalField.getResult().getAdditionalFieldData().get(i).setFieldValue(new SimpleDateFormat("dd/MM/yyyy").format(Long.parseLong(additionalField.getResult().getKeyValueData().get(j).getValue()) * 1000));
                                        } else {
                                            additionalField.getResult().getAdditionalFieldData().get(i).setFieldValue(additionalField.getResult().getKeyValueData().get(j).getValue());

                                        }
                                    }
                                }
                            }
                        }
                        // A new layout manager and adapter are created for each code-1 response,
                        // so every resume rebuilds the list from the latest data.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        ProfileFieldsAdapter profileFieldsAdapter = new ProfileFieldsAdapter(this, additionalField);
                        recyclerView.setAdapter(profileFieldsAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        btnEditProfile.setVisibility(View.VISIBLE);
                    } else {
                        // When the server lists no extra fields, both the list and the Edit button
                        // are hidden.
                        recyclerView.setVisibility(View.GONE);
                        btnEditProfile.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            setProfileInfo(response);
            // The raw response is saved to shared preferences after the views are updated,
            // including when its code is neither 200 nor 212.
            AppSharedPrefrence.putString(MyProfileNewActivity.this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
        } else if (requestCode == 3) {
            if (response == null)
                return;
            try {
                Intent intent = new Intent(MyProfileNewActivity.this, OtpScreenSecContact.class);
                JSONObject jsonObject = new JSONObject(response);
                // Code "201" opens the OTP screen. Codes "428" and "429" also open it, with the
                // server's error_string added. Any other code does nothing. The exact match here
                // is case-sensitive, unlike the code-1 branch.
                if (jsonObject.getString("error_code").equals("201")) {
                    // UserType here names the primary contact's kind ("mobile" when a mobile is
                    // stored), which is the opposite of what the change and add intents send.
                    if (mobile != null && mobile.length() > 0) {
                        intent.putExtra("UserType", "mobile");
                        intent.putExtra("other_contact", otherContact);

                    } else {
                        intent.putExtra("UserType", "emailaddress");
                        intent.putExtra("other_contact", otherContact);

                    }
                    startActivity(intent);
                } else if (jsonObject.getString("error_code").equals("429") ||
                        jsonObject.getString("error_code").equals("428")) {
                    intent.putExtra("error_string", jsonObject.getString("error_string"));
                    if (mobile != null && mobile.length() > 0) {
                        intent.putExtra("UserType", "mobile");
                        intent.putExtra("other_contact", otherContact);

                    } else {
                        intent.putExtra("UserType", "emailaddress");
                        intent.putExtra("other_contact", otherContact);

                    }
                    startActivity(intent);
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Updates the contact rows for codes "200" and "212". A non-empty email takes priority over a
     * mobile number. When both are present, only the email branch runs and mobile keeps its
     * previous value.
     */
    private void setProfileInfo(String response) {

        try {
            JSONObject object = new JSONObject(response);

            if (object.getString("error_code").equals("200") || object.getString("error_code").equals("212")) {
                JSONObject resultObject = object.getJSONObject("result");

                // This read has its own try, so a response without "other_contact" still fills the
                // primary row. The later getString calls on that key then throw, and the outer
                // catch ends the update.
                try {
                    otherContact = resultObject.getString("other_contact");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // isNull is checked first because getString on a JSON null gives the text "null",
                // which would otherwise be shown as an address.
                if (!resultObject.isNull("emailaddress") && !resultObject.getString("emailaddress").equals("")) {
                    emailaddress = resultObject.getString("emailaddress");
                    tv_mobile_no.setText("Registered Email ID");
                    change_mobile_no.setText("Change");
                    mob_no.setText(emailaddress);

                    // A non-empty secondary contact shows the contact row. An empty one shows the
                    // "Add" row instead, labelled as the opposite contact type.
                    if (resultObject.getString("other_contact") != null && !resultObject.getString("other_contact").equals("")) {
                        ll_add_sec_contact.setVisibility(View.GONE);
                        ll_sec_contact.setVisibility(View.VISIBLE);
                        tv_label_sec_contact.setText("Mobile Number");

                        if (resultObject.getString("other_contact") != null && !resultObject.getString("other_contact").equals("")) {
                            tv_sec_contact.setText(resultObject.getString("other_contact"));
                            tv_change_sec_contact.setText("Change");
                        }

                        // Only the exact value "1" counts as verified and hides the Verify link
                        // and its separator. Any other value shows them.
                        if (resultObject.getString("other_contact_verification") != null && resultObject.getString("other_contact_verification").equals("1")) {
                            tv_verify_sec_contact.setVisibility(View.GONE);
                            viewVerifySec.setVisibility(View.GONE);
                        } else {
                            tv_verify_sec_contact.setVisibility(View.VISIBLE);
                            viewVerifySec.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_add_sec_contact.setVisibility(View.VISIBLE);
                        ll_sec_contact.setVisibility(View.GONE);
                        tv_add_sec_contact_title.setText("Mobile Number");

                        tv_add_sec_contact.setText("Add");
                    }


                } else if (resultObject.getString("mobile") != null && !resultObject.getString("mobile").equals("")) {
                    mobile = resultObject.getString("mobile");
                    tv_mobile_no.setText("Registered Mobile Number");
                    change_mobile_no.setText("Change");
                    mob_no.setText(mobile);

                    if (resultObject.getString("other_contact") != null && !resultObject.getString("other_contact").equals("")) {
                        ll_add_sec_contact.setVisibility(View.GONE);
                        ll_sec_contact.setVisibility(View.VISIBLE);
                        // The secondary contact of a mobile user is labelled as an email.
                        tv_label_sec_contact.setText("Email ID");

                        if (resultObject.getString("other_contact") != null && !resultObject.getString("other_contact").equals("")) {
                            tv_sec_contact.setText(resultObject.getString("other_contact"));
                            tv_change_sec_contact.setText("Change");
                        }
                        if (resultObject.getString("other_contact_verification") != null && resultObject.getString("other_contact_verification").equals("1")) {
                            tv_verify_sec_contact.setVisibility(View.GONE);
                            viewVerifySec.setVisibility(View.GONE);
                        } else {
                            tv_verify_sec_contact.setVisibility(View.VISIBLE);
                            viewVerifySec.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // With no secondary contact, the add row asks for an email address, which
                        // is the opposite of the mobile primary.
                        ll_add_sec_contact.setVisibility(View.VISIBLE);
                        ll_sec_contact.setVisibility(View.GONE);
                        tv_add_sec_contact_title.setText("Email Address");

                        tv_add_sec_contact.setText("Add");
                    }


                }
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onError(String response, int requestCode) {
        if (isFinishing())
            return;
        // Errors only hide the spinner. No message is shown, and the list and contact rows keep
        // what they showed before.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The connectivity listener is removed before super.onDestroy so the library drops its
        // reference to this activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Any loss of connectivity closes the screen. Getting the connection back does nothing
        // here.
        if (!isConnected) {
            finish();
        }
    }

    private void sendOtpForSecContact() {
        // Checks connectivity before sending. With no network only a toast appears, and no
        // response comes back to hide the spinner shown in onClick.
        if (NetworkConnection.getInstance().isConnected(this)) {
            HashMap<String, String> params = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Sends an empty parameter map, where the profile requests send null. Request code 3
            // sends the reply to the OTP branch of onResponse.
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SEND_SEC_CONTACT_OTP.path, params, headers, this, "Opt", 3);

        } else {
            AppUtils.showToast(this,
                    getResources().getString(com.lorrilix.nexgtv.R.string.no_internet_connection));
        }
    }
}
