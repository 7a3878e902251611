/*
 * Shows a list of tab entries as rows in a RecyclerView, each row displaying the entry's name. A
 * tap on a row passes that row's entry to the TabsClickInterface given to the constructor.
 */
package com.lorrilix.nexgtv.home_tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;

import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.MyView>{
    List<com.lorrilix.nexgtv.tabs_menu.Result> tabsList ;
    TabsClickInterface tabsClickInterface;

    public TabsAdapter(List<com.lorrilix.nexgtv.tabs_menu.Result> tabsList,TabsClickInterface tabsClickInterface) {
        this.tabsList = tabsList;
        this.tabsClickInterface = tabsClickInterface;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_layout, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {

        holder.textView.setText(tabsList.get(position).getName());
        // The lambda captures the bound position and calls tabsList.get only when the row is
        // clicked, so the entry is read from the list at click time.
        holder.cardview.setOnClickListener(view -> tabsClickInterface.onTabsClick(tabsList.get(position)));
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list reference, so the row count follows that same list.
        return tabsList.size();
    }

    public class MyView  extends RecyclerView.ViewHolder{
        TextView textView;
        View cardview;
        public MyView(View itemView) {
            super(itemView);

            // tab_layout must contain both ids; findViewById returns null for a missing id, and
            // binding would then throw.
            textView = itemView.findViewById(R.id.tab_name);
            cardview = itemView.findViewById(R.id.cardview);

        }
    }
}
