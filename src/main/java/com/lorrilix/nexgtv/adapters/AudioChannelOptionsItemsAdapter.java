/*
 * Binds a list of shows from a LiveTvContentModel's result list into audio rows for an
 * AdapterView, one ShowModel per position. getView inflates row_audio_content only when no
 * recycled view is given, and caches its children in a ViewHolder stored as the view's tag. It
 * then fills in the title, times, progress, a content-type badge and a FREE/PREMIUM label, and
 * loads images through MyImageLoader using URLs from AppUtils.makeCloudinaryImageUrl. The
 * thumbnail size comes from shared preferences, where the first rendered row stores it. The field
 * assetPosition is shared by all rows: it says which single row shows its overflow menu. Menu
 * actions cast the Context to MainActivity, so the adapter must be built with that activity.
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

public class AudioChannelOptionsItemsAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * type is overwritten with each row's content_type while binding. parentType stays "all"
     * unless the constructor gets a non-null parent, and it decides whether any badge can be
     * shown.
     */
    String type="",parentType="all";
    LiveTvContentModel liveTvContentModel;
    /**
     * Pixel size used for the large image URL; it is either measured from the thumbnail view or
     * read back from shared preferences.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    /**
     * Index of the row whose overflow menu is open; -1 means no menu is open. Row clicks change
     * it, and getView reads it to show or hide each row's menu.
     */
    public int assetPosition = -1;
    Fragment fragment;

    public AudioChannelOptionsItemsAdapter(Context context, LiveTvContentModel liveTvContentModel, Fragment fragment, String parent)
    {
        // The image loader is fetched from the application singleton.
        inflater = LayoutInflater.from(context);
        this.liveTvContentModel = liveTvContentModel;
        this.mContext = context;
        this.fragment = fragment;
        if(parent!=null)
            parentType = parent;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();

        assetPosition = -1;
    }

    @Override
    public int getCount() {
        // Row count is the size of the model's result list, so list positions map directly onto
        // list indexes.
        return liveTvContentModel.getResult().size();
    }

    @Override
    public ShowModel getItem(int position) {
        return liveTvContentModel.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated only when there is nothing to recycle; otherwise the holder
        // cached in the tag is reused, so every field below must be reset for each position.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_audio_content, parent, false);
            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.channelThumbnail = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
            holder.thumbnailProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.pb_thumbnail);
            holder.paidIV = (ImageView) convertView.findViewById(R.id.iv_play_paid);
            holder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.availabilityTypeTv = (TextView) convertView.findViewById(R.id.tv_premium_free);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tvPassedDuration = (TextView) convertView.findViewById(R.id.tv_passed_duration);
            holder.showProgress = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            holder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.rel_duration = (RelativeLayout) convertView.findViewById(R.id.rel_duration);

            ((GradientDrawable) holder.paidIV.getBackground()).setColor(Color.parseColor("#DD0022"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try
        {

            // The position is stored as a tag so the menu click handler reads the index of the row
            // as currently bound, because recycled views are rebound to other positions.
            holder.iv_menu.setTag(position);
            holder.rel_menu.setTag(position);
            // Menus start hidden; the assetPosition check further down decides the final state.
            holder.lin_dialog.setVisibility(View.GONE);
            holder.rel_menu.setVisibility(View.GONE);
            final ShowModel showModel = getItem(position);
            if (showModel != null) {

                try
                {
                    // The channel logo is requested at 45x60 dp, and only when channel_logo_id is
                    // non-blank. A second load into the same thumbnail view follows further down.
                    holder.thumbnailProgressBar.setVisibility(View.GONE);
                    final String url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext, 45), AppUtils.dpToPx(mContext, 60), showModel.channel_logo_id);
                    if (showModel.channel_logo_id!=null && showModel.channel_logo_id.trim().length()>0){
                        MyImageLoader myImageLoader = new MyImageLoader(url,holder.thumbnailIV, R.drawable.assets_placeholder,holder.thumbnailProgressBar);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                holder.showTitle.setText(showModel.title);
                if (showModel.progtime!=null) {
                    holder.tvStartTime.setText(showModel.getStartTime());
                }
                if (showModel.progtime!=null && showModel.duration!=null) {
                    holder.tvEndTime.setText(showModel.getEndTime());
                    holder.showProgress.setProgress(showModel.getShowProgress());
                }
                if (showModel.duration!=null) {
                    holder.tvPassedDuration.setText(showModel.getShowDuration());
                }
                type = showModel.content_type;

                // A badge appears only for the parents free, paid, all and audio. Example:
                // content_type "Exclusive" shows "EXCLUSIVE". For "free" or "paid" the whole
                // string equals the keyword, so arr[0] is shown as stored. In the fallback branch
                // the loop sets visibility for every comma part and the last part wins:
                // "music,audio" shows "audio", while "audio,music" hides the badge. A null
                // content_type throws here, and the outer catch leaves the row partly bound.
                if (parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") ||parentType.equalsIgnoreCase("all") || parentType.equalsIgnoreCase("audio")){
                    if (type.equalsIgnoreCase("all")) {
                        holder.tvExclusive.setVisibility(View.GONE);
                    } else if (type.equalsIgnoreCase("exclusive")) {
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("EXCLUSIVE");
                    } else if (type.equalsIgnoreCase("original")) {
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("ORIGINAL");
                    }else if (type.equalsIgnoreCase("free")){
                        String[] arr = showModel.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if (arr[0].trim().length()>0) {
                            holder.tvExclusive.setText(arr[0]);
                        }else {
                            holder.tvExclusive.setVisibility(View.GONE);
                        }

                    }else if (type.equalsIgnoreCase("paid")){
                        String[] arr = showModel.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if (arr[0].trim().length()>0) {
                            holder.tvExclusive.setText(arr[0]);
                        }else {
                            holder.tvExclusive.setVisibility(View.GONE);
                        }

                    }else if (type.equalsIgnoreCase("new")) {
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("NEW");
                    }else if (type.length()>0){
                        String[] arr = showModel.content_type.split(",");
                        for (String sub_type: arr) {
                            if (sub_type.trim().equalsIgnoreCase("audio")){
                                holder.tvExclusive.setVisibility(View.VISIBLE);
                                holder.tvExclusive.setText(sub_type);
                            }else {
                                holder.tvExclusive.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tvExclusive.setVisibility(View.GONE);
                    }
                }else {
                    holder.tvExclusive.setVisibility(View.GONE);
                }


                // Any content_availability other than "free" (in any case) is treated as premium,
                // with the paid icon made visible.
                if (showModel.content_availability.equalsIgnoreCase("free")) {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                    holder.paidIV.setImageResource(R.drawable.ic_play_free);
                    holder.availabilityTypeTv.setText("FREE");
                } else {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.paidIV.setVisibility(View.VISIBLE);
                    holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                    holder.availabilityTypeTv.setText("PREMIUM");
                }

                // A stored width of 0 means the size has not been measured yet. The listener
                // removes itself on its first pre-draw, so it measures once and persists both
                // sizes. On that first pass, the URL below is still built from the old field
                // values, because the listener runs later.
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                    ViewTreeObserver thumbnailVTO = holder.thumbnailIV
                            .getViewTreeObserver();
                    thumbnailVTO
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    holder.thumbnailIV.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    finalHeight = holder.thumbnailIV.getMeasuredHeight();
                                    finalWidth = holder.thumbnailIV.getMeasuredWidth();
                                    AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                    AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);

                                    return true;
                                }

                            });
                } else {
                    finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                    finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");

                }
                try {
                    // The default image is the channel logo. When logo is set, the program image
                    // is used instead and the duration row is shown; otherwise it is made
                    // invisible so the row keeps its layout space.
                    String url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, showModel.channel_logo_id);


                    if (showModel.logo!=null && showModel.logo.trim().length()>0){
                        //display live program image
                        url =  AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, showModel.image_public_id);
                        holder.rel_duration.setVisibility(View.VISIBLE);
                        holder.tvPassedDuration.setVisibility(View.VISIBLE);
                    }else {
                        holder.rel_duration.setVisibility(View.INVISIBLE);
                        holder.tvPassedDuration.setVisibility(View.INVISIBLE);
                    }
                    if (url!=null && url.trim().length()>0){
                        MyImageLoader myImageLoader = new MyImageLoader(url,holder.thumbnailIV, R.drawable.assets_placeholder,holder.thumbnailProgressBar);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // rel_menu acts as a dismiss overlay, and any tap on it closes the menu and clears
                // assetPosition.
                holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        assetPosition = -1;
                    }
                });

                // Returning false leaves the touch unconsumed, so normal click handling still runs
                // after the menu is hidden.
                holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        assetPosition = -1;
                        return false;
                    }
                });

                holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening a menu records this row's index and passes the item's _id to
                        // MainActivity.asset_id. notifyDataSetChanged then rebinds the visible
                        // rows so that any previously open menu closes.
                        final int pos = Integer.parseInt(view.getTag().toString());
                        assetPosition = pos;
                        ((MainActivity)mContext).asset_id = liveTvContentModel.getResult().get(pos)._id;
                        notifyDataSetChanged();
                    }
                });


                // Only the row matching assetPosition shows its menu. For example, after tapping
                // row 3, every other row hides its menu on rebind.
                if (assetPosition==position){
                    holder.lin_dialog.setVisibility(View.VISIBLE);
                    holder.rel_menu.setVisibility(View.VISIBLE);
                }else {
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);
                }

                // Sharing uses name, or title when name is null, and sends the text "name
                // shareUrl" through a system chooser.
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.rel_menu.setVisibility(View.GONE);
                        holder.lin_dialog.setVisibility(View.GONE);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String name = "";
                        if (showModel.name!=null){
                            name = showModel.name;
                        }else {
                            name = showModel.title;
                        }
                        String sharePublicId = AppUtils.makeShareUrl(name, showModel.code);
                        intent.putExtra(Intent.EXTRA_TEXT, name+" "+sharePublicId);

                        Intent chooserIntent = Intent.createChooser(intent, "Choose to share");
                        mContext.startActivity(chooserIntent);

                    }
                });

                // Adding to a playlist hides the menu and asks MainActivity to load playlists with
                // the fixed arguments "livetv" and "Audio".
                holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        ((MainActivity)mContext).getPlayList("livetv","Audio");
                    }
                });

                // The empty listener makes the dialog clickable, so taps inside it are consumed by
                // the dialog rather than reaching the views behind it.
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


            }
        }catch (Exception e){
            // Any binding failure is printed, and the row is returned in whatever partly bound
            // state it reached.
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Holds each row's child views so that findViewById runs only once per inflated row.
     */
    public static class ViewHolder {

        public ImageView thumbnailIV,channelThumbnail,paidIV;
        public TextView showTitle, tvPassedDuration, tvStartTime,tvEndTime;
        public TextView availabilityTypeTv,tvAddPlaylist,tvExclusive,tv_share;
        public ProgressBar progressBar,thumbnailProgressBar,showProgress;
        public LinearLayout lin_dialog;
        public ImageView iv_menu;
        private RelativeLayout rel_menu,rel_duration;
    }
}
