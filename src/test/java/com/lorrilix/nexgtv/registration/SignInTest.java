/*
 * Checks mobile-number sign-in against the backend. In the first test TestSupport.signIn completes
 * the flow with the issued OTP. The stored profile and session are then compared with the account
 * the backend ties that session to. The second test walks SignInActivity and EnterOtpScreen by
 * hand with an OTP changed in its first digit. It expects the server's error to show while nothing
 * is stored. Activities launched through TestSupport are closed after each test.
 */
package com.lorrilix.nexgtv.registration;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.EnterOtpScreen;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in with a mobile number and the OTP the server sent to it (SignInActivity, EnterOtpScreen). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeActivities() {
        TestSupport.closeActivities();
    }

    @Test
    public void theIssuedOtpSignsInAndStoresSessionAndProfile() throws Exception {
        String session = TestSupport.signIn("9123456780");

        // accountOf resolves the session on the backend, showing it is live and tied to that
        // number's account.
        assertEquals("u-1003", BACKEND.accountOf(session));
        JSONObject profile = new JSONObject(AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)).getJSONObject("result");
        assertEquals("Meera", profile.getString("first_name"));
        assertEquals("9123456780", profile.getString("mobile"));
        assertEquals(session, profile.getString("sessionId"));
    }

    @Test
    public void aWrongOtpShowsTheServersMessageAndStoresNothing() {
        String mobile = "9000011111";
        SignInActivity signIn = launch(new Intent(context, SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.editText)).setText("+91-" + mobile);
        signIn.findViewById(R.id.submit).performClick();
        // awaitStarted returns the intent SignInActivity started after the server answered, and
        // launch builds EnterOtpScreen from it.
        EnterOtpScreen otp = launch(awaitStarted(signIn));
        // the server's "OTP sent" message, with its "Contact" link to help
        assertTrue(((TextView) otp.findViewById(R.id.errorMsg)).getText().toString().startsWith("We have sent an OTP to +91 " + mobile));

        String issued = BACKEND.lastOtp(mobile);
        ((EditText) otp.findViewById(R.id.et_otp)).setText((issued.charAt(0) == '1' ? "2" : "1") + issued.substring(1));
        otp.findViewById(R.id.iv_next).performClick();

        TextView error = otp.findViewById(R.id.errorMsg);
        // The error appears only after the server's reply arrives, hence the wait.
        await(() -> error.getText().toString().startsWith("The OTP you entered is incorrect"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(otp.isFinishing());
        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
    }
}
