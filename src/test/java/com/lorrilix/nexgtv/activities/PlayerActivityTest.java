/*
 * Drives the app's player screens under Robolectric against the HTTP test backend in
 * TestSupport.BACKEND. Each test signs a number in through the backend's OTP endpoints and stores
 * the session where the app reads it. It then opens a player with the extras a detail page sends
 * and advances the main looper until player state, views or the backend's play logs show the
 * outcome. playUntil and watchThenLeave turn simulated looper time into played seconds, and near
 * compares those seconds with the stop point the backend records. call is the one raw HTTP helper
 * that sign-in and the detail checks share.
 */
package com.lorrilix.nexgtv.activities;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.Player;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.services.ResumeNotificationService;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The player screens as the detail pages open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void freeMoviePlaysTheStandInStreamAndTheServerLogsThePlay() throws Exception {
        // Every test in this class signs in with a different mobile number, which keeps each
        // test's plays and stop points apart on the backend.
        signIn("9000000101");
        // Start position "0" plays from the beginning, and a null list means there is no next or
        // previous item.
        PlaybackActivityWithAds player = open("MOV1001", "0", null);
        // Once the player is ready its media item is loaded, so the URI and the duration below can
        // be read.
        playUntil(() -> player.playerClassWithIMASdk.getPlayerState() == Player.STATE_READY);

        assertEquals(Uri.parse(BACKEND.baseUrl() + "media/MOV1001.mp4"),
                player.playerClassWithIMASdk.getPlayer().getCurrentMediaItem().playbackProperties.uri);
        // 97 minutes in milliseconds: 97 × 60 × 1000 = 5,820,000.
        assertEquals(97 * 60 * 1000L, player.playerClassWithIMASdk.getTotalDuration());
        // The trailing space after the code keeps a longer code that shares this prefix, such as
        // one ending in another digit, from matching.
        assertTrue(BACKEND.logs().stream().anyMatch(l -> l.startsWith("PLAY MOV1001 ")));
    }

    @Test
    public void skipIntroJumpsPastTheIntroTheServerMarks() throws Exception {
        signIn("9000000108");
        PlaybackActivityWithAds player = open("MOV1001", "0", null);
        TextView skip = player.findViewById(R.id.skipLabelButton);
        // The label shows only after playback reaches the intro the server marks, so the looper
        // has to run before the label can be checked.
        playUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals("Skip Intro", skip.getText().toString());

        skip.performClick();
        // No assertion follows. The wait itself is the check that the click moved playback to 35 s
        // or later.
        playUntil(() -> player.playerClassWithIMASdk.getCurrentPlayerTime() >= 35_000);
    }

    @Test
    public void paidMovieWithoutAnActivePackClosesThePlayer() throws Exception {
        signIn("9000000102");
        PlaybackActivityWithAds player = open("MOV1002", "0", null);
        // The paid title is refused and the activity finishes itself.
        await(player::isFinishing);

        assertEquals("You have no active pack to view this content.", ShadowToast.getTextOfLatestToast());
        // No player object was ever built for the refused title.
        assertNull(player.playerClassWithIMASdk.getPlayer());
    }

    @Test
    public void theNextCardNearAnEpisodesEndPlaysTheNextEpisode() throws Exception {
        signIn("9000000103");
        // The next/previous list as a detail page passes it: this episode and the one after, each
        // with type "episode".
        ArrayList<NextPreviousItemsModel> episodes = new ArrayList<>();
        for (String code : new String[]{"EPI2001101", "EPI2001102"}) {
            NextPreviousItemsModel item = new NextPreviousItemsModel();
            item.setCode(code);
            item.setType("episode");
            episodes.add(item);
        }
        // Starts at 24 × 60 − 20 = 1420 seconds, 20 seconds short of the 24-minute mark, so the
        // next card the player shows near the end can appear after little simulated play.
        PlaybackActivityWithAds player = open("EPI2001101", String.valueOf(24 * 60 - 20), episodes);
        View next = player.findViewById(R.id.nextPlayAssetLinearLayout);
        playUntil(() -> next.getVisibility() == View.VISIBLE);

        next.performClick();
        // The test waits for the new URL before it waits for STATE_READY, so the duration check
        // cannot read the previous episode's player.
        await(() -> player.playerClassWithIMASdk.getPlayUrl().endsWith("/media/EPI2001102.mp4"));
        playUntil(() -> player.playerClassWithIMASdk.getPlayerState() == Player.STATE_READY);
        // 23 × 60 × 1000 = 1,380,000 ms is the next episode's length. A position under one second
        // shows that playback started from zero instead of keeping the 1420 s offset.
        assertEquals(23 * 60 * 1000L, player.playerClassWithIMASdk.getTotalDuration());
        assertTrue(player.playerClassWithIMASdk.getCurrentPlayerTime() < 1000);
    }

    @Test
    public void leavingThePlayerStoresTheResumePointTheDetailPageOffers() throws Exception {
        // The session is kept because the server's stop point is read back later with it.
        String session = signIn("9876543210");
        ActivityController<PlaybackActivityWithAds> leaving = start("MOV1003", "0", null);
        // 90 seconds of play, then Back and the full teardown. The resume notification request and
        // the stored stop point are checked after this.
        watchThenLeave(leaving, 90);
        assertTrue(leaving.get().isFinishing());
        // Robolectric records startService calls without running the service, so the intent is
        // taken from the queue and the service is built by hand below.
        Intent notification = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ResumeNotificationService.class.getName(), notification.getComponent().getClassName());
        assertEquals("RESUME_NOTIFICATION_MAIN", notification.getAction());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(ResumeNotificationService.class, notification).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait covers a notification that is posted after startCommand returns.
        await(() -> shadowOf(notifications).getNotification(151) != null);
        String timeLeft = shadowOf(shadowOf(notifications).getNotification(151)).getContentText().toString();
        // 112 − 1.5 = 110.5 minutes = 1 hr 50.5 mins. The pattern accepts 50 or 51 because the
        // half minute can round either way and the played time is only about 90 s.
        assertTrue(timeLeft, timeLeft.matches("1 hrs 5[01] mins .*Remaining")); // of the film's 112 minutes, 1.5 were played
        // The stop point reaches the server asynchronously. near allows ±3 s and rejects an empty
        // stop until one is recorded.
        await(() -> near(detail(session, "MOV1003").path("result").path("recently_watched").path("stop").asText(), 90));

        // Reopens with "90" watched seconds, the value the detail page now offers.
        PlaybackActivityWithAds resumed = open("MOV1003", "90", null);
        playUntil(() -> resumed.playerClassWithIMASdk.getPlayerState() == Player.STATE_READY);
        // At least 90,000 ms: the player started from the stored point.
        assertTrue(resumed.playerClassWithIMASdk.getCurrentPlayerTime() >= 90_000);
    }

    @Test
    public void anEpisodeLeftInThePlayerFromItsPageGetsItsResumePoint_andResumesFromIt() throws Exception {
        String session = signIn("9700000106");
        // The supplier queries again on each call, so the waits below see the stop point as the
        // server updates it.
        Supplier<String> stop = () -> call("asset_detail_page", "type=episode&code=EPI2001102&charge_code=EPI2001102", session)
                .path("result").path("recently_watched").path("stop").asText();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the episode's detail page the way the app does. The intent it starts is then
        // launched as a real activity.
        main.assetDetailsPage("episode", "EPI2001102", "EPI2001102");
        AssetDetailActivity page = TestSupport.launch(TestSupport.awaitStarted(main));
        await(() -> {
            RecyclerView episodes = page.findViewById(R.id.recycler_view_season_episode); // there once the detail answer is in
            return episodes != null && episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 0;
        }); // the page has loaded
        // The player is built from the intent the page itself started, so it gets exactly the
        // page's extras.
        page.findViewById(R.id.ll_play_free).performClick();
        ActivityController<PlaybackActivityWithAds> leaving = Robolectric.buildActivity(PlaybackActivityWithAds.class, TestSupport.awaitStarted(page)).setup();
        watchThenLeave(leaving, 60);
        // After 60 s of play the server's stop point for the episode should be about 60.
        await(() -> near(stop.get(), 60));

        // the resume notification's tap plays it on from there, and that viewing is logged too
        MainActivity resume = Robolectric.buildActivity(MainActivity.class, new Intent("RESUME_NOTIFICATION_PLAY")).setup().get();
        // MainActivity, started with this action, goes on to PlayerActivity. Another 30 s moves
        // the stop to about 90, which holds only if the resumed play began at the stored 60.
        ActivityController<PlayerActivity> resumed = Robolectric.buildActivity(PlayerActivity.class, TestSupport.awaitStarted(resume)).setup();
        watchThenLeave(resumed, 30);
        await(() -> near(stop.get(), 90));
    }

    @Test
    public void aListItemPlaysThroughMainActivityFromItsStopPoint() throws Exception {
        signIn("9000000105");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets the fields MainActivity reads when it resolves a title to its stream. The resume
        // time is in milliseconds: 600,000 is 10 minutes, matched by the position check below.
        main.charge_code = "MOV1004";
        main.resumeProgressTime = 600_000;
        main.getVideoUrlFromChargeCode(0);
        Intent intent = TestSupport.awaitStarted(main);
        // This path hands off to PlayerActivity, not PlaybackActivityWithAds.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        PlayerActivity player = TestSupport.launch(intent);
        playUntil(() -> player.playerClassWithIMASdk.getPlayerState() == Player.STATE_READY);
        assertEquals(Uri.parse(BACKEND.baseUrl() + "media/MOV1004.mp4"),
                player.playerClassWithIMASdk.getPlayer().getCurrentMediaItem().playbackProperties.uri);
        // The start position carried over: at least 600,000 ms.
        assertTrue(player.playerClassWithIMASdk.getCurrentPlayerTime() >= 600_000);
    }

    @Test
    public void aTrailerPlaysItsOwnStreamAndLogsTheStart() throws Exception {
        signIn("9000000104");
        // The trailer's own code, the title's content code and playing type "online".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivityTrailer.class)
                .putExtra("ContentIdExtra", "TRL1001A").putExtra("content_code", "MOV1001").putExtra("playing_type", "online");
        PlaybackActivityTrailer trailer = Robolectric.buildActivity(PlaybackActivityTrailer.class, intent).setup().get();
        // The player's event lines name their stream in a cs-uri-stem field. Matching the
        // trailer's URL shows that the trailer started and the film did not.
        String stream = "cs-uri-stem=" + BACKEND.baseUrl() + "media/TRL1001A.mp4";
        // The wait is the check: an event line with x-event=start for that stream. playUntil keeps
        // the looper running until the line arrives.
        playUntil(() -> BACKEND.logs().stream().anyMatch(l -> l.startsWith("WOZA ") && l.contains("x-event=start") && l.contains(stream)));

        // The title view shows the name the server gives for this content.
        assertEquals("The Monsoon Letter", ((TextView) trailer.findViewById(R.id.textViewTitle)).getText().toString());
    }

    /** Lets the player run (its clock moves with the main looper's) until the condition holds. */
    private static void playUntil(BooleanSupplier condition) {
        // Each poll advances simulated time by 100 ms before testing, so conditions that depend on
        // playback progress can become true.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Plays the title for the seconds given once it is ready, then leaves the player with Back. */
    private static void watchThenLeave(ActivityController<? extends PlayerActivity> player, int seconds) {
        // Played seconds count only once the media is ready, so time is advanced only after
        // STATE_READY.
        playUntil(() -> player.get().playerClassWithIMASdk.getPlayerState() == Player.STATE_READY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Back comes first, then the lifecycle. Robolectric does not run pause, stop and destroy
        // by itself when an activity finishes, and the stop point and resume notification are
        // expected to come out of this sequence.
        player.get().onBackPressed();
        player.pause().stop().destroy();
    }

    /** A stop point, in seconds, within 3 of the seconds played: the player's clock follows the main looper's only roughly, its audio track runs on its own. */
    private static boolean near(String stop, long seconds) {
        // With 90 played, stop "92" gives true and "94" gives false. An empty stop gives false
        // instead of a NumberFormatException.
        return !stop.isEmpty() && Math.abs(Long.parseLong(stop) - seconds) <= 3;
    }

    /** Opens the player as the detail pages do: charge code, seconds already watched, the next/previous list. */
    private static ActivityController<PlaybackActivityWithAds> start(String code, String watchedSeconds, ArrayList<NextPreviousItemsModel> items) {
        // The watched seconds go under the extra key "0", beside the code and the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivityWithAds.class)
                .putExtra("contentCode", code).putExtra("0", watchedSeconds).putExtra("nextPreviousItems", items);
        // setup() takes the activity through create, start and resume before it returns.
        return Robolectric.buildActivity(PlaybackActivityWithAds.class, intent).setup();
    }

    private static PlaybackActivityWithAds open(String code, String watchedSeconds, ArrayList<NextPreviousItemsModel> items) {
        // For tests that never drive the lifecycle afterwards.
        return start(code, watchedSeconds, items).get();
    }

    /** The detail page's ASSET_DETAIL_PAGE answer for a movie. */
    private static JsonNode detail(String session, String code) {
        // Always queries type movie. The episode test builds its own query.
        return call("asset_detail_page", "type=movie&code=" + code + "&charge_code=" + code, session);
    }

    private static String signIn(String mobile) {
        // OTP flow: the reset request makes the backend issue an OTP, the test reads it back with
        // lastOtp, and verify_otp_ng checks it.
        call("password_reset_ng", "mobile=" + mobile, null);
        String otp = BACKEND.lastOtp(mobile);
        call("verify_otp_ng", "mobile=" + mobile + "&otp=" + otp, null);
        // update_profile answers with the session id. Storing it under OTP_SESSION_ID makes the
        // app's own requests run as this user.
        String session = call("update_profile", "mobile=" + mobile + "&otp=" + otp, null).path("result").path("sessionId").asText();
        AppSharedPrefrence.putString(RuntimeEnvironment.getApplication(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID, session);
        return session;
    }

    private static JsonNode call(String name, String body, String session) {
        try {
            // setDoOutput together with writing a body makes HttpURLConnection send a POST.
            HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "api/" + name).openConnection();
            if (session != null) {
                // The session is sent as the raw value of the authorization header.
                c.setRequestProperty("authorization", session);
            }
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new ObjectMapper().readTree(in);
            }
        } catch (Exception e) {
            // Any I/O or parse failure fails the test with the cause attached, so the callers need
            // not declare checked exceptions.
            throw new AssertionError(e);
        }
    }
}
