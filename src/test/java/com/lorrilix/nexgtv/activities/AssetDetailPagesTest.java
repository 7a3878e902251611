/*
 * Robolectric tests that open the movie and show detail pages through
 * MainActivity.assetDetailsPage against the TestSupport backend, each signing in with its own
 * number first. A page is opened by building MainActivity, catching the intent it started,
 * launching that intent and waiting until the title text is filled, which marks the arrival of the
 * detail answer. Checks read the window's visible texts, click views and catch the next started
 * intent. Two tests recreate activities to check what is rebuilt from saved state.
 */
package com.lorrilix.nexgtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.fragments.InfoFragment;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.trailer_previews.TrailersPreviewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The movie and show pages against the backend stand-in, opened as the app's lists open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the page's first screenful holds its tabs under the icons
public class AssetDetailPagesTest {


    /** MainActivity.assetDetailsPage, then the page it started, once the stand-in's detail has arrived. */
    private static <T extends MoviesAssetDetailActivity> T open(String type, String code) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.assetDetailsPage(type, code, code);
        T page = TestSupport.launch(TestSupport.awaitStarted(main));
        TextView title = page.findViewById(R.id.tv_channel_title);
        // Waiting on the title lets every caller read the page's content at once; the unknown-code
        // test opens its page without this wait, since that page closes instead of filling its
        // title.
        TestSupport.await(() -> title.getText().length() > 0);
        return page;
    }

    private static List<String> texts(MoviesAssetDetailActivity page) {
        return TestSupport.visibleTexts(page.getWindow().getDecorView());
    }

    /** Whether each view has some part inside the page's window, as laid out. */
    private static boolean onScreen(MoviesAssetDetailActivity page, int... ids) {
        for (int id : ids) {
            // getGlobalVisibleRect returns false when no part of the view lies inside the visible
            // window, so a view laid out below the first screenful fails this check under the
            // class's screen qualifier.
            if (!page.findViewById(id).getGlobalVisibleRect(new Rect())) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void moviePageShowsTheAssetAndItsRecommendations_andPlaysWithAnActivePack() {
        TestSupport.signIn("9876543210");
        MoviesAssetDetailActivity page = open("movie", "MOV1002");

        assertTrue(texts(page).contains("Kingdom of Sand"));
        assertTrue(texts(page).toString().contains("A desert convoy, a stolen map"));
        assertTrue(onScreen(page, R.id.iv_asset_img, R.id.tv_channel_title, R.id.ll_play_free, R.id.ll_similar, R.id.ll_more_info));
        // Clicking the similar tab builds its list; the wait covers both the view and its adapter
        // appearing, since the recommendations come later.
        page.findViewById(R.id.ll_similar).performClick();
        TestSupport.await(() -> page.findViewById(R.id.recycler_similar) != null
                && ((RecyclerView) page.findViewById(R.id.recycler_similar)).getAdapter() != null);
        // The backend returns five recommendations for MOV1002.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.recycler_similar)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_play_free).performClick();
        Intent player = TestSupport.awaitStarted(page);
        assertEquals(PlaybackActivityWithAds.class.getName(), player.getComponent().getClassName());
        assertEquals("MOV1002", player.getStringExtra("contentCode"));
        assertEquals("0", player.getStringExtra("0"));
    }

    @Test
    public void thePagesMoreInfoAndTrailersTabsKeepTheirContentWhenAndroidRestoresThem() throws Exception {
        AssetDetailPageModel movie = new ObjectMapper().readValue("{\"genre_text\": \"Drama\","
                + " \"new_trailer\": [{\"trailer_title\": \"Teaser\"}, {\"trailer_title\": \"Official Trailer\"}]}", AssetDetailPageModel.class);
        // restoredWith recreates the activity, so the tab checked afterwards is a new instance;
        // the texts asserted here must come back without the model passed to the constructor.
        AppCompatActivity info = restoredWith(new InfoFragment(movie));
        List<String> texts = TestSupport.visibleTexts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Drama"));
        AppCompatActivity trailers = restoredWith(new TrailersPreviewsFragment(movie.newTrailer));
        // The two trailers in the json above give two rows.
        assertEquals(2, ((RecyclerView) trailers.findViewById(R.id.recycler_view_season_episode)).getAdapter().getItemCount());
    }

    /** A page showing the tab, once Android has built it anew from its saved state (the tab through its constructor without arguments). */
    private static AppCompatActivity restoredWith(Fragment tab) {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the tab synchronously, so it is already part of the saved state when
        // recreate runs.
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // recreate saves the state, destroys the activity and builds a new one from that state,
        // and the fragment manager re-creates the tab.
        return page.recreate().get();
    }

    @Test
    public void withoutAPackAPaidMovieLeadsToThePacks_aFreeOneToThePlayer() {
        // This number has no active pack, so the paid movie hides its free play button and offers
        // only the paid one.
        TestSupport.signIn("9000000101");
        MoviesAssetDetailActivity paid = open("movie", "MOV1002");
        assertEquals(View.GONE, paid.findViewById(R.id.ll_play_free).getVisibility());
        paid.findViewById(R.id.ll_play_paid).performClick();
        Intent packs = TestSupport.awaitStarted(paid);
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        // The asset's code is expected as the charge_code extra of the packs screen.
        assertEquals("MOV1002", packs.getStringExtra("charge_code"));

        // MOV1001 is free, so even without a pack its play button leads straight to the player.
        MoviesAssetDetailActivity free = open("movie", "MOV1001");
        free.findViewById(R.id.ll_play_free).performClick();
        assertEquals(PlaybackActivityWithAds.class.getName(), TestSupport.awaitStarted(free).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheSharePageOfTheAsset() {
        TestSupport.signIn("9000000102");
        MoviesAssetDetailActivity page = open("movie", "MOV1001");
        page.findViewById(R.id.ll_share).performClick();
        // The share click starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = TestSupport.awaitStarted(page);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TestSupport.BACKEND.baseUrl() + "share/movie/MOV1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showPageListsItsSeasonsAndASeasonsEpisodes() {
        TestSupport.signIn("9000000103");
        AssetDetailActivity page = open("tvshow", "SHW2001");
        // Waits for the first page of episodes to be bound, not just the title, because the
        // episodes arrive after the detail.
        TestSupport.await(() -> {
            RecyclerView episodes = page.findViewById(R.id.recycler_view_season_episode); // there once the detail answer is in
            return episodes != null && episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 0;
        });
        assertTrue(texts(page).contains("Season 1"));
        assertTrue(texts(page).contains("Sugar Shortage"));
        // This episode is on the second page of episodes, which has not been loaded yet.
        assertFalse(texts(page).contains("Rain Check"));
        assertTrue(onScreen(page, R.id.tv_channel_title, R.id.ll_episodes, R.id.ll_similar, R.id.ll_more_info));

        // the stand-in pages episodes two at a time: scrolling down the page asks for the next page
        NestedScrollView scroll = page.findViewById(R.id.detail_page_info);
        // Scrolling by the full height of the scroll view's child reaches the bottom of the page,
        // which triggers the request for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestSupport.await(() -> texts(page).contains("Rain Check"));

        page.findViewById(R.id.sp_options_ll).performClick();
        // The season picker opens as a dialog, and its list holds the two seasons of SHW2001.
        ListView seasons = ShadowDialog.getLatestDialog().findViewById(R.id.list_season);
        assertEquals(2, seasons.getCount());
        // Clicking position 1 picks the second season, whose episodes then replace the list and
        // whose title is shown.
        seasons.performItemClick(seasons.getChildAt(1), 1, 1);
        TestSupport.await(() -> texts(page).contains("New Kettle"));
        assertTrue(texts(page).contains("Season 2"));
        assertTrue(texts(page).contains("Masala Wars"));
    }

    @Test
    public void aRecreatedShowPageComesBackWithItsSeasons() {
        TestSupport.signIn("9000000106");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.assetDetailsPage("tvshow", "SHW2001", "SHW2001");
        // Built as a controller from the started intent, instead of through TestSupport.launch, so
        // the test can recreate it.
        ActivityController<AssetDetailActivity> page =
                Robolectric.buildActivity(AssetDetailActivity.class, TestSupport.awaitStarted(main)).setup();
        TestSupport.await(() -> texts(page.get()).contains("Sugar Shortage"));
        page.recreate(); // Android restores the episodes tab from the saved state
        // The first episode must be visible again after the rebuild, without reopening the page.
        TestSupport.await(() -> texts(page.get()).contains("Sugar Shortage"));
        page.pause().stop().destroy();
    }

    @Test
    public void anUnknownAssetClosesThePage() {
        TestSupport.signIn("9000000104");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.assetDetailsPage("movie", "NOPE", "NOPE");
        MoviesAssetDetailActivity page = TestSupport.launch(TestSupport.awaitStarted(main));
        // For an unknown code, the test passes once the page is finishing.
        TestSupport.await(page::isFinishing);
    }
}
