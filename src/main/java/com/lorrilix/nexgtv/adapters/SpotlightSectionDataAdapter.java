/*
 * A RecyclerView adapter that shows one row per category section, each with the section title and
 * its assets in a horizontal list run by a nested SpotlightSectionListAdapter. The nested adapter
 * gets this adapter and the row index. The row's "more" button swaps MainActivity's content frame
 * for a SpotlightFragmentMore seeded with the section's loaded items, so the context must be a
 * MainActivity.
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
import com.lorrilix.nexgtv.fragments.SpotlightFragmentMore;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;

import java.util.ArrayList;

public class SpotlightSectionDataAdapter extends RecyclerView.Adapter<SpotlightSectionDataAdapter.ItemRowHolder> {


    private ArrayList<VodCategorySectionModel> categoryItemSectionList;
    private Context mContext;
    SpotlightFragmentMore moreFragment;

    public SpotlightSectionDataAdapter(Context context, ArrayList<VodCategorySectionModel> categoryItemSectionList) {
        this.categoryItemSectionList = categoryItemSectionList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the row layout's own layout_ parameters are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {
        final String sectionName = categoryItemSectionList.get(i).getCategory_name();
        final ArrayList<ItemModel> singleSectionItems =categoryItemSectionList.get(i).getAssets();



        itemRowHolder.itemTitle.setText(sectionName);
        // A new nested adapter and layout manager are created on every bind, so scroll position
        // inside a section is not kept when a row is recycled.
        SpotlightSectionListAdapter itemListDataAdapter = new SpotlightSectionListAdapter(mContext, singleSectionItems,this,i);

        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);


        // The listener reads the section by the bound index i, so it refers to the section that
        // was at that index when the row was bound.
        itemRowHolder.imageViewButtonMore.setOnClickListener((View.OnClickListener) view -> {
            moreFragment = new SpotlightFragmentMore();
            Bundle arguments = new Bundle();
            // The items already loaded for this section go as the first page (PAGE_NO 0), and
            // TOTAL_COUNT tells the fragment how many exist in all.
            arguments.putSerializable("DATA", singleSectionItems);
            arguments.putString("OBJECT_ID",categoryItemSectionList.get(i).getCategory_code());
            arguments.putInt("PAGE_NO",0);
            arguments.putInt("TOTAL_COUNT",categoryItemSectionList.get(i).getAssets_total_cnt());
            arguments.putString("CATEGORY_NAME",categoryItemSectionList.get(i).getCategory_name());
            moreFragment.setArguments(arguments);
            FragmentTransaction fragmentTransaction = ((MainActivity)mContext).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, moreFragment);
            // Replaced without addToBackStack, so going back does not return to this list through
            // the fragment back stack.
            fragmentTransaction.commit();
        });
    }

    @Override
    public int getItemCount() {
        // A null section list gives an empty adapter rather than an exception.
        return (null != categoryItemSectionList ? categoryItemSectionList.size() : 0);
    }


    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView itemLogo;
        protected ImageView imageViewButtonMore;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle =  view.findViewById(R.id.itemTitle);
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = view.findViewById(R.id.imageViewButtonMore);

        }

    }

}
