/*
 * Shows a paged list of mobisode items and puts adult items behind an age check and a four-digit
 * PIN before asking MainActivity to play them. The list comes either from a search string or from
 * tab, genre and language filters. onActivityCreated reads the arguments, fills the shared params
 * map and sends request code 1. onResponse appends each page to moviesContentModel, and the scroll
 * listener asks for later pages until totalPageCount is reached. Profile updates use request code
 * 5, and their response refreshes the cached user fields and restarts the PIN flow.
 * onActivityCreated must run before any callback, because it sets activity, the model and the
 * adapter.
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
import com.lorrilix.nexgtv.adapters.MobisodesOptionsItemsAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own network, pull-to-refresh and date-picker listener, so all three callback
 * paths share the fields below.
 */
public class MobisodesFragment extends BaseListFragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, AgeConfirmationDialog.OnDateSetListener {

    private Activity activity;
    /**
     * Holds the results of every page loaded so far, and the adapter wraps this same instance, so
     * clearing or appending here followed by notifyDataSetChanged redraws the list.
     */
    private MoviesContentModel moviesContentModel;
    /**
     * The item last tapped, kept as a field so the profile-update response (code 5) can open the
     * PIN confirmation for it later.
     */
    MoviesModel showModel;
    /**
     * module is set only when from is exclusive or original, and serves as the prefix of the
     * preference keys for saved language and genre.
     */
    private String tab, type, search_name, from, module;
    /**
     * Page size used to derive totalPageCount; the requests send the literal "10", so page
     * arithmetic assumes the two agree.
     */
    private int limit = 10;
    /**
     * currentPage is the last page requested; totalPageCount is computed from the first page's
     * count in onResponse.
     */
    private int currentPage = 1, totalPageCount = 1;
    /**
     * Shared by every list request and never cleared, so keys put by one call stay in the map for
     * the next one.
     */
    HashMap<String, String> params = new HashMap<>();
    private MobisodesOptionsItemsAdapter mAdapter;
    private AssetResponseModel assetResponseModel;
    private int clickedItemPosition = 0;
    private ObjectMapper objectMapper;
    /**
     * Copied from the cached profile JSON; an empty or null dob sends adult taps to the date
     * picker.
     */
    private String name, mobile, dob, email, pin;
    /**
     * Set when the user creates a PIN in this fragment, so the profile-update response starts
     * playback without asking for that PIN again.
     */
    private Boolean isPinCreated = false;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");

    public MobisodesFragment() {
    }

    /**
     * Stores the search text in the arguments as well as the field, so a fragment recreated
     * through the no-argument constructor still gets it back in onCreate.
     */
    public MobisodesFragment(String search_name) {
        this.search_name = search_name;
        Bundle bundle = new Bundle();
        bundle.putString("search_name", search_name);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null search_name puts onActivityCreated in search mode instead of tab mode.
        if (getArguments() != null && getArguments().containsKey("search_name"))
            search_name = getArguments().getString("search_name");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);

        moviesContentModel = new MoviesContentModel();

