/*
 * Supplies the rows of a RecyclerView that shows one home-tab section's assets as a grid of cards,
 * with an optional progress row at the end for pagination. The display type given at construction
 * picks one row layout and placeholder for every item, and it also decides which thumbnail URL and
 * size each card loads. When the cloudfront flag in MainActivity's filter is "1", URLs are built
 * through ImageUtils and loaded with Picasso; otherwise stored URLs are loaded with Glide.
 * Clicking a card either opens a nested HomeFragmentMoreNew for a category or asks MainActivity to
 * open the asset. Recently watched cards also show a progress bar and a close button that deletes
 * the entry and removes it from the list.
 */
package com.lorrilix.nexgtv.home_tab;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.RecyclerViewSectionDataAdapter;
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.fragments.OptionDialogFragment;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Keeps one list that holds both real assets and, while isLoadingAdded is set, one trailing blank
 * Asset that stands for the loading row. All click handlers cast mContext to MainActivity, so the
 * adapter expects that activity as its context.
 */
public class RecyclerViewHomeMoreAdapterTabs extends RecyclerView.Adapter<RecyclerViewHomeMoreAdapterTabs.SingleItemRowHolder> {

    RecyclerViewSectionDataAdapter parentAdapter;
    private List<Asset> assetList;
    /**
     * Used for resources, Glide and the MainActivity casts in the click handlers.
     */
    private Context mContext;
    /**
     * Drawable id chosen in onCreateViewHolder and read in onBindViewHolder; displayType never
     * changes after construction, so every item holder sets the same value before any item is
     * bound.
     */
    private int placeholder;
    private OptionDialogFragment alert;
    int parentItemIndex = 0;
    /**
     * Display type such as "Portrait" or "Circular", compared without regard to case; null, empty
     * or unknown values fall back to the enlarged landscape layout.
     */
    private String displayType = "";
    /**
     * Passed on unchanged as "SLUG" when a category card opens a nested HomeFragmentMoreNew.
     */
    private String slug = "";

    // View Types
    private static final int ITEM = 0;
    /**
     * View types returned by getItemViewType: ITEM for asset cards and LOADING for the pagination
     * progress row.
     */
    private static final int LOADING = 1;
    /**
     * True while the blank footer Asset sits at the end of assetList; getItemViewType relies on it
     * to treat the last position as the loading row.
     */
    private boolean isLoadingAdded = false;

    /**
     * Keeps the caller's list reference instead of copying it, so later add, remove and clear
     * calls change that same list.
     */
    public RecyclerViewHomeMoreAdapterTabs(Context context, List<Asset> itemsList,String cover_image_text,String slug) {
        this.assetList = itemsList;
        this.mContext = context;
        this.displayType = cover_image_text;
        this.slug = slug;
    }

    /**
     * Sets the flag and appends an empty Asset, so the new last position is reported as LOADING
     * and bound as a progress row instead of a card.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Asset());
    }

    /**
     * Appends a batch and redraws every row, which suits a first load where no rows were shown
     * yet.
     */
    public synchronized void addAll(List<Asset> moveResults) {
        assetList.addAll(moveResults);
        notifyDataSetChanged();

    }

    /**
     * Captures the old size before appending so only the new range is announced; with 10 items and
     * 5 new ones this calls notifyItemRangeInserted(10, 5) and the existing rows are not rebound.
     */
    public synchronized void addAfterPagination(List<Asset> moveResults) {
        int position = assetList.size();
        assetList.addAll(moveResults);
        notifyItemRangeInserted(position, moveResults.size());

    }

