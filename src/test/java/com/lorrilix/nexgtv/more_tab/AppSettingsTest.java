/*
 * Robolectric tests drive the app settings screen by clicking its toggles, then check stored
 * preferences or the screen that opens next. Each test first signs a phone number in through
 * TestSupport, and closeActivities runs after every test. The parental control test walks a chain
 * of screens: settings, parental, OTP, then the hurray screen. Each screen is obtained by handing
 * what awaitStarted returns for the previous one to launch.
 */
package com.lorrilix.nexgtv.more_tab;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.more_tab.parental_control.HurrayParentalControlActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App Settings: parental control behind an OTP, the notification switch and the theme switch. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeActivities() {
        TestSupport.closeActivities();
    }

    @Test
    public void parentalControlTurnsOnWithTheIssuedOtp() {
        TestSupport.signIn("9000044444");
        // Only this test passes the FROMACTIVITY extra; the other two launch the settings screen
        // without it.
        AppSettingsActivity settings = launch(new Intent(context, AppSettingsActivity.class).putExtra("FROMACTIVITY", "MoreFragment"));
        settings.findViewById(R.id.parental_control_toggle).performClick();
        android.app.Activity parental = launch(awaitStarted(settings));
        parental.findViewById(R.id.btn_continue).performClick();
        android.app.Activity otp = launch(awaitStarted(parental));

        ((EditText) otp.findViewById(R.id.et_otp)).setText(BACKEND.lastOtp("9000044444"));
        // The code typed above is the one the test backend last issued for the signed-in number,
        // so the OTP screen should accept it.
        otp.findViewById(R.id.iv_next).performClick();
        HurrayParentalControlActivity hurray = launch(awaitStarted(otp));
        // Parental control is stored as the string "1", not as a boolean.
        assertEquals("1", AppSharedPrefrence.getString(context, "isParentalControl"));
        assertEquals(context.getString(R.string.parental_hurray_enable), ((TextView) hurray.findViewById(R.id.welcome_msg)).getText().toString());
    }

    @Test
    public void notificationsTurnOffOnceTheServerTakesIt() {
        TestSupport.signIn("9000055555");
        AppSettingsActivity settings = launch(new Intent(context, AppSettingsActivity.class));
        ToggleButton notifications = settings.findViewById(R.id.notification_toggle);
        notifications.performClick();
        // The toggle flips as soon as it is clicked, but the stored "0" is checked through await
        // because the test does not expect it to be written at once.
        assertFalse(notifications.isChecked());
        await(() -> AppSharedPrefrence.getString(context, "isNotification").equals("0"));
    }

    @Test
    public void theDarkThemeSwitchKeepsTheUsersChoice() {
        TestSupport.signIn("9000055555");
        ToggleButton theme = launch(new Intent(context, AppSettingsActivity.class)).findViewById(R.id.theme_toggle);
        // The expected state is the opposite of the initial one, for example unchecked becomes
        // true. The second, separate launch must show it, so the choice has to outlive the first
        // activity.
        boolean chosen = !theme.isChecked();
        theme.performClick();
        AppSettingsActivity again = launch(new Intent(context, AppSettingsActivity.class));
        assertEquals(chosen, ((ToggleButton) again.findViewById(R.id.theme_toggle)).isChecked());
    }
}
