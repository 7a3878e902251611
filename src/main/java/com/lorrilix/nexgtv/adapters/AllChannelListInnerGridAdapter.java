/*
 * Inner grid for one channel's row, with a card for each show giving its image, title and start
 * time. The list order sets the labels: the first show is "Now" and the rest are "Next". Each
 * image view holds its ShowModel as a tag. The click handler reads the show from that tag, builds
 * a ChannelModel and opens the weekly schedule in MainActivity. Any exception while binding is
 * caught and printed, so a bad entry leaves that card partly bound.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.ArrayList;

public class AllChannelListInnerGridAdapter extends RecyclerView.Adapter<AllChannelListInnerGridAdapter.ViewHolder> {
    private ArrayList<ShowModel> lists;
    private ImageLoader imageLoader;
    private Activity activity;


    public AllChannelListInnerGridAdapter(ArrayList<ShowModel> lists, Activity activity) {
        this.lists = lists;
        this.activity = activity;

        // Takes the shared image loader from the application singleton when the adapter is
        // created.
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }


    @Override
    public AllChannelListInnerGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channel_current_next_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(AllChannelListInnerGridAdapter.ViewHolder holder, int position) {
        try {
            // The EPG image is requested at 120×160 dp, converted to pixels for this screen.
            String imageUrl =  AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(activity, 120), AppUtils.dpToPx(activity, 160), lists.get(position).epg_image_public_id);
            // With no URL nothing is loaded, so a recycled card keeps the image it showed before.
            if ( imageUrl!= null && imageUrl.length() > 0) {
                new MyImageLoader(imageUrl, holder.imageView, R.drawable.assets_placeholder, null);
            }

            // The tag ties the show to this view, so the click handler gets the show bound now,
            // not one from an earlier recycled position.
            holder.imageView.setTag(lists.get(position));

            holder.showNameTv.setText(lists.get(position).title);

            // Position decides the label. For example, positions 0, 1 and 2 read "Now @ t0", "Next
            // @ t1" and "Next @ t2".
            if (position == 0) {
                holder.showTimeTv.setText("Now @ " + lists.get(position).getStartTime());
            } else {
                holder.showTimeTv.setText("Next @ " + lists.get(position).getStartTime());
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the same ChannelModel fields as the outer adapter's view-all button,
                    // but from the tapped show.
                    if (activity instanceof AppCompatActivity) {
                        ShowModel selectedShow = (ShowModel) v.getTag();
                        MainActivity mainActivity = (MainActivity) activity;

                        ChannelModel channelListItem = new ChannelModel();
                        channelListItem.channel_code = selectedShow.channel_code;
                        channelListItem.code = selectedShow.code;
                        channelListItem.channel_name = selectedShow.channel_name;
                        channelListItem.epg_id = selectedShow.epg_id;
                        channelListItem.livetv_content_availability = selectedShow.content_availability;
                        channelListItem.livetv_type = selectedShow.livetv_type;
                        mainActivity.showChannelWeeklySchedule(channelListItem);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView showNameTv;
        private TextView showTimeTv;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_channel_logo);
            showNameTv = itemView.findViewById(R.id.tv_show_name);
            showTimeTv = itemView.findViewById(R.id.tv_show_time);
        }
    }


}
