/*
 * Exercises PacksActivity's purchase paths against the backend in TestSupport.BACKEND. They cover
 * listing pack groups for a charge code, re-validation after an ended session, Google Play
 * billing, the web purchase page, Razorpay methods and coupons, the coupon screen and activation
 * codes. Each test starts with MEERA signed in through the real sign-in endpoints, cached per
 * number in PROFILES. It opens PacksActivity with a charge code and taps visible texts through
 * click and find, as a user would. It then checks dialogs, started intents, toasts and the
 * backend's logs and active packs. Payment paths are followed until they end unpaid or refused,
 * after which activePacks confirms nothing was granted.
 */
package com.lorrilix.nexgtv.payment;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.MyVouchersActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PaymentDialog;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a pack: PacksActivity as the detail pages and "Buy now" start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the plain layouts don't scroll, and lists lay out what fits
public class PacksActivityTest {

    private static final String MEERA = "9123456780"; // no active pack

    /**
     * Runs before each test, so every test starts with MEERA's session and profile in shared
     * preferences; tests needing another state overwrite them afterwards.
     */
    @Before
    public void signInMeera() throws Exception {
        signIn(MEERA);
    }

    @Test
    public void listsThePackGroupsAndPacksOfAnAsset() {
        // The charge code decides which groups are listed: MOV1003 brings Premium and Movies Plus
        // but not Sports.
        List<String> texts = texts(packs("MOV1003"));
        assertTrue(texts.containsAll(List.of("Premium", "199", "1499", "Movies Plus", "99")));
        assertFalse(texts.contains("Sports"));
    }

