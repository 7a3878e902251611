/*
 * Fills a grid with one cell per element of a category model's result list, each showing the
 * category name and an image fetched through the application-wide Volley ImageLoader. AppUtils
 * builds the image URL from an 80dp square, converted to pixels, and the category's image public
 * id. Each cell stores its position as a view tag. Tapping a cell passes the whole model and that
 * position to MainActivity.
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

public class GridViewAdapter extends BaseAdapter {
    Context context;
    Fragment fragment;
    CategoriesModel categoriesModel;
    /**
     * Static and reassigned by every constructor, so all instances share the inflater taken from
     * the most recently created adapter's context.
     */
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;
    public GridViewAdapter(Context context,CategoriesModel categoriesModel, Fragment fragment) {
        this.categoriesModel = categoriesModel;
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = NexgTvApplication.getInstance()
                .getImageLoader();
    }

    @Override
    public int getCount() {
        // The cell count comes straight from the model's result list, so that list must be
        // non-null when the grid asks for it.
        return categoriesModel.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category element; callers wanting the model must
        // index getResult themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and row are built on every call, whatever convertView holds. The holder is
        // final so the image callbacks below can reach its ImageView.
        final Holder holder = new Holder();
        View rowView;


        rowView = inflater.inflate(R.layout.row_category_grid, null);

        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
        // If casting or reading the element fails, the error is printed and the row is still
        // returned with whatever was set before the failure.
        try {
            holder.tv.setText(((CategoriesContentModel) categoriesModel.getResult().get(position)).category_name);
            // The click listener reads this tag back from the clicked view to learn which category
            // was tapped.
            rowView.setTag(position);
            String subcategory_url= AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(context,80),AppUtils.dpToPx(context,80),
                    ((CategoriesContentModel) categoriesModel.getResult().get(position)).image_public_id);

            imageLoader.get(subcategory_url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley may call this immediately with a null bitmap while the image is still
                    // loading, so only a real bitmap is applied.
                    if (response != null) {
                        if (response.getBitmap() != null) {
                            holder.img.setImageBitmap(response.getBitmap());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // INVISIBLE rather than GONE keeps the image's layout space, so a failed load
                    // does not change the cell's size.
                    holder.img.setVisibility(View.INVISIBLE);
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // Clicks do nothing unless the adapter was built with an activity context,
                    // which is then cast to MainActivity.
                    if(context instanceof AppCompatActivity){
                        MainActivity context = (MainActivity) GridViewAdapter.this.context;
                        try {
                            // Only categories that have subcategories open the channel schedule
                            if(!((CategoriesContentModel) categoriesModel.getResult().get(position)).subcategory_count.equalsIgnoreCase("0")) {
                                // pos from the tag equals position here, since the tag was set to
                                // position when the row was built.
                                context.showCategoriesWiseChannelFragmentSchedule(categoriesModel, pos);
                            }
                        }catch (Exception x){
                            x.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }
}
