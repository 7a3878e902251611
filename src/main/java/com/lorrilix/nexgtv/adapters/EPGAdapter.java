/*
 * Lists EPG shows for a channel, marking the show whose time window contains the current time as
 * now playing and offering a reminder toggle on the others. Each row compares the current time in
 * seconds with the show's start and end timestamps, picks the text colour and which indicator is
 * visible, and sets the reminder icon from isReminded. Tapping the reminder either shows a toast
 * or asks LivetvDetailActivity to add a calendar reminder. Any exception or OutOfMemoryError
 * raised while binding is caught and printed, leaving that row partly bound.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.thin.downloadmanager.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EPGAdapter extends RecyclerView.Adapter<EPGAdapter.MyViewHolder>{

    List<ShowModel> epgList;
    /**
     * Holds whichever holder was bound most recently, since each onBindViewHolder call overwrites
     * it.
     */
    MyViewHolder mHolder ;
    private LayoutInflater inflater;
    private Context mActivity;
    public EPGAdapter(Context activity, List<ShowModel> epgShowModelList)
    {
        inflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.epgList = epgShowModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = inflater.inflate(R.layout.row_epg_new, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        mHolder = holder;
        try{
            // Despite the name, this value is in seconds, the same unit as the show timestamps it
            // is compared with.
            long    currentTimeMillis = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            Log.d("currentTimeMillis" ,  "" +currentTimeMillis);
            Log.d("currentTime" ,  "" +System.currentTimeMillis());
            long startTimestamp = epgList.get(position).start_timestamp;
            long endTimestamp = epgList.get(position).end_timestamp;

            // Both ends are inclusive, so for a show running from 1000 to 2000 any time from 1000
            // through 2000 counts as now playing.
            if(startTimestamp <= (currentTimeMillis) &&
                    (currentTimeMillis ) <= endTimestamp) {

                holder.now_playing.setVisibility(View.VISIBLE);
                holder.iv_reminder.setVisibility(View.GONE);
                //change color
                holder.p_name.setTextColor(mActivity.getResources().getColor(R.color.color_text_enable));
            }else{

                //change color
                holder.p_name.setTextColor(mActivity.getResources().getColor(R.color.gray));
                holder.now_playing.setVisibility(View.GONE);
                holder.iv_reminder.setVisibility(View.VISIBLE);
            }

            // The time text comes from the model's getEpgTime; the title goes into p_name.
            holder.time.setText(epgList.get(position).getEpgTime());
            holder.p_name.setText(epgList.get(position).title);
            // Only "0" in any letter case shows the reminder-off icon; any other value shows it as
            // on.
            if(epgList.get(position).isReminded.equalsIgnoreCase("0")){
                holder.iv_reminder.setImageResource(R.drawable.ic_reminder_off);
            }else{
                holder.iv_reminder.setImageResource(R.drawable.ic_reminder_on);
            }

            holder.iv_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click checks isReminded again at tap time, so a show marked "1" after
                    // binding still gets the toast instead of a second reminder.
                    if(epgList.get(position).isReminded.equalsIgnoreCase("1")){
                        AppUtils.showToast(mActivity, "You have already added");
                    }else {
                        // The position captured at bind time is passed along so the activity can
                        // report which row it updated.
                        ShowModel showModel = epgList.get(position);
                        ((LivetvDetailActivity) mActivity).addReminderInAndroidCalendar(showModel, position );
                    }
                }
            });

        }catch (Exception e){
            // Exceptions and OutOfMemoryError are printed rather than rethrown, so one bad row
            // does not stop the list from rendering.
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return epgList.size();
    }

    public void newAdapter() {
        // Rebinds every row, which also refreshes the now-playing state and reminder icons against
        // the current time.
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView  p_name, time,now_playing;
        private ImageView iv_reminder;
        public MyViewHolder(View view) {
            super(view);
            iv_reminder = (ImageView) view.findViewById(R.id.iv_reminder);
            p_name = (TextView) view.findViewById(R.id.p_name);
            time = (TextView) view.findViewById(R.id.time);


            // now_playing is shown only for the show airing now, in place of the reminder icon.
            now_playing = view.findViewById(R.id.now_playing);
        }
    }
}
