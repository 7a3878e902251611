/*
 * Shows one fixed content category as a two-column grid of items, loaded in pages of ten from a
 * filter endpoint and extended as the user scrolls to the end. The first request starts when the
 * view is built, later pages come from the scroll listener, and a pull-to-refresh empties the list
 * and starts again from page one. Every reply goes through onResponse, which parses it, appends
 * the items, rebuilds the adapter and clears the loading state. The request builders share one
 * params map, and currentPage, totalPageCount and loadingMore together decide when the next page
 * may be requested. A separate set of dialogs handles a four-digit PIN and a date picker, and
 * posts profile updates through the same reply listener.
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
 * Implements the click, API reply, swipe refresh and date-set callbacks itself, so the fragment is
 * passed as the listener to each of them.
 */
public class NonStopFragment extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    private Activity activity;
    private View mView, headerView;
    private LiveTvMoreAdapter mLiveTvMoreAdapter;

    LinearLayout lin_empty_state, mResumeMainLayout;
    TextView empty_state_text;
    private String module = "home";
    ProgressBar progressBarHomeFragmentMoreNew;
    RecyclerView recyclerViewHomeMore;
    GridLayoutManager gridLayoutManager;
    String categoryName;
    /**
     * Query parameters shared by every request builder below. Each builder clears the map before
     * filling it, so only the latest request's values remain.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * limit is the page size used to work out totalPageCount, but the requests send the literal
     * "10" on their own, so the two must change together. currentPage is the last page requested,
     * and it becomes 1 after the first request.
     */
    private int limit = 10, currentPage = 0, totalPageCount = 0;
    /**
     * Set by the paged request and cleared in onResponse or onError. While it is true, the scroll
     * listener does not ask for another page.
     */
    boolean loadingMore = false;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * isPullToRefresh is set by onRefresh so that the next request skips the centre progress bar,
     * because the swipe spinner is already showing. Each request resets it to false.
     */
    private Boolean isPinCreated = false, isHeaderAdded = false, isPullToRefresh = false, isPagination = false, isHeader = false;

    /**
     * Values sent by getDataForUpdateProfile, which leaves out any that are null. pin is compared
     * with what the user types in the confirm dialog.
     */
    private String pin, mobile, email, name, dob;
    int pageNumber = 0, totalCount = 0, pageIndexChange = 0, height, width;
    /**
     * Holds only the items of the page most recently parsed.
     */
    ArrayList<ItemModel> liveTvCategorySectionModelArrayList = new ArrayList<>();
    /**
     * All items loaded so far across pages. The adapter is built over this list, and only
     * onRefresh empties it.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();

    /**
     * Category code sent with every page request, so this screen always lists this one category.
     */
    private String categoryId = "CTG158";

    /**
     * Inflates the grid screen and sets up the two-column layout and the refresh listener. It then
     * starts the first page load, or shows the empty state with a no-internet message when
     * offline. The scroll listener is attached afterwards, so paging only begins once the view
     * exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();

        // Reads the screen size in pixels from the host's display. getContext() must be an
        // Activity here, or the cast fails.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);

        progressBarHomeFragmentMoreNew = mView.findViewById(R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = (LinearLayout) headerView.findViewById(R.id.resumeMainLayout);
        empty_state_text = (TextView) mView.findViewById(R.id.empty_text);
        lin_empty_state = mView.findViewById(R.id.empty_state);
        recyclerViewHomeMore = (RecyclerView) mView.findViewById(R.id.recyclerViewHomeMore);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);


        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        /*Check Internet*/
        if (AppUtils.isInternetOn(activity))
            hitServiceForNONStop();
        else {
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
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                // Requests the next page once the last adapter item is on screen. For example,
                // with 24 items, first visible position 18 and 6 children, 6 + 18 >= 24 holds. The
                // request is then sent only if currentPage is still below totalPageCount and no
                // page is loading.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount && currentPage < totalPageCount && !loadingMore) {
                    // currentPage is advanced before the call, so the new number is what goes into
                    // page_no.
                    currentPage++;
                    isPagination = true;
                    hitServiceForNONStop(currentPage);
                    showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
                }
            }
        });

        // Records this class's simple name as the last visited screen in a shared static.
        AppConstants.VISITED_SCREEN = getClass().getSimpleName();
        return mView;
    }


    /*Get the first page of vod items for the category*/
    public void hitServiceForNONStop() {
        // Always requests page 1 and resets currentPage to 1, so it serves both the first load and
        // pull-to-refresh. The centre progress bar is shown unless a swipe started the call.
        if (AppUtils.isInternetOn(activity)) {
            currentPage = 1;
            isPagination = false;
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            isPullToRefresh = false;
            params.clear();
            params.put("type", "vod");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "1");

            Map<String, String> LivetvHeaders = new HashMap<>();
            LivetvHeaders.put("appinventiv", "lorrilix");
            // The authorization header carries the OTP session id stored in shared preferences.
            LivetvHeaders.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            // Request code 1 sends the reply to the parsing branch of onResponse.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, LivetvHeaders, this, "vod", 1);
        }
    }

    /**
     * Fetches the given page with the same filter as the first page and sets loadingMore, so the
     * scroll listener waits for this reply or an error. The reply also uses request code 1, so
     * onResponse appends it like any other page.
     */
    private void hitServiceForNONStop(int pageNo) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            isPullToRefresh = false;
            params.clear();
            params.put("type", "vod");
            params.put("category_code", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", Integer.toString(pageNo));

            Map<String, String> LivetvHeaders = new HashMap<>();
            loadingMore = true;
            LivetvHeaders.put("appinventiv", "lorrilix");
            LivetvHeaders.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, LivetvHeaders, this, "LiveTv", 1);
        }
    }


    /*view Clicks*/
    @Override
    public void onClick(View view) {
        // No view ids are handled, so every click falls through with no effect.
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The steps after the switch run for every request code, so loadingMore, the progress bar and
     * the swipe spinner are always reset. A reply to the profile update's code 3 reaches only
     * those steps.
     */
    @Override
    public void onResponse(String response, int requestCode) {
        // Drops replies that arrive after the fragment is detached or the activity is finishing,
        // so no views are touched then.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }

        switch (requestCode) {
            case 1:
                showMessage("onResponse requestCode : " + requestCode);

                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    SeeMoreModel baseResponse = objectMapper.readValue(response, SeeMoreModel.class);
                    // error_code 200 is the success path. Codes 220 and 201 clear all stored
                    // preferences and restart at SplashActivity, and any other code is only
                    // logged.
                    if (baseResponse.getError_code() == 200) {
                        if (baseResponse.getCount() > 0) {
                            // Rounds the total item count up to whole pages. For example, a count
                            // of 23 with limit 10 gives (23 + 9) / 10 = 3 pages.
                            totalPageCount = (baseResponse.getCount() + limit - 1) / limit;
                            if (baseResponse.getResult() != null) {
                                if (baseResponse.getResult().size() > 0) {
                                    liveTvCategorySectionModelArrayList = baseResponse.getResult();
                                    if (liveTvCategorySectionModelArrayList.size() > 0) {
                                        // Each page is appended to the running list, and a new
                                        // adapter is then set over the whole list, which makes the
                                        // grid rebuild from the start.
                                        itemModelsArrayList.addAll(liveTvCategorySectionModelArrayList);
                                        mLiveTvMoreAdapter = new LiveTvMoreAdapter(activity, itemModelsArrayList);
                                        recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                        mLiveTvMoreAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showMessage("No category has assets to display");
                                }
                            } else showMessage("No item found in category");
                        } else {
                            // A count of zero shows the empty-state message instead of the grid.
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("why dont you try looking for tv shows in other tabs?");
                        }
                    } else if (baseResponse.getError_code() == 220 || baseResponse.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(getActivity());
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    } else
                        showMessage("Error : " + baseResponse.getError_string() + " Code :" + baseResponse.getError_code());
                } catch (IOException e) {
                    // A reply that cannot be read into SeeMoreModel is only logged, and the list
                    // keeps its current items.
                    e.printStackTrace();
                    showMessage("onResponse IOException : " + requestCode);
                }
                break;
        }
        loadingMore = false;
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Formats milliseconds as a clock string. Under an hour it gives minutes and seconds;
     * otherwise it gives hours and minutes and drops the seconds. Integer division drops any
     * fraction of a second. For example, 125000 ms is 125 s and gives "02:05", while 3725000 ms is
     * 3725 s, which is 1 hour and 2 minutes and gives "1:02".
     */
    public String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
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
     * Clears loadingMore so that scrolling can ask for the page again, then shows the error code
     * in a long toast.
     */
    @Override
    public void onError(String errorCode, int requestCode) {
        loadingMore = false;
        Toast.makeText(activity, errorCode.toString(), Toast.LENGTH_LONG).show();
    }

    /*Show DatePicker Dialog*/
    private void setUSerDate(HomeModel data) {
        // Opens the age dialog set to today, with today as the latest date allowed. The chosen
        // date comes back through onDateSet.
        Calendar now = Calendar.getInstance();
        AgeConfirmationDialog dpd = AgeConfirmationDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        dpd.setMaxDate(now);
    }

    /**
     * Opens PIN creation when no pin is stored, an empty string counting as none, and the PIN
     * check otherwise.
     */
    private void checkUserPinAvailable(HomeModel data) {
        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(data);
        }
    }

    /**
     * Shows a dialog whose single OK view closes it.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);

        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_age_failed_ok = (TextView) age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        tv_age_failed_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });

        age_failed_dialog.show();
    }

    /**
     * Asks for the new PIN twice. Both entries must be exactly four characters long and equal
     * before the PIN is posted as a profile update. Skip closes the dialog without sending
     * anything.
     */
    private void createNewPinDialog() {
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);

        dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_skip = (TextView) dialog.findViewById(R.id.tv_skip);

        final EditText et_new_pin = (EditText) dialog.findViewById(R.id.et_new_pin);
        final EditText et_new_pin_confirm = (EditText) dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(v -> {

            if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(et_new_pin.getText().toString());
                    dialog.cancel();
                } else AppUtils.showToast(activity, "PIN not matched");
            } else AppUtils.showToast(activity, "Please enter 4 digit PIN.");

        });

        tv_skip.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Checks a typed four-character PIN against the stored pin. On a match it calls
     * getVideoUrlFromChargeCode with 0 on the host, so the host must be a MainActivity. pin must
     * not be null here, which checkUserPinAvailable ensures.
     */
    private void confirmPinDialog(HomeModel data) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);

        dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin = (EditText) dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(v -> {

            if (et_confirm_pin.getText().toString().length() == 4) {
                if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    dialog.cancel();
                } else AppUtils.showToast(activity, "Enter PIN does not matched");
            } else AppUtils.showToast(activity, "Please enter 4 digit PIN.");
        });

        tv_cancel.setOnClickListener(v -> dialog.cancel());

        dialog.show();
    }

    /**
     * Builds a profile update from the PIN, name, date and email, leaving out any that are null,
     * and posts it with request code 3. It reuses and clears the params map shared with the page
     * requests.
     */
    private void getDataForUpdateProfile(String mPin) {
        params.clear();
        if (mPin != null) {
            params.put("pin", mPin);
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
        Map<String, String> updateProfileHeaders = new HashMap<>();
        updateProfileHeaders.put("appinventiv", "lorrilix");
        updateProfileHeaders.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, updateProfileHeaders, this, "ProfileActivity", 3);
    }

    /**
     * Empties the loaded list and notifies the adapter so the grid clears at once, then reloads
     * page one with the swipe spinner in place of the progress bar. When offline, the list is kept
     * as it is.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            itemModelsArrayList.clear();
            if (mLiveTvMoreAdapter != null)
                mLiveTvMoreAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            // Must be set before hitServiceForNONStop, which reads the flag and then resets it.
            isPullToRefresh = true;
            hitServiceForNONStop();
            isPagination = false;
            showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int endHour, int endMinute, int endSecond) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Stores the chosen date as year, month and day separated by spaces, adding 1 because
        // monthOfYear counts from zero, so January becomes month 1.
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        int userAge = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // An age under 18 from AppUtils.getAge shows the failure dialog. Either way, the profile
        // update is then posted without a PIN.
        if (userAge < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*Show Messages*/
    public void showMessage(String message) {
        // Debug messages go to logcat under the tag "HomeNew".
        Log.d("HomeNew", message);
    }
}
