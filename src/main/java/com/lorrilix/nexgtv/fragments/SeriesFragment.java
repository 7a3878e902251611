/*
 * Loads TV-show categories and a banner carousel from the TVSHOW endpoint and shows them in a
 * swipe-to-refresh list. onActivityCreated prepares the timer, the handler and the banner height,
 * then getDataForSelectedTab sends a GET request with this fragment as the listener. onResponse
 * parses the JSON, builds the banner slider and gives the categories that have assets to a new
 * SeriesSectionDataAdapter, while onError shows an empty state. The banner advances on its own
 * through a Timer whose task posts Update to a main-thread Handler. Response codes 220 and 201
 * clear all preferences and reopen SplashActivity.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.HomeBannerPagerAdapter;
import com.lorrilix.nexgtv.adapters.SeriesSectionDataAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.BannerModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.TvShowCategoryModel;
import com.lorrilix.nexgtv.models.TvShowCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SeriesFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    /**
     * Query parameters shared by every request; because this is a field, a key put by one call
     * (such as channel_id) stays in the map for later requests.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private String type = "";
    private ChannelModel channelModel;
    private Boolean isChannelImageShow = true;
    private TvShowCategoryModel tvShowCategoryModel;
    private ObjectMapper objectMapper;
    /**
     * currentPage is shared: the banner listener and Update move it with the pager position, the
     * dots read it, and onRefresh sets it back to 1.
     */
    private int limit = 10, currentPage = 1, totalPageCount = 1;
    boolean loadingMore = false;
    private String module;
    private String from;
    private String tab;
    SeriesSectionDataAdapter adapter;
    /**
     * timerDelayInMiliSeconds is both the first delay and the period of the banner timer, so the
     * carousel advances every 2000 ms; noOfBanners is set by setBannerSlider and sizes the dot
     * row.
     */
    private int height, width, bannerHeightForThisDevice, noOfBanners = 0, timerDelayInMiliSeconds = 2000;
    private ImageView[] dots;
    private HomeBannerPagerAdapter mHomeBannerPagerAdapter;
    ArrayList<TvShowCategorySectionModel> tvShowCategorySectionArrayList = new ArrayList<>();
    private Timer timer;

    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Stops the auto-advance timer and drops any pending Update so that no slide change runs
        // against a view hierarchy that has been torn down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(Update);
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        tvShowCategoryModel = new TvShowCategoryModel();
        swipeRefreshLayout.setOnRefreshListener(this);

        try {
            // The timer and handler are created before the first request so that setBannerSlider
            // can post Update as soon as a response arrives.
            timer = new Timer();
            handler = new Handler();
            setDimentions();
            // module must be set before getDataForSelectedTab, because the preference keys for the
            // filters are built from it ("tvshow" + "language").
            module="tvshow";

            getDataForSelectedTab();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*hitService for TV show live video*/
    private void getDataforSelectedChannel(ChannelModel model) {
        // Sends request id 1, the same id the tab requests use, so onError handles its failure in
        // the same way.
        bar.setVisibility(View.VISIBLE);
        params.put("type", "tvshow");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("channel_id", model._id.$id);
        params.put("channel_code", model.code);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.TVSHOW.path, params,
                headers, this, "LiveTv_TVShows", 1);
    }

    @Override
    public void onResponse(String response, int requestId) {
        // Responses can arrive after the fragment is detached or the activity is closing; touching
        // views then would fail, so the callback is skipped.
        if (!isAdded() || activity.isFinishing())
            return;
        objectMapper = new ObjectMapper();
        try {
            // Jackson maps the whole JSON body; a parse failure lands in the IOException handler
            // below, and the bar and refresh spinner are still cleared after it.
            tvShowCategoryModel = objectMapper.readValue(response, TvShowCategoryModel.class);
            if (tvShowCategoryModel.getError_code() == 200) {
                lin_empty_state.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                // The banner block runs only when banner_result is present and not an empty
                // string; an empty banner list hides the banner frame instead.
                if (tvShowCategoryModel.banner_result != null && !tvShowCategoryModel.banner_result.equals("")) {

                    BannerModel bannerModel = (BannerModel) tvShowCategoryModel.banner_result;
                    if (bannerModel.getBanner() == null || bannerModel.getBanner().size() <= 0) {
                        mFrameLayoutBannerParent.setVisibility(View.GONE);
                    } else {
                        if (bannerModel.getTotalCount() > 0) {
                            mFrameLayoutBannerParent.setVisibility(View.VISIBLE);
                            // setBannerSlider gets the server's total count, not the list size, as
                            // the number of pages.
                            setBannerSlider(bannerModel.getTotalCount(), bannerModel);
                        }
                    }
                }
                if (tvShowCategoryModel.getResult() != null) {
                    if (tvShowCategoryModel.getResult().size() > 0) {

                        // This pass only logs which categories have items;
                        // setTvShowHomeCategoryData filters the list again and is called in both
                        // branches, so an all-empty result still installs an adapter with no rows.
                        tvShowCategorySectionArrayList.clear();
                        for (int i = 0; i < tvShowCategoryModel.getResult().size(); i++) {
                            TvShowCategorySectionModel model = (TvShowCategorySectionModel) tvShowCategoryModel.getResult().get(i);
                            if (model.getAssets_total_cnt() > 0) {
                                showMessage("Item found in category : " + model.getCategory_name());
                                tvShowCategorySectionArrayList.add(model);
                            } else {
                                showMessage("No item found in category : " + model.getCategory_name());
                            }
                        }
                        if (tvShowCategorySectionArrayList.size() > 0) {
                            setTvShowHomeCategoryData(tvShowCategoryModel);

                        } else {
                            showMessage("No category has assets to display");
                            setTvShowHomeCategoryData(tvShowCategoryModel);
                        }
                    } else {
                        // A result array with zero categories shows the empty-state view with a
                        // hint to try other tabs.
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText("why dont you try looking for tv shows in other tabs?");

                    }
                } else {
                    showMessage("No item found in category");
                }
            } else if (tvShowCategoryModel.getError_code() == 220 || tvShowCategoryModel.getError_code() == 201) {
                // For codes 220 and 201 all stored preferences are wiped and the app restarts at
                // SplashActivity, whose activity is then finished here.
                AppSharedPrefrence.clearAllPrefs(getActivity());

                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after every handled response, so both the centre progress bar and the
        // pull-to-refresh spinner stop whatever the outcome.
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestId) {
        if (!isAdded() || activity.isFinishing())
            return;

        if (requestId == 1) {
            // The empty state appears only when no earlier results are held; onRefresh clears the
            // results first, so a failed refresh shows the empty state.
            if (!(tvShowCategoryModel != null && tvShowCategoryModel.getResult() != null && tvShowCategoryModel.getResult().size() > 0)) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
            }
        }
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }




    public void setTvShowHomeCategoryData(TvShowCategoryModel tvShowCategoryModel) {
        // Rebuilds the list from scratch, keeping only sections with a positive asset count; for
        // example, counts of 5, 0 and 2 give two rows.
        tvShowCategorySectionArrayList.clear();
        for (int i = 0; i < tvShowCategoryModel.getResult().size(); i++) {
            if (((TvShowCategorySectionModel) tvShowCategoryModel.getResult().get(i)).getAssets_total_cnt() > 0) {
                TvShowCategorySectionModel model = (TvShowCategorySectionModel) tvShowCategoryModel.getResult().get(i);

                tvShowCategorySectionArrayList.add(model);
            }
        }
        // A new adapter and layout manager are made on each call rather than updating the existing
        // adapter.
        adapter = new SeriesSectionDataAdapter(getActivity(), tvShowCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);
    }


    public void showMessage(String message) {
        Log.d("LiveTv", message);
    }

    /**
     * Without a network only a toast is shown; the request is still sent and any failure comes
     * back through onError.
     */
    public void getDataForSelectedTab() {
        if (!NetworkConnection.getInstance().isConnected(getActivity())) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
        // During pull-to-refresh the swipe spinner is already showing, so the centre bar is
        // skipped; the flag is then reset so the next plain load shows the bar again.
        if(!isPullToRefresh){
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;
        // Genre and language filters come from preferences stored under keys prefixed with module,
        // for example "tvshowgenre".
        String language = AppSharedPrefrence.getString(activity, module+"language");
        String genre = AppSharedPrefrence.getString(activity,module+ "genre");
        params.put("genre", genre);
        params.put("language", language);
        params.put("type", "tvshow");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "1");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.TVSHOW.path, params,
                headers, this, "LiveTv", 1);
    }


    /**
     * Same request as the no-argument version but with a chosen page number, always showing the
     * progress bar and skipping the network check.
     */
    public void getDataForSelectedTab(int page_no) {
        bar.setVisibility(View.VISIBLE);
        String language = AppSharedPrefrence.getString(activity, module+ "language");
        String genre = AppSharedPrefrence.getString(activity, module+"genre");
        params.put("genre", genre);
        params.put("language", language);
        params.put("type", "tvshow");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", page_no + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.TVSHOW.path, params,
                headers, this, "LiveTv", 1);
    }


    @Override
    public void onRefresh() {
        try {
            // Previous results are cleared first so that onError can tell a failed refresh has
            // nothing left to show.
            if(tvShowCategoryModel != null && tvShowCategoryModel.getResult() != null){
                tvShowCategoryModel.getResult().clear();
            }

            swipeRefreshLayout.setRefreshing(true);
            // Sets the spinner color to a fixed color value on each refresh.
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            isPullToRefresh = true;
                getDataForSelectedTab();
            currentPage = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the filters again from preferences, so the caller must store the new genre and
     * language before calling; it also relies on onActivityCreated having created
     * tvShowCategoryModel.
     */
    public void hitTvShowFilterService() {
        if (tvShowCategoryModel.getResult() != null)
            tvShowCategoryModel.getResult().clear();
        getDataForSelectedTab();
    }

    /*Banner setup*/
    private void setBannerSlider(final int noOfPages, final BannerModel bannerModel) {
        try {
            // Cancels any earlier timer so that repeated responses, such as after a refresh, do
            // not stack several auto-advance schedules.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();

            // Old dots are removed before setUpPagerDots adds a new set, otherwise each refresh
            // would add another row of dots.
            mBannerDotLayout.removeAllViews();
            noOfBanners = noOfPages;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeightForThisDevice);
            mFrameLayoutBannerParent.setLayoutParams(params);

            mHomeBannerPagerAdapter = new HomeBannerPagerAdapter(getActivity(), bannerModel, width);
            mViewPagerHomeBanner.setAdapter(mHomeBannerPagerAdapter);
            // An offscreen limit equal to the page count keeps every banner page alive while
            // swiping.
            mViewPagerHomeBanner.setOffscreenPageLimit(noOfPages);
            mViewPagerHomeBanner.setCurrentItem(1);
            mViewPagerHomeBanner.setClipToPadding(false);
            mHomeBannerPagerAdapter.notifyDataSetChanged();
            setUpPagerDots();

            if (timer != null) {
                // TimerTask runs on a background thread, and ViewPager must only be changed on the
                // main thread, so the task just posts Update to the handler.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, timerDelayInMiliSeconds, timerDelayInMiliSeconds);
            }
            // This setter keeps a single listener, so each call replaces the one set by the
            // previous banner load.
            mViewPagerHomeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    try {
                        updatePagerDots();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    currentPage = i;

                    // Positions 0 and noOfPages+1 act as loop edges that jump without animation;
                    // with 3 pages, position 0 goes to 3 and position 4 goes to 1.
                    if (currentPage == 0) {
                        mViewPagerHomeBanner.setCurrentItem(noOfPages, false);
                    } else if (currentPage == noOfPages + 1) {
                        mViewPagerHomeBanner.setCurrentItem(1, false);
                    } else {
                        mViewPagerHomeBanner.setCurrentItem(currentPage, false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the page at currentPage and then adds one; reaching noOfPages+1 makes onPageSelected
     * jump back to position 1.
     */
    final Runnable Update = new Runnable() {
        public void run() {
            mViewPagerHomeBanner.setCurrentItem(currentPage++, true);
        }
    };

    /*banner Dots Setup*/
    private void setUpPagerDots() {
        try {
            // Dots are built only for a positive banner count, and currentPage picks the selected
            // dot; with currentPage 1 the first dot is marked.
            if (noOfBanners > 0) {
                dots = new ImageView[noOfBanners];
                for (int i = 0; i < noOfBanners; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);

                    mBannerDotLayout.addView(dots[i], params);
                }

                if (noOfBanners > 0 && dots.length > 0) {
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


    private void updatePagerDots() {
        try {
            // Every dot is reset to the default drawable first, so at most one dot ends up
            // selected after each scroll callback.
            for (int i = 0; i < dots.length; i++) {
                if (dots[i] != null) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.default_dot));
                }
            }
            // Only positions 1 to dots.length map to a dot; with 3 dots, the edge positions 0 and
            // 4 leave none selected until the jump is done.
            if (currentPage > 0 && dots.length > 0 && currentPage <= dots.length) {
                dots[currentPage - 1].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
            }

        } catch (Exception e) {
            showMessage("updatePagerDots Exception");
        }
    }


    public int setDimentions() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Converts width to dp using the density cut to an int; for example 1080 px at density
        // 2.625 gives 1080 / 2 = 540.
        int dpWidth = width / (int) getResources().getDisplayMetrics().density;
        // The banner is 27 percent of screen height; for example 1920 px gives 51840 / 100 = 518
        // px, which setBannerSlider applies to the banner frame.
        bannerHeightForThisDevice = (height * 27) / 100;
        return dpWidth;
    }

}
