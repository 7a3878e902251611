/*
 * Shows movie categories as a vertical list of rows. Each row has the category name, a horizontal
 * list of that category's assets backed by MoviesSectionListAdapter, and a "more" button. Tapping
 * the button builds a MovieFragmentMore from that category's items, genre id, total count and
 * name, and adds it to the host activity. The context given to the constructor must be a
 * MainActivity, because the click handler casts it to reach the fragment manager.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.MovieFragmentMore;
import com.lorrilix.nexgtv.models.MoviesCategorySectionModel;

import java.util.ArrayList;

public class MoviesSectionDataAdapter extends RecyclerView.Adapter<MoviesSectionDataAdapter.ItemRowHolder> {

    private ArrayList<MoviesCategorySectionModel> moviesCategorySectionList;

    private Context mContext;

    /**
     * Holds only the most recently opened "more" fragment; every click replaces it with a new
     * instance.
     */
    MovieFragmentMore moreFragmentNew;

    public MoviesSectionDataAdapter(Context context, ArrayList<MoviesCategorySectionModel> moviesCategorySectionList) {
        this.moviesCategorySectionList = moviesCategorySectionList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The row is inflated without a parent; the RecyclerView attaches it when the holder is
        // used.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder itemRowHolder, int i) {

        final String sectionName = moviesCategorySectionList.get(i).getCategory_name();

        final ArrayList singleSectionItems = moviesCategorySectionList.get(i).getAssets();

        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter is built on every bind and gets this adapter and the row position.
        MoviesSectionListAdapter itemListDataAdapter = new MoviesSectionListAdapter(mContext, singleSectionItems, MoviesSectionDataAdapter.this, i);

        itemRowHolder.recycler_view_list.setHasFixedSize(true);

        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

        // Both branches set visibility because recycled holders keep the state of the last row
        // they showed. For example, 2 items hide the button, while 3 or more show it.
        if ((singleSectionItems.size() < 3)) {
            itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
        } else {
            itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind, so it always uses this row's items and position
        // i.
        itemRowHolder.imageViewButtonMore.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                moreFragmentNew = new MovieFragmentMore();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", singleSectionItems);
                bundle.putString("OBJECT_ID", moviesCategorySectionList.get(i).getGenre_id());
                bundle.putInt("PAGE_NO", 1);
                bundle.putInt("TOTAL_COUNT", moviesCategorySectionList.get(i).getAssets_total_cnt());
                bundle.putString("CATEGORY_NAME", (moviesCategorySectionList.get(i).getCategory_name()));
                moreFragmentNew.setArguments(bundle);

                // Throws ClassCastException if mContext is not a MainActivity.
                FragmentManager fragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add keeps the current fragment under the new one, and the back-stack entry lets
                // Back remove it.
                fragmentTransaction.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");

                fragmentTransaction.commit();
            }
        }));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (null != moviesCategorySectionList ? moviesCategorySectionList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView itemLogo,imageViewButtonMore;

        public ItemRowHolder(@NonNull View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);
        }
    }
}
