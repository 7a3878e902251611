/*
 * Binds each catch-up show in a LiveTvContentModel's result list into a list row with a thumbnail,
 * title, start and end times, a progress bar, a content-type tag and a free or premium badge.
 * getView inflates a row or recycles one through ViewHolder, then fills it from getItem. The first
 * time a thumbnail is drawn, its measured size is cached in AppSharedPrefrence, and that size is
 * reused to build the image URL for every row. Each row also has an inline option menu, lin_dialog
 * shown over a full-row rel_menu layer, whose share and add-to-playlist actions start a chooser or
 * call back into MainActivity.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.LiveTvContentModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class LiveTvCatchupOptionItemsAdapter extends BaseAdapter {

    /**
     * Source of the rows. getCount and getItem read its result list, and the item-menu click reads
     * it again at click time using the position stored in the tag.
     */
    LiveTvContentModel liveTvContentModel;
    Context mContext;
    Fragment fragment;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Holds the content type of the row bound most recently. Every bind overwrites it, so it only
     * has meaning inside getView.
     */
    String type = "";
    /**
     * Screen this list was opened from. Content-type tags are shown only when it is free, paid or
     * all, ignoring case. It stays all when the constructor gets null.
     */
    String parentType = "all";
    /**
     * Thumbnail size used to build image URLs, shared by all rows. It is filled either from the
     * preference cache or by the pre-draw listener in getView.
     */
    private int finalHeight=0;
    private int  finalWidth=0;
    boolean imageFag=false;

    /**
     * fromType replaces parentType only when it is non-null. The image loader comes from the
     * application singleton.
     */
    public LiveTvCatchupOptionItemsAdapter(Context context, LiveTvContentModel itemQNMeraModels,Fragment fragment, String fromType) {
        inflater = LayoutInflater.from(context);
        this.liveTvContentModel = itemQNMeraModels;
        this.mContext = context;
        this.fragment=fragment;
        if(fromType!=null)
            parentType=fromType;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }


    @Override
    public int getCount() {
        // The row count equals the size of the result list, and getItem casts each entry to
        // ShowModel.
        return liveTvContentModel.getResult().size();
    }

    @Override
    public ShowModel getItem(int position) {
        // Returns null only when the result list itself is null. An index outside the list still
        // throws from the list.
        if (liveTvContentModel.getResult() != null)
            return (ShowModel) liveTvContentModel.getResult().get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position is used as the id.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only when a fresh row is inflated. A recycled row reuses the
        // ViewHolder stored as its view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_live_tv_catchup_content, viewGroup, false);
            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.channelThumbnail = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
            holder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            holder.paidIV = (ImageView) convertView.findViewById(R.id.iv_play_paid);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            holder.tv_share = convertView.findViewById(R.id.tv_share);
            holder.availabilityTypeTv = (TextView) convertView.findViewById(R.id.tv_premium_free);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tvPassedDuration = (TextView) convertView.findViewById(R.id.tv_passed_duration);
            // The show progress bar is found with an id from the com.razorpay R class, so the row
            // layout must contain a view with that id.
            holder.showProgress = convertView.findViewById(com.razorpay.R.id.progressBar);
            holder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            holder.lin_dialog =  convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist =  convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            holder.rel_duration=convertView.findViewById(R.id.rel_duration);
            // This cast needs the paid icon's background to be a GradientDrawable. Its fill colour
            // is set once per inflated row, not on each rebind.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.paidIV.getBackground();
            gradientDrawable.setColor(Color.parseColor("#DD0022"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {


            // Positions are stored as tags so the menu click can find the item for the position
            // this row is bound to now, not the one it was created for.
            holder.iv_menu.setTag(position);
            holder.rel_menu.setTag(position);

            // Each bind starts with the option menu closed, so a recycled row never shows another
            // row's open menu.
            holder.lin_dialog.setVisibility(View.GONE);
            holder.rel_menu.setVisibility(View.GONE);
            final ShowModel current = getItem(position);

            // Measure the thumbnail once and cache its size
            if(AppSharedPrefrence.getImageSize(mContext,"width")==0){
                // A stored width of 0 means no size is cached yet. A one-shot pre-draw listener
                // then measures this thumbnail after layout, removes itself so it runs only once,
                // and saves the width and height. Until it runs, finalWidth and finalHeight keep
                // their earlier values, 0 on the very first bind, and this row's URL is built from
                // those.
                final ViewHolder  holder1  =holder;
                holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener()
                        {
                            @Override
                            public boolean onPreDraw() {
                                holder1.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                 finalHeight = holder1.thumbnailIV.getMeasuredHeight();
                                 finalWidth = holder1.thumbnailIV.getMeasuredWidth();

                                AppSharedPrefrence.putImageSize(mContext,"width",finalWidth);
                                AppSharedPrefrence.putImageSize(mContext,"height",finalHeight);


                                return true;
                            }
                        });
            }else {
                // Once a size is cached, later binds read it here and skip measuring.
                finalWidth= AppSharedPrefrence.getImageSize(mContext,"width");;
                finalHeight= AppSharedPrefrence.getImageSize(mContext,"height");;

            }

            // The channel logo view is always hidden, because the logo image is loaded into the
            // main thumbnail instead.
            holder.channelThumbnail.setVisibility(View.GONE);

            if (current != null) {
                try {
                    holder.thumbnailProgressBar.setVisibility(View.GONE);
                    // The URL is built from the cached size converted by dpToPx, height first and
                    // then width, plus the channel logo id. Loading starts only when that id is
                    // non-blank.
                    String imageUrl = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext, finalHeight), AppUtils.dpToPx(mContext, finalWidth), current.channel_logo_id);
                    if (current.channel_logo_id != null && current.channel_logo_id.trim().length() > 0) {
                        new MyImageLoader(imageUrl,holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                    }
                    if(imageFag){
                        holder.thumbnailProgressBar.setVisibility(View.GONE);
                        imageFag=false;
                    }
                } catch (Exception e1) {
                    // Image failures are logged, and the rest of the row is still bound.
                    e1.printStackTrace();
                }

                holder.showTitle.setText(current.title);
                // The start time needs only progtime. The end time and show progress need both
                // progtime and duration. Duration alone sets the duration text.
                if (current.progtime != null)
                    holder.tvStartTime.setText(current.getStartTime());

                if (current.progtime != null && current.duration!=null) {
                    holder.tvEndTime.setText(current.getEndTime());
                    holder.showProgress.setProgress(current.getShowProgress());
                }

                if (current.duration != null) {
                    holder.tvPassedDuration.setText(current.getShowDuration());
                }
                // Show a tag for the content type
                type = current.content_type;

                // Tag rules by content_type, ignoring case: all hides the tag; exclusive, original
                // and new show fixed upper-case labels; free and paid show the value as stored, so
                // Free stays Free; any other non-empty value shows its first comma-separated part,
                // so sports,live shows sports; an empty value hides the tag.
                if(parentType.equalsIgnoreCase("free")|| parentType.equalsIgnoreCase("paid") || parentType.equalsIgnoreCase("all")){
                    if(type.equalsIgnoreCase("all")){
                        holder.tvExclusive.setVisibility(View.GONE);

                    }else if( type.equalsIgnoreCase("exclusive")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("EXCLUSIVE");
                    }else if(type.equalsIgnoreCase("original")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("ORIGINAL");
                    }else if(type.equalsIgnoreCase("free")){

                        String[] type = current.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if(type[0].trim().length()>0)
                            holder.tvExclusive.setText(type[0]);
                        else
                        holder.tvExclusive.setVisibility(View.GONE);
                    }else if(type.equalsIgnoreCase("paid")){

                        String[] type = current.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if(type[0].trim().length()>0)
                            holder.tvExclusive.setText(type[0]);
                        else
                            holder.tvExclusive.setVisibility(View.GONE);
                    }else if(type.equalsIgnoreCase("new")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("NEW");
                    }else {
                        if(type.length()>0){
                            String[] type1 = current.content_type.split(",");
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText(type1[0]);
                        }else{
                            holder.tvExclusive.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // Lists opened from any other parent type never show the tag.
                    holder.tvExclusive.setVisibility(View.GONE);

                }

                // content_availability must be non-null here. The value free shows the FREE label
                // and the free icon. Every other value shows PREMIUM and the paid icon, and makes
                // the icon visible.
                if(current.content_availability.equalsIgnoreCase("free")) {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                    holder.paidIV.setImageResource(R.drawable.ic_play_free);
                    holder.availabilityTypeTv.setText("FREE");

                }
                else {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.paidIV.setVisibility(View.VISIBLE);
                    holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                    holder.availabilityTypeTv.setText("PREMIUM");

                }
                // A final copy of the holder so the listeners below can reach this row's views.
                final ViewHolder holder1=holder;
                // rel_menu is the layer shown behind the open menu, and clicking or touching it
                // closes the menu. The touch handler returns false, so it does not consume the
                // touch.
                holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder1.lin_dialog.setVisibility(View.GONE);
                        holder1.rel_menu.setVisibility(View.GONE);
                    }
                });

                holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        holder1.lin_dialog.setVisibility(View.GONE);
                        holder1.rel_menu.setVisibility(View.GONE);
                        return false;
                    }
                });
                holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position from the tag set at bind time and stores that item's
                        // _id in MainActivity.asset_id before opening the menu. mContext must be a
                        // MainActivity for this cast.
                        int   position = Integer.parseInt( view.getTag().toString());

                        ((MainActivity) mContext).asset_id =  ((ShowModel) liveTvContentModel.getResult().get(position))._id;

                        holder1.lin_dialog.setVisibility(View.VISIBLE);
                        holder1.rel_menu.setVisibility(View.VISIBLE);
                    }
                });

                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder1.rel_menu.setVisibility(View.GONE);
                        holder1.lin_dialog.setVisibility(View.GONE);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String assetName;
                        // The share text is the name, or the title when name is null, followed by
                        // the URL that AppUtils builds from that name and the item code.
                        if(current.name != null){
                            assetName = current.name;
                        }else{
                            assetName=current.title;
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, assetName + " " +AppUtils.makeShareUrl(assetName, current.code));
                        Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                        mContext.startActivity(shareIntent);
                    }
                });
                holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the menu and passes the add-to-playlist request to MainActivity
                        // with fixed livetv and Video arguments. The asset id stored when the menu
                        // opened stays in MainActivity.asset_id.
                        holder1.lin_dialog.setVisibility(View.GONE);
                        holder1.rel_menu.setVisibility(View.GONE);
                        ((MainActivity) mContext).getPlayList("livetv", "Video");
                    }
                });




                // Consume clicks so they don't reach the dismissing menu layer
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }


        } catch (Exception e) {
            // Any other failure during binding is logged, and the row is returned as far as it was
            // bound.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches a row's views. It is stored as the row view's tag and reused on every rebind.
     */
    public static class ViewHolder {
        public  ImageView iv_menu;
        public TextView  tv_share;
        public LinearLayout lin_dialog;
        public TextView tvAddPlaylist;
        private RelativeLayout rel_menu;
        public ImageView thumbnailIV;
        public ProgressBar thumbnailProgressBar;
        public ImageView channelThumbnail;
        public TextView tvStartTime;
        public TextView tvEndTime;
        public TextView showTitle;
        public TextView availabilityTypeTv;
        public ImageView paidIV;
        public TextView tvPassedDuration;
        public ProgressBar progressBar;
        public ProgressBar showProgress;
        public TextView tvExclusive;
    private RelativeLayout rel_duration;
    }


}
