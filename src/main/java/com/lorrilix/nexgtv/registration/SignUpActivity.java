/*
 * Turns the sign-in screen into email registration. onCreate forces email mode, and
 * changeUserIDHit posts the email with the device parameters to SIGN_UP as request 1.
 * callOTPActivity saves the typed email and moves to email verification.
 */
package com.lorrilix.nexgtv.registration;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.EmailOtpVerificationScreen;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration of a guest with an email ID: SIGN_UP with the email makes the server send an OTP to it, and
 * {@link EmailOtpVerificationScreen} verifies it.
 */
public class SignUpActivity extends SignInActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Set before super.onCreate, which reads UserType to pick its labels, so this screen
        // always asks for an email.
        getIntent().putExtra("UserType", "emailaddress");
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("Sign Up");
    }

    @Override
    protected void changeUserIDHit(String email) {
        HashMap<String, String> params = SplashActivity.deviceParams(this);
        params.put("emailaddress", email);
        Map<String, String> headers = new HashMap<>();
        // Same session token header as the other calls; ApiCall sends a null value as empty.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "lorrilix");
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SIGN_UP.path, params, headers, this, "EmailSignUp", 1);
    }

    @Override
    protected void callOTPActivity(String responseErrOTP) {
        // Saved in preferences because this activity finishes and the verification screen gets no
        // email extra.
        AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.EMAIL, ((EditText) findViewById(R.id.editText)).getText().toString().trim());
        Intent otpIntent = new Intent(this, EmailOtpVerificationScreen.class);
        otpIntent.putExtra("screen", getIntent().getStringExtra("screen"));
        if (getCallingActivity() != null) {
            // With a caller waiting for a result, FORWARD_RESULT lets the verification screen
            // answer it directly.
            otpIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        startActivity(otpIntent);
        finish();
    }
}
