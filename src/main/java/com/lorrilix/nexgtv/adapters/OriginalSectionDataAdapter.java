/*
 * Shows one row per category section, each with its title, a horizontal nested list of that
 * section's assets, and a "more" button. onBindViewHolder builds a fresh
 * OriginalSectionListAdapter for every bind, passing this adapter and the section index. The
 * "more" button swaps the activity's content frame for an OriginalFragmentMore given the section's
 * assets, code, name and total count. The context is cast to MainActivity, so it must be one.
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
import com.lorrilix.nexgtv.fragments.OriginalFragmentMore;
import com.lorrilix.nexgtv.models.VodCategorySectionModel;

import java.util.ArrayList;

public class OriginalSectionDataAdapter extends RecyclerView.Adapter<OriginalSectionDataAdapter.ItemRowHolder> {
    private ArrayList<VodCategorySectionModel> vodCategorySectionList;
    private Context mContext;
    /**
     * Replaced by a new fragment on every "more" tap.
     */
    OriginalFragmentMore moreFragment;

    public OriginalSectionDataAdapter(Context context, ArrayList<VodCategorySectionModel> dataList) {
        this.vodCategorySectionList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {
        final String section_title = vodCategorySectionList.get(i).getCategory_name();
        final ArrayList assets = vodCategorySectionList.get(i).getAssets();
        holder.itemTitle.setText(section_title);



        // A new nested adapter is made on each bind, so a recycled row never keeps the previous
        // section's assets.
        OriginalSectionListAdapter itemListDataAdapter = new OriginalSectionListAdapter(mContext, assets, this, i);
        holder.recycler_view_list.setHasFixedSize(true);
        // Horizontal, not reversed, so assets scroll sideways from the start.
        holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.recycler_view_list.setAdapter(itemListDataAdapter);

        holder.imageViewButtonMore.setOnClickListener(view -> {
            moreFragment = new OriginalFragmentMore();
            Bundle args = new Bundle();
            // The assets list is passed as Serializable under "DATA"; the page number starts at 0
            // and the total count comes from the section.
            args.putSerializable("DATA", assets);
            args.putString("OBJECT_ID", vodCategorySectionList.get(i).getCategory_code());
            args.putInt("PAGE_NO", 0);
            args.putInt("TOTAL_COUNT", vodCategorySectionList.get(i).getAssets_total_cnt());
            args.putString("CATEGORY_NAME", vodCategorySectionList.get(i).getCategory_name());
            moreFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
            // Replaces whatever fragment is in content_frame; the transaction is not added to the
            // back stack.
            fragmentTransaction.replace(R.id.content_frame, moreFragment);
            fragmentTransaction.commit();
        });


    }

    @Override
    public int getItemCount() {
        // A null section list gives zero rows instead of throwing.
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
