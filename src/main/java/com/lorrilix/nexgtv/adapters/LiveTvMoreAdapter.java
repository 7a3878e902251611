/*
 * RecyclerView adapter that shows ItemModel cards, each with a rounded image, a paid or free badge
 * and, for recently watched items, a close icon and a watch-progress bar. onBindViewHolder stores
 * the item on its SingleItemRowHolder and sets these views. The holder's image click listener is
 * created once per holder and reads that stored item to open a detail screen chosen by the item's
 * type. Images load through Picasso, with a placeholder when the URL is blank or loading fails.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.LiveEventDetailActivity;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class LiveTvMoreAdapter extends RecyclerView.Adapter<LiveTvMoreAdapter.SingleItemRowHolder> {

    int parentItemIndex=0;
    /**
     * Backing list, read by position on bind and for the item count.
     */
    private ArrayList<ItemModel> itemModelsArrayList;
    private Context mContext;
    private OptionDialogFragment alert;

    String assetName,assetCode;
    public LiveTvMoreAdapter(Context context, ArrayList<ItemModel> itemModelsArrayList) {
        this.itemModelsArrayList = itemModelsArrayList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_more_item_card, null );

        // create ViewHolder
        SingleItemRowHolder sCV = new SingleItemRowHolder(v);
        return sCV;
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder holder, final int i) {


        // The holder keeps the bound item so its click listener, set once in the constructor,
        // always acts on the item currently shown.
        holder.itemModel = itemModelsArrayList.get(i);

        final String image = holder.itemModel.getImage();

        // PAID and free, ignoring case, each pick a badge icon. Any other value or null hides the
        // badge, so a recycled row never keeps an old badge.
        if(holder.itemModel.getContent_availability() != null) {
            holder.imageViewItemAvailability.setVisibility(View.VISIBLE);

            if (holder.itemModel.getContent_availability().equalsIgnoreCase("PAID"))
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
            else if (holder.itemModel.getContent_availability().equalsIgnoreCase("free"))
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
            else
                holder.imageViewItemAvailability.setVisibility(View.GONE);
        }else{
            holder.imageViewItemAvailability.setVisibility(View.GONE);
        }


        // The close icon and progress bar appear only for the recentlywatched category. Progress
        // is shown when duration and stop are both present and the type is not livetv. Both values
        // must parse as integers; for example, duration 3600 and stop 1200 fill a third of the
        // bar. Every other path hides the bar.
        if(holder.itemModel.getAsset_cat_type() != null){
            if(holder.itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched") ){
                holder.imageViewItemClose.setVisibility(View.VISIBLE);
                if(holder.itemModel.getDuration() != null && holder.itemModel.getStop() != null) {
                    if (!holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                        holder.progressBar.setMax(Integer.parseInt(holder.itemModel.getDuration()));
                        holder.progressBar.setProgress(Integer.parseInt(holder.itemModel.getStop()));
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }else{
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }else{
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        if (image != null && image.trim().length() > 0) {

            // Rounded corners of 5dp with a 1dp border in the theme_row colour, not oval.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();

            // fit() sizes the request to the ImageView, and the placeholder shows while the image
            // loads.
            Picasso.get()
                    .load(image)
                    .fit()
                    .transform(transformation)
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
            // A null or blank URL gets the placeholder directly, which clears any image left by a
            // recycled row.
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }


    }

    @Override
    public int getItemCount() {
        // Equals the list size, which is 0 when the list is empty.
        return (itemModelsArrayList.size()>0 ?itemModelsArrayList.size() : 0);
    }

    public void showMessage(String message){
        // Logs the message under the HomeNew tag.
        Log.d("HomeNew", message);
    }


    /**
     * Finds the card's views once and installs one image click listener per holder.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder  {

        protected ImageView itemImage;
        protected ImageView imageViewItemAvailability;
        protected ProgressBar progressBar;
        protected ImageView imageViewItemClose;

        protected ItemModel itemModel;

        public SingleItemRowHolder(View view) {
            super(view);

            imageViewItemAvailability = view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = view.findViewById(R.id.imageViewItemClose);
            // The progress bar is looked up with an id from the com.razorpay R class, so the card
            // layout must use that id.
            progressBar= view.findViewById(com.razorpay.R.id.progressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.itemImage.setOnClickListener(v -> {
                // Clicks do nothing when AppUtils reports no connection.
                if(AppUtils.isInternetOn(mContext)) {
                    try{
                        Intent intent;
                        // The item type, ignoring case, decides where a click goes: event opens
                        // LiveEventDetailActivity, episode or tvshow opens AssetDetailActivity,
                        // and any other type opens MoviesAssetDetailActivity. Each gets the type,
                        // code and charge code as extras.
                        if(itemModel.getType().equalsIgnoreCase("event")){

                            intent = new Intent(mContext, LiveEventDetailActivity.class);

                        }else if(itemModel.getType().equalsIgnoreCase("episode")
                                || itemModel.getType().equalsIgnoreCase("tvshow")){

                            intent = new Intent(mContext, AssetDetailActivity.class);

                        }else{
                            intent = new Intent(mContext, MoviesAssetDetailActivity.class);

                        }
                        intent.putExtra("TYPE", itemModel.getType());
                        intent.putExtra("CODE", itemModel.getCode());
                        intent.putExtra("CHARGE_CODE", itemModel.getCharge_code());
                        mContext.startActivity(intent);


                    }catch (Exception e){
                        // Failures such as a null type are logged, and the click is dropped.
                        e.printStackTrace();
                    }
                }


            });

        }

    }



}
