/*
 * Shows a list of ItemModel entries as rows with a thumbnail, a paid badge and, for recently
 * watched entries, a remaining-time label, a close icon and a progress bar. Binding picks the
 * image URL (from ImageUtils when MainActivity.filterType has CloudFront on, otherwise the item's
 * own image link) and loads it through Picasso, falling back to a placeholder. A tap on the
 * thumbnail first stores the resume position on MainActivity and PlayerClassWithIMASdk for
 * recently watched non-live items, then opens the asset detail page. The context passed in must be
 * a MainActivity, because the click handler casts it.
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

public class VodSectionListAdapter extends RecyclerView.Adapter<VodSectionListAdapter.SingleItemRowHolder> {
    String assetName,assetCode;
    int assetPosition = -1;
    int parentItemIndex, childItemIndex;
    private OptionDialogFragment alert;
    private ArrayList<ItemModel> itemsList;
    private Context mContext;
    VodSectionDataAdapter parentAdapter;

    /**
     * Keeps the caller's list by reference rather than copying it, so edits to that list appear
     * after a notify call on this adapter.
     */
    public VodSectionListAdapter(Context context, ArrayList<ItemModel> itemsList,
                                 VodSectionDataAdapter ParentAdapter, int ParentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter = ParentAdapter;
        this.parentItemIndex = ParentItemIndex;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_list_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        String imageLink = "";
        // The holder keeps the bound model and position so its click listener always acts on the
        // item shown at that moment.
        holder.itemModel = itemsList.get(position);
        holder.childItemIndex = position;

        //adapter image loading from cloud front if cloud front enabled
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            ImageUtils imgUtilObj = new ImageUtils();
            // Asks for a 480x270 rendition of the CloudFront image within the configured bucket.
            imageLink = imgUtilObj.getImageUrl(MainActivity.filterType.bucket, holder.itemModel.getImage_cloudfront_url(), 480, 270);
        } else {
            imageLink = holder.itemModel.getImage();
        }


        // A case-insensitive "PAID" shows the badge; any other value, or null, hides it.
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

        if (holder.itemModel.getAsset_cat_type() != null) {
            if (holder.itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                // For recently watched items the type is read without a null check, so it must be
                // set.
                if (holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                    if (holder.textViewRemainingTime != null)
                        holder.textViewRemainingTime.setText("Live TV");

                } else {
                    if (holder.textViewRemainingTime != null)
                        holder.textViewRemainingTime.setText(holder.itemModel.getSynopsis() + " Remaining");
                    holder.imageViewItemClose.setVisibility(View.VISIBLE);
                }

                if (holder.itemModel.getDuration() != null && holder.itemModel.getStop() != null) {
                    if (!holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                        // A no-argument Handler posts to the current thread's looper; on the main
                        // thread the bar is filled after this bind finishes.
                        Handler handler = new Handler();
                        handler.post(() -> {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            // Duration is the maximum and stop the position, both parsed as int:
                            // duration "3600" with stop "1800" gives a half-full bar. Non-numeric
                            // text throws NumberFormatException inside the posted task.
                            holder.progressBar.setMax(Integer.parseInt(holder.itemModel.getDuration()));
                            holder.progressBar.setProgress(Integer.parseInt(holder.itemModel.getStop()));
                            final int progressStatus = holder.progressBar.getProgress();

                            // Compares the raw progress value, not a percentage, against 95.
                            if (progressStatus <= 95) {
                                Log.e("progressStatus", progressStatus + "");
                            }
                        });

                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Live TV items outside recently watched show the progress bar without setting its
                // max or progress here.
                if (holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // A null or blank link skips Picasso and shows the placeholder directly.
        if (imageLink != null && imageLink.trim().length() > 0) {
            // fit() scales the image to the view's measured size; on load error the callback puts
            // the placeholder back.
            Picasso.get().load(imageLink).fit().transform(new RoundedTransformation(15, 0, true, false))
                    .placeholder(R.drawable.assets_placeholder).into(holder.itemImage, new Callback() {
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
        // A null list counts as zero rows.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Writes the text to the debug log under the tag "HomeNew".
     */
    public void showMessage(String s) {
        Log.d("HomeNew", s);
    }


    /**
     * Caches the row's views once per holder; fields missing from the layout stay null, which is
     * why some are null-checked when bound.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView textViewTitle, textViewRemainingTime, tv_add_playlist, tv_share;
        protected ImageView itemImage;
        protected ImageView imageViewChLogoURL, imageViewItemAvailability, imageViewItemClose, imageViewItemMenu;
        protected ItemModel itemModel;
        protected ProgressBar progressBar;
        protected int childItemIndex;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            this.imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);


            this.tv_add_playlist = (TextView) view.findViewById(R.id.tv_add_playlist);
            this.tv_share = (TextView) view.findViewById(R.id.tv_share);

            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);

            // The listener reads itemModel when the tap happens, so it follows whatever item was
            // last bound to this holder.
            itemImage.setOnClickListener(v -> {
                {
                    if (itemModel.getAsset_cat_type() != null &&
                            itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                        if (itemModel.getType() != null && !itemModel.getType().equalsIgnoreCase("livetv")) {
                            if (itemModel.getStop() != null && itemModel.getStop().length() > 0) {
                                ((MainActivity) mContext).resumeProgressTime = Long.parseLong(itemModel.getStop()) * 1000;
                                // The resume ID is stored in a static field of the player class,
                                // where it is kept across screens until something else overwrites
                                // it.
                                PlayerClassWithIMASdk.resumePlayObjectID = itemModel.get_id();
                            }

                        }
                    }

                    ((MainActivity) mContext).assetDetailsPage(itemModel.type, itemModel.code, itemModel.charge_code);
                }
            });
        }
    }

}
