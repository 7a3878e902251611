/*
 * Adapts one horizontal row of home-tab assets for a RecyclerView, choosing the card layout,
 * placeholder and image size from the row's display type string. onCreateViewHolder inflates the
 * card for one of eight display types, falling back to the landscape card, and records the
 * matching placeholder. onBindViewHolder then picks an image URL, either through ImageUtils when
 * MainActivity.filterType has cloudfront enabled or from the asset's plain thumbnail fields, and
 * loads it with Picasso or Glide. Assets whose category type is recentlywatched also get a close
 * button and a watch-progress bar. Tapping a card opens a more-listing fragment or the asset's
 * details page through MainActivity. Removing an item asks MainActivity to delete it, drops it
 * from the shared list, and removes the whole row from the parent adapter once that list is empty.
 */
package com.lorrilix.nexgtv.home_tab;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Works on the list reference passed to the constructor, so removals made here change the caller's
 * list as well. mContext must be a MainActivity, because card clicks, the close button and the
 * delete dialog all cast it to one.
 */
public class RecyclerViewSectionListAdapterTabs extends RecyclerView.Adapter<RecyclerViewSectionListAdapterTabs.SingleItemRowHolder> implements GenericInterface {
    int assetPosition = -1;
    /**
     * Index of this row inside the parent adapter. It is used to remove the row from the parent
     * once its last asset is gone.
     */
    int parentItemIndex;
    int childItemIndex;
    String assetName;
    String assetCode;
    /**
     * Owner of the row this adapter fills. It is notified only when the row's list becomes empty.
     */
    RecyclerViewSectionDataAdapterTabs parentAdapter;
    /**
     * Matched case-insensitively against names such as "Landscape" or "Enlarged Circle". A null,
     * empty or unknown value gets the landscape card with a 480x270 image.
     */
    private String displayType = "";
    /**
     * Backs getItemCount and every bind. The close button and the delete dialog remove items from
     * it in place.
     */
    private List<Asset> assetList;
    private Context mContext;
    private OptionDialogFragment alert;
    /**
     * Section metadata for this row. It is read only when a category card is tapped, supplying the
     * tab slug, thumbnail type name and category name to the more-listing fragment.
     */
    private Result result;
    /**
     * Drawable id set in onCreateViewHolder and read by every bind. One field serves all holders,
     * which works because displayType is fixed at construction, so every create call stores the
     * same value before any bind runs.
     */
    private int placeholder;

    /**
     * Stores references only; nothing is inflated or loaded until the RecyclerView creates and
     * binds holders.
     */
    public RecyclerViewSectionListAdapterTabs(Context context, List<Asset> itemsList,RecyclerViewSectionDataAdapterTabs recyclerViewSectionDataAdapter,int parentItemIndex
            ,String displayType ,Result result) {
        this.assetList = itemsList;
        this.mContext = context;
        this.parentAdapter = recyclerViewSectionDataAdapter;
        this.parentItemIndex = parentItemIndex;
        this.displayType =displayType;
        this.result = result;
    }

