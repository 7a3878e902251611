/*
 * Shows a single-choice list dialog of options for an OfflineModel passed under "assetModel" and
 * reports the tapped index and that model to the hosting activity. The host must implement
 * OptionDialogInterface, which onAttach enforces, and an "options" argument replaces the two
 * default labels.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import com.lorrilix.nexgtv.models.OfflineModel;

public class OptionDialogFragment extends DialogFragment {

    Bundle bundle;
    OfflineModel offlineModel;
    /**
     * Set in onAttach from the activity; the click listener relies on it being present.
     */
    OptionDialogInterface alertPositiveListener;
    String assetName;
    String assetCode;
    CharSequence[] options = {"Add to playlist", "Share"};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.alertPositiveListener = (OptionDialogInterface) activity;

        } catch (ClassCastException e) {
            // The hosting activity does not implement the listener interface
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    /**
     * Reads the checked row, passes its index and the model to the host, then dismisses.
     */
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            AlertDialog alertDialog = (AlertDialog) dialogInterface;

            int selected = alertDialog.getListView().getCheckedItemPosition();

            alertPositiveListener.optionDialogFragment(selected, offlineModel);
            alertDialog.dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments no dialog is built and null is returned.
        bundle = getArguments();


        if (bundle != null) {

            if (bundle.containsKey("assetModel")) {
                offlineModel = (OfflineModel) bundle.getSerializable("assetModel");
            }

            if (bundle.containsKey("options")) {
                options = bundle.getStringArray("options");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            ArrayAdapter items = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1,options);

            // getPosition looks up the whole array as if it were one item, so it finds none and no
            // row starts checked.
            builder.setSingleChoiceItems(items, items.getPosition(options), positiveListener);

            return builder.create();
        }
        return null;
    }

    public interface OptionDialogInterface {
        public void optionDialogFragment(int which, OfflineModel offlineModel);
    }
}
