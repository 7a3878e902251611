/*
 * Builds a RecyclerView list of languages for the filter screen, each row a name with a checkbox.
 * The constructor reads the saved comma-separated language ids for the host FilterActivity's
 * module. It clears the activity's languageModels list, refills it with those ids and marks the
 * matching models selected. With nothing saved, it clears every model's flag instead. Binding
 * shows each model's flag, and a tap on either the checkbox or the whole row flips that flag and
 * passes the language id to the activity through setLaunguageId.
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
import com.lorrilix.nexgtv.models.LanguageModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists languages with checkboxes for the filter screen
 */


public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    /**
     * The caller's list; selection flags are written straight onto its models, so getStudentist
     * hands back the same objects with their current flags.
     */
    private List<LanguageModel> languageModelList;
    private Activity activity;

    /**
     * Ids parsed from the saved preference string, used only to mark models selected during
     * construction.
     */
    List<String> language_list = new ArrayList<>();
    String language_ids;

    public LanguageAdapter(List<LanguageModel> languageModelList, Activity activity) {

        this.languageModelList = languageModelList;
        this.activity = activity;

        // The host must be a FilterActivity; any other Activity makes this cast throw, and the
        // click handlers repeat the same cast.
        FilterActivity mActivity = (FilterActivity) activity;

        // previously saved language ids are stored comma separated per module
        language_ids = AppSharedPrefrence.getString(activity, mActivity.module + "language");
        // Cleared first so the activity's list ends holding only the ids saved for this module.
        mActivity.languageModels.clear();
        if (language_ids != null && language_ids.length() > 0) {
            // For example "3,7" yields "3" and "7"; each id is kept both here and in the
            // activity's list.
            for (String language_id : Arrays.asList(language_ids.split(","))) {
                language_list.add(language_id);
                mActivity.languageModels.add(language_id);
            }
        } else {
            // Nothing saved, so every model is reset and no selection carries over from earlier
            // use of the same list.
            for (int i = 0; i < this.languageModelList.size(); i++) {
                this.languageModelList.get(i).setSelected(false);
            }
        }

        // Marks each model whose language_id exactly equals a saved id; saved ids with no matching
        // model are simply skipped.
        if (language_list.size() > 0) {
            for (int i = 0; i < language_list.size(); i++) {
                for (int j = 0; j < this.languageModelList.size(); j++) {
                    if (this.languageModelList.get(j).language_id.equals(language_list.get(i))) {
                        this.languageModelList.get(j).setSelected(true);
                    }
                }
            }

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_with_checkbox, null);
        return new ViewHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try{
            languageModelList.get(position);
            viewHolder.tvName.setText(languageModelList.get(position).language_name);
            // Safe to set before the listeners, since they are click listeners and setChecked does
            // not fire them.
            viewHolder.chkSelected.setChecked(languageModelList.get(position).isSelected());
            // The position is kept on the checkbox so both handlers read the row index from the
            // view at tap time.
            viewHolder.chkSelected.setTag(position);

            viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();

                    // The new state comes from the model flag, not from the box's own toggle, so
                    // the box always ends up matching the model.
                    if (languageModelList.get(pos).isSelected()) {
                        viewHolder.chkSelected.setChecked(false);
                        languageModelList.get(pos).setSelected(false);
                    } else {
                        viewHolder.chkSelected.setChecked(true);
                        languageModelList.get(pos).setSelected(true);
                    }

                    ((FilterActivity) activity).setLaunguageId(languageModelList.get(pos).language_id);

                }
            });

            // A tap anywhere on the row does the same toggle as a tap on the checkbox.
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the row layout, so the checkbox must sit inside rl_check_box for this
                    // lookup to find the tag.
                    int pos = (int) ((CheckBox) v.findViewById(R.id.chkSelected)).getTag();

                    if (languageModelList.get(pos).isSelected()) {
                        viewHolder.chkSelected.setChecked(false);
                        languageModelList.get(pos).setSelected(false);
                    } else {
                        viewHolder.chkSelected.setChecked(true);
                        languageModelList.get(pos).setSelected(true);
                    }

                    ((FilterActivity) activity).setLaunguageId(languageModelList.get(pos).language_id);
                }
            });

        }catch (Exception e){
            // A failure while binding is only logged; the row keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return languageModelList.size();
    }

    public List<LanguageModel> getStudentist() {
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
