/*
 * Shows each category of a CategoriesModel as a grid cell with its name and an 80dp image loaded
 * through the application's Volley ImageLoader. Tapping a cell adds a MovieCategoryWiseFragment
 * for that category position over the content frame and puts it on the back stack under "movie".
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
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.fragments.MovieCategoryWiseFragment;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class MovieCategoryGridViewAdapter extends BaseAdapter {
    CategoriesModel categoriesModel;
    Context context;
    Fragment fragment;
    ImageLoader imageLoader;

    /**
     * Static, and each constructor reassigns it, so all instances share the inflater from the most
     * recently given context.
     */
    private static LayoutInflater inflater = null;
    public MovieCategoryGridViewAdapter(Context c,CategoriesModel categoriesModel, Fragment fragment) {
        this.categoriesModel = categoriesModel;
        context = c;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return categoriesModel.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the category at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder and ignores convertView, so rows are never
        // recycled.
        final Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.row_category_grid, null);
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        holder.tv.setText(categoriesModel.getResult().get(position).category_name);
        // The position is kept in the tag so the click handler can read which category was tapped.
        rowView.setTag(position);
        // The same 80dp value, converted to pixels, is used for both the height and the width of
        // the requested image.
        String url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(context,80),
                AppUtils.dpToPx(context,80), categoriesModel.getResult().get(position).image_public_id);
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean arg1) {
                // Volley's ImageLoader can call back at once with no bitmap while the request is
                // still pending, so the image is only set once a bitmap is present.
                if (response != null && response.getBitmap() != null) {
                    holder.img.setImageBitmap(response.getBitmap());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a load error the image is hidden and only the category name stays visible.
                holder.img.setVisibility(View.INVISIBLE);
            }
        });

        rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int parentPos=(Integer) v.getTag();
                // Only an AppCompatActivity context can open the fragment; with any other context
                // the tap does nothing. commitAllowingStateLoss lets the transaction commit after
                // state is saved, and other failures are printed.
                if(context instanceof AppCompatActivity)
                {
                    AppCompatActivity  activity=(AppCompatActivity) context;
                    try {
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.content_frame, new MovieCategoryWiseFragment(categoriesModel, parentPos))
                                .addToBackStack("movie").commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return rowView;
    }
}
