/*
 * Binds a list of content items into rows that each show a round thumbnail, a channel name, an
 * availability badge, and, for recently watched items, a close icon and a resume progress bar.
 * onBindViewHolder copies the row's ItemModel into its holder, and the click listener set once in
 * the holder's constructor reads that field when the thumbnail is tapped. A tap with internet on
 * opens LivetvDetailActivity with the item's type, code and charge code.
 */
package com.lorrilix.nexgtv.livetv;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class LiveTvMoreForTabAdapter extends RecyclerView.Adapter<LiveTvMoreForTabAdapter.SingleItemRowHolder> {

    /**
     * The caller's list is stored by reference, so later edits to it show up in the next count and
     * bind once the adapter is notified.
     */
    private ArrayList<ItemModel> itemModelsArrayList;
    private Context mContext;
    int parentItemIndex = 0;
    private OptionDialogFragment alert;
    String assetCode;
    String assetName;

    public LiveTvMoreForTabAdapter(Context context, ArrayList<ItemModel> itemModelsArrayList) {
        this.itemModelsArrayList = itemModelsArrayList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {

        // Inflating with a null root drops the layout_* attributes on the row's root element, so
        // the RecyclerView's layout manager supplies default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_list_item_new, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {

        // Storing the item on the holder lets the thumbnail click listener, which is created only
        // once per holder, act on whichever item the recycled row currently shows.
        holder.itemModel = itemModelsArrayList.get(i);

        String img_url = holder.itemModel.getThumbnail();

        try {
            // A value of "PAID" shows the premium icon and "free" shows the free tag, both matched
            // ignoring case; null or any other value hides the badge. Every branch sets visibility
            // because a recycled row keeps the badge state of its previous item.
            if (holder.itemModel.getContent_availability() != null) {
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
        if (holder.itemModel.getAsset_cat_type() != null) {
            if (holder.itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {

                holder.imageViewItemClose.setVisibility(View.VISIBLE);
                // The bar appears only when both duration and stop are present and the type is not
                // livetv. Both strings must hold integers, because parseInt here is outside any
                // try; for example, duration "3600" with stop "900" fills a quarter of the bar.
                if (holder.itemModel.getDuration() != null && holder.itemModel.getStop() != null) {

                    if (!holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                        holder.progressBar.setMax(Integer.parseInt(holder.itemModel.getDuration()));
                        holder.progressBar.setProgress(Integer.parseInt(holder.itemModel.getStop()));
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else
                        holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }

            } else {
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.ch_name.setText(holder.itemModel.channel_name);
        // The resized URL is built before the emptiness check but is used only in the branch that
        // loads an image.
        String round_url = AppUtils.resizeImageUrlAndMakeRoundCorner(300, 300, img_url, 100);
        // A null or whitespace-only thumbnail skips the network load and shows the placeholder
        // directly.
        if (img_url == null || img_url.trim().length() <= 0) {
            holder.itemImage.setImageResource(R.drawable.round_placeholder);
        } else {
            // With oval set, the thumbnail is drawn as a circle with a 1dp border in the theme_row
            // colour.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(100)
                    .oval(true)
                    .build();
            // fit() defers the load until the ImageView has been measured, and the placeholder is
            // shown until the image arrives.
            Picasso.get()
                    .load(round_url)
                    .fit().transform(transformation)
                    .placeholder(R.drawable.round_placeholder)
                    .into(holder.itemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a failed load the placeholder is set again, so the row never
                            // stays blank.
                            e.printStackTrace();
                            holder.itemImage.setImageResource(R.drawable.round_placeholder);
                        }
                    });

        }
    }

    @Override
    public int getItemCount() {
        int size = 0;

        // The result is the list size; an empty list gives zero.
        if (itemModelsArrayList.size() > 0)
            size = itemModelsArrayList.size();
        return size;
    }

    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;
        protected ImageView imageViewItemAvailability;
        protected ImageView imageViewItemClose;
        protected ProgressBar progressBar;
        protected TextView ch_name;
        protected ItemModel itemModel;

        public SingleItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.imageViewItemAvailability = itemView.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = itemView.findViewById(R.id.imageViewItemClose);
            progressBar = itemView.findViewById(com.razorpay.R.id.progressBar);
            this.itemImage = itemView.findViewById(R.id.itemImage);
            ch_name = itemView.findViewById(R.id.ch_name);

            this.itemImage.setOnClickListener(view -> {

                // When offline, a tap does nothing. Any exception thrown while starting the
                // activity is printed, and the tap is dropped.
                if (AppUtils.isInternetOn(mContext)) {
                    try {
                        Intent intent = new Intent(mContext, LivetvDetailActivity.class);
                        intent.putExtra("TYPE", itemModel.getType());
                        intent.putExtra("CODE", itemModel.getCode());
                        intent.putExtra("CHARGE_CODE", itemModel.getCharge_code());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

        }

    }

}