    @Test
    public void anEndedSessionSignsInAgainOnNumberValidationAndThenListsThePacks() throws Exception {
        // A session id the server does not recognise makes the pack request answer with the status
        // that sends the user to NumberValidation.
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, "ended");
        PacksActivity activity = Robolectric.buildActivity(PacksActivity.class, new Intent().putExtra("charge_code", "LIV3002")).setup().get();
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] validation = new ShadowActivity.IntentForResult[1];
        await(() -> (validation[0] = shadowOf(activity).getNextStartedActivityForResult()) != null); // the server's 220
        assertEquals(NumberValidation.class.getName(), validation[0].intent.getComponent().getClassName());

        signInMeera(); // as NumberValidation does
        // The real session is restored before RESULT_OK is delivered, so the work that follows the
        // result runs with a session the server accepts.
        shadowOf(activity).receiveResult(validation[0].intent, Activity.RESULT_OK, null);
        await(() -> texts(activity).contains("Sports"));
    }

    @Test
    public void googlePlayOpensThePacksPurchaseSheetWhichClosesUnpaidAndAPaidPurchaseIsRefusedByTheServer() {
        // The billing client is driven through static calls, so its recorded launches, holds and
        // queued payment are cleared before this test uses them.
        BillingClient.reset();
        // An empty charge code still lists the Premium group whose 199 price is clicked next.
        PacksActivity activity = packs("");
        click(activity, "199"); // Premium Monthly: Razorpay or Google Play
        await(() -> texts(activity).contains("GOOGLE"));
        assertTrue(texts(activity).contains("RAZORPAY"));

        click(activity, "GOOGLE"); // the store's sheet for the pack's product closes unpaid
        // launched lists the product ids opened on the store sheet, in order; exactly one launch,
        // for pk_prem_30, is expected here.
        await(() -> BillingClient.launched().equals(List.of("pk_prem_30")));
        shadowOf(Looper.getMainLooper()).idle();
        // With the main looper drained, a sheet closed unpaid must leave no alert and keep the
        // activity open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        BillingClient.payNextPurchase(); // the store takes it; the backend can't verify the receipt
        click(activity, "GOOGLE");
        await(activity::isFinishing); // on SENDPURCHASEINFOTOSERVER's answer
        // The backend log shows the receipt was sent with the product id upper-cased as SKUID.
        assertTrue(BACKEND.logs().stream().anyMatch(line -> line.startsWith("STORE_PURCHASE") && line.contains("SKUID=PK_PREM_30")));
        assertTrue(BACKEND.activePacks(MEERA).isEmpty());
    }

    @Test
    public void aSubscriptionAlreadyOnTheGoogleAccountStopsAGooglePurchase() {
        BillingClient.reset();
        // The held subscription sits on the billing account before the app checks it, so the
        // purchase is stopped before any launch.
        BillingClient.hold(BillingClient.ProductType.SUBS, "pk_movies_30");
        PacksActivity activity = packs("");
        click(activity, "199");
        await(() -> texts(activity).contains("GOOGLE"));
        click(activity, "GOOGLE");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("different Google account"));
        // No product was launched, which shows the check ran before the store sheet could open.
        assertTrue(BillingClient.launched().isEmpty());
        // Cleared again so the held subscription does not carry into later tests.
        BillingClient.reset();
    }

    @Test
    public void theWebPurchasePageTakesNoPayment() {
        PacksActivity activity = packs("LIV3002");
        click(activity, "149"); // Sports Monthly: Razorpay or the web
        await(() -> texts(activity).contains("WEB"));
        click(activity, "WEB");

        Intent page = awaitStarted(activity);
        assertEquals(PackPurchaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url doubles as the assertion message, so a failure prints it.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("pages/purchase?order="));
        assertTrue(BACKEND.activePacks(MEERA).isEmpty());
    }

    @Test
    public void razorpayAppliesAListedCouponAndItsCheckoutEndsUnpaid() throws Exception {
        PacksActivity activity = packs("MOV1002");
        click(activity, "1499"); // Premium Yearly: Razorpay only
        await(() -> texts(activity).containsAll(List.of("VALIDITY: 365 days", "UPI"))); // the page and its payment methods
        activity.findViewById(R.id.btnApplyCoupon).performClick();
        await(() -> texts(activity).contains("FLAT20"));
        assertTrue(texts(activity).contains("20% off"));
        activity.findViewById(R.id.tvApply).performClick();
        await(() -> texts(activity).contains("Code FLAT20 Applied Successfully."));
        // 1499 less 20% is 1499 × 0.8 = 1199.2, the amount shown once the coupon is applied.
        assertTrue(texts(activity).contains("1199.2"));

        // 119920 is the discounted 1199.2 times 100, Razorpay taking amounts in the smallest
        // currency unit; the payment service's refusal raises the failure dialog.
        activity.submit(new JSONObject().put("amount", 119920).put("method", "upi")); // what the payment screens hand on
        awaitPaymentFailed(activity);
        assertTrue(BACKEND.activePacks(MEERA).isEmpty());
    }

    @Test
    public void razorpayTakesUpiCardNetBankingAndAWalletUpToThePaymentServicesRefusal() {
        PacksActivity activity = packs("MOV1002");
        click(activity, "1499"); // Premium Yearly: Razorpay only, its page lists the merchant's methods
        await(() -> texts(activity).containsAll(List.of("UPI", "CREDIT CARD/DEBIT CARD", "WALLETS", "NET BANKING")));

        click(activity, "UPI");
        activity.findViewById(R.id.tvEnterUpi).performClick();
        // The UPI entry opens as a dialog, so its field and button are looked up on the latest
        // dialog rather than on the activity.
        Dialog upi = ShadowDialog.getLatestDialog();
        ((EditText) upi.findViewById(R.id.etUpi)).setText("meera@okbank");
        upi.findViewById(R.id.btnContinue).performClick();
        awaitPaymentFailed(activity);

        click(activity, "CREDIT CARD/DEBIT CARD");
        await(() -> texts(activity).contains("Credit Card"));
        click(activity, "Credit Card");
        await(() -> activity.findViewById(R.id.etCardNumber) != null);
        ((EditText) activity.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        ((EditText) activity.findViewById(R.id.etMonth)).setText("12");
        ((EditText) activity.findViewById(R.id.etYear)).setText("30");
        ((EditText) activity.findViewById(R.id.etCVV)).setText("123");
        ((EditText) activity.findViewById(R.id.etCardHolderName)).setText("Meera");
        activity.findViewById(R.id.btnPay).performClick();
        awaitPaymentFailed(activity);
        // Back leaves the card form for the method list, which the next step waits to see again.
        activity.getOnBackPressedDispatcher().onBackPressed();

        await(() -> texts(activity).contains("NET BANKING"));
        click(activity, "NET BANKING");
        await(() -> texts(activity).contains("State Bank"));
        click(activity, "State Bank");
        // A bank must be chosen before submit; the same pattern follows for wallets.
        activity.findViewById(R.id.btnSubmit).performClick();
        awaitPaymentFailed(activity);
        activity.getOnBackPressedDispatcher().onBackPressed();

        await(() -> texts(activity).contains("WALLETS"));
        click(activity, "WALLETS");
        await(() -> texts(activity).contains("PayZap"));
        click(activity, "PayZap");
        activity.findViewById(R.id.btnSubmit).performClick();
        awaitPaymentFailed(activity);
        assertTrue(BACKEND.activePacks(MEERA).isEmpty());
    }

    @Test
    public void aWrongCouponShowsTheServersMessage() {
        PacksActivity activity = packs("LIV3002");
        click(activity, "49"); // Sports Weekly: Junotel only, takes coupons
        await(() -> activity.findViewById(R.id.et_coupon) != null);
        activity.findViewById(R.id.et_coupon).performClick();

        // Tapping the coupon field starts EnterCouponActivity for a result. The test builds that
        // activity from the same intent and hands its result code and data back by hand.
        Intent enter = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity coupon = Robolectric.buildActivity(EnterCouponActivity.class, enter).setup().get();
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("BOGUS");
        coupon.findViewById(R.id.tv_apply).performClick();
        shadowOf(activity).receiveResult(enter, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());

        await(() -> texts(activity).contains("The coupon code BOGUS is not valid."));
    }

    @Test
    public void anActivationCodeLeadsToMyVouchersAndAWrongOneShowsTheError() throws Exception {
        signIn("9000000013"); // a new account, so the code is its own to use
        Activity activity = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get(); // as the More tab starts it
        EditText code = activity.findViewById(R.id.et_code);

        // A code the server rejects only produces a toast; the activity stays open for another
        // try.
        code.setText("NOPE-1234");
        activity.findViewById(R.id.btn_continue).performClick();
        // String.valueOf turns a missing toast's null text into "null", so the condition can be
        // polled before any toast exists without throwing.
        await(() -> "Invalid Activation Code, Please try again".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        code.setText("WELCOME-NEXG");
        activity.findViewById(R.id.btn_continue).performClick();
        assertEquals(MyVouchersActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // A valid code starts MyVouchersActivity and finishes the activation screen.
        assertTrue(activity.isFinishing());
    }

    // ---- helpers

    private static PacksActivity packs(String chargeCode) {
        PacksActivity activity = Robolectric.buildActivity(PacksActivity.class,
                new Intent().putExtra("charge_code", chargeCode)).setup().get();
        // Returns only once more than two texts are visible, so callers work on the loaded list
        // rather than the bare layout.
        await(() -> texts(activity).size() > 2);
        return activity;
    }

    /** Waits for the app's payment-failed message (PacksActivity.onPaymentError) and closes it with "Try Again". */
    private static void awaitPaymentFailed(Activity activity) {
        // Both the type and isShowing are checked because getLatestDialog keeps returning the
        // previous, already closed failure dialog when this helper runs several times in one test.
        await(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.subscription_failure_info), ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // Try Again closes the dialog, so the next call to this helper waits for a new one to
        // show.
        dialog.findViewById(R.id.btnContinue).performClick();
    }

    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** Clicks the nearest clickable view holding the visible text, as a finger would. */
    private static void click(Activity activity, String text) {
        // find searches depth-first for the first visible TextView with exactly this text.
        // Climbing stops at the first ancestor with a click listener. If the text is missing, or
        // no ancestor has a listener, this fails with an exception.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped whole, so no text inside a GONE or INVISIBLE view can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, exact and case-sensitive.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- signing in as the app does (PASSWORD_RESET_NG, VERIFY_OTP_NG, UPDATE_PROFILE with the OTP)

    private static final Map<String, JSONObject> PROFILES = new HashMap<>(); // one sign-in per user: OTPs are limited

    /**
     * The three sign-in calls run only the first time a number is seen; the static map outlives
     * each test, so later calls reuse the stored reply.
     */
    private static void signIn(String mobile) throws Exception {
        JSONObject profile = PROFILES.get(mobile);
        if (profile == null) {
            BACKEND.port(); // started on first use
            post("password_reset_ng", "mobile=" + mobile);
            // The OTP the backend issued is read back from the backend itself.
            String otp = BACKEND.lastOtp(mobile);
            post("verify_otp_ng", "mobile=" + mobile + "&otp=" + otp);
            profile = new JSONObject(post("update_profile", "mobile=" + mobile + "&otp=" + otp + "&device_id=test"));
            PROFILES.put(mobile, profile);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The session id is taken from result in the update_profile reply, and the whole reply is
        // stored as the profile.
        AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, profile.getJSONObject("result").getString("sessionId"));
        AppSharedPrefrence.putString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, profile.toString());
    }

    private static String post(String name, String form) throws Exception {
        // The URL comes from the API_ADDRESS constant named by the upper-cased argument, so
        // "verify_otp_ng" resolves to VERIFY_OTP_NG; an unknown name makes valueOf throw
        // IllegalArgumentException.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConstants.API_ADDRESS.valueOf(name.toUpperCase()).path).openConnection();
        // With output enabled, HttpURLConnection sends the form as a POST body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request; a status of 400 or more makes
        // getInputStream throw IOException.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
