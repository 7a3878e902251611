/*
 * Shows ItemModel rows with a channel name, availability badge, oval thumbnail and, for
 * "recentlywatched" items, a close button plus a watch-progress bar for non-live entries. Binding
 * stores the current item in the holder, and the image and close listeners, created once per
 * holder, read that field. Tapping the image may save a resume position in MainActivity and
 * PlayerClassWithIMASdk before opening the details page. Tapping close opens a confirmation dialog
 * whose confirm button asks MainActivity to delete the entry, removes it from the shared list,
 * notifies the adapter and, once the list is empty, reloads the home tab. The context must be a
 * MainActivity for these casts to work.
 */
package com.lorrilix.nexgtv.livetv;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.RecyclerViewSectionDataAdapter;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class RecyclerViewHomeMoreLivetvAdapter extends RecyclerView.Adapter<RecyclerViewHomeMoreLivetvAdapter.SingleItemRowHolder> {

    /**
     * Held by reference, so removals in the delete dialog also change the caller's list.
     */
    private ArrayList<ItemModel> homeCategorySectionItemModelsArrayList;
    private Context mContext;
    RecyclerViewSectionDataAdapter parentAdapter;

    int parentItemIndex = 0;

    private OptionDialogFragment alert;

    public RecyclerViewHomeMoreLivetvAdapter(Context context,
                                             ArrayList<ItemModel> homeCategorySectionItemModelsArrayList) {
        this.homeCategorySectionItemModelsArrayList = homeCategorySectionItemModelsArrayList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the row root's XML layout parameters are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_list_item_new, null);
        SingleItemRowHolder singleItemHolder = new SingleItemRowHolder(v);
        return singleItemHolder;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        holder.homeCategorySectionItemModel = homeCategorySectionItemModelsArrayList.get(i);

        // The badge is made visible first and hidden again only when the value is neither "PAID"
        // nor "free", compared without regard to case.
        if (holder.homeCategorySectionItemModel.getContent_availability()!=null){
            holder.imageViewItemAvailability.setVisibility(View.VISIBLE);

            if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("PAID")){
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
            }else if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("free")){
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
            } else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }
        }else {
            holder.imageViewItemAvailability.setVisibility(View.GONE);
        }

        // The close button and progress bar appear only for recentlywatched items, and every other
        // branch hides both so recycled rows do not keep them.
        if (holder.homeCategorySectionItemModel.getAsset_cat_type() != null) {
            if (holder.homeCategorySectionItemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                holder.imageViewItemClose.setVisibility(View.VISIBLE);

                // Both values must be integer strings and getType must be non-null here. For
                // example, a duration of "3600" and a stop of "900" give a bar a quarter full.
                if (holder.homeCategorySectionItemModel.getDuration()!=null&&holder.homeCategorySectionItemModel.getStop()!=null){
                    if (!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){
                        holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                        holder.progressBar.setProgress(Integer.parseInt(holder.homeCategorySectionItemModel.getStop()));
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }else {
                    holder.progressBar.setVisibility(View.GONE);
                }

            } else {
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }


        // The visible label comes from channel_name, not from the item's name.
        holder.ch_name.setText(holder.homeCategorySectionItemModel.channel_name);
        String itemPicture = holder.homeCategorySectionItemModel.getThumbnail();

        // is_cloudfront_enabled must be non-null. Here the cloudfront image is requested at
        // 480x480, and the resulting URL is loaded unchanged.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")){
            itemPicture = new ImageUtils().getImageUrl(MainActivity.filterType.bucket,holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480, 480);
        }

        // A null or whitespace-only picture falls through to the placeholder so a recycled row
        // does not show an old image.
        if(itemPicture!=null && itemPicture.trim().length() > 0) {
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(100)
                    .oval(true)
                    .build();
            Picasso.get()
                    .load(itemPicture)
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
        }else {
            holder.itemImage.setImageResource(R.drawable.round_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // The conditional always returns the list size, and the list must not be null.
        return (homeCategorySectionItemModelsArrayList.size() > 0 ? homeCategorySectionItemModelsArrayList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage,imageViewItemAvailability,imageViewItemClose;

        protected ItemModel homeCategorySectionItemModel;
        protected TextView ch_name;
        protected ProgressBar progressBar;

        public SingleItemRowHolder(View view) {
            super(view);

            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.ch_name = (TextView) view.findViewById(R.id.ch_name);
            imageViewItemAvailability=(ImageView)view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = (ImageView)view.findViewById(R.id.imageViewItemClose);
            progressBar= (ProgressBar)view.findViewById(R.id.progressBar);

            // A resume point is stored only for recently watched, non-livetv items with a stop
            // value, and every tap opens the details page.
            this.itemImage.setOnClickListener(view1 -> {
                if(homeCategorySectionItemModel.getAsset_cat_type()!=null&&homeCategorySectionItemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")){
                    // Remember where to resume playback of a recently watched non-live item
                    if (homeCategorySectionItemModel.getType()!=null&&!homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){
                        if (homeCategorySectionItemModel.getStop()!=null&&homeCategorySectionItemModel.getStop().length() > 0) {
                            // stop is treated as a whole number and multiplied by 1000; for
                            // example "45" becomes 45000. Non-numeric text throws.
                            final long progress = Long.parseLong(homeCategorySectionItemModel.getStop()) * 1000;
                            ((MainActivity) mContext).resumeProgressTime = progress;
                            PlayerClassWithIMASdk.resumePlayObjectID = homeCategorySectionItemModel.get_id();
                        }
                    }
                }
                ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.type, homeCategorySectionItemModel.code,homeCategorySectionItemModel.charge_code);
            });

            // Passes the currently bound item, so the dialog targets the row on screen.
            imageViewItemClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItemDialog(homeCategorySectionItemModel);

                }
            });
        }
    }

    /**
     * Builds a centered, full-width, untitled confirmation dialog that cannot be dismissed with
     * back or an outside touch, so only the cancel or done buttons close it.
     */
    public void deleteItemDialog(ItemModel itemModel) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        // Dims what is behind the dialog to half, and the transparent window background lets the
        // layout's own shape show.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tv_title = dialog.findViewById(R.id.remove_title);
        tv_title.setText("Do you want to remove "+itemModel.name+ "?");
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_done = dialog.findViewById(R.id.tv_done);

        tv_cancel.setOnClickListener(v -> dialog.dismiss());

        // Types tvshow and episode are deleted by show_id, and other types by the asset mongo id.
        // A null type skips the delete call but still removes the row locally.
        tv_done.setOnClickListener(v -> {
            String assetType = itemModel.type;
            if (assetType != null) {
                if (assetType.equalsIgnoreCase("tvshow") || assetType.equalsIgnoreCase("episode")) {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.show_id, assetType);
                } else {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.getAsset_mongo_id(), assetType);
                }
            }

            // indexOf relies on ItemModel equality. If the item is no longer in the list, it
            // returns -1 and remove throws.
            int index = homeCategorySectionItemModelsArrayList.indexOf(itemModel);
            homeCategorySectionItemModelsArrayList.remove(index);
            // notifyItemRemoved animates only this row instead of rebinding the whole list.
            notifyItemRemoved(index);

            // Once the last row is removed, the home tab is reloaded instead of leaving an empty
            // list.
            if (homeCategorySectionItemModelsArrayList.size()==0){
                ((MainActivity)mContext).loadHomeTabFragment();
            }
            // cancel closes the dialog after the list has been updated.
            dialog.cancel();
        });
    }

    /**
     * Writes the message to the debug log under the tag HomeNew.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

}
