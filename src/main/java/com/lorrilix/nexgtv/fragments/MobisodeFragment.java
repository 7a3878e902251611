/*
 * Shows mobisode video content as a paged grid, either as a list of categories or as the items
 * inside one category, and handles taps on those items, with an age and PIN gate for adult items.
 * onCreateView wires up the views, maps the "from" argument to a module, and requests either the
 * category list (requestId 1) or the category's content (requestId 2). Results come back through
 * onResponse and onError, which branch on that requestId. Tapping a category pushes a new
 * MobisodeFragment for it. Tapping a content item records the asset on MainActivity and asks it to
 * play, possibly after an age and PIN check that may first update the profile (requestId 4). The
 * params map is shared by every listing request, so keys set by one call carry into the next.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.adapters.VodCategoryContentItemsAdapter;
import com.lorrilix.nexgtv.adapters.VodOptionsItemsAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.models.VodContentModel;
import com.lorrilix.nexgtv.models.VodModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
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

public class MobisodeFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {
    private Activity activity;
    private CategoriesModel categoriesModel;
    /**
     * Passed to VodOptionsItemsAdapter and to child fragments; stays "all" unless a constructor
     * sets it.
     */
    private String type = "all";
    GridView categoryListView, noCategoryListView;
    /**
     * Query parameters shared by every listing request of this instance; each call overwrites its
     * keys, while category_code from the constructor stays in place for all of them.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Page size used to work out totalPageCount; the requests send a literal 10, so the two must
     * match.
     */
    private int limit = 10;
    /**
     * Last page requested; reset to 1 by a fresh load and raised by the scroll listener.
     */
    private int currentPage = 1;
    private ObjectMapper objectMapper;
    /**
     * Number of content pages, computed from the count in the first page's response.
     */
    private int totalPageCount = 1;
    SwipeRefreshLayout categorySwipeRefreshLayout, noCategorySwipeRefreshLayout;
    ProgressBar bar;
    LinearLayout lin_empty_state;
    TextView empty_state_text;
    /**
     * Set when the user creates a PIN, so the profile-update response starts playback instead of
     * asking for the new PIN again.
     */
    private Boolean isPinCreated = false;
    private VodCategoryContentItemsAdapter categoryAdapter;
    private VodOptionsItemsAdapter vodAdapter;
    private AssetResponseModel assetResponseModel;
    /**
     * Prefix for the stored filter keys, e.g. "exclusive" reads the preferences
     * "exclusivelanguage" and "exclusivegenre".
     */
    private String module = "mobisodes";
    private String name;
    private String mobile;
    private String dob;
    private String email;
    private String pin;
    /**
     * onRefresh reloads only while this is null.
     */
    private String search_name;
    /**
     * Sent as header_tab_filter on every listing request; "" unless a constructor sets it.
     */
    private String headerTab = "";
    private int childListSize = -1;
    private String title = "Mobisodes";
    /**
     * True only for a load started by swipe-to-refresh; it hides the progress bar for that load
     * and is reset at once.
     */
    private Boolean isPullToRefresh = false;
    /**
     * Model this fragment was opened from. It decides whether the fragment shows subcategories or
     * content, and unlike categoriesModel it is never replaced by a response.
     */
    private CategoriesModel parentCategoriesModel;

    public MobisodeFragment() {
        //empty constructor
    }


    /**
     * Builds a fragment for the category at pos in the given model. That category's code goes into
     * params so every later request is scoped to it. pos is kept twice because onResponse reads
     * GAPos.
     */
    public MobisodeFragment(CategoriesModel categoriesModel, int pos, String from, String headerTab, String type) {
        this.categoriesModel = categoriesModel;
        this.parentCategoriesModel = categoriesModel;
        this.pos = pos;
        GAPos = pos;
        this.from = from;
        this.headerTab = headerTab;
        this.type = type;
        params.put("category_code", categoriesModel.getResult().get(pos).category_code);
    }


    /**
     * Top-level constructor. headerTab is kept only when type is not "all", so an "all" listing
     * sends an empty header_tab_filter.
     */
    public MobisodeFragment(String type, String headerTab) {
        this.type = type;
        if (!type.equalsIgnoreCase("all")) {
            this.headerTab = headerTab;
        }
    }


    /**
     * Item tapped last; the pack-purchase branch and the PIN confirmation dialog read it.
     */
    VodModel vodModel;
    private VodContentModel vodContentModel;
    /**
     * Lower-cased "from" argument, passed on to child fragments.
     */
    private String from;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vod, container, false);
        activity = getActivity();
        // Read here only and not used further in this class.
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

        // Starts with an empty model so pages can be appended to it; the same instance is kept for
        // the fragment's life.
        vodContentModel = new VodContentModel();
        vodAdapter = new VodOptionsItemsAdapter(activity, vodContentModel, MobisodeFragment.this,type);
        noCategoryListView.setAdapter(vodAdapter);

        // Chooses module from "from": "exclusive" and "original" map to themselves, anything else
        // to "mobisodes". With a category model but no arguments the module stays "mobisodes". Any
        // exception in this block is caught below, and then the data request at its end is not
        // made.
        try {
            if (categoriesModel == null) {
                from = getArguments().getString("from").toLowerCase();
                if (from.equalsIgnoreCase("exclusive")) {
                    module = "exclusive";
                }
                else if (from.equalsIgnoreCase("original")) {
                    module = "original";
                }
                else{
                    module = "mobisodes";
                }
            }
            else {
                if (getArguments() != null){
                    from = getArguments().getString("from").toLowerCase();
                    if (from.equalsIgnoreCase("exclusive")) {
                        module = "exclusive";
                    }
                    else if (from.equalsIgnoreCase("original")) {
                        module = "original";
                    }
                    else{
                        module = "mobisodes";
                    }
                }else {
                    module = "mobisodes";
                }
            }


            // A top-level fragment, or a category whose subcategory_count is not "0" (e.g. "3"),
            // loads the category list; a category with count "0" loads its content items.
            if (parentCategoriesModel == null) {
                getDataForSelectedCategory();
            }
            else if (!parentCategoriesModel.getResult().get(pos).subcategory_count.equalsIgnoreCase("0")) {
                getDataForSelectedCategory();
            }
            else {
                getDataForCategoryContent();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Reads the cached profile JSON. Fields are read only when error_code is "200" or "212";
        // pin is optional, and a null pin later leads to the create-PIN dialog.
        String userProfileInfo = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (userProfileInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(userProfileInfo);
                if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                    name = jsonObject.getJSONObject("result").getString("first_name");
                    mobile = jsonObject.getJSONObject("result").getString("mobile");
                    dob = jsonObject.getJSONObject("result").getString("dob");
                    email = jsonObject.getJSONObject("result").getString("email");
                    if (jsonObject.getJSONObject("result").has("pin")) {
                        pin = jsonObject.getJSONObject("result").getString("pin");
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        // Tapping a category opens a child fragment for that position in categoriesModel, which by
        // then holds the latest category response. It carries the same from, headerTab and type.
        // It is added on top of this one under back-stack name "vod", and commitAllowingStateLoss
        // lets the commit go ahead even after the activity has saved its state.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (activity instanceof MainActivity) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                    Bundle bundle = new Bundle();
                    bundle.putString("from", from);
                    MobisodeFragment mobisodeFragment = new MobisodeFragment(categoriesModel, position, from, headerTab, type);
                    mobisodeFragment.setArguments(bundle);
                    try {
                        appCompatActivity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mobisodeFragment).addToBackStack("vod").commitAllowingStateLoss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Stores the tapped asset's charge code, id, thumbnail view and packs on MainActivity
        // before any playback call is made.
        noCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vodModel = vodContentModel.getResult().get(position);
                ((MainActivity) activity).charge_code = vodModel.code;
                ((MainActivity) activity).asset_id = vodModel._id;
                ((MainActivity) activity).isResume = false;
                ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                ((MainActivity) activity).packs = vodModel.getPacks();
                // Adult items are gated. With a known dob, age 18 or more goes on to the PIN check
                // and under 18 gets the failure dialog. With no dob the user picks a birth date
                // first, and onDateSet continues from there.
                if (vodModel.is_adult.equalsIgnoreCase("yes")){
                    if (dob != null && !dob.equalsIgnoreCase("")) {
                        String birthYearStr = dob.substring(0, 4).trim();
                        Calendar instance = Calendar.getInstance();
                        int yearOfBirth = instance.get(Calendar.YEAR);
                        int ageInt = AppUtils.getAge(dob);
                        if (ageInt >= 18) {
                            checkUserPinAvailable(vodModel);
                        }
                        else{
                            ageValidationfailedDialog();
                        }
                    }
                    else {
                        setUSerDate(vodModel);
                    }
                }
                else{
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                }
            }
        });

        // Loads the next page when scrolling stops near the end of the grid.
        noCategoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 2;
                int count = noCategoryListView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Within two items of the end. Example: 10 items loaded and last visible
                    // position 8 gives 8 >= 8, so page 2 is fetched if totalPageCount is above 1.
                    if (noCategoryListView.getLastVisiblePosition() >= count - threshold) {
                        if (currentPage < totalPageCount) {
                            if (currentPage < totalPageCount) {
                                currentPage++;
                                getDataForCategoryContent(currentPage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }
    /**
     * Opens the birth-date picker at today's date. Capping the maximum at now stops a future date;
     * the chosen date arrives in onDateSet.
     */
    private void setUSerDate(VodModel vodModel){
        Calendar now = Calendar.getInstance();
        int startYear = now.get(Calendar.YEAR);
        int startMonth = now.get(Calendar.MONTH);
        int startDay = now.get(Calendar.DAY_OF_MONTH);

        //Initializing a new DatePickerDialog
        AgeConfirmationDialog dpd = AgeConfirmationDialog.newInstance(
                MobisodeFragment.this,
                startYear,
                startMonth,
                startDay
        );
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        dpd.setMaxDate(now);
    }
    /**
     * Users who already have a PIN must enter it, and the rest are asked to create one.
     */
    private void checkUserPinAvailable(VodModel videoDetailsModel) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(videoDetailsModel);
        }
        else {
            createNewPinDialog();
        }
    }
    /**
     * Tells the user they are too young. Only closing is offered, and nothing plays.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView done_button = (TextView) age_failed_dialog.findViewById(R.id.tv_age_failed_ok);
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }
    /**
     * Asks for a new 4-character PIN entered twice. A match sets isPinCreated and sends it in a
     * profile update (requestId 4), and that response starts playback. Skip closes the dialog
     * without playing.
     */
    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView done_button = (TextView) crete_pin_dialog.findViewById(R.id.tv_done);
        TextView skip_button = (TextView) crete_pin_dialog.findViewById(R.id.tv_skip);
        final EditText et_new_pin = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin);
        final EditText et_new_pin_confirm = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries must be exactly 4 characters long, or only the length toast is
                // shown.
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
        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();
            }
        });
        crete_pin_dialog.show();
    }

    /**
     * Plays the selected asset only when the 4-character entry equals the stored pin. A wrong
     * entry shows a toast and leaves the dialog open for another try.
     */
    private void confirmPinDialog(final VodModel videoDetailsModel) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView done_button = (TextView) confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView cancel_button = (TextView) confirm_pin_dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin = (EditText) confirm_pin_dialog.findViewById(R.id.et_confirm_pin);

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (et_confirm_pin.getText().toString().length() == 4) {
                        if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                            confirm_pin_dialog.cancel();
                        }
                        else
                            AppUtils.showToast(activity, "Enter PIN does not matched");
                    }
                    else{
                        AppUtils.showToast(activity, "Please enter 4 digit PIN.");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });
        confirm_pin_dialog.show();
    }

    /**
     * Posts a profile update with only the non-null fields. onDateSet passes a null pin to save
     * just the new dob. A local params map is used, so the shared query map is left as it was. The
     * reply arrives as requestId 4.
     */
    private void getDataForUpdateProfile(String pin) {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        if (pin != null)
            params.put("pin", pin);
        if (name != null)
            params.put("first_name", name);
        if (dob != null)
            params.put("dob", dob);
        if (email != null)
            params.put("email", email);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headerParams, this,
                "ProfileActivity", 4);
    }

    /**
     * Requests the category list (requestId 1). The type, filter, platform and catalogue keys are
     * written into the shared params first.
     */
    public void getDataForSelectedCategory(){
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;

        params.put("header_tab_filter", headerTab);
        // Saved filters are keyed by module, so each module keeps its own language and genre
        // choice.
        String selectedLanguage = AppSharedPrefrence.getString(activity, module + "language");
        String selectedGenre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type","mobisode");
        params.put("genre", selectedGenre);
        params.put("language", selectedLanguage);

        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.CATEGORY.path, params, headerParams, this,
                "playlist", 1);
    }

    /**
     * Starts the content listing over at page 1 (requestId 2). New pages are appended to
     * vodContentModel, so callers that reload must clear it first, as onRefresh does.
     */
    public void getDataForCategoryContent() {
        // Resets the adapter's assetPosition to -1 before a new listing loads.
        vodAdapter.assetPosition = -1;
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;
        currentPage = 1;

        params.put("header_tab_filter", headerTab);
        String selectedLanguage = AppSharedPrefrence.getString(activity, module + "language");
        String selectedGenre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type","mobisode");
        params.put("genre", selectedGenre);
        params.put("language", selectedLanguage);

        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        // Literal 10 here, not the limit field.
        params.put("limit", "" + 10);
        params.put("page_no", "" + 1);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this,
                "vod", 2);
    }

    /**
     * Same value as pos; onResponse uses it to look up the parent category.
     */
    int GAPos;
    private int pos;

    /**
     * Fetches a later page for infinite scroll. It shows no progress bar and leaves currentPage as
     * the caller set it.
     */
    public void getDataForCategoryContent(int nextPage) {
        params.put("header_tab_filter", headerTab);
        String selectedLanguage = AppSharedPrefrence.getString(activity, module + "language");
        String selectedGenre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type","mobisode");
        params.put("genre", selectedGenre);
        params.put("language", selectedLanguage);

        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        params.put("limit", "" + 10);
        params.put("page_no", "" + nextPage);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headerParams, this,
                "vod", 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Takes the activity again, since onCreateView may have run while it was not yet at hand.
        activity = getActivity();

    }

    @Override
    public void onResponse(String response, int requestId) throws IOException {
        // Responses are handled only while attached and the activity is not finishing, so views
        // and resources are valid.
        if (isAdded()) {
            if (!activity.isFinishing()) {

                objectMapper = new ObjectMapper();

                if (requestId == 1) {

                    // The category response is used only when this fragment lists categories, i.e.
                    // no parent or a parent category with subcategories; otherwise it is ignored.
                    if (parentCategoriesModel == null || (parentCategoriesModel !=null && parentCategoriesModel.getResult().size()>0 &&
                            !parentCategoriesModel.getResult().get(GAPos).subcategory_count.equalsIgnoreCase("0"))) {

                        noCategoryListView.setVisibility(View.GONE);
                        bar.setVisibility(View.GONE);
                        lin_empty_state.setVisibility(View.GONE);

                        noCategorySwipeRefreshLayout.setVisibility(View.GONE);
                        categoryListView.setVisibility(View.VISIBLE);
                        categorySwipeRefreshLayout.setVisibility(View.VISIBLE);

                        try {
                            // Replaces categoriesModel, so later category taps index into this
                            // response.
                            categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                            categoryAdapter = new VodCategoryContentItemsAdapter(activity, categoriesModel);
                            categoryListView.setAdapter(categoryAdapter);

                            if (categoriesModel.getResult().size() == 0) {
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.nothing));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        categorySwipeRefreshLayout.setRefreshing(false);
                    }

                } else if (requestId == 2) {

                    bar.setVisibility(View.GONE);
                    noCategoryListView.setVisibility(View.VISIBLE);
                    noCategorySwipeRefreshLayout.setVisibility(View.VISIBLE);
                    categoryListView.setVisibility(View.GONE);
                    categorySwipeRefreshLayout.setVisibility(View.GONE);

                    try {
                        VodContentModel tempVodContentModel = objectMapper.readValue(response, VodContentModel.class);

                        // totalPageCount is worked out only while the list is still empty, i.e. on
                        // the first page. Example: count 25 with limit 10 gives 25/10 = 2 plus 1
                        // for the remainder 5, so 3 pages; count 10 gives 1.
                        if (tempVodContentModel.getError_code() == 200) {
                            lin_empty_state.setVisibility(View.GONE);

                            if (vodContentModel.getResult().size() == 0) {
                                if (tempVodContentModel.count <= limit) {
                                    totalPageCount = 1;
                                } else {
                                    totalPageCount = tempVodContentModel.count / limit;
                                    if ((tempVodContentModel.count % limit) > 0) {
                                        ++totalPageCount;
                                    }
                                }
                            }
                        }
                        // Results are appended whatever the error code is.
                        vodContentModel.addDataToList(tempVodContentModel.getResult());

                        vodAdapter.notifyDataSetChanged();

                    if (vodContentModel.getResult().size() == 0) {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                    } catch (IOException e) {
                        e.printStackTrace();
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                    noCategorySwipeRefreshLayout.setRefreshing(false);

                } else if (requestId == 3) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errorCode = jsonObject.getInt("error_code");
                        if (errorCode == 200) {
                            assetResponseModel = objectMapper.readValue(response, AssetResponseModel.class);
                        } else if (errorCode == 214) {
                            Intent intent = new Intent(getActivity(), NumberValidation.class);
                            activity.startActivityForResult(intent, 7004);
                        } else if (errorCode == 219) {
                            Intent intent = new Intent(getActivity(), PacksActivity.class);
                            intent.putExtra("charge_code", vodModel.code);
                            intent.putExtra("packs", vodModel.getPacks());
                            activity.startActivityForResult(intent, 7004);
                        } else if (errorCode == 220) {
                            ((MainActivity)activity).getUserSessionID();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestId == 4) {

                    // Profile-update response: the new profile is cached and the local fields
                    // refreshed. If a pin exists and dob shows age 18 or more, playback starts
                    // directly after a PIN was just created, or the PIN is confirmed otherwise. A
                    // profile with no pin brings up the create-PIN dialog.
                    if (response != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("200")) {
                                AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);

                                name = jsonObject.getJSONObject("result").getString("first_name");
                                mobile = jsonObject.getJSONObject("result").getString("mobile");
                                dob = jsonObject.getJSONObject("result").getString("dob");
                                if (jsonObject.getJSONObject("result").has("pin")) {
                                    pin =  jsonObject.getJSONObject("result").getString("pin");
                                    if(dob!=null && !dob.equalsIgnoreCase("")){
                                        String birthYearStr = dob.substring(0, 4).trim();
                                        Calendar instance = Calendar.getInstance();
                                        // get current year
                                        int yearOfBirth = instance.get(Calendar.YEAR);
                                        int ageInt = AppUtils.getAge(dob);
                                        if (ageInt >= 18) {
                                            if (pin != null  && !pin.trim().equalsIgnoreCase("")) {
                                                if (isPinCreated) {
                                                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                                } else {
                                                    confirmPinDialog(vodModel);
                                                }
                                            }else{
                                                createNewPinDialog();
                                            }
                                        }
                                    }
                                } else {
                                    createNewPinDialog();
                                }
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
                // The progress bar is hidden after every handled response.
                bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String err_msg, int requestId) {
        // The activity is checked before isAdded, the reverse of onResponse.
        if (!activity.isFinishing()) {
            if (isAdded()) {
                if (requestId == 1) {
                    categorySwipeRefreshLayout.setRefreshing(false);
                } else if (requestId == 2) {
                    // The empty state appears only when no items have loaded at all; a failed
                    // later page leaves the existing items on screen.
                    if (vodContentModel.getResult().size() == 0) {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                        noCategorySwipeRefreshLayout.setRefreshing(false);
                    }
                }

                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swipe-to-refresh reloads whichever grid is visible. It clears that grid's model first so the
     * reload does not add to old data.
     */
    @Override
    public void onRefresh() {
        if (search_name == null) {
            isPullToRefresh = true;
            if (categorySwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                if (categoriesModel != null) {
                    categoriesModel.getResult().clear();
                }

                categorySwipeRefreshLayout.setRefreshing(true);
                // Sets the spinner colour for the category grid only.
                categorySwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
                getDataForSelectedCategory();
            } else {
                if (vodContentModel != null) {
                    vodContentModel.getResult().clear();
                }
                noCategorySwipeRefreshLayout.setRefreshing(true);
                getDataForCategoryContent();
            }
        } else {
            noCategorySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the picked birth date as "year month day" separated by spaces, with the month made
     * 1-based: monthOfYear 4 and dayOfMonth 15 give "… 5 15". An age under 18 shows the failure
     * dialog, but the dob is still saved through a profile update with no pin, and the requestId 4
     * handler decides what follows.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {
        Calendar instance = Calendar.getInstance();
        // get current year
        int yearOfBirth = instance.get(Calendar.YEAR);
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        int ageInt = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        if (ageInt < 18)
            ageValidationfailedDialog();

        getDataForUpdateProfile(null);
    }

}
