/*
 * Tests offline downloads from the pages and the notification through to the Downloads tab. Before
 * each test, a SplashActivity registers a guest device session, Robolectric storage gets room for
 * files, and MainActivity opens. Tests then hand DownloadService the intents that the app's pages
 * or saveOffline start, delivering them to one service instance with start ids that rise. They
 * check DataBaseHelper statuses, the files under filesDir/Downloads, notifications and the tab's
 * rows. BACKEND.mediaRate throttles the media transfer so a download can be caught running. After
 * each test, activities launched through TestSupport are closed.
 */
package com.lorrilix.nexgtv.activities;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.multithreaddownload.DownloadManager;
import com.daimajia.swipe.SwipeLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.MoviesAssetDetailModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.services.DownloadService;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Downloading movies and episodes for offline viewing, the Downloads tab (pause, resume, play, delete) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Most tests download this free movie; both download helpers pick its first quality, HD.
     */
    private static final String CODE = "MOV1001";
    /**
     * That is 1,572,864 bytes, which the Downloads row shows as "1.5 MB" (1,572,864 / 1,048,576 =
     * 1.5).
     */
    private static final long HD_BYTES = 2 * 768 * 1024; // the stand-in's HD file of MOV1001

    private MainActivity main;
    /**
     * Opened over main's context to read the download statuses and records the app keeps.
     */
    private DataBaseHelper db;
    private File file;

    @Before
    public void setUp() {
        // The backend lives for the whole test JVM, so a slow rate left by an earlier test that
        // stopped midway would otherwise carry over.
        BACKEND.mediaRate(0);
        // the app's start registers the device: its (guest) session may download free titles
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash registers the device in the background; its session id lands in the prefs
        // once the answer is handled.
        await(() -> !AppSharedPrefrence.getString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID).isEmpty());
        // Without this, the splash's next screen would be taken for the intent that a later await
        // is waiting for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the intro it goes on to
        // Android creates the manifest's providers at start; Robolectric only on first use (Picasso needs its context)
        // room on the device for the file (Robolectric's storage reports none)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        // Built after the guest session exists; tests that sign in replace the stored session
        // afterwards.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new DataBaseHelper(main);
        // Where the app is expected to store MOV1001. The leading slash is harmless, because File
        // joins the child path onto the parent.
        file = new File(main.getFilesDir(), "/Downloads/" + CODE + ".mp4");
    }

    @After
    public void closeActivities() {
        // Destroys the activities that TestSupport.launch started, so AppCompat cannot recreate
        // them during a later test.
        TestSupport.closeActivities();
    }

    @Test
    public void aSubscriberDownloadsAFreeMovieAndEpisodes_listedUnderTheirShow_andAnEpisodePlaysOffline() {
        TestSupport.signIn("9700000104"); // active packs: any of them lets a free title be downloaded
        // Each downloadFromItsPage call opens the asset's page, taps Download, confirms HD and
        // returns the service intent. The first call creates the service; the later ones reach the
        // same instance as start ids 2 and 3.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                downloadFromItsPage("movie", CODE)).create().startCommand(0, 1);
        service.withIntent(downloadFromItsPage("episode", "EPI2001101")).startCommand(0, 2);
        service.withIntent(downloadFromItsPage("episode", "EPI2001102")).startCommand(0, 3);
        // Episode statuses are read through their own query, separate from the one for movies.
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus(CODE))
                && AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatusEpisode("EPI2001101"))
                && AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatusEpisode("EPI2001102")));

        main.findViewById(MainActivity.TAB_DOWNLOADS).performClick();
        RecyclerView downloads = list(main.getWindow().getDecorView());
        // Three downloads make two rows: both episodes fall under their show's row, and the movie
        // has one of its own.
        assertEquals(2, downloads.getAdapter().getItemCount());
        // The row's texts begin with the swipe layout's hidden-side Delete label; the movie row
        // then shows the title and the HD size.
        assertEquals(List.of("Delete", "The Monsoon Letter", "1.5 MB"), TestSupport.visibleTexts(row(downloads, 1)));
        View show = row(downloads, 0);
        // The show row names its season and show and counts its episodes instead of giving a size.
        assertEquals(List.of("Delete", "S1 : Chai & Chronicles", "Episodes : 2"), TestSupport.visibleTexts(show));
        ((SwipeLayout) show.findViewById(R.id.swipe_layout)).getSurfaceView().performClick();
        Fragment[] episodes = new Fragment[1];
        // The episodes replace the tab's fragment in content_frame, so the wait is for that
        // fragment type.
        await(() -> (episodes[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame)) instanceof MyDownloadEpisodeActivity);
        RecyclerView list = list(episodes[0].requireView());
        // Row 1 is read before row 0, so the view kept in first is the one scrolled into view when
        // it is tapped.
        assertEquals(List.of("Delete", "Episode 2 : Sugar Shortage", "1.0 MB"), TestSupport.visibleTexts(row(list, 1)));
        View first = row(list, 0);
        assertEquals(List.of("Delete", "Episode 1 : The First Cup", "1.0 MB"), TestSupport.visibleTexts(first));

        ((SwipeLayout) first.findViewById(R.id.swipe_layout)).getSurfaceView().performClick();
        // The tap starts the player at once; there is no waiting before taking its intent.
        PlaybackActivityTrailer player = TestSupport.launch(shadowOf(main).getNextStartedActivity());
        Player playing = ((PlayerView) player.findViewById(R.id.exo_player_view)).getPlayer();
        // The player's URI is the bare file path parsed as a URI, with no file scheme.
        assertEquals(Uri.parse(new File(main.getFilesDir(), "/Downloads/EPI2001101.mp4").getAbsolutePath()),
                playing.getCurrentMediaItem().playbackProperties.uri);
        await(() -> {
            // Plain idle leaves the clock where it is; moving it 100 ms each round lets the
            // player's timed work reach the ready state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the player's clock moves with the looper's
            return playing.getPlaybackState() == Player.STATE_READY;
        });
        // Back from a show's episodes returns to the Downloads fragment; it does not leave
        // MainActivity.
        main.onBackPressed(); // from the show's episodes back to the Downloads tab
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyDownloadActivity);
        assertFalse(main.isFinishing());
    }

    @Test
    public void stopDownloadInOneDownloadsNotificationStopsOnlyThatDownload() {
        // A low rate keeps both downloads in progress when the status check below runs.
        BACKEND.mediaRate(64 * 1024); // a slow network, so both downloads are still running
        TestSupport.signIn("9700000104");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                downloadFromItsPage("movie", CODE)).create().startCommand(0, 1);
        service.withIntent(downloadFromItsPage("movie", "MOV1002")).startCommand(0, 2);
        await(() -> AppConstants.DOWNLOAD_IN_PROGRESS.equals(db.getAssetDownloadStatus(CODE))
                && AppConstants.DOWNLOAD_IN_PROGRESS.equals(db.getAssetDownloadStatus("MOV1002")));

        // Notification id 1 is taken as MOV1001's. Its first action is the stop action, and the
        // intent behind it reaches the service as start id 3.
        Notification running = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        service.withIntent(shadowOf(running.actions[0].actionIntent).getSavedIntent()).startCommand(0, 3);
        // Handling the stop removes only MOV1001's record, within startCommand. Lifting the limit
        // then lets MOV1002 finish.
        assertFalse(db.checkAssetExistence(CODE));
        assertTrue(db.checkAssetExistence("MOV1002"));
        BACKEND.mediaRate(0);
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus("MOV1002")));
    }

    @Test
    public void aShowChosenForDeletionThenCancelledStaysWhenOtherDownloadsAreDeleted() {
        TestSupport.signIn("9700000104");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                downloadFromItsPage("movie", CODE)).create().startCommand(0, 1);
        service.withIntent(downloadFromItsPage("episode", "EPI2001101")).startCommand(0, 2);
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus(CODE))
                && AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatusEpisode("EPI2001101")));

        main.findViewById(MainActivity.TAB_DOWNLOADS).performClick();
        View screen = main.getWindow().getDecorView();
        RecyclerView downloads = list(screen);
        screen.findViewById(R.id.edit).performClick();
        // In edit mode the row's check box toggles whether the row is chosen; here it picks the
        // show.
        row(downloads, 0).findViewById(R.id.ll_check_box).performClick(); // the show
        screen.findViewById(R.id.selected_items).performClick();
        // Cancelling the confirmation deletes nothing and leaves the show chosen, so the next tap
        // on it clears the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        row(downloads, 0).findViewById(R.id.ll_check_box).performClick(); // the show again: not chosen now
        row(downloads, 1).findViewById(R.id.ll_check_box).performClick(); // the movie
        screen.findViewById(R.id.selected_items).performClick();
        // Confirming deletes only what is chosen now, the movie; the show's episode stays
        // complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertFalse(db.checkAssetExistence(CODE));
        assertEquals(AppConstants.DOWNLOAD_COMPLETE, db.getAssetDownloadStatusEpisode("EPI2001101"));
    }

    @Test
    public void withoutAPackDownloadOfAFreeMovieOpensThePacks() {
        TestSupport.signIn("9000002401"); // a new account: no pack
        MoviesAssetDetailActivity page = page("movie", CODE);
        page.findViewById(R.id.ll_download).performClick();
        Intent packs = TestSupport.awaitStarted(page);
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        // A free title charges no code: the packs screen gets an empty charge_code, whereas the
        // paid play button passes the asset's code.
        assertEquals("", packs.getStringExtra("charge_code"));
    }

    @Test
    public void aDownloadedMovieIsListedCompletePlaysOfflineAndIsDeleted() throws Exception {
        // No sign-in here: the guest session from setUp is expected to download a free title.
        startDownload();
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus(CODE)));
        assertEquals(HD_BYTES, file.length());

        // the download's notification says it is done; its tap opens the Downloads tab
        Notification done = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Download Complete", shadowOf(done).getContentText().toString());
        // The tap on the notification opens a new MainActivity on the Downloads tab; main is
        // replaced so that firstRow reads that screen.
        main = TestSupport.launch(shadowOf(done.contentIntent).getSavedIntent());
        View row = firstRow();
        assertEquals("The Monsoon Letter", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.5 MB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        // The progress ring shows only for downloads that are not finished.
        assertEquals(View.GONE, row.findViewById(R.id.rl_circularProgressbar).getVisibility());

        ((SwipeLayout) row.findViewById(R.id.swipe_layout)).getSurfaceView().performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaybackActivityTrailer.class.getName(), play.getComponent().getClassName());
        assertEquals("offline", play.getStringExtra("playing_type"));
        // Offline play hands the player the absolute path of the stored file.
        assertEquals(file.getAbsolutePath(), play.getStringExtra("offline_url"));

        row.findViewById(R.id.delete).performClick();
        // Confirming the delete removes the file, the database record and the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertFalse(file.exists());
        assertFalse(db.checkAssetExistence(CODE));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aPausedDownloadStaysListedPausedAndResumingCompletesIt() throws Exception {
        BACKEND.mediaRate(64 * 1024); // a slow network, so the download is still running when paused
        ServiceController<DownloadService> service = startDownload();
        await(() -> AppConstants.DOWNLOAD_IN_PROGRESS.equals(db.getAssetDownloadStatus(CODE)));

        downloadsRow().findViewById(R.id.iv_download).performClick();
        // Waiting past one 2 s save puts progress reports in flight while the pause is handled.
        // The status check below then shows that they do not undo the pause.
        Thread.sleep(2_100); // the download runs on (DownloadService saves its progress every 2 s)...
        chooseDownloadOption("PAUSE Download");
        // ...and reports of that progress are still on their way to the main thread when the pause runs
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        await(() -> !DownloadManager.getInstance().isRunning(CODE));
        // A paused download is recorded as DOWNLOAD_IN_COMPLETE and keeps its partial file.
        assertEquals(AppConstants.DOWNLOAD_IN_COMPLETE, db.getAssetDownloadStatus(CODE));
        assertTrue(file.length() < HD_BYTES);
        int marked;
        try (RandomAccessFile kept = new RandomAccessFile(file, "rw")) { // marks the bytes kept
            // Inverts the first byte, so 0x4A becomes 0xB5. Refetching from byte 0 would bring
            // back the server's value.
            marked = ~kept.read() & 0xFF;
            kept.seek(0);
            kept.write(marked);
        }

        BACKEND.mediaRate(0);
        downloadsRow().findViewById(R.id.iv_download).performClick();
        chooseDownloadOption("RESUME Download");
        // The helper skips notification-stop intents and anything not aimed at DownloadService.
        service.withIntent(nextStartedService()).startCommand(0, 3);
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus(CODE)));
        assertEquals(HD_BYTES, file.length());
        try (FileInputStream resumed = new FileInputStream(file)) {
            // The marked byte survives only if the resume requests the bytes after the kept ones
            // and appends them.
            assertEquals("the resume fetched only the bytes after the kept ones", marked, resumed.read());
        }
    }

    @Test
    public void saveOfflineOfASavedMovieOffersToDeleteIt() throws Exception {
        startDownload();
        await(() -> AppConstants.DOWNLOAD_COMPLETE.equals(db.getAssetDownloadStatus(CODE)));
        // Saving a title that is already complete offers deletion instead of a new download.
        main.saveOffline(movieAsThePageMakesIt());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete from Downloads?", ((TextView) dialog.findViewById(R.id.remove_title)).getText().toString());
        // startDownload's own intent was already consumed, so any started service here would be a
        // new download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void recentlyWatchedKeepsTheNewestTenWithTheLastWatchedAtTheEnd() {
        // Eleven distinct codes: the eleventh drops the oldest, A1, and leaves A2 to A11.
        for (int i = 1; i <= 11; i++) {
            main.checkDataBaseForLimit(watched("A" + i));
        }
        // Watching A5 again moves it to the end rather than adding a second copy, so there are
        // still ten entries.
        main.checkDataBaseForLimit(watched("A5"));
        List<String> codes = new ArrayList<>();
        for (AssetModel asset : db.getRecentlyWatchedData()) {
            codes.add(asset.code);
        }
        assertEquals(List.of("A2", "A3", "A4", "A6", "A7", "A8", "A9", "A10", "A11", "A5"), codes);
    }

    /** "Save offline" of the movie in HD (the first quality), then DownloadService run with the task it is handed. */
    private ServiceController<DownloadService> startDownload() throws Exception {
        main.saveOffline(movieAsThePageMakesIt());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // Start id 1; later intents in a test go to this same controller.
        return Robolectric.buildService(DownloadService.class, nextStartedService()).create().startCommand(0, 1);
    }

    /** The offline model of the movie as its page makes it from the detail the server sends. */
    private OfflineModel movieAsThePageMakesIt() throws Exception {
        // ASSET_DETAIL_PAGE.path is used as a full URL here, with the session id as the
        // authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConstants.API_ADDRESS.ASSET_DETAIL_PAGE.path + "?type=movie&code=" + CODE).openConnection();
        c.setRequestProperty("authorization", AppSharedPrefrence.getString(main, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        MoviesAssetDetailModel detail = new ObjectMapper().readValue(c.getInputStream(), MoviesAssetDetailModel.class);
        // The two AppUtils steps build the OfflineModel from the parsed detail as the page does.
        return new AppUtils().makeOffLineModel(new AppUtils().makeOffLineAssetDetail(detail.result));
    }

    /** The asset's page as the app's lists open it, once the stand-in's detail has arrived. */
    private MoviesAssetDetailActivity page(String type, String code) {
        main.assetDetailsPage(type, code, code);
        MoviesAssetDetailActivity page = TestSupport.launch(TestSupport.awaitStarted(main));
        TextView title = page.findViewById(R.id.tv_channel_title);
        await(() -> title.getText().length() > 0);
        return page;
    }

    /** Download on the asset's page, in HD (the first quality): the task the page hands to DownloadService. */
    private Intent downloadFromItsPage(String type, String code) {
        // Granted on the application before the click, so the permission is held when the page's
        // Download handler runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(type, code).findViewById(R.id.ll_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        return nextStartedService();
    }

    private static Intent nextStartedService() {
        Intent[] next = new Intent[1];
        // Waits past any stop-notification intent or other started service, and returns the first
        // intent for DownloadService.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !"STOPNOTIFICATION".equals(next[0].getAction())
                && DownloadService.class.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** The first row of the Downloads tab, opened from the bottom bar. */
    private View downloadsRow() {
        main.findViewById(MainActivity.TAB_DOWNLOADS).performClick();
        return firstRow();
    }

    private View firstRow() {
        return list(main.getWindow().getDecorView()).getChildAt(0);
    }

    /** The list of downloads under the view (the Downloads tab, a show's episodes), once it shows rows. */
    private static RecyclerView list(View screen) {
        RecyclerView[] list = new RecyclerView[1];
        // The list counts only once it exists and has laid out at least one row.
        await(() -> (list[0] = screen.findViewById(R.id.recycler_view)) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    /** The list's row at the position, scrolled into view (the screen has room for about one row). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling takes effect on the next layout pass; without this idle, the view holder
        // lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void chooseDownloadOption(String option) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list_download_option);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(options.getAdapter().getItem(i))) {
                // The click goes to a row view newly made by getView, not to one shown in the
                // dialog, so this relies on the adapter setting the listener on each row it makes.
                options.getAdapter().getView(i, null, options).performClick();
                return;
            }
        }
        throw new AssertionError(option + " not offered");
    }

    private static AssetModel watched(String code) {
        AssetModel asset = new AssetModel();
        // Only the code is set; the limit check and the list read back go by code.
        asset.code = code;
        return asset;
    }
}
