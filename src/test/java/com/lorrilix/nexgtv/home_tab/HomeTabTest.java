/*
 * Checks MainActivity's Home tab under Robolectric against the HTTP test backend. A guest session
 * is registered before each test, then each test polls with the main looper running until the
 * server's tabs, banners and category rails are bound. rows, railNames and row read the home
 * list's adapter directly, so order and name checks do not depend on which rows are laid out.
 * Clicks go to views that row first scrolls into place. call posts forms the way the app does,
 * both to set up server state and to check it afterwards.
 */
package com.lorrilix.nexgtv.home_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.fragments.HomeFragmentNew;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The Home tab against the backend stand-in: the server's tabs, banners and rails, see-all pages, continue watching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class HomeTabTest {

    /**
     * The session the backend checks for this test. It is the guest one from guestSession, and the
     * continue-watching test replaces it with a signed-in one that continueWatchingCount then
     * uses.
     */
    private String session;

    @Before
    public void guestSession() throws IOException {
        // A first-time sign_up with a device id answers with a guest session. Storing it under
        // OTP_SESSION_ID makes the app's requests use it.
        session = call("sign_up", "status=firsttime&device_id=home-test", null).path("result").path("sessionId").asText();
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, session);
    }

    @Test
    public void homeTabShowsTheServersTabsBannersAndRailsAndPagesOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.home_tab_list);
        // More than two rows means the home page's first batch of banners and rails has been
        // bound, not only the tab strip.
        await(() -> tabs.getAdapter() != null && rows(activity).size() > 2);

        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(List.of("Home", "Live TV", "Movies", "Series"), TestSupport.visibleTexts(tabs));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        // banner slider: the home tab's four banners, wrapped around
        ViewPager slider = activity.findViewById(R.id.viewPagerHomeBanner);
        // 6 = the four banners plus 2 extra pages for the wraparound.
        assertEquals(6, slider.getAdapter().getCount());
        // visibleTexts sees only views that are laid out, so this checks that the rail titles are
        // actually drawn. railNames below checks the full order from the adapter.
        List<String> texts = TestSupport.visibleTexts(activity.findViewById(R.id.recyclerViewHomeCategory));
        assertTrue(texts.toString(), texts.containsAll(List.of("Trending Now", "Popular Shows", "Live Channels")));
        // Banner rows carry a display type and railNames leaves them out, so only the four rails
        // of the first page appear, in server order.
        assertEquals(List.of("Trending Now", "Popular Shows", "Live Channels", "Browse by Genre"), railNames(activity));
        // a card opens its detail page
        RecyclerView trending = row(activity.findViewById(R.id.recyclerViewHomeCategory), "Trending Now").findViewById(R.id.recycler_view_list);
        // The first card of Trending Now. Its intent names the detail activity as a class name
        // string.
        trending.getChildAt(0).findViewById(R.id.itemImage).performClick();
        Intent detail = TestSupport.awaitStarted(activity);
        assertEquals("com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity", detail.getComponent().getClassName());
        assertEquals("MOV1002", detail.getStringExtra("CODE"));

        // the second page of rails comes when the list is scrolled to its end
        RecyclerView list = activity.findViewById(R.id.recyclerViewHomeCategory);
        // Scrolling to the last row triggers the request for the next page. The poll keeps the
        // looper running until the new rails arrive.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> railNames(activity).size() > 4);
        assertTrue(railNames(activity).toString(), railNames(activity).containsAll(List.of("Live Events", "Editor's Picks")));

        // another tab opens its own page by slug; the home page's banner timer ends with it
        RecyclerViewSectionDataAdapterTabs home = (RecyclerViewSectionDataAdapterTabs) list.getAdapter();
        // The home adapter's banner timer exists while the home page is showing.
        assertNotNull(home.timer);
        // Position 2 is the third tab, "Movies".
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // idle() runs the posted tab switch and the home page's teardown, which clears the timer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(home.timer);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MovieFragmentTab);
        // The Movies page loads its own rails. "Free Movies" appears only there.
        await(() -> railNames(activity).contains("Free Movies"));
    }

    @Test
    public void seeAllListsTheRailsCategory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> railNames(activity).contains("Trending Now"));
        RecyclerView list = activity.findViewById(R.id.recyclerViewHomeCategory);
        View trending = row(list, "Trending Now");
        // The row's more button replaces the home fragment with the see-all page.
        trending.findViewById(R.id.imageViewButtonMore).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        HomeFragmentMoreNew more = (HomeFragmentMoreNew) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView grid = more.getView().findViewById(R.id.recyclerViewHomeMore);
        // The grid is complete once it holds the category's five items.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        assertEquals(List.of("Trending Now"), TestSupport.visibleTexts(more.getView().findViewById(R.id.toolbar)));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_tab_list).getVisibility());
        assertEquals(View.GONE, more.getView().findViewById(R.id.iv_playlist_delete).getVisibility());

        // the toolbar's back: the home page with its tab strip and the bottom tabs
        ViewGroup toolbar = more.getView().findViewById(R.id.toolbar);
        // The toolbar's back arrow is found by its type, ImageButton, and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tab_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());

        // the system Back key does the same (from a see-all of round cards, on a later page of rails)
        await(() -> {
            // Each poll scrolls to the end again, because every page that arrives adds rows below
            // and the next page is asked for only at the bottom.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return railNames(activity).contains("Channels A-Z");
        });
        row(list, "Channels A-Z").findViewById(R.id.imageViewButtonMore).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView round = activity.findViewById(R.id.recyclerViewHomeMore);
        // Four round cards bound means the Channels A-Z see-all page has loaded.
        await(() -> round.getChildCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        // Both halves of the key press are sent, as a real Back key would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void removingAContinueWatchingCardRemovesItFromTheRailAndTheServer() throws IOException {
        session = TestSupport.signIn("9000000601");
        // Records one viewing stopped at 600 s of a 5820 s title (97 minutes), which gives the
        // Continue Watching rail its single card.
        call("streaming_video_log", "code=MOV1001&stop=600&duration=5820&platform=android&catlogue=nexgtv", session);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> railNames(activity).contains("Continue Watching"));
        RecyclerView list = activity.findViewById(R.id.recyclerViewHomeCategory);
        RecyclerView cards = row(list, "Continue Watching").findViewById(R.id.recycler_view_list);
        assertEquals(1, cards.getAdapter().getItemCount());
        ImageView close = cards.getChildAt(0).findViewById(R.id.imageViewItemClose);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // The rail is gone from the list as soon as the click's UI work has run. The server side
        // is checked separately below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(railNames(activity).contains("Continue Watching"));
        // The server's total_count falls to 0 once the removal request lands. A missing field
        // reads as -1 and keeps the wait going.
        await(() -> continueWatchingCount() == 0);
    }

    @Test
    public void theTabsArrivingAfterTheUserLeftTheAppOpenTheirFirstPage() {
        // The controller is kept so the test can drive the lifecycle after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(3); // More
        bottom.setSelectedItemId(0); // Home again: the tabs are asked for...
        controller.pause().stop().saveInstanceState(new Bundle()); // ...and the user leaves before they arrive
        // The tab answer that arrives after the state was saved must still leave HomeFragmentNew
        // in place. A plain fragment commit at that point throws IllegalStateException, and that
        // would fail this wait.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
    }

    /** TestSupport.await with the clock running: the home pages post their requests and next pages with a delay */
    private static void await(java.util.function.BooleanSupplier done) {
        // Each round of the poll is 100 ms of app time, so 30 rounds release anything posted up to
        // 3 s ahead.
        TestSupport.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    @Test
    public void promotionBannersOpenTheirLandingPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewHomeCategory);
        // More than five rows means the first page is far enough in for the Go Premium banner to
        // be there.
        await(() -> rows(activity).size() > 5);
        // app page: the subscription banner opens the packs screen for every pack
        row(list, "Go Premium").findViewById(R.id.bannerImage).performClick();
        // The packs screen is started directly from the click, so it is read from the
        // started-activity queue without polling.
        Intent packs = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity", packs.getComponent().getClassName());
        assertEquals("", packs.getStringExtra("charge_code"));

        // web view: the page with the session appended; url: the browser (rows of the third page: scrolled down to it)
        await(() -> {
            // Each poll scrolls to the end again until the third page's "Visit our blog" row is in
            // the adapter.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(activity).stream().anyMatch(r -> r instanceof Result && "Visit our blog".equals(((Result) r).getCategoryName()));
        });
        row(list, "Refer a Friend").findViewById(R.id.bannerImage).performClick();
        // The web page opens in a dialog, and the first child of the dialog's content view is the
        // WebView.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The session id is appended to the page URL after "?/".
        assertEquals(TestSupport.BACKEND.baseUrl() + "pages/help?/" + session, shadowOf(page).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();
        // This row type has its image in landscape_bannerImage. The link leaves the app as an
        // ACTION_VIEW intent.
        row(list, "Visit our blog").findViewById(R.id.landscape_bannerImage).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/nexgtv-blog", browser.getDataString());

        // sub-category: its see-all page
        row(list, "Weekend Thrills").findViewById(R.id.landscape_bannerImage).performClick();
        // idle() runs the posted transaction so the see-all fragment is in the container when it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeFragmentMoreNew more = (HomeFragmentMoreNew) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The see-all page's toolbar names the sub-category, and the check needs only "Thrills" in
        // it.
        await(() -> TestSupport.visibleTexts(more.getView().findViewById(R.id.toolbar)).contains("Thrills"));
    }

    private int continueWatchingCount() {
        try {
            // Asks the server's continue-watching call directly. It returns -1 if total_count is
            // absent or not a number.
            return call("tab_data", "call=continuewatching&slug=home", session).path("total_count").asInt(-1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Object> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewHomeCategory);
        List<Object> rows = new ArrayList<>();
        // Before the home adapter is set, or on a page with another adapter, the result is an
        // empty list instead of an error.
        if (list != null && list.getAdapter() instanceof RecyclerViewSectionDataAdapterTabs) {
            RecyclerViewSectionDataAdapterTabs adapter = (RecyclerViewSectionDataAdapterTabs) list.getAdapter();
            // These are the adapter's own items, read whether or not their views are laid out.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                rows.add(adapter.getItem(i));
            }
        }
        return rows;
    }

    /** the names of the category rails of the home page, in order */
    private static List<String> railNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(activity)) {
            // Only Result rows with a name and a null or empty display type count as rails. Rows
            // with a display type, such as the promotion banners that row() finds by name, are
            // skipped.
            if (row instanceof Result && ((Result) row).getCategoryName() != null
                    && (((Result) row).getCategoryDispType() == null || ((Result) row).getCategoryDispType().isEmpty())) {
                names.add(((Result) row).getCategoryName());
            }
        }
        return names;
    }

    /** the row of the named rail or promotion banner, scrolled into view */
    private static View row(RecyclerView list, String name) {
        RecyclerViewSectionDataAdapterTabs adapter = (RecyclerViewSectionDataAdapterTabs) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof Result && name.equals(((Result) adapter.getItem(i)).getCategoryName())) {
                // Scrolling and then idling makes the RecyclerView lay out and bind the row.
                // Without it, findViewHolderForAdapterPosition returns null for a row that is off
                // screen.
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError(name + " is not in the list");
    }

    /** a call to the stand-in as the app makes it (form body, session in the authorization header) */
    static JsonNode call(String endpoint, String form, String session) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.BACKEND.baseUrl() + "api/" + endpoint).openConnection();
        // The method is set explicitly. Unlike the helper in PlayerActivityTest, IOExceptions are
        // left to the caller.
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (session != null) {
            c.setRequestProperty("authorization", session);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(c.getInputStream());
    }
}
