/*
 * Drives the voucher screens through their real views against the test backend. A signed-in
 * account opens MyVouchersActivity, ticks rows in the New tab's list and proceeds, then the tests
 * check the brand page, the thank-you screen, the Saved tab and the server's refusals. Tab pages
 * are found by fragment class and rows by list position, so the list must be filled first;
 * vouchers() waits for that. Messages are read from the latest dialog's tv_msg view or from the
 * latest toast.
 */
package com.lorrilix.nexgtv.activities;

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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.NewVouchersFragment;
import com.lorrilix.nexgtv.fragments.SavedVoucherFragment;
import com.lorrilix.nexgtv.myvouchers.MyVoucherActivity;
import com.lorrilix.nexgtv.utils.AppConstants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Vouchers (after an activation code): the New and Saved tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyVouchersActivityTest {

    // catalog.json: the valid vouchers are BrewHouse Coffee, ShopKart and CineSnacks, in that order
    private static final String DIVYA = "9700000105"; // 2 picks, none saved
    /**
     * With only one pick, two screens opened before either one proceeds both still offer that
     * pick, and the second test relies on this.
     */
    private static final String FARHAN = "9700000106"; // 1 pick, none saved

    @Test
    public void vouchersSavedWithinTheAllowanceAreListedUnderSaved() {
        // Sign-in comes before the screen is built, so the screen loads this account's allowance.
        signIn(DIVYA);
        MyVouchersActivity activity = vouchers();
        // Before any tick, the counter shows the account's whole allowance of 2.
        assertEquals("You can pick 2 more vouchers.", ((TextView) page(activity, NewVouchersFragment.class).findViewById(R.id.tv_number_vouchers)).getText().toString());
        pick(activity, 0);
        pick(activity, 1);
        // Rows 0 and 1 already use up the 2 allowed, so this third tick is turned back: the
        // checkbox stays clear and the limit dialog opens.
        pick(activity, 2); // past the allowance: refused on the spot
        assertFalse(((CheckBox) row(activity, 2).findViewById(R.id.chkSelected)).isChecked());
        assertEquals("Oops you have selected more than the limit. You can select only 2 vouchers", message());

        // Row 1 is the second valid voucher in the catalog order noted above, so the brand page
        // should show that voucher's details.
        row(activity, 1).findViewById(R.id.tv_more).performClick(); // "Know More": the voucher's brand page
        // awaitStarted returns the intent the voucher screen started, and launch builds that
        // activity so its views can be read.
        Activity brand = launch(awaitStarted(activity));
        // The validity line is the wait condition because it appears once the brand details have
        // arrived; the other texts are then checked together.
        await(() -> texts(brand).contains("Valid till 2099-12-31"));
        assertTrue(texts(brand).containsAll(List.of("ShopKart", "Rs 200 off on orders above Rs 999", "Online orders only.")));

        // Proceeding with rows 0 and 1 ticked saves those two. The voucher screen finishes and the
        // next screen lists their codes.
        page(activity, NewVouchersFragment.class).findViewById(R.id.bt_proceed).performClick();
        Activity thanks = launch(awaitStarted(activity));
        assertTrue(activity.isFinishing());
        await(() -> texts(thanks).containsAll(List.of("BREW-CAP-7731", "SK200-NEXG", "Show these codes at the brand to use your vouchers.")));

        // A fresh screen loads again from the server, so the Saved tab reflects what the server
        // stored, not the first screen's in-memory ticks.
        MyVouchersActivity again = Robolectric.buildActivity(MyVouchersActivity.class).setup().get();
        again.findViewById(R.id.lin_saved).performClick();
        View saved = page(again, SavedVoucherFragment.class);
        await(() -> visibleTexts(saved).containsAll(List.of("BREW-CAP-7731", "SK200-NEXG")));
        // Row 2 was refused, so its code must be absent from the saved list.
        assertFalse(visibleTexts(saved).contains("CINE-POP-2210"));
    }

    /**
     * Both screens are built before the single pick is spent, so the second still offers it; only
     * the server can then refuse the second proceed.
     */
    @Test
    public void theServerRefusesOnePastTheLimitWith218() {
        signIn(FARHAN);
        MyVouchersActivity first = vouchers();
        MyVouchersActivity second = vouchers(); // opened while the pick was still free
        pick(first, 0);
        page(first, NewVouchersFragment.class).findViewById(R.id.bt_proceed).performClick();
        awaitStarted(first);

        pick(second, 1);
        page(second, NewVouchersFragment.class).findViewById(R.id.bt_proceed).performClick();
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing.
        await(() -> "You have already picked all your vouchers.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A screen opened after the pick is spent gets the server's none-left answer and shows it
        // in the dialog.
        Robolectric.buildActivity(MyVouchersActivity.class).setup(); // none left to pick: the server's 222 is shown
        await(() -> "You have picked all your 1 vouchers.".equals(message()));
    }

    @Test
    public void theMoreTabsVoucherPageShowsNoneLeftAndOpensTheVoucherFaq() {
        signIn("9700000107"); // a new account: no picks
        MyVoucherActivity activity = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        // The progress bar going away marks that the server's answer has been handled; only then
        // is the blank view checked.
        await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE); // the server's 222
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blank_view).getVisibility());

        activity.findViewById(R.id.tv_faq).performClick();
        Activity faq = launch(awaitStarted(activity));
        // shadowOf reads the URL last loaded into the FAQ screen's WebView, which must be the
        // voucher FAQ constant.
        assertEquals(AppConstants.VOUCHER_FAQ_URL, shadowOf((WebView) faq.findViewById(R.id.PackWeb)).getLastLoadedUrl());
    }

    // ---- helpers

    private static MyVouchersActivity vouchers() {
        // setup() runs create, start and resume. The wait for 3 children matches the three valid
        // catalog vouchers, so row() and pick() find laid-out rows; the tall screen qualifier
        // gives all three room.
        MyVouchersActivity activity = Robolectric.buildActivity(MyVouchersActivity.class).setup().get();
        await(() -> ((ListView) page(activity, NewVouchersFragment.class).findViewById(R.id.lv_voucher)).getChildCount() == 3);
        return activity;
    }

    /**
     * Returns the view of the first attached fragment of that class. If none is attached, it
     * throws an AssertionError naming the tab, so the test fails with a clear reason instead of a
     * null pointer.
     */
    private static View page(MyVouchersActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    private static View row(MyVouchersActivity activity, int position) {
        // getChildAt indexes the laid-out children, which match adapter positions only while the
        // list sits unscrolled at the top.
        return ((ListView) page(activity, NewVouchersFragment.class).findViewById(R.id.lv_voucher)).getChildAt(position);
    }

    private static void pick(MyVouchersActivity activity, int position) {
        // Clicking the checkbox itself acts like a tap, so the row's own click handling, including
        // the limit check, runs.
        row(activity, position).findViewById(R.id.chkSelected).performClick();
    }

    private static String message() {
        // The latest dialog may be the progress dialog, which has no tv_msg; in that case the
        // method returns null instead of throwing.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg); // not the progress dialog's
        return text == null ? null : text.getText().toString();
    }

    private static List<String> texts(Activity activity) {
        // Collects the visible texts under the activity's own decor view only, so dialogs in other
        // windows are not included.
        return visibleTexts(activity.getWindow().getDecorView());
    }
}
