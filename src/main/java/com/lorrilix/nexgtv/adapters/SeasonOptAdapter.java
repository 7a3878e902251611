/*
 * Lists a show's seasons as single-line rows reading "Season N". The row whose index equals the
 * count stored under SEASON_SELECTED_VALUE in shared preferences gets the button colour, and every
 * other row gets the disabled colour. Item ids are positions, so the stored value is a list index,
 * not a season number.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.SeasonEpisode.Season;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.List;

public class SeasonOptAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Season> result;
    Context activity;

    public SeasonOptAdapter(Context mContext, List<Season> result) {
        this.activity = mContext;
        inflater = LayoutInflater.from(mContext);
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Season getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and the colour is set in both branches so a reused row never keeps an
        // earlier highlight.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv_name = convertView.findViewById(android.R.id.text1);
        tv_name.setText("Season " + result.get(position).getSeasonNumber());
        // The preference is read on every getView, so after the stored selection changes the list
        // must be redrawn for the colours to update.
        if (AppSharedPrefrence.getCount(activity, "SEASON_SELECTED_VALUE") == position) {
            tv_name.setTextColor(activity.getResources().getColor(R.color.button_color));
        } else {
            tv_name.setTextColor(activity.getResources().getColor(R.color.color_text_disable));
        }
        return convertView;
    }
}
