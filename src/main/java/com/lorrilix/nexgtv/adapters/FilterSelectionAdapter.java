/*
 * Backs a RecyclerView with a caller-supplied list of objects, giving one row per element, each
 * inflated from the checkbox row layout. Rows are created in onCreateViewHolder, and the
 * ViewHolder looks up their name text and checkbox once. The item count and getStudentist both
 * read the list the constructor stored.
 */
package com.lorrilix.nexgtv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;

import java.util.List;

public class FilterSelectionAdapter extends RecyclerView.Adapter<FilterSelectionAdapter.ViewHolder>
{
    /**
     * Held by reference, not copied, so later changes by the caller show up in the count;
     * getItemCount would throw if it were null.
     */
    private List<Object> mStringList;

    public FilterSelectionAdapter(List<Object> mStringList)
    {
        this.mStringList = mStringList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName;
        public CheckBox chkSelected;

        public ViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            // Looked up once per holder, so rebinding a recycled row needs no further view search.
            tvName = (TextView) itemLayoutView.findViewById(R.id.tvName);
            chkSelected = (CheckBox) itemLayoutView.findViewById(R.id.chkSelected);
        }
    }

    @Override
    public FilterSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_with_checkbox, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FilterSelectionAdapter.ViewHolder holder, int position)
    {
        Object object = mStringList.get(position);
    }

    @Override
    public int getItemCount()
    {
        return mStringList.size();
    }

    /**
     * Returns the same list instance the adapter reads from, not a copy.
     */
    public List<Object> getStudentist()
    {
        return mStringList;
    }

}
