/*
 * Shows a paged list of video items fetched from a filter endpoint, loads more pages as the user
 * scrolls, reloads on swipe-to-refresh, and on a tap hands the item to MainActivity for playback.
 * onActivityCreated wires the adapter and listeners, requests page 1 and reads the cached user
 * profile (name, dob, pin, email). Every network reply comes back to onResponse or onError, tagged
 * 1 for list pages and 4 for profile updates. Adult items pass an age-and-PIN gate first. If no
 * birth date is known, a date picker leads to onDateSet, then a profile update, and the event-4
 * reply decides which PIN dialog appears.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.NonOptionsItemsAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.MenuTabModel;
import com.lorrilix.nexgtv.models.QuickyContentModel;
import com.lorrilix.nexgtv.models.QuickyModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NonStopNewsFragment extends BaseListFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {

    /**
     * The adapter and the list share the single quickyContentModel instance, so appending pages
     * and calling notifyDataSetChanged shows new rows without building a new adapter.
     */
    private NonOptionsItemsAdapter mAdapter;
    /**
     * The accumulated result list: each page is appended, refresh clears it, and an empty list
     * marks the next reply as a first page.
     */
    QuickyContentModel quickyContentModel;
    List<MenuTabModel> menuList = new ArrayList<>();
    String[] list;



    /**
     * Page size used only to derive totalPageCount; requests send the page size as the literal
     * "10".
     */
    private int limit = 10;
    /**
     * Last requested page; reset to 1 by the no-argument load and advanced by the scroll listener
     * before each next-page request.
     */
    private int currentPage = 1;
    /**
     * Number of pages the server reports, computed from the count in the first page's reply;
     * scrolling stops requesting once currentPage reaches it.
     */
    private int totalPageCount = 1;



    /**
     * Cached in onActivityCreated; every callback and dialog below uses it as context and casts it
     * to MainActivity.
     */
    private Activity activity;

    private ObjectMapper objectMapper;

    /**
     * Shared by both load methods; each call overwrites the same keys, so page_no always holds the
     * page of the latest request.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Filled from the cached profile, replaced by the profile-update reply; onDateSet also sets
     * dob to a "year month day" string.
     */
    private String name, mobile, dob, pin, email;
    /**
     * The last tapped item, kept so the event-4 reply can open confirmPinDialog for it after the
     * network round trip.
     */
    QuickyModel quickyModel;

    /**
     * Set only when the user creates a PIN; on the event-4 reply it chooses direct playback over
     * asking for the PIN again.
     */
    private Boolean isPinCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        NexgTvApplication.getInstance().startNewGAStack("Non-Stop News");
        // Registered before the first load so a swipe during the initial request is delivered to
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        quickyContentModel = new QuickyContentModel();
        mAdapter = new NonOptionsItemsAdapter(activity, quickyContentModel);
        mlistView.setAdapter(mAdapter);

        // Offline, no request is sent and the empty-state panel shows the no-internet message
        // instead.
        if (AppUtils.isInternetOn(activity)) {
            getDataForCategoryContent();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        float density = metrics.density;




        // The profile is accepted only when its error_code is "200" or "212". getString throws
        // JSONException for a missing key, which is caught and printed, so fields read before that
        // key keep their new values.
        String userData = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (userData != null) {
            try {
                JSONObject result = new JSONObject(userData);
                if (result.getString("error_code").equals("200") || result.getString("error_code").equals("212")) {

                    name = result.getJSONObject("result").getString("first_name");
                    mobile = result.getJSONObject("result").getString("mobile");
                    dob = result.getJSONObject("result").getString("dob");
                    email = result.getJSONObject("result").getString("email");


                    // pin is optional; if it is absent it stays null and a tap on an adult item
                    // offers PIN creation.
                    if (result.getJSONObject("result").has("pin")) {
                        pin = result.getJSONObject("result").getString("pin");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped item's code, packs and id are copied onto the activity before any
                // gate dialog opens, so they are already set whichever path later calls
                // getVideoUrlFromChargeCode.
                if (activity instanceof MainActivity) {
                     quickyModel = (QuickyModel) quickyContentModel.getResult().get(position);
                    ((MainActivity) activity).charge_code = quickyModel.code;
                    ((MainActivity) activity).packs = quickyModel.getPacks();
                    ((MainActivity) activity).asset_id = quickyModel._id;
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).currentTab = "6";
                    ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);


                    // Adult gate: is_adult must equal "yes" ignoring case; a null value is treated
                    // as not adult.
                    if (quickyModel.is_adult != null && quickyModel.is_adult.equalsIgnoreCase("yes")) {

                        // A known birth date goes straight to the age check; for example an age of
                        // 17 from AppUtils.getAge shows the failure dialog and nothing plays,
                        // while 18 or more moves on to the PIN step.
                        if (dob != null && !dob.equalsIgnoreCase("")) {
                            String dobArray = dob.substring(0, 4).trim();

                            Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            if (AppUtils.getAge(dob) >= 18) {
                                checkUserPinAvailable(quickyModel);
                            } else { //age is less than 18
                                ageValidationfailedDialog();
                            }
                        } else {
                            // No stored birth date, so the user picks one first; the flow
                            // continues in onDateSet.
                            setUSerDate(quickyModel);
                        }

                    } else {
                        // Non-adult items with ctype "youtube" go through recentlyWatchedAssetData
                        // and checkDataBaseForLimit; every other item is played through
                        // getVideoUrlFromChargeCode(0).
                        if (quickyModel.ctype != null && quickyModel.ctype.equalsIgnoreCase("youtube")) {
                            recentlyWatchedAssetData(quickyModel);
                        } else {
                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        }
                    }
                }
            }
        });
        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With threshold 1 the check fires when the last row is visible: for 10 rows, a
                // last visible position of 9 meets 9 >= 10 - 1.
                int threshold = 1;
                int count = mlistView.getCount();
                // Checked only when scrolling settles to idle, so one settle triggers at most one
                // page request.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mlistView.getLastVisiblePosition() >= count - threshold) {
                        // Load the next page once the end of the list is reached
                        if (currentPage < totalPageCount) {
                            if (currentPage < totalPageCount) {
                                // For a reported count of 25, totalPageCount is 3, so settles at
                                // the bottom request pages 2 and then 3, after which currentPage <
                                // totalPageCount is false and loading stops.
                                currentPage += 1;

                                if (AppUtils.isInternetOn(activity)){
                                    getDataForCategoryContent(currentPage);
                                }else {
                                    lin_empty_state.setVisibility(View.VISIBLE);
                                    empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }



    /**
     * Opens the age-confirmation picker set to today with today as the maximum, so no future birth
     * date can be chosen; the result is delivered to onDateSet.
     */
    private void setUSerDate(QuickyModel model){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        AgeConfirmationDialog datePickderDialog = AgeConfirmationDialog.newInstance(this, year, month, day);
        datePickderDialog.show(activity.getFragmentManager(), "Datepickerdialog");
        datePickderDialog.setMaxDate(c);
    }

    /**
     * A stored non-empty PIN leads to confirmation; a null or empty one leads to creating a PIN.
     */
    private void checkUserPinAvailable(QuickyModel model){
        if(pin != null && !pin.equalsIgnoreCase("")){
            confirmPinDialog(model);
        }else {
            createNewPinDialog();
        }
    }

    /**
     * Informational only: it just closes on OK, and the tapped item is not played.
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

    /**
     * A PIN is accepted only when both fields hold exactly 4 characters and match. It is then sent
     * with the profile update, and the event-4 reply starts playback because isPinCreated is set.
     * Skip closes the dialog without playing.
     */
    private void createNewPinDialog() {

        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);

        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView done = crete_pin_dialog.findViewById(R.id.tv_done);
        TextView skip = crete_pin_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check counts characters only; the check order means a wrong length
                // reports the four-digit message before any mismatch message.
                if (et_new_pin.getText().toString().length() == 4
                        && et_new_pin_confirm.getText().toString().length() == 4) {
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
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();

            }
        });
        crete_pin_dialog.show();



    }

    /**
     * Checks a 4-character entry against the stored pin, ignoring case. Playback starts here only
     * when content_availability is "free"; on any correct PIN the dialog closes. The tv_cancel
     * button only closes the dialog.
     */
    private void confirmPinDialog(final QuickyModel showModel) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView done = confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView forgotPin = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_confirm_pin.getText().toString().length() == 4) {
                    if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {

                        if (showModel.content_availability.equalsIgnoreCase("free")) {
                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                        }
                        confirm_pin_dialog.cancel();
                    } else {
                        AppUtils.showToast(activity, getResources().getString(R.string.enter_pin_does_not_match));
                    }
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.enter_four_digit));
                }
            }
        });
        forgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();

            }
        });
        confirm_pin_dialog.show();
    }

    /**
     * Posts only the non-null fields as event 4. From onDateSet pinc is null, so only name, dob
     * and email are sent. The progress bar shown here is hidden at the end of onResponse or
     * onError.
     */
    private void getDataForUpdateProfile(String pinc) {

        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();

        if (pinc != null) {
            params.put("pin", pinc);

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

        // The request carries a fixed header pair plus the stored session id as authorization, the
        // same headers the list requests use.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, NonStopNewsFragment.this, "ProfileActivity", 4);
    }

    @Override
    public void onResponse(String response, int eventNumber) {
        // Replies that arrive after the fragment is detached or the activity is finishing are
        // dropped, so no view or resource is touched on a dead screen.
        if (!isAdded()||activity.isFinishing()){
            return;
        }
        if (eventNumber == 1) {

            objectMapper = new ObjectMapper();
            try {

                QuickyContentModel pojo = objectMapper.readValue(response,
                        QuickyContentModel.class);
                if (pojo.getError_code() == 200) {
                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);


                    // Only the first page sets the total: count 25 with limit 10 gives 25 / 10 = 2
                    // plus 1 for remainder 5, so 3 pages. A count of 10, or 0, gives 1.
                    if (quickyContentModel.getResult().size() == 0) {
                        if (pojo.count <= limit) {
                            totalPageCount = 1;
                        } else {
                            totalPageCount = pojo.count / limit;
                            if (pojo.count % limit > 0) {
                                totalPageCount = totalPageCount + 1;
                            }
                        }

                    }
                    quickyContentModel.addDataToList(pojo.getResult());
                    mAdapter.notifyDataSetChanged();
                    // Even after a successful reply the list can still be empty, which shows the
                    // "nothing" message.
                    if (quickyContentModel.getResult().size() == 0) {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                } else if (quickyContentModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        } else if (eventNumber == 4) {
            // The whole reply replaces the cached profile, so the next onActivityCreated reads the
            // updated fields. Here only "200" is accepted, not "212".
            if (response != null) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getString("error_code").equals("200")) {
                        AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);

                        name = result.getJSONObject("result").getString("first_name");
                        mobile = result.getJSONObject("result").getString("mobile");
                        dob = result.getJSONObject("result").getString("dob");


                        // Without a pin in the reply the user is asked to create one. With a pin,
                        // a non-empty dob and age 18 or more, a fresh PIN plays at once and
                        // otherwise confirmPinDialog opens for the last tapped item. Under 18
                        // nothing further happens here.
                        if (result.getJSONObject("result").has("pin")) {
                            pin = result.getJSONObject("result").getString("pin");


                            if (!dob.equalsIgnoreCase("")) {


                                String dobArray = dob.substring(0, 4).trim();

                                Calendar c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                if (AppUtils.getAge(dob) >= 18) {

                                    if (pin != null && !pin.trim().equalsIgnoreCase("")) {
                                        if (isPinCreated == true) {
                                            ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                        } else {
                                            confirmPinDialog(quickyModel);
                                        }
                                    } else {
                                        createNewPinDialog();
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

        // Runs for every event number, so the bar shown by either request kind is hidden.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int eventNumber) {
        if (!isAdded()||activity.isFinishing()){
            return;
        }
        // A failed page request shows the empty state only if no rows exist; the swipe spinner is
        // stopped for every event.
        if (eventNumber == 1) {
            if (quickyContentModel.getResult().size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));
            }
        }

        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads page 1 and resets currentPage. After a swipe the progress bar stays hidden because the
     * refresh spinner is showing, and the flag is cleared so later loads show the bar again. Tag 1
     * routes the reply to the list branch.
     */
    public void getDataForCategoryContent() {

        if (AppUtils.isInternetOn(activity)) {

            if (isPullToRefresh == false)
                bar.setVisibility(View.VISIBLE);
            isPullToRefresh = false;
            currentPage = 1;
            params.put("type", "vod");
            params.put("category_code", "CTG158");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "" + 1);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, NonStopNewsFragment.this, "vod", 1);
        }
    }

    /**
     * Same request for a given page; it leaves currentPage to the caller, which has already
     * advanced it.
     */
    public void getDataForCategoryContent(int pageId) {

        if (AppUtils.isInternetOn(activity)) {

            if (isPullToRefresh == false)
                bar.setVisibility(View.VISIBLE);
            isPullToRefresh = false;
            params.put("type", "vod");
            params.put("category_code", "CTG158");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            params.put("limit", "10");
            params.put("page_no", "" + pageId);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, NonStopNewsFragment.this, "vod", 1);
        }
    }


    /**
     * Clearing the list before reloading makes the first reply count as a first page again, so
     * totalPageCount is recomputed and the rows are replaced rather than appended to. Offline, the
     * list is kept as it is.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isInternetOn(activity)) {
            if (quickyContentModel != null) {
                quickyContentModel.getResult().clear();
            }
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));

            isPullToRefresh = true;
            getDataForCategoryContent();
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * The end-date values are ignored. The stored dob adds 1 to the month, so picking 5 March 2001
     * with monthOfYear 2 gives "2001 3 5".
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        Calendar c = Calendar.getInstance();
        int years = c.get(Calendar.YEAR);

        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;

        // Under 18 the failure dialog opens; the profile update below is sent either way, without
        // a PIN, and the event-4 reply decides what follows.
        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) { // age is less than 18
            ageValidationfailedDialog();

        }

        getDataForUpdateProfile(null);
    }

    /**
     * Copies the tapped item into an AssetModel, uses name for both name and title, sets the
     * fields with no source value to "", and hands the result to checkDataBaseForLimit on
     * MainActivity.
     */
    private  void  recentlyWatchedAssetData(QuickyModel model){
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
        assetModel.ctype =  model.ctype;
        assetModel.videoid = model.videoid;
        assetModel.duration = model.duration;
        ((MainActivity)activity).checkDataBaseForLimit(assetModel);
    }
}
