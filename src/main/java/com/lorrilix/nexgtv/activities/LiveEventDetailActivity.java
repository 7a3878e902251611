/*
 * Shows the detail page of a live event and lets the user play it, buy it, watch trailers or set a
 * calendar reminder for it. onCreate reads the TYPE, CODE and CHARGE_CODE extras and sends the
 * detail request. onResponse parses the reply into moviesAssetModel and hands its result to
 * setAssetData, which fills the views and picks the first tab fragment. setAssetData also uses the
 * event's start and end epoch seconds to choose between the play, pay and reminder rows, then
 * starts an inline preview. Clicks go through onClick to tab switches, the player, the packs
 * screen, trailer playback or the device calendar, where reminders are written and later found
 * again by a fixed location string. isCallDetailsData, isResumePreview and isPlayPreview are
 * shared between lifecycle callbacks and setAssetData; together they control when the detail is
 * fetched again and when the preview restarts.
 */
package com.lorrilix.nexgtv.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.devs.readmoreoption.ReadMoreOption;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.fragments.FragmentPlaylistBottomDialog;
import com.lorrilix.nexgtv.fragments.InfoFragment;
import com.lorrilix.nexgtv.fragments.RecommendFragment;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.interfaces.OnPLayPreview;
import com.lorrilix.nexgtv.livetv.ItemClickListners;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesAssetDetailModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PurchasedItem;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdkForPreview;
import com.lorrilix.nexgtv.trailer_previews.TrailersPreviewsFragment;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.CustomViewPager;
import com.lorrilix.nexgtv.utils.HomePagerSlidingTabStrip;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.Utils;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own API callback, connectivity listener, preview-player callback and click listener.
 * Requests, the preview player, DroidNet and every clickable row therefore call back into this one
 * instance and share its fields.
 */
