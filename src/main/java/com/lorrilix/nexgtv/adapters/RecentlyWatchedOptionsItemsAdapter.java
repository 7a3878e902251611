/*
 * Backs a list of recently watched assets, binding each AssetModel to a recycled row with
 * thumbnail, title, type label, duration and a free or premium badge. getView picks one of two
 * paths: rows whose ctype is "youtube" get a reduced display with no menu, while all other rows
 * also get a pop-up menu for trailer, share, add to playlist and save offline. Every action is
 * handed to the hosting MainActivity, so the context must be that activity. The menu click stores
 * the chosen row in assetPosition, which the playlist action later reads. Thumbnail dimensions are
 * measured once, stored in AppSharedPrefrence, and reused to build the image URL for every row.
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
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.List;

public class RecentlyWatchedOptionsItemsAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    List<AssetModel> recently_wat_list;
    ImageLoader imageLoader;
    Fragment fragment;

    String type = "";

    /**
     * Row index of the last menu opened via iv_menu, shared across all rows; the add-to-playlist
     * action reads it rather than its own row position.
     */
    int assetPosition = 0;
    /**
     * Thumbnail size in pixels shared by every row, filled either by the one-off pre-draw
     * measurement or from the stored preference values, and passed to the image URL builder.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;

    /**
     * Keeps the given list by reference, so later changes to that list show up after the adapter
     * is notified; the image loader comes from the application singleton.
     */
    public RecentlyWatchedOptionsItemsAdapter(Context context, List<AssetModel> reclist) {
        inflater = LayoutInflater.from(context);
        this.recently_wat_list = reclist;
        this.mContext = context;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }


    @Override
    public int getCount() {
        return recently_wat_list.size();
    }

    @Override
    public AssetModel getItem(int i) {
        // A null list yields a null item, which getView treats as a row to leave mostly unbound.
        if (recently_wat_list != null) {
            return recently_wat_list.get(i);
        } else
            return null;

    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated and cached in a ViewHolder on the
        // tag; recycled rows reuse those references.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_quicky_content, parent, false);

            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            holder.paidIV = (ImageView) convertView.findViewById(R.id.iv_play_paid);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.tv_trailer = (TextView) convertView.findViewById(R.id.tv_trailer);
            holder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            holder.availabilityTypeTv = (TextView) convertView.findViewById(R.id.tv_premium_free);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.lineTime = convertView.findViewById(R.id.line_time);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            holder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            holder.tv_save_offline = (TextView) convertView.findViewById(R.id.tv_save_offline);

            // The play badge's background is assumed to be a GradientDrawable; it is tinted once
            // per inflation, so recycled rows keep the same tint.
            GradientDrawable drawable_red_heart = (GradientDrawable) holder.paidIV.getBackground();
            drawable_red_heart.setColor(Color.parseColor("#DD0022"));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final AssetModel model = getItem(position);
        if (model != null) {
            // Comparison ignores case, so "YouTube" and "youtube" both take the reduced path; a
            // null ctype falls to the full path.
            if (model.ctype != null && model.ctype.equalsIgnoreCase("youtube")) {
                holder.iv_menu.setVisibility(View.GONE);
                holder.tvExclusive.setVisibility(View.GONE);
                holder.duration.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                holder.availabilityTypeTv.setText("FREE");
                holder.paidIV.setVisibility(View.VISIBLE);
                holder.paidIV.setImageResource(R.drawable.ic_play_free);
                holder.type.setVisibility(View.VISIBLE);

                // Duration text comes from up to two fields: with an empty duration only seconds
                // are shown, a value containing "hr" is shown alone, and otherwise both are
                // joined, e.g. a duration of "3 mins" and sec "20" gives "3 mins 20 secs".
                if (model.getDuration().trim().equalsIgnoreCase("")) {
                    holder.duration.setText(model.sec + " secs");
                } else if (model.getDuration().contains("hr")) {
                    holder.duration.setText(model.getDuration());
                } else {
                    holder.duration.setText(model.getDuration() + " " + model.sec + " secs");
                }
                holder.type.setText(model.type);
                MyImageLoader loader = new MyImageLoader(model.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);

                holder.showTitle.setText(model.name);
            } else {
                // Any exception raised while binding a full row is caught and printed, leaving the
                // row partly bound rather than ending the list drawing.
                try {
                    // Both menu views carry the row position so their click handlers can find the
                    // asset even after the row is recycled.
                    holder.iv_menu.setTag(position);
                    holder.rel_menu.setTag(position);

                    // The menu overlay starts hidden on every bind, so a recycled row never shows
                    // a menu opened for a different asset.
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);

                    holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                    holder.iv_menu.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.lineTime.setVisibility(View.VISIBLE);
                    holder.showTitle.setText(model.name);
                    holder.duration.setText(model.getDuration());

                    // The offline option appears only when download_rights is exactly "1",
                    // ignoring case; null or any other value hides it.
                    if (model.download_rights != null && model.download_rights.equalsIgnoreCase("1")) {
                        holder.tv_save_offline.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_save_offline.setVisibility(View.GONE);
                    }

                    // The emptiness test uses getDurations while the "hr" test uses getDuration;
                    // the text set above is replaced by whichever branch matches here.
                    if (model.getDurations().trim().equalsIgnoreCase("")) {
                        holder.duration.setText(model.sec + " secs");
                    } else if (model.getDuration().contains("hr")) {
                        holder.duration.setText(model.getDuration());
                    } else {
                        holder.duration.setText(model.getDurations());
                    }

                    // The raw type is shown first and replaced by a readable label for known
                    // types; an unknown type keeps its raw text.
                    holder.type.setText(model.type);
                    if (model.type.equalsIgnoreCase("vod")) {
                        holder.type.setText("Video");
                    } else if (model.type.equalsIgnoreCase("movie")) {
                        holder.type.setText("Movie");
                    } else if (model.type.equalsIgnoreCase("tvshow") || model.type.equalsIgnoreCase("episode")) {
                        holder.type.setText("Tv Show");
                    } else if (model.type.equalsIgnoreCase("livetv")) {
                        holder.type.setText("Live Tv");
                        // Live TV rows show the show's duration when one exists; otherwise the
                        // duration text is cleared and the separator line hidden.
                        if (model.duration != null) {
                            holder.duration.setText(model.getShowDuration());
                        } else {

                            holder.duration.setText("");
                            holder.lineTime.setVisibility(View.GONE);
                        }

                    } else if (model.type.equalsIgnoreCase("spotlight")) {
                        holder.type.setText("Spotlight");
                    } else if (model.type.equalsIgnoreCase("mobisode")) {
                        holder.type.setText("Mobisode");

                    }

                    if (model.languages != null)
                        holder.tvExclusive.setText(model.languages);
                    else
                        holder.tvExclusive.setVisibility(View.GONE);

                    // Records the content type of the row bound most recently; any value other
                    // than "free", including null, gets the premium badge.
                    type = model.contentType;
                    if (model.contentType != null && model.contentType.equalsIgnoreCase("free")) {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                        holder.paidIV.setImageResource(R.drawable.ic_play_free);

                        holder.availabilityTypeTv.setText("FREE");
                    } else {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.paidIV.setVisibility(View.VISIBLE);

                        holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                        holder.availabilityTypeTv.setText("PREMIUM");
                    }


                    // Measure the thumbnail once and cache its size for building image URLs
                    if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                        ViewTreeObserver vto = holder.thumbnailIV.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            public boolean onPreDraw() {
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

                    // The offline label is chosen by whether MainActivity already holds this
                    // asset's code, switching between the save and remove texts.
                    if (((MainActivity) mContext).checkExistence(model.code)) {
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    } else {
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                    }

                    // The thumbnail URL is built from the shared height and width together with
                    // the asset's image_public_id.
                    String url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, model.image_public_id);

                    MyImageLoader loader = new MyImageLoader(url, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);


                    // Playing the trailer places the asset's trailer code on MainActivity before
                    // asking it to resolve the video URL, so that assignment has to come first.
                    holder.tv_trailer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) mContext).charge_code = model.trailor;
                            ((MainActivity) mContext).getVideoUrlFromChargeCode(0);
                        }
                    });

                    holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                        }
                    });

                    // Touching the overlay hides the menu and returns false so the touch is not
                    // consumed and the click handler still runs.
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
                        public void onClick(View view) {
                            // The position is read back from the tag, not from the captured
                            // position, and is then kept in assetPosition and as MainActivity's
                            // asset_id for later menu actions.
                            int i = Integer.parseInt(view.getTag().toString());

                            // The offline label is refreshed every time the menu opens, so it
                            // matches the current state after an earlier save or removal.
                            if (((MainActivity) mContext).checkExistence(recently_wat_list.get(i).code)) {
                                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                            } else {
                                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                            }

                            assetPosition = i;
                            ((MainActivity) mContext).asset_id = recently_wat_list.get(i)._id;

                            holder.lin_dialog.setVisibility(View.VISIBLE);
                            holder.rel_menu.setVisibility(View.VISIBLE);
                        }
                    });


                    // The shared text is the asset name followed by a share link made from that
                    // name and the asset code; a null name gives an empty title.
                    holder.tv_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.rel_menu.setVisibility(View.GONE);
                            holder.lin_dialog.setVisibility(View.GONE);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            String title = "";
                            if (model.name != null) {
                                title = model.name;
                            }

                            sendIntent.putExtra(Intent.EXTRA_TEXT, title + " " + AppUtils.makeShareUrl(title, model.code));
                            Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                            mContext.startActivity(shareIntent);
                        }
                    });

                    holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);

                            ((MainActivity) mContext).getPlayList(recently_wat_list.get(assetPosition).type, "Video");
                        }
                    });

                    holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                            OfflineModel offline = new OfflineModel();
                            // Copies code, type, duration parts, title and image id of the asset
                            // at this row's captured position into a new OfflineModel for
                            // MainActivity to handle.
                            offline.code = recently_wat_list.get(position).code;

                            offline.type = recently_wat_list.get(position).type;
                            offline.hour = recently_wat_list.get(position).hours;
                            offline.min = recently_wat_list.get(position).min;
                            offline.sec = recently_wat_list.get(position).sec;
                            offline.title = recently_wat_list.get(position).name;
                            offline.image = recently_wat_list.get(position).image_public_id;


                            ((MainActivity) mContext).saveOffline(offline);
                        }
                    });


                    // Swallow clicks so taps inside the menu do not reach the overlay
                    holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // The thumbnail progress bar is hidden at the end of every bind, whichever path was taken.
        holder.thumbnailProgressBar.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the view references of one inflated row so rebinding a recycled row skips the lookups;
     * showProgress and views are never assigned here.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV, paidIV, iv_menu;
        public ProgressBar thumbnailProgressBar, showProgress;
        public TextView showTitle, availabilityTypeTv, views, type, tv_share, duration, tv_trailer, tvExclusive, tvAddPlaylist, tv_save_offline;
        private RelativeLayout rel_menu;
        private View lineTime;
        public LinearLayout lin_dialog;
    }
}
