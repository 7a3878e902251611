/*
 * Fills a schedule list with shows, one row per entry, showing each show's time, its title and a
 * reminder icon whose image follows the show's reminder flag. When the list is for today, the
 * first row becomes a bold "next" heading, and the show at index 0 is not drawn. Tapping the icon
 * shows a toast if the show is already reminded. Otherwise, when the host fragment is a
 * WeeklyContentFragment, the tap asks that fragment to add the show and its index to the device
 * calendar.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.WeeklyContentFragment;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.util.List;

public class WeeklyContentAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<ShowModel> showList;
    /**
     * When true, position 0 is drawn as a heading instead of a show. For example, with five shows,
     * the heading is row 0 and rows 1 to 4 show shows 1 to 4.
     */
    boolean isToday;
    private Context context;
    private Fragment fragment;

    public WeeklyContentAdapter(Context context, Fragment fragment, List<ShowModel> shows, boolean isToday) {
        inflater = LayoutInflater.from(context);
        this.isToday = isToday;
        this.showList = shows;
        this.context=context;
        this.fragment=fragment;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public ShowModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_weekly_schedule_list, parent, false);
            holder.reminderIV =(ImageView) convertView.findViewById(R.id.iv_reminder);
            holder.thumbnail =  (LinearLayout) convertView.findViewById(R.id.thumbnail);
            holder.title =  (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_show_timing);
            holder.logo = (NetworkImageView) convertView.findViewById(R.id.list_image);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        try{
            // Stores the index on the icon so the click handler reads the position from the view
            // that fired the click.
            holder.reminderIV.setTag(position);
            if(position == 0 && isToday) {
                holder.thumbnail.setVisibility(View.GONE);
                holder.time.setVisibility(View.INVISIBLE);
                holder.reminderIV.setVisibility(View.GONE);
                holder.title.setText("next");
                holder.title.setTextSize(25);
                holder.title.setTypeface(null, Typeface.BOLD);
            } else {
         ShowModel show = getItem(position);
                // A recycled view may have been the heading row, so text size, typeface and
                // visibility are reset here before a show is bound.
                holder.title.setTextSize(15);
                holder.title.setTypeface(null, Typeface.NORMAL);
                holder.thumbnail.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                holder.reminderIV.setVisibility(View.VISIBLE);
                holder.time.setText(show.getShowTime());
                holder.title.setText(show.title);


                // Only "0" selects the off icon, and any other value shows the on icon. The click
                // handler below treats only "1" as already reminded.
                if (show.isReminded.equalsIgnoreCase("0")) {
                    holder.reminderIV.setImageResource(R.drawable.ic_reminder_off);
                } else {
                    holder.reminderIV.setImageResource(R.drawable.ic_reminder_on);
                }
                holder.reminderIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int postion = (int) v.getTag();
                        if (showList.get(postion).isReminded.equalsIgnoreCase("1")) {
                            AppUtils.showToast(context, "You have already added");
                        } else if (fragment instanceof WeeklyContentFragment) {
                            ((WeeklyContentFragment)fragment).addReminderInAndroidCalendar(showList.get(postion),postion);

                        }
                    }
                });

            }
        }catch (Exception e){
            // Any failure while binding, such as a null reminder flag, is printed, and the partly
            // bound view is still returned instead of stopping the list.
            e.printStackTrace();
        }
        return convertView;
    }


    public  static class ViewHolder {
       NetworkImageView logo;
        TextView title;
        ImageView reminderIV;
        TextView time;
        LinearLayout thumbnail;
    }

}
