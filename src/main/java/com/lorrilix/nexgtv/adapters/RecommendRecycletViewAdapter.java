/*
 * Shows a list of recommended items from a MoviesContentModel as RecyclerView cards, each with a
 * rounded thumbnail and an optional paid or free badge. onCreateViewHolder inflates a row and
 * caches its views in MyViewHolder. onBindViewHolder picks an image URL using the shared
 * MainActivity.filterType settings, loads it with Picasso, and sets a click that opens the item's
 * details through the hosting activity. The item count is read live from the model's result list,
 * so callers that change that list call newAdapter to redraw.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.LiveEventDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class RecommendRecycletViewAdapter extends RecyclerView.Adapter<RecommendRecycletViewAdapter.MyViewHolder> {
    private Fragment fragment;
    private Context mActivity;
    private LayoutInflater inflater;
    private MoviesContentModel moviesContentModel;
    private ImageLoader imageLoader;

    public RecommendRecycletViewAdapter(Fragment fragment, Context mActivity, MoviesContentModel moviesContentModel) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.moviesContentModel = moviesContentModel;
        this.imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @NonNull
    @Override
    public RecommendRecycletViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.row_recommend_movies_items, viewGroup, false);
        return new RecommendRecycletViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {

        try {
            // Any failure while binding, such as a result element that is not a MoviesModel, falls
            // to the catch at the end, so the recycled row keeps whatever it showed before.
            final MoviesModel homeItemModel = (MoviesModel) moviesContentModel.getResult().get(i);

            String image = "";
            // With the cloudfront flag set to "1", the URL is built by ImageUtils from the bucket
            // and a cloudfront path at 480x270, using image_cloudfront_url when it is non-blank
            // and thumbnail_cloudfront_url otherwise. With any other flag value, the raw image is
            // used, or channel_logo when image is null or blank.
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                if (homeItemModel.image_cloudfront_url != null && homeItemModel.image_cloudfront_url.trim().length() > 0)
                    image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, homeItemModel.image_cloudfront_url, 480, 270);
                else
                    image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, homeItemModel.thumbnail_cloudfront_url, 480, 270);

            } else {

                if (homeItemModel.image != null && homeItemModel.image.trim().length() > 0) {
                    image = homeItemModel.image;
                } else {
                    image = homeItemModel.channel_logo;
                }
            }

            // The comparisons ignore case, so "paid" and "Free" also match. A null or any other
            // value hides the badge. Hiding it explicitly matters because a recycled holder may
            // still carry the badge from an earlier item.
            if (homeItemModel.content_availability != null) {
                if (homeItemModel.content_availability.equalsIgnoreCase("PAID")) {
                    viewHolder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                    viewHolder.imageViewItemAvailability.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.premium_icon));
                } else if (homeItemModel.content_availability.equalsIgnoreCase("free")) {
                    viewHolder.imageViewItemAvailability.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.free_tag));
                    viewHolder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageViewItemAvailability.setVisibility(View.GONE);
                }

            } else {
                viewHolder.imageViewItemAvailability.setVisibility(View.GONE);
            }


            // When the chosen URL is null or only whitespace, Picasso is skipped and the
            // placeholder is set directly.
            if (image != null && image.trim().length() > 0) {
                // The rounded style, a 1dp border in theme_row with 5dp corners and no oval, is
                // rebuilt on every bind.
                Transformation transformation = new RoundedTransformationBuilder()
                        .borderColor(mActivity.getResources().getColor(R.color.theme_row))
                        .borderWidthDp(1)
                        .cornerRadiusDp(5)
                        .oval(false)
                        .build();
                Picasso.get()
                        .load(image)
                        .fit()
                        .transform(transformation)
                        .placeholder(R.drawable.assets_placeholder)
                        .into(viewHolder.iv_logo, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                // A failed load puts the placeholder back, so the card is not left
                                // empty.
                                viewHolder.iv_logo.setImageResource(R.drawable.assets_placeholder);
                            }
                        });


            } else {
                viewHolder.iv_logo.setImageResource(R.drawable.assets_placeholder);
            }

            // The click routes to assetDetailsPage on whichever detail activity hosts the list,
            // passing the item's code in both id arguments. Any context that is neither a
            // MoviesAssetDetailActivity nor a LiveEventDetailActivity is cast to
            // AssetDetailActivity.
            viewHolder.card_View.setOnClickListener(view -> {

                if (mActivity instanceof MoviesAssetDetailActivity) {
                    ((MoviesAssetDetailActivity) mActivity).assetDetailsPage(homeItemModel.type, homeItemModel.code, homeItemModel.code);
                } else if (mActivity instanceof LiveEventDetailActivity) {
                    ((LiveEventDetailActivity) mActivity).assetDetailsPage(homeItemModel.type, homeItemModel.code, homeItemModel.code);
                } else {
                    ((AssetDetailActivity) mActivity).assetDetailsPage(homeItemModel.type, homeItemModel.code, homeItemModel.code);

                }
            });

        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught along with exceptions, so a failed bind only logs the
            // stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The size is read from the model on each call, so it follows any change to the result
        // list. The list must be non-null.
        return moviesContentModel.getResult().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView iv_logo, imageViewItemAvailability;

        private CardView card_View;

        boolean flag = false;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // These IDs must exist in row_recommend_movies_items, or the fields stay null and
            // binding fails inside the try.
            iv_logo = itemView.findViewById(R.id.iv_item);
            card_View = itemView.findViewById(R.id.card_View);
            imageViewItemAvailability = itemView.findViewById(R.id.imageViewItemAvailability);
        }
    }

    public void newAdapter() {
        // Rebinds every visible row. Call it after the model's result list has been changed in
        // place.
        notifyDataSetChanged();
    }
}
