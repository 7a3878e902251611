package com.lorrilix.nexgtv.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session token and the profile that sign-in stores, as the rest of the app reads them, until logout. */
@RunWith(RobolectricTestRunner.class)
public class AppSharedPrefrenceTest {

    @Test
    public void signInPrefsSurviveUntilClearAllPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        String profile = "{\"error_code\":200,\"result\":{\"sessionId\":\"s-42\",\"mobile\":\"9876543210\",\"emailaddress\":\"\"}}";

        AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, "s-42");
        AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, profile);

        assertEquals("s-42", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        assertEquals("9876543210", AppUtils.getRegisteredMobileNumber(context));
        assertEquals("mobile", AppUtils.getUserType(AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)));

        AppSharedPrefrence.clearAllPrefs(context);

        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
        assertEquals("", AppUtils.getRegisteredMobileNumber(context));
    }
}