    /**
     * Empties the shared list and redraws; this also drops the loading footer entry, but
     * isLoadingAdded keeps its value.
     */
    public void clear() {
        assetList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and announces only that one position, size minus one.
     */
    public synchronized void add(Asset r) {
        assetList.add(r);
        notifyItemInserted(assetList.size() - 1);
    }

    /**
     * Finds the first element equal to the argument; when none matches, indexOf gives -1 and
     * nothing is changed or announced.
     */
    public void remove(Asset asset) {
        int position = assetList.indexOf(asset);
        if (position > -1) {
            assetList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Plain positional access to the list; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Asset getItem(int position) {
        return assetList.get(position);
    }

    /**
     * Clears the flag first and then drops the last entry, which addLoadingFooter put there as the
     * footer.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The footer is always the last element, because addLoadingFooter appends it after any
        // existing items.
        int position = assetList.size() - 1;
        Asset item = getItem(position);

        // The footer is a newly built Asset, so this check passes for it and the last row is
        // removed and announced.
        if (item != null) {
            assetList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Builds either an asset card whose layout depends on displayType or the progress row, and
     * records the placeholder drawable that binding will use.
     */
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SingleItemRowHolder viewHolder;
        View v1;

        // Every branch under ITEM ends in break, so the case never falls through into LOADING.
        switch (viewType) {
            case ITEM:
                // Each known display type maps to one layout and placeholder; "Landscape",
                // "Enlarged Landscape", an unknown value and an empty or null value all share the
                // enlarged landscape row.
                if (displayType!=null && displayType.length()>0){
                    if (displayType.equalsIgnoreCase("Landscape")){
                        // Item rows are inflated with no parent, so the root element's layout_
                        // attributes are not turned into LayoutParams and RecyclerView supplies
                        // default ones.
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_enlarge_landscape_row, null);
                        placeholder = R.drawable.assets_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Enlarged Landscape")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_enlarge_landscape_row, null);
                        placeholder = R.drawable.assets_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Stretched Landscape")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_streached_landscape_row, null);
                        placeholder = R.drawable.stretched_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Portrait")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_vertical_row, null);
                        placeholder = R.drawable.portrait_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Square")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_square_row, null);
                        placeholder = R.drawable.square_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Enlarged Square")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_square_enlarge_row, null);
                        placeholder = R.drawable.square_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Circular")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_round_row, null);
                        placeholder = R.drawable.circle_placeholder;
                        break;
                    } else if (displayType.equalsIgnoreCase("Enlarged Circle")){
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assets_list_round_big_row, null);
                        placeholder = R.drawable.circle_placeholder;
                        break;
                    } else {
                        // Any display type not listed above, for example "Grid", lands here and is
                        // drawn as an enlarged landscape card.
                        v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_enlarge_landscape_row, null);
                        placeholder = R.drawable.assets_placeholder;
                        break;
                    }
                }else{
                    // Reached when displayType is null or empty, with the same layout and
                    // placeholder as the landscape default.
                    v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_enlarge_landscape_row, null);
                    placeholder = R.drawable.assets_placeholder;
                    break;
                }

            // Progress row for pagination; it does not set placeholder, because nothing is loaded
            // into it.
            case LOADING:
                // Unlike the item rows, this inflation passes the parent with attachToRoot false,
                // so the progress layout keeps its own layout_ sizes.
                v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
                break;

