/*
 * Lists PackGroup entries as header rows, each showing the group name, its channel list, a
 * bulleted description and a nested RecyclerView of the group's packs. For every bound row it
 * builds a fresh GroupPackGridAdapterNew for that group and passes layoutType on, so the outer and
 * inner adapters agree on grid or vertical presentation.
 */
package com.lorrilix.nexgtv.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.payment.model.PackGroup;
import com.lorrilix.nexgtv.utils.ItemOffsetDecoration;

import java.util.List;

public class GroupPackHeaderAdapter extends RecyclerView.Adapter<GroupPackHeaderAdapter.SingleItemRowHolder> {

    List<PackGroup> packGroupList;
    private Context context;
    private String layoutType;

    public GroupPackHeaderAdapter(Context context, List<PackGroup> packGroupList, String layoutType) {
        this.context = context;
        this.packGroupList = packGroupList;
        this.layoutType = layoutType;
        setHasStableIds(true);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_pack_header_row, null);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // Holders are marked not recyclable, so a row's nested RecyclerView is not moved to
        // another group while this flag is set.
        holder.setIsRecyclable(false);

        holder.group_name.setText(packGroupList.get(i).getName());
        holder.payment_box_message.setText(packGroupList.get(i).getPMV_CHANNEL_LIST());
        holder.group_name.setText(packGroupList.get(i).getName());
        // An empty description list hides the description view; getGROUP_DESCRIPTION must not
        // return null, or size() throws NullPointerException.
        if (packGroupList.get(i).getGROUP_DESCRIPTION().size() > 0 && !packGroupList.get(i).getGROUP_DESCRIPTION().isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            String text = null;
            // Joins the entries with newlines, each trimmed and prefixed by the character 0x2713
            // and a space; for example ["HD ", " Sports"] gives two lines, the character then
            // "HD", and the character then "Sports".
            for (int j = 0; j < packGroupList.get(i).getGROUP_DESCRIPTION().size(); j++) {
                if (j == 0) {
                    text = ((char) 0x2713) + " " + packGroupList.get(i).getGROUP_DESCRIPTION().get(j).trim();
                } else {
                    text += "\n" + ((char) 0x2713) + " " + packGroupList.get(i).getGROUP_DESCRIPTION().get(j).trim();
                }
            }
            holder.tvDescription.setText(text);
        } else {
            holder.tvDescription.setVisibility(View.GONE);

        }


        // "grid" gives two columns spaced by an ItemOffsetDecoration built from R.dimen.margin_7;
        // any other value gives a vertical LinearLayoutManager without that decoration.
        if (layoutType.equals("grid")) {
            GridLayoutManager gLayoutManager = new GridLayoutManager(context, 2);
            holder.pack_recycler_view.setLayoutManager(gLayoutManager);
            // setHasFixedSize tells the nested list that changes in adapter content do not change
            // its own size, which lets RecyclerView skip relayout of itself on item changes.
            holder.pack_recycler_view.setHasFixedSize(true);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.margin_7);
            holder.pack_recycler_view.addItemDecoration(itemDecoration);
        } else {
            holder.pack_recycler_view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            holder.pack_recycler_view.setHasFixedSize(true);
        }


        // A new adapter on each bind means the inner list shows the packs of the group at position
        // i.
        GroupPackGridAdapterNew gpgan = new GroupPackGridAdapterNew(context, packGroupList.get(i), layoutType);
        holder.pack_recycler_view.setAdapter(gpgan);
    }

    @Override
    public int getItemCount() {
        return packGroupList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView tvDescription;
        public TextView payment_box_message;
        public TextView group_name;
        public TextView group_desc_tv;
        public RecyclerView pack_recycler_view;

        public SingleItemRowHolder(View view) {
            super(view);

            this.payment_box_message = (TextView) view.findViewById(R.id.payment_box_message);
            this.group_name = (TextView) view.findViewById(R.id.group_name);
            this.group_desc_tv = (TextView) view.findViewById(R.id.group_desc_tv);
            this.pack_recycler_view = (RecyclerView) view.findViewById(R.id.pack_recycler_view);
            tvDescription = (TextView) view.findViewById(com.lorrilix.horizentv.R.id.tvDescription);
        }

    }

}
