/*
 * Loads movie categories from the server and shows them as vertical category rows, with an
 * auto-advancing banner carousel above them. When the fragment is created without search text it
 * asks for the tab listing, built from the genre and language saved in preferences; otherwise it
 * runs a search. Both requests use request code 1, send one shared params map and return through
 * onResponse, which parses the reply with Jackson, sets up the banners and keeps only categories
 * that have assets. A timer posts a Runnable to the main-thread handler every two seconds to turn
 * the banner pager, and both are stopped in onDestroyView. The age-confirmation date picker and
 * the PIN dialogs lead to a profile update sent with request code 5, or to a playback call on
 * MainActivity.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.HomeBannerPagerAdapter;
import com.lorrilix.nexgtv.adapters.MoviesSectionDataAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.BannerModel;
import com.lorrilix.nexgtv.models.MoviesCategoryModel;
import com.lorrilix.nexgtv.models.MoviesCategorySectionModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for network replies (told apart by request code), for swipe refresh and
 * for the age picker's date callback; the spinner, swipe layout, recycler and banner views it uses
 * are inherited, not declared here.
 */
public class MoviesFragment extends BaseRecyclerViewFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    /**
     * currentPage has two jobs: the tab loaders reset it to 1, and the banner carousel then uses
     * it as the selected pager position.
     */
    private int limit = 10, currentPage = 1, totalPageCount = 1;
    /**
     * Shared by every code-1 request, so keys stay in the map between calls; for example,
     * search_text put by the search constructor is still sent with any later tab request.
     */
    HashMap<String, String> params = new HashMap<>();
    private int clickedItemPosition = 0;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Set to true once a matching four-digit PIN is entered in the create-PIN dialog.
     */
    private Boolean isPinCreated = false;
    ArrayList<MoviesCategorySectionModel> moviesCategorySectionArrayList = new ArrayList<>();
    /**
     * module is set to "movie" only on the tab path and is used as a preference key prefix, giving
     * keys such as "movielanguage" and "moviegenre".
     */
    private String module, type, pin, search_name;
    private Activity activity;
    private AssetResponseModel assetResponseModel;
    private MoviesCategoryModel moviesCategoryModel;
    MoviesSectionDataAdapter adapter;
    /**
     * name, mobile, dob and pin are filled from the stored profile JSON in onActivityCreated;
     * name, dob and email are sent back by getDataForUpdateProfile when they are non-null.
     */
    private String name, mobile, email, dob, tab, from;
    private ObjectMapper objectMapper;

    /* **********Banner************* */
    private Handler handler;
    /**
     * Used as both the first delay and the period of the banner timer: the first advance comes
     * after 2000 ms, then one every 2000 ms.
     */
    private int noOfBanners = 0, timerDelayInMiliSeconds = 2000;
    private HomeBannerPagerAdapter mHomeBannerPagerAdapter;
    /**
     * Worked out in setDimentions as 27 percent of the screen height in pixels, and applied to the
     * banner container in setBannerSlider.
     */
    private int bannerHeightForThisDevice;
    private Timer timer;
    private ImageView dots[];
    private int height, width;

    public MoviesFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the search text in the field, in params and in the arguments bundle, so that onCreate
     * can restore it if the system recreates the fragment through the empty constructor.
     */
    public MoviesFragment(String search_name) {
        this.search_name = search_name;
        params.put("search_text", search_name);
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the search text from the arguments, so a recreated search fragment still takes
        // the search branch in onActivityCreated.
        if (getArguments() != null && getArguments().containsKey("search_name")) {
            search_name = getArguments().getString("search_name");
            params.put("search_text", search_name);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);
        moviesCategoryModel = new MoviesCategoryModel();
        timer = new Timer();
        handler = new Handler();
        // The banner height is computed here, before any request goes out, because setBannerSlider
        // reads it when the reply arrives.
        setDimentions();
        // A null search text selects tab browsing; anything else runs a search. Either way the
        // reply comes back through onResponse with request code 1.
        if (search_name == null) {
            try {
                module = "movie";
                // The empty header_tab_filter is added only once, but because params is shared it
                // goes out with every later tab request too.
                params.put("header_tab_filter", "");
                getDataForSelectedTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getDataForSearchData();
        }
        bar.setVisibility(View.VISIBLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        // The pixel width saved here is handed to HomeBannerPagerAdapter when banners are built in
        // setBannerSlider.
        width = displaymetrics.widthPixels;
        // The profile fields are read only when the stored error_code is "200" or "212". The PIN
        // is optional, hence the has check. A JSONException from a missing key stops reading, so
        // the fields after it stay null.
        String userProfileInfo = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (userProfileInfo != null) {
            try {
                JSONObject jsonObjectUserInfo = new JSONObject(userProfileInfo);
                if (jsonObjectUserInfo.getString("error_code").equals("200") || jsonObjectUserInfo.getString("error_code").equals("212")) {
                    name = jsonObjectUserInfo.getJSONObject("result").getString("first_name");
                    mobile = jsonObjectUserInfo.getJSONObject("result").getString("mobile");
                    dob = jsonObjectUserInfo.getJSONObject("result").getString("dob");
                    if (jsonObjectUserInfo.getJSONObject("result").has("pin")) {
                        pin = jsonObjectUserInfo.getJSONObject("result").getString("pin");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the age-confirmation picker set to today, with today as the maximum date so no future
     * birth date can be chosen; the chosen date comes back through onDateSet.
     */
    private void setUSerDate(final MoviesModel movieModel) {
        Calendar calendarMax = Calendar.getInstance();
        AgeConfirmationDialog dialog = AgeConfirmationDialog.newInstance(this, calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH), calendarMax.get(Calendar.DAY_OF_MONTH));
        dialog.show(activity.getFragmentManager(), "Datepickerdialog");
        dialog.setMaxDate(calendarMax);

    }

    /**
     * With no stored PIN, or an empty one, the user is asked to create one; otherwise the entered
     * PIN is checked against the stored one.
     */
    private void checkUserPinAvailable(MoviesModel movieModel) {
        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(movieModel);
        }
    }


    /**
     * A plain notice dialog whose OK button only cancels it.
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

    /**
     * Collects a new PIN twice. On success it marks isPinCreated, sends the PIN in a profile
     * update and closes; on failure it shows a toast and stays open. Skip closes without saving
     * anything.
     */
    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done = crete_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_skip = crete_pin_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked before the two entries are compared, so "123" typed twice gets
                // the four-digit message, not a mismatch message.
                if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                    if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                        isPinCreated = true;
                        getDataForUpdateProfile(et_new_pin.getText().toString());
                        crete_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, getResources().getString(R.string.pin_not_match));
                    }
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.enter_four_digit));
                }
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();
            }
        });
        crete_pin_dialog.show();
    }

    /**
     * Checks a four-character entry against the stored pin. On a match it casts the host to
     * MainActivity and calls getVideoUrlFromChargeCode(0), so this path needs the host activity to
     * be MainActivity.
     */
    private void confirmPinDialog(MoviesModel movieModel) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_confirm_pin.getText().toString().length() == 4) {
                    if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        confirm_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, getResources().getString(R.string.enter_pin_does_not_match));
                    }
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.enter_four_digit));
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });
        confirm_pin_dialog.show();
    }

    /**
     * Builds its own local params map, separate from the shared field, holding only the non-null
     * values, and posts it with request code 5. onResponse parses only code 1, so for this reply
     * it just hides the spinner.
     */
    private void getDataForUpdateProfile(String pin) {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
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
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("appinventiv", "YOUR_APP_ID");
        headersMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headersMap, this, "ProfileActivity", 5);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies can arrive after the fragment is detached or the activity is finishing; touching
        // views or resources then would fail, so the reply is dropped.
        if (isAdded() && !activity.isFinishing()) {
            // Only the movie listing (code 1) is parsed; any other code falls through to hiding
            // the spinner below.
            if (requestCode == 1) {
                objectMapper = new ObjectMapper();
                try {
                    // If readValue throws an IOException for malformed or unmatched JSON, the
                    // assignment never happens and the previous model stays; the spinner and
                    // refresh indicator are still stopped after the catch.
                    moviesCategoryModel = objectMapper.readValue(response, MoviesCategoryModel.class);
                    if (moviesCategoryModel.getError_code() == 200) {
                        lin_empty_state.setVisibility(View.GONE);
                        bar.setVisibility(View.GONE);
                        // Banners are shown only when the list is non-empty and the total count is
                        // positive, and that total becomes the page count. An empty or null list
                        // hides the container; a non-empty list with a count of 0 leaves its
                        // visibility unchanged.
                        if (moviesCategoryModel.banner_result != null && !moviesCategoryModel.banner_result.equals("")) {
                            BannerModel bannerModel = moviesCategoryModel.banner_result;
                            if (bannerModel.getBanner() != null && bannerModel.getBanner().size() > 0) {
                                if (bannerModel.getTotalCount() > 0) {
                                    mFrameLayoutBannerParent.setVisibility(View.VISIBLE);
                                    setBannerSlider(bannerModel.getTotalCount(), bannerModel);
                                }
                            } else {
                                mFrameLayoutBannerParent.setVisibility(View.GONE);
                            }
                        }
                        if (moviesCategoryModel.getResult() != null) {
                            if (moviesCategoryModel.getResult().size() > 0) {
                                // This loop only logs which categories have assets.
                                // setMoviesCategoryData filters them again, and it is called in
                                // both branches, so when no category has assets the recycler gets
                                // an empty list and old rows disappear.
                                moviesCategorySectionArrayList.clear();
                                for (int i = 0; i < moviesCategoryModel.getResult().size(); i++) {
                                    MoviesCategorySectionModel moviesCategorySectionModel = moviesCategoryModel.getResult().get(i);
                                    if (moviesCategorySectionModel.getAssets_total_cnt() > 0) {
                                        showMessage("Item found in category : " + moviesCategorySectionModel.getCategory_name());
                                        moviesCategorySectionArrayList.add(moviesCategorySectionModel);
                                    } else {
                                        showMessage("No item found in category : " + moviesCategorySectionModel.getCategory_name());
                                    }
                                }
                                if (moviesCategorySectionArrayList.size() > 0) {
                                    setMoviesCategoryData(moviesCategoryModel);
                                } else {
                                    showMessage("No category has assets to display");
                                    setMoviesCategoryData(moviesCategoryModel);
                                }
                            } else {
                                showMessage("No item found in category");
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
                }
                bar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty-state text appears only when no results are held. onRefresh clears the result list
     * before it reloads, so a failed pull-to-refresh shows the empty state, while a failed first
     * load leaves the model from onActivityCreated, which has no results.
     */
    @Override
    public void onError(String error, int requestCode) {
        if (isAdded() && !activity.isFinishing()) {
            if (requestCode == 1) {
                if (moviesCategoryModel == null || moviesCategoryModel.getResult() == null || moviesCategoryModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for movies in other tabs?");
                }
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the visible list from the model, keeping categories whose asset count is above
     * zero; for example, counts [5, 0, 3] give two rows. A new adapter and layout manager are
     * attached on each call.
     */
    public void setMoviesCategoryData(MoviesCategoryModel moviesCategoryModel) {
        moviesCategorySectionArrayList.clear();
        for (int i = 0; i < moviesCategoryModel.getResult().size(); i++) {
            if (moviesCategoryModel.getResult().get(i).getAssets_total_cnt() > 0) {
                MoviesCategorySectionModel moviesCategorySectionModel = moviesCategoryModel.getResult().get(i);
                moviesCategorySectionArrayList.add(moviesCategorySectionModel);
            }
        }
        //Now inflate RecyclerView
        adapter = new MoviesSectionDataAdapter(getActivity(), moviesCategorySectionArrayList);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewCategory.setAdapter(adapter);
    }

    /**
     * Debug log under the tag "Movies".
     */
    public void showMessage(String message) {
        Log.d("Movies", message);
    }

    /**
     * Calls the same endpoint with the same request code as the tab loader, sending type "movie"
     * and the search text; any paging, genre or language keys left in the shared params from
     * earlier calls go out as well.
     */
    public void getDataForSearchData() {
        if (moviesCategoryModel != null)
            moviesCategoryModel.getResult().clear();
        bar.setVisibility(View.VISIBLE);
        moviesCategoryModel.getResult().clear();
        params.put("type", "movie");
        params.put("search_text", search_name);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("appinventiv", "YOUR_APP_ID");
        headersMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headersMap, this, "Movies", 1);
    }

    /**
     * Checks connectivity first; when offline it shows a toast and sends no request. The spinner
     * is skipped on pull-to-refresh because the swipe indicator is already showing, and the flag
     * is reset so the next plain load shows the spinner again. Genre and language come from
     * preferences keyed by module, with page 1 and a limit of 10.
     */
    public void getDataForSelectedTab() {
        if (NetworkConnection.getInstance().isConnected(getActivity())) {
            if (!isPullToRefresh) {
                bar.setVisibility(View.VISIBLE);
            }
            isPullToRefresh = false;
            currentPage = 1;
            String language = AppSharedPrefrence.getString(activity, module + "language");
            String genre = AppSharedPrefrence.getString(activity, module + "genre");
            params.put("type", "movie");
            params.put("genre", genre);
            params.put("language", language);
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "1");
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("appinventiv", "YOUR_APP_ID");
            headersMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headersMap, this, "Movies", 1);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Same request as above, but with the given page number, and with no connectivity check or
     * spinner.
     */
    public void getDataForSelectedTab(int pageNo) {
        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");
        params.put("type", "movie");
        params.put("genre", genre);
        params.put("language", language);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "" + pageNo);
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("appinventiv", "YOUR_APP_ID");
        headersMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headersMap, this, "Movies", 1);
    }


    /**
     * Clears the held results before reloading; onError relies on that empty list to show the
     * empty state if the refresh fails. In search mode it repeats the search instead. Any
     * exception is caught and printed.
     */
    @Override
    public void onRefresh() {
        try {
            if (search_name == null) {
                if (moviesCategoryModel != null)
                    moviesCategoryModel.getResult().clear();
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                isPullToRefresh = true;
                getDataForSelectedTab();
                currentPage = 1;
            } else {
                swipeRefreshLayout.setRefreshing(true);
                getDataForSearchData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adapter is assigned only in setMoviesCategoryData, so this must follow at least one
     * successful listing reply.
     */
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * dob is stored as "year month day" with the zero-based month shifted up; for example, picking
     * 5 March 2000 (monthOfYear 2) gives "2000 3 5". Under 18 by AppUtils.getAge shows the failure
     * dialog, but the profile update is sent in either case, with a null pin, so only name, dob
     * and email go out.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {
        int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;


        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    /**
     * Clears the held results and reloads the tab, which reads genre and language from preferences
     * again. It dereferences moviesCategoryModel, so it must run after onActivityCreated has
     * created the model.
     */
    public void hitMoviesFilterService() {
        if (moviesCategoryModel.getResult() != null) {
            moviesCategoryModel.getResult().clear();
        }
        getDataForSelectedTab();
    }

    /* **********Banner************* */
    private void setBannerSlider(final int noOfPages, BannerModel bannerModel) {
        // The old timer is cancelled and replaced, so repeated replies never leave two timers
        // turning the pager. The pager starts at item 1 and keeps noOfPages pages off-screen. The
        // dots are built before the timer starts.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();

            mBannerDotLayout.removeAllViews();
            noOfBanners = noOfPages;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeightForThisDevice);
            mFrameLayoutBannerParent.setLayoutParams(layoutParams);
            mHomeBannerPagerAdapter = new HomeBannerPagerAdapter(getActivity(), bannerModel, width);
            mViewPagerHomeBanner.setAdapter(mHomeBannerPagerAdapter);
            mViewPagerHomeBanner.setOffscreenPageLimit(noOfPages);
            mViewPagerHomeBanner.setCurrentItem(1);
            mViewPagerHomeBanner.setClipToPadding(false);
            mHomeBannerPagerAdapter.notifyDataSetChanged();
            setUpPagerDots();
            if (timer != null) {
                // TimerTask runs on the timer's background thread; posting Update to the handler,
                // which was created on the main thread in onActivityCreated, makes the pager
                // change happen on the UI thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, timerDelayInMiliSeconds, timerDelayInMiliSeconds);
            }

            mViewPagerHomeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions 0 and noOfPages + 1 act as wrap points. With 3 banners, selecting
                    // 0 jumps to 3 and selecting 4 jumps to 1, with no animation, so the real
                    // pages are 1 to 3.
                    currentPage = position;
                    if (currentPage == 0) {
                        mViewPagerHomeBanner.setCurrentItem(noOfPages, false);
                    } else if (currentPage == (noOfPages + 1)) {
                        mViewPagerHomeBanner.setCurrentItem(1, false);
                    } else {
                        mViewPagerHomeBanner.setCurrentItem(currentPage, false);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    try {
                        // Dots are redrawn from currentPage on every scroll callback; errors are
                        // printed and ignored.
                        updatePagerDots();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Runnable for giving delay to viewpager change
    Runnable Update = new Runnable() {
        @Override
        public void run() {
            // The post-increment moves to the current value and then advances the counter.
            // Whenever the page really changes, onPageSelected overwrites currentPage with the
            // actual position.
            mViewPagerHomeBanner.setCurrentItem(currentPage++, true);
        }
    };

    /**
     * Adds one dot per banner, with 8 px side margins, and highlights dot currentPage - 1; with
     * currentPage at 1, the first dot is selected. Any exception is logged instead of thrown.
     */
    private void setUpPagerDots() {
        try {
            if (noOfBanners > 0) {
                dots = new ImageView[noOfBanners];
                for (int i = 0; i < noOfBanners; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);

                    mBannerDotLayout.addView(dots[i], params);
                }
                if (noOfBanners > 0 && dots.length > 0)
                    dots[currentPage - 1].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selected_dot));
                showMessage("setUpPagerDots noOfBanners : " + noOfBanners);
                showMessage("setUpPagerDots currentPage : " + currentPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showMessage("setUpPagerDots Exception");
        }

    }

    /**
     * Resets every dot, then highlights currentPage - 1 only when currentPage is from 1 to the dot
     * count. At wrap positions 0 or noOfPages + 1, no dot is highlighted.
     */
    private void updatePagerDots() {
        try {

            for (int i = 0; i < dots.length; i++) {
                if (dots[i] != null) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.default_dot));
                }
            }
            if (currentPage > 0 && dots.length > 0 && currentPage <= dots.length)
                dots[currentPage - 1].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));

        } catch (Exception e) {
            showMessage("updatePagerDots Exception");
        }
    }

    /**
     * Cancels the timer and removes any pending Update before the view is destroyed, so the
     * Runnable cannot reach the banner pager afterwards.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(Update);
        }
        super.onDestroyView();
    }

    /**
     * The returned width is the pixel width divided by the density cast to int; for example, 1080
     * px at density 2.75 is divided by 2, giving 540. The banner height is 27 percent of the pixel
     * height; for example, 1920 px gives 51840 / 100 = 518.
     */
    public int setDimentions() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / (int) getResources().getDisplayMetrics().density;
        int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        bannerHeightForThisDevice = 27 * h / 100;
        return width;
    }
}
