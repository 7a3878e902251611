/*
 * Binds each mobisode entry of a MoviesContentModel result list into a reused row with title,
 * duration, trailer link, a badge chosen from the content type, a free or premium marker and a
 * thumbnail. Each row also holds a hidden pop-up menu (lin_dialog plus the rel_menu overlay). The
 * menu icon opens it, and the share, add-to-playlist and save-offline actions close it before they
 * run. Playback, playlist, offline storage and the selected asset id all go through MainActivity,
 * so the adapter's Context is cast to it. The thumbnail is measured while no width is stored in
 * shared preferences, and the stored size then sizes the image URLs of later rows.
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
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class MobisodesOptionsItemsAdapter extends BaseAdapter {
    /**
     * Holds the content_type of the row most recently bound by getView; it is shared across rows,
     * so it only has meaning during a single getView call.
     */
    String type = "";
    MoviesContentModel moviesContentModel;
    LayoutInflater inflater;
    Context mContext;
    Fragment fragment;
    ImageLoader imageLoader;
    /**
     * Thumbnail size in pixels used to build the image URL; these fields stay zero until the
     * pre-draw listener measures a row or the stored size is read back.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    /**
     * Badges are only computed when this is "free", "paid" or "all" (ignoring case); a null
     * constructor argument keeps the default "all".
     */
    String parentType = "all";

    public MobisodesOptionsItemsAdapter(Context context, MoviesContentModel moviesContentModel, Fragment fragment,
                                        String parentType) {
        inflater = LayoutInflater.from(context);
        this.moviesContentModel = moviesContentModel;
        mContext = context;
        this.fragment = fragment;
        if (parentType != null)
            this.parentType = parentType;
        imageLoader =NexgTvApplication.getInstance().getImageLoader();

    }

    @Override
    public int getCount() {
        return moviesContentModel.getResult().size();
    }

    @Override
    public MoviesModel getItem(int i) {
        if (moviesContentModel.getResult() != null)
            return moviesContentModel.getResult().get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        View v = convertView;

        // Only a freshly inflated row looks up its child views and tints the paid icon background;
        // a recycled row reuses the ViewHolder kept in its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            v = inflater.inflate(R.layout.row_movies_content, viewGroup, false);
            vh.thumbnailIV = (ImageView) v.findViewById(R.id.thumbnail);
            vh.thumbnailProgressBar = (ProgressBar) v.findViewById(R.id.pb_thumbnail);
            vh.paidIV = (ImageView) v.findViewById(R.id.iv_play_paid);
            vh.iv_menu = (ImageView) v.findViewById(R.id.iv_menu);
            vh.showTitle = (TextView) v.findViewById(R.id.tv_show_title);
            vh.tv_trailer = (TextView) v.findViewById(R.id.tv_trailer);
            vh.tv_share = (TextView) v.findViewById(R.id.tv_share);
            vh.availabilityTypeTv = (TextView) v.findViewById(R.id.tv_premium_free);
            vh.tvPassedDuration = (TextView) v.findViewById(R.id.tv_passed_duration);
            vh.tvExclusive = (TextView) v.findViewById(R.id.tv_exclusive);
            vh.lin_rating = (LinearLayout) v.findViewById(R.id.lin_rating);
            vh.lin_dialog = (LinearLayout) v.findViewById(R.id.lin_dialog);
            vh.tvAddPlaylist = (TextView) v.findViewById(R.id.tv_add_playlist);
            vh.rel_menu = (RelativeLayout) v.findViewById(R.id.rel_menu);
            vh.tv_save_offline = (TextView) v.findViewById(R.id.tv_save_offline);
            // The cast requires the paid icon's layout background to be a GradientDrawable; this
            // runs outside the try block below, so a different drawable type throws from getView.
            GradientDrawable drawable = (GradientDrawable) vh.paidIV.getBackground();
            drawable.setColor(Color.parseColor("#DD0022"));
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        // Any exception while binding is caught and printed, so a bad entry leaves the row partly
        // filled instead of ending the list.
        try {
            // The position is stored in the tags because the row is recycled; the menu click reads
            // the tag to find which entry the row shows now.
            vh.iv_menu.setTag(i);
            vh.rel_menu.setTag(i);
            final MoviesModel moviesModel = getItem(i);
            vh.thumbnailProgressBar.setVisibility(View.VISIBLE);
            vh.showTitle.setText(moviesModel.name);
            // The duration view is looked up but may be absent from the layout, so it is only
            // filled when found; it shows getDuration() followed by the sec value and " sec".
            if (vh.tvPassedDuration != null)
                vh.tvPassedDuration.setText(moviesModel.getDuration()
                        + " " + moviesModel.sec + " sec");
            vh.lin_rating.setVisibility(View.GONE);
            // The trailer link shows only for a trailer code longer than three characters, e.g.
            // "abc" hides it and "abcd" shows it.
            if (moviesModel.trailor.length() > 3) {
                vh.tv_trailer.setVisibility(View.VISIBLE);
            } else {
                vh.tv_trailer.setVisibility(View.GONE);
            }
            type = moviesModel.content_type;
            // In the "free" and "paid" branches the label is the text before the first comma;
            // since the type already equals that word ignoring case, it shows the type as written,
            // e.g. "Free". The final branch shows the first part of any other non-empty type, e.g.
            // "drama,comedy" shows "drama".
            if (parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") ||
                    parentType.equalsIgnoreCase("all")) {
                if (type.equalsIgnoreCase("all")) {
                    vh.tvExclusive.setVisibility(View.GONE);
                } else if (type.equalsIgnoreCase("exclusive")) {
                    vh.tvExclusive.setVisibility(View.VISIBLE);
                    vh.tvExclusive.setText("EXCLUSIVE");
                } else if (type.equalsIgnoreCase("original")) {
                    vh.tvExclusive.setVisibility(View.VISIBLE);
                    vh.tvExclusive.setText("ORIGINAL");
                } else if (type.equalsIgnoreCase("free")) {
                    String str[] = moviesModel.content_type.split(",");
                    vh.tvExclusive.setVisibility(View.VISIBLE);
                    if (str[0].trim().length() > 0)
                        vh.tvExclusive.setText(str[0]);

                    else
                        vh.tvExclusive.setVisibility(View.GONE);
                } else if (type.equalsIgnoreCase("paid")) {
                    String str[] = moviesModel.content_type.split(",");
                    vh.tvExclusive.setVisibility(View.VISIBLE);
                    if (str[0].trim().length() > 0)
                        vh.tvExclusive.setText(str[0]);

                    else
                        vh.tvExclusive.setVisibility(View.GONE);


                } else if (type.equalsIgnoreCase("new")) {
                    vh.tvExclusive.setVisibility(View.VISIBLE);
                    vh.tvExclusive.setText("NEW");
                } else {
                    if (type.length() > 0) {
                        String str[] = moviesModel.content_type.split(",");
                        vh.tvExclusive.setVisibility(View.VISIBLE);
                        vh.tvExclusive.setText(str[0]);
                    } else {
                        vh.tvExclusive.setVisibility(View.GONE);
                    }
                }
            } else {
                vh.tvExclusive.setVisibility(View.GONE);
            }
            // Only availability "free" (ignoring case) gets the free colour, icon and text; any
            // other value, including an empty one, is shown as PREMIUM in red.
            if (moviesModel.content_availability.equalsIgnoreCase("free")) {
                vh.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                vh.paidIV.setImageResource(R.drawable.ic_play_free);
                vh.availabilityTypeTv.setText("FREE");
            } else {
                vh.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                vh.paidIV.setVisibility(View.VISIBLE);
                vh.paidIV.setImageResource(R.drawable.ic_play_paid);
                vh.availabilityTypeTv.setText("PREMIUM");
            }

            final ViewHolder holder = vh;
            // Measure the thumbnail once and cache its size for later image requests
            if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                // The listener removes itself on the first pre-draw, so it measures once. Rows
                // bound before that pre-draw request their image with the fields' earlier values,
                // which are zero on a new adapter.
                vh.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                holder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                finalHeight = holder.thumbnailIV.getMeasuredHeight();
                                finalWidth = holder.thumbnailIV.getMeasuredWidth();
                                AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
                                // Returning true lets the current draw pass go ahead after the
                                // size is stored.
                                return true;
                            }
                        });
            } else {
                finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
            }

            // The save-offline label depends on whether MainActivity already holds this code
            // offline: it shows the remove text if so, otherwise the save text.
            if (((MainActivity) mContext).checkExistence(moviesModel.code))
                vh.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
            else
                vh.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));


            // The URL is built from the cached height and width and the entry's image public id.
            // The MyImageLoader instance is created only so it loads the thumbnail, using the
            // placeholder and progress bar.
            String url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, moviesModel.image_public_id);
            new MyImageLoader(url, vh.thumbnailIV,R.drawable.assets_placeholder, vh.thumbnailProgressBar);

            vh.tv_trailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trailer plays by setting MainActivity's charge_code to the trailer code
                    // before asking it for the video URL with argument 0.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).charge_code = moviesModel.trailor;
                        ((MainActivity) mContext).getVideoUrlFromChargeCode(0);
                    }
                }
            });

            // A final copy of the holder that the anonymous listeners below can capture.
            final ViewHolder holder1 = vh;
            vh.rel_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.lin_dialog.setVisibility(View.GONE);
                    holder1.rel_menu.setVisibility(View.GONE);
                }
            });

            // Any touch on the overlay hides the menu; returning false leaves the event
            // unconsumed, so the click listener above still receives it.
            vh.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder1.lin_dialog.setVisibility(View.GONE);
                    holder1.rel_menu.setVisibility(View.GONE);
                    return false;
                }
            });

            vh.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag, which is set on every bind, so it names the
                    // entry this recycled row shows now.
                    int position = Integer.parseInt(v.getTag().toString());
                    if (((MainActivity) mContext).checkExistence(moviesContentModel.getResult().get(position).code))
                        holder1.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    else
                        holder1.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                    ((MainActivity) mContext).asset_id = moviesContentModel.getResult().get(position)._id;
                    holder1.lin_dialog.setVisibility(View.VISIBLE);
                    holder1.rel_menu.setVisibility(View.VISIBLE);

                }
            });
            vh.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.rel_menu.setVisibility(View.GONE);
                    holder1.lin_dialog.setVisibility(View.GONE);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the entry name followed by a share URL built from the
                    // name and code, and it is offered through a system chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, moviesModel.name
                            + " " + AppUtils.makeShareUrl(moviesModel.name, moviesModel.code));
                    Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                    mContext.startActivity(shareIntent);

                }
            });

            vh.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder1.lin_dialog.setVisibility(View.GONE);
                    holder1.rel_menu.setVisibility(View.GONE);
                    ((MainActivity) mContext).getPlayList("mobisode", "Video");

                }
            });

            vh.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.lin_dialog.setVisibility(View.GONE);
                    holder1.rel_menu.setVisibility(View.GONE);
                    OfflineModel offlineModel = new OfflineModel();
                    // Copies the entry at the position captured when the row was bound into a new
                    // OfflineModel; the title falls back to the title field when the name is null
                    // or empty.
                    offlineModel.code = moviesContentModel.getResult().get(i).code;
                    offlineModel.type = moviesContentModel.getResult().get(i).type;
                    offlineModel.hour = moviesContentModel.getResult().get(i).hours;
                    offlineModel.min = moviesContentModel.getResult().get(i).min;
                    offlineModel.sec = moviesContentModel.getResult().get(i).sec;
                    if (moviesContentModel.getResult().get(i).name != null && moviesContentModel.getResult().get(i).name.length() > 0)
                        offlineModel.title = moviesContentModel.getResult().get(i).name;
                    else
                        offlineModel.title = moviesContentModel.getResult().get(i).title;
                    offlineModel.image = moviesContentModel.getResult().get(i).image_public_id;
                    ((MainActivity) mContext).saveOffline(offlineModel);
                }
            });


            // Consume clicks so they don't fall through to the menu overlay
            vh.lin_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Runs after the try block, so the progress bar shown at the start of binding is hidden
        // even when binding throws.
        vh.thumbnailProgressBar.setVisibility(View.GONE);
        return v;
    }



    /**
     * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ProgressBar thumbnailProgressBar;
        public ImageView thumbnailIV;
        public ImageView paidIV;
        public ProgressBar showProgress;
        public TextView showTitle, tvPassedDuration, availabilityTypeTv, tv_trailer,
                tvAddPlaylist, tvExclusive, tv_save_offline;
        public ImageView iv_menu;
        private RelativeLayout rel_menu;
        public TextView tv_share;
        public LinearLayout lin_rating, lin_dialog;
    }
}
