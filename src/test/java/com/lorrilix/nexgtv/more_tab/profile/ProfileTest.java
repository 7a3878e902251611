/*
 * Robolectric tests work on My Profile as a signed-in user on a 411dp by 891dp screen, closing all
 * activities after each test. MyProfileNewActivity is kept in an ActivityController, so
 * pause().resume() makes it show data saved by the screens it opened. Editing goes through
 * UpdateProfileActivity: a city field, a gender choice, and a gallery photo passed through
 * CropImageActivity. Changing the mobile number and verifying a second contact use OTPs taken from
 * BACKEND. storedProfile reads the saved profile JSON so each test can check what the app stored.
 */
package com.lorrilix.nexgtv.more_tab.profile;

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
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.UpdateProfileActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My Profile: the signed-in user's contact and profile fields, editing them and the photo, changing the mobile number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeActivities() {
        TestSupport.closeActivities();
    }

    @Test
    public void showsTheUserAndAnEditIsSavedAndShownAgain() throws Exception {
        TestSupport.signIn("9876543210");
        // Kept as a controller rather than an activity, so pause().resume() can be run on it
        // later.
        ActivityController<MyProfileNewActivity> profile = Robolectric.buildActivity(MyProfileNewActivity.class).setup();
        RecyclerView fields = profile.get().findViewById(R.id.recyclerView);
        TextView mobile = profile.get().findViewById(R.id.mob_no);
        // Both the four field rows and the mobile number load asynchronously, so the test waits
        // for both before reading.
        await(() -> fields.getChildCount() == 4 && mobile.getText().length() > 0);
        assertEquals("9876543210", mobile.getText().toString());
        assertTrue(visibleTexts(fields).containsAll(java.util.List.of("Name", "Asha", "Female", "City", "Pune")));

        profile.get().findViewById(R.id.btnEditProfile).performClick();
        Intent edit = awaitStarted(profile.get());
        // The extra defaults to true here, so the assertion only passes if the edit intent sets
        // isFinish to false explicitly.
        assertFalse(edit.getBooleanExtra("isFinish", true));
        UpdateProfileActivity update = launch(edit);
        RecyclerView editFields = update.findViewById(R.id.recyclerView);
        // Row 3 holds the city field and row 1 holds the gender radio list.
        await(() -> editFields.getChildCount() == 4);
        ((EditText) editFields.getChildAt(3).findViewById(R.id.etField)).setText("Mumbai");
        // another gender: its row is drawn again in place, leaving no stale copy of it on screen
        RecyclerView genders = editFields.getChildAt(1).findViewById(R.id.recyclerViewRadio);
        genders.getChildAt(1).findViewById(R.id.radioView).performClick();
        // Idling the main looper runs the rebind of the gender row. The row count then shows the
        // row was redrawn in place, not added again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, editFields.getChildCount());
        // a photo from the gallery, through the crop step
        File photo = new File(context.getCacheDir(), "me.png");
        // A few bytes are written to a cache file so the gallery result has a real file URI to
        // point at.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        update.findViewById(R.id.profile_image).performClick();
        // The profile_image tap starts a picker intent, and the test answers it with RESULT_OK and
        // the file URI. The page then starts the crop intent that the next lines run.
        shadowOf(update).receiveResult(awaitStarted(update), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = awaitStarted(update);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // CropImageActivity runs for real, and its result code and intent are passed back to the
        // update screen.
        shadowOf(update).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        update.findViewById(R.id.btnSave).performClick();
        await(update::isFinishing);
        // The saved profile's user_image must contain "/images/user/". Its value is the assertion
        // message, so a failure shows what was stored.
        assertTrue(storedProfile().getString("user_image"), storedProfile().getString("user_image").contains("/images/user/"));

        // Pausing and resuming the profile makes it show the saved city "Mumbai".
        profile.pause().resume();
        await(() -> visibleTexts(fields).contains("Mumbai"));
    }

    @Test
    public void theIssuedOtpChangesTheMobileNumberAndAWrongOneLeavesIt() throws Exception {
        TestSupport.signIn("9000022222");
        Intent intent = new Intent(context, ChangeMobileNumberActivity.class).putExtra("UserType", "mobile").putExtra("Mobile", "9000022222");
        ChangeMobileNumberActivity change = launch(intent);
        ((EditText) change.findViewById(R.id.editText)).setText("+91-9000033333");
        // The number is typed as "+91-9000033333", while the OTP is looked up under "9000033333".
        // The prefix and dash must therefore be gone by the time the OTP is issued.
        change.findViewById(R.id.submit).performClick();
        OtpScreenProfile otp = launch(awaitStarted(change));

        String issued = BACKEND.lastOtp("9000033333");
        EditText otpField = otp.findViewById(R.id.et_otp);
        // The wrong OTP changes only the first digit: a leading '1' becomes '2', and any other
        // digit becomes '1'. For example, "4821" becomes "1821" and "1821" becomes "2821", so it
        // never equals the issued one.
        otpField.setText((issued.charAt(0) == '1' ? "2" : "1") + issued.substring(1));
        otp.findViewById(R.id.iv_next).performClick();
        TextView error = otp.findViewById(R.id.errorMsg);
        await(() -> error.getText().toString().startsWith("The OTP you entered is incorrect"));
        assertEquals("9000022222", storedProfile().getString("mobile"));

        otpField.setText(issued);
        otp.findViewById(R.id.iv_next).performClick();
        Intent done = awaitStarted(otp);
        assertEquals(HurrayProfileActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("9000033333", storedProfile().getString("mobile"));
    }

    @Test
    public void aSecondContactIsAddedAndVerifiedWithTheIssuedOtp() {
        TestSupport.signIn("9000066666");
        ActivityController<MyProfileNewActivity> profile = Robolectric.buildActivity(MyProfileNewActivity.class).setup();
        View add = profile.get().findViewById(R.id.ll_add_sec_contact);
        // The add link is only visible once the profile has loaded, and the tap goes to
        // tv_add_sec_contact inside it.
        await(() -> add.getVisibility() == View.VISIBLE);
        profile.get().findViewById(R.id.tv_add_sec_contact).performClick();
        ChangeSecondContactActivity change = launch(awaitStarted(profile.get()));
        ((EditText) change.findViewById(R.id.editText)).setText("second@example.com");
        change.findViewById(R.id.submit).performClick();
        TextView message = change.findViewById(R.id.message);
        await(() -> message.getText().toString().equals("Your email id has been successfully added!"));

        // The profile is reloaded so tv_sec_contact shows the email just added.
        profile.pause().resume();
        TextView verify = profile.get().findViewById(R.id.tv_verify_sec_contact);
        await(() -> ((TextView) profile.get().findViewById(R.id.tv_sec_contact)).getText().toString().equals("second@example.com"));
        verify.performClick();
        OtpScreenSecContact otp = launch(awaitStarted(profile.get()));
        ((EditText) otp.findViewById(R.id.et_otp)).setText(BACKEND.lastOtp("second@example.com"));
        otp.findViewById(R.id.iv_next).performClick();
        // The OTP screen finishes itself on success. A reload is then needed before the verify
        // link shows GONE.
        await(otp::isFinishing);
        profile.pause().resume();
        await(() -> verify.getVisibility() == View.GONE);
    }

    private JSONObject storedProfile() throws Exception {
        // USER_PROFILE_INFO holds a JSON object whose "result" object carries fields such as
        // "mobile" and "user_image". If the pref is not such JSON, the JSONException fails the
        // test.
        return new JSONObject(AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)).getJSONObject("result");
    }
}
