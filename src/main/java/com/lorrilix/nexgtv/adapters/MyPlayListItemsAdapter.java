/*
 * Binds a playlist's items, taken from the result list of a MyPlayListContentModel, to list rows.
 * Each row shows a rounded Picasso thumbnail, a free or premium tag and a coloured type label.
 * Tapping the thumbnail opens the asset's details, and tapping the close icon asks the host to
 * delete the item, so the adapter's context must be a MyPlayListActivity. The thumbnail's measured
 * size is cached once in shared preferences and reused for later rows. After updateContent, the
 * caller must notify the list for the rows to change.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MyPlayListActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.MyPlayListContentModel;
import com.lorrilix.nexgtv.models.WatchlistItemModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class MyPlayListItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    ImageLoader imageLoader;
    MyPlayListContentModel liveTvContentModel;
    /**
     * Caches a row's child views so a recycled convertView skips the lookups; getView fills only
     * thumbnailIV, progressBar, iv_delete, availabilityTypeTv and type, and the other fields stay
     * null.
     */
    public static class ViewHolder
    {
        public ImageView thumbnailIV;
        public ImageView availabilityTypeTv;
        public NetworkImageView channelThumbnail;
        public ProgressBar thumbnailProgressBar;
        public ProgressBar showProgress;
        public ProgressBar progressBar;
        public ImageView iv_delete;
        protected TextView type;
    }
    /**
     * Passed unchanged with every delete request so the activity knows which playlist to remove
     * the item from.
     */
    String playlistid="";

    public MyPlayListItemsAdapter(Context context, MyPlayListContentModel liveTvContentModel,String playlistid)
    {
        this.inflater = LayoutInflater.from(context);
        this.liveTvContentModel = liveTvContentModel;
        this.mContext=context;
        this.playlistid=playlistid;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    /**
     * The row count is the size of the model's result list, so the model must hold a non-null list
     * before the adapter is attached.
     */
    public int getCount() {
        return liveTvContentModel.getResult().size();
    }

    public WatchlistItemModel getItem(int position) {
        // Returns null when the model has no result list; getView then lands in its catch block
        // and shows an empty row.
        if(liveTvContentModel.getResult()!=null){
            return  liveTvContentModel.getResult().get(position);
        }else{
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view, and its holder is stored as the
        // tag for later reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_my_playlist_content, parent, false);
            holder.thumbnailIV = convertView.findViewById(R.id.thumbnail);
            holder.progressBar = convertView.findViewById(com.razorpay.R.id.progressBar);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.imageViewItemClose);
            holder.availabilityTypeTv = (ImageView) convertView.findViewById(R.id.tv_premium_free);
            holder.type = (TextView)convertView.findViewById(R.id.type);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null item, availability or type, sends the row to
        // the catch block, which clears it.
        try {
            holder.iv_delete.setTag(position);
            final WatchlistItemModel item = getItem(position);

            // Matching ignores case, so "FREE" shows free_tag, and any value other than free or
            // paid hides the tag.
            if (item.content_availability.equalsIgnoreCase("free")) {
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
                holder.availabilityTypeTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
            } else if (item.content_availability.equalsIgnoreCase("paid")) {
                holder.availabilityTypeTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                holder.availabilityTypeTv.setVisibility(View.VISIBLE);
            } else {
                holder.availabilityTypeTv.setVisibility(View.GONE);
            }


            // Both episode and tvshow map to SERIES, and both vod and video map to VIDEOS; a type
            // matching none of these leaves the label untouched.
            if(item.getType()!=null) {
                if(item.getType().toLowerCase().equalsIgnoreCase("livetv")) {
                    holder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_livetv));
                    holder.type.setText("LIVE TV");
                }else if(item.getType().toLowerCase().equalsIgnoreCase("movie")) {
                    holder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_movie));
                    holder.type.setText("MOVIES");
                }else if(item.getType().toLowerCase().equalsIgnoreCase("episode") || item.getType().toLowerCase().equalsIgnoreCase("tvshow")) {
                    holder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_series));
                    holder.type.setText("SERIES");
                }else if(item.getType().toLowerCase().equalsIgnoreCase("vod") || item.getType().toLowerCase().equalsIgnoreCase("video")) {
                    holder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_videos));
                    holder.type.setText("VIDEOS");
                }
            }



            Transformation transformation;

            // Measure the thumbnail once and cache its size in preferences
            if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {
                // A stored width of 0 means the size has not been measured yet. The listener
                // removes itself on its first pre-draw, so the size is stored only once, and
                // returning true lets that draw go ahead.
                holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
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
                // Once measured, every later row reads the cached width and height instead of
                // measuring again.
                finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");

            }

            // Live TV rows use the thumbnail fields and all other types use the image fields; when
            // is_cloudfront_enabled is "1", the URL is built by ImageUtils from the bucket and the
            // cloudfront path.
            String imagePath = null;
            if (item.getType().equalsIgnoreCase("livetv")) {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imagePath = (new ImageUtils().getImageUrl(MainActivity.filterType.bucket,item.getThumbnail_cloudfront_url(),480,270));
                } else
                    imagePath = item.getThumbnail();
            } else {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imagePath = (new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.image_cloudfront_url,480,270));

                } else
                    imagePath = item.getImage();
            }

            // A null or blank path, for example "  ", which trims to length 0, skips the network
            // and shows the placeholder directly.
            if (imagePath != null && imagePath.trim().length() > 0) {
                transformation = new RoundedTransformationBuilder()
                        .borderColor(mContext.getResources().getColor(R.color.theme_row))
                        .borderWidthDp(1)
                        .cornerRadiusDp(5)
                        .oval(false)
                        .build();
                // fit() scales the image to the view's size, the placeholder shows while loading,
                // and onError puts the placeholder back after a failed load.
                Picasso.get()
                        .load(imagePath)
                        .fit()
                        .transform(transformation)
                        .placeholder(R.drawable.assets_placeholder)
                        .into(holder.thumbnailIV, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                holder.thumbnailIV.setImageResource(R.drawable.assets_placeholder);
                            }
                        });
            } else {
                holder.thumbnailIV.setImageResource(R.drawable.assets_placeholder);
            }

            // The listener is set again on every bind, so a recycled row acts on the item it shows
            // now. The display name falls back to title when name is null or empty.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.name != null && !item.name.equalsIgnoreCase("")) {
                        name = item.name;
                    } else {
                        name = item.title;
                    }
                    ((MyPlayListActivity) mContext).deleteVideoFromPlayList(name, item._id, item.playlist_asset_id,playlistid);

                }
            });
            // The details page is chosen from the item's type, code and charge_code.
            holder.thumbnailIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        ((MyPlayListActivity)mContext).assetDetailsPage(item.type,item.code,item.charge_code);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            // Cancelling the pending Picasso request stops an earlier load from painting into this
            // reused row after it has been reset.
            Picasso.get().cancelRequest(holder.thumbnailIV);
            holder.thumbnailIV.setImageResource(R.drawable.assets_placeholder);
            holder.availabilityTypeTv.setVisibility(View.GONE);
            holder.type.setBackground(null);
            holder.type.setText("");
            // Clearing both listeners keeps taps on a failed row from acting on an item bound
            // earlier.
            holder.iv_delete.setOnClickListener(null);
            holder.thumbnailIV.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Set either from preferences or by the pre-draw listener when the thumbnail is first
     * measured.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    /**
     * Scratch value written by each delete click just before it is passed to the activity.
     */
    String name="";
    public void updateContent(MyPlayListContentModel liveTvContentModel) {
        // Only the reference changes here; getCount and getItem read the new model from the next
        // layout pass.
        this.liveTvContentModel = liveTvContentModel;
    }

}
