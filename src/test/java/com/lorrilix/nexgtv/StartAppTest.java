package com.lorrilix.nexgtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.activities.AppintroActivity;
import com.lorrilix.nexgtv.activities.EnterOtpScreen;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MainScreen;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start as Android runs it: the launcher, the splash (device session from the backend stand-in), the intro,
 * sign-in with the OTP the stand-in sent, then the main screen. Also the README's start command: it prints what the main screen shows and saves a screenshot
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstStartReachesTheMainScreenWithItsTabs() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainScreen.class).setup().get();
        SplashActivity splash = TestSupport.launch(TestSupport.awaitStarted(launcher));
        AppintroActivity intro = TestSupport.launch(TestSupport.awaitStarted(splash));
        // The splash must have stored a device session before it went on to the intro.
        assertFalse(AppSharedPrefrence.getString(intro, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID).isEmpty());

        // with no profile yet the intro asks to sign in: a new number, with the OTP the stand-in sent to it
        intro.findViewById(R.id.btn_skip).performClick();
        SignInActivity signIn = TestSupport.launch(TestSupport.awaitStarted(intro));
        ((EditText) signIn.findViewById(R.id.editText)).setText("+91-9000000001");
        signIn.findViewById(R.id.submit).performClick();
        EnterOtpScreen otp = TestSupport.launch(TestSupport.awaitStarted(signIn));
        ((EditText) otp.findViewById(R.id.et_otp)).setText(TestSupport.BACKEND.lastOtp("9000000001"));
        otp.findViewById(R.id.iv_next).performClick();

        MainActivity main = TestSupport.launch(TestSupport.awaitStarted(otp));
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, tabs.getMenu().size());
        // This idles the main looper once more, so the tabs' pending work is done before the
        // screen is read.
        TestSupport.await(() -> true);

        View screen = main.getWindow().getDecorView();
        List<String> texts = TestSupport.visibleTexts(screen);
        System.out.println("On screen: " + texts);
        assertTrue(texts.contains("Home"));
        File png = new File("target/start-screen.png");
        // createBitmap throws on a zero width or height, which a decor view not yet laid out can
        // have; 1 is the floor.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void aStoredSessionTheServerNoLongerKnowsStartsOverFromTheSplash() {
        // Signing in first leaves a stored profile, so the test can see it cleared.
        TestSupport.signIn("9000000002");
        // a session the server no longer knows, as after a logout elsewhere
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, "nxs_ended");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = TestSupport.awaitStarted(main);
        // A rejected session sends the app back to the splash, and MainActivity finishes instead
        // of staying open.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The stored profile is emptied along with the session being dropped.
        assertEquals("", AppSharedPrefrence.getString(main, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
    }
}