            default:
                return null;
        }

        viewHolder = new SingleItemRowHolder(v1);
        return viewHolder;
    }

    /**
     * Only the last position can be LOADING, and only while the footer flag is set; with 21
     * entries and the flag set, position 20 is LOADING and 0 to 19 are ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == assetList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * For asset cards, picks a thumbnail URL, sets the availability badge and the recently watched
     * progress, loads the image and wires the click handlers; the loading row needs no binding.
     */
    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM:

                // Stores the asset on the holder so the click listeners below read the asset bound
                // to this holder at click time.
                holder.homeCategorySectionItemModel = assetList.get(position);

                // Stays null when no source fits, and the image then falls back to the generic
                // placeholder below.
                String thumbnail = null;

                // The URL source depends on displayType and the cloudfront flag; for Portrait with
                // the flag "1" but an empty portrait cloudfront URL, the generic cloudfront URL is
                // sized 270 by 480, and with the flag off a non-empty portrait URL wins over the
                // plain thumbnail.
                if (displayType!=null && displayType.length()>0){
                   if (displayType.equalsIgnoreCase("Landscape")){
                       // For landscape types, the flag "1" builds a 480 by 270 URL from the bucket
                       // and the generic cloudfront path; otherwise the stored thumbnail is used.
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,270);
                       } else {
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    } else if (displayType.equalsIgnoreCase("Enlarged Landscape")){
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,270);
                       } else {
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    } else if (displayType.equalsIgnoreCase("Stretched Landscape")) {
                       // Prefers the stretched landscape cloudfront path, then the generic
                       // cloudfront path, both at 480 by 210; with the flag off it prefers the
                       // stretched URL and falls back to the plain thumbnail.
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape_cloudfront_url(),480,210);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,210);
                       } else if (holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape()!=null && holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_stretched_landscape();
                       }else {
                           thumbnail=holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    }else if (displayType.equalsIgnoreCase("Portrait")){
                       // Portrait requests a tall 270 by 480 image, the reverse of the landscape
                       // size.
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_portrait_cloudfront_url(),270,480);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),270,480);
                       }else if (holder.homeCategorySectionItemModel.getThumbnail_portrait()!=null && holder.homeCategorySectionItemModel.getThumbnail_portrait().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_portrait();
                       } else {
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    }else if (displayType.equalsIgnoreCase("Square")){
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(),320,320);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),320,320);
                       }else if (holder.homeCategorySectionItemModel.getThumbnail_square()!=null&& holder.homeCategorySectionItemModel.getThumbnail_square().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_square();
                       }else {
                           thumbnail=holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    } else if (displayType.equalsIgnoreCase("Enlarged Square")){
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(),480,480);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,480);
                       }else if (holder.homeCategorySectionItemModel.getThumbnail_square()!=null && holder.homeCategorySectionItemModel.getThumbnail_square().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_square();
                       }else {
                           thumbnail=holder.homeCategorySectionItemModel.getThumbnail();
                       }


                    } else if (displayType.equalsIgnoreCase("Circular")){
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(),320,320);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),320,320);
                       }else if (holder.homeCategorySectionItemModel.getThumbnail_square()!=null&& holder.homeCategorySectionItemModel.getThumbnail_square().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_square();
                       }else {
                           thumbnail=holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    } else if (displayType.equalsIgnoreCase("Enlarged Circle")){
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1") && holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url() != null && !holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url().isEmpty()) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_square_cloudfront_url(),480,480);
                       } else if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,480);
                       }else if (holder.homeCategorySectionItemModel.getThumbnail_square()!=null && holder.homeCategorySectionItemModel.getThumbnail_square().length()>0){
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail_square();
                       }else {
                           thumbnail=holder.homeCategorySectionItemModel.getThumbnail();
                       }

                    }else {
                       // Unknown display types use the same sources and the same 480 by 270 size
                       // as Landscape.
                       if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                           ImageUtils imageUtils = new ImageUtils();
                           thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,270);
                       } else {
                           thumbnail = holder.homeCategorySectionItemModel.getThumbnail();
                       }
                    }
                }else{
                   // A null or empty displayType takes the landscape rules too, matching the
                   // layout chosen in onCreateViewHolder.
                   if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                       ImageUtils imageUtils = new ImageUtils();
                       thumbnail = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,270);
                   } else {
                       thumbnail = holder.homeCategorySectionItemModel.getThumbnail();
                   }
                }



                // The badge shows the premium icon for "PAID" and the free tag for "free", both
                // matched without case; any other value or a null value hides it.
                if (holder.homeCategorySectionItemModel.getContentAvailability()!=null){
                    holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                    if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("PAID")){
                        holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                    }else if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("free")){
                        holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
                    }else {
                        holder.imageViewItemAvailability.setVisibility(View.GONE);
                    }
                }else {
                    holder.imageViewItemAvailability.setVisibility(View.GONE);
                }

                // Only assets whose category type is "recentlywatched" get the close button, and
                // only those may show a progress bar; every other card hides both, so a recycled
                // view does not keep them from an earlier asset.
                if (holder.homeCategorySectionItemModel.getAssetCatType()!=null){
                    if(holder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")){
                        holder.imageViewItemClose.setVisibility(View.VISIBLE);

                        // Needs both duration and stop, and skips livetv; the bar uses duration as
                        // its maximum and stop as its position, so duration "600" and stop "150"
                        // fill a quarter of it.
                        if (holder.homeCategorySectionItemModel.getDuration()!= null && holder.homeCategorySectionItemModel.getStop()!=null){
                            if (holder.homeCategorySectionItemModel.getType()!=null && !holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){
                                // Both strings are parsed as ints, so a value that is not a whole
                                // number throws NumberFormatException during binding.
                                holder.progressBar.setMax(Integer.parseInt(holder.homeCategorySectionItemModel.getDuration()));
                                holder.progressBar.setProgress(Integer.parseInt(holder.homeCategorySectionItemModel.getStop()));
                                holder.progressBar.setVisibility(View.VISIBLE);
                            }else{
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        }else {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }else {
                        holder.imageViewItemClose.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }else {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }


                // A blank or whitespace-only URL is treated as missing and shows the generic
                // assets placeholder, whatever the display type.
                if (thumbnail != null && thumbnail.trim().length() > 0) {
                    // The loader follows the same cloudfront flag as URL building: Picasso with a
                    // rounded transformation for built URLs, Glide for stored URLs.
                    if(MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                        Picasso.get().load(thumbnail).transform(new RoundedTransformation(10, 0, true,true)).placeholder(placeholder).into(holder.itemImage);

                    } else {
                        // Glide shows the layout's placeholder both while loading and on a failed
                        // load, and caches both the original and the transformed image on disk.
                        Glide.with(mContext)
                                .load(thumbnail)
                                .placeholder(placeholder).error(placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.itemImage);
                    }
                } else {
                    // Uses the landscape placeholder even for portrait, square or circular
                    // layouts.
                    holder.itemImage.setImageResource(R.drawable.assets_placeholder);
                }

                // Before navigating, a recently watched non-livetv asset with a stop value stores
                // a resume time in MainActivity and marks the player's resume target by this
                // asset's id.
                holder.ll_item.setOnClickListener(view -> {
                    if (holder.homeCategorySectionItemModel.getAssetCatType()!=null){
                        if(holder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")){
                            if (holder.homeCategorySectionItemModel.getType()!=null && !holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")){
                                if (holder.homeCategorySectionItemModel.getStop()!=null && holder.homeCategorySectionItemModel.getStop().length()>0){
                                    // The stored stop value is multiplied by 1000 as a long, so
                                    // "90" becomes 90000.
                                    long progressTime = Long.parseLong(holder.homeCategorySectionItemModel.getStop())*1000;
                                    ((MainActivity) mContext).resumeProgressTime=progressTime;
                                    PlayerClassWithIMASdk.resumePlayObjectID=holder.homeCategorySectionItemModel.getId();
                                }
                            }
                        }
                    }
                    // A non-empty category type means the card is a category, not an asset: it
                    // opens a nested more screen with the category's id, name, the section slug
                    // and this adapter's display type.
                    if (holder.homeCategorySectionItemModel.getCategory_type()!= null && holder.homeCategorySectionItemModel.getCategory_type().length()!=0) {
                        HomeFragmentMoreNew moreFragment = new HomeFragmentMoreNew();
                        Bundle args = new Bundle();
                        args.putString("CATEGORY_TYPE",holder.homeCategorySectionItemModel.getCategory_type());
                        args.putString("SLUG",slug);
                        args.putString("CATEGORY_ID",holder.homeCategorySectionItemModel.getId());
                        args.putString("IS_CATEGORY","true");
                        args.putString("CATEGORY_NAME", holder.homeCategorySectionItemModel.getCategory_name());
                        args.putString("DISPLAY_TYPE", displayType);
                        moreFragment.setArguments(args);
                        MainActivity activity = (MainActivity) mContext;
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

                        // The "continue watching" category replaces the current content, while
                        // other categories are added on top of it; both transactions go on the
                        // back stack, so Back returns to this screen.
                        if (holder.homeCategorySectionItemModel.getCategory_name().equalsIgnoreCase("continue watching")) {
                            transaction.replace(R.id.content_frame, moreFragment).addToBackStack("tag");
                        } else {
                            transaction.add(R.id.content_frame, moreFragment).addToBackStack("tag");
                        }

                        // Any category name is read with equalsIgnoreCase above, so a category
                        // card whose name is null throws before this commit.
                        transaction.commit();
                    }else{
                        ((MainActivity) mContext).assetDetailsPage(holder.homeCategorySectionItemModel.getType(),holder.homeCategorySectionItemModel.getCode(), holder.homeCategorySectionItemModel.getChargeCode());
                    }

                });

                // Removes a recently watched card: asks MainActivity to delete it on the server,
                // then drops it locally and returns to the home tab when the section is left
                // empty.
                holder.imageViewItemClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shows and episodes are deleted by their show id, other types by the
                        // asset's mongo id; with a null type no delete request is sent, but the
                        // card is still removed below.
                        String type = holder.homeCategorySectionItemModel.getType();
                        if (type!=null){
                            if (type.equalsIgnoreCase("tvshow") || type.equalsIgnoreCase("episode")){
                                ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(holder.homeCategorySectionItemModel.getShow_id(),holder.homeCategorySectionItemModel.getType());
                            }else {
                                ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(holder.homeCategorySectionItemModel.getAssetMongoId(),holder.homeCategorySectionItemModel.getType());
                            }
                        }

                        // Looks the asset up again, as the holder's own position may be stale
                        // after earlier removals in this list.
                        int index = assetList.indexOf(holder.homeCategorySectionItemModel);

                        // Remove the item on remove/button click
                        assetList.remove(index);
                        notifyItemRemoved(index);
                        // An empty section triggers a full reload of the home tab fragment instead
                        // of leaving a blank row.
                        if (assetList.size()==0){
                            ((MainActivity) mContext).loadHomeTabFragment();
                        }

                    }
                });

                break;

            case LOADING:
