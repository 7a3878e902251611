/*
 * Binds a list of Asset objects to round-thumbnail rows for one horizontal section inside
 * RecyclerViewSectionDataAdapterTabs. onBindViewHolder first picks an image URL, using ImageUtils
 * when MainActivity.filterType enables CloudFront and AppUtils otherwise. It then sets the close
 * icon, watch-progress bar and availability badge from the asset's category and type. Removal
 * happens through the row's close icon or through deleteItemDialog. Both ask MainActivity to
 * delete on the server, remove the asset from assetList, and notify the parent adapter at
 * parentItemIndex once the section is empty.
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
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewSectionListAdapterRoundTabs extends RecyclerView.Adapter<RecyclerViewSectionListAdapterRoundTabs.SingleItemRowHolder> implements GenericInterface {

    /**
     * Keeps the caller's list reference, so removals below change that same list object.
     */
    private List<Asset> assetList;


    private Context mContext;
    /**
     * Reset on every bind and used as both Picasso's loading image and its error image.
     */
    private int placeholder;

    private String viewType = "";

    /**
     * The enclosing section adapter and this section's position in it; both are used only when the
     * last asset is removed.
     */
    RecyclerViewSectionDataAdapterTabs parentAdapter;
    int parentItemIndex;
    int childItemIndex;
    private OptionDialogFragment alert;
    String assetName, assetCode;

    public RecyclerViewSectionListAdapterRoundTabs(Context context, List<Asset> assetList, RecyclerViewSectionDataAdapterTabs parentAdapter, int parentItemIndex, String viewType) {
        this.assetList = assetList;
        this.mContext = context;
        this.parentAdapter = parentAdapter;
        this.parentItemIndex = parentItemIndex;
        this.viewType = viewType;
    }

    int assetPosition = -1;

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the row's XML root width and height are not resolved against the
        // RecyclerView, which gives the row default layout params when it adds it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assets_list_round_row, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        // The holder's click listeners read this field when clicked, so storing it here makes them
        // act on the asset currently bound, not the one bound when the holder was created.
        holder.homeCategorySectionItemModel = assetList.get(i);
        holder.childItemIndex = i;
        placeholder = R.drawable.assets_placeholder;

        String imageUrl;
        // The CloudFront branch passes the bucket, the CloudFront thumbnail path, 480 and 270; the
        // other branch passes 180, 320, the plain thumbnail and 0.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")){
            imageUrl =  new ImageUtils().getImageUrl(MainActivity.filterType.bucket,holder.homeCategorySectionItemModel.getThumbnail_cloudfront_url(),480,270);
        }else {
            imageUrl = AppUtils.resizeImageUrlAndMakeRoundCornerImageSize(180, 320, holder.homeCategorySectionItemModel.getThumbnail(), 0);
        }

        // Assets with a null category never show the close icon or the progress bar.
        if (holder.homeCategorySectionItemModel.getAssetCatType()!=null) {
            if (holder.homeCategorySectionItemModel.getAssetCatType().equalsIgnoreCase("recentlywatched")) {

                // Recently watched rows that are not live TV get a close icon, which removes them
                // from this section.
                if (!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.VISIBLE);
                }

                // Duration and stop are compared as strings, ignoring case, so "3600" and "3600"
                // hide the bar here.
                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getDuration().equalsIgnoreCase(holder.homeCategorySectionItemModel.getStop())){
                    holder.progressBar.setVisibility(View.GONE);
                }

                if (holder.homeCategorySectionItemModel.getDuration() != null && holder.homeCategorySectionItemModel.getStop() != null) {

                    if (!holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {

                        // Show the watched progress once the row is laid out
                        final String duration = holder.homeCategorySectionItemModel.getDuration();
                        final String stop = holder.homeCategorySectionItemModel.getStop();
                        // The runnable is queued on the current thread's looper, which runs after
                        // the present bind pass. Duration and stop must be whole-number strings
                        // for Integer.parseInt. For example, duration "3600" and stop "1800" give
                        // max 3600 and progress 1800, which is half full.
                        new Handler().post(() -> {

                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(Integer.parseInt(duration));

                            holder.progressBar.setProgress(Integer.parseInt(stop));

                            int progressStatus = holder.progressBar.getProgress();
                            // Compares the raw stop value, not a percentage. With max 3600, a
                            // progress of 90 is logged and 1800 is not.
                            if (progressStatus <= 95) {
                                Log.e("progressStatus", "" + progressStatus);
                            }
                        });
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }

            } else {
                // Outside the recently watched category, live TV rows show the progress bar with
                // no close icon, and all other types hide both.
                if (holder.homeCategorySectionItemModel.getType().equalsIgnoreCase("livetv")) {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewItemClose.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);

                }
            }

        }else {
            holder.imageViewItemClose.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        }

        // The badge check ignores case: "PAID" gives the premium icon, "free" gives the free tag,
        // and any other value or null hides the badge. Any exception here is printed and binding
        // continues.
        try {
            if (holder.homeCategorySectionItemModel.getContentAvailability()!=null){
                holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.premium_icon));
                }else if (holder.homeCategorySectionItemModel.getContentAvailability().equalsIgnoreCase("free")) {
                    holder.imageViewItemAvailability.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_tag));
                    holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                }else {
                    holder.imageViewItemAvailability.setVisibility(View.GONE);
                }
            }else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A null or whitespace-only URL skips Picasso and shows the static placeholder directly.
        if (imageUrl != null && (imageUrl.trim().length() > 0)) {

            Picasso.get()
                    .load(imageUrl)
                    .transform(new RoundedTransformation(10, 0, true,true))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(holder.itemImage);


        } else {
            holder.itemImage.setImageResource(R.drawable.assets_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return (null != assetList ? assetList.size() : 0);
    }

    /**
     * Views are looked up once per holder, and the listeners are attached here rather than in
     * onBindViewHolder.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected Asset homeCategorySectionItemModel;

        protected ImageView itemImage;
        protected ImageView itemImageRound;

        protected ImageView imageViewChLogoURL;

        protected ProgressBar progressBar;


        protected ImageView imageViewItemClose;
        protected ImageView imageViewItemAvailability;

        protected ImageView premium;

        protected TextView ch_name;

        protected TextView tv_share;
        protected TextView tv_add_playlist;

        protected int childItemIndex;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imageViewItemAvailability = (ImageView) view.findViewById(R.id.imageViewItemAvailability);
            this.imageViewItemClose = (ImageView) view.findViewById(R.id.imageViewItemClose);

            this.imageViewChLogoURL = (ImageView) view.findViewById(R.id.imageViewChLogo);

            progressBar = (ProgressBar) view.findViewById(R.id.seekprogressBar);

            itemImage = view.findViewById(R.id.itemImage);

            ch_name = view.findViewById(R.id.ch_name);
            premium = view.findViewById(R.id.premium);

            // The context must be a MainActivity for this cast. The asset's type, code and charge
            // code are passed to open its details page.
            itemImage.setOnClickListener(view1 -> ((MainActivity) mContext).assetDetailsPage(homeCategorySectionItemModel.getType(), homeCategorySectionItemModel.getCode(), homeCategorySectionItemModel.getChargeCode()));

            imageViewItemClose.setOnClickListener(view12 -> {
                try {
                    notifyDataSetChanged();
                    String type = homeCategorySectionItemModel.getType();
                    if (type != null) {
                        // The server delete is skipped for null, "tvshow" and "episode" types, but
                        // the row is still removed locally below.
                        if (!(type.equalsIgnoreCase("tvshow")) && !(type.equalsIgnoreCase("episode"))) {
                            ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(homeCategorySectionItemModel.getAssetMongoId(), homeCategorySectionItemModel.getType());
                        }
                    }

                    // indexOf uses Asset.equals. Any exception from the lookup or the removal is
                    // caught and printed below.
                    int position = assetList.indexOf(homeCategorySectionItemModel);
                    assetList.remove(position);
                    notifyItemRemoved(position);

                    // When the last asset goes, the parent is told through notyfyAdapter and then
                    // notifyItemRemoved at this section's index.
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
     * Shows a confirmation dialog for removing one ItemModel. Because setCancelable(false) is
     * used, only the cancel and delete buttons close it.
     */
    public void deleteItemDialog(ItemModel data) {

        notifyDataSetChanged();

        Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        // The window is dimmed to half, spans the full width, and has a transparent background so
        // that only the layout's own shape is drawn.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
        TextView name = dialog.findViewById(R.id.remove_title);


        // The prompt shows data.name, for example "Do you want to remove Movie X?".
        name.setText("Do you want to remove " + data.name + "?");

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView delete = dialog.findViewById(R.id.tv_done);

        cancel.setOnClickListener(v -> dialog.dismiss());

        delete.setOnClickListener(v -> {

            try {
                String type = data.type;
                if (type != null) {
                    // Other types are deleted on the server by asset mongo id, while tvshow and
                    // episode are deleted by show_id.
                    if ((!type.equalsIgnoreCase("tvshow")) && !(type.equalsIgnoreCase("episode"))) {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(data.getAsset_mongo_id(), data.type);
                    } else {
                        ((MainActivity) mContext).deleteRecentlyWatchedAssetWithNewAPI(data.show_id, data.type);
                    }
                }

                // The row is found by asset mongo id, and removal only happens when the lookup
                // gives a non-negative index.
                int position = Asset.indexOf(assetList, data.getAsset_mongo_id());
                if (position >= 0) {
                    assetList.remove(position);
                    notifyItemRemoved(position);
                }

                // Unlike the close icon path, only notifyItemRemoved is sent to the parent here.
                if (assetList.size() == 0) {
                    parentAdapter.notifyItemRemoved(parentItemIndex);
                }

                // This is reached only when nothing above threw, so on a failure the dialog stays
                // open.
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }



    @Override
    public void showMessage(String msg) {
        // The GenericInterface callback only logs the message under the "HomeNew" tag.
        Log.d("HomeNew", msg);
    }


}
