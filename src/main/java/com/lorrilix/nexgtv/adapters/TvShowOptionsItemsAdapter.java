/*
 * Binds a list of TV shows to list rows, each with a thumbnail, title, episode count, optional
 * channel logo, a content-type badge and share, save-offline and playlist actions. getView
 * inflates or recycles a row, reads the TvShowModel at that position and fills the views. The
 * badge depends on both the type given at construction, kept in parentType, and each show's own
 * content_type. The thumbnail's measured size is cached in AppSharedPrefrence so rows build image
 * URLs at that size. Actions cast the context to MainActivity for offline saving and playlists, or
 * open a share chooser; updateContent swaps the backing model.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowContentModel;
import com.lorrilix.nexgtv.models.TvShowModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class TvShowOptionsItemsAdapter extends BaseAdapter {
    Context mContext;
    Fragment fragment;
    LayoutInflater inflater;
    /**
     * Thumbnail size in pixels, shared by all rows; it is set from the cached preference or by the
     * one-time measurement in getView, and stays 0 until one of them runs.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
     /**
      * Unboxed at the channel-logo check, so it must not be null.
      */
     Boolean isChannelImageShow;
    /**
     * Caches view lookups for a row so a recycled row does not call findViewById again.
     */
    public static class ViewHolder { 
        public ImageView thumbnailIV,iv_menu;
        public TextView showTitle;
        public TextView tvPassedDuration;
        public TextView tvExclusive;
        public ProgressBar showProgress;
        public ImageView paidIV;
        public TextView availabilityTypeTv;
        public NetworkImageView channelThumbnail;
        public TextView tv_rating;
        public ProgressBar thumbnailProgressBar;
        public TextView tv_save_offline,tv_share,tvAddPlaylist;
        public LinearLayout lin_dialog;
        private RelativeLayout rel_menu;
    }

    TvShowContentModel tvShowContentModel;
    ImageLoader imageLoader;
    /**
     * Overwritten with each bound show's content_type in getView, so after the first bind it holds
     * the last row's value, not the constructor argument.
     */
    String type="";
    /**
     * Keeps the constructor's type; a null type leaves it at "all", which still allows badges.
     */
    String parentType="all";
    public TvShowOptionsItemsAdapter(Context context, TvShowContentModel items,String type,Boolean isChannelImageShow) {
        super();
       this.inflater = LayoutInflater.from(context);
        this.tvShowContentModel = items;
        this.mContext = context;
        this.type = type;
        if(type != null){
            parentType = type;
        }
        this.isChannelImageShow = isChannelImageShow;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }
    @Override
    public int getCount() {
        // The row count is the size of the model's result list.
        return tvShowContentModel.getResult().size();
    }

    @Override
    public TvShowModel getItem(int i) {

        // Returns null when the result list is null; getView then skips all binding for that row.
        if(tvShowContentModel.getResult()!=null){
            return tvShowContentModel.getResult().get(i);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //When convertview is not null we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the convertview supplied by ListView is null.
        final ViewHolder holder;
        if(convertView == null) {

            //Using viewHolder on a need basis
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_tv_shows_content, parent, false);

            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            holder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.tvPassedDuration = (TextView) convertView.findViewById(R.id.tv_episode_count);
            holder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            holder.tv_save_offline = (TextView) convertView.findViewById(R.id.tv_save_offline);
            holder.channelThumbnail = (NetworkImageView) convertView.findViewById(R.id.iv_channel_logo);

            // The holder is stored on the view so the else branch can retrieve it when ListView
            // hands the row back for reuse.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final TvShowModel song = getItem(position);
            if (song != null) {
                // Both are hidden on every bind, so a recycled row always starts with its menu
                // closed.
                holder.iv_menu.setVisibility(View.GONE);
                holder.rel_menu.setVisibility(View.GONE);
                if(!isChannelImageShow){

                    holder.channelThumbnail.setVisibility(View.GONE);
                }else{


                    // The logo URL asks for a 45dp by 60dp image, each converted to pixels for
                    // this device.
                    String image_url =AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext,45),AppUtils.dpToPx(mContext,60),song.channel_public_image_id);
                    holder.channelThumbnail.setImageUrl(image_url,NexgTvApplication.getInstance().getImageLoader());

                }
                holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                holder.showTitle.setText(song.tvshow_name);
                // total_episode must be an integer string: "3" gives "3 Episodes", "1" or "0"
                // gives "1 Episode" or "0 Episode". A non-numeric value throws, and the outer
                // catch skips the rest of this row's binding.
                if(Integer.parseInt(song.total_episode)>1){
                    holder.tvPassedDuration.setText(song.total_episode+" Episodes");
                }else{
                    holder.tvPassedDuration.setText(song.total_episode+" Episode");
                }
                // From here on the badge is chosen by this show's content_type. parentType only
                // decides whether any badge can be shown.
                this.type = song.content_type;
                if(parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") || parentType.equalsIgnoreCase("all")){
                    if(type.equalsIgnoreCase("all")){
                        // type equals "all" here, ignoring case, so the first comma-separated part
                        // is that text in the model's own casing, for example "All".
                        String[] content_availability = song.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText(content_availability[0]);
                    }else if(type.equalsIgnoreCase("exclusive")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("EXCLUSIVE");
                    }  else if(type.equalsIgnoreCase("original")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("ORIGINAL");
                    }else if(type.equalsIgnoreCase("free")){
                        // For a content_type such as "Free", the split gives ["Free"], so the
                        // badge shows "Free". The length check hides the badge if that part is
                        // blank.
                        String[] content_availability = song.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if(content_availability[0].trim().length() >0){
                        holder.tvExclusive.setText(content_availability[0]);
                        }else{
                            holder.tvExclusive.setVisibility(View.GONE);
                        }
                    }  else if(type.equalsIgnoreCase("paid")){
                        String[] content_availability = song.content_type.split(",");
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        if(content_availability[0].trim().length() >0) {
                            holder.tvExclusive.setText(content_availability[0]);
                        }else{
                            holder.tvExclusive.setVisibility(View.GONE);
                        }
                    }else if(type.equalsIgnoreCase("new")){
                        holder.tvExclusive.setVisibility(View.VISIBLE);
                        holder.tvExclusive.setText("NEW");
                    }else {
                        holder.tvExclusive.setVisibility(View.GONE);
                    }
                }else{
                    holder.tvExclusive.setVisibility(View.GONE);
                }
                // A stored width of 0 means no size is cached yet. The listener measures the
                // thumbnail just before its first draw and saves both sizes. This pass still uses
                // the current field values, which are 0 at start, for the URL below.
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                    // Measure the thumbnail once and cache its size for later rows
                    holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removing the listener first makes the measurement run once.
                                    // Returning true lets the draw go ahead.
                                    holder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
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

                // Only a download_rights value of "1", in any case, shows the save-offline action.
                if (song.download_rights.equalsIgnoreCase("1")) {

                    holder.tv_save_offline.setVisibility(View.VISIBLE);

                }else{
                    holder.tv_save_offline.setVisibility(View.GONE);
                }

                // The context must be a MainActivity, or the cast throws and the outer catch ends
                // binding for this row. The result for the show code picks the remove or save
                // label.
                if (((MainActivity) mContext).checkExistence(song.code)) {

                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                } else {

                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                }

                // The thumbnail URL uses the cached or measured size and the show's image id. It
                // is written back into the model, so other readers of this TvShowModel see the
                // same URL.
                String image_url = AppUtils.makeCloudinaryImageUrl(finalHeight,finalWidth,song.image_public_id);
                song.tvshow_image=image_url;

                try {
                    // With a null or blank URL nothing loads and the spinner is hidden. Otherwise
                    // MyImageLoader gets the placeholder and the spinner for this row.
                    if (image_url != null && image_url.trim().length() > 0) {
                        new MyImageLoader(image_url, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                    } else {
                        holder.thumbnailProgressBar.setVisibility(View.GONE);
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                }

              // Both a click and a touch on the overlay close the menu. The touch listener returns
              // false, so the touch is not consumed and a click can still be delivered.
              holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                    }
                });
                holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        return false;
                    }
                });
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.rel_menu.setVisibility(View.GONE);
                        holder.lin_dialog.setVisibility(View.GONE);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The shared text is the show name, a space, then the link that
                        // AppUtils.makeShareUrl builds from the name and the show code.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, song.tvshow_name + " " + AppUtils.makeShareUrl(song.tvshow_name, song.code));

                        Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");

                        mContext.startActivity(shareIntent);
                    }
                });
                holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        OfflineModel offlineModel = new OfflineModel();
                        // The record is read again from the current model at the captured
                        // position, not from song. If updateContent replaced the list before the
                        // click, the fields come from the new list at that index.
                        offlineModel.code = tvShowContentModel.getResult().get(position).code;
                        // Episode time fields are left empty, and "tvshow" marks the record's kind
                        // for MainActivity.saveOffline.
                        offlineModel.type = "tvshow";
                        offlineModel.hour = "";
                        offlineModel.min = "";
                        offlineModel.sec = "";
                        offlineModel.title = tvShowContentModel.getResult().get(position).tvshow_name;
                        offlineModel.image = tvShowContentModel.getResult().get(position).image_public_id;
                        ((MainActivity) mContext).saveOffline(offlineModel);
                    }
                });

                holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        ((MainActivity)mContext).getPlayList("tvshow","Video");
                    }
                });
                // The empty listener makes the dialog clickable, so taps inside it are handled by
                // the dialog and do not fall through to the rows or overlay beneath.
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during binding is only logged; the row keeps whatever views were set
            // before the failure.
            e.printStackTrace();
        }
        // Runs after every bind, including a failed one, so the thumbnail spinner is hidden when
        // getView returns.
        holder.thumbnailProgressBar.setVisibility(View.GONE);
        return convertView;

    }
    /**
     * Only replaces the model. The list shows the new data only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void updateContent(TvShowContentModel result){
        this.tvShowContentModel=result;
    }
}