        // In tab mode a missing argument makes toLowerCase throw; the catch below swallows it, no
        // request is sent, and the adapter is still created.
        if (search_name == null) {
            try {
                tab = getArguments().getString("header_tab_filter").toLowerCase();
                type = getArguments().getString("type").toLowerCase();
                from = getArguments().getString("from").toLowerCase();

                if (from.equalsIgnoreCase("exclusive")) {
                    module = "exclusive";
                } else if (from.equalsIgnoreCase("original")) {
                    module = "original";
                }

                // This one tab id is sent as an empty header_tab_filter; any other tab value goes
                // through lowercased.
                if (tab.equalsIgnoreCase("5682cc23cc95b319a65da892")) {
                    params.put("header_tab_filter", "");
                } else {
                    params.put("header_tab_filter", tab);
                }
                getDataForSelectedTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getDataForSearchData();
        }
        // The spinner stays visible until onResponse or onError hides it.
        bar.setVisibility(View.VISIBLE);
        // type is null in search mode, because only the tab branch reads it.
        mAdapter = new MobisodesOptionsItemsAdapter(activity, moviesContentModel, this, type);
        mlistView.setAdapter(mAdapter);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // Profile fields are filled only when error_code is 200 or 212, and in key order; if
        // "mobile" is missing, getString throws and dob and email stay null.
        String userInfoJson = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (userInfoJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoJson);
                if (jsonObject.getString("error_code").equals("200")||jsonObject.getString("error_code").equals("212")) {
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

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
                                    long arg3) {
                // Charge code, packs and asset id go to MainActivity before any age gate, ahead of
                // the later getVideoUrlFromChargeCode(0) call.
                showModel = (MoviesModel) moviesContentModel.getResult().get(position);
                ((MainActivity) activity).charge_code = showModel.code;
                ((MainActivity) activity).packs = showModel.getPacks();
                ((MainActivity) activity).asset_id = showModel._id;
                ((MainActivity) activity).isResume = false;
                ((MainActivity) activity).iv_clicked_image = arg1.findViewById(R.id.thumbnail);

                // Adult gate: with no dob the date picker opens; an age of 18 or more leads to the
                // PIN check; an age of 17 shows only the failure dialog. Non-adult items play at
                // once.
                if (showModel.is_adult.equalsIgnoreCase("yes")) {
                    if (dob == null || dob.equalsIgnoreCase("")) {
                        setUSerDate(showModel);
                    } else {
                        if (AppUtils.getAge(dob) >= 18) {
                            checkUserPinAvailable(showModel);
                        } else {
                            ageValidationfailedDialog();
                        }
                    }
                } else {
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                }
            }
        });

        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // load the next page once the list settles near its end
                int threshold = 2;
                // With 20 rows and a threshold of 2, the next page is requested once scrolling
                // stops with the last visible position at 18 or more.
                int count = mlistView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mlistView.getLastVisiblePosition() >= count
                            - threshold) {
                        if (currentPage < totalPageCount) {
                            if (currentPage < totalPageCount) {
                                // The page number is advanced before the request, so the next
                                // scroll asks for the page after it.
                                currentPage = currentPage + 1;
                                getDataForSelectedTab(currentPage);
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
     * The picker opens on today's date, which is also the maximum, so no future birth date can be
     * chosen; the chosen date arrives in onDateSet.
     */
    private void setUSerDate(MoviesModel showModel1) {
        final Calendar calendar = Calendar.getInstance();
        AgeConfirmationDialog datePickerDialog = AgeConfirmationDialog.newInstance(MobisodesFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setMaxDate(calendar);
    }

    /**
     * A non-empty cached PIN must be confirmed; otherwise the user is offered to create one.
     */
    private void checkUserPinAvailable(final MoviesModel showModel1) {
        if (pin != null && !pin.equalsIgnoreCase("")) {
            confirmPinDialog(showModel1);
        } else {
            createNewPinDialog();
        }
    }

    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tvOK = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();
    }

    /**
     * Both fields must be exactly four characters long and equal. Playback does not start here:
     * the new PIN is sent as a profile update, and the code 5 response sees isPinCreated and
     * plays. Skip closes the dialog with no request.
     */
    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tvDone, tvskip;
        tvDone = crete_pin_dialog.findViewById(R.id.tv_done);
        tvskip = crete_pin_dialog.findViewById(R.id.tv_skip);
        final EditText et_new_pin, et_new_pin_confirm;
        et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        tvskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crete_pin_dialog.cancel();
            }
        });
        crete_pin_dialog.show();
    }

    /**
     * Playback starts only when the four characters entered match the cached pin; otherwise a
     * toast is shown and the dialog stays open.
     */
    private void confirmPinDialog(final MoviesModel showModel1) {
        final Dialog confirm_pin_dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tvDone, tvCancel;
        tvDone = confirm_pin_dialog.findViewById(R.id.tv_done);
        tvCancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        final EditText et_confirm_pin;
        et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);
        tvDone.setOnClickListener(new View.OnClickListener() {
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
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_pin_dialog.cancel();
            }
        });
        confirm_pin_dialog.show();

    }

    /**
     * Builds a local params map, separate from the listing field, so list filters are not sent
     * with the profile update. Only non-null values are included: newPin is null when called from
     * onDateSet. Request code 5 routes the reply to the profile branch of onResponse.
     */
    private void getDataForUpdateProfile(String newPin) {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        if (newPin != null) {
            params.put("pin", newPin);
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
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "streamvendor");
        // Like the list requests, authorization uses the stored OTP session id.
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headers, this, "ProfileActivity", 5);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Code 1 is a list page; it is ignored once the fragment is detached or the activity is
        // finishing, so no view is touched.
        if (requestCode == 1) {
            if (isAdded() && !activity.isFinishing()) {
                objectMapper = new ObjectMapper();
                try {
                    //convert json string to object
                    MoviesContentModel pageModel = objectMapper.readValue(response, MoviesContentModel.class);
                    if (pageModel.getError_code() == 200) {
                        lin_empty_state.setVisibility(View.GONE);
                        // totalPageCount is computed only while the list is empty, that is for the
                        // first page after a load or refresh. For count 25 and limit 10: 25/10
                        // gives 2, the remainder 5 adds one, so there are 3 pages. A count of 10
                        // gives 1 page.
                        if (moviesContentModel.getResult().size() == 0) {
                            if (pageModel.count <= limit) {
                                totalPageCount = 1;
                            } else {
                                totalPageCount = pageModel.count / limit;
                                if (pageModel.count % limit > 0) {
                                    totalPageCount = totalPageCount + 1;
                                }
                            }

                        }
                        // Refresh and search clear the list before requesting, so this append does
                        // not repeat earlier rows.
                        moviesContentModel.addDataToList(pageModel.getResult());
                        mAdapter.notifyDataSetChanged();

                        // A success with zero rows still shows the empty state.
                        if (moviesContentModel.getResult().size() == 0) {
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText("why dont you try looking for mobisodes in other tabs?");
                        }
                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText("why dont you try looking for mobisodes in other tabs?");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Code 5 is the profile update. On 200 the raw response replaces the cached profile,
            // so later screens read the new fields. The gate then restarts: with dob set, age 18
            // or more and a pin present, playback starts if the PIN was just created, otherwise
            // the PIN is confirmed for showModel. A missing pin opens the create dialog again, and
            // under 18 nothing more happens.
            if (requestCode == 5) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("error_code").equals("200")) {
                            AppSharedPrefrence.putString(activity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                            name = jsonObject.getJSONObject("result").getString("first_name");
                            mobile = jsonObject.getJSONObject("result").getString("mobile");
                            dob = jsonObject.getJSONObject("result").getString("dob");
                            if (jsonObject.getJSONObject("result").has("pin")) {
                                pin = jsonObject.getJSONObject("result").getString("pin");


                                if (!dob.equalsIgnoreCase("")) {
                                    if (AppUtils.getAge(dob) >= 18) {
                                        if (pin != null && !pin.trim().equalsIgnoreCase("")) {
                                            if (isPinCreated) {
                                                ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                                            } else {
                                                confirmPinDialog(showModel);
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
        }
        // Reached after every response, whatever the code and even when detached, so the spinner
        // and refresh indicator are always cleared.
        bar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        // A list failure shows the empty state; a failed profile update only clears the spinner.
        if (isAdded() && !activity.isFinishing()) {
            bar.setVisibility(View.GONE);
            if (requestCode == 1) {
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for mobisodes in other tabs?");
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clears earlier results and adds search_text to the shared params; this method sets no limit
     * or page_no itself.
     */
    public void getDataForSearchData() {
        if (moviesContentModel != null) {
            moviesContentModel.getResult().clear();
        }

        params.put("type", "mobisode");
        params.put("search_text", search_name);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "streamvendor");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "Movies", 1);

    }

    /**
     * Requests page 1 with the language and genre saved under the module prefix; used for the
     * first load and for refresh.
     */
    public void getDataForSelectedTab() {
        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type", "mobisode");
        params.put("genre", genre);
        params.put("language", language);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "1");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "streamvendor");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "Movies", 1);

    }

    /**
     * Same request as the first-page version, but the page number comes from the scroll listener.
     */
    public void getDataForSelectedTab(int page) {
        String language = AppSharedPrefrence.getString(activity, module + "language");
        String genre = AppSharedPrefrence.getString(activity, module + "genre");

        params.put("type", "mobisode");
        params.put("genre", genre);
        params.put("language", language);
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        params.put("limit", "10");
        params.put("page_no", "" + page);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "streamvendor");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "Movies", 1);

    }


    @Override
    public void onRefresh() {
        // Only tab mode reloads: clearing the list makes onResponse recompute totalPageCount, and
        // currentPage goes back to 1. In search mode the indicator is just switched off.
        if (search_name == null) {
            if (moviesContentModel != null) {
                moviesContentModel.getResult().clear();
            }
            currentPage = 1;
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            getDataForSelectedTab();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Lets other code redraw the list after changing the shared model.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {

        // dob is stored as year, 1-based month and day separated by spaces; picking 5 March 2000
        // (monthOfYear 2) gives "2000 3 5".
        dob = "" + year + " " + (monthOfYear + 1) + " " + dayOfMonth;

        // An age under 18 shows the failure dialog; the profile update below is sent in either
        // case, and its response decides which dialog comes next.
        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }
}
