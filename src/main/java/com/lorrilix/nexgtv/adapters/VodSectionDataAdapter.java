/*
 * Builds a vertical list of VOD category sections, where each row shows the section name, a
 * horizontal RecyclerView of that section's assets and a "more" button. onBindViewHolder creates a
 * new VodSectionListAdapter for each bound row, passing it this adapter and the row index. The
 * more button puts a VodFragmentMore into the activity's content_frame, handing it the
 * already-loaded assets plus the category code, name and total asset count, starting at page 0.
 * The context must be a MainActivity for that replacement to work.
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
import com.lorrilix.nexgtv.fragments.VodFragmentMore;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;

import java.util.ArrayList;

public class VodSectionDataAdapter extends RecyclerView.Adapter<VodSectionDataAdapter.ItemRowHolder> {
    private ArrayList<VodCategorySectionModel> vodCategorySectionList;
    private Context mContext;
    /**
     * Holds the most recently opened more fragment; each click overwrites it with a new instance.
     */
    VodFragmentMore moreFragmentNew;
    public VodSectionDataAdapter(Context context, ArrayList<VodCategorySectionModel> vodCategorySectionList) {
        this.vodCategorySectionList = vodCategorySectionList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout params declared on the row's root are
        // not applied from the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }


    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        String sectionName = vodCategorySectionList.get(i).getCategory_name();

        // This raw list is later stored in the Bundle as a Serializable, so the runtime list must
        // be serializable.
        ArrayList singleSectionItems = vodCategorySectionList.get(i).getAssets();
        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter is created on every bind, so a row scrolled back into view rebuilds
        // its horizontal list from scratch.
        VodSectionListAdapter itemListDataAdapter = new VodSectionListAdapter(mContext, singleSectionItems,VodSectionDataAdapter.this,i);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

        // The more button shows only when a section has at least three assets; for example, 2
        // assets hide it and 3 show it.
        if (singleSectionItems.size() < 3){
            itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
        }else {
            itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
        }
        // The lambda captures i and singleSectionItems from this bind, so a click opens the
        // section that was last bound to this row.
        itemRowHolder.imageViewButtonMore.setOnClickListener(v -> {
            moreFragmentNew = new VodFragmentMore();
            Bundle args = new Bundle();
            args.putSerializable("DATA", singleSectionItems);
            args.putString("OBJECT_ID", vodCategorySectionList.get(i).getCategory_code());
            args.putInt("PAGE_NO", 0);
            args.putInt("TOTAL_COUNT", vodCategorySectionList.get(i).getAssets_total_cnt());
            args.putString("CATEGORY_NAME", vodCategorySectionList.get(i).getCategory_name());
            moreFragmentNew.setArguments(args);

            // This cast requires the adapter's context to be a MainActivity, and the transaction
            // is committed without being added to the back stack.
            FragmentTransaction fragmentTransaction =   ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame,moreFragmentNew);
            fragmentTransaction.commit();
        });
    }

    @Override
    public int getItemCount() {
        // A null section list counts as empty instead of throwing.
        return (null != vodCategorySectionList ? vodCategorySectionList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView imageViewButtonMore;
        protected ImageView itemLogo;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);
        }
    }

}
