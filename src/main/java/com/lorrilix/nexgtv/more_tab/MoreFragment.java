/*
 * Builds the More tab: a fixed list of menu rows handed to MoreListAdapter, plus a header title
 * that greets the user. Each onResume posts to the profile endpoint with request code 4 and shows
 * the profile's name field in the title, falling back to "Hello". The fragment also serves as the
 * adapter's MyOnClick, so the Logout row opens a confirmation dialog whose Done button sends a
 * logout request with code 786. A 200 reply to that request blanks the stored session and profile,
 * deletes saved search data and opens sign-in.
 */
package com.lorrilix.nexgtv.more_tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.Profile.AdditionalField;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements MyOnClick,ApiResponseListener {
    private RecyclerView recyclerView;
    private MoreListAdapter adapter;
    private View view;
    private TextView title;
    /**
     * Host activity captured in onCreateView; the dialog, preference and logout calls all use this
     * reference.
     */
    private Activity activity;
    /**
     * Used both as the request tag for the profile call and as the log tag.
     */
    private String TAG = MoreFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_more, container, false);
        title = view.findViewById(R.id.title);
        activity = getActivity();
        // Must run after view is inflated, because loadMoreData looks up the RecyclerView inside
        // it.
        loadMoreData();
        return view;
    }

    private void loadMoreData() {

        // MoreListAdapter picks each row's destination by comparing these titles
        // case-insensitively, so a title changed here must still match a label there or the row
        // does nothing.
        MoreListDataModel[] myListData = new MoreListDataModel[]{
                new MoreListDataModel("My Profile", R.drawable.my_profile),
                new MoreListDataModel("My Watchlist", R.drawable.my_watchlist),
                new MoreListDataModel("App Settings", R.drawable.app_settings),
                new MoreListDataModel("My Subscriptions", R.drawable.my_subscriptions),
                new MoreListDataModel("Activation Code", R.drawable.ic_auth),
                new MoreListDataModel("About", R.drawable.about),
                new MoreListDataModel("Terms & Conditions", R.drawable.tnc),
                new MoreListDataModel("Privacy Policy", R.drawable.ic_privacy_policy),
                new MoreListDataModel("FAQ's", R.drawable.faq),
                new MoreListDataModel("Help", R.drawable.help),
                new MoreListDataModel("Logout", R.drawable.logout),

        };

        recyclerView = view.findViewById(R.id.recyclerViewMore);
        adapter = new MoreListAdapter(myListData,(Activity) activity,this);
        // Declares that adapter changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is refreshed on every resume, so a name edited in the profile screen shows
        // when the user comes back. No body parameters are sent; only the headers carry the
        // session.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(requireActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(requireActivity(), ApiConstants.API_ADDRESS.ADD_UPDATE_PROFILE.path, null, headers, this, TAG, 4);
    }

    private void askOnLogout() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        // Not cancelable, so a back press or an outside tap cannot close it; only Cancel or Done
        // do.
        dialog.setCancelable(false);

        dialog.getWindow().setDimAmount(0.5f);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // Reuses the watchlist-removal dialog layout and replaces its title text with the logout
        // question.
        TextView txt = dialog.findViewById(R.id.remove_title);
        txt.setText("Are you sure you want to logout?");

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView done = dialog.findViewById(R.id.tv_done);

        cancel.setOnClickListener(view -> dialog.dismiss());

        // Done starts the request before closing the dialog; the result arrives later in
        // onResponse with code 786.
        done.setOnClickListener(view -> {
            logOutServerHit();
            dialog.cancel();
        });
    }

    /**
     * Builds the logout request from the user's email if the stored profile has a non-empty one,
     * otherwise the mobile number, plus device id, catalogue and session id. A failure while
     * reading the stored profile is only logged, so the request still goes out without an email or
     * mobile field.
     */
    private void logOutServerHit(){

        HashMap<String, String> param = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
            // Example: a stored result with emailaddress "" and a non-empty mobile sends only the
            // mobile key.
            if (obj.getString("error_code").equals("200")) {
                JSONObject resultObj = obj.getJSONObject("result");
                if (resultObj.getString("emailaddress") != null && !(resultObj.getString("emailaddress").equals(""))) {
                    param.put("emailaddress", resultObj.getString("emailaddress"));
                } else if (resultObj.getString("mobile") != null && !(resultObj.getString("mobile").equals(""))) {
                    param.put("mobile", resultObj.getString("mobile"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("device_id", AppUtils.getDeviceId(activity) + AppConstants.catName);
        param.put("catlogue", AppConstants.catlogue);
        param.put("sessionId", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        HashMap<String, String> headers = new HashMap<>();
        headers.put("appinventiv","lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.LOGOUT_NG.path, param, headers, this, "logout",786);

    }

    @Override
    public void myOnClick() {
        askOnLogout();
    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {

        // For logout replies, analytics is logged first in its own try, so a failure there cannot
        // stop the session clean-up below.
        if (requestCode == 786){
            try{
                FirebaseAnalyticsLog.getInstance(getActivity()).logoutEvent();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject(response);
                // org.json's getInt accepts the code whether it arrives as a number or a numeric
                // string.
                if (obj.getInt("error_code") == 200) {
                    // Blanks the stored mobile, email, session id and profile, and sets the
                    // parental control flag to "0".
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER, "");
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.EMAIL_ID, "");
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, "");
                    AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, "");
                    AppSharedPrefrence.putString(activity, "isParentalControl", "0");
                    // NEW_TASK together with CLEAR_TOP opens sign-in from the fragment's context;
                    // the host activity is finished further down.
                    startActivity(new Intent(activity, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    AppUtils.showToast(activity, "You have successfully logged out.");
                    try {
                        // Removing search history is best effort: a database error is logged and
                        // the logout still completes.
                        DataBaseHelper trueTvDb = new DataBaseHelper(activity);
                        trueTvDb.deleteAllSearchData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getActivity().finish();
                } else {
                    AppUtils.showToast(activity, obj.getString("error_string"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 4) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("error_code").equalsIgnoreCase("200")) {

                    // The reply is parsed twice: first as raw JSON to check error_code, then with
                    // Gson into AdditionalField to reach the key-value list.
                    AdditionalField additionalField = new Gson().fromJson(response, AdditionalField.class);
                    if (additionalField.getResult().getKeyValueData() != null && !additionalField.getResult().getKeyValueData().isEmpty()){
                        // Finds the first entry whose slug lower-cases to "name"; for slugs
                        // ["email", "Name", "name"], pos becomes 1. With no such entry, or with an
                        // empty value, the title falls back to "Hello".
                        int pos = -1;
                        for (int i =0; i< additionalField.getResult().getKeyValueData().size(); i++){
                            if (additionalField.getResult().getKeyValueData().get(i).getSlug().toLowerCase().equals("name")){
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1){
                            if (additionalField.getResult().getKeyValueData().get(pos).getValue() != null && !additionalField.getResult().getKeyValueData().get(pos).getValue().isEmpty()){
                                String firstName = additionalField.getResult().getKeyValueData().get(pos).getValue();
                                title.setText(firstName);
                            } else {
                                title.setText("Hello");
                            }
                        } else {
                            title.setText("Hello");
                        }
                    } else {
                        title.setText("Hello");
                    }
                } else {
                    title.setText("Hello");
                }
            } catch (Exception e) {
                // Any parse error, such as a null result or slug, also falls back to the greeting
                // rather than leaving the previous title.
                Log.e(TAG, "onResponse: "+e );
                title.setText("Hello");
            }
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        // Only profile failures change the screen; a failed logout (code 786) shows nothing here.
        if (requestCode == 4) {
            title.setText("Hello");
        }
    }

    /**
     * Reads first_name from a profile JSON string whose error_code is 200 or 212 and shows it as
     * the title, or "Hello" when it is empty. Bad JSON is logged and leaves the title unchanged.
     */
    private void setProfileInfo(String response) {

        try {
            JSONObject mainJson = new JSONObject(response);

            if (mainJson.getString("error_code").equals("200") || mainJson.getString("error_code").equals("212")) {
                JSONObject resultObj = mainJson.getJSONObject("result");


                if (!resultObj.getString("first_name").equals("") && resultObj.getString("first_name") != null) {
                    final String text = resultObj.getString("first_name");
                    title.setText(text);
                } else {
                    title.setText("Hello");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
