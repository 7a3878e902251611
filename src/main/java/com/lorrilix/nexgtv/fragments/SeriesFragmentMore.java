/*
 * Shows a two-column, paged grid of series items for one genre and appends each page the server
 * returns. onCreateView reads the genre id, total item count and title from the fragment
 * arguments, derives the page count and requests page 1 through hitServiceForMore. Scrolling to
 * the end requests the next page through hitServiceForSeeMore, and pull-to-refresh clears the list
 * and starts again from page 1. Both requests use request code 1, so onResponse parses every page
 * the same way. The shared loadingMore flag is set before each request and cleared in onResponse
 * or onError, so only one page request runs at a time.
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

import com.lorrilix.horizentv.R;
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

public class SeriesFragmentMore extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    RecyclerView recyclerViewHomeMore;
    ProgressBar progressBarHomeFragmentMoreNew;

    SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private View mView, headerView;

    /**
     * Screen size in pixels, read from the display metrics in onCreateView.
     */
    int height, width;
    LinearLayout mResumeMainLayout;
    private LiveTvMoreAdapter mLiveTvMoreAdapter;
    private String module = "home";
    /**
     * Query parameters shared by every request this fragment makes; each request method clears the
     * map before filling it, so values from one call never leak into the next.
     */
    HashMap<String, String> params = new HashMap<>();

    Bundle bundle;
    /**
     * Page size used only to derive totalPageCount from the item count.
     */
    private int limit = 10;
    /**
     * Last page requested; the scroll listener increments it before asking for the next page.
     */
    private int currentPage = 0;
    /**
     * Number of pages for the genre; it stays 0 when no TOTAL_COUNT argument is given, which turns
     * off paging.
     */
    private int totalPageCount = 0;
    /**
     * Stays true from sending a page request until onResponse or onError runs; it keeps the scroll
     * listener and onRefresh from starting a second request.
     */
    boolean loadingMore = false;

    Toolbar toolbar;
    private Boolean isPinCreated = false;
    private Boolean isHeaderAdded = false;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;
    String categoryId = "", categoryName;
    /**
     * Every item received so far, in page order; each response appends to it and the adapter is
     * rebuilt over the whole list.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();
    int pageNumber = 0, totalCount = 0, pageIndexChange = 0;
    private String mobile, name, dob, email;
    private String pin;

    LinearLayout lin_empty_state;
    TextView empty_state_text;
    /**
     * Sections that reported at least one asset; onResponse only adds items to the grid once this
     * list is non-empty.
     */
    ArrayList<HomeCategorySectionModel> liveTvCategorySectionModelArrayList = new ArrayList<>();

    GridLayoutManager gridLayoutManager;

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(com.lorrilix.nexgtv.R.layout.fragment_livetv_seemore, container, false);
        toolbar = mView.findViewById(R.id.toolbar);
        activity = getActivity();
        ((MainActivity) activity).hideBottomTab();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        headerView = LayoutInflater.from(activity).inflate(com.lorrilix.nexgtv.R.layout.header_resume_on_home, null);
        progressBarHomeFragmentMoreNew = mView.findViewById(com.lorrilix.nexgtv.R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = headerView.findViewById(com.lorrilix.nexgtv.R.id.resumeMainLayout);
        empty_state_text=mView.findViewById(com.lorrilix.nexgtv.R.id.empty_text);
        lin_empty_state=mView.findViewById(com.lorrilix.nexgtv.R.id.empty_state);
        recyclerViewHomeMore = mView.findViewById(com.lorrilix.nexgtv.R.id.recyclerViewHomeMore);
        // Two items per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = mView.findViewById(com.lorrilix.nexgtv.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("OBJECT_ID")) {
                categoryId = bundle.getString("OBJECT_ID");
                showMessage("OBJECT_ID : " + categoryId);
            }

            if (bundle.containsKey("PAGE_NO")) {
                currentPage = bundle.getInt("PAGE_NO");
                showMessage("PAGE_NO : " + currentPage);
            }

            if (bundle.containsKey("TOTAL_COUNT")) {
                totalCount = bundle.getInt("TOTAL_COUNT");
                // Ceiling division by repeated subtraction: with 25 items and a limit of 10 the
                // loop runs for 25, 15 and 5, giving 3 pages; 0 or a negative count gives 0 pages.
                pageIndexChange = totalCount;
                // one page per started block of "limit" items
                while (pageIndexChange > 0) {
                    totalPageCount++;
                    pageIndexChange = pageIndexChange - limit;
                }
                showMessage("totalCount : " + totalCount + " total page : " + totalPageCount);
            }

            if (bundle.containsKey("CATEGORY_NAME")) {
                categoryName = bundle.getString("CATEGORY_NAME");
                showMessage("categoryName : " + categoryName);
                if (categoryName != null && categoryName.trim().length() > 0) {
                    setFragmentTitle(categoryName);
                } else {
                    setFragmentTitle("Series");
                }
            }

            // Runs whenever arguments exist, even without OBJECT_ID, in which case the genre
            // parameter is sent as an empty string.
            hitServiceForMore();

        } else {
            // With no arguments nothing is loaded: refresh is turned off and the empty state shows
            // the no-connection text.
            swipeRefreshLayout.setEnabled(false);
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(com.lorrilix.nexgtv.R.string.no_internet_connection));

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
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                // True once the last adapter position is on screen; for example 6 visible children
                // starting at position 14 of 20 items gives 20, which reaches the total.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // loadingMore blocks repeat triggers while a page is in flight, and the page
                    // bound stops requests past the last page.
                    if (!loadingMore && currentPage < totalPageCount) {
                        currentPage++;
                        isPagination = true;
                        hitServiceForSeeMore(currentPage);
                        showMessage("currentPage : " + currentPage + " isPagination : " + String.valueOf(isPagination) + " total page : " + totalPageCount);
                    }
                }
            }
        });

        AppConstants.VISITED_SCREEN = getClass().getSimpleName();
        return mView;
    }

    /**
     * Loads page 1 for the genre; the page counter is reset to 1 whatever PAGE_NO was passed.
     * Nothing happens when the device is offline, which leaves loadingMore and the progress bar
     * unchanged.
     */
    public void hitServiceForMore() {
        if (AppUtils.isInternetOn(activity)) {
            currentPage = 1;
            isPagination = false;

            // The full-screen progress bar is skipped for a pull-to-refresh, where the swipe
            // spinner already shows progress.
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);

            isPullToRefresh = false;
            params.clear();
            params.put("type", "tvshow");
            params.put("genre", categoryId);
            params.put("platform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);
            params.put("page_no", "1");

            Map<String, String> headers;
            headers = new HashMap<>();
            // Set before the request is sent so the scroll listener cannot queue another page
            // while this one loads.
            loadingMore = true;
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Request code 1 routes the reply to the page-parsing branch of onResponse.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
        }
    }

    /**
     * Same request as hitServiceForMore except that page_no is the given page and currentPage is
     * left as the caller set it.
     */
    private void hitServiceForSeeMore(int count) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);

            isPullToRefresh = false;
            params.clear();

            params.put("type", "tvshow");
            params.put("genre", categoryId);
            params.put("platform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);
            params.put("page_no", Integer.toString(count));

            Map<String, String> headers;
            headers = new HashMap<>();
            loadingMore = true;
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the title again once the activity exists, using the CATEGORY_NAME argument read
        // in onCreateView.
        if (activity instanceof AppCompatActivity) {
            if (categoryName != null && categoryName.trim().length() > 0) {
                setFragmentTitle(categoryName);
            }
        }
    }

    /**
     * Does nothing when the toolbar is missing. The back arrow restores the bottom tabs hidden in
     * onCreateView and pops this fragment off the back stack.
     */
    public void setFragmentTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(com.lorrilix.nexgtv.R.drawable.back1);
            toolbar.setNavigationOnClickListener(v -> {
                ((MainActivity) activity).showBottomTab();
                getActivity().getSupportFragmentManager().popBackStack();
            });
        }
    }


    @Override
    public void onResponse(String responseBody, int requestCode) {
        // A reply that arrives after the fragment is detached or while the activity is finishing
        // updates no views; loadingMore is still cleared below, so paging can continue.
        if (isAdded() && !activity.isFinishing()) {
            switch (requestCode) {
                case 1:
                    progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
                    showMessage("onResponse requestCode : " + requestCode);
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Parsing failures land in the IOException branch, which only logs, so the
                        // grid keeps its current items.
                        HomeCategoryModel homeCategoryModel = objectMapper.readValue(responseBody, HomeCategoryModel.class);

                        if (homeCategoryModel.getError_code() == 200) {
                            if (homeCategoryModel.getResult() != null) {

                                if (homeCategoryModel.getResult().size() > 0) {
                                    // Only the first section of the result is used; any further
                                    // sections are ignored.
                                    HomeCategorySectionModel homeCategorySectionModel = homeCategoryModel.getResult().get(0);

                                    if (homeCategorySectionModel.getAssets_total_cnt() > 0) {
                                        liveTvCategorySectionModelArrayList.add(homeCategorySectionModel);
                                    }

                                    if (liveTvCategorySectionModelArrayList.size() > 0) {
                                        if (homeCategorySectionModel.getAssets_total_cnt() > 0)
                                            itemModelsArrayList.addAll(homeCategorySectionModel.getAssets());

                                        if (itemModelsArrayList.size() > 0) {
                                            // A new adapter is built over the full list after
                                            // every page.
                                            mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
                                            recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                        }
                                    }

                                } else {
                                    showMessage("No category has assets to display");
                                }

                            } else {
                                showMessage("No item found in category");
                            }

                        } else if (homeCategoryModel.getError_code() == 220 || homeCategoryModel.getError_code() == 201) {
                            AppSharedPrefrence.clearAllPrefs(getActivity());
                            startActivity(new Intent(getActivity(), SplashActivity.class));
                            getActivity().finish();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage("onResponse IOException : " + requestCode);
                    }
                    break;
            }
            // Runs for every request code, including code 3 from the profile update, which has no
            // case of its own.
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingMore = false;
    }

    public void showMessage(String error) {
        Log.d("HomeNew", error);
    }

    /**
     * Formats milliseconds as minutes and seconds, or as hours and minutes once an hour is
     * reached: 65000 ms gives "01:05", and 3725000 ms gives 3725 seconds, so 1 hour and 2 minutes,
     * formatted "1:02".
     */
    public String stringForTime(int timeMs) {
        final StringBuilder mFormatBuilder;
        mFormatBuilder = new StringBuilder();
        final Formatter mFormatter;
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The builder is new on each call, so resetting its length has nothing to clear.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d", hours, minutes).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onError(@Nullable String error, int requestCode) {
        loadingMore = false;
        Toast.makeText(activity, String.valueOf(error), Toast.LENGTH_LONG).show();
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);

    }

    /**
     * Opens the age picker with today as both the start date and the latest date that can be
     * picked; the chosen date comes back through onDateSet.
     */
    private void setUSerDate(HomeModel homeModel) {
        final Calendar calendar = Calendar.getInstance();
        AgeConfirmationDialog datePickerDialog = AgeConfirmationDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setMaxDate(calendar);
    }

    /**
     * A non-empty stored PIN asks the user to enter it; otherwise the user is asked to create one.
     */
    private void checkUserPinAvailable(HomeModel homeModel) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(homeModel);
        } else {
            createNewPinDialog();
        }
    }

    private void ageValidationfailedDialog() {
        final Dialog dialog = new Dialog(activity, com.lorrilix.nexgtv.R.style.Theme_CustomDialog);
        dialog.setContentView(com.lorrilix.nexgtv.R.layout.dialog_age_validation_failed);
        TextView okBtn = dialog.findViewById(com.lorrilix.nexgtv.R.id.tv_age_failed_ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Both fields must hold exactly 4 characters and match each other, ignoring case, before the
     * PIN is sent as a profile update; a mismatch or wrong length only shows a toast and keeps the
     * dialog open.
     */
    private void createNewPinDialog() {
        final Dialog dialog = new Dialog(activity, com.lorrilix.nexgtv.R.style.Theme_CustomDialog);
        dialog.setContentView(com.lorrilix.nexgtv.R.layout.dialog_age_create_pin);
        TextView done = dialog.findViewById(com.lorrilix.nexgtv.R.id.tv_done);
        TextView skip = dialog.findViewById(com.lorrilix.nexgtv.R.id.tv_skip);
        EditText pin = dialog.findViewById(com.lorrilix.nexgtv.R.id.et_new_pin);
        EditText repin = dialog.findViewById(com.lorrilix.nexgtv.R.id.et_new_pin_confirm);

        done.setOnClickListener(v -> {
            if (pin.getText().toString().length() == 4 && repin.getText().toString().length() == 4) {
                if (pin.getText().toString().equalsIgnoreCase(repin.getText().toString())) {
                    isPinCreated = true;
                    // Sends the new PIN with the current name, dob and email fields, and closes
                    // the dialog without waiting for the reply.
                    getDataForUpdateProfile(pin.getText().toString());
                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");

                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }

        });

        skip.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    private void confirmPinDialog(HomeModel homeModel) {
        final Dialog dialog = new Dialog(activity, com.lorrilix.nexgtv.R.style.Theme_CustomDialog);
        dialog.setContentView(com.lorrilix.nexgtv.R.layout.dialog_age_confirm_pin);
        TextView done = dialog.findViewById(com.lorrilix.nexgtv.R.id.tv_done);
        TextView cancel = dialog.findViewById(com.lorrilix.nexgtv.R.id.tv_cancel);
        EditText pin = dialog.findViewById(com.lorrilix.nexgtv.R.id.et_confirm_pin);

        done.setOnClickListener(v -> {
            if (pin.getText().toString().length() == 4) {
                // Compares the typed value with the stored pin field, not the EditText of the same
                // name; a match requests the video URL from the activity with 0 and closes the
                // dialog.
                if (this.pin.equalsIgnoreCase(pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");

                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }

        });

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * Builds a profile-update POST that includes only the non-null values among pin, name, dob and
     * email; request code 3 lands in onResponse, where no case handles it beyond hiding the
     * progress bar and stopping the refresh spinner.
     */
    private void getDataForUpdateProfile(String pin) {
        params.clear();
        Map<String, String> headers;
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

        headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 3);

    }

    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            // While a page request is in flight the pull is dropped and the spinner is stopped.
            if (!loadingMore) {
                currentPage = 1;
                // The list is emptied and the adapter notified first, so the old items disappear
                // before page 1 is loaded again.
                itemModelsArrayList.clear();
                if (mLiveTvMoreAdapter != null)
                    mLiveTvMoreAdapter.notifyDataSetChanged();
                // Clearing the sections too means onResponse checks again whether the reloaded
                // section has assets before it shows items.
                liveTvCategorySectionModelArrayList.clear();
                hitServiceForMore();
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Offline, the swipe stays enabled so the user can pull again once the connection
            // returns.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monetEnd, int dayEnd) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The age comes from AppUtils.getAge over the chosen date; the end-date arguments are not
        // used.
        int age = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // Calendar months count from zero, so the month is stored plus one: 5 March 2000 arrives
        // as month 2 and is stored as "2000 3 5".
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        if (age < 18) {
            ageValidationfailedDialog();
        }
        // The date of birth is sent even when the age check fails, without a PIN, since null
        // leaves the pin parameter out.
        getDataForUpdateProfile(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
