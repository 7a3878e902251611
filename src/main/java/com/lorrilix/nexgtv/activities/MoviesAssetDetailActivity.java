/*
 * Shows the detail page for one video asset and drives playback, watch-list, trailer and download
 * actions from it. onCreate reads the TYPE, CODE and CHARGE_CODE extras and sends the detail
 * request. onResponse then routes each reply by the integer token its request was sent with: 1 for
 * detail, 3 for recommendations, 4 for the trailer URL, and 101, 104 and 105 for the watch-list
 * steps. setAssetData fills the header, play buttons, action row and tab fragments, and may
 * autoplay a preview. Downloads pass through saveOffline, the quality or options dialog and
 * DownloadHelper. The inner DownloadReceiver repaints the download button from broadcasts and
 * stored status. Fields such as assetDetailPageModel, code and charge_code are shared across these
 * paths, so most click handlers need setAssetData to have run first.
 */
package com.lorrilix.nexgtv.activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.DownloadManager;
import com.devs.readmoreoption.ReadMoreOption;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.BitrateOptMovieAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.DownloadHelper;
import com.lorrilix.nexgtv.downloads.MovieDownloadOptionAdapter;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.exo.PlaybackActivityWithAds;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.fragments.FragmentPlaylistBottomDialog;
import com.lorrilix.nexgtv.fragments.InfoFragment;
import com.lorrilix.nexgtv.fragments.RecommendFragment;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
import com.lorrilix.nexgtv.interfaces.OnPLayPreview;
import com.lorrilix.nexgtv.livetv.ItemClickListners;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.BitrateModel;
import com.lorrilix.nexgtv.models.DownloadUrls;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.MoviesAssetDetailModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.OfflineVideoUrlModel;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PurchasedItem;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdkForPreview;
import com.lorrilix.nexgtv.services.DownloadService;
import com.lorrilix.nexgtv.trailer_previews.TrailersPreviewsFragment;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.CustomViewPager;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.lorrilix.nexgtv.utils.Utils;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Two onClick overloads live here: onClick(View) serves the layout's buttons and tabs, and
 * onClick(String) receives the entry picked in the download-options list. Network replies reach
 * onResponse and onError because this activity passes itself as the listener on every ApiCall
 * request it sends, together with an integer token that tells the handlers which request answered.
 */
