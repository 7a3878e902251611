/*
 * Turns a list of search results into RecyclerView rows, each showing a poster, a content-type
 * label and an availability tag, and opens a detail screen when the poster is tapped.
 * onBindViewHolder picks the image URL based on the shared MainActivity.filterType CDN settings,
 * styles the label from the item's type string and loads the poster with Picasso using a
 * rounded-corner transformation. Each holder keeps the item it was last bound to in itemModel; its
 * click listener, created once per holder, reads that field to choose the destination activity and
 * fill the intent extras.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.LiveEventDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.search.ListItems;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class SearchItemListAdapter extends RecyclerView.Adapter<SearchItemListAdapter.ItemRowHolder> {

    /** The model item list. */
    private ArrayList<ListItems> itemArrayList;
    /**
     * Used for resource lookups, for starting detail activities and, by a cast to MainActivity,
     * for hiding the keyboard after a tap.
     */
    private Context mContext;

    /**
     * Instantiates a new item adapter.
     *
     * @param mContext      the context
     * @param itemArrayList the item array list
     */
    public SearchItemListAdapter(Context mContext, ArrayList<ListItems> itemArrayList) {
        this.itemArrayList = itemArrayList;
        this.mContext = mContext;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // The row is inflated with no parent, so the RecyclerView assigns the row's layout params
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item_content, null);
        ItemRowHolder mh = new ItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        // Saving the item on the holder lets the holder's single click listener act on whatever
        // item the recycled row currently shows.
        itemRowHolder.itemModel = itemArrayList.get(i);
        String imageUrl = "";
        // When the CDN flag is "1", ImageUtils builds the URL from the bucket and a stored path at
        // 480x270. The thumbnail path is used first, and the full image path is the fallback when
        // the thumbnail is null or empty.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            if (itemRowHolder.itemModel.getThumbnail_cloudfront_url() != null && !itemRowHolder.itemModel.getThumbnail_cloudfront_url().equals(""))
                imageUrl = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, itemRowHolder.itemModel.getThumbnail_cloudfront_url(), 480, 270);
            else
                imageUrl = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, itemRowHolder.itemModel.getImage_cloudfront_url(), 480, 270);
        } else {
            // Without the CDN, the raw thumbnail URL is used and the image field is the fallback;
            // a null result is handled before loading.
            if (itemRowHolder.itemModel.getThumbnail() != null && !itemRowHolder.itemModel.getThumbnail().equals(""))
                imageUrl = itemRowHolder.itemModel.getThumbnail();
            else
                imageUrl = itemRowHolder.itemModel.getImage();
        }
        // Matching ignores case. A null type, or one that matches no branch such as "episode",
        // leaves the label's text and background as the last binding set them.
        if (itemRowHolder.itemModel.getType() != null) {
            if (itemRowHolder.itemModel.getType().equalsIgnoreCase("event")) {
                itemRowHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_live_event));
                itemRowHolder.type.setText("LIVE EVENT");
            } else if (itemRowHolder.itemModel.getType().equalsIgnoreCase("live")) {
                itemRowHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_livetv));
                itemRowHolder.type.setText("LIVE TV");
            } else if (itemRowHolder.itemModel.getType().toLowerCase().equalsIgnoreCase("movie")) {
                itemRowHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_movie));
                itemRowHolder.type.setText("MOVIES");
            } else if (itemRowHolder.itemModel.getType().toLowerCase().equalsIgnoreCase("series") || itemRowHolder.itemModel.getType().toLowerCase().equalsIgnoreCase("tvshow")) {
                itemRowHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_series));
                itemRowHolder.type.setText("SERIES");
            } else if (itemRowHolder.itemModel.getType().toLowerCase().equalsIgnoreCase("vod") || itemRowHolder.itemModel.getType().toLowerCase().equalsIgnoreCase("video")) {
                itemRowHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_search_label_videos));
                itemRowHolder.type.setText("VIDEOS");
            }

        }
        String content_availability = itemRowHolder.itemModel.getContent_availability();
        // "paid" shows the premium icon and "free" shows the free tag, ignoring case; null or any
        // other value hides the view so a recycled row drops its old tag.
        if (content_availability != null && content_availability.equalsIgnoreCase("paid")) {
            itemRowHolder.premium.setVisibility(View.VISIBLE);
            itemRowHolder.premium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
        } else if (content_availability != null && content_availability.equalsIgnoreCase("free")) {
            itemRowHolder.premium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
            itemRowHolder.premium.setVisibility(View.VISIBLE);
        } else {
            itemRowHolder.premium.setVisibility(View.GONE);
        }

        // Only a non-blank URL is requested. An empty or null URL shows the placeholder directly,
        // so no load is started.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            // Gives 5dp rounded corners and a 1dp border in the theme_row colour, with a
            // rectangular rather than oval shape.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();

            // fit() scales the image to the view's measured size, waiting for layout if needed,
            // and the placeholder is shown while loading.
            Picasso.get().load(imageUrl)
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.assets_placeholder)
                    .into(itemRowHolder.posterImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            // A failed load puts the placeholder back so the row never stays
                            // blank.
                            itemRowHolder.posterImageView.setImageResource(R.drawable.assets_placeholder);
                        }
                    });
        } else {
            itemRowHolder.posterImageView.setImageResource(R.drawable.assets_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // For any list the result equals the list size; an empty list gives zero rows.
        return (itemArrayList.size() > 0 ? itemArrayList.size() : 0);
    }

    /**
     * The view holder of list item.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        /**
         * The poster image view.
         */
        protected ImageView posterImageView;
        protected ImageView premium;
        protected TextView type;
        /**
         * The model item.
         */
        protected ListItems itemModel;
        /**
         * The progress bar.
         */
        protected ProgressBar progressBar;

        public ItemRowHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
            posterImageView = itemView.findViewById(R.id.itemImage);
            premium = itemView.findViewById(R.id.premium);
            type = itemView.findViewById(R.id.type);

            // Taps do nothing while the device is offline.
            posterImageView.setOnClickListener(v -> {
                if (AppUtils.isInternetOn(mContext)) {
                    try {
                        Intent intent;

                        // "event" opens the live-event screen; "episode", "series" and "tvshow"
                        // open the asset detail; "movie", "vod" and "video" open the movie detail;
                        // every other type, including "live", opens live TV. A null type throws
                        // inside the try, is caught, and nothing opens.
                        if (itemModel.getType().equalsIgnoreCase("event")) {
                            intent = new Intent(mContext, LiveEventDetailActivity.class);
                        } else if (itemModel.getType().equalsIgnoreCase("episode") || itemModel.getType().equalsIgnoreCase("series") || itemModel.getType().equalsIgnoreCase("tvshow")) {
                            intent = new Intent(mContext, AssetDetailActivity.class);
                        } else if (itemModel.getType().equalsIgnoreCase("movie") || itemModel.getType().equalsIgnoreCase("vod") || itemModel.getType().equalsIgnoreCase("video")) {
                            intent = new Intent(mContext, MoviesAssetDetailActivity.class);
                        } else {
                            intent = new Intent(mContext, LivetvDetailActivity.class);
                        }
                        // The destination screen receives the type, the content code and the
                        // charge code under these keys.
                        intent.putExtra("TYPE", itemModel.getType());
                        intent.putExtra("CODE", itemModel.getCode());
                        intent.putExtra("CHARGE_CODE", itemModel.getCharge_code());
                        mContext.startActivity(intent);
                        // Runs after the launch, so if the context is not a MainActivity the
                        // ClassCastException is caught below, but the detail screen has already
                        // started.
                        new AppUtils().hideKeyBoard((MainActivity) mContext);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
