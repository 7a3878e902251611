/*
 * Lists playlist names from a PlayListArrayListModel. Tapping a name saves the current video into
 * that playlist through MainActivity. updateContent swaps in a new model; the list redraws only
 * after the caller notifies the adapter.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PlayListModel;

public class PlayListAdapter extends BaseAdapter {
    PlayListArrayListModel model;
    LayoutInflater inflater;
    Context mContext;
    ImageLoader imageLoader;

    public PlayListAdapter(Context mContext, PlayListArrayListModel model) {
        inflater = LayoutInflater.from(mContext);
        this.model = model;
        this.mContext = mContext;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }


    @Override
    public int getCount() {

        return model.getResult().size();
    }

    @Override
    public PlayListModel getItem(int i) {
        // Each element of getResult() is cast, so it must be a PlayListModel or this throws
        // ClassCastException.
        return (PlayListModel) model.getResult().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    public static class ViewHolder {
        TextView tv_name;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder = null;
        int position = i;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_playlist_item, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        // The position is stored on the name view, but the click handler uses the captured getData
        // instead of this tag.
        holder.tv_name.setTag(position);

        final PlayListModel getData = getItem(i);
        holder.tv_name.setText(getData.getName());
        // The listener is rebuilt on every bind, so a recycled row always saves to the playlist it
        // currently shows.
        holder.tv_name.setOnClickListener(mView -> {
            int postion = Integer.parseInt(mView.getTag().toString());
            try {
                // Outside MainActivity a tap does nothing, and any exception from the save is
                // printed.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).saveVideoToPlayList(getData.getPlaylistid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        return view;
    }


    /**
     * Only the reference is replaced. getCount and getItem read the new model on the next layout
     * pass.
     */
    public void updateContent(PlayListArrayListModel content) {
        model = content;

    }
}
