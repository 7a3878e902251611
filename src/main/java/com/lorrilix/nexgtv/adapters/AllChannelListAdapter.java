/*
 * Outer list of the all-channels screen, with one row per channel. Each row header is a key in
 * SECTION_HEADER, and that key looks up the channel's shows in map. The first show in that list
 * supplies the FREE or PREMIUM label, the logo and the channel details used by the view-all
 * button. The whole list goes to AllChannelListInnerGridAdapter, shown as a two-column grid inside
 * the row. The headers are sorted when the adapter is built, and both the row positions and the
 * SectionIndexer sections follow that sorted order.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.ShowModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AllChannelListAdapter extends RecyclerView.Adapter<AllChannelListAdapter.ViewHolder> implements SectionIndexer {
    private List<String> SECTION_HEADER;
    private HashMap<String, List<ShowModel>> map;
    private Activity activity;

    public AllChannelListAdapter(Activity activity, List<String> SECTION_HEADER, HashMap<String, List<ShowModel>> map) {
        // Sorts the caller's list in place, ignoring case. For example, ["zee", "Aaj", "star"]
        // becomes ["Aaj", "star", "zee"]. Row positions refer to this order from then on.
        Collections.sort(SECTION_HEADER, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);

            }
        });
        this.SECTION_HEADER = SECTION_HEADER;

        this.activity = activity;
        this.map = map;
    }


    @Override
    public AllChannelListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_nested_recycler_view, parent, false));
    }

    /**
     * Converts dp to px as dp × densityDpi / 160. For example, 45 dp at 480 dpi gives 45 × 3 = 135
     * px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    @Override
    public void onBindViewHolder(AllChannelListAdapter.ViewHolder holder, int position) {
        try {
            // The cast needs the map's values to be ArrayLists. If a header has no entry or an
            // empty list, the lists.get(0) calls throw. The catch at the end then swallows the
            // error, and the recycled row keeps the views it was bound to before.
            final ArrayList<ShowModel> lists = (ArrayList<ShowModel>) map.get(SECTION_HEADER.get(position));
            holder.header.setText(SECTION_HEADER.get(position));
            // The first show alone decides the label for the whole channel. Any value other than
            // "free", in any case, shows PREMIUM.
            if (lists.get(0).content_availability.equalsIgnoreCase("free")) {
                holder.type.setTextColor(activity.getResources().getColor(R.color.tab_live_tv));
                holder.type.setText("FREE");
            } else {
                holder.type.setTextColor(activity.getResources().getColor(R.color.red));
                holder.type.setText("PREMIUM");
            }

            holder.channelLogoIv.setVisibility(View.VISIBLE);
            // The logo is requested at 45×60 dp, converted to pixels for this screen.
            String imageUrl =  AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(activity, 45), AppUtils.dpToPx(activity, 60), lists.get(0).image_public_id);
            Picasso.get().load(imageUrl).fit().into(holder.channelLogoIv);


            // A new two-column grid manager and a new inner adapter are set on every bind. This
            // replaces the vertical, reversed LinearLayoutManager set up in the ViewHolder.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            AllChannelListInnerGridAdapter adapter = new AllChannelListInnerGridAdapter(lists, activity);
            holder.recyclerView.setAdapter(adapter);
            holder.linearLayout.requestLayout();

            // Copies the first show's channel fields into a ChannelModel and hands it to
            // MainActivity.showChannelWeeklySchedule. The listener captures this bind's list, so
            // it must be reset on every bind.
            holder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof AppCompatActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        ChannelModel channelListItem = new ChannelModel();
                        channelListItem.code = lists.get(0).code;
                        channelListItem.channel_code = lists.get(0).channel_code;
                        channelListItem.channel_name = lists.get(0).channel_name;
                        channelListItem.epg_id = lists.get(0).epg_id;
                        channelListItem.livetv_content_availability = lists.get(0).content_availability;
                        channelListItem.livetv_type = lists.get(0).content_type;
                        mainActivity.showChannelWeeklySchedule(channelListItem);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row count is ceil(items / 2), worked out as count / 2 + count % 2, so 5 shows give 2 + 1
     * = 3 grid rows. Each dimension is turned back into whole dp, losing the fraction, and then
     * into px again. The sum is the grid rows, one title height, four channel margins and one more
     * logo height.
     */
    private int getRowHeight(RecyclerView.Adapter adapter) {
        int pixel = (int) (activity.getResources().getDimension(R.dimen.h_channel_logo) / activity.getResources().getDisplayMetrics().density);
        return (int) ((adapter.getItemCount() / 2 + adapter.getItemCount() % 2) * convertDpToPixel(pixel, activity))
                + (int) convertDpToPixel((int) (activity.getResources().getDimension(R.dimen.ts_actionbar_title) / activity.getResources().getDisplayMetrics().density), activity)
                + (int) convertDpToPixel((int) (activity.getResources().getDimension(R.dimen.m_channel) / activity.getResources().getDisplayMetrics().density), activity) * 4
                + (int) convertDpToPixel((int) (activity.getResources().getDimension(R.dimen.h_channel_logo) / activity.getResources().getDisplayMetrics().density), activity);
    }

    @Override
    public int getItemCount() {
        return SECTION_HEADER.size();
    }

    @Override
    public Object[] getSections() {
        // Each section is the first character of the trimmed header. A header that is blank after
        // trimming makes substring throw.
        String[] sections = new String[SECTION_HEADER.size()];
        for (int i = 0; i < SECTION_HEADER.size(); i++)
            sections[i] = SECTION_HEADER.get(i).trim().substring(0, 1);
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Each row is its own section. Positions past the end are clamped to the last index, so
        // with 10 headers position 12 gives 9. With no headers the result is -1.
        int finalPosition = position;
        if (position >= SECTION_HEADER.size()) {
            finalPosition = SECTION_HEADER.size() - 1;
        }
        return finalPosition;
    }

    /**
     * Declared as an inner class so the constructor can reach the adapter's activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout linearLayout;
        private TextView header;
        private ImageView channelLogoIv;
        private ImageView viewAll;
        private RecyclerView recyclerView;
        private TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.exclusive_cardview);
            recyclerView = itemView.findViewById(R.id.extra_inner_recycler_view);
            // This starting layout manager is replaced by a grid in onBindViewHolder.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true));
            header = itemView.findViewById(R.id.tv_header);
            channelLogoIv = itemView.findViewById(R.id.iv_channel_logo);
            viewAll = itemView.findViewById(R.id.tv_view_all);
            type = itemView.findViewById(R.id.tv_type);
            channelLogoIv.setVisibility(View.VISIBLE);
            viewAll.setVisibility(View.VISIBLE);
            // Clicks on the card reach the empty onClick below, so a tap on the card itself does
            // nothing. The view-all button has its own listener.
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
