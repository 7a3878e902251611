/*
 * Binds each entry of a MoviesContentModel result list to a recycled movie row in a list or grid,
 * and wires that row's actions. getView inflates the row once, keeps its views in a ViewHolder
 * stored as the view tag, and rebinds them on every call. YouTube entries get a stripped-down free
 * row. Every other entry gets badges, an availability label, a thumbnail sized from a cached
 * measurement, and an overflow menu. Only one row's menu is open at a time, tracked in
 * assetPosition; the menu actions cast the Context to MainActivity and delegate to it, so the
 * adapter must be built with that activity.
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
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class MoviesOptionsItemsAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's Context and reused for every row inflation.
     */
    LayoutInflater inflater;
    MoviesContentModel moviesContentModel;
    ImageLoader imageLoader;
    /**
     * Overwritten with the current entry's content_type on each non-YouTube bind, so it only holds
     * a meaningful value inside a single getView call.
     */
    String type = "";
    /**
     * Thumbnail size in pixels, shared by all rows and passed to the image URL builder. It stays 0
     * until a measurement is read back from shared preferences or taken by the pre-draw listener.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    Context mContext;
    /**
     * Decides whether content_type badges are shown at all; badges appear only when this is
     * "free", "paid" or "all", ignoring case.
     */
    String parentType = "all";
    /**
     * Position of the row whose overflow menu is open, or -1 when no menu is open. It is public,
     * so the owner can read or reset it.
     */
    public int assetPosition = -1;
    Fragment fragment;

    /**
     * A null parentType keeps the default "all", so badges stay enabled. The Context must be a
     * MainActivity for the menu, save-offline and trailer actions to work.
     */
    public MoviesOptionsItemsAdapter(Context context, MoviesContentModel category_assets, Fragment fragment, String parentType) {
        inflater = LayoutInflater.from(context);
        this.moviesContentModel = category_assets;
        this.mContext = context;
        this.fragment = fragment;
        if (parentType != null) {
            this.parentType = parentType;
        }
    }

    @Override
    public int getCount() {
        // The count comes straight from the result list's size, so any change to that list needs a
        // notifyDataSetChanged call to stay in step.
        return moviesContentModel.getResult().size();
    }

    @Override
    public MoviesModel getItem(int position) {
        // Returns null when the model has no result list; getView then skips binding and only
        // hides the progress bar.
        if (moviesContentModel.getResult() != null)
            return moviesContentModel.getResult().get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list is reordered or items
        // are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The row is inflated only when there is no view to recycle. A recycled view brings its
        // holder back through getTag, which is why every branch below must reset each visibility
        // it relies on.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_movies_content, parent, false);
            holder.thumbnailIV = convertView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = convertView.findViewById(R.id.pb_thumbnail);
            holder.paidIV = convertView.findViewById(R.id.iv_play_paid);
            holder.iv_menu = convertView.findViewById(R.id.iv_menu);
            holder.showTitle = convertView.findViewById(R.id.tv_show_title);
            holder.tv_trailer = convertView.findViewById(R.id.tv_trailer);
            holder.tv_share = convertView.findViewById(R.id.tv_share);
            holder.availabilityTypeTv = convertView.findViewById(R.id.tv_premium_free);
            holder.tvPassedDuration = convertView.findViewById(R.id.duration);
            holder.tvExclusive = convertView.findViewById(R.id.tv_exclusive);
            holder.tv_rating = convertView.findViewById(R.id.tv_rating);
            holder.lin_dialog = convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = convertView.findViewById(R.id.rel_menu);
            holder.tv_save_offline = convertView.findViewById(R.id.tv_save_offline);
            // The paid-play icon's background is cast to GradientDrawable, so the layout must give
            // iv_play_paid a shape drawable or this cast throws. It is tinted once per inflation
            // with the parsed hex color.
            GradientDrawable drawable = (GradientDrawable) holder.paidIV.getBackground();
            drawable.setColor(Color.parseColor("#DD0022"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MoviesModel moviesModel = getItem(position);
        if (moviesModel != null) {
            // YouTube entries hide the menu, rating, trailer and badge, and are always labelled
            // FREE. The image loads from the raw image field, not from a resized URL.
            if (moviesModel.ctype != null && moviesModel.ctype.equalsIgnoreCase("youtube")) {
                holder.iv_menu.setVisibility(View.GONE);
                holder.tv_rating.setVisibility(View.GONE);
                holder.tv_trailer.setVisibility(View.GONE);
                holder.lin_dialog.setVisibility(View.GONE);
                holder.rel_menu.setVisibility(View.GONE);
                holder.tvExclusive.setVisibility(View.GONE);
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                holder.availabilityTypeTv.setText("FREE");
                holder.paidIV.setVisibility(View.VISIBLE);
                holder.paidIV.setImageResource(R.drawable.ic_play_free);
                holder.tvPassedDuration.setVisibility(View.VISIBLE);
                if (moviesModel.getDuration() != null)
                    holder.tvPassedDuration.setText(moviesModel.getDuration());
                MyImageLoader myImageLoader = new MyImageLoader(moviesModel.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                holder.showTitle.setText(moviesModel.name);
            } else {
                // Any exception in this branch is caught and printed, so a bad entry leaves the
                // row partly bound instead of crashing the list.
                try {
                    // The position is stored in the tags so the menu click handler can read the
                    // current row after the view has been recycled.
                    holder.iv_menu.setTag(position);
                    holder.rel_menu.setTag(position);
                    holder.iv_menu.setVisibility(View.VISIBLE);
                    holder.tv_rating.setVisibility(View.VISIBLE);
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);
                    holder.thumbnailProgressBar.setVisibility(View.VISIBLE);

                    holder.showTitle.setText(moviesModel.name);

                    // The save-offline action is offered only when download_rights is exactly "1",
                    // ignoring case.
                    if (moviesModel.download_rights != null && moviesModel.download_rights.equalsIgnoreCase("1"))
                        holder.tv_save_offline.setVisibility(View.VISIBLE);
                    else
                        holder.tv_save_offline.setVisibility(View.GONE);

                    if (moviesModel.getDuration() != null) {
                        holder.tvPassedDuration.setText(moviesModel.getDuration());
                    }

                    // A trailer value of three characters or fewer counts as no trailer, and the
                    // trailer action is hidden. This includes an empty string.
                    if (moviesModel.trailor.length() > 3) {
                        holder.tv_trailer.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_trailer.setVisibility(View.GONE);
                    }

                    type = moviesModel.content_type;
                    // Badge rules: "all" shows nothing; exclusive, original and new show fixed
                    // upper-case labels; free and paid show the stored text itself. For example, a
                    // content_type of "Free" splits into ["Free"] and shows "Free".
                    if (parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") || parentType.equalsIgnoreCase("all")) {
                        if (type.equalsIgnoreCase("all")) {
                            holder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("exclusive")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("EXCLUSIVE");
                        } else if (type.equalsIgnoreCase("original")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("ORIGINAL");
                        } else if (type.equalsIgnoreCase("free")) {
                            String[] type_arr = moviesModel.content_type.split(",");
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            if (type_arr[0].trim().length() > 0)
                                holder.tvExclusive.setText(type_arr[0]);
                            else
                                holder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("paid")) {
                            String[] type_arr = moviesModel.content_type.split(",");
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            if (type_arr[0].trim().length() > 0)
                                holder.tvExclusive.setText(type_arr[0]);
                            else
                                holder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("new")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("NEW");
                        } else {
                            // For any other non-empty content_type, the first comma-separated part
                            // is shown. For example, "Drama, Action" shows "Drama". An empty value
                            // hides the badge.
                            if (type.length() > 0) {
                                String[] type_arr = moviesModel.content_type.split(",");
                                holder.tvExclusive.setVisibility(View.VISIBLE);
                                holder.tvExclusive.setText(type_arr[0]);
                            } else {
                                holder.tvExclusive.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tvExclusive.setVisibility(View.GONE);
                    }

                    String availabilityType = moviesModel.content_availability;
                    // Any availability other than "free", ignoring case, is treated as premium
                    // with the red label and paid icon. The free branch leaves paidIV's visibility
                    // as it was from the last bind.
                    if (availabilityType.equalsIgnoreCase("free")) {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                        holder.paidIV.setImageResource(R.drawable.ic_play_free);
                        holder.availabilityTypeTv.setText("FREE");
                    } else {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.paidIV.setVisibility(View.VISIBLE);
                        holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                        holder.availabilityTypeTv.setText("PREMIUM");
                    }
                    // Measure the thumbnail once and cache its size for later image requests
                    if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                        holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself before reading, so the measurement
                                // is taken and stored only once per registration. Until it runs,
                                // rows bound earlier still use the old or zero finalWidth and
                                // finalHeight.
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

                    // Labels the offline action as remove or save depending on whether
                    // MainActivity already holds this code. The label is checked again when the
                    // menu opens, because the stored state can change between binds.
                    if (((MainActivity) mContext).checkExistence(moviesModel.code))
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    else
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                    // Builds the thumbnail URL from the cached size and image_public_id. An empty
                    // or null result leaves the placeholder and hides the progress bar.
                    final String imageUrl = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, moviesModel.image_public_id);
                    try {
                        if (imageUrl != null && imageUrl.trim().length() > 0) {
                            MyImageLoader myImageLoader = new MyImageLoader(imageUrl, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                        } else {
                            holder.thumbnailProgressBar.setVisibility(View.GONE);
                        }
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError while starting the image load is absorbed after
                        // asking for a garbage collection, so the row still binds without its
                        // picture.
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.tv_trailer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trailer value is handed to MainActivity as its charge code, and
                            // MainActivity then resolves and plays it. The instanceof check turns
                            // the action into a no-op for any other Context.
                            if (mContext instanceof MainActivity) {
                                ((MainActivity) mContext).charge_code = moviesModel.trailor;
                                ((MainActivity) mContext).getVideoUrlFromChargeCode(0);
                            }
                        }
                    });

                    // Tapping the dim backdrop closes the menu for this row and clears
                    // assetPosition, so a later rebind will not reopen it.
                    holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                            assetPosition = -1;
                        }
                    });
                    holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                            assetPosition = -1;
                            // Returning false does not consume the touch, so the click listener
                            // above still receives the event.
                            return false;
                        }
                    });
                    holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the position from the tag set during binding rather than from
                            // the captured position, so the entry looked up matches the row as it
                            // is now.
                            int pos = Integer.parseInt(view.getTag().toString());

                            if (((MainActivity) mContext).checkExistence(moviesContentModel.getResult().get(pos).code))
                                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                            else
                                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

                            // Records the open row and passes the asset id to MainActivity for
                            // later playlist actions. notifyDataSetChanged then rebinds the
                            // visible rows, so any previously open menu closes and only this row
                            // shows its menu.
                            assetPosition = pos;
                            ((MainActivity) mContext).asset_id = moviesContentModel.getResult().get(pos)._id;
                            notifyDataSetChanged();
                        }
                    });

                    // Restores menu visibility from assetPosition on every bind, because recycled
                    // views may still show a menu from another position.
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
                            Intent intent4 = new Intent();
                            intent4.setAction(Intent.ACTION_SEND);
                            intent4.setType("text/plain");
                            // The shared text is the entry name followed by a link built from its
                            // name and code, offered through the system chooser.
                            intent4.putExtra(Intent.EXTRA_TEXT, moviesModel.name + " " + AppUtils.makeShareUrl(moviesModel.name, moviesModel.code));
                            Intent shareIntent = Intent.createChooser(intent4, "Choose to share");
                            mContext.startActivity(shareIntent);
                        }
                    });

                    holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the menu, then asks MainActivity to show the playlist picker
                            // for a movie video. The asset id was set when the menu opened.
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                            ((MainActivity) mContext).getPlayList("movie", "Video");
                        }
                    });

                    holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.lin_dialog.setVisibility(View.GONE);
                            holder.rel_menu.setVisibility(View.GONE);
                            // Builds the offline record from the entry at the captured position.
                            // The title falls back to the title field when name is null or empty,
                            // and the image stores the public id rather than a full URL.
                            OfflineModel offlineModel = new OfflineModel();
                            offlineModel.code = moviesContentModel.getResult().get(position).code;
                            offlineModel.type = moviesContentModel.getResult().get(position).type;
                            offlineModel.hour = moviesContentModel.getResult().get(position).hours;
                            offlineModel.min = moviesContentModel.getResult().get(position).min;
                            offlineModel.sec = moviesContentModel.getResult().get(position).sec;
                            if (moviesContentModel.getResult().get(position).name != null && moviesContentModel.getResult().get(position).name.length() > 0)
                                offlineModel.title = moviesContentModel.getResult().get(position).name;
                            else
                                offlineModel.title = moviesContentModel.getResult().get(position).title;
                            offlineModel.image = moviesContentModel.getResult().get(position).image_public_id;
                            ((MainActivity) mContext).saveOffline(offlineModel);
                        }
                    });
                    // Swallow clicks so taps inside the menu don't close it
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

        // Runs for every row after binding, including rows whose image load has only just started,
        // so the progress bar is left hidden once getView returns.
        holder.thumbnailProgressBar.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without repeated findViewById
     * lookups. One instance is attached to each inflated row through setTag.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV;
        public ImageView iv_menu, paidIV;
        public TextView showTitle, tv_trailer, tv_share, availabilityTypeTv, tvPassedDuration, tvExclusive, tv_rating, tvAddPlaylist, tv_save_offline;
        public ProgressBar thumbnailProgressBar, showProgress;
        public LinearLayout lin_dialog;
        private RelativeLayout rel_menu;
    }
}
