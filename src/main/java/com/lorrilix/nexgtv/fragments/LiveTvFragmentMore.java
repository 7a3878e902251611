/*
 * Shows a two-column grid of live TV items for one category. It starts from items passed in the
 * fragment arguments and adds more pages fetched from the server. onCreateView reads the seed
 * list, category id, starting page and total count, and turns the count into a page total. The
 * scroll listener and pull-to-refresh both advance currentPage and call hitServiceForSeeMore.
 * onResponse parses the reply with Jackson and appends it to the list that the adapter shares.
 * Separate PIN and date-of-birth dialogs feed a profile-update POST, and all requests report back
 * to this fragment as their listener.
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
 * Passed as the listener to ApiCall, so onResponse and onError get every reply; request code 1
 * marks listing requests and 3 marks the profile update.
 */
public class LiveTvFragmentMore extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {

    private Activity activity;

    private View mView;
    private View headerView;

    private String module = "home";

    /**
     * Page size used to derive totalPageCount from TOTAL_COUNT; the requests send a literal "10",
     * so the two must stay equal for the page math to match the server.
     */
    private int limit = 10;
    /**
     * Last page number requested, seeded from PAGE_NO; scroll and refresh increment it before each
     * fetch.
     */
    private int currentPage = 0;
    /**
     * Computed once in onCreateView as the count rounded up to whole pages; fetching stops once
     * currentPage reaches it.
     */
    private int totalPageCount = 0;
    private LiveTvMoreAdapter mLiveTvMoreAdapter;


    private Boolean isPinCreated = false;
    private Boolean isHeaderAdded = false;
    /**
     * Read and reset by each request builder to choose whether the centre progress bar shows;
     * onRefresh sets it only after its own request has been built.
     */
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;

    /**
     * Profile values that getDataForUpdateProfile sends when non-null; pin also decides between
     * the confirm-PIN and create-PIN dialogs.
     */
    private String dob;
    private String email;
    private String name;
    private String mobile;
    private String pin;


    TextView empty_state_text;
    ProgressBar progressBarHomeFragmentMoreNew;
    LinearLayout lin_empty_state, mResumeMainLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    Bundle bundle;
    RecyclerView recyclerViewHomeMore;
    GridLayoutManager gridLayoutManager;
    String categoryName, categoryId = "";
    /**
     * The adapter holds this same list, so responses must add to it in place; replacing the
     * reference would detach the adapter from new data.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();
    int pageNumber = 0;
    int totalCount = 0, pageIndexChange = 0;
    /**
     * Holds the latest page of results before they are appended to itemModelsArrayList.
     */
    ArrayList<ItemModel> liveTvCategorySectionModelArrayList = new ArrayList<>();
    /**
     * Shared by listing and profile requests; every builder clears it first, so a later request
     * overwrites an earlier one's parameters.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * True from sending a listing request until its response or error; while it is set the scroll
     * listener will not start another fetch.
     */
    boolean loadingMore;
    int height, width;


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Hides the host's filter icon; findViewById returns null if the host layout has no such
        // id, and the call would then throw.
        activity.findViewById(R.id.iv_filter).setVisibility(View.GONE);

