package com.lorrilix.nexgtv.subscription;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.launch;
import static com.lorrilix.nexgtv.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.JunoTelPackRemoveWebViewActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My Subscriptions (More tab, after a payment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MySubscriptionActivityTest {

    // catalog.json: Premium Monthly (Razorpay), Movies Plus Monthly (Google Play), Sports Weekly (Junotel), all renewing
    private static final String KIRAN = "9700000104";

    @Test
    public void listsTheUsersPacksAndCancellingOneRemovesIt() throws Exception {
        signIn(KIRAN);
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        await(() -> texts(activity).contains("Movies Plus Monthly"));
        assertTrue(texts(activity).containsAll(List.of("Premium Monthly", "Sports Weekly", "Purchased through Razorpay")));
        assertEquals(View.GONE, activity.findViewById(R.id.buy_now).getVisibility()); // every pack group is covered

        cancel(activity, "Premium Monthly");
        await(() -> !texts(activity).contains("Premium Monthly"));
        assertFalse(BACKEND.activePacks(KIRAN).contains("PK_PREM_30"));
        assertTrue(texts(activity).contains("Movies Plus Monthly"));

        activity.findViewById(R.id.buy_now).performClick(); // a group can be bought again
        Intent packs = awaitStarted(activity);
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        assertEquals("", packs.getStringExtra("charge_code"));
    }

    @Test
    public void storeAndTelcoPacksAreCancelledWhereTheyWereBought() throws Exception {
        signIn(KIRAN);
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        await(() -> texts(activity).contains("Sports Weekly"));

        row(activity, "Movies Plus Monthly").findViewById(R.id.tv_unsubscribe).performClick(); // Google Play: the store's steps
        Activity steps = launch(awaitStarted(activity));
        assertTrue(texts(steps).contains("Sign in to Play Store using the account with which you purchased this subscription."));

        cancel(activity, "Sports Weekly"); // Junotel: the server's 230 sends the user to the telco's page
        Intent page = awaitStarted(activity);
        assertEquals(JunoTelPackRemoveWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("pages/junotel_unsubscribe?ref="));
        assertTrue(BACKEND.activePacks(KIRAN).contains("PK_SPORTS_7")); // until confirmed there
    }

    @Test
    public void aGuestValidatesANumberFirstAndGivingUpClosesThePage() throws Exception {
        String guest = new JSONObject(post("sign_up", "status=firsttime&device_id=test")).getString("sessionId");
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, guest);
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        ShadowActivity.IntentForResult[] validation = new ShadowActivity.IntentForResult[1];
        await(() -> (validation[0] = shadowOf(activity).getNextStartedActivityForResult()) != null); // the server's 219
        assertEquals(NumberValidation.class.getName(), validation[0].intent.getComponent().getClassName());
        assertEquals(List.of("Junotel Mobile", "Skylink Telecom"), validation[0].intent.getStringArrayListExtra("operators"));
        assertEquals(List.of("junotel", "skylink"), validation[0].intent.getStringArrayListExtra("operatorsNames"));

        signIn(KIRAN); // as NumberValidation does
        shadowOf(activity).receiveResult(validation[0].intent, Activity.RESULT_OK, null);
        await(() -> texts(activity).contains("Movies Plus Monthly"));

        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, guest);
        MySubscriptionActivity again = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        await(() -> (validation[0] = shadowOf(again).getNextStartedActivityForResult()) != null);
        shadowOf(again).receiveResult(validation[0].intent, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }

    // ---- helpers

    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static View row(Activity activity, String pack) {
        ListView list = activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(pack)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(pack + " is not listed");
    }

    /** "Cancel Subscription" on the pack's row, then "Yes" in the confirmation. */
    private static void cancel(Activity activity, String pack) {
        row(activity, pack).findViewById(R.id.tv_unsubscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
    }

    // ---- signing in as the app does (PASSWORD_RESET_NG, VERIFY_OTP_NG, UPDATE_PROFILE with the OTP)

    private static final Map<String, String> SESSIONS = new HashMap<>(); // one sign-in per user: OTPs are limited

    private static void signIn(String mobile) throws Exception {
        if (!SESSIONS.containsKey(mobile)) {
            post("password_reset_ng", "mobile=" + mobile);
            String otp = BACKEND.lastOtp(mobile);
            post("verify_otp_ng", "mobile=" + mobile + "&otp=" + otp);
            JSONObject profile = new JSONObject(post("update_profile", "mobile=" + mobile + "&otp=" + otp + "&device_id=test"));
            SESSIONS.put(mobile, profile.getJSONObject("result").getString("sessionId"));
        }
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, SESSIONS.get(mobile));
    }

    private static String post(String name, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "api/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
