/*
 * Shows the privacy policy page in a WebView with a progress bar, and also handles clicks for a
 * set of menu entries that either open other screens or send network requests. Subscription (api
 * type 11) and activation (api type 21) lookups go through ApiCall with this fragment as the
 * ApiResponseListener. onResponse parses each reply with Jackson and, by error_code, opens the
 * subscription screen, the activation screen or the number validation screen with operator lists.
 * The notification toggle stores the wanted state in isNotification before posting it (api type
 * 5); a success reply persists that state and an error flips it back. The progress bar is shown
 * before each request and hidden again by onResponse or onError.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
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

public class PrivacyPolicyFragment extends Fragment implements View.OnClickListener, ApiResponseListener {
    //Datat members
    HashMap<String, String> params = new HashMap<>();
    private String name = "", email = "";
    /**
     * The notification state being requested. It is set before the post and read again in
     * onResponse and onError for api type 5, so it must not change between sending and reply.
     */
    private boolean isNotification = true;
    private ToggleButton toggleButton;
    /**
     * Cached in onCreateView and used as the context for every request, toast and screen launch in
     * this fragment.
     */
    private Activity activity;
    private ProgressBar bar;
    private ObjectMapper objectMapper;
    private WebView packWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        activity = getActivity();
        bar = view.findViewById(R.id.bar);

        packWebView = view.findViewById(R.id.PackWeb);
        packWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport zooms the page out so its full width fits the
        // WebView.
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        // Passing true also drops cached files on disk, so each time the view is created the
        // policy is fetched again rather than shown from cache.
        packWebView.clearCache(true);

        try {
            packWebView.loadUrl(AppConstants.PRIVACY_POLICY);
            packWebView.setWebViewClient(new RealWebViewClient());

            packWebView.setWebChromeClient(new WebChromeClient() {
                // WebView progress runs 0 to 100 while Activity.setProgress expects 0 to 10000,
                // hence the factor: 45 becomes 4500. The bar is made visible on every update and
                // hidden only when progress reaches 100.
                public void onProgressChanged(WebView view, int progress) {
                    // Activities and WebViews measure progress with different scales.
                    // The progress meter will automatically disappear when we reach 100%
                    if (getActivity() != null) getActivity().setProgress(progress * 100);
                    bar.setVisibility(View.VISIBLE);
                    if (progress == 100){
                        bar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        return view;
    }

    /**
     * Loads every link into this same WebView and returns true, so following a link in the policy
     * stays inside the fragment instead of handing the URL to another app.
     */
    private class RealWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * @function to get subscription
     * @work to subscription
     */
    public void getMySubscription() {
        // Sends a GET to the subscribe pack path with no parameters and the session id from
        // preferences as authorization. The reply comes back through onResponse or onError tagged
        // with api type 11.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SUBSCRIBE_PACK.path, params, headers, this, "subscription", 11);
    }

    /**
     * @function to get subscription
     * @work to subscription
     */
    public void getMyActivation() {
        // Same request as getMySubscription to the same path; only the api type 21 differs, and
        // that type alone selects the activation branch in onResponse.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SUBSCRIBE_PACK.path, params, headers, this, "subscription", 21);
    }

    @Override
    public void onClick(View view) {
        // Entries that need the network check AppUtils.isInternetOn first and show a no-connection
        // toast otherwise; about_us, privacy, my_profile and the toggle skip that check.
        switch (view.getId()) {
            case R.id.faq:
                if (AppUtils.isInternetOn(activity)) {
                    activity.startActivity(new Intent(getActivity(), FAQActivity.class));
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.about_us:
                activity.startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.help:
                if (AppUtils.isInternetOn(activity)) {
                    activity.startActivity(new Intent(getActivity(), HelpActivity.class));
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.privacy:
                activity.startActivity(new Intent(getActivity(), TermsnConditions.class));
                break;
            case R.id.my_profile:
                activity.startActivity(new Intent(getActivity(), MyProfileNewActivity.class));
                break;
            case R.id.my_subscription:
                if (AppUtils.isInternetOn(activity)) {
                    // The bar is shown here and hidden by onResponse or onError once the reply
                    // arrives.
                    bar.setVisibility(View.VISIBLE);
                    getMySubscription();
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.tv_activation:
                if (AppUtils.isInternetOn(activity)) {
                    bar.setVisibility(View.VISIBLE);
                    getMyActivation();
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.toggleButton1:
                // isNotification is set to match the toggle before the request, so the later reply
                // handlers know which state was asked for.
                if (toggleButton.isChecked()) {
                    isNotification = true;
                    getDataForUpdateProfile();
                } else {
                    isNotification = false;
                    getDataForUpdateProfile();
                }
                break;

            case R.id.my_remindres:
                if (AppUtils.isInternetOn(activity)) {
                    Intent i = new Intent(getActivity(), MyRemindersActivity.class);
                    // Started on the host activity, so request code 778 is delivered to that
                    // activity's onActivityResult, not to this fragment's.
                    activity.startActivityForResult(i, 778);
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                break;
        }
    }


    // sends the notification setting together with the device token
    private void getDataForUpdateProfile() {
        // Both branches build the same request. When no device token is stored, the application is
        // first asked to fetch one, and the stored value is then read again for the request.
        if (AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN) != null) {
            bar.setVisibility(View.VISIBLE);
            // The map is a field shared across calls, so it is cleared to drop keys left over from
            // an earlier request.
            params.clear();
            if (isNotification) {
                // The server receives "1" for on and "0" for off.
                params.put("notification_status", "1");
            } else {
                params.put("notification_status", "0");
            }
            params.put("device_token", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Posted with api type 5, which routes the reply to the notification branch of
            // onResponse and onError.
            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, params, headers, this, "ProfileActivity", 5);
        } else {
            NexgTvApplication.getInstance().getDeviceTokenForPush();
            bar.setVisibility(View.VISIBLE);
            params.clear();
            if (isNotification) {
                params.put("notification_status", "1");
            } else {
                params.put("notification_status", "0");
            }
            params.put("device_token", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_DEVICE_TOKEN.path, params, headers, this, "ProfileActivity", 5);
        }
    }

    @Override
    public void onResponse(String response, int apiType) {
        // Replies that arrive after the activity is finishing or the fragment is detached are
        // dropped, because the code below touches the bar, resources and the activity.
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        // Hidden for every api type before branching, so no branch needs to hide it again.
        bar.setVisibility(View.GONE);
        if (apiType == 11) {
            try {
                objectMapper = new ObjectMapper();
                SubscriptionResponseModel subscriptionResponseModel = objectMapper.readValue(response, SubscriptionResponseModel.class);
                // Code 200 opens the subscription screen. CLEAR_TOP with SINGLE_TOP reuses an
                // instance already on the back stack instead of stacking a second one.
                if (subscriptionResponseModel.error_code == 200) {
                    activity.startActivity(new Intent(getActivity(), MySubscriptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else if (subscriptionResponseModel.error_code == 219 || subscriptionResponseModel.error_code == 214) {
                    // For 219 or 214, two parallel lists are built: index k of each holds the full
                    // name and short name of the same operator. If operator is null, both lists
                    // stay empty.
                    ArrayList<String> operatorList = new ArrayList<>();
                    ArrayList<String> operatorNames = new ArrayList<>();
                    Intent intent_omca = null;
                    if (subscriptionResponseModel.operator != null) {
                        for (int k = 0; k < subscriptionResponseModel.operator.size(); k++) {
                            operatorList.add(subscriptionResponseModel.operator.get(k).full_name);
                            operatorNames.add(subscriptionResponseModel.operator.get(k).name);
                        }

                    }
                    intent_omca = new Intent(activity, NumberValidation.class);
                    intent_omca.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent_omca.putStringArrayListExtra("operators", operatorList);
                    intent_omca.putStringArrayListExtra("operatorsNames", operatorNames);
                    // The mobile extra is added only when it has exactly 10 characters; a value of
                    // length 9 or 11 is left out.
                    if (subscriptionResponseModel.mobile != null && subscriptionResponseModel.mobile.length() == 10) {
                        intent_omca.putExtra("mobile", subscriptionResponseModel.mobile);
                    }
                    // Request code 2001 marks the subscription flow; the activation flow uses 2011
                    // so the host activity can tell which flow returned.
                    activity.startActivityForResult(intent_omca, 2001);
                }
                else if (subscriptionResponseModel.error_code == 221) {
                    // Unlike the 219/214 branch, code 221 stores the mobile number and the
                    // selected operator in preferences and passes from=phone rather than a mobile
                    // extra.
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER, subscriptionResponseModel.mobile);
                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ArrayList<String> operatorList = new ArrayList<>();
                    ArrayList<String> operatorNames = new ArrayList<>();

                    if (subscriptionResponseModel.operator != null) {
                        for (int k = 0; k < subscriptionResponseModel.operator.size(); k++) {
                            operatorList.add(subscriptionResponseModel.operator.get(k).full_name);
                            operatorNames.add(subscriptionResponseModel.operator.get(k).name);
                        }
                    }
                    i.putExtra("from", "phone");
                    i.putStringArrayListExtra("operators", operatorList);
                    i.putStringArrayListExtra("operatorsNames", operatorNames);
                    AppSharedPrefrence.putString(activity, "selectedOperator", subscriptionResponseModel.selected_operator);
                    AppSharedPrefrence.putString(activity, "selectedOperatorName", subscriptionResponseModel.selected_operator_name);
                    activity.startActivityForResult(i, 2001);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (apiType == 21) {
            // Mirrors the api type 11 branch, except that 200 opens ActivationCodeActivity for
            // result 10203 and the validation screen is started with 2011.
            try {
                objectMapper = new ObjectMapper();
                SubscriptionResponseModel subscriptionResponseModel = objectMapper.readValue(response, SubscriptionResponseModel.class);

                if (subscriptionResponseModel.error_code == 200) {
                    activity.startActivityForResult(new Intent(getActivity(), ActivationCodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 10203);
                } else if (subscriptionResponseModel.error_code == 219 || subscriptionResponseModel.error_code == 214) {
                    ArrayList<String> operatorList = new ArrayList<>();
                    ArrayList<String> operatorNames = new ArrayList<>();
                    Intent intent_omca = null;
                    if (subscriptionResponseModel.operator != null) {
                        for (int k = 0; k < subscriptionResponseModel.operator.size(); k++) {
                            operatorList.add(subscriptionResponseModel.operator.get(k).full_name);
                            operatorNames.add(subscriptionResponseModel.operator.get(k).name);
                        }

                    }
                    intent_omca = new Intent(activity, NumberValidation.class);
                    intent_omca.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent_omca.putStringArrayListExtra("operators", operatorList);
                    intent_omca.putStringArrayListExtra("operatorsNames", operatorNames);
                    if (subscriptionResponseModel.mobile != null && subscriptionResponseModel.mobile.length() == 10) {
                        intent_omca.putExtra("mobile", subscriptionResponseModel.mobile);
                    }
                    activity.startActivityForResult(intent_omca, 2011);
                }
                else if (subscriptionResponseModel.error_code == 221) {
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER, subscriptionResponseModel.mobile);
                    Intent i = new Intent(activity, NumberValidation.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ArrayList<String> operatorList = new ArrayList<>();
                    ArrayList<String> operatorNames = new ArrayList<>();

                    if (subscriptionResponseModel.operator != null) {
                        for (int k = 0; k < subscriptionResponseModel.operator.size(); k++) {
                            operatorList.add(subscriptionResponseModel.operator.get(k).full_name);
                            operatorNames.add(subscriptionResponseModel.operator.get(k).name);
                        }
                    }
                    i.putExtra("from", "phone");
                    i.putStringArrayListExtra("operators", operatorList);
                    i.putStringArrayListExtra("operatorsNames", operatorNames);
                    AppSharedPrefrence.putString(activity, "selectedOperator", subscriptionResponseModel.selected_operator);
                    AppSharedPrefrence.putString(activity, "selectedOperatorName", subscriptionResponseModel.selected_operator_name);
                    activity.startActivityForResult(i, 2011);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (apiType == 5) {
            // A missing error_code key throws JSONException, which is caught, so no toast is shown
            // in that case.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a numeric 200 into the text "200", so the check works
                    // whether the server sends a number or a string.
                    String errorCode = jsonObject.getString("error_code");
                    if (errorCode.equals("200")) {
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.notification_setting));
                        // The state is saved to preferences only after the server accepts it, as
                        // "1" or "0" to match what was sent.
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
    public void onError(String response, int apiType) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        // A failed subscription lookup still opens MySubscriptionActivity, here without the reuse
        // flags.
        if (apiType == 11) {
            activity.startActivity(new Intent(getActivity(), MySubscriptionActivity.class));
        } else if (apiType == 5) {
            if (isNotification) {
                isNotification = false;
                toggleButton.setChecked(false);
            } else {
                isNotification = true;
                toggleButton.setChecked(true);
            }
            AppUtils.showToast(activity, getResources().getString(R.string.notification_not_setting));
        }
        // Runs after every branch, including api type 21, which has no other error handling here.
        bar.setVisibility(View.GONE);
    }


    /**
     * Uses the fragment's own startActivityForResult, so request code 5000 returns to this
     * fragment, unlike the launches above that go through the host activity.
     */
    public void makeRegistrationOfUser() {
        Intent i = new Intent(activity, SignUpActivity.class);
        i.putExtra("screen", "LT");
        startActivityForResult(i, 5000);
    }
}