public class LiveEventDetailActivity extends AppCompatActivity implements ApiResponseListener, DroidListener,
        ItemClickListners, OnPLayPreview, View.OnClickListener {
    /**
     * Passed to ApiCall as the tag of each request made here.
     */
    private String TAG = LiveEventDetailActivity.class.getSimpleName();
    /**
     * Inline preview player. It stays null until the first preview starts and is replaced by a new
     * instance on each preview. onStop pauses it, and handlePlayerClose closes it.
     */
    private PlayerClassWithIMASdkForPreview playerClassForTrailer;
    /**
     * Filled from the detail response in setAssetData; playingType is always set to "Video" there.
     */
    public String asset_id = "", asset_type = "", playingType = "";
    public int bitratePosition = 0;
    private AssetResponseModel assetResponseModel;
    private PlayListArrayListModel playListArrayListModel;
    private Dialog bitrateDialog;
    /**
     * charge_code starts as the CHARGE_CODE extra and is overwritten with the asset's code once
     * the detail arrives. From then on the player, packs and trailer launches receive that value.
     */
    private String title, des, code, type, charge_code, percent, lang, packs;
    private LinearLayout mLinearLayout_tab_bar;
    private HomePagerSlidingTabStrip tabs;
    private CustomViewPager viewPager;
    View ll_trailers;
    LinearLayout ll_share, ll_trailer;

    /**
     * ****** all ui's variables **************
     */
    private FrameLayout playerFrameContainer;
    Toolbar toolbar;
    PlayerView playerView;
    private View back, no_internet_screen, no_data_found;
    private View parental_controm_message_ll;
    private ImageView imgChannel;
    private TextView mSimilar_tv, tv_trailers, mMoreInfo_tv, mChannel_title_tv, mDes_tv, mEpisodes_tv, mGenre_tv, mLanguage_tv,
            content_rating, trailer_tv, remaining_text, play_text, play_text_paid, remaining_text_paid, tv_time;
    View mSimilarLine,v_trailer,mMoreInfoLine;
    private NestedScrollView mNestedScrollView;
    private ProgressBar mBar_Percentage,seekprogressBar, seekprogressBar_paid;
    private LinearLayout mLinearLayout_more_info, ll_tab_bar,mLinearLayoutSimilar, mLL_Play_Paid, mLL_Play_Free,llReminder;
    private AssetDetailPageModel assetDetailPageModel;
    private Fragment mSimilarfragment, mMoreInfofragment, trailerFragment;
    private ProgressBar mProgressBar;
    /**
     * Request code for the calendar permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALENDER = 101;
    /**
     * Set by the free-play, paid-play and trailer clicks and by playTrailerFromListing.
     * setAssetData reads it and clears it after a pause, so the preview restarts only once.
     */
    private boolean isPlayPreview; // replay the preview after returning from the player
    /**
     * False only until the first onPause or onStop. After that, a refetch triggered by onResume
     * restarts the preview only when isPlayPreview is set.
     */
    private boolean isResumePreview; // use for preview play
    // :: calendar variables
    private ImageView ivReminderIcon;
    private TextView tvReminder;
    // :: calendar variables
    private static final int MAX_LINES_COLLAPSED = 3;
    private final boolean INITIAL_IS_COLLAPSED = true;
    private boolean isCollapsed = INITIAL_IS_COLLAPSED;
    private CollapsingToolbarLayout toolBarLayout;

    // internet connectivity handler
    private DroidNet mDroidNet;

    private String image;

    private long resumeProgressTime = 0;

    /**
     * Built from the recommended-content response (request id 3) and passed to the player as
     * "nextPreviousItems". It is cleared on every rebuild and stays empty until such a response
     * arrives.
     */
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList = new ArrayList<>();
    private ObjectMapper objectMapper;
    /**
     * True while the detail request is in flight. onCreate sets it; onResponse for id 1 and
     * onError clear it. onResume skips a new fetch while it is true.
     */
    boolean isCallDetailsData;


    /**
     * Requires the launching intent to carry TYPE, CODE and CHARGE_CODE extras, as
     * assetDetailsPage supplies them. Without a network connection the activity shows a toast and
     * closes at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event_detail);
        // Runs full screen and keeps the display awake while the page is open, since a preview may
        // be playing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setNavigationBarColor exists only from API 21, so older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_primary_dark));
        }
        playerFrameContainer = (FrameLayout) findViewById(R.id.playerFrameContainer);
        playerView = (PlayerView) findViewById(R.id.exoPlayerView);
        FirebaseAnalyticsLog.getInstance(this).screenView("Event Detail");
        // Must run before the app-bar listener and the navigation click are set up, because both
        // use toolbar, toolBarLayout and mProgressBar bound here.
        initializeUIViews();
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Shows the asset title in the toolbar only when the app bar is fully collapsed and clears
        // it otherwise. The listener keeps its own scroll state in the anonymous instance.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            int scrollRange = -1;


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Re-read on every callback because the range changes with layout. For example,
                // with a range of 400, an offset of -400 counts as collapsed and -399 as expanded.
                scrollRange = appBarLayout.getTotalScrollRange();
                // Until the detail response arrives there is no title to show, so offset changes
                // are ignored.
                if (assetDetailPageModel != null) {
                    if (Math.abs(verticalOffset) == scrollRange) {
                        toolBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_text_enable));
                        // Falls back to channel_name when name is null or only whitespace.
                        if (assetDetailPageModel.name != null && assetDetailPageModel.name.trim().length() > 0) {
                            toolBarLayout.setTitle(assetDetailPageModel.name);
                        } else {
                            toolBarLayout.setTitle(assetDetailPageModel.channel_name);
                        }
                        // The back icon is removed while collapsed and restored as back1 when the
                        // bar expands again.
                        toolbar.setNavigationIcon(null);
                    } else {
                        toolBarLayout.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.back1);
                    }
                }

            }
        });
        // findViewById returns null when the layout has no such view, hence the guard.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        toolbar.setNavigationOnClickListener(v -> finish());

        type = getIntent().getExtras().getString("TYPE");
        code = getIntent().getExtras().getString("CODE");
        charge_code = getIntent().getExtras().getString("CHARGE_CODE");

        // The flag is set before the request because onResume runs right after onCreate. Without
        // the flag, onResume would send a second detail request.
        if (AppUtils.isInternetOn(this)) {
            isCallDetailsData = true;
            mProgressBar.setVisibility(View.VISIBLE);
            getAssetDetailPageData();

        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            finish();
        }

        // showDialog and hideDialog depend on progressDialog, which is created only here.
        createProgressDialog();

    }


    /**
     * Binds the views and makes this activity the click listener for the share row, the play rows,
     * the tab rows, the trailer rows and the reminder row. ll_tab_bar and mLinearLayout_tab_bar
     * both point at R.id.ll_tab_bar; setAssetData uses ll_tab_bar.
     */
    private void initializeUIViews() {
        toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgChannel = (ImageView) findViewById(R.id.iv_asset_img);
        mChannel_title_tv = (TextView) findViewById(R.id.tv_channel_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mDes_tv = (TextView) findViewById(R.id.tv_channel_description);
        play_text = (TextView) findViewById(R.id.play_text);
        mGenre_tv = (TextView) findViewById(R.id.tv_genre);
        mLanguage_tv = (TextView) findViewById(R.id.tv_lang);
        content_rating = (TextView) findViewById(R.id.content_rating);
        mLL_Play_Paid = (LinearLayout) findViewById(R.id.ll_play_paid);
        mLL_Play_Free = (LinearLayout) findViewById(R.id.ll_play_free);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mBar_Percentage = (ProgressBar) findViewById(R.id.circularProgressbar);

        // The free and paid play rows are handled in onClick by their view ids.
        findViewById(R.id.ll_play_free).setOnClickListener(this);
        findViewById(R.id.ll_play_paid).setOnClickListener(this);

        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        trailer_tv = (TextView) findViewById(R.id.trailer_tv);
        findViewById(R.id.ll_share).setOnClickListener(this);

        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        no_internet_screen = findViewById(R.id.no_internet_screen);
        mSimilar_tv = (TextView) findViewById(R.id.tv_similar);
        mMoreInfo_tv = (TextView) findViewById(R.id.tv_more_info);
        tv_trailers = (TextView) findViewById(R.id.tv_trailers);
        mLinearLayout_tab_bar = (LinearLayout) findViewById(R.id.ll_tab_bar);
        mLinearLayoutSimilar = (LinearLayout) findViewById(R.id.ll_similar);
        mLinearLayout_more_info = (LinearLayout) findViewById(R.id.ll_more_info);

        mLinearLayoutSimilar.setOnClickListener(this);
        mLinearLayout_more_info.setOnClickListener(this);
        mSimilarLine = findViewById(R.id.v_similar_uline);
        v_trailer = findViewById(R.id.v_trailer);
        seekprogressBar = (ProgressBar) findViewById(R.id.seekprogressBar);
        mMoreInfoLine = findViewById(R.id.v_more_info_uline);
        ll_trailer = (LinearLayout) findViewById(R.id.ll_trailer);
        ll_trailers = findViewById(R.id.ll_trailers);
        ll_trailer.setOnClickListener(this);
        ll_trailers.setOnClickListener(this);
        // :: calendar ui's
        llReminder = (LinearLayout) findViewById(R.id.llReminder);
        llReminder.setOnClickListener(this);
        ivReminderIcon = (ImageView) findViewById(R.id.ivReminderIcon);
        tvReminder = (TextView) findViewById(R.id.tvReminder);
        // :: calendar ui's
        play_text = (TextView) findViewById(R.id.play_text);
        remaining_text = (TextView) findViewById(R.id.remaining_text);
        parental_controm_message_ll = findViewById(R.id.parental_controm_message_ll);
        no_data_found = findViewById(R.id.no_data_found);
        back = findViewById(R.id.back);
        ll_tab_bar = (LinearLayout) findViewById(R.id.ll_tab_bar);
    }

    /**
     * Renders one detail result; a null model changes nothing. Analytics logging has its own try,
     * so a logging failure does not stop the page from filling. Any exception inside the main try,
     * such as a null viewerRating or an unparsable time, skips the remaining view setup. The
     * preview logic at the end still runs after such an exception.
     */
    private void setAssetData(AssetDetailPageModel assetDetailPageModel) {
        if (assetDetailPageModel == null)
            return;
        try {
            FirebaseAnalyticsLog.getInstance(LiveEventDetailActivity.this).contentViewed(assetDetailPageModel.name, assetDetailPageModel.type, assetDetailPageModel.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            // Stored on the field so the scroll listener, click handlers and share read the same
            // result.
            this.assetDetailPageModel = assetDetailPageModel;
            // When the filter config has cloud front turned on ("1"), the image URL is built by
            // ImageUtils from the bucket and the cloud front path at 480 by 270. Otherwise the
            // plain thumbnail URL is used.
            if (MainActivity.filterType != null && MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, this.assetDetailPageModel.thumbnail_cloudfront_url, 480, 270);
            } else {
                image = this.assetDetailPageModel.thumbnail;
            }
            // A null or blank URL gets the placeholder directly. Picasso's error callback also
            // falls back to the placeholder if loading fails.
            if (image != null && image.trim().length() > 0) {
                Picasso.get().load(image).fit()
                        .placeholder(R.drawable.assets_placeholder)
                        .into(imgChannel, new Callback() {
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
                imgChannel.setImageResource(R.drawable.assets_placeholder);
            }


            mChannel_title_tv.setText(this.assetDetailPageModel.name);
            // The time row is hidden when scheduled_time is null or empty.
            if (this.assetDetailPageModel.scheduled_time != null && !this.assetDetailPageModel.scheduled_time.isEmpty()) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(this.assetDetailPageModel.scheduled_time);
            } else {
                tv_time.setVisibility(View.GONE);
            }
            if (assetDetailPageModel.languages != null) {
                String languages = assetDetailPageModel.languages;
            }
            // The language row is always hidden on this page.
            mLanguage_tv.setVisibility(View.GONE);
            mNestedScrollView.setVisibility(View.VISIBLE);
            // The synopsis is shown with expandable View more and View less labels.
            showDescription(mDes_tv, assetDetailPageModel.synopsis);

            // Reads viewerRating without a null check on the object itself. The rating row is
            // hidden when the rating name is null or empty.
            if (assetDetailPageModel.viewerRating.getRatingName() != null && assetDetailPageModel.viewerRating.getRatingName().length() > 0) {
                content_rating.setVisibility(View.VISIBLE);
                content_rating.setText(assetDetailPageModel.viewerRating.getRatingName());
            } else {
                content_rating.setVisibility(View.GONE);
            }
            ll_share.setVisibility(View.VISIBLE);

            // New tab fragments are created on every call, so each refetch from onResume replaces
            // the instances that onClick switches between.
            mSimilarfragment = new RecommendFragment(assetDetailPageModel.code);
            mMoreInfofragment = new InfoFragment(assetDetailPageModel);

            asset_id = assetDetailPageModel.asset_mongo_id;
            asset_type = assetDetailPageModel.type;
            playingType = "Video";
            charge_code = assetDetailPageModel.code;

            // Picks the tab layout. With more than one trailer, three equal tabs appear and the
            // trailers tab is selected. With exactly one trailer, only the single trailer row
            // appears and the two-tab bar opens on Similar. With no trailer, both trailer views
            // are hidden and the two-tab bar opens on Similar.
            if (assetDetailPageModel.newTrailer != null && assetDetailPageModel.newTrailer.size() != 0) {

                if (assetDetailPageModel.newTrailer.size() > 1) {
                    ll_trailer.setVisibility(View.VISIBLE);
                    trailer_tv.setText(assetDetailPageModel.newTrailer.get(0).getTrailerTitle());
                    ll_trailers.setVisibility(View.VISIBLE);
                    trailerFragment = new TrailersPreviewsFragment(assetDetailPageModel.newTrailer);
                    // A width of 0 with weight 1 in each tab divides the bar evenly. With a weight
                    // sum of 3, each of the three tabs takes a third; with a weight sum of 2, each
                    // of the two tabs takes half.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.weight = 1;
                    ll_tab_bar.setWeightSum(3);
                    mLinearLayoutSimilar.setLayoutParams(layoutparams);
                    mLinearLayout_more_info.setLayoutParams(layoutparams);
                    ll_trailers.setLayoutParams(layoutparams);
                    mSimilarLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                    mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                    v_trailer.setBackgroundColor(getResources().getColor(R.color.button_color));
                    tv_trailers.setTextColor(getResources().getColor(R.color.color_text_enable));

                    // Opens on the trailers list, matching the trailers tab that was just
                    // highlighted.
                    getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, trailerFragment).commit();

                } else {
                    ll_trailer.setVisibility(View.VISIBLE);
                    // With one trailer, the play-trailer row shows that trailer's title, and a
                    // click plays newTrailer index 0.
                    trailer_tv.setText(assetDetailPageModel.newTrailer.get(0).getTrailerTitle());
                    ll_trailers.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.weight = 1;
                    ll_tab_bar.setWeightSum(2);
                    mLinearLayoutSimilar.setLayoutParams(layoutparams);
                    mLinearLayout_more_info.setLayoutParams(layoutparams);
                    mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
                    mSimilarLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                    mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));

                    getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mSimilarfragment).commit();
                }
            } else {
                ll_trailer.setVisibility(View.GONE);
                ll_trailers.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.weight = 1;
                ll_tab_bar.setWeightSum(2);
                mLinearLayoutSimilar.setLayoutParams(layoutparams);
                mLinearLayout_more_info.setLayoutParams(layoutparams);
                mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
                mSimilarLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mSimilarfragment).commit();
            }

            // When both start and end times are empty, the event has no schedule, so the play, pay
            // and reminder rows are all hidden.
            if (assetDetailPageModel.event_start_time.isEmpty() && assetDetailPageModel.event_end_time.isEmpty()) {
                llReminder.setVisibility(View.GONE);
                mLL_Play_Free.setVisibility(View.GONE);
                mLL_Play_Paid.setVisibility(View.GONE);
            } else {
                // if event is free
                if (assetDetailPageModel.content_availability.equalsIgnoreCase("free") || assetDetailPageModel.is_pack_active == 1) {
                    mLL_Play_Paid.setVisibility(View.GONE);
                    Date todayDate = new Date();
                    // Live window, strictly after start and before end: the free play row is shown
                    // and the reminder row is hidden.
                    if (todayDate.after(new Date(Integer.parseInt(assetDetailPageModel.event_start_time) * 1000L))
                            && todayDate.before(new Date(Integer.parseInt(assetDetailPageModel.event_end_time) * 1000L))) {
                        llReminder.setVisibility(View.GONE);
                        mLL_Play_Free.setVisibility(View.VISIBLE);
                    }// if event is going to start
                    else if (todayDate.before(new Date(Integer.parseInt(assetDetailPageModel.event_start_time) * 1000L))
                            && todayDate.before(new Date(Integer.parseInt(assetDetailPageModel.event_end_time) * 1000L))) {
                        llReminder.setVisibility(View.VISIBLE);
                        mLL_Play_Free.setVisibility(View.GONE);
                        // for android below 6 calendar permission not required
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int writeCalendarPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
                            // The calendar cannot be read without the permission, so the label
                            // defaults to SET REMINDER.
                            if (writeCalendarPermission != PackageManager.PERMISSION_GRANTED) {// calendar permission not granted
                                tvReminder.setText("SET REMINDER");
                                ivReminderIcon.setImageResource(R.drawable.ic_notifications_none);
                            } else {// write permission granted
                                // May switch the label to REMINDER ON if a matching future event
                                // is already in the calendar.
                                getDataFromCalendarTable();
                            }
                        } else {
                            getDataFromCalendarTable();
                        }
                    } else if (todayDate.after(new Date(Integer.parseInt(assetDetailPageModel.event_end_time) * 1000L))) {
                        llReminder.setVisibility(View.GONE);
                        mLL_Play_Free.setVisibility(View.GONE);
                    }
                } else { // if event is paid
                    llReminder.setVisibility(View.GONE);
                    mLL_Play_Free.setVisibility(View.GONE);
                    Date todayDate = new Date();
                    if (todayDate.after(new Date(Integer.parseInt(assetDetailPageModel.event_end_time) * 1000L))) {
                        mLL_Play_Paid.setVisibility(View.GONE);
                    } else {
                        mLL_Play_Paid.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On first load the preview starts whenever one exists, and the cloud front source takes
        // priority over the first plain preview URL. After a pause it restarts only if a play or
        // trailer click set isPlayPreview. The flag is reset so that later refetches do not start
        // it again.
        if (!isResumePreview) {
            if (assetDetailPageModel.getCloud_front() != null && assetDetailPageModel.getCloud_front().getCloud_url() != null)
                playCloudFrontPreview(assetDetailPageModel.getCloud_front());
            else if (assetDetailPageModel.preview != null && assetDetailPageModel.preview.size() > 0)
                playPreview(assetDetailPageModel.preview.get(0).getPreviewUrl());
        } else {
            if (isPlayPreview) {
                isPlayPreview = false;
                if (assetDetailPageModel.getCloud_front() != null && assetDetailPageModel.getCloud_front().getCloud_url() != null)
                    playCloudFrontPreview(assetDetailPageModel.getCloud_front());
                else if (assetDetailPageModel.preview != null && assetDetailPageModel.preview.size() > 0)
                    playPreview(assetDetailPageModel.preview.get(0).getPreviewUrl());
            }
        }
    }

    /**
     * Sends the detail request with empty filter parameters and the event's code and charge code.
     * The authorization header is the stored OTP session id. Request id 1 routes the reply to the
     * detail branch of onResponse.
     */
    private void getAssetDetailPageData() {

        HashMap<String, String> param = new HashMap<>();
        param.put("header_tab_filter", "");
        param.put("genre", "");
        param.put("language", "");
        param.put("platform", AppConstants.platform);
        param.put("catlogue", AppConstants.catlogue);
        param.put("type", "event");
        param.put("code", code);
        param.put("charge_code", charge_code);


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        String  authorization = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID);
        header.put("authorization", authorization);

        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.ASSET_DETAIL_PAGE.path, param, header, this, TAG, 1);
    }

    /**
     * Fetches recommended items for a code. Request id 3 routes the reply to
     * makeNextAndPreviousItemArrayForMovie through onResponse.
     */
    private void getRecommendedData(String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("code", code);
        param.put("search_text", "");


        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        String  authorization = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID);
        header.put("authorization", authorization);

        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.RECOMMEND.path, param, header, this, TAG, 3);
    }


    /**
     * Launches the ad-enabled player for the event's content_link. It reads plan from
     * moviesAssetModel, so a detail response must already have arrived. The resume time travels
     * under the extra key "0".
     */
    public void openPlayerActivity(String charge_code, String watchedTime) {

        // A null or empty watched time starts from "0"; any other value, such as "125", is passed
        // unchanged.
        String playTime = watchedTime;
        if (playTime == null || playTime.isEmpty())
            playTime = "0";


        Intent intent = new Intent(this, PlaybackActivityWithAds.class)
                .setData(null)
                .putExtra("ContentType", "event")
                .putExtra("ContentUrl", assetDetailPageModel.content_link)
                .putExtra("ContentIdExtra", "0")
                .putExtra("ContentTypeExtra", "")
                .putExtra("ContentProviderExtra", "")
                .putExtra("play_resume", "PLAY")
                .putExtra("contentCode", charge_code)
                .putExtra("contentNameExtra", "")
                .putExtra("0", playTime)
                .putExtra("nextPreviousItems", nextPreviousItemsModelArrayList)
                .putExtra("plan", moviesAssetModel.plan);
        startActivity(intent);

    }


    /**
     * Both helpers guard against a progress bar that has not been bound yet.
     */
    private void showProgerssBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgerssBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Logs a share event, then opens a chooser with share_url as the text and the asset name in
     * the subject. It starts the chooser for a result with request code 100, so onActivityResult
     * hides the progress bar on return.
     */
    public void shareVideo() {
        FirebaseAnalyticsLog.getInstance(LiveEventDetailActivity.this).shareEvent(
                "Share",
                assetDetailPageModel.code,
                assetDetailPageModel.name
        );
        try {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "Hi i am watching " + assetDetailPageModel.name);
            share_intent.setType("text/plain");

            if (assetDetailPageModel.name != null) {
                String name = assetDetailPageModel.name;
            } else {
                String type = assetDetailPageModel.type;
            }
            share_intent.putExtra(Intent.EXTRA_TEXT, assetDetailPageModel.share_url);
            startActivityForResult(Intent.createChooser(share_intent, "Choose to share"), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last parsed detail response. The reminder, trailer and player code read result and plan
     * from it without null checks, so these paths expect a successful detail reply first.
     */
    private MoviesAssetDetailModel moviesAssetModel;

    /**
     * Dispatches on requestId: 1 is the asset detail and 3 is the recommended list. Both parse
     * with Jackson. Exceptions are caught inside, so hideProgerssBar at the end runs for every
     * reply.
     */
    @Override
    public void onResponse(String response, int requestId) throws IOException {
        try {
            if (requestId == 1) {
                // Cleared before parsing, so even a malformed reply lets the next onResume fetch
                // again.
                isCallDetailsData = false;
                try {
                    // This local mapper shadows the objectMapper field, which only the recommended
                    // branch uses.
                    ObjectMapper objectMapper = new ObjectMapper();
                    moviesAssetModel = objectMapper.readValue(response, MoviesAssetDetailModel.class);
                    // Error code 200 renders the page, and 220 closes it with a toast. Any other
                    // code only hides the progress bar, leaving the page as it was.
                    if (moviesAssetModel.error_code == 200) {
                        mProgressBar.setVisibility(View.GONE);

                        // A result without both charge_code and code is treated as no data, and
                        // the no-data view replaces the scroll content.
                        if (moviesAssetModel.result != null && moviesAssetModel.result.charge_code != null && moviesAssetModel.result.code != null) {
                            parental_controm_message_ll.setVisibility(View.GONE);
                            mNestedScrollView.setVisibility(View.VISIBLE);
                            setAssetData(moviesAssetModel.result);
                        } else {
                            parental_controm_message_ll.setVisibility(View.GONE);
                            mNestedScrollView.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    } else if (moviesAssetModel.error_code == 220) {
                        AppUtils.showToast(this, "No data found from server");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestId == 3) {
                objectMapper = new ObjectMapper();
                try {
                    MoviesContentModel recommendedModel = objectMapper.readValue(response, MoviesContentModel.class);
                    if (recommendedModel.getError_code() == 200) {
                        // Only a non-empty result rebuilds the list; an empty one keeps the
                        // previous next/previous items.
                        if (recommendedModel.getResult().size() > 0) {
                            makeNextAndPreviousItemArrayForMovie(recommendedModel);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgerssBar();
    }

    @Override
    public void onError(String error, int requestId) {
        isCallDetailsData = false;
        hideProgerssBar();

        if (requestId == 2)
            Toast.makeText(this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every branch except the reminder first checks connectivity and shows a toast when offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                if (AppUtils.isInternetOn(this)) {
                    shareVideo();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.ll_similar:
                if (AppUtils.isInternetOn(this)) {
                    // If the Similar fragment is already showing, nothing happens, which avoids
                    // replacing the fragment with itself.
                    if (getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof RecommendFragment) {

                    } else {
                        mSimilarLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                        mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        v_trailer.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
                        mMoreInfo_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
                        tv_trailers.setTextColor(getResources().getColor(R.color.color_text_disable));
                        getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mSimilarfragment).commit();
                    }

                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.ll_more_info:
                if (AppUtils.isInternetOn(this)) {
                    if (getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof InfoFragment) {

                    } else {
                        mSimilarLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        v_trailer.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                        mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
                        tv_trailers.setTextColor(getResources().getColor(R.color.color_text_disable));
                        mMoreInfo_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
                        getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mMoreInfofragment).commit();
                    }
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.ll_play_free:
                if (AppUtils.isInternetOn(this)) {
                    // Set so the preview restarts after the player closes. The progress bar stays
                    // visible until the detail refetch in onResume completes.
                    isPlayPreview = true;
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Resumes from the stop position stored in recently_watched for this asset.
                    openPlayerActivity(charge_code, assetDetailPageModel.recently_watched.getStop());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.ll_play_paid:

                if (AppUtils.isInternetOn(this)) {

                    isPlayPreview = true;
                    Intent intent = new Intent(this, PacksActivity.class);
                    // Free content sends an empty charge code to the packs screen; paid content
                    // sends the asset's code.
                    if (assetDetailPageModel.content_availability.equalsIgnoreCase("free")) {
                        intent.putExtra("charge_code", ""); // for preview content or free content charge code is empty
                    } else {
                        intent.putExtra("charge_code", charge_code); // for paid content
                    }
                    startActivity(intent);

                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.llReminder:
                // The reminder state lives only in the label text. SET REMINDER opens a confirm
                // dialog, REMINDER ON shows a toast, and any other text does nothing.
                if (tvReminder.getText().toString().trim().equals("SET REMINDER")) {
                    AlertDialog revokeDialog = new AlertDialog.Builder(this)
                            .setMessage("Set Reminder for " + moviesAssetModel.result.name + " From " + getResources().getString(R.string.app_name))
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int isCalendar = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
                                        // Asks for both read and write calendar access; the answer
                                        // arrives in onRequestPermissionsResult with
                                        // REQUEST_CALENDER.
                                        if (isCalendar != PackageManager.PERMISSION_GRANTED) {
                                            // not granted write and read perission
                                            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDER);
                                        } else {
                                            // read and write perission granted
                                            addReminderInCalendar();
                                        }
                                    } else {
                                        addReminderInCalendar();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Buttons are recolored only after show(), because AlertDialog.getButton
                    // returns null before the dialog is shown.
                    revokeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
                    revokeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
                } else if (tvReminder.getText().toString().trim().equals("REMINDER ON")) {
                    AppUtils.showToast(this, "Reminder already on for this event");
                }
                break;

            case R.id.ll_trailer:
                if (AppUtils.isInternetOn(this)) {
                    // Closes the inline preview before starting the trailer player, so only one
                    // player runs. Only the first trailer in newTrailer is played here.
                    isPlayPreview = true;
                    handlePlayerClose();
                    mProgressBar.setVisibility(View.VISIBLE);

                    if (moviesAssetModel.result.newTrailer != null && moviesAssetModel.result.newTrailer.size() > 0) {
                        FirebaseAnalyticsLog.getInstance(this).trailerEvent(
                                moviesAssetModel.result.newTrailer.get(0).getTrailerTitle(),
                                charge_code);
                        openTrailerActivity(charge_code, String.valueOf(moviesAssetModel.result.newTrailer.get(0).getTrailerId()), moviesAssetModel.result.newTrailer.get(0).getTrailerTitle());
                    }
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.ll_trailers:
                if (AppUtils.isInternetOn(this)) {
                    // Switches to the trailers list unless it is already showing. trailerFragment
                    // exists only when there is more than one trailer, which is the only case
                    // where this row is visible.
                    if (getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof TrailersPreviewsFragment) {

                    } else {
                        mSimilarLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                        v_trailer.setBackgroundColor(getResources().getColor(R.color.button_color));
                        tv_trailers.setTextColor(getResources().getColor(R.color.color_text_enable));
                        mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
                        mMoreInfo_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
                        getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, trailerFragment).commit();
                    }
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
        }
    }

    /**
     * Only the first grant result is checked. An empty result array, which Android delivers when
     * the request is interrupted, falls to the denied branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDER) {
            // check first permission granted or not
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addReminderInCalendar();
            } else {
                // permission denied, offer to open the app settings
                AlertDialog revokeDialog = new AlertDialog.Builder(this)
                        .setTitle("Allow Permission")
                        .setMessage("Please grant permission for set reminder.")
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                revokeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
                revokeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Sets the label to REMINDER ON before writing, and reverts it if the insert returns no URI.
     * The event goes into calendar id 1 with the asset's name and synopsis. Its start and end are
     * converted from seconds to milliseconds, its timezone is fixed, and its location is the
     * marker string that getDataFromCalendarTable searches for.
     */
    private void addReminderInCalendar() {
        tvReminder.setText("REMINDER ON");
        ivReminderIcon.setImageResource(R.drawable.ic_notifications);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, moviesAssetModel.result.name);
        values.put(CalendarContract.Events.DESCRIPTION, moviesAssetModel.result.synopsis);
        values.put(CalendarContract.Events.DTSTART, Integer.parseInt(moviesAssetModel.result.event_start_time) * 1000L);
        values.put(CalendarContract.Events.DTEND, Integer.parseInt(moviesAssetModel.result.event_end_time) * 1000L);
        values.put(CalendarContract.Events.HAS_ALARM, true);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT+05:30");
        values.put(CalendarContract.Events.EVENT_LOCATION, "Zonet");
        Uri uri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            tvReminder.setText("SET REMINDER");
            ivReminderIcon.setImageResource(R.drawable.ic_notifications_none);
            return;
        }
        // The new event's id is the last segment of the returned URI; a URI ending in "/events/42"
        // gives 42.
        long event_id = Long.parseLong(uri.getLastPathSegment());
        ContentValues rValues = new ContentValues();
        rValues.put(CalendarContract.Reminders.EVENT_ID, event_id);
        // Adds a reminder row for that event, firing 1 minute before the start with method value
        // 1.
        rValues.put(CalendarContract.Reminders.MINUTES, 1);
        rValues.put(CalendarContract.Reminders.METHOD, 1);
        getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, rValues);
    }

    /**
     * Queries the calendar events that carry the marker location and compares each title, ignoring
     * case, with the current event name. A match with a future start sets REMINDER ON. A match
     * whose start has passed deletes every event with that title and resets the label. With no
     * match, the label is left as it was.
     */
    public void getDataFromCalendarTable() {
        ContentResolver cr = getContentResolver();
        Uri uri = CalendarContract.Events.CONTENT_URI;


        String[] projection = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND};

        Cursor cursor = cr.query(uri, projection, "eventLocation = ? ", new String[]{"Zonet"}, null);
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
            String startTime = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART));

            if (title.equalsIgnoreCase(moviesAssetModel.result.name)) {
                llReminder.setVisibility(View.VISIBLE);
                mLL_Play_Free.setVisibility(View.GONE);
                Date todayDate = new Date();
                // DTSTART was stored in milliseconds by addReminderInCalendar, so it is parsed as
                // a long directly.
                if (todayDate.before(new Date(Long.parseLong(startTime)))) {
                    tvReminder.setText("REMINDER ON");
                    ivReminderIcon.setImageResource(R.drawable.ic_notifications);
                } else {
                    String selection = CalendarContract.Events.TITLE + " = ?";
                    String[] selArgs = new String[]{moviesAssetModel.result.name};
                    // The delete matches on title alone, so any event with the same title is
                    // removed, whatever its location.
                    cr.delete(uri, selection, selArgs);
                    tvReminder.setText("SET REMINDER");
                    ivReminderIcon.setImageResource(R.drawable.ic_notifications_none);
                }
            }
        }
    }

    /**
     * Starts the trailer player for one trailer id, using its own connectivity check from Utils.
     * Any failure while building or starting the intent is only logged.
     */
    public void openTrailerActivity(String charge_code, String trailerId, String trailerTitle) {
        try {
            if (Utils.isInternetAvailable(this)) {
                Intent intent = new Intent(this, PlaybackActivityTrailer.class)
                        .setData(null)
                        .putExtra("ContentTitle", trailerTitle)
                        .putExtra("ContentIdExtra", trailerId)
                        .putExtra("content_code", charge_code)
                        .putExtra("playing_type", "online");

                startActivity(intent);
            } else {
                Utils.showCustomToast(this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the playlist bottom sheet, passing the asset id, type and playing type as arguments.
     */
    public void showPlayList(String asset_id, String asset_type, String playingType) {

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", asset_id);
        bundle.putString("asset_type", asset_type);
        bundle.putString("playingType", playingType);

        FragmentPlaylistBottomDialog fragment = new FragmentPlaylistBottomDialog();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getTag());

    }


    /**
     * Any returning result, including the share chooser with code 100, hides the progress bar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideProgerssBar();
    }


    /**
     * Routes by type: "event" opens this class again, "episode" or "tvshow" opens
     * AssetDetailActivity, and any other type opens LivetvDetailActivity. The current page
     * finishes, so back does not return to it. A null type or code does nothing.
     */
    public void assetDetailsPage(String type, String code, String charge_code) {
        if (type == null || code == null)
            return;
        try {
            if (AppUtils.isInternetOn(this)) {
                try {
                    Intent intent = null;
                    if (type.equalsIgnoreCase("event")) {
                        intent = new Intent(this, LiveEventDetailActivity.class);
                    } else if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("tvshow")) {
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

    @Override
    protected void onResume() {
        // Locks the screen to portrait on each resume. Unless a request is still pending, the
        // detail is fetched again, so returning from the player or the packs screen refreshes pack
        // status and watched position.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.showMessage("MoviesAssetDetailActivity onResume");
        if (AppUtils.isInternetOn(this)) {
            if (!isCallDetailsData)
                getAssetDetailPageData();
        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            finish();
        }
        super.onResume();
    }


    /**
     * Maps each recommended result to one next/previous item, copying id, type, code,
     * availability, synopsis, name and image. Episode, season, show, duration, language and genre
     * fields are left blank, start and stop are "0", and seek_bar_code takes the item code.
     */
    private void makeNextAndPreviousItemArrayForMovie(MoviesContentModel recommendedModel) {
        nextPreviousItemsModelArrayList.clear();
        if (recommendedModel.getResult() != null && recommendedModel.getResult().size() > 0) {
            for (int counter = 0; counter < recommendedModel.getResult().size(); counter++) {
                MoviesModel moviesModel = recommendedModel.getResult().get(counter);
                NextPreviousItemsModel nextPreviousItemsModel = new NextPreviousItemsModel();
                nextPreviousItemsModel.setAsset_mongo_id(moviesModel.content_id);
                nextPreviousItemsModel.setType(moviesModel.type);
                nextPreviousItemsModel.setCode(moviesModel.code);
                nextPreviousItemsModel.setEpisode_no("");
                nextPreviousItemsModel.setSeason_no("");
                nextPreviousItemsModel.setSeason_id("");
                nextPreviousItemsModel.setShow_id("");
                nextPreviousItemsModel.setDuration("");
                nextPreviousItemsModel.setStop("0");//only for movie
                nextPreviousItemsModel.setStart("0");//only for movie
                nextPreviousItemsModel.setSeek_bar_code(moviesModel.code);//only for movie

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

    private ProgressDialog progressDialog;

    /**
     * The dialog can be dismissed by the user. showDialog and hideDialog check isShowing, so
     * repeated calls do not stack or fail.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Preparing for download, Please wait...");
    }

    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    private ArrayList<PurchasedItem> purchasedArrayList;

    /**
     * Replaces the text view's content with a collapsible version of the description, with View
     * more and View less labels in the episode color and an animated expand.
     */
    private void showDescription(TextView textView, String description) {
        new ReadMoreOption.Builder(this)
                .textLength(150, 2)
                .moreLabel("View more")
                .lessLabel("View less")
                .moreLabelColor(getResources().getColor(R.color.episode_view_more))
                .lessLabelColor(getResources().getColor(R.color.episode_view_more))
                .labelUnderLine(false)
                .expandAnimation(true)
                .build()
                .addReadMoreTo(textView, description);
    }

    /**
     * Any loss of connectivity closes the page at once.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected)
            finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the page has been left, so the next setAssetData does not auto-start the
        // preview unless isPlayPreview asks for it.
        isResumePreview = true;


    }

    @Override
    protected void onStop() {
        // Pauses the preview while the page is hidden; the player instance is kept for reuse.
        super.onStop();
        isResumePreview = true;
        if (playerClassForTrailer != null)
            playerClassForTrailer.pause();

    }

    @Override
    public void onBackPressed() {
        // Releases the preview before the activity finishes.
        handlePlayerClose();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the player and unregisters from DroidNet, so connectivity changes no longer call
        // back into a destroyed activity.
        handlePlayerClose();
        mDroidNet.removeInternetConnectivityChangeListener(this);
        if (mDes_tv != null)
            mDes_tv = null;
        super.onDestroy();
    }

    /**
     * Looks the views up again because handlePlayerClose sets playerView to null. Any running
     * player is closed, and its surface is made visible again for the new one.
     */
    private void playPreview(String previewUrl) {
        playerFrameContainer = (FrameLayout) findViewById(R.id.playerFrameContainer);
        playerView = (PlayerView) findViewById(R.id.exoPlayerView);
        if (playerClassForTrailer != null) {
            playerClassForTrailer.handlePlayreClose();
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }
        playerClassForTrailer = new PlayerClassWithIMASdkForPreview(this, this, this);
        playerClassForTrailer.playVideoForPreview(playerFrameContainer, previewUrl);
    }

    /**
     * Same sequence as playPreview, but the new player is fed the cloud front descriptor instead
     * of a plain URL.
     */
    private void playCloudFrontPreview(AssetDetailPageModel.CloudFront cloudFront) {
        playerFrameContainer = (FrameLayout) findViewById(R.id.playerFrameContainer);
        playerView = (PlayerView) findViewById(R.id.exoPlayerView);
        if (playerClassForTrailer != null) {
            playerClassForTrailer.handlePlayreClose();
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }
        playerClassForTrailer = new PlayerClassWithIMASdkForPreview(this, this, this);
        playerClassForTrailer.playVideoForCloudFrontPreview(playerFrameContainer, cloudFront);
    }

    /**
     * Called when the preview starts; the player view replaces the still image.
     */
    @Override
    public void onPlay() {
        playerView.setVisibility(View.VISIBLE);
        imgChannel.setVisibility(View.GONE);
    }

    /**
     * Reverses onPlay, so the still image is shown again in place of the player view.
     */
    @Override
    public void onItemClick() {
        playerView.setVisibility(View.GONE);
        imgChannel.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the video surface and the player view, shows the image, and drops the playerView
     * reference; the preview and cloud-front helpers look it up again before reuse. The player
     * itself is closed but its field keeps the instance.
     */
    private void handlePlayerClose() {

        if (playerView != null) {
            playerView.getVideoSurfaceView().setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            imgChannel.setVisibility(View.VISIBLE);
            playerView = null;
        }

        if (playerClassForTrailer != null) {
            playerClassForTrailer.handlePlayreClose();
        }
    }

    /**
     * Plays a chosen trailer the same way as the single-trailer row, but with the given id and
     * title. The analytics event is logged after the launch.
     */
    public void playTrailerFromListing(String trailerId, String trailerTitle) {
        try {
            if (AppUtils.isInternetOn(this)) {
                isPlayPreview = true;
                handlePlayerClose();
                mProgressBar.setVisibility(View.VISIBLE);
                openTrailerActivity(charge_code, trailerId, trailerTitle);
                FirebaseAnalyticsLog.getInstance(this).trailerEvent(trailerTitle, charge_code);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
