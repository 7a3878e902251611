/*
 * Binds each VodModel in a VodContentModel result list to a row_vod_content row, showing title,
 * duration, rating, a content-type badge, a FREE/PREMIUM label and a thumbnail. Rows whose ctype
 * is youtube get a reduced layout with no menu. Other rows carry an overflow menu for share, add
 * to playlist and save or remove offline, and the row shown open is the one whose position equals
 * the shared assetPosition. Thumbnail size is measured from a drawn row, stored through
 * AppSharedPrefrence and reused to build image URLs. The Context must be a MainActivity, which
 * supplies the offline, playlist and asset-id actions.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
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
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.VodContentModel;
import com.lorrilix.nexgtv.models.VodModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class VodOptionsItemsAdapter extends BaseAdapter {


    Context mContext;
    Fragment fragment;

    LayoutInflater inflater;
    VodContentModel vodContentModel;

    ImageLoader imageLoader;

    /**
     * Holds the content_type of the row being bound and is overwritten on every non-youtube
     * getView.
     */
    String type = "";
    /**
     * Parent filter from the caller: badges appear only when it is free, paid or all (in any
     * case). It stays "all" when the constructor receives null.
     */
    String parentType = "all";
    /**
     * Thumbnail size in pixels used to build image URLs. Both stay zero until they are read from
     * preferences or set by the pre-draw listener.
     */
    private int finalHeight=0,finalWidth = 0;
    /**
     * Position of the row whose menu is open, or -1 for none. The menu icon sets it, and a tap or
     * touch on the background overlay clears it.
     */
    public  int assetPosition = -1;

    public VodOptionsItemsAdapter(Context mContext,  VodContentModel vodContentModel, Fragment fragment, String parentType) {
        this.inflater = LayoutInflater.from(mContext);
        this.vodContentModel = vodContentModel;
        this.mContext = mContext;
        this.fragment = fragment;

        if (parentType != null) {
            this.parentType = parentType;
        }
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return vodContentModel.getResult().size();
    }

    @Override
    public VodModel getItem(int i) {

        // Returns null when the list is null or empty, or when get(i) is out of range or the
        // element is not a VodModel. The exception is printed and swallowed.
        if (vodContentModel.getResult() != null && vodContentModel.getResult().size() > 0) {
            try {
                return ((VodModel) vodContentModel.getResult().get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row. Recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_vod_content, viewGroup, false);
            holder.thumbnailIV = (ImageView) view.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) view.findViewById(R.id.pb_thumbnail);

            holder.paidIV = (ImageView) view.findViewById(R.id.iv_play_paid);
            holder.iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
            holder.showTitle = (TextView) view.findViewById(R.id.tv_show_title);
            holder.availabilityTypeTv = (TextView) view.findViewById(R.id.tv_premium_free);
            holder.tvPassedDuration = (TextView) view.findViewById(R.id.duration);
            holder.tv_rating = view.findViewById(R.id.tv_rating);
            holder.tvExclusive = view.findViewById(R.id.tv_exclusive);
            holder.lin_dialog = view.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = view.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = view.findViewById(R.id.rel_background);
            holder.tv_share = view.findViewById(R.id.tv_share);
            holder.tv_save_offline = view.findViewById(R.id.tv_save_offline);
            ((GradientDrawable) holder.paidIV.getBackground()).setColor(Color.parseColor("#DD0022"));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VodModel vodModel = getItem(position);
        // For a null item nothing is rebound, so a recycled view keeps its previous content apart
        // from the progress bar being hidden at the end.
        if (vodModel != null) {
            // if asset is from youtube
            if (vodModel.ctype != null && vodModel.ctype.equalsIgnoreCase("youtube")) {
                // YouTube rows hide the menu, rating and badge, and are always labelled FREE with
                // the free play icon.
                holder.iv_menu.setVisibility(View.GONE);
                holder.tv_rating.setVisibility(View.GONE);
                holder.tvExclusive.setVisibility(View.GONE);
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                holder.availabilityTypeTv.setText("FREE");
                holder.paidIV.setVisibility(View.VISIBLE);
                holder.paidIV.setImageResource(R.drawable.ic_play_free);
                holder.tvPassedDuration.setVisibility(View.VISIBLE);
                // With sec 45, a blank duration gives "45 sec". Otherwise the text is the
                // duration, a space, then sec followed by " sec".
                if (vodModel.getDuration().trim().equalsIgnoreCase("")) {
                    holder.tvPassedDuration.setText(vodModel.sec + " sec");
                } else {
                    holder.tvPassedDuration.setText(vodModel.getDuration() + " " + vodModel.sec + " sec");
                }
                // YouTube rows load vodModel.image as is, rather than a sized URL built from
                // image_public_id.
                MyImageLoader imageLoader = new MyImageLoader(vodModel.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                holder.showTitle.setText(vodModel.name);
            } else {

                // Any exception while binding a regular row is printed and swallowed, which leaves
                // the row partly bound.
                try {
                    // The position tags let the menu click handler find its item, because holders
                    // move between rows as views are recycled.
                    holder.iv_menu.setTag(position);
                    holder.rel_menu.setTag(position);
                    holder.iv_menu.setVisibility(View.VISIBLE);
                    // The menu starts closed here. Further down it is reopened only for the row
                    // that matches assetPosition.
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);


                    holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                    // Save offline is shown only when download_rights is "1".
                    if (vodModel.download_rights != null && vodModel.download_rights.equalsIgnoreCase("1")) {
                        holder.tv_save_offline.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_save_offline.setVisibility(View.GONE);
                    }
                    holder.showTitle.setText(vodModel.name);
                    if (vodModel.getDuration().trim().equalsIgnoreCase("")) {
                        holder.tvPassedDuration.setText(vodModel.sec + " sec");
                    } else {
                        holder.tvPassedDuration.setText(vodModel.getDuration() + " " + vodModel.sec + " sec");
                    }
                    // The rating is capped at 5: "7" shows 5/5 and "3" shows 3/5. A non-integer
                    // such as "4.5" makes parseInt throw and shows 0/5. A blank or null rating
                    // hides the field.
                    if (vodModel.rating != null && vodModel.rating.trim().length() > 0) {
                        holder.tv_rating.setVisibility(View.VISIBLE);
                        try {
                            if (Integer.parseInt(vodModel.rating) > 5) {
                                holder.tv_rating.setText("5/5");
                            } else {
                                holder.tv_rating.setText(vodModel.rating + "/5");
                            }

                        } catch (Exception e) {
                            holder.tv_rating.setText("0/5");

                            e.printStackTrace();
                        }

                    } else {
                        holder.tv_rating.setVisibility(View.GONE);
                    }
                    type = vodModel.content_type;
                    // Badges show only under free, paid or all parents. Within those, content_type
                    // picks the label: "all" hides it; exclusive, original and new get fixed text;
                    // anything else shows its first comma-separated part.
                    if (parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") || parentType.equalsIgnoreCase("all") ) {
                        if (type.equalsIgnoreCase("all")) {
                            holder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("exclusive")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("EXCLUSIVE");

                        } else if (type.equalsIgnoreCase("original")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("ORIGINAL");
                        } else if (type.equalsIgnoreCase("free")) {
                            // Because content_type equals "free" here, the split yields one
                            // element, so the badge shows the stored value unchanged, for example
                            // "Free".
                            String  textType[] = vodModel.content_type.split(",");
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            if(textType[0].trim().length()>0){
                                holder.tvExclusive.setText(textType[0]);
                            }
                            else {
                                holder.tvExclusive.setVisibility(View.GONE);
                            }
                        } else if (type.equalsIgnoreCase("paid")) {
                            // Works like the free case: the badge shows the stored paid value
                            // unchanged.
                            String  textType[] = vodModel.content_type.split(",");
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            if(textType[0].trim().length()>0){
                                holder.tvExclusive.setText(textType[0]);
                            }
                            else {
                                holder.tvExclusive.setVisibility(View.GONE);
                            }

                        } else if (type.equalsIgnoreCase("new")) {
                            holder.tvExclusive.setVisibility(View.VISIBLE);
                            holder.tvExclusive.setText("NEW");
                        } else {

                            // Here content_type may be a list: "drama,thriller" shows "drama". An
                            // empty value hides the badge.
                            if (type.length() > 0) {

                                String textType[] = vodModel.content_type.split(",");
                                holder.tvExclusive.setVisibility(View.VISIBLE);
                                holder.tvExclusive.setText(textType[0]);

                            } else {
                                holder.tvExclusive.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tvExclusive.setVisibility(View.GONE);

                    }

                    // Any value other than free (in any case) is treated as premium, with the red
                    // label and the paid play icon.
                    if (vodModel.content_availability.equalsIgnoreCase("free")) {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
                        holder.paidIV.setImageResource(R.drawable.ic_play_free);
                        holder.availabilityTypeTv.setText("FREE");

                    } else {
                        holder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.paidIV.setVisibility(View.VISIBLE);
                        holder.paidIV.setImageResource(R.drawable.ic_play_paid);
                        holder.availabilityTypeTv.setText("PREMIUM");

                    }

                    // A stored width of 0 means no thumbnail has been measured yet. The listener
                    // then reads this thumbnail's size just before it draws and stores both
                    // values. Until that happens, finalHeight and finalWidth keep their current
                    // values, so the URL built below for this row can use zeros.
                    if (AppSharedPrefrence.getImageSize(mContext,"width") == 0) {

                        holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {

                                        // The listener removes itself first so it runs only once
                                        // instead of on every frame. Returning true lets the draw
                                        // go ahead.
                                        holder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                        finalHeight = holder.thumbnailIV.getMeasuredHeight();
                                        finalWidth = holder.thumbnailIV.getMeasuredWidth();
                                        AppSharedPrefrence.putImageSize(mContext,"width", finalWidth);
                                        AppSharedPrefrence.putImageSize(mContext,"height", finalHeight);
                                        return true;
                                    }
                                });
                    } else {
                        finalWidth = AppSharedPrefrence.getImageSize(mContext,"width") ;
                        finalHeight = AppSharedPrefrence.getImageSize(mContext,"height") ;
                    }

                    // The label switches between remove and save according to
                    // MainActivity.checkExistence for this item's code.
                    if( ((MainActivity) mContext).checkExistence(vodModel.code)){
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    }
                    else {
                        holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                    }
                    // Builds a sized URL from image_public_id and the current size fields. A null
                    // or blank result skips loading and hides the spinner.
                    String image_url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, vodModel.image_public_id);
                    if (image_url != null && image_url.trim().length() > 0) {
                        MyImageLoader imageLoader = new MyImageLoader(image_url, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                    } else {
                        holder.thumbnailProgressBar.setVisibility(View.GONE);

                    }
                    // The background overlay closes the open menu and resets assetPosition, so the
                    // next rebind keeps every menu closed.
                    holder.rel_menu.setOnClickListener(v -> {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);

                        assetPosition = -1;

                    });

                    // The same reset runs on any touch. Returning false leaves the event
                    // unconsumed, so click handling still runs.
                    holder.rel_menu.setOnTouchListener((v, event) -> {
                        holder.lin_dialog.setVisibility(View.GONE);
                        holder.rel_menu.setVisibility(View.GONE);

                        assetPosition = -1;
                        return false;
                    });

                    holder.iv_menu.setOnClickListener(v -> {
                        // The position comes from the tag set during binding. The handler then
                        // refreshes this holder's offline label, records the item's _id in
                        // MainActivity.asset_id and rebinds all rows so that only this position
                        // shows its menu.
                        int pos = Integer.parseInt(v.getTag().toString());

                        if( ((MainActivity) mContext).checkExistence(((VodModel) vodContentModel.getResult().get(pos)).code)){
                            holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                        }
                        else {
                            holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                        }

                        assetPosition = pos;
                    ((MainActivity) mContext).asset_id = ((VodModel) vodContentModel.getResult().get(pos))._id;
                    notifyDataSetChanged();
                });
                // Applied on every bind, so a recycled view does not carry another row's open
                // menu.
                if (assetPosition == position) {
                    holder.lin_dialog.setVisibility(View.VISIBLE);
                    holder.rel_menu.setVisibility(View.VISIBLE);

                } else {
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);

                }
                // Closes the menu and sends the item name plus its share URL through the system
                // chooser.
                holder.tv_share.setOnClickListener(v -> {
                    holder.rel_menu.setVisibility(View.GONE);
                    holder.lin_dialog.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_TEXT, vodModel.name + " " + AppUtils.makeShareUrl(vodModel.name, vodModel.code));
                    Intent share = Intent.createChooser(intent, "Choose to share");
                    mContext.startActivity(share);
                });
                // getPlayList receives no item here. The item's _id was already put into
                // MainActivity.asset_id when the menu opened.
                holder.tvAddPlaylist.setOnClickListener(v -> {
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);
                    ((MainActivity) mContext).getPlayList("vod", "Video");
                });

                holder.tv_save_offline.setOnClickListener(v -> {
                    holder.lin_dialog.setVisibility(View.GONE);
                    holder.rel_menu.setVisibility(View.GONE);
                    // Copies the code, hours, minutes, seconds, title and image public id of the
                    // item at the captured position into an OfflineModel of type vod, which is
                    // passed to MainActivity.saveOffline.
                    OfflineModel offlineModel = new OfflineModel();
                    offlineModel.code = ((VodModel) vodContentModel.getResult().get(position)).code;
                    offlineModel.type = "vod";
                    offlineModel.hour = ((VodModel) vodContentModel.getResult().get(position)).hours;
                    offlineModel.min = ((VodModel) vodContentModel.getResult().get(position)).min;
                    offlineModel.sec = ((VodModel) vodContentModel.getResult().get(position)).sec;
                    offlineModel.title= ((VodModel) vodContentModel.getResult().get(position)).name;
                    offlineModel.image = ((VodModel) vodContentModel.getResult().get(position)).image_public_id;
                    ((MainActivity) mContext).saveOffline(offlineModel);
                });
                // consume clicks so they do not reach the background that closes the menu
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
        // Runs after every bind, so the progress bar ends hidden whatever the branches above set.
        holder.thumbnailProgressBar.setVisibility(View.GONE);
        return view;
    }


    /**
     * Caches a row's child views. There is one instance per inflated view, stored in that view's
     * tag.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV;
        public TextView showTitle;
        public TextView tvPassedDuration;
        public ImageView paidIV;
        public ProgressBar showProgress;
        public ProgressBar thumbnailProgressBar;
        public TextView availabilityTypeTv;
        public ImageView iv_menu;
        public TextView tv_rating;
        public TextView tvExclusive;
        public LinearLayout lin_dialog;
        public TextView tvAddPlaylist;
        private RelativeLayout rel_menu;
        public TextView tv_share;
        public TextView tv_save_offline;

    }
}
