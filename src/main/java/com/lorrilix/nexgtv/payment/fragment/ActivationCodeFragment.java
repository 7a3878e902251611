/*
 * Collects an activation code inside ActivationCodeActivity, sends it with that activity's
 * charge_code to the activation endpoint, and on success opens MyVouchersActivity and closes the
 * current screen. The Continue button and the keyboard's Done action both run the same length
 * check before verifyActivationCode posts the request. A modal progress dialog stays up until
 * onResponse or onError dismisses it. A separate link opens the coupon URL through an ACTION_VIEW
 * intent.
 */
package com.lorrilix.nexgtv.payment.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.MyVouchersActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivationCodeFragment extends Fragment implements ApiResponseListener {

    private View rootView;
    private Activity activity;

    private Button btn_continue;
    /**
     * Built non-cancelable so the user cannot close it while the request is running; each callback
     * path dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private AppCompatEditText et_code;
    private RelativeLayout getcode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.payment_enter_activation_code, container, false);
        activity = getActivity();
        ((ActivationCodeActivity)activity).setTitle("Enter Activation Code");
        btn_continue = rootView.findViewById(R.id.btn_continue);
        et_code = rootView.findViewById(R.id.et_code);
        getcode = rootView.findViewById(R.id.getcode);

        // Focus has to be on the code field before showSoftInput, so the keyboard attaches to it;
        // SHOW_IMPLICIT is only a request, and the system may leave the keyboard closed.
        et_code.requestFocus();
        et_code.setFocusable(true);
        et_code.setCursorVisible(true);
        et_code.setClickable(true);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_code,InputMethodManager.SHOW_IMPLICIT);

        mProgressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);


        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it does not stay open over the view that is
                // started next.
                AppUtils.hideKeyBoard(activity);

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.Coupon_Code_Url));
                activity.startActivity(i);


            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed length must be 4 to 16: "ABCD" passes, while "ABC" or a 17-character
                // code shows the toast instead.
                if (et_code.getText().toString().trim().length() > 3 &&
                        et_code.getText().toString().trim().length() < 17) {
                    verifyActivationCode();

                } else {
                    AppUtils.showToast(activity, "Please enter valid activation code");
                }
            }
        });

        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_DONE consumes that action; other editor
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    if (et_code.getText().toString().trim().length() > 3 &&
                            et_code.getText().toString().trim().length() < 17) {
                        verifyActivationCode();

                    } else {
                        AppUtils.showToast(activity, "Please enter valid activation code");
                    }

                    return true;
                }
                return false;
            }
        });


        return rootView;
    }


    /**
     * When offline it only shows a toast. Otherwise it shows the dialog, builds the form fields
     * and headers and posts them with this fragment as the listener, so the reply arrives in
     * onResponse or onError.
     */
    private void verifyActivationCode() {

        if (AppUtils.isInternetOn(activity)) {
            mProgressDialog.show();
            AppUtils.hideKeyBoard(activity);
            HashMap<String, String> myHashMap = new HashMap<>();
            // Relies on the host being ActivationCodeActivity; in any other activity this cast
            // throws.
            myHashMap.put("charge_code", ((ActivationCodeActivity)activity).charge_code);
            myHashMap.put("couponcode", et_code.getText().toString());

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "lorrilix");
            // The authorization header carries the OTP session id stored in shared preferences.
            headerMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.ACTIVATION_CODE.path, myHashMap, headerMap, this, "getPack", 2);

        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
        }
    }


    @Override
    public void onResponse(String responseStr, int tag) throws IOException {
        // Skips all view and toast work once the fragment is detached or the activity is
        // finishing.
        if (isAdded() && !activity.isFinishing()) {

            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // Only error_code 200 counts as success; any other code just shows the server's
                // error_string.
                if (jsonObject.getInt("error_code") == 200) {

                    AppUtils.showToast(activity, jsonObject.getString("error_string"));
                    Intent intent = new Intent(activity, MyVouchersActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MyVouchersActivity in
                    // the task and removes the activities above it, instead of stacking a new
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    AppUtils.showToast(activity, jsonObject.getString("error_string"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure caught here, such as text that is not JSON or a missing error_code
                // key, ends in this generic message.
                AppUtils.showToast(activity, "Invalid Activation Code, Please try again");

            }

            // Reached after the success branch, the error branch and a caught exception alike, so
            // the dialog closes in each case.
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void onError(String responseStr, int tag) {
        if (isAdded() && !activity.isFinishing()) {
            mProgressDialog.dismiss();
            AppUtils.showToast(activity, "Invalid Activation Code, Please try again");
        }
    }
}
