/*
 * Loads a paged home catalogue into a grid with a resume header on top, a scrolling news ticker,
 * and an age and PIN check before adult items play. Every network call goes through ApiCall with
 * this fragment as listener, and onResponse branches on the request id: 1 for catalogue pages, 3
 * for profile updates, 6 for the ticker, 100 for server resume entries and 99 for resume deletion.
 * A catalogue reply with error_code 200 starts the ticker timer, and every parsed catalogue reply
 * then fills the resume header, either from the server or from locally saved entries. The shared
 * params map, objectMapper and the paging flags are read and written by both requests and replies,
 * so call order matters; the resume parsing relies on objectMapper having been created by a
 * catalogue reply first. Playback is handed to MainActivity after fields such as charge_code and
 * isResume are set on it.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.HomeOptionsItemsAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.HomeContentModel;
import com.lorrilix.nexgtv.models.HomeModel;
import com.lorrilix.nexgtv.models.ServerResume;
import com.lorrilix.nexgtv.models.ServerResumeModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.GridViewWithHeaderAndFooter;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.thin.downloadmanager.util.Log;

import java.io.IOException;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request this class sends names it as the listener, so all replies come back through
 * onResponse or onError keyed by request id; the date listener receives the birth date chosen in
 * the age dialog.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    private Activity activity;
    private View mView;
    private HomeOptionsItemsAdapter adapter;
    private HomeContentModel homeContentModel;
    LinearLayout lin_empty_state;
    ProgressBar bar;
    /**
     * Prefix for the filter preference keys, giving the keys homelanguage and homegenre that feed
     * the genre and language params of each catalogue request.
     */
    private String module = "home";
    /**
     * Shared request parameter map; each request builder clears it first, so building one request
     * discards whatever the previous one put here.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Created only when a catalogue reply (id 1) arrives; the resume parsing in the id 100 branch
     * and in getResumeDataAndSetIt reuses it, so both depend on a catalogue reply having been
     * handled first.
     */
    private ObjectMapper objectMapper;
    /**
     * Page size used to compute totalPageCount; the requests themselves send a literal 10, so the
     * two values must stay equal.
     */
    private int limit = 10;
    /**
     * Advances on each scroll-to-end load and returns to 1 on a full reload.
     */
    private int currentPage = 1;
    /**
     * Computed from the first page's count and compared with currentPage to stop pagination once
     * the last page is reached.
     */
    private int totalPageCount = 1;
    TextView empty_state_text;
    int height;
    int width;
    boolean loadingMore = false;
    private HomeModel showModel;
    SwipeRefreshLayout swipeRefreshLayout;
    private String name, mobile, dob, email, pin;
    private FrameLayout flVodImageContainer, flLivImageContainer;
    private CardView fl_resume,fl_watch_live;

    private NetworkImageView channelLogo;
    private TextView tv_title, type, duration, device_detail, tvStartTime, tvEndTime;
    private ProgressBar showProgress;
    private ImageView thumbnailIV;
    private Button bt_resume, bt_watch_live;
    private TextView tv_marked_watched, tv_marked_watched_wLive;
    LinearLayout no_internet_screen;
    private AssetResponseModel assetResumeModel, assetResponseModel;

    private NetworkImageView channelLogo2;
    private TextView tv_title2;
    private TextView typeLiv;
    private TextView durationLiv;
    private TextView device_detailLiv;
    private ProgressBar thumbnailProgressBar;
    private ProgressBar thumbnailProgressBar2;
    private View line_time;
    private ImageView thumbnailIV_liv;
    TextView tv_breaking_news;
    /**
     * Text currently shown in the breaking news bar; refreshed by the id 6 reply and read by
     * TickerTimerAsyncTask.
     */
    String tickerString = null;
    Handler tickerHandler;
    Timer tickerTimer;
    TickerTimerAsyncTask tickerTimerAsyncTask;
    /**
     * Refresh period of the ticker in seconds, replaced by news_ticker_time from a catalogue
     * reply; 60 until then.
     */
    int tickerTimeInSeconds = 60;
    /**
     * Saved playback position as a percentage of the VOD entry's total length, computed in
     * showServerVodResumeContent and posted to showProgress.
     */
    long progressTime;
    String imageUrlVodResume, imageUrlLiveResume;
    LinearLayout mResumeMainLayout;

    GridViewWithHeaderAndFooter mlistView;
    private View headerView;
    /**
     * isPullToRefresh suppresses the central progress bar for one request; isPagination decides
     * whether a catalogue reply appends to or replaces the list; isPinCreated makes the next
     * profile-update reply start playback instead of asking for the PIN.
     */
    private Boolean isPinCreated = false, isHeaderAdded = false, isPullToRefresh = false, isPagination = false, isHeader = false;
    /**
     * Last parsed resume payload, from either the server or finalJsonResponse.
     */
    private ServerResumeModel serverResumeModel;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();

        // Screen width in pixels chooses the thumbnail size and frame height in
        // setSingleThumbnail, setDoubleThumbnail and setThumbnailFrameSize, so it is read before
        // any resume content can be shown.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // The resume header is inflated on its own and later added to the grid as a header row;
        // its cards and image containers are looked up here so later code can show, hide and
        // resize them.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);
        mResumeMainLayout = (LinearLayout) headerView.findViewById(R.id.resumeMainLayout);
        fl_resume = (CardView) headerView.findViewById(R.id.fl_resume);
        fl_watch_live = (CardView) headerView.findViewById(R.id.fl_watch_live);
        flVodImageContainer = headerView.findViewById(R.id.fl_vod_image_container);
        flLivImageContainer = headerView.findViewById(R.id.fl_liv_image_container);

        bar = mView.findViewById(R.id.bar);
        empty_state_text = mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        no_internet_screen = mView.findViewById(R.id.no_internet_screen);
        tv_breaking_news = mView.findViewById(R.id.tv_breaking_news);
        mlistView = (GridViewWithHeaderAndFooter) mView.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);
        // With a connection the first page is requested at once; without one, pull-to-refresh is
        // disabled and the no-internet screen replaces the list. onResponse reads homeContentModel
        // and adapter, which are assigned a few lines below.
        if (AppUtils.isInternetOn(activity)) {
            bar.setVisibility(View.VISIBLE);
            hitServiceForHome();


        } else {
            swipeRefreshLayout.setEnabled(false);
            bar.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.GONE);
            no_internet_screen.setVisibility(View.VISIBLE);
        }


        // The list model starts empty; the adapter is given this instance, and replies update it
        // in place and then call notifyDataSetChanged instead of building a new adapter.
        homeContentModel = new HomeContentModel();

        // Adds the resume header as the grid's first row before the adapter is set.
        mlistView.addHeaderView(headerView);
        adapter = new HomeOptionsItemsAdapter(activity, homeContentModel);
        mlistView.setAdapter(adapter);
        // These three tabs share this listener, but onClick only acts on iv_quicky, so clicks on
        // them do nothing here.
        mView.findViewById(R.id.tab_top_exclusive).setOnClickListener(this);
        mView.findViewById(R.id.tab_top_spotlight).setOnClickListener(this);

        mView.findViewById(R.id.tab_top_original).setOnClickListener(this);
        mView.findViewById(R.id.iv_quicky).setOnClickListener(this);


        // Restores cached profile data so the adult check can read dob and pin without a request.
        // Only error codes 200 and 212 are accepted. A missing pin key leaves pin null, which
        // later opens the create-PIN dialog. A malformed cache, or a missing field, stops the
        // parsing at that point.
        String profileInfo = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (profileInfo != null) {

            try {
                JSONObject obj = new JSONObject(profileInfo);
                if (obj.getString("error_code").equals("200") || obj.getString("error_code").equals("212")) {
                    name = obj.getJSONObject("result").getString("first_name");
                    mobile = obj.getJSONObject("result").getString("mobile");
                    dob = obj.getJSONObject("result").getString("dob");
                    email = obj.getJSONObject("result").getString("email");
                    if (obj.getJSONObject("result").has("pin")) {
                        pin = obj.getJSONObject("result").getString("pin");
                    }
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }

        }
        // Tapping an item first gives MainActivity the asset's charge code, packs, id and
        // thumbnail view, clears isResume and sets currentTab. It then either plays the item or
        // runs the adult check.
        mlistView.setOnItemClickListener((parent, v, position, id) -> {
            try {
                if (activity instanceof MainActivity) {

                    showModel = (HomeModel) homeContentModel.getResult().get(position);
                    ((MainActivity) activity).charge_code = showModel.code;
                    ((MainActivity) activity).packs = showModel.getPacks();
                    ((MainActivity) activity).asset_id = showModel._id;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).currentTab = "1";

                    ((MainActivity) activity).iv_clicked_image = (ImageView) v.findViewById(R.id.thumbnail);
                    // A missing is_adult plays at once. The value 'yes' needs a known dob showing
                    // age 18 or more, followed by a PIN; an empty dob opens the date picker
                    // instead. Any other value plays, but youtube ctypes go through
                    // recentlyWatchedAssetData.
                    if (showModel.is_adult != null) {
                        if (showModel.is_adult.equalsIgnoreCase("yes")) {
                            if (dob != null && dob.equalsIgnoreCase("") == false) {
                                String inputAge = dob.substring(0, 4);
                                inputAge = inputAge.trim();
                                Calendar cal = Calendar.getInstance();
                                // Age comes from AppUtils.getAge on the stored dob string; for
                                // example, 18 goes on to the PIN check and 17 shows the failure
                                // dialog.
                                int age = AppUtils.getAge(dob);

                                if (age >= 18) {
                                    checkUserPinAvailable(showModel);
                                } else {
                                    ageValidationfailedDialog();
                                }
                            } else {
                                // Without a dob the user is asked for a birth date; onDateSet
                                // saves it through a profile update, and that update's reply (id
                                // 3) continues to the PIN step.
                                setUSerDate(showModel);
                            }
                        } else {
                            if (showModel.ctype != null) {
                                if (showModel.ctype.equalsIgnoreCase("youtube")) {
                                    // YouTube items are handed to
                                    // MainActivity.checkDataBaseForLimit as an AssetModel rather
                                    // than resolving a video URL from the charge code.
                                    recentlyWatchedAssetData(showModel);
                                } else {
                                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                }
                            } else {
                                ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                            }
                        }
                    } else {
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }
                }
                // The adapter's selected-asset marker is reset after every tap, whichever branch
                // ran.
                adapter.assetPosition = -1;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Every scroll state change cancels the ticker timer and any running ticker task; the
        // ticker only starts again when a later catalogue reply calls tickerAsynchronousTask.
        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (tickerTimer != null) {
                    tickerTimer.cancel();
                }

                if (tickerTimerAsyncTask != null) {
                    tickerTimerAsyncTask.cancel(true);
                }
                // Once scrolling stops with the last row visible, the next page is requested if
                // one remains; for example, with 25 items there are 3 pages, so reaching the end
                // while on page 1 requests page 2.
                int last = mlistView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if ((mlistView.getLastVisiblePosition()) >= (last - 1)) {
                        if (currentPage < totalPageCount) {
                            if (currentPage < totalPageCount) {
                                currentPage++;
                                // Marks the coming reply as a further page so onResponse appends
                                // it instead of replacing the list.
                                isPagination = true;
                                hitServiceForHome(currentPage);
                            }
                        }
                    }
                }
                adapter.assetPosition = -1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

        return mView;
    }

    /**
     * Full reload of page 1. It resets paging and shows the progress bar unless the call came from
     * pull-to-refresh. It then clears isPullToRefresh so later reloads show the bar again. It
     * sends type=home, while the paging overload sends home=1; both use request id 1.
     */
    public void hitServiceForHome() {
        params.clear();
        if (AppUtils.isInternetOn(getActivity())) {
            isPagination = false;
            if (!isPullToRefresh) {
                bar.setVisibility(View.VISIBLE);
            }
            currentPage = 1;
            isPullToRefresh = false;
            // Filters are read from preferences under the module prefix, so a change saved
            // elsewhere takes effect on the next reload.
            String language = AppSharedPrefrence.getString(activity, module + "language");
            String genre = AppSharedPrefrence.getString(activity, module + "genre");
            params.put("genre", genre);
            params.put("language", language);
            params.put("type", "home");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "" + 10);
            params.put("page_no", "" + 1);
            // Each request carries a fixed app header plus the stored OTP session id as
            // authorization; every request method below builds the same pair.
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
        } else {

            // Offline, the user only gets a toast; the list and paging state stay as they were.
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Loads a further page for the scroll listener. It checks connectivity through
     * NetworkConnection rather than AppUtils and reuses request id 1, so the same onResponse
     * branch handles it under isPagination.
     */
    private void hitServiceForHome(int currentPage) {
        params.clear();
        if (NetworkConnection.getInstance().isConnected(getActivity())) {
            String language = AppSharedPrefrence.getString(activity, module + "language");
            String genre = AppSharedPrefrence.getString(activity, module + "genre");
            params.put("genre", genre);
            params.put("language", language);
            params.put("home", "1");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "" + 10);
            params.put("page_no", "" + currentPage);
            loadingMore = true;
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
        } else {

            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }


    @Override
    public void onClick(View v) {

        // Only the quick button is handled; it needs a connection, and the cast requires the host
        // to be MainActivity.
        switch (v.getId()) {
            case R.id.iv_quicky:
                if (AppUtils.isInternetOn(activity)) {
                    ((MainActivity) activity).loadQuickyFragment();
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.no_internet_connection));
                }

                break;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResponse(String response, int id) {
        // Replies are dropped once the fragment is detached or its activity is finishing, so no
        // view or activity call runs after that point.
        if (isAdded() && !activity.isFinishing())
        {
            if (id == 1) {
                objectMapper = new ObjectMapper();
                try {
                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    // Successful and error replies alike are parsed into HomeContentModel; a parse
                    // failure lands in the IOException catch and skips the resume header update.
                    HomeContentModel homeModel = objectMapper.readValue(response, HomeContentModel.class);
                    if (homeModel.getError_code() == 200) {
                        // A non-blank news_ticker shows the bar, and setSelected starts the
                        // TextView marquee. It also restarts the periodic ticker refresh with
                        // news_ticker_time as its period. A blank ticker hides the bar.
                        tickerString = homeModel.news_ticker;
                        if (tickerString != null && tickerString.trim().length() > 0) {
                            tickerTimeInSeconds = Integer.parseInt(homeModel.news_ticker_time);
                            tv_breaking_news.setVisibility(View.VISIBLE);
                            tv_breaking_news.setText(tickerString);
                            tv_breaking_news.setFocusable(true);
                            tv_breaking_news.setSelected(true);
                            tickerAsynchronousTask();

                        } else
                            tv_breaking_news.setVisibility(View.GONE);

                        lin_empty_state.setVisibility(View.GONE);
                        // Total pages are computed only while the list is still empty, so they
                        // come from the first page's count. Example: count 25 with limit 10 gives
                        // 25 / 10 = 2, plus 1 for the remainder 5, so 3 pages; a count of 10 or
                        // less gives 1.
                        if (homeContentModel.getResult().size() == 0) {
                            if (homeModel.count <= limit) {
                                totalPageCount = 1;
                            } else {
                                totalPageCount = homeModel.count / limit;
                                if (homeModel.count % limit > 0) {
                                    totalPageCount += 1;
                                }
                            }
                        }
                        if (homeContentModel != null) {
                            // A reload replaces the list; a pagination reply appends to it.
                            if (!isPagination) {
                                if (homeContentModel.getResult().size() > 0) {
                                    homeContentModel.getResult().clear();
                                }
                            }
                        }

                        homeContentModel.addDataToList(homeModel.getResult());
                        adapter.notifyDataSetChanged();

                        if (finalJsonResponse().trim().length() == 0) {
                            if (homeContentModel.getResult().size() == 0 && !isHeader) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText("No record found");
                            }
                        }
                    } else if (homeModel.getError_code() == 220 || homeModel.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(activity);
                        startActivity(new Intent(activity, SplashActivity.class));
                        activity.finish();
                    } else {
                        // Any other error code shows the empty state only when nothing is listed
                        // yet.
                        if (homeContentModel.getResult().size() == 0) {
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("No record found");
                        }
                    }
                    // The resume header is refreshed after each parsed catalogue reply, whatever
                    // its error code.
                    getResumeDataAndSetIt();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (id == 3) {
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("error_code").equals("200")) {
                            AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                            name = obj.getJSONObject("result").getString("first_name");
                            mobile = obj.getJSONObject("result").getString("mobile");
                            dob = obj.getJSONObject("result").getString("dob");

                            // When the result has a pin, the next step depends on a non-empty dob
                            // aged 18 or more. Playback starts if isPinCreated is set (the user
                            // just created the PIN). createNewPinDialog opens if the pin is blank,
                            // and confirmPinDialog opens otherwise. A result without a pin key
                            // always opens createNewPinDialog.
                            if (obj.getJSONObject("result").has("pin")) {
                                pin = obj.getJSONObject("result").getString("pin");

                                if (dob.equalsIgnoreCase("") == false) {
                                    String inputAge = dob.substring(0, 4);
                                    inputAge = inputAge.trim();
                                    Calendar cal = Calendar.getInstance();
                                    int age = AppUtils.getAge(dob);
                                    if (age >= 18) {
                                        if (pin == null || pin.trim().equalsIgnoreCase("")) {
                                            createNewPinDialog();
                                        } else {
                                            if (isPinCreated) {
                                                ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                            } else {
                                                confirmPinDialog(showModel);
                                            }
                                        }
                                    }
                                }
                            } else {
                                createNewPinDialog();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error_code") == 200) {
                        tickerString = jsonObject.getString("news_ticker");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == 100) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error_code") == 200) {
                        isHeaderAdded = true;
                        serverResumeModel = objectMapper.readValue(response, ServerResumeModel.class);
                        showResumeContentFromServer(headerView, serverResumeModel, serverResumeModel.getCount());
                        adapter.notifyDataSetChanged();
                    } else {
                        try {
                            if (jsonObject.getString("error_code").equalsIgnoreCase("100")) {
                                isHeaderAdded = true;
                                serverResumeModel = objectMapper.readValue(response, ServerResumeModel.class);
                                showResumeContentFromServer(headerView, serverResumeModel, serverResumeModel.getCount());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == 99) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_string = jsonObject.getString("error_string");
                    if (error_string != null && error_string.length() > 0) {
                        Toast.makeText(activity, error_string, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every reply that passes the attachment check ends by hiding the progress bar and the
            // refresh indicator; ids 5 and 7 have no branch above and get only this.
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fills the header from a resume payload. With count 1, only the card matching the entry's
     * type is shown: livetv gives the live card and any other type the VOD card. With count 2,
     * both cards are filled. Any other count hides the header. The count is also passed down to
     * choose single or double thumbnail sizing.
     */
    private void showResumeContentFromServer(View headerView, ServerResumeModel serverResumeModel, int getCount) {
        try {
            if (getCount == 1) {
                headerView.setVisibility(View.VISIBLE);
                if (serverResumeModel.getResult().get(0).type.equalsIgnoreCase("livetv")){
                    showServerLiveResumeContent(headerView, serverResumeModel.getResult().get(0), getCount);
                    fl_resume.setVisibility(View.GONE);
                    fl_watch_live.setVisibility(View.VISIBLE);
                }else {
                    showServerVodResumeContent(headerView, serverResumeModel.getResult().get(0), getCount);
                    fl_watch_live.setVisibility(View.GONE);
                    fl_resume.setVisibility(View.VISIBLE);
                }
            } else if (getCount == 2) {
                if (serverResumeModel.getResult().get(0).type.equalsIgnoreCase("livetv")){
                    showServerLiveResumeContent(headerView, serverResumeModel.getResult().get(0), getCount);
                    showServerVodResumeContent(headerView, serverResumeModel.getResult().get(1), getCount);
                }else {
                    showServerVodResumeContent(headerView, serverResumeModel.getResult().get(0), getCount);
                    showServerLiveResumeContent(headerView, serverResumeModel.getResult().get(1), getCount);
                }
                headerView.setVisibility(View.VISIBLE);
                fl_resume.setVisibility(View.VISIBLE);
                fl_watch_live.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
                return;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the resume source. A verified email (stored flag '1') clears both local resume
     * entries and asks the server, which replies with id 100. Otherwise the header is built from
     * the locally saved entries via finalJsonResponse.
     */
    private void getResumeDataAndSetIt() {
        String isEmailVerified = AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.IS_EMAIL_VERIFIED);
        if (isEmailVerified != null && isEmailVerified.length() > 0 && isEmailVerified.equalsIgnoreCase("1")) {
            if (!AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence").equalsIgnoreCase("") || !AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence").equalsIgnoreCase("")) {
                AppSharedPrefrence.putString(activity, "ResumeDataSaveLivePrefrence", "");
                AppSharedPrefrence.putString(activity, "ResumeDataSaveVodPrefrence", "");
            }
            getResumeDataFromServer();
        } else {
            try {
                String getdata = finalJsonResponse();
                JSONObject jsonObject;
                jsonObject = new JSONObject(getdata);

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Local entries are shown only when the built payload has error_code 200 and a
                // non-empty result array; otherwise the empty state appears, even if catalogue
                // items are listed.
                if (jsonObject.getString("error_code").equalsIgnoreCase("200") && jsonArray.length() > 0) {
                    isHeaderAdded = true;
                    serverResumeModel = objectMapper.readValue(getdata, ServerResumeModel.class);
                    showResumeContentFromServer(headerView, serverResumeModel, serverResumeModel.getCount());
                    adapter.notifyDataSetChanged();
                } else {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("No record found");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the VOD resume card: title, type or last-device line, a progress bar and start/end
     * labels for the saved position, the thumbnail, and the resume and mark-watched handlers. Each
     * call looks its views up again from mView.
     */
    private void showServerVodResumeContent(View headerView, ServerResume serverResume, int getCount) {
        headerView.setVisibility(View.VISIBLE);
        Handler monitorHandler = new Handler();
        // The progress bar id comes from a library resource class rather than this app's R.
        showProgress = (ProgressBar) mView.findViewById(com.razorpay.R.id.progressBar);
        thumbnailProgressBar = (ProgressBar) mView.findViewById(R.id.pb_thumbnail);
        tvStartTime = (TextView) mView.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) mView.findViewById(R.id.tv_end_time);
        tv_title = (TextView) mView.findViewById(R.id.tv_show_title);
        type = (TextView) mView.findViewById(R.id.type);
        duration = (TextView) mView.findViewById(R.id.duration);
        device_detail = (TextView) mView.findViewById(R.id.device_detail);
        line_time = mView.findViewById(R.id.line_time);
        tv_marked_watched = (TextView) mView.findViewById(R.id.tv_marked_watch);
        thumbnailIV = (ImageView) mView.findViewById(R.id.thumbnail);
        bt_resume = (Button) mView.findViewById(R.id.button);
        if (serverResume != null) {
            tv_title.setText(serverResume.title);
            // The device id plus catName identifies this install; an entry saved from another
            // device shows 'Last viewed on' with that device's name and hides the type and
            // duration.
            String device_id = AppUtils.getDeviceId(activity) + AppConstants.catName;
            if (!device_id.equalsIgnoreCase(serverResume.device_id)) {
                device_detail.setVisibility(View.VISIBLE);
                line_time.setVisibility(View.GONE);
                type.setVisibility(View.GONE);
                duration.setVisibility(View.GONE);
                device_detail.setText("Last viewed on " + serverResume.device_name);
            } else {
                line_time.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                duration.setVisibility(View.VISIBLE);
                setCTypeColor(serverResume.type);
                device_detail.setVisibility(View.GONE);
                // A blank duration shows only the seconds, for example '45 secs'. A duration
                // containing 'hr' is shown as is. Otherwise the seconds value and ' secs' are
                // appended to the duration text.
                if (serverResume.getDuration().trim().equalsIgnoreCase("")) {
                    duration.setText("" + serverResume.sec + " secs");
                } else if (serverResume.getDuration().contains("hr")) {
                    duration.setText("" + serverResume.getDuration());
                } else duration.setText(serverResume.getDuration() + " " + serverResume.sec + " secs");
            }
            // Progress is resume_time * 100 / total seconds; for example, if getSeconds gives 1800
            // and resume_time is 900, progress is 900 * 100 / 1800 = 50.
            long seconds = AppUtils.getSeconds(serverResume.hours, serverResume.min, serverResume.sec);
            progressTime = ((Long.parseLong(serverResume.resume_time) * 100) / (seconds));
            monitorHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress.setProgress((int) progressTime);
                }
            });

            // The resume time is also saved as ServerResumeTime when MainActivity's resumeTimeflag
            // is set.
            if (!serverResume.resume_time.equalsIgnoreCase(null)) {
                if (((MainActivity) activity).resumeTimeflag) {
                    AppSharedPrefrence.putString(activity, "ServerResumeTime", serverResume.resume_time);
                }
                // Splits the saved seconds into h:m:s for the start label; for example, 3725 gives
                // hours 1, min 125 / 60 = 2 and sec 5. The single-digit 5 is padded to '05' after
                // AppUtils.getDurationForProgressBar's hour-minute text.
                int progressTime = Integer.parseInt(serverResume.resume_time);
                int time = progressTime;
                int hours = time / 3600;
                int min = (time % (3600)) / 60;
                int sec = ((time % (3600)) % 60);
                if (sec < 10) {
                    tvStartTime.setText(AppUtils.getDurationForProgressBar("" + hours, "" + min) + "" + "0" + sec);
                } else
                    tvStartTime.setText(AppUtils.getDurationForProgressBar("" + hours, "" + min) + "" + sec);
            } else
                tvStartTime.setText("00:00");
            // The end label follows the same three cases as the duration text, but uses
            // getDurationForProgressBar and the bare seconds value.
            if (serverResume.getDurationForProgressBar().trim().equalsIgnoreCase(""))
                tvEndTime.setText(serverResume.sec);
            else if (serverResume.getDurationForProgressBar().contains("hr"))
                tvEndTime.setText("" + serverResume.getDurationForProgressBar());
            else
                tvEndTime.setText(serverResume.getDurationForProgressBar() + " " + serverResume.sec);
            // getImageUrlforResumeServerContent rewrites the image URL for the card size and also
            // resizes this card's frame for one or two cards.
            imageUrlVodResume = getImageUrlforResumeServerContent(getCount, serverResume.image, serverResume.type);
            Log.d("Resume Image URl Vod", imageUrlVodResume);
        }
        try {
            // Only a non-empty URL is handed to MyImageLoader, along with the image view, the
            // placeholder and the spinner.
            if (imageUrlVodResume != null) {
                if (imageUrlVodResume.length() > 0) {
                    MyImageLoader myImageLoader = new MyImageLoader(imageUrlVodResume, thumbnailIV, R.drawable.assets_placeholder, thumbnailProgressBar);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resume passes the entry's charge code and its resume_time converted from seconds to
        // milliseconds (900 becomes 900000), then asks MainActivity to resolve the URL with mode
        // 1.
        bt_resume.setOnClickListener(view -> {
            ((MainActivity) activity).isResume = true;
            ((MainActivity) activity).charge_code = serverResume.charge_code;
            ((MainActivity) activity).resumeProgressTime = Long.parseLong(serverResume.resume_time) * 1000;
            ((MainActivity) activity).getVideoUrlFromChargeCode(1);
        });
        // Mark as watched hides the VOD card, zeroes MainActivity's resume position, clears the
        // local VOD entry and asks the server to delete it (reply id 99).
        tv_marked_watched.setOnClickListener(view -> {
            fl_resume.setVisibility(View.GONE);
            ((MainActivity) activity).resumeProgressTime=0;
            AppSharedPrefrence.putString(activity, "ResumeDataSaveVodPrefrence", "");
            deleteResumeContentFromServer(serverResume._id);

            // If the live card is still showing, it stays in the header as the only card and its
            // frame takes the single-card height; otherwise the empty state appears.
            if (fl_watch_live.getVisibility() == View.VISIBLE){
                headerView.setVisibility(View.VISIBLE);
                setThumbnailFrameSize("livetv");
            }
            else if (fl_watch_live.getVisibility() == View.VISIBLE || fl_resume.getVisibility() == View.VISIBLE){
                headerView.setVisibility(View.GONE);
            }
            else {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("No record found");
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Fills the live card like the VOD card but without progress or time labels. The title is
     * first set from name and then replaced by title, and Watch Live always passes a resume
     * position of 0.
     */
    private void showServerLiveResumeContent(View headerView, ServerResume serverResume, int getCount) {
        headerView.setVisibility(View.VISIBLE);
        thumbnailProgressBar2 = (ProgressBar) mView.findViewById(R.id.pb_thumbnail2);
        tv_title2 = (TextView) mView.findViewById(R.id.tv_show_title_live);
        typeLiv = (TextView) mView.findViewById(R.id.type_live);
        durationLiv = (TextView) mView.findViewById(R.id.duration_live);
        device_detailLiv = (TextView) mView.findViewById(R.id.device_detail_live);
        tv_marked_watched_wLive = (TextView) mView.findViewById(R.id.tv_marked_watch2);
        thumbnailIV_liv = (ImageView) mView.findViewById(R.id.thumbnail2);
        bt_watch_live = (Button) mView.findViewById(R.id.button2);
        if (serverResume != null) {
            tv_title2.setText(serverResume.name);
            // Same device test as the VOD card; on this device the type line reads 'Live Tv' in
            // the live tab colour.
            String device_id = AppUtils.getDeviceId(activity) + AppConstants.catName;
            if (!device_id.equalsIgnoreCase(serverResume.device_id)) {
                device_detailLiv.setVisibility(View.VISIBLE);
                typeLiv.setVisibility(View.GONE);
                device_detailLiv.setText("Last viewed on " + serverResume.device_name);
            } else {
                typeLiv.setVisibility(View.VISIBLE);
                typeLiv.setText("Live Tv");
                typeLiv.setTextColor(getResources().getColor(R.color.tab_live_tv));
                device_detailLiv.setVisibility(View.GONE);
            }
            tv_title2.setText(serverResume.title);
            imageUrlLiveResume = getImageUrlforResumeServerContent(getCount, serverResume.image, serverResume.type);
            Log.d("Resume Image URl live", imageUrlLiveResume);
        }

        try {
            if (imageUrlLiveResume != null) {
                if (imageUrlLiveResume.length() > 0) {
                    MyImageLoader myImageLoader = new MyImageLoader(imageUrlLiveResume, thumbnailIV_liv, R.drawable.assets_placeholder, thumbnailProgressBar2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same mode 1 as the VOD resume, but with resumeProgressTime set to 0.
        bt_watch_live.setOnClickListener(view -> {
            ((MainActivity) activity).isResume = true;
            ((MainActivity) activity).charge_code = serverResume.charge_code;
            ((MainActivity) activity).resumeProgressTime = 0;
            ((MainActivity) activity).getVideoUrlFromChargeCode(1);
        });
        // Mirrors the VOD mark-watched handler: it hides the live card, clears the local live
        // entry, deletes the entry on the server, and gives the VOD frame single-card height if
        // that card remains.
        tv_marked_watched_wLive.setOnClickListener(view -> {
            fl_watch_live.setVisibility(View.GONE);

            AppSharedPrefrence.putString(activity, "ResumeDataSaveLivePrefrence", "");
            deleteResumeContentFromServer(serverResume._id);


            if (fl_resume.getVisibility() == View.VISIBLE){
                headerView.setVisibility(View.VISIBLE);
                setThumbnailFrameSize("vod");
            }
            else if (fl_watch_live.getVisibility() == View.VISIBLE || fl_resume.getVisibility() == View.VISIBLE){
                headerView.setVisibility(View.GONE);
            }
            else {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("No record found");
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Posts email, catlogue and the resume entry id to the delete endpoint with id 99; offline it
     * only shows a toast, though the caller has already hidden the card.
     */
    private void deleteResumeContentFromServer(String id) {
        if (AppUtils.isInternetOn(activity)) {
            try {
                params.clear();
                params.put("email", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.EMAIL));
                params.put("catlogue", AppConstants.catlogue);
                params.put("resumeid", id);

                Map<String, String> headers = new HashMap<>();
                headers.put("appinventiv", "lorrilix");
                headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

                ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.DELETE_RESUME_DATA.path, params, headers, this, "LiveTv", 99);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Labels the VOD card by type: 'movie' gives Movie, 'episode' gives Tv Show, and anything else
     * gives VoD, each with its own colour resource.
     */
    private void setCTypeColor(String type) {
        if (type.equalsIgnoreCase("movie")) {
            this.type.setText("Movie");
            this.type.setTextColor(getResources().getColor(R.color.tab_movies));
        } else if (type.equalsIgnoreCase("episode")) {
            this.type.setText("Tv Show");
            this.type.setTextColor(getResources().getColor(R.color.tab_tv_show));
        } else {
            this.type.setText("VoD");
            this.type.setTextColor(getResources().getColor(R.color.blue));
        }
    }


    /**
     * Formats milliseconds as h:mm when at least an hour, else as mm:ss; for example, 3725000
     * gives '1:02' with the seconds dropped, and 65000 gives '01:05'. A new builder and Formatter
     * per call keep it free of shared state.
     */
    public String stringForTime(int timeMs) {

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);

        if (hours > 0) {
            return mFormatter.format("%d:%02d", hours, minutes).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    /**
     * A failed catalogue request shows the empty state only if nothing is listed; for other ids it
     * just stops the spinners.
     */
    @Override
    public void onError(String message, int id) {
        if (isAdded() && !activity.isFinishing())
        {
            if (id == 1) {
                if (homeContentModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("No record found");
                }
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens the birth-date picker starting at today and capped at today; the chosen date arrives
     * in onDateSet.
     */
    private void setUSerDate(HomeModel showModel) {
        Calendar calendar = Calendar.getInstance();
        AgeConfirmationDialog dialogFragment = AgeConfirmationDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialogFragment.show(activity.getFragmentManager(), "Datepickerdialog");
        dialogFragment.setMaxDate(calendar);
    }

    /**
     * A null or empty cached pin asks the user to create one; otherwise the entered PIN is checked
     * against it.
     */
    private void checkUserPinAvailable(HomeModel showModel) {

        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(showModel);
        }
    }

    /**
     * Shown when the stored or chosen birth date gives an age under 18; its only button closes it,
     * so playback never starts from here.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);

        final TextView tv_done = (TextView) age_failed_dialog.findViewById(R.id.tv_age_failed_ok);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();

    }


    /**
     * Accepts only two 4-character entries that match, compared ignoring case. Then isPinCreated
     * is set and the pin is saved through a profile update, whose id 3 reply starts playback. Skip
     * only closes the dialog.
     */
    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);

        final TextView tv_done = (TextView) crete_pin_dialog.findViewById(R.id.tv_done);
        final TextView tv_skip = (TextView) crete_pin_dialog.findViewById(R.id.tv_skip);
        final EditText et_new_pin = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin);
        final EditText et_new_pin_confirm = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                    if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                        isPinCreated = true;
                        getDataForUpdateProfile(et_new_pin.getText().toString());
                        crete_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, "PIN not matched");
                    }
                } else {
                    AppUtils.showToast(activity, "Please enter 4 digit PIN.");
                }

            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();
            }
        });

        crete_pin_dialog.show();
    }

    /**
     * Compares the entered 4-character PIN with the cached pin; a match plays with mode 0 and
     * closes the dialog, while a mismatch keeps it open with a toast.
     */
    private void confirmPinDialog(HomeModel showModel) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);

        final TextView tv_done = (TextView) confirm_pin_dialog.findViewById(R.id.tv_done);
        final TextView tv_cancel = (TextView) confirm_pin_dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin = (EditText) confirm_pin_dialog.findViewById(R.id.et_confirm_pin);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_confirm_pin.getText().toString().length() == 4) {
                    if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        confirm_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, "Enter PIN does not matched");
                    }
                } else {
                    AppUtils.showToast(activity, "Please enter 4 digit PIN.");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });
        confirm_pin_dialog.show();
    }

    /**
     * Posts whichever profile fields are non-null, plus an optional pin, with reply id 3. After a
     * date is picked it is called with a null pin, so only dob and the other cached fields are
     * sent.
     */
    private void getDataForUpdateProfile(String pin) {
        bar.setVisibility(View.VISIBLE);
        params.clear();
        if (pin != null) {
            params.put("pin", pin);
        }
        if (name != null) {
            params.put("first_name", name);
        }
        if (dob != null) {
            params.put("dob", dob);
        }
        if (email != null) {
            params.put("email", email);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 3);
    }

    /**
     * Requests the video URL for a charge code in its own map with reply id 5, while still
     * clearing the shared params map.
     */
    public void getVideoDataFromChargeCode(String code) {
        params.clear();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("charge_code", code);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.GETVIDEOURL.path, hashMap, headers, this, "home", 5);
    }

    /**
     * Same request as getVideoDataFromChargeCode, but tagged with reply id 7.
     */
    public void getVideoDataFromChargeCodeLiv(String code) {
        params.clear();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("charge_code", code);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.GETVIDEOURL.path, hashMap, headers, this, "home", 7);
    }

    /**
     * Pull-to-refresh reloads page 1 without the central progress bar; offline it only calls
     * setEnabled(true) on the refresh layout.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {

            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            isPullToRefresh = true;
            isPagination = false;
            hitServiceForHome();
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Stores the picked date as 'year month day' with a 1-based month, so 2000, 0, 5 becomes '2000
     * 1 5'. It saves the date even when the age is under 18, showing the failure dialog only in
     * that case; the id 3 reply checks the age again before any PIN step.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        Calendar cal = Calendar.getInstance();
        int age = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        dob = (year + " " + (monthOfYear + 1) + " " + dayOfMonth);
        if (age < 18) {

            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);

    }

    /**
     * Requests the marquee text from the catalogue endpoint with type=marquee and reply id 6; when
     * TickerTimerAsyncTask calls it, it runs on that task's worker thread.
     */
    public void hitServiceForTickerHome() {
        if (AppUtils.isInternetOn(activity)) {
            params.clear();
            params.put("type", "marquee");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 6);

        }

    }

    /**
     * One ticker cycle. onPreExecute shows or hides the bar for the current text, doInBackground
     * sends the ticker request, and onPostExecute shows whatever tickerString holds at that
     * moment. A reply that arrives later is displayed on a following cycle.
     */
    class TickerTimerAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            hitServiceForTickerHome();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (tickerString != null && tickerString.trim().length() > 0) {
                tv_breaking_news.setVisibility(View.VISIBLE);
            } else
                tv_breaking_news.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (tickerString != null && tickerString.trim().length() > 0) {
                tv_breaking_news.setVisibility(View.VISIBLE);
                tv_breaking_news.setText(tickerString);
                tv_breaking_news.setFocusable(true);
                tv_breaking_news.setSelected(true);
            } else
                tv_breaking_news.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the ticker cycle: any earlier timer is cancelled, then a new Timer fires at once
     * and every tickerTimeInSeconds seconds (30 gives 30000 ms). Each firing posts through
     * tickerHandler, so the task is started on the thread that called this method rather than on
     * the Timer thread.
     */
    public void tickerAsynchronousTask() {
        tickerHandler = new Handler();
        if (tickerTimer != null) {
            tickerTimer.cancel();
        }
        tickerTimer = new Timer();

        TimerTask loadingMainUITimerTask = new TimerTask() {
            @Override
            public void run() {
                // refresh the news ticker on the main thread
                tickerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tickerTimerAsyncTask = new TickerTimerAsyncTask();
                            tickerTimerAsyncTask.execute();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        tickerTimer.schedule(loadingMainUITimerTask, 0, tickerTimeInSeconds * 1000);

    }

    /**
     * Stops the ticker so the Timer thread does not keep starting ticker requests after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (tickerTimer != null) {
            tickerTimer.cancel();
        }

        if (tickerTimerAsyncTask != null) {
            tickerTimerAsyncTask.cancel(true);
        }

    }

    /**
     * Sizing for a single resume card. Widths 480, 720 and 1080 pick fixed heights and resize
     * segments, and any other width uses height 600 with w_720,h_350. The matching frame (live or
     * VOD) gets that height in pixels. The segment is inserted after each 'upload/' in the URL, so
     * at width 720 '.../upload/v1/a.jpg' becomes '.../upload/w_520,h_400/v1/a.jpg'.
     */
    public String setSingleThumbnail(String image, String type) {
        String imageUrl;
        int screenHeight = 0;
        if (width == 480) {
            screenHeight = 160;
            imageUrl = "upload/w_480,h_160/";
        } else if (width == 720) {
            screenHeight = 400;
            imageUrl = "upload/w_520,h_400/";
        } else if (width == 1080) {
            screenHeight = 460;
            imageUrl = "upload/w_520,h_460/";
        } else {
            screenHeight = 600;
            imageUrl = "upload/w_720,h_350/";
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        if (type.equalsIgnoreCase("livetv")) {
            flLivImageContainer.setLayoutParams(params);
        } else {
            flVodImageContainer.setLayoutParams(params);
        }
        return image.replace("upload/", imageUrl);
    }

    /**
     * Same scheme with smaller sizes for when both cards are shown; for example, width 1080 gives
     * a 300 px frame and the segment w_350,h_300, and any other width gives 350 px.
     */
    public String setDoubleThumbnail(String image, String type) {
        String imageUrl;
        int screenHeight = 0;
        if (width == 480) {
            screenHeight = 90;
            imageUrl = "upload/w_250,h_90/";
        } else if (width == 720) {
            screenHeight = 240;
            imageUrl = "upload/w_350,h_240/";
        } else if (width == 1080) {
            screenHeight = 300;
            imageUrl = "upload/w_350,h_300/";
        } else {
            screenHeight = 350;
            imageUrl = "upload/w_720,h_350/";
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        if (type.equalsIgnoreCase("livetv")) {
            flLivImageContainer.setLayoutParams(params);
        } else {
            flVodImageContainer.setLayoutParams(params);
        }
        return image.replace("upload/", imageUrl);
    }

    /**
     * Resizes only the frame to the single-card heights of setSingleThumbnail when the other card
     * is dismissed; the image already loaded is not requested again.
     */
    public void setThumbnailFrameSize(String type) {
        int screenHeight = 0;
        if (width == 480) {
            screenHeight = 160;
        } else if (width == 720) {
            screenHeight = 400;
        } else if (width == 1080) {
            screenHeight = 460;
        } else {
            screenHeight = 600;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        if (type.equalsIgnoreCase("livetv")) {
            flLivImageContainer.setLayoutParams(params);
        } else {
            flVodImageContainer.setLayoutParams(params);
        }
    }

    /**
     * Applies double or single sizing only when the path contains 'upload'; any other count, or a
     * URL without it, is returned unchanged and leaves the frames as they were.
     */
    private String getImageUrlforResumeServerContent(int resultSize, String imagePath, String type) {
        String imageUrl = imagePath;
        if (resultSize == 2) {
            if (imageUrl.contains("upload"))
                imageUrl = setDoubleThumbnail(imageUrl, type);
        } else if (resultSize == 1) {
            if (imageUrl.contains("upload"))
                imageUrl = setSingleThumbnail(imageUrl, type);
        }
        return imageUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts email, this install's device id and catlogue to the resume endpoint with reply id 100;
     * offline nothing is sent and the header keeps its current state.
     */
    public void getResumeDataFromServer() {
        if (AppUtils.isInternetOn(activity)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("email", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.EMAIL));
            map.put("device_id", AppUtils.getDeviceId(activity) + AppConstants.catName);
            map.put("catlogue", AppConstants.catlogue);
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.RESUME_GET_DATA.path, map, headers, this, "url", 100);
        }
    }


    /**
     * Builds an AssetModel from the home item, copying its identity, media, duration and rights
     * fields and setting the rest to empty strings, then hands it to
     * MainActivity.checkDataBaseForLimit.
     */
    private void recentlyWatchedAssetData(HomeModel showModel) {
        AssetModel assetModel = new AssetModel();
        assetModel._id = showModel._id;
        assetModel.channel_name = "";
        assetModel.type = showModel.type;
        assetModel.code = showModel.code;
        assetModel.charge_code = "";
        assetModel.name = showModel.name;
        assetModel.title = showModel.name;
        assetModel.image = showModel.image;
        assetModel.image_public_id = showModel.image_public_id;
        assetModel.synopsis = showModel.synopsis;
        assetModel.hours = showModel.hours;
        assetModel.min = showModel.min;
        assetModel.sec = showModel.sec;
        assetModel.banner_url = "";
        assetModel.ad_status = "";
        assetModel.content_id = showModel.content_id;
        assetModel.url = "";
        assetModel.advertisement_url = "";
        assetModel.languages = "";
        assetModel.bnr_status = "";
        assetModel.catchup = "";
        assetModel.download_rights = showModel.download_rights;
        assetModel.contentType = showModel.content_type;
        assetModel.content_availability = showModel.content_availability;
        assetModel.ctype = showModel.ctype;
        assetModel.videoid = showModel.videoid;
        assetModel.duration = showModel.duration;

        ((MainActivity) activity).checkDataBaseForLimit(assetModel);
    }

    // Builds a resume response from the locally saved live and VOD entries
    private String finalJsonResponse() {
        // The count is written as a JSON string ('2', '1' or empty), and the stored entries are
        // inserted verbatim, so each saved value must itself be one JSON object. Each branch is
        // chosen by comparing the stored values with the empty-string literal. When both entries
        // are used, VOD comes first: "count": "2", "result": [vodEntry,liveEntry].
        String fullReapoonse = "{\"error_code\": 200,\"error_string\": \"msg\" ,";
        if (AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence") != "" && AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence") != "") {
            fullReapoonse = fullReapoonse + "\"count\": " + "\"2\",";
        } else if (AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence") == "" && AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence") == "") {
            fullReapoonse = fullReapoonse + "\"count\": " + "\"\",";
        } else {
            fullReapoonse = fullReapoonse + "\"count\": " + "\"1\"" + ",";
        }
        fullReapoonse = fullReapoonse + "\"result\": [";
        if (AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence") != "" && AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence") != "") {
            fullReapoonse = fullReapoonse + AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence") + "," + AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence");
        } else if (AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence") != "") {
            fullReapoonse = fullReapoonse + AppSharedPrefrence.getString(activity, "ResumeDataSaveLivePrefrence");
        } else if (AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence") != "") {
            fullReapoonse = fullReapoonse + AppSharedPrefrence.getString(activity, "ResumeDataSaveVodPrefrence");
        }
        fullReapoonse = fullReapoonse + "]}";
        return fullReapoonse;
    }
}
