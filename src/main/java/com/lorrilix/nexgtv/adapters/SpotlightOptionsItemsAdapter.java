/*
 * A ListView adapter that draws one row per movie in a MoviesContentModel result list. getView
 * fills a recycled row with the title, duration, a content-type badge, a free or premium label and
 * a thumbnail. It also wires a per-row overflow menu (share, add to playlist, save or remove
 * offline). The menu and offline actions cast the context to MainActivity, so the adapter must be
 * built with a MainActivity context. Offline state comes from MainActivity.checkExistence. Opening
 * a menu stores the item's _id in MainActivity.asset_id before any menu action runs.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SpotlightOptionsItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    /**
     * Shared across rows and overwritten by each getView call with that row's content_type, so it
     * only holds the value of the last bound row.
     */
    String type = "";
    Fragment fragment;
    MoviesContentModel moviesContentModel;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Decides whether the content-type badge is shown at all; only "free", "paid" and "all" (any
     * case) show it, and a null constructor argument keeps the default "all".
     */
    String parentType="all";



    public SpotlightOptionsItemsAdapter(Context context, MoviesContentModel moviesContentModel,String parentType) {
        inflater = LayoutInflater.from(context);
        this.moviesContentModel = moviesContentModel;
        mContext = context;
        if (parentType!=null){
            this.parentType=parentType;
        }

        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        // Placeholder for empty or failed URIs, memory and disk caching, and RGB_565 (two bytes
        // per pixel) for decoded thumbnails.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(com.lorrilix.nexgtv.R.drawable.assets_placeholder)
                .showImageOnFail(com.lorrilix.nexgtv.R.drawable.assets_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {

        // Reads the result list without a null check, unlike getItem, so the model must hold a
        // non-null list before the adapter is attached.
        return moviesContentModel.getResult().size();
    }

    @Override
    public MoviesModel getItem(int position) {
        if (moviesContentModel.getResult() != null) {
            return moviesContentModel.getResult().get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder, so every field set below must be set on every bind or it keeps the previous
        // row's value.
        if (convertView == null) {
            holder = new ViewHolder();

                convertView = inflater.inflate(com.lorrilix.nexgtv.R.layout.row_movies_content, parent, false);

                holder.thumbnailIV = (ImageView) convertView.findViewById(com.lorrilix.nexgtv.R.id.thumbnail);
                holder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(com.lorrilix.nexgtv.R.id.pb_thumbnail);
                holder.paidIV = (ImageView) convertView.findViewById(com.lorrilix.nexgtv.R.id.iv_play_paid);
                holder.tv_trailer = (TextView) convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_trailer);
                holder.iv_menu = (ImageView) convertView.findViewById(com.lorrilix.nexgtv.R.id.iv_menu);
                holder.showTitle =convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_show_title);
                holder.tv_share = (TextView) convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_share);
                holder.availabilityTypeTv =convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_premium_free);
                holder.tvPassedDuration =  convertView.findViewById(com.lorrilix.nexgtv.R.id.duration);
                holder.tvExclusive = convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_exclusive);
                holder.tv_rating = (TextView) convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_rating);
                holder.lin_dialog = convertView.findViewById(com.lorrilix.nexgtv.R.id.lin_dialog);
                holder.lin_rating = convertView.findViewById(com.lorrilix.nexgtv.R.id.lin_rating);
                holder.tvAddPlaylist = (TextView) convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_add_playlist);
                holder.rel_menu =convertView.findViewById(com.lorrilix.nexgtv.R.id.rel_menu);
                holder.tv_save_offline = (TextView) convertView.findViewById(com.lorrilix.nexgtv.R.id.tv_save_offline);

                // The play badge's background must be a GradientDrawable, or the cast fails; its
                // colour is set only when the row is inflated, not on reuse.
                GradientDrawable drawable = (GradientDrawable) holder.paidIV.getBackground();
                drawable.setColor(Color.parseColor("#DD0022"));
                convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;

        try {
            // The position is kept as a tag on the menu views so the menu click handler can find
            // which item it belongs to after the row is recycled.
            holder.iv_menu.setTag(position);
            holder.rel_menu.setTag(position);

            // Every bind starts with the overflow menu closed, so a menu left open does not carry
            // over to another item when the row is reused.
            holder.lin_dialog.setVisibility(View.GONE);
            holder.rel_menu.setVisibility(View.GONE);

            final MoviesModel moviesModel = getItem(position);
            holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
            holder.showTitle.setText(moviesModel.name);
            // The save-offline entry appears only when download_rights is "1" (any case); null or
            // any other value hides it.
            if (moviesModel.download_rights!=null&&moviesModel.download_rights.equalsIgnoreCase("1")){
                holder.tv_save_offline.setVisibility(View.VISIBLE);
            }
            else {
                holder.tv_save_offline.setVisibility(View.GONE);
            }

            // An empty duration string gives only seconds, for example sec 45 shows "45 secs";
            // otherwise the duration string is followed by the seconds and " sec".
            if (moviesModel.getDuration().trim().equalsIgnoreCase("")) {
                holder.tvPassedDuration.setText(moviesModel.sec + (" secs"));
            } else {
                holder.tvPassedDuration.setText(moviesModel.getDuration() + " " + moviesModel.sec + " sec");
            }

            holder.lin_rating.setVisibility(View.GONE);
            type = moviesModel.content_type;
            // The badge text is fixed for "exclusive", "original" and "new". For other non-empty
            // types it is the text before the first comma, so "free,hd" shows "free". An empty
            // type sets nothing, so the row keeps the badge it had before.
            if (parentType.equalsIgnoreCase("free")||parentType.equalsIgnoreCase("paid")||parentType.equalsIgnoreCase("all")) {
                if (type.equalsIgnoreCase("all")) {
                    String[] split = moviesModel.content_type.split(",");
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText(split[0]);
                } else if (type.equalsIgnoreCase("exclusive")) {
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText("EXCLUSIVE");
                }  else if (type.equalsIgnoreCase("original")) {
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText("ORIGINAL");
                } else if (type.equalsIgnoreCase("free")) {
                    String[] split = moviesModel.content_type.split(",");
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText(split[0]);
                } else if (type.equalsIgnoreCase("paid")) {
                    String[] split = moviesModel.content_type.split(",");
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText(split[0]);
                }  else if (type.equalsIgnoreCase("new")) {
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText("NEW");
                } else if (type.length()>0) {
                    String[] split = moviesModel.content_type.split(",");
                    holder.tvExclusive.setVisibility(View.VISIBLE);
                    holder.tvExclusive.setText(split[0]);
                }
            } else {
                holder.tvExclusive.setVisibility(View.GONE);
            }

            // Only content_availability "free" (any case) counts as free; anything else is
            // labelled premium. The free branch does not change paidIV visibility, while the
            // premium branch forces it visible.
            if (moviesModel.content_availability.equalsIgnoreCase("free"))
            {
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(com.lorrilix.nexgtv.R.color.tab_live_tv));
                holder.paidIV.setImageResource(com.lorrilix.nexgtv.R.drawable.ic_play_free);
                holder.availabilityTypeTv.setText("FREE");
            }
            else{
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(com.lorrilix.nexgtv.R.color.red));
                holder.paidIV.setVisibility(View.VISIBLE);
                holder.paidIV.setImageResource(com.lorrilix.nexgtv.R.drawable.ic_play_paid);
                holder.availabilityTypeTv.setText("PREMIUM");

            }




            // The offline entry's label toggles between remove and save depending on whether
            // MainActivity already holds this item's code.
            if (((MainActivity) mContext).checkExistence(moviesModel.code)){
                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
            }
            else {
                holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
            }


            // The thumbnail is requested only for a non-blank image URL; otherwise the image view
            // keeps whatever the recycled row showed.
            if (moviesModel.image != null && moviesModel.image.trim().length() > 0) {
                new MyImageLoader(moviesModel.image, holder.thumbnailIV, com.lorrilix.nexgtv.R.drawable.assets_placeholder, holder.thumbnailProgressBar);

            }
            // The progress bar made visible above is hidden again right after the load is started.
            holder.thumbnailProgressBar.setVisibility(View.GONE);


            holder.rel_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.lin_dialog.setVisibility(View.GONE);
                    finalHolder.rel_menu.setVisibility(View.GONE);
                }
            });

            // Any touch on the menu overlay closes it; returning false lets the event carry on to
            // the click listener as well.
            holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    finalHolder.lin_dialog.setVisibility(View.GONE);
                    finalHolder.rel_menu.setVisibility(View.GONE);
                    return false;
                }
            });

            holder.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The item is looked up from the tag set during binding, not from the captured
                    // position.
                    int pos = Integer.parseInt(view.getTag().toString());
                    // The saved state is checked again when the menu opens, so the label matches
                    // MainActivity's offline store at that moment rather than at bind time.
                    if (((MainActivity)mContext).checkExistence(moviesContentModel.getResult().get(pos).code)) {
                        finalHolder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    }
                    else {
                        finalHolder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                    }
                   ((MainActivity) mContext).asset_id = moviesContentModel.getResult().get(pos)._id;


                    finalHolder.lin_dialog.setVisibility(View.VISIBLE);
                    finalHolder.rel_menu.setVisibility(View.VISIBLE);
                }
            });

            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.rel_menu.setVisibility(View.GONE);
                    finalHolder.lin_dialog.setVisibility(View.GONE);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the item name, a space, then the link AppUtils builds
                    // from the name and code.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, moviesModel.name+" "+ AppUtils.makeShareUrl(moviesModel.name,moviesModel.code));
                    Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                    mContext.startActivity(shareIntent);

                }
            });

            holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.lin_dialog.setVisibility(View.GONE);
                    finalHolder.rel_menu.setVisibility(View.GONE);
                    ((MainActivity) mContext).getPlayList("spotlight","Video");
                }
            });

            holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.lin_dialog.setVisibility(View.GONE);
                    finalHolder.rel_menu.setVisibility(View.GONE);

                  // The record is built from the item at the position bound into this listener.
                  // The title falls back to the item's title when name is null. The image field
                  // takes image_public_id rather than the image URL.
                  OfflineModel offlineModel=new OfflineModel();
                  offlineModel.code=moviesContentModel.getResult().get(position).code;
                  offlineModel.type=moviesContentModel.getResult().get(position).type;
                  offlineModel.hour=moviesContentModel.getResult().get(position).hours;
                  offlineModel.min=moviesContentModel.getResult().get(position).min;
                  offlineModel.sec=moviesContentModel.getResult().get(position).sec;

                  if (moviesContentModel.getResult().get(position).name!=null){
                      offlineModel.title=moviesContentModel.getResult().get(position).name;
                  } else {
                      offlineModel.title=moviesContentModel.getResult().get(position).title;
                  }
                    offlineModel.image=moviesContentModel.getResult().get(position).image_public_id;

                    ((MainActivity) mContext).saveOffline(offlineModel);


                }
            });

            holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // consumes clicks so they don't reach the views below the dialog
                }
            });


        } catch (Exception e) {
            // Any failure while binding, such as a null field in the model or a context that is
            // not a MainActivity, is printed and the row is returned partly filled.
            e.printStackTrace();
        }
        // Runs after the try as well, so the thumbnail spinner is hidden even when binding throws.
        holder.thumbnailProgressBar.setVisibility(View.GONE);
        return convertView;
    }



    /**
     * Static so holders do not keep a reference to the adapter; rel_menu is private but still
     * reachable from the enclosing adapter.
     */
    public static class ViewHolder {
        public TextView showTitle,availabilityTypeTv, tv_rating,  tv_trailer, tv_share, tvExclusive,tvPassedDuration, tvAddPlaylist,
                tv_save_offline;
        public ImageView  paidIV,iv_menu;
        public LinearLayout lin_dialog,lin_rating;
        public ProgressBar  showProgress;
        private RelativeLayout rel_menu;
        public ImageView thumbnailIV;
        public ProgressBar thumbnailProgressBar;

    }
}
