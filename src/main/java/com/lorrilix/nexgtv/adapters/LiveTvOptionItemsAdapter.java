/*
 * Binds each ShowModel in a LiveTvContentModel's result list to a row showing title, start and end
 * times, watch progress, a content tag, a free or premium badge, a thumbnail and an overflow menu
 * with share and add-to-playlist actions. getView reuses rows through a ViewHolder kept in the
 * view's tag, hides the menu, then fills every widget from the item at that position inside one
 * try block. The public field assetPosition is shared between binding and the click handlers:
 * tapping a row's menu icon stores its position and calls notifyDataSetChanged, and the rebind
 * opens the menu only on that row. The thumbnail's measured size is written to shared preferences
 * by a one-shot pre-draw listener while no width has been stored.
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
import com.lorrilix.nexgtv.models.LiveTvContentModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LiveTvOptionItemsAdapter extends BaseAdapter {

    Context mContext;
    /**
     * type is overwritten with content_type on every bind, so it only holds the most recently
     * bound row's value. parentType defaults to "all", and the tag logic runs only for "free",
     * "paid" or "all".
     */
    String type = "", parentType = "all";
    Fragment fragment;
    LiveTvContentModel liveTvContentModel;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Thumbnail size in pixels, read from preferences or filled by the pre-draw listener in
     * getView.
     */
    private int finalHeight = 0, finalWidth = 0;
    DisplayImageOptions options;
    /**
     * Position of the row whose overflow menu is open, or -1 for none. Only one row can show it,
     * because getView compares every position against this single value.
     */
    public int assetPosition = -1;

    public LiveTvOptionItemsAdapter(Context mContext, LiveTvContentModel liveTvContentModel, Fragment fragment, String parentType) {
        inflater = LayoutInflater.from(mContext);
        this.liveTvContentModel = liveTvContentModel;
        this.mContext = mContext;
        this.fragment = fragment;
        // A null parentType keeps the default "all", so content tags are still shown.
        if(parentType != null)
            this.parentType =parentType;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();

        assetPosition = -1;

        // Empty or failing URIs fall back to the placeholder, and images are cached in memory and
        // on disk. RGB_565 decoding uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.assets_placeholder)
                .showImageOnFail(R.drawable.assets_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // Unlike getItem, this does not check getResult for null, so the model must hold a list
        // before the adapter is attached.
        return liveTvContentModel.getResult().size();
    }

    @Override
    public ShowModel getItem(int position) {
        if (liveTvContentModel.getResult() != null) {
            // The cast requires every element of the result list to be a ShowModel.
            return (ShowModel) liveTvContentModel.getResult().get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for new rows. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_live_tv_content, parent, false);
            viewHolder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            viewHolder.channelThumbnail = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
            viewHolder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            viewHolder.paidIV = (ImageView) convertView.findViewById(R.id.iv_play_paid);
            viewHolder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            viewHolder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.availabilityTypeTv = (TextView) convertView.findViewById(R.id.tv_premium_free);
            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.tvPassedDuration = (TextView) convertView.findViewById(R.id.tv_passed_duration);
            viewHolder.showProgress = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            viewHolder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            viewHolder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            viewHolder.rel_menu = (RelativeLayout) convertView.findViewById(R.id.rel_menu);
            viewHolder.rel_duration = (RelativeLayout) convertView.findViewById(R.id.rel_duration);
            // The paid-play icon's background must be a GradientDrawable for this cast. It is
            // tinted once, when the row is inflated.
            GradientDrawable gd = (GradientDrawable) viewHolder.paidIV.getBackground();
            gd.setColor(Color.parseColor("#DD0022"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // The row position goes into these tags so the menu click handler can read which row
            // was tapped. Recycled rows get new tags on each bind.
            viewHolder.iv_menu.setTag(position);
            viewHolder.rel_menu.setTag(position);
            // Hiding the menu first stops a recycled row from showing a menu opened for another
            // item. The final visibility is set later from assetPosition.
            viewHolder.lin_dialog.setVisibility(View.GONE);
            viewHolder.rel_menu.setVisibility(View.GONE);

            final ShowModel showModel = getItem(position);
            if (showModel != null) {
                // Only "livetv" items load a channel logo. A null type throws here, and the outer
                // catch leaves the row partly bound.
                if (showModel.type.equalsIgnoreCase("livetv")) {

                    try {
                        String channelLogoUrl = "";
                        // A non-blank channel_logo is resized with width 0 and height 60.
                        // Otherwise channel_logo_epg is used at 45 by 60 dp, converted to pixels.
                        if (((showModel.channel_logo != null) && (showModel.channel_logo.trim().length() > 0))) {
                            channelLogoUrl = AppUtils.resizeImageUrl(0, 60, showModel.channel_logo);
                        } else {
                            channelLogoUrl = AppUtils.resizeImageUrl(AppUtils.dpToPx(mContext, 45), AppUtils.dpToPx(mContext, 60), showModel.channel_logo_epg);
                        }

                        if ((channelLogoUrl != null) && (channelLogoUrl.trim().length() > 0)) {
                            MyImageLoader imageLoaderClass = new MyImageLoader(channelLogoUrl, viewHolder.channelThumbnail,
                                    R.drawable.assets_placeholder, viewHolder.thumbnailProgressBar);
                            viewHolder.channelThumbnail.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.channelThumbnail.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    viewHolder.thumbnailProgressBar.setVisibility(View.GONE);
                }
                viewHolder.showTitle.setText(showModel.title);

                // The start time needs progtime, and the end time and progress need both progtime
                // and duration. When these are null the views are left untouched.
                if (showModel.progtime != null) {
                    viewHolder.tvStartTime.setText(showModel.getStartTime());
                }
                if (showModel.progtime != null && showModel.duration != null) {
                    viewHolder.tvEndTime.setText(showModel.getEndTime());
                    viewHolder.showProgress.setProgress(showModel.getShowProgress());
                }
                // INVISIBLE rather than GONE keeps the duration area's space in the layout when
                // there is no duration.
                if (showModel.duration != null) {
                    viewHolder.tvPassedDuration.setText(showModel.getShowDuration());
                    viewHolder.rel_duration.setVisibility(View.VISIBLE);
                    viewHolder.tvPassedDuration.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rel_duration.setVisibility(View.INVISIBLE);
                    viewHolder.tvPassedDuration.setVisibility(View.INVISIBLE);
                }

                type = showModel.content_type;
                // For any other parentType, tvExclusive is not changed on this bind.
                if (parentType.equalsIgnoreCase("free") || parentType.equalsIgnoreCase("paid") ||
                        parentType.equalsIgnoreCase("all")) {
                    // An empty content_type hides the tag. A null one throws and is caught by the
                    // outer catch.
                    if (!type.isEmpty()) {
                        if (type.equalsIgnoreCase("all")) {
                            viewHolder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("exclusive")) {
                            viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                            viewHolder.tvExclusive.setText("EXCLUSIVE");
                        } else if (type.equalsIgnoreCase("original")) {
                            viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                            viewHolder.tvExclusive.setText("ORIGINAL");
                        } else if (type.equalsIgnoreCase("free")) {
                            // The value here equals "free" ignoring case, so for example
                            // "Free".split(",") gives ["Free"] and the tag shows "Free" as stored.
                            String[] newArray = showModel.content_type.split(",");
                            viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                            if (newArray[0].trim().length() > 0)
                                viewHolder.tvExclusive.setText(newArray[0]);
                            else
                                viewHolder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("paid")) {
                            String[] newArray = showModel.content_type.split(",");
                            viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                            if (newArray[0].trim().length() > 0)
                                viewHolder.tvExclusive.setText(newArray[0]);
                            else
                                viewHolder.tvExclusive.setVisibility(View.GONE);
                        } else if (type.equalsIgnoreCase("new")) {
                            viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                            viewHolder.tvExclusive.setText("NEW");
                        } else if (type.length() > 0) {
                            String stringValue = "";
                            String[] newArray = showModel.content_type.split(",");

                            // first tag that is not "catch up"
                            if (newArray != null && newArray.length > 0) {
                                for (int count = 0; count < newArray.length; count++) {
                                    if (!newArray[count].equalsIgnoreCase("catch up")) {
                                        stringValue = newArray[count];
                                        break;
                                    }
                                }
                            }
                            if (stringValue.length() > 0) {
                                viewHolder.tvExclusive.setVisibility(View.VISIBLE);
                                viewHolder.tvExclusive.setText(stringValue);
                            }
                        }
                    } else
                        viewHolder.tvExclusive.setVisibility(View.GONE);
                }

                // Any availability other than "free", ignoring case, is shown as PREMIUM. Only the
                // premium branch sets paidIV to VISIBLE; the free branch only swaps its icon.
                if (showModel.content_availability.equalsIgnoreCase("free")) {
                    viewHolder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(
                            R.color.tab_live_tv));
                    viewHolder.paidIV.setImageResource(R.drawable.ic_play_free);
                    viewHolder.availabilityTypeTv.setText("FREE");
                } else {
                    viewHolder.availabilityTypeTv.setTextColor(mContext.getResources().getColor(
                            R.color.red));
                    viewHolder.paidIV.setVisibility(View.VISIBLE);
                    viewHolder.paidIV.setImageResource(R.drawable.ic_play_paid);
                    viewHolder.availabilityTypeTv.setText("PREMIUM");
                }

                // A stored width of 0 means no size has been measured yet. The listener removes
                // itself before reading, so it runs once per registration. It returns true so the
                // draw goes ahead.
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                    viewHolder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    viewHolder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                    finalHeight = viewHolder.thumbnailIV.getMeasuredHeight();
                                    finalWidth = viewHolder.thumbnailIV.getMeasuredWidth();
                                    AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                    AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
                                    return true;
                                }
                            });
                } else {
                    // The sizes stored by an earlier measurement are loaded into the fields.
                    finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                    finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
                }

                try {
                    String imageUrl = "";
                    // The image source is chosen in order: logo_epg, then logo, then channel_logo.
                    // Each is resized to 243 by 324 dp, converted to pixels.
                    if ((showModel.logo_epg != null) && (showModel.logo_epg.trim().length() > 0)) {
                        imageUrl = AppUtils.resizeImageUrl(AppUtils.dpToPx(mContext, 243), AppUtils.dpToPx(mContext, 324), showModel.logo_epg);
                    } else if ((showModel.logo != null) && (showModel.logo.trim().length() > 0)) {
                        imageUrl = AppUtils.resizeImageUrl(AppUtils.dpToPx(mContext, 243), AppUtils.dpToPx(mContext, 324), showModel.logo);
                    } else {
                        imageUrl = AppUtils.resizeImageUrl(AppUtils.dpToPx(mContext, 243), AppUtils.dpToPx(mContext, 324), showModel.channel_logo);
                    }

                    // With no URL, nothing will load, so the thumbnail spinner is hidden.
                    if ((imageUrl != null) && (imageUrl.trim().length() > 0)) {
                        MyImageLoader imageLoaderClass = new MyImageLoader(imageUrl, viewHolder.thumbnailIV, R.drawable.assets_placeholder,
                                viewHolder.thumbnailProgressBar);
                    } else {
                        viewHolder.thumbnailProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // rel_menu covers the row while the menu is open. Clicking it closes the menu and
                // clears assetPosition without notifyDataSetChanged, so only this row's views
                // change.
                viewHolder.rel_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        viewHolder.rel_menu.setVisibility(View.GONE);
                        assetPosition = -1;
                    }
                });

                // Returning false leaves the touch unconsumed, so the view still processes the
                // event after the menu is closed.
                viewHolder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        viewHolder.rel_menu.setVisibility(View.GONE);
                        assetPosition = -1;
                        return false;
                    }
                });

                viewHolder.iv_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set at bind time. The item's _id is
                        // stored on MainActivity's asset_id, so mContext must be a MainActivity or
                        // the cast throws outside any try block.
                        int tag_id = Integer.parseInt(v.getTag().toString());
                        assetPosition = tag_id;
                        ((MainActivity) mContext).asset_id = ((ShowModel) liveTvContentModel.getResult().get(tag_id))._id;
                        // The rebind runs the check below, which opens the menu on the tapped row
                        // and closes it on every other visible row.
                        notifyDataSetChanged();
                    }
                });

                // Each bind decides the menu state from assetPosition alone, so the open menu
                // follows the item position and not the recycled view.
                if (assetPosition == position) {
                    viewHolder.lin_dialog.setVisibility(View.VISIBLE);
                    viewHolder.rel_menu.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lin_dialog.setVisibility(View.GONE);
                    viewHolder.rel_menu.setVisibility(View.GONE);
                }

                viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.rel_menu.setVisibility(View.GONE);
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        String showName = "";
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The share text is the name, or the title when name is null, followed by
                        // the URL that AppUtils.makeShareUrl builds from that name and the show
                        // code.
                        if (showModel.name != null) {
                            showName = showModel.name;
                        } else {
                            showName = showModel.title;
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, showName + " " + AppUtils.makeShareUrl(showName, showModel.code));
                        Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
                        mContext.startActivity(shareIntent);
                    }
                });

                // The asset is not passed here. The playlist request relies on asset_id, which was
                // set on MainActivity when this row's menu was opened.
                viewHolder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        viewHolder.rel_menu.setVisibility(View.GONE);
                        ((MainActivity) mContext).getPlayList("livetv", "Video");
                    }
                });

                // consume clicks so they don't reach the row behind the menu
                viewHolder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } catch (Exception ex) {
            // A failure while binding is only printed, and the row is returned as bound so far.
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById. It is stored as the row
     * view's tag.
     */
    public static class ViewHolder {
        public ImageView thumbnailIV, channelThumbnail, paidIV, iv_menu;
        public TextView showTitle, tv_share, availabilityTypeTv, tvStartTime, tvEndTime,
                tvPassedDuration, tvExclusive, tvAddPlaylist;
        public ProgressBar progressBar, thumbnailProgressBar, showProgress;
        public LinearLayout lin_dialog;
        private RelativeLayout rel_menu, rel_duration;
    }
}
