/*
 * Shows one content tab as a vertically scrolling list of sections, filled by a chain of GET
 * requests whose replies all come back through onResponse tagged with a request code. After the
 * view is built, a delayed call fetches banner and continue-watching data (code 3), and that reply
 * triggers the first page of tab content (code 2). The first page is prefixed with a banner row
 * and, on position 0, continue-watching rows before it is handed to the adapter. Scrolling loads
 * further pages (code 4), which are appended behind a loading footer, with catPage, TOTAL_PAGES,
 * isLoading and isLastPage as the shared pagination state. Pull-to-refresh resets that state and
 * restarts the chain, and isShowBlackView decides whether the no-data view appears when nothing
 * arrives.
 */
package com.lorrilix.nexgtv.home_tab;

import android.app.Activity;
import android.app.Dialog;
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
 * Receives pull-to-refresh gestures, every API reply as the ApiResponseListener, and option taps
 * from the warning dialog as OnClickEvents.
 */
public class SeriesFragmentTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ApiResponseListener,OnClickEvents {

    /**
     * Set to true by onRefresh and back to false by each request method.
     */
    Boolean isPullToRefresh = false;
    RecyclerView recyclerViewHomeCategory;
    List<GenericInterface> homeCategoryDataList;
    View view;
    RecyclerViewSectionDataAdapterTabs adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<HomeCategorySectionModel> homeCategorySectionArrayList = new ArrayList<>();
    /**
     * Holds the instance most recently created by newInstance; each call replaces it.
     */
    private static SeriesFragmentTab homeFragmentNew;
    private Activity activity;
    /**
     * Page of tab content last requested; starts at PAGE_START, is raised by loadMoreItems and
     * lowered again by onError when a page request fails.
     */
    int catPage = 1;
    int height;
    int width;
    /**
     * Rows of the first page: header items added by setHeaderAndContinueWatchData followed by the
     * code 2 results; cleared before each rebuild.
     */
    List<GenericInterface> catResultList;
    int timerDelayInMiliSeconds = 2000;

    private String module = "home";
    private boolean hitForPagination;
    HomeBannerPagerAdapterTabs homeBannerPagerAdapter;
    HomeCategoryModel homeCategoryModel = null;
    ContinueBannerBase continueBannerBaseModel = null;
    Timer timer;
    Handler handler;
    ProgressBar progressBar;
    HomeCategorySectionModel _homeCategorySectionModel = null;

    boolean continueWatch = false;

    CategoryBaseModel categoryBaseModel = null;
    private View category_view;
    /**
     * True while no content has been found; when it is still true after a reply, showBlankView
     * reveals the no-data view.
     */
    private boolean isShowBlackView = true;
    private boolean isLoading =false;
    private boolean isLastPage = false;
    /**
     * Page count derived from the first-page reply; 0 until then, which makes any page count as
     * the last one.
     */
    private int TOTAL_PAGES=0;
    /**
     * Items per page, sent as the limit parameter and used as the divisor when TOTAL_PAGES is
     * derived.
     */
    private int LIMIT_PER_PAGE=5;
    /**
     * Static, so its value is shared by every instance; onCreateView sets it back to 1.
     */
    private static int PAGE_START =1;
    private ShimmerFrameLayout shimmerFrameLayout;
    private String slug;
    private int position;
    ArrayList<HomeCategorySectionModel> homeCategorySectionModelArrayList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    private Dialog warningDialog;
    private View no_data;

