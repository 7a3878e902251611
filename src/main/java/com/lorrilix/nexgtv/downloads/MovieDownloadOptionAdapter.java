package com.lorrilix.nexgtv.downloads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;

import java.util.List;

/**
 * The options of a download (pause, resume, cancel, delete, view in Downloads) in the download dialog; a tap hands
 * the option's text to the listener.
 */
public class MovieDownloadOptionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context activity;

    List<String> optionList;

    private OnClickEvents onClickEvents;

    public MovieDownloadOptionAdapter(Context context, List<String> optionList, OnClickEvents onClickEvents) {
        activity = context;
        inflater = LayoutInflater.from(activity);
        this.optionList = optionList;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.warning_dialog_row, parent, false);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(optionList.get(position));
        convertView.setOnClickListener(v -> onClickEvents.onClick(optionList.get(position)));
        return convertView;
    }
}