public class MoviesAssetDetailActivity extends AppCompatActivity implements ApiResponseListener, DroidListener,
        ItemClickListners, OnPLayPreview, View.OnClickListener, OnClickEvents {

    Toolbar toolbar;
    private String TAG=MoviesAssetDetailActivity.class.getSimpleName();
    private CollapsingToolbarLayout toolBarLayout;
    /**
     * Quality picker built by chooseDownloadBitrate; its Done button starts the download for the
     * row at bitratePosition, and both Cancel and the back key close it.
     */
    private Dialog bitrateDialog;
    /**
     * Parsed reply of the token-101 playlist request; only the first entry's playlist id is read,
     * as the target for the watch-list save or remove.
     */
    private PlayListArrayListModel playListArrayListModel;
    /**
     * Offline record for the download being prepared. saveOffline sets it, and it is rebuilt when
     * an interrupted download restarts. Its size is filled from the chosen quality before
     * DownloadHelper receives it in downloadOfflineVideo1.
     */
    private OfflineModel offlineModel;
    private TextView tv_donwloading, mDonwload_tv, mLanguage_tv, content_rating,
            mGenre_tv, tv_trailers, trailer_tv;
    private ImageView iv_download, mImgDownload, imgChannel, watch_list;
    LinearLayout ll_download, share_down_list, ll_more, ll_watch_list, ll_share, ll_watch_from_start,
            ll_trailer;
    private LinearLayout ll_play_trailer, ll_trailers;
    private Fragment trailerFragment;
    private View back;
    private ProgressBar mProgressBar;

    /**
     * These three are set by setAssetData from the detail reply and are sent as assetId, assetType
     * and playingtype by the watch-list save and remove requests. They stay empty strings until
     * the detail reply has been applied.
     */
    public String asset_id = "";
    public String asset_type = "";
    public String playingType = "";
    private DroidNet mDroidNet;
    /**
     * Detail result currently shown; it is assigned only inside setAssetData, so click handlers
     * and the download receiver that read it assume the token-1 reply has arrived.
     */
    private AssetDetailPageModel assetDetailPageModel;
    /**
     * Whole token-1 reply. Besides result, it supplies plan for the player intent and newTrailer
     * for the two trailer buttons.
     */
    private MoviesAssetDetailModel moviesAssetModel;
    private String lang, des,  image, type;
    /**
     * code comes from the CODE extra and is the key for stored-download lookups and for matching
     * receiver broadcasts. charge_code starts from CHARGE_CODE, but setAssetData and saveOffline
     * overwrite it with the asset code. It is the value the play, trailer and packs paths send.
     */
    private String code, charge_code;
    private String title;
    private View download_view;
    private View  rl_circularProgressbar;
    private ProgressBar mBar_Percentage;
    private ProgressBar seekprogressBar, seekprogressBar_paid;
    private TextView play_text,play_text_paid;
    private View parental_controm_message_ll;
    private View no_data_found;
    private View no_internet_screen;
    private Boolean isMyDownload = false;
    private TextView  mDes_tv;
    private LinearLayout mLL_Play_Paid, mLL_Play_Free, ll_continue_watch;
    private NestedScrollView mNestedScrollView;
    private TextView mEpisodes_tv, mSimilar_tv, mMoreInfo_tv;
    private LinearLayout mLinearLayoutEpisodes, mLinearLayoutSimilar, mLinearLayout_more_info,
            mLinearLayout_tab_bar;
    private CustomViewPager viewPager;
    private Fragment mMoreInfofragment, mSimilarfragment;
    View mSimilarLine, mVEpisodesLine, mMoreInfoLine, v_trailer;
    private TextView remaining_text,remaining_text_paid;
    /**
     * Receiver for download broadcasts; register installs it in onResume and unRegister removes
     * it, including from onDestroy.
     */
    private DownloadReceiver mReceiver;
    private List<AppInfo> mInfos = new ArrayList<>();
    /**
     * Row index the quality dialog's Done button reads at tap time; it is public, and
     * chooseDownloadBitrate resets it to 0 each time the dialog opens.
     */
    public int bitratePosition = 0;
    private AssetResponseModel assetResponseModel;
    private ObjectMapper objectMapper;
    private DataBaseHelper dataBaseHelper;
    private Dialog downloadOptionsDialog;
    /**
     * Download percentage as stored in the database; it goes through Integer.parseInt before it
     * reaches the circular progress bar.
     */
    private String percent;
    private ArrayList<PurchasedItem> purchasedArrayList;
    private String packs;

    private final boolean INITIAL_IS_COLLAPSED = true;
    private boolean isCollapsed = INITIAL_IS_COLLAPSED;
    /**
     * isResumePreview turns true in onPause and onStop. Once it is true, later setAssetData calls
     * no longer autoplay the header preview on their own. They do so only when isPlayPreview was
     * set by a play or trailer tap; the preview then starts once and isPlayPreview is cleared.
     */
    private boolean isPlayPreview, isResumePreview;
    private ProgressDialog progressDialog;
    /**
     * Boxed watch-list flag taken from the detail reply and flipped by the token-104 and token-105
     * replies; it decides whether the next watch-list tap saves or removes the asset.
     */
    private Boolean isAssetAddedToWatchList;
    /**
     * Header preview player; a new one replaces the old on every preview start, onStop pauses it
     * and handlePlayerClose closes it.
     */
    private PlayerClassWithIMASdkForPreview playerClassForTrailer;
    private FrameLayout playerFrameContainer;
    PlayerView playerView;
    private static final int MAX_LINES_COLLAPSED = 3;
    private TextView mChannel_name;
    private TextView mChannel_title_tv;
    /**
     * Resume point taken from recently_watched.stop. Watch-from-start resets it to 0, and the
     * token-2 handler forwards it to PlayerActivity only when it is above 0.
     */
    private long resumeProgressTime = 0;
    /**
     * Queue built from the recommendations reply and handed to both players as the
     * nextPreviousItems extra; it is empty until the token-3 reply arrives.
     */
    ArrayList<NextPreviousItemsModel> nextPreviousItemsModelArrayList = new ArrayList<NextPreviousItemsModel>();
    /**
     * Asset code the open download-options dialog was built for, so onClick(String) looks up that
     * asset's status when an option is chosen.
     */
    private String downloadOptionsDialogCode = "";
    /**
     * True while the detail request sent from onCreate is still outstanding, so the onResume that
     * follows skips its own fetch. The token-1 reply and onError both clear it, which makes every
     * later resume refetch the page.
     */
    boolean isCallDetailsData = false;

    /**
     * Sets up a full-screen window that keeps the screen on, binds the views and listens for
     * connectivity changes, then reads the intent extras. A detail request goes out only when both
     * TYPE and CODE are present. Without a connection the activity shows a toast and closes.
     * getIntent().getExtras() is dereferenced directly, so the caller must supply extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_asset_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e(TAG, "onCreate: ");
        playerFrameContainer=findViewById(R.id.playerFrameContainer);
        playerView=findViewById(R.id.exoPlayerView);
        FirebaseAnalyticsLog.getInstance(MoviesAssetDetailActivity.this).screenView("Movie Detail");
        // A failed database open is only logged; checkExistence, saveOffline, checkDownloadStatus
        // and the receiver each create the helper again while it is still null.
        try {
            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initializeUIViews();
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        // The offset listener switches the toolbar between the collapsed and expanded looks as the
        // header image scrolls away.
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isShow = false;

            // Compares the absolute offset with the total scroll range. With a range of 600, an
            // offset of -600 counts as collapsed and shows the title, and -599 clears it again.
            // Nothing changes until assetDetailPageModel has been set by the detail reply.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollRange = appBarLayout.getTotalScrollRange();
                if (assetDetailPageModel != null) {
                    if (Math.abs(verticalOffset) == scrollRange) {
                        toolBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_text_enable));
                        // Falls back to channel_name when the name is missing or blank, the same
                        // rule setAssetData uses for the on-page title.
                        if (assetDetailPageModel.name != null && assetDetailPageModel.name.trim().length() > 0) {
                            toolBarLayout.setTitle(assetDetailPageModel.name);
                        } else {
                            toolBarLayout.setTitle(assetDetailPageModel.channel_name);
                        }
                        // The back icon is removed while collapsed and restored when expanded, so
                        // the collapsed bar carries only the centred title.
                        toolbar.setNavigationIcon(null);
                    } else {
                        toolBarLayout.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.back1);
                    }
                }

            }
        });
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        toolbar.setNavigationOnClickListener(view -> finish());
        type = getIntent().getExtras().getString("TYPE");
        code = getIntent().getExtras().getString("CODE");
        charge_code = getIntent().getExtras().getString("CHARGE_CODE");
        if (this.type != null) {
            if (this.code != null) {
                // Any letter case of "video" is sent to the server as "vod"; other types pass
                // through unchanged.
                if (this.type.equalsIgnoreCase("video")) {
                    this.type = "vod";
                }
                if (AppUtils.isInternetOn(this)) {
                    // Set before the request goes out so the onResume that follows onCreate does
                    // not send a second detail request for the same page.
                    isCallDetailsData = true;
                    mProgressBar.setVisibility(View.VISIBLE);
                    getAssetDetailPageData();
                } else {
                    AppUtils.showToast(this, getString(R.string.no_internet_connection));
                    finish();
                }
                // The progress dialog is created only on this path, so showDialog and hideDialog
                // assume the TYPE and CODE extras were present.
                createProgressDialog();
            }
        }
    }

    /**
     * Looks up every view the page uses and routes the button and tab clicks to onClick(View). It
     * must run before any reply handler, since those write to these fields without null checks.
     */
    private void initializeUIViews() {
        toolBarLayout =  findViewById(R.id.toolbar_layout);
        toolBarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        imgChannel= findViewById(R.id.iv_asset_img);
        mChannel_title_tv= findViewById(R.id.tv_channel_title);
        mDes_tv= findViewById(R.id.tv_channel_description);
        mGenre_tv= findViewById(R.id.tv_genre);
        mLanguage_tv= findViewById(R.id.tv_lang);
        mChannel_name= findViewById(R.id.tv_channels_name_new);
        content_rating= findViewById(R.id.content_rating);
        mLanguage_tv= findViewById(R.id.tv_lang);
        mLL_Play_Paid= findViewById(R.id.ll_play_paid);
        mLL_Play_Free= findViewById(R.id.ll_play_free);
        ll_continue_watch= findViewById(R.id.ll_continue_watch);
        ll_play_trailer= findViewById(R.id.ll_play_trailer);
        findViewById(R.id.ll_continue_watch).setOnClickListener(this);
        mProgressBar= findViewById(R.id.progressBar);
        mImgDownload= findViewById(R.id.iv_asset_download);
        iv_download= findViewById(R.id.iv_download);
        mBar_Percentage= findViewById(R.id.circularProgressbar);
        mDonwload_tv= findViewById(R.id.tv_donwload);
        tv_donwloading= findViewById(R.id.tv_donwloading);
        download_view= findViewById(R.id.download_view);
        watch_list= findViewById(R.id.watch_list);
        findViewById(R.id.ll_play_free).setOnClickListener(this);
        findViewById(R.id.ll_play_paid).setOnClickListener(this);
        share_down_list= findViewById(R.id.share_down_list);
        ll_watch_list= findViewById(R.id.ll_watch_list);
        ll_share= findViewById(R.id.ll_share);
        ll_download= findViewById(R.id.ll_download);
        ll_watch_from_start= findViewById(R.id.ll_watch_from_start);
        ll_trailer= findViewById(R.id.ll_trailer);
        ll_more= findViewById(R.id.ll_more);
        trailer_tv = findViewById(R.id.trailer_tv);
        findViewById(R.id.ll_watch_list).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_watch_from_start).setOnClickListener(this);
        findViewById(R.id.ll_trailer).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        ll_play_trailer.setOnClickListener(this);
        mNestedScrollView =  findViewById(R.id.detail_page_info);
        no_internet_screen= findViewById(R.id.no_internet_screen);
        mSimilar_tv= findViewById(R.id.tv_similar);
        mMoreInfo_tv= findViewById(R.id.tv_more_info);
        tv_trailers= findViewById(R.id.tv_trailers);
        mLinearLayoutEpisodes= findViewById(R.id.ll_episodes);
        mLinearLayoutSimilar= findViewById(R.id.ll_similar);
        mLinearLayout_more_info= findViewById(R.id.ll_more_info);
        ll_trailers= findViewById(R.id.ll_trailers);
        mLinearLayout_tab_bar= findViewById(R.id.ll_tab_bar);
        mLinearLayoutSimilar.setOnClickListener(this);
        mLinearLayout_more_info.setOnClickListener(this);
        ll_trailers.setOnClickListener(this);
        mVEpisodesLine= findViewById(R.id.v_episodes_uline);
        mSimilarLine= findViewById(R.id.v_similar_uline);
        mMoreInfoLine= findViewById(R.id.v_more_info_uline);
        v_trailer= findViewById(R.id.v_trailer);
        seekprogressBar= findViewById(R.id.seekprogressBar);
        play_text= findViewById(R.id.play_text);
        remaining_text= findViewById(R.id.remaining_text);
        rl_circularProgressbar = findViewById(R.id.rl_circularProgressbar);
        parental_controm_message_ll= findViewById(R.id.parental_controm_message_ll);
        no_data_found = findViewById(R.id.no_data_found);
        back =  findViewById(R.id.back);
    }
    /**
     * Applies a detail result to the page in order: thumbnail, watch-list icon, tabs, title and
     * metadata, description, play buttons, action row, download state, and finally the preview.
     * Each section sits in its own try block, so an exception only skips the rest of that block.
     * For example, a null recently_watched skips the play buttons, action row and download check,
     * but the preview step still runs.
     */
    private void setAssetData(AssetDetailPageModel assetDetailPageModel) {
        if (assetDetailPageModel == null) return;
        try {
            // Analytics logging is isolated so a failure there cannot stop the page from filling.
            FirebaseAnalyticsLog.getInstance(this).contentViewed(assetDetailPageModel.name, assetDetailPageModel.type, assetDetailPageModel.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.assetDetailPageModel = assetDetailPageModel;
            // With the cloudfront filter on, the thumbnail URL is built from the bucket and the
            // cloudfront path at 480x270; otherwise the plain thumbnail field is used.
            // MainActivity.filterType must already be loaded: a failure here lands in the outer
            // catch, and only the preview step still runs.
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, this.assetDetailPageModel.thumbnail_cloudfront_url, 480, 270);
            } else {
                image = this.assetDetailPageModel.thumbnail;
            }
            // A null or blank URL, or a Picasso load error, leaves the placeholder in place of the
            // thumbnail.
            if ((image != null) && (image.trim().length() > 0)) {
                Picasso.get().load(image).fit().
                        transform(new RoundedTransformation(10, 0, false, false)).
                        placeholder(R.drawable.assets_placeholder).into(imgChannel, new Callback() {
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
            // Reads the flag from moviesAssetModel rather than the argument; the two are the same
            // object when onResponse calls this method.
            isAssetAddedToWatchList=moviesAssetModel.result.is_watchlist_added;
            if (isAssetAddedToWatchList) {
                watch_list.setImageResource(R.drawable.ic_watchlist_remove);
            } else {
                watch_list.setImageResource(R.drawable.ic_watchlist);
            }



            mNestedScrollView.setVisibility(View.VISIBLE);
            mLinearLayoutEpisodes.setVisibility(View.GONE);
            // The recommendations request and the Similar tab both need the asset code. Without it
            // the method returns here, leaving the title, metadata, buttons and preview unfilled.
            if (this.assetDetailPageModel.code != null) {
                getRecommendedData(this.assetDetailPageModel.code);
                mSimilarfragment = new RecommendFragment(this.assetDetailPageModel.code);
            } else {
                return;
            }
            // Live TV gets no More Info tab: the label is hidden and the weight sum drops to 1.
            // Either trailer branch below then sets the weight sum again.
            if (!this.assetDetailPageModel.type.equalsIgnoreCase("livetv")) {
                mMoreInfofragment = new InfoFragment(this.assetDetailPageModel);
                mMoreInfo_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
            } else {
                mLinearLayout_tab_bar.setWeightSum(1f);
                mMoreInfo_tv.setVisibility(View.GONE);
            }
            // Without trailers the bar holds two equal tabs of weight 1 in a sum of 2, and Similar
            // opens first. With more than one trailer, a Trailers tab of weight 1.5 is added (1 +
            // 1 + 1.5 = 3.5) and opens first. Exactly one trailer is handled like none here, so
            // trailerFragment exists only in the multi-trailer case.
            if (this.assetDetailPageModel.newTrailer==null || this.assetDetailPageModel.newTrailer.size()==0){
                ll_trailers.setVisibility(View.GONE);
                mLinearLayout_tab_bar.setWeightSum(2f);
                LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                Param.weight = 1;
                mLinearLayoutSimilar.setLayoutParams(Param);
                mLinearLayout_more_info.setLayoutParams(Param);
                getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mSimilarfragment).commit();
                mSimilarLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
            }else {

                LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                Param.weight = 1;
                mLinearLayoutSimilar.setLayoutParams(Param);
                mLinearLayout_more_info.setLayoutParams(Param);
                LinearLayout.LayoutParams Param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                Param2.weight = 1.5f;
                if(this.assetDetailPageModel.newTrailer.size()>1){
                    mLinearLayout_tab_bar.setWeightSum(3.5f);
                     mSimilarLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                    mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                    mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_disable));
                    v_trailer.setBackgroundColor(getResources().getColor(R.color.button_color));
                    tv_trailers.setTextColor(getResources().getColor(R.color.color_text_enable));
                    ll_trailers.setVisibility(View.VISIBLE);
                    ll_trailers.setLayoutParams(Param2);
                    trailerFragment = new TrailersPreviewsFragment(this.assetDetailPageModel.newTrailer);
                    getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, trailerFragment).commit();
                }else {
                    mLinearLayout_tab_bar.setWeightSum(2f);
                    ll_trailers.setVisibility(View.GONE);
                    mLinearLayoutSimilar.setLayoutParams(Param);
                    mLinearLayout_more_info.setLayoutParams(Param);
                    getSupportFragmentManager().beginTransaction().replace(R.id.detail_page_container, mSimilarfragment).commit();
                    mSimilarLine.setBackgroundColor(getResources().getColor(R.color.button_color));
                    mMoreInfoLine.setBackgroundColor(getResources().getColor(R.color.color_background_bg));
                    mSimilar_tv.setTextColor(getResources().getColor(R.color.color_text_enable));
                }

            }
            // These values feed the watch-list requests. charge_code is replaced by the asset
            // code, which the play and trailer buttons send from here on.
            asset_id = this.assetDetailPageModel.asset_mongo_id;
            asset_type = this.assetDetailPageModel.type;
            playingType = "Video";
            charge_code = this.assetDetailPageModel.code;
            if (this.assetDetailPageModel.name != null && this.assetDetailPageModel.name.trim().length() > 0) {
                mChannel_title_tv.setText(this.assetDetailPageModel.name);
            } else {
                mChannel_title_tv.setText(this.assetDetailPageModel.channel_name);
            }

            try {
                // A null language hides the label; an empty string still shows it.
                if (this.assetDetailPageModel.languages != null) {
                    mLanguage_tv.setText(this.assetDetailPageModel.languages);
                } else {
                    mLanguage_tv.setVisibility(View.GONE);
                }
                // Every metadata segment after the language starts with " | ", so a hidden segment
                // leaves no stray separator behind.
                if (this.assetDetailPageModel.genre_text != null && this.assetDetailPageModel.genre_text.length() > 0) {
                    mGenre_tv.setText(" | " + this.assetDetailPageModel.genre_text);
                } else {
                    mGenre_tv.setVisibility(View.GONE);
                }
                // Live TV shows its duration in minutes when present and falls back to the type
                // text otherwise.
                if (this.assetDetailPageModel.type.equalsIgnoreCase("livetv")) {
                    mChannel_name.setVisibility(View.VISIBLE);
                    if (this.assetDetailPageModel.duration != null) {
                        mChannel_name.setText(" | " + this.assetDetailPageModel.duration + " mins");
                    } else {
                        mChannel_name.setText(" | " + this.assetDetailPageModel.type);
                    }
                } else {
                    mChannel_name.setVisibility(View.VISIBLE);

                    // Shows the runtime when any of hours, minutes or seconds is non-null,
                    // non-empty and not "00". Hours "01", min "00" and sec null pass on the hours
                    // alone. All three at "00" hide the segment.
                    if (((this.assetDetailPageModel.hours != null) && !this.assetDetailPageModel.hours.equalsIgnoreCase("00") && !this.assetDetailPageModel.hours.equalsIgnoreCase(""))
                            || ((this.assetDetailPageModel.min != null) && !this.assetDetailPageModel.min.equalsIgnoreCase("00") && !this.assetDetailPageModel.min.equalsIgnoreCase(""))
                            || ((this.assetDetailPageModel.sec != null) && !this.assetDetailPageModel.sec.equalsIgnoreCase("00") && !this.assetDetailPageModel.sec.equalsIgnoreCase(""))) {
                        mChannel_name.setText(" | " + AppUtils.getDuration(this.assetDetailPageModel.hours, this.assetDetailPageModel.min, this.assetDetailPageModel.sec));
                    } else {
                        mChannel_name.setVisibility(View.GONE);
                    }
                }
                // A null viewerRating throws on this line, before the inner try, so the enclosing
                // catch handles it and the rating badge keeps its layout visibility.
                Log.e(TAG, "setAssetData: "+this.assetDetailPageModel.viewerRating.getRatingName() );
                try {
                    String rating_name = this.assetDetailPageModel.viewerRating.getRatingName();
                    if (rating_name != null && rating_name.length() > 0) {
                        content_rating.setVisibility(View.VISIBLE);
                        content_rating.setText(rating_name);
                    } else {
                        content_rating.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    content_rating.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        try {
                // The synopsis is shown collapsed to 150 characters with a View more / View less
                // toggle.
                showDescription(mDes_tv, this.assetDetailPageModel.synopsis);
                play_text = findViewById(R.id.play_text);
                // A trailer-only asset shows just the trailer button in the play area; every play,
                // paid and continue button is hidden.
                if (this.assetDetailPageModel.watch != null && this.assetDetailPageModel.watch.equalsIgnoreCase("trailer")) {
                    mLL_Play_Paid.setVisibility(View.GONE);
                    mLL_Play_Free.setVisibility(View.GONE);
                    ll_continue_watch.setVisibility(View.GONE);
                    ll_play_trailer.setVisibility(View.VISIBLE);
                } else {
                    ll_play_trailer.setVisibility(View.GONE);
                    // Free content or an active pack allows playback. A saved stop other than "0"
                    // shows the continue-watching button with its remaining time and progress;
                    // otherwise the plain play button shows. All other content shows the paid
                    // button, which leads to the packs screen.
                    if (this.assetDetailPageModel.content_availability.equalsIgnoreCase("free") || this.assetDetailPageModel.is_pack_active == 1) {
                        mLL_Play_Paid.setVisibility(View.GONE);
                        if (this.assetDetailPageModel.recently_watched.getStop() != null && !this.assetDetailPageModel.recently_watched.getStop().equalsIgnoreCase("0")) {
                            ll_continue_watch.setVisibility(View.VISIBLE);
                            mLL_Play_Free.setVisibility(View.GONE);

                            String continue_watch_time;
                            continue_watch_time = AppUtils.getContinueWatchDuration(this.assetDetailPageModel.recently_watched.getRemaining_time());
                            remaining_text.setText(continue_watch_time + " LEFT");
                            try {
                                // The bar's maximum is the duration and its progress the stop
                                // point, both parsed as int. With duration "5400" and stop "1800"
                                // the bar is a third full. A non-numeric value leaves the bar
                                // unchanged.
                                seekprogressBar.setMax((int) Integer.parseInt(this.assetDetailPageModel.recently_watched.getDuration()));
                                seekprogressBar.setProgress((int) Integer.parseInt(this.assetDetailPageModel.recently_watched.getStop()));


                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            mLL_Play_Free.setVisibility(View.VISIBLE);
                            ll_continue_watch.setVisibility(View.GONE);
                        }
                    } else {
                        mLL_Play_Free.setVisibility(View.GONE);
                        ll_continue_watch.setVisibility(View.GONE);
                        mLL_Play_Paid.setVisibility(View.VISIBLE);

                    }
                }
                // Across all branches below, download shows exactly when download_rights is "yes"
                // or "1", and watch-from-start exactly when a stop other than "0" is saved. The
                // trailer button shows exactly when at least one trailer exists, labelled with the
                // first trailer's title.
                if ((this.assetDetailPageModel.content_availability.equalsIgnoreCase("free") || this.assetDetailPageModel.is_pack_active == 1) && (this.assetDetailPageModel.download_rights.equalsIgnoreCase("yes") || this.assetDetailPageModel.download_rights.equalsIgnoreCase("1"))) {
                    if (this.assetDetailPageModel.recently_watched.getStop() != null && !this.assetDetailPageModel.recently_watched.getStop().equalsIgnoreCase("0")) {
                        // Only this branch seeds resumeProgressTime during page setup; on other
                        // paths it is set when continue-watching is tapped.
                        resumeProgressTime=Long.parseLong(this.assetDetailPageModel.recently_watched.getStop());
                        if (this.assetDetailPageModel.newTrailer!=null && this.assetDetailPageModel.newTrailer.size()>0){
                            ll_trailer.setVisibility(View.VISIBLE);
                            trailer_tv.setText(this.assetDetailPageModel.newTrailer.get(0).getTrailerTitle());
                            ll_more.setVisibility(View.VISIBLE);
                            ll_watch_list.setVisibility(View.GONE);
                            ll_share.setVisibility(View.GONE);
                            // Weight sum 6 gives room for the extra trailer and more buttons; the
                            // other branches keep 5.
                            share_down_list.setWeightSum(6);
                        }else {
                            ll_trailer.setVisibility(View.GONE);
                            ll_more.setVisibility(View.GONE);
                            ll_watch_list.setVisibility(View.VISIBLE);
                            ll_share.setVisibility(View.VISIBLE);
                            share_down_list.setWeightSum(5);
                        }

                        ll_download.setVisibility(View.VISIBLE);
                        ll_watch_from_start.setVisibility(View.VISIBLE);
                    } else {
                        share_down_list.setWeightSum(5);
                        ll_download.setVisibility(View.VISIBLE);
                        ll_watch_from_start.setVisibility(View.GONE);
                        if (this.assetDetailPageModel.newTrailer!=null && this.assetDetailPageModel.newTrailer.size()>0){
                            ll_trailer.setVisibility(View.VISIBLE);
                            trailer_tv.setText(this.assetDetailPageModel.newTrailer.get(0).getTrailerTitle());
                            ll_more.setVisibility(View.GONE);
                        }else {
                            ll_trailer.setVisibility(View.GONE);
                            ll_more.setVisibility(View.GONE);
                        }
                        ll_watch_list.setVisibility(View.VISIBLE);
                        ll_share.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.assetDetailPageModel.recently_watched.getStop() != null && !this.assetDetailPageModel.recently_watched.getStop().equalsIgnoreCase("0")) {
                        if (this.assetDetailPageModel.download_rights.equalsIgnoreCase("yes") || this.assetDetailPageModel.download_rights.equalsIgnoreCase("1")) {
                            ll_download.setVisibility(View.VISIBLE);
                        } else {
                            ll_download.setVisibility(View.GONE);
                        }
                        ll_watch_from_start.setVisibility(View.VISIBLE);
                    } else {
                        if (this.assetDetailPageModel.download_rights.equalsIgnoreCase("yes") || this.assetDetailPageModel.download_rights.equalsIgnoreCase("1")) {
                            ll_download.setVisibility(View.VISIBLE);
                        } else {
                            ll_download.setVisibility(View.GONE);
                        }
                        ll_watch_from_start.setVisibility(View.GONE);
                    }
                    if (this.assetDetailPageModel.newTrailer!=null && this.assetDetailPageModel.newTrailer.size()>0){
                        ll_trailer.setVisibility(View.VISIBLE);
                        trailer_tv.setText(this.assetDetailPageModel.newTrailer.get(0).getTrailerTitle());
                        ll_more.setVisibility(View.GONE);
                    }else {
                        ll_trailer.setVisibility(View.GONE);
                        ll_more.setVisibility(View.GONE);
                    }
                    ll_watch_list.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.VISIBLE);
                }
                // Final say on the overflow button. When watch-from-start, download and trailer
                // are all visible, watch list and share move into the "more" dialog; otherwise
                // they show directly and "more" is hidden. This overrides whatever the branches
                // above set for these three.
                if (ll_watch_from_start.getVisibility() == View.VISIBLE
                        && ll_download.getVisibility() == View.VISIBLE
                        && ll_trailer.getVisibility() == View.VISIBLE) {
                    ll_watch_list.setVisibility(View.GONE);
                    ll_share.setVisibility(View.GONE);
                    ll_more.setVisibility(View.VISIBLE);
                } else {
                    ll_watch_list.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.VISIBLE);
                    ll_more.setVisibility(View.GONE);
                }


                // Uses the CODE extra, not the reply's code, to find any stored download for this
                // page.
                checkDownloadStatus(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the first load, a cloudfront preview is preferred over the first plain preview URL.
        // After a pause, a preview starts again only when a play-type tap set isPlayPreview, and
        // that tap is consumed here.
        if (!isResumePreview) {
            if (this.assetDetailPageModel.getCloud_front() != null && this.assetDetailPageModel.getCloud_front().getCloud_url() != null){
                playCloudFrontPreview(this.assetDetailPageModel.getCloud_front());
            } else if (this.assetDetailPageModel.preview != null && this.assetDetailPageModel.preview.size() > 0) {
                playPreview(this.assetDetailPageModel.preview.get(0).getPreviewUrl());
            }
        } else {
            if (isPlayPreview) {
                isPlayPreview = false;
                if (this.assetDetailPageModel.getCloud_front() != null && this.assetDetailPageModel.getCloud_front().getCloud_url() != null) {
                    playCloudFrontPreview(this.assetDetailPageModel.getCloud_front());
                } else if (this.assetDetailPageModel.preview != null && this.assetDetailPageModel.preview.size() > 0) {
                        playPreview(this.assetDetailPageModel.preview.get(0).getPreviewUrl());
                }
            }
        }
    }
    /**
     * Requests the detail page for the current type, code and charge_code. The session id stored
     * in shared preferences is sent as authorization, and the reply returns as token 1.
     */
    private void getAssetDetailPageData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("header_tab_filter", "");
        params.put("genre", "");
        params.put("language", "");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("type", type);
        params.put("code", code);
        params.put("charge_code", charge_code);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(this,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.ASSET_DETAIL_PAGE.path,
                params, headers, this, "movieDetail", 1);
    }
    /**
     * Starts the ad-enabled player with the asset code as contentCode; a null or empty resume
     * position becomes "0". The resume position travels under the extra key "0". moviesAssetModel
     * must already be set, because its plan is read.
     */
    public void openPlayerActivity(String mediaUrl, String resumePosition) {
        if (resumePosition == null || resumePosition.isEmpty()) {
            resumePosition = "0";
        }
        startActivity(
                new Intent(this, PlaybackActivityWithAds.class)
                        .setData(null)
                        .putExtra("ContentIdExtra", "0")
                        .putExtra("ContentTypeExtra", "")
                        .putExtra("ContentProviderExtra", "")
                        .putExtra("play_resume", "PLAY")
                        .putExtra("contentCode", mediaUrl)
                        .putExtra("contentNameExtra", "")
                        .putExtra("0", resumePosition)
                        .putExtra("nextPreviousItems", nextPreviousItemsModelArrayList)
                        .putExtra("plan", moviesAssetModel.plan)
        );


    }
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
     * Shares the asset's share_url as plain text, with a subject naming the asset, through a
     * chooser started with request code 100; onActivityResult then hides the progress bar.
     */
    public void shareVideo() {
        FirebaseAnalyticsLog.getInstance(this).shareEvent("Share", assetDetailPageModel.code, assetDetailPageModel.name);
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            String shareSub = "Hi i am watching " + assetDetailPageModel.name;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.setType("text/plain");
            String name = null;
            if (assetDetailPageModel.name != null) {
                name = assetDetailPageModel.name;
            } else {
                name = assetDetailPageModel.type;
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, assetDetailPageModel.share_url );
            startActivityForResult(Intent.createChooser(sharingIntent, "Choose to share"), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dispatches each reply by the token its request was sent with. Every path ends at
     * hideProgerssBar, even after a parse failure, because the outer try catches everything before
     * that call.
     */
    @Override
    public void onResponse(String response, int refreshToken) throws IOException {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);

            // Detail reply. A result carrying both charge_code and code is shown; a result missing
            // either shows the no-data view. error_code 220 closes the page with a toast, and any
            // other code changes no view here.
            if (refreshToken == 1) {
                isCallDetailsData = false;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    moviesAssetModel = mapper.readValue(response, MoviesAssetDetailModel.class);
                    if (moviesAssetModel.error_code == 200) {
                        mProgressBar.setVisibility(View.GONE);
                        if ((moviesAssetModel.result != null) && (moviesAssetModel.result.charge_code != null) && (moviesAssetModel.result.code != null)) {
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
            } else if (refreshToken == 2) {
                if (jsonObject.getInt("error_code") == 200) {
                    mProgressBar.setVisibility(View.GONE);
                    objectMapper = new ObjectMapper();
                    assetResponseModel = objectMapper.readValue(response, AssetResponseModel.class);
                    if (assetResponseModel.assetData != null) {
                        Intent intent = new Intent(this, PlayerActivity.class);
                        intent.putExtra("ResponseModel", assetResponseModel);
                        intent.putExtra("isAssetAddedToWatchList", isAssetAddedToWatchList);
                        intent.putExtra("nextPreviousItems", nextPreviousItemsModelArrayList);
                        if(resumeProgressTime>0){
                            // stored in seconds, the player expects milliseconds
                            intent.putExtra("resumeProgressTime", resumeProgressTime * 1000L);
                        }
                        startActivity(intent);
                    }
                }
            } else if (refreshToken == 333) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    OfflineVideoUrlModel offlineVideoUrlModel = mapper.readValue(response, OfflineVideoUrlModel.class);
                    String videoUrl = offlineVideoUrlModel.result.download_url;
                    Log.d("Download Url ", videoUrl);
                    if (AppUtils.isInternetOn(this)) {
                        downloadOfflineVideo1(videoUrl);
                    } else {
                        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Playlist reply. The first playlist's id is used to remove the asset when it is
                // already listed and to save it otherwise, so one watch-list toggle takes two
                // round trips.
                if (refreshToken == 101) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1.getString("error_code").equals("200")) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            playListArrayListModel = objectMapper.readValue(response, PlayListArrayListModel.class);
                            if (isAssetAddedToWatchList) {
                                removeVideoToPlayList(playListArrayListModel.getResult().get(0).getPlaylistid());
                            } else {
                                saveVideoToPlayList(playListArrayListModel.getResult().get(0).getPlaylistid());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (refreshToken == 4) {
                    try {
                        if (jsonObject.getInt("error_code") == 200) {
                            mProgressBar.setVisibility(View.GONE);
                            objectMapper = new ObjectMapper();
                            AssetResponseModel trailerResponseModel = objectMapper.readValue(response, AssetResponseModel.class);
                            if (trailerResponseModel.assetData != null) {
                                Intent intent = new Intent(this, PlayerActivity.class);
                                intent.putExtra("ResponseModel", trailerResponseModel);
                                intent.putExtra("isTrailer", "Yes");
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (refreshToken == 3) {
                    objectMapper = new ObjectMapper();
                    try {
                        MoviesContentModel moviesContentModel = objectMapper.readValue(response, MoviesContentModel.class);
                        if (moviesContentModel.getError_code() == 200) {
                            if (moviesContentModel.getResult().size() > 0) {
                                makeNextAndPreviousItemArrayForMovie(moviesContentModel);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (refreshToken == 104) {
                    AppUtils.hideKeyBoard(this);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1.getString("error_code").equals("200")) {
                            isAssetAddedToWatchList = true;
                            watch_list.setImageResource(R.drawable.ic_watchlist_remove);
                            Toast.makeText(this, jsonObject1.getString("error_string"), Toast.LENGTH_SHORT).show();
                        }
                        if (jsonObject1.getString("error_code").equals("209")) {
                            Toast.makeText(this, jsonObject1.getString("error_string"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (refreshToken == 105) {
                    AppUtils.hideKeyBoard(this);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1.getString("error_code").equals("200")) {
                            watch_list.setImageResource(R.drawable.ic_watchlist);
                            isAssetAddedToWatchList = false;
                            Toast.makeText(this, jsonObject1.getString("error_string"), Toast.LENGTH_SHORT).show();

                        }
                        if (jsonObject1.getString("error_code").equals("209")) {
                            Toast.makeText(this, jsonObject1.getString("error_string"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgerssBar();
    }
    /**
     * Clears the in-flight detail flag so the next onResume retries, hides the spinner and
     * re-enables the download button. Token 2 gets its own message; every other token gets the
     * generic server error.
     */
    @Override
    public void onError(String error, int refreshToken) {
        isCallDetailsData = false;
        hideProgerssBar();
        ll_download.setClickable(true);
        if (refreshToken == 2) {
            Toast.makeText(this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles every button and tab on the page. Most cases check connectivity first and read
     * assetDetailPageModel or moviesAssetModel, and most bodies sit in a try block, so a missing
     * model is logged rather than crashing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Plays from 0. Setting isPlayPreview lets the setAssetData that runs after returning
            // restart the header preview once.
            case R.id.ll_play_free:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        isPlayPreview = true;
                        mProgressBar.setVisibility(View.VISIBLE);
                        openPlayerActivity(charge_code, "0");
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Free content sends an empty charge_code to the packs screen; paid content sends the
            // asset's charge code.
            case R.id.ll_play_paid:
                try {

                    if (AppUtils.isInternetOn(this)) {
                        isPlayPreview = true;
                        Intent intent = new Intent(this, PacksActivity.class);
                        if (assetDetailPageModel.content_availability.equalsIgnoreCase("free")) {
                            intent.putExtra("charge_code", "");
                        } else {
                            intent.putExtra("charge_code", charge_code);
                        }

                        startActivity(intent);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Refreshes resumeProgressTime from the latest stop and passes the same string as the
            // player's resume position; a null stop becomes "0" inside openPlayerActivity.
            case R.id.ll_continue_watch:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        isPlayPreview = true;
                        mProgressBar.setVisibility(View.VISIBLE);
                        if(assetDetailPageModel!=null &&  assetDetailPageModel.recently_watched!=null
                                && assetDetailPageModel.recently_watched.getStop()!=null){
                            resumeProgressTime=Long.parseLong(assetDetailPageModel.recently_watched.getStop());
                        }
                        openPlayerActivity(charge_code, assetDetailPageModel.recently_watched.getStop());
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Starts the two-step watch-list toggle by fetching the playlist; the token-101 reply
            // decides between save and remove.
            case R.id.ll_watch_list:
                try {
                    if (NetworkConnection.getInstance().isConnected(MoviesAssetDetailActivity.this)) {
                        FirebaseAnalyticsLog.getInstance(this).watchListEvent(assetDetailPageModel.code, assetDetailPageModel.name);
                        getPlayList();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_share:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        shareVideo();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Closes the header preview before opening the first trailer, so the two players do
            // not run at once.
            case R.id.ll_play_trailer:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        isPlayPreview = true;
                        handlePlayerClose();
                        mProgressBar.setVisibility(View.VISIBLE);
                        if (moviesAssetModel.result.newTrailer!=null && moviesAssetModel.result.newTrailer.size()>0){
                            FirebaseAnalyticsLog.getInstance(this).trailerEvent(moviesAssetModel.result.newTrailer.get(0).getTrailerTitle(), charge_code);
                            openTrailerActivity(charge_code, String.valueOf(moviesAssetModel.result.newTrailer.get(0).getTrailerId()));
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // is_pack_active 0 sends the user to packs, with an empty charge_code for free
            // content. Any other value builds an offline model from the detail and hands it to
            // saveOffline with the asset's download URLs.
            case R.id.ll_download:



                if (assetDetailPageModel.is_pack_active == 0) {
                    try {
                        if (AppUtils.isInternetOn(this)) {

                            Intent intent;
                            if (assetDetailPageModel.content_availability.equalsIgnoreCase("free")) {
                                intent = new Intent(this, PacksActivity.class);
                                intent.putExtra("charge_code", "");
                            } else {
                                intent = new Intent(this, PacksActivity.class);
                                intent.putExtra("charge_code", charge_code);
                            }





                            startActivity(intent);
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        if (AppUtils.isInternetOn(this)) {
                            ItemModel itemModel = new AppUtils().makeOffLineAssetDetail(assetDetailPageModel);
                            OfflineModel offlineModel = new AppUtils().makeOffLineModel(itemModel);
                            saveOffline(assetDetailPageModel.download_url, offlineModel);
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Opens the bottom dialog that holds watch list and share when those buttons are
            // folded away.
            case R.id.ll_more:
                showShareDialog();
                break;
            // Same flow as the trailer-only play button: close the preview, then open the first
            // trailer.
            case R.id.ll_trailer:
                try {
                    if (AppUtils.isInternetOn(this)) {
                        isPlayPreview = true;
                        handlePlayerClose();
                        mProgressBar.setVisibility(View.VISIBLE);
                        if (moviesAssetModel.result.newTrailer!=null && moviesAssetModel.result.newTrailer.size()>0){
                            FirebaseAnalyticsLog.getInstance(this).trailerEvent(moviesAssetModel.result.newTrailer.get(0).getTrailerTitle(), charge_code);
                            openTrailerActivity(charge_code, String.valueOf(moviesAssetModel.result.newTrailer.get(0).getTrailerId()));
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each tab case recolours the underlines and labels, and replaces the container
            // fragment only when a different fragment type is showing, so tapping the current tab
            // does nothing.
            case R.id.ll_more_info:
                if (AppUtils.isInternetOn(this)) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof InfoFragment)) {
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
            case R.id.ll_similar:
                if (AppUtils.isInternetOn(this)) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof RecommendFragment)) {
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
            // The Trailers tab is visible only when more than one trailer exists, which is also
            // the only case where trailerFragment is created.
            case R.id.ll_trailers:
                if (AppUtils.isInternetOn(this)) {
                        if (!(getSupportFragmentManager().findFragmentById(R.id.detail_page_container) instanceof TrailersPreviewsFragment)) {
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
            // Checks recently_watched's own content_availability. Entitled users play from 0 with
            // resumeProgressTime cleared; others go to the packs screen, with an empty charge_code
            // for free content.
            case R.id.ll_watch_from_start:
                if (AppUtils.isInternetOn(this)) {
                    if (assetDetailPageModel.recently_watched.getContent_availability().equalsIgnoreCase("free")|| assetDetailPageModel.is_pack_active == 1) {
                        isPlayPreview = true;
                        mProgressBar.setVisibility(View.VISIBLE);
                        resumeProgressTime=0;
                        openPlayerActivity(charge_code, "0");
                    } else {
                        try {
                            if (AppUtils.isInternetOn(this)) {

                                Intent intent;
                                if (assetDetailPageModel.content_availability.equalsIgnoreCase("free")) {
                                    intent = new Intent(this, PacksActivity.class);
                                    intent.putExtra("charge_code", "");
                                } else {
                                    intent = new Intent(this, PacksActivity.class);
                                    intent.putExtra("charge_code", charge_code);
                                }





                                startActivity(intent);
                            } else {
                                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
                break;
        }
    }
    /**
     * Opens the trailer player with the trailer id, the content code and the online playing type,
     * or shows a custom toast when offline.
     */
    public void openTrailerActivity(String charge_code, String trailerId) {
        try {
            if (Utils.isInternetAvailable(this)) {
                startActivity(new Intent(this, PlaybackActivityTrailer.class).setData(null).putExtra("ContentIdExtra", trailerId)
                        .putExtra("content_code", charge_code)
                        .putExtra("playing_type", "online"));
            } else {
                String message = getResources().getString(R.string.no_internet_connection);
                Utils.showCustomToast(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the playlist bottom sheet, passing the asset id, type and playing type as fragment
     * arguments.
     */
    public void showPlayList(String asset_id, String asset_type, String playingType) {
        Bundle args = new Bundle();
        args.putString("asset_id", asset_id);
        args.putString("asset_type", asset_type);
        args.putString("playingType", playingType);
        FragmentPlaylistBottomDialog nbdf = new FragmentPlaylistBottomDialog();
        nbdf.setArguments(args);
        nbdf.show(getSupportFragmentManager(), nbdf.getTag());
    }
    /**
     * Any returning activity result, such as the share chooser's request 100, hides the spinner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideProgerssBar();
    }
    /**
     * Opens another asset's detail page. Episodes and TV shows go to AssetDetailActivity,
     * everything else to a fresh instance of this activity. The current page finishes so detail
     * pages do not stack. Nothing happens when type or code is null.
     */
    public void assetDetailsPage(String type, String code, String charge_code) {
        if ((type != null) && (code != null)) {
            try {
                if (AppUtils.isInternetOn(this)) {
                    try {
                        Intent intent;
                        if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("tvshow")) {
                            intent = new Intent(this, AssetDetailActivity.class);
                        } else {
                            intent = new Intent(this, MoviesAssetDetailActivity.class);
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
    /**
     * Reports whether the database already holds an offline row for this code, creating the helper
     * first when needed.
     */
    public boolean checkExistence(String code) {

        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
        }
        Boolean existence = dataBaseHelper.checkAssetExistence(code);
        if (existence) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Entry to the download flow. A row that already exists opens the options dialog for its
     * current status. Otherwise, when online, the code and offline model are stored for the later
     * steps and the quality dialog opens once storage permission is held.
     */
    public void saveOffline(DownloadUrls urls, OfflineModel offlineModel) {
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
        }
        Boolean isAlreadyAdded = (dataBaseHelper != null && dataBaseHelper.checkAssetExistence(offlineModel.code)) ? true : false;
        if (isAlreadyAdded) {
            mProgressBar.setVisibility(View.GONE);
            showDownlaodOptionDialog(dataBaseHelper, offlineModel);
        } else {
            if (AppUtils.isInternetOn(this)) {
                charge_code = offlineModel.code;
                this.offlineModel = offlineModel;
                isMyDownload = false;
                // When permission has to be requested, this call stops here without opening the
                // quality dialog.
                if (isStoragePermissionGranted()) {
                    chooseDownloadBitrate(urls);
                }
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
            }
        }
    }
    /**
     * Resets the download button to its initial icon and label, shows the message, then deletes
     * the stored download through DownloadHelper.
     */
    public void openDeleteOfflineVideoDialog(String code, String message) {
        rl_circularProgressbar.setVisibility(View.GONE);
        download_view.setVisibility(View.VISIBLE);
        mImgDownload.setVisibility(View.VISIBLE);
        mImgDownload.setImageResource(R.drawable.ic_download);
        mDonwload_tv.setText("Download");
        AppUtils.showToast(this, message);
        deleteOfflineVideo(code);
    }
    private void deleteOfflineVideo(String code) {
        DownloadHelper.deleteOfflineVideo(this, code);
    }
    /**
     * Below API 23, the install-time grant counts as granted. From 23 on, a missing grant triggers
     * a request with code 13 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }
    /**
     * Starts the offline download for the model saved in offlineModel; saveOffline or the
     * interrupted-restart path must have set it first.
     */
    public void downloadOfflineVideo1(String videoUrl) {
        DownloadHelper.downloadOfflineVideo(this, offlineModel, videoUrl);
    }
    public void downloadPause(Context context, String Id) {

        DownloadService.intentPause(this, Id);
    }
    /**
     * Unregisters any previous receiver first, so repeated onResume calls leave a single live
     * receiver.
     */
    public void register() {
        unRegister();
        mReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aspsine.multithreaddownload.demo:action_download_broad_cast");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }
    /**
     * Locks portrait and refetches the detail page on every resume except while the first request
     * is still outstanding. It closes the page when offline and re-registers the download
     * receiver; super.onResume runs last.
     */
    @Override
    protected void onResume() {
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Utils.showMessage("MoviesAssetDetailActivity onResume");
            if (AppUtils.isInternetOn(this)) {
                if(!isCallDetailsData){
                    getAssetDetailPageData();
                }
            } else {
                AppUtils.showToast(this, getString(R.string.no_internet_connection));
                finish();
            }

            register();
            super.onResume();
        }
    }
    private void unRegister() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }
    /**
     * Repaints the download button from broadcasts. Only broadcasts with the expected action and
     * an AppInfo extra are handled. Most branches compare info.code with this page's code, so
     * another asset's progress does not move this page's bar.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((action == null) || (!action.equals("com.aspsine.multithreaddownload.demo:action_download_broad_cast"))) {
                return;
            }
            AppInfo info = (AppInfo) intent.getSerializableExtra("extra_app_info");
            if (info == null) {
                return;
            }
            // status values as broadcast by DownloadService
            switch (info.getStatus()) {
                // Looks at the stored status of this page's asset. No-internet shows "Waiting".
                // Interrupted, when online, triggers a full restart.
                case 0:
                    if (code.equalsIgnoreCase(info.code) ) {
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
                        }
                        Boolean isAlreadyAdded = dataBaseHelper.checkAssetExistence(code);
                        if (isAlreadyAdded) {
                            String status = dataBaseHelper.getAssetDownloadStatus(code);
                            if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
                                mDonwload_tv.setText("Waiting");
                                rl_circularProgressbar.setVisibility(View.GONE);
                                download_view.setVisibility(View.VISIBLE);
                            } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
                                if (AppUtils.isInternetOn(MoviesAssetDetailActivity.this)) {
                                    ItemModel itemModel = new AppUtils().makeOffLineAssetDetail(assetDetailPageModel);
                                    offlineModel = new AppUtils().makeOffLineModel(itemModel);
                                    dataBaseHelper.deleteOfflineData(offlineModel.code);
                                    offlineModel.size = assetDetailPageModel.download_url.sd_size;
                                    getDownloadedUrl(assetDetailPageModel.download_url.sd_url);
                                }
                            }
                        }
                        // Refreshes the downloads list only when a MyDownloadActivity fragment is
                        // in content_frame.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (fragment instanceof MyDownloadActivity) {
                            ((MyDownloadActivity) fragment).newAdapter();
                        }
                    }
                    // Runs for any asset's broadcast with this status, re-enabling the download
                    // button that Done disabled and closing an open options dialog.
                    ll_download.setClickable(true);
                    if (downloadOptionsDialog != null) {
                        downloadOptionsDialog.cancel();
                    }
                    break;
                case 1: {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment instanceof MyDownloadActivity) {
                        ((MyDownloadActivity) fragment).newAdapter();
                    }
                    break;
                }
                // For this asset, shows the stored percentage with the pause icon. For another
                // asset's broadcast, this page shows "Queued" while its own stored status is still
                // the start status.
                case 3:

                    if (code.equalsIgnoreCase(info.code) ) {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
                        }
                        percent = dataBaseHelper.getAssetPercent(info.code);
                        download_view.setVisibility(View.GONE);
                        ll_download.setClickable(true);
                        rl_circularProgressbar.setVisibility(View.VISIBLE);
                        // A stored percent of "42" gives progress 42; Math.round on an int leaves
                        // the value unchanged, and a non-numeric string throws.
                        mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                        iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));


                        tv_donwloading.setText("Download");



                        if (fragment instanceof MyDownloadActivity) {
                            ((MyDownloadActivity) fragment).updateAdapter(info.code);
                        }
                    } else {
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
                        }
                        Boolean isAlreadyAdded = dataBaseHelper.checkAssetExistence(code);
                        if (isAlreadyAdded) {
                            String status = dataBaseHelper.getAssetDownloadStatus(code);
                            if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                                mDonwload_tv.setText("Queued");
                                rl_circularProgressbar.setVisibility(View.GONE);
                                download_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    ll_download.setClickable(true);

                    break;
                // For this asset, an interrupted status shows "Waiting". The button is then
                // re-enabled and any options dialog closed, whatever the asset.
                case 5:

                    if (code.equalsIgnoreCase(info.code) ) {
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
                        }
                        Boolean isAlreadyAdded = dataBaseHelper.checkAssetExistence(code);
                        if (isAlreadyAdded) {
                            String status = dataBaseHelper.getAssetDownloadStatus(code);
                            if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
                                mDonwload_tv.setText("Waiting");
                                rl_circularProgressbar.setVisibility(View.GONE);
                                download_view.setVisibility(View.VISIBLE);
                            }
                        }
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (fragment instanceof MyDownloadActivity) {
                            ((MyDownloadActivity) fragment).newAdapter();
                        }
                    }
                    ll_download.setClickable(true);
                    if (downloadOptionsDialog != null) {
                        downloadOptionsDialog.cancel();
                    }
                    break;
                // Shows the resume icon and label for any asset's broadcast with this status,
                // without checking info.code.
                case 4: {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment instanceof MyDownloadActivity) {
                        ((MyDownloadActivity) fragment).newAdapter();
                    }
                    download_view.setVisibility(View.GONE);
                    rl_circularProgressbar.setVisibility(View.VISIBLE);
                    iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_resume));
                    tv_donwloading.setText("Resume");
                    break;
                }
                // Completion counts only when the broadcast matches this asset and the database
                // already records it as complete. Then the button shows the finished icon, the
                // downloads list refreshes and every stored row whose download_status is "1" is
                // started.
                case 6:
                    try {
                        if (downloadOptionsDialog != null) {
                            downloadOptionsDialog.cancel();
                        }
                        if (dataBaseHelper == null) {
                            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
                        }
                        if (code.equalsIgnoreCase(info.code) && dataBaseHelper.getAssetDownloadStatus(info.code).equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                            rl_circularProgressbar.setVisibility(View.GONE);
                            download_view.setVisibility(View.VISIBLE);
                            mImgDownload.setImageResource(R.drawable.down_complet_detail_page);
                            mDonwload_tv.setText("Download");
                            AppUtils.showToast(MoviesAssetDetailActivity.this, "Video is available offline");
                            dataBaseHelper.updateDownloadStatusOfAssets(info.code, AppConstants.DOWNLOAD_COMPLETE);
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                            if (fragment instanceof MyDownloadActivity) {
                                ((MyDownloadActivity) fragment).newAdapter();
                            }
                            List<OfflineModel> bean = dataBaseHelper.getOfflineData();
                            if (bean.size() > 0) {
                                for (int i = 0; i < bean.size(); i++) {
                                    if (bean.get(i).download_status.equalsIgnoreCase("1")) {
                                        downloadOfflineVideoForPendingTask(bean.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * Starts or resumes a stored download using the URL kept in its own row.
     */
    public void downloadOfflineVideoForPendingTask(OfflineModel bean) {
        DownloadHelper.downloadOfflineVideo(this, bean, bean.url);
    }
    /**
     * Hands the chosen URL to DownloadHelper with this activity as the response listener, or shows
     * a toast when offline.
     */
    private void getDownloadedUrl(String videoUrl) {
        if (AppUtils.isInternetOn(MoviesAssetDetailActivity.this)) {
            DownloadHelper.getDownloadedUrl(this, videoUrl, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }
    /**
     * Sends the STOPALLNOTIFICATION action to DownloadService.
     */
    private void stopALLNotification() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("STOPALLNOTIFICATION");
        startService(intent);
    }
    /**
     * First step of the watch-list toggle: fetches the user's playlists as token 101 and shows the
     * spinner until the reply is handled.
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

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(this,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, headers, this,
                "playlist", 101);
        params.clear();
    }
    /**
     * Removes the asset from the given playlist as token 105. The type comes from recently_watched
     * and defaults to "movie" when null or empty, and show_id is sent empty.
     */
    public void removeVideoToPlayList(String playlistid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistid);
        params.put("assetId", asset_id);
        params.put("action", "deleteAssetFromPlaylist");
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        String type = assetDetailPageModel.recently_watched.getType();
        if (type == null || type.equalsIgnoreCase("")) {
            type = "movie";
        }
        params.put("show_id", "");
        params.put("type", type);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(this,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, headers, this,
                "playlist", 105);
    }
    /**
     * Adds the asset to the given playlist as token 104, with the same type default and empty
     * show_id as the remove request.
     */
    public void saveVideoToPlayList(String playlistid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistid);
        params.put("assetId", asset_id);
        params.put("action", "saveAssetInPlaylist");
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        String type = assetDetailPageModel.recently_watched.getType();
        if (type == null || type.equalsIgnoreCase("")) {
            type = "movie";
        }
        params.put("show_id", "");
        params.put("type", type);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(this,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, params, headers, this,
                "playlist", 104);
    }
    /**
     * Restores the download button from the stored status when the page fills. With
     * DownloadService running, start or no-internet rows restart every stored download that is
     * neither in progress nor complete. Without the service, in-progress, start or no-internet
     * rows restart every stored download that is not complete. Percentages are read by
     * assetDetailPageModel.code.
     */
    public void checkDownloadStatus(String code) {
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
        }
        Boolean isAlreadyAdded = (dataBaseHelper != null && dataBaseHelper.checkAssetExistence(code)) ? true : false;
        if (isAlreadyAdded) {
            String status = dataBaseHelper.getAssetDownloadStatus(code);
            if(isMyServiceRunning(DownloadService.class)) {
                if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)
                        || status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
                    List<OfflineModel> bean = dataBaseHelper.getOfflineData();
                    if (bean != null && AppUtils.isInternetOn(this) && bean.size() > 0) {
                        for (int i = 0; i < bean.size(); i++) {
                            if (!bean.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                                if (!bean.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                                    downloadOfflineVideoForPendingTask(bean.get(i));
                                }
                            }
                        }
                    }
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                    percent = dataBaseHelper.getAssetPercent(assetDetailPageModel.code);
                    download_view.setVisibility(View.GONE);
                    rl_circularProgressbar.setVisibility(View.VISIBLE);
                    tv_donwloading.setText("Download");
                    iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));
                    mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
                    percent = dataBaseHelper.getAssetPercent(assetDetailPageModel.code);
                    download_view.setVisibility(View.GONE);
                    rl_circularProgressbar.setVisibility(View.VISIBLE);
                    mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                    tv_donwloading.setText("Resume");
                    iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_resume));
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                    rl_circularProgressbar.setVisibility(View.GONE);
                    download_view.setVisibility(View.VISIBLE);

                    mImgDownload.setImageResource(R.drawable.down_complet_detail_page);
                    mDonwload_tv.setText("Download");

                } else {
                    mDonwload_tv.setText("Download");
                }
            } else {
                    if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {

                        percent = dataBaseHelper.getAssetPercent(assetDetailPageModel.code);
                        download_view.setVisibility(View.GONE);
                        rl_circularProgressbar.setVisibility(View.VISIBLE);
                        tv_donwloading.setText("Download");
                        iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));
                        mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));

                        List<OfflineModel> bean = dataBaseHelper.getOfflineData();
                        if (bean != null && AppUtils.isInternetOn(this) && bean.size() > 0) {
                            for (int i = 0; i < bean.size(); i++) {
                                if (!bean.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                                    downloadOfflineVideoForPendingTask(bean.get(i));
                                }
                            }
                        }
                    } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)
                            || status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
                        percent = dataBaseHelper.getAssetPercent(assetDetailPageModel.code);
                        download_view.setVisibility(View.GONE);
                        rl_circularProgressbar.setVisibility(View.VISIBLE);
                        tv_donwloading.setText("Download");
                        iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));
                        mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));

                        List<OfflineModel> bean = dataBaseHelper.getOfflineData();
                        if (bean != null && AppUtils.isInternetOn(this) && bean.size() > 0) {
                            for (int i = 0; i < bean.size(); i++) {
                                if (!bean.get(i).download_status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                                    downloadOfflineVideoForPendingTask(bean.get(i));
                                }
                            }
                        }
                    } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
                        rl_circularProgressbar.setVisibility(View.GONE);
                        download_view.setVisibility(View.VISIBLE);

                        mImgDownload.setImageResource(R.drawable.down_complet_detail_page);
                        mDonwload_tv.setText("Download");
                    } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)
                            || status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
                        percent = dataBaseHelper.getAssetPercent(assetDetailPageModel.code);
                        download_view.setVisibility(View.GONE);
                        rl_circularProgressbar.setVisibility(View.VISIBLE);
                        mBar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                        tv_donwloading.setText("Resume");
                        iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_resume));
                    } else {
                        rl_circularProgressbar.setVisibility(View.GONE);
                        download_view.setVisibility(View.VISIBLE);
                        mDonwload_tv.setText("Download");
                    }




            }
        } else {
            mDonwload_tv.setText("Download");
        }
    }
    /**
     * Builds the quality dialog from the asset's download URLs with the first row preselected.
     * Done starts the download only when the chosen row has a URL and size and the free space
     * exceeds that size.
     */
    public void chooseDownloadBitrate(DownloadUrls urls) {
        bitratePosition = 0;
        List<BitrateModel> list = DownloadHelper.qualities(urls);

        bitrateDialog = new Dialog(this);
        bitrateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bitrateDialog.setContentView(R.layout.dialog_select_quality);
        bitrateDialog.setCancelable(false);

        Window window = bitrateDialog.getWindow();
        window.setDimAmount(0.5f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bitrateDialog.show();

        TextView tvChange = bitrateDialog.findViewById(R.id.tvChange);
        SpannableString content = new SpannableString("");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvChange.setText(content);

        final TextView tvCancel = bitrateDialog.findViewById(R.id.tv_cancel);
        TextView tvDone = bitrateDialog.findViewById(R.id.tv_done);

        ListView listView = bitrateDialog.findViewById(R.id.list_bitrate);
        BitrateOptMovieAdapter adapter = new BitrateOptMovieAdapter(this, list);
        listView.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bitrateDialog.dismiss();

            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size string and DownloadHelper.freeMemory are compared as plain numbers. A
                // size of 500 against 400 free shows "No space available"; 300 proceeds.
                if (list.get(bitratePosition).url.trim().length() > 0 && list.get(bitratePosition).size.trim().length() > 0) {
                    Long freeSpace = DownloadHelper.freeMemory();
                    Long size = Long.valueOf(list.get(bitratePosition).size.trim());
                    if (freeSpace > size) {
                        download_view.setVisibility(View.GONE);
                        // The download button stays unclickable until a receiver broadcast or
                        // onError re-enables it, so a second tap cannot start a duplicate.
                        ll_download.setClickable(false);
                        rl_circularProgressbar.setVisibility(View.VISIBLE);

                        tv_donwloading.setText("Download");
                        iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));
                        offlineModel.size = list.get(bitratePosition).size;
                        getDownloadedUrl(list.get(bitratePosition).url);
                        bitrateDialog.dismiss();
                        String quality = "SD";
                        // Row 0 is logged as HD and every other row as SD.
                        if (bitratePosition == 0) {
                            quality = "HD";
                        }
                        FirebaseAnalyticsLog.getInstance(MoviesAssetDetailActivity.this).videoDownloadEvent(quality, assetDetailPageModel.code, assetDetailPageModel.name);

                    } else {
                        AppUtils.showToast(MoviesAssetDetailActivity.this, "No space available");
                    }
                } else {
                    AppUtils.showToast(MoviesAssetDetailActivity.this, "Url is not available");
                }
            }
        });
        // Returning true consumes every key while the dialog is open; only back closes it.
        bitrateDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bitrateDialog.cancel();
                }
                return true;
            });
    }
    /**
     * Lists options that match the stored status. Start offers view and cancel; in progress adds
     * pause; complete offers go-to-downloads and delete. Paused, no-internet and interrupted offer
     * resume, view and cancel only when online and a paused row exists; otherwise the list is
     * empty.
     */
    public void showDownlaodOptionDialog(DataBaseHelper dataBaseHelper, OfflineModel model) {
        List<String> mStringList = new ArrayList<>();
        downloadOptionsDialogCode = model.code;
        String status = dataBaseHelper.getAssetDownloadStatus(model.code);
        if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
            mStringList.add("VIEW IN Downloads");
            mStringList.add("CANCEL Download");
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            mStringList.add("PAUSE Download");
            mStringList.add("VIEW IN Downloads");
            mStringList.add("CANCEL Download");
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)
                || status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)
                || status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
            if (AppUtils.isInternetOn(this)) {
                OfflineModel offlineModel = dataBaseHelper.getPauseItem(model.code);
                if (offlineModel != null) {
                    mStringList.add("RESUME Download");
                    mStringList.add("VIEW IN Downloads");
                    mStringList.add("CANCEL Download");
                }
            }
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
            mStringList.add("GO TO DOWNLOADS");
            mStringList.add("DELETE");
        }



        // Non-cancelable, so it closes only through the cancel label, the back key or the handling
        // of a chosen option.
        downloadOptionsDialog = new Dialog(this);
        downloadOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadOptionsDialog.setContentView(R.layout.download_dialog_layout);
        downloadOptionsDialog.setCancelable(false);

        Window window = downloadOptionsDialog.getWindow();
        window.setDimAmount(0.5f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        downloadOptionsDialog.show();

        final TextView tvCancel = downloadOptionsDialog.findViewById(R.id.tv_cancel);

        ListView listView = downloadOptionsDialog.findViewById(R.id.list_download_option);
        MovieDownloadOptionAdapter adapter = new MovieDownloadOptionAdapter(this, mStringList,this);
        listView.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadOptionsDialog.dismiss();
            }
        });
        downloadOptionsDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                downloadOptionsDialog.cancel();
            }
            return true;
        });
    }
    /**
     * Acts on the option picked in the download dialog, using the status stored for
     * downloadOptionsDialogCode. The dialog is dismissed after every choice.
     */
    @Override
    public void onClick(String option) {
        // Both viewing options reopen MainActivity with CLEAR_TOP and SINGLE_TOP and the
        // OPEN_DOWNLOAD extra, then close this page.
        if (option.equalsIgnoreCase("VIEW IN Downloads") || option.equalsIgnoreCase("GO TO DOWNLOADS")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("OPEN_DOWNLOAD", "OPEN_DOWNLOAD");
            startActivity(intent);
            finish();
        } else {
            if (dataBaseHelper == null) {
                dataBaseHelper = new DataBaseHelper(MoviesAssetDetailActivity.this);
            }
            String status = dataBaseHelper.getAssetDownloadStatus(downloadOptionsDialogCode);
            // Options are matched ignoring case, so "CANCEL Download" equals "Cancel Download". In
            // start or in-progress states, any other option pauses the download.
            if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)
                    || status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                if (option.equalsIgnoreCase("Cancel Download")) {
                    openDeleteOfflineVideoDialog(downloadOptionsDialogCode, "Your download has been canceled.");
                } else {
                    download_view.setVisibility(View.GONE);
                    rl_circularProgressbar.setVisibility(View.VISIBLE);
                    tv_donwloading.setText("Resume");
                    iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_resume));
                    downloadPause(this, downloadOptionsDialogCode);
                }
            } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)
                    || status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
                if (option.equalsIgnoreCase("Cancel Download")) {
                    openDeleteOfflineVideoDialog(downloadOptionsDialogCode, "Your download has been canceled.");
                } else {
                    if (AppUtils.isInternetOn(this)) {
                        OfflineModel offlineModel = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                        if (offlineModel != null) {
                            download_view.setVisibility(View.GONE);
                            rl_circularProgressbar.setVisibility(View.VISIBLE);
                            tv_donwloading.setText("Download");
                            iv_download.setImageDrawable(getResources().getDrawable(R.drawable.download_pause));
                            downloadOfflineVideoForPendingTask(offlineModel);
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                }
            } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
                if (option.equalsIgnoreCase("Cancel Download")) {
                    openDeleteOfflineVideoDialog(downloadOptionsDialogCode, "Your download has been canceled.");
                } else {
                    if (AppUtils.isInternetOn(this)) {
                        ItemModel itemModel = new AppUtils().makeOffLineAssetDetail(assetDetailPageModel);
                        offlineModel = new AppUtils().makeOffLineModel(itemModel);
                        dataBaseHelper.deleteOfflineData(offlineModel.code);
                        offlineModel.size = assetDetailPageModel.download_url.sd_size;
                        getDownloadedUrl(assetDetailPageModel.download_url.sd_url);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                    }
                }
            } else if (option.equalsIgnoreCase("Cancel Download") || option.equalsIgnoreCase("Delete")) {
                openDeleteOfflineVideoDialog(downloadOptionsDialogCode, "Your download has been deleted.");
            }
        }
        if (downloadOptionsDialog != null) {
            downloadOptionsDialog.dismiss();
        }
    }
    /**
     * Prepares, but does not show, the cancelable "preparing for download" dialog.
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
    /**
     * Scans running services for DownloadService by class name; on Android 8 and later this call
     * lists only the app's own services, which includes DownloadService.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Losing connectivity closes the page.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            finish();
        }
    }
    /**
     * Collapses the text to 150 characters with coloured View more and View less labels and an
     * animated expand.
     */
    private void showDescription(TextView mDescription, String desc) {
        new ReadMoreOption.Builder(MoviesAssetDetailActivity.this)
                .textLength(150, ReadMoreOption.TYPE_CHARACTER)
                .moreLabel("View more")
                .lessLabel("View less")
                .moreLabelColor(getResources().getColor(R.color.episode_view_more))
                .lessLabelColor(getResources().getColor(R.color.episode_view_more))
                .labelUnderLine(false)
                .expandAnimation(true)
                .build()
                .addReadMoreTo(mDescription, desc);
    }
    /**
     * Bottom-anchored dialog holding the watch-list and share actions folded out of the action
     * row. Its watch-list icon reads isAssetAddedToWatchList, which setAssetData must have set.
     * Each action closes the dialog after running.
     */
    private void showShareDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog);
        Window window = dialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to the activity window
        // behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setBackgroundDrawableResource(R.color.translucent_black);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView watchlist = dialog.findViewById(R.id.watchlist);
        if (isAssetAddedToWatchList) {
            watchlist.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_watchlist_remove), null, null, null);
        } else {
            watchlist.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_watchlist), null, null, null);
        }
        TextView share = dialog.findViewById(R.id.share);
        View dialog_layout = dialog.findViewById(R.id.dialog_layout);

        watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (NetworkConnection.getInstance().isConnected(MoviesAssetDetailActivity.this)) {
                        FirebaseAnalyticsLog.getInstance(MoviesAssetDetailActivity.this).watchListEvent(assetDetailPageModel.code, assetDetailPageModel.name);
                        getPlayList();
                    } else {
                        AppUtils.showToast(MoviesAssetDetailActivity.this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        share.setOnClickListener(view -> {
            try {
                if (AppUtils.isInternetOn(this)) {
                    shareVideo();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
    }
    /**
     * Requests the playable trailer URL as token 4, sending the charge code, trailer id, network
     * mode and fixed version fields; a null charge_code shows the no-internet toast instead.
     */
    public synchronized void getVideoUrlForTrailerFromServer(String charge_code, String trailerId) {
        if (AppUtils.isInternetOn(this) && charge_code != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appv", "");
            params.put("build", "-1");
            params.put("nmode", AppUtils.getNetworkMode(this));
            params.put("charge_code", charge_code);
            params.put("trailerId", trailerId);
            params.put("isPurchased", "0");

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "vendorapp");
            headers.put("authorization", AppSharedPrefrence.getString(this,
                    AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURLFORTRAILER.path, params,
                    headers, this, "url", 4);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }
    /**
     * Marks that the page has been left, so the next setAssetData autoplays a preview only after a
     * play-type tap.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumePreview = true;
    }
    /**
     * Also pauses the preview player so audio stops while the page is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResumePreview = true;
        if (playerClassForTrailer != null) {
            playerClassForTrailer.pause();
        }
    }
    /**
     * Stops the header preview before the page closes.
     */
    @Override
    public void onBackPressed() {
        handlePlayerClose();
        super.onBackPressed();
    }
    /**
     * Releases the preview, the download receiver and the connectivity listener before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handlePlayerClose();
        unRegister();
        mDroidNet.removeInternetConnectivityChangeListener(this);
        if (mDes_tv != null) {
            mDes_tv = null;
        }
        super.onDestroy();
    }
    /**
     * Looks the player views up again because handlePlayerClose sets playerView to null, then
     * closes any previous preview player and starts a new one in the frame container.
     */
    private void playPreview(String url) {
        playerFrameContainer=findViewById(R.id.playerFrameContainer);
        playerView=findViewById(R.id.exoPlayerView);
        if (playerClassForTrailer != null) {
            playerClassForTrailer.handlePlayreClose();
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }
        playerClassForTrailer = new PlayerClassWithIMASdkForPreview(this, this, this);
        playerClassForTrailer.playVideoForPreview(playerFrameContainer, url);
    }
    /**
     * Same sequence as playPreview, but the player is fed the cloudfront preview description
     * instead of a plain URL.
     */
    private void playCloudFrontPreview(AssetDetailPageModel.CloudFront cloud_front) {
        playerFrameContainer=findViewById(R.id.playerFrameContainer);
        playerView=findViewById(R.id.exoPlayerView);
        if (playerClassForTrailer != null) {
            playerClassForTrailer.handlePlayreClose();
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }
        playerClassForTrailer = new PlayerClassWithIMASdkForPreview(this, this, this);
        playerClassForTrailer.playVideoForCloudFrontPreview(playerFrameContainer, cloud_front);
    }
    /**
     * Called when the preview starts showing video: the player view replaces the thumbnail.
     */
    @Override
    public void onPlay() {
        playerView.setVisibility(View.VISIBLE);
        imgChannel.setVisibility(View.GONE);
    }
    /**
     * Reverses onPlay, hiding the player view and showing the thumbnail again.
     */
    @Override
    public void onItemClick() {
        playerView.setVisibility(View.GONE);
        imgChannel.setVisibility(View.VISIBLE);

    }
    /**
     * Hides the video surface and player view, shows the thumbnail, then closes the preview
     * player. playerView is set to null, so the play methods must look it up again.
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
     * Opens a specific trailer by id, closing the header preview first and logging the trailer
     * title with the charge code.
     */
    public void playTrailerFromListing(String trailerId, String trailerTitle) {
        try {
            if (AppUtils.isInternetOn(this)) {
                isPlayPreview = true;
                handlePlayerClose();
                mProgressBar.setVisibility(View.VISIBLE);
                openTrailerActivity( charge_code, trailerId);
                FirebaseAnalyticsLog.getInstance(this).trailerEvent(trailerTitle, charge_code);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the next/previous queue from the recommendations, one entry per item in order.
     * Episode, season, show, language and genre fields are left empty, and start and stop are set
     * to "0" so every entry plays from the beginning.
     */
    private void makeNextAndPreviousItemArrayForMovie(MoviesContentModel LiveTvContentModel) {
        nextPreviousItemsModelArrayList.clear();
        if ((LiveTvContentModel.getResult() != null) && (LiveTvContentModel.getResult().size() > 0)) {
            for (int position = 0; position < LiveTvContentModel.getResult().size(); position++) {
                MoviesModel liveTvModel = LiveTvContentModel.getResult().get(position);
                NextPreviousItemsModel nextPreviousItemsModel = new NextPreviousItemsModel();
                nextPreviousItemsModel.setAsset_mongo_id(liveTvModel.content_id);
                nextPreviousItemsModel.setType(liveTvModel.type);
                nextPreviousItemsModel.setCode(liveTvModel.code);
                nextPreviousItemsModel.setEpisode_no("");
                nextPreviousItemsModel.setSeason_no("");
                nextPreviousItemsModel.setSeason_id("");
                nextPreviousItemsModel.setShow_id("");

                nextPreviousItemsModel.setDuration(liveTvModel.getDuration());
                nextPreviousItemsModel.setStop("0");
                nextPreviousItemsModel.setStart("0");
                nextPreviousItemsModel.setSeek_bar_code(liveTvModel.code);
                nextPreviousItemsModel.setContent_availability(liveTvModel.content_availability);
                nextPreviousItemsModel.setLanguages("");
                nextPreviousItemsModel.setGenre_text("");
                nextPreviousItemsModel.setSynopsis(liveTvModel.synopsis);
                nextPreviousItemsModel.setName(liveTvModel.name);
                nextPreviousItemsModel.setImage(liveTvModel.image);
                nextPreviousItemsModelArrayList.add(nextPreviousItemsModel);
            }
        }
    }
    /**
     * Requests assets related to the given code as token 3; the reply rebuilds the next/previous
     * queue used by both players.
     */
    private void getRecommendedData(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("search_text", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.RECOMMEND.path, params, headers, this,
                "LiveTv", 3);
    }
}
