/*
 * RecyclerView adapter that turns a list of ItemModel entries into thumbnail cards, each with an
 * optional PAID or FREE badge. Binding picks the image URL from the global filter settings on
 * MainActivity, using either a CloudFront-sized thumbnail or the item's own image, then loads it
 * through Picasso with rounded corners. Each holder keeps the item it was last bound to, so its
 * click listener, attached once, always acts on the current item. A click records resume state for
 * recently watched non-live items and then opens the asset details page. The context must be a
 * MainActivity because the click path casts it.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class MoviesSectionListAdapter extends RecyclerView.Adapter<MoviesSectionListAdapter.SingleItemRowHolder> {

    /**
     * Held by reference, so adapter positions index straight into this list; a null list shows no
     * rows.
     */
    private ArrayList<ItemModel> itemsList;
    private Context mContext;
    private OptionDialogFragment alert;
    MoviesSectionDataAdapter parentAdapter;
    int parentItemIndex, childItemIndex;
    int assetPosition = -1;


    /**
     * The context passed here is later cast to MainActivity, so any other Context type fails on
     * the first click.
     */
    public MoviesSectionListAdapter(Context context, ArrayList<ItemModel> itemsList, MoviesSectionDataAdapter mParentAdapter,int ParentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter = mParentAdapter;
        this.parentItemIndex = ParentItemIndex;
    }

    @Override
    public MoviesSectionListAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_list_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        // Binding overwrites the holder's item and index, so a recycled holder's click listener
        // then targets the newly shown item.
        holder.itemModel = itemsList.get(position);
        holder.childItemIndex = position;

        String cloudImageURL = "";
        // Only the exact string "1" selects the CloudFront path; any other value falls back to the
        // item's own image URL.
        if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            // Asks ImageUtils for a 480 by 270 variant built from the configured bucket and the
            // item's CloudFront thumbnail path.
            cloudImageURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.itemModel.getThumbnail_cloudfront_url(),480,270);
        }else {
            cloudImageURL =  holder.itemModel.getImage();
        }

        try {
            // A null, unknown or unmatched availability hides the badge; setting GONE explicitly
            // matters because a recycled holder may still show the previous item's badge.
            if (holder.itemModel.getContent_availability() != null) {
                holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                if (holder.itemModel.getContent_availability().equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                }
                else  if (holder.itemModel.getContent_availability().equalsIgnoreCase("FREE")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
                } else {
                    holder.imageViewItemAvailability.setVisibility(View.GONE);
                }
            } else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        // A null, empty or whitespace-only URL skips Picasso and shows the placeholder straight
        // away.
        if (cloudImageURL != null && cloudImageURL.trim().length() > 0) {
            // Gives 5dp rounded, non-oval corners with a 1dp border in the theme_row colour.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();

            // fit() scales the image to the view's measured size, and the placeholder stays
            // visible until loading finishes or fails.
            Picasso.get()
                    .load(cloudImageURL)
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.assets_placeholder)
                    .into(holder.itemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a failed load, the stack trace is printed and the placeholder is
                            // set again so the card is never left blank.
                            e.printStackTrace();
                            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
                        }
                    });
        } else {
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage, imageViewItemAvailability,imageViewItemClose, imageViewChLogoURL;
        protected ProgressBar progressBar;
        protected int childItemIndex;
        protected ItemModel itemModel;

        public SingleItemRowHolder(View view) {
            super(view);

            imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            // Registered once per holder, and reads itemModel only at click time rather than
            // capturing it at construction.
            itemImage.setOnClickListener(v -> {

                if (itemModel.getAsset_cat_type() != null && itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                    // Only non-live items with a non-empty stop value get a resume point; for
                    // example, a stop of "90" becomes 90000 milliseconds on MainActivity.
                    if ( itemModel.getType() != null && !itemModel.getType().equalsIgnoreCase("livetv")) {
                        // Resume playback from the stored stop position (seconds to milliseconds)
                        if (itemModel.getStop() != null && itemModel.getStop().length() > 0) {

                            ((MainActivity)mContext).resumeProgressTime = Long.parseLong(itemModel.getStop()) * 1000;
                            // A static field, so the player sees the asset id to resume without it
                            // being passed through the details page call.
                            PlayerClassWithIMASdk.resumePlayObjectID = itemModel.get_id();
                        }
                    }
                }

                // Open the asset details page
                ((MainActivity)mContext).assetDetailsPage(itemModel.type, itemModel.code, itemModel.charge_code);

            });
        }
    }
    public void showMessage(String message) {
        // Debug-level log under the tag "HomeNew".
        Log.d("HomeNew", message);
    }

}
