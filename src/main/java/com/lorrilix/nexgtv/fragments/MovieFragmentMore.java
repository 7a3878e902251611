/*
 * Shows a two-column grid of movies for one genre, taken from the fragment arguments, and fills it
 * page by page from a GET endpoint. onCreateView reads the arguments, works out how many pages
 * exist and starts the first request. Later pages come from the scroll listener and from
 * pull-to-refresh. Every request shares the params map and the loadingMore flag, and onResponse or
 * onError clear that flag again. Parsed assets are appended to itemModelsArrayList, which the
 * adapter displays. The class also holds age and PIN dialogs; these post a profile update whose
 * reply comes back under request code 3.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.LiveTvMoreAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.HomeCategoryModel;
import com.lorrilix.nexgtv.models.HomeCategorySectionModel;
import com.lorrilix.nexgtv.models.HomeModel;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MovieFragmentMore extends Fragment implements View.OnClickListener, ApiResponseListener,
        SwipeRefreshLayout.OnRefreshListener,
        AgeConfirmationDialog.OnDateSetListener {

    private View mView;
    private String module = "home";
    LinearLayout mResumeMainLayout;

    TextView empty_state_text;
    LinearLayout lin_empty_state;

    HashMap<String, String> params = new HashMap<>();

    private Activity activity;

    private String dob;
    private String mobile;
    private String name;
    private String email;
    private String pin;

    private LiveTvMoreAdapter mLiveTvMoreAdapter;

    private View headerView;
    /**
     * Number of the last page requested, starting from the PAGE_NO argument; it only ever moves
     * forward, through scrolling or refresh.
     */
    private int currentPage = 0;
    /**
     * Derived in onCreateView from TOTAL_COUNT and limit; no page beyond this number is requested.
     */
    private int totalPageCount = 0;
    /**
     * Page size used only to turn TOTAL_COUNT into totalPageCount.
     */
    private int limit = 10;
    private Boolean isPinCreated = false;
    private Boolean isHeaderAdded = false;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;

    Toolbar toolbar;

    Bundle bundle;
    GridLayoutManager gridLayoutManager;
    String categoryId = "";
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();
    int height;
    int width;

    //pagination
    RecyclerView recyclerViewHomeMore;
    int totalCount = 0;
    /**
     * Scratch value counted down in steps of limit while totalPageCount is computed.
     */
    int pageIndexChange = 0;
    ProgressBar progressBarHomeFragmentMoreNew;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<HomeCategorySectionModel> liveTvCategorySectionModelArrayList = new ArrayList<>();
    /**
     * True while a list request (code 1) is in flight, so the scroll listener cannot fire a second
     * one; cleared in onResponse and onError.
     */
    boolean loadingMore;
    String categoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen, reads the arguments and starts the first load; hides the bottom
        // tab, which the toolbar back arrow shows again.
        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();
        toolbar = mView.findViewById(com.lorrilix.horizentv.R.id.toolbar);
        ((MainActivity) activity).hideBottomTab();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);

        progressBarHomeFragmentMoreNew = mView.findViewById(R.id.progressBarHomeFragmentMoreNew);

        mResumeMainLayout = headerView.findViewById(R.id.resumeMainLayout);

        empty_state_text = mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);

        recyclerViewHomeMore = mView.findViewById(R.id.recyclerViewHomeMore);
        // Two columns, so each row holds two items; the scroll test below counts positions, not
        // rows.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);

        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);


        bundle = getArguments();

        // Without arguments there is no genre to load, so no request is made and the empty state
        // is shown instead.
        if (bundle != null) {
            if (bundle.containsKey("OBJECT_ID")) {
                categoryId = bundle.getString("OBJECT_ID");
                showMessage("OBJECT_ID : " + categoryId);
            }

            if (bundle.containsKey("PAGE_NO")) {
                currentPage = bundle.getInt("PAGE_NO");
                showMessage("PAGE_NO : " + currentPage);
            }

            // If TOTAL_COUNT is missing, totalPageCount stays 0 and neither scrolling nor refresh
            // ever requests another page.
            if (bundle.containsKey("TOTAL_COUNT")) {
                totalCount = bundle.getInt("TOTAL_COUNT");
                // Example: TOTAL_COUNT 25 with limit 10 counts down 25, 15, 5, -5, so the loop
                // runs three times and totalPageCount becomes 3; a count of 0 gives 0 pages.
                pageIndexChange = totalCount;
                // one page per started block of "limit" items
                while (pageIndexChange > 0) {
                    totalPageCount = totalPageCount + 1;
                    pageIndexChange = pageIndexChange - limit;
                }
                showMessage("totalCount : " + totalCount + " total page : " + totalPageCount);
            }

            if (bundle.containsKey("CATEGORY_NAME")) {
                categoryName = bundle.getString("CATEGORY_NAME");
                // A null or blank name falls back to the fixed title "Movies".
                if (categoryName != null && categoryName.trim().length() > 0)
                    setFragmentTitle(categoryName);
                else
                    setFragmentTitle("Movies");

            }
            // The adapter wraps the same list that onResponse appends to, so a notify call is
            // enough to show new items.
            hitServiceForMore();
            mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
            recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
        } else {
            // Refresh is disabled here because onRefresh has no genre to page through.
            swipeRefreshLayout.setEnabled(false);
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));

        }
        recyclerViewHomeMore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();


                // Loads more once the last item is on screen. Example: 6 children visible from
                // position 14 in a 20-item list gives 20 >= 20; with currentPage 2, totalPageCount
                // 3 and no load running, page 3 is requested.
                if ((visibleItemCount + findFirstVisibleItemPosition) >= totalItemCount && currentPage < totalPageCount && !loadingMore) {
                    currentPage = currentPage + 1;
                    isPagination = true;
                    hitServiceForSeeMore(currentPage);
                    showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
                }

            }
        });

        // Records this screen's simple class name in a shared static field.
        AppConstants.VISITED_SCREEN = this.getClass().getSimpleName();
        return mView;
    }//onCreateView ends

    /**
     * First load for the genre: it always asks for page_no 1 and sends no limit.
     */
    public void hitServiceForMore() {

        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            // A pull-to-refresh already shows its own spinner, so the progress bar is shown only
            // for other loads; the flag is then cleared, so it affects one request.
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            // params is shared with the paging and profile calls, so it is cleared before each
            // request to drop keys from the previous one.
            params.clear();

            params.put("type", "movie");
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("page_no", "1");

            Map<String, String> header = new HashMap<>();
            // Set before the request so the scroll listener stops firing until a response or error
            // arrives.
            loadingMore = true;
            header.put("appinventiv", "lorrilix");
            // The authorization header carries the session id kept in shared preferences.
            header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Request code 1 routes the reply to the list branch of onResponse.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);


        }
    }


    /**
     * Asks for one page of the genre with an explicit limit; unlike hitServiceForMore, it shows a
     * toast when there is no connection.
     */
    private void hitServiceForSeeMore(int PageNumber) {

        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();

            params.put("type", "movie");
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", Integer.toString(PageNumber));

            Map<String, String> header = new HashMap<>();
            loadingMore = true;
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }

    }

    @Override
    public void onClick(View view) {

        view.getId();

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof AppCompatActivity) {
            if (categoryName != null && categoryName.trim().length() > 0)
                setFragmentTitle(categoryName);
        }
    }

    /**
     * Does nothing if the toolbar was not found; the back arrow shows the bottom tab again and
     * pops this fragment off the back stack.
     */
    public void setFragmentTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> {
                ((MainActivity) activity).showBottomTab();
                getActivity().getSupportFragmentManager().popBackStack();
            });

        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips all work once the fragment is detached or its activity is finishing, so views and
        // getActivity() are not touched then.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                if (requestCode == 1) {
                    showMessage("onResponse requestCode : " + requestCode);
                    loadingMore = false;
                    try {
                        // Jackson maps the raw JSON onto HomeCategoryModel; a parse failure lands
                        // in the IOException branch and leaves the list unchanged.
                        HomeCategoryModel liveTvCategoryModel = new ObjectMapper().readValue(response, HomeCategoryModel.class);
                        if (liveTvCategoryModel.getError_code() == 200) {
                            if (liveTvCategoryModel.getResult() != null) {
                                if (liveTvCategoryModel.getResult().size() > 0) {
                                    // Only the first section of the result is used; its assets are
                                    // appended, so each page adds to what earlier pages loaded.
                                    HomeCategorySectionModel homeCategorySectionModel = liveTvCategoryModel.getResult().get(0);
                                    // A section whose asset count is 0 is ignored, and the adapter
                                    // is notified only when the list holds at least one item.
                                    if (homeCategorySectionModel.getAssets_total_cnt() > 0) {

                                        liveTvCategorySectionModelArrayList.add(homeCategorySectionModel);
                                        itemModelsArrayList.addAll(homeCategorySectionModel.getAssets());

                                    }
                                    if (liveTvCategorySectionModelArrayList.size() > 0) {

                                        if (itemModelsArrayList.size() > 0) {
                                            mLiveTvMoreAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    showMessage("No category has assets to display");
                                }
                            } else {
                                showMessage("No item found in category");
                            }

                        } else if (liveTvCategoryModel.getError_code() == 220 || liveTvCategoryModel.getError_code() == 201) {
                            AppSharedPrefrence.clearAllPrefs(getActivity());
                            startActivity(new Intent(getActivity(), SplashActivity.class));
                            getActivity().finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage("onResponse IOException : " + requestCode);
                    }
                }

                // Runs for every request code that gets past the guards above, including the
                // profile update (code 3), so spinners always stop.
                progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * Formats milliseconds as hours:minutes when at least an hour, otherwise minutes:seconds.
     * Example: 3,725,000 ms is 3725 s, giving "1:02"; 125,000 ms gives "02:05".
     */
    public String stringForTime(int timeMs) {
        StringBuilder sFormatBuilder = new StringBuilder();
        Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The builder is new and empty here, so this reset has no effect on the result.
        sFormatBuilder.setLength(0);
        if (hours > 0) {
            return sFormatter.format("%d:%02d", hours, minutes).toString();
        } else {
            return sFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        // A toast is shown for every failing request, but only a list request (code 1) releases
        // the loadingMore guard.
        Toast.makeText(activity, message.toString(), Toast.LENGTH_LONG).show();
        if (requestCode == 1)
            loadingMore = false;
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Opens the age picker set to today, with today as the latest date that can be chosen; the
     * chosen date comes back through onDateSet.
     */
    private void setUSerDate(HomeModel singleCatItemModel) {

        Calendar now = Calendar.getInstance();
        AgeConfirmationDialog dpd = AgeConfirmationDialog.newInstance(
                MovieFragmentMore.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        dpd.setMaxDate(now);

    }

    /**
     * A stored PIN that is non-null and not empty leads to the confirm dialog; otherwise the user
     * is asked to create one.
     */
    private void checkUserPinAvailable(HomeModel singleCatItemModel) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(singleCatItemModel);
        } else {
            createNewPinDialog();
        }
    }

    /**
     * Just informs the user; tapping OK closes it.
     */
    private void ageValidationfailedDialog() {
        Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_age_failed_ok = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        tv_age_failed_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });

        age_failed_dialog.show();
    }

    /**
     * Accepts only when both fields hold exactly 4 characters and match, ignoring case; it then
     * posts the PIN with the profile data and closes. Skip closes without saving.
     */
    private void createNewPinDialog() {
        Dialog pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tvDone = pin_dialog.findViewById(R.id.tv_done);
        TextView tvSkip = pin_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = pin_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = pin_dialog.findViewById(R.id.et_new_pin_confirm);

        tvDone.setOnClickListener(view -> {
            if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(et_new_pin.getText().toString());
                    pin_dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });

        tvSkip.setOnClickListener(v -> pin_dialog.cancel());

        pin_dialog.show();
    }

    /**
     * On a matching 4-character entry, asks MainActivity to fetch the video URL with charge code
     * 0; a wrong entry keeps the dialog open with a toast.
     */
    private void confirmPinDialog(HomeModel singleCatItemModel) {
        Dialog pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tvDone = pin_dialog.findViewById(R.id.tv_done);
        TextView tvCancel = pin_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = pin_dialog.findViewById(R.id.et_confirm_pin);

        tvDone.setOnClickListener(view -> {
            if (et_confirm_pin.getText().toString().length() == 4) {
                if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    pin_dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });

        tvCancel.setOnClickListener(v -> pin_dialog.cancel());
        pin_dialog.show();
    }

    /**
     * Sends only the fields that are non-null, so passing null leaves the PIN out. It reuses the
     * shared params map, and its reply arrives as request code 3.
     */
    private void getDataForUpdateProfile(String pin_) {
        params.clear();
        if (pin_ != null)
            params.put("pin", pin_);
        if (name != null)
            params.put("first_name", name);
        if (dob != null)
            params.put("dob", dob);
        if (email != null)
            params.put("email", email);

        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, header, this, "ProfileActivity", 3);

    }

    /**
     * Pull-to-refresh loads the next page instead of reloading the first; the list is cleared only
     * when that next page is page 1. Once every page is loaded it just stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            if (currentPage < totalPageCount) {
                currentPage = currentPage + 1;
                if (currentPage == 1)
                    itemModelsArrayList.clear();
                hitServiceForSeeMore(currentPage);
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);

            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Without a connection no request is made and the spinner state is left as it is.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        Calendar now = Calendar.getInstance();
        int fullYear = now.get(Calendar.YEAR);
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        int myAge = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // An age under 18 shows the failure dialog, but the profile update below still runs with
        // the new dob and no PIN.
        if (myAge < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Debug logging under the tag "HomeNew".
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }
}