    /**
     * Builds the list, its adapter and the pagination state, reads the arguments that select the
     * tab's content and header rows, then posts the first request 100 ms later so it runs after
     * the view has been returned.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        activity =getActivity();
        catPage = 1;
        PAGE_START=1;
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        // On a first creation the adapter field is still null here, which resetPagination
        // tolerates; on a recreated view it clears the old adapter.
        resetPagination();
        progressBar = view.findViewById(com.razorpay.R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHomeCategory = view.findViewById(R.id.recyclerViewHomeCategory);
        no_data = view.findViewById(R.id.no_data);
        recyclerViewHomeCategory.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerViewHomeCategory.setLayoutManager(mLayoutManager);

        homeCategoryDataList = new ArrayList<>();
        // The adapter holds both content rows and the loading footer that pagination adds and
        // removes.
        adapter = new RecyclerViewSectionDataAdapterTabs(getActivity(), homeCategoryDataList);
        recyclerViewHomeCategory.setAdapter(adapter);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        catResultList = new ArrayList<>();

        // Without arguments slug stays null and position stays 0, so the tab takes the position 0
        // path in setHeaderAndContinueWatchData.
        Bundle bundle = getArguments();
        if (bundle!=null){
            if (bundle.containsKey("SLUG")){
                slug = bundle.getString("SLUG");
                showMessage("slug : "+slug);
            }
            if (bundle.containsKey("Position")){
                position = bundle.getInt("Position");
                showMessage("Position : "+position);
            }

        }

        // Starts the request chain: the code 3 reply triggers the code 2 first-page request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBannersAndContinueWatchData();
            }
        },100);


        return view;
    }

    public static SeriesFragmentTab newInstance(){
        homeFragmentNew = new SeriesFragmentTab();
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


    /**
     * Appends a page of rows and updates the footer and last-page flag. On any page other than
     * PAGE_START the previous footer is removed first, then a new footer is added only if more
     * pages remain. For example, with TOTAL_PAGES 3, pages 1 and 2 end with a footer, while page 3
     * sets isLastPage instead. It also clears isLoading and hides the shimmer and progress bar.
     */
    public void setHomeCategoryData(List<GenericInterface> resultList) {
        if (catPage != PAGE_START) {
            adapter.removeLoadingFooter();

        }

        adapter.addAll(resultList);
        swipeRefreshLayout.setRefreshing(false);
        if (catPage < TOTAL_PAGES) {

            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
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
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setFragmentTitle() {
        if (getActivity() instanceof MainActivity) {

        } else if (getActivity() instanceof AppCompatActivity) {

        }
    }

    /**
     * Hit service to get home data
     */
    public void hitServiceForHomeCagegory() {
        isPullToRefresh = false;
        Map<String, String> map = new HashMap();
        // Filters are read from preferences keyed by the module prefix, e.g. "homelanguage" and
        // "homegenre" while module is "home".
        if (AppUtils.isInternetOn(getActivity())) {
            String language = AppSharedPrefrence.getString(activity, module + "language");
            String genre = AppSharedPrefrence.getString(activity, module + "genre");

            map.put("genre", genre);
            map.put("language", language);
            map.put("platform", AppConstants.platform);
            map.put("catlogue", AppConstants.catlogue);
            map.put("page_no", "0");

            Map<String, String> headers = new HashMap();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Sent with request code 1; onResponse has no branch for that code, so its reply only
            // stops the refresh indicator.
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.HOME_CATEGORY.path, map, headers, this, "HomeCategory", 1);

        } else {
            showToast(getString(R.string.no_internet_connection));
            // Offline, the hosting activity is cast to MainActivity and finished.
            MainActivity mainActivity=(MainActivity)activity;
            mainActivity.finish();
        }

    }


    @Override
    public void onResponse(String jsonData, int reqCode) {
        showMessage("onResponse requestCode : " + reqCode);
        // Replies can arrive after the fragment has been removed; returning here keeps them from
        // touching detached views.
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }

        if (reqCode==3 && jsonData!=null){
            try {

                Log.e("response---->3"+slug,jsonData);

                ObjectMapper _objectMapper = new ObjectMapper();
                continueBannerBaseModel = _objectMapper.readValue(jsonData, ContinueBannerBase.class);
                if (continueBannerBaseModel.getErrorCode() == 200) {

                    if (continueBannerBaseModel.getResult() != null && continueBannerBaseModel.getResult().size() > 0) {
                        // Any continue-watching result with assets empties catResultList and marks
                        // content as found; the rows themselves are added later by
                        // setHeaderAndContinueWatchData.
                        for (Result result:continueBannerBaseModel.getResult()){
                            if (result.getAssets()!=null&& result.getAssets().size()>0){
                                catResultList.clear();
                                isShowBlackView = false;
                            }
                        }
                    }

                    // The first content page is requested before the banner checks below run, and
                    // both the success and error branches make this call; a parse failure in the
                    // catch makes none.
                    getAssetDataFromTabsSlug(catPage);

                    BannerResult bannerResult = continueBannerBaseModel.getBannerResult();
                    // A non-empty banner list with a positive total count marks content as found,
                    // while an empty or missing banner sets isShowBlackView back to true,
                    // overriding the continue-watching result above.
                    if (bannerResult != null && bannerResult.getBanner() != null && bannerResult.getBanner().size() > 0) {
                        if(bannerResult.getTotalCount()>0){
                            isShowBlackView = false;
                        }else {
                            isShowBlackView = true;
                            showToast("Banner count : "+bannerResult.getTotalCount());
                        }

                    }else {
                        isShowBlackView = true;
                    }

                } else {
                    getAssetDataFromTabsSlug(catPage);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showMessage("onResponse IOException : " + reqCode);
            }
        }
        else if (reqCode == 2 && jsonData != null) {

            // A first page rebuilds the list from scratch: previous rows and adapter contents are
            // dropped, then header rows are added before the results.
            catResultList.clear();
            if (adapter != null) {
                adapter.clear();
            }
            setHeaderAndContinueWatchData();

            Log.e("response---->2"+slug,jsonData);
            ObjectMapper _objectMapper = new ObjectMapper();
            try {
                categoryBaseModel = _objectMapper.readValue(jsonData, CategoryBaseModel.class);


                if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {

                    if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {

                        catResultList.addAll(categoryBaseModel.getResult());

                        if (catResultList.size() > 0) {
                            // TOTAL_PAGES is the ceiling of total_count over LIMIT_PER_PAGE: 10
                            // items give 10/5 = 2 pages, while 12 items give 12/5 + 1 = 3.
                            int total_count = categoryBaseModel.getTotal_count();
                            if (total_count % LIMIT_PER_PAGE == 0) {
                                TOTAL_PAGES = total_count/LIMIT_PER_PAGE;
                            } else {
                                TOTAL_PAGES = total_count/LIMIT_PER_PAGE + 1;
                            }

                            Log.e("TOTAL_PAGES==="+slug,TOTAL_PAGES+"");

                            // Attaches the pagination scroll listener once results exist.
                            setScrollListners();
                            setHomeCategoryData(catResultList);
                            isShowBlackView = false;
                        }else {
                            if (isShowBlackView){
                                showBlankView();
                            }
                        }

                    } else {
                        // With no results, any header rows already in catResultList are still
                        // shown; if TOTAL_PAGES is still 0 from resetPagination, catPage 1 is not
                        // below it, so setHomeCategoryData marks the last page and adds no footer.
                        if (catResultList.size() > 0) {
                            setHomeCategoryData(catResultList);
                            isShowBlackView = false;
                        }

                        if (isShowBlackView){
                            showBlankView();
                        }

                        if (progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }else {
                    if (isShowBlackView){
                        showBlankView();
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else if (reqCode==4 && jsonData!=null){

            Log.e("response---->4"+slug,jsonData);
            ObjectMapper _objectMapper = new ObjectMapper();

            try {
                categoryBaseModel = _objectMapper.readValue(jsonData, CategoryBaseModel.class);

                if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                    if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {
                        // Removes the footer left by the previous page before appending, as
                        // setHomeCategoryData does.
                        if (catPage != PAGE_START) {
                            adapter.removeLoadingFooter();
                        }

                        List<GenericInterface> finalResultList = new ArrayList<>();

                        for (GenericInterface result17: categoryBaseModel.getResult()){
                            finalResultList.add(result17);
                        }
                        adapter.addAll(finalResultList);
                        swipeRefreshLayout.setRefreshing(false);
                        // Example: with TOTAL_PAGES 3, the reply for page 2 adds a new footer,
                        // while the reply for page 3 sets isLastPage.
                        if (catPage < TOTAL_PAGES) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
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

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int reqCode) {
        showMessage("onError Error : " + error + " Code : " + reqCode);
        // Skipped when the fragment is detached or its view was never created.
        if (!isAdded() || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (reqCode == 4 && isLoading) {
            catPage = catPage - 1;
        }
        isLoading = false;
    }


    /**
     * Toasts appear only when AppConstants.DEBUG is set; exceptions from showing one are printed
     * and ignored.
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
     * Re-requests home data only when homeCategorySectionModelArrayList has entries.
     */
    public void invalidate() {
        if (homeCategorySectionModelArrayList.size() > 0) {
            hitHomeFilterService();
        }
    }

    @Override
    public void onDetach() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDetach();
    }

    //pull to refresh the data
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(getActivity())) {
            resetPagination();
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.button_color));
            isPullToRefresh = true;

            if (catResultList != null)
                catResultList.clear();

            getBannersAndContinueWatchData();

        } else
            swipeRefreshLayout.setEnabled(true);

    }


    /**
     * Clears the previous home results, if any, then re-sends the home request; any exception
     * along the way is printed and swallowed.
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

    /**
     * Shows a modal dialog with a single CONTINUE option. It cannot be cancelled by default, so
     * the key listener below supplies the back-key exit; tapping the option reaches onClick
     * through the adapter, which dismisses the dialog.
     */
    public void showDemoDialog(){
        List<String> optionList = new ArrayList<>();
        optionList.add("CONTINUE");

        warningDialog = new Dialog(getActivity());
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warningDialog.setContentView(R.layout.warning_dialog_layout);
        warningDialog.setCancelable(false);
        warningDialog.getWindow().setDimAmount(0.5f);
        warningDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        warningDialog.getWindow().setGravity(Gravity.CENTER);
        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        warningDialog.show();

        ListView list_option = (ListView) warningDialog.findViewById(R.id.list_option);

        WarningOptionAdapter adapter = new WarningOptionAdapter(getActivity(), optionList,this);
        list_option.setAdapter(adapter);

        // Back key cancels the dialog; every key event is consumed
        warningDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                warningDialog.cancel();
            }
            return true;
        });
    }

    @Override
    public void onClick(String pos) {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    /**
     * Has an empty body, so every showMessage call in this class has no effect.
     */
    public void showMessage(String msg) {
    }

    /**
     * Hit Service for All categories List
     */
    public void getAssetDataFromTabsSlug(int page) {
        isPullToRefresh = false;
        Map<String, String> map = new HashMap();
        if (AppUtils.isInternetOn(getActivity())) {

            map.put("call", "index");
            map.put("slug", slug);
            map.put("page", page + "");
            map.put("limit", LIMIT_PER_PAGE + "");
            map.put("catlogue",AppConstants.catlogue);

            Map<String, String> headers = new HashMap();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, map, headers, this, "HomeCategory",  2);

        }
    }

    /**
     * Sends the same request as getAssetDataFromTabsSlug but tagged with code 4, so the reply is
     * appended instead of rebuilding the list. Because it runs from a delayed post, it first
     * returns if the fragment has been detached or its activity is finishing.
     */
    public void getAssetDataFromTabsSlugForPagination(int page) {

        if (!isAdded() || activity.isFinishing()) {
            return;
        }

        isPullToRefresh = false;
        Map<String, String> map = new HashMap();
        if (AppUtils.isInternetOn(getActivity())) {

            map.put("call", "index");
            map.put("slug", slug);
            map.put("page", page + "");
            map.put("limit", LIMIT_PER_PAGE + "");
            map.put("catlogue",AppConstants.catlogue);

            Map<String, String> headers = new HashMap();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, map, headers, this, "HomeCategory",  4);

        }
    }

    /**
     *
     * Get Banner and Continue Watch Data
     */
    public void getBannersAndContinueWatchData() {
        // Always asks for page 1 of the continuewatching call for this slug; the code 3 reply
        // triggers the first content page. Offline nothing is sent, so the chain does not start.
        isPullToRefresh = false;
        Map<String, String> map = new HashMap();
        if (AppUtils.isInternetOn(getActivity())) {

            map.put("platform", AppConstants.platform);
            map.put("call", "continuewatching");
            map.put("slug", slug);
            map.put("page", "1");
            map.put("catlogue",AppConstants.catlogue);

            Map<String, String> headers = new HashMap();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, map, headers, this, "HomeCategory", 3);


        }
    }

    /**
     * Replaces the shimmer placeholder with the no-data view; the list itself is not hidden.
     */
    private void showBlankView(){
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }


    /**
     * Returns to the first page with no known page count and no last-page flag, and empties the
     * adapter when one exists.
     */
    private void resetPagination() {
        catPage =PAGE_START;
        TOTAL_PAGES=0;
        isLastPage = false;
        if (adapter!=null){
            adapter.clear();
        }
    }

    private void setScrollListners() {
        // Each load sets isLoading and raises catPage before the request; isLoading is cleared
        // when the page is appended or the request fails.
        recyclerViewHomeCategory.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                catPage = catPage + 1;
                Log.e("shri page===="+slug,""+catPage);

                // The request is posted 200 ms later, and the method it calls re-checks the
                // fragment state because the fragment may have been detached by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAssetDataFromTabsSlugForPagination(catPage);
                    }
                },200);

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
     * Seeds catResultList with header rows from the stored code 3 reply. On position 0 it adds the
     * banner result followed by each continue-watching result that has assets. On other positions
     * it adds only the banner result, and only when its total count is positive. If the stored
     * reply is missing or not 200, the list is left as it is.
     */
    private void setHeaderAndContinueWatchData() {
        if (position==0){
            if (continueBannerBaseModel!=null && continueBannerBaseModel.getErrorCode()==200
                    && continueBannerBaseModel.getResult()!=null && continueBannerBaseModel.getResult().size()>0){
                catResultList.clear();
                catResultList.add(continueBannerBaseModel.getBannerResult());
                for (Result result1 : continueBannerBaseModel.getResult()) {
                    if (result1.getAssets() != null && result1.getAssets().size() > 0) {
                        catResultList.add(result1);
                        isShowBlackView = false;
                    }
                }
            }
        }else {
            if (continueBannerBaseModel!=null && continueBannerBaseModel.getErrorCode()==200
                    && continueBannerBaseModel.getBannerResult()!=null && continueBannerBaseModel.getBannerResult().getTotalCount()>0){
                catResultList.clear();
                catResultList.add(continueBannerBaseModel.getBannerResult());
            }
        }
    }

}
