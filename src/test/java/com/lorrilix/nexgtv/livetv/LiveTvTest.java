/*
 * Exercises the Live TV screens under Robolectric against the HTTP test backend. It covers the
 * channel rails and language filter; a channel page with its day-by-day guide and its play, packs,
 * watchlist and share actions; the all-channels grid; a live event page; guide reminders through
 * the calendar and My Reminders; and an audio channel played by MediaPlayerService. Before each
 * test the real splash screen registers a guest session. Fragments go into a MainActivity only
 * after its home page has loaded. List rows are read by binding fresh view holders, so every
 * adapter item can be checked whatever is laid out. CalendarApp is the calendar provider the
 * reminder code queries and inserts into.
 */
package com.lorrilix.nexgtv.livetv;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.FilterActivity;
import com.lorrilix.nexgtv.activities.LiveEventDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MyRemindersActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.audio.MediaPlayerService;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.fragments.AudioChannelFragment;
import com.lorrilix.nexgtv.fragments.HomeFragmentNew;
import com.lorrilix.nexgtv.fragments.InfoFragment;
import com.lorrilix.nexgtv.fragments.LiveTVFragmentNew;
import com.lorrilix.nexgtv.fragments.RecommendFragment;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Live TV: channel rails, language filter, channel page with its EPG and reminders, audio channels. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * The test application, whose started-activity and started-service queues and permissions the
     * tests read and set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceSession() {
        // the guest session the app's start screen registers with the (started) stand-in
        BACKEND.port();
        // The splash screen's own registration stores the guest session id, and the wait ends when
        // OTP_SESSION_ID is no longer empty.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> !AppSharedPrefrence.getString(app, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID).isEmpty());
        // Drains every activity the splash screen started, so later getNextStartedActivity calls
        // see only this test's intents.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the intro the splash screen goes on to
        }
    }

    private static MainActivity hosting(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tabs' answer opens the home page: the fragment goes in after it, so nothing replaces it
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragmentNew);
        // commitNow applies the replacement at once, so the caller can use the fragment's
        // getView() straight away.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        return main;
    }

    /** The rails as their rows show them: "genre: channel, channel". */
    private static List<String> rails(RecyclerView rails) {
        List<String> shown = new ArrayList<>();
        // The loop bound checks the adapter again, so a list without one gives an empty result.
        for (int i = 0; rails.getAdapter() != null && i < rails.getAdapter().getItemCount(); i++) {
            // Rails and channels are both bound through row(), which also reaches items that are
            // not on screen.
            View rail = row(rails, i);
            RecyclerView channels = rail.findViewById(R.id.recycler_view_list);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < channels.getAdapter().getItemCount(); j++) {
                names.add(((TextView) row(channels, j).findViewById(R.id.ch_name)).getText().toString());
            }
            shown.add(((TextView) rail.findViewById(R.id.itemTitle)).getText() + ": " + String.join(", ", names));
        }
        return shown;
    }

    @Test
    public void theLiveTvPageListsTheChannelsByGenreAndTheLanguageFilterNarrowsThem() {
        LiveTVFragmentNew fragment = new LiveTVFragmentNew();
        MainActivity main = hosting(fragment);
        RecyclerView rails = fragment.getView().findViewById(R.id.recyclerViewCategory);
        await(() -> rails.getAdapter() != null);
        // Four genres in server order, each with one channel.
        assertEquals(List.of("Kids: Toon Town", "News: NexG News 24", "Sports: Cricket Max", "Music: Bollywood Beats"), rails(rails));
        assertTrue(TestSupport.visibleTexts(rails).containsAll(List.of("Kids", "Toon Town")));

        // filter_ll starts FilterActivity for a result, which is passed back by hand below.
        fragment.filter_ll.performClick();
        Intent filter = TestSupport.awaitStarted(main);
        FilterActivity languages = TestSupport.launch(filter);
        RecyclerView list = languages.findViewById(R.id.recycler_view);
        // Two languages are offered.
        await(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals("English")) {
                // Ticks only the English row and leaves the other language unticked.
                row.findViewById(R.id.chkSelected).performClick();
            }
        }
        languages.findViewById(R.id.btn_apply).performClick();
        // Robolectric does not deliver activity results by itself, so the filter's result code and
        // data are handed to MainActivity here.
        shadowOf(main).receiveResult(filter, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        await(() -> rails(rails).size() == 2);
        // Only the rails with a channel left after the English filter remain.
        assertEquals(List.of("Kids: Toon Town", "Sports: Cricket Max"), rails(rails));
    }

    private static LivetvDetailActivity channelPage(String code) {
        // Type livetv, with the channel code as both CODE and CHARGE_CODE.
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LivetvDetailActivity.class)
                .putExtra("TYPE", "livetv").putExtra("CODE", code).putExtra("CHARGE_CODE", code));
    }

    private static List<String> programmes(RecyclerView guide) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < guide.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(guide, i).findViewById(R.id.p_name)).getText().toString());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView guide, int position) {
        // The unchecked cast lets the wildcard adapter take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = guide.getAdapter();
        // Always view type 0. A new holder is created and bound for the position, so positions
        // that are off screen or never laid out can be read, but every position is built as type
        // 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(guide, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String eveningShow(LocalDate day) {
        // A Saturday or Sunday gives "Weekend Wrap", and a Wednesday gives "Prime Debate".
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? "Weekend Wrap" : "Prime Debate";
    }

    /** Opens the channel's page and goes to the next day of its guide. */
    private static RecyclerView tomorrow(LivetvDetailActivity page) {
        RecyclerView guide = page.findViewById(R.id.recycler_epg);
        await(() -> guide.getAdapter() != null);
        // The current adapter is kept so the wait can tell, by identity, when the next day's guide
        // replaces it.
        RecyclerView.Adapter<?> today = guide.getAdapter();
        page.findViewById(R.id.right_arrow).performClick();
        await(() -> guide.getAdapter() != today);
        return guide;
    }

    @Test
    public void aChannelPageShowsTheDaysProgrammesAndTheNextDays() {
        LivetvDetailActivity page = channelPage("LIV3001");
        RecyclerView guide = page.findViewById(R.id.recycler_epg);
        TextView day = page.findViewById(R.id.week_days);
        await(() -> guide.getAdapter() != null);
        assertEquals("NexG News 24", ((TextView) page.findViewById(R.id.tv_channel_title)).getText().toString());
        assertEquals("Today", day.getText().toString());
        await(() -> guide.getChildCount() > 1); // the day's programmes side by side, not one row over the width
        List<String> today = programmes(guide);
        // The first programme of the day.
        assertEquals("Night Bulletin Loop", today.get(0));
        // The expected evening show follows today's weekday through eveningShow.
        assertTrue(today.contains(eveningShow(LocalDate.now())));

        tomorrow(page);
        assertEquals("Tomorrow", day.getText().toString());
        // The next day's evening show follows tomorrow's weekday.
        assertTrue(programmes(guide).contains(eveningShow(LocalDate.now().plusDays(1))));
    }

    private static LivetvDetailActivity loaded(String code) {
        LivetvDetailActivity page = channelPage(code);
        TextView title = page.findViewById(R.id.tv_channel_title);
        // A filled title means the detail answer has been applied, so the play buttons now reflect
        // the channel's access.
        await(() -> title.getText().length() > 0);
        return page;
    }

    @Test
    public void aFreeChannelPlaysAndAPaidOneLeadsToItsPacks() {
        LivetvDetailActivity free = loaded("LIV3001");
        free.findViewById(R.id.ll_play_free).performClick();
        // The free play button starts the ads player with the channel code as contentCode.
        Intent player = TestSupport.awaitStarted(free);
        assertEquals(PlaybackActivityWithAds.class.getName(), player.getComponent().getClassName());
        assertEquals("LIV3001", player.getStringExtra("contentCode"));

        LivetvDetailActivity paid = loaded("LIV3002");
        // The paid channel hides the free button, and its paid button opens the packs screen for
        // its own charge code.
        assertEquals(View.GONE, paid.findViewById(R.id.ll_play_free).getVisibility());
        paid.findViewById(R.id.ll_play_paid).performClick();
        Intent packs = TestSupport.awaitStarted(paid);
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        assertEquals("LIV3002", packs.getStringExtra("charge_code"));
    }

    @Test
    public void aSignedInViewerKeepsAChannelInTheWatchlistSharesItAndSeesSimilarChannels() {
        // Signs in, replacing the guest session set up before the test.
        TestSupport.signIn("9123456780");
        LivetvDetailActivity page = loaded("LIV3003");
        RecyclerView similar = page.findViewById(R.id.recycler_similar);
        await(() -> similar.getAdapter() != null);
        // Four similar channels.
        assertEquals(4, similar.getAdapter().getItemCount());
        await(() -> similar.getChildCount() > 1); // channels side by side, not one over the width

        page.findViewById(R.id.ll_watch_list).performClick();
        // Polls until the watchlist confirmation toast is the latest toast.
        await(() -> "Toon Town has been added to your Watchlist.".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.ll_share).performClick();
        // The share button starts a chooser, and the share intent itself is the chooser's
        // EXTRA_INTENT.
        Intent share = TestSupport.awaitStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link is built from the backend base URL, the type and the channel code.
        assertEquals(BACKEND.baseUrl() + "share/livetv/LIV3003", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAllChannelsGridOpensAChannelsPage() {
        LivetvDetailActivity page = loaded("LIV3001");
        // channel_ll opens the all-channels grid.
        page.findViewById(R.id.channel_ll).performClick();
        LivetvAllChannelActivity all = TestSupport.launch(TestSupport.awaitStarted(page));
        RecyclerView grid = all.findViewById(R.id.recyclerViewHomeMore);
        await(() -> grid.getChildCount() == 4);
        // The first four visible texts are the channel names in server order.
        assertEquals(List.of("NexG News 24", "Cricket Max", "Toon Town", "Bollywood Beats"),
                TestSupport.visibleTexts(grid).subList(0, 4));

        // The second card is Cricket Max, and its code LIV3002 is what the detail intent must
        // carry.
        grid.getChildAt(1).findViewById(R.id.itemImage).performClick();
        Intent next = TestSupport.awaitStarted(all);
        assertEquals(LivetvDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LIV3002", next.getStringExtra("CODE"));
    }

    @Test
    public void aLiveEventPageShowsTheEventItsTabsAndPlaysIt() {
        // Type event, with the event code as both CODE and CHARGE_CODE.
        LiveEventDetailActivity event = TestSupport.launch(new Intent(app, LiveEventDetailActivity.class)
                .putExtra("TYPE", "event").putExtra("CODE", "EVT4002").putExtra("CHARGE_CODE", "EVT4002"));
        TextView title = event.findViewById(R.id.tv_channel_title);
        await(() -> title.getText().length() > 0);
        assertEquals("Monsoon Music Fest", title.getText().toString());
        // RecommendFragment fills the container first. More Info swaps InfoFragment into the same
        // container.
        await(() -> event.getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof RecommendFragment);
        event.findViewById(R.id.ll_more_info).performClick();
        await(() -> event.getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof InfoFragment);

        event.findViewById(R.id.ll_play_free).performClick();
        Intent player = TestSupport.awaitStarted(event);
        assertEquals(PlaybackActivityWithAds.class.getName(), player.getComponent().getClassName());
        // For an event the player gets the content type and the stream URL directly as extras.
        assertEquals("event", player.getStringExtra("ContentType"));
        assertEquals(BACKEND.baseUrl() + "media/EVT4002.mp4", player.getStringExtra("ContentUrl"));
    }

    /** The calendar app's events: a new event gets the next id. */
    public static class CalendarApp extends ContentProvider {
        /**
         * Every inserted row, in order. The list size is also the highest id handed out.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query gets a single max_id column, whatever the projection or selection: 0
            // before any insert, then the number of inserts.
            MatrixCursor cursor = new MatrixCursor(new String[]{"max_id"});
            cursor.addRow(new Object[]{events.size()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // Ids start at 1: the first insert returns …/1, and max_id then reads 1.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are offered.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aReminderSetBeforeTheCalendarIsAllowedGoesToTheCalendarOnceTheUserAllowsIt() {
        // Registers CalendarApp under the calendar authority so the app's calendar queries and
        // inserts reach it. The permission is not granted yet.
        Robolectric.setupContentProvider(CalendarApp.class, CalendarContract.AUTHORITY);
        LivetvDetailActivity page = channelPage("LIV3001");
        RecyclerView guide = tomorrow(page);
        // Taps the reminder icon of tomorrow's last programme, bound through row(). The click
        // first asks for the calendar permission.
        row(guide, guide.getAdapter().getItemCount() - 1).findViewById(R.id.iv_reminder).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Exactly one permission is asked for: READ_CALENDAR.
        assertEquals(List.of(Manifest.permission.READ_CALENDAR), List.of(asked.requestedPermissions));

        // the user allows it in Android's permission dialog
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Robolectric shows no dialog, so the grant is recorded and the page's callback is called
        // by hand with the same request code.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent edit = null;
        // Reads every queued started activity and keeps the last ACTION_EDIT one, skipping the
        // rest.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            edit = Intent.ACTION_EDIT.equals(started.getAction()) ? started : edit; // beside the permission dialog
        }
        assertNotNull("no calendar event offered", edit);
        // The calendar event's title is "TV: " followed by the programme name.
        assertEquals("TV: Late Edition", edit.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aReminderSetInTheGuideGoesToTheCalendarAndToMyReminders() {
        CalendarApp calendar = Robolectric.setupContentProvider(CalendarApp.class, CalendarContract.AUTHORITY);
        // Granted up front, so the click goes straight to the calendar editor without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        LivetvDetailActivity page = channelPage("LIV3001");
        RecyclerView guide = tomorrow(page);

        // tomorrow's last programme: the calendar app gets the event, then the server the reminder
        row(guide, guide.getAdapter().getItemCount() - 1).findViewById(R.id.iv_reminder).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("TV: Late Edition", edit.getStringExtra(CalendarContract.Events.TITLE));
        // This insert happens before RESULT_OK, as saving in the calendar editor would, and
        // CalendarApp's max_id moves from 0 to 1.
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, new ContentValues());
        // Returning RESULT_OK lets the page go on to send the reminder to the server, which the
        // toast confirms.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> app.getString(R.string.tv_reminder_added).equals(ShadowToast.getTextOfLatestToast()));
        // The single event is the one inserted above, so the page itself added none to the
        // calendar.
        assertEquals(1, calendar.events.size());

        MyRemindersActivity reminders = TestSupport.launch(new Intent(app, MyRemindersActivity.class));
        ListView list = reminders.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        // Builds the first item view straight from the adapter, so its texts can be read without a
        // layout pass.
        View item = list.getAdapter().getView(0, null, list);
        assertTrue(TestSupport.visibleTexts(item).contains("Late Edition"));
        assertEquals(View.GONE, reminders.findViewById(R.id.empty_state).getVisibility()); // no "no reminders" over the list
        // Tapping the reminder opens a dialog, and its done button plays the channel in
        // PlayerActivity.
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        Intent player = TestSupport.awaitStarted(reminders);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The started intent carries the channel's asset model as a serializable extra.
        assertEquals("LIV3001", ((AssetResponseModel) player.getSerializableExtra("ResponseModel")).assetData.code);
        // Opens the item's menu, then taps lin_reminder_edit_dialog. The wait shows the reminder
        // has left the list.
        item.findViewById(R.id.iv_menu).performClick();
        reminders.findViewById(R.id.lin_reminder_edit_dialog).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void anAudioChannelPlaysItsStreamInTheBackground() {
        AudioChannelFragment fragment = new AudioChannelFragment();
        Bundle args = new Bundle();
        // These arguments set the filter, type and origin that AudioChannelFragment reads.
        args.putString("header_tab_filter", "audio");
        args.putString("type", "Audio Channel");
        args.putString("from", "livetv");
        fragment.setArguments(args);
        MainActivity main = hosting(fragment);
        GridView list = fragment.getView().findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > 0);
        // Exactly one audio channel.
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        // A one-element array lets the lambda below store the intent it found.
        Intent[] started = new Intent[1];
        // Polls the started-service queue until a MediaPlayerService intent appears. Intents for
        // any other service are taken off the queue and passed over.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(MediaPlayerService.class.getName()));
        assertEquals(MediaPlayerService.ACTION_PLAY, started[0].getAction());
        assertEquals(BACKEND.baseUrl() + "media/LIV3004.mp4", started[0].getStringExtra(MediaPlayerService.CONTENT_URL));

        // the service takes the stream into its player and plays it, until the app stops the audio
        List<String> told = new ArrayList<>();
        // Registered before the service starts so the LOADING_DONE broadcast cannot be missed.
        // STOP is listened for too, so an early stop would show in the list.
        IntentFilter playerNews = new IntentFilter(MediaPlayerService.ACTION_LOADING_DONE);
        playerNews.addAction(MediaPlayerService.ACTION_STOP);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, playerNews);
        // Robolectric only records the started intent, so the service is created and given it here
        // with start id 1.
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, started[0]).create().startCommand(0, 1);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the player's clock moves with the looper's
            return !told.isEmpty();
        });
        // Only loading-done so far: the stream loaded and nothing stopped it.
        assertEquals(List.of(MediaPlayerService.ACTION_LOADING_DONE), told);
        main.stopAudio();
        // stopAudio sends its stop as a new start-service intent.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayerService.ACTION_STOP, stop.getAction());
        // Delivers the stop as the second start command. The service must then stop itself.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
