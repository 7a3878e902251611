/*
 * Tests MySubscriptionActivity's list of a user's packs and how each kind of pack is cancelled,
 * against the backend. KIRAN holds one renewing pack from each of three sellers. Cancelling the
 * Razorpay pack removes it on the server and brings back Buy now. The Google Play pack shows the
 * store's steps. The telco pack sends the user to the telco's page while staying active. A guest
 * session triggers number validation first, and cancelling that validation closes the screen.
 * Helpers find a pack's row by its visible text and post form requests straight to the backend's
 * api path.
 */
package com.lorrilix.nexgtv.subscription;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.launch;
import static com.lorrilix.nexgtv.TestSupport.signIn;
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
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        // The backend is checked as well, so the row vanishing is more than a local list change.
        assertFalse(BACKEND.activePacks(KIRAN).contains("PK_PREM_30"));
        assertTrue(texts(activity).contains("Movies Plus Monthly"));

        activity.findViewById(R.id.buy_now).performClick(); // a group can be bought again
        Intent packs = awaitStarted(activity);
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        // The packs page opens with an empty charge code, tied to no asset.
        assertEquals("", packs.getStringExtra("charge_code"));
    }

    @Test
    public void storeAndTelcoPacksAreCancelledWhereTheyWereBought() throws Exception {
        signIn(KIRAN);
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        await(() -> texts(activity).contains("Sports Weekly"));

        row(activity, "Movies Plus Monthly").findViewById(R.id.tv_unsubscribe).performClick(); // Google Play: the store's steps
        // The store's steps are their own activity, launched from the started intent so its text
        // can be read.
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
        guest();
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        Intent validation = awaitStarted(activity); // the server's 219
        assertEquals(NumberValidation.class.getName(), validation.getComponent().getClassName());
        // Both lists come from the server's reply in matching order: display names first, then
        // their keys.
        assertEquals(List.of("Junotel Mobile", "Skylink Telecom"), validation.getStringArrayListExtra("operators"));
        assertEquals(List.of("junotel", "skylink"), validation.getStringArrayListExtra("operatorsNames"));

        signIn("9700000108"); // as NumberValidation does: a new account, no packs yet
        shadowOf(activity).receiveResult(validation, Activity.RESULT_OK, null);
        // Buy now shows once the list reloads empty for the new account.
        await(() -> activity.findViewById(R.id.buy_now).getVisibility() == View.VISIBLE);

        guest(); // the first one's session now belongs to the account
        MySubscriptionActivity again = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        // Cancelling the validation that the second screen starts must finish that screen.
        shadowOf(again).receiveResult(awaitStarted(again), Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }

    // ---- helpers

    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Only the ListView's laid-out children are searched, which the tall screen config lets cover
     * every row; a pack not found throws AssertionError naming it.
     */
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
        // tv_done is the confirmation's Yes, found on the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
    }

    /** A guest session, as the app's first start gets one (SIGN_UP status=firsttime). */
    private static void guest() throws Exception {
        // A guest reply carries sessionId at the top level, whereas signed-in profiles keep it
        // under result.
        String session = new JSONObject(post("sign_up", "status=firsttime&device_id=test")).getString("sessionId");
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, session);
    }

    private static String post(String name, String form) throws Exception {
        // The URL is the backend's base URL plus api/ and the endpoint name exactly as given.
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "api/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
