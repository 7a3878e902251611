/*
 * Shows one horizontal row of landscape asset cards inside a parent section list, where
 * parentItemIndex is this row's position in the parent adapter. Binding picks a thumbnail URL,
 * decides whether the close button and watch-progress bar appear from the asset's category and
 * type, sets a paid or free tag, and loads the image through Picasso. Tapping a card asks the
 * hosting MainActivity to open the asset's details. The close button and the confirm dialog both
 * remove an asset from the caller's list, ask MainActivity to delete the watch record, and notify
 * the parent adapter once the row is empty.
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
import android.view.WindowManager;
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
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The click handlers cast mContext to MainActivity, so the adapter has to be built with that
 * activity as its context.
 */
public class RecyclerViewSectionListAdapterLandscapeEnlargeTabs extends RecyclerView.Adapter<RecyclerViewSectionListAdapterLandscapeEnlargeTabs.SingleItemRowHolder> implements GenericInterface {

    /**
     * Holds the caller's list reference itself, so removals made here also change the list seen by
     * whoever passed it in.
     */
    private List<Asset> assetList;
    private Context mContext;
    RecyclerViewSectionDataAdapterTabs parentAdapter;
    /**
     * parentItemIndex is only used to tell parentAdapter which of its rows to refresh or drop when
     * this list empties.
     */
    int parentItemIndex, assetPosition = -1, childItemIndex;
    private OptionDialogFragment alert;
    private int placeholder;
    String assetName, assetCode;
    private String viewType = "";

    /**
     * The viewType stored here is separate from the int parameter of onCreateViewHolder, which
     * shadows the field there.
     */
    public RecyclerViewSectionListAdapterLandscapeEnlargeTabs(Context mContext, List<Asset> assetModels, RecyclerViewSectionDataAdapterTabs parentAdapter, int parentItemIndex, String viewType) {
        this.assetList = assetModels;
        this.mContext = mContext;
        this.parentAdapter = parentAdapter;
        this.parentItemIndex = parentItemIndex;
        this.viewType = viewType;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                home_category_list_item_enlarge_landscape, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder feedListRowHolder, int i) {
        // The holder keeps the bound asset so that its click listeners, which are created once per
        // holder, act on whatever item was bound last.
        feedListRowHolder.homeCategorySectionItemModel = assetList.get(i);
        feedListRowHolder.childItemIndex = i;
        placeholder = R.drawable.assets_placeholder;

        String imgURLSCTV = null;

        // The CloudFront path asks ImageUtils for a 480 by 270 image from the configured bucket;
        // otherwise the plain thumbnail URL goes to AppUtils with 180 and 320.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            imgURLSCTV = (new ImageUtils()).getImageUrl(MainActivity.filterType.bucket, feedListRowHolder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
        } else {
            imgURLSCTV = AppUtils.resizeImageUrlAndMakeRoundCornerImageSize(180, 320, feedListRowHolder.homeCategorySectionItemModel.getThumbnail(), 0);
        }

