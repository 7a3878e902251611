/*
 * Shows recommended channels on the live TV detail screen as rows with round images. Binding takes
 * image, or channel_logo when image is blank, and marks PAID content. It loads a resized oval
 * image through Picasso with a placeholder fallback and shows play_current on rows whose code
 * matches the code given at construction. The holder's showChannelName stores a row's code in the
 * shared currentCode field, and a play tap calls assetDetailsPage on the LivetvDetailActivity
 * context unless currentCode equals code. Tapping a row's image smooth-scrolls the attached
 * RecyclerView to that row.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.models.MoviesModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class LiveDetailRecommendRecyclerViewAdapter extends RecyclerView.Adapter<LiveDetailRecommendRecyclerViewAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mActivity;
    private List<MoviesModel> moviesModelList;
    /**
     * The model from the latest bind, overwritten again inside play taps.
     */
    MoviesModel showModel;
    private int mPosition;
    /**
     * Matched case-insensitively against each row's code; matching rows get play_current in bind
     * and no play button in showChannelName.
     */
    private String code;
    /**
     * Written only by showChannelName and read by the play tap to decide whether to navigate.
     */
    private String currentCode;

    MyViewHolder mHolder;
    /**
     * Set when the adapter is attached and used for the image-click scroll; it stays null before
     * attach.
     */
    private RecyclerView parentRecycler;

    public LiveDetailRecommendRecyclerViewAdapter(Context context,
                                                  List<MoviesModel> moviesModelList, String code) {
        inflater = LayoutInflater.from(context);
        mActivity = context;
        this.moviesModelList = moviesModelList;
        this.code = code;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecycler = recyclerView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_livetv_rec, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

		mPosition = position;
        mHolder = holder;
        try {
            showModel = moviesModelList.get(position);
            mHolder.ch_name.setText(showModel.channel_name);
            String imageUrl;

            // A null or whitespace-only image falls back to the logo, so "  " leads to
            // channel_logo.
            if (showModel.image != null && showModel.image.trim().length() > 0)
                imageUrl = showModel.image;
            else
                imageUrl = showModel.channel_logo;

            // A null availability counts as not paid; "paid" in any letter case shows the marker.
            if (showModel.content_availability != null) {
                if (showModel.content_availability.equalsIgnoreCase("PAID")) {
                    holder.imageViewItemAvailability.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewItemAvailability.setVisibility(View.GONE);
                }
            } else {
                holder.imageViewItemAvailability.setVisibility(View.GONE);
            }

            // Asks AppUtils for a 160 by 160 version of the chosen URL; a null or blank result
            // falls through to the plain placeholder.
            String imageUrlEncoded = AppUtils.resizeImageUrlAndMakeRoundCorner(160, 160, imageUrl, 100);


            if (imageUrlEncoded != null && imageUrlEncoded.trim().length() > 0) {
                // Oval crop with a 1dp ring in the theme_row colour.
                Transformation transformation = new RoundedTransformationBuilder()
                        .borderColor(mActivity.getResources().getColor(R.color.theme_row))
                        .borderWidthDp(1)
                        .cornerRadiusDp(100)
                        .oval(true)
                        .build();

                Picasso.get().load(imageUrlEncoded)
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
                                // On a failed load the placeholder is put back so the row never
                                // keeps an image from an earlier bind.
                                holder.itemImage.setImageResource(R.drawable.round_placeholder);
                            }
                        });
            } else {
                holder.itemImage.setImageResource(R.drawable.round_placeholder);
            }

            // A null code throws here; the catch below logs it and the row is left partly bound.
            if (code.equalsIgnoreCase(moviesModelList.get(position).code)) {
                holder.play_current.setVisibility(View.VISIBLE);
            } else {
                holder.play_current.setVisibility(View.GONE);
            }
            // The listener re-reads the model at tap time using the position captured in this
            // bind.
            holder.play.setOnClickListener(v -> {
                if (!code.equalsIgnoreCase(currentCode)) {
                showModel = moviesModelList.get(position);
                    ((LivetvDetailActivity) mActivity).assetDetailsPage(showModel.type, showModel.code, showModel.code);
                }
            });
        } catch (Exception |OutOfMemoryError e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return moviesModelList.size();
    }

    /**
     * Rebinds every row.
     */
    public void newAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Inner class so it can read and write the adapter's list, code and currentCode.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemImage, play, play_current, imageViewItemAvailability;
        private TextView  ch_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.itemImage);
            play = itemView.findViewById(R.id.play);
            ch_name = itemView.findViewById(R.id.ch_name);
            play_current = itemView.findViewById(R.id.play_current);
            imageViewItemAvailability = itemView.findViewById(R.id.imageViewItemAvailability);

            // Only the image is clickable here; the click is handled by this holder's onClick.
            itemView.findViewById(R.id.itemImage).setOnClickListener(this);
        }

        /**
         * Records this row's code as currentCode and shows the name and play button; for the row
         * whose code matches, play is made INVISIBLE, which keeps its layout space.
         */
        public void showChannelName(int adapterPosition) {
            String originalCode = moviesModelList.get(adapterPosition).code;
            currentCode = originalCode;
            ch_name.setVisibility(View.VISIBLE);
            play.setVisibility(View.VISIBLE);
            // the channel already playing gets no play button
            if (code.equalsIgnoreCase(currentCode)) {
                play.setVisibility(View.INVISIBLE);
            } else {
                play.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.livetv_detail_page_selecter));
                play.setVisibility(View.VISIBLE);
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the row's layout unchanged while name and play are
         * hidden.
         */
        public void hideChannelName() {
            ch_name.setVisibility(View.INVISIBLE);
            play.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Scrolls so the tapped row becomes visible.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }

    }
}
