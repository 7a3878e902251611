/*
 * Signs up a new email address through SignUpActivity, reads the OTP the backend issued for it and
 * enters it on EmailOtpVerificationScreen. MainActivity is then expected to start, with the
 * profile's email stored and IS_EMAIL_VERIFIED set to "1". The flow relies on the address being
 * new to the backend. Activities launched through TestSupport are closed after the test.
 */
package com.lorrilix.nexgtv.registration;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.launch;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.EmailOtpVerificationScreen;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-up with a new email ID: SIGN_UP sends an OTP, EmailOtpVerificationScreen verifies it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @After
    public void closeActivities() {
        TestSupport.closeActivities();
    }

    @Test
    public void aNewEmailIsRegisteredWithTheIssuedOtp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignUpActivity signUp = launch(new Intent(context, SignUpActivity.class));
        ((EditText) signUp.findViewById(R.id.editText)).setText("new.viewer@example.com");
        signUp.findViewById(R.id.submit).performClick();
        // launch builds the verification screen from the intent SignUpActivity started once
        // SIGN_UP answered.
        EmailOtpVerificationScreen otp = launch(awaitStarted(signUp));

        ((EditText) otp.findViewById(R.id.et_otp)).setText(BACKEND.lastOtp("new.viewer@example.com"));
        // The OTP is looked up by the email address, as sign-in looks it up by mobile number.
        otp.findViewById(R.id.buttonVerifyEmailOTP).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(otp).getComponent().getClassName());
        JSONObject profile = new JSONObject(AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)).getJSONObject("result");
        assertEquals("new.viewer@example.com", profile.getString("emailaddress"));
        // The verified flag is stored as the string "1", not as a boolean.
        assertEquals("1", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.IS_EMAIL_VERIFIED));
    }
}
