/*
 * Shows one channel's catch-up programme list from the EPG endpoint, lets the user pick another
 * day from a date spinner to reload it, and passes a tapped programme to the hosting MainActivity
 * for playback. onCreateView finds the views, reads the cached profile, sends the first EPG
 * request and wires the listeners. Every server reply returns through onResponse, keyed by an
 * integer request code: 1 is the first load, 100 is a date reload and 5 is a profile update. A
 * row's option overlay, lin_dialog over lin_background, offers share and add-to-playlist for the
 * programme held in epgResultModel. A set of PIN and age dialogs updates the profile, and the code
 * 5 reply can ask the user for a new PIN.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.CatchupDateSpinnerAdapter;
import com.lorrilix.nexgtv.adapters.CatchupListAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.BaseEPGModel;
import com.lorrilix.nexgtv.models.DateModel;
import com.lorrilix.nexgtv.models.EPGResultModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the network callback, the date-of-birth picker callback and the spinner listener,
 * so all three kinds of event arrive on this same instance.
 */
public class FragmentsCatchUpMenu extends BaseFragment implements ApiResponseListener, AgeConfirmationDialog.OnDateSetListener, AdapterView.OnItemSelectedListener
{
    /**
     * Programme that was last tapped or opened in the overlay. The share and playlist handlers
     * read it, so one of those two paths must have set it first.
     */
    EPGResultModel epgResultModel;
    private View view;
    private int pos;
    private Activity mActivity;
    private ListView list_recommend;
    private LinearLayout lin_background;
    private LinearLayout lin_dialog;
    private TextView tvAddPlaylist;
    private TextView tv_share;
    private CatchupListAdapter listAdapter;
    /**
     * Last parsed EPG reply. Each load replaces it, and row positions are used as indexes into its
     * result list.
     */
    private BaseEPGModel baseEPGModel;
    private List<String> pOrigionalList = new ArrayList<>();
    private ObjectMapper objectMapper;
    /**
     * Channel code sent as channel_code. It stays an empty string when the no-argument constructor
     * is used.
     */
    private String code = "";
    private ProgressDialog progress;
    /**
     * Set once a new PIN has been submitted from the create-PIN dialog, before the code 5 reply
     * arrives.
     */
    private Boolean isPinCreated = false;
    private String name;
    private String dob;
    private String email;
    private String mobile;
    /**
     * Stays null until a profile JSON that has a pin key has been read.
     */
    private String pin;
    /**
     * Shared body map for profile updates. getDataForUpdateProfile clears it first, so keys from
     * an earlier request are not sent again.
     */
    HashMap<String, String> params = new HashMap<String, String>();

    private Spinner dateSpinner;
    /**
     * Filled only by the first (code 1) load. Date reloads leave it alone, so spinner positions
     * keep pointing into the same list.
     */
    private List<DateModel> dateList;
    private View nothing_here;
    private String title = "";
    /**
     * Counts spinner selections so the first one, which the spinner fires on its own, does not
     * start a reload.
     */
    private int flag = 0;

    public FragmentsCatchUpMenu() {
    }

