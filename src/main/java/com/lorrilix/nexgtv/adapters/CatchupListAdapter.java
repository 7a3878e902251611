/*
 * Builds list rows for catch-up programmes from a list of EPGResultModel, recycling row views
 * through a ViewHolder kept as each view's tag. getView fills in the title, a thumbnail taken from
 * the original URL or else the channel logo, the synopsis, a time range or "Now Playing", and a
 * Free or Premium label. The menu icon carries the row position as its tag, and its click handler
 * passes that position to the host fragment's openOptionDialog. The fragment given to the
 * constructor must be an EPGFragments, or that click throws a ClassCastException.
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
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.List;

public class CatchupListAdapter extends BaseAdapter {

    private Context mActivity;
    private Fragment fragment;
    private LayoutInflater inflate;
    /**
     * The caller's list is kept by reference, not copied, so getCount and getItem always read its
     * current contents.
     */
    private List<EPGResultModel> resultModelList;
    private ImageLoader imageLoader;

    public CatchupListAdapter(Fragment fragment, Context activity,  List<EPGResultModel> epgShowModelList )
    {
        this.mActivity = activity;
        this.fragment = fragment;
        this.resultModelList = epgShowModelList;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();

        inflate =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try{

            ViewHolder holder;
            // Only a new row is inflated and looked up with findViewById; a recycled row gets its
            // views back from the holder stored at setTag below.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.row_catchup_menu,
                        null);
                holder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.thumbnail);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.play_icon = (ImageView) convertView.findViewById(R.id.play_icon);
                holder.text_synopsis = (TextView)convertView.findViewById(R.id.text_synopsis);
                holder.iv_menu = (ImageView)convertView.findViewById(R.id.iv_menu);
                holder.program_time = (TextView)convertView.findViewById(R.id.program_time);
                holder.content_type = (TextView)convertView.findViewById(R.id.content_type);
                holder.blurview = (LinearLayout)convertView.findViewById(R.id.blurview);
                holder.lin_dialog = (LinearLayout)convertView.findViewById(R.id.lin_option_dialog);
                holder.tvAddPlaylist = (TextView)convertView.findViewById(R.id.tv_add_playlist);
                holder.tv_share = (TextView)convertView.findViewById(R.id.tv_share);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            try{



                // The position is written to the tag on every bind, so a recycled icon reports the
                // row it now shows, not the row it was first made for.
                holder.iv_menu.setTag(position);
                final  EPGResultModel epgResultModel = resultModelList.get(position);

                if(epgResultModel != null) {


                    if (epgResultModel.getTitle() != null)
                        holder.tv_title.setText(epgResultModel.getTitle());


                    // The original URL wins only if it has text after trimming. For example, "   "
                    // trims to length 0, so the channel logo is used, and if that is also null or
                    // blank the placeholder is shown.
                    String public_id = "";
                    if (epgResultModel.getOriginalUrl() != null && epgResultModel.getOriginalUrl().trim().length()>0) {
                        public_id = epgResultModel.getOriginalUrl();
                    }else{
                        public_id = epgResultModel.getChannelLogo();
                    }



                    if (public_id != null && public_id.trim().length() > 0) {
                        new MyImageLoader(public_id, holder.thumbnail, R.drawable.assets_placeholder ,null);
                    } else
                        holder.thumbnail.setImageResource(R.drawable.assets_placeholder);


                    holder.text_synopsis.setText(epgResultModel.getSynopsis());

                    // The check ignores case, so "Y" also counts as playing now; then the blur
                    // overlay and play icon are hidden and no start or end times are shown.
                    if(epgResultModel.getPlaynow().equalsIgnoreCase("y")){
						holder.blurview.setVisibility(View.GONE);
                        holder.play_icon.setVisibility(View.GONE);
                        holder.program_time.setText("Now Playing");
                    }else {
						holder.blurview.setVisibility(View.VISIBLE);
                        holder.play_icon.setVisibility(View.VISIBLE);
						String startTimestamp = epgResultModel.getStartTimestamp();
                        String endTimestamp = epgResultModel.getEndTimestamp();
                        holder.program_time.setText(startTimestamp + " - " + endTimestamp);
                    }

                    // Only the exact string "0" (ignoring case) is labelled Free in the theme
                    // colour; any other value, such as "1", is labelled Premium in red.
                    if(epgResultModel.getIs_pack_assigned().equalsIgnoreCase("0")){
                        holder.content_type.setText("Free");
                        holder.content_type.setTextColor(mActivity.getResources().getColor(R.color.tab_live_tv));
                    }else {
                        holder.content_type.setTextColor(Color.RED);
                        holder.content_type.setText("Premium");
                    }


                    // A new listener is set on each bind, replacing the one from the view's
                    // earlier row, and it holds this row's model. The option dialog opens only
                    // when that model's available flag is "y" in any case.
                    holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (epgResultModel.getAvailable().equalsIgnoreCase("y")) {
                                int pos = Integer.parseInt(v.getTag().toString());
                                ((EPGFragments) fragment).openOptionDialog(pos);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder
    {
        TextView channel_name, tv_count, tv_duration;
        private View line;
        ImageView thumbnail,play_icon;
        public LinearLayout blurview,lin_dialog;
        TextView text_synopsis,program_time,tv_title,content_type,tvAddPlaylist,tv_share;
        ImageView iv_menu;

    }

}
