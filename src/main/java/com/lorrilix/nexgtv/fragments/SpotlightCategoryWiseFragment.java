/*
 * Shows one spotlight category as a grid. If the chosen entry has subcategories, it shows them
 * (request tag 1); otherwise it shows that category's content items (tag 2) and asks for more when
 * the list is scrolled to the end. Tapping a subcategory pushes another instance of this fragment
 * for that position. Tapping a content item copies its details onto MainActivity and then plays
 * it, records a YouTube item, or runs an age gate: a birth-date picker, an 18+ check, and PIN
 * creation or confirmation backed by a profile update (tag 4). Every network result comes back
 * through onResponse or onError, told apart by the integer tag.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class SpotlightCategoryWiseFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    /**
     * Copy of the position given at construction; onResponse uses it to look up subcategory_count
     * in parentCategoriesModel, because categoriesModel may have been replaced by then.
     */
    int GAPos;
    GridView categoryListView;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    ProgressBar bar;
    private VodCategoryContentItemsAdapter categoryAdapter;
    SwipeRefreshLayout categorySwipeRefreshLayout;
    private Activity activity;
    private ObjectMapper objectMapper;
    private AssetResponseModel assetResponseModel;
    GridView noCategoryListView;
    SwipeRefreshLayout noCategorySwipeRefreshLayout;
    private String module = "movie";
    MoviesModel moviesModel;
    private MoviesOptionsItemsAdapter moviesOptionsItemsAdapter;
    /**
     * Shared query map reused by every category and content request. category_code is set once,
     * and later calls add or overwrite type, genre, language, platform and catlogue. A tag 1
     * request made after a tag 2 one therefore still carries the genre and language keys.
     */
    HashMap<String, String> params = new HashMap<>();
    private int pos;
    private MoviesContentModel moviesContentModel;
    /**
     * categoriesModel starts as the list this fragment was opened from and is replaced by the tag
     * 1 response. parentCategoriesModel keeps the original list so that pos still indexes it.
     */
    private CategoriesModel categoriesModel, parentCategoriesModel;
    /**
     * Paging counters compared by the scroll listener; getDataForCategoryContent resets
     * currentPage to 1.
     */
    private int currentPage = 1;
    private int totalPageCount = 1;
    private Boolean isPinCreated = false;
    /**
     * Profile values read from the stored profile JSON in onCreateView and reloaded from the
     * update-profile response. dob is also set by onDateSet.
     */
    private String name, mobile, dob, email, pin;
    private int childListSize = -1;

    public SpotlightCategoryWiseFragment() {
    }

    /**
     * Arguments are also put in a Bundle so the system can rebuild the fragment through the
     * no-argument constructor, with onCreate reading them back. For example, pos 2 selects
     * category_code of the third result entry.
     */
    public SpotlightCategoryWiseFragment(CategoriesModel categoriesModel, int pos) {
        this.categoriesModel = categoriesModel;
        this.parentCategoriesModel = categoriesModel;
        this.pos = pos;
        this.GAPos = pos;
        params.put("category_code", categoriesModel.getResult().get(pos).category_code);
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoriesModel", categoriesModel);
        bundle.putInt("pos", pos);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation only the arguments survive, so the models, position and category_code
        // are rebuilt from the Bundle. This gives the same state the two-argument constructor set
        // up.
        if (getArguments() != null) {
            categoriesModel = (CategoriesModel) getArguments().getSerializable("categoriesModel");
            parentCategoriesModel = categoriesModel;
            pos = getArguments().getInt("pos");
            GAPos = pos;
            params.put("category_code", categoriesModel.getResult().get(pos).category_code);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        categorySwipeRefreshLayout.setOnRefreshListener(this);
        noCategorySwipeRefreshLayout.setOnRefreshListener(this);
        // A subcategory_count of "0" marks a leaf category, so its content is fetched (tag 2); any
        // other value fetches its subcategories (tag 1). With no parent model or result list,
        // content is fetched.
        if (parentCategoriesModel != null&&parentCategoriesModel.getResult()!= null) {
            if (parentCategoriesModel.getResult().get(pos).subcategory_count.equalsIgnoreCase("0")) {
                getDataForCategoryContent();
            } else {
                getDataForSelectedCategory();
            }
        }else {
            getDataForCategoryContent();

        }
        // Only error_code 200 or 212 is accepted. getString throws JSONException on a missing key,
        // so fields read before it keep their values. If "email" is missing, for example, name,
        // mobile and dob are set but email stays null. pin is read only when present.
        String responseString = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (responseString != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                    name = jsonObject.getJSONObject("result").getString("first_name");
                    mobile = jsonObject.getJSONObject("result").getString("mobile");
                    dob = jsonObject.getJSONObject("result").getString("dob");
                    email = jsonObject.getJSONObject("result").getString("email");
                    if (jsonObject.getJSONObject("result").has("pin")) {
                        pin = jsonObject.getJSONObject("result").getString("pin");

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // By the time a subcategory is tapped, categoriesModel holds the tag 1 response, so the
        // tapped position indexes that list. The new fragment is added over content_frame with a
        // back-stack entry, and commitAllowingStateLoss lets the commit go ahead even after the
        // activity has saved its state.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    final AppCompatActivity homeActivity = (AppCompatActivity) activity;
                    try {
                        homeActivity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.content_frame, new SpotlightCategoryWiseFragment(categoriesModel, position))
                                .addToBackStack("movie")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        noCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item comes from the latest content response. Its code, packs and id
                // are written to MainActivity before any branch, because
                // getVideoUrlFromChargeCode(0), whether called here or later from the PIN dialogs,
                // takes no item argument.
                moviesModel = moviesContentModel.getResult().get(position);
                ((MainActivity) activity).charge_code = moviesModel.code;
                ((MainActivity) activity).packs = moviesModel.getPacks();
                ((MainActivity) activity).asset_id = moviesModel._id;
                ((MainActivity) activity).isResume = false;
                ((MainActivity) activity).currentTab = "8";
                ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                // Adult items are gated. With a known dob the age must be 18 or more before the
                // PIN step; a younger age shows the failure dialog; an unknown dob opens the date
                // picker first.
                if (moviesModel.is_adult.equalsIgnoreCase("yes")) {
                    if (dob != null && !dob.equalsIgnoreCase("")) {
                        String age = dob.substring(0, 4).trim();
                        if (AppUtils.getAge(dob) >= 18) {
                            checkUserPinAvailable(moviesModel);
                        } else {
                            ageValidationfailedDialog();
                        }
                    } else {
                        setUSerDate(moviesModel);
                    }
                } else {
                    // Non-adult YouTube items go through recentlyWatchedAssetData; all other types
                    // request playback directly.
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
                // With a threshold of 1 and 20 items, the last visible position must reach 19, the
                // final item, once scrolling stops before the next page is requested.
                int threshold = 1;
                int count = noCategoryListView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (noCategoryListView.getLastVisiblePosition() >= count - threshold) {
                        // Reached the end of the list: load the next page
                        if (currentPage < totalPageCount && currentPage < totalPageCount) {
                            currentPage += 1;
                            // Issues another tag 2 request; onResponse builds a new adapter from
                            // that response alone.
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

    /**
     * Opens the picker preset to today's date; the chosen date comes back through onDateSet
     * because this fragment is passed as the listener. It uses the activity's platform fragment
     * manager.
     */
    private void setUSerDate(MoviesModel moviesModel) {
        Calendar now = Calendar.getInstance();
        AgeConfirmationDialog dpd = AgeConfirmationDialog.newInstance(SpotlightCategoryWiseFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * A non-empty stored PIN leads to confirmation; otherwise the user is asked to create one.
     */
    private void checkUserPinAvailable(MoviesModel moviesModel) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(moviesModel);

        } else {
            createNewPinDialog();
        }
    }

    /**
     * Only informs the user; closing it starts no playback.
     */
    private void ageValidationfailedDialog() {
        Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_age_failed_ok;
        tv_age_failed_ok = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        tv_age_failed_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }

    private void createNewPinDialog() {
        Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done;
        TextView tv_skip;
        EditText et_new_pin;
        EditText et_new_pin_confirm;
        tv_done = crete_pin_dialog.findViewById(R.id.tv_done);
        tv_skip = crete_pin_dialog.findViewById(R.id.tv_skip);
        et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        // Both entries must be exactly 4 characters and equal. isPinCreated is set before the
        // profile update so that the tag 4 response plays the item straight away instead of asking
        // for the new PIN again.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Skipping closes the dialog without updating the profile or playing.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();

            }
        });

        crete_pin_dialog.show();
    }

    private void confirmPinDialog(MoviesModel moviesModel) {
        Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done;
        TextView tv_cancel;
        EditText et_confirm_pin;
        tv_done = confirm_pin_dialog.findViewById(R.id.tv_done);
        tv_cancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry must be 4 characters and match the stored pin; on a match, playback is
                // requested before the dialog closes.
                if (et_confirm_pin.getText().toString().length() == 4) {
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

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });

        confirm_pin_dialog.show();
    }

    /**
     * Uses its own local map rather than the shared params field, so no category query keys are
     * sent. Only non-null values are added: onDateSet passes null, so that update carries the
     * name, dob and email but no pin. mobile is never sent. The result arrives as tag 4.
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
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 4);

    }

    /**
     * Subcategory listing for category_code as tag 1; the progress bar stays visible until
     * onResponse or onError hides it.
     */
    public void getDataForSelectedCategory() {
        bar.setVisibility(View.VISIBLE);
        params.put("type", "spotlight");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, params, headers, this, "playlist", 1);
    }

    /**
     * First page of content as tag 2, filtered by the genre and language stored under the "vod"
     * preference keys. currentPage resets to 1 so that scroll paging starts over.
     */
    public void getDataForCategoryContent() {
        bar.setVisibility(View.VISIBLE);
        currentPage = 1;
        String languageName = AppSharedPrefrence.getString(activity, "vodlanguage");
        String genreName = AppSharedPrefrence.getString(activity, "vodgenre");
        params.put("type", "spotlight");
        params.put("genre", genreName);
        params.put("language", languageName);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "movie", 2);
    }

    /**
     * Same request as getDataForCategoryContent, but it reads the "movie" preference keys, does
     * not reset currentPage, and shows no progress bar.
     */
    public void getDataForSelectedTab(int currentPage) {
        String languageName = AppSharedPrefrence.getString(activity, "movielanguage");
        String genreName = AppSharedPrefrence.getString(activity, "moviegenre");
        params.put("type", "spotlight");
        params.put("genre", genreName);
        params.put("language", languageName);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "movie", 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the activity reference current for the callbacks that use it later.
        activity = getActivity();
        if (activity.isFinishing()) {
            return;
        }
    }


    @Override
    public void onResponse(String response, int tag_json_obj) throws IOException {
        // Responses can arrive after the fragment has been removed; touching its views then would
        // fail, so they are dropped.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        objectMapper = new ObjectMapper();
        if (tag_json_obj == 1) {
            // A tag 1 result is shown only when the parent entry has subcategories, or when there
            // is no parent model. It switches the visible grid to categories. If parsing fails,
            // the previous adapter stays in place.
            if (parentCategoriesModel == null || !parentCategoriesModel.getResult().get(GAPos).subcategory_count.equalsIgnoreCase("0")) {
                noCategoryListView.setVisibility(View.GONE);
                noCategorySwipeRefreshLayout.setVisibility(View.GONE);
                categoryListView.setVisibility(View.VISIBLE);
                categorySwipeRefreshLayout.setVisibility(View.VISIBLE);
                try {
                    categoriesModel = objectMapper.readValue(response, CategoriesModel.class);

                    categoryAdapter = new VodCategoryContentItemsAdapter(activity, categoriesModel);
                    categoryListView.setAdapter(categoryAdapter);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                categorySwipeRefreshLayout.setRefreshing(false);
            }
        } else if (tag_json_obj == 2) {
            // A tag 2 result switches the visible grid to content and always gets a new adapter.
            // This fragment is passed to the adapter as well.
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
        } else if (tag_json_obj == 4 && response != null) {
            try {
                AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("error_code").equals("200")) {
                    name = jsonObject.getJSONObject("result").getString("first_name");
                    mobile = jsonObject.getJSONObject("result").getString("mobile");
                    dob = jsonObject.getJSONObject("result").getString("dob");
                    if (jsonObject.getJSONObject("result").has("pin")) {
                        pin = jsonObject.getJSONObject("result").getString("pin");

                        if (!dob.equalsIgnoreCase("")) {
                            String age = dob.substring(0, 4).trim();
                            if (AppUtils.getAge(dob) >= 18) {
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
        // Hidden after every tag, including tag 4 and unknown tags.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMsg, int tag) {
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        if (tag == 1) {
            categorySwipeRefreshLayout.setRefreshing(false);
        } else if (tag == 2) {
            noCategorySwipeRefreshLayout.setRefreshing(false);
        }
        bar.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // The visible layout decides what is reloaded. The current result list is cleared in place
        // before the request, so the grid shows nothing until the response arrives.
        if (categorySwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            if (categoriesModel != null) {
                categoriesModel.getResult().clear();
            }
            categorySwipeRefreshLayout.setRefreshing(true);
            categorySwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            getDataForSelectedCategory();
        } else {
            if (moviesContentModel != null) {
                moviesContentModel.getResult().clear();
            }
            noCategorySwipeRefreshLayout.setRefreshing(true);
            getDataForCategoryContent();
        }
    }


    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        int age = Calendar.getInstance().get(Calendar.YEAR);
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;

        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    /**
     * Builds an AssetModel from the tapped item. Fields that MoviesModel does not supply are set
     * to empty strings, and title repeats name. The result is handed to
     * MainActivity.checkDataBaseForLimit.
     */
    private void recentlyWatchedAssetData(MoviesModel model) {

        AssetModel assetModel = new AssetModel();

        assetModel._id = model._id;
        assetModel.channel_name = "";
        assetModel.type = model.type;
        assetModel.code = model.code;
        assetModel.charge_code = "";
        assetModel.name = model.name;
        assetModel.title = model.name;
        assetModel.image = model.image;
        assetModel.image_public_id = model.image_public_id;
        assetModel.synopsis = model.synopsis;
        assetModel.hours = model.hours;
        assetModel.min = model.min;
        assetModel.sec = model.sec;
        assetModel.banner_url = "";
        assetModel.ad_status = "";
        assetModel.content_id = model.content_id;
        assetModel.url = "";
        assetModel.advertisement_url = "";
        assetModel.languages = "";
        assetModel.bnr_status = "";
        assetModel.catchup = "";
        assetModel.download_rights = model.download_rights;
        assetModel.contentType = model.content_type;
        assetModel.content_availability = model.content_availability;
        assetModel.ctype = model.ctype;
        assetModel.videoid = model.videoid;
        assetModel.duration = model.duration;

        ((MainActivity) activity).checkDataBaseForLimit(assetModel);
    }
}
