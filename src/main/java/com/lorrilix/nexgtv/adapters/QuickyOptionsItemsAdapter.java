/*
 * Binds each entry of a quicky content result list to a reusable row that shows the thumbnail,
 * title, duration, type label, trailer link and premium badge, and wires the row's actions.
 * getView recycles rows through a ViewHolder kept in the view tag and reads each entry through
 * getItem. Row actions are passed to the hosting MainActivity: playing a trailer by charge code,
 * opening an OptionDialogFragment whose options depend on download rights and offline state,
 * sharing through a chooser, requesting a playlist, and saving offline. The constructor's context
 * is cast to MainActivity on these paths, so the adapter needs that activity as its context. The
 * thumbnail size is measured once and stored in shared preferences, and later binds read it back.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.QuickyContentNewModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class QuickyOptionsItemsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private OptionDialogFragment alert;
    ImageLoader imageLoader;
    QuickyContentNewModel quickyContentModel;
    Context mContext;
    Fragment fragment;
    String assetName, assetCode;
    String type = "";
    /**
     * Read by the add-to-playlist click to choose which result entry's type is sent; the default
     * of 0 selects the first entry unless a caller sets it.
     */
    public int assetPosition = 0;
    /**
     * Adapter-wide rather than per row, so each bind overwrites the last measured or cached
     * thumbnail size.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;

    public QuickyOptionsItemsAdapter(Context context,
                                     QuickyContentNewModel quickyContentModel) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.quickyContentModel = quickyContentModel;
        this.mContext = context;
        // The Volley image loader comes from the application singleton and is shared with the rest
        // of the app.
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // One row per entry of the result list; row index and list index are the same.
        return quickyContentModel.getResult().size();
    }

    @Override
    public ItemModel getItem(int position) {
        // Returns null when the model has no result list, and getView then skips all binding for
        // the row.
        if (quickyContentModel.getResult() != null) {
            return quickyContentModel.getResult().get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; the holder is stored as the tag so
        // a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_quicky_content, parent, false);
            viewHolder.thumbnailIV = (ImageView) convertView.findViewById(R.id.thumbnail);
            viewHolder.thumbnailProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_thumbnail);
            viewHolder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            viewHolder.tv_trailer = (TextView) convertView.findViewById(R.id.tv_trailer);
            viewHolder.showTitle = (TextView) convertView.findViewById(R.id.tv_show_title);
            viewHolder.paidIV = (ImageView) convertView.findViewById(R.id.tv_premium_free);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.duration);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.tvExclusive = (TextView) convertView.findViewById(R.id.tv_exclusive);
            viewHolder.lin_dialog = (LinearLayout) convertView.findViewById(R.id.lin_dialog);
            viewHolder.tvAddPlaylist = (TextView) convertView.findViewById(R.id.tv_add_playlist);
            viewHolder.rel_menu = convertView.findViewById(R.id.rel_menu);
            viewHolder.tv_save_offline = (TextView) convertView.findViewById(R.id.tv_save_offline);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemModel asset = getItem(position);

        if (asset != null) {
            try {
                viewHolder.iv_menu.setTag(position);
                viewHolder.rel_menu.setTag(position);
                // A recycled row may still show the inline menu opened for an earlier item, so the
                // menu and its overlay are hidden on every bind.
                viewHolder.lin_dialog.setVisibility(View.GONE);
                viewHolder.rel_menu.setVisibility(View.GONE);
                viewHolder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                viewHolder.showTitle.setText(asset.name);
                viewHolder.duration.setText(asset.getDuration());
                // The save-offline action appears only when download_rights equals "1", ignoring
                // case; a null value hides it.
                if (asset.download_rights != null && asset.download_rights.equalsIgnoreCase("1")) {
                    viewHolder.tv_save_offline.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_save_offline.setVisibility(View.GONE);
                }


                // When getDurations is non-null, its text replaces the value just set from
                // getDuration.
                if (asset.getDurations() != null) {
                    viewHolder.duration.setText(asset.getDurations());
                }

                // tvshow and episode share the "TV Show" label; a type outside these six sets no
                // text, so the view keeps whatever it showed before.
                type = asset.type;
                if (asset.type.equalsIgnoreCase("vod")) {
                    viewHolder.type.setText("VoD");
                } else if (asset.type.equalsIgnoreCase("movie")) {
                    viewHolder.type.setText("Movie");
                } else if (asset.type.equalsIgnoreCase("tvshow") || asset.type.equalsIgnoreCase("episode")) {
                    viewHolder.type.setText("TV Show");
                } else if (asset.type.equalsIgnoreCase("livetv")) {
                    viewHolder.type.setText("Live TV");
                } else if (asset.type.equalsIgnoreCase("spotlight")) {
                    viewHolder.type.setText("Spotlight");
                } else if (asset.type.equalsIgnoreCase("mobisode")) {
                    viewHolder.type.setText("Mobisode");
                }
                // The trailer link shows only when the trailer code is longer than three
                // characters: "abc" hides it and "abcd" shows it.
                if (asset.trailor.length() > 3) {
                    viewHolder.tv_trailer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_trailer.setVisibility(View.GONE);
                }


                // The premium badge is hidden only for "free", ignoring case; any other
                // availability value shows it.
                if (asset.content_availability.equalsIgnoreCase("free")) {
                    viewHolder.paidIV.setVisibility(View.GONE);
                } else {
                    viewHolder.paidIV.setVisibility(View.VISIBLE);
                }
                // Measure the thumbnail once and cache its size; afterwards reuse the cached size
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                    // A cached width of 0 means nothing is stored yet. The listener removes itself
                    // on its first call so it measures only once, saves both sizes, and returns
                    // true so the frame still draws.
                    viewHolder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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
                    // Later binds read the stored size instead of waiting for a layout pass.
                    finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                    finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
                }
                // The label depends on whether MainActivity already holds this asset code offline,
                // so it reads "remove" for saved items and "save" for the rest.
                if (((MainActivity) mContext).checkExistence(asset.code)){
                    viewHolder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
                }else {
                    viewHolder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));
                }
                // The loader gets the image URL, the target view, a placeholder and the row's
                // progress bar; the created object is not kept.
                new MyImageLoader(asset.image, viewHolder.thumbnailIV, R.drawable.assets_placeholder, viewHolder.thumbnailProgressBar);
                // The trailer code is stored as MainActivity's charge_code before the video URL
                // request reads it, so these two calls must stay in this order.
                viewHolder.tv_trailer.setOnClickListener(v -> {
                    ((MainActivity) mContext).charge_code = asset.trailor;
                    ((MainActivity) mContext).getVideoUrlFromChargeCode(0);

                });
                viewHolder.rel_menu.setOnClickListener((View view)->{
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        viewHolder.rel_menu.setVisibility(View.GONE);
                });
                // Returning false leaves the touch unconsumed, so the click listener above still
                // gets the event after the menu is hidden.
                viewHolder.rel_menu.setOnTouchListener((view, motionEvent) -> {
                    viewHolder.lin_dialog.setVisibility(View.GONE);
                    viewHolder.rel_menu.setVisibility(View.GONE);
                    return false;
                });
                viewHolder.iv_menu.setOnClickListener(v -> {
                    assetName = asset.name;
                    assetCode = asset.code;
                    // The options dialog opens only when both code and name are non-blank;
                    // otherwise the tap does nothing.
                    if (assetCode != null && assetName != null && assetCode.trim().length() > 0 && assetName.trim().length() > 0) {
                        Bundle bundle = new Bundle();
                        // The dialog gets an offline model built from the asset, plus an options
                        // list. The list has three entries, ending in remove or save depending on
                        // offline state, when download_rights is "1", and two entries otherwise.
                        bundle.putSerializable("assetModel", new AppUtils().makeOffLineModel(asset));
                        if (asset.download_rights != null && asset.download_rights.equalsIgnoreCase("1")) {
                            if (((MainActivity) mContext).checkExistence(asset.code)) {
                                bundle.putStringArray("options", new String[]{"Add to playlist", "Share", "Remove offline"});
                            } else {
                                bundle.putStringArray("options", new String[]{"Add to playlist", "Share", "Save offline"});
                            }
                        } else {
                            bundle.putStringArray("options", new String[]{"Add to playlist", "Share"});
                        }
                        alert = new OptionDialogFragment();
                        alert.setArguments(bundle);
                        // The dialog is shown on MainActivity's support fragment manager under the
                        // tag "alert_option_dialog".
                        alert.show(((MainActivity) mContext).getSupportFragmentManager(), "alert_option_dialog");


                    }

                });
                // The shared text is the name, a space, then the share URL built from name and
                // code; a null name becomes an empty string in both places.
                viewHolder.tv_share.setOnClickListener(v -> {
                    viewHolder.rel_menu.setVisibility(View.GONE);
                    viewHolder.lin_dialog.setVisibility(View.GONE);
                    Intent sintent = new Intent();
                    sintent.setAction(Intent.ACTION_SEND);
                    sintent.setType("text/plain");
                    String name = "";
                    if (asset.name != null) {
                        name = asset.name;
                    }
                    sintent.putExtra(Intent.EXTRA_TEXT, name + " " + AppUtils.makeShareUrl(name, asset.code));
                    Intent chooser = Intent.createChooser(sintent, "Choose to share");
                    mContext.startActivity(chooser);
                });
                // The playlist request uses the type of the entry at assetPosition, not this row's
                // own item, and always passes "Video".
                viewHolder.tvAddPlaylist.setOnClickListener(v -> {
                    viewHolder.lin_dialog.setVisibility(View.GONE);
                    viewHolder.rel_menu.setVisibility(View.GONE);
                    ((MainActivity) mContext).getPlayList(quickyContentModel.getResult().get(assetPosition).type, "Video");
                });

                viewHolder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.lin_dialog.setVisibility(View.GONE);
                        viewHolder.rel_menu.setVisibility(View.GONE);
                        // The offline model is filled from the entry at this row's bound position.
                        // Its image field takes image_public_id rather than the image URL used for
                        // the thumbnail.
                        OfflineModel offlineModel = new OfflineModel();
                        offlineModel.code = quickyContentModel.getResult().get(position).code;
                        offlineModel.type = quickyContentModel.getResult().get(position).type;
                        offlineModel.hour = quickyContentModel.getResult().get(position).hours;
                        offlineModel.min = quickyContentModel.getResult().get(position).min;
                        offlineModel.sec = quickyContentModel.getResult().get(position).sec;
                        offlineModel.title = quickyContentModel.getResult().get(position).name;
                        offlineModel.image = quickyContentModel.getResult().get(position).image_public_id;
                        ((MainActivity) mContext).saveOffline(offlineModel);
                    }
                });
                // Swallow clicks on the dialog so they don't reach the menu overlay
                viewHolder.lin_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }catch (Exception e){
                // Any exception during binding is printed and swallowed, so the row is returned
                // bound only up to the failing step.
                e.printStackTrace();
            }
        }
        // This runs for every row, including ones whose item was null, so the thumbnail spinner is
        // hidden whatever happened above.
        viewHolder.thumbnailProgressBar.setVisibility(View.GONE);
        return convertView;

    }

    /**
     * Holds the child views looked up once per inflated row; getView stores it in the row's tag
     * and reads it back when a row is recycled.
     */
    public static class ViewHolder {
        public TextView duration;
        public ImageView paidIV;
        public TextView showTitle;
        public ImageView thumbnailIV;
        public ProgressBar thumbnailProgressBar;
        public TextView views;
        public TextView tv_trailer;
        public TextView tv_share;
        public TextView type;
        public TextView tvExclusive;
        public ImageView iv_menu;
        public ProgressBar showProgress;
        public LinearLayout lin_dialog;
        public TextView tvAddPlaylist;
        private RelativeLayout rel_menu;
        public TextView tv_save_offline;
    }

}
