/*
 * Shows one row per live TV category. Each row has the category name and a horizontal list of the
 * category's assets, drawn by LiveTvSectionListAdapter. A "more" button replaces the main content
 * frame with LiveTvFragmentMore, passing the category's assets, genre id, total count and name.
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
import com.lorrilix.nexgtv.fragments.LiveTvFragmentMore;
import com.lorrilix.nexgtv.models.LiveTvCategorySectionModel;

import java.util.ArrayList;

public class LiveTvSectionDataAdapter extends RecyclerView.Adapter<LiveTvSectionDataAdapter.ItemRowHolder> {

	private ArrayList<LiveTvCategorySectionModel> liveTvCategorySectionList;
	LiveTvFragmentMore moreFragmentNew;
	private Context mContext;

	public LiveTvSectionDataAdapter(Context mContext, ArrayList<LiveTvCategorySectionModel> liveTvCategorySectionList) {
		this.liveTvCategorySectionList = liveTvCategorySectionList;
		this.mContext = mContext;
	}

	@Override
	public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null root, the layout_ attributes on the item layout's root are not applied
		// against the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livetv_category_item, null);
		ItemRowHolder vh = new ItemRowHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ItemRowHolder holder, final int position) {
		final String categoryName = liveTvCategorySectionList.get(position).getCategory_name();
		final ArrayList singleSectionItems = liveTvCategorySectionList.get(position).getAssets() ;
		holder.itemTitle.setText(categoryName);
		// A new inner adapter and layout manager are created on every bind. The inner adapter
		// receives this adapter and the category position.
		LiveTvSectionListAdapter itemListDataAdapter = new LiveTvSectionListAdapter(mContext, singleSectionItems,this,position);
		holder.recycler_view_list.setHasFixedSize(true);
		holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
		holder.recycler_view_list.setAdapter(itemListDataAdapter);

		// The more button appears only for three or more assets: a category with 2 hides it, one
		// with 3 shows it.
		if(singleSectionItems.size() < 3){
			holder.imageViewButtonMore.setVisibility(View.GONE);
		}else{
			holder.imageViewButtonMore.setVisibility(View.VISIBLE);
		}
		// PAGE_NO starts at 1 and TOTAL_COUNT comes from the category's asset total. The
		// transaction is not added to the back stack, and mContext must be a MainActivity for the
		// cast.
		holder.imageViewButtonMore.setOnClickListener(v->{
			moreFragmentNew = new LiveTvFragmentMore ();
			Bundle bundle = new Bundle();
			bundle.putSerializable("DATA", singleSectionItems);
			bundle.putString("OBJECT_ID", liveTvCategorySectionList.get(position).getGenre_id());
			bundle.putInt("PAGE_NO",1);
			bundle.putInt("TOTAL_COUNT", liveTvCategorySectionList.get(position).getAssets_total_cnt());
			bundle.putString("CATEGORY_NAME", liveTvCategorySectionList.get(position).getCategory_name());
			moreFragmentNew.setArguments(bundle);
			FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, moreFragmentNew);
			ft.commit();
		});
	}

	@Override
	public int getItemCount() {
		// A null category list yields zero rows instead of an exception.
		return (null != liveTvCategorySectionList ? liveTvCategorySectionList.size() : 0);
	}

	public class ItemRowHolder extends RecyclerView.ViewHolder {

		protected TextView itemTitle;
		protected RecyclerView recycler_view_list;
		protected ImageView imageViewButtonMore, itemLogo;


		public ItemRowHolder(View view) {
			super(view);
			this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
			this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
			this.imageViewButtonMore = (ImageView) view.findViewById(R.id.imageViewButtonMore);
		}
	}
}
