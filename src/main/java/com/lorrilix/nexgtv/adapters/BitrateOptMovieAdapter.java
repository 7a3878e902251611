/*
 * Binds a list of BitrateModel entries to radio-button rows and records which one the user taps.
 * The adapter works on the caller's own list, so a tap changes the isSelected fields the caller
 * holds, setting only the tapped entry true. It then calls notifyDataSetChanged and stores the
 * index in MoviesAssetDetailActivity's bitratePosition. That activity must be the context given to
 * the constructor.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;
import com.lorrilix.nexgtv.models.BitrateModel;
import com.lorrilix.nexgtv.utils.Utils;

import java.util.List;

public class BitrateOptMovieAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<BitrateModel> result;
    Context activity;

    /**
     * A context that is not a MoviesAssetDetailActivity causes a ClassCastException on the first
     * tap.
     */
    public BitrateOptMovieAdapter(Context mContext, List<BitrateModel> result) {
        this.activity = mContext;
        inflater = LayoutInflater.from(mContext);
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public BitrateModel getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation happens only when no recycled view is passed in. The ViewHolder kept in the
        // tag spares later lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_bitrate, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tvName);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tvSize);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.rel_select = (RelativeLayout) convertView.findViewById(R.id.rel_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is kept on the tappable layout so that the handler knows which row fired,
        // including after the row has been recycled.
        holder.rel_select.setTag(position);
        if(result.get(position).isSelected){
            holder.radio.setChecked(true);
        }else {
            holder.radio.setChecked(false);
        }

        holder.tv_name.setText(result.get(position).name);
        // Sizes that are null or only whitespace print 0.0 mb. Other text must be a parseable
        // long, or Long.parseLong throws.
        if (result.get(position).size!=null && result.get(position).size.trim().length()>0)
        holder.tv_size.setText(Utils.getTotalSize(Long.parseLong(result.get(position).size.trim()))+" mb");
        else   holder.tv_size.setText("0.0 mb");
        holder.rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int pos = (int) view.getTag();

                // Clears every other entry, so with two items and a tap on index 0, the flags
                // become true, false.
                for (int i=0;i<result.size();i++){
                    if (i==pos){
                        result.get(i).isSelected = true;
                    }else {
                        result.get(i).isSelected = false;
                    }
                }

                // Redraws the list so the checked radio follows the new selection.
                notifyDataSetChanged();
                ((MoviesAssetDetailActivity)activity).bitratePosition = pos;
            }
        });
        return convertView;
    }

    /**
     * Keeps the name, size, radio and layout views of one row, so rebinding a row needs no
     * findViewById calls.
     */
    public static class ViewHolder {
        private TextView tv_name,tv_size;
        private RadioButton radio;
        private RelativeLayout rel_select;

    }
}
