/*
 * Shows a two-column grid of items for one category and loads more pages of them from a filter
 * endpoint as the user scrolls to the end or pulls down. The fragment arguments supply the first
 * items, the category id, the starting page and a total count, which is turned into a page count.
 * Each page request goes through ApiCall with this fragment as listener. onResponse parses the
 * reply, appends the items to one shared list and creates or refreshes the adapter. The
 * loadingMore flag is set before each list request and cleared in onResponse or onError, so
 * scrolling cannot start a second page request while one is in flight. Further helpers run a
 * birth-date check and a four-digit PIN flow that post profile updates through the same listener.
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

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * The fragment is its own listener for network replies, pull-to-refresh and the date picker, so
 * all callbacks share the fields below.
 */
public class OriginalFragmentMore extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    private String module = "home";
    private Activity activity;
    private View mView;
    ProgressBar progressBarHomeFragmentMoreNew;
    TextView empty_state_text;
    LinearLayout lin_empty_state, mResumeMainLayout;
    HashMap<String, String> params = new HashMap<>();
    String categoryName;
    private LiveTvMoreAdapter mLiveTvMoreAdapter;
    RecyclerView recyclerViewHomeMore;
    private View headerView;
    GridLayoutManager gridLayoutManager;
    Bundle bundle;
    /**
     * Holds the last page requested. It starts from the PAGE_NO argument and is raised by one
     * before each next-page request.
     */
    private int currentPage = 0;
    private int limit = 10;
    /**
     * Derived from TOTAL_COUNT in onCreateView. It stays 0 when that argument is absent, so
     * neither scrolling nor refresh can request a page.
     */
    private int totalPageCount = 0;
    boolean loadingMore = false;
    private Boolean isPinCreated = false, isHeaderAdded = false;
    int width, height;
    private Boolean isPullToRefresh = false, isPagination = false, isHeader = false;
    SwipeRefreshLayout swipeRefreshLayout;
    String categoryId = "";
    /**
     * Backing list handed to the adapter. Later pages are appended to it before
     * notifyDataSetChanged is called.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();

    int pageNumber = 0;
    /**
     * Holds only the result of the most recent page. Its items are then copied into
     * itemModelsArrayList.
     */
    ArrayList<ItemModel> liveTvCategorySectionModelArrayList;
    int totalCount = 0, pageIndexChange = 0;


    public OriginalFragmentMore() {
        liveTvCategorySectionModelArrayList = new ArrayList<>();
    }

    /**
     * Profile values that getDataForUpdateProfile sends, each only when non-null. pin decides
     * which PIN dialog checkUserPinAvailable opens.
     */
    private String mobile, email, name, dob, pin;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // Inflated without a parent. Only the resume layout is looked up in it.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);
        progressBarHomeFragmentMoreNew = mView.findViewById(R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = headerView.findViewById(R.id.resumeMainLayout);
        empty_state_text = mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        recyclerViewHomeMore = mView.findViewById(R.id.recyclerViewHomeMore);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("DATA")) {
                // Unchecked cast: the DATA extra must hold an ArrayList of ItemModel. A missing
                // key keeps the empty list set at declaration.
                itemModelsArrayList = (ArrayList<ItemModel>) bundle.getSerializable("DATA");
            }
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
                // Example with limit 10 and totalCount 25: the counter goes 25, 15, 5, -5, giving
                // 3 pages. A count of 0 or less gives 0 pages.
                pageIndexChange = totalCount;
                // Count the pages of `limit` items needed to cover totalCount
                while (pageIndexChange > 0) {
                    totalPageCount += 1;
                    pageIndexChange = pageIndexChange - limit;
                }
                showMessage("totalCount : " + totalCount + " total page : " + totalPageCount);
            }

            // When the arguments carry no items, no adapter is set here, and onResponse creates
            // one for the first page that arrives.
            if (itemModelsArrayList.size() > 0) {
                mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
                recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
            }
        } else {
            // With no arguments the fragment cannot load anything. Refresh is turned off and the
            // no-connection empty state is shown.
            swipeRefreshLayout.setEnabled(false);
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));

        }

        recyclerViewHomeMore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                final int totalItemCount = gridLayoutManager.getItemCount();
                final int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // Fires when the last item is on screen. For example, 4 visible children starting
                // at position 16 of 20 items gives 20 >= 20. It can fire on every scroll event, so
                // the loadingMore and page-limit checks stop duplicate requests.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    if (!loadingMore && currentPage < totalPageCount) {
                        // Incremented before the call so that page_no names the page after the one
                        // already shown.
                        currentPage += 1;
                        isPagination = true;
                        hitServiceForSeeMore(currentPage);
                        showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
                    }
                }
            }
        });
        // Records this screen's class name in a shared static field.
        AppConstants.VISITED_SCREEN = getClass().getSimpleName();
        return mView;
    }


    /**
     * Always asks for page 1 of type vod. It uses request code 1, so its reply takes the same
     * append path in onResponse as the paged requests.
     */
    public void hitServiceForHomeMore() {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            // During pull-to-refresh the swipe indicator is already showing, so the progress bar
            // is skipped. The flag is then reset so the next request shows the bar again.
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "vod");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "1");

            Map<String, String> headers = new HashMap<>();
            // Set before the request so the scroll listener cannot start another one. It is
            // cleared in onResponse or onError.
            loadingMore = true;
            headers.put("appinventiv", "examplecorp");
            // Authorization is the stored OTP session id read from shared preferences.
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, this, "LiveTv", 1);
        }
    }

    /**
     * Requests the given page for the category. page_no is sent as a decimal string with a fixed
     * limit of 10.
     */
    private void hitServiceForSeeMore(int pageNo) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            // params is a field shared with getDataForUpdateProfile, so it is cleared before each
            // request is built.
            params.clear();
            params.put("type", "mobisode");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", Integer.toString(pageNo));

            Map<String, String> headers = new HashMap<>();
            loadingMore = true;
            headers.put("appinventiv", "examplecorp");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, this, "LiveTv", 1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof AppCompatActivity) {
            if (categoryName != null && categoryName.trim().length() > 0) {

            }
        }
    }


    public void onResponse(String response, int requestCode) {
        // A reply can arrive after the fragment is detached or the activity is finishing. Touching
        // views or resources then would fail, so the reply is dropped.
        if (isAdded() && !activity.isFinishing()) {

            if (requestCode == 1) {
                showMessage("onResponse requestCode : " + requestCode);
                try {
                    SeeMoreModel liveTvModel = new ObjectMapper().readValue(response, SeeMoreModel.class);
                    // Items are added only when the code is 200, count is positive and result is
                    // non-null and non-empty. Each other case just logs a message.
                    if (liveTvModel.getError_code() == 200) {
                        if (liveTvModel.getCount() > 0) {
                            if (liveTvModel.getResult() != null) {
                                if (liveTvModel.getResult().size() > 0) {
                                     liveTvCategorySectionModelArrayList = liveTvModel.getResult();
                                    if (liveTvCategorySectionModelArrayList.size() > 0) {
                                        // Pages are appended rather than replacing the list, so
                                        // scrolling builds one growing grid. Items are not checked
                                        // for duplicates.
                                        itemModelsArrayList.addAll(liveTvCategorySectionModelArrayList);
                                        // The adapter is created here only when the arguments had
                                        // no initial items.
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
                    } else if (liveTvModel.getError_code() == 220 || liveTvModel.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(getActivity());
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    } else {
                        showMessage("Error : " + liveTvModel.getError_string() + " Code :" + liveTvModel.getError_code());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("onResponse IOException : " + requestCode);
                }
            }

            // Runs for any request code, including the profile update (code 3), so every reply
            // ends the loading state and both spinners.
            loadingMore = false;
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Formats milliseconds as time text, with leftover milliseconds truncated. For example,
     * 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, giving "1:02" because seconds are dropped
     * once hours are present. 125,000 ms gives "02:05".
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
     * Shows the message in a long toast, then clears the same loading state as onResponse.
     * errorMsg must be non-null.
     */
    public void onError(String errorMsg, int requestCode) {
        Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_LONG).show();
        loadingMore = false;
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the age picker starting at today's date. The max date is today, so a future birth date
     * cannot be chosen. The choice comes back through onDateSet.
     */
    private void setUSerDate(HomeModel homeModel) {
        Calendar calender = Calendar.getInstance();
        AgeConfirmationDialog datepickerdialog = AgeConfirmationDialog.newInstance(this, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
        datepickerdialog.show(activity.getFragmentManager(), "Datepickerdialog");
        datepickerdialog.setMaxDate(calender);
    }

    /**
     * A non-empty stored pin leads to the confirm dialog. A null or empty one leads to creating a
     * new PIN.
     */
    private void checkUserPinAvailable(HomeModel homeModel) {
        if ((pin != null && !pin.equalsIgnoreCase(""))) {
            confirmPinDialog(homeModel);
        } else {
            createNewPinDialog();
        }
    }

    /**
     * Informational dialog whose OK button only cancels it.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView ok = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }

    private void createNewPinDialog() {
        final Dialog createPinDialog = new Dialog(activity, R.style.Theme_CustomDialog);
        createPinDialog.setContentView(R.layout.dialog_age_create_pin);
        TextView done = createPinDialog.findViewById(R.id.tv_done);
        TextView cancel = createPinDialog.findViewById(R.id.tv_skip);
        EditText newPin = createPinDialog.findViewById(R.id.et_new_pin);
        EditText confirmPin = createPinDialog.findViewById(R.id.et_new_pin_confirm);
        done.setOnClickListener(v -> {
            // Both fields must be exactly four characters and equal (compared ignoring case)
            // before the PIN is saved. Otherwise a toast explains which check failed.
            if (newPin.getText().toString().length() == 4 && confirmPin.getText().toString().length() == 4) {
                if (newPin.getText().toString().equalsIgnoreCase(confirmPin.getText().toString())) {
                    isPinCreated = true;
                    // Posts the new PIN as a profile update with request code 3 before the dialog
                    // is closed.
                    getDataForUpdateProfile(newPin.getText().toString());
                    createPinDialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");

                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        cancel.setOnClickListener(v -> {
            createPinDialog.cancel();
        });
        createPinDialog.show();

    }

    private void confirmPinDialog(HomeModel homeModel) {
        final Dialog confirmPinDialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirmPinDialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView done = confirmPinDialog.findViewById(R.id.tv_done);
        TextView cancel = confirmPinDialog.findViewById(R.id.tv_cancel);
        EditText confirmPin = confirmPinDialog.findViewById(R.id.et_confirm_pin);
        done.setOnClickListener(v -> {
            if (confirmPin.getText().toString().length() == 4) {

                // Compares against the stored pin. On a match the host activity is asked for a
                // video URL with argument 0, which requires the host to be MainActivity.
                if (pin.equalsIgnoreCase(confirmPin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    confirmPinDialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        cancel.setOnClickListener(v -> {
            confirmPinDialog.cancel();
        });
        confirmPinDialog.show();
    }


    /**
     * Builds a profile update from whichever of pin, name, dob and email are non-null. It reuses
     * and clears the shared params map, and the reply arrives in onResponse as code 3.
     */
    private void getDataForUpdateProfile( String newPin) {
        params.clear();
        if (newPin != null) {
            params.put("pin", newPin);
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
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "examplecorp");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 3);
    }

    @Override
    public void onRefresh() {
        // A pull loads the page after currentPage while pages remain. When that page is 1, the
        // list is emptied first so the first page replaces the old items.
        if (AppUtils.isInternetOn(activity)) {

            if (currentPage < totalPageCount) {
                currentPage += 1;
                if (currentPage == 1) {
                    itemModelsArrayList.clear();
                }
                hitServiceForSeeMore(currentPage);
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
            } else {
                // No pages are left, so the swipe indicator is stopped at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // When offline, refresh stays enabled so the user can pull again once a connection is
            // back.
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        int currentYEAR = calendar.get(Calendar.YEAR);
        // monthOfYear is zero-based as in Calendar, so 1 is added. Year, month and day are joined
        // with single spaces.
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        // An age under 18 shows the failure dialog. The profile update below is posted either way,
        // with pin omitted.
        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Writes debug log lines under the tag "HomeNew".
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }
}
