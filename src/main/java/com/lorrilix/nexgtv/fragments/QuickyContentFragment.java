/*
 * Loads a paginated catalogue list from the filter endpoint, appends each page into one shared
 * QuickyContentNewModel that the adapter renders, and hands a tapped item's code, packs and id to
 * MainActivity to resolve playback. Pages load on first show and on pull-to-refresh, with more
 * pages added when the list scrolls to its end. Age-confirmation and PIN dialogs post profile
 * updates. Both kinds of request report back through onResponse and onError, which tell them apart
 * by request code 1 (list) and 4 (profile). The params map, the page counters and the profile
 * fields are shared across these callbacks.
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
import com.lorrilix.nexgtv.adapters.QuickyOptionsItemsAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.QuickyContentNewModel;
import com.lorrilix.nexgtv.models.QuickyModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own API, refresh and date-picker listener, so every network result and dialog result
 * comes back into this instance.
 */
public class QuickyContentFragment extends BaseListFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {

    private ObjectMapper objectMapper;
    private QuickyOptionsItemsAdapter mAdapter;
    /**
     * Backs the adapter. Its result list holds every page loaded so far and is cleared before a
     * first-page load or refresh.
     */
    QuickyContentNewModel quickyContentModel;
    /**
     * The item from the most recent list tap.
     */
    ItemModel quickyModel;
    /**
     * Prefix for the shared-preference keys that hold this screen's genre and language filters.
     */
    private String module = "quicky";
    private Activity activity;

    /**
     * Page size used to work out totalPageCount. It must agree with the "limit" value put into the
     * request params.
     */
    private int limit = 10;
    /**
     * The page most recently requested. It resets to 1 on a full reload and rises by one per
     * scroll-triggered load.
     */
    private int currentPage = 1;
    /**
     * Set from the server's total count when the first page arrives, and it caps scroll loading.
     */
    private int totalPageCount = 1;

    private AssetResponseModel assetResponseModel;
    /**
     * Query map reused by every list request. The "quicky" entry set at construction stays, while
     * the filter and paging keys are overwritten on each request.
     */
    HashMap<String, String> params = new HashMap<>();

    /**
     * Profile values, first read from the stored profile JSON and then refreshed from the
     * update-profile response. dob is also built in onDateSet.
     */
    private String name, mobile, dob, email, pin;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Set to true once a new PIN passes validation and is sent.
     */
    private Boolean isPinCreated = false;

    public QuickyContentFragment() {

    }

