/*
 * Shows the programme guide for one channel in a list filled from a server response, and lets the
 * user play available entries through the hosting MainActivity, share them, add them to a playlist
 * from an overlay option panel, or set calendar reminders. Every server reply comes back through
 * onResponse and is routed by request id: 1 for the guide, 5 for a profile update and 2 for a
 * reminder. The reminder flow runs in steps: addReminderInAndroidCalendar records the next
 * calendar event id and opens the calendar editor. onActivityResult then compares that id with a
 * fresh one to detect a saved event before posting the reminder to the server. Profile fields
 * loaded from shared preferences feed the pin and birth date update requests.
 */
package com.lorrilix.nexgtv.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.EPGListAdapter;
import com.lorrilix.nexgtv.datepickers.AgeConfirmationDialog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.BaseEPGModel;
import com.lorrilix.nexgtv.models.EPGResultModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the network callback, so requests made here report back through onResponse with the id
 * passed at the call, and as the age dialog listener through onDateSet.
 */
public class EPGFragments extends Fragment implements ApiResponseListener, AgeConfirmationDialog.OnDateSetListener {

    private View view;
    private LinearLayout lin_background, lin_dialog;
    private TextView tvAddPlaylist, tv_share;
    /**
     * pos is the index last opened in the option panel; remimded_position is the list index whose
     * reminder is in progress, read again when response id 2 arrives.
     */
    private int pos, remimded_position;
    /**
     * Holds the guide entries after reversal and removal of the playing-now entry; it is the same
     * list given to the adapter, so indices passed back by other code refer to it.
     */
    List<EPGResultModel> modelList;
    /**
     * The entry the share and playlist handlers act on; it is set by a list click or by
     * openOptionDialog, so one of those must run first.
     */
    EPGResultModel epgResultModel;
    private ObjectMapper objectMapper;
    private BaseEPGModel baseEPGModel;
    /**
     * Profile values cached from the stored profile JSON and sent back with profile updates; pin
     * stays null when the profile has no pin key.
     */
    private String date, dob, name, mobile, email, pin;
    /**
     * Entry being reminded, kept so the flow can continue after the calendar editor or the
     * permission prompt returns.
     */
    private EPGResultModel tempModle;
    private ListView list_recommend;
    private EPGListAdapter listAdapter;
    private Activity mActivity;
    private ProgressDialog bar;
    private List<String> pOrigionalList = new ArrayList<>();
    /**
     * Channel code sent as channel_code in the guide request; stays empty when the no-argument
     * constructor is used.
     */
    private String code = "";
    /**
     * Next calendar event id computed before opening the editor; -11 marks that the read
     * permission was missing and had to be requested.
     */
    private long lastEventID;
    private Boolean isPinCreated = false;

    /**
     * Shared request body: getDataForUpdateProfile clears it first, while hitAddReminderWebService
     * only adds its three keys to whatever it already holds.
     */
    HashMap<String, String> params = new HashMap<>();

    public EPGFragments() {
    }

    /**
     * Stores the channel whose guide this fragment loads in onCreateView.
     */
    public EPGFragments(String code) {
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initIds must bind the views before the listeners are attached, and the
        // guide request fills the list later, once its response arrives.
        view = inflater.inflate(R.layout.fragment_epg, container, false);
        mActivity = getActivity();
        // Progress dialog shown during the reminder flow and dismissed when the calendar step or
        // the server reply finishes.
        bar = new ProgressDialog(mActivity, R.style.MyAlertDialogStyle);
        bar.setCancelable(true);
        bar.setMessage("Please wait ...");
        initIds();
        setProfileData();
        getRecommendedData();
        initClickListners();
        return view;
    }

