package com.lorrilix.nexgtv.livetv;

import static com.lorrilix.nexgtv.TestSupport.BACKEND;
import static com.lorrilix.nexgtv.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.audio.MediaPlayerService;
import com.lorrilix.nexgtv.fragments.AudioChannelFragment;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Live TV: channel rails, language filter, channel page with its EPG and reminders, audio channels. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceSession() {
        // the guest session the app's start screen registers with the (started) stand-in
        BACKEND.port();
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> !AppSharedPrefrence.getString(app, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID).isEmpty());
    }

    private static MainActivity hosting(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        return main;
    }

    @Test
    public void anAudioChannelPlaysItsStreamInTheBackground() {
        AudioChannelFragment fragment = new AudioChannelFragment();
        Bundle args = new Bundle();
        args.putString("header_tab_filter", "audio");
        args.putString("type", "Audio Channel");
        args.putString("from", "livetv");
        fragment.setArguments(args);
        hosting(fragment);
        GridView list = fragment.getView().findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && MediaPlayerService.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(MediaPlayerService.ACTION_PLAY, started[0].getAction());
        assertEquals(BACKEND.baseUrl() + "media/LIV3004.mp4", started[0].getStringExtra(MediaPlayerService.CONTENT_URL));
    }
}
