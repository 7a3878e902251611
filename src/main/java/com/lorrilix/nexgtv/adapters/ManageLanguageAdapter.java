/*
 * Lists languages as checkbox rows and reports each toggle to the hosting ManageLanguageActivity,
 * which the activity passed in must be. A row's checked state comes from its isBlock flag: "1"
 * shows it unchecked and anything else shows it checked. Hindi and English rows are always shown
 * checked, dimmed and disabled. Tapping an enabled row flips the checkbox and passes the language
 * code to setLaunguageId, with true when the row becomes unchecked and false when it becomes
 * checked.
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
import com.lorrilix.nexgtv.activities.ManageLanguageActivity;
import com.lorrilix.nexgtv.models.LanguageModel;

import java.util.List;

public class ManageLanguageAdapter extends RecyclerView.Adapter<ManageLanguageAdapter.ViewHolder> {

    private List<LanguageModel> languageModelList;
    private Activity activity;

    public ManageLanguageAdapter(List<LanguageModel> languageModelList, Activity activity) {
        this.languageModelList = languageModelList;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inflate_language,
                null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tvName.setText(languageModelList.get(position).language_name);
        viewHolder.chkSelected.setChecked(languageModelList.get(position).isSelected());
        // The isBlock check runs after isSelected and so sets the final checked state, with
        // isSelected having no visible effect.
        if (languageModelList.get(position).isBlock.equalsIgnoreCase("1")) {
            viewHolder.chkSelected.setChecked(false);
        } else {
            viewHolder.chkSelected.setChecked(true);
        }

        // Name matching ignores case; a disabled view does not fire its click listener, so these
        // two rows cannot be toggled.
        if (languageModelList.get(position).language_name.equalsIgnoreCase("hindi") || languageModelList.get(position).language_name.equalsIgnoreCase("english")) {
            viewHolder.rowLayout.setEnabled(false);
            viewHolder.chkSelected.setChecked(true);
            viewHolder.rowLayout.setEnabled(false);
            viewHolder.rowLayout.setAlpha(0.25F);
        } else {
            // Recycled holders may arrive disabled and dimmed from a Hindi or English row, so
            // other rows reset both enabled state and alpha.
            viewHolder.rowLayout.setEnabled(true);
            viewHolder.rowLayout.setEnabled(true);
            viewHolder.rowLayout.setAlpha(1.0F);
        }

        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the checkbox's current state rather than the model, so the
                // second argument follows what the user sees.
                if (viewHolder.chkSelected.isChecked()) {
                    viewHolder.chkSelected.setChecked(false);
                    ((ManageLanguageActivity) activity).setLaunguageId(languageModelList.get(position).language_code, true);
                } else {
                    viewHolder.chkSelected.setChecked(true);
                    ((ManageLanguageActivity) activity).setLaunguageId(languageModelList.get(position).language_code, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languageModelList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see the same objects the rows are
     * bound to.
     */
    public List<LanguageModel> getStudentist() {
        return languageModelList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CheckBox chkSelected;
        public RelativeLayout rowLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            chkSelected = itemView.findViewById(R.id.chkSelected);
            rowLayout = itemView.findViewById(R.id.rel_row);
        }
    }
}
