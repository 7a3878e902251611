/*
 * Binds a list of ItemModel entries into rounded thumbnail cards. The thumbnail URL comes from
 * ImageUtils when the global MainActivity filter flag enables CloudFront, and from the model's own
 * image otherwise. Recently watched items also get a close icon and, unless they are live TV, a
 * progress bar. A card tap can record a resume position before MainActivity opens the details
 * page. The close icon and the confirm dialog both ask MainActivity to delete the history entry,
 * remove the item from the list, and reload the home tab once nothing is left.
 */
package com.lorrilix.nexgtv.adapters;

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
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class RecyclerViewHomeMoreAdapter extends RecyclerView.Adapter<RecyclerViewHomeMoreAdapter.SingleItemRowHolder> {

    /**
     * Same list object the caller passed in, not a copy, so the removals below also change the
     * caller's list.
     */
    private ArrayList<ItemModel> homeCategorySectionItemModelsArrayList;
    /**
     * Click handlers cast this to MainActivity, so the adapter only works when built with a
     * MainActivity context; any other context throws ClassCastException on tap.
     */
    private Context mContext;
    RecyclerViewSectionDataAdapter parentAdapter;

    public RecyclerViewHomeMoreAdapter(Context context, ArrayList<ItemModel> categoryList) {
        this.homeCategorySectionItemModelsArrayList = categoryList;
        this.mContext = context;

    }

    private OptionDialogFragment alert;
    int parentItemIndex = 0;

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the inflater applies no layout params from the card's
        // XML root; the RecyclerView's layout manager supplies default ones.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_category_list_more_item_card, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        // The bound model is stored on the holder because the click listeners are attached once
        // per holder and must read whichever item the holder shows now.
        holder.homeCategorySectionItemModel = homeCategorySectionItemModelsArrayList.get(i);

        String image = "";
        // Compares the global flag with "1"; the CloudFront path asks ImageUtils for a 480 by 270
        // URL built from the bucket and the item's thumbnail path.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
        } else {
            image = holder.homeCategorySectionItemModel.getImage();
        }

        // Holders are recycled, so every branch sets the badge visibility explicitly. "PAID" shows
        // the premium icon and "free" shows the free tag, both case-insensitive; any other value,
        // or null, hides the badge.
        if (holder.homeCategorySectionItemModel.getContent_availability() != null) {
            holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
            if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("PAID")) {
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
            } else if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("free")) {
                holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
            } else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }

        } else {
            holder.imageViewItemAvailability.setVisibility(View.GONE);
        }


        if (holder.homeCategorySectionItemModel.getAsset_cat_type() != null) {
            if (holder.homeCategorySectionItemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                holder.imageViewItemClose.setVisibility(View.VISIBLE);
                // The progress bar needs both duration and stop. For example, duration "3600" and
                // stop "900" give a bar one quarter full. Integer.parseInt throws
                // NumberFormatException if either value is not a plain integer.
                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getStop() != null) {
                    // Live TV rows, and rows whose type is null, keep the close icon but never
                    // show progress.
                    if (holder.homeCategorySectionItemModel.getType() != null && !holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                        holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                        holder.progressBar.setProgress(Integer.parseInt(holder.homeCategorySectionItemModel.getStop()));
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Recycled holders may still show the close icon or progress from an earlier
                // recently watched item, so both are hidden here.
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // A null, empty or whitespace-only URL skips Picasso and shows the placeholder directly.
        if (image != null && image.trim().length() > 0) {
            // Rounded 5dp corners with a 1dp border in the theme_row colour; oval(false) keeps the
            // corners rounded rather than cutting a circle.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(mContext.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();
            // fit() scales the image to the ImageView's measured size, and the placeholder shows
            // while loading.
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
                            // A failed load falls back to the same placeholder used for a missing
                            // URL.
                            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
                        }
                    });


        } else {
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }


    }

    @Override
    public int getItemCount() {
        // Gives the same result as size(); it throws if the list is null.
        return homeCategorySectionItemModelsArrayList.size() > 0 ? homeCategorySectionItemModelsArrayList.size() : 0;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage, imageViewItemClose, imageViewItemAvailability;

        protected ItemModel homeCategorySectionItemModel;

        protected ProgressBar progressBar;

        public SingleItemRowHolder(View view) {
            super(view);


            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.imageViewItemAvailability = view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            this.progressBar = view.findViewById(R.id.progressBar);


            itemImage.setOnClickListener(v -> {

                // Only recently watched items can set a resume point, and only when their type is
                // non-null and not livetv.
                if (homeCategorySectionItemModel.getAsset_cat_type() != null && homeCategorySectionItemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                    if (homeCategorySectionItemModel.getType() != null && !homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                        // Stop is scaled by 1000, so "90" becomes 90000, and it is paired with the
                        // item's id in the player's static resumePlayObjectID. Long.parseLong
                        // throws on non-numeric text.
                        if (homeCategorySectionItemModel.getStop() != null && homeCategorySectionItemModel.getStop().length() > 0) {
                            ((MainActivity) mContext).resumeProgressTime = (Long.parseLong(homeCategorySectionItemModel.getStop())) * 1000;
                            PlayerClassWithIMASdk.resumePlayObjectID = homeCategorySectionItemModel.get_id();
                        }
                    }

                }
                ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.type, homeCategorySectionItemModel.code, homeCategorySectionItemModel.charge_code);


            });
            this.imageViewItemClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A stale row whose item is no longer in the list returns here. Without this
                    // check, indexOf would give -1 and remove(-1) would throw.
                    if (homeCategorySectionItemModelsArrayList.indexOf(homeCategorySectionItemModel) < 0) {
                        return;
                    }

                    // TV shows and episodes are deleted by show_id and everything else by asset
                    // mongo id. A null type skips the delete request, but the item is still
                    // removed locally.
                    String type =  homeCategorySectionItemModel.type;
                    if (type != null) {
                        if (type.equalsIgnoreCase("tvshow")
                                || type.equalsIgnoreCase("episode")) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.show_id, homeCategorySectionItemModel.type);
                        } else {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAsset_mongo_id(), homeCategorySectionItemModel.type);
                        }
                    }

                    // The index is looked up by object rather than taken from the holder, so it
                    // matches the list's current contents.
                    int remove_index = homeCategorySectionItemModelsArrayList.indexOf(homeCategorySectionItemModel);

                    homeCategorySectionItemModelsArrayList.remove(remove_index);
                    notifyItemRemoved(remove_index);

                    // When the last item goes, MainActivity reloads the home tab instead of
                    // leaving an empty row.
                    if (homeCategorySectionItemModelsArrayList.size() == 0) {
                        ((MainActivity) mContext).loadHomeTabFragment();
                    }
                }
            });


        }


    }

    /**
     * Shows a confirmation dialog for one item. The dialog ignores back presses and outside taps,
     * so it closes only through the cancel or done buttons. Done sends the same delete request and
     * does the same local removal as the close icon.
     */
    public void deleteItemDialog(final ItemModel homeCategorySectionItemModel) {

        final Dialog deleteDialog = new Dialog(mContext);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_delete_watchlist);
        deleteDialog.setCancelable(false);
        // The dialog fills the screen width, wraps its content height, sits centred, has a
        // transparent window background so the layout's own shape shows, and dims what is behind
        // it by half.
        deleteDialog.getWindow().setDimAmount(0.5f);
        deleteDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        deleteDialog.show();

        TextView removeTitle = deleteDialog.findViewById(R.id.remove_title);
        // The prompt is built from the item's name; a null name appears in the text as "null".
        removeTitle.setText("Do you want to remove " + homeCategorySectionItemModel.name + "?");


        TextView tv_cancel = deleteDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = deleteDialog.findViewById(R.id.tv_done);

        tv_cancel.setOnClickListener(v -> {
            deleteDialog.dismiss();
        });

        tv_done.setOnClickListener(v -> {

            String type =  homeCategorySectionItemModel.type;
            if (type != null) {
                if (type.equalsIgnoreCase("tvshow")
                        || type.equalsIgnoreCase("episode")) {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.show_id, homeCategorySectionItemModel.type);
                } else {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAsset_mongo_id(), homeCategorySectionItemModel.type);
                }
            }

            // Index found by object equality on the list as it is when done is tapped.
            int remove_index = homeCategorySectionItemModelsArrayList.indexOf(homeCategorySectionItemModel);

            homeCategorySectionItemModelsArrayList.remove(remove_index);
            notifyItemRemoved(remove_index);


            if (homeCategorySectionItemModelsArrayList.size() == 0) {
                ((MainActivity) mContext).loadHomeTabFragment();

            }
            // Dismisses the dialog only after the list change and the possible home tab reload.
            deleteDialog.cancel();
        });
    }

    /**
     * Writes the message to the debug log under the tag "HomeNew".
     */
    public void showMessage(String s) {
        Log.d("HomeNew", s);
    }

}
