/*
 * Fills a list with one row per QuickyModel held in a QuickyContentModel, and wires each row's
 * buttons to the hosting MainActivity. getView inflates or recycles a row, caches its views in a
 * ViewHolder, then binds the title, duration, type label, free or premium badge, trailer and
 * offline options, and the thumbnail. Each row has a small pop-up menu opened by its menu icon,
 * which records the row in assetPosition and in the activity's asset_id; the menu's
 * add-to-playlist option reads assetPosition back, so the icon must be tapped first. The context
 * is cast to MainActivity throughout, so it must be one.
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
import com.lorrilix.nexgtv.models.QuickyContentModel;
import com.lorrilix.nexgtv.models.QuickyModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class NonOptionsItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    QuickyContentModel quickyContentModel;
    Context mContext;
    String type = "";
    /**
     * Index of the row whose menu was opened last; written by the menu icon's click and read by
     * the add-to-playlist option.
     */
    public int assetPosition = 0;
    ImageLoader imageLoader;
    /**
     * Thumbnail size in pixels shared by every row, either read from shared preferences or
     * measured from the first drawn thumbnail; zero until one of those happens.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    Fragment fragment;

    /**
     * The item list is read live from quickyContentModel on every call, so changes to its result
     * list show once the adapter is notified.
     */
    public NonOptionsItemsAdapter(Context context, QuickyContentModel quickyContentModel) {
        inflater = LayoutInflater.from(context);
        this.quickyContentModel = quickyContentModel;
        mContext = context;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // Calls size() directly, so getResult() must return a list whenever the list view asks for
        // the count.
        return quickyContentModel.getResult().size();
    }

    @Override
    public QuickyModel getItem(int position) {
        // Returns null instead of throwing when there is no result list; getView skips binding in
        // that case.
        if (quickyContentModel.getResult() != null)
            return (QuickyModel) quickyContentModel.getResult().get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once and kept in the holder stored as the view's tag.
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
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.tvExclusive = convertView.findViewById(R.id.tv_exclusive);
            holder.lin_dialog = convertView.findViewById(R.id.lin_dialog);
            holder.tvAddPlaylist = convertView.findViewById(R.id.tv_add_playlist);
            holder.rel_menu = convertView.findViewById(R.id.rel_menu);
            holder.tv_save_offline = convertView.findViewById(R.id.tv_save_offline);
            // The badge background must be a GradientDrawable in the layout or this cast throws;
            // it is tinted only at inflation because recycled rows keep their tint.
            GradientDrawable shape = (GradientDrawable) holder.paidIV.getBackground();
            shape.setColor(Color.parseColor("#DD0022"));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QuickyModel item = getItem(position);
        if (item != null) {
            try {
                // Both tags are refreshed on every bind so a recycled row reports its current
                // position, which the menu click reads back from the tag.
                holder.iv_menu.setTag(position);
                holder.rel_menu.setTag(position);
                // A recycled row may still have its menu open from an earlier item, so the menu is
                // closed before binding.
                holder.lin_dialog.setVisibility(View.GONE);
                holder.rel_menu.setVisibility(View.GONE);
                holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                holder.showTitle.setText(item.name);
                holder.duration.setText(item.getDuration());



                // Only a download_rights value of "1", in any case, shows the save-offline option;
                // null hides it.
                if(item.download_rights != null && item.download_rights.equalsIgnoreCase("1")){
                    holder.tv_save_offline.setVisibility(View.VISIBLE);
                }else {
                    holder.tv_save_offline.setVisibility(View.GONE);
                }

                // With an empty duration the text is just the seconds, e.g. sec "45" gives "45
                // secs"; seconds "00" leave only the duration; otherwise both are joined, e.g.
                // duration "5" and sec "30" give "5 30 secs".
                if (item.getDuration().trim().equalsIgnoreCase("")) {
                    holder.duration.setText(item.sec + " " + "secs");
                } else if (item.sec.equalsIgnoreCase("00")) {
                    holder.duration.setText(item.getDuration());
                } else {
                    holder.duration.setText(item.getDuration() + " " + item.sec + " " + "secs");
                }

                // Overwritten by each bound row, so it holds the type of whichever row was bound
                // last.
                type = item.type;

                // Matching ignores case; a type not listed here leaves the text the view already
                // had, which on a recycled row is the earlier item's label.
                if (item.type.equalsIgnoreCase("vod")) {
                    holder.type.setText("VoD");
                } else if (item.type.equalsIgnoreCase("movie")) {
                    holder.type.setText("Movie");
                } else if (item.type.equalsIgnoreCase("tvshow") || item.type.equalsIgnoreCase("episode")) {
                    holder.type.setText("Tv Show");
                } else if (item.type.equalsIgnoreCase("livetv")) {
                    holder.type.setText("Live Tv");
                } else if (item.type.equalsIgnoreCase("spotlight")) {
                    holder.type.setText("Spotlight");
                } else if (item.type.equalsIgnoreCase("mobisode")) {
                    holder.type.setText("Mobisode");
                }

                // The trailer button appears only when the trailer code is longer than three
                // characters, e.g. "abcd" shows it and "abc" hides it.
                if (item.trailor.length() > 3)
                    holder.tv_trailer.setVisibility(View.VISIBLE);
                else
                    holder.tv_trailer.setVisibility(View.GONE);

                // Any value other than "free", in any case, is shown as premium.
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


                // A stored width of zero means no size has been saved yet, so a one-time pre-draw
                // listener measures this thumbnail and saves its size; this bind still uses the
                // current fields, which may be zero.
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {

                    final ViewHolder finalHolder = holder;
                    holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // Remove after the first run so it doesn't fire over and over as the image is scrolled.
                                    finalHolder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);

                                    finalHeight = finalHolder.thumbnailIV.getMeasuredHeight();
                                    finalWidth = finalHolder.thumbnailIV.getMeasuredWidth();

                                    AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                    AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
                                    return true;
                                }
                            });
                } else {
                    finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                    finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
                }

                // The offline option's label depends on whether the activity already holds this
                // item's code offline.
                if (((MainActivity) mContext).checkExistence(item.code)) {
                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                } else {
                    holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                }


                // The built URL only decides whether to load; the loader itself is given
                // item.image, with the placeholder and progress bar for this row.
                String url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, item.image_public_id);
                if (url != null && url.trim().length() > 0) {
                    new MyImageLoader(item.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                }

                // Plays the trailer by handing its code to the activity as charge_code before
                // asking it to resolve the video URL.
                holder.tv_trailer.setOnClickListener(v -> {

                    ((MainActivity) mContext).charge_code = item.trailor;
                    ((MainActivity) mContext).getVideoUrlFromChargeCode(0);
                });

                final ViewHolder finalHolder1 = holder;
                holder.rel_menu.setOnClickListener(v -> {
                    finalHolder1.lin_dialog.setVisibility(View.GONE);
                    finalHolder1.rel_menu.setVisibility(View.GONE);
                });

                final ViewHolder finalHolder2 = holder;
                // Returning false lets the touch continue, so the click listener above still runs
                // after the menu is hidden.
                holder.rel_menu.setOnTouchListener((v, event) -> {
                    finalHolder2.lin_dialog.setVisibility(View.GONE);
                    finalHolder2.rel_menu.setVisibility(View.GONE);
                    return false;
                });

                final ViewHolder finalHolder3 = holder;
                holder.iv_menu.setOnClickListener(v -> {

                    // The position comes from the tag set during binding, not from the captured
                    // value, so it matches the item currently shown in this recycled row.
                    int positionN = Integer.parseInt(v.getTag().toString());
                    if (((MainActivity) mContext).checkExistence(((QuickyModel) quickyContentModel.getResult().get(positionN)).code)) {
                        finalHolder3.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                    } else {
                        finalHolder3.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                    }


                    // Stored so the add-to-playlist option can later find this row's item.
                    assetPosition = positionN;
                    ((MainActivity) mContext).asset_id = ((QuickyModel) quickyContentModel.getResult().get(positionN))._id;

                    finalHolder3.lin_dialog.setVisibility(View.VISIBLE);
                    finalHolder3.rel_menu.setVisibility(View.VISIBLE);
                });

                final ViewHolder finalHolder4 = holder;
                holder.tv_share.setOnClickListener(v -> {
                    finalHolder4.rel_menu.setVisibility(View.GONE);
                    finalHolder4.lin_dialog.setVisibility(View.GONE);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String description = "";
                    if (item.name != null)
                        description = item.name;

                    // A null name becomes an empty string, so the shared text is the name, a
                    // space, then the share URL built from the name and code.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, description + " " + AppUtils.makeShareUrl(description, item.code));
                    Intent chooserIntent = Intent.createChooser(intent, "Choose to share");
                    mContext.startActivity(chooserIntent);
                });

                holder.tvAddPlaylist.setOnClickListener(v -> {
                    finalHolder3.lin_dialog.setVisibility(View.GONE);
                    finalHolder3.rel_menu.setVisibility(View.GONE);
                    ((MainActivity) mContext).getPlayList(((QuickyModel) quickyContentModel.getResult().get(assetPosition)).type, "Video");

                });

                final ViewHolder finalHolderuads = holder;
                holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalHolderuads.lin_dialog.setVisibility(View.GONE);
                        finalHolderuads.rel_menu.setVisibility(View.GONE);
                        // Copies code, type, duration parts, title and image public id of the item
                        // at this row's bound position into the record the activity saves.
                        OfflineModel offlineModel = new OfflineModel();
                        offlineModel.code = ((QuickyModel) quickyContentModel.getResult().get(position)).code;
                        offlineModel.type = ((QuickyModel) quickyContentModel.getResult().get(position)).type;
                        offlineModel.hour = ((QuickyModel) quickyContentModel.getResult().get(position)).hours;
                        offlineModel.min = ((QuickyModel) quickyContentModel.getResult().get(position)).min;
                        offlineModel.sec = ((QuickyModel) quickyContentModel.getResult().get(position)).sec;
                        offlineModel.title = ((QuickyModel) quickyContentModel.getResult().get(position)).name;
                        offlineModel.image = ((QuickyModel) quickyContentModel.getResult().get(position)).image_public_id;
                        ((MainActivity) mContext).saveOffline(offlineModel);
                    }
                });
                // An empty listener still makes the panel clickable, so taps on its background are
                // consumed instead of reaching the views behind it.
                holder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs for every row, including when the item is null or binding failed, so the row never
        // keeps showing the spinner after getView.
        holder.thumbnailProgressBar.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Holds the row's views looked up once at inflation; it is kept in the row's tag and reused
     * when the row is recycled.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV;
        public ProgressBar showProgress;
        public TextView showTitle;
        public TextView availabilityTypeTv;
        public ImageView paidIV;
        public ImageView iv_menu;
        public ProgressBar thumbnailProgressBar;
        public TextView views;
        public TextView duration;
        public TextView tv_share;
        public TextView type;
        public TextView tvExclusive;
        public TextView tv_trailer;
        private RelativeLayout rel_menu;
        public LinearLayout lin_dialog;
        public TextView tvAddPlaylist;
        public TextView tv_save_offline;
    }

}
