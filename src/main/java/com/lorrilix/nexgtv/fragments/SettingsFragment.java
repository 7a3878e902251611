/*
 * Settings screen that sends taps on its menu rows to other screens and runs three kinds of
 * network request through one listener. Two of them look up the subscription pack, and the reply
 * decides which screen opens next. The third posts the push-notification on/off choice together
 * with the device token. ApiCall reports back through onResponse or onError with the request code:
 * 11 for subscription, 21 for activation and 5 for notifications. onCreateView must run first,
 * because every click handler and callback uses the activity and progress bar it captures.
 * isNotification carries the chosen state from the toggle click to whichever callback answers it.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AboutUsActivity;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.FAQActivity;
import com.lorrilix.nexgtv.activities.HelpActivity;
import com.lorrilix.nexgtv.activities.MyRemindersActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.activities.TermsnConditions;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.SubscriptionResponseModel;
import com.lorrilix.nexgtv.more_tab.profile.MyProfileNewActivity;
import com.lorrilix.nexgtv.registration.SignUpActivity;
import com.lorrilix.nexgtv.subscription.MySubscriptionActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every row and as the ApiResponseListener for every request it
 * makes, so both callbacks branch on ids and request codes.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, ApiResponseListener {

    /**
     * Captured once in onCreateView and used by every request, launch and callback after that.
     */
    private Activity activity;
    /**
     * Made visible just before each request and hidden in onResponse or onError.
     */
    private ProgressBar bar;
    private ObjectMapper objectMapper;
    private ToggleButton toggleButton;
    /**
     * Request body for the notification update. It is cleared before each fill so an earlier
     * status cannot carry over; getMySubscription and getMyActivation declare local maps of the
     * same name instead.
     */
    HashMap<String, String> params = new HashMap<>();
    private String name = "", email = "";
    /**
     * The notification state the pending request asks for. It is set from the toggle before the
     * POST, read by onResponse to decide what to store, and flipped back by onError.
     */
    private boolean isNotification = true;

    public SettingsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        activity = getActivity();
        bar = view.findViewById(R.id.bar);
        view.findViewById(R.id.my_profile).setOnClickListener(this);
        view.findViewById(R.id.tv_activation).setOnClickListener(this);
        view.findViewById(R.id.my_remindres).setOnClickListener(this);
        view.findViewById(R.id.privacy).setOnClickListener(this);
        view.findViewById(R.id.about_us).setOnClickListener(this);
        view.findViewById(R.id.my_subscription).setOnClickListener(this);
        view.findViewById(R.id.faq).setOnClickListener(this);
        view.findViewById(R.id.help).setOnClickListener(this);
        toggleButton =  view.findViewById(R.id.toggleButton1);
        toggleButton.setOnClickListener(this);
        // A stored "1" or an empty stored value shows the toggle on, so notifications show as
        // enabled until a "0" has been saved.
        if (AppSharedPrefrence.getString(activity, "isNotification").equalsIgnoreCase("1") || AppSharedPrefrence.getString(activity, "isNotification").equalsIgnoreCase("")) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        // Reads the cached profile JSON. The only thing taken from it is the first name.
        String getProfileInfo = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        JSONObject jsonObjectGetProfile = null;
        if (getProfileInfo != null) {
            try {
                jsonObjectGetProfile = new JSONObject(getProfileInfo);
                // error_code is compared as a string, and only "200" or "212" lead to reading the
                // name. A missing key throws a JSONException, which is caught below, so name stays
                // "" and the view is still returned.
                if (jsonObjectGetProfile.getString("error_code").equals("200") || jsonObjectGetProfile.getString("error_code").equals("212")) {
                    JSONObject getResultObj = jsonObjectGetProfile.getJSONObject("result");
                    name = getResultObj.getString("first_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Sends a GET to the subscribe-pack endpoint with an empty query map. The fixed header pair
     * and the OTP session id go in params, and request code 11 routes the reply to the
     * subscription branch of onResponse.
     */
    public void getMySubscription() {
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("appinventiv", "lorrilix");
        params.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SUBSCRIBE_PACK.path, map, params, this, "subscription", 11);
    }

    /**
     * Calls the same endpoint with the same headers as getMySubscription. Only request code 21
     * differs, and it makes onResponse open the activation screen on success.
     */
    public void getMyActivation() {
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("appinventiv", "lorrilix");
        params.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SUBSCRIBE_PACK.path, map, params, this, "subscription", 21);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile:
                activity.startActivity(new Intent(getActivity(), MyProfileNewActivity.class));
                break;
            case R.id.tv_activation:
                if (AppUtils.isInternetOn(activity)) {
                    // The bar is shown before the request starts, so it stays up until a callback
                    // for code 21 hides it.
                    bar.setVisibility(View.VISIBLE);
                    getMyActivation();
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }

                break;

            case R.id.help :
                // Rows that open a screen needing the network check connectivity first and show a
                // toast instead of launching when offline.
                if (AppUtils.isInternetOn(activity)) {
                    activity.startActivity(new Intent(getActivity(), HelpActivity.class));
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }

                break;

            case R.id.faq :
                if (AppUtils.isInternetOn(activity)) {
                    activity.startActivity(new Intent(getActivity(), FAQActivity.class));
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }

                break;
            case R.id.my_subscription:
                if (AppUtils.isInternetOn(activity)) {
                    bar.setVisibility(View.VISIBLE);
                    getMySubscription();
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }

                break;
            case R.id.my_remindres:
                if (AppUtils.isInternetOn(activity)) {
                    Intent i = new Intent(getActivity(), MyRemindersActivity.class);
                    // Started through the host activity, so the result with code 778 goes to that
                    // activity and not to this fragment.
                    activity.startActivityForResult(i, 778);
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }

                break;
            case R.id.privacy:
                activity.startActivity(new Intent(getActivity(), TermsnConditions.class));
                break;
            case R.id.about_us:
                activity.startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;

            case R.id.toggleButton1:
                // By the time the click listener runs, the ToggleButton has already switched, so
                // isChecked() gives the newly chosen state.
                if (toggleButton.isChecked()) {
                    isNotification = true;
                    getDataForUpdateProfile();
                } else {
                    isNotification = false;
                    getDataForUpdateProfile();
                }
                break;
        }
    }

    /**
     * Builds and posts the notification update with request code 5. Both branches send the same
     * four fields; the only difference is whether device_token is the stored token or an empty
     * string.
     */
    private void getDataForUpdateProfile() {
        if (AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN) != null) {
            bar.setVisibility(View.VISIBLE);
            params.clear();

            if (isNotification) {
                params.put("notification_status", "1");
            } else {
                params.put("notification_status", "0");
            }

            // The device id has AppConstants.catName appended, so the server receives the combined
            // string.
            params.put("device_id", AppUtils.getDeviceId(getActivity()) +AppConstants.catName);
            params.put("catlogue", AppConstants.catlogue);
            params.put("device_token", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
            HashMap<String, String> map = new HashMap<>();
            map.put("appinventiv", "lorrilix");
            map.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, params, map, this, "ProfileActivity", 5);
        } else { // device token missing, request a new one
            // Starts fetching a new token, but the request below does not wait for it and goes out
            // at once with an empty token.
            NexgTvApplication.getInstance().getDeviceTokenForPush();
            bar.setVisibility(View.VISIBLE);
            params.clear();

            if (isNotification) {
                params.put("notification_status", "1");
            } else {
                params.put("notification_status", "0");
            }
            params.put("device_id", AppUtils.getDeviceId(getActivity()) +  AppConstants.catName);
            params.put("catlogue", AppConstants.catlogue);
            params.put("device_token", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("appinventiv", "lorrilix");
            map.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, params, map, this, "ProfileActivity", 5);
        }

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies can arrive after the fragment is detached or the activity is closing; returning
        // here avoids using resources or starting screens then.
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        bar.setVisibility(View.GONE);
        if (requestCode == 11) {
            // The subscription reply is parsed into SubscriptionResponseModel. Any parse error, or
            // a code other than 200, 214, 219 or 221, opens nothing; the bar has already been
            // hidden above.
            objectMapper = new ObjectMapper();
            try {
                SubscriptionResponseModel subscriptionResponseModel = objectMapper.readValue(response, SubscriptionResponseModel.class);
                if (subscriptionResponseModel.error_code == 200) {
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the screen
                    // if one is already in the back stack, instead of stacking a second copy.
                    Intent intent = new Intent(getActivity(), MySubscriptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else if (subscriptionResponseModel.error_code == 219 || subscriptionResponseModel.error_code == 214) {
                    ArrayList<String> alloperator = new ArrayList<>();
                    ArrayList<String> allOperatorName = new ArrayList<>();
                    if (subscriptionResponseModel.operator != null) {
                        // The two lists are filled in step, so index n of each describes the same
                        // operator: full_name in operators and name in operatorsNames.
                        for (int i = 0; i < subscriptionResponseModel.operator.size(); i++) {
                            alloperator.add(subscriptionResponseModel.operator.get(i).full_name);
                            allOperatorName.add(subscriptionResponseModel.operator.get(i).name);
                        }
                    }
                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putStringArrayListExtra("operators", alloperator);
                    i.putStringArrayListExtra("operatorsNames", allOperatorName);
                    // The number is passed on only when it is exactly 10 characters. A 9- or
                    // 11-character value is dropped, and the screen opens with no prefilled
                    // number.
                    if (subscriptionResponseModel.mobile != null && subscriptionResponseModel.mobile.length() == 10) {
                        i.putExtra("mobile", subscriptionResponseModel.mobile);
                    }
                    activity.startActivityForResult(i, 2001);
                } else if (subscriptionResponseModel.error_code == 221) {
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER, subscriptionResponseModel.mobile);

                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ArrayList<String> alloperator = new ArrayList<>();
                    ArrayList<String> allOperatorName = new ArrayList<>();
                    if (subscriptionResponseModel.operator != null) {
                        for (int l = 0; l < subscriptionResponseModel.operator.size(); l++) {
                            alloperator.add(subscriptionResponseModel.operator.get(l).full_name);
                            allOperatorName.add(subscriptionResponseModel.operator.get(l).name);
                        }
                    }
                    i.putExtra("from", "phone");
                    i.putStringArrayListExtra("operators", alloperator);
                    i.putStringArrayListExtra("operatorsNames", allOperatorName);
                    // The selected operator is saved to shared preferences rather than passed as
                    // an extra, so the next screen must read it from there.
                    AppSharedPrefrence.putString(activity, "selectedOperator", subscriptionResponseModel.selected_operator);
                    AppSharedPrefrence.putString(activity, "selectedOperatorName", subscriptionResponseModel.selected_operator_name);
                    activity.startActivityForResult(i, 2001);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 21) {
            objectMapper = new ObjectMapper();
            try {
                SubscriptionResponseModel subscriptionResponseModel = objectMapper.readValue(response, SubscriptionResponseModel.class);
                if (subscriptionResponseModel.error_code == 200) {
                    Intent intent = new Intent(getActivity(), ActivationCodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 10203);
                } else if (subscriptionResponseModel.error_code == 219 || subscriptionResponseModel.error_code == 214) {
                    ArrayList<String> alloperator = new ArrayList<>();
                    ArrayList<String> allOperatorName = new ArrayList<>();
                    if (subscriptionResponseModel.operator != null) {
                        for (int i = 0; i < subscriptionResponseModel.operator.size(); i++) {
                            alloperator.add(subscriptionResponseModel.operator.get(i).full_name);
                            allOperatorName.add(subscriptionResponseModel.operator.get(i).name);
                        }
                    }
                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putStringArrayListExtra("operators", alloperator);
                    i.putStringArrayListExtra("operatorsNames", allOperatorName);
                    if (subscriptionResponseModel.mobile != null && subscriptionResponseModel.mobile.length() == 10) {
                        i.putExtra("mobile", subscriptionResponseModel.mobile);
                    }
                    activity.startActivityForResult(i, 2011);
                } else if (subscriptionResponseModel.error_code == 221) {
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER, subscriptionResponseModel.mobile);

                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ArrayList<String> alloperator = new ArrayList<>();
                    ArrayList<String> allOperatorName = new ArrayList<>();
                    if (subscriptionResponseModel.operator != null) {
                        for (int l = 0; l < subscriptionResponseModel.operator.size(); l++) {
                            alloperator.add(subscriptionResponseModel.operator.get(l).full_name);
                            allOperatorName.add(subscriptionResponseModel.operator.get(l).name);
                        }
                    }
                    i.putExtra("from", "phone");
                    i.putStringArrayListExtra("operators", alloperator);
                    i.putStringArrayListExtra("operatorsNames", allOperatorName);
                    AppSharedPrefrence.putString(activity, "selectedOperator", subscriptionResponseModel.selected_operator);
                    AppSharedPrefrence.putString(activity, "selectedOperatorName", subscriptionResponseModel.selected_operator_name);
                    activity.startActivityForResult(i, 2011);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5) {
            // The saved "isNotification" value changes only when the server answers "200", so the
            // next onCreateView shows the last state the server accepted. Any other code shows a
            // failure toast and changes nothing.
            if (response != null) {
                try {
                    JSONObject jsonObjectUpdate = new JSONObject(response);
                    if (jsonObjectUpdate.getString("error_code").equals("200")) {
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.notification_setting));
                        if (isNotification) {
                            AppSharedPrefrence.putString(activity, "isNotification", "1");
                        } else {
                            AppSharedPrefrence.putString(activity, "isNotification", "0");
                        }
                    } else {
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.notification_not_setting));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        if (requestCode == 11) {
            // A failed subscription lookup still opens the subscription screen, without the flags
            // used on success.
            activity.startActivity(new Intent(getActivity(), MySubscriptionActivity.class));
        } else if (requestCode == 5) {
            // Rolls back the user's change. For example, if the user switched notifications on and
            // the POST fails, both the flag and the toggle return to off. setChecked does not call
            // the click listener, so no new request is sent.
            if (isNotification) {
                isNotification = false;
                toggleButton.setChecked(false);
            } else {
                isNotification = true;
                toggleButton.setChecked(true);
            }
            AppUtils.showToast(activity, getResources().getString(R.string.notification_not_setting));
        }
        bar.setVisibility(View.GONE);
    }


    /**
     * Opens sign-up with screen "LT". It uses the fragment's own startActivityForResult, so result
     * 5000 is delivered to this fragment rather than to the host activity, unlike the other
     * launches here.
     */
    public void makeRegistrationOfUser() {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("screen", "LT");
        startActivityForResult(intent, 5000);
    }
}