        // Inflated with no parent, so root layout params are not applied; it is only used to look
        // up resumeMainLayout.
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
        // With no arguments there is nothing to page through: refresh is disabled and the empty
        // state shows the no-connection text.
        if (bundle != null) {

            if (bundle.containsKey("DATA")) {
                // Unchecked cast of the serialized list; without DATA the empty list from the
                // field initializer stays in place.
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
                pageIndexChange = totalCount;
                // Counts pages by repeated subtraction. For example, a count of 25 goes 25 to 15
                // to 5 to -5 in three steps, giving 3 pages; a count of 0 gives 0 pages, so no
                // further pages are requested.
                while (pageIndexChange > 0) {
                    totalPageCount++;
                    pageIndexChange = pageIndexChange - limit;
                }
                showMessage("totalCount : " + totalCount + " total page : " + totalPageCount);
            }

            // The adapter is created here only for a non-empty seed list; otherwise onResponse
            // creates it when the first results arrive.
            if (itemModelsArrayList.size() > 0) {
                mLiveTvMoreAdapter = new LiveTvMoreAdapter(getActivity(), itemModelsArrayList);
                recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
            }

        } else {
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
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!loadingMore && (visibleItemCount + pastVisiblesItems) >= totalItemCount && currentPage < totalPageCount) {
                    currentPage++;
                    isPagination = true;
                    hitServiceForSeeMore(currentPage);
                    showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
                }
            }
        });
        // Records this class's simple name in a shared static as the last visited screen.
        AppConstants.VISITED_SCREEN = this.getClass().getSimpleName();
        return mView;
    }

    /**
     * Always asks for page 1 from the URL_FILLTER endpoint under request code 1, so its reply goes
     * through the same append path in onResponse.
     */
    public void hitServiceForHomeMore() {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            isPullToRefresh = false;

            params.clear();
            params.put("type", "livetv");
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "1");

            Map<String, String> headers = new HashMap<>();
            // Set before sending so that scroll events arriving before the reply cannot queue a
            // duplicate page request.
            loadingMore = true;
            headers.put("appinventiv", "lorrilix");
            // The authorization header carries the OTP session id kept in shared preferences.
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, this, "LiveTv", 1);
        }

    }

    /**
     * Same parameters as hitServiceForHomeMore except the page number and the URL endpoint.
     */
    private void hitServiceForSeeMore(int pageNo) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh)
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            isPullToRefresh = false;

            params.clear();
            params.put("type", "livetv");
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", Integer.toString(pageNo));

            Map<String, String> headers = new HashMap<>();
            loadingMore = true;
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "LiveTv", 1);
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


    @Override
    public void onResponse(String response, int requestCode) {
        // Ignores replies that arrive after the fragment is detached or the activity is finishing,
        // so views and context are not touched then.
        if (isAdded() && !activity.isFinishing()) {
            if(requestCode == 1) {
                // Cleared before parsing so scrolling can fetch again even if parsing fails below.
                loadingMore = false;
                showMessage("onResponse requestCode : " + requestCode);
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    SeeMoreModel seeMorePojo = objectMapper.readValue(response, SeeMoreModel.class);
                    // Code 200 appends results only when count is positive and the result list is
                    // non-empty; the other cases are only logged and leave the grid unchanged.
                    if (seeMorePojo.getError_code() == 200) {
                        if (seeMorePojo.getCount() > 0) {
                            if (seeMorePojo.getResult() != null) {
                                if (seeMorePojo.getResult().size() > 0) {
                                    liveTvCategorySectionModelArrayList = seeMorePojo.getResult();
                                    if (liveTvCategorySectionModelArrayList.size() > 0) {
                                        // New items go into the list the adapter shares, then the
                                        // whole data set is redrawn through notifyDataSetChanged.
                                        itemModelsArrayList.addAll(liveTvCategorySectionModelArrayList);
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
                    } else if (seeMorePojo.getError_code() == 220 || seeMorePojo.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(getActivity());
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    } else {
                        showMessage("Error : " + seeMorePojo.getError_string() + " Code :" + seeMorePojo.getError_code());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("onResponse IOException : " + requestCode);
                }
            }
            // Runs for any reply received while attached, including the profile update's code 3,
            // hiding both loading indicators.
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * Splits milliseconds into fields. For example, 3,725,000 ms gives 3725 s, so 1 h 2 min 5 s,
     * formatted "1:02" because seconds are dropped once hours are positive; 65,000 ms gives
     * "01:05".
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
        return hours > 0 ? mFormatter.format("%d:%02d", hours, minutes).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @Override
    public void onError(String error, int requestCode) {
        // Only listing errors release loadingMore, but every error is shown as a toast.
        if (requestCode == 1)
            loadingMore = false;
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
    }

    private void setUSerDate(HomeModel item) {
        Calendar calendar = Calendar.getInstance();
        // Opens the date dialog at today's date; setMaxDate(today) keeps the user from picking a
        // future birth date.
        final AgeConfirmationDialog dob = AgeConfirmationDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), (calendar.get(Calendar.DAY_OF_MONTH)));
        dob.show(activity.getFragmentManager(), "Datepickerdialog");
        dob.setMaxDate(calendar);
    }

    private void checkUserPinAvailable(HomeModel item) {
        // A null or empty pin leads to creating one; any other value must be confirmed.
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(item);
        } else {
            createNewPinDialog();
        }
    }

    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        ((TextView) age_failed_dialog.findViewById(R.id.tv_age_failed_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }


    private void createNewPinDialog() {
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tvDone = dialog.findViewById(R.id.tv_done);
        TextView tvSkip = dialog.findViewById(R.id.tv_skip);
        EditText edtNewPin = (EditText) dialog.findViewById(R.id.et_new_pin);
        EditText edtReEnterPin = (EditText) dialog.findViewById(R.id.et_new_pin_confirm);


        tvDone.setOnClickListener(v -> {
            // Both fields must be exactly four characters long and equal before the PIN is sent in
            // a profile update and the dialog closes.
            if (edtNewPin.getText().toString().length() == 4 && edtReEnterPin.getText().toString().length() == 4) {
                if (edtNewPin.getText().toString().equalsIgnoreCase(edtReEnterPin.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(edtNewPin.getText().toString());
                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");
                }

            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });

        tvSkip.setOnClickListener(v -> dialog.cancel());
        dialog.show();

    }


    private void confirmPinDialog(HomeModel item) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_age_confirm_pin);


        TextView tvDone = dialog.findViewById(R.id.tv_done);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        EditText enteredPin = (EditText) dialog.findViewById(R.id.et_confirm_pin);

        tvDone.setOnClickListener(v -> {
            if (enteredPin.getText().toString().length() == 4) {
                // The entered value is compared with the stored pin; a match asks the host, which
                // must be a MainActivity for this cast, to fetch the video URL for charge code 0.
                if (pin.equalsIgnoreCase(enteredPin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        cancel.setOnClickListener(view1 -> dialog.cancel());
        dialog.show();
    }


    /**
     * Posts only the fields that are non-null under request code 3; onResponse parses only code 1,
     * so for this reply it just hides the indicators.
     */
    private void getDataForUpdateProfile(String pin) {
        params.clear();
        if (pin != null)
            params.put("pin", pin);
        if (name != null)
            params.put("first_name", name);

        if (dob != null)
            params.put("dob", dob);

        if (email != null)
            params.put("email", email);


        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "lorrilix");
        headerMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headerMap, this, "ProfileActivity", 3);

    }

    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            // Pull-to-refresh loads the next page rather than reloading. The list is cleared only
            // when the next page is 1, for example when PAGE_NO was absent and currentPage started
            // at 0. Once every page is loaded it just stops the spinner.
            if (currentPage < totalPageCount) {
                currentPage++;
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
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Offline, the refresh control is re-enabled and the spinner is left as it is.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog dialog, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        Calendar now = Calendar.getInstance();
        int userAge = now.get(Calendar.YEAR);
        // Age is worked out from the start date. The birth date is stored as "year month day" with
        // the zero-based month raised by one, so 1990, 4, 7 becomes "1990 5 7".
        int ageInt = AppUtils.getAge(yearStart, monthStart, dayStart);
        dob = yearStart + " " + (monthStart + 1) + " " + dayStart;
        // Under 18 shows the failure dialog, but the profile update with the new date is still
        // sent, without a pin.
        if (ageInt < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    /**
     * Debug log under the tag "HomeNew"; used to trace paging state and replies.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

    private int pageCount(int totalCount) {
        while ((totalCount % 10) > 0) {
            totalPageCount++;
        }
        Toast.makeText(getActivity(), "Page Count " + totalPageCount, Toast.LENGTH_LONG);
        return totalPageCount;
    }
}