    /**
     * Keeps the title and the channel code that later EPG requests send.
     */
    public FragmentsCatchUpMenu(String title, String chargeCode) {
        this.code = chargeCode;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_epg_menu, container, false);
        mActivity = getActivity();
        // Must run first, because every later step uses the views it looks up.
        initIds();
        // Runs before any request so that name, dob, email and pin are ready for later profile
        // updates.
        setProfileData();
        getCatchUpData();
        initClickListners();
        // The spinner has no adapter yet. When the code 1 reply sets one, the selection the
        // spinner fires is the one the flag skips.
        dateSpinner.setOnItemSelectedListener(this);
        return view;
    }

    private void initClickListners() {
        list_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into the result list of the last parsed
                // reply.
                epgResultModel = baseEPGModel.getResult().get(position);
                // The MainActivity fields are written before playVideo, so they are set when the
                // activity is asked for the video URL. packs is reset and isResume is set to false
                // for this play.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).charge_code = epgResultModel.getCharge_code();
                    ((MainActivity) mActivity).packs = "";
                    ((MainActivity) mActivity).asset_id = epgResultModel.getAsset_id();
                    ((MainActivity) mActivity).isResume = false;


                }
                playVideo();
            }
        });
        // While a finger is down the parent is told not to intercept touches, so the list can
        // scroll inside a scrolling parent. ACTION_UP gives control back.
        list_recommend.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                list_recommend.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    list_recommend.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });


        //On Click Dialog Layout
        lin_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
            }
        });
        //On Touch Dialog Layout
        lin_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
                return false;
            }
        });

        //On Click Share
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mActivity).checkVideoPlayerIsRunning();


                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                Log.d("fb share", "http://www.streaming-app.example/watch/?code=" + epgResultModel.getCharge_code() + "&type=" + epgResultModel.getType());
                // The shared text is a watch link built from the selected programme's charge code
                // and type.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.streaming-app.example/watch/?code=" + epgResultModel.getCharge_code() + "&type=" + epgResultModel.getType());
                // Wraps the send intent in a system chooser so the user picks the app to share
                // with.
                Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                mActivity.startActivity(shareIntent);
            }
        });

        //On Click Add Playlist
        tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
                ((MainActivity) mActivity).asset_id = epgResultModel.getAsset_id();
                ((MainActivity) mActivity).getPlayListFromPlayer();
            }
        });
    }

    private void setProfileData() {
        // Reads the cached profile JSON that the code 5 reply also writes.
        String profileData = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (profileData != null) {
            try {
                JSONObject jsonObject = new JSONObject(profileData);
                // Fields are filled only when error_code is "200" or "212". A missing key throws
                // JSONException, which is caught, and any fields set before it keep their values.
                if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                    name = jsonObject.getJSONObject("result").getString("first_name");
                    mobile = jsonObject.getJSONObject("result").getString("mobile");
                    dob = jsonObject.getJSONObject("result").getString("dob");
                    email = jsonObject.getJSONObject("result").getString("email");
                    // pin is read only when the key exists, so otherwise it stays null and later
                    // checks treat the user as having no PIN.
                    if (jsonObject.getJSONObject("result").has("pin")) {
                        pin = jsonObject.getJSONObject("result").getString("pin");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void playVideo() {
        // Playback is left to MainActivity and does nothing under any other host. The argument
        // passed is 0.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).getVideoUrlFromChargeCode(0);
        }
    }

    //ask the user for the date of birth
    private void setUSerDate(MoviesModel moviesModel) {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date and reports back through onDateSet on this fragment.
        AgeConfirmationDialog ageConfirmationDialog = AgeConfirmationDialog.newInstance(FragmentsCatchUpMenu.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH) /* 0-indexed */, now.get(Calendar.DAY_OF_MONTH));
        ageConfirmationDialog.show(mActivity.getFragmentManager(), "Datepickerdialog");
        // Capping the picker at today stops a future birth date from being chosen.
        ageConfirmationDialog.setMaxDate(now);
    }


    //check if user pin is available or not
    private void checkUserPinAvailable(MoviesModel moviesModel) {
        // A null or empty PIN opens the create dialog. Any other value opens the confirm dialog.
        if (pin == null || pin.equalsIgnoreCase("")) {
            createNewPinDialog();
        } else {
            confirmPinDialog(moviesModel);
        }
    }

    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);
        TextView tv_age_failed_ok = (TextView) age_failed_dialog.findViewById(R.id.tv_age_failed_ok);

        tv_age_failed_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });
        age_failed_dialog.show();

    }

    private void createNewPinDialog() {
        final Dialog crete_pin_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);
        TextView tv_done = (TextView) crete_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_skip = (TextView) crete_pin_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = (EditText) crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // Both entries must be exactly four characters long and equal, ignoring case.
                    // Otherwise a toast is shown and the dialog stays open.
                    if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                        if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                            // The flag is set before the update request so the code 5 reply can
                            // see that a PIN was just created.
                            isPinCreated = true;
                            getDataForUpdateProfile(et_new_pin.getText().toString());
                            crete_pin_dialog.cancel();
                        } else {
                            AppUtils.showToast(mActivity, getResources().getString(R.string.pin_not_match));
                        }
                    } else {
                        AppUtils.showToast(mActivity, getResources().getString(R.string.enter_four_digit));
                    }
                }
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes the dialog without sending anything.
                crete_pin_dialog.cancel();
            }
        });
        crete_pin_dialog.show();

    }

    //confirm pin
    private void confirmPinDialog(MoviesModel moviesModel) {
        final Dialog confirm_pin_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);
        TextView tv_done = (TextView) confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) confirm_pin_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = (EditText) confirm_pin_dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // The entry is checked for length first, then compared with the stored pin.
                    // Only a match plays the video and closes the dialog.
                    if (et_confirm_pin.getText().toString().length() == 4) {
                        if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                            playVideo();
                            confirm_pin_dialog.cancel();
                        } else {
                            AppUtils.showToast(mActivity, getResources().getString(R.string.enter_pin_does_not_match));
                        }
                    } else {
                        AppUtils.showToast(mActivity, getResources().getString(R.string.enter_four_digit));
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without playing anything.
                confirm_pin_dialog.cancel();

            }
        });
        confirm_pin_dialog.show();

    }


    /**
     * Builds the profile update body from the cached fields and leaves out any null value. A null
     * _pin, as passed from onDateSet, sends only the profile fields with the new dob. mobile is
     * never sent.
     */
    private void getDataForUpdateProfile(String _pin) {
        params.clear();
        if (_pin != null) {
            params.put("pin", _pin);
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

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        // The stored session id is sent as the authorization header.
        headerParams.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 5 sends the reply to the profile branch of onResponse.
        ApiCall.getInstance().makePostRequest(mActivity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, headerParams, FragmentsCatchUpMenu.this, "ProfileActivity", 5);

    }

    /**
     * First load with no epgdate, so the server picks the day. Its reply (code 1) is also the only
     * one that builds the date spinner.
     */
    private void getCatchUpData() {
        progress = new ProgressDialog(mActivity);
        progress.setMessage("Please wait...");
        progress.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_code", code);
        // Along with the channel code, the request always sends is_avail set to "t".
        params.put("is_avail", "t");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequestForEPG(mActivity, ApiConstants.API_ADDRESS.GET_EPG.path, params, headerParams, FragmentsCatchUpMenu.this, "LiveTv", 1);
    }

    /**
     * Reload for the day picked in the spinner, sent as request code 100.
     */
    private void getCatchUpData(String selectedDate) {
        progress = new ProgressDialog(mActivity);
        progress.setMessage("Please wait...");
        progress.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_code", code);
        params.put("is_avail", "t");
        // epgdate is added only for a non-empty date; otherwise the request matches the first
        // load.
        if (selectedDate != null && selectedDate.length() > 0) {
            params.put("epgdate", selectedDate);
        }
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "lorrilix");
        headerParams.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequestForEPG(mActivity, ApiConstants.API_ADDRESS.GET_EPG.path, params, headerParams, FragmentsCatchUpMenu.this, "LiveTv", 100);
    }
    @Override
    public void onResponse(String response, int method_type) throws IOException {
        // Replies that arrive after the fragment is detached or the activity is finishing are
        // dropped, so no views are touched.
        if (!isAdded() || mActivity.isFinishing())
            return;
        if (method_type == 1) {
            objectMapper = new ObjectMapper();
            if (progress != null) {
                progress.cancel();
            }
            try {
                baseEPGModel = objectMapper.readValue(response, BaseEPGModel.class);
                // Only error code "200" changes the screen. Any other code leaves the list as it
                // was, with the progress dialog already closed.
                if (baseEPGModel.getErrorCode().equalsIgnoreCase("200")) {

                    dateList = baseEPGModel.getDateList();
                    // The spinner is built only when the reply has at least one date.
                    if (baseEPGModel.getDateList() != null && baseEPGModel.getDateList().size() > 0) {
                        setCategorySwitcherDropDown(dateList);
                    }

                    List<EPGResultModel> catchupItemList = baseEPGModel.getResult();
                    if (progress != null) {
                        progress.cancel();
                    }
                    if (catchupItemList != null && catchupItemList.size() > 0) {
                        nothing_here.setVisibility(View.GONE);
                        list_recommend.setVisibility(View.VISIBLE);
                        if (catchupItemList != null) {
                            // The list is reversed in place, then the first item whose playnow is
                            // "y" is removed and its index is kept for scrolling. For example,
                            // [A,B,C,D] with C live becomes [D,C,B,A], then [D,B,A] with pos 1, so
                            // the list scrolls to B. With no live item, pos stays 0.
                            Collections.reverse(catchupItemList);
                            // This local pos hides the field of the same name, which
                            // openOptionDialog sets.
                            int pos = 0;
                            for (int i = 0; i < catchupItemList.size(); i++) {
                                if (catchupItemList.get(i).getPlaynow().equalsIgnoreCase("y")) {
                                    catchupItemList.remove(i);
                                    pos = i;
                                    break;
                                }
                            }

                            listAdapter = new CatchupListAdapter(FragmentsCatchUpMenu.this, mActivity, catchupItemList);
                            list_recommend.setAdapter(listAdapter);
                            // Scrolls to the item that followed the removed live programme in the
                            // reversed order.
                            list_recommend.setSelection(pos);
                        }
                    } else {
                        // An empty or missing result swaps the list for the empty-state view.
                        nothing_here.setVisibility(View.VISIBLE);
                        list_recommend.setVisibility(View.GONE);
                    }

                }
            } catch (IOException e) {
                // A parse failure is only logged, and the list keeps its earlier contents.
                e.printStackTrace();
            }
        } else if (method_type == 100) {
            objectMapper = new ObjectMapper();
            if (progress != null) {
                progress.cancel();
            }
            try {
                baseEPGModel = objectMapper.readValue(response, BaseEPGModel.class);
                if (baseEPGModel.getErrorCode().equalsIgnoreCase("200")) {

                    List<EPGResultModel> catchupItemList = baseEPGModel.getResult();
                    if (progress != null) {
                        progress.cancel();
                    }
                    if (catchupItemList != null && catchupItemList.size() > 0) {
                        nothing_here.setVisibility(View.GONE);
                        list_recommend.setVisibility(View.VISIBLE);
                        if (catchupItemList != null) {
                            // Same reverse, remove-live and scroll steps as the first load, so
                            // rows are ordered the same way for every date.
                            Collections.reverse(catchupItemList);
                            int pos = 0;
                            for (int i = 0; i < catchupItemList.size(); i++) {
                                if (catchupItemList.get(i).getPlaynow().equalsIgnoreCase("y")) {
                                    catchupItemList.remove(i);
                                    pos = i;
                                    break;
                                }
                            }

                            listAdapter = new CatchupListAdapter(FragmentsCatchUpMenu.this, mActivity, catchupItemList);
                            list_recommend.setAdapter(listAdapter);
                            list_recommend.setSelection(pos);
                        }
                    } else {
                        nothing_here.setVisibility(View.VISIBLE);
                        list_recommend.setVisibility(View.GONE);
                    }

                }
            } catch (IOException e) {
                // A parse failure is only logged, and the list keeps the earlier day's items.
                e.printStackTrace();
            }
        } else if (method_type == 5) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error_code").equals("200")) {
                        // The whole reply is cached as the profile, so a later setProfileData
                        // reads the updated values.
                        AppSharedPrefrence.putString(mActivity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);


                        // name, mobile and dob are refreshed from the reply. email keeps its
                        // earlier value.
                        name = jsonObject.getJSONObject("result").getString("first_name");
                        mobile = jsonObject.getJSONObject("result").getString("mobile");
                        dob = jsonObject.getJSONObject("result").getString("dob");
                        if (jsonObject.getJSONObject("result").has("pin")) {
                            pin = jsonObject.getJSONObject("result").getString("pin");
                            // The age check runs only when dob is non-empty. A user aged 18 or
                            // over whose pin is null or blank is asked to create one. If the flag
                            // is set, nothing happens.
                            if (!dob.equalsIgnoreCase("")) {
                                String year = dob.substring(0, 4);
                                int diff = AppUtils.getAge(dob);
                                if (diff >= 18) {
                                    if (pin == null) {
                                        createNewPinDialog();
                                    } else if (pin.trim().equalsIgnoreCase("")) {
                                        createNewPinDialog();
                                    } else if (isPinCreated) {

                                    }
                                }
                            }
                        } else {
                            // A reply without a pin key always opens the create-PIN dialog,
                            // whatever the user's age.
                            createNewPinDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onError(String error, int method_type) {
        // Only the EPG loads show a progress dialog, so only their errors close it. Profile update
        // errors are ignored.
        if ((method_type == 1 || method_type == 100) && progress != null) {
            progress.cancel();
        }
    }

    @Override
    public void onDateSet(AgeConfirmationDialog ageConfirmationDialog, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Reports the picked birth date; the end-date arguments are ignored.
        int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
        int diffYear = AppUtils.getAge(year, monthOfYear, dayOfMonth);
        // dob is stored as year, month and day separated by spaces, with the month moved to
        // 1-based. Picking 2001, monthOfYear 4, day 9 gives "2001 5 9".
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;
        // Users under 18 see the failure dialog, but the profile is still updated with this dob on
        // the next line.
        if (diffYear < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }

    public void openOptionDialog(int position) {
        // Keeps the position and the programme so the share and playlist handlers act on this row,
        // then shows the overlay.
        this.pos = position;
        epgResultModel = baseEPGModel.getResult().get(position);
        lin_dialog.setVisibility(View.VISIBLE);
        lin_background.setVisibility(View.VISIBLE);
    }

    private void initIds() {
        list_recommend = (ListView) view.findViewById(R.id.list_recommend);
        lin_background = (LinearLayout) view.findViewById(R.id.rel_background);
        lin_dialog = (LinearLayout) view.findViewById(R.id.lin_option_dialog);
        tvAddPlaylist = (TextView) view.findViewById(R.id.tv_add_playlist);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        // The overlay starts hidden until openOptionDialog shows it.
        lin_dialog.setVisibility(View.GONE);
        lin_background.setVisibility(View.GONE);
        dateSpinner = (Spinner) view.findViewById(R.id.date_spinner);
        nothing_here = (View) view.findViewById(R.id.nothing_here);
    }
    private void setCategorySwitcherDropDown(List<DateModel> dateList) {
        // Setting the adapter makes the spinner fire its first selection, which the flag in
        // onItemSelected skips.
        CatchupDateSpinnerAdapter spinnerArrayAdapter = new CatchupDateSpinnerAdapter(mActivity, R.layout.catchup_spinner_rows, dateList, null);
        dateSpinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // Turns the label of the spinner's first child white. If that child is not a
            // RelativeLayout, the cast fails and the catch below swallows it.
            if (((RelativeLayout) parent.getChildAt(0)).findViewById(R.id.tv_category_item) != null) {
                ((TextView) ((RelativeLayout) parent.getChildAt(0)).findViewById(R.id.tv_category_item)).setTextColor(Color.WHITE);
            }
            // the first selection is fired by the spinner itself, not by the user
            if (flag == 0) {

                // The first call uses up the skip, so only later selections reload the list.
                flag = flag + 1;
            } else {
                if (dateList != null && dateList.size() > 0) {
                    // The picked position is used as an index into dateList, and that entry's
                    // basic date is sent as epgdate.
                    String selectedDate = dateList.get(pos).getBasicDate();
                    getCatchUpData(selectedDate);
                }

            }
        } catch (Exception e) {
            // Any failure is only logged, and the selection is ignored.
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
