/*
 * Binds the home screen's list of category sections. Each row shows the category name, a
 * horizontal strip of that category's assets driven by a new RecyclerViewSectionListAdapter, and a
 * "more" button. Tapping "more" builds a Bundle from the row's section and opens either
 * NewLivetvFragmentMore (category "Live TV") or HomeFragmentMoreNew in R.id.content_frame through
 * MainActivity's fragment manager. Each child adapter keeps a reference back to this adapter and
 * its row index, and calls notyfyAdapter to drop a section once its last asset is removed.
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
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.livetv.NewLivetvFragmentMore;
import com.lorrilix.nexgtv.models.HomeCategorySectionModel;

import java.util.ArrayList;

public class RecyclerViewSectionDataAdapter extends RecyclerView.Adapter<RecyclerViewSectionDataAdapter.ItemRowHolder> {
    /**
     * Set on each "more" tap for non-Live TV rows and shared by all rows, so it holds only the
     * fragment opened most recently.
     */
    HomeFragmentMoreNew moreFragmentNew;

    /**
     * Sections shown, one row per element; row position i indexes this list both at bind time and
     * at tap time, and notyfyAdapter removes from it.
     */
    private ArrayList<HomeCategorySectionModel> homeCategorySectionList;
    /**
     * Cast to MainActivity when opening fragments, so the adapter must be created with a
     * MainActivity context or taps throw ClassCastException.
     */
    private Context mContext;

    public RecyclerViewSectionDataAdapter(Context context, ArrayList<HomeCategorySectionModel> dataList) {
        this.homeCategorySectionList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {

        // Category name and assets are read once per bind; the assets list is handed to the child
        // adapter and later put in the Bundle as DATA.
        final String categoryName = homeCategorySectionList.get(i).getCategory_name();
        final ArrayList singleSectionData = homeCategorySectionList.get(i).getAssets();

        itemRowHolder.itemTitle.setText(categoryName);
        // Both branches set up the strip and the more button the same way; the click listener
        // checks the category name again when tapped.
        if(categoryName.equalsIgnoreCase("Live TV")){
            // A new child adapter is made on every bind and given this adapter and the row
            // position, so it can ask for this row to be removed when it empties.
            RecyclerViewSectionListAdapter singleItemListDataAdapter =new RecyclerViewSectionListAdapter(mContext, singleSectionData,RecyclerViewSectionDataAdapter.this, i);
            itemRowHolder.recycler_view_list.setHasFixedSize(true);
            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            itemRowHolder.recycler_view_list.setAdapter(singleItemListDataAdapter);
            // The more button shows only with at least three assets: 2 assets hide it, while 3 or
            // more show it.
            if(singleSectionData.size() < 3){
                itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
            } else {
                itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
            }
            // The lambda captures the bind-time position i and reads the section from the list
            // again on each tap; notyfyAdapter redraws all rows, so the rebinds give every
            // listener its current position.
            itemRowHolder.imageViewButtonMore.setOnClickListener(view -> {

                    if(!homeCategorySectionList.get(i).getCategory_name().equalsIgnoreCase("Live TV")){
                        // Non-Live TV sections open HomeFragmentMoreNew with page 0, the section
                        // id, the total asset count and the name, alongside the assets already
                        // shown.
                        moreFragmentNew = new HomeFragmentMoreNew();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", singleSectionData);
                        bundle.putString("OBJECT_ID", homeCategorySectionList.get(i).get_id());
                        bundle.putInt("PAGE_NO", 0);
                        bundle.putInt("TOTAL_COUNT", homeCategorySectionList.get(i).getAssets_total_cnt());
                        bundle.putString("CATEGORY_NAME", homeCategorySectionList.get(i).getCategory_name());
                        moreFragmentNew.setArguments(bundle);
                        FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                        // Continue watching replaces whatever is in content_frame, while other
                        // categories are added on top of it. Either way the transaction goes on
                        // the back stack, so Back pops it.
                        if (homeCategorySectionList.get(i).getCategory_name().equalsIgnoreCase("continue watching")) {
                            ft.replace(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                        } else {
                            ft.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                        }
                        ft.commit();
                    } else {
                        // The Live TV section opens NewLivetvFragmentMore with the same five
                        // arguments and always adds it over the current content.
                        NewLivetvFragmentMore homeFragmentMoreLiveTvNew = new NewLivetvFragmentMore();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", singleSectionData);
                        bundle.putString("OBJECT_ID", homeCategorySectionList.get(i).get_id());
                        bundle.putInt("PAGE_NO", 0);
                        bundle.putInt("TOTAL_COUNT", homeCategorySectionList.get(i).getAssets_total_cnt());
                        bundle.putString("CATEGORY_NAME", homeCategorySectionList.get(i).getCategory_name());
                        homeFragmentMoreLiveTvNew.setArguments(bundle);
                        FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.content_frame, homeFragmentMoreLiveTvNew).addToBackStack("tag");
                        ft.commit();
                    }


            });
        }else {
            RecyclerViewSectionListAdapter singleItemListDataAdapter =new RecyclerViewSectionListAdapter(mContext, singleSectionData,RecyclerViewSectionDataAdapter.this, i);
            itemRowHolder.recycler_view_list.setHasFixedSize(true);
            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            itemRowHolder.recycler_view_list.setAdapter(singleItemListDataAdapter);


            if(singleSectionData.size() < 3){
                itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
            } else {
                itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
            }
            itemRowHolder.imageViewButtonMore.setOnClickListener(view -> {

                if(!homeCategorySectionList.get(i).getCategory_name().equalsIgnoreCase("Live TV")){
                    moreFragmentNew = new HomeFragmentMoreNew();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", singleSectionData);
                    bundle.putString("OBJECT_ID", homeCategorySectionList.get(i).get_id());
                    bundle.putInt("PAGE_NO", 0);
                    bundle.putInt("TOTAL_COUNT", homeCategorySectionList.get(i).getAssets_total_cnt());
                    bundle.putString("CATEGORY_NAME", homeCategorySectionList.get(i).getCategory_name());
                    moreFragmentNew.setArguments(bundle);
                    FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                    if (homeCategorySectionList.get(i).getCategory_name().equalsIgnoreCase("continue watching")) {
                        ft.replace(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                    } else {
                        ft.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                    }
                    ft.commit();
                } else {
                    NewLivetvFragmentMore homeFragmentMoreLiveTvNew = new NewLivetvFragmentMore();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", singleSectionData);
                    bundle.putString("OBJECT_ID", homeCategorySectionList.get(i).get_id());
                    bundle.putInt("PAGE_NO", 0);
                    bundle.putInt("TOTAL_COUNT", homeCategorySectionList.get(i).getAssets_total_cnt());
                    bundle.putString("CATEGORY_NAME", homeCategorySectionList.get(i).getCategory_name());
                    homeFragmentMoreLiveTvNew.setArguments(bundle);
                    FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.content_frame, homeFragmentMoreLiveTvNew).addToBackStack("tag");
                    ft.commit();
                }

            });}

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (null != homeCategorySectionList ? homeCategorySectionList.size() : 0);
    }

    /**
     * Looks up the row's title, nested strip and more button once for each inflated view.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected ImageView itemLogo;
        protected RecyclerView recycler_view_list;
        protected ImageView imageViewButtonMore;

        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);

        }

    }

    /**
     * Called by the child adapter with its row index when its last asset is removed. It drops that
     * section and redraws every row. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void notyfyAdapter(int relatedposition) {
        homeCategorySectionList.remove(relatedposition);
        notifyDataSetChanged();
    }
}
