/*
 * Shows one horizontal row of content cards, each bound from an ItemModel with a thumbnail, a paid
 * badge and an optional progress bar, and opens playback or a details page on tap. The thumbnail
 * URL comes from ImageUtils when the static MainActivity.filterType has is_cloudfront_enabled set
 * to "1", and otherwise from the item's own image. The progress bar shows watch position for
 * recently watched non-live items and getShowProgress for live items. A tap writes shared resume
 * state into MainActivity and PlayerClassWithIMASdk before handing off to MainActivity, so the
 * context passed in must be a MainActivity.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.os.Handler;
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
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveTvSectionListAdapter extends RecyclerView.Adapter<LiveTvSectionListAdapter.SingleItemRowHolder> {

    private Context mContext;
    private ArrayList<ItemModel> itemsList;
    LiveTvSectionDataAdapter parentAdapter;
    int parentItemIndex, childItemIndex;
    private OptionDialogFragment alert;
    int assetPosition = -1;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind or
     * count.
     */
    public LiveTvSectionListAdapter(Context context, ArrayList<ItemModel> itemsList, LiveTvSectionDataAdapter parentAdapter, int parentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter = parentAdapter;
        this.parentItemIndex = parentItemIndex;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_list_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The holder keeps the bound model and position because its click listener is created once
        // per holder and must act on whichever item was bound last.
        holder.itemModel = itemsList.get(i);
        holder.childItemIndex = i;

        //Image Url
        String imageUrl = null;
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1") ) {
            // CloudFront path: ImageUtils builds a 480 by 270 URL from the configured bucket and
            // the item's thumbnail path.
            imageUrl = new ImageUtils().getImageUrl(MainActivity.filterType.bucket,holder.itemModel.getThumbnail_cloudfront_url(), 480,270);
        } else {
            imageUrl = holder.itemModel.getImage();
        }


        // Views are recycled, so each branch sets the badge visibility explicitly; only an
        // availability of "PAID", in any case, shows the badge, and null or any other value hides
        // it.
        try {
            if (holder.itemModel.getContent_availability() != null) {
                if (holder.itemModel.getContent_availability().equalsIgnoreCase("PAID")) {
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

        // Progress handling has three outcomes: a recently watched non-live item with both
        // duration and stop shows watch progress, a live item outside recently watched shows
        // getShowProgress, and every other case hides the bar.
        if (holder.itemModel.getAsset_cat_type() != null) {
            if (holder.itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                //Resume Play
                if (holder.itemModel.getDuration() != null && holder.itemModel.getStop() != null) {

                    //check other types like livetv
                    if (!holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                        // Duration becomes the bar's max and stop its progress, so duration "1800"
                        // with stop "900" draws a half-filled bar.
                        new Handler().post(() -> {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(Integer.parseInt(holder.itemModel.getDuration()));
                            holder.progressBar.setProgress(Integer.parseInt(holder.itemModel.getStop()));

                            // Progress Status
                            int progressStatus = holder.progressBar.getProgress();

                            // This check only writes a log entry and does not change what is
                            // shown.
                            if (progressStatus <= 95) {
                                Log.e("progressStatus", "" + progressStatus);
                            }
                        });

                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                if (holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The value is drawn against whatever max the bar already has; with the
                    // ProgressBar default of 100, a value of 40 fills 40 percent.
                    holder.progressBar.setProgress(holder.itemModel.getShowProgress());
                } else {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }


        // A null, empty or whitespace-only URL skips loading and shows the placeholder; otherwise
        // Picasso fits the image to the view, rounds its corners and falls back to the placeholder
        // on error.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            Picasso.get().load(imageUrl)
                    .fit()
                    .transform(new RoundedTransformation(15, 0, true, false))
                    .placeholder(R.drawable.assets_placeholder)
                    .into(holder.itemImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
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
        // A null list is reported as zero items instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage;

        protected ImageView imageViewItemAvailability;
        protected ImageView imageViewItemClose;
        protected ProgressBar progressBar;
        protected ImageView imageViewChLogoURL;

        protected ItemModel itemModel;
        protected TextView textViewRemainingTime;
        protected int childItemIndex;

        public SingleItemRowHolder(View view) {
            super(view);
            imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


            itemImage = (ImageView) view.findViewById(R.id.itemImage);

            // Before navigating, a recently watched non-live item with a non-empty stop sets the
            // resume point to stop times 1000 (for example "120" becomes 120000) and records the
            // item's id as the object to resume.
            itemImage.setOnClickListener(v -> {

                //Resume position for recently watched items
                if (itemModel.getAsset_cat_type() != null && itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                    if (itemModel.getType() != null && !itemModel.getType().equalsIgnoreCase("livetv") && itemModel.getStop() != null && itemModel.getStop().length() > 0) {
                        ((MainActivity) mContext).resumeProgressTime = Long.parseLong(itemModel.getStop()) * 1000;

                        PlayerClassWithIMASdk.resumePlayObjectID = itemModel.get_id();

                    }
                }

                // Audio items are resolved through their code, and all other items open the
                // details page with their type, code and charge code.
                if (itemModel.video_type.equalsIgnoreCase("audio")) {
                    ((MainActivity) mContext).getAudioUrlFromChargeCode(itemModel.getCode());
                } else {
                    ((MainActivity) mContext).assetDetailsPage(itemModel.type, itemModel.code, itemModel.charge_code);
                }


            });


        }
    }

    /**
     * Writes the message to the debug log under the tag "HomeNew".
     */
    public void showMessage(String str) {
        Log.d("HomeNew", str);
    }


}
