/*
 * Shows one category's content as a paged grid. It requests pages of 31 items from the tab-data
 * endpoint and adds each page's assets or subcategories to a RecyclerViewHomeMoreAdapterTabs.
 * onCreateView reads the category from the arguments and schedules page 1. onResponse parses each
 * page with Jackson, builds the grid on page 1 with a column count taken from the thumbnail type,
 * and registers a PaginationScrollListener that raises catPage and asks for the next page.
 * catPage, TOTAL_PAGES, isLoading and isLastPage are shared by that listener, onResponse, onError
 * and onRefresh, and onRefresh resets them before reloading page 1.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.home_tab.Asset;
import com.lorrilix.nexgtv.home_tab.CategoryBaseModel;
import com.lorrilix.nexgtv.home_tab.PaginationScrollListener;
import com.lorrilix.nexgtv.home_tab.RecyclerViewHomeMoreAdapterTabs;
import com.lorrilix.nexgtv.home_tab.Result;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.HomeCategorySectionModel;
import com.lorrilix.nexgtv.models.ItemModel;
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

import org.json.JSONObject;

public class HomeFragmentMoreNew extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private View mView;
    private Activity activity;
    private HashMap<String, String> params = new HashMap<>();
    private TextView tv_title;
    private Toolbar toolbar;
    private ProgressBar progressBarHomeFragmentMoreNew;
    private RecyclerView recyclerViewHomeMore;
    int height;
    private TextView empty_state_text;
    private LinearLayout lin_empty_state;
    private Bundle bundle;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private String categoryId = "";
    private String categoryName;
    private ArrayList<ItemModel> homeCategorySectionItemModelsArrayList = new ArrayList<>();
    private ArrayList<HomeCategorySectionModel> homeCategorySectionModelArrayList = new ArrayList<>();

    int width;
    private GridLayoutManager gridLayoutManager;
    private RecyclerViewHomeMoreAdapterTabs recyclerViewHomeMoreAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView iv_watchlist_delete;
    private String SLUG = "";
    private String CATEGORY_TYPE = "";
    /**
     * First page number; onResponse compares catPage with it to decide whether the previous page's
     * loading footer must be removed, and stopLoading never rolls catPage below it.
     */
    private static int PAGE_START = 1;
    /**
     * Request code sent with the delete-all call, so onResponse can tell its reply apart from page
     * replies, which use code 2.
     */
    private int deleteRequestCode = 888;
    private ShimmerFrameLayout shimmerFrameLayout;

    boolean loadingMore = false;

    //CategoryBaseModel
    CategoryBaseModel categoryBaseModel = null;
    /**
     * Results of the latest page reply; a code 2 reply replaces the list, a code 4 reply appends
     * to it.
     */
    List<Result> catResultList = new ArrayList<>();

    /**
     * Name of the first result's thumbnail type; initRecyclerViewAndDisplayTypes maps it to a
     * column count, and it is passed to the adapter.
     */
    private String displayType = "";
    private String isCategory = "";
    private int nosOfColumn = 2;

    /**
     * Read by the scroll listener; set to true when a next page is requested, and back to false
     * once that page is added or stopLoading ends the load.
     */
    private boolean isLoading = false;
    /**
     * Set once catPage reaches TOTAL_PAGES, so the scroll listener reports the last page;
     * resetPagination clears it.
     */
    private boolean isLastPage = false;
    /**
     * Page count derived from each page reply's total item count, divided by LIMIT_PER_PAGE and
     * rounded up.
     */
    private int TOTAL_PAGES = 0;

    /**
     * Page size, sent as the limit parameter and used as the divisor for TOTAL_PAGES.
     */
    private int LIMIT_PER_PAGE = 31;
    /**
     * Page number of the request in flight or last loaded; the scroll listener raises it,
     * stopLoading lowers it again when that page fails, and a refresh resets it to PAGE_START.
     */
    int catPage = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_more_new, container, false);

        activity = getActivity();
        toolbar = mView.findViewById(com.lorrilix.horizentv.R.id.toolbar);

        shimmerFrameLayout = mView.findViewById(R.id.shimmer_view_container);

        ((MainActivity) activity).hideBottomTab();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        progressBarHomeFragmentMoreNew = mView.findViewById(R.id.progressBarHomeFragmentMoreNew);
        empty_state_text = mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        tv_title = mView.findViewById(R.id.tv_screen_title);
        iv_watchlist_delete = mView.findViewById(R.id.iv_playlist_delete);
        iv_watchlist_delete.setOnClickListener(this);

        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // CATEGORY_ID, IS_CATEGORY, SLUG and CATEGORY_TYPE feed the request parameters in
        // getAssetDataFromTabsSlug; CATEGORY_NAME decides whether the delete-all button appears.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CATEGORY_ID")) {
                categoryId = bundle.getString("CATEGORY_ID");
                showMessage("CATEGORY_ID : " + categoryId);
            }
            if (bundle.containsKey("IS_CATEGORY")) {
                isCategory = bundle.getString("IS_CATEGORY");
                showMessage("isCategory : " + isCategory);
            }
            if (bundle.containsKey("SLUG")) {
                SLUG = bundle.getString("SLUG");
            }
            if (bundle.containsKey("CATEGORY_TYPE")) {
                CATEGORY_TYPE = bundle.getString("CATEGORY_TYPE");
            }
            if (bundle.containsKey("CATEGORY_NAME")) {
                categoryName = bundle.getString("CATEGORY_NAME");
                showMessage("categoryName : " + categoryName);
                // The delete-all button shows only when the name equals "continue watching",
                // ignoring case; with no usable name the title is cleared here, otherwise the
                // first page's category name sets it later.
                if (categoryName != null && categoryName.trim().length() > 0)
                    if (categoryName.equalsIgnoreCase("continue watching")) {
                        iv_watchlist_delete.setVisibility(View.VISIBLE);
                    } else iv_watchlist_delete.setVisibility(View.GONE);
                else {
                    iv_watchlist_delete.setVisibility(View.GONE);
                    setFragmentTitle("");
                }
            } else {
                iv_watchlist_delete.setVisibility(View.GONE);
                setFragmentTitle("");
            }
            // Handler() with no argument uses this thread's looper, so page 1 is requested on the
            // main thread 100 ms after onCreateView returns; getAssetDataFromTabsSlug checks
            // isAdded again, since the fragment may be gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAssetDataFromTabsSlug(1);
                }
            }, 100);
        } else {
            // Without arguments no request can be built, so pull-to-refresh is turned off and the
            // empty state shows the no-internet text.
            swipeRefreshLayout.setEnabled(false);
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        // Records this screen's class name in the shared VISITED_SCREEN field.
        AppConstants.VISITED_SCREEN = getClass().getSimpleName();
        return mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_playlist_delete:
                continueWatchDelete();
                break;

            default:

                break;

        }
    }

    /**
     * Opens a confirm dialog that back or an outside touch cannot close; Cancel only dismisses it,
     * while Done sends the delete-all request and then cancels the dialog.
     */
    public void continueWatchDelete() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(.5f);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tv_remove_title = dialog.findViewById(R.id.remove_title);

        tv_remove_title.setText("Are you sure you want to remove all assets?");
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_done = dialog.findViewById(R.id.tv_done);


        tv_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tv_done.setOnClickListener(view -> {
            deleteAllRecentlyWatchedAssetWithNewAPI();
            dialog.cancel();
        });
    }


    /**
     * Posts type "all" and action "delete" to the streaming-video-log endpoint, tagged with
     * deleteRequestCode so that onResponse routes the reply; when offline it only logs the
     * no-internet string through showMessage.
     */
    public void deleteAllRecentlyWatchedAssetWithNewAPI() {
        HashMap<String, String> params = new HashMap<>();
        if (AppUtils.isInternetOn(getActivity())) {
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("type", "all");
            params.put("action", "delete");

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            // The session id stored in shared preferences goes in the authorization header, as it
            // does for the page requests.
            headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makePostRequest(getActivity(), ApiConstants.API_ADDRESS.STREAMING_VIDEO_LOG.path, params, headers, this, "RecentlyWatchedDelete", deleteRequestCode);
        } else {
            showMessage(getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof AppCompatActivity) {
            // Clears the title when no category name was passed, as onCreateView does.
            if (categoryName == null || categoryName.trim().length() <= 0) {
                setFragmentTitle("");
            }
        }
    }

    /**
     * Does nothing if the toolbar was not found; otherwise it sets the title and a white back
     * arrow that pops this fragment and shows the bottom tabs, unless CATEGORY_TYPE is
     * sub_category or sub_sub_category.
     */
    public void setFragmentTitle(String title) {
        if (toolbar != null) {
            tv_title.setText(title);
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> {
                getActivity().getSupportFragmentManager().popBackStack();
                if (!CATEGORY_TYPE.equalsIgnoreCase("sub_sub_category") && !CATEGORY_TYPE.equalsIgnoreCase("sub_category")) {
                    ((MainActivity) activity).showBottomTab();
                }
            });
        }
    }

    /**
     * Does the same as the toolbar's back arrow: it pops this fragment and shows the bottom tabs
     * again, except for the two sub-category types.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
        if (!CATEGORY_TYPE.equalsIgnoreCase("sub_sub_category") && !CATEGORY_TYPE.equalsIgnoreCase("sub_category")) {
            ((MainActivity) activity).showBottomTab();
        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies are handled only while the fragment is attached and the activity is not
        // finishing; the progress bar and refresh spinner below are stopped in every case.
        if (isAdded() && !activity.isFinishing()) {
            if (requestCode == 1) {
                showMessage("onResponse requestCode : " + requestCode);
            } else if (requestCode == deleteRequestCode) {
                try {
                    JSONObject jResponse = new JSONObject(response);
                    // error_code is read as a string; "200" shows error_string as a toast, a parse
                    // failure is only printed, and the home tab is reloaded either way.
                    String status = jResponse.getString("error_code");
                    if (status.equalsIgnoreCase("200")) {
                        String msg = jResponse.getString("error_string");
                        AppUtils.showToast(getActivity(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) activity).loadHomeTabFragment();
            } else if (requestCode == 2) {
                if (response != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                        if (categoryBaseModel != null && categoryBaseModel.getErrorCode() == 200) {
                            try {
                                // If the result list is empty or any link in this chain is null,
                                // the exception is caught and displayType keeps its previous
                                // value.
                                displayType = categoryBaseModel.getResult().get(0).getThumbnailType().getName();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The grid and adapter are built only for page 1, on a fresh load or
                            // after a refresh, so later pages append to the same adapter.
                            if (catPage == 1) {
                                initRecyclerViewAndDisplayTypes();
                                shimmerFrameLayout.hideShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                            if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {
                                catResultList = new ArrayList<>();
                                catResultList.addAll(categoryBaseModel.getResult());

                                int totalAssets = 0;
                                // The total comes from the subcategory count when the first result
                                // has subcategories, and from its asset total otherwise, matching
                                // the list added below.
                                if (catResultList.get(0).getSubCategories() != null && catResultList.get(0).getSubCategories().size() != 0) {
                                    totalAssets = categoryBaseModel.getResult().get(0).getSubCategoryCount();
                                } else totalAssets = categoryBaseModel.getResult().get(0).getAssetsTotalCnt();

                                // Ceiling division: 70 items at 31 per page gives 70/31 = 2 with
                                // remainder 8, so 3 pages; 62 gives exactly 2; 0 gives 0 pages, so
                                // page 1 is marked last.
                                if (totalAssets % LIMIT_PER_PAGE == 0) {
                                    TOTAL_PAGES = (totalAssets / LIMIT_PER_PAGE);
                                } else {
                                    TOTAL_PAGES = (totalAssets / LIMIT_PER_PAGE) + 1;
                                }
                                if (catResultList.size() > 0) {
                                    setScrollListners();

                                    if (catResultList.get(0).getCategoryName() != null)
                                        setFragmentTitle(catResultList.get(0).getCategoryName());

                                    // After any page past the first, the footer added at the end
                                    // of the previous page is still there, so it is removed before
                                    // the new items are appended.
                                    if (catPage != PAGE_START) {
                                        recyclerViewHomeMoreAdapter.removeLoadingFooter();
                                    }
                                    if (catResultList.get(0).getSubCategories() != null && catResultList.get(0).getSubCategories().size() != 0) {
                                        recyclerViewHomeMoreAdapter.addAll(catResultList.get(0).getSubCategories());
                                    } else recyclerViewHomeMoreAdapter.addAll(catResultList.get(0).getAssets());

                                    swipeRefreshLayout.setRefreshing(false);

                                    // The footer is added only while pages remain: with 3 pages,
                                    // pages 1 and 2 end with a footer, and page 3 sets isLastPage.
                                    if (catPage < TOTAL_PAGES) {
                                        recyclerViewHomeMoreAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                    isLoading = false;
                                }
                            }
                        } else {
                            // A reply without error code 200 on page 1 only removes the shimmer;
                            // no grid is built.
                            if (catPage == 1) {
                                shimmerFrameLayout.hideShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 4) {
                // Code 4 replies are appended to catResultList only; the adapter and the
                // pagination fields stay unchanged.
                if (response != null) {
                    Log.e("response---->", response);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        categoryBaseModel = mapper.readValue(response, CategoryBaseModel.class);
                        if (categoryBaseModel != null) {
                            if (categoryBaseModel.getErrorCode() == 200) {
                                if (categoryBaseModel.getResult() != null && categoryBaseModel.getResult().size() > 0) {
                                    catResultList.addAll(categoryBaseModel.getResult());
                                    int catResultListSize = catResultList.size();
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
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
        // Only a page request (code 2) lets stopLoading roll catPage back.
        stopLoading(requestCode == 2);
    }

    /** Ends a load that did not arrive: the page it counted is not loaded, when it was a page of the list. */
    private void stopLoading(boolean pageRequest) {
        // Example: at page 2 the listener raises catPage to 3; if that request fails, catPage
        // returns to 2, so the next scroll to the end asks for page 3 again.
        if (pageRequest && isLoading && catPage > PAGE_START) {
            catPage--;
        }
        // All loading indicators are cleared, whatever request ended.
        isLoading = false;
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        shimmerFrameLayout.hideShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // When online, page state is reset and the adapter emptied before page 1 is requested;
        // when offline, swipe stays enabled and the spinner state is not changed here.
        if (AppUtils.isInternetOn(activity)) {
            resetPagination();
            getAssetDataFromTabsSlug(catPage);
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            // Set after the request call, because getAssetDataFromTabsSlug sets it to false.
            isPullToRefresh = true;
            isPagination = false;
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showMessage(String msg) {
        // Debug output only, under the tag "HomeNew".
        Log.d("HomeNew", msg);
    }

    /**
     * Method to get Home Page Data based on Slug
     */
    public void getAssetDataFromTabsSlug(int page) {
        // The request is skipped when the fragment is detached or its activity is finishing.
        if (isAdded() && !activity.isFinishing()) {
            isPullToRefresh = false;
            HashMap<String, String> params = new HashMap<>();
            if (AppUtils.isInternetOn(getActivity())) {
                params.put("platform", AppConstants.platform);
                params.put("call", "index");
                params.put("slug", SLUG);
                params.put("limit", LIMIT_PER_PAGE + "");
                params.put("page", page + "");
                // A categoryId of "continue-watching" uses call "continuewatching" with no id
                // parameter. Otherwise a CATEGORY_TYPE of "sub_category" sends sub_category_id,
                // and any other non-empty type sends sub_sub_category_id. With no type,
                // IS_CATEGORY "true" sends category_id, and anything else sends sub_category_id.
                // HashMap keeps one value per key, so the earlier "call" entry is overwritten.
                if (categoryId.equalsIgnoreCase("continue-watching")) {
                    params.put("call", "continuewatching");
                } else {
                    params.put("call", "index");
                    if (CATEGORY_TYPE != null && CATEGORY_TYPE.length() != 0) {
                        if (CATEGORY_TYPE.equalsIgnoreCase("sub_category")) {
                            params.put("sub_category_id", categoryId);
                        } else {
                            params.put("sub_sub_category_id", categoryId);
                        }
                    } else {
                        if (isCategory.equalsIgnoreCase("true")) {
                            params.put("category_id", categoryId);
                        } else {
                            params.put("sub_category_id", categoryId);
                        }
                    }
                }

                params.put("catlogue", AppConstants.catlogue);

                Map<String, String> headers = new HashMap<>();
                headers.put("appinventiv", "lorrilix");
                headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

                // The empty state is hidden before each request; the reply comes back with request
                // code 2.
                lin_empty_state.setVisibility(View.GONE);
                ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, params, headers, this, "HomeCategory", 2);

            } else {
                // When offline, stopLoading(true) rolls back a page the scroll listener had
                // already counted, and the empty state shows the no-internet text.
                stopLoading(true);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
            }
        }
    }


    /**
     * A variant that always sends category_id and uses request code 4, so its replies only extend
     * catResultList; when offline it finishes the hosting activity.
     */
    public void getAssetDataFromTabsSlugForPagination(int page) {
        if (isAdded() && !activity.isFinishing()) {
            isPullToRefresh = false;
            HashMap<String, String> params = new HashMap<>();
            if (AppUtils.isInternetOn(getActivity())) {
                params.put("platform", AppConstants.platform);
                params.put("call", "index");
                params.put("slug", SLUG);
                params.put("limit", LIMIT_PER_PAGE + "");
                params.put("page", page + "");
                params.put("category_id", categoryId);
                params.put("catlogue", AppConstants.catlogue);

                Map<String, String> headers = new HashMap<>();
                headers.put("appinventiv", "lorrilix");
                headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

                ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.TAB_DATA.path, params, headers, this, "HomeCategory", 4);

            } else {
                ((MainActivity) activity).finish();
            }
        }
    }

    /**
     * method is to set Scroll Listener for Home Fragment when user Scroll till end
     */
    private void setScrollListners() {
        // loadMoreItems sets isLoading and raises catPage at once, then requests that page through
        // getAssetDataFromTabsSlug one second later on the main looper; the reply goes through the
        // code 2 branch of onResponse.
        recyclerViewHomeMore.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                catPage++;
                Log.e("debug page====", catPage + "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAssetDataFromTabsSlug(catPage);
                    }
                }, 1000);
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

    private void resetPagination() {
        // Returns to page 1 with no known page count and empties the adapter; the next page-1
        // reply then rebuilds the grid.
        catPage = PAGE_START;
        TOTAL_PAGES = 0;
        isLastPage = false;
        if (recyclerViewHomeMoreAdapter != null) {
            recyclerViewHomeMoreAdapter.clear();
        }
    }

    private void initRecyclerViewAndDisplayTypes() {
        // Case is ignored. Landscape, Enlarged Landscape, Stretched Landscape and Enlarged Square
        // give 2 columns; Portrait, Square and Enlarged Circle give 3; Circular gives 4; an empty
        // or unknown type gives 2.
        if (displayType != null && displayType.length() > 0) {
            if (displayType.equalsIgnoreCase("Landscape")) {
                nosOfColumn = 2;
            } else if (displayType.equalsIgnoreCase("Enlarged Landscape")) {
                nosOfColumn = 2;
            } else if (displayType.equalsIgnoreCase("Stretched Landscape")) {
                nosOfColumn = 2;
            } else if (displayType.equalsIgnoreCase("Portrait")) {
                nosOfColumn = 3;
            } else if (displayType.equalsIgnoreCase("Square")) {
                nosOfColumn = 3;
            } else if (displayType.equalsIgnoreCase("Enlarged Square")) {
                nosOfColumn = 2;
            } else if (displayType.equalsIgnoreCase("Circular")) {
                nosOfColumn = 4;
            } else if (displayType.equalsIgnoreCase("Enlarged Circle")) {
                nosOfColumn = 3;
            } else {
                nosOfColumn = 2;
            }
        } else {
            nosOfColumn = 2;
        }
        // A new GridLayoutManager and an empty adapter replace any earlier ones; the page's items
        // are added by onResponse afterwards.
        recyclerViewHomeMore = mView.findViewById(R.id.recyclerViewHomeMore);
        gridLayoutManager = new GridLayoutManager(getActivity(), nosOfColumn);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        ArrayList<Asset> assets = new ArrayList<>();
        recyclerViewHomeMoreAdapter = new RecyclerViewHomeMoreAdapterTabs(getActivity(), assets, displayType, SLUG);
        recyclerViewHomeMore.setAdapter(recyclerViewHomeMoreAdapter);
    }

}
