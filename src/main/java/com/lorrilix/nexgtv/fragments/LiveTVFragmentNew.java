/*
 * Shows a live TV screen: it requests a category listing from one API path, or search results when
 * built with a search text, and fills a banner carousel and a vertical list of category rows from
 * the JSON reply. Each request goes through ApiCall with this fragment as listener and service
 * code 1. onResponse parses the reply with Jackson into MoviesCategoryModel, and onError shows an
 * empty state only when no categories are held. The shared params map carries keys from one
 * request into the next. A Timer posts the Update runnable through a main-thread Handler to
 * advance the banner, and onDestroyView stops both.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FilterActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.HomeBannerPagerAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.livetv.NewLivetvSectionDataAdapter;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.BannerModel;
import com.lorrilix.nexgtv.models.MoviesCategoryModel;
import com.lorrilix.nexgtv.models.MoviesCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTVFragmentNew extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private int height;
    private int width;
    private String module = "livetv";
    private int limit = 10;
    /**
     * Shared by two jobs: getDataForSelectedTab and onRefresh reset it to 1 as a page number,
     * while Update and the banner page listener use it as the pager position.
     */
    private int currentPage = 1;
    private String dob;
    private String mobile;
    private String name;
    private String email;
    private String pin;
    private String type;
    private String from;
    private String tab;
    private int totalPageCount = 1;
    /**
     * Query parameters shared by every request; keys are only ever put, never removed, so
     * search_text from the search constructor, or limit and page_no from the paged overload, are
     * also sent with later requests.
     */
    HashMap<String, String> params = new HashMap<>();
    private int clickedItemPosition = 0;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
    private Activity activity;
    NewLivetvSectionDataAdapter adapter;
    private HomeBannerPagerAdapter mHomeBannerPagerAdapter;
    private MoviesCategoryModel moviesCategoryModel;
    private AssetResponseModel assetResponseModel;
    private ObjectMapper objectMapper;
    private Boolean isPinCreated = false;
    /**
     * Categories with at least one asset, rebuilt by setLivetvCategoryData; the list adapter is
     * built over this same list object.
     */
    ArrayList<MoviesCategorySectionModel> moviesCategorySectionArrayList = new ArrayList<>();
    private Timer timer;
    private Handler handler;
    private ImageView[] dots;
    private int noOfBanners = 0;
    /**
     * Banner frame height in pixels, set by setDimentions to 27 percent of the screen height.
     */
    private int bannerHeightForThisDevice;
    /**
     * Used both as the first delay and as the repeat period of the banner auto-advance.
     */
    private int timerDelayInMiliSeconds = 2000;
    /**
     * Passes the current value of currentPage to the pager and then increments it, so with
     * currentPage 1 the pager goes to item 1 and currentPage becomes 2; the page listener also
     * overwrites currentPage when a page is selected.
     */
    Runnable Update = new Runnable() {
        public void run() {
            mViewPagerHomeBanner.setCurrentItem(currentPage++, true);
        }
    };
    private String search_name;

    /**
     * Leaves search_name null, which makes onActivityCreated and onRefresh take the tab-listing
     * path.
     */
    public LiveTVFragmentNew() {
    }

    /**
     * A non-null search text makes onActivityCreated call getDataForSearchData instead of the tab
     * listing.
     */
    public LiveTVFragmentNew( String search_name) {
        this.search_name = search_name;
        params.put("search_text", search_name);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Runs once the host activity exists; timer and handler are created here before any request,
     * so setBannerSlider can cancel the old timer and post through the handler when a reply
     * arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();

        module = "livetv";
        // Empties the stored language filter for this module every time, so the first listing
        // request sends an empty language_id.
        AppSharedPrefrence.putString(getActivity(), module + "language", "");
        swipeRefreshLayout.setOnRefreshListener(this);
        moviesCategoryModel = new MoviesCategoryModel();
        timer = new Timer();
        handler = new Handler();
        // Must run before a reply can arrive, because setBannerSlider sizes the banner frame from
        // bannerHeightForThisDevice.
        setDimentions();
        if (search_name==null) {
            try {
                module = "livetv";
                params.put("header_tab_filter", "");
                getDataForSelectedTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getDataForSearchData();
        }
        bar.setVisibility(View.VISIBLE);
        filter_ll.setVisibility(View.VISIBLE);
        // The pixel width read here is later handed to HomeBannerPagerAdapter in setBannerSlider.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        // The filter screen uses request code 1; onActivityResult fetches again only when that
        // screen returns result code 1.
        filter_ll.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FilterActivity.class);
            startActivityForResult(intent, 1);
        });
    }

    @Override
    public void onResponse(String success, int apiServiceCode) {
        // Replies can arrive after the fragment is detached or the host is finishing, when its
        // views and activity are no longer usable, so nothing is done then.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        if (apiServiceCode == 1) {
            objectMapper = new ObjectMapper();
            try {
                moviesCategoryModel = objectMapper.readValue(success, MoviesCategoryModel.class);
                // Code 200 fills the screen, codes 220 and 201 end the session, and any other code
                // only hides the progress bar below.
                if (moviesCategoryModel.getError_code() == 200) {
                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    //Banner Section data
                    if (moviesCategoryModel.banner_result != null && !moviesCategoryModel.banner_result.equals("")) {
                        final BannerModel bannerModel = moviesCategoryModel.banner_result;
                        if (bannerModel.getBanner() != null && bannerModel.getBanner().size() > 0) {
                            if (bannerModel.getTotalCount() > 0) {
                                mFrameLayoutBannerParent.setVisibility(View.VISIBLE);
                                // The server's total count, not the size of the banner list,
                                // becomes the page count for the slider and the number of dots.
                                setBannerSlider(bannerModel.getTotalCount(), bannerModel);
                            }
                        } else {
                            mFrameLayoutBannerParent.setVisibility(View.GONE);
                        }
                    }
                    //Category Section data
                    if (moviesCategoryModel.getResult() != null) {
                        if (moviesCategoryModel.getResult().size() > 0) {
                            // This loop only logs each category; setLivetvCategoryData repeats the
                            // same assets_total_cnt filter, which is why both branches call it.
                            moviesCategorySectionArrayList.clear();
                            for (int i = 0; i < moviesCategoryModel.getResult().size(); i++) {
                                MoviesCategorySectionModel currentCategory = moviesCategoryModel.getResult().get(i);
                                if (currentCategory.getAssets_total_cnt() > 0) {
                                    showMessage("Item found in category : " + currentCategory.getCategory_name());
                                    moviesCategorySectionArrayList.add(currentCategory);
                                } else
                                    showMessage("No item found in category : " + currentCategory.getCategory_name());
                            }
                            if (moviesCategorySectionArrayList.size() > 0) {
                                setLivetvCategoryData(moviesCategoryModel);
                            } else {
                                showMessage("No category has assets to display");
                                setLivetvCategoryData(moviesCategoryModel);
                            }
                        } else showMessage("No item found in category");
                    } else showMessage("No item found in category");
                } else if (moviesCategoryModel.getError_code() == 220 || moviesCategoryModel.getError_code() == 201) {
                    // Wipes every stored preference, including the session id sent as
                    // authorization, then restarts at the splash screen and closes the host.
                    AppSharedPrefrence.clearAllPrefs(getActivity());
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
        // Runs for every service code, including ones this method does not otherwise handle.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int apiServiceCode) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        if (apiServiceCode == 1) {
            // The empty state appears only when nothing is held from an earlier successful reply;
            // otherwise the old list stays on screen after an error.
            if (moviesCategoryModel == null || moviesCategoryModel.getResult() == null || moviesCategoryModel.getResult().size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for movies in other tabs?");
            }
        }
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps only categories with assets_total_cnt above zero, so counts 3, 0 and 5 keep the first
     * and third. The caller must pass a model with a non-null result list, as onResponse checks
     * first. A new adapter and layout manager are set on each call rather than notifying the old
     * adapter.
     */
    public void setLivetvCategoryData(MoviesCategoryModel moviesCategory) {
        moviesCategorySectionArrayList.clear();
        for (int i = 0; i < moviesCategory.getResult().size(); i++) {
            if (moviesCategory.getResult().get(i).getAssets_total_cnt()>0) {
                MoviesCategorySectionModel one = moviesCategory.getResult().get(i);
                moviesCategorySectionArrayList.add(one);
            }

        }
        adapter = new NewLivetvSectionDataAdapter(getActivity(), moviesCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);
    }

    public void showMessage(String message) {
        Log.d("Movies", message);
    }

    /**
     * Calls getResult().clear() without a null check, so the model created in onActivityCreated
     * must exist before this runs. Unlike getDataForSelectedTab, it does not check connectivity
     * first.
     */
    public void getDataForSearchData() {
        if (moviesCategoryModel != null)
            moviesCategoryModel.getResult().clear();
        bar.setVisibility(View.VISIBLE);
        moviesCategoryModel.getResult().clear();
        params.put("type", "livetv");
        params.put("search_text", search_name);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("appinventiv", "lorrilix");
        // Every request sends the same fixed header pair plus the stored OTP session id as
        // authorization.
        headerParam.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Tag "Movies" and service code 1 route the reply to the only branch that onResponse and
        // onError handle.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParam, LiveTVFragmentNew.this, "Movies", 1);
    }

    public void getDataForSelectedTab() {
        if (NetworkConnection.getInstance().isConnected(getActivity())) {
            // During pull to refresh the swipe spinner already shows progress, so the bar is
            // skipped; the flag is cleared so later calls show the bar again.
            if (!isPullToRefresh) {
                bar.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            currentPage = 1;
            // Filters are read from preference keys built from the module name, e.g.
            // "livetvlanguage" and "livetvgenre".
            String language = AppSharedPrefrence.getString(activity, module + "language");
            String genre = AppSharedPrefrence.getString(activity, module + "genre");
            params.put("type", "livetv");
            params.put("genre", genre);
            // The language goes under language_id here, while the paged overload sends it under
            // language.
            params.put("language_id", language);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> headerParam = new HashMap<>();
            headerParam.put("appinventiv", "lorrilix");
            headerParam.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParam, LiveTVFragmentNew.this, "Movies", 1);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Paged variant: no connectivity check and no progress bar, and because params is shared, the
     * limit of 10 and page_no stay in the map for later unpaged requests.
     */
    public void getDataForSelectedTab(int pageIndex) {
        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");
        params.put("type", "livetv");
        params.put("genre", genre);
        params.put("language", language);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "" + pageIndex);
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("appinventiv", "lorrilix");
        headerParam.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParam, LiveTVFragmentNew.this, "Movies", 1);
    }

    @Override
    public void onRefresh() {
        try {
            // In search mode only the spinner is shown and no request is sent.
            if (search_name==null) {
                if (moviesCategoryModel != null)
                    moviesCategoryModel.getResult().clear();
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                isPullToRefresh = true;
                getDataForSelectedTab();
                currentPage = 1;
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow setLivetvCategoryData, since adapter stays null until that method builds it.
     */
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * From the page listener, pager positions run 0 to n+1, where 0 and n+1 are wrap positions:
     * with 3 banners, landing on 0 jumps to 3 and landing on 4 jumps to 1.
     */
    private void setBannerSlider(final int noOfBannerPages, BannerModel one) {
        try {
            // Each successful reply calls this method, and a cancelled Timer cannot take new
            // tasks, so the old one is cancelled and replaced.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, timerDelayInMiliSeconds, timerDelayInMiliSeconds);
            mBannerDotLayout.removeAllViews();
            noOfBanners = noOfBannerPages;
            // The banner frame fills the width and is bannerHeightForThisDevice pixels tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeightForThisDevice);
            mFrameLayoutBannerParent.setLayoutParams(params);
            mHomeBannerPagerAdapter = new HomeBannerPagerAdapter(getActivity(), one, width);
            mViewPagerHomeBanner.setAdapter(mHomeBannerPagerAdapter);
            // An offscreen limit equal to the page count keeps every banner page created while
            // swiping.
            mViewPagerHomeBanner.setOffscreenPageLimit(noOfBannerPages);
            // Position 1 is the first real banner, given the wrap positions at 0 and n+1.
            mViewPagerHomeBanner.setCurrentItem(1);
            mViewPagerHomeBanner.setClipToPadding(false);
            mHomeBannerPagerAdapter.notifyDataSetChanged();
            //Set up the pager dots
            setUpPagerDots();
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, timerDelayInMiliSeconds, timerDelayInMiliSeconds);
            }
            mViewPagerHomeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(final int pos) {
                    // Writing the selected position back keeps Update and the dots in step with
                    // manual swipes.
                    currentPage = pos;
                    // Wrap around at the first and last positions
                    if (currentPage == 0) {
                        mViewPagerHomeBanner.setCurrentItem(noOfBannerPages, false);
                    } else if (currentPage == noOfBannerPages + 1) {
                        mViewPagerHomeBanner.setCurrentItem(1, false);
                    } else {
                        mViewPagerHomeBanner.setCurrentItem(currentPage, false);
                    }
                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {
                    try {
                        // Called on every scroll callback, so the dots follow the pager while it
                        // moves.
                        updatePagerDots();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int pos) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one dot per banner with 8 pixel side margins and highlights index currentPage minus 1.
     * An index outside the array throws and is caught below, leaving every dot in the default
     * state.
     */
    private void setUpPagerDots() {
        try {
            if (noOfBanners > 0) {
                dots = new ImageView[noOfBanners];
                for (int i = 0; i < noOfBanners; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    mBannerDotLayout.addView(dots[i], params);
                }
                if (noOfBanners > 0) {
                    if (dots.length > 0)
                        dots[currentPage - 1].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selected_dot));
                }
                showMessage("setUpPagerDots noOfBanners : " + noOfBanners);
                showMessage("setUpPagerDots currentPage : " + currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("setUpPagerDots Exception");
        }
    }

    /**
     * Resets all dots, then highlights one only when currentPage is between 1 and the dot count,
     * so wrap positions 0 and n+1 highlight none; with 3 banners and currentPage 2, dots[1] is
     * highlighted. A null dots array throws and is caught and logged.
     */
    private void updatePagerDots() {
        try {
            for (int i = 0; i < dots.length; i++) {
                if (dots[i] != null) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.default_dot));
                }
            }
            if (currentPage > 0 && dots.length > 0 && currentPage <= dots.length) {
                dots[currentPage - 1].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
            }
        } catch (Exception e) {

            showMessage("updatePagerDots Exception");
        }
    }

    /**
     * Integer maths gives the banner height: a 1920 pixel screen yields 1920 * 27 / 100 = 518. The
     * return value is the width in dp, e.g. 1080 pixels at density 3.0 gives 360;
     * onActivityCreated ignores it. The local width and height shadow the fields.
     */
    public int setDimentions() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        float density = getResources().getDisplayMetrics().density;
        int dpWidth = (int) (width / density);
        bannerHeightForThisDevice = height * 27 / 100;
        return dpWidth;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and removing queued Update posts stops the pager being driven after
        // its view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(Update);
        }
        super.onDestroyView();
    }

    /**
     * Checks only the result code, not the request code. Result code 1 fetches again with the
     * stored filters and picks the icon by whether a language filter is saved; any other result
     * resets the icon without fetching.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String language = AppSharedPrefrence.getString(activity, module + "language");
            if (language == null || language.length() == 0) {
                filter_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_filter));
                getDataForSelectedTab();
            } else {
                filter_iv.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));
                getDataForSelectedTab();
            }
        } else {
            filter_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_filter));
        }
    }
}
