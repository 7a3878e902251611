/*
 * Shows a vertical list of category sections. Each row shows the category name and a horizontal
 * nested list of that section's assets, driven by NewLivetvSectionListAdapter. A "more" button
 * appears when a section holds five or more assets. Tapping it packs the section's assets and
 * paging details into a bundle and pushes NewLivetvFragmentMore onto the activity's back stack.
 */
package com.lorrilix.nexgtv.livetv;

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
import com.lorrilix.nexgtv.models.MoviesCategorySectionModel;

import java.util.ArrayList;

public class NewLivetvSectionDataAdapter extends RecyclerView.Adapter<NewLivetvSectionDataAdapter.ItemRowHolder> {

    private ArrayList<MoviesCategorySectionModel> moviesCategorySectionList;
    private Context mContext;

    /**
     * Reassigned on every "more" tap, so it holds the most recently opened fragment.
     */
    NewLivetvFragmentMore moreFragmentNew;

    public NewLivetvSectionDataAdapter(Context context, ArrayList<MoviesCategorySectionModel> sectionList) {
        this.moviesCategorySectionList = sectionList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the row's root layout params are not resolved against
        // the parent.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        final String category_name = moviesCategorySectionList.get(i).getCategory_name();

        final ArrayList singleSectionItems = moviesCategorySectionList.get(i).getAssets();

        itemRowHolder.itemTitle.setText(category_name);

        // A fresh inner adapter is built on every bind and is given this adapter and the row
        // position i.
        NewLivetvSectionListAdapter itemListDataAdapter = new NewLivetvSectionListAdapter(mContext, singleSectionItems,NewLivetvSectionDataAdapter.this,i);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

        // For example, a section with 4 assets hides the button, while one with 5 shows it.
        if(singleSectionItems.size()<5)
            itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
        else
            itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);


        // The lambda captures the position i from this bind. mContext must be a MainActivity, or
        // the cast below throws ClassCastException. PAGE_NO starts at 1 and TOTAL_COUNT carries
        // the section's total asset count, which can exceed the assets already passed in DATA.
        itemRowHolder.imageViewButtonMore.setOnClickListener(view -> {
            moreFragmentNew = new NewLivetvFragmentMore();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", singleSectionItems);
            bundle.putString("OBJECT_ID", moviesCategorySectionList.get(i).getGenre_id());
            bundle.putInt("PAGE_NO", 1);
            bundle.putInt("TOTAL_COUNT", moviesCategorySectionList.get(i).getAssets_total_cnt());
            bundle.putString("CATEGORY_NAME", moviesCategorySectionList.get(i).getCategory_name());

            moreFragmentNew.setArguments(bundle);
            FragmentTransaction fragmentTransaction = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
            // Using add instead of replace keeps the current fragment underneath, and the back
            // stack entry lets a back press remove the new one.
            fragmentTransaction.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
            fragmentTransaction.commit();
        });

    }

    @Override
    public int getItemCount() {
        // A null section list yields zero rows rather than an exception.
        return (null != moviesCategorySectionList ? moviesCategorySectionList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;

        protected ImageView imageViewButtonMore;

        protected ImageView itemLogo;

        protected RecyclerView recycler_view_list;

        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);
        }

    }

}