    /**
     * Stores the value both in params and in the arguments bundle, so that a system re-creation
     * through the no-arg constructor can restore it in onCreate.
     */
    public QuickyContentFragment(String quicky) {
        params.put("quicky", quicky);
        Bundle bundle = new Bundle();
        bundle.putString("quicky", quicky);
        setArguments(bundle);
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation params is a fresh empty map, so the "quicky" filter has to be put back
        // from the arguments.
        if (getArguments() != null)
            params.put("quicky", getArguments().getString("quicky"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for the callbacks. onResponse and onError check it with isFinishing before they
        // touch any views.
        activity = getActivity();

        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter holds this same model instance, so later addDataToList calls followed by
        // notifyDataSetChanged show the new rows without a new adapter.
        quickyContentModel = new QuickyContentNewModel();
        mAdapter = new QuickyOptionsItemsAdapter(activity, quickyContentModel);
        mlistView.setAdapter(mAdapter);
        // With no connection, no request is made and the empty state shows the offline text
        // instead.
        if (AppUtils.isInternetOn(activity)) {
            bar.setVisibility(View.VISIBLE);
            getDataForQuicky();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        float density = dm.density;


        // Profile fields are taken only when error_code is "200" or "212". A missing "pin" key
        // leaves pin null, which the PIN flow treats as "no PIN yet".
        String profile_information = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (profile_information != null) {
            try {
                JSONObject profile_json = new JSONObject(profile_information);
                // getString throws JSONException on a missing key. The catch only logs it, so the
                // fields keep their earlier values.
                if (profile_json.getString("error_code").equals("200") || profile_json.getString("error_code").equals("212")) {
                    name = profile_json.getJSONObject("result").getString("first_name");
                    mobile = profile_json.getJSONObject("result").getString("mobile");
                    if (profile_json.getJSONObject("result").has("pin")) {
                        pin = profile_json.getJSONObject("result").getString("pin");
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The row position is used directly as an index into the result list. The tapped thumbnail
        // view is also passed on to the activity. Taps do nothing when the host is not
        // MainActivity.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    quickyModel = quickyContentModel.getResult().get(position);

                    ((MainActivity) activity).charge_code = quickyModel.code;
                    ((MainActivity) activity).packs = quickyModel.getPacks();
                    ((MainActivity) activity).asset_id = quickyModel._id;

                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).iv_clicked_image = view.findViewById(R.id.thumbnail);
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);

                }
            }
        });

        // A new page is requested only when scrolling stops with the last row visible. For
        // example, with 10 rows, a last visible position of 9 meets count - 1, and if
        // totalPageCount is 3, currentPage goes from 1 to 2 and page 2 is requested.
        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                int count = mlistView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mlistView.getLastVisiblePosition() >= count
                            - threshold) {
                        if (currentPage < totalPageCount) {
                            if (currentPage < totalPageCount) {
                                // The counter moves on before the request, so the next scroll asks
                                // for the page after this one.
                                currentPage++;
                                if (AppUtils.isInternetOn(activity)) {
                                    getDataForQuicky(currentPage);
                                } else {
                                    lin_empty_state.setVisibility(View.VISIBLE);
                                    empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
                                }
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

    }


    /**
     * Opens the date picker at today's date and caps it at today, so a future birth date cannot be
     * chosen. The chosen date arrives in onDateSet.
     */
    private void setUSerDate(QuickyModel model) {
        Calendar calendar = Calendar.getInstance();
        AgeConfirmationDialog age_dialog = AgeConfirmationDialog.newInstance(QuickyContentFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        age_dialog.show(activity.getFragmentManager(), "Datepickerdialog");
        age_dialog.setMaxDate(calendar);
    }


    /**
     * A non-empty stored PIN leads to the confirm dialog. A null or empty PIN leads to the create
     * dialog.
     */
    private void checkUserPinAvailable(QuickyModel model) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(model);
        } else {
            createNewPinDialog();
        }
    }

    /**
     * Shows the age-failure message. Its single button only closes the dialog.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_done = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                age_failed_dialog.cancel();
            }
        });

        age_failed_dialog.show();
    }

    /**
     * Builds the new-PIN dialog. A valid entry is sent as an update-profile request (code 4). Skip
     * closes the dialog and sends nothing.
     */
    private void createNewPinDialog() {


        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        final TextView tv_done = crete_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_skip = crete_pin_dialog.findViewById(R.id.tv_skip);
        final EditText et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        final EditText et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked before the values are compared, so the mismatch toast appears
                // only when both fields hold 4 characters. For example, "1234" and "1243" give
                // pin_not_match, while "123" gives enter_four_digit.
                if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                    if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                        isPinCreated = true;
                        // The dialog closes right after the request is sent. The outcome is
                        // handled in onResponse under code 4.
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


    //Validate PIN
    private void confirmPinDialog(QuickyModel showModel) {
        // Checks the typed 4-character entry against the stored pin. On a match the dialog closes,
        // and for "free" content it asks MainActivity to resolve playback using the values the
        // last list tap stored there.
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(new View.OnClickListener() {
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

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });

        confirm_pin_dialog.show();


    }


    /**
     * Sends only the profile fields that are non-null. The local params map hides the field of the
     * same name, so the list filters are left as they are.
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

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The session id kept in shared preferences is sent as the authorization header, as it is
        // for the list requests.
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path,
                params, headers, this, "ProfileActivity", 4);
    }

    /**
     * Returns early once the fragment is detached or the activity is finishing, because the views
     * and resources below may be gone.
     */
    @Override
    public void onResponse(String response, int requestCode) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }

        if(requestCode==1){
            objectMapper = new ObjectMapper();
            try {
                QuickyContentNewModel newModel = objectMapper.readValue(response, QuickyContentNewModel.class);
                if (newModel.getError_code() == 200)

                {
                    lin_empty_state.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    // Total pages are worked out only when the list is empty, which means the
                    // first page after a clear. For example, a count of 23 with limit 10 gives 23
                    // / 10 = 2 with remainder 3, so 3 pages. A count of 10 gives 1 page.
                    if (quickyContentModel.getResult().size() == 0){
                        if (newModel.count <= limit) {
                            totalPageCount = 1;
                        } else {
                            totalPageCount = newModel.count / limit;
                            int remaining = newModel.count % limit;
                            if (remaining > 0) {
                                totalPageCount = totalPageCount + 1;
                            }
                        }
                    }

                    // Appends the page to the rows already shown and does not check for
                    // duplicates.
                    quickyContentModel.addDataToList(newModel.getResult());
                    mAdapter.notifyDataSetChanged();

                    if (quickyContentModel.getResult().size() == 0) {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }

                } else {

                    // On a non-200 code, rows already loaded stay on screen. The "nothing" state
                    // appears only when no rows exist at all.
                    if (quickyContentModel.getResult().size() == 0) {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                }

            } catch (IOException e) {
                // On a parse failure the list stays as it was, and the lines below still clear
                // both loading indicators.
                e.printStackTrace();
            }

            bar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

        }else if (requestCode == 4) {
            if (response != null) {
                try {
                    JSONObject update_profile_json = new JSONObject(response);
                    if (update_profile_json.getString("error_code").equals("200")) {
                        AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);

                        name = update_profile_json.getJSONObject("result").getString("first_name");
                        mobile = update_profile_json.getJSONObject("result").getString("mobile");
                        // A response without "dob" throws here, and the catch only logs it. The
                        // PIN checks below are then skipped.
                        dob = update_profile_json.getJSONObject("result").getString("dob");

                        if (update_profile_json.getJSONObject("result").has("pin")) {
                            pin = update_profile_json.getJSONObject("result").getString("pin");


                            // When the pin key is present but blank, a user aged 18 or over is
                            // asked to create a PIN. When the key is absent, the create dialog
                            // opens with no age check.
                            if (!dob.equalsIgnoreCase("")) {
                                String user_birth_year = dob.substring(0, 4);
                                user_birth_year = user_birth_year.trim();
                                Calendar cal = Calendar.getInstance();
                                int currentYear = cal.get(Calendar.YEAR);

                                int age = AppUtils.getAge(dob);
                                if (age >= 18) {
                                    if (pin == null || pin.trim().equalsIgnoreCase("")) {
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


        // Hides the centre loader for every request code, including code 4, which does not hide it
        // itself.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        // Same guard as onResponse, because the fragment may have gone while the request ran.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }

        // Only list failures change the empty state, and only when no rows have been loaded. The
        // loaders are cleared for any code.
        if (requestCode==1)  {
            if (quickyContentModel.getResult().size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));
            }
        }
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Full reload of page 1. It clears the rows, resets currentPage, and reads genre and language
     * from preferences under this module's prefix.
     */
    public void getDataForQuicky() {


        // During a pull-to-refresh the swipe indicator is already showing, so the centre bar stays
        // hidden. The flag is then cleared so that later loads show the bar again.
        if (!isPullToRefresh) {
            bar.setVisibility(View.VISIBLE);
        }
        isPullToRefresh = false;
        currentPage = 1;

        // Emptying the list here makes onResponse see size 0 and work out totalPageCount again
        // from the new count.
        quickyContentModel.getResult().clear();
        String lang = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("genre", genre);
        params.put("language", lang);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        //passing limit as 10 records and is not changing this
        params.put("limit", "10");
        // A full reload always asks for page 1, which matches the reset currentPage.
        params.put("page_no", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path,
                params, headers, this, "Movies", 1);
    }

    /**
     * Requests a further page with the same filters. It does not clear the rows or show the centre
     * bar, and onResponse appends the result.
     */
    public void getDataForQuicky(int currentPage) {

        String lang = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");
        params.put("genre", genre);
        params.put("language", lang);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        //passing limit as 10 records and is not changing this
        params.put("limit", "10");
        params.put("page_no", currentPage + "");

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL_FILLTER.path, params, headers, this, "Movies", 1);

    }

    @Override
    public void onRefresh() {

        // Empties the visible list at once, before the new first page arrives.
        if (quickyContentModel != null) {
            quickyContentModel.getResult().clear();
            notifyAdapter();
        }

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        // Set before getDataForQuicky so that call keeps the centre bar hidden.
        isPullToRefresh = true;
        if (AppUtils.isInternetOn(activity)) {
            getDataForQuicky();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));

        }

    }

    /**
     * Public so that code outside the fragment can redraw the list after the shared model changes.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds dob as "year month day" with the zero-based month raised by one. For example, 1990,
     * 0, 5 gives "1990 1 5". An age under 18 shows the failure dialog, but the profile update with
     * a null PIN is still sent, so dob is saved in either case.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);

        dob = String.valueOf(year) + " " + String.valueOf(monthOfYear + 1) + " " + String.valueOf(dayOfMonth);

        int age = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        if (age < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }


    /**
     * Copies the matching fields of an item into an AssetModel, sets empty strings for fields the
     * item does not carry, and passes the result to MainActivity.checkDataBaseForLimit. The cast
     * requires the host to be MainActivity.
     */
    private void recentlyWatchedAssetData(QuickyModel dataModel) {

        AssetModel recentlyWatchedModel = new AssetModel();
        recentlyWatchedModel._id = dataModel._id;
        recentlyWatchedModel.channel_name = "";
        recentlyWatchedModel.type = dataModel.type;
        recentlyWatchedModel.code = dataModel.code;
        recentlyWatchedModel.charge_code = "";
        recentlyWatchedModel.name = dataModel.name;
        recentlyWatchedModel.title = dataModel.name;
        recentlyWatchedModel.image = dataModel.image;
        recentlyWatchedModel.image_public_id = dataModel.image_public_id;
        recentlyWatchedModel.synopsis = dataModel.synopsis;
        recentlyWatchedModel.hours = dataModel.hours;
        recentlyWatchedModel.min = dataModel.min;
        recentlyWatchedModel.sec = dataModel.sec;
        recentlyWatchedModel.banner_url = "";
        recentlyWatchedModel.ad_status = "";
        recentlyWatchedModel.content_id = dataModel.content_id;
        recentlyWatchedModel.url = "";
        recentlyWatchedModel.advertisement_url = "";
        recentlyWatchedModel.languages = "";
        recentlyWatchedModel.bnr_status = "";
        recentlyWatchedModel.catchup = "";
        recentlyWatchedModel.download_rights = dataModel.download_rights;
        recentlyWatchedModel.contentType = dataModel.content_type;
        recentlyWatchedModel.content_availability = dataModel.content_availability;
        recentlyWatchedModel.ctype = dataModel.ctype;
        recentlyWatchedModel.videoid = dataModel.videoid;
        recentlyWatchedModel.duration = dataModel.duration;


        ((MainActivity) activity).checkDataBaseForLimit(recentlyWatchedModel);
    }
}
