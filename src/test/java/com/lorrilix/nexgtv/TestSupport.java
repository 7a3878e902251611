package com.lorrilix.nexgtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.activities.EnterOtpScreen;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: the backend stand-in, started once per test JVM on the port of the app's base URL setting
 * (`nexgtv.api`, given by the build), waiting for the app's network calls while the main looper runs, and signing a
 * user in through the app's own sign-in screens.
 */
public final class TestSupport {

    public static final BackendServer BACKEND = startBackend();

    /**
     * Maps a mobile number to {session, stored profile} as the prefs held them after its sign-in
     * in this run.
     */
    private static final Map<String, String[]> SIGNED_IN = new HashMap<>();

    /**
     * Holds every controller the helpers built, so closeActivities can destroy them newest first.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private TestSupport() {
    }

    private static BackendServer startBackend() {
        try {
            String base = System.getProperty("nexgtv.api", "http://127.0.0.1:8080/");
            try {
                return BackendServer.start("stubs/backend/catalog.json", URI.create(base).getPort());
            } catch (java.net.BindException taken) {
                // a test of another Robolectric sandbox (other graphics mode...) runs its own copy of the classes:
                // its own stand-in too, on a free port that its app classes are pointed at before they load
                BackendServer other = BackendServer.start("stubs/backend/catalog.json", 0);
                System.setProperty("nexgtv.api", other.baseUrl());
                return other;
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer on Volley's threads). */
    public static void await(BooleanSupplier done) {
        // The app gets 15 s to meet the condition. Between checks the loop sleeps 20 ms so
        // responses on Volley's threads can post to the main looper.
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // The main looper is idled before the check, so a condition met by already-queued
            // main-thread work returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent (the last one, if it started several). */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // An array holds the intent because the lambda cannot assign a local variable.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // This drains the rest of the started intents, so a later awaitStarted on the same
        // activity does not pick up a stale one.
        for (Intent more; (more = shadowOf(activity).getNextStartedActivity()) != null; ) {
            next[0] = more;
        }
        return next[0];
    }

    /** MainActivity as the app opens it, once its Home tab shows the server's tabs and the first tab's page. */
    public static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        LAUNCHED.add(controller);
        MainActivity main = controller.setup().get();
        RecyclerView tabs = main.findViewById(R.id.home_tab_list);
        // Both must hold: the tab list has rows, and a fragment sits in content_frame.
        await(() -> tabs.getChildCount() > 0 && main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return main;
    }

    /** Creates, starts and resumes the activity the intent names, as Android would after startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            LAUNCHED.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the user of the mobile number in as the app does: SignInActivity (number, submit), then the EnterOtpScreen
     * it starts (the OTP the stand-in issued, verify); returns the stored session once the profile is saved.
     */
    public static String signIn(String mobile) {
        String[] known = SIGNED_IN.get(mobile);
        if (known != null && BACKEND.accountOf(known[0]) != null) {
            // signed in before in this run and the session lives on: the app restarts with its stored prefs
            // (the stand-in sends only a few OTPs to one number)
            AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, known[0]);
            AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, known[1]);
            return known[0];
        }
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        ((EditText) signIn.get().findViewById(R.id.editText)).setText("+91-" + mobile);
        signIn.get().findViewById(R.id.submit).performClick();
        ActivityController<EnterOtpScreen> otp = Robolectric.buildActivity(EnterOtpScreen.class, awaitStarted(signIn.get())).setup();
        ((EditText) otp.get().findViewById(R.id.et_otp)).setText(BACKEND.lastOtp(mobile));
        otp.get().findViewById(R.id.iv_next).performClick();
        awaitStarted(otp.get()); // the home screen, once the session and profile are stored
        // Closed in the reverse of the order they were built.
        otp.close();
        signIn.close();
        String session = AppSharedPrefrence.getString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID);
        SIGNED_IN.put(mobile, new String[]{session,
                AppSharedPrefrence.getString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)});
        return session;
    }

    /**
     * Destroys the activities {@link #launch} started (for a test's @After): AppCompat keeps the live ones in a static
     * list and recreates them when a screen changes the night mode, after Robolectric has reset their receivers.
     */
    public static void closeActivities() {
        // Destroys newest first, the reverse of launch order.
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            try {
                LAUNCHED.get(i).close();
            } catch (RuntimeException e) {
                // launched by an earlier test that did not close it: Robolectric has reset its host already
            }
        }
        LAUNCHED.clear();
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so its children are not
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
