/*
 * Hosts the app's main screen: a single content frame whose fragment is swapped by the bottom
 * navigation, by the server-driven home tab strip and by calls from the hosted fragments and
 * adapters. Lists write the public fields (asset_id, charge_code, resumeProgressTime and others)
 * before they call an action, and the action reads those fields when it runs or when its server
 * answer arrives. Network actions go through ApiCall with the stored session in the authorization
 * header. Their answers open PlayerActivity, start MediaPlayerService, show toasts or start
 * downloads. Download progress comes back through a local broadcast receiver that is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lorrilix.nexgtv.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.fragments.FragmentPlaylistBottomDialog;
import com.lorrilix.nexgtv.fragments.SearchFragment;
import com.lorrilix.nexgtv.fragments.QuickyContentFragment;
import com.lorrilix.nexgtv.fragments.QuickyFragment;
import com.lorrilix.nexgtv.fragments.SeriesFragment;
import com.lorrilix.nexgtv.fragments.TvShowSeasonContentFragment;
import com.lorrilix.nexgtv.adapters.BitrateAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.DownloadHelper;
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.fragments.HomeFragmentNew;
import com.lorrilix.nexgtv.home_tab.LiveTvFragmentTab;
import com.lorrilix.nexgtv.home_tab.MovieFragmentTab;
import com.lorrilix.nexgtv.home_tab.SeriesFragmentTab;
import com.lorrilix.nexgtv.home_tab.TabsAdapter;
import com.lorrilix.nexgtv.home_tab.TabsClickInterface;
import com.lorrilix.nexgtv.no_internet.NoInternetFragment;
import com.lorrilix.nexgtv.services.DownloadService;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.BitrateModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.DownloadUrls;
import com.lorrilix.nexgtv.models.FilterType;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.OfflineVideoUrlModel;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilix.nexgtv.audio.MediaPlayerService;
import com.lorrilix.nexgtv.fragments.CategoriesWiseChannelsFragment;
import com.lorrilix.nexgtv.fragments.WeeklyScheduleFragment;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.more_tab.MoreFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's home: the content frame with the bottom tabs (Home, Search, Downloads, More), and the state and actions
 * that the fragments and adapters it hosts reach through it.
 */
public class MainActivity extends AppCompatActivity implements DroidListener {

    // bottom tabs
    static final int TAB_HOME = 0, TAB_SEARCH = 1, TAB_DOWNLOADS = 2, TAB_MORE = 3;

    // image CDN settings every list reads (loaded at start)
    public static FilterType filterType;

    // the item being played / downloaded / saved, set by the lists before they call the actions below
    public String asset_id;
    /**
     * Charge code that getVideoUrlFromServer sends to GETVIDEOURL. The String overloads set it;
     * getVideoUrlFromChargeCode(int) and getVideoUrlFromServer use whatever value it already
     * holds.
     */
    public String charge_code;
    public String packs;
    public boolean isResume;
    public boolean isEpisode;
    public boolean resumeTimeflag;
    public ImageView iv_clicked_image;
    /**
     * Resume position in milliseconds. It goes to PlayerActivity only when it is above 0, and
     * playbackListener sets it back to 0 once it is used, so a later play starts at the beginning.
     */
    public long resumeProgressTime;
    /**
     * When this is null, getPlayListFromPlayer falls back to "Video" as the playing type.
     */
    public String playingTypeForSavingPlaylistAsset;
    /**
     * Index into the quality list of the download dialog, read when Done is tapped.
     * chooseDownloadBitrate resets it to 0 each time it opens the dialog, so Done with no other
     * choice takes the first quality.
     */
    public int bitratePosition;
    public int offlineVideoCount;

    // tab and toolbar state
    public String currentTab;
    public int actionBarColor;

    /** row holder of the recent-search list (fragments/SearchFragment) */
    public static class ViewHolder {
        public ImageView iv_close;
        public TextView tv_search;
    }

