/*
 * Shows channels grouped into sections: each outer row has a header and a nested two-column grid
 * of that section's channels, filled by ChannelListInnerGridAdapter. The header list sets the row
 * count and the section indexer, and the map supplies each row's channel list by matching position
 * in its value iteration order. Helpers convert dp to pixels and work out a grid's height from its
 * item count.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ViewHolder>
        implements SectionIndexer {
    /**
     * Section titles, indexed the same way as the map's values, so index i names the channel list
     * bound at row i.
     */
    private List<String> SECTION_HEADER;
    private Activity activity;
    private Map<String, ArrayList<ChannelModel>> map;


    public ChannelListAdapter(Activity activity,  List<String> SECTION_HEADER, Map<String, ArrayList<ChannelModel>> map){
        this.SECTION_HEADER = SECTION_HEADER;
        this.activity = activity;
        this.map = map;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_nested_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Pairs the position-th value in the map's iteration order with the header at the same
        // index, so the map and SECTION_HEADER must be built in the same order and be the same
        // size.
        ArrayList<ChannelModel> channelModels = (ArrayList<ChannelModel>) map.values().toArray()[position];


        holder.header.setText(SECTION_HEADER.get(position));
        holder.header.setBackgroundColor(Color.WHITE);

         // Each bind installs a new two-column GridLayoutManager and a new inner adapter, which
         // replaces the vertical reversed manager set in the ViewHolder constructor.
         holder.recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        holder.recyclerView.setLayoutManager( gridLayoutManager);
        ChannelListInnerGridAdapter galleryInnerGridAdapter = new ChannelListInnerGridAdapter(channelModels,activity);
        holder.recyclerView.setAdapter(galleryInnerGridAdapter);
        holder.linearLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the headers, not the map, so the map needs at least this many
        // values or the lookup above fails.
        return SECTION_HEADER.size();
    }

    @Override
    public Object[] getSections() {
        // Copies the headers into a new array, which the indexer then uses as the section labels.
        String[] sections = new String[SECTION_HEADER.size()];
        for (int i = 0; i < SECTION_HEADER.size(); i++)
            sections[i] = SECTION_HEADER.get(i);
        return sections;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Clamps positions past the end to the last section, so with 3 headers position 5 maps to
        // section 2, and earlier positions map one-to-one.
        if (position >= SECTION_HEADER.size()) {
            return SECTION_HEADER.size() - 1;
        }
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private LinearLayout linearLayout;
        private TextView header;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.exclusive_cardview);
            recyclerView = itemView.findViewById(R.id.extra_inner_recycler_view);

            // This manager only lasts until the first bind, which swaps in a grid.
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
            recyclerView.setLayoutManager(llm);

            header = itemView.findViewById(R.id.tv_header);
        }
    }
    public static float convertDpToPixel(float dp, Context context){
        // Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 10 dp gives 30
        // px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private int getRowHeight(RecyclerView.Adapter adapter) {
        // Rounds the row count up for two columns, so 5 items give 2 + 1 = 3 rows.
        int listProductsRowsQuantity = adapter.getItemCount() / 2 + adapter.getItemCount() % 2;
        // Dividing the pixel dimension by density turns it back into dp, which convertDpToPixel
        // then scales once more for the whole list.
        int rowHeightPx = (int) (activity.getResources().getDimension(R.dimen.rowHeight) / activity.getResources().getDisplayMetrics().density);
        int maxListHeight = (int) convertDpToPixel(listProductsRowsQuantity * rowHeightPx, activity);
        // Adds a fixed 25 dp allowance for the section title to the height of the grid rows.
        int cathegoryTitleHeightPx = (int) convertDpToPixel(25, activity);
        return maxListHeight + cathegoryTitleHeightPx;
    }

}
