/*
 * Drives a signed-in MainActivity through connectivity changes. Losing the network must put
 * NoInternetFragment in the content frame. Retry must only toast while offline, and must reload
 * the Home tab once the network is back. Go to downloads must switch the bottom tab even while
 * offline. The Main subclass counts Home tab loads so a real reload can be told from a no-op.
 * setNetwork fakes each change by swapping the shadow ConnectivityManager's active network info,
 * broadcasting CONNECTIVITY_ACTION and draining the main looper.
 */
package com.lorrilix.nexgtv.no_internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.HomeFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The offline screen MainActivity shows when the connection is lost, and its Retry and Go to downloads. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetFragmentTest {

    /** MainActivity, counting the times it loads the Home tab (loadHomeTabFragment is the Home tab's own part). */
    public static class Main extends MainActivity {
        /**
         * Rises by one on each loadHomeTabFragment call; the test expects 1 right after setup, so
         * later counts are measured from that baseline.
         */
        int homeLoads;

        @Override
        public void loadHomeTabFragment() {
            homeLoads++;
            super.loadHomeTabFragment();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void losingTheConnectionOnAnyTabShowsTheOfflineScreenAndRetryReturnsHomeOnceItIsBack() {
        TestSupport.signIn("9876543210");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(1, main.homeLoads);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Item id 1 moves off Home, so the later check that the selection is back at 0 shows Retry
        // really changed tabs.
        tabs.setSelectedItemId(1);

        setNetwork(false);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NoInternetFragment);
        assertTrue(TestSupport.visibleTexts(main.findViewById(R.id.content_frame)).contains("No internet connection"));
        main.findViewById(R.id.retry).performClick();
        // While offline, Retry only repeats the offline message as a toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The count staying at 1 proves the offline Retry did not reload Home.
        assertEquals(1, main.homeLoads);

        setNetwork(true);
        main.findViewById(R.id.retry).performClick();
        // Once connected, Retry calls loadHomeTabFragment a second time; the fragment swap itself
        // completes later, hence the wait below.
        assertEquals(2, main.homeLoads);
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        assertEquals(0, tabs.getSelectedItemId());

        setNetwork(false);
        main.findViewById(R.id.go_to_downloads).performClick();
        // Go to downloads works while disconnected and selects item id 2.
        assertEquals(2, tabs.getSelectedItemId());
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The type is Wi-Fi with subtype 0 and marked available; only the detailed state and the
        // state flip between connected and disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast lets receivers listening for connectivity changes learn of the new state;
        // changing the shadow alone sends nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and runs the resulting fragment transactions before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
