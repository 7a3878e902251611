/*
 * Binds one section's channels as logo cards in a grid. Each card loads a logo image sized for the
 * card and, when tapped, passes its channel to the hosting MainActivity. The channel model is
 * stored as the card's tag during bind, so the click handler reads the model from the tapped view
 * rather than from a captured position.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.ArrayList;

public class ChannelListInnerGridAdapter  extends RecyclerView.Adapter<ChannelListInnerGridAdapter.ViewHolder>{

    private ArrayList<ChannelModel> lists;

    private Activity activity;
    private ImageLoader imageLoader;
    public ChannelListInnerGridAdapter(ArrayList<ChannelModel> lists,  Activity activity)
    {
        this.lists = lists;

        this.activity = activity;
        // The image loader comes from the application-wide instance when the adapter is built.
        imageLoader = NexgTvApplication.getInstance().getImageLoader();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_layout_of_nested_view,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
             // Builds a Cloudinary image URL from the channel's image_public_id at 60 by 80 dp,
             // converted to pixels for the current screen.
             String public_id = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(activity, 60), AppUtils.dpToPx(activity, 80), lists.get(position).image_public_id);

            // Starts loading the logo into the card's image view, with the placeholder drawable as
            // the fallback image.
            new MyImageLoader(public_id, holder.imageView,R.drawable.assets_placeholder,  null);

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the code asks for a garbage collection and binding goes on
            // without an image, so the tags and the click handler below are still set.
            System.gc();
        }
        // Tagging both views with the current model lets a recycled holder report its latest
        // channel when clicked.
        holder.imageView.setTag(lists.get(position));
        holder.cardView.setTag(lists.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           if(activity instanceof AppCompatActivity){
                ChannelModel channelModel = (ChannelModel) v.getTag();
                // If actionBarColor is 4, the activity shows TV shows for the channel. Otherwise
                // it stores the channel's epg_id, code and packs, clears isResume, and requests
                // the video URL with argument 0.
                if(((MainActivity) activity).actionBarColor == 4){
                    ((MainActivity) activity).showTvShowForSelectedChannel(channelModel);
                }else {
                    ((MainActivity) activity).asset_id = channelModel.epg_id ;
                    ((MainActivity) activity).charge_code = channelModel.code;
                    ((MainActivity) activity).packs = channelModel.getPacks();
                    ((MainActivity) activity).isResume = false;
                    ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                }

            }

            }
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView=  (ImageView) itemView.findViewById(R.id.iv_channel_logo);
            cardView =  (CardView) itemView.findViewById(R.id.card);
        }
    }
}
