/*
 * Robolectric tests drive the push messaging service's token and message callbacks and the
 * resume-notification service, then check what reaches the shadow NotificationManager and where a
 * tap on it leads. Each test signs in first, so the MainActivity opened by a tap has a session the
 * server accepts. tap replays a notification's content intent on the Main subclass, which records
 * every detail page it is asked to open, so the tests can tell a detail page from an outside
 * activity. theNotification expects exactly one posted notification, and tap cancels all of them,
 * so a later message in the same test is again the only one.
 */
package com.lorrilix.nexgtv.firebase;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.services.ResumeNotificationService;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push tokens and messages (MyFirebaseMessagingService) and the notifications' taps followed by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /** MainActivity, noting the detail pages it opens (assetDetailsPage is the detail pages' own part). */
    public static class Main extends MainActivity {
        /**
         * Each entry is type, code and charge code joined by single spaces, e.g. "movie MOV1001
         * MOV1001"; it stays empty when a tap opens no detail page.
         */
        final List<String> pages = new ArrayList<>();

        @Override
        public void assetDetailsPage(String type, String code, String chargeCode) {
            pages.add(type + " " + code + " " + chargeCode);
            // Calling super keeps the real navigation running, so recording the call does not
            // change what the activity does.
            super.assetDetailsPage(type, code, chargeCode);
        }
    }

    /**
     * Shared by the tests for preferences and for looking up the notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewTokenIsKeptAndSentToTheServer() {
        String session = TestSupport.signIn("9000001601");
        // setupService runs the service's creation lifecycle before the callback; the token
        // reaches the server asynchronously, so the next line polls until the server lists it for
        // this session.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1601");

        await(() -> "fcm-token-1601".equals(BACKEND.deviceToken(session)));
        // Besides the upload, the token is kept locally under DEVICE_TOKEN.
        assertEquals("fcm-token-1601", AppSharedPrefrence.getString(app, AppSharedPrefrence.PREF_KEY.DEVICE_TOKEN));
    }

    @Test
    public void aPushForAnAssetOpensItsPageAndAPushWithALinkOpensTheLink() {
        TestSupport.signIn("9000001603"); // a session the server knows, so the tap's MainActivity stays open
        // A data-only message: title and alert become the notification's title and text, while
        // assetcode and asset_type choose the detail page a tap opens.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("nexgtv@fcm.googleapis.com")
                .addData("title", "The Monsoon Letter").addData("alert", "Now streaming")
                .addData("assetcode", "MOV1001").addData("asset_type", "movie").addData("push_id", "p1").build());
        Notification asset = theNotification();
        assertEquals("The Monsoon Letter", asset.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now streaming", asset.extras.getString(Notification.EXTRA_TEXT));

        Main main = tap(asset);
        // The asset code arrives twice, as both the code and the charge code.
        assertEquals(List.of("movie MOV1001 MOV1001"), main.pages);

        // A message with a url and no asset fields; the first notification was cancelled by tap,
        // so theNotification again finds exactly one.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("nexgtv@fcm.googleapis.com")
                .addData("title", "Offers").addData("alert", "See our offers").addData("url", "https://nexg.example/offers").build());
        Main opened = tap(theNotification());
        // getNextStartedActivity returns and consumes the intent the tapped activity started, here
        // a browser VIEW rather than a detail page.
        Intent browser = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://nexg.example/offers"), browser.getData());
        assertEquals(List.of(), opened.pages);
    }

    @Test
    public void theResumeNotificationPlaysTheAssetFromWhereItWasLeft() throws Exception {
        TestSupport.signIn("9000001602");
        // as the player leaves it (PlayerClassWithIMASdk.showNotificationForResume)
        AppSharedPrefrence.putString(app, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_CHARGE_CODE, "MOV1004");
        // The played time is kept as a string of milliseconds; "600000" is ten minutes.
        AppSharedPrefrence.putString(app, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_PLAYED_TIME, "600000");
        // The image URL points at the test server so the notification's image load has something
        // to fetch.
        AssetResponseModel item = new ObjectMapper().readValue("{\"assetData\":{\"type\":\"movie\",\"code\":\"MOV1004\","
                + "\"name\":\"Laugh Riot Express\",\"image\":\"" + BACKEND.baseUrl() + "images/MOV1004.png\"}}", AssetResponseModel.class);
        Intent start = new Intent(app, ResumeNotificationService.class).setAction("RESUME_NOTIFICATION_MAIN").putExtra("ITEM", item);
        // startCommand(0, 1) delivers the start intent with no flags and start id 1; the
        // notification is posted asynchronously, hence the wait that follows.
        Robolectric.buildService(ResumeNotificationService.class, start).create().startCommand(0, 1);
        await(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());

        Notification resume = theNotification();
        assertEquals("Tap to resume", resume.extras.getString(Notification.EXTRA_SUB_TEXT));
        Main main = tap(resume);
        Intent player = TestSupport.awaitStarted(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The string "600000" from preferences reaches the player as the long 600000; the default
        // 0 is what a missing extra would give.
        assertEquals(600_000L, player.getLongExtra("resumeProgressTime", 0));
    }

    /**
     * The shadow of this manager lists every notification posted during the test.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification theNotification() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        // Fails when no notification or more than one is posted, which is why tap clears them
        // after each use.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Opens the notification's MainActivity intent as Android would on a tap. */
    private Main tap(Notification notification) {
        // getSavedIntent gives the intent held by the PendingIntent without starting anything.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared so the next message's notification is the only one theNotification sees.
        notifications().cancelAll();
        // Copying the intent and only swapping its class keeps the action and extras while running
        // the recording subclass; setup takes it through create, start and resume.
        return Robolectric.buildActivity(Main.class, new Intent(intent).setClass(app, Main.class)).setup().get();
    }
}
