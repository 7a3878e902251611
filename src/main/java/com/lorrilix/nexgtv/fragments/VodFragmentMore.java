/*
 * Shows a two-column grid of VOD items for one category and loads more pages from the filter
 * endpoint as the user reaches the end of the grid or pulls to refresh. The caller seeds it
 * through its arguments with the first items, the category code, the starting page and the total
 * item count, from which the page total is worked out. Each list request uses request code 1, and
 * onResponse appends the parsed page to the list behind the adapter. The loadingMore flag holds
 * back further scroll-triggered requests until that response or an error arrives. The rest of the
 * class holds an age check and four-digit PIN dialogs that post profile updates with request code
 * 3, and a confirmed PIN asks MainActivity for a video URL.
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
import com.lorrilix.nexgtv.models.HomeModel;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.SeeMoreModel;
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

public class VodFragmentMore extends Fragment implements View.OnClickListener,
        ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {

    private Activity activity;
    private String module = "home";
    ProgressBar progressBarHomeFragmentMoreNew;
    GridLayoutManager gridLayoutManager;
    /**
     * Shared by every request builder here and cleared before each use, so a list fetch and a
     * profile update overwrite each other's parameters.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Page size used only to work out totalPageCount; the requests send the literal "10" instead,
     * so the two must agree for the page arithmetic to match the server.
     */
    private int limit = 10;
    /**
     * Last page requested; it starts from the PAGE_NO argument and is incremented before each
     * further request.
     */
    private int currentPage = 0;
    /**
     * Number of pages of limit items that cover totalCount, i.e. totalCount divided by limit,
     * rounded up.
     */
    private int totalPageCount = 0;
    /**
     * Set when a list request is sent and cleared in onResponse or onError for request code 1;
     * while set, scrolling starts no new request.
     */
    boolean loadingMore = false;
    private Boolean isPinCreated = false;
    private Boolean isHeaderAdded = false;
    private LiveTvMoreAdapter mLiveTvMoreAdapter;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;
    /**
     * Only categoryId has an initializer, the empty string; categoryName starts as null and
     * nothing here assigns it.
     */
    String categoryName,categoryId ="";
    /**
     * Items behind the grid adapter; later pages are appended here and the adapter is then
     * notified.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();

    /**
     * dob is set in onDateSet, and it, name and email are added to a profile update only when
     * non-null.
     */
    private String dob;
    private String email;
    private String pin;
    private String name;
    private String mobile;
    private View mView;
    private View headerView;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    RecyclerView recyclerViewHomeMore;
    SwipeRefreshLayout swipeRefreshLayout;
    Bundle bundle;

    int pageNumber = 0;
    int totalCount = 0;
    /**
     * Scratch counter for the page-counting loop in onCreateView.
     */
    int pageIndexChange = 0;
    LinearLayout mResumeMainLayout;
    /**
     * Screen size in pixels, read from the host activity's display in onCreateView.
     */
    int height,width;
    /**
     * Holds the result list of the most recently parsed page before it is appended to
     * itemModelsArrayList.
     */
    ArrayList<ItemModel> liveTvCategorySectionModelArrayList = new ArrayList<ItemModel>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();

        // getContext() is cast to Activity to reach the window manager, so this must be hosted by
        // an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Hides the activity's filter view while this screen is shown.
        activity.findViewById(R.id.iv_filter).setVisibility(View.GONE);
        // Inflated with no parent; only its resume layout is looked up here.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);
        progressBarHomeFragmentMoreNew = (ProgressBar) mView.findViewById(R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = headerView.findViewById(R.id.resumeMainLayout);
        empty_state_text = mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        recyclerViewHomeMore = (RecyclerView) mView.findViewById(R.id.recyclerViewHomeMore);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // With no arguments the fragment cannot tell which category to load, so the else branch
        // shows the no-internet empty state instead.
        bundle = this.getArguments();
        if (bundle != null){
            if (bundle.containsKey("DATA")) {
                // Unchecked cast of the serialized list passed by the caller; it replaces the
                // empty initial list.
                itemModelsArrayList =  (ArrayList<com.lorrilix.nexgtv.models.ItemModel>) bundle.getSerializable("DATA");
            }
            if (bundle.containsKey("OBJECT_ID")) {
                categoryId = bundle.getString("OBJECT_ID");
                showMessage("OBJECT_ID : "+ categoryId);
            }
            if (bundle.containsKey("PAGE_NO")) {
                currentPage = bundle.getInt("PAGE_NO");
                showMessage("PAGE_NO : "+ currentPage);
            }
            if (bundle.containsKey("TOTAL_COUNT")) {
                totalCount = bundle.getInt("TOTAL_COUNT");
                // Example for the loop below with limit 10 and totalCount 25: 25 gives 1 page and
                // 15, then 2 and 5, then 3 and -5, then the loop stops at 3. A count of zero or
                // less gives 0 pages.
                pageIndexChange = totalCount;
                // count the pages of `limit` items needed for totalCount
                while (true) {
                    if (pageIndexChange > 0) {
                        totalPageCount++;
                        pageIndexChange = pageIndexChange - limit;
                    } else {
                        break;
                    }
                }
                showMessage("totalCount : "+ totalCount + " total page : "+ totalPageCount);
            }
            // The adapter is created here only if items were passed; otherwise the first
            // successful response creates it.
            if (itemModelsArrayList.size() > 0) {
                mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
                recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
            }
        }else{
            // Disabling the swipe layout stops onRefresh from firing on this empty screen.
            swipeRefreshLayout.setEnabled(false);
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        // Pages forward once the last item in the grid is on screen.
        recyclerViewHomeMore.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // Example: with 2 children visible from position 8 of 10 items, 2 + 8 >= 10, so
                // page currentPage + 1 is requested if pages remain and nothing is loading.
                if (!loadingMore && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && (currentPage < totalPageCount)) {
                    currentPage = currentPage + 1;
                    // hitServiceForSeeMore sets isPagination back to false as soon as it runs.
                    isPagination = true;
                    hitServiceForSeeMore(currentPage);
                    showMessage("currentPage : "+ currentPage + " isPagination : " + String.valueOf(isPagination) +
                            " total page : "+ totalPageCount);
                }
            }
        });

        // Records this class's simple name as the last visited screen.
        AppConstants.VISITED_SCREEN = this.getClass().getSimpleName();
        return mView;
    }

    /**
     * Like hitServiceForSeeMore but always asks for page 1; when offline nothing happens and
     * loadingMore stays as it was.
     */
    public void hitServiceForHomeMore(){
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            // The spinner is shown unless a pull-to-refresh set the flag, since the swipe layout
            // shows its own indicator; the flag is then reset so the next call shows the spinner
            // again.
            if (!isPullToRefresh){
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "vod");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            // Request code 1 below sends the response into the list-handling branch of onResponse.
            params.put("page_no","1");
            Map<String, String> mHeaders = new HashMap<>();
            loadingMore=true;
            mHeaders.put("appinventiv", "streamvendor");
            mHeaders.put("authorization", AppSharedPrefrence.getString(activity,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, mHeaders, this, "LiveTv",1);
        }
    }

    /**
     * Builds the filter request for one page of this category; offline it returns without sending
     * anything or touching loadingMore.
     */
    private void hitServiceForSeeMore(int pageNo) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh){
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "vod");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            // The page number is sent as given, so callers increment currentPage before calling.
            params.put("page_no",Integer.toString(pageNo));
            Map<String, String> mHeaders = new HashMap<>();
            // Set before the request is sent so a scroll event in the meantime cannot start a
            // duplicate page request.
            loadingMore=true;
            mHeaders.put("appinventiv", "streamvendor");
            mHeaders.put("authorization", AppSharedPrefrence.getString(activity,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, mHeaders, this, "LiveTv",1);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips the whole callback once the fragment is detached or the activity is finishing,
        // when its views and getActivity() can no longer be used.
        if (isAdded() && !activity.isFinishing()) {
            if (requestCode == 1) {
                // Cleared before parsing so a bad response still lets the next scroll request
                // another page.
                loadingMore = false;
                showMessage("onResponse requestCode : "+ requestCode);
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Jackson parse errors are IOExceptions, so a malformed body lands in the
                    // catch below and adds nothing.
                    SeeMoreModel liveTvFIlterModel  = objectMapper.readValue(response, SeeMoreModel.class);
                    // Items are appended only when the code is 200, the count is positive and the
                    // result list is non-null and non-empty; each other case only logs.
                    if (liveTvFIlterModel.getError_code() == 200) {
                        if (liveTvFIlterModel.getCount() > 0) {
                            if (liveTvFIlterModel.getResult() != null) {
                                if (liveTvFIlterModel.getResult().size() > 0) {
                                    liveTvCategorySectionModelArrayList = liveTvFIlterModel.getResult();
                                    if (liveTvCategorySectionModelArrayList.size() > 0) {
                                        itemModelsArrayList.addAll(liveTvCategorySectionModelArrayList);
                                        // The adapter is null when no items came in the arguments,
                                        // so the first page creates it and later pages only notify
                                        // it.
                                        if (mLiveTvMoreAdapter == null) {
                                            mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
                                            recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                        } else {
                                            mLiveTvMoreAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    showMessage("No category has assets to display");
                                }
                            } else {
                                showMessage("No item found in category");
                            }
                        } else {
                            showMessage("No item found in category");
                        }
                    } else if (liveTvFIlterModel.getError_code() == 220 ||
                            liveTvFIlterModel.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(getActivity());
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    } else {
                        showMessage("Error : " + liveTvFIlterModel.getError_string() + " Code :" + liveTvFIlterModel.getError_code());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("onResponse IOException : "+ requestCode);
                }
            }
            // Runs for any request code, including the profile update's 3, so either indicator is
            // hidden when any response arrives.
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, or as hours:minutes once an hour is reached.
     * Example: 95000 ms gives 95 s, 1 minute and 35 seconds, so "01:35"; 3725000 ms gives 3725 s,
     * 1 hour and 2 minutes, so "1:02", with seconds dropped.
     */
    public String stringForTime(int timeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The builder is emptied before formatting so the Formatter writes into an empty buffer.
        stringBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d", hours, minutes).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Debug log under the tag "HomeNew"; all diagnostic messages in this class go through here.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

    /**
     * Any error is shown as a long toast, but only request code 1 clears loadingMore so paging can
     * resume.
     */
    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == 1) {
            loadingMore = false;
        }
        Toast.makeText(activity, message.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the age dialog set to today with today as the latest date, so a birth date in the
     * future cannot be picked; the result arrives in onDateSet.
     */
    private void setUSerDate(HomeModel data) {
        final Calendar c = Calendar.getInstance();
        final AgeConfirmationDialog mDatepicker = AgeConfirmationDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mDatepicker.show(activity.getFragmentManager(), "Datepickerdialog");
        mDatepicker.setMaxDate(c);
    }

    /**
     * A null or empty stored PIN leads to creating one; otherwise the user must confirm the
     * existing PIN.
     */
    private void checkUserPinAvailable(HomeModel data) {
        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(data);
        }
    }

    /**
     * Tells the user the age check failed; its only button closes the dialog.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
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

    private void createNewPinDialog() {
        final Dialog pin_controlls_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        pin_controlls_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done = pin_controlls_dialog.findViewById(R.id.tv_done);
        TextView tv_skip = pin_controlls_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = pin_controlls_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = pin_controlls_dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(v -> {
            // Both fields must hold exactly four characters and match each other before the PIN is
            // sent as a profile update; otherwise a toast is shown and the dialog stays open.
            if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(et_new_pin.getText().toString());
                    pin_controlls_dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        // Skipping closes the dialog without saving a PIN.
        tv_skip.setOnClickListener(v -> {
            pin_controlls_dialog.cancel();
        });
        pin_controlls_dialog.show();
    }

    private void confirmPinDialog(HomeModel data) {
        final Dialog pin_controlls_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        pin_controlls_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = pin_controlls_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = pin_controlls_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = pin_controlls_dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(v -> {
            // The entry is compared with the stored pin field, which must be non-null here;
            // checkUserPinAvailable only opens this dialog in that case.
            if (et_confirm_pin.getText().toString().length() == 4) {
                if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    pin_controlls_dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        tv_cancel.setOnClickListener(v -> {
            pin_controlls_dialog.cancel();
        });
        pin_controlls_dialog.show();
    }

    /**
     * Sends a profile update with whichever of the PIN, name, dob and email are non-null. It uses
     * request code 3, so onResponse parses nothing for it and only hides the progress indicators.
     */
    private void getDataForUpdateProfile(String new_pin) {
        // Clearing drops any list-request parameters left in the shared map.
        params.clear();
        if (new_pin != null) {
            params.put("pin", new_pin);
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
        Map<String, String> mHeaders = new HashMap<>();
        mHeaders.put("appinventiv", "streamvendor");
        mHeaders.put("authorization", AppSharedPrefrence.getString(activity,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params,
                mHeaders, this, "ProfileActivity", 3);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the next page rather than reloading the current one, and once
        // currentPage reaches totalPageCount it only stops the indicator.
        if (AppUtils.isInternetOn(activity)) {
            if (currentPage < totalPageCount) {
                currentPage = currentPage + 1;
                // The list is emptied only when this pull requests page 1, i.e. when the fragment
                // started at page 0.
                if (currentPage == 1) {
                    itemModelsArrayList.clear();
                }
                hitServiceForSeeMore(currentPage);
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                // Set after the request has been made, so it hides the spinner on the next call to
                // hitServiceForSeeMore, not this one.
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : "+ currentPage + " isPagination : " + String.valueOf(isPagination) +
                        " total page : "+ totalPageCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Offline, the pull only keeps the swipe layout enabled; no request is made.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear,
                          int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The end-date parameters of the dialog are ignored; only the chosen start date is used.
        int age = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // Stored as "year month day" separated by spaces; monthOfYear is zero-based like
        // Calendar.MONTH, which seeded the dialog, so 4 becomes 5.
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        if (age < 18) {
            ageValidationfailedDialog();
        }
        // The profile update is posted with the new dob even when the age check fails, and no PIN
        // is included.
        getDataForUpdateProfile(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
