/*
 * Shows a four-column grid of live TV channels loaded from the server, with pull-to-refresh,
 * scroll-triggered page requests and a language filter screen. hitServiceForMore and
 * hitServiceForSeeMore fill the shared params map and send GET requests tagged with call type 1.
 * onResponse parses that JSON into HomeCategoryModel, copies the first section's assets into
 * itemModelsArrayList and binds a new adapter, or shows the empty state. The filter button opens
 * FilterActivity, and onActivityResult reloads with the language stored under "livetvlanguage".
 * Age and PIN dialogs post profile updates tagged with call type 3, whose responses only clear the
 * progress indicators.
 */
package com.lorrilix.nexgtv.livetv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FilterActivity;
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

public class LivetvAllChannelActivity extends AppCompatActivity implements View.OnClickListener,
        ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    Bundle bundle;
    private Activity activity;
    Toolbar toolbar;
    private String name;
    private String email;
    private String dob;
    private View headerView;
    private String pin;
    /**
     * Query parameters shared by every request in this class; each request method clears it before
     * refilling, so a request must be built fully before another one starts.
     */
    HashMap<String, String> params = new HashMap<>();
    private ImageView filter;
    private LiveTvMoreForTabAdapter mLiveTvMoreAdapter;
    private int limit = 10;
    /**
     * Page counter used by scrolling and pull-to-refresh; a new page is requested only while it is
     * below totalPageCount.
     */
    private int currentPage = 0;
    private int totalPageCount = 0;

    private String mobile;
    boolean loadingMore = false;


    int height, width;
    ProgressBar progressBarHomeFragmentMoreNew;
    LinearLayout mResumeMainLayout;

    RecyclerView recyclerViewHomeMore;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    private Boolean isPinCreated = false;
    private Boolean isHeaderAdded = false;
    private Boolean isPullToRefresh = false;
    private Boolean isPagination = false;
    private Boolean isHeader = false;
    String categoryId = "";
    /**
     * Backing list handed to each new LiveTvMoreForTabAdapter; it is cleared and refilled on each
     * successful list response rather than appended to.
     */
    ArrayList<ItemModel> itemModelsArrayList = new ArrayList<>();
    int totalCount = 0;

    int pageIndexChange = 0;
    GridLayoutManager gridLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds at most one section, because onResponse clears it before adding the first section of
     * the result.
     */
    ArrayList<HomeCategorySectionModel> liveTvCategorySectionModelArrayList = new ArrayList<>();
    String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R. layout.fragment_livetv_seemore);
        activity = LivetvAllChannelActivity.this;
        // Resets the stored language filter on each launch, so the first load asks for all
        // languages and the filter icon starts unapplied.
        AppSharedPrefrence.putString(this, "livetvlanguage", "");
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        setFragmentTitle("Live TV Channels");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_resume_on_home, null);
        progressBarHomeFragmentMoreNew = findViewById(R.id.progressBarHomeFragmentMoreNew);
        mResumeMainLayout = headerView.findViewById(R.id.resumeMainLayout);
        empty_state_text = findViewById(R.id.empty_text);
        lin_empty_state = findViewById(R.id.empty_state);
        recyclerViewHomeMore = findViewById(R.id.recyclerViewHomeMore);
        // Four channel tiles per row; the scroll listener below reads its child count and first
        // visible position.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerViewHomeMore.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        filter = findViewById(R.id.filter);
        filter.setVisibility(View.VISIBLE);
        filter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // First load runs before the scroll listener is attached, so the initial fetch never
        // depends on scrolling.
        hitServiceForMore();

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

                // True when the last adapter item is on screen, e.g. 8 visible children from
                // position 12 of 20 items gives 8 + 12 >= 20.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // With totalPageCount at its starting value of 0, this test fails and no page
                    // request is sent.
                    if (currentPage < totalPageCount) {
                        currentPage++;
                        isPagination = true;
                        hitServiceForSeeMore(currentPage);
                        showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
                    }

                }
            }


        });


        // Records this screen's simple class name in a global value that other code can read.
        AppConstants.VISITED_SCREEN = getClass().getSimpleName();
    }



    /**
     * Loads the full live TV list for the stored language; the spinner is shown only when
     * isPullToRefresh was already true before this call, and the flag is then reset for the next
     * request.
     */
    public void hitServiceForMore() {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "livetv");
            params.put("all", "yes");
            // An empty stored value sends language_id as an empty string, which is the state set
            // in onCreate.
            final String deviceLanguage = AppSharedPrefrence.getString(activity, "livetvlanguage");
            params.put("language_id", deviceLanguage);
            params.put("platform", AppConstants.platform);

            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> header = new HashMap<>();
            loadingMore = true;
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
        }
    }

    /**
     * Requests one page of 10 channels for categoryId; the response goes to the same onResponse
     * branch (call type 1), so the page replaces the grid rather than adding to it.
     */
    private void hitServiceForSeeMore(int pageIndexChange) {
        if (AppUtils.isInternetOn(activity)) {
            isPagination = false;
            if (!isPullToRefresh) {
                progressBarHomeFragmentMoreNew.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            params.clear();
            params.put("type", "livetv");
            params.put("genre", categoryId);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            // Fixed page size sent as text; the limit field is not read here.
            params.put("limit", "10");
            params.put("page_no", Integer.toString(pageIndexChange));
            Map<String, String> header = new HashMap<>();
            loadingMore = true;
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, header, this, "LiveTv", 1);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                Intent intentFilter = new Intent(this, FilterActivity.class);
                // Request code 1; onActivityResult checks the result code, not this request code.
                startActivityForResult(intentFilter, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Styles the window and toolbar and makes the navigation icon close this activity; if no
     * toolbar was found, nothing is changed.
     */
    public void setFragmentTitle(String title) {

        if (toolbar != null) {
            // Status and navigation bar colours need API 21, so older devices keep their default
            // bars and window background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);

            }
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }

    }


    @Override
    public void onResponse(String response, int callType) {
        // Skips all UI updates once the activity is finishing, so late network replies do not
        // touch views that are being torn down.
        if (!activity.isFinishing()) {
            // Only list responses are parsed; profile update replies (call type 3) fall through to
            // the lines that hide the progress indicators.
            if (callType == 1) {

                showMessage("onResponse requestCode : " + callType);
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    HomeCategoryModel homeCategoryModel = mapper.readValue(response, HomeCategoryModel.class);
                    if (homeCategoryModel.getError_code() == 200) {
                        if (homeCategoryModel.getResult() != null) {
                            if (homeCategoryModel.getResult().size() > 0) {
                                HomeCategorySectionModel liveTvCategorySectionModel = homeCategoryModel.getResult().get(0);
                                // A section with a zero or negative asset count takes the else
                                // branch: the grid gets an empty adapter and the empty-state view
                                // is shown.
                                if(liveTvCategorySectionModel.getAssets_total_cnt() > 0){
                                    liveTvCategorySectionModelArrayList.clear();
                                    liveTvCategorySectionModelArrayList.add(liveTvCategorySectionModel);
                                    lin_empty_state.setVisibility(View.GONE);
                                } else {
                                    liveTvCategorySectionModelArrayList.clear();
                                    itemModelsArrayList.clear();
                                    mLiveTvMoreAdapter = new LiveTvMoreForTabAdapter(activity, itemModelsArrayList);
                                    recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                    lin_empty_state.setVisibility(View.VISIBLE);
                                }
                                // Reached only when a section was kept above; an empty asset list
                                // leaves the previous adapter in place.
                                if (liveTvCategorySectionModelArrayList.size() > 0) {
                                    itemModelsArrayList.clear();
                                    itemModelsArrayList.addAll(liveTvCategorySectionModelArrayList.get(0).getAssets());
                                    if (itemModelsArrayList.size() > 0) {
                                        mLiveTvMoreAdapter = new LiveTvMoreForTabAdapter(activity, itemModelsArrayList);
                                        recyclerViewHomeMore.setAdapter(mLiveTvMoreAdapter);
                                    }

                                }
                            }else {
                                showMessage("No category has assets to display");
                            }
                        } else {
                            showMessage("No item found in category");
                        }
                    } else if (homeCategoryModel.getError_code() == 220 || homeCategoryModel.getError_code() == 201) {
                        AppSharedPrefrence.clearAllPrefs(activity);
                        Intent i = new Intent(activity, SplashActivity.class);
                        startActivity(i);
                        activity.finish();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("onResponse IOException : " + callType);
                }


            }
            // Runs for every call type, including the parse failure caught above, so the spinners
            // never stay visible after a reply.
            progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }


    }


    /**
     * Formats milliseconds as minutes and seconds, or as hours and minutes once an hour is
     * reached: 125000 ms gives "02:05", while 3725000 ms gives "1:02" with the seconds dropped.
     */
    public String stringForTime(int timeMs) {
        StringBuilder formatBuilder;
        Formatter formatter;

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Integer division drops the leftover milliseconds, so 1999 ms counts as 1 second.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        // The builder is shared with the formatter, so clearing it first keeps each call's output
        // separate.
        return hours > 0 ? formatter.format("%d:%02d", hours, minutes).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();

    }

    /**
     * Any failed request, list or profile, shows the error text and stops both progress
     * indicators.
     */
    @Override
    public void onError(String error, int requestCode) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
        progressBarHomeFragmentMoreNew.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Opens the age date picker at today's date and caps the selectable date at today, so
     * onDateSet cannot receive a future date.
     */
    private void setUSerDate(HomeModel homeModel) {
        final Calendar mCurrentDate = Calendar.getInstance();
        AgeConfirmationDialog ageDialog = AgeConfirmationDialog.newInstance(this, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));
        ageDialog.show(activity.getFragmentManager(), "Datepickerdialog");
        ageDialog.setMaxDate(mCurrentDate);
    }

    /**
     * Asks for the existing PIN when one is stored, otherwise offers to create one; an empty
     * string counts as no PIN.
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
        TextView tvOK = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();

            }
        });
        age_failed_dialog.show();
    }

    /**
     * Both fields must hold exactly 4 characters and match before the PIN is sent with
     * getDataForUpdateProfile; otherwise the dialog stays open with a toast.
     */
    private void createNewPinDialog() {
        Dialog pindialog = new Dialog(activity, R.style.Theme_CustomDialog);
        pindialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tvDone = pindialog.findViewById(R.id.tv_done);
        TextView tvSkip = pindialog.findViewById(R.id.tv_skip);
        EditText new_pin = pindialog.findViewById(R.id.et_new_pin);
        EditText new_pin_confirm = pindialog.findViewById(R.id.et_new_pin_confirm);
        tvDone.setOnClickListener(v -> {
            if (new_pin.getText().toString().length() == 4 && new_pin_confirm.getText().toString().length() == 4) {
                // The comparison ignores case, so letters entered in different case still count as
                // a match.
                if (new_pin.getText().toString().equalsIgnoreCase(new_pin_confirm.getText().toString())) {
                    isPinCreated = true;
                    getDataForUpdateProfile(new_pin.getText().toString());
                    pindialog.cancel();
                } else {

                    AppUtils.showToast(activity, "PIN not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }
        });
        tvSkip.setOnClickListener(v -> pindialog.cancel());
        pindialog.show();
    }

    /**
     * Checks the entered 4-character value against the pin field; only a match closes the dialog
     * and requests the video URL through MainActivity.
     */
    private void confirmPinDialog(HomeModel homeModel) {
        Dialog pin_confrim = new Dialog(activity, R.style.Theme_CustomDialog);
        pin_confrim.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tvDone = pin_confrim.findViewById(R.id.tv_done);
        TextView tvCancel = pin_confrim.findViewById(R.id.tv_cancel);
        EditText confirm_pin = pin_confrim.findViewById(R.id.et_confirm_pin);
        tvDone.setOnClickListener(view -> {
            if (confirm_pin.getText().toString().length() == 4) {
                if (pin.equalsIgnoreCase(confirm_pin.getText().toString())) {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    pin_confrim.cancel();
                } else {
                    AppUtils.showToast(activity, "Enter PIN does not matched");
                }
            } else {
                AppUtils.showToast(activity, "Please enter 4 digit PIN.");
            }

        });
        tvCancel.setOnClickListener(view -> pin_confrim.cancel());
        pin_confrim.show();

    }

    /**
     * Posts only the profile fields that are non-null, so passing a null pin sends the stored
     * name, dob and email without changing the PIN.
     */
    private void getDataForUpdateProfile(String pin) {


        // Clears the shared params map, wiping any list parameters left from the last GET request.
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
        HashMap<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, header, this, "ProfileActivity", 3);
    }

    /**
     * Pull-to-refresh moves to the next page and reloads through hitServiceForMore; when
     * currentPage has reached totalPageCount, it just stops the refresh animation.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            if (currentPage < totalPageCount) {
                currentPage++;
                // On the first page the list is emptied before the reload, so the grid is refilled
                // from the new response.
                if (currentPage == 1) {
                    itemModelsArrayList.clear();
                }
                hitServiceForMore();
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                // Set after the request has gone out, so it controls whether the next request
                // shows the spinner, not this one.
                isPullToRefresh = true;
                isPagination = false;
                showMessage("currentPage : " + currentPage + " isPagination : " + isPagination + " total page : " + totalPageCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Offline: no request is made and swipe stays enabled so the user can try again.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Receives the picked date from AgeConfirmationDialog, stores it as dob and sends it in a
     * profile update.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int seconds) {
        Calendar mCurrentDate = Calendar.getInstance();
        int age = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // Calendar months start at 0, so month index 0 becomes "1" in the space-separated year
        // month day string.
        dob = (year + " " + (monthOfYear + 1) + " " + dayOfMonth);
        // Under-18 users see the failure dialog, but the profile update below still runs with the
        // new dob.
        if (age < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * All debug output here goes to logcat under the tag "HomeNew".
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

    /**
     * FilterActivity is expected to return result code 1 after it stores its choice under
     * "livetvlanguage"; any other result leaves the grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String language = AppSharedPrefrence.getString(activity, "livetvlanguage");
            // Both branches reload the list; they differ only in whether the filter icon shows the
            // applied state.
            if (language != null && language.length() != 0) {
                filter.setImageDrawable(getResources().getDrawable(R.drawable.live_all_filter_applied));
                hitServiceForMore();
            } else {
                filter.setImageDrawable(getResources().getDrawable(R.drawable.live_all_filter));
                hitServiceForMore();
            }
        }
    }
}
