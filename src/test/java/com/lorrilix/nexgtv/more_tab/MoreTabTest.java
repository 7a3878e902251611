/*
 * Robolectric tests open the More tab of MainActivity on a 411dp by 891dp screen and work with its
 * rows, closing all activities after each test. openMoreTab clicks the bottom navigation item
 * titled "More" and waits for 11 rows. row then finds a row by its visible text. One test checks
 * the signed-in user's name, "Asha", and that About opens AboutUsActivity. The other confirms
 * logout and expects SignInActivity, both prefs emptied, no search history, and no account left on
 * BACKEND for the session.
 */
package com.lorrilix.nexgtv.more_tab;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static com.lorrilix.nexgtv.TestSupport.awaitStarted;
import static com.lorrilix.nexgtv.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.AboutUsActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The More tab in MainActivity: the user's name, its rows, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MoreTabTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openMoreTab, and used afterwards by the tests for lookups and awaitStarted.
     */
    private MainActivity main;

    @After
    public void closeActivities() {
        TestSupport.closeActivities();
    }

    private RecyclerView openMoreTab() {
        main = TestSupport.startMain();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Menu titles are CharSequence, so they are matched with contentEquals. The click goes to
        // the view whose id equals the menu item's id, which is the tab's button in the navigation
        // bar.
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if ("More".contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                main.findViewById(tabs.getMenu().getItem(i).getItemId()).performClick();
            }
        }
        // The tab's list is only inflated after the tab switch, so findViewById is polled before
        // the list is read.
        await(() -> main.findViewById(R.id.recyclerViewMore) != null);
        RecyclerView rows = main.findViewById(R.id.recyclerViewMore);
        // getChildCount counts laid-out rows only, so reaching 11 depends on the screen size set
        // in @Config.
        await(() -> rows.getChildCount() == 11);
        return rows;
    }

    private static View row(RecyclerView rows, String title) {
        // The first row whose visible texts include the title is used, and its relativeLayout is
        // returned, since the click is made on that view. If no row matches, an AssertionError
        // names the missing title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleTexts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i).findViewById(R.id.relativeLayout);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsTheUsersNameAndItsRowsOpenTheirPages() {
        TestSupport.signIn("9876543210");
        RecyclerView rows = openMoreTab();
        TextView title = main.findViewById(R.id.title);
        await(() -> title.getText().toString().equals("Asha"));

        row(rows, "About").performClick();
        assertEquals(AboutUsActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionClearsPrefsAndSearchHistoryAndReturnsToSignIn() {
        String session = TestSupport.signIn("9000077777");
        new DataBaseHelper(context).addSearchData("news");
        RecyclerView rows = openMoreTab();

        row(rows, "Logout").performClick();
        // Logout asks for confirmation first, and tv_done in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertEquals(SignInActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        assertEquals("", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
        assertEquals(0, new DataBaseHelper(context).getSearchDataCount());
        assertNull(BACKEND.accountOf(session));
    }
}
