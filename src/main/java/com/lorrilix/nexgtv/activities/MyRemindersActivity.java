/*
 * Lists the reminders fetched with the stored session id, opens one in a detail dialog, deletes
 * one, or starts playback of its channel. All three network calls go through ApiCall with this
 * activity as the listener. Each reply comes back to onResponse, which branches on the request
 * type: 1 for the video URL, 2 for the list and 3 for a delete. The fields pos, reminderArrayList
 * and responseModel are shared by the list tap handler, the option panel and those branches, so
 * the row index set by a tap or by openOptionDialog is the row a later delete removes. A
 * successful delete drops the row at once and reloads the list two seconds later.
 */
package com.lorrilix.nexgtv.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyRemindersAdapter;
import com.lorrilix.nexgtv.fragments.OriginalFragment;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.MyReminderResponseModel;
import com.lorrilix.nexgtv.models.ReminderModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyRemindersActivity extends AppCompatActivity implements ApiResponseListener {


    private Toolbar toolbar;
    private ProgressBar bar;
    private TextView tv_add_reminder, mChannel_text, mTime_text, mDate_text, mTitle_text, mDescription_text;
    private LinearLayout lin_empty_state, lin_dialog, lin_background;
    private ImageView iv_Close, channel_img;
    private ListView listView;
    /**
     * Reset to null at the start of every list reply and rebuilt only when that reply holds at
     * least one reminder.
     */
    private MyRemindersAdapter mAdapter = null;
    private TextView empty_state_text, blank_state_text;
    /**
     * Only hitDeleteReminderWebService writes this map, and each call overwrites the same four
     * keys. The maps named params inside getMyReminders and getVideoUrlReminder are locals that
     * hide this field.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Stays null until a non-empty list reply arrives, then is the same list object as
     * responseModel.result; deletes remove from it by pos.
     */
    private List<ReminderModel> reminderArrayList = null;
    private Dialog reminderEditDialog;
    /**
     * Static, so every new instance's onCreate overwrites it.
     */
    static ContentResolver contentResolver;
    private ObjectMapper objectMapper;
    /**
     * Last parsed reminder reply; the list tap handler reads its result, and a delete reply
     * replaces it until the reload finishes.
     */
    private MyReminderResponseModel responseModel;
    /**
     * Index of the row last tapped or passed to openOptionDialog; the detail dialog and the delete
     * path both read it.
     */
    private int pos;
    /**
     * Reminder shown in the detail dialog; its charge_code feeds the playback request.
     */
    private ReminderModel reminderModel;

    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reminders);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bar = (ProgressBar) findViewById(R.id.progressBar);
        contentResolver = getContentResolver();

        empty_state_text = (TextView) findViewById(R.id.empty_text);
        blank_state_text = (TextView) findViewById(R.id.blank_text);
        lin_empty_state = (LinearLayout) findViewById(R.id.empty_state);
        lin_empty_state.setBackgroundColor(getResources().getColor(R.color.white));
        listView = (ListView) findViewById(R.id.listView);
        lin_dialog = (LinearLayout) findViewById(R.id.lin_reminder_edit_dialog);
        lin_background = (LinearLayout) findViewById(R.id.rel_reminder_background);
        tv_add_reminder = (TextView) findViewById(R.id.tv_add_reminder);
        // the option panel of a row: delete its reminder; a tap beside it closes it
        lin_dialog.setOnClickListener(v -> {
            lin_dialog.setVisibility(View.GONE);
            lin_background.setVisibility(View.GONE);
            // reminderArrayList is null until a non-empty list has loaded. The request sends the
            // row's epg id, programme date and programme time.
            ReminderModel reminder = reminderArrayList.get(pos);
            hitDeleteReminderWebService(reminder.epg_id, reminder.progdate, reminder.progtime);
        });
        lin_background.setOnClickListener(v -> {
            lin_dialog.setVisibility(View.GONE);
            lin_background.setVisibility(View.GONE);
        });

        if (toolbar != null) {

            // From API 21 the window draws its own status bar background, here the gradient
            // drawable, instead of a translucent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setBackgroundDrawableResource(R.drawable.status_gradient);
            }

            toolbar.setBackgroundResource(R.color.color_background_bg);
            toolbar.setTitle(getResources().getString(R.string.my_reminder));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        tv_add_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // -1 is Activity.RESULT_OK, so the caller can tell this exit from a plain back
                // press, which leaves RESULT_CANCELED.
                setResult(-1 , intent);
                finish();
            }
        });
        // The list is requested only here at creation; onResume does not fetch it again.
        if(AppUtils.isInternetOn(this)){
            getMyReminders();
        }else {
            AppUtils.showToast(this , "Please check interNet connection!");
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in responseModel.result, not reminderArrayList. The catch
                // swallows any failure, such as a tap before responseModel is set, and the tap
                // then does nothing.
                pos = position;

                try {
                    if (responseModel.result.size() > 0) {
                        reminderModel = responseModel.result.get(pos);
                        openReminderDailog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (reminderEditDialog != null && reminderEditDialog.isShowing()) {
            reminderEditDialog.dismiss();
        }
        finish();
        super.onResume();
    }

    @Override
    protected void onResume() {  // After a pause OR at startup
        super.onResume();
        // Every resume hides the empty-state text and puts the no-reminder string in the blank
        // view, whatever the list holds.
        setBlankAndEmptyText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideBlankAndEmptyText();
    }

    /**
     * Makes both state texts visible and resets them to their default strings; the null checks
     * cover calls made before onCreate has found the views.
     */
    public void hideBlankAndEmptyText() {


        if (empty_state_text != null) {
            empty_state_text.setVisibility(View.VISIBLE);
            empty_state_text.setText(R.string.tv_empty_text);
        }

        if (blank_state_text != null) {
            blank_state_text.setVisibility(View.VISIBLE);
            blank_state_text.setText(R.string.tv_blank_text);
        }

    }

    /**
     * Hides the empty-state text and shows the blank text with the no-reminder string.
     */
    public void setBlankAndEmptyText() {
        if (empty_state_text != null) {
            empty_state_text.setVisibility(View.GONE);
        }


        if (blank_state_text != null) {
            blank_state_text.setVisibility(View.VISIBLE);
            blank_state_text.setText(R.string.tv_no_reminder);

        }
    }


    /**
     * Stores the row index first so that a tap on the panel deletes that row; the background is
     * shown with it so a tap outside closes the panel.
     */
    public void openOptionDialog(int pos) {
        try {
            this.pos = pos;
            lin_dialog.setVisibility(View.VISIBLE);
            lin_background.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes any open option panel and builds a fresh dialog on each call, replacing
     * reminderEditDialog. Because setCancelable(false) is set, back and outside taps leave it
     * open, and only the close, cancel and done views dismiss it.
     */
    public void openReminderDailog() {
        lin_dialog.setVisibility(View.GONE);
        lin_background.setVisibility(View.GONE);
        reminderEditDialog = new Dialog(this);
        reminderEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reminderEditDialog.setContentView(R.layout.dialog_my_reminder);
        reminderEditDialog.setCancelable(false);
        reminderEditDialog.getWindow().setDimAmount(0.50f);
        reminderEditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        reminderEditDialog.getWindow().setGravity(Gravity.CENTER);
        reminderEditDialog.show();


        // These views belong to the dialog's layout, so they are found through the dialog after
        // setContentView, not through the activity.
        mChannel_text = (TextView) reminderEditDialog.findViewById(R.id.tv_channel_name);
        mTime_text = (TextView) reminderEditDialog.findViewById(R.id.tv_show_timing);
        mDate_text = (TextView) reminderEditDialog.findViewById(R.id.tv_date);
        mTitle_text = (TextView) reminderEditDialog.findViewById(R.id.tv_title);
        channel_img = (ImageView) reminderEditDialog.findViewById(R.id.iv_channel_img);
        mDescription_text = (TextView) reminderEditDialog.findViewById(R.id.tv_description);
        iv_Close = (ImageView) reminderEditDialog.findViewById(R.id.iv_close);

        try {
            if(reminderModel != null) {

            // progdate must be in yyyy-MM-dd form; it is shown as weekday, two-digit day and full
            // month name, so day 7 appears as 07. If parsing fails, every setText below is skipped
            // and the dialog keeps its layout texts.
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date myDate = outFormat.parse( reminderModel.progdate);
            String a = (String) DateFormat.format("EEEE", myDate);
            String b = (String) DateFormat.format("dd", myDate);
            String c = (String) DateFormat.format("MMMM", myDate);

            mChannel_text.setText(reminderModel.channel_name);
            // The title view gets the prefix "Channel: " while the channel name goes into its own
            // view.
            mTitle_text.setText("Channel: " + reminderModel.title);
            mTime_text.setText(reminderModel.getShowTime());
            mDate_text.setText(a + " , " + b+" "+c);
            mDescription_text.setText(reminderModel.synopsis);
                // Asks for a 100 by 140 image for the reminder's image id; the loader is started
                // only for a non-null, non-blank URL.
                String imageUrl = AppUtils.makeCloudinaryImageUrl(100, 140, reminderModel.image_public_id);


                if (imageUrl != null) {
                    try {
                        if (imageUrl.trim().length() > 0) {
                            new MyImageLoader(imageUrl, channel_img, R.drawable.assets_placeholder, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView cancelText = (TextView) reminderEditDialog.findViewById(R.id.tv_cancel);
        final TextView doneText = (TextView) reminderEditDialog.findViewById(R.id.tv_done);

        doneText.requestFocus();
        iv_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderEditDialog.dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderEditDialog.dismiss();
                // Cancel also hides the progress bar; close only dismisses.
                bar.setVisibility(View.GONE);
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null reminder leaves the dialog open; otherwise the dialog closes before the
                // playback lookup starts.
                if(reminderModel != null) {
                    reminderEditDialog.dismiss();
                    getVideoUrlReminder(reminderModel.charge_code);
                }
            }
        });

    }


    /**
     * Sends empty query params plus the session header; the reply returns to onResponse as request
     * type 2, tagged "getPack".
     */
    private void getMyReminders() {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        Map<String, String> map = new HashMap<>();
        map.put("appinventiv", "lorrilix");
        map.put("authorization", AppSharedPrefrence.getString(MyRemindersActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.REMINDER.path, params, map, this, "getPack", 2);

    }

    /**
     * The reply arrives as type 3, which removes reminderArrayList[pos], so pos must still point
     * at this row when the reply comes back.
     */
    public void hitDeleteReminderWebService(String epid, String date, String time) {
        params.put("epg_id", epid);
        params.put("date", date);
        params.put("time", time);
        params.put("action", "delete");

        Map<String, String> map = new HashMap<>();
        map.put("appinventiv", "lorrilix");
        map.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.REMINDER.path, params, map, this, "channel", 3);
    }

    /**
     * ct is "7" when the fragment in content_frame is an OriginalFragment and "1" otherwise; the
     * reply returns as type 1. A null charge code also takes the else branch and shows the
     * no-connection toast.
     */
    public synchronized void getVideoUrlReminder(String chargeCode) {
        bar.setVisibility(View.VISIBLE);
        if (AppUtils.isInternetOn(this) && chargeCode != null) {
            HashMap<String, String> params = new HashMap<>();
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OriginalFragment) {
                params.put("ct", "7");
            } else {
                params.put("ct", "1");
            }
            params.put("appv", "1.0.4");
            params.put("build", "5");
            params.put("nmode", AppUtils.getNetworkMode(this));
            params.put("charge_code", chargeCode);
            params.put("air", "airip");
            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, headers, this, "url", 1);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResponse(String response, int requestType) throws IOException {
        try {
            // A reply whose error_code is 200 and that carries assetData opens PlayerActivity,
            // with the whole model under "ResponseModel". Any other code shows error_string.
            if (requestType == 1) {
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("error_code") == 200) {
                    objectMapper = new ObjectMapper();
                    AssetResponseModel  responseModel = objectMapper.readValue(response, AssetResponseModel.class);
                    if(responseModel.assetData != null) {
                        Intent intent1 = new Intent(this, PlayerActivity.class);
                        intent1.putExtra("ResponseModel" , responseModel);
                        startActivity(intent1);
                    }
                } else {
                    AppUtils.showToast(this, obj.getString("error_string"));
                }
            }else if (requestType == 2) {
                // A non-200 code or an empty result shows the empty state. For example, after the
                // only reminder is deleted, the reload finds zero rows and the empty state
                // appears.
                mAdapter = null;
                responseModel = new MyReminderResponseModel();
                ObjectMapper objectMapper = new ObjectMapper();
                responseModel = objectMapper.readValue(response, MyReminderResponseModel.class);
                if (responseModel.error_code == 200 && responseModel.result.size() > 0) {
                    reminderArrayList = new ArrayList<>();
                    // Shares the list object with responseModel.result, so removing a row here
                    // also drops it from that result.
                    reminderArrayList = responseModel.result;
                    mAdapter = new MyRemindersAdapter(this, reminderArrayList);
                    mAdapter.notifyDataSetInvalidated();
                    listView.setAdapter(mAdapter);

                } else {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                }
            } else if (requestType == 3) {
                // The delete reply replaces responseModel, and the list tap handler reads that
                // reply's result until the reload replaces it again.
                responseModel = new MyReminderResponseModel();
                ObjectMapper objectMapper = new ObjectMapper();
                responseModel = objectMapper.readValue(response, MyReminderResponseModel.class);
                if (responseModel.error_code == 200) {
                    reminderArrayList.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    try {
                        // new Handler() binds to the calling thread's Looper; without one it
                        // throws, and the catch skips the reload.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                getMyReminders();
                            }
                        }, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String response, int requestType) {
        bar.setVisibility(View.GONE);
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText(getResources().getString(R.string.nothing));

    }

    /**
     * Deletes calendar event rows whose _ID equals the fixed id and toasts the count appended to
     * "Reminder", so one deleted row gives "Reminder1".
     */
    public void deleteReminderOnEvent() {

        String EventID = Long.toString(760) ;
        String[] parameterValues = {EventID};
        int rowDeleted = getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " =? ", parameterValues);
        AppUtils.showToast(MyRemindersActivity.this , "Reminder" + rowDeleted);
    }

    /**
     * Returns the _ID of the event's last reminder row, or null when the cursor is null or has no
     * rows. Earlier rows are read and overwritten by later ones.
     */
    private static Long checkIfReminderExist(ContentResolver cr, long eventId) {

        Long reminderId = null;
        String[] projection = new String[] {
                CalendarContract.Reminders._ID,
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.MINUTES
        };

        Cursor c = CalendarContract.Reminders.query(cr, eventId, projection );

        while (c != null && c.moveToNext()) {
            reminderId = c.getLong(0);
            // Simply loop to the last entry
        }

        if (c != null) {
            c.close();
        }
        return reminderId;
    }
}