        // A null category hides both the close button and the progress bar.
        if (feedListRowHolder.homeCategorySectionItemModel.getAssetCatType() != null) {
            if (feedListRowHolder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")) {
                if (!feedListRowHolder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    feedListRowHolder.imageViewItemClose.setVisibility(View.VISIBLE);
                }

                // Duration and stop are compared as strings. For example, "3600" and "3600" hide
                // the bar here, but for a non-live item the posted block below still makes it
                // visible and full.
                if (feedListRowHolder.homeCategorySectionItemModel.getDuration() != null && feedListRowHolder.homeCategorySectionItemModel.getDuration().equalsIgnoreCase(feedListRowHolder.homeCategorySectionItemModel.getStop())) {
                    feedListRowHolder.progressBar.setVisibility(View.GONE);
                }

                if (feedListRowHolder.homeCategorySectionItemModel.getDuration() != null && feedListRowHolder.homeCategorySectionItemModel.getStop() != null) {
                    if (!feedListRowHolder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                        // The posted runnable runs after this bind returns. Duration and stop must
                        // parse as integers in the same unit: for example, 3600 and 1800 fill the
                        // bar halfway.
                        new Handler().post(()->{
                            feedListRowHolder.progressBar.setVisibility(View.VISIBLE);
                            feedListRowHolder.progressBar.setMax(Integer.parseInt(feedListRowHolder.homeCategorySectionItemModel.getDuration()));
                            feedListRowHolder.progressBar.setProgress(Integer.parseInt(feedListRowHolder.homeCategorySectionItemModel.getStop()));
                            int progressStatus = feedListRowHolder.progressBar.getProgress();
                            // This check only logs, so a progress of 1800 is logged and nothing
                            // else changes.
                            if (progressStatus <= 95) {
                                Log.e("progressStatus", "" + progressStatus);
                            }
                        });
                    } else {
                        feedListRowHolder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    feedListRowHolder.progressBar.setVisibility(View.GONE);
                }
            } else {

                // Outside recently watched, live TV always shows the progress bar and every other
                // type hides it; the close button is hidden in both cases.
                if (feedListRowHolder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    feedListRowHolder.imageViewItemClose.setVisibility(View.GONE);
                    feedListRowHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    feedListRowHolder.imageViewItemClose.setVisibility(View.GONE);
                    feedListRowHolder.progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            feedListRowHolder.imageViewItemClose.setVisibility(View.GONE);
            feedListRowHolder.progressBar.setVisibility(View.GONE);
        }

        // The tag text is matched case-insensitively: "PAID" shows the premium icon, "free" shows
        // the free tag, and any other value or null hides the icon.
        try {
            // if condition, to display availability of free/premium tag
            if (feedListRowHolder.homeCategorySectionItemModel.getContentAvailability()!=null) {
                feedListRowHolder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                if (feedListRowHolder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("PAID")) {
                    feedListRowHolder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                } else if (feedListRowHolder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("free")) {
                    feedListRowHolder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
                    feedListRowHolder.imageViewItemAvailability.setVisibility(View.VISIBLE);

                } else {
                    feedListRowHolder.imageViewItemAvailability.setVisibility(View.GONE);
                }
            } else {
                feedListRowHolder.imageViewItemAvailability.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null, empty or whitespace-only URL skips Picasso and sets the placeholder directly;
        // the same drawable is also shown while loading and on a load error.
        if (imgURLSCTV != null && imgURLSCTV.trim().length() > 0) {
            Picasso.get().load(imgURLSCTV)
                    .transform(new RoundedTransformation(10, 0, true, true))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(feedListRowHolder.itemImage);
        }else {
            feedListRowHolder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != assetList ? assetList.size() : 0);
    }

    /**
     * The holder is an inner class so that its listeners can reach mContext, assetList and the
     * adapter's notify methods.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage, imageViewItemClose, itemImageRound, imageViewChLogoURL, imageViewItemAvailability, premium;
        protected ProgressBar progressBar;
        protected TextView ch_name, tv_share, tv_add_playlist;

        protected Asset homeCategorySectionItemModel;
        protected int childItemIndex;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            this.imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);
            this.progressBar = (ProgressBar) view.findViewById(R.id.seekprogressBar);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.ch_name = view.findViewById(R.id.ch_name);
            this.premium = view.findViewById(R.id.premium);

            // Opens details from the bound asset's type, code and charge code.
            itemImage.setOnClickListener((v) -> {

                ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.getType(), homeCategorySectionItemModel.getCode(), homeCategorySectionItemModel.getChargeCode());

            });

            // If the asset is no longer in the list, indexOf gives -1 and remove throws; the catch
            // swallows this, so nothing is removed.
            imageViewItemClose.setOnClickListener((view1) -> {
                try {

                    notifyDataSetChanged();

                    String type = homeCategorySectionItemModel.getType();
                    if (type != null) {
                        // tv shows and episodes are only removed from the list
                        if (!type.equalsIgnoreCase("tvshow") && !type.equalsIgnoreCase("episode")) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAssetMongoId(), homeCategorySectionItemModel.getType());
                        }

                    }
                    // indexOf relies on Asset's equals, so it finds the asset instance that was
                    // bound to this holder.
                    int index = assetList.indexOf(homeCategorySectionItemModel);
                    assetList.remove(index);
                    notifyItemRemoved(index);
                    // When the last card goes, the parent is told through notyfyAdapter and then
                    // told its row at parentItemIndex is removed.
                    if(assetList.size()==0){
                        parentAdapter.notyfyAdapter(parentItemIndex);
                        parentAdapter.notifyItemRemoved(parentItemIndex);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

        }
    }

    /**
     * Shows a confirmation dialog for deleting a recently watched item described by an ItemModel
     * rather than an Asset.
     */
    public void deleteItemDialog(ItemModel itemModel) {
        notifyDataSetChanged();
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it;
        // only the cancel or done button does.
        dialog.setCancelable(false);


        // These window settings make the dialog full width and as tall as its content, centred,
        // with a 50% dim behind it and a transparent window background.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();


        // The views exist after setContentView, so they can be looked up after show.
        TextView message = dialog.findViewById(R.id.remove_title);
        message.setText("Do you want to remove " + itemModel.name + "?");

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        TextView tv_done = dialog.findViewById(R.id.tv_done);


        tv_cancel.setOnClickListener(view -> dialog.dismiss());

        tv_done.setOnClickListener(view -> {
            try {
                String type = itemModel.type;
                if (type != null) {
                    // TV shows and episodes are deleted by show_id; every other type is deleted by
                    // its asset mongo id.
                    if (type.equalsIgnoreCase("tvshow") || type.equalsIgnoreCase("episode")) {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.show_id, itemModel.type);
                    } else {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.getAsset_mongo_id(), itemModel.type);
                    }

                }
                // The list position is always looked up by asset mongo id, even when show_id was
                // used for the delete call.
                int index = Asset.indexOf(assetList, itemModel.getAsset_mongo_id());
                assetList.remove(index);
                notifyItemRemoved(index);
                // Unlike the close button, this path only calls notifyItemRemoved on the parent
                // when the list empties.
                if(assetList.size()==0){
                    parentAdapter.notifyItemRemoved(parentItemIndex);
                }

                // The dialog closes only if every step above succeeds; an exception leaves it
                // open.
                dialog.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Logs the message at debug level under the tag "HomeNew".
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);

    }


}
