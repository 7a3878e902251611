/*
 * Feeds a ListView of programme-guide rows from a list of EPGResultModel. getView inflates row_epg
 * once per row, caches its children in a ViewHolder kept as the row's tag, and on each call
 * rebinds artwork, text, reminder state, availability overlay, time and a Free/Premium label from
 * the model at that position. Taps on the menu and reminder icons are handed to the owning
 * fragment, which must be an EPGFragments to receive them.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.fragments.EPGFragments;
import com.lorrilix.nexgtv.models.EPGResultModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.List;

public class EPGListAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView and held by reference, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    private List<EPGResultModel> resultModelList;
    private LayoutInflater inflate;
    private ImageLoader imageLoader;
    private Context mActivity;
    /**
     * Click handlers cast this to EPGFragments to open the option dialog or add a calendar
     * reminder.
     */
    private Fragment fragment;

    public EPGListAdapter(Fragment fragment, Context activity, List<EPGResultModel> resultModelList) {
        this.mActivity = activity;
        this.fragment = fragment;
        this.resultModelList = resultModelList;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflate = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return resultModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed
        // earlier in the list.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are looked up once; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.row_epg, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.play_icon = (ImageView) convertView.findViewById(R.id.play_icon);
            holder.reminderIV = (ImageView) convertView.findViewById(R.id.iv_reminder);
            holder.text_synopsis = (TextView) convertView.findViewById(R.id.text_synopsis);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.iv_reminder = (ImageView) convertView.findViewById(R.id.iv_reminder);
            holder.program_time = (TextView) convertView.findViewById(R.id.program_time);
            holder.content_type = (TextView) convertView.findViewById(R.id.content_type);

            holder.blurview = (LinearLayout) convertView.findViewById(R.id.blurview);
            holder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_option_dialog);
            holder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Overwritten on every bind, so a recycled row's menu click reads back its current
            // position rather than the one it was first created for.
            holder.iv_menu.setTag(pos);
            final EPGResultModel epgResultModel = resultModelList.get(pos);

            if (epgResultModel.getTitle() != null) {
                holder.tv_title.setText(epgResultModel.getTitle());
            }

            // Prefer the programme image, fall back to the channel logo
            String img2 = null;
            // A URL made only of whitespace counts as missing: for an original URL of "  " the
            // trimmed length is 0, so the channel logo is used instead.
            if (epgResultModel.getOriginalUrl() != null && epgResultModel.getOriginalUrl().trim().length() > 0) {
                img2 = epgResultModel.getOriginalUrl();
            } else {
                img2 = epgResultModel.getChannelLogo();
            }

            // When neither URL is usable the placeholder is set directly, so a recycled row does
            // not keep the previous entry's image.
            if (img2 != null && img2.trim().length() > 0) {
                new MyImageLoader(img2, holder.thumbnail, R.drawable.assets_placeholder, null);

            } else {
                holder.thumbnail.setImageResource(R.drawable.assets_placeholder);
            }


            holder.text_synopsis.setText(epgResultModel.getSynopsis());

            // The reminder icon is shown only when the show flag is "y" in any case; its on or off
            // drawable then follows the separate reminder flag.
            if (epgResultModel.getIs_reminder_show().equalsIgnoreCase("y")) {
                holder.iv_reminder.setVisibility(View.VISIBLE);

            } else {
                holder.iv_reminder.setVisibility(View.GONE);

            }

            if (epgResultModel.getIs_reminder().equalsIgnoreCase("y")) {
                holder.iv_reminder.setImageResource(R.drawable.ic_reminder_on);
            } else {
                holder.iv_reminder.setImageResource(R.drawable.ic_reminder_off);
            }


            // Available "y" with pack "0" hides the overlay and shows the free play icon, any
            // other pack value shows the paid icon, and unavailable rows show the overlay without
            // a play icon.
            if (epgResultModel.getAvailable().equalsIgnoreCase("y")) {
                holder.blurview.setVisibility(View.GONE);
                holder.play_icon.setVisibility(View.VISIBLE);
                if (epgResultModel.getIs_pack_assigned().equalsIgnoreCase("0")) {
                    holder.play_icon.setImageResource(R.drawable.ic_play_free);
                } else {
                    holder.play_icon.setImageResource(R.drawable.ic_play_paid);
                }
            } else {
                holder.blurview.setVisibility(View.VISIBLE);
                holder.play_icon.setVisibility(View.GONE);
            }

            // Runs after the availability block and overrides it: a playing entry hides both
            // overlay and play icon and shows "Now Playing" instead of the start and end times.
            if (epgResultModel.getPlaynow().equalsIgnoreCase("y")) {

                holder.blurview.setVisibility(View.GONE);
                holder.play_icon.setVisibility(View.GONE);
                holder.program_time.setText("Now Playing");

            } else {
                String start_time = epgResultModel.getStartTimestamp();
                String end_time = epgResultModel.getEndTimestamp();
                holder.program_time.setText(start_time + " - " + end_time);
            }
            // Pack "0" labels the row Free in the tab_live_tv colour; any other value, such as
            // "2", labels it Premium in red.
            if (epgResultModel.getIs_pack_assigned().equalsIgnoreCase("0")) {
                holder.content_type.setText("Free");
                holder.content_type.setTextColor(mActivity.getResources().getColor(R.color.tab_live_tv));
            } else {
                holder.content_type.setTextColor(Color.parseColor("#FF0000"));
                holder.content_type.setText("Premium");

            }

            holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The option dialog opens only for available entries; other taps do nothing.
                    if (epgResultModel.getAvailable().equalsIgnoreCase("y")) {

                        int position = Integer.parseInt(view.getTag().toString());
                        ((EPGFragments) fragment).openOptionDialog(position);

                    }
                }
            });

            holder.reminderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reminder already set only shows a toast; otherwise the fragment adds it to
                    // the calendar, given the model and its position.
                    if (epgResultModel.getIs_reminder().equalsIgnoreCase("y")) {
                        AppUtils.showToast(mActivity, "You have already added");
                    } else {
                        if (fragment instanceof EPGFragments) {
                            ((EPGFragments) fragment).addReminderInAndroidCalendar(epgResultModel,pos);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // An exception while binding, such as from a null flag string, is printed and the row
            // is returned with whatever was set before the failure.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Child views of one row, looked up once at inflation and reused on every rebind.
     */
    private class ViewHolder {
        ImageView thumbnail, play_icon, iv_menu;
        TextView channel_name, tv_title, text_synopsis, tv_duration, content_type;
        TextView tv_count, program_time;
        private View line;
        public LinearLayout blurview, lin_dialog;
        ImageView reminderIV, iv_reminder;

        TextView tvAddPlaylist, tv_share;
    }
}
