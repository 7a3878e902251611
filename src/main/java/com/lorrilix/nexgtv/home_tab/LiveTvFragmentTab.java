/*
 * Shows one content tab as a vertical list filled by a chain of GET requests, all answered through
 * onResponse and told apart by request code. Shortly after the view is created, request code 3
 * fetches banner and continue-watching data for the slug from the arguments, and its handler then
 * asks for the first page of assets with code 2. The code 2 handler clears the list and puts the
 * banner first, plus continue-watching rows on position 0. It then appends the page, works out the
 * page count and attaches scroll pagination, whose later pages come back as code 4 and are
 * appended. catResultList, catPage, TOTAL_PAGES, isLoading, isLastPage and isShowBlackView are
 * shared across these steps, and pull-to-refresh resets paging and restarts the chain from code 3.
 */
package com.lorrilix.nexgtv.home_tab;

import android.app.Activity;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.WarningOptionAdapter;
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
 * Manage all home screen data
 */
public class LiveTvFragmentTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ApiResponseListener, OnClickEvents {
    View view;
    ProgressBar progressBar;
    RecyclerView recyclerViewHomeCategory;

    HomeBannerPagerAdapterTabs homeBannerPagerAdapter;
    /**
     * Adapter built once in onCreateView over homeCategoryDataList; every page, header row and
     * loading footer is added or removed through it.
     */
    RecyclerViewSectionDataAdapterTabs adapter;

    private View category_view;
    private View no_data;
    SwipeRefreshLayout swipeRefreshLayout;
    Handler handler;
    /**
     * Screen size in pixels, read from the display metrics in onCreateView.
     */
    int width, height;
    /**
     * Holds the instance most recently made by newInstance; each call replaces it.
     */
    private static LiveTvFragmentTab homeFragmentNew;
    /**
     * Activity captured in onCreateView; used for preference reads and for the finishing check
     * before paginated requests.
     */
    private Activity activity;
    List<GenericInterface> homeCategoryDataList;
    Boolean isPullToRefresh = false;

    ArrayList<HomeCategorySectionModel> homeCategorySectionArrayList = new ArrayList<>();
    ArrayList<HomeCategorySectionModel> homeCategorySectionModelArrayList = new ArrayList<>();

    int catPage = 1;
    int timerDelayInMiliSeconds = 2000;
    Timer timer;
    /**
     * Prefix for the preference keys read in hitServiceForHomeCagegory, joined with "genre" and
     * "language".
     */
    private String module = "home";

    HomeCategoryModel homeCategoryModel = null;

    /**
     * Parsed reply of the code 3 request, kept so setHeaderAndContinueWatchData can rebuild the
     * header rows when the code 2 reply arrives.
     */
    ContinueBannerBase continueBannerBaseModel = null;

    HomeCategorySectionModel _homeCategorySectionModel = null;
    boolean continueWatch = false;

    /**
     * Rows for the first page in display order: banner, continue-watching rows where they apply,
     * then the tab's assets; cleared at the start of each code 2 reply and on refresh.
     */
    List<GenericInterface> catResultList ;
    CategoryBaseModel categoryBaseModel = null;
    /**
     * True while nothing has been found to show; the no-data view is revealed only while it is
     * true.
     */
    private boolean isShowBlackView = true;
    private boolean hitForPagination;

    /**
     * Tab identity taken from the arguments: slug is sent with every tab-data request, and only
     * position 0 gets continue-watching rows.
     */
    private String slug;
    private int position;


    /**
     * LIVE SHIMMER
     */
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Resets paging to page 1 before the adapter exists, so resetPagination only resets counters
     * here; then builds the list, reads SLUG and Position from the arguments and posts the first
     * request 100 ms later.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        activity = getActivity();
        catPage = 1;
        // PAGE_START is static, so it is set back to 1 for each new view.
        PAGE_START = 1;

        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        resetPagination();
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerViewHomeCategory = (RecyclerView) view.findViewById(R.id.recyclerViewHomeCategory);
        no_data = view.findViewById(R.id.no_data);

        recyclerViewHomeCategory.setHasFixedSize(true);

