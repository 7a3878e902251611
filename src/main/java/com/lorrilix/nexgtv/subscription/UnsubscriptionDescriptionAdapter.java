/*
 * RecyclerView adapter that lists instruction strings from a list owned by the caller, one
 * TextView per row, and forwards row taps to a callback. It keeps the list by reference, so the
 * caller can change it and call notifyDataSetChanged, as UnSubscriptionActivity does. add and
 * remove edit that same list and post item-level notifications. On a tap it records
 * selectedPosition, asks for the old and new rows to be rebound, then reports the position and
 * text.
 */
package com.lorrilix.nexgtv.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;

import java.util.ArrayList;

public class UnsubscriptionDescriptionAdapter extends RecyclerView.Adapter<UnsubscriptionDescriptionAdapter.ViewHolder> {
    Context context;
    int selectedPosition = 0;
    int lastSelectedPosition = 0;
    boolean isAllItemSelected = false;
    String TAG = "EPGAdapter";

    private ArrayList<String> unsubscriptionDescriptionArrayList;
    RecyclerViewUnsubscriptionDescriptionClicked recyclerViewUnsubscriptionDescriptionClicked;

    /**
     * The list is stored without copying, so later changes made by the caller are what the adapter
     * displays.
     */
    public UnsubscriptionDescriptionAdapter(ArrayList<String> unsubscriptionDescriptionArrayList, RecyclerViewUnsubscriptionDescriptionClicked recyclerViewUnsubscriptionDescriptionClicked) {
        this.unsubscriptionDescriptionArrayList = unsubscriptionDescriptionArrayList;
        this.recyclerViewUnsubscriptionDescriptionClicked = recyclerViewUnsubscriptionDescriptionClicked;
    }

    public void add(int position, String description) {
        // The position must lie between 0 and the current size, or ArrayList throws before any
        // notification is sent.
        unsubscriptionDescriptionArrayList.add(position, description);
        notifyItemInserted(position);
    }

    public void remove(String description) {
        // indexOf finds the first equal string; when the text is absent it returns -1 and the
        // removal throws.
        int position = unsubscriptionDescriptionArrayList.indexOf(description);
        unsubscriptionDescriptionArrayList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unsubscription_description_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The text is kept on the holder so the click listener reports exactly what this row
        // shows.
        holder.description = unsubscriptionDescriptionArrayList.get(position);
        holder.unsubscriptionDescriptionTextView.setText(holder.description);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, not a fresh adapter position.
                selectedPosition = position;

                notifyItemChanged(lastSelectedPosition);
                notifyItemChanged(selectedPosition);

                recyclerViewUnsubscriptionDescriptionClicked.onUnsubscriptionDescriptionClicked(position, holder.description);
            }
        });
    }

    @Override
    public int getItemCount() {
        return unsubscriptionDescriptionArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView unsubscriptionDescriptionTextView;
        public String description;

        public ViewHolder(View view) {
            super(view);
            unsubscriptionDescriptionTextView = view.findViewById(R.id.unsubscriptionDescriptionTextView);
        }
    }

    public boolean getAllItemSelected() {
        return isAllItemSelected;
    }

    /**
     * Returns the value just stored, so callers can set the flag and read it back in one call.
     */
    public boolean setAllItemSelected(boolean status) {
        isAllItemSelected = status;
        return isAllItemSelected;
    }

    /**
     * Implemented by the hosting screen to receive the tapped step's position and text.
     */
    public interface RecyclerViewUnsubscriptionDescriptionClicked {
        void onUnsubscriptionDescriptionClicked(int position, String description);
    }
}
