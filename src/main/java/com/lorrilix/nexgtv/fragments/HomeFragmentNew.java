/*
 * Shows one tab of a home screen as a vertical list built from two server calls and paged loading.
 * On creation it reads optional SLUG and Position arguments and requests banners and
 * continue-watching rows, tagged 3. A successful reply to that request triggers the first page of
 * tab content, tagged 2, whose reply rebuilds the list with header items followed by content and
 * works out the page count. Scrolling then requests further pages, tagged 4, through a scroll
 * listener, and each page is appended to the same adapter. catPage, TOTAL_PAGES, isLoading and
 * isLastPage are shared by the listener, the response handlers and onError, and pull-to-refresh
 * resets them and restarts the chain from the banner request.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.WarningOptionAdapter;
import com.lorrilix.nexgtv.home_tab.BannerResult;
import com.lorrilix.nexgtv.home_tab.BlanckViewModel;
import com.lorrilix.nexgtv.home_tab.CategoryBaseModel;
import com.lorrilix.nexgtv.home_tab.ContinueBannerBase;
import com.lorrilix.nexgtv.home_tab.GenericInterface;
import com.lorrilix.nexgtv.home_tab.HomeBannerPagerAdapterTabs;
import com.lorrilix.nexgtv.home_tab.PaginationScrollListener;
import com.lorrilix.nexgtv.home_tab.RecyclerViewSectionDataAdapterTabs;
import com.lorrilix.nexgtv.home_tab.Result;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
import com.lorrilix.nexgtv.models.HomeCategoryModel;
import com.lorrilix.nexgtv.models.HomeCategorySectionModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the refresh listener, the network callback for every request it starts, and the click
 * receiver for the warning dialog's option list, so all three kinds of events come back to this
 * instance.
 */
public class HomeFragmentNew extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ApiResponseListener, OnClickEvents {
    View view;
    Activity activity;

    private String TAG = HomeFragmentNew.class.getSimpleName();
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerViewHomeCategory;

    Boolean isPullToRefresh = false;

    ArrayList<HomeCategorySectionModel> homeCategorySectionArrayList = new ArrayList<>();
    /**
     * Only its size is read here: invalidate refetches only when it holds at least one entry.
     */
    ArrayList<HomeCategorySectionModel> homeCategorySectionModelArrayList = new ArrayList<>();

    HomeBannerPagerAdapterTabs homeBannerPagerAdapter;
    RecyclerViewSectionDataAdapterTabs adapter;
    LinearLayoutManager mLayoutManager;

    int width, height;
    Timer timer;

    Handler handler;
    /**
     * Page number of the last tab-content page requested. It starts at PAGE_START, the scroll
     * listener advances it before each further request, and onError steps it back when that
     * request fails.
     */
    int catPage = 1;

    /**
     * Holds the instance most recently built by newInstance; being static, it is one slot shared
     * across all instances.
     */
    private static HomeFragmentNew homeFragmentNew;
    ProgressBar progressBar;
    int timerDelayInMiliSeconds = 2000;
    private String module = "home";
    HomeCategoryModel homeCategoryModel = null;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * List handed to the adapter at creation; this class changes the shown items only through the
     * adapter's own methods.
     */
    List<GenericInterface> homeCategoryDataList;

    /**
     * Last parsed banner and continue-watching reply, kept so the tag-2 handler can place its
     * banner and rows above the content.
     */
    ContinueBannerBase continueBannerBaseModel = null;

    HomeCategorySectionModel _homeCategorySectionModel = null;

    boolean continueWatch = false;

    CategoryBaseModel categoryBaseModel = null;
    /**
     * Items gathered for one full rebuild of the list: header items from
     * setHeaderAndContinueWatchData first, then the first page of content.
     */
    List<GenericInterface> catResultList;
    /**
     * While true, an empty or failed first-page reply shows the no_data view; it is cleared as
     * soon as a banner, a continue-watching row or content is found.
     */
    private boolean isShowBlackView = true;

    private View no_data;