        // Kept in a field because the pagination listener is built on it to track scroll position.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerViewHomeCategory.setLayoutManager(mLayoutManager);

        homeCategoryDataList = new ArrayList<>();

            adapter = new RecyclerViewSectionDataAdapterTabs(getActivity(), homeCategoryDataList );
            recyclerViewHomeCategory.setAdapter(adapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        catResultList = new ArrayList<>();

        // Without these keys slug stays null and position stays 0, so the tab is handled as the
        // first one.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("SLUG")){
                slug = bundle.getString("SLUG");
                showMessage("slug : "+slug);
            }
            if (bundle.containsKey("Position")){
                position = bundle.getInt("Position");
                showMessage("Position : "+position);
            }
        }



        // Starts the chain with the code 3 request about 100 ms after the view is returned, on the
        // thread whose looper this Handler uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBannersAndContinueWatchData();
            }
        }, 100);

        return view;
    }


    /**
     * Creates a fresh fragment without arguments and stores it in the static field; unless SLUG is
     * supplied in its arguments, slug stays null.
     */
    public static LiveTvFragmentTab newInstance() {
        homeFragmentNew = new LiveTvFragmentTab();
        return homeFragmentNew;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showMessage("onActivityCreated");
        try {
            handler = new Handler();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("onActivityCreated Exception");
        }
    }

    LinearLayoutManager mLayoutManager;
    /**
     * Number of the first page; catPage equals it until pagination starts.
     */
    private static int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page count derived from total_count in the code 2 reply; zero until then.
     */
    private int TOTAL_PAGES = 0;
    /**
     * Items asked for per request, and the divisor used for TOTAL_PAGES.
     */
    private int LIMIT_PER_PAGE = 5;


    /**
     * Appends a batch and updates the footer and paging flags. For the first page catPage equals
     * PAGE_START, so no footer is removed; with catPage 1 and TOTAL_PAGES 5 a loading footer is
     * added, while with TOTAL_PAGES 1, or 0 when no assets came, isLastPage is set instead. Also
     * stops the refresh spinner, hides the shimmer and hides the progress bar if it is showing.
     */
    public void setHomeCategoryData(List<GenericInterface> result) {

        if (catPage != PAGE_START) adapter.removeLoadingFooter();

        adapter.addAll(result);
        swipeRefreshLayout.setRefreshing(false);

        if (catPage < TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else isLastPage = true;

        isLoading = false;


        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);

        if (progressBar.isShown()){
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

    @Override
    public void onStop() {
        super.onStop();

        showMessage("setUpPagerDots onStop");
        // Cancels and clears any timer when the fragment stops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void setFragmentTitle() {
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
        }
    }


    /**
     * Requests home categories under request code 1, taking genre and language from preferences
     * stored with the "home" prefix and always sending page_no 0. Without internet it shows a
     * debug-only toast and finishes the hosting activity, which is cast to MainActivity.
     */
    public void hitServiceForHomeCagegory() {


        isPullToRefresh = false;

        Map<String, String> params = new HashMap<>();
        if (AppUtils.isInternetOn(getActivity())) {

            String language = AppSharedPrefrence.getString(activity, module + "language");

            params.put("genre", AppSharedPrefrence.getString(activity, module + "genre"));
            params.put("language", language);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("page_no", "0");

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "example-app");

            // The session id saved under OTP_SESSION_ID is sent as the authorization header; each
            // request method here builds the same header.
            headerMap.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.HOME_CATEGORY.path, params, headerMap, this, "HomeCategory", 1);
        } else {
            showToast(getString(R.string.no_internet_connection));
            ((MainActivity) activity).finish();
        }

    }


    public void showMessage(String message) {
    }

    /**
     * Handles replies by request code: 3 for banner and continue-watching data, 2 for the first
     * asset page, 4 for later pages. Replies arriving after the fragment is detached or while its
     * activity finishes are dropped, and the refresh spinner is stopped after any handled code.
     */
    @Override
    public void onResponse(String response, int requestCode) {
        showMessage("onResponse requestCode : " + requestCode);
        if (isAdded() && !getActivity().isFinishing()) {
            if (requestCode == 3) {
                if (response != null) {
                    try {
                        Log.e("response---->3"+slug, response);
                        ObjectMapper mapper = new ObjectMapper();
                        continueBannerBaseModel = mapper.readValue(response, ContinueBannerBase.class);

                        // On a 200 code, any continue-watching group with assets means there is
                        // content, so the blank view is suppressed and catResultList is emptied
                        // ahead of the rebuild in the code 2 reply.
                        if (continueBannerBaseModel.getErrorCode() == 200) {
                            if (continueBannerBaseModel.getResult() != null && continueBannerBaseModel.getResult().size() > 0) {
                                for (Result result : continueBannerBaseModel.getResult()) {
                                    if (result.getAssets() != null && result.getAssets().size() > 0) {
                                        catResultList.clear();
                                        isShowBlackView = false;
                                    }
                                }
                            }

                            // The first asset page is requested whatever the error code, so the
                            // tab still loads its assets when the banner data fails.
                            getAssetDataFromTabsSlug(catPage);


                            // The flag is then set from the banner alone: a non-empty banner list
                            // with a total count above zero clears it, and anything else sets it
                            // back to true, overriding the continue-watching check above.
                            BannerResult bannerResult = continueBannerBaseModel.getBannerResult();
                            if (bannerResult != null && bannerResult.getBanner() != null && bannerResult.getBanner().size() > 0) {
                                if (bannerResult.getTotalCount() > 0) {
                                    isShowBlackView = false;
                                } else {
                                    isShowBlackView = true;
                                    showToast("Banner count : " + bannerResult.getTotalCount());
                                }
                            } else {
                                isShowBlackView = true;
                            }


                        } else {
                            getAssetDataFromTabsSlug(catPage);
                            if (continueBannerBaseModel.getErrorCode() != 220) {
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage("onResponse IOException : " + requestCode);
                    }
                }
            } else if (requestCode == 2) {
                if (response != null) {

                    // Clearing both the row list and the adapter makes a repeated code 2 reply,
                    // such as after a refresh, rebuild the list rather than append to it.
                    catResultList.clear();
                    if (adapter != null){
                        adapter.clear();
                    }

                    // Header rows go in before the parsed assets so the banner stays first.
                    setHeaderAndContinueWatchData();
                    Log.e("response---->2"+slug, response);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                        if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                            if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {


                                catResultList.addAll(categoryBaseModel.getResult());

                                if (catResultList.size() > 0) {


                                    // Page count is total_count divided by LIMIT_PER_PAGE, rounded
                                    // up: 23 gives 23 % 5 = 3, so 23 / 5 + 1 = 5 pages, while 20
                                    // gives exactly 4.
                                    int result = categoryBaseModel.getTotal_count();
                                    if (result % LIMIT_PER_PAGE == 0) {
                                        TOTAL_PAGES = result / LIMIT_PER_PAGE;
                                    } else {
                                        TOTAL_PAGES = result / LIMIT_PER_PAGE + 1;
                                    }



                                    Log.e("TOTAL_PAGES===" + slug, "" + TOTAL_PAGES);


                                    // Pagination is attached only after a non-empty first page
                                    // arrives, so a tab without assets never asks for page 2.
                                    setScrollListners();
                                    setHomeCategoryData(catResultList);

                                    isShowBlackView = false;
                                } else {
                                    if (isShowBlackView) {
                                        showBlankView();
                                    }
                                }
                            } else {
                                // With no assets, any header rows are still shown on their own;
                                // the no-data view appears only while the flag is still true.
                                if (catResultList.size() > 0) {
                                    setHomeCategoryData(catResultList);
                                    isShowBlackView = false;
                                }

                                if (progressBar.isShown())progressBar.setVisibility(View.GONE);
                                if (isShowBlackView) {
                                    showBlankView();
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
                }
            } else if (requestCode == 4) {
                if (response != null) {

                    Log.e("response---->4"+slug, response);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                        if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                            if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {

                                // The footer added for the previous page is removed before
                                // appending; loadMoreItems has already raised catPage, so it
                                // differs from PAGE_START here.
                                if (catPage != PAGE_START) adapter.removeLoadingFooter();

                                List<GenericInterface> data = new ArrayList<>();

                                for (GenericInterface hm : categoryBaseModel.getResult()){
                                    data.add(hm);
                                }

                                adapter.addAll(data);
                                swipeRefreshLayout.setRefreshing(false);

                                // With TOTAL_PAGES 5, pages 2 to 4 add a footer again and page 5
                                // marks the last page, which the scroll listener reads through
                                // isLastPage().
                                if (catPage < TOTAL_PAGES) {
                                    adapter.addLoadingFooter();
                                } else isLastPage = true;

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
            }
            swipeRefreshLayout.setRefreshing(false);

        }

    }

    @Override
    public void onError(String error, int requestCode) {
        showMessage("onError Error : " + error + " Code : " + requestCode);
        // Only paging failures are undone: the page number goes back by one so the next scroll
        // asks for the same page again, and isLoading is cleared so that scroll can trigger it.
        if (requestCode == 4) {
            isLoading = false;
            catPage--;
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Toasts only when AppConstants.DEBUG is set; any exception from showing it is printed instead
     * of thrown.
     */
    public void showToast(String message){

        if (AppConstants.DEBUG){
            try {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the home category request only when homeCategorySectionModelArrayList has entries.
     */
    public void invalidate() {
        if (homeCategorySectionModelArrayList.size() > 0) {
            hitHomeFilterService();
        }
    }

    @Override
    public void onDetach() {
        // Cancels, purges and drops any timer before detaching.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDetach();
    }

    /**
     * Pull-to-refresh resets paging and the adapter, clears the rows and restarts the chain from
     * the code 3 request. Without internet no request is made and the layout is kept enabled.
     */
    @Override
    public void onRefresh() {

        if (AppUtils.isInternetOn(getActivity())) {
            resetPagination();
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.button_color));
            isPullToRefresh = true;

            if (catResultList != null){
                catResultList.clear();
            }

            getBannersAndContinueWatchData();
        } else {
            swipeRefreshLayout.setEnabled(true);
        }

    }

    /**
     * Clears homeCategoryModel's result list and then repeats the home category request; any
     * exception, including one thrown while clearing, is printed and the request is skipped.
     */
    public void hitHomeFilterService() {

        try {
            if (homeCategoryModel.getResult() != null) {
                homeCategoryModel.getResult().clear();
            }
            hitServiceForHomeCagegory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Dialog warningDialog;

    /**
     * Shows a non-cancelable dialog listing one option, CONTINUE; the option adapter reports the
     * click to this fragment's onClick, which dismisses the dialog.
     */
    public void showDemoDialog() {

        List<String> list = new ArrayList<>();
        list.add("CONTINUE");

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

        WarningOptionAdapter warningOptionAdapter = new WarningOptionAdapter(getActivity(), list, this);
        list_option.setAdapter(warningOptionAdapter);

        // Back cancels the dialog, and the listener returns true for every key, so no key event
        // passes through while the dialog is shown.
        warningDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                warningDialog.cancel();
            }
            return true;
        });
    }

    /**
     * Any option key closes the warning dialog if one was created.
     */
    @Override
    public void onClick(String key) {

        if (warningDialog != null) {
            warningDialog.dismiss();
        }

    }




    /**
     * Requests the given page of assets for this tab's slug.
     */
    public void getAssetDataFromTabsSlug(int page) {

        isPullToRefresh = false;

        Map<String, String> params = new HashMap<>();
        // Sends the page number and LIMIT_PER_PAGE as strings, with call index and this tab's
        // slug; the reply comes back as request code 2. Without internet nothing is sent and no
        // error is reported.
        if (AppUtils.isInternetOn(getActivity())) {

            params.put("call", "index");
            params.put("slug", slug);
            params.put("page", ""+page);
            params.put("limit", ""+LIMIT_PER_PAGE);
            params.put("catlogue", AppConstants.catlogue);

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "example-app");

            headerMap.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, params, headerMap, this, "HomeCategory", 2);
        }
    }


    /**
     * Same request as getAssetDataFromTabsSlug but under code 4, so the reply is appended instead
     * of replacing the list. It runs from a delayed runnable, so it first checks that the fragment
     * is still added and its activity is not finishing.
     */
    public void getAssetDataFromTabsSlugForPagination(int page) {

        if (isAdded() && !this.activity.isFinishing()){

            isPullToRefresh = false;

            Map<String, String> params = new HashMap<>();
            if (AppUtils.isInternetOn(getActivity())) {

                params.put("call", "index");
                params.put("slug", slug);
                params.put("page", ""+page);
                params.put("limit", ""+LIMIT_PER_PAGE);
                params.put("catlogue", AppConstants.catlogue);

                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("appinventiv", "example-app");

                headerMap.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

                ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, params, headerMap, this, "HomeCategory", 4);
            }

        }

    }




    /**
     * Asks for continue-watching and banner data on page 1 of this tab's slug under request code
     * 3; its reply triggers the first asset page. Without internet nothing is sent, so the list
     * stays empty until a refresh.
     */
    public void getBannersAndContinueWatchData() {

        isPullToRefresh = false;

        Map<String, String> params = new HashMap<>();
        if (AppUtils.isInternetOn(getActivity())) {


            params.put("platform", AppConstants.platform);
            params.put("call", "continuewatching");
            params.put("slug", slug);
            params.put("page", "1");
            params.put("catlogue", AppConstants.catlogue);

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "example-app");

            headerMap.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, params, headerMap, this, "HomeCategory", 3);
        }
    }





    /************ADDITIONAL UTILITIES*****************/

    private void showBlankView() {

        // Replaces the loading shimmer with the no-data view; it is called only while
        // isShowBlackView is true.
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);

        no_data.setVisibility(View.VISIBLE);

    }


    /**
     * Returns paging to the first page and empties the adapter when one exists; isLoading is left
     * as it is.
     */
    private void resetPagination() {
        catPage = PAGE_START;
        isLastPage = false;
        TOTAL_PAGES = 0;

        if (adapter != null){
            adapter.clear();
        }
    }


    /**
     * Attaches a pagination listener built on mLayoutManager; it reads TOTAL_PAGES, isLastPage and
     * isLoading through its overrides and calls loadMoreItems to fetch the next page.
     */
    private void setScrollListners(){
        recyclerViewHomeCategory.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {

            @Override
            protected void loadMoreItems() {

                // isLoading is set before the page number rises and stays set until the code 4
                // reply or error resets it.
                LiveTvFragmentTab.this.isLoading = true;
                catPage++;

                Log.e("page===="+slug, ""+catPage);

                // The next page is requested 200 ms later through a posted runnable rather than
                // directly from the scroll callback.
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
     * Rebuilds the header rows from the stored code 3 reply. On position 0, if the reply is 200
     * and has continue-watching groups, the list is cleared and gets the banner result followed by
     * each group that has assets, skipping groups with none. Other positions get only the banner,
     * and only when its total count is above zero.
     */
    private void setHeaderAndContinueWatchData(){


        // First tab: banner plus continue-watching rows
        if (position == 0){

            if (continueBannerBaseModel != null && continueBannerBaseModel.getErrorCode() == 200 && continueBannerBaseModel.getResult() != null && continueBannerBaseModel.getResult().size() > 0) {

                catResultList.clear();
                catResultList.add(continueBannerBaseModel.getBannerResult());

                for (Result result : continueBannerBaseModel.getResult()) {
                    if (result.getAssets() != null && result.getAssets().size() > 0) {
                        catResultList.add(result);
                        isShowBlackView = false;
                    }
                }
            }

        }else {

            // Other tabs: banner only
            if (continueBannerBaseModel != null && continueBannerBaseModel.getErrorCode() == 200 && continueBannerBaseModel.getBannerResult() != null ) {
                if (continueBannerBaseModel.getBannerResult().getTotalCount() > 0) {
                    catResultList.clear();
                    catResultList.add(continueBannerBaseModel.getBannerResult());
                }
            }
        }

    }



}
