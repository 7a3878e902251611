/*
 * Shows operator names as a single-choice list in a themed AlertDialog and reports the checked
 * index to the hosting activity when DONE is pressed. The names come from the constructor and are
 * saved in the instance state, so a fragment rebuilt through the no-argument constructor can
 * restore them in onCreateDialog. The preselected row comes from the "position" argument. The host
 * must implement OperatorChangeListener, which onAttach checks.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lorrilix.nexgtv.R;

public class OperatorDialogFragment extends DialogFragment {
    OperatorChangeListener alertPositiveListener;
    CharSequence[] operators;

    public OperatorDialogFragment(CharSequence[] operators) {
        this.operators = operators;
    }
    public OperatorDialogFragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast happens at attach time, so an incompatible host fails at once rather than
            // on the first click.
            alertPositiveListener = (OperatorChangeListener) activity;

        } catch (ClassCastException e) {
            // The hosting activity does not implement the listener interface
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            AlertDialog alertDialog = (AlertDialog) dialogInterface;

            // The checked position starts at the preselected argument position and follows the
            // user's taps.
            int selected = alertDialog.getListView().getCheckedItemPosition();

            alertPositiveListener.onOperatorChangeClick(selected);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequenceArray("operators", operators);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state is read only when the field is null, so an array given to the constructor is
        // kept over saved state.
        if (operators == null && savedInstanceState != null) {
            operators = savedInstanceState.getCharSequenceArray("operators");
        }
        Bundle bundle = getArguments();
        // getInt yields 0 for a missing key, so the first row is then preselected.
        int position = bundle.getInt("position");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_BitrateDialog);

        alertDialog.setTitle("Operators");


        // With a null item listener, taps only move the check mark, and the choice is reported
        // only through the DONE button.
        alertDialog.setSingleChoiceItems(operators, position, null);
        alertDialog.setPositiveButton("DONE", positiveListener
       );

        return alertDialog.create();
    }

    public interface OperatorChangeListener {
        public void onOperatorChangeClick(int position);
    }
}
