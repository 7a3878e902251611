/*
 * Shows a single-choice list of quality labels and passes the index checked when DONE is pressed
 * to the host activity, which must implement QualityChangeListener.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorrilix.nexgtv.R;

public class QualityDialogFragment extends DialogFragment {

    /**
     * Saved in onSaveInstanceState and read back in onCreateDialog when a recreated instance comes
     * from the no-argument constructor.
     */
    CharSequence[] resolutions;
    QualityChangeListener alertPositiveListener;

    /**
     * The framework uses this constructor when it recreates the dialog; resolutions then comes
     * from the saved state.
     */
    public QualityDialogFragment(){

    }
    public QualityDialogFragment(CharSequence[] resolutions) {
        this.resolutions = resolutions;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequenceArray("resolutions", resolutions);
    }

    public interface QualityChangeListener{
        public void onQualityChangeClick(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement the listener makes attaching fail at once,
            // before any click can happen.
            alertPositiveListener = (QualityChangeListener) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString()+ " must implement AlertPositiveListener");
        }
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                ListView listview = ((AlertDialog)dialogInterface).getListView();

                // If nothing is checked, for example when the position argument was -1 and the
                // user chose nothing, this returns -1 and that value is still passed on.
                int position = listview.getCheckedItemPosition();

                alertPositiveListener.onQualityChangeClick(position);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };

    DialogInterface.OnClickListener negativeListner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ((AlertDialog)dialogInterface).dismiss();
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The arguments bundle must be set before the dialog is shown; a missing "position" key
        // gives 0, so the first item starts checked.
        int checkedItem = getArguments().getInt("position");
        if (resolutions == null && savedInstanceState != null) {
            resolutions = savedInstanceState.getCharSequenceArray("resolutions");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.Theme_BitrateDialog);

        builder.setTitle("Select Quality");

        // A null item listener means tapping an item only changes which item is checked; nothing
        // is reported until DONE.
        builder.setSingleChoiceItems(resolutions, checkedItem, null);
        builder.setPositiveButton("DONE",positiveListener);
        builder.setNegativeButton("CANCEL",negativeListner);

        return  builder.create();
    }
}
