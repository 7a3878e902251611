/*
 * Shows the detail page of one live TV channel: it loads the channel's details from the TYPE, CODE
 * and CHARGE_CODE intent extras, then requests a one-day programme guide and a list of recommended
 * channels. Every server reply comes back through onResponse and is told apart by an integer
 * request id: 1 for details, 3 for recommendations, 4 for the guide, 101/104/105 for the
 * watch-list chain and 5 for reminders. Fields such as moviesAssetModel, charge_code, dateIndex,
 * isAssetAddedToWatchList, tempModle and remimded_position carry state between a request and its
 * reply. A reminder takes several steps in a fixed order: calendar permission, then the system
 * calendar editor, then a check that a new event exists, then a server call. Losing connectivity,
 * or resuming while offline, closes the page.
 */
package com.lorrilix.nexgtv.livetv;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.adapters.EPGAdapter;
import com.lorrilix.nexgtv.adapters.LiveDetailRecommendRecyclerViewAdapter;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesAssetDetailModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.OfflineVideoUrlModel;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PurchasedItem;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.models.WeeklyScheduleResponseModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.CustomViewPager;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The activity listens to itself in five ways: ApiResponseListener receives every network reply,
 * OnClickListener handles all the buttons, DroidListener reports connectivity changes, and the two
 * DiscreteScrollView listeners show or hide channel names in the recommendation carousel.
 */
public class LivetvDetailActivity extends AppCompatActivity implements ApiResponseListener, View.OnClickListener, DroidListener, DiscreteScrollView.ScrollStateChangeListener<LiveDetailRecommendRecyclerViewAdapter.MyViewHolder>, DiscreteScrollView.OnItemChangedListener<LiveDetailRecommendRecyclerViewAdapter.MyViewHolder> {

    /**
     * Set in setAssetData from the loaded details and sent as assetId, assetType and playingtype
     * with playlist save and remove requests; they stay empty until the detail reply arrives.
     */
    public String asset_id = "", asset_type = "", playingType = "";

    public int bitratePosition = 0;
    private final boolean INITIAL_IS_COLLAPSED = true;
    /**
     * Held in seconds; the request 2 branch multiplies it by 1000 for PlayerActivity and adds it
     * only when it is positive, so the default 0 sends no resume extra.
     */
    private long resumeProgressTime;
    private boolean isCollapsed = INITIAL_IS_COLLAPSED;
    /**
     * Boxed and null until a detail reply sets it from is_watchlist_added; the playlist reply
     * (request 101) uses its value to choose between removing (105) and saving (104), and replies
     * 104/105 flip it.
     */
    private Boolean isAssetAddedToWatchList;
    Toolbar toolbar;
    private CollapsingToolbarLayout toolBarLayout;
    private final static int MAX_LINES_COLLAPSED = 3;
    private ImageView imgChannel, mImgDownload, left_arrow, right_arrow;
    private TextView mChannel_title_tv, mDonwload_tv;
    private TextView mDes_tv, play_text, play_text_paid;
    private TextView mGenre_tv, remaining_text, remaining_text_paid;
    private TextView mLanguage_tv, week_days;
    private TextView mChannel_name;
    private ProgressBar mProgressBar;
    private NestedScrollView mNestedScrollView;
    private ImageView watch_list, chanel_list;
    private LinearLayout mLL_Play_Paid, ll_continue_watch;
    LinearLayout share_down_list, ll_watch_list, ll_share, ll_download, ll_watch_from_start;
    private LinearLayout mLL_Play_Free, channel_ll;
    private ProgressBar seekprogressBar, seekprogressBar_paid;
    private ObjectMapper objectMapper;
    private DiscreteScrollView recyclerViewSimilar;
    private CustomViewPager viewPager;
    private LiveDetailRecommendRecyclerViewAdapter liveRecommendAdapter;
    private String title, type, image, packs, des, lang;
    private AssetDetailPageModel assetDetailPageModel;
    private ArrayList<PurchasedItem> purchasedArrayList;
    private MoviesAssetDetailModel moviesAssetModel;
    private PlayListArrayListModel playListArrayListModel;
    private AssetResponseModel assetResponseModel;
    /**
     * Predicted id of the next calendar event, taken just before the calendar editor opens;
     * onActivityResult compares it with a fresh prediction to tell whether the user saved an
     * event.
     */
    private long lastEventID;
    private Timer timer;
    private TimerTask timerTask;
    LinearLayoutManager linearLayoutManager, linearLayoutManagerEPG;
    private RecyclerView recycler_epg;
    private EPGAdapter epgAdapter;
    /**
     * The programme awaiting a reminder; it survives the permission request and the calendar
     * editor round trip so that both can resume the same reminder.
     */
    private ShowModel tempModle;
    /**
     * Index of that programme in the guide list; the request 5 reply marks this row as reminded.
     */
    private int remimded_position;
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList = new ArrayList<>();
    private WeeklyScheduleResponseModel responseModel;
    private String TAG = "LiveDetailPage";
    /**
     * Parallel lists of 21 days, one format for the API and one for the label, both indexed by
     * dateIndex.
     */
    private List<String> datesForAPI = new ArrayList<>();
    private List<String> datesFORUI = new ArrayList<>();
    /**
     * Selected guide day, starting at 0; the left arrow lowers it but never below 0, and the right
     * arrow raises it.
     */
    private int dateIndex = 0;
    private Handler mTimerHandler = new Handler();
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window goes fullscreen and keeps the screen on while the page is open.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetv_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDroidNet = DroidNet.getInstance();
        // Registration is undone in onDestroy; while registered, onInternetConnectivityChanged
        // closes the page when the connection drops.
        mDroidNet.addInternetConnectivityListener(this);
        FirebaseAnalyticsLog.getInstance(this).screenView("Live Detail");

