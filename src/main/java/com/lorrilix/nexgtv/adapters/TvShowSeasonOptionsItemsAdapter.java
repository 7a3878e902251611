/*
 * Binds one list row per season of a TV show in an Android list. Each row shows a season label and
 * a thumbnail fetched through the shared Volley image loader. Rows are recycled through a
 * ViewHolder stored as the row view's tag. An options panel (share, add to playlist) is shown only
 * for the row whose index equals assetPosition. Changing that field and calling
 * notifyDataSetChanged rebinds the visible rows, so at most one panel is open.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.TvShowSeasonModel;
import com.lorrilix.nexgtv.models.TvShowSeasonResultModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class TvShowSeasonOptionsItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    TvShowSeasonModel tvShowSeasonModel;
    ImageLoader imageLoader;

    /**
     * Index of the row whose options panel is open, or -1 when none is. getView compares each
     * position against it, so setting it alone changes nothing until the list is rebound.
     */
    public int assetPosition = -1;


    Context mContext;

    public TvShowSeasonOptionsItemsAdapter(Context mContext, TvShowSeasonModel tvShowSeasonModel) {
        this.tvShowSeasonModel = tvShowSeasonModel;
        this.mContext = mContext;
        // The loader comes from the application singleton, so its bitmap cache is shared with
        // every other user of that instance.
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // The count follows the live result list of the model passed in, so changes to that list
        // appear after notifyDataSetChanged.
        return tvShowSeasonModel.getResult().size();
    }

    @Override
    public TvShowSeasonResultModel getItem(int position) {
        // Returns the season at this position from the model's result list, cast to the season
        // result type. An element of another type makes the cast throw ClassCastException.
        TvShowSeasonResultModel pos = (TvShowSeasonResultModel) tvShowSeasonModel.getResult().get(position);
        return pos;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final ViewHolder holder;


        // A null convertView means no recycled row is available. A row is inflated and its child
        // lookups are cached in a holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();


            rowView = inflater.inflate(R.layout.row_tv_shows_content, parent, false);

            holder.thumbnailIV = (ImageView) rowView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) rowView.findViewById(R.id.pb_thumbnail);
            holder.showTitle = (TextView) rowView.findViewById(R.id.tv_show_title);
            holder.tv_share = (TextView) rowView.findViewById(R.id.tv_share);
            holder.tvPassedDuration = (TextView) rowView.findViewById(R.id.tv_episode_count);
            holder.lin_dialog = (LinearLayout) rowView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = (TextView) rowView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = (RelativeLayout) rowView.findViewById(R.id.rel_menu);
            holder.iv_menu = (ImageView) rowView.findViewById(R.id.iv_menu);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is only printed, and the row is still returned with whatever
        // state was set before the failure.
        try {
            // Get the current item from tvShowSeasonModel
            final TvShowSeasonResultModel tvShowModel = getItem(position);
            if (tvShowModel != null) {
                // Season rows hide the menu icon, its overlay and the episode-count text. The
                // progress bar is shown until the thumbnail arrives or fails.
                holder.iv_menu.setVisibility(View.GONE);
                holder.rel_menu.setVisibility(View.GONE);
                holder.tvPassedDuration.setVisibility(View.GONE);

                holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                holder.showTitle.setText("#Season # " + tvShowModel.season_number);

                // A recycled row may still carry the Volley request of the item it showed before.
                // Cancelling it stops that late response from drawing the wrong thumbnail, and
                // clearing the drawable removes the old bitmap in the meantime.
                if (holder.thumbnailIV.getTag() instanceof ImageLoader.ImageContainer) {
                    ((ImageLoader.ImageContainer) holder.thumbnailIV.getTag()).cancelRequest();
                }
                holder.thumbnailIV.setImageDrawable(null);
                // The returned container is stored as the tag, so the next bind of this view can
                // cancel it. Volley may call onResponse right away with a null bitmap when the
                // image is not cached, so the progress bar is hidden only once a bitmap exists.
                holder.thumbnailIV.setTag(imageLoader.get(tvShowModel.season_image, new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response != null) {
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                holder.thumbnailIV.setImageBitmap(bitmap);
                                holder.thumbnailProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is hidden and the image stays empty.
                        holder.thumbnailProgressBar.setVisibility(View.INVISIBLE);
                    }
                }));


                holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        assetPosition = -1;

                    }
                });

                // Returning false leaves the touch unconsumed. The panel closes on any touch of
                // the overlay, and the click listener above still runs for taps.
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

                        // The icon's tag must hold the row index as text. That index becomes the
                        // open row, and the rebind shows the panel only there.
                        int pos = Integer.parseInt(view.getTag().toString());
                        assetPosition = pos;
                        notifyDataSetChanged();
                    }
                });


                // Both branches must set visibility, because a recycled row may have had its panel
                // open at a different position.
                if (assetPosition == position) {
                    holder.lin_dialog.setVisibility(View.VISIBLE);
                    holder.rel_menu.setVisibility(View.VISIBLE);
                } else {
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);
                }
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.rel_menu.setVisibility(View.GONE);
                        holder.lin_dialog.setVisibility(View.GONE);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        // The shared text is a URL built from the show's name and this season's
                        // code, offered through the system chooser.
                        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.makeShareUrl(tvShowSeasonModel.name, tvShowModel.code));

                        Intent chooserIntent = Intent.createChooser(intent, "Choose to share");


                        mContext.startActivity(chooserIntent);
                    }
                });
                // The adapter must be built with a MainActivity context; any other Context makes
                // the cast in this handler throw.
                holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);
                        ((MainActivity) mContext).getPlayList("tvshow", "Video");
                    }
                });
                // Setting a click listener makes the panel clickable, so taps inside it are
                // consumed and do not reach the views beneath.
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Holds the child views found once per inflated row and is reached through the row view's tag.
     */
    public static class ViewHolder {
        public TextView showTitle;
        public ProgressBar showProgress, thumbnailProgressBar;
        public ImageView thumbnailIV, paidIV;
        public TextView tvPassedDuration, availabilityTypeTv, tv_rating;
        public TextView tvExclusive, tvAddPlaylist;
        public TextView tv_share;
        public ImageView iv_menu;
        public LinearLayout lin_dialog;
        private RelativeLayout rel_menu;

    }
}
