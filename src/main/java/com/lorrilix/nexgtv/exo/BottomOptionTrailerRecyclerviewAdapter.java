/*
 * Shows BottomOptionItem rows as single-choice entries, each check mark taken from the item's
 * selected flag. The adapter never changes selection itself. A tap only reports the row to the
 * listener, along with the buttonType fixed at construction, so the listener has to update the
 * flags and refresh the list before the mark moves.
 */
package com.lorrilix.nexgtv.exo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.models.BottomOptionItem;

import java.util.ArrayList;

/** The player's bottom option list (audio = 1, video = 2, subtitle = 3 tracks); the picked row goes to the listener. */
public class BottomOptionTrailerRecyclerviewAdapter extends RecyclerView.Adapter<BottomOptionTrailerRecyclerviewAdapter.ViewHolder> {

    /**
     * Receives the tapped row's position at tap time, the list kind this adapter was built for,
     * the bound item and the current row count.
     */
    public interface RecyclerViewItemClicked {
        void onBottomOptionItemClicked(int index, int buttonType, BottomOptionItem item, int itemCount);
    }

    private final ArrayList<BottomOptionItem> items;
    private final RecyclerViewItemClicked listener;
    private final int buttonType;

    public BottomOptionTrailerRecyclerviewAdapter(ArrayList<BottomOptionItem> items, RecyclerViewItemClicked listener, int buttonType) {
        this.items = items;
        this.listener = listener;
        this.buttonType = buttonType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the platform layout is a CheckedTextView with id text1, which the ViewHolder
        // looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BottomOptionItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setChecked(item.isSelected());
        // getAdapterPosition is read when the tap happens, so the index follows later moves; it is
        // -1 if the row was removed before the tap.
        holder.itemView.setOnClickListener(v -> listener.onBottomOptionItemClicked(holder.getAdapterPosition(), buttonType, item, getItemCount()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
