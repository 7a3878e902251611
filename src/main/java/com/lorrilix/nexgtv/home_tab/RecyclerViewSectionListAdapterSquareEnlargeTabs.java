/*
 * Turns a list of Asset items into enlarged square tiles for one section row of a
 * RecyclerViewSectionDataAdapterTabs parent. Each tile loads its thumbnail with Picasso and shows
 * a paid or free badge. Items in a recently watched category also get a close button and a
 * progress bar built from their duration and stop values. Removal happens through the close button
 * or the confirm dialog in deleteItemDialog. Either path calls MainActivity's
 * deleteRecentlyWatchedAssetWithNewAPI, removes the item from the shared assetList, and asks the
 * parent adapter to drop this section at parentItemIndex once the list is empty. The click
 * handlers cast mContext to MainActivity, so the adapter must be built with that activity.
 */
package com.lorrilix.nexgtv.home_tab;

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
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewSectionListAdapterSquareEnlargeTabs extends RecyclerView.Adapter<RecyclerViewSectionListAdapterSquareEnlargeTabs.SingleItemRowHolder> implements GenericInterface {
    /**
     * This is the same list object the caller passed in, not a copy, so removals made here also
     * change the caller's list.
     */
    private List<Asset> assetList;
    private Context mContext;
    /**
     * Reset to the placeholder drawable on every bind, and used by Picasso for both the loading
     * and the error image.
     */
    private int placeholder;
    String assetName;
    String assetCode;
    int childItemIndex;
    int assetPosition=-1;
    private OptionDialogFragment alert;
    /**
     * parentAdapter and parentItemIndex name the outer row that hosts this list; they are used
     * only to remove that row once assetList is emptied.
     */
    RecyclerViewSectionDataAdapterTabs parentAdapter;
    int parentItemIndex;
    /**
     * Stored from the constructor; inside onCreateViewHolder the int parameter of the same name
     * shadows it.
     */
    private String viewType = "";

    public RecyclerViewSectionListAdapterSquareEnlargeTabs(Context context, List<Asset> itemsList, RecyclerViewSectionDataAdapterTabs parentAdp, int pos, String viewType) {
        this.assetList = itemsList;
        this.mContext = context;
        this.parentAdapter = parentAdp;
        this.parentItemIndex = pos;
        this.viewType = viewType;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the row root's layout_ attributes, so the
        // RecyclerView's layout manager supplies default layout params when it attaches the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_list_square_enlarge_row, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        Asset singleItem = assetList.get(i);
        // The holder keeps the bound Asset because its click listeners are created once, in the
        // constructor, and must read whichever item the recycled view currently shows.
        holder.homeCategorySectionItemModel = singleItem;
        holder.childItemIndex = i;
        String url = null;
        placeholder = R.drawable.assets_placeholder;
        // The image source depends on the global filter flag. With "1", the bucket and the
        // cloudfront path give a 480x270 request; otherwise the plain thumbnail goes through
        // AppUtils with 180, 320 and 0.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {

            ImageUtils imgUtil = new ImageUtils();
            String bucketName = MainActivity.filterType.bucket;
            String imgUrl = holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url();
            url = imgUtil.getImageUrl(bucketName, imgUrl, 480, 270);

        } else {
            url = AppUtils.resizeImageUrlAndMakeRoundCornerImageSize(180, 320, holder.homeCategorySectionItemModel.getThumbnail(), 0);
        }
        // Assets with no category type never show the close button or the progress bar.
        if(holder.homeCategorySectionItemModel.getAssetCatType() != null) {
            if (holder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")) {
                // Only recently watched items that are not livetv turn the close button on here;
                // this if has no else branch.
                if(!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv"))
                holder.imageViewItemClose.setVisibility(View.VISIBLE);
                // equalsIgnoreCase returns false for a null stop, so this branch fires only when
                // both values are present and equal, for example "3600" and "3600".
                if(holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getDuration().equalsIgnoreCase(holder.homeCategorySectionItemModel.getStop())){
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getStop() != null) {
                    if(!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){

                        // new Handler() attaches to the current thread's looper, which is the main
                        // thread during binding, so the bar update runs after this bind call
                        // returns.
                        Handler handler = new Handler();
                        handler.post(() -> {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            // Both strings must parse as ints. With duration "3600" and stop
                            // "900", the bar ends up a quarter full.
                            holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                            holder.progressBar.setProgress(Integer.parseInt(holder.homeCategorySectionItemModel.getStop()));
                            int progressStatus = holder.progressBar.getProgress();
                            // This compares the raw stop value, not a percentage, so 95 is 95
                            // units of whatever scale duration uses; the branch only logs.
                            if (progressStatus <= 95) {
                                Log.e("progressStatus", progressStatus + "");
                            }
                        });
                    }else{
                        holder.progressBar.setVisibility(View.GONE);
                    }
                } else{
                    holder.progressBar.setVisibility(View.GONE);
                }

            }  else if(holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){
                // Outside recently watched, livetv items show the progress bar, with no max or
                // progress set here.
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

            } else {
                holder.imageViewItemClose.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }

        }else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // Any exception while choosing the badge is printed, and binding goes on to the image load
        // below.
        try {
            if (holder.homeCategorySectionItemModel.getContentAvailability() != null) {
                holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                // "PAID" shows the premium icon and "free" shows the free tag, both matched
                // case-insensitively; any other non-null value hides the badge.
                if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                } else if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("free")) {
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
        // A null or blank url skips Picasso and shows the placeholder drawable directly.
        if (url != null && url.trim().length() > 0) {
            Picasso.get().load(url).placeholder(placeholder).error(placeholder)
                    .into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != assetList ? assetList.size() : 0);
    }

    /**
     * Caches the tile's views and installs its two click listeners once; both listeners read
     * homeCategorySectionItemModel at click time rather than at construction.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected Asset homeCategorySectionItemModel;
        protected ImageView itemImage, itemImageRound, premium;
        protected TextView ch_name;
        protected TextView tv_share, tv_add_playlist;
        protected int childItemIndex;
        protected ImageView imageViewItemAvailability;
        protected ImageView imageViewItemClose;
        protected ProgressBar progressBar;
        protected ImageView imageViewChLogoURL;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            this.imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            this.progressBar = (ProgressBar) view.findViewById(R.id.seekprogressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.ch_name = (TextView) view.findViewById(R.id.ch_name);
            this.premium = (ImageView) view.findViewById(R.id.premium);
            
            // Opens the details page for the current item, using its type, code and charge code;
            // the cast throws if mContext is not a MainActivity.
            itemImage.setOnClickListener(v -> ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.getType(), homeCategorySectionItemModel.getCode(), homeCategorySectionItemModel.getChargeCode()));

            imageViewItemClose.setOnClickListener(view1 -> {

                try {
                    notifyDataSetChanged();
                    String type = homeCategorySectionItemModel.getType();
                    // tvshow and episode items, and items with a null type, skip the MainActivity
                    // delete call but are still removed from the list below.
                    if (type != null && !type.equalsIgnoreCase("tvshow") && !type.equalsIgnoreCase("episode")) {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI( homeCategorySectionItemModel.getAssetMongoId(), homeCategorySectionItemModel.getType());
                    }


                    // indexOf depends on Asset.equals. A -1 result makes remove throw, and the
                    // catch prints the error with the list unchanged.
                    int pos = assetList.indexOf(homeCategorySectionItemModel);
                    assetList.remove(pos);
                    notifyItemRemoved(pos);
                    // After the last tile is gone, the parent hears of it through notyfyAdapter
                    // and then removes its row at parentItemIndex.
                    if (assetList.size() == 0) {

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
     * Shows a confirm dialog for an ItemModel. On confirm, it deletes the item through
     * MainActivity and removes the Asset with the same mongo id from this list.
     */
    public void deleteItemDialog(ItemModel model) {


        notifyDataSetChanged();

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // cancel button or the end of a done click that throws nothing closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background means only the layout's own background shows; width
        // matches the parent and height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        // These views are looked up on the dialog because they belong to dialog_delete_watchlist,
        // not to any tile.
        TextView title = (TextView) dialog.findViewById(R.id.remove_title);
        title.setText("Do you want to remove " + model.name + "?");
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView done = (TextView) dialog.findViewById(R.id.tv_done);

        cancel.setOnClickListener(v -> dialog.dismiss());
        done.setOnClickListener(view -> {

            try {
                // A null type skips every MainActivity call, but the local removal below still
                // runs.
                if (model.type != null) {
                    // Shows and episodes are removed by their show id
                    if (model.type.equalsIgnoreCase("tvshow") || model.type.equalsIgnoreCase("episode")) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(model.show_id, model.type);
                    } else {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(model.getAsset_mongo_id(), model.type);
                    }
                }



                // The lookup uses the asset mongo id, even for shows and episodes whose delete
                // call used show_id. A negative index skips the removal, but the dialog still
                // closes.
                int pos = Asset.indexOf(assetList, model.getAsset_mongo_id());
                if (pos >= 0) {
                    assetList.remove(pos);
                    notifyItemRemoved(pos);
                    // Unlike the close-button path, only notifyItemRemoved goes to the parent
                    // here, without notyfyAdapter.
                    if (assetList.size() == 0) {
                        parentAdapter.notifyItemRemoved(parentItemIndex);
                    }
                }
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }


    /**
     * GenericInterface callback; the message goes only to the debug log under the tag HomeNew.
     */
    @Override
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

}
