/*
 * Binds a list of ReminderModel items to an Android list, one row per reminder. Each row is
 * inflated once from row_myreminder_list and then reused through a ViewHolder stored as its tag,
 * so getView only rebinds the title, show time, weekday line and poster image. The row's menu icon
 * passes its position to the hosting MyRemindersActivity, so the context given to the constructor
 * must be that activity. Posters are loaded asynchronously by Picasso.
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

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyRemindersActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.ReminderModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyRemindersAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    ImageLoader imageLoader;
    /**
     * Holds the row's child views, looked up once at inflation, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder
    {
        LinearLayout thumbnail;
        ImageView iv_menu;
        ImageView logo;
        TextView title;
        TextView tv_alarm_type;
        TextView time;
    }


    String date;
    /**
     * Kept by reference, not copied; getCount and getItem read it directly.
     */
    List<ReminderModel> showList;

    public MyRemindersAdapter(Context context, List<ReminderModel> showList)
    {
        mContext = context;
        this.showList = showList;
        this.inflater = LayoutInflater.from(context);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    public int getCount() {
        return showList.size();
    }

    public ReminderModel getItem(int position) {
        return showList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_myreminder_list, parent, false);
            holder.iv_menu=(ImageView)convertView.findViewById(R.id.iv_menu);
            holder.thumbnail = (LinearLayout)convertView.findViewById(R.id.thumbnail);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.tv_alarm_type = (TextView)convertView.findViewById(R.id.tv_alarm_type);
            holder.time = (TextView)convertView.findViewById(R.id.tv_show_timing);
            holder.logo = (ImageView)convertView.findViewById(R.id.list_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the icon, so a recycled row's listener reads the current
        // position when clicked.
        holder.iv_menu.setTag(position);
        holder.iv_menu.setOnClickListener(v -> ((MyRemindersActivity) mContext).openOptionDialog((int) v.getTag()));
        // Any binding failure, such as a progdate that does not parse, is caught and printed,
        // leaving fields set before it in place.
        try {
            holder.tv_alarm_type.setVisibility(View.VISIBLE);
            ReminderModel item = getItem(position);
            holder.title.setTextSize(15);
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(item.getShowTime());
            holder.title.setText(item.title);

            // progdate is expected as four-digit year, month and day joined by hyphens.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(item.progdate);
            String day          = (String) android.text.format.DateFormat.format("EEEE", date); // Thursday
            String dayNumberSuffix = (String) android.text.format.DateFormat.format("dd",   date);
            String monthString  = (String) android.text.format.DateFormat.format("MMMM",  date);

                // Gives the full weekday, a space-comma-space, the two-digit day of month and the
                // full month name.
                holder.tv_alarm_type.setText(day+" , "+dayNumberSuffix+" "+monthString);
            // Requests the poster at 100 by 140 for the item's image_public_id.
            String imageUrl = AppUtils.makeCloudinaryImageUrl(100,140,item.image_public_id);

            // fit() waits until holder.logo is measured and scales to it; the rounded corners are
            // applied afterwards, and the placeholder shows while loading.
            Picasso.get()
                    .load(imageUrl)
                    .fit()
                    .transform(new RoundedTransformation(15, 0))
                    .placeholder(R.drawable.assets_placeholder)
                    .into(holder.logo, new Callback() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            // Sets the placeholder again so a failed load still shows an image.
                            holder.logo.setImageResource(R.drawable.assets_placeholder);
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