        // Builds 21 days of dates in two formats; getEPG reads both lists at the same index.
        datesForAPI = AppUtils.getDate(21);
        datesFORUI = AppUtils.getDateForUI(21);


        // Must run before the listener below and the navigation click handler, because both use
        // toolbar and toolBarLayout, which this call assigns.
        initializeUIViews();
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The bar counts as collapsed only when |verticalOffset| equals the total scroll range: a
        // range of 600 with an offset of -600 shows the title and hides the back icon, while -599
        // clears the title and shows the back icon. Nothing changes until the details have loaded.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollRange = appBarLayout.getTotalScrollRange();
                if (assetDetailPageModel != null) {

                    if (Math.abs(verticalOffset) == scrollRange) {
                        toolBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_text_enable));
                        // A blank or whitespace-only name falls back to channel_name, the same
                        // rule setAssetData applies to the title text view.
                        if (assetDetailPageModel.name != null && assetDetailPageModel.name.trim().length() > 0) {
                            toolBarLayout.setTitle(assetDetailPageModel.name);
                        } else {
                            toolBarLayout.setTitle(assetDetailPageModel.channel_name);
                        }
                        toolbar.setNavigationIcon(null);
                    } else {
                        toolBarLayout.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.back1);
                    }
                }
            }
        });
        toolbar.setNavigationOnClickListener(view -> finish());
        // The launching intent must carry extras; TYPE, CODE and CHARGE_CODE are read from it here
        // and reused when reopening pages.
        type = getIntent().getExtras().getString("TYPE");
        code = getIntent().getExtras().getString("CODE");
        charge_code = getIntent().getExtras().getString("CHARGE_CODE");
        // The flag is set before the request so that the onResume that follows onCreate sees a
        // request in flight and does not send a second detail request.
        if (type != null && type != code) {
            if (AppUtils.isInternetOn(this)) {
                isCallDetailsData = true;
                mProgressBar.setVisibility(View.VISIBLE);
                getAssetDetailPageData();
            } else {
                // With no connection the page is closed at once, since nothing on it can load.
                AppUtils.showToast(this, getString(R.string.no_internet_connection));
                finish();
            }
        }
    }

    private void initializeUIViews() {
        toolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        toolBarLayout.setCollapsedTitleGravity(1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar; its navigation click is wired in onCreate to close the
        // page.
        setSupportActionBar(toolbar);

        imgChannel = (ImageView) findViewById(R.id.iv_asset_img);
        mChannel_title_tv = (TextView) findViewById(R.id.tv_channel_title);
        mDes_tv = (TextView) findViewById(R.id.tv_channel_description);
        mGenre_tv = (TextView) findViewById(R.id.tv_genre);
        mLanguage_tv = (TextView) findViewById(R.id.tv_lang);
        mChannel_name = (TextView) findViewById(R.id.tv_channels_name_new);
        mLanguage_tv = (TextView) findViewById(R.id.tv_lang);
        mLL_Play_Paid = (LinearLayout) findViewById(R.id.ll_play_paid);
        mLL_Play_Free = (LinearLayout) findViewById(R.id.ll_play_free);
        ll_continue_watch = (LinearLayout) findViewById(R.id.ll_continue_watch);
        // Clickable views pass this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.ll_continue_watch).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImgDownload = (ImageView) findViewById(R.id.iv_asset_download);
        mDonwload_tv = (TextView) findViewById(R.id.tv_donwload);
        watch_list = (ImageView) findViewById(R.id.watch_list);
        findViewById(R.id.ll_play_free).setOnClickListener(this);
        findViewById(R.id.ll_play_paid).setOnClickListener(this);
        share_down_list = findViewById(R.id.share_down_list);
        ll_watch_list = findViewById(R.id.ll_watch_list);
        ll_share = findViewById(R.id.ll_share);
        ll_download = findViewById(R.id.ll_download);
        ll_watch_from_start = findViewById(R.id.ll_watch_from_start);
        findViewById(R.id.ll_watch_list).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_watch_from_start).setOnClickListener(this);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.detail_page_info);
        seekprogressBar = (ProgressBar) findViewById(R.id.seekprogressBar);
        play_text = (TextView) findViewById(R.id.play_text);
        remaining_text = (TextView) findViewById(R.id.remaining_text);
        chanel_list = (ImageView) findViewById(R.id.chanel_list);
        channel_ll = (LinearLayout) findViewById(R.id.channel_ll);
        //EPGs
        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        right_arrow = (ImageView) findViewById(R.id.right_arrow);
        week_days = (TextView) findViewById(R.id.week_days);

        left_arrow.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        week_days.setOnClickListener(this);
        channel_ll.setOnClickListener(this);
        chanel_list.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Lays out the guide rows horizontally; it is separate from linearLayoutManager because a
        // layout manager can serve only one RecyclerView.
        linearLayoutManagerEPG = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_epg = (RecyclerView) findViewById(R.id.recycler_epg);
        recycler_epg.setHasFixedSize(true);
        recycler_epg.setLayoutManager(linearLayoutManagerEPG);
        recyclerViewSimilar = (DiscreteScrollView) findViewById(R.id.recycler_similar);
        // Lets this activity hide a channel's name when a scroll starts and show the name of the
        // newly centred item when the scroll settles.
        recyclerViewSimilar.addScrollStateChangeListener(this);
        recyclerViewSimilar.addOnItemChangedListener(this);
    }

    /**
     * code comes from the intent and is used to find the current channel among recommendations;
     * charge_code starts from the intent but is replaced by the detail's code once details load.
     */
    private String code, charge_code;
    /**
     * True while a detail request is in flight; cleared by onResponse for request 1 and by
     * onError, so that onResume sends a new request only when none is pending.
     */
    boolean isCallDetailsData = false;

    /**
     * Called only from the request 1 reply, with a result whose code is non-null. It logs the
     * view, starts the guide (request 4) and recommendation (request 3) requests, then fills the
     * header, buttons and artwork.
     */
    private void setAssetData(AssetDetailPageModel assetDetailPageModel) {
        try {
            FirebaseAnalyticsLog.getInstance(this).contentViewed(assetDetailPageModel.name, assetDetailPageModel.type, assetDetailPageModel.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two requests sit in their own try block, so a failure while building them does not
        // stop the rest of the page from filling.
        try {
            getEPG(assetDetailPageModel);
            getRecommendedData(assetDetailPageModel.code);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (assetDetailPageModel == null) {
            return;
        }

        try {
            this.assetDetailPageModel = assetDetailPageModel;

            try {
                // Reads from moviesAssetModel.result, which is the same object passed in here; if
                // is_watchlist_added is null the unboxing throws, the catch below takes it, and
                // the icon stays unchanged.
                isAssetAddedToWatchList = moviesAssetModel.result.is_watchlist_added;

                if (isAssetAddedToWatchList) {
                    watch_list.setImageResource(R.drawable.ic_watchlist_remove);
                } else {
                    watch_list.setImageResource(R.drawable.ic_watchlist);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The detail scroll view becomes visible once a result exists, even if the checks that
            // follow return early.
            mNestedScrollView.setVisibility(View.VISIBLE);
            if (this.assetDetailPageModel.code == null)
                return;

            // These three values feed the playlist save and remove requests.
            asset_id = this.assetDetailPageModel.asset_mongo_id;
            asset_type = this.assetDetailPageModel.type;
            playingType = "Video";

            // From here on, play and purchase actions use the detail's code, and the next onResume
            // reload sends it as charge_code.
            charge_code = this.assetDetailPageModel.code;

            if (this.assetDetailPageModel.name != null && this.assetDetailPageModel.name.trim().length() > 0) {
                mChannel_title_tv.setText(this.assetDetailPageModel.name);
            } else {
                mChannel_title_tv.setText(assetDetailPageModel.channel_name);
            }
            try {
                mLanguage_tv.setVisibility(View.GONE);
                mGenre_tv.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The synopsis is set as plain text with no line limit applied.
            showDescription(mDes_tv, assetDetailPageModel.synopsis);

            play_text = (TextView) findViewById(R.id.play_text);

            // Free content or an active pack (is_pack_active == 1) shows the free play button,
            // which opens the player; anything else shows the paid button, which opens the packs
            // screen. A null content_availability throws here, and the outer catch skips the rest
            // of the fill.
            if (assetDetailPageModel.content_availability.equalsIgnoreCase("free") || assetDetailPageModel.is_pack_active == 1) {
                mLL_Play_Paid.setVisibility(View.GONE);
                mLL_Play_Free.setVisibility(View.VISIBLE);
                ll_continue_watch.setVisibility(View.GONE);
            } else {
                mLL_Play_Paid.setVisibility(View.VISIBLE);
                mLL_Play_Free.setVisibility(View.GONE);
                ll_continue_watch.setVisibility(View.GONE);
            }


            // Weight sum 4 matches the action row with the download and watch-from-start items
            // hidden.
            share_down_list.setWeightSum(4);
            ll_download.setVisibility(View.GONE);
            ll_watch_from_start.setVisibility(View.GONE);

            // When the filter flag is "1", the artwork URL is built by ImageUtils from the bucket
            // and the thumbnail path at 480x270; otherwise the plain thumbnail URL is used.
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                ImageUtils utils = new ImageUtils();
                image = utils.getImageUrl(MainActivity.filterType.bucket, this.assetDetailPageModel.thumbnail_cloudfront_url, 480, 270);
            } else {
                this.image = this.assetDetailPageModel.thumbnail;
            }
            if (image != null && image.trim().length() > 0) {
                // Picasso scales the image to the view, rounds it with a radius of 10, and shows
                // the placeholder while loading and again if loading fails.
                Picasso.get().load(image).fit().transform(new RoundedTransformation(10, 0, false, false)).placeholder(R.drawable.assets_placeholder).into(imgChannel, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        imgChannel.setImageResource(R.drawable.assets_placeholder);
                    }
                });
            } else {
                // An empty or missing URL shows the placeholder without any network load.
                this.imgChannel.setImageResource(R.drawable.assets_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends request 1 for the detail page. It runs from onCreate and again from every onResume
     * that finds no request in flight, so the play and paid buttons are refreshed after returning
     * from another screen.
     */
    private void getAssetDetailPageData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("header_tab_filter", "");
        params.put("genre", "");
        params.put("language", "");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("type", "livetv");
        params.put("code", code);
        params.put("charge_code", charge_code);


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        // The authorization header carries the OTP session id stored in shared preferences; every
        // request in this class sends it the same way.
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.ASSET_DETAIL_PAGE.path, params, header, this, "LiveTv", 1);
    }

    /**
     * A null or empty start time becomes "0" and is passed under the extra key "0".
     * moviesAssetModel must already be loaded, because its plan is read for the extras.
     */
    public void openPlayerActivity(String contentCode, String startTime) {
        if (startTime == null || startTime.isEmpty()) {
            startTime = "0";
        }
        startActivity(new Intent(this, PlaybackActivityWithAds.class)
                .setData(null)
                .putExtra("ContentIdExtra", "0")
                .putExtra("ContentTypeExtra", "")
                .putExtra("ContentProviderExtra", "")
                .putExtra("play_resume", "PLAY")
                .putExtra("contentCode", contentCode)
                .putExtra("contentNameExtra", "")
                .putExtra("0", startTime)
                .putExtra("nextPreviousItems", nextPreviousItemsModelArrayList)
                .putExtra("plan", moviesAssetModel.plan));
    }

    /**
     * Both progress helpers ignore a null bar, so they are harmless before the views are bound.
     */
    private void showProgerssBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgerssBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shares share_url as plain text through a chooser started with request code 100;
     * onActivityResult re-enables the share button, which onClick disables before calling this.
     */
    public void shareVideo() {
        FirebaseAnalyticsLog.getInstance(this).shareEvent("Share", assetDetailPageModel.code, assetDetailPageModel.name);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hi i am watching " + assetDetailPageModel.name);
            String title = "";
            if (assetDetailPageModel.name != null) {
                title = assetDetailPageModel.name;
            } else {
                title = assetDetailPageModel.type;
            }
            intent.putExtra(Intent.EXTRA_TEXT, assetDetailPageModel.share_url);
            startActivityForResult(Intent.createChooser(intent, "Choose to share"), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on requestId. Text that is not valid JSON fails at the first parse and drops to
     * the outer catch, and hideProgerssBar at the end runs after every reply, whether it was
     * handled or not.
     */
    @Override
    public void onResponse(String apiResponse, int requestId) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(apiResponse);
            if (requestId == 1) {
                // Clearing the flag lets a later onResume reload the details.
                isCallDetailsData = false;

                try {
                    moviesAssetModel = new ObjectMapper().readValue(apiResponse, MoviesAssetDetailModel.class);
                    // Replies with an error code other than 200 are ignored here; the progress bar
                    // is still hidden at the end of the method.
                    if (moviesAssetModel.error_code == 200) {
                        mProgressBar.setVisibility(View.GONE);
                        // A reply without a result or code closes the page, because nothing else
                        // on it can be shown.
                        if (moviesAssetModel.result != null && moviesAssetModel.result.code != null) {
                            setAssetData(moviesAssetModel.result);
                        } else {
                            AppUtils.showToast(this, "No data found from server");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestId == 2) {
                // On success with asset data, opens PlayerActivity with the parsed model, the
                // watch-list state and the next/previous list.
                if (jsonObject.getInt("error_code") == 200) {
                    mProgressBar.setVisibility(View.GONE);
                    objectMapper = new ObjectMapper();
                    assetResponseModel = objectMapper.readValue(apiResponse, AssetResponseModel.class);
                    if (assetResponseModel.assetData != null) {
                        Intent intent = new Intent(this, PlayerActivity.class);
                        intent.putExtra("ResponseModel", assetResponseModel);
                        intent.putExtra("isAssetAddedToWatchList", isAssetAddedToWatchList);
                        intent.putExtra("nextPreviousItems", nextPreviousItemsModelArrayList);
                        if (resumeProgressTime > 0) {
                            // Converts seconds to milliseconds; a resume point of 90 seconds
                            // becomes 90000.
                            intent.putExtra("resumeProgressTime", resumeProgressTime * 1000L);
                        }
                        startActivity(intent);
                    }
                }
            } else if (requestId == 333) {
                ObjectMapper mapper = new ObjectMapper();
                OfflineVideoUrlModel offlineVideoUrlModel = null;
                try {
                    offlineVideoUrlModel = mapper.readValue(apiResponse, OfflineVideoUrlModel.class);
                    String videoUrl = offlineVideoUrlModel.result.download_url;
                    Log.d("Download Url ", videoUrl);
                    if (!AppUtils.isInternetOn(this)) {
                        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestId == 101) {
                try {

                    JSONObject dataObject = new JSONObject(apiResponse);
                    // getString returns "200" whether the server sends the code as a number or as
                    // a string.
                    if (dataObject.getString("error_code").equals("200")) {
                        ObjectMapper mapper = new ObjectMapper();
                        playListArrayListModel = mapper.readValue(apiResponse, PlayListArrayListModel.class);
                        // Uses the first playlist returned: if the asset is already listed it is
                        // removed (request 105), otherwise it is saved (request 104). An empty
                        // playlist list throws and the catch ends the chain.
                        if (isAssetAddedToWatchList) {
                            removeVideoToPlayList(playListArrayListModel.getResult().get(0).getPlaylistid());
                        } else {
                            saveVideoToPlayList(playListArrayListModel.getResult().get(0).getPlaylistid());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestId == 104) {
                AppUtils.hideKeyBoard(this);
                try {
                    JSONObject dataObject = new JSONObject(apiResponse);
                    if (dataObject.getString("error_code").equals("200")) {
                        // Only code 200 changes state and the icon; code 209 just shows the
                        // server's message and leaves the state as it was.
                        isAssetAddedToWatchList = true;
                        watch_list.setImageResource(R.drawable.ic_watchlist_remove);
                        Toast.makeText(this, dataObject.getString("error_string"), Toast.LENGTH_SHORT).show();
                    }
                    if (dataObject.getString("error_code").equals("209")) {
                        Toast.makeText(this, dataObject.getString("error_string"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestId == 105) {
                AppUtils.hideKeyBoard(this);
                try {
                    JSONObject dataObject = new JSONObject(apiResponse);
                    if (dataObject.getString("error_code").equals("200")) {
                        watch_list.setImageResource(R.drawable.ic_watchlist);
                        isAssetAddedToWatchList = false;
                        Toast.makeText(this, dataObject.getString("error_string"), Toast.LENGTH_SHORT).show();
                    }
                    if (dataObject.getString("error_code").equals("209")) {
                        Toast.makeText(this, dataObject.getString("error_string"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestId == 3) {
                objectMapper = new ObjectMapper();
                MoviesContentModel mMoviesContentModel = null;
                try {
                    mMoviesContentModel = objectMapper.readValue(apiResponse, MoviesContentModel.class);
                    if (mMoviesContentModel.getError_code() == 200) {
                        // Moves the current channel by swapping it with the item at index 2: for
                        // [A,B,C,D,E] with E current, the list becomes [A,B,E,D,C]. Lists of three
                        // or fewer items, or lists without the current code, stay as they are.
                        if (mMoviesContentModel.result.size() > 3) {
                            // Move the current channel to the third position of the recommendations
                            for (int i = 0; i < mMoviesContentModel.result.size(); i++) {
                                if (code.equalsIgnoreCase(mMoviesContentModel.result.get(i).code)) {
                                    MoviesModel moviesModelOriginal = mMoviesContentModel.result.get(i);
                                    MoviesModel moviesModelRcmd = mMoviesContentModel.result.get(2);
                                    mMoviesContentModel.result.set(2, moviesModelOriginal);
                                    mMoviesContentModel.result.set(i, moviesModelRcmd);
                                    break;
                                }
                            }
                        }

                        // A fresh adapter is built for every reply and the list is kept in
                        // mMoviesContentModel.
                        liveRecommendAdapter = new LiveDetailRecommendRecyclerViewAdapter(this, mMoviesContentModel.result, code);
                        recyclerViewSimilar.setAdapter(liveRecommendAdapter);
                        this.mMoviesContentModel = mMoviesContentModel;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestId == 4) {
                try {
                    responseModel = new WeeklyScheduleResponseModel();
                    ObjectMapper mapper = new ObjectMapper();
                    responseModel = mapper.readValue(apiResponse, WeeklyScheduleResponseModel.class);
                    if (responseModel.error_code == 200) {
                        // available_next of "0" leaves the right arrow disabled, since onClick
                        // already made it unclickable; any other value enables it again. This
                        // stops a second press while a day is loading.
                        if (responseModel.available_next.equalsIgnoreCase("0")) {
                            right_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_disable));
                            right_arrow.setClickable(false);

                        } else {
                            right_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_enable));
                            right_arrow.setClickable(true);
                        }
                        // Each guide reply replaces the adapter with the rows for the selected
                        // day.
                        epgAdapter = new EPGAdapter(this, responseModel.result);
                        recycler_epg.setAdapter(epgAdapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestId == 5) {
                // The reply is not checked for an error code; the row at remimded_position is
                // marked reminded ("1") and the list is redrawn.
                Toast.makeText(this, getResources().getString(R.string.tv_reminder_added), Toast.LENGTH_LONG).show();
                responseModel.result.get(remimded_position).isReminded = "1";
                epgAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgerssBar();
    }

    @Override
    public void onError(String resonse, int requestId) {
        hideProgerssBar();
        isCallDetailsData = false;
        if (requestId == 2) {
            Toast.makeText(this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.channel_ll:
                startActivity(new Intent(this, LivetvAllChannelActivity.class));
                break;
            case R.id.left_arrow:
                // Stays on day 0 at the lower bound; stepping back to 0 greys the left arrow.
                if (dateIndex > 0) {
                    dateIndex = dateIndex - 1;
                    getEPG(moviesAssetModel.result);
                    if (dateIndex == 0) {
                        left_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_disable));
                    }
                }
                break;
            case R.id.right_arrow:
                // The right arrow stays unclickable until the request 4 reply decides from
                // available_next whether another day exists.
                right_arrow.setClickable(false);
                left_arrow.setImageDrawable(getResources().getDrawable(R.drawable.aroow_left_enable));
                dateIndex = dateIndex + 1;
                getEPG(moviesAssetModel.result);
                break;
            case R.id.ll_watch_list:
                // Adding or removing starts by fetching the user's playlist (request 101); that
                // reply then chains to the save or remove request.
                try {
                    if (NetworkConnection.getInstance().isConnected(this)) {
                        getPlayList();
                        FirebaseAnalyticsLog.getInstance(this).watchListEvent(assetDetailPageModel.code, assetDetailPageModel.name);

                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_share:
                try {
                    // The button stays disabled until the share chooser returns with request code
                    // 100.
                    ll_share.setClickable(false);
                    if (AppUtils.isInternetOn(this)) {
                        shareVideo();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_play_free:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        // The bar stays visible after the player opens, until a later reply hides
                        // it, such as the detail reload that onResume sends on return.
                        mProgressBar.setVisibility(View.VISIBLE);

                        // charge_code holds the detail's code once details have loaded, and the
                        // start time is always "0".
                        openPlayerActivity(charge_code, 0 + "");
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_play_paid:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        // The paid path goes to the packs screen with the charge code; after
                        // returning, onResume reloads the details so is_pack_active can switch the
                        // page to the free button.
                        Intent intent = new Intent(this, PacksActivity.class);
                        intent.putExtra("charge_code", charge_code);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens the detail page that fits the item type: AssetDetailActivity for episode or tvshow,
     * and a new instance of this page for anything else. The current page is finished so Back does
     * not return to it. Nothing happens when type or code is null.
     */
    public void assetDetailsPage(final String type, final String code, final String charge_code) {
        if (type != null && code != null) {
            try {
                if (AppUtils.isInternetOn(this)) {
                    try {

                        Intent intent;
                        if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("tvshow")) {
                            intent = new Intent(this, AssetDetailActivity.class);

                        } else {
                            intent = new Intent(this, LivetvDetailActivity.class);
                        }
                        intent.putExtra("TYPE", type);
                        intent.putExtra("CODE", code);
                        intent.putExtra("CHARGE_CODE", charge_code);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AppUtils.isInternetOn(this)) {
            if (!isCallDetailsData) {
                getAssetDetailPageData();
            }
        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
        if (timer != null)
            stopTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            // cancel stops future runs and purge drops cancelled tasks from the timer's queue.
            timer.cancel();
            timer.purge();
        }
    }

    public long freeMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        stat.restat(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition, counted as available blocks times block size; 1000
        // blocks of 4096 bytes give 4096000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * First step of the watch-list toggle: sends request 101 and shows the progress bar, which
     * onResponse hides when the reply arrives.
     */
    public void getPlayList() {
        if (!AppUtils.isInternetOn(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgerssBar();

        HashMap<String, String> params = new HashMap<>();

        params.put("action", "getplaylist");


        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 101);
        params.clear();
    }

    /**
     * Sends request 105. The type falls back to "livetv" when the details are missing or carry an
     * empty type; the same rule applies in saveVideoToPlayList.
     */
    public void removeVideoToPlayList(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", id);
        params.put("assetId", asset_id);
        params.put("action", "deleteAssetFromPlaylist");
        params.put("assetType", asset_type);

        params.put("playingtype", playingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        String type = "";
        try {
            type = assetDetailPageModel.type;
        } catch (Exception e) {
            e.printStackTrace();
            type = null;
        }
        if (type == null || type.equalsIgnoreCase("")) {
            type = "livetv";
        }
        params.put("show_id", "");
        params.put("type", type);


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 105);
    }


    /**
     * Sends request 104, whose reply marks the asset as added and swaps the icon.
     */
    public void saveVideoToPlayList(String id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", id);
        params.put("assetId", asset_id);
        params.put("action", "saveAssetInPlaylist");
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        String type = "";
        try {
            type = assetDetailPageModel.type;
        } catch (Exception e) {
            e.printStackTrace();
            type = null;
        }
        if (type == null || type.equalsIgnoreCase("")) {
            type = "livetv";
        }
        params.put("show_id", "");
        params.put("type", type);

        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, header, this, "playlist", 104);
    }

    MoviesContentModel mMoviesContentModel;

    private void makeNextAndPreviousItemArrayForMovie(MoviesContentModel mMoviesContentModel) {
        nextPreviousItemsModelArrayList.clear();
        if (mMoviesContentModel.getResult() != null && mMoviesContentModel.getResult().size() > 0) {
            for (int i = 0; i < mMoviesContentModel.getResult().size(); i++) {

                MoviesModel moviesModel = mMoviesContentModel.getResult().get(i);

                NextPreviousItemsModel nextPreviousItemsModel = new NextPreviousItemsModel();
                nextPreviousItemsModel.setAsset_mongo_id(moviesModel.content_id);
                nextPreviousItemsModel.setType(moviesModel.type);
                nextPreviousItemsModel.setCode(moviesModel.code);
                nextPreviousItemsModel.setEpisode_no("");
                nextPreviousItemsModel.setSeason_no("");
                nextPreviousItemsModel.setSeason_id("");
                nextPreviousItemsModel.setShow_id("");
                nextPreviousItemsModel.setDuration(moviesModel.getDuration());
                nextPreviousItemsModel.setStop("0");
                nextPreviousItemsModel.setStart("0");
                nextPreviousItemsModel.setSeek_bar_code(moviesModel.code);
                nextPreviousItemsModel.setContent_availability(moviesModel.content_availability);
                nextPreviousItemsModel.setLanguages("");
                nextPreviousItemsModel.setGenre_text("");
                nextPreviousItemsModel.setSynopsis(moviesModel.synopsis);
                nextPreviousItemsModel.setName(moviesModel.name);
                nextPreviousItemsModel.setImage(moviesModel.image);

                nextPreviousItemsModelArrayList.add(nextPreviousItemsModel);
            }
        }
    }


    /**
     * Sends request 3 for channels related to this code; the reply fills the carousel.
     */
    private void getRecommendedData(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("search_text", "");
        params.put("platform", AppConstants.platform);


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.RECOMMEND.path, params, header, this, "LiveTv", 3);
    }


    private void showDescription(TextView tv, String data) {
        tv.setText(data);
    }

    /**
     * Requests one day of the guide (no_of_days 1) for datesForAPI[dateIndex] and shows the
     * matching label; dateIndex 2 loads the third day in the list. The reply arrives as request 4.
     */
    private void getEPG(AssetDetailPageModel assetDetailPageModel) {
        week_days.setText(datesFORUI.get(dateIndex));
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_code", assetDetailPageModel.channel_code);
        params.put("from_date", datesForAPI.get(dateIndex));
        params.put("no_of_days", "1");
        params.put("epg_id", assetDetailPageModel.epg_id);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("code", assetDetailPageModel.code);

        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.LIVE_TV_EPG.path, params, header, this, "Channel", 4);
    }

    /**
     * Without calendar permission, getNewEventId requests it and returns -11, so the method stops
     * here; the permission callback calls it again with the saved programme and position.
     */
    public void addReminderInAndroidCalendar(ShowModel tempModle, int putExtra) {
        this.remimded_position = putExtra;
        this.tempModle = tempModle;
        lastEventID = getNewEventId(getContentResolver());
        if (lastEventID == -11) {
            return;
        }
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat inputFormat;
            Calendar scheduleDate = Calendar.getInstance();
            // progdate is split on "-" into year, month and day, with the month lowered by one
            // because Calendar months start at 0, so month 5 becomes index 4.
            scheduleDate.set(
                    Integer.parseInt(tempModle.progdate.split("-")[0]),
                    Integer.parseInt(tempModle.progdate.split("-")[1]) - 1,
                    Integer.parseInt(tempModle.progdate.split("-")[2]));
            inputFormat = new SimpleDateFormat("EEEE, MMMM dd yyyy", Locale.US);
            // The date goes through a long text form and back through Date(String), then is
            // formatted as dd/MM/yyyy HH:mm; keeping the part before the space leaves only
            // dd/MM/yyyy.
            String progDate = inputFormat.format(new Date(scheduleDate.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
            String currentDate = sdf.format(new Date(progDate));

            progDate = currentDate.substring(0, currentDate.indexOf(" "));
            String endTime = tempModle.getEndTime();
            // endTime is overwritten with the programme's start time on that day, so the future
            // check below compares the start time, not the end time.
            endTime = progDate + " " + tempModle.getStartTime();

            // Formatting and parsing now drops seconds, so both sides are compared to the minute.
            String todayDate = sdf.format(new Date(System.currentTimeMillis()));
            c.setTime(sdf.parse(todayDate));
            long today = c.getTimeInMillis();
            c.setTime(sdf.parse(endTime));
            // Only a programme that starts after the current minute gets a calendar entry; one
            // starting this minute or earlier shows the tv_alarm toast instead.
            if (c.getTimeInMillis() > today) {

                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");

                intent.putExtra(CalendarContract.Events.TITLE, "TV: " + tempModle.title);
                Calendar beginTime = Calendar.getInstance();
                beginTime.set(Integer.parseInt(this.tempModle.progdate.split("-")[0]),
                        Integer.parseInt(this.tempModle.progdate.split("-")[1]) - 1,
                        Integer.parseInt(this.tempModle.progdate.split("-")[2]),
                        Integer.parseInt(tempModle.getStartTime().split(":")[0]),
                        Integer.parseInt(tempModle.getStartTime().split(":")[1]));
                Calendar endTime1 = Calendar.getInstance();
                endTime1.set(Integer.parseInt(this.tempModle.progdate.split("-")[0]),
                        Integer.parseInt(this.tempModle.progdate.split("-")[1]) - 1,
                        Integer.parseInt(this.tempModle.progdate.split("-")[2]),
                        Integer.parseInt(tempModle.getEndTime().split(":")[0]),
                        Integer.parseInt(tempModle.getEndTime().split(":")[1]));

                // The editor opens with the programme's start time as a timed, confirmed event
                // with an alarm; its result returns with request code 1111.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, 0);
                intent.putExtra(CalendarContract.Events.STATUS,
                        CalendarContract.Events.STATUS_CONFIRMED);
                intent.putExtra("visibility", 0);
                intent.putExtra("transparency", 0);
                intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
                startActivityForResult(intent, 1111);

            } else {
                Toast.makeText(this, R.string.tv_alarm, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Parse failures in progdate or the times end the attempt without a message.
            e.getMessage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the reminder only when permission 215 was granted and a programme is still
        // waiting.
        if (requestCode == 215 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && tempModle != null) {
            addReminderInAndroidCalendar(tempModle, remimded_position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity hides the progress bar first.
        hideProgerssBar();
        if (requestCode == 215) {     /*Request runtime Calender access permission*/
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                if (tempModle != null) {
                    addReminderInAndroidCalendar(tempModle, remimded_position);

                }
            }
        } else if (requestCode == 100) {
            ll_share.setClickable(true);
        } else if (requestCode == 1111) {
            // A new predicted id different from the one taken before the editor means an event was
            // saved. For example, a max id of 40 gives 41 before; after a save the max is 41,
            // giving 42, so the server is told. A cancelled editor leaves both values at 41.
            long lastEndEventID = getNewEventId(getContentResolver());
            if (lastEventID != lastEndEventID) {
                hitAddReminderWebService(tempModle.epgid, tempModle.progdate, tempModle.progtime, remimded_position);
            }
        }

    }

    /**
     * Predicts the next event id as the largest existing _id plus one; without READ_CALENDAR it
     * asks for the permission with code 215 and returns -11, which callers treat as stop.
     */
    public long getNewEventId(ContentResolver cr) {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            final String[] EVENT_PROJECTION = new String[]{
                    "MAX(_id) as " + "max_id"
            };

            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION,
                    null, null, CalendarContract.Events._ID);
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndex("max_id");
            long max_val = cursor.getLong(idColumn);
            return max_val + 1;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 215);
        }
        return -11;
    }

    /**
     * Records the row index again so the request 5 reply marks the right guide entry, then posts
     * the programme's epg id, date and time.
     */
    public void hitAddReminderWebService(String epgId, String progDate, String progTime, int remimded_position) {
        this.remimded_position = remimded_position;
        HashMap<String, String> params = new HashMap<>();
        params.put("epg_id", epgId);
        params.put("date", progDate);
        params.put("time", progTime);

        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "YOUR_API_KEY");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.REMINDER.path, params, header, this, "Channel", 5);
    }

    // Every 10 seconds, reopens this page with the same extras
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LivetvDetailActivity.this, LivetvDetailActivity.class);
                        intent.putExtra("TYPE", type);
                        intent.putExtra("CODE", code);
                        intent.putExtra("CHARGE_CODE", charge_code);
                        startActivity(intent);
                        stopTimer();
                        finish();
                        long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        try {
                            if (responseModel.result.size() > 0 && responseModel.result.get(0).end_timestamp <= currentSeconds) {
                                stopTimer();
                                responseModel.result.clear();
                                moviesAssetModel.result = null;
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1, 10000);
    }

    @Override
    public void onScrollStart(@NonNull LiveDetailRecommendRecyclerViewAdapter.MyViewHolder currentItemHolder, int adapterPosition) {
        currentItemHolder.hideChannelName();
    }

    @Override
    public void onScrollEnd(@NonNull LiveDetailRecommendRecyclerViewAdapter.MyViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable LiveDetailRecommendRecyclerViewAdapter.MyViewHolder currentHolder, @Nullable LiveDetailRecommendRecyclerViewAdapter.MyViewHolder newCurrent) {

    }

    @Override
    public void onCurrentItemChanged(@Nullable LiveDetailRecommendRecyclerViewAdapter.MyViewHolder viewHolder, int adapterPosition) {
        // The holder can be null, for example when the adapter is empty, so the name is shown only
        // when one exists.
        if (viewHolder != null)
            viewHolder.showChannelName(adapterPosition);

    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a lost connection acts: it closes the page, and a restored connection does nothing.
        if (!isConnected) {
            finish();
        }
    }
}
