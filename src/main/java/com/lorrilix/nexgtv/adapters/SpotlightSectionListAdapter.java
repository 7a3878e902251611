/*
 * Binds a list of ItemModel entries into rows that show a thumbnail, a paid badge and, for
 * recently watched items, a remaining-time label and a watch progress bar. onCreateViewHolder
 * inflates a row into SingleItemRowHolder, which looks up its views once and attaches a click
 * listener. onBindViewHolder then stores the current item in the holder and sets text and
 * visibility from it. A tap reads the holder's stored item and asks the hosting MainActivity to
 * play it by its code, first recording a resume position for partly watched on-demand items.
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

/**
 * Row adapter created by SpotlightSectionDataAdapter for one of its sections; the context passed
 * in must be a MainActivity, because the click handler casts it to one.
 */
public class SpotlightSectionListAdapter extends RecyclerView.Adapter<SpotlightSectionListAdapter.SingleItemRowHolder> {

    private ArrayList<ItemModel> itemsList;
    private Context mContext;
    int parentItemIndex,childItemIndex;
    SpotlightSectionDataAdapter parentAdapter;
    private OptionDialogFragment alert;
    int assetPosition=-1;
    String assetName,assetCode;

    public SpotlightSectionListAdapter(Context context, ArrayList<ItemModel> itemsList, SpotlightSectionDataAdapter parentAdapter, int parentItemIndex) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.parentAdapter=parentAdapter;
        this.parentItemIndex=parentItemIndex;

    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_list_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {
        // The item is kept on the holder so the click listener, built once per holder, acts on
        // whichever item was bound last.
        holder.itemModel = itemsList.get(i);
        holder.childItemIndex=i;
        String imageUrl=null;
        // When the shared filter settings have CloudFront on, the URL is built from the bucket and
        // the item's CloudFront path at 480x270; otherwise the item's own image URL is used.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            ImageUtils imageUtils = new ImageUtils();
            imageUrl = imageUtils.getImageUrl(MainActivity.filterType.bucket, holder.itemModel.image_cloudfront_url, 480, 270);


        } else {

            imageUrl = holder.itemModel.getImage();
        }
        // The badge shows only for availability "PAID" in any letter case; null or any other value
        // hides it, and an exception is printed rather than stopping the bind.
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
        }catch(Exception e){
            e.printStackTrace();
        }
        // Three cases set the row extras: recently watched items, other items with a category
        // type, and items with no category type, where close and progress are both hidden.
        if(holder.itemModel.getAsset_cat_type()!=null) {
            if (holder.itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")) {
                if(holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.textViewRemainingTime.setText("Live TV");

                }else{
                    // A synopsis of "12 min" gives the label "12 min Remaining"; for these
                    // on-demand items the close icon is shown.
                    holder.textViewRemainingTime.setText(holder.itemModel.getSynopsis()+" Remaining");
                    holder.imageViewItemClose.setVisibility(View.VISIBLE);
                }
                if(holder.itemModel.getDuration()!=null && holder.itemModel.getStop()!=null) {
                    if(!holder.itemModel.getType().equalsIgnoreCase("livetv")) {

                        // Posted through a Handler on the binding thread, so the bar is set after
                        // the current bind step. Duration and stop must be decimal integer
                        // strings; duration "600" and stop "300" give a half-filled bar.
                        new Handler().post(() -> {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(Integer.parseInt(holder.itemModel.getDuration()));
                            holder.progressBar.setProgress(Integer.parseInt(holder.itemModel.getStop()));
                            int progressStatus = holder.progressBar.getProgress();


                            if (progressStatus <= 95) {

                                Log.e("progressStatus", progressStatus + "");

                            }

                        });
                    }else{

                        holder.progressBar.setVisibility(View.GONE);
                    }

                }else {
                    holder.progressBar.setVisibility(View.GONE);

                }
            }else{

                // Outside recently watched, live TV rows show the progress bar and all other rows
                // hide it.
                if(holder.itemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                else{
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

        }else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        String finalsourceUrlSmallThumbnail = imageUrl;
        // Picasso loads only a non-blank URL, fits it to the view with rounded corners and shows
        // the placeholder while loading and again if loading fails.
        if(finalsourceUrlSmallThumbnail !=null && finalsourceUrlSmallThumbnail.trim().length()>0) {
            Picasso.get().load(finalsourceUrlSmallThumbnail).fit().transform(new RoundedTransformation(15, 0, true, false))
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
        }else{
            // A null or blank URL shows the placeholder directly, which also clears any image left
            // from a recycled row.
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * Holds the row's views plus the item and position last bound to it.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView textViewTitle,textViewRemainingTime,tv_share,tv_add_playlist;
        protected ImageView itemImage,imageViewChLogoURL,imageViewItemAvailability,imageViewItemClose,imageViewItemMenu;
        protected ItemModel itemModel;
        protected int childItemIndex;
        protected ProgressBar progressBar;
        public SingleItemRowHolder(View view) {
            super(view);
            imageViewItemAvailability = view.findViewById(R.id.imageViewItemAvailability);
            imageViewItemClose = view.findViewById(R.id.imageViewItemClose);
            imageViewChLogoURL = view.findViewById(R.id.imageViewChLogo);
            tv_add_playlist = (TextView) view.findViewById(R.id.tv_add_playlist);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            progressBar=(ProgressBar) view.findViewById(R.id.progressBar);


            this.itemImage = view.findViewById(R.id.itemImage);

            // After the optional resume setup, every tap requests the video URL for the item's
            // code from MainActivity.
            itemImage.setOnClickListener(view1 -> {
                // recently watched non-live items resume from the saved stop position (seconds to ms)
                if(itemModel.getAsset_cat_type()!=null && itemModel.getAsset_cat_type().equalsIgnoreCase("recentlywatched")){
                    if(itemModel.getType()!=null && !itemModel.getType().equalsIgnoreCase("livetv")) {
                        // A stop value of "90" becomes a resume time of 90000; an empty or null
                        // stop leaves the previous resume values untouched.
                        if(itemModel.getStop()!=null && itemModel.getStop().length()>0) {

                                ((MainActivity) mContext).resumeProgressTime = Long.parseLong(itemModel.getStop()) *1000;
                                // The item id is stored statically so the player can match the
                                // resume position to this item.
                                PlayerClassWithIMASdk.resumePlayObjectID = itemModel.get_id();
                            }
                        }
                    }
                    ((MainActivity) mContext).getVideoUrlFromChargeCode(itemModel.getCode());
                });

        }

    }

    /**
     * Writes the message to the debug log under the tag "HomeNew".
     */
    public void showMessage(String message) {
        Log.d("HomeNew", message);
    }
}
