/*
 * Shows the genres of a filter screen as checkbox rows and keeps each GenreModel's selected flag
 * in step with the user's taps. The constructor restores the earlier choice from a comma-separated
 * list of genre ids saved under the screen's module name plus "genre", copying those ids into
 * FilterActivity's genreModels and marking matching models selected. Each tap on a checkbox or its
 * row flips the model's flag and passes the genre id to FilterActivity.setGenreId.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FilterActivity;
import com.lorrilix.nexgtv.models.GenreModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.ViewHolder> {

    List<String> genre_list = new ArrayList<>();
    private Activity activity;
    private List<GenreModel> languageModelList;
    String genre_ids;

    /**
     * The activity must be a FilterActivity, since it is cast to one here and in both click
     * handlers.
     */
    public GenreAdapter(Activity activity, List<GenreModel> languageModelList) {
        super();
        this.languageModelList = languageModelList;
        this.activity = activity;
        FilterActivity filterActivity = ((FilterActivity) activity);
        genre_ids = AppSharedPrefrence.getString(activity, filterActivity.module + "genre");
        filterActivity.genreModels.clear();
        if (genre_ids != null && genre_ids.length() > 0) {
            // For a saved value of "12,7" the list becomes ["12", "7"], both ids go into
            // genreModels, and models whose genre_id equals either are marked selected; models not
            // listed keep the flag they already had.
            List<String> elephantList = Arrays.asList(genre_ids.split(","));
            for (String genre : elephantList) {
                genre_list.add(genre);
                filterActivity.genreModels.add(genre);
            }
        } else {
            // With nothing saved, every genre starts unselected.
            for (int i = 0; i < this.languageModelList.size(); i++) {
                this.languageModelList.get(i).setSelected(false);
            }
        }

        if (genre_list.size() > 0) {
            for (int i = 0; i < genre_list.size(); i++) {
                for (int j = 0; j < this.languageModelList.size(); j++) {
                    if (this.languageModelList.get(j).genre_id.equals(genre_list.get(i))) {
                        this.languageModelList.get(j).setSelected(true);
                    }
                }
            }
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_with_checkbox, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            GenreModel model = languageModelList.get(position);
            viewHolder.tvName.setText(languageModelList.get(position).category_name);
            viewHolder.chkSelected.setChecked(languageModelList.get(position).isSelected());
            // The position is kept on the checkbox so both click handlers can read which model the
            // row currently shows.
            viewHolder.chkSelected.setTag(position);
            viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // The model's flag decides the new state, and the checkbox is then set to
                    // match it, overriding the toggle the CheckBox makes on its own click.
                    if (languageModelList.get(pos).isSelected()) {
                        viewHolder.chkSelected.setChecked(false);
                        languageModelList.get(pos).setSelected(false);
                    } else {
                        viewHolder.chkSelected.setChecked(true);
                        languageModelList.get(pos).setSelected(true);
                    }
                    ((FilterActivity) activity).setGenreId(languageModelList.get(pos).genre_id);
                }
            });
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row listener finds the checkbox inside the tapped row to read the same
                    // position tag, so a tap anywhere on the row toggles like a tap on the box.
                    CheckBox cb = view.findViewById(R.id.chkSelected);
                    int pos = (int) cb.getTag();
                    if (languageModelList.get(pos).isSelected()) {
                        viewHolder.chkSelected.setChecked(false);
                        languageModelList.get(pos).setSelected(false);
                    } else {
                        viewHolder.chkSelected.setChecked(true);
                        languageModelList.get(pos).setSelected(true);
                    }
                    ((FilterActivity) activity).setGenreId(languageModelList.get(pos).genre_id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return languageModelList.size();
    }

    /**
     * Returns the adapter's own list, so callers see the selected flags the taps have set.
     */
    public List<GenreModel> getStudentist() {
        return languageModelList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CheckBox chkSelected;
        public RelativeLayout rowLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvName = (TextView) itemLayoutView.findViewById(R.id.tvName);
            chkSelected = (CheckBox) itemLayoutView.findViewById(R.id.chkSelected);
            rowLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.rl_check_box);
        }
    }

}
