/*
 * Turns a TV show episode result list into rows for a list widget, reusing inflated rows through a
 * view holder stored as each row's tag. Each row shows a title, thumbnail and a FREE or PREMIUM
 * label. Items whose ctype is not "youtube" also get a menu icon that opens an inline panel with
 * share, add-to-playlist and save/remove offline actions. The adapter reads the episode list from
 * the content model on every call, and the menu actions cast the context to MainActivity, so it
 * must be built with that activity. The panel (lin_dialog) and its overlay (rel_menu) are shown
 * and hidden together.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeContentModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeModel;
import com.lorrilix.nexgtv.models.TvShowModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class TvShowSearchOptionsItemsAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Caches the child views found once per inflated row, so a recycled row is rebound without
     * repeating findViewById.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV,iv_menu;
        public TextView showTitle;
        public TextView tvPassedDuration;
        public TextView tv_date;
        public ProgressBar showProgress;
        public ImageView paidIV;
        public TextView availabilityTypeTv;
        public NetworkImageView channelThumbnail;
        public TextView tv_rating;
        public ProgressBar thumbnailProgressBar;
        public TextView tv_save_offline,tv_share,tvAddPlaylist;
        private View line;
        public LinearLayout lin_dialog;
        private RelativeLayout rel_menu;
    }

    /**
     * Source of getCount, getItem and every click handler; its result list is read live, so the
     * handlers act on whatever the list holds when they run.
     */
    TvShowEpisodeContentModel tvShowEpisodeContentModel;
    ImageLoader imageLoader;

    /**
     * The image loader comes from the application singleton, and the inflater is built once here
     * for reuse in getView.
     */
    public TvShowSearchOptionsItemsAdapter(Context context, TvShowEpisodeContentModel items, TvShowModel model) {
        super();
        this.tvShowEpisodeContentModel = items;
        this.mContext = context;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // One row per element of the result list, so a list of 12 episodes gives 12 rows.
        return tvShowEpisodeContentModel.getResult().size();
    }

    @Override
    public TvShowEpisodeModel getItem(int i) {

        // Returns null when the model holds no result list, and getView then returns the row
        // without binding it.
        if(tvShowEpisodeContentModel.getResult()!=null){
            return tvShowEpisodeContentModel.getResult().get(i);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return i;
    }
    LayoutInflater inflater;
    String image_url;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //When convertview is not null we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the convertview supplied by ListView is null.
        final ViewHolder holder;
        if(convertView == null) {

            //Using viewHolder on a need basis
            holder = new ViewHolder();

            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the list to attach the row.
            convertView = inflater.inflate(R.layout.row_tv_shows_search_content, parent, false);

            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            holder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            holder.channelThumbnail = (NetworkImageView) convertView.findViewById(R.id.iv_channel_logo);
            holder.availabilityTypeTv = (TextView) convertView.findViewById(R.id.tv_premium_free);
            holder.paidIV = (ImageView) convertView.findViewById(R.id.iv_play_paid);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.line = (View) convertView.findViewById(R.id.line);
            holder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.tv_save_offline = (TextView) convertView.findViewById(R.id.tv_save_offline);

            // The play icon's background must be a GradientDrawable in the row layout, or this
            // cast throws ClassCastException; it is coloured once, when the row is first inflated.
            GradientDrawable menuMyVideo = (GradientDrawable) holder.paidIV.getBackground();
            menuMyVideo.setColor(Color.parseColor("#DD0022"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TvShowEpisodeModel song = getItem(position);
        if (song != null) {
            // A "youtube" item (compared case-insensitively) is always labelled FREE with the free
            // play icon, whatever its content_availability, and its menu icon is hidden.
            if(song.ctype!=null && song.ctype.equalsIgnoreCase("youtube")){
                holder.iv_menu.setVisibility(View.GONE);
                    holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                    holder.availabilityTypeTv.setText("FREE");
                    holder.paidIV.setVisibility(View.VISIBLE);
                    holder.paidIV.setImageResource(R.drawable.ic_play_free);
                new MyImageLoader(song.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);

                holder.showTitle.setText(song.name);


            }else{
                holder.iv_menu.setVisibility(View.VISIBLE);
                // The position is stored as a tag so the menu click handler can read it back, e.g.
                // tag 5 becomes "5" and then parses to 5.
                holder.iv_menu.setTag(position);
                holder.rel_menu.setTag(position);
                // A recycled row may have had its panel open for another item, so the panel and
                // overlay start hidden on every bind.
                holder.lin_dialog.setVisibility(View.GONE);
                holder.rel_menu.setVisibility(View.GONE);
                holder.showTitle.setText(song.name);
                if (song.image != null) {
                    new MyImageLoader(song.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                }

                // Only a download_rights of "1" shows the save-offline action; a null value here
                // throws NullPointerException.
                if (song.download_rights.equalsIgnoreCase("1")) {

                    holder.tv_save_offline.setVisibility(View.VISIBLE);

                } else {
                    holder.tv_save_offline.setVisibility(View.GONE);
                }

                // The label depends on whether the activity already holds this code offline; the
                // check runs again when the menu opens.
                if (((MainActivity) mContext).checkExistence(song.code)) {

                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                } else {

                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                }

                // Any value other than "free", e.g. "paid", takes the PREMIUM branch with the red
                // label and paid icon.
                if (song.content_availability.equalsIgnoreCase("free")) {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                    holder.paidIV.setImageResource(R.drawable.ic_play_free);
                    holder.availabilityTypeTv.setText("FREE");
                } else {
                    holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.paidIV.setVisibility(View.VISIBLE);
                    holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                    holder.availabilityTypeTv.setText("PREMIUM");
                }
                // Tapping the overlay around the panel closes the menu.
                holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                    }
                });
                // Any touch on the overlay also closes the menu; returning false leaves the event
                // unconsumed so normal click handling still runs.
                holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        return false;
                    }
                });
                holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position back from the tag and rechecks offline existence, so
                        // the label reflects saves made after the row was bound; the item's _id is
                        // then stored on the activity as asset_id before the panel is shown.
                        int mPos = Integer.parseInt(v.getTag().toString());
                        if (((MainActivity) mContext).checkExistence(tvShowEpisodeContentModel.getResult().get(mPos).code)) {

                            holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                        } else {

                            holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                        }
                        ((MainActivity) mContext).asset_id = tvShowEpisodeContentModel.getResult().get(mPos)._id;
                        holder.lin_dialog.setVisibility(View.VISIBLE);
                        holder.rel_menu.setVisibility(View.VISIBLE);
                    }
                });


                // Closes the menu and shares plain text made of the name, a space and the share
                // URL built from name and code, e.g. "Episode 1 " followed by that URL, through
                // the system chooser.
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.rel_menu.setVisibility(View.GONE);
                        holder.lin_dialog.setVisibility(View.GONE);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, song.name + " " + AppUtils.makeShareUrl(song.name, song.code));

                        Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");

                        mContext.startActivity(shareIntent);
                    }
                });

                // Closes the menu and asks the activity for the playlist flow with the fixed
                // "tvshow" and "Video" arguments.
                holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        ((MainActivity) mContext).getPlayList("tvshow", "Video");
                    }
                });
                // Copies the item at the position captured by this getView call into an
                // OfflineModel, taking its duration parts, name and image_public_id rather than
                // the image URL, with type "tvshow", and hands it to the activity's saveOffline.
                holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        OfflineModel offlineModel = new OfflineModel();
                        offlineModel.code = tvShowEpisodeContentModel.getResult().get(position).code;
                        offlineModel.type = "tvshow";
                        offlineModel.hour = tvShowEpisodeContentModel.getResult().get(position).hours;
                        offlineModel.min = tvShowEpisodeContentModel.getResult().get(position).min;
                        offlineModel.sec = tvShowEpisodeContentModel.getResult().get(position).sec;
                        offlineModel.title = tvShowEpisodeContentModel.getResult().get(position).name;
                        offlineModel.image = tvShowEpisodeContentModel.getResult().get(position).image_public_id;
                        ((MainActivity) mContext).saveOffline(offlineModel);
                    }
                });
                // Giving the panel a click listener makes it clickable, so taps on empty parts of
                // the panel are consumed there instead of passing through.
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }
        // The row is returned whether or not an item was bound to it.
        return convertView;
    }
}
