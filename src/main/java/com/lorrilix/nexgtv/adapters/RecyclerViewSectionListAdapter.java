/*
 * Binds one section's assets as cards in a horizontal strip. Each card gets a thumbnail (a sized
 * CloudFront URL when MainActivity.filterType enables it, otherwise the raw thumbnail), a
 * PAID/free badge, and, for recently watched items, a progress bar and a close button. The holder
 * stores the bound ItemModel, so click listeners attached once in its constructor act on whatever
 * item is currently shown. Tapping the image opens MainActivity's details page. The close button
 * and the dialog from deleteItemDialog ask MainActivity to delete the recently watched entry,
 * remove the item here, and tell the parent adapter when the section empties.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewSectionListAdapter extends RecyclerView.Adapter<RecyclerViewSectionListAdapter.SingleItemRowHolder> {


    /**
     * Cards of this section; removals through the close button or the dialog shrink it, and
     * reaching size 0 triggers removal of the whole section.
     */
    private ArrayList<ItemModel> itemsList;
    private Context mContext;
    /**
     * Drawable shown while Picasso loads and if loading fails; it is set on every bind.
     */
    private int placeholder;
    /**
     * Parent adapter and this strip's row index in it, used to remove the whole section once the
     * last card is gone. The index is fixed at construction, which holds because the parent builds
     * a new instance on every bind.
     */
    RecyclerViewSectionDataAdapter parentAdapter;
    int assetPosition = -1;
    int parentItemIndex;
    int childItemIndex;
    String assetName;
    private OptionDialogFragment alert;
    String assetCode;

    public RecyclerViewSectionListAdapter(Context context, ArrayList<ItemModel> itemsList, RecyclerViewSectionDataAdapter parentAdapter, int parentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter=parentAdapter;
        this.parentItemIndex = parentItemIndex;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_category_list_item_card_vertical, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // Stored on the holder so the constructor's listeners see the item bound now, not the one
        // first shown in this recycled view.
        holder.homeCategorySectionItemModel = itemsList.get(i);
        holder.childItemIndex=i;
        placeholder = R.drawable.assets_placeholder;
        String base_path_url="";
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            int width = 0;
            int height = 0;
            // 480x270 keeps a 16:9 frame; ImageUtils builds the URL from the bucket and the
            // CloudFront path for that size.
            width = 480;
            height = 270;
            ImageUtils imageUtils = new ImageUtils();
            base_path_url = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), width, height);
        } else {
            base_path_url=holder.homeCategorySectionItemModel.getThumbnail();
        }
        // Visibility of the close button and the progress bar depends on category type. Recently
        // watched non-livetv items can show both, livetv items outside recently watched get only a
        // progress bar, and all other items hide both.
        if (holder.homeCategorySectionItemModel.getAsset_cat_type() != null) {
            if (holder.homeCategorySectionItemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                if (!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.VISIBLE);
                }
                if (holder.homeCategorySectionItemModel.getDuration() != null
                        && holder.homeCategorySectionItemModel.getDuration().equalsIgnoreCase(holder.homeCategorySectionItemModel.getStop())) {
                    holder.progressBar.setVisibility(View.GONE);
                }

                if ((holder.homeCategorySectionItemModel.getDuration() != null && (holder.homeCategorySectionItemModel.getStop() != null))) {
                    if (!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                        // The posted block runs on the main looper after this bind returns. It
                        // sets max to duration and progress to stop; for example, duration "3600"
                        // with stop "1200" fills one third of the bar. Non-numeric strings throw
                        // NumberFormatException there, outside any catch in this class.
                        new Handler().post(() -> { //posted to the looper to update the progress bar
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                            holder.progressBar.setProgress(Integer.parseInt(holder.homeCategorySectionItemModel.getStop()));
                            int progressStatus = holder.progressBar.getProgress();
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
            } else if (holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                holder.imageViewItemClose.setVisibility(View.GONE);
                // Show progress is applied without setting max, so it is measured against the
                // bar's current max, which is 100 on a fresh ProgressBar.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(holder.homeCategorySectionItemModel.getShowProgress());
            }
            else {
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // Errors while setting the badge are printed, and binding goes on to the image load.
        try {
            if (holder.homeCategorySectionItemModel.getContent_availability() != null) {
                holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                // PAID shows the premium icon and free shows the free tag, both compared ignoring
                // case; any other non-null value hides the badge.
                if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                } else if (holder.homeCategorySectionItemModel.getContent_availability().equalsIgnoreCase("free")) {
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

        // Null or blank URLs skip Picasso and show the placeholder directly; otherwise Picasso
        // shows the placeholder while loading and on error.
        if (base_path_url != null && base_path_url.trim().length() > 0) {
            Picasso.get().load(base_path_url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Views are looked up once per inflated card. The listeners read homeCategorySectionItemModel,
     * which onBindViewHolder replaces on each bind.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;
        protected int childItemIndex;
        protected ImageView itemImageRound;
        protected ImageView imageViewItemAvailability;
        protected ImageView imageViewItemClose;
        protected ImageView imageViewChLogoURL;
        protected ProgressBar progressBar;
        protected TextView tv_share;
        protected ItemModel homeCategorySectionItemModel;
        protected TextView tv_add_playlist;
        protected TextView ch_name;
        protected ImageView premium;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            this.imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            this.progressBar = (ProgressBar) view.findViewById(R.id.seekprogressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.ch_name = (TextView) view.findViewById(R.id.ch_name);
            this.premium = (ImageView) view.findViewById(R.id.premium);

            // Opens the details page for the item's type, code and charge code; mContext must be a
            // MainActivity.
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.type, homeCategorySectionItemModel.code, homeCategorySectionItemModel.charge_code);

                }
            });
            // Removes a recently watched card. Tvshow and episode items are deleted by show_id and
            // other items by asset mongo id, and no delete call is made when type is null. The
            // item is then found with indexOf; if it is absent, remove(-1) throws and the catch
            // leaves the list unchanged.
            imageViewItemClose.setOnClickListener(view1 -> {
                try {
                    notifyDataSetChanged();
                    if (homeCategorySectionItemModel.type != null) {
                        if (homeCategorySectionItemModel.type.equalsIgnoreCase("tvshow") || homeCategorySectionItemModel.type.equalsIgnoreCase("episode")) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.show_id, homeCategorySectionItemModel.type);
                        } else {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAsset_mongo_id(), homeCategorySectionItemModel.type);
                        }
                    }
                    int pos = itemsList.indexOf(homeCategorySectionItemModel);
                    itemsList.remove(pos);
                    notifyItemRemoved(pos);

                    // Last card gone: the parent drops this section from its list and redraws,
                    // using the row index given at construction.
                    if(itemsList.size()==0){
                        parentAdapter.notyfyAdapter(parentItemIndex);
                        parentAdapter.notifyItemRemoved(parentItemIndex);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Asks for confirmation before removing an item. Builds a non-cancelable, full-width, centered
     * dialog with a transparent background and half dimming, titled with the asset name; Cancel
     * only dismisses it.
     */
    public void deleteItemDialog(ItemModel homeCategorySectionItemModel){
        notifyDataSetChanged();
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView tv_remove_title = dialog.findViewById(R.id.remove_title);
        tv_remove_title.setText("Do you want to remove "+homeCategorySectionItemModel.name+"?");
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        tv_cancel.setOnClickListener(view -> dialog.dismiss());

        // Done runs the same delete call and local removal as the close button; when the list
        // empties, it calls the parent's notifyItemRemoved for parentItemIndex. The dialog closes
        // at the end of the try, so an exception leaves it open.
        tv_done.setOnClickListener(view -> {
        try {
            if (homeCategorySectionItemModel.type != null) {
                if (homeCategorySectionItemModel.type.equalsIgnoreCase("tvshow") || homeCategorySectionItemModel.type.equalsIgnoreCase("episode")) {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.show_id, homeCategorySectionItemModel.type);
                } else {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAsset_mongo_id(), homeCategorySectionItemModel.type);
                }
            }
            int pos = itemsList.indexOf(homeCategorySectionItemModel);
            itemsList.remove(pos);
            notifyItemRemoved(pos);

            if(itemsList.size()==0){
                parentAdapter.notifyItemRemoved(parentItemIndex);
            }
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    });
    }



    /**
     * Writes msg to the debug log under the tag HomeNew.
     */
    public void showMessage(String msg){
        Log.d("HomeNew",msg);
    }


}
