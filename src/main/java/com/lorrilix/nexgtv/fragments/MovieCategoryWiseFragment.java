/*
 * Shows one movie category as a grid, either of its subcategories or of its movie items, depending
 * on the parent category's subcategory_count. Requests go through ApiCall with this fragment as
 * the listener, and onResponse branches on request code: 1 for the subcategory list, 2 for movie
 * content, 4 for a profile update. Tapping a subcategory stacks a new instance of this fragment.
 * Tapping a movie stores its codes on MainActivity and plays it, or for adult items first runs the
 * date-of-birth, age and PIN dialogs using profile fields read from shared preferences.
 * Pull-to-refresh reloads whichever grid is visible.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.MoviesOptionsItemsAdapter;
import com.lorrilix.nexgtv.adapters.VodCategoryContentItemsAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieCategoryWiseFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    /**
     * Request parameters shared by the category and content requests. category_code is set once in
     * the constructor and reused by every later request, while type, platform and catlogue are
     * written again before each request.
     */
    HashMap<String, String> params = new HashMap<>();
    ProgressBar bar;
    GridView categoryListView;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    GridView noCategoryListView;
    MoviesModel moviesModel;
    private MoviesContentModel moviesContentModel;
    private String module = "movie";
    private Activity activity;
    private CategoriesModel categoriesModel;
    private ObjectMapper objectMapper;
    /**
     * Kept apart from categoriesModel because onResponse replaces categoriesModel with the
     * subcategory list, while this one must still be indexed by pos to read the parent's
     * subcategory_count.
     */
    private CategoriesModel parentCategoriesModel;
    private VodCategoryContentItemsAdapter categoryAdapter;
    private MoviesOptionsItemsAdapter moviesOptionsItemsAdapter;
    private String name;
    private String mobile;
    private String dob;
    private String email;
    private String pin;
    /**
     * Set only when the user creates a PIN, so that the next profile-update response starts
     * playback directly instead of asking for the PIN again.
     */
    private Boolean isPinCreated = false;
    private int pos;
    private AssetResponseModel assetResponseModel;
    private int currentPage = 1;
    private int totalPageCount = 1;
    private int childListSize = -1;
    SwipeRefreshLayout categorySwipeRefreshLayout;
    SwipeRefreshLayout noCategorySwipeRefreshLayout;
    /**
     * Holds the same index as pos. onResponse uses it to look up the parent entry's
     * subcategory_count.
     */
    int GAPos;


    /**
     * With no category, parentCategoriesModel stays null, so onCreateView loads movie content
     * directly and params carries no category_code.
     */
    public MovieCategoryWiseFragment() {
    }

    public MovieCategoryWiseFragment(CategoriesModel categoriesModel, int pos) {
        this.categoriesModel = categoriesModel;
        this.parentCategoriesModel = categoriesModel;
        this.pos = pos;
        this.GAPos = pos;
        // pos must be a valid index into the result list, or this throws. For example, pos 2 takes
        // the third entry's category_code.
        params.put("category_code", categoriesModel.getResult().get(pos).category_code);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_category_wise, container, false);
        activity = getActivity();
        childListSize = NexgTvApplication.getInstance().childScreensStrings.size();

        bar = view.findViewById(R.id.bar);
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        categorySwipeRefreshLayout = view.findViewById(R.id.category_swipe_refresh_layout);
        noCategorySwipeRefreshLayout = view.findViewById(R.id.no_category_swipe_refresh_layout);
        categoryListView = view.findViewById(R.id.categoryListView);
        noCategoryListView = view.findViewById(R.id.noCategoryListView);
        categorySwipeRefreshLayout.setOnRefreshListener(MovieCategoryWiseFragment.this);
        noCategorySwipeRefreshLayout.setOnRefreshListener(MovieCategoryWiseFragment.this);
        // A subcategory_count of "0" marks a leaf category, which loads movies with request 2. Any
        // other value loads the subcategory list with request 1.
        if (parentCategoriesModel != null && parentCategoriesModel.getResult() != null) {
            if (parentCategoriesModel.getResult().get(pos).subcategory_count.equalsIgnoreCase("0")) {
                getDataForCategoryContent();
            } else {
                getDataForSelectedCategory();
            }

        } else {
            getDataForCategoryContent();
        }

        // Profile fields are filled only when the cached error_code is "200" or "212". getString
        // throws on a missing key, and the catch then leaves any later fields unset. pin is
        // optional and stays null when absent, which later leads to the create-PIN dialog.
        String userProfile = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (userProfile != null) {
            try {
                JSONObject UserProfileObject = new JSONObject(userProfile);
                if (UserProfileObject.getString("error_code").equals("200") || UserProfileObject.getString("error_code").equals("212")) {
                    name = UserProfileObject.getJSONObject("result").getString("first_name");
                    mobile = UserProfileObject.getJSONObject("result").getString("mobile");
                    dob = UserProfileObject.getJSONObject("result").getString("dob");
                    email = UserProfileObject.getJSONObject("result").getString("email");
                    if (UserProfileObject.getJSONObject("result").has("pin")) {
                        pin = UserProfileObject.getJSONObject("result").getString("pin");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // By the time items appear here, categoriesModel holds the subcategory list from the
        // request-1 response, so position indexes that list. add() keeps this fragment underneath,
        // and the "movie" back-stack entry returns to it.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                    try {
                        appCompatActivity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new MovieCategoryWiseFragment(categoriesModel, position)).addToBackStack("movie").commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        noCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the order of moviesContentModel's result list, because the
                // adapter is built from that model. The MainActivity fields are set before any
                // dialog opens, so the later getVideoUrlFromChargeCode(0) calls read this item.
                // The host activity must be a MainActivity for these casts.
                moviesModel = moviesContentModel.getResult().get(position);
                ((MainActivity) activity).charge_code = moviesModel.code;
                ((MainActivity) activity).packs = moviesModel.getPacks();
                ((MainActivity) activity).asset_id = moviesModel._id;
                ((MainActivity) activity).isResume = false;
                ((MainActivity) activity).currentTab = "3";
                ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);

                // For adult items, a known date of birth is checked with AppUtils.getAge: 18 or
                // more goes to the PIN step, and anything lower shows the failure dialog. A
                // missing or empty dob opens the date picker instead, and the age check continues
                // when the profile-update response arrives.
                if (moviesModel.is_adult.equalsIgnoreCase("yes")) {

                    if (dob != null && !dob.equalsIgnoreCase("")) {
                        String birthYear = dob.substring(0, 4).trim();
                        int isAdult = AppUtils.getAge(dob);
                        if (isAdult >= 18) {
                            checkUserPinAvailable(moviesModel);
                        } else {
                            ageValidationfailedDialog();
                        }
                    } else {
                        setUSerDate(moviesModel);
                    }

                } else {
                    // YouTube items are handed to MainActivity's checkDataBaseForLimit as an
                    // AssetModel. All other items are resolved through the charge code.
                    if (moviesModel.ctype != null && moviesModel.ctype.equalsIgnoreCase("youtube")) {
                        recentlyWatchedAssetData(moviesModel);
                    } else {
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }
                }
            }
        });

        noCategoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last visible item at count - 1 or beyond.
                // For example, with 20 items and last visible position 19, 19 >= 19 asks for the
                // next page, provided currentPage is still below totalPageCount.
                int threshold = 1;
                int count = noCategoryListView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (noCategoryListView.getLastVisiblePosition() >= count - threshold) {

                        if (currentPage < totalPageCount) {
                            currentPage++;
                            getDataForSelectedTab(currentPage);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return view;
    }

    private void setUSerDate(MoviesModel moviesModel) {
        final Calendar calender = Calendar.getInstance();
        // The picker opens on today's date. The chosen date comes back through onDateSet on this
        // fragment.
        AgeConfirmationDialog dialog = AgeConfirmationDialog.newInstance(MovieCategoryWiseFragment.this, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
        dialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }


    /**
     * Check user Pin Available or not
     */
    private void checkUserPinAvailable(MoviesModel moviesModel) {
        // A null or empty pin means none was ever set, so the user is offered to create one
        // instead of entering it.
        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(moviesModel);
        }
    }

    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_ok = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }

    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tvDone = crete_pin_dialog.findViewById(R.id.tv_done);
        TextView tvSkip = crete_pin_dialog.findViewById(R.id.tv_skip);
        final EditText et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        final EditText et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both entries must be exactly 4 characters and equal. isPinCreated is set before
                // the update request so that its response plays the item without a confirm step.
                if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                    if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                        isPinCreated = true;
                        getDataForUpdateProfile(et_new_pin.getText().toString());
                        crete_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, "PIN not matched");
                    }
                } else {
                    AppUtils.showToast(activity, "Please enter 4 digit PIN.");
                }

            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crete_pin_dialog.cancel();
            }
        });
        crete_pin_dialog.show();
    }

    private void confirmPinDialog(MoviesModel moviesModel) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tvDone = confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView tvCancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_confirm_pin.getText().toString().length() == 4) {
                    // Compared against the pin read from the profile. On a match, playback uses
                    // the MainActivity fields set in the grid click handler.
                    if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        confirm_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, "Enter PIN does not matched");
                    }

                } else {
                    AppUtils.showToast(activity, "Please enter 4 digit PIN.");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_pin_dialog.cancel();
            }
        });
        confirm_pin_dialog.show();
    }

    private void getDataForUpdateProfile(String pin) {
        bar.setVisibility(View.VISIBLE);
        // A local map that shadows the field, so the category parameters stay untouched. Null
        // values are left out, so a call from onDateSet with a null pin sends only the name, dob
        // and email that are known.
        HashMap<String, String> params = new HashMap<>();
        if (pin != null)
            params.put("pin", pin);
        if (name != null)
            params.put("first_name", name);
        if (dob != null)
            params.put("dob", dob);
        if (email != null)
            params.put("email", email);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 4 routes the reply to the profile branch of onResponse.
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 4);
    }

    public void getDataForSelectedCategory() {
        bar.setVisibility(View.VISIBLE);
        params.put("type", "movie");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 with the field params, so the category_code set in the constructor
        // selects which subcategories are returned.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, params, headers, this, "playlist", 1);
    }

    public void getDataForCategoryContent() {
        bar.setVisibility(View.VISIBLE);
        // Starts paging again from the first page, since a refresh or first load replaces the
        // grid.
        currentPage = 1;

        String vod_last_selected_pos1 = AppSharedPrefrence.getString(activity, "vodlanguage");
        String vod_lastselect_gener = AppSharedPrefrence.getString(activity, "vodgenre");

        params.put("type", "movie");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 2, whose response builds a new adapter, so each reply replaces the movie
        // grid rather than appending to it.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "movie", 2);
    }

    public void getDataForSelectedTab(int currentPage) {
        String movie_last_selected_pos1 = AppSharedPrefrence.getString(activity, "movielanguage");
        String movie_lastselect_gener = AppSharedPrefrence.getString(activity, "moviegenre");

        params.put("type", "movie");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Sends the same code-2 content request as getDataForCategoryContent, with the same shared
        // params.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "movie", 2);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Nothing is set up when the activity is already finishing.
        if (activity.isFinishing())
            return;

        if (parentCategoriesModel != null) {
            int count = parentCategoriesModel.getResult().size();

        }
    }


    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // Replies that arrive after the fragment is detached or the activity is finishing are
        // ignored, so no view is touched.
        if (!isAdded())
            return;

        if (activity.isFinishing())
            return;

        // A fresh mapper is made for each response and then used for the Jackson parsing below.
        objectMapper = new ObjectMapper();

        if (requestCode == 1) {
            try {
                // The subcategory grid is shown only when there is no parent model or the parent
                // entry has subcategories. The outer catch also covers a GAPos that is out of
                // range.
                if (parentCategoriesModel == null || !parentCategoriesModel.getResult().get(GAPos).subcategory_count.equalsIgnoreCase("0")) {
                    noCategoryListView.setVisibility(View.GONE);
                    noCategorySwipeRefreshLayout.setVisibility(View.GONE);
                    categoryListView.setVisibility(View.VISIBLE);
                    categorySwipeRefreshLayout.setVisibility(View.VISIBLE);

                    try {
                        categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                        // Each response gets a new adapter on the newly parsed model.
                        categoryAdapter = new VodCategoryContentItemsAdapter(activity, categoriesModel);
                        categoryListView.setAdapter(categoryAdapter);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    categorySwipeRefreshLayout.setRefreshing(false);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 2) {
            // Content replies always switch the view to the movie grid and hide the subcategory
            // grid.
            noCategoryListView.setVisibility(View.VISIBLE);
            noCategorySwipeRefreshLayout.setVisibility(View.VISIBLE);
            categoryListView.setVisibility(View.GONE);
            categorySwipeRefreshLayout.setVisibility(View.GONE);
            try {
                moviesContentModel = objectMapper.readValue(response, MoviesContentModel.class);
                moviesOptionsItemsAdapter = new MoviesOptionsItemsAdapter(activity, moviesContentModel, this, "all");
                noCategoryListView.setAdapter(moviesOptionsItemsAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            }
            noCategorySwipeRefreshLayout.setRefreshing(false);
        } else if (requestCode == 4) {
            // On "200" the reply replaces the cached profile, and name, mobile, dob and pin are
            // refreshed. Example: a date is picked, so an update is sent with no pin. The reply
            // has no pin, so the create dialog opens. Done sets isPinCreated and sends a second
            // update, whose reply has a pin, so playback starts.
            if (response != null) {
                try {
                    JSONObject UserProfileObject = new JSONObject(response);
                    if (UserProfileObject.getString("error_code").equals("200")) {
                        AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                        name = UserProfileObject.getJSONObject("result").getString("first_name");
                        mobile = UserProfileObject.getJSONObject("result").getString("mobile");
                        dob = UserProfileObject.getJSONObject("result").getString("dob");
                        if (UserProfileObject.getJSONObject("result").has("pin")) {
                            pin = UserProfileObject.getJSONObject("result").getString("pin");
                            // Playback or the PIN prompt follows only for a non-empty dob whose
                            // age is 18 or more. Otherwise the response just updates the stored
                            // fields.
                            if (!dob.equalsIgnoreCase("")) {
                                String birthYear = dob.substring(0, 4).trim();
                                int isAdult = AppUtils.getAge(dob);
                                if (isAdult >= 18) {
                                    if (isPinCreated) {
                                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                    } else {
                                        confirmPinDialog(moviesModel);
                                    }
                                }
                            }
                        } else {
                            createNewPinDialog();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Hides the progress bar after any of the three response kinds has been handled.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String response, int requestCode) {
        // Stops the spinner of whichever grid made the request. A failed profile update (code 4)
        // only hides the progress bar.
        if (requestCode == 1) {
            categorySwipeRefreshLayout.setRefreshing(false);
        } else if (requestCode == 2) {
            noCategorySwipeRefreshLayout.setRefreshing(false);
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // The visible grid decides which request to repeat. Its current result list is cleared
        // before the reload begins.
        if (categorySwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            if (categoriesModel != null)
                categoriesModel.getResult().clear();
            categorySwipeRefreshLayout.setRefreshing(true);
            // Only the category spinner gets this color; the movie grid's spinner keeps its
            // default.
            categorySwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            getDataForSelectedCategory();
        } else {
            if (moviesContentModel != null)
                moviesContentModel.getResult().clear();
            noCategorySwipeRefreshLayout.setRefreshing(true);
            getDataForCategoryContent();
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int month, int day, int hour, int minute, int aw) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // month arrives 0-based, matching the Calendar.MONTH the picker was opened with, so 1 is
        // added. For example, 1990, 4, 9 is stored as "1990 5 9", space-separated with no padding.
        dob = year + " " + (month + 1) + " " + day;
        // The failure dialog only informs the user. The profile update below is sent for every
        // picked date, and the age check in the request-4 response decides whether playback
        // continues.
        if (AppUtils.getAge(year, month, day) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    private void recentlyWatchedAssetData(MoviesModel moviesModel) {

        // Copies the fields that MoviesModel provides. Fields it has no source for are set to
        // empty strings, and title reuses name.
        AssetModel assetModel = new AssetModel();
        assetModel._id = moviesModel._id;
        assetModel.channel_name = "";
        assetModel.type = moviesModel.type;
        assetModel.code = moviesModel.code;
        assetModel.charge_code = "";
        assetModel.name = moviesModel.name;
        assetModel.title = moviesModel.name;
        assetModel.image = moviesModel.image;
        assetModel.image_public_id = moviesModel.image_public_id;
        assetModel.synopsis = moviesModel.synopsis;
        assetModel.hours = moviesModel.hours;
        assetModel.min = moviesModel.min;
        assetModel.sec = moviesModel.sec;
        assetModel.banner_url = "";
        assetModel.ad_status = "";
        assetModel.content_id = moviesModel.content_id;
        assetModel.url = "";
        assetModel.advertisement_url = "";
        assetModel.languages = "";
        assetModel.bnr_status = "";
        assetModel.catchup = "";
        assetModel.download_rights = moviesModel.download_rights;
        assetModel.contentType = moviesModel.content_type;
        assetModel.content_availability = moviesModel.content_availability;
        assetModel.ctype = moviesModel.ctype;
        assetModel.videoid = moviesModel.videoid;
        assetModel.duration = moviesModel.duration;

        ((MainActivity) activity).checkDataBaseForLimit(assetModel);
    }
}
