package com.lorrilix.nexgtv.application;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.droidnet.DroidNet;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.lorrilix.nexgtv.firebase.RegistrationIntentService;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.LruBitmapCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the shared Volley queue and image loader, ExoPlayer data sources, the stacks of screen
 * names reported to analytics, the theme setting and the push token. onCreate only records the instance; the
 * queue and the loader are made on first use.
 */
public class NexgTvApplication extends Application {

    private static final String TAG = NexgTvApplication.class.getSimpleName();

    private static NexgTvApplication mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    // names of the screens and of the tabs inside them the user went through, newest last
    public List<String> screensStrings = new ArrayList<>();
    public List<String> childScreensStrings = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DroidNet.init(this);
        // as FirebaseInitProvider does before onCreate in a Gradle build (Robolectric creates providers only on use)
        FirebaseApp.initializeApp(this);
        // as PicassoProvider would (Robolectric creates providers only on use)
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            Log.d(TAG, "Picasso already set up");
        }
        // the saved theme (the screens set it again as they open)
        AppCompatDelegate.setDefaultNightMode(isDefaultEnabled() ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static synchronized NexgTvApplication getInstance() {
        return mInstance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, "NexgTv"))
                .setTransferListener(bandwidthMeter)
                .setAllowCrossProtocolRedirects(true);
        return new DefaultDataSourceFactory(this, bandwidthMeter, httpFactory);
    }

    // ---------------------------------------------------------------- screen-name stacks

    public void startNewGAStack(String screenName) {
        screensStrings.clear();
        childScreensStrings.clear();
        screensStrings.add(screenName);
    }

    public void addScreenNameToExistingGAStack(String screenName) {
        screensStrings.add(screenName);
    }

    public void addChildScreenNameToExistingGAStack(String screenName) {
        childScreensStrings.add(screenName);
    }

    public void clearChildList() {
        childScreensStrings.clear();
    }

    // ---------------------------------------------------------------- theme

    /**
     * True when the app follows the system theme, false for the app's dark theme (the default).
     */
    public boolean isDefaultEnabled() {
        return AppSharedPrefrence.getBoolean(this, AppSharedPrefrence.PREF_KEY.DEFAULT_THEME);
    }

    public void setDefaultThemeEnabled(boolean enabled) {
        AppSharedPrefrence.putBoolean(this, AppSharedPrefrence.PREF_KEY.DEFAULT_THEME, enabled);
    }

    // ---------------------------------------------------------------- push

    /**
     * Starts RegistrationIntentService: it asks Firebase Messaging for this device's push token, sends it to the
     * server (UPDATE_DEVICE_TOKEN) and keeps it as DEVICE_TOKEN. Without Google's services (no Firebase app
     * configured, offline) the request fails there: that is logged and the token stays unset.
     */
    public void getDeviceTokenForPush() {
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