    private void initClickListners() {
        list_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looks up the tapped entry in the parsed guide result using the list position.
                epgResultModel = baseEPGModel.getResult().get(position);

                // Only entries flagged available with "y", in any case, start playback; taps on
                // other entries do nothing.
                if (epgResultModel.getAvailable().equalsIgnoreCase("y")) {

                    // The activity plays from these fields, so charge code and asset id are set,
                    // packs cleared and resume turned off before playVideo asks it to start.
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).charge_code = epgResultModel.getCharge_code();
                        ((MainActivity) mActivity).packs = "";
                        ((MainActivity) mActivity).asset_id = epgResultModel.getAsset_id();
                        ((MainActivity) mActivity).isResume = false;

                    }
                    playVideo();
                }
            }
        });


        // Lets the list scroll inside a scrolling parent: the parent is kept from intercepting
        // while the finger is down and released on ACTION_UP.
        list_recommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View areaView, MotionEvent event) {
                list_recommend.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    list_recommend.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves normal list scrolling and item clicks to the list itself.
                return false;
            }
        });


        // A tap or touch on the dimmed background closes the option panel along with the
        // background.
        lin_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
            }
        });
        lin_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
                return false;
            }
        });
        /* share button click  */
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             /* Share post for VOd*/
                ((MainActivity) mActivity).checkVideoPlayerIsRunning();

                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.streamsite.example/watch/?code=" + epgResultModel.getCharge_code() + "&type=" + epgResultModel.getType());
                Intent shareIntent = Intent.createChooser(sharingIntent, "Choose to share");
                mActivity.startActivity(shareIntent);
            }
        });
        // Hides the panel, gives the activity the selected entry's asset id, then asks it to show
        // the playlist choices.
        tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_dialog.setVisibility(View.GONE);
                lin_background.setVisibility(View.GONE);

                ((MainActivity) mActivity).asset_id = epgResultModel.getAsset_id();
                ((MainActivity) mActivity).getPlayListFromPlayer();
            }
        });
    }


    /**
     * Fills name, mobile, dob, email and optional pin from the cached profile JSON, but only when
     * its error_code is "200" or "212"; a missing key throws JSONException, which is logged and
     * leaves any fields not yet read unchanged.
     */
    private void setProfileData() {
        String response = AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);

        if (response != null) {

            try {
                JSONObject job = new JSONObject(response);
                if (job.getString("error_code").equals("200") || job.getString("error_code").equals("212")) {
                    name = job.getJSONObject("result").getString("first_name");
                    mobile = job.getJSONObject("result").getString("mobile");
                    dob = job.getJSONObject("result").getString("dob");
                    email = job.getJSONObject("result").getString("email");
                    if (job.getJSONObject("result").has("pin")) {
                        pin = job.getJSONObject("result").getString("pin");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Playback is handed to the host activity with argument 0; nothing happens if the host is not
     * a MainActivity.
     */
    private void playVideo() {

        if (mActivity instanceof MainActivity)
            ((MainActivity) mActivity).getVideoUrlFromChargeCode(0);

    }


    /**
     * Opens the age dialog preset to today with today as the latest date, so a future birth date
     * can't be picked; the chosen date comes back in onDateSet.
     */
    private void setUSerDate(MoviesModel moviesModel) {
        Calendar now = Calendar.getInstance();
        AgeConfirmationDialog datePickerDialog = AgeConfirmationDialog.newInstance(this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(mActivity.getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setMaxDate(now);
    }

    private void checkUserPinAvailable(MoviesModel moviesModel) {

        // A null or empty stored pin leads to creating one; otherwise the user must enter the
        // existing pin.
        if (pin == null || pin.equalsIgnoreCase("")) {
            // create new pin for adult content video
            createNewPinDialog();
        } else {
            confirmPinDialog(moviesModel);
        }
    }

    /**
     * Simple notice dialog whose OK button only closes it.
     */
    private void ageValidationfailedDialog() {
        final Dialog age_failed_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        age_failed_dialog.setContentView(R.layout.dialog_age_validation_failed);

        TextView tv_age_failed_ok = age_failed_dialog.findViewById(R.id.tv_age_failed_ok);

        tv_age_failed_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_failed_dialog.cancel();
            }
        });

        age_failed_dialog.show();
    }

    /**
     * Both fields must be exactly four characters and equal before the pin is sent: "1234" and
     * "1234" send an update, "1234" and "1243" show the mismatch toast, and "123" shows the
     * four-digit toast; skip closes without saving.
     */
    private void createNewPinDialog() {

        final Dialog crete_pin_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        crete_pin_dialog.setContentView(R.layout.dialog_age_create_pin);

        TextView tv_done = crete_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_skip = crete_pin_dialog.findViewById(R.id.tv_skip);
        EditText et_new_pin = crete_pin_dialog.findViewById(R.id.et_new_pin);
        EditText et_new_pin_confirm = crete_pin_dialog.findViewById(R.id.et_new_pin_confirm);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_new_pin.getText().toString().length() == 4 && et_new_pin_confirm.getText().toString().length() == 4) {
                    if (et_new_pin.getText().toString().equalsIgnoreCase(et_new_pin_confirm.getText().toString())) {
                        // Marks that a pin was set, then sends the profile update whose reply
                        // comes back as id 5.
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
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crete_pin_dialog.cancel();
            }
        });

        crete_pin_dialog.show();
    }

    /**
     * Checks a four-character entry against the stored pin, ignoring case; a match plays the video
     * and closes the dialog, a mismatch keeps it open with a toast.
     */
    private void confirmPinDialog(final MoviesModel moviesModel) {

        final Dialog confirm_pin_dialog = new Dialog(mActivity, R.style.Theme_CustomDialog);
        confirm_pin_dialog.setContentView(R.layout.dialog_age_confirm_pin);

        TextView tv_done = confirm_pin_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = confirm_pin_dialog.findViewById(R.id.tv_cancel);
        EditText et_confirm_pin = confirm_pin_dialog.findViewById(R.id.et_confirm_pin);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_confirm_pin.getText().toString().length() == 4) {

                    if (pin.equalsIgnoreCase(et_confirm_pin.getText().toString())) {
                        // Play video
                        playVideo();
                        confirm_pin_dialog.cancel();
                    } else {

                        AppUtils.showToast(mActivity, getResources().getString(R.string.enter_pin_does_not_match));
                    }
                } else {
                    AppUtils.showToast(mActivity, getResources().getString(R.string.enter_four_digit));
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
     * Builds the profile update body from whichever fields are non-null; onDateSet passes null, so
     * only the cached profile values and the new dob are sent.
     */
    private void getDataForUpdateProfile(String epin) {
        params.clear();
        if (epin != null) {
            params.put("pin", epin);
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

        // Headers carry a fixed app key and the session id stored after login, and the request is
        // tagged with id 5.
        HashMap<String, String> map = new HashMap<>();
        map.put("appinventiv", "lorrilix");
        map.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(mActivity, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, map, this, "ProfileActivity", 5);
    }


    /**
     * Requests the guide for this channel with is_avail "f" and the session headers; the reply is
     * handled as id 1.
     */
    private void getRecommendedData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("channel_code", code);
        params.put("is_avail", "f");

        Map<String, String> map1 = new HashMap<>();
        map1.put("appinventiv", "lorrilix");
        map1.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequestForEPG(mActivity, ApiConstants.API_ADDRESS.GET_EPG.path, params, map1, this, "LiveTv", 1);
    }

    @Override
    public void onResponse(String response, int respId) throws IOException {
        // Replies that arrive after the fragment is detached or while the activity is finishing
        // are dropped, since the views and dialogs may no longer be usable.
        if (!isAdded() || mActivity.isFinishing()) {
            return;
        }
        if (respId == 1) {
            objectMapper = new ObjectMapper();
            try {
                // Parses the guide with Jackson; malformed JSON throws IOException, which is
                // logged and leaves the list as it was.
                baseEPGModel = objectMapper.readValue(response, BaseEPGModel.class);

                if (baseEPGModel.getErrorCode().equalsIgnoreCase("200")) {


                    // Reverses the entries, removes the first one flagged playnow "y" and scrolls
                    // to its old index. For example, with five entries and the flag at index 2,
                    // four remain and the selection lands on the entry that was at index 3; with
                    // no flag, pos stays 0.
                    modelList = baseEPGModel.getResult();
                    if (modelList != null) {
                        Collections.reverse(modelList);
                        int pos = 0;
                        for (int i = 0; i < modelList.size(); i++) {
                            if (modelList.get(i).getPlaynow().equalsIgnoreCase("y")) {
                                pos = i;
                                modelList.remove(i);
                                break;
                            }
                        }
                        // The adapter receives this fragment as well as the list, and it is
                        // rebuilt on every successful guide response.
                        listAdapter = new EPGListAdapter(this, mActivity, modelList);
                        list_recommend.setAdapter(listAdapter);
                        list_recommend.setSelection(pos);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (respId == 5) {

            if (response != null) {

                try {
                    JSONObject job = new JSONObject(response);
                    // On success the whole reply replaces the cached profile and the local name,
                    // mobile and dob are refreshed; email keeps its earlier value.
                    if (job.getString("error_code").equals("200")) {
                        AppSharedPrefrence.putString(mActivity, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                        name = job.getJSONObject("result").getString("first_name");
                        mobile = job.getJSONObject("result").getString("mobile");
                        dob = job.getJSONObject("result").getString("dob");
                        // With a pin key present, a user aged 18 or over by the stored dob is
                        // asked to create a pin only when that pin is blank; with no pin key, the
                        // create dialog opens at once.
                        if (job.getJSONObject("result").has("pin")) {
                            pin = job.getJSONObject("result").getString("pin");


                            String userage = "";
                            if (dob != null && !dob.equalsIgnoreCase("")) {

                                userage = dob.substring(0, 4);
                                Calendar calendar = Calendar.getInstance();
                                int currentyear = calendar.get(Calendar.YEAR);
                                if (AppUtils.getAge(dob) >= 18) {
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


        } else if (respId == 2) {
            // Reminder saved on the server: marks the entry at remimded_position as reminded and
            // redraws the list, which assumes the list has not been rebuilt since the flow began.
            bar.dismiss();
            modelList.get(remimded_position).setIs_reminder("y");
            listAdapter.notifyDataSetChanged();


        }


    }

    /**
     * Failures from any of the three requests are ignored.
     */
    @Override
    public void onError(String error, int respId) {
    }

    /**
     * Builds dob as year, 1-based month and day separated by spaces, so 1990, 0, 5 gives "1990 1
     * 5". An age under 18 shows the failure dialog, and the profile update is sent either way
     * without a pin.
     */
    @Override
    public void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth, int residenceYear, int residenceMonth, int residenceDay) {

        Calendar now = Calendar.getInstance();
        int currentyear = now.get(Calendar.YEAR);
        dob = year + " " + (monthOfYear + 1) + " " + dayOfMonth;

        if (AppUtils.getAge(year, monthOfYear, dayOfMonth) < 18) {
            ageValidationfailedDialog();
        }
        getDataForUpdateProfile(null);
    }


    /**
     * Called by other code with a list index; stores that entry for the share and playlist buttons
     * and shows the option panel over its background.
     */
    public void openOptionDialog(int pos) {
        this.pos = pos;
        epgResultModel = modelList.get(pos);
        lin_dialog.setVisibility(View.VISIBLE);
        lin_background.setVisibility(View.VISIBLE);

    }

    /**
     * Binds the list and option panel views; the panel and its background start hidden until
     * openOptionDialog shows them.
     */
    private void initIds() {


        list_recommend = (ListView) view.findViewById(R.id.list_recommend);
        lin_background = (LinearLayout) view.findViewById(R.id.rel_background);
        lin_dialog = (LinearLayout) view.findViewById(R.id.lin_option_dialog);
        tvAddPlaylist = (TextView) view.findViewById(R.id.tv_add_playlist);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        lin_dialog.setVisibility(View.GONE);
        lin_background.setVisibility(View.GONE);


    }

    // ***********Adding the event reminder to the calendar************

    public void addReminderInAndroidCalendar(EPGResultModel modelList, int position) {

        // Shown here and dismissed once the editor opens, once the past-time toast appears, or
        // after the server replies.
        bar.show();

        String date = modelList.getProgdate();

        remimded_position = position;
        tempModle = modelList;


        // The next event id taken before the editor opens lets onActivityResult tell whether an
        // event was actually saved; -11 means permission was requested, and nothing further runs.
        lastEventID = getNewEventId(getActivity().getContentResolver());


        if (lastEventID != -11) {
            try {

                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd yyyy", Locale.US);
                Calendar cal = Calendar.getInstance();
                // progdate is split on "-" as year, month and day, with the month moved to
                // Calendar's 0-based form.
                cal.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]));

                String parsedDate = sdf.format(new Date(cal.getTimeInMillis()));

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                // The long weekday text is read back with the Date(String) constructor and
                // reformatted as "dd/MM/yyyy HH:mm"; only the part before the space, the day,
                // month and year, is kept.
                parsedDate = dateFormat.format(new Date(parsedDate));
                String datePart = parsedDate.substring(0, parsedDate.indexOf(" "));

                modelList.getEnd_timestamp_basic();
                String startDate = datePart + " " + modelList.getStart_timestamp_basic();

                // The current time goes through the same format and parse, so it is cut to whole
                // minutes and compared at the same precision as the programme start.
                String finalCurrentDate = dateFormat.format(new Date(System.currentTimeMillis()));

                c.setTime(dateFormat.parse(finalCurrentDate));
                long nowEpoch = c.getTimeInMillis();

                c.setTime(dateFormat.parse(startDate));
                // Only a start strictly later than now opens the editor; a start now or in the
                // past shows the tv_alarm toast instead.
                if (c.getTimeInMillis() > nowEpoch) {
                    // Intent to edit event
                    Intent calenderloader = new Intent(Intent.ACTION_EDIT);
                    calenderloader.setType("vnd.android.cursor.item/event");
                    calenderloader.putExtra(CalendarContract.Events.TITLE, "TV: " + tempModle.getTitle());
                    Calendar startEpocTime = Calendar.getInstance();
                    // The begin time combines progdate with the "HH:mm" start time split on ":",
                    // and is what the editor receives as the event start.
                    startEpocTime.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]), Integer.parseInt(tempModle.getStart_timestamp_basic().split(":")[0]), Integer.parseInt(tempModle.getStart_timestamp_basic().split(":")[1]));
                    Calendar endEpocTime = Calendar.getInstance();
                    endEpocTime.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]), Integer.parseInt(tempModle.getEnd_timestamp_basic().split(":")[0]), Integer.parseInt(tempModle.getEnd_timestamp_basic().split(":")[1]));

                    calenderloader.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startEpocTime.getTimeInMillis());

                    // Prefills a timed, not all-day, event with an alarm flag; the user confirms
                    // it in the calendar app.
                    calenderloader.putExtra(CalendarContract.Events.ALL_DAY, 0);
                    calenderloader.putExtra(CalendarContract.Events.STATUS, 1);
                    calenderloader.putExtra("visibility", 0);
                    calenderloader.putExtra("transparency", 0);
                    calenderloader.putExtra(CalendarContract.Events.HAS_ALARM, 1);

                    bar.dismiss();
                    // Started from the host activity with request code 2121.
                    getActivity().startActivityForResult(calenderloader, 2121);
                } else {
                    bar.dismiss();
                    Toast.makeText(getActivity(), R.string.tv_alarm, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Any parse or number failure ends the method quietly, and the message is
                // discarded.
                e.getMessage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The 215 branch retries the reminder once calendar read permission has been granted; any
        // other request code is treated as the return from the calendar editor.
        super.onActivityResult(requestCode, resultCode, data);
        bar.show();
        if (requestCode == 215) {
            if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                if (tempModle != null) {
                    addReminderInAndroidCalendar(tempModle, remimded_position);
                }
            }
        } else {
            long newEventId = getNewEventId(getActivity().getContentResolver());
            // An unchanged next id means no event was saved, so only the progress dialog closes;
            // otherwise the reminder is posted with the entry's epid, progdate and progtime.
            if (lastEventID == newEventId) {
                bar.dismiss();
            } else {
                hitAddReminderWebService(tempModle.getEpid(), tempModle.getProgdate(), tempModle.getProgtime(), remimded_position);
            }
        }
    }


    // ******************Helper method for the Event Reminder Module *************


    public long getNewEventId(ContentResolver cr) {
        // Returns one more than the largest event id, so a table whose largest id is 41 gives 42;
        // without READ_CALENDAR it requests that permission with code 215 and returns the -11
        // marker.
        if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = new String[]{"MAX(_id) as max_id"};
            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, null, null, "_id");


            cursor.moveToFirst();
            long maxId = cursor.getLong(cursor.getColumnIndex("max_id")) + 1;
            return maxId;
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CALENDAR}, 215);
            return -11;

        }
    }


    /**
     * Posts the reminder with the programme id, date and start time; the reply comes back as id 2
     * and marks the entry at this position.
     */
    public void hitAddReminderWebService(String program_id, String date, String start_time, int position) {
        remimded_position = position;
        params.put("epg_id", program_id);
        params.put("date", date);
        params.put("time", start_time);

        Map<String, String> map = new HashMap<>();
        map.put("appinventiv", "lorrilix");
        map.put("authorization", AppSharedPrefrence.getString(mActivity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(mActivity, ApiConstants.API_ADDRESS.REMINDER.path, params, map, this, "Channel", 2);
    }

}
