/*
 * Binds a list of option strings to rows that each hold one text view, and passes the tapped row's
 * string to the supplied click callback. Each row is inflated once, its text view is cached in a
 * holder stored as the view's tag, and recycled rows reuse that holder on later binds.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;

import java.util.List;

public class WarningOptionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context activity;

    List<String> optionList;

    private OnClickEvents onClickEvents;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read whatever the
     * list holds when they are called.
     */
    public WarningOptionAdapter(Context context, List<String> Optionlist, OnClickEvents onClickEvents) {
        activity = context;
        inflater = LayoutInflater.from(activity);
        optionList = Optionlist;
        this.onClickEvents = onClickEvents;

    }

    public static class ViewHolder {
        private TextView tv_name;
    }


    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public String getItem(int position) {
        return optionList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.warning_dialog_row, parent, false);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.tv_name.setText(optionList.get(position));

        // The listener is replaced on every bind, so a recycled row reports the string at its
        // current position, not the one it was first built for.
        convertView.setOnClickListener(v -> onClickEvents.onClick(optionList.get(position)));

        return convertView;
    }
}