    /**
     * Both flags are reported to the scroll listener through its overrides. isLoading is set when
     * a further page is requested and cleared when a reply or error arrives; isLastPage is set
     * once catPage is no longer below TOTAL_PAGES.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Static, so it is shared by all instances; onCreateView sets it back to 1 before any request.
     */
    private static int PAGE_START = 1;
    /**
     * TOTAL_PAGES stays 0 until a first-page reply sets it. LIMIT_PER_PAGE is sent as the page
     * size and is also the divisor for the server's total count.
     */
    private int TOTAL_PAGES = 0, LIMIT_PER_PAGE = 5;
    private String slug;
    private View category_view;
    private Dialog warningDialog;
    /**
     * Tab index from the Position argument: 0 puts continue-watching rows in the header, and any
     * other value puts in only the banner.
     */
    private int position;
    private boolean hitForPagination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home_new, container, false);

        activity = getActivity();

        // Both counters go back to page 1, so every new view starts loading from the first page.
        catPage = 1;
        PAGE_START = 1;
        Log.e(TAG, "onCreateView: ");
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        // adapter is still null at this point, so this call resets only the counters and
        // isLastPage.
        resetPagination();
        progressBar = view.findViewById(com.razorpay.R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHomeCategory = view.findViewById(R.id.recyclerViewHomeCategory);
        no_data = view.findViewById(R.id.no_data);
        recyclerViewHomeCategory.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewHomeCategory.setLayoutManager(mLayoutManager);
        homeCategoryDataList = new ArrayList<>();
        adapter = new RecyclerViewSectionDataAdapterTabs(getActivity(), homeCategoryDataList);
        recyclerViewHomeCategory.setAdapter(adapter);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        catResultList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Arguments are optional. Without SLUG, slug stays null in every request; without
        // Position, position stays 0, which selects the continue-watching header.
        if (bundle != null) {
            if (bundle.containsKey("SLUG")) {
                slug = bundle.getString("SLUG");
                showMessage("slug : " + slug);
            }
            if (bundle.containsKey("Position")) {
                position = bundle.getInt("Position");
                showMessage("Position : " + position);
            }
        }
        // Starts the request chain; the first page of content is requested only after this reply
        // comes back with code 200.
        getBannersAndContinueWatchData();
        return view;
    }

    /**
     * Creates an instance with no arguments and records it in the static field, so slug and
     * position stay unset unless arguments are added before onCreateView.
     */
    public static HomeFragmentNew newInstance() {
        homeFragmentNew = new HomeFragmentNew();
        return homeFragmentNew;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showMessage("onActivityCreated");
        try {

            handler = new Handler();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("onActivityCreated Exception");
        }
    }



    /**
     * Appends one page of items and ends every loading indicator. On the first page there is no
     * footer to remove yet; on later pages the footer added for the previous page comes off before
     * the new items go in. A footer is added again only while catPage < TOTAL_PAGES: with
     * TOTAL_PAGES 3, pages 1 and 2 end with a footer, and page 3 sets isLastPage instead.
     */
    public void setHomeCategoryData(List<GenericInterface> results) {
        if (catPage != PAGE_START) adapter.removeLoadingFooter();
        adapter.addAll(results);
        swipeRefreshLayout.setRefreshing(false);
        if (catPage < TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;

        isLoading = false;
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMessage("setUpPagerDots onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        showMessage("setUpPagerDots onPause");
    }

    /**
     * Stops any running timer when the fragment leaves the screen; nulling the field makes
     * onDetach skip it later.
     */
    @Override
    public void onStop() {
        super.onStop();
        showMessage("setUpPagerDots onStop");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The body is empty, so every call to it does nothing.
     */
    public void showMessage(String message) {
    }


    /**
     * The type check has an empty body, so calling this changes nothing.
     */
    public void setFragmentTitle() {
        if (getActivity() instanceof AppCompatActivity) {
        }
    }

    /**
     * Requests the home category list, always for page_no 0 and tagged 1. Genre and language come
     * from preferences saved under the module prefix plus the name, that is homegenre and
     * homelanguage. Offline it shows a debug-only toast and finishes the host activity, which must
     * be a MainActivity for the cast to succeed.
     */
    public void hitServiceForHomeCagegory() {
        isPullToRefresh = false;
        HashMap<String, String> data = new HashMap<String, String>();
        String language;
        if (AppUtils.isInternetOn(getActivity())) {
            language = AppSharedPrefrence.getString(activity, module + "language");
            data.put("genre", AppSharedPrefrence.getString(activity, module + "genre"));
            data.put("language", language);
            data.put("platform", AppConstants.platform);
            data.put("catlogue", AppConstants.catlogue);
            data.put("page_no", "0");
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            // The saved OTP session id goes in the authorization header, as in every request this
            // class sends.
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.HOME_CATEGORY.path, data, headers, HomeFragmentNew.this, "HomeCategory", 1);

        } else {
            showToast(getString(R.string.no_internet_connection));
            ((MainActivity) activity).finish();
        }
    }

    // identifiers: 3 = continue watching and banners, 2 = first tab page, 4 = further tab pages
    @Override
    public void onResponse(String response, int identifier) {
        // Replies are dropped once the fragment is detached or its activity is finishing, so no
        // view is touched after teardown. isAdded is tested first, so getActivity is reached only
        // while attached.
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }

        // Only error code 200 leads on to the content request; a code of 220 or any other code
        // ends the chain at this point.
        if (identifier == 3 && response != null) {
            try {

                continueBannerBaseModel = new ObjectMapper().readValue(response, ContinueBannerBase.class);
                if (continueBannerBaseModel.getErrorCode() == 200) {
                    if (continueBannerBaseModel.getResult() != null && continueBannerBaseModel.getResult().size() > 0) {
                        // A continue-watching row with assets means the tab has something to show,
                        // so the blank view is ruled out. catResultList is emptied because
                        // setHeaderAndContinueWatchData rebuilds it when the tag-2 reply arrives.
                        for (Result result : continueBannerBaseModel.getResult()) {
                            if (result.getAssets() != null && result.getAssets().size() > 0) {
                                catResultList.clear();
                                isShowBlackView = false;
                            }
                        }
                    }

                    // Asks for the first content page using catPage as reset by onCreateView or
                    // onRefresh.
                    getAssetDataFromTabsSlug(catPage);

                    // isShowBlackView is then decided by the banner alone: a non-empty banner list
                    // with a positive total count clears it, and any other case sets it to true,
                    // overriding the continue-watching result above.
                    BannerResult catBannerResult = continueBannerBaseModel.getBannerResult();
                    if (catBannerResult != null && catBannerResult.getBanner() != null && catBannerResult.getBanner().size() > 0) {
                        if (catBannerResult.getTotalCount() > 0) {
                            isShowBlackView = false;
                        } else {
                            isShowBlackView = true;
                            showToast("Banner count : " + catBannerResult.getTotalCount());
                        }
                    } else {
                        isShowBlackView = true;
                    }
                } else if (continueBannerBaseModel.getErrorCode() == 220) {

                } else {
                    int errorCode = continueBannerBaseModel.getErrorCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
                showMessage("onResponse IOException : " + identifier);
            }
        } else if (identifier == 2 && response != null) {
            catResultList.clear();
            if (adapter != null)
                adapter.clear();
            setHeaderAndContinueWatchData();
            Log.e("response---->2" + slug, response);
            ObjectMapper mapper = new ObjectMapper();

            try {
                categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                    if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {
                        catResultList.addAll(categoryBaseModel.getResult());

                        if (catResultList.size() > 0) {
                            // The page count is total_count divided by LIMIT_PER_PAGE, rounded up.
                            // For 12 items, 12 % 5 = 2, so it becomes 12 / 5 + 1 = 3 pages; 10
                            // items give exactly 2.
                            int totalCount = categoryBaseModel.getTotal_count();
                            if (totalCount % LIMIT_PER_PAGE == 0) {
                                TOTAL_PAGES = (totalCount / LIMIT_PER_PAGE);
                            } else {
                                TOTAL_PAGES = (totalCount / LIMIT_PER_PAGE) + 1;
                            }
                            Log.e("TOTAL_PAGES===" + slug, "" + TOTAL_PAGES);
                            // A listener is registered on each successful first-page reply, after
                            // TOTAL_PAGES is known.
                            setScrollListners();
                            // Header items and page 1 reach the adapter together in a single
                            // addAll.
                            setHomeCategoryData(catResultList);
                            isShowBlackView = false;
                        } else {
                            if (isShowBlackView) {
                                showBlankView();
                            }
                        }

                    } else {
                        // Page 1 holds no content: the header items alone are still shown if
                        // setHeaderAndContinueWatchData produced any. Otherwise the no_data view
                        // appears, provided nothing earlier cleared isShowBlackView.
                        if (progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (catResultList != null && catResultList.size() > 0) {
                            setHomeCategoryDataWithoutCategory(catResultList);
                        } else {
                            if (isShowBlackView) {
                                showBlankView();
                            }
                        }

                    }
                } else {
                    if (isShowBlackView) {
                        showBlankView();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (identifier == 4 && response != null) {
            Log.e("response---->4" + slug, response);
            ObjectMapper mapper = new ObjectMapper();

            try {
                categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                    if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {
                        // catPage is already past PAGE_START by the time this reply arrives, so
                        // the footer left by the previous page is removed first.
                        if (catPage != PAGE_START) adapter.removeLoadingFooter();

                        List<GenericInterface> data = new ArrayList<>();
                        for (GenericInterface cat : categoryBaseModel.getResult()) {
                            data.add(cat);
                        }
                        adapter.addAll(data);

                        swipeRefreshLayout.setRefreshing(false);
                        // With TOTAL_PAGES 3, the reply for page 2 adds a new footer, and the
                        // reply for page 3 marks the last page.
                        if (catPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;

                        isLoading = false;
                        if (catResultList.size() > 0) {
                            isShowBlackView = false;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after every tag, including replies that match no branch, so the pull-to-refresh
        // spinner always stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A failed further-page request moves catPage back by one, so the next scroll asks for the
     * same page again instead of skipping it; failures of other requests leave catPage unchanged.
     * Every error then clears isLoading and hides all loading indicators.
     */
    @Override
    public void onError(String error, int identifier) {
        showMessage("onError Error : " + error + " Code : " + identifier);
        if (identifier == 4 && isLoading && catPage > PAGE_START) {
            catPage--;
        }
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A toast appears only when AppConstants.DEBUG is true; any exception from building or showing
     * it is printed and ignored.
     */
    public void showToast(String msg) {
        if (AppConstants.DEBUG) {
            try {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refetches only when homeCategorySectionModelArrayList holds at least one entry.
     */
    public void invalidate() {
        if (homeCategorySectionModelArrayList.size() > 0) {
            hitHomeFilterService();
        }
    }


    /**
     * purge also removes cancelled tasks from the timer's queue before the reference is released.
     */
    @Override
    public void onDetach() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        super.onDetach();
    }

    /**
     * Pull-to-refresh restarts the whole chain. The pagination counters and adapter are reset,
     * catResultList is emptied, and the banner request is sent again; its reply leads to a new
     * page 1. Offline, the spinner stops at once and nothing is cleared.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(getActivity())) {
            resetPagination();
            swipeRefreshLayout.setRefreshing(true);
            Resources res = getActivity().getResources();
            swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.button_color));
            isPullToRefresh = true;
            if (catResultList != null)
                catResultList.clear();

            getBannersAndContinueWatchData();
        } else {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Empties the cached category result and repeats the category request. If homeCategoryModel is
     * still null, the resulting exception is caught and printed, and no request is sent.
     */
    public void hitHomeFilterService() {
        try {
            if (homeCategoryModel.getResult() != null)
                homeCategoryModel.getResult().clear();

            hitServiceForHomeCagegory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with one CONTINUE option listed by
     * WarningOptionAdapter. This fragment is passed in as the click receiver, so choosing the
     * option reaches onClick, which dismisses the dialog.
     */
    public void showDemoDialog() {
        List<String> buttonOptions = new ArrayList<>();
        buttonOptions.add("CONTINUE");

        warningDialog = new Dialog(getActivity());

        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        warningDialog.setContentView(R.layout.warning_dialog_layout);

        warningDialog.setCancelable(false);
        warningDialog.getWindow().setDimAmount(0.5f);
        warningDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        warningDialog.getWindow().setGravity(Gravity.CENTER);

        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        warningDialog.show();

        ListView list_option = warningDialog.findViewById(R.id.list_option);
        WarningOptionAdapter warningOptionAdapter = new WarningOptionAdapter(getActivity(), buttonOptions, this);
        list_option.setAdapter(warningOptionAdapter);
        // Returning true consumes every key, so only the back key has an effect here: it closes
        // the dialog through cancel, which setCancelable(false) would otherwise prevent.
        warningDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                warningDialog.cancel();
            }
            return true;
        });
    }

    /**
     * Any option name dismisses the dialog; the name itself is never examined.
     */
    @Override
    public void onClick(String BtnName) {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    /**
     * Requests one page of content for the tab's slug with call=index and LIMIT_PER_PAGE items,
     * tagged 2 so the reply rebuilds the list. The parameter hides the catPage field. Offline,
     * nothing is sent.
     */
    public void getAssetDataFromTabsSlug(int catPage) {

        isPullToRefresh = false;
        HashMap<String, String> data = new HashMap<String, String>();
        if (AppUtils.isInternetOn(getActivity())) {
            data.put("platform", AppConstants.platform);
            data.put("call", "index");
            data.put("slug", slug);
            data.put("page", catPage + "");
            data.put("limit", LIMIT_PER_PAGE + "");
            data.put("catlogue", AppConstants.catlogue);

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, data, headers, HomeFragmentNew.this, "HomeCategory", 2);

        }
    }

    /**
     * Sends the same request as getAssetDataFromTabsSlug but tagged 4, so the reply is appended.
     * It runs 200 ms after the scroll listener fires, so it first checks that the fragment is
     * still attached and its activity is not finishing.
     */
    public void getAssetDataFromTabsSlugForPagination(int catPage) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }

        isPullToRefresh = false;
        HashMap<String, String> data = new HashMap<String, String>();
        if (AppUtils.isInternetOn(getActivity())) {
            data.put("platform", AppConstants.platform);
            data.put("call", "index");
            data.put("slug", slug);
            data.put("page", catPage + "");
            data.put("limit", LIMIT_PER_PAGE + "");
            data.put("catlogue", AppConstants.catlogue);

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, data, headers, HomeFragmentNew.this, "HomeCategory", 4);

        }
    }

    /**
     * Asks the tab endpoint for page 1 with call=continuewatching, tagged 3. This reply supplies
     * the banner and the continue-watching rows and, on success, triggers the first content page.
     * Offline, nothing is sent.
     */
    public void getBannersAndContinueWatchData() {
        isPullToRefresh = false;
        HashMap<String, String> data = new HashMap<String, String>();
        if (AppUtils.isInternetOn(getActivity())) {
            data.put("platform", AppConstants.platform);
            data.put("call", "continuewatching");
            data.put("slug", slug);
            data.put("page", "1");
            data.put("catlogue", AppConstants.catlogue);

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, data, headers, HomeFragmentNew.this, "HomeCategory", 3);

        }
    }

    /**
     * Replaces the shimmer placeholder with the no_data view.
     */
    private void showBlankView() {
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the counters to the first page and clears the adapter if it exists. With TOTAL_PAGES
     * at 0, catPage < TOTAL_PAGES is false, so no footer is added until a new first-page reply
     * recomputes the count.
     */
    private void resetPagination() {
        catPage = PAGE_START;
        TOTAL_PAGES = 0;
        isLastPage = false;
        if (adapter != null)
            adapter.clear();
    }

    /**
     * Attaches a PaginationScrollListener over mLayoutManager whose callbacks read this fragment's
     * pagination fields.
     */
    private void setScrollListners() {

        recyclerViewHomeCategory.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                catPage++;

                Log.e("dana page====" + slug, "" + catPage);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAssetDataFromTabsSlugForPagination(catPage);
                    }
                }, 200);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Rebuilds the header part of catResultList from the last banner reply, each time starting
     * with a BlanckViewModel placeholder. For tab position 0 it needs at least one
     * continue-watching result; it then adds the banner if it has entries and each result that has
     * assets. For other positions it adds the banner when its total count is positive. If the
     * stored reply is missing, failed or has nothing usable, catResultList is left unchanged.
     */
    private void setHeaderAndContinueWatchData() {
        if (position == 0) {
            if (continueBannerBaseModel != null && continueBannerBaseModel.getErrorCode() == 200) {
                if (continueBannerBaseModel.getResult() != null && continueBannerBaseModel.getResult().size() > 0) {
                    catResultList.clear();
                    catResultList.add(new BlanckViewModel());
                    if (continueBannerBaseModel.getBannerResult() != null && continueBannerBaseModel.getBannerResult().getBanner() != null
                            && continueBannerBaseModel.getBannerResult().getBanner().size() > 0) {
                        catResultList.add(continueBannerBaseModel.getBannerResult());
                    }

                    for (Result result : continueBannerBaseModel.getResult()) {
                        if (result.getAssets() != null && result.getAssets().size() > 0) {
                            catResultList.add(result);
                            isShowBlackView = false;
                        }
                    }
                }
            }
        } else {
            if (continueBannerBaseModel != null && continueBannerBaseModel.getErrorCode() == 200) {
                BannerResult catBannerResult = continueBannerBaseModel.getBannerResult();
                if (catBannerResult != null && catBannerResult.getTotalCount() > 0) {
                    catResultList.clear();
                    catResultList.add(new BlanckViewModel());
                    catResultList.add(catBannerResult);
                }
            }
        }
    }


    /**
     * Shows the header items when page 1 of content is empty. catPage is still PAGE_START here, so
     * no footer is removed. TOTAL_PAGES is still 0 after resetPagination unless an earlier
     * first-page reply set it, in which case isLastPage is set and no footer is added.
     */
    public void setHomeCategoryDataWithoutCategory(List<GenericInterface> results) {
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (catPage != PAGE_START) adapter.removeLoadingFooter();
        adapter.addAll(results);

        swipeRefreshLayout.setRefreshing(false);
        if (catPage < TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;

        isLoading = false;
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
