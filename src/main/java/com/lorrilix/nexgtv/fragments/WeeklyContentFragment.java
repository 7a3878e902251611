/*
 * Loads one day's programme guide for a channel from the server and shows it in a swipe-to-refresh
 * list, with an optional header for the first show when the "type" argument is "1". The schedule
 * GET uses request code 1, and adding or removing a reminder POSTs with codes 2 and 3. All three
 * answers arrive in onResponse and onError, which branch on that code. The reminder methods are
 * called with a list position, which is stored so the answer can flip that row's isReminded flag.
 * A calendar reminder first notes the next calendar event id and opens the system event editor;
 * onActivityResult then compares ids and posts the server reminder only when a new event appeared.
 */
package com.lorrilix.nexgtv.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.WeeklyContentAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.models.WeeklyScheduleResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the schedule of a channel for one day.
 */
public class WeeklyContentFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView mlistView;
    private View mView;
    /**
     * One map is shared by the schedule and reminder requests, so keys put by an earlier call stay
     * in it and go out with later requests unless overwritten or removed.
     */
    private HashMap<String, String> params = new HashMap<>();
    ProgressBar bar;
    private ChannelModel channelModel;
    private Activity activity;
    private String date;
    private View headerView;
    private WeeklyContentAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ObjectMapper objectMapper;
    /**
     * Holds the last parsed schedule; the header click and the reminder answers index into its
     * result list, so it must be set by a successful code-1 answer first.
     */
    private WeeklyScheduleResponseModel responseModel;
    /**
     * Holds the show whose calendar reminder is pending, so onActivityResult can repeat or finish
     * the flow after the editor or permission prompt returns.
     */
    private ShowModel tempModle;
    /**
     * Position of the row touched by the latest reminder call; if two reminder requests overlap,
     * the later one's position is used for both answers.
     */
    private int remimded_position;
    /**
     * Next calendar event id recorded before the editor opens; -11 means the calendar permission
     * was missing.
     */
    private long lastEventID;
    private AssetResponseModel assetResponseModel;
    /**
     * Thumbnail size in pixels passed to the image URL builder; stays 0 until read from
     * preferences or measured.
     */
    private int finalHeight = 0, finalWidth = 0;
    TextView empty_state_text,emptyText;
    LinearLayout lin_empty_state;
    DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_weekly_list, container, false);
        mlistView = mView.findViewById(R.id.listView);
        bar = mView.findViewById(R.id.bar);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout);
        emptyText = mView.findViewById(R.id.emptyText);
        empty_state_text=mView.findViewById(R.id.empty_text);
        lin_empty_state=mView.findViewById(R.id.empty_state);
        activity=getActivity();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.assets_placeholder)
                .showImageOnFail(R.drawable.assets_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        try {
            // The channel and the schedule day both come from the fragment arguments. Any
            // exception in this block is only printed, leaving the view without a request or a
            // header click handler.
            channelModel = (ChannelModel) getArguments().getSerializable("channel");
            date = getArguments().getString("date");

            swipeRefreshLayout.setOnRefreshListener(this);
            // The header is inflated once and reused, so onResponse can remove and re-add the same
            // view on every refresh.
            headerView = LayoutInflater.from(activity).inflate(R.layout.header_weekly_schedule, null);
            hitWebService();

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof MainActivity) {

                        // The header always shows result item 0, so the click plays that same
                        // item. Its id, code, packs and thumbnail are copied into MainActivity
                        // fields before playback starts.
                        tempModle=responseModel.result.get(0);
                        ((MainActivity) activity).asset_id = tempModle._id;
                        ((MainActivity) activity).isResume=false;
                        ((MainActivity) activity).currentTab = "2";
                        ((MainActivity) activity).charge_code = tempModle.code;
                        ((MainActivity) activity).iv_clicked_image =  view.findViewById(R.id.thumbnail);
                        ((MainActivity) activity).packs=tempModle.getPacks();
                        // Items whose ctype is "youtube" skip the charge-code lookup and go
                        // through recentlyWatchedAssetData instead.
                        if(tempModle.ctype != null && tempModle.ctype.equalsIgnoreCase("youtube")){
                            recentlyWatchedAssetData(tempModle);
                            return;
                        }
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void showCurretShowUi(final View view, ShowModel tempModel) {
        ((TextView) view.findViewById(R.id.tv_show_title)).setText(tempModel.title);
        ((ProgressBar) view.findViewById(R.id.progressBar)).setProgress(tempModel.getShowProgress());
        ((TextView) view.findViewById(R.id.tv_start_time)).setText(tempModel.getStartTime());
        ((TextView) view.findViewById(R.id.tv_end_time)).setText(tempModel.getEndTime());
        ((TextView) view.findViewById(R.id.tv_passed_duration)).setText(tempModel.getShowDuration());
        // A channel whose live content availability is "free" hides the premium label; any other
        // value shows it.
        if (channelModel.livetv_content_availability.equalsIgnoreCase("free")) {
            view.findViewById(R.id.tv_premium_free).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_premium_free).setVisibility(View.VISIBLE);
        }
        // A stored width of 0 means no size has been saved yet. The listener then measures the
        // thumbnail just before its first draw and saves both sides, and later calls read them
        // back from preferences.
        if (AppSharedPrefrence.getImageSize(activity,"width")==0) {
            ((ImageView) view.findViewById(R.id.thumbnail)).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ((ImageView) view.findViewById(R.id.thumbnail)).getViewTreeObserver().removeOnPreDrawListener(this);
                    // The listener runs after this method has returned, so the URL built below on
                    // that first pass uses whatever finalHeight and finalWidth already held (0 on
                    // a new fragment).
                    finalHeight = ((ImageView) view.findViewById(R.id.thumbnail)).getMeasuredHeight();
                    finalWidth = ((ImageView) view.findViewById(R.id.thumbnail)).getMeasuredWidth();
                    AppSharedPrefrence.putImageSize(activity,"width",finalWidth);
                    AppSharedPrefrence.putImageSize(activity,"height",finalHeight);
                    return true;
                }
            });
        }else {

            finalWidth=AppSharedPrefrence.getImageSize(activity,"width");
            finalHeight=AppSharedPrefrence.getImageSize(activity,"height");
        }

        // Builds the thumbnail URL from the current size and the show's image public id; the
        // loader runs only for a non-blank URL.
        String imageUrl = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, tempModel.image_public_id);

        try {
            if (imageUrl != null && !imageUrl.trim().isEmpty()) {
                new MyImageLoader(imageUrl, ( ImageView) view.findViewById(R.id.thumbnail), R.drawable.assets_placeholder, ( ProgressBar) view.findViewById(R.id.pb_thumbnail));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Fills the shared map with the channel codes, the chosen day and "no_of_days" set to 1, so
     * the answer covers a single day.
     */
    private void hitWebService() {

        params.put("channel_code", channelModel.channel_code);
        params.put("from_date", date);
        params.put("no_of_days", "1");
        params.put("epg_id", channelModel.epg_id);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        params.put("code",channelModel.code);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv","lorrilix");


        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 makes onResponse and onError treat the answer as the schedule.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LIVE_TV_EPG.path, params, headerParams, this, "Channel", 1);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Answers that arrive after the fragment is detached or while the activity is finishing
        // are dropped, because they would touch views and resources that are no longer usable.
        if(isAdded() && !activity.isFinishing()) {
            if (requestCode == 1) {
                responseModel = new WeeklyScheduleResponseModel();
                try {

                    responseModel = new ObjectMapper().readValue(response, WeeklyScheduleResponseModel.class);

                    // Only error_code 200 counts as success; any other code, like a parse failure,
                    // shows the "nothing" empty state.
                    if (responseModel.error_code == 200) {

                        lin_empty_state.setVisibility(View.GONE);
                        // A header is used only when "type" is "1" and at least one show came
                        // back. With type "1" and an empty result, control falls to the else
                        // branch and shows the empty state.
                        if(getArguments().getString("type").equalsIgnoreCase("1") && responseModel.result.size() > 0) {
                            // Removing before adding keeps a refresh from stacking a second copy
                            // of the same header.
                            mlistView.removeHeaderView(headerView);
                            // The boolean passed to the adapter is true when the header holds item
                            // 0 and false otherwise.
                            adapter = new WeeklyContentAdapter(activity, this, responseModel.result, true);

                            showCurretShowUi(headerView, responseModel.result.get(0));
                            mlistView.addHeaderView(headerView);
                        }
                        else{
                            if (responseModel.result.size()==0){
                                mlistView.removeHeaderView(headerView);
                                lin_empty_state.setVisibility(View.VISIBLE);
                                empty_state_text.setText(getResources().getString(R.string.nothing));
                            }else {
                                lin_empty_state.setVisibility(View.GONE);
                                adapter = new WeeklyContentAdapter(activity, this, responseModel.result, false);

                            }
                        }
                        // When the result is empty, no new adapter is built, so the list keeps
                        // whatever adapter it already had.
                        mlistView.setAdapter(adapter);
                        mlistView.setDividerHeight(0);

                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                } catch (IOException e) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                    e.printStackTrace();
                }
                // The refresh spinner stops whether parsing succeeded or not.
                swipeRefreshLayout.setRefreshing(false);

            } else if (requestCode == 2) {
                // A successful add marks the stored row as "1"; a delete answer (code 3) sets it
                // back to "0".
                responseModel.result.get(remimded_position).isReminded = "1";
                adapter.notifyDataSetChanged();

            } else if (requestCode == 3) {
                responseModel.result.get(remimded_position).isReminded = "0";
                adapter.notifyDataSetChanged();

            }
            // The progress bar is hidden after an answer to any of the three request codes.
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, int requestCode) {

        // Errors are handled like responses: a failed schedule shows the empty state and stops the
        // spinner, and a failed reminder call shows the server's error text in a toast.
        if(isAdded() && !activity.isFinishing()){
        if (requestCode == 1) {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.nothing));

            swipeRefreshLayout.setRefreshing(false);
        } else if (requestCode == 2) {
            Toast.makeText(activity,error, Toast.LENGTH_SHORT).show();

        } else if (requestCode == 3) {
            Toast.makeText(activity,error, Toast.LENGTH_SHORT).show();

        }
        }
    }

    @Override
    public void onRefresh() {
        // A pull starts the same GET as the first load, and the spinner stays on until onResponse
        // or onError stops it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
        hitWebService();
    }

    /**
     * Add reminder on the server.
     */
    public void hitAddReminderWebService(String epg_id, String date, String time, int position) {
        // Saving the position first lets the code-2 answer find the row to mark.
        remimded_position = position;
        params.put("epg_id", epg_id);
        params.put("date", date);
        params.put("time", time);
        // drop a delete action left over from an earlier delete request
        params.remove("action");

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv","lorrilix");

        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 2 routes the answer to the branch that sets isReminded to "1".
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.REMINDER.path, params, headerParams, this, "Channel", 2);

    }

    /**
     * Delete reminder from the server.
     */
    public void hitDeleteReminderWebService(String epg_id, String date, String time, int position) {
        remimded_position = position;
        params.put("epg_id", epg_id);
        params.put("date", date);
        params.put("time", time);
        // The "action" key set here is what hitAddReminderWebService removes before its own POST;
        // code 3 routes the answer to the branch that clears isReminded.
        params.put("action", "delete");

        Map<String, String> headerParams = new HashMap<>();

        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.REMINDER.path, params, headerParams, this, "Channel", 3);

    }


    /**
     * Add reminder and also add event in the Android Calendar.
     */
    public void addReminderInAndroidCalendar(ShowModel showModel, int position) {
        remimded_position = position;
        tempModle=showModel;
        // getNewEventId returns -11 and asks for the calendar permission when it is missing; in
        // that case nothing else happens here, and onActivityResult with code 215 can call this
        // method again.
        lastEventID = getNewEventId(getActivity().getContentResolver());
        if (lastEventID != -11) {

            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("EEEE, MMMM dd yyyy", Locale.US);
                Calendar temp = Calendar.getInstance();
                // The "date" argument is read as year-month-day split on "-". The month is lowered
                // by one because Calendar months start at 0, so a month part of "03" becomes index
                // 2.
                temp.set(Integer.parseInt(date.split("-")[0]), (Integer.parseInt(date.split("-")[1]) - 1), Integer.parseInt(date.split("-")[2]));
                Date finalDate = new Date(temp.getTimeInMillis());

                String dateToSet = sDateFormat.format(finalDate);

                SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

                // Formatting the day and parsing it back gives midnight of that day, so the
                // "dd/MM/yyyy HH:mm" text has a time part of "00:00".
                Date dateToShow = new Date(dateToSet);

                String forShow = format2.format(dateToShow);

                String startTime = forShow.substring(0, forShow.indexOf(" ")) + " " + showModel.getEndTime();
                // Keeps the day part up to the first space and appends the show's start time; for
                // example "dd/MM/yyyy 00:00" with start "21:30" becomes "dd/MM/yyyy 21:30".
                startTime = forShow.substring(0, forShow.indexOf(" ")) + " " + showModel.getStartTime();

                // Passing the current time through the same pattern cuts it to whole minutes, so
                // both times are compared at the same precision.
                String nowTime = format2.format(new Date(System.currentTimeMillis()));

                cal.setTime(format2.parse(nowTime));

//to get the current time
                long currentTime = cal.getTimeInMillis();

//to get the show start time
                cal.setTime(format2.parse(startTime));

                long mhzTime = cal.getTimeInMillis();

                // An event is offered only for a show that starts later than now; past or current
                // shows get a toast instead.
                if (mhzTime > currentTime) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra(CalendarContract.Events.TITLE, "TV: "+showModel.title);
                    Calendar calInit = Calendar.getInstance();
                    // The start time is split on ":" into hour and minute, so "21:30" sets hour 21
                    // and minute 30 on the schedule day.
                    calInit.set(Integer.parseInt(date.split("-")[0]), (Integer.parseInt(date.split("-")[1]) - 1), Integer.parseInt(date.split("-")[2]), Integer.parseInt(showModel.getStartTime().split(":")[0]), Integer.parseInt(showModel.getStartTime().split(":")[1]));

                    Calendar calFin = Calendar.getInstance();
                    calFin.set(Integer.parseInt(date.split("-")[0]), (Integer.parseInt(date.split("-")[1]) - 1), Integer.parseInt(date.split("-")[2]), Integer.parseInt(showModel.getEndTime().split(":")[0]), Integer.parseInt(showModel.getEndTime().split(":")[1]));

                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                            calInit.getTimeInMillis());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, 0);
                    intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
                    intent.putExtra("visibility", 0);
                    intent.putExtra("transparency", 0);
                    intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);

                    // Opens the system calendar editor with request code 1111; whether the user
                    // saved the event is detected later by comparing event ids, not by the result
                    // code.
                    getActivity().startActivityForResult(intent, 1111);
                } else {
                    Toast.makeText(getActivity(), R.string.tv_alarm, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 215 matches the permission request in getNewEventId; once the permission is
        // granted, the pending show is retried with its saved position.
        if (requestCode == 215) {
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PermissionChecker.PERMISSION_GRANTED) {
                if (tempModle != null) {
                    addReminderInAndroidCalendar(tempModle,remimded_position);

                }
            }
        }
        else{
            // Any other request code is treated as the editor returning. If the next free id has
            // moved, for example from 42 to 43, an event was saved, so the matching server
            // reminder is added. tempModle must be set by an earlier calendar call.
            long newLastEventId=getNewEventId(getActivity().getContentResolver());
            if (lastEventID !=newLastEventId ){
                hitAddReminderWebService(tempModle.epgid,tempModle.progdate,tempModle.progtime,remimded_position);
            }
        }
    }

    /**
     * Get latest id from the Android Calendar.
     */
    public long getNewEventId(ContentResolver cr) {
        // -11 is the value callers check for to tell that no id could be read.
        long newId = -11;

        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PermissionChecker.PERMISSION_GRANTED) {
            // Fetch the largest existing event id
            String[] projection = new String[]{"MAX(_id) as max_id"};
            // Asks the calendar provider only for the largest event id. Adding 1 gives the id the
            // next event would take, for example 41 becomes 42.
            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, null, null, "_id");
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndex("max_id");
            long maxID = cursor.getLong(idColumn);
            return (maxID + 1);

        } else {
            // Request code 215 is the value onActivityResult checks before retrying the reminder.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR}, 215);
        }
        return newId;
    }


    /**
     * Copies the show's id, codes, name, image, synopsis, duration and YouTube fields into a new
     * AssetModel, using the name as the title. Fields the show lacks are set to empty strings, and
     * the model is handed to MainActivity's checkDataBaseForLimit.
     */
    private void recentlyWatchedAssetData(ShowModel tempModle) {
        AssetModel assetRecentLyModel = new AssetModel();
        assetRecentLyModel._id = tempModle._id;
        assetRecentLyModel.channel_name="";
        assetRecentLyModel.type=tempModle.type;
        assetRecentLyModel.code = tempModle.code;
        assetRecentLyModel.charge_code = "";
        assetRecentLyModel.name = tempModle.name;
        assetRecentLyModel.title = tempModle.name;

        assetRecentLyModel.image=tempModle.image;
        assetRecentLyModel.image_public_id=tempModle.image_public_id;
        assetRecentLyModel.synopsis=tempModle.synopsis;
        assetRecentLyModel.hours=tempModle.hours;
        assetRecentLyModel.min=tempModle.min;
        assetRecentLyModel.sec=tempModle.sec;
        assetRecentLyModel.banner_url = "";
        assetRecentLyModel.ad_status = "";
        assetRecentLyModel.content_id = tempModle.content_id;
        assetRecentLyModel.url = "";
        assetRecentLyModel.advertisement_url = "";
        assetRecentLyModel.languages="";
        assetRecentLyModel.bnr_status="";
        assetRecentLyModel.catchup="";
        assetRecentLyModel.download_rights="";

        assetRecentLyModel.contentType = tempModle.content_type;
        assetRecentLyModel.content_availability=tempModle.content_availability;
        assetRecentLyModel.ctype=tempModle.ctype;
        assetRecentLyModel.videoid=tempModle.videoid;
        assetRecentLyModel.duration=tempModle.duration;
        ((MainActivity)activity).checkDataBaseForLimit(assetRecentLyModel);
    }
}
