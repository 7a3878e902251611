package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.more_tab.profile.OtpScreenProfile;

/**
 * The OTP step of sign-in: verifies the OTP sent to the number or email, saves the profile and the session it
 * carries, then opens the app (or answers the screen that asked for a verified number).
 */
public class EnterOtpScreen extends OtpScreenProfile {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("Sign In");
    }

    @Override
    protected void onProfileSaved() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }
}