//                Do nothing
                break;
        }
    }

    /**
     * Returns the list size, which counts the loading footer entry while it is present.
     */
    @Override
    public int getItemCount() {
        return assetList.size() > 0 ? assetList.size() : 0;
    }


    /**
     * Builds a confirmation dialog for removing a watched item and, on confirm, runs the same
     * delete, local removal and home reload as the close button.
     */
    public void deleteItemDialog(ItemModel itemModel){
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        // The dialog has no title, cannot be dismissed by Back or an outside tap, dims what is
        // behind it by half, spans the full width, keeps a transparent window background and sits
        // centred.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);


        // Shown before the views are looked up; setContentView has already created them, so
        // findViewById works here.
        dialog.show();


        // The title names the item being removed, taken from the model's name field.
        TextView watchlist_title = dialog.findViewById(R.id.remove_title);
        watchlist_title.setText("Do you want to remove "+itemModel.name+"?");
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);
        TextView doneBtn = dialog.findViewById(R.id.tv_done);

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        // Uses the show id for shows and episodes and the asset mongo id for other types, as the
        // close button does, then removes the item by indexOf on the shared list.
        doneBtn.setOnClickListener((View.OnClickListener) v -> {
            String type = itemModel.type;
            if (type!=null){
                if (type.equalsIgnoreCase("tvshow") || type.equalsIgnoreCase("episode")){
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.show_id,itemModel.type);
                }else {
                    ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(itemModel.getAsset_mongo_id(),itemModel.type);
                }
            }
            // ItemModel is looked up in a list of Asset, so the match depends on how those types
            // implement equals.
            int index = assetList.indexOf(itemModel);

            // Remove the item on remove/button click
            assetList.remove(index);
            notifyItemRemoved(index);
            if (assetList.size()==0){
                ((MainActivity) mContext).loadHomeTabFragment();
            }

            // Closes the dialog only after the delete request, list update and possible home
            // reload have run.
            dialog.cancel();

        });

    }


    /**
     * Caches the card's views once per inflated row; the same class also holds the progress row,
     * where these lookups are not used during binding.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage,imageViewItemAvailability,imageViewItemClose;
        protected ProgressBar progressBar;
        protected View ll_item;
        /**
         * Set on each bind and read by the click listeners, so they always act on the asset now
         * shown in this holder.
         */
        protected Asset homeCategorySectionItemModel;

        /**
         * Looks the views up by id in whichever layout onCreateViewHolder inflated, and all item
         * layouts are expected to share these ids.
         */
        public SingleItemRowHolder(View view) {
            super(view);

            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);
            // The progress bar's view id is seekprogressBar, so every item layout needs a view
            // with that id.
            progressBar = view.findViewById(R.id.seekprogressBar);

            this.ll_item = view.findViewById(R.id.ll_item);
        }

    }

    /**
     * Writes the message to the debug log under the tag "HomeNew" and changes nothing in the list
     * or views.
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }

}
