/*
 * RecyclerView adapter that shows each entry of pipModel.result as a tile with a label and a
 * square image, and reports a tapped tile's position to the PipSelectedListener. Images are
 * requested through a URL that AppUtils.makeCloudinaryImageUrl builds for an 80dp square and loads
 * with Picasso.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.PipSelectedListener;
import com.lorrilix.nexgtv.models.MoviesContentModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PipAdapter extends RecyclerView.Adapter<PipAdapter.ViewHolder> {

    private PipSelectedListener pipSelectedListener;
    private MoviesContentModel pipModel;
    private Context context;

    ImageLoader imageLoader;

    /**
     * The model is kept by reference, so pipModel.result must be non-null before the RecyclerView
     * asks for a count.
     */
    public PipAdapter(Context mContext, MoviesContentModel pip, PipSelectedListener pipSelectedListener) {
        this.pipSelectedListener = pipSelectedListener;
        this.pipModel = pip;
        this.context = mContext;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = null;
        ViewHolder mh = null;

        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_pip_item, null);
        mh = new ViewHolder(v);

        return mh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pipItemImage;
        private TextView pipItemName;
        private LinearLayout pipLinearLayout;

        public ViewHolder(View view) {
            super(view);
            pipItemImage = (ImageView) view.findViewById(R.id.iv_pip_item);
            pipItemName = (TextView) view.findViewById(R.id.tv_pip_item);
            pipLinearLayout = (LinearLayout) view.findViewById(R.id.ll_pip_item_container);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // The listener captures the position from this bind, and each bind replaces it. A null
            // listener makes the tap do nothing.
            holder.pipLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pipSelectedListener != null) {
                        pipSelectedListener.onPipSelected(position);
                    }
                }
            });

            // The title is preferred. The name is used when the title is null or empty, and a null
            // name leaves the label blank.
            if (pipModel.result.get(position).title != null && !pipModel.result.get(position).title.equalsIgnoreCase("")) {
                holder.pipItemName.setText(pipModel.result.get(position).title);
            } else {
                holder.pipItemName.setText(pipModel.result.get(position).name);
            }

            // Width and height are both 80dp converted to pixels with AppUtils.dpToPx, so the
            // requested image matches the tile's square size.
            String imageUrl = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(context, 80), AppUtils.dpToPx(context, 80), pipModel.result.get(position).image_public_id);
            // No load is started for a null or blank URL.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                // fit() waits until the ImageView is measured and then scales the image to its
                // bounds. Load errors are only printed.
                Picasso.get().load(imageUrl).fit().into(holder.pipItemImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is simply the list size. An empty list gives 0 through either branch.
        if (pipModel.result.size() > 0) {
            return pipModel.result.size();
        } else {
            return 0;
        }
    }
}
