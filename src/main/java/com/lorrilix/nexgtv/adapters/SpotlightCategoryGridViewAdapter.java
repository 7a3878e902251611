/*
 * Fills a grid with the categories of a CategoriesModel. Each cell shows a category name and an
 * 80dp square image whose URL AppUtils.makeCloudinaryImageUrl builds from the category's image
 * public id, fetched through the application's Volley ImageLoader. Tapping a cell reads its
 * position back from the view's tag and adds a SpotlightCategoryWiseFragment for the whole model
 * and that position to the content frame, with a back stack entry. Every item of getResult() is
 * cast to CategoriesContentModel, so the list must hold that type.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.fragments.SpotlightCategoryWiseFragment;
import com.lorrilix.nexgtv.models.CategoriesContentModel;
import com.lorrilix.nexgtv.models.CategoriesModel;
import com.lorrilix.nexgtv.utils.AppUtils;

public class SpotlightCategoryGridViewAdapter extends BaseAdapter {

    Context context;
    CategoriesModel categoriesModel;
    /**
     * Static, so each constructor call replaces it for all instances.
     */
    private static LayoutInflater inflater = null;
    Fragment fragment;
    ImageLoader imageLoader;


    public SpotlightCategoryGridViewAdapter(Context context, CategoriesModel categoriesModel, Fragment fragment) {
        this.categoriesModel = categoriesModel;
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return categoriesModel.getResult().size();
    }

    /**
     * Returns the position itself rather than the category at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so every cell gets its own
        // holder, image request and click listener.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.row_category_grid, null);
        holder.tv = rowView.findViewById(R.id.textView1);
        holder.img = rowView.findViewById(R.id.imageView1);
        holder.tv.setText(((CategoriesContentModel) categoriesModel.getResult().get(position)).category_name);
        // The click listener reads this tag to learn which category was tapped, rather than
        // capturing the position parameter.
        rowView.setTag(position);

        // Both sides are 80dp converted to pixels for the screen's density, e.g. 160px at a
        // density of 2.
        String imageURL = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(context, 80), AppUtils.dpToPx(context, 80), ((CategoriesContentModel) categoriesModel.getResult().get(position)).image_public_id);

        imageLoader.get(imageURL, new ImageLoader.ImageListener() {

            // Volley can call this first with a null bitmap when the image is not cached and again
            // once it is loaded; the null checks skip the empty call.
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response != null)
                    if (response.getBitmap() != null) {
                        holder.img.setImageBitmap(response.getBitmap());
                    }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // INVISIBLE hides the image but keeps its space, so the cell keeps its size.
                holder.img.setVisibility(View.INVISIBLE);
            }
        });
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // Only an AppCompatActivity context gives access to the fragment manager; with any
                // other context a tap does nothing.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity aViewMoreInfoActivity = (AppCompatActivity) context;
                    try {
                        FragmentManager fragmentManager = aViewMoreInfoActivity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, though the change can then be lost on restore.
                        fragmentTransaction.add(R.id.content_frame, new SpotlightCategoryWiseFragment(categoriesModel, position))
                                .addToBackStack("movie")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        // Any exception while building or committing the transaction is printed
                        // and swallowed, leaving the screen unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });

        return rowView;
    }

}