    /**
     * Maps displayType to a layout and placeholder pair. For example, "portrait" matches
     * "Portrait" case-insensitively and gives the vertical card with portrait_placeholder, while
     * "Tall" matches nothing and falls through to the landscape card.
     */
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (displayType != null && displayType.length() > 0) {
            if (displayType.equalsIgnoreCase("Landscape")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_card, null);
                placeholder = R.drawable.assets_placeholder;
            }  else if (displayType.equalsIgnoreCase("Enlarged Landscape")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_enlarge_landscape, null);
                placeholder = R.drawable.assets_placeholder;
            }  else if (displayType.equalsIgnoreCase("Stretched Landscape")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_streached_landscape, null);
                placeholder = R.drawable.stretched_placeholder;
            }  else if (displayType.equalsIgnoreCase("Portrait")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_card_vertical, null);
                placeholder = R.drawable.portrait_placeholder;
            }  else if (displayType.equalsIgnoreCase("Square")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_list_square_row, null);
                placeholder = R.drawable.square_placeholder;
            }  else if (displayType.equalsIgnoreCase("Enlarged Square")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_list_square_enlarge_row, null);
                placeholder = R.drawable.square_placeholder;
            }  else if (displayType.equalsIgnoreCase("Circular")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_list_round_row, null);
                placeholder = R.drawable.circle_placeholder;
            }  else if (displayType.equalsIgnoreCase("Enlarged Circle")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_list_round_big_row, null);
                placeholder = R.drawable.circle_placeholder;
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_card, null);
                placeholder = R.drawable.assets_placeholder;
            }
        } else {
            // A null or empty displayType takes the same landscape card and placeholder as an
            // unknown name.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item_card, null);
            placeholder = R.drawable.assets_placeholder;
        }
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    /**
     * Binds in three steps: choose the image URL by display type, set the close button and
     * progress bar from the recently-watched data, then show the availability badge and load the
     * image. The asset is stored on the holder, so the listeners set in the holder constructor act
     * on whichever asset is bound now, not the one bound when the view was created.
     */
    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        // Starts empty. If no branch yields a non-empty URL, the placeholder drawable is shown
        // instead of a network load.
        String imgURL = "";

        final Asset singleItem = assetList.get(position);
        holder.homeCategorySectionItemModel = singleItem;
        holder.childItemIndex = position;

        if (displayType != null && !displayType.isEmpty()) {
            if (displayType.equalsIgnoreCase("Landscape")) {
                // With cloudfront enabled the URL comes from ImageUtils, given the bucket, the
                // asset's cloudfront path and a 480x270 size. Any other flag value uses the plain
                // thumbnail URL as it is.
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
                } else {
                    imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                }
            }  else if (displayType.equalsIgnoreCase("Enlarged Landscape")) {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
                } else {
                    imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                }
            }  else if (displayType.equalsIgnoreCase("Stretched Landscape")) {
                // Prefers the dedicated stretched-landscape cloudfront path when it is non-null
                // and non-empty, and otherwise uses the general cloudfront path, both at 480x210.
                // Without cloudfront it prefers the stretched thumbnail and falls back to the
                // generic one.
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url(), 480, 210);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 210);

                } else {
                    if (holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape() != null && holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else if (displayType.equalsIgnoreCase("Portrait")) {

                // Uses the same fallback order as the stretched card, but with the portrait fields
                // and a 270x480 size, which is the landscape size turned on its side.
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url(), 270, 480);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {

                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 270, 480);

                } else {

                    if (holder.homeCategorySectionItemModel.getThumbnail_portrait() != null && holder.homeCategorySectionItemModel.getThumbnail_portrait().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_portrait();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else if (displayType.equalsIgnoreCase("Square")) {
                // Square and Circular cards share the square fields at 320x320. Their Enlarged
                // variants below use the same fields at 480x480.
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(), 320, 320);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 320, 320);

                } else {
                    if (holder.homeCategorySectionItemModel.getThumbnail_square() != null && holder.homeCategorySectionItemModel.getThumbnail_square().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_square();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else if (displayType.equalsIgnoreCase("Enlarged Square")) {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(), 480, 480);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 480);

                } else {
                    if (holder.homeCategorySectionItemModel.getThumbnail_square() != null && holder.homeCategorySectionItemModel.getThumbnail_square().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_square();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else if (displayType.equalsIgnoreCase("Circular")) {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(), 320, 320);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 320, 320);

                } else {
                    if (holder.homeCategorySectionItemModel.getThumbnail_square() != null && holder.homeCategorySectionItemModel.getThumbnail_square().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_square();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else if (displayType.equalsIgnoreCase("Enlarged Circle")) {
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(), 480, 480);
                } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 480);

                } else {
                    if (holder.homeCategorySectionItemModel.getThumbnail_square() != null && holder.homeCategorySectionItemModel.getThumbnail_square().length() > 0) {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail_square();
                    } else {
                        imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                    }
                }
            } else {
                // An unrecognised display type uses the same source and 480x270 size as Landscape.
                if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                    imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
                } else {
                    imgURL = holder.homeCategorySectionItemModel.getThumbnail();
                }
            }
        } else {
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                imgURL = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(), 480, 270);
            } else {
                imgURL = holder.homeCategorySectionItemModel.getThumbnail();
            }
        }
        // Only assets whose category type is recentlywatched get the close button and progress
        // bar. The other paths hide both, so a recycled view does not keep them from an earlier
        // bind.
        if (holder.homeCategorySectionItemModel.getAssetCatType() != null) {
            if (holder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")) {
                // Live TV items are not given a visible close button here.
                if(!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv"))
                    holder.imageViewItemClose.setVisibility(View.VISIBLE);
                // Hides the bar when duration and stop are equal strings, such as both "3600". For
                // a type other than livetv or event, the posted block below still runs and shows
                // the bar again, full at 3600 of 3600.
                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getDuration().equalsIgnoreCase(holder.homeCategorySectionItemModel.getStop())) {
                    holder.progressBar.setVisibility(View.GONE);
                }
                // Both values must be present to draw progress, and a missing one hides the bar.
                // Live TV and event items never show it.
                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getStop() != null) {
                    if (holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv") || holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("event")) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        // The Handler is created on the binding thread, which is the main thread.
                        // The posted block runs on a later pass of its message queue, after this
                        // bind has returned. Duration and stop must be whole-number strings,
                        // because duration becomes the bar's max and stop its progress: for
                        // example, duration "1200" and stop "300" fill a quarter of the bar.
                        new Handler().post(() -> {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                            String progressStatus = "0";
                            try {
                                progressStatus = holder.homeCategorySectionItemModel.getStop();
                            } catch (Exception e) {
                            }
                            // A null or empty stop counts as zero progress.
                            if (progressStatus == null || progressStatus.length() == 0) {
                                progressStatus = "0";
                            }
                            holder.progressBar.setProgress(Integer.parseInt(progressStatus));
                            int current_progress=   holder.progressBar.getProgress();
                            // Only logs the value at error level when progress is at most 95;
                            // nothing else reads it.
                            if (current_progress <= 95)
                            {
                                Log.e("progressStatus",""+current_progress);
                            }
                        });

                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Both branches hide the close button and the bar in the same way, whatever the
                // type.
                if (holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

        } else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        }
        // PAID shows the premium icon and free shows the free tag, both matched
        // case-insensitively, while any other value or null hides the badge. An exception here is
        // printed and does not stop the image load below.
        try {
            if (holder.homeCategorySectionItemModel.getContentAvailability() != null) {
                holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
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

        // Picasso loads cloudfront URLs and Glide loads plain ones, with Glide caching both the
        // original and the transformed image on disk. Both loaders show the placeholder while
        // loading. An empty URL sets the placeholder directly, which also clears any image left on
        // a recycled view.
        if (imgURL != null && !imgURL.isEmpty()) {
            if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                Picasso.get().load(imgURL).placeholder(placeholder).into(holder.itemImage);
            } else {
                Glide.with(mContext).load(imgURL).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemImage);
            }
        }else
        {
            holder.itemImage.setImageResource(placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (null != assetList ? assetList.size() : 0);
    }

    /**
     * Asks for confirmation before removing an item from the recently-watched row. On confirm it
     * asks MainActivity to delete the item, using the show id for tvshow and episode types and the
     * asset mongo id otherwise. It then finds the matching asset in the list by that mongo id
     * through Asset.indexOf.
     */
    public void deleteItemDialog(ItemModel itemModel) {
        this.notifyDataSetChanged();
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        // Back presses and outside taps do nothing, so only the two buttons below can close the
        // dialog.
        dialog.setCancelable(false);
        // Dims the screen behind at half strength and spans the full width with a transparent
        // window background, so only the layout's own shapes show.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView title = dialog.findViewById(R.id.remove_title);
        title.setText("Do you want to remove " + itemModel.name + "?");
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView done = dialog.findViewById(R.id.tv_done);

        cancel.setOnClickListener(v -> dialog.dismiss());

        done.setOnClickListener(v -> {
            try {
                // A null type skips the delete call, but the local removal below still runs.
                if (itemModel.type != null) {
                    if (itemModel.type.equalsIgnoreCase("tvshow") || itemModel.type.equalsIgnoreCase("episode")) {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.show_id, itemModel.type);
                    } else {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.getAsset_mongo_id(), itemModel.type);
                    }
                }
                // Removes the item locally and animates it out, and when the list becomes empty
                // the parent removes this whole row at parentItemIndex. dialog.cancel() is reached
                // only if nothing above throws, so after an exception the dialog stays open.
                int position = Asset.indexOf(assetList, itemModel.getAsset_mongo_id());
                assetList.remove(position);
                notifyItemRemoved(position);
                if (assetList.size() == 0) {
                    parentAdapter.notifyItemRemoved(parentItemIndex);
                }
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Logs at debug level under the tag HomeNew; nothing is shown on screen.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

    /**
     * Caches the card's views and carries the bound asset and its bind position. Its listeners are
     * set once here and read homeCategorySectionItemModel at click time.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView ch_name;
        protected ImageView imageViewItemAvailability;
        protected ImageView imageViewItemClose;
        protected ImageView imageViewChLogoURL;
        protected ImageView itemImage;
        protected ImageView itemImageRound;
        protected TextView tv_share;
        protected TextView tv_add_playlist;
        protected ProgressBar progressBar;
        protected ImageView premium;
        protected Asset homeCategorySectionItemModel;
        protected int childItemIndex;

        public SingleItemRowHolder(View view) {
            super(view);
            // itemImage, imageViewItemClose, seekprogressBar and imageViewItemAvailability are
            // used without null checks here and in the bind. Each inflated layout therefore needs
            // those ids.
            this.imageViewItemAvailability = view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = view.findViewById(R.id.imageViewItemClose);
            this.imageViewChLogoURL = view.findViewById(R.id.imageViewChLogo);
            this.progressBar = view.findViewById(R.id.seekprogressBar);
            this.itemImage = view.findViewById(R.id.itemImage);
            this.ch_name = view.findViewById(R.id.ch_name);
            this.premium = view.findViewById(R.id.premium);


            itemImage.setOnClickListener(v -> {
                // Category items open the "more" listing; plain assets open their details page
                if (homeCategorySectionItemModel.getCategory_type() != null && homeCategorySectionItemModel.getCategory_type().length() != 0) {
                    // Builds the more-listing arguments. SLUG, CATEGORY_NAME and DISPLAY_TYPE come
                    // from the row's Result, CATEGORY_ID is the tapped item's id, and IS_CATEGORY
                    // is the string "false".
                    HomeFragmentMoreNew hfmn = new HomeFragmentMoreNew();
                    Bundle bundle = new Bundle();
                    bundle.putString("SLUG", result.getTabSlug());
                    bundle.putString("CATEGORY_ID", homeCategorySectionItemModel.getId());
                    bundle.putString("IS_CATEGORY", "false");
                    bundle.putString("CATEGORY_NAME", homeCategorySectionItemModel.getCategory_name());
                    bundle.putString("DISPLAY_TYPE", result.getThumbnailType().getName());
                    hfmn.setArguments(bundle);
                    FragmentTransaction tra = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                    // For the continue watching row, the fragment replaces what is in
                    // content_frame. For other rows it is added on top, leaving the current
                    // fragment in place underneath. Either way it goes on the back stack, so Back
                    // returns to the home row.
                    if(result.getCategoryName().equalsIgnoreCase("continue watching")){
                        tra.replace(R.id.content_frame, hfmn)
                                .addToBackStack("tag");
                    }else {
                        tra.add(R.id.content_frame, hfmn)
                                .addToBackStack("tag");
                    }
                    tra.commit();
                } else {
                    ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.getType(), homeCategorySectionItemModel.getCode(), homeCategorySectionItemModel.getChargeCode());
                }
            });
            // Deletes this recently-watched item. It calls MainActivity with the show id for
            // tvshow and episode types and the asset mongo id otherwise; a null type skips that
            // call but not the local removal.
            imageViewItemClose.setOnClickListener(view1 -> {
                try {
                    notifyDataSetChanged();
                    if (homeCategorySectionItemModel.getType() != null) {
                        if (homeCategorySectionItemModel.getType().equalsIgnoreCase("tvshow") || homeCategorySectionItemModel.getType().equalsIgnoreCase("episode")) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getShow_id(), homeCategorySectionItemModel.getType());
                        } else {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAssetMongoId(), homeCategorySectionItemModel.getType());
                        }
                    }
                    // List.indexOf returns -1 if the asset is no longer in the list, and remove
                    // then throws into the catch, which only prints it. When the last asset goes,
                    // the parent is told through notyfyAdapter and then notifyItemRemoved for this
                    // row's index.
                    int position = assetList.indexOf(homeCategorySectionItemModel);
                    assetList.remove(position);
                    notifyItemRemoved(position);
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


}
