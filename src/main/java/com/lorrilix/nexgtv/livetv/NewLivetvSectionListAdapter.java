/*
 * Shows a list of ItemModel entries as rows with a name, an optional availability badge and an
 * oval thumbnail loaded through Picasso. The picture URL is the item's thumbnail, or, when
 * MainActivity.filterType.is_cloudfront_enabled is "1", a URL built by ImageUtils from the bucket
 * and the item's cloudfront path at 480x270. That URL is then passed through
 * AppUtils.resizeImageUrlAndMakeRoundCorner before loading. Binding stores the current item in the
 * holder, and the tap listener, created once per holder, reads it to save a resume position and
 * open the details page through MainActivity, so the context must be a MainActivity.
 */
package com.lorrilix.nexgtv.livetv;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class NewLivetvSectionListAdapter extends RecyclerView.Adapter<NewLivetvSectionListAdapter.SingleItemRowHolder> {

    private OptionDialogFragment alert;
    private ArrayList<ItemModel> itemsList;
    private Context mContext;
    NewLivetvSectionDataAdapter parentAdapter;
    int parentItemIndex;
    int assetPosition = -1;
    int childItemIndex;

    /**
     * The list is kept by reference, so the caller's later changes to it are what the adapter
     * shows once it is notified.
     */
    public NewLivetvSectionListAdapter(Context context, ArrayList<ItemModel> itemsList,
                                       NewLivetvSectionDataAdapter parentAdapter, int parentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter = parentAdapter;
        this.parentItemIndex = parentItemIndex;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the row root's XML layout parameters are not applied
        // against the RecyclerView, which gives the row default ones.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_fragment_items_new, null);
        SingleItemRowHolder singleItemHolder = new SingleItemRowHolder(v);
        return singleItemHolder;
    }

    @Override
    public void onBindViewHolder(NewLivetvSectionListAdapter.SingleItemRowHolder holder, int i) {

        // The item is stored on the holder so the click listener, set up once in the holder
        // constructor, acts on whatever item is bound now, even after the view is recycled.
        holder.itemModel = itemsList.get(i);
        holder.childItemIndex = i;
        String itemPicture = holder.itemModel.getThumbnail();

        // is_cloudfront_enabled is compared by calling equals on it, so it must not be null.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")){
            itemPicture = new ImageUtils().getImageUrl(MainActivity.filterType.bucket,holder.itemModel.getThumbnail_cloudfront_url(),480, 270);
        }

        // The blank check further down tests itemPicture, while Picasso loads this derived imgUrl.
        String imgUrl = AppUtils.resizeImageUrlAndMakeRoundCorner(160,160,itemPicture, 100);

        // Any exception from the badge logic is printed and binding continues with the name and
        // image.
        try {
            if (holder.itemModel.getContent_availability() != null) {
                // Matching ignores case: "PAID" shows the premium icon, "free" the free tag, and
                // any other value or null hides the badge. Setting GONE explicitly matters because
                // a recycled holder may still show the previous row's badge.
                if (holder.itemModel.getContent_availability().equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                } else if (holder.itemModel.getContent_availability().equalsIgnoreCase("free")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
                    holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewItemAvailability.setVisibility(View.GONE);
                }
            } else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.ch_name.setText(holder.itemModel.getName());

        if (itemPicture != null && itemPicture.trim().length() > 0) {

            // Gives an oval image with a 1dp border in the theme_row color.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(100)
                    .oval(true)
                    .build();
            Picasso.get()
                    .load(imgUrl)
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.round_placeholder)
                    .into(holder.itemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            holder.itemImage.setImageResource(R.drawable.round_placeholder);
                        }
                    });

        } else {
            // Without a usable picture the placeholder replaces any image left over from a
            // recycled row.
            holder.itemImage.setImageResource(R.drawable.round_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ItemModel itemModel;
        protected TextView ch_name;
        protected int childItemIndex;

        protected ImageView itemImage, imageViewItemAvailability, imageViewItemClose;

        protected ImageView imageViewChLogoURL;
        protected ProgressBar progressBar;

        public SingleItemRowHolder(View view) {
            super(view);

            imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = (ImageView)view.findViewById(R.id.imageViewItemClose);
            imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            progressBar= (ProgressBar) view.findViewById(R.id.progressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.ch_name = (TextView) view.findViewById(R.id.ch_name);

            // Only recently watched items whose type is not livetv and that have a stop value
            // store a resume point; every tap then opens the details page.
            itemImage.setOnClickListener(v -> {

                if (itemModel.getAsset_cat_type() != null && itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                    // Remember where to resume playback of a recently watched non-live item
                    if (itemModel.getType() != null && !itemModel.getType().equalsIgnoreCase("livetv")) {
                        if (itemModel.getStop() != null && itemModel.getStop().length() > 0) {
                            // stop must be a decimal integer string, or parseLong throws; for
                            // example "90" becomes 90000.
                            final long progress = Long.parseLong(itemModel.getStop()) * 1000;
                            ((MainActivity) mContext).resumeProgressTime = progress;
                            PlayerClassWithIMASdk.resumePlayObjectID = itemModel.get_id();
                        }
                    }
                }
                ((MainActivity) mContext).assetDetailsPage(itemModel.type, itemModel.code, itemModel.charge_code);
            });

        }

    }

    /**
     * Writes the message to the debug log under the tag HomeNew.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

}
