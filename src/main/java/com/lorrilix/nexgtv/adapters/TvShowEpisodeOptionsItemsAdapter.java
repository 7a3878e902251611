/*
 * Binds a list of TV-show episodes to rows, each with a thumbnail, title, duration and a FREE or
 * PREMIUM badge. Non-YouTube episodes also get an overflow menu with share, add-to-playlist and
 * save or remove offline. getView inflates or reuses a row, caches its children in a ViewHolder,
 * then fills it from the episode at that position. The adapter-wide assetPosition records which
 * row's menu is open: tapping a menu icon sets it and calls notifyDataSetChanged, so every visible
 * row rebinds and only that row shows its menu. The context is cast to MainActivity for offline
 * checks, playlists, the selected asset id and saving, so it must be one.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeContentModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeModel;
import com.lorrilix.nexgtv.models.TvShowModel;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class TvShowEpisodeOptionsItemsAdapter extends BaseAdapter {

    Context mContext;
    TvShowEpisodeContentModel tvShowEpisodeContentModel;
    LayoutInflater inflater;
    /**
     * Thumbnail for YouTube episodes, taken from the channel_logo of whichever model the
     * constructor received; it stays null when that model is null.
     */
    String image_url;
    TvShowModel model;
    TvShowSeasonModel tvShowSeasonModel;
    /**
     * Thumbnail size used to build episode image URLs. It is read from shared preferences, or
     * written by a one-shot pre-draw listener once a thumbnail has been measured.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    /**
     * Position of the row whose menu is open, or -1 when none is; getView reads it to decide menu
     * visibility.
     */
    public int assetPosition = -1;
    ImageLoader imageLoader;

    /**
     * Used when the episodes come from a whole show. The season overload differs only in which
     * model supplies the logo and which field it sets, leaving the other model field null.
     */
    public TvShowEpisodeOptionsItemsAdapter(Context context, TvShowEpisodeContentModel result, TvShowModel model) {
        this.tvShowEpisodeContentModel = result;
        this.mContext = context;
        this.model = model;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(mContext);
        if (model != null) {
            this.image_url = model.channel_logo;

        }

    }
    public TvShowEpisodeOptionsItemsAdapter(Context context, TvShowEpisodeContentModel result, TvShowSeasonModel model) {
        this.tvShowEpisodeContentModel = result;
        this.mContext = context;
        this.tvShowSeasonModel = model;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(mContext);
        if (tvShowSeasonModel != null) {
            this.image_url = tvShowSeasonModel.channel_logo;

        }

    }

    @Override
    public int getCount() {
        // Unlike getItem, this does not check getResult for null, so the result list must be set
        // before the list asks for a count.
        return tvShowEpisodeContentModel.getResult().size();
    }

    @Override
    public TvShowEpisodeModel getItem(int position) {
        // Returns null when no result list exists; getView then skips all binding and only hides
        // the progress bar.
        if (tvShowEpisodeContentModel.getResult() != null) {
            return tvShowEpisodeContentModel.getResult().get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the row is inflated and its children
        // are looked up once and stored in the tag; reused rows skip this.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_tv_shows_all_content, parent, false);

            holder.thumbnailIV = (ImageView) view.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = view.findViewById(R.id.pb_thumbnail);
            holder.showTitle = view.findViewById(R.id.tv_show_title);
            holder.channelThumbnail = view.findViewById(R.id.iv_channel_logo);
            holder.availabilityTypeTv = view.findViewById(R.id.tv_premium_free);
            holder.paidIV = view.findViewById(R.id.iv_play_paid);
            holder.tvPassedDuration = view.findViewById(R.id.tv_episode_count);
            holder.tv_share=view.findViewById(R.id.tv_share);
            holder.lin_dialog=view.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist=view.findViewById(R.id.tv_add_playlist);
            holder.rel_menu=view.findViewById(R.id.rel_menu);
            holder.iv_menu=view.findViewById(R.id.iv_menu22);
            holder.tv_save_offline=view.findViewById(R.id.tv_save_offline);
            // The badge background must be a GradientDrawable or this cast throws. It is tinted
            // only once per inflated row, and recycled rows keep the colour.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.paidIV.getBackground();
            gradientDrawable.setColor(Color.parseColor("#DD0022"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TvShowEpisodeModel item = getItem(position);

        if (item != null) {
            // YouTube episodes get a fixed FREE badge, no menu, and the channel logo as thumbnail
            // instead of a sized episode image.
            if (item.ctype != null && item.ctype.equalsIgnoreCase("youtube")) {
                holder.iv_menu.setVisibility(View.GONE);
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                holder.availabilityTypeTv.setText("FREE");
                holder.paidIV.setVisibility(View.VISIBLE);
                holder.paidIV.setImageResource(R.drawable.ic_play_free);
                holder.tvPassedDuration.setVisibility(View.VISIBLE);
                if (item.getDuration() != null) {
                    holder.tvPassedDuration.setText(item.getDuration());
                }
                new MyImageLoader(image_url,holder.thumbnailIV,R.drawable.assets_placeholder,holder.thumbnailProgressBar);


                holder.showTitle.setText(item.name);
            } else {
                try {
                    // Final copy so the anonymous listeners below can reach this row's views.
                    final ViewHolder holder1 = holder;
                    // The position rides on the menu icon's tag, so the click handler reads the
                    // row the view is currently bound to rather than a position captured when the
                    // listener was made.
                    holder1.iv_menu.setTag(position);
                    holder1.iv_menu.setVisibility(View.VISIBLE);

                    holder1.rel_menu.setTag(position);
                    holder1.lin_dialog.setVisibility(View.GONE);
                    holder1.rel_menu.setVisibility(View.GONE);
                    holder1.tvPassedDuration.setVisibility(View.VISIBLE);
                    holder1.thumbnailProgressBar.setVisibility(View.VISIBLE);
                    holder1.showTitle.setText(item.name);

                    holder1.tvPassedDuration.setText(item.getDuration());
                    holder1.channelThumbnail.setVisibility(View.GONE);
                    // A stored width of 0 means no thumbnail has been measured yet, so a listener
                    // waits for the next layout pass. Rows bound before it fires build their URL
                    // with whatever finalWidth and finalHeight already hold, which is 0 at first.
                    if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {


                        holder1.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // The listener removes itself, so measuring and storing
                                        // happen once per registration; returning true lets the
                                        // draw go ahead.
                                        holder1.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                        finalHeight = holder1.thumbnailIV.getMeasuredHeight();
                                        finalWidth = holder1.thumbnailIV.getMeasuredWidth();
                                        AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                        AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
                                        return true;
                                    }
                                });
                    } else {

                        finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                        finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
                    }
                    // A download_rights value of "1" shows the save-offline option; any other
                    // value hides it.
                    if(item.download_rights.equalsIgnoreCase("1")){
                        holder1.tv_save_offline.setVisibility(View.VISIBLE);

                    }else{
                        holder1.tv_save_offline.setVisibility(View.GONE);
                    }

                    // Builds the episode image URL from the current size and image_public_id; for
                    // example, on the very first row before measurement it uses 0 by 0.
                    String episodeImageUrl = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, item.image_public_id);
                    try {
                        new MyImageLoader(episodeImageUrl,holder.thumbnailIV,R.drawable.assets_placeholder,holder.thumbnailProgressBar);
                    } catch (OutOfMemoryError e) {
                        System.gc();

                    }
                // The label reflects whether MainActivity already holds this episode's code
                // offline: "remove" if so, "save" otherwise.
                if(((MainActivity) mContext).checkExistence(item.code)){
                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));

                }else{
                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                }
                    // Any value other than "free" (case-insensitive) shows as PREMIUM in red with
                    // the paid play icon.
                    if (item.content_availability.equalsIgnoreCase("free")) {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                        holder.paidIV.setImageResource(R.drawable.ic_play_free);
                        holder.availabilityTypeTv.setText("FREE");
                    } else {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.paidIV.setVisibility(View.VISIBLE);
                        holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                        holder.availabilityTypeTv.setText("PREMIUM");
                    }
                    // Clicking or touching the menu backdrop closes the menu and clears
                    // assetPosition. The touch handler returns false so the click can still fire.
                    holder1.rel_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            holder1.lin_dialog.setVisibility(View.GONE);
                            holder1.rel_menu.setVisibility(View.GONE);
                            assetPosition = -1;
                        }
                    });
                    holder1.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            holder1.lin_dialog.setVisibility(View.GONE);
                            holder1.rel_menu.setVisibility(View.GONE);
                            assetPosition = -1;
                            return false;
                        }
                    });
                    holder1.iv_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: tapping the icon on row 3 re-checks that episode's offline
                            // state and sets assetPosition to 3. It then stores that episode's _id
                            // in MainActivity.asset_id, and the rebind from notifyDataSetChanged
                            // opens only row 3's menu.
                            int pos = Integer.parseInt(v.getTag().toString());
                            if(((MainActivity) mContext).checkExistence(tvShowEpisodeContentModel.getResult().get(pos).code)){
                                holder1.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));

                            }else{
                                holder1.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                            }
                            assetPosition = pos;
                            ((MainActivity) mContext).asset_id=tvShowEpisodeContentModel.getResult().get(pos)._id;
                            notifyDataSetChanged();
                        }
                    });

                    // Every rebind resets menu visibility, so a recycled view from a row whose
                    // menu was open does not carry that menu to another position.
                    if (assetPosition == position) {
                        holder1.lin_dialog.setVisibility(View.VISIBLE);
                        holder1.rel_menu.setVisibility(View.VISIBLE);
                    } else {
                        holder1.lin_dialog.setVisibility(View.GONE);
                        holder1.rel_menu.setVisibility(View.GONE);
                    }


                    holder1.tv_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            holder1.rel_menu.setVisibility(View.GONE);
                            holder1.lin_dialog.setVisibility(View.GONE);
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // The share text is the episode name followed by a URL built from its
                            // name and code, offered through the system chooser.
                            String url = AppUtils.makeShareUrl(item.name, item.code);
                            String shareBody = item.name + " " + url;
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            Intent chooser = Intent.createChooser(sharingIntent, "Choose to share");
                            mContext.startActivity(chooser);

                        }
                    });
                    // The playlist request passes only fixed type strings. The episode is
                    // identified through asset_id, which was set when the menu opened.
                    holder1.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder1.lin_dialog.setVisibility(View.GONE);
                            holder1.rel_menu.setVisibility(View.GONE);
                            ((MainActivity)mContext).getPlayList("tvshow","Video");
                        }
                    });
                    // An empty listener makes the menu panel clickable, so taps on the panel
                    // itself are consumed there instead of being passed on.
                    holder1.lin_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Builds an OfflineModel of type "tvshow" from the episode at the captured
                    // position (code, hours, min, sec, name, image_public_id) and passes it to
                    // MainActivity.saveOffline. The same tap runs whether the label reads save or
                    // remove.
                    holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder1.lin_dialog.setVisibility(View.GONE);
                            holder1.rel_menu.setVisibility(View.GONE);
                            OfflineModel offline=new OfflineModel();
                            offline.code=tvShowEpisodeContentModel.getResult().get(position).code;
                            offline.type="tvshow";
                            offline.hour=tvShowEpisodeContentModel.getResult().get(position).hours;
                            offline.min=tvShowEpisodeContentModel.getResult().get(position).min;
                            offline.sec=tvShowEpisodeContentModel.getResult().get(position).sec;
                            offline.title=tvShowEpisodeContentModel.getResult().get(position).name;
                            offline.image=tvShowEpisodeContentModel.getResult().get(position).image_public_id;
                            ((MainActivity)mContext).saveOffline(offline);
                        }
                    });
                } catch (Exception e) {
                    // An exception anywhere in this binding is logged and the rest of the row's
                    // binding is skipped, so recycled views may keep earlier values.
                    e.printStackTrace();
                }
            }
        }
        // Runs for every row, so the progress bar made visible earlier in the non-YouTube branch
        // is hidden again before the row is returned.
        holder.thumbnailProgressBar.setVisibility(View.GONE);

        return view;
    }

    /**
     * Holds one row's child views so rebinding avoids repeated findViewById lookups; it is stored
     * as the row view's tag.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV;
        public ImageView paidIV;
        public ProgressBar showProgress;
        public TextView showTitle;
        public TextView availabilityTypeTv;
        public NetworkImageView channelThumbnail;
        private RelativeLayout rel_menu;
        public ProgressBar thumbnailProgressBar;
        public TextView tvPassedDuration, tv_share, tvAddPlaylist, tv_date, tv_rating,tv_save_offline;
        private View line;
        public ImageView iv_menu;
        public LinearLayout lin_dialog;


    }
}