    /**
     * Created in onCreate before handleIntent, which selects tabs through it.
     */
    private BottomNavigationView bottomNavigation;
    private Toolbar toolbar;
    /**
     * Registered as a connectivity listener in onCreate and removed in onDestroy, so no callback
     * reaches a destroyed activity.
     */
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // filterType is static, so it outlives the activity and is lost only with the process. The
        // null check keeps whatever settings were loaded at start and fills defaults only when
        // none are there.
        if (filterType == null) {
            // started again after the process ended: the splash settings are gone, use plain image URLs
            filterType = new FilterType();
            filterType.is_cloudfront_enabled = "0";
            filterType.bucket = "";
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        // The toolbar's Search action uses id TAB_SEARCH. It starts hidden, showSearchIcon reveals
        // it, and showHome and loadSearchFragment hide it again.
        toolbar.getMenu().add(Menu.NONE, TAB_SEARCH, Menu.NONE, "Search").setIcon(R.drawable.search_image)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(false);
        // The listener does not check which item was clicked: any toolbar item selects the Search
        // tab, and Search is the only item added here.
        toolbar.setOnMenuItemClickListener(item -> {
            bottomNavigation.setSelectedItemId(TAB_SEARCH);
            return true;
        });

        bottomNavigation = findViewById(R.id.bottom_navigation);
        Menu tabs = bottomNavigation.getMenu();
        // Each tab's item id equals its order, so the constants serve both as ids in the switch
        // below and as positions in the bar.
        tabs.add(Menu.NONE, TAB_HOME, TAB_HOME, R.string.tab_home).setIcon(R.drawable.ic_play_free);
        tabs.add(Menu.NONE, TAB_SEARCH, TAB_SEARCH, "Search").setIcon(R.drawable.search_image);
        tabs.add(Menu.NONE, TAB_DOWNLOADS, TAB_DOWNLOADS, "Downloads").setIcon(R.drawable.ic_download);
        tabs.add(Menu.NONE, TAB_MORE, TAB_MORE, "More").setIcon(R.drawable.about);
        // Every tab change goes through this switch, including the calls to setSelectedItemId
        // elsewhere in this file. TAB_HOME and any unknown id fall to showHome.
        bottomNavigation.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case TAB_SEARCH:
                    loadSearchFragment();
                    break;
                case TAB_DOWNLOADS:
                    showDownloads();
                    break;
                case TAB_MORE:
                    loadMoreFragment();
                    break;
                default:
                    showHome();
            }
            // Returning true lets the bar mark the item as selected.
            return true;
        });

        mDroidNet = DroidNet.getInstance();
        // On a recreation (for example after a rotation) the fragment manager restores the content
        // frame itself. Handling the intent again would replay a notification's detail page or
        // playback.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        mDroidNet.addInternetConnectivityListener(this);
        register();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        unRegister();
        super.onDestroy();
    }

    /**
     * what the app was opened for: a download (notification or "open downloads"), or its home, and over it a push
     * notification's asset or web page, or the resume notification's asset played from where it was left
     */
    private void handleIntent(Intent intent) {
        // Having the "OPEN_DOWNLOAD" extra is enough, whatever its value, while "isOffline" must
        // be true. Either one opens the Downloads tab and skips the notification handling.
        if (intent.hasExtra("OPEN_DOWNLOAD") || intent.getBooleanExtra("isOffline", false)) {
            loadMyDownloadFragment();
        } else {
            // Selecting Home runs showHome through the listener, which loads the tab strip. A
            // detail page or player started below then opens on top of it.
            bottomNavigation.setSelectedItemId(TAB_HOME);
            if ("NOTIFICATION".equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                String url = intent.getStringExtra("url");
                // The code serves as both the asset code and the charge code of the detail page. A
                // push notification with a non-empty code never opens its url.
                if (code != null && code.length() > 0) {
                    assetDetailsPage(intent.getStringExtra("asset_type"), code, code);
                } else if (url != null && url.length() > 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else if ("RESUME_NOTIFICATION_PLAY".equals(intent.getAction())) {
                String playedTime = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_PLAYED_TIME);
                // An empty stored time gives 0, which means no resume. A stored "90000", for
                // example, resumes 90 seconds in.
                resumeProgressTime = playedTime.length() > 0 ? Long.parseLong(playedTime) : 0;
                // The String overload stores the charge code in charge_code before requesting the
                // stream, so the answer opens the player at the stored position.
                getVideoUrlFromChargeCode(AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.RESUME_NOTIFICATION_CHARGE_CODE));
            }
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Losing the connection swaps in the offline page unless it is already shown, which avoids
        // piling up replacements. Getting the connection back changes nothing here.
        if (!isConnected && !(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NoInternetFragment)) {
            replaceContent(new NoInternetFragment());
        }
    }

    private void replaceContent(Fragment fragment) {
        // commitAllowingStateLoss lets network and connectivity callbacks arriving after
        // onSaveInstanceState change pages without an IllegalStateException. A change made then
        // can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    // ---------------------------------------------------------------- navigation and tabs (start)

    private void showHome() {
        currentTab = "0";
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(false);
        // Without a connection the tabs request is never sent and the offline page is shown
        // instead.
        if (AppUtils.isInternetOn(this)) {
            loadHomeTabFragment();
        } else {
            replaceContent(new NoInternetFragment());
        }
    }

    private void showDownloads() {
        currentTab = "5";
        // No back stack entry is added, so Back from the Downloads tab goes through onBackPressed
        // rather than returning to the previous tab.
        replaceContent(new MyDownloadActivity());
    }

    private void loadSearchFragment() {
        // The Search tab is open, so the toolbar shortcut to it is hidden.
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(false);
        replaceContent(new SearchFragment());
    }

    private void loadMoreFragment() {
        replaceContent(new MoreFragment());
    }

    private RecyclerView homeTabs;
    private List<com.lorrilix.nexgtv.tabs_menu.Result> homeTabList;

    /** the Home tab: the server's tabs (TAB_DATA call=tabs) in the strip over the content frame, the first one opened */
    public void loadHomeTabFragment() {
        // The strip's view and the two fragment listeners are set up on the first call only; later
        // calls reuse them and just request the tabs again.
        if (homeTabs == null) {
            homeTabs = findViewById(R.id.home_tab_list);
            homeTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Any page attached to the content frame shows or hides the strip. The back stack
            // listener covers pops, where the page that comes back may not attach again.
            getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
                if (fragment.getId() == R.id.content_frame) {
                    showHomeTabs(fragment);
                }
            });
            getSupportFragmentManager().addOnBackStackChangedListener(() ->
                    showHomeTabs(getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        }
        // Checks Home when this is called directly rather than through the bar, so the bar matches
        // the page.
        bottomNavigation.getMenu().findItem(TAB_HOME).setChecked(true);
        Map<String, String> params = new HashMap<>();
        params.put("platform", AppConstants.platform);
        params.put("call", "tabs");
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The session id saved at OTP sign-in. Every request in this file sends it this way.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.TAB_DATA.path, params, headers, homeTabsListener, "HomeTabs", 1);
    }

    private final ApiResponseListener homeTabsListener = new ApiResponseListener() {
        @Override
        public void onResponse(String response, int requestCode) throws IOException {
            // An answer that arrives while the activity is finishing would touch views and
            // fragments it is leaving, so it is dropped.
            if (isFinishing()) {
                return;
            }
            ObjectMapper mapper = new ObjectMapper();
            JsonNode answer = mapper.readTree(response);
            // path(...).asInt() gives 0 when error_code is missing, so a missing code falls
            // through to the result check.
            int errorCode = answer.path("error_code").asInt();
            // Both 220 and 201 mean the session is no longer valid. getUserSessionID clears the
            // stored data and restarts from the splash.
            if (errorCode == 220 || errorCode == 201) {
                getUserSessionID();
            } else if (answer.path("result").size() > 0) {
                homeTabList = mapper.convertValue(answer.path("result"), new TypeReference<List<com.lorrilix.nexgtv.tabs_menu.Result>>() {
                });
                homeTabs.setAdapter(new TabsAdapter(homeTabList, homeTabsClick));
                // The user may have switched tabs while the request was in flight. The first home
                // page opens only if Home is still selected.
                if (bottomNavigation.getSelectedItemId() == TAB_HOME) {
                    homeTabsClick.onTabsClick(homeTabList.get(0));
                }
            }
        }

        @Override
        public void onError(String error, int requestCode) {
            AppUtils.showToast(MainActivity.this, error);
        }
    };

    /** a home tab's page by its slug: the live TV, movies and series pages, the home page for the others */
    private final TabsClickInterface homeTabsClick = tabsResult -> {
        Fragment page;
        switch (tabsResult.getSlug()) {
            case "live-tv":
                page = new LiveTvFragmentTab();
                break;
            case "movies":
                page = new MovieFragmentTab();
                break;
            case "series":
                page = new SeriesFragmentTab();
                break;
            default:
                page = new HomeFragmentNew();
        }
        Bundle bundle = new Bundle();
        bundle.putString("SLUG", tabsResult.getSlug());
        // The tab's index in the server list; for example, the third tab gets Position 2.
        bundle.putInt("Position", homeTabList.indexOf(tabsResult));
        page.setArguments(bundle);
        // popBackStackImmediate throws once the state is saved, hence the guard. Clearing the
        // stack makes the new page the root, so Back does not return to pages pushed under the
        // previous tab.
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        replaceContent(page);
        // Pushed pages may hide the bottom bar through hideBottomTab, and opening a home tab
        // always shows it again.
        showBottomTab();
    };

    /** the tab strip shows over the home tabs' pages only */
    private void showHomeTabs(Fragment page) {
        // The strip is visible only over these four page types. Search, Downloads, More and every
        // pushed page hide it.
        boolean homePage = page instanceof HomeFragmentNew || page instanceof LiveTvFragmentTab
                || page instanceof MovieFragmentTab || page instanceof SeriesFragmentTab;
        homeTabs.setVisibility(homePage ? View.VISIBLE : View.GONE);
    }

    /** the Downloads tab, selected */
    public void loadMyDownloadFragment() {
        // Goes through the bar's listener, so showDownloads does the swap and sets currentTab.
        bottomNavigation.setSelectedItemId(TAB_DOWNLOADS);
    }

    /** the Downloads tab from the offline screen */
    public void loadMyDownloadFragmentMenuOnNoInternet() {
        loadMyDownloadFragment();
    }

    public void hideBottomTab() {
        bottomNavigation.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    /** Back on a see-all page is the page's own back (it pops the page, brings the bottom tabs back); on a show's downloads, the Downloads tab */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The see-all page handles Back itself, so the activity's default back is skipped for it.
        if (page instanceof HomeFragmentMoreNew) {
            ((HomeFragmentMoreNew) page).onBackPressed();
        } else if (page instanceof MyDownloadEpisodeActivity) { // added over the tab without a back stack entry
            // With no back stack entry for the episode list, the default back would leave the
            // activity. Removing it shows the page beneath again.
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        } else {
            super.onBackPressed();
        }
    }

    public void showSearchIcon() {
        toolbar.getMenu().findItem(TAB_SEARCH).setVisible(true);
    }

    /** the detail page of an item: live event, show or episode, movie, else live channel */
    public void assetDetailsPage(String type, String code, String chargeCode) {
        // A null type or code does nothing at all, with no toast.
        if (type != null && code != null) {
            if (AppUtils.isInternetOn(this)) {
                Intent intent;
                // Matching ignores case: "VOD", for example, opens MoviesAssetDetailActivity. Any
                // type not listed, including an empty one, opens the live channel page.
                if (type.equalsIgnoreCase("event")) {
                    intent = new Intent(this, LiveEventDetailActivity.class);
                } else if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("tvshow")) {
                    intent = new Intent(this, AssetDetailActivity.class);
                } else if (type.equalsIgnoreCase("movie") || type.equalsIgnoreCase("vod") || type.equalsIgnoreCase("video")) {
                    intent = new Intent(this, MoviesAssetDetailActivity.class);
                } else {
                    intent = new Intent(this, LivetvDetailActivity.class);
                }
                intent.putExtra("TYPE", type);
                intent.putExtra("CODE", code);
                intent.putExtra("CHARGE_CODE", chargeCode);
                startActivity(intent);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    /** the server no longer knows the session (220): start over from the splash, which asks for a new one */
    public void getUserSessionID() {
        // Clearing all preferences also removes the session id and the resume data. finish keeps
        // Back from returning to a screen that has no session.
        AppSharedPrefrence.clearAllPrefs(this);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    // ---------------------------------------------------------------- older content pages hosted here

    private void pushContent(Fragment fragment) {
        // Unlike replaceContent, this adds a back stack entry so Back returns to the page
        // underneath. Its plain commit throws if it is called after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    public void loadQuickyFragment() {
        pushContent(QuickyFragment.newInstance(this));
    }

    public void loadQuickyContentFragment(String time) {
        pushContent(new QuickyContentFragment(time));
    }

    public void loadTvShowSeasonContentFragment(TvShowSeasonModel model, int position) {
        pushContent(new TvShowSeasonContentFragment(model, position));
    }

    /** the TV shows page (what the TV shows container shows) */
    public void showTvShowForSelectedChannel(ChannelModel channelModel) {
        pushContent(new SeriesFragment());
    }

    public void showChannelWeeklySchedule(ChannelModel channelModel) {
        WeeklyScheduleFragment fragment = new WeeklyScheduleFragment();
        Bundle bundle = new Bundle();
        // Passed as a Serializable, so ChannelModel has to be Serializable to go into the bundle.
        bundle.putSerializable("channel", channelModel);
        fragment.setArguments(bundle);
        pushContent(fragment);
    }

    public void showCategoriesWiseChannelFragmentSchedule(CategoriesModel categoriesModel, int position) {
        pushContent(new CategoriesWiseChannelsFragment(categoriesModel, position));
    }

    // ---------------------------------------------------------------- playback

    public void getVideoUrlFromChargeCode(int position) {
        // Only charge_code, as last set by a list, decides what plays; position does not enter the
        // request.
        getVideoUrlFromServer();
    }

    public void getVideoUrlFromChargeCode(String code) {
        charge_code = code;
        getVideoUrlFromServer();
    }

    public void getVideoUrlFromChargeCodeForPIP(String code) {
        charge_code = code;
        getVideoUrlFromServer();
    }

    /** Asks GETVIDEOURL for the current item (charge_code); the answer opens the player from resumeProgressTime (ms). */
    public void getVideoUrlFromServer() {
        // Both a connection and a charge code are needed, and either one missing gives the same
        // toast.
        if (AppUtils.isInternetOn(this) && charge_code != null) {
            requestVideoUrl(charge_code, playbackListener, "url");
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /** GETVIDEOURL for the charge code: the stream of a video or of an audio channel */
    private void requestVideoUrl(String code, ApiResponseListener listener, String tag) {
        HashMap<String, String> params = new HashMap<>();
        // Fixed query values sent with every stream request. Only the network mode and the charge
        // code change between calls.
        params.put("ct", "1");
        params.put("appv", "1.0.4");
        params.put("build", "5");
        params.put("nmode", AppUtils.getNetworkMode(this));
        params.put("charge_code", code);
        params.put("air", "airip");
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 is what playbackListener acts on. The audio listener ignores the code,
        // and the tag tells the two kinds of request apart for ApiCall.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, header, listener, tag, 1);
    }

    /** The player runs in its own screen (PlayerActivity): nothing plays behind this one. */
    public void checkVideoPlayerIsRunning() {
    }

    /** Removes an asset (a show by its show id) from continue watching. */
    public void deleteRecentlyWatchedAssetWithNewAPI(String id, String type) {
        // A blank id sends nothing. The request uses playbackListener with code 110, and that
        // listener returns at once for any code other than 1, so the answer is not shown.
        if (AppUtils.isInternetOn(this) && id != null && id.trim().length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("id", id);
            params.put("type", type);
            params.put("action", "delete");
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, header, playbackListener, "RecentlyWatchedDelete", 110);
        }
    }

    private final ApiResponseListener playbackListener = new ApiResponseListener() {
        @Override
        public void onResponse(String response, int requestCode) throws IOException {
            // Only stream answers (code 1) open the player. The continue-watching delete (110)
            // shares this listener and is ignored here.
            if (requestCode != 1) {
                return;
            }
            try {
                // A missing or non-integer error_code throws JSONException, which is caught below,
                // so nothing opens.
                int error_code = new JSONObject(response).getInt("error_code");
                if (error_code == 200) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode answer = mapper.readTree(response);
                    Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                    // The whole answer is converted into AssetResponseModel and passed as an
                    // extra, so that model must be serializable or parcelable.
                    intent.putExtra("ResponseModel", mapper.treeToValue(answer, AssetResponseModel.class));
                    // the player logs an episode's viewing from its entry in the next/previous list: the played asset
                    ArrayList<NextPreviousItemsModel> played = new ArrayList<>();
                    played.add(mapper.convertValue(answer.path("assetData"), NextPreviousItemsModel.class));
                    intent.putExtra("nextPreviousItems", played);
                    if (resumeProgressTime > 0) {
                        intent.putExtra("resumeProgressTime", resumeProgressTime);
                        resumeProgressTime = 0;
                    }
                    startActivity(intent);
                } else if (error_code == 402) {
                    AppUtils.showToast(MainActivity.this, "You have no active pack to view this content.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error, int requestCode) {
            if (requestCode == 1) {
                Toast.makeText(MainActivity.this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // ---------------------------------------------------------------- audio channels

    /** asks the stream of an audio channel, then plays it in the background (audio/MediaPlayerService) */
    public void getAudioUrlFromChargeCode(String code) {
        // A null code gets the same no-internet toast as a missing connection.
        if (!AppUtils.isInternetOn(this) || code == null) {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            return;
        }
        requestVideoUrl(code, new ApiResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) throws IOException {
                // A body Jackson cannot read throws IOException out of onResponse, as its
                // signature allows, and no toast is shown.
                AssetResponseModel model = new ObjectMapper().readValue(response, AssetResponseModel.class);
                if (model.error_code == 200 && model.assetData != null) {
                    Intent intent = new Intent(MainActivity.this, MediaPlayerService.class);
                    intent.setAction(MediaPlayerService.ACTION_PLAY);
                    intent.putExtra(MediaPlayerService.CONTENT_URL, model.assetData.url);
                    intent.putExtra(MediaPlayerService.CONTENT_TITLE, model.assetData.name);
                    intent.putExtra(MediaPlayerService.CONTENT_DESCRIPTION, model.assetData.synopsis);
                    intent.putExtra(MediaPlayerService.CONTENT_IMAGE, model.assetData.image);
                    startService(intent);
                } else {
                    // Any answer other than 200 with assetData shows the server's own
                    // error_message.
                    AppUtils.showToast(MainActivity.this, model.error_message);
                }
            }

            @Override
            public void onError(String error, int requestCode) {
                AppUtils.showToast(MainActivity.this, getString(R.string.audio_error_could_not_play));
            }
        }, "audio");
    }

    /** stops the background audio (before another player starts) */
    public void stopAudio() {
        // The stop is sent as a service intent with ACTION_STOP, and the service ends its playback
        // on that command.
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.setAction(MediaPlayerService.ACTION_STOP);
        startService(intent);
    }

    // ---------------------------------------------------------------- watchlist and playlists

    private FragmentPlaylistBottomDialog playListDialog;
    private String playListAssetType, playListPlayingType;

    /** "Add to playlist" of a list item (asset_id set by the list): the user's playlists in the bottom sheet */
    public void getPlayList(String assetType, String playingType) {
        // Kept for saveVideoToPlayList, which runs later when a playlist is tapped in the sheet.
        playListAssetType = assetType;
        playListPlayingType = playingType;
        Bundle args = new Bundle();
        args.putString("asset_id", asset_id);
        args.putString("asset_type", assetType);
        args.putString("playingType", playingType);
        playListDialog = new FragmentPlaylistBottomDialog();
        playListDialog.setArguments(args);
        playListDialog.show(getSupportFragmentManager(), playListDialog.getTag());
    }

    /** "Add to playlist" of a programme of the TV guide / catch-up menus (live TV, video or audio) */
    public void getPlayListFromPlayer() {
        // Saved as asset type "livetv", with the playing type the guide menus set or "Video" when
        // none was set.
        getPlayList("livetv", playingTypeForSavingPlaylistAsset != null ? playingTypeForSavingPlaylistAsset : "Video");
    }

    /** a playlist tapped in the bottom sheet (PlayListAdapter): saves the asset in it */
    public void saveVideoToPlayList(String playlistId) {
        // asset_id is read when the playlist is tapped, not when the sheet opened. A list that
        // changes it in between saves the newer asset.
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistId);
        params.put("assetId", asset_id);
        params.put("action", "saveAssetInPlaylist");
        params.put("assetType", playListAssetType);
        params.put("playingtype", playListPlayingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, headers,
                new ApiResponseListener() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        // The sheet closes whatever the answer is. dismissAllowingStateLoss allows
                        // this after the state has been saved.
                        if (playListDialog != null && playListDialog.isAdded()) {
                            playListDialog.dismissAllowingStateLoss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // error_code is compared as a string. 200 means saved and 209 means
                            // already in that playlist; any other code shows the server's
                            // error_string.
                            if (json.getString("error_code").equals("200")) {
                                Toast.makeText(MainActivity.this, R.string.tv_asset, Toast.LENGTH_SHORT).show();
                            } else if (json.getString("error_code").equals("209")) {
                                Toast.makeText(MainActivity.this, "Asset already added to playlist", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, json.getString("error_string"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error, int requestCode) {
                        AppUtils.showToast(MainActivity.this, error);
                    }
                }, "playlist", 104);
    }

    // ---------------------------------------------------------------- downloads

    // entries kept in the recently watched list
    private static final int RECENTLY_WATCHED_LIMIT = 10;

    private DataBaseHelper dataBaseHelper;
    private OfflineModel offlineModel;
    private Dialog bitrateDialog;
    private DownloadReceiver mReceiver;

    /** Keeps the recently watched list to its limit: the asset goes to its end, the oldest entry makes room. */
    public void checkDataBaseForLimit(AssetModel assetModel) {
        // The database helper is created lazily by whichever method needs it first, then shared.
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(this);
        }
        // The asset's old entry is removed first, so it is not listed twice. With 10 other entries
        // stored, the size check removes the first one returned and the total stays 10. With the
        // asset among the 10, its own delete leaves 9, no other entry is removed, and the insert
        // brings the count back to 10.
        dataBaseHelper.deleteRecentlyWatchedData(assetModel.code);
        List<AssetModel> recentlyWatched = dataBaseHelper.getRecentlyWatchedData();
        if (recentlyWatched.size() >= RECENTLY_WATCHED_LIMIT) {
            dataBaseHelper.deleteRecentlyWatchedData(recentlyWatched.get(0).code);
        }
        dataBaseHelper.insertRecentlyWatchedData(assetModel);
    }

    public boolean checkExistence(String code) {
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(this);
        }
        return dataBaseHelper.checkAssetExistence(code);
    }

    /** "Save offline" of a list item: a saved one can be deleted, a new one is downloaded in the chosen quality. */
    public void saveOffline(OfflineModel offlineModel) {
        // A saved item goes to the delete dialog even without a connection; only a new download
        // needs one.
        if (checkExistence(offlineModel.code)) {
            dialogForDeleteOption(offlineModel.code);
        } else if (AppUtils.isInternetOn(this)) {
            // Kept in a field for the Done button and for getDownloadedUrl's answer, which both
            // read it later.
            this.offlineModel = offlineModel;
            chooseDownloadBitrate(offlineModel.download_url);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    private void chooseDownloadBitrate(DownloadUrls urls) {
        if (urls == null) {
            AppUtils.showToast(this, "Url is not available");
            return;
        }
        // Resets the choice left by any earlier dialog before the list is built.
        bitratePosition = 0;
        List<BitrateModel> list = DownloadHelper.qualities(urls);

        bitrateDialog = new Dialog(this);
        bitrateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bitrateDialog.setContentView(R.layout.dialog_select_quality);
        // Not cancellable, so only Cancel or a successful Done closes it.
        bitrateDialog.setCancelable(false);
        Window window = bitrateDialog.getWindow();
        window.setDimAmount(0.5f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bitrateDialog.show();

        ListView listView = bitrateDialog.findViewById(R.id.list_bitrate);
        listView.setAdapter(new BitrateAdapter(this, list));
        bitrateDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> bitrateDialog.dismiss());
        bitrateDialog.findViewById(R.id.tv_done).setOnClickListener(view -> {
            BitrateModel chosen = list.get(bitratePosition);
            // A quality needs both a url and a size. The size must be a number, because it is
            // parsed as a long and compared with DownloadHelper.freeMemory().
            if (chosen.url.trim().length() > 0 && chosen.size.trim().length() > 0) {
                // The download goes ahead only if the free space is strictly larger than the size.
                // If they are equal, the user gets "No space available".
                if (DownloadHelper.freeMemory() > Long.parseLong(chosen.size.trim())) {
                    offlineModel.size = chosen.size;
                    getDownloadedUrl(chosen.url);
                    // The dialog closes only once a download is started. On the error toasts it
                    // stays open so the user can pick another quality.
                    bitrateDialog.dismiss();
                } else {
                    AppUtils.showToast(this, "No space available");
                }
            } else {
                AppUtils.showToast(this, "Url is not available");
            }
        });
    }

    // the server's link to the file of the chosen quality, then the download
    private void getDownloadedUrl(String videoUrl) {
        // A second request turns the chosen quality's url into the file's download link. Only then
        // does the download start.
        DownloadHelper.getDownloadedUrl(this, videoUrl, new ApiResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) {
                try {
                    OfflineVideoUrlModel offlineVideoUrlModel = new ObjectMapper().readValue(response, OfflineVideoUrlModel.class);
                    // Uses the offlineModel field, which is the item this dialog was opened for,
                    // with the size just stored. Any exception while reading the answer is printed
                    // and the download does not start.
                    DownloadHelper.downloadOfflineVideo(MainActivity.this, offlineModel, offlineVideoUrlModel.result.download_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int requestCode) {
                AppUtils.showToast(MainActivity.this, getResources().getString(R.string.server_error));
            }
        });
    }

    /** Starts again a paused or waiting download from its saved row. */
    public void downloadOfflineVideoForPendingTask(OfflineModel offlineModel) {
        // Restarts from the saved row's own url, with no new server request and no quality dialog.
        DownloadHelper.downloadOfflineVideo(this, offlineModel, offlineModel.url);
    }

    public void downloadPause(Context context, String id) {
        // The service intent is built from this activity, not from the context passed in.
        DownloadService.intentPause(this, id);
    }

    public void downloadPauseEpisode(Context context, String id, AppInfo appInfo) {
        DownloadService.intentPauseEpisode(this, id, appInfo);
    }

    public void deleteOfflineVideo(String code) {
        // After the delete, the Downloads list is refreshed only if it is the page shown.
        DownloadHelper.deleteOfflineVideo(this, code);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof MyDownloadActivity) {
            ((MyDownloadActivity) fragment).showDownlaodDetails();
            ((MyDownloadActivity) fragment).updateAdapterAfterDelete();
        }
    }

    public void deleteOfflineEpisode(OfflineModel offlineModel) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The episode page does the delete itself. On any other page this call does nothing.
        if (fragment instanceof MyDownloadEpisodeActivity) {
            ((MyDownloadEpisodeActivity) fragment).deleteOfflineEpisodes(offlineModel);
        }
    }

    /** The "DELETE (n)" of the Downloads edit mode: the checked videos here, the checked series and episodes by the list. */
    public void deleteOfflineVideoDialog(List<String> codes, boolean isAllSelected) {
        // Nothing is deleted until the user confirms in the dialog.
        showDeleteDialog(() -> {
            for (String code : codes) {
                DownloadHelper.deleteOfflineVideo(this, code);
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The checked codes are deleted here, then the page shown removes its own checked
            // series and episodes and updates its list.
            if (fragment instanceof MyDownloadEpisodeActivity) {
                ((MyDownloadEpisodeActivity) fragment).deleteEpisodes();
            } else if (fragment instanceof MyDownloadActivity) {
                ((MyDownloadActivity) fragment).deleteEpisodes();
                ((MyDownloadActivity) fragment).updateAdapterAfterDelete();
                ((MyDownloadActivity) fragment).updateUIAfterDeletion();
            }
        });
    }

    public void dialogForDeleteOption(String code) {
        showDeleteDialog(() -> deleteOfflineVideo(code));
    }

    /**
     * Shared by the single and the multiple delete. The action runs only on Delete, and Cancel or
     * Back does not close the dialog because it is not cancellable.
     */
    private void showDeleteDialog(Runnable onDelete) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.remove_title)).setText("Delete from Downloads?");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_done).setOnClickListener(v -> {
            // The delete runs before the dialog closes, so the page is already updated when it
            // shows again.
            onDelete.run();
            dialog.cancel();
        });
    }

    private void register() {
        mReceiver = new DownloadReceiver();
        // A local broadcast stays inside this process. The receiver hears only DownloadService's
        // progress action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(DownloadService.ACTION_DOWNLOAD_BROAD_CAST));
    }

    private void unRegister() {
        // Guards against an activity destroyed before register ran, when no receiver was created.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    /** DownloadService's progress: the Downloads list follows it; when one download ends the waiting ones start. */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the app info extra is ignored.
            AppInfo info = (AppInfo) intent.getSerializableExtra(DownloadService.EXTRA_APP_INFO);
            if (info == null) {
                return;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Status 3 refreshes only the row with this code and returns. Every other status
            // rebuilds the whole list when it is shown.
            if (info.getStatus() == 3) {
                if (fragment instanceof MyDownloadActivity) {
                    ((MyDownloadActivity) fragment).updateAdapter(info.code);
                }
                return;
            }
            if (fragment instanceof MyDownloadActivity) {
                ((MyDownloadActivity) fragment).newAdapter();
            }
            // Status 6 is announced as "Video is available offline". Then each saved row whose
            // status matches DOWNLOAD_START is handed back to the download service.
            if (info.getStatus() == 6) {
                AppUtils.showToast(MainActivity.this, "Video is available offline");
                if (dataBaseHelper == null) {
                    dataBaseHelper = new DataBaseHelper(MainActivity.this);
                }
                // The rows are read from the database, not from the page, so waiting downloads
                // restart even when the Downloads tab is not open.
                for (OfflineModel bean : dataBaseHelper.getOfflineData()) {
                    if (bean.download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                        downloadOfflineVideoForPendingTask(bean);
                    }
                }
            }
        }
    }
}
