/*
 * Lets the user set a new password by checking two fields locally and then posting them to the
 * password-confirm endpoint; the reply opens the success screen or shows an inline error. The
 * reset button and the Done key on the confirm field run the same sequence: getValueForm reads
 * both fields and checks their length, checkPasswordConfirm compares them, and only then does
 * reSetPasswordServerHit send them. Each check writes to the two shared error lines, so a later
 * message replaces an earlier one. One progress dialog is shown before each request and dismissed
 * in onResponse or onError.
 */
package com.lorrilix.nexgtv.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmPasswordActivity extends MyActivity implements ApiResponseListener, View.OnClickListener {

    private EditText editTextPasswordNew, editTextPasswordConfirm;
    /**
     * Trimmed copies of the two fields, refreshed by every getValueForm call; checkPasswordConfirm
     * compares them and the request sends them as pass and cpass.
     */
    private String newPassword, confirmPassword;
    private Button mResetBtn;
    private Toolbar toolbar;

    /**
     * Error lines under the new and confirm fields; they start hidden, and each failed check makes
     * one visible with its own message.
     */
    private TextView ErrorMsg1,ErrorMsg2;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password_screen);
        // The toolbar id comes from the com.lorrilix.horizentv R class; when no such view is
        // found, findViewById returns null and all toolbar and window styling below is skipped.
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        if (toolbar != null) {
            // Status and navigation bar colours can only be set from API 21, so older devices keep
            // the default bars and background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                Drawable background =getResources().getDrawable(R.drawable.toolbar_gradient);
                // This flag is needed for the bar colours to apply; with both bars transparent,
                // the gradient set as the window background shows behind them.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);

            }
            toolbar.setTitle("Reset Password");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_msg));


        initializeViews();
    }

    private void initializeViews() {


        editTextPasswordNew = (EditText) findViewById(R.id.editTextPasswordNew);
        editTextPasswordConfirm = (EditText) findViewById(R.id.editTextPasswordConfirm);
        ErrorMsg1 = (TextView) findViewById(R.id.ErrorMsg1);
        ErrorMsg2 = (TextView) findViewById(R.id.ErrorMsg2);
        ErrorMsg1.setVisibility(View.GONE);
        ErrorMsg2.setVisibility(View.GONE);

        mResetBtn = findViewById(R.id.reset_btn);
        mResetBtn.setOnClickListener(this);


        editTextPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (getValueForm()) {

                        if (checkPasswordConfirm()){
                            reSetPasswordServerHit();


                        } else {
                            ErrorMsg2.setVisibility(View.VISIBLE);
                            ErrorMsg2.setText("Confirm password does not match");
                        }

                    }
                    handled = true;
                }
                return handled;
            }
        });


        // Pressing Done on the confirm field runs the same checks as the reset button. Any Done
        // action is reported as handled, even when validation fails, so the default Done handling
        // never runs.
        editTextPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (getValueForm()) {


                        boolean value = checkPasswordConfirm();

                        if (value ==true){
                            reSetPasswordServerHit();


                        } else {
                            ErrorMsg2.setVisibility(View.VISIBLE);
                            ErrorMsg2.setText("Confirm password does not match");
                        }

                    }
                    handled = true;
                }
                return handled;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the reset button is registered with this listener.
        switch (v.getId()) {
            case R.id.reset_btn:
               if (getValueForm()){
                   boolean value = checkPasswordConfirm();

                   if (value ==true){
                       reSetPasswordServerHit();


                   } else {
                       ErrorMsg2.setVisibility(View.VISIBLE);
                       ErrorMsg2.setText("Confirm password does not match");
                   }
               }


                break;
        }
    }


    /**
     * Returns true only when both trimmed values have at least 8 characters; otherwise it sets
     * both error lines. For example, new "abc" with confirm "abcdefgh" shows the too-short message
     * under the first field and "Confirm password does not match" under the second, because any
     * non-empty confirm value reaches that branch.
     */
    private boolean getValueForm() {
        newPassword = editTextPasswordNew.getText().toString().trim();
        confirmPassword = editTextPasswordConfirm.getText().toString().trim();

        // Trimming happens first, so surrounding spaces do not count toward the 8 characters: "
        // abcdefg " becomes 7 characters and fails.
        if(isValidPassword(this, editTextPasswordNew.getText().toString().trim()) &&
                isValidConFirmPassword(this, editTextPasswordConfirm.getText().toString().trim())){
            newPassword = editTextPasswordNew.getText().toString().trim();
            confirmPassword = editTextPasswordConfirm.getText().toString().trim();
            return true;
        }else{
            if (newPassword != null && !newPassword.equalsIgnoreCase("")) {
                if (newPassword.length()<8) {
                    ErrorMsg1.setVisibility(View.VISIBLE);
                    ErrorMsg1.setText(getResources().getString(R.string.invalid_pass));
                } else {
                    ErrorMsg1.setVisibility(View.GONE);
                }

            } else {
                ErrorMsg1.setVisibility(View.VISIBLE);
                ErrorMsg1.setText("Please enter a new password.");

            }

            if (confirmPassword != null && !confirmPassword.equalsIgnoreCase("")) {
                if (confirmPassword.length() > 0) {
                    ErrorMsg2.setVisibility(View.VISIBLE);
                    ErrorMsg2.setText("Confirm password does not match");
                } else {
                    ErrorMsg2.setVisibility(View.GONE);
                }

            }else {
                ErrorMsg2.setVisibility(View.VISIBLE);
                ErrorMsg2.setText("Please re-enter new password");
            }

        }

        return false;
    }



    /**
     * Accepts any string of 8 or more characters; no other rule on its content is applied.
     */
    public static boolean isValidPassword(Context context, String password) {
        if (password.length()>=8) {
            return true;
        }else  {
            return false;
        }
    }

    /**
     * Applies the same length rule to the confirmation value.
     */
    public static boolean isValidConFirmPassword(Context context, String password) {

        if (password.length()>=8) {
            return true;
        }  else  {
            return false;
        }
    }

    /**
     * Callers reach this only after getValueForm returned true, so both values already hold at
     * least 8 characters and the result is decided by the comparison at the end.
     */
    private boolean checkPasswordConfirm() {

        if ((newPassword == "" || newPassword.equals(null)) && (confirmPassword == "" || confirmPassword.equals(null))) {

            if (newPassword == null || newPassword.equalsIgnoreCase("")) {
                ErrorMsg1.setVisibility(View.VISIBLE);
                ErrorMsg1.setText("Please enter a new password.");

            }

            if (confirmPassword != null && !confirmPassword.equalsIgnoreCase("")) {
                return false;
            }else {
                ErrorMsg2.setVisibility(View.VISIBLE);
                ErrorMsg2.setText("Please re-enter new password.");

                return false;
            }

        }
        // The match ignores case, so "Secret123" and "secret123" pass here, and both are then sent
        // as typed, with pass and cpass differing in case.
        if (newPassword.equalsIgnoreCase(confirmPassword)) {
            return true;
        }
        ErrorMsg2.setVisibility(View.VISIBLE);
        ErrorMsg2.setText("Confirm password does not match");
        return false;
    }

    /**
     * When offline it only shows a toast. Otherwise it shows the dialog and posts the catalogue,
     * both passwords and one account identifier, with this activity as the listener that receives
     * the reply.
     */
    private void reSetPasswordServerHit() {

        if (NetworkConnection.getInstance().isConnected(this) ) {
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("catlogue", AppConstants.catlogue);
            params.put("pass", newPassword);
            params.put("cpass", confirmPassword);


            // Exactly one account key is sent: mobile in this branch, or emailaddress in the
            // other.
            if(AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER)!="") {
                params.put("mobile", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER));

            }else{
                params.put("emailaddress", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.EMAIL_ID));
            }

            Map<String, String> headers = new HashMap<>();
            // The authorization header carries the OTP session id read from shared preferences,
            // and a second fixed header goes with it.
            headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            headers.put("appinventiv", "lorrilix");

            // Request code 1 is passed along, but neither callback reads it.
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PASSWORD_COFIRM_NG.path, params, headers, this, "Opt", 1);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // UI work is skipped once the activity is finishing, since the dialog and error lines
        // belong to it.
        if (!isFinishing()) {
            progressDialog.dismiss();
            if (response != null) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // error_code is compared as a string: "200" opens the success screen without
                    // finishing this one, and any other code shows the server's error_string under
                    // the confirm field. A missing key or invalid JSON throws and is only logged,
                    // which leaves the form as it was with the dialog already dismissed.
                    if (jsonObject.getString("error_code").equals("200")) {


                        Intent intent= new Intent(this,ResetPasswordSuccessfulActivity.class);
                        startActivity(intent);
                    } else if (jsonObject.getString("error_code").equals("202")) {
                        ErrorMsg2.setVisibility(View.VISIBLE);
                        ErrorMsg2.setText(jsonObject.getString("error_string"));

                    } else {
                        ErrorMsg2.setVisibility(View.VISIBLE);
                        ErrorMsg2.setText(jsonObject.getString("error_string"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // Only the dialog dismissal is guarded; the error toast is shown even while the activity
        // is finishing.
        if (!isFinishing()) {
            progressDialog.dismiss();
        }

        AppUtils.showToast(this, error);
    }
}
