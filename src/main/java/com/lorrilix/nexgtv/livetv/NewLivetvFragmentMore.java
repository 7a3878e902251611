/*
 * Shows a four-column, paged grid of live TV items for one genre, opened with arguments giving the
 * genre id, start page, total item count and title. onCreateView reads those arguments, works out
 * the page count and requests the first page. It also adds a scroll listener that asks for later
 * pages. Every list reply, request code 1, comes back to onResponse, which appends the assets to
 * the shared item list and rebinds the adapter. The loadingMore flag is set before each request
 * and cleared on reply or error, so the scroll listener cannot start a second page request while
 * one is pending. The date picker and the PIN creation dialog send profile updates through the
 * same listener, with request code 3.
 */
package com.lorrilix.nexgtv.livetv;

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

public class NewLivetvFragmentMore extends Fragment implements View.OnClickListener, ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    private Activity activity;
    private View mView;
    LinearLayout mResumeMainLayout;

    GridLayoutManager gridLayoutManager;

    RecyclerView recyclerViewHomeMore;
    private LiveTvMoreForTabAdapter mLiveTvMoreAdapter;

    String categoryName;
    Bundle bundle;
    SwipeRefreshLayout swipeRefreshLayout;

    ProgressBar progressBarHomeFragmentMoreNew;
    private View headerView;
    private String module = "livetv";
    /**
     * Shared by every request builder in this class; each one clears it before filling it, so a
     * profile update and a page request must not be built at the same time.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Page size used only to turn TOTAL_COUNT into totalPageCount; the page request sends its own
     * literal "10".
     */
    private int limit = 10;
    /**
     * Page last requested. It starts from the PAGE_NO argument, or 0, and the scroll listener
     * raises it by one per extra page until it reaches totalPageCount.
     */
    private int currentPage = 0;
    /**
     * Stays 0 unless a TOTAL_COUNT argument is given, and with 0 neither scrolling nor
     * pull-to-refresh loads anything.
     */
    private int totalPageCount = 0;
    LinearLayout lin_empty_state;
    TextView empty_state_text;
    /**
     * True while a list request is in flight; the scroll listener checks it to avoid duplicate
     * page requests.
     */
    boolean loadingMore = false;
    private Boolean isPinCreated = false;
    int width;
    int height;
    private Boolean isHeaderAdded = false;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;
    private String dob;

    private String name;
    private String email;
    private String pin;

    private String mobile;

    String categoryId = "";
    /**
     * Backing list handed to every adapter instance built here; responses append to it and
     * pull-to-refresh clears it.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();
    int totalCount = 0;
    Toolbar toolbar;
    int pageIndexChange = 0;

    /**
     * Holds each first result section whose asset count is above zero, one per successful list
     * response.
     */
    ArrayList<HomeCategorySectionModel> liveTvCategorySectionModelArrayList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_livetv_seemore, container, false);
        activity = getActivity();
        // The toolbar must be found before setFragmentTitle runs further down, since that method
        // does nothing while toolbar is null.
        toolbar = mView.findViewById(com.lorrilix.horizentv.R.id.toolbar);
        ((MainActivity) activity).hideBottomTab();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Inflated with a null parent, so its layout params are not resolved against any
        // container.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);
        progressBarHomeFragmentMoreNew = (ProgressBar) mView.findViewById(R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = (LinearLayout) headerView.findViewById(R.id.resumeMainLayout);
        empty_state_text = (TextView) mView.findViewById(R.id.empty_text);
        lin_empty_state = (LinearLayout) mView.findViewById(R.id.empty_state);
        recyclerViewHomeMore = (RecyclerView) mView.findViewById(R.id.recyclerViewHomeMore);
        // Four columns; the scroll listener below depends on this manager's child count and first
        // visible position.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);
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
                // Counts down a copy so that totalCount itself keeps the original value.
                pageIndexChange = totalCount;
                // one page per started block of ten items
                while (pageIndexChange > 0) {
                    totalPageCount++;
                    pageIndexChange = pageIndexChange - limit;
                }
                showMessage("totalCount : " + totalCount + " total page : " + totalPageCount);

            }

            // With no CATEGORY_NAME key the title is left unset, while an empty or blank name
            // falls back to "Movies".
            if (bundle.containsKey("CATEGORY_NAME")) {
                categoryName = bundle.getString("CATEGORY_NAME");
                if (categoryName != null && categoryName.trim().length() > 0) {

                    setFragmentTitle(categoryName);
                } else {
                    setFragmentTitle("Movies");

                }
            }
            // The request is started before the adapter exists, but onResponse builds its own
            // adapter, so the order only matters for the empty list shown meanwhile.
            hitServiceForMore();
            mLiveTvMoreAdapter = new LiveTvMoreForTabAdapter(getActivity(), itemModelsArrayList);
            recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
        } else {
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
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // True once the last item is on screen; for example, 10 items with the first
                // visible at position 4 and 6 children gives 4 + 6 = 10, which is at least 10.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {

                    // The page number is raised before the request is sent, so a failed request is
                    // not retried for that page when the user scrolls again.
                    if (!loadingMore && currentPage < totalPageCount) {
                        currentPage = currentPage + 1;

                        isPagination = true;
                        hitServiceForSeeMore(currentPage);
                        showMessage("currentPage : " + currentPage + " isPagination : " + String.valueOf(isPagination) + " total page : " + totalPageCount);

                    }
                }
            }
        });

        // Records this screen's class name in a global that other code can read.
        AppConstants.VISITED_SCREEN = getClass().getSimpleName();


        return mView;
    }

    /**
     * Requests the first page of the genre; page_no is always "1" and no limit is sent, whatever
     * currentPage holds.
     */
    public void hitServiceForMore() {

        String languageId = AppSharedPrefrence.getString(activity, module + "language");


        // When offline this method does nothing visible, unlike hitServiceForSeeMore, which shows
        // a toast.
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            // During pull-to-refresh the swipe spinner already shows progress, so the progress bar
            // is skipped; the flag is then reset for the next call.
            if (!isPullToRefresh) {

                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "livetv");
            params.put("genre", categoryId);
            params.put("language_id", languageId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("page_no", "1");

            Map<String, String> map = new HashMap<>();
            // Set before the call so the scroll listener ignores scroll events until onResponse or
            // onError clears it.
            loadingMore = true;
            map.put("appinventiv", "lorrilix");
            map.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Request code 1 sends the reply to the list branch of onResponse.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, map, this, "LiveTv", 1);
        }
    }


    /**
     * Fetches one given page with a limit of 10, using the same headers, request code and reply
     * handling as the first-page request.
     */
    private void hitServiceForSeeMore(int pageNo) {

        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh) {

                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "livetv");
            params.put("language_id", AppSharedPrefrence.getString(activity, module + "language"));
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", Integer.toString(pageNo));

            Map<String, String> map = new HashMap<>();
            loadingMore = true;
            map.put("appinventiv", "lorrilix");
            map.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, map, this, "LiveTv", 1);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title again once the activity exists, using the name read in onCreateView; with
        // an empty name the earlier "Movies" title stays.
        if (activity instanceof AppCompatActivity) {
            if (categoryName != null && categoryName.trim().length() > 0) {

                setFragmentTitle(categoryName);
            }
        }
    }

    /**
     * Besides the title, this installs the back arrow, which shows the bottom tab again and pops
     * this fragment off the activity's back stack.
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

        // Replies can arrive after the fragment is detached or the activity is closing; those are
        // dropped without touching any views.
        if (isAdded() && !activity.isFinishing()) {

            if (requestCode == 1) {
                showMessage("onResponse requestCode : " + requestCode);
                // Cleared before parsing, so a parse failure still lets the next page request go
                // out.
                loadingMore = false;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    HomeCategoryModel moviesCategoryModel = mapper.readValue(response, HomeCategoryModel.class);

                    if (moviesCategoryModel.getError_code() == 200) {
                        if (moviesCategoryModel.getResult() != null) {
                            if (moviesCategoryModel.getResult().size() > 0) {
                                // Only the first section of the result is read; any further
                                // sections in the reply are ignored.
                                HomeCategorySectionModel itemModel = (HomeCategorySectionModel) moviesCategoryModel.getResult().get(0);
                                if (itemModel.getAssets_total_cnt() > 0) {
                                    liveTvCategorySectionModelArrayList.add(itemModel);
                                }
                                if (itemModel.getAssets_total_cnt() > 0) {
                                    // Appends rather than replaces, so pages build up in arrival
                                    // order; a new adapter is then bound over the whole list.
                                    itemModelsArrayList.addAll(itemModel.getAssets());
                                    if (itemModelsArrayList.size() > 0) {
                                        mLiveTvMoreAdapter = new LiveTvMoreForTabAdapter(getActivity(), itemModelsArrayList);
                                        recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                    }
                                }

                            } else {
                                showMessage("No category has assets to display");

                            }
                        } else {
                            showMessage("No item found in category");
                        }


                    } else if (moviesCategoryModel.getError_code() == 220 || moviesCategoryModel.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(getActivity());
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("onResponse IOException : " + requestCode);

                }
            }

            // Runs for every request code, including profile updates with code 3, whose reply is
            // otherwise not read.
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns H:MM when at least an hour is present, leaving seconds out; 3,725,000 ms gives 3725
     * s, then "1:02", while 65,000 ms gives "01:05". The formatter's locale is the device default.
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
            return mFormatter.format("%02d:%02d", minutes,
                    seconds).toString();
        }
    }

    /**
     * Any failure shows the error text as a long toast; only list requests (code 1) clear
     * loadingMore, so a failed profile update leaves pagination state alone.
     */
    @Override
    public void onError(String error, int requestCode) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
        if (requestCode == 1) {
            loadingMore = false;
        }
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);

    }


    /**
     * Opens the age date picker with today's date preselected and today as the latest date that
     * can be picked; the choice comes back through onDateSet.
     */
    private void setUSerDate(HomeModel homeModel) {

        Calendar now = Calendar.getInstance();
        AgeConfirmationDialog dpd = AgeConfirmationDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        dpd.setMaxDate(now);


    }

    /**
     * Routes to PIN entry when a non-empty pin is held, or to PIN creation when it is null or
     * empty.
     */
    private void checkUserPinAvailable(HomeModel homeModel) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(homeModel);
        } else {
            createNewPinDialog();
        }
    }

    private void ageValidationfailedDialog() {


        Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView textView = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();


    }

    /**
     * Both fields must hold exactly four characters and match, ignoring case, before the PIN is
     * sent as a profile update; any other input keeps the dialog open with a toast.
     */
    private void createNewPinDialog() {
        Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_skip = (TextView) dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = (EditText) dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = (EditText) dialog.findViewById(R.id.et_new_pin_confirm);


        tv_done.setOnClickListener(view -> {

            if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {

                if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(et_new_pin.getText().toString());

                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "PIN not matched");

                }

            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");

            }
        });
        tv_skip.setOnClickListener(view -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void confirmPinDialog(HomeModel homeModel) {
        Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        EditText et_new_pin = (EditText) dialog.findViewById(R.id.et_confirm_pin);


        tv_done.setOnClickListener(view -> {

            // Only four-character input is checked against the stored pin. A match asks the
            // activity for the video URL with argument 0 and closes the dialog.
            if (et_new_pin.getText().toString().length() == 4) {

                if (pin.equalsIgnoreCase(et_new_pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    dialog.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");

                }

            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");

            }
        });
        tv_cancel.setOnClickListener(view -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Builds a POST of only the non-null fields among pin, name, dob and email, so passing null
     * for pin sends the profile without one. Reuses and clears the shared params map.
     */
    private void getDataForUpdateProfile(String pin) {
        params.clear();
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
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 3 has no branch in onResponse, which for it only hides the progress bar and
        // refresh spinner.
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 3);
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            // A refresh reloads only while currentPage is below totalPageCount; otherwise the
            // spinner is just stopped.
            if (currentPage < totalPageCount) {
                // Reset to 1 because hitServiceForMore always fetches page 1, so the next scroll
                // asks for page 2.
                currentPage = 1;
                // Clearing and notifying before the request keeps the reply from being appended to
                // the old items.
                itemModelsArrayList.clear();
                mLiveTvMoreAdapter.notifyDataSetChanged();
                hitServiceForMore();
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                // Set after hitServiceForMore has already reset it, so it stays true into the next
                // request and hides that request's progress bar.
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // When offline, the refresh is only re-enabled; no request is made.
            swipeRefreshLayout.setEnabled(true);
        }

    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Stored as year, month and day separated by spaces, with the month shifted to 1-based:
        // year 2000, month 0, day 15 becomes "2000 1 15".
        dob = "" + year + " " + (monthOfYear + 1) + " " + (dayOfMonth);
        // The age check gets the picker's raw 0-based month, while dob holds the shifted one.
        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        // The profile update is sent whether or not the age check failed, carrying dob and no pin.
        getDataForUpdateProfile(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    /**
     * Every debug message in this class goes to the log under the tag "HomeNew".
     */
    public void showMessage(String msg) {
        Log.d("HomeNew", msg);
    }
}
