/*
 * Fills a grid with one cell per entry in the CategoriesModel result list, each cell showing the
 * category name and an image fetched through the application-wide Volley ImageLoader. The
 * constructor must run before getView, because it sets the static inflater that every cell is
 * inflated from; since that field is static, the most recently constructed instance sets it for
 * all instances. Each getView call inflates a fresh cell and tags it with its position.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class VodCategoryGridViewAdapter extends BaseAdapter {

    /**
     * Source of the grid data; getCount and getView both read its getResult() list, whose entries
     * getView casts to CategoriesContentModel.
     */
    CategoriesModel categoriesModel;

    Context context;
    ImageLoader imageLoader;

    Fragment fragment;

    private static LayoutInflater inflater = null;

    public VodCategoryGridViewAdapter(Context context, CategoriesModel categoriesModel,Fragment fragment) {

        this.categoriesModel = categoriesModel;
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = NexgTvApplication.getInstance().getImageLoader();

    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    @Override
    public int getCount() {
        // Each entry of the result list becomes one cell, so getView receives positions from 0 to
        // size minus one.
        return categoriesModel.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself as an Integer rather than the category object at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder and view are built on every call and convertView is not reused, so nothing
        // carries over from a previous cell.
        final Holder holder = new Holder();
        final View rowView;
        rowView = inflater.inflate(R.layout.row_category_grid, null);
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.tv.setText(((CategoriesContentModel) categoriesModel.getResult().get(position)).category_name);
        // The position stored here is read back as an int by the click listener below.
        rowView.setTag(position);

        // Requests a square image 80dp per side converted to pixels (for example 240 px at a
        // density of 3), built from the category's image_public_id.
        String image_url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(context,80),AppUtils.dpToPx(context,80),((CategoriesContentModel) categoriesModel.getResult().get(position)).image_public_id);
        imageLoader.get(image_url, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a failed load the image is hidden but still keeps its space in the layout.
                holder.img.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may first call this with a container that has no bitmap yet, so only a
                // non-null bitmap is applied.
                if (response != null && response.getBitmap() != null)
                    holder.img.setImageBitmap(response.getBitmap());

            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tagPositon = (int) v.getTag();

                if (context instanceof AppCompatActivity) {

                    MainActivity mainActivity = (MainActivity) context;

                }

            }
        });

        return rowView;
    }

}
