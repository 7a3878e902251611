/*
 * Builds a vertical list of TV show categories in which each row shows the category name and a
 * horizontal RecyclerView of that category's assets, drawn by TvShowSectionListAdapter. A row's
 * more button opens SeriesFragmentMore over the content frame, passing the category's assets,
 * genre id, total count and name, with the page number set to 0. The context given to the
 * constructor is cast to MainActivity to reach the fragment manager, so the more button only works
 * when it is one.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.SeriesFragmentMore;
import com.lorrilix.nexgtv.models.TvShowCategorySectionModel;

import java.util.ArrayList;

public class SeriesSectionDataAdapter extends RecyclerView.Adapter<SeriesSectionDataAdapter.ItemRowHolder> {
    SeriesFragmentMore moreFragmentNew;
    /**
     * Kept as passed; a null list gives zero rows in getItemCount.
     */
    private ArrayList<TvShowCategorySectionModel> tvShowCategorySectionList;
    private Context mContext;

    public SeriesSectionDataAdapter(Context context, ArrayList<TvShowCategorySectionModel> dataList) {
        this.tvShowCategorySectionList = dataList;
        mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params declared on the row's root are not
        // applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {

        final String sectionName = tvShowCategorySectionList.get(i).getCategory_name();

        final ArrayList singleSectionItems = tvShowCategorySectionList.get(i).getAssets();

        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter and layout manager are made on every bind, so a recycled row shows
        // the assets of its new position. The inner adapter also gets this adapter and the row
        // index.
        final TvShowSectionListAdapter itemListDataAdapter = new TvShowSectionListAdapter(mContext, singleSectionItems, this, i);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        itemRowHolder.recycler_view_list.setLayoutManager(mLayoutManager);
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

        // Example: with 2 assets the more button is hidden; with 3 or more it is shown.
        if (singleSectionItems.size() < 3) {
            itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
        } else {
            itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
        }

        // The listener captures i and singleSectionItems from this bind and is replaced when the
        // row is bound again.
        itemRowHolder.imageViewButtonMore.setOnClickListener(view -> {
            moreFragmentNew = new SeriesFragmentMore();
            Bundle bundle = new Bundle();
            // Stored as Serializable; ArrayList is Serializable, but its elements must be too for
            // the Bundle to be saved.
            bundle.putSerializable("DATA", singleSectionItems);
            bundle.putString("OBJECT_ID", tvShowCategorySectionList.get(i).getGenre_id());
            bundle.putInt("PAGE_NO", 0);
            bundle.putInt("TOTAL_COUNT", tvShowCategorySectionList.get(i).getAssets_total_cnt());
            bundle.putString("CATEGORY_NAME", tvShowCategorySectionList.get(i).getCategory_name());
            moreFragmentNew.setArguments(bundle);

            FragmentTransaction fragmentTransaction = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
            // add rather than replace keeps the current fragment underneath, and the back stack
            // entry lets Back remove the new one.
            fragmentTransaction.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
            fragmentTransaction.commit();
        });

    }

    @Override
    public int getItemCount() {
        return (null != tvShowCategorySectionList ? tvShowCategorySectionList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView itemLogo;
        protected ImageView imageViewButtonMore;

        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);

        }

    }

}
