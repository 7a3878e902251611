/*
 * Feeds an Android list widget one row per entry in a CategoriesModel's result list, each showing
 * the category name and a square thumbnail. Each row's views are looked up once and cached in a
 * ViewHolder kept on the recycled view. Each bind cancels that holder's previous image request,
 * blanks the image, then starts a new Volley request whose callback fills the thumbnail.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class SpotlightCategoryAdapter extends BaseAdapter {

    Context mContext;
    CategoriesModel categoriesModel;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public SpotlightCategoryAdapter(Context context, CategoriesModel categoriesModel) {
        mContext = context;
        this.categoriesModel = categoriesModel;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count is the result list size, so positions passed to getItem run from 0 to size
        // minus one.
        return categoriesModel.getResult().size();
    }

    @Override
    public CategoriesContentModel getItem(int position) {
        // Every entry must be a CategoriesContentModel, otherwise this cast throws
        // ClassCastException.
        return (CategoriesContentModel) categoriesModel.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_spotlight_content, parent, false);
            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.iv_spotlight);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            // Storing the holder on the view lets recycled rows skip inflation and view lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final CategoriesContentModel content = getItem(position);

        holder.title.setText(content.category_name);

        // Both requested dimensions are 80dp converted to pixels for this device.
        String imageURL = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext, 80), AppUtils.dpToPx(mContext, 80), content.image_public_id);

        // Cancelling keeps a late response for the row's previous image from landing in this
        // reused view, and clearing hides the old picture meanwhile.
        if (holder.imageRequest != null)
            holder.imageRequest.cancelRequest();
        holder.thumbnailIV.setImageDrawable(null);

        holder.imageRequest = imageLoader.get(imageURL, new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can first report an uncached image immediately with a null bitmap, so
                // that callback is skipped and the later one sets the image.
                if (response != null)
                    if (response.getBitmap() != null) {
                        holder.thumbnailIV.setImageBitmap(response.getBitmap());
                    }
            }

            // On error the thumbnail simply stays blank.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView thumbnailIV;
        /**
         * The in-flight request is kept so the next bind of this view can cancel it.
         */
        public ImageLoader.ImageContainer imageRequest;
    }
}
