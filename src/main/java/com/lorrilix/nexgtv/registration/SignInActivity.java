package com.lorrilix.nexgtv.registration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.EnterOtpScreen;
import com.lorrilix.nexgtv.more_tab.profile.ChangeMobileNumberActivity;
import com.lorrilix.nexgtv.utils.AppUtils;

/**
 * Sign in with a mobile number (or, with "UserType" = "emailaddress", an email ID): the server sends an OTP to it
 * (PASSWORD_RESET_NG), and {@link EnterOtpScreen} verifies it and saves the profile.
 */
public class SignInActivity extends ChangeMobileNumberActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("UserType")) {
            getIntent().putExtra("UserType", "mobile");
        }
        super.onCreate(savedInstanceState);
        boolean mobile = getIntent().getStringExtra("UserType").equalsIgnoreCase("mobile");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("Sign In");
        ((TextView) findViewById(R.id.label)).setText(mobile ? "Enter your mobile number" : "Enter your email ID");
    }

    @Override
    protected void callOTPActivity(String responseErrOTP) {
        String userId = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
        Intent otpIntent = new Intent(this, EnterOtpScreen.class);
        otpIntent.putExtra("error_string", responseErrOTP);
        if (getIntent().getStringExtra("UserType").equalsIgnoreCase("mobile")) {
            otpIntent.putExtra("UserType", "mobile");
            otpIntent.putExtra("Mobile", AppUtils.checkMobileNo(userId));
        } else {
            otpIntent.putExtra("UserType", "emailaddress");
            otpIntent.putExtra("Email", userId);
        }
        if (getCallingActivity() != null) {
            // the caller waits for the verified number: the OTP screen answers it
            startActivity(otpIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        } else {
            startActivity(otpIntent);
        }
    }
}
