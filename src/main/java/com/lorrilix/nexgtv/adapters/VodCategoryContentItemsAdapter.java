/*
 * List adapter that shows each content entry of a category model as a row with its name, a video
 * count label and a thumbnail. getView reuses rows through a ViewHolder kept as the row's tag. It
 * sizes the thumbnail request from dimensions cached in shared preferences, and when none are
 * cached, a pre-draw listener measures the thumbnail once and stores its size for later rows. The
 * size and the entry's image public id are passed to AppUtils.makeCloudinaryImageUrl, and the
 * resulting URL goes to MyImageLoader.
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
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

public class VodCategoryContentItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    CategoriesModel categoriesModel;
    ImageLoader imageLoader;

    /**
     * Last known thumbnail size in pixels, shared by all rows of this adapter. It is written by
     * the pre-draw listener or copied from preferences.
     */
    private int finalHeight = 0;
    private int finalWidth = 0;
    Context mContext;

    public VodCategoryContentItemsAdapter(Context mContext, CategoriesModel categoriesModel) {
        this.mContext = mContext;
        this.categoriesModel = categoriesModel;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // Requires a non-null result list: a null list throws here, while getItem returns null for
        // it instead.
        return categoriesModel.getResult().size();
    }

    @Override
    public CategoriesContentModel getItem(int position) {
        if (categoriesModel.getResult() != null) {
            CategoriesContentModel pos = (CategoriesContentModel) categoriesModel.getResult().get(position);
            return pos;
        } else {


            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final ViewHolder holder;


        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are cached in a holder. Otherwise the holder is read back from the recycled row's
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();


            rowView = inflater.inflate(R.layout.row_subcategory_content, parent, false);

            holder.thumbnailIV = (ImageView) rowView.findViewById(R.id.thumbnail);
            holder.thumbnailProgressBar = (ProgressBar) rowView.findViewById(R.id.pb_thumbnail);
            holder.iv_menu = (ImageView) rowView.findViewById(R.id.iv_menu);
            holder.showTitle = (TextView) rowView.findViewById(R.id.tv_show_title);
            holder.tv_count = (TextView) rowView.findViewById(R.id.tv_count);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Get the current item from categoriesModel
            final CategoriesContentModel categoriesContentModel = getItem(position);
            if (categoriesContentModel != null) {

                holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                String tvShowName = categoriesContentModel.category_name;
                holder.showTitle.setText(tvShowName + "");


                // Only the string "1" gets the singular label, so counts of "0" or "12" read "0
                // videos" and "12 videos". A null count throws, and the catch below handles it.
                if (categoriesContentModel.videoCount.equalsIgnoreCase("1")) {
                    holder.tv_count.setText(categoriesContentModel.videoCount + " video");
                } else {
                    holder.tv_count.setText(categoriesContentModel.videoCount + " videos");
                }

                // A stored width of 0 means no size has been cached yet. The listener runs before
                // the view's next draw and removes itself so it fires only once, then saves the
                // measured size. Until that happens, finalWidth and finalHeight keep their earlier
                // values, which are 0 for the first rows.
                if (AppSharedPrefrence.getImageSize(mContext, "width") == 0){
                    // Measure the thumbnail once and cache its size
                    holder.thumbnailIV.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    holder.thumbnailIV.getViewTreeObserver().removeOnPreDrawListener(this);
                                    finalHeight = holder.thumbnailIV.getMeasuredHeight();
                                    finalWidth = holder.thumbnailIV.getMeasuredWidth();


                                    AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
                                    AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
                                    // Returning true lets the current draw pass go ahead.
                                    return true;
                                }
                            });
                } else {
                    finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
                    finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");
                }


                String imageUrl = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, categoriesContentModel.image_public_id);

                // Loading is started by the MyImageLoader constructor, and the instance is not
                // kept.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    new MyImageLoader(imageUrl,
                            holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
                } else {
                    holder.thumbnailProgressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while binding, such as a null field on the item, is printed and the
            // row is still returned.
            e.printStackTrace();
        }
        holder.thumbnailProgressBar.setVisibility(View.GONE);

        return rowView;
    }

    /**
     * Caches row views so findViewById runs only when a row is first inflated. getView fills only
     * showTitle, thumbnailProgressBar, thumbnailIV, iv_menu and tv_count.
     */
    public static class ViewHolder {
        public TextView showTitle;
        public ProgressBar showProgress, progressBar, thumbnailProgressBar;
        public ImageView thumbnailIV, paidIV;
        public TextView tvPassedDuration, availabilityTypeTv;
        public TextView tvExclusive, tvAddPlaylist, tv_count, tvEndTime;
        public NetworkImageView channelThumbnail;
        public ImageView iv_menu;

    }
}
