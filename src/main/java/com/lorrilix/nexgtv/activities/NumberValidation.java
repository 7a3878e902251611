/*
 * Reuses the sign-in screen in mobile mode to verify the number a pack is billed to, and on a
 * fresh start asks for the operator in a dialog. Two parallel lists come from the intent:
 * "operators" holds the labels shown in the dialog and "operatorsNames" the keys; a pick saves the
 * entry from each list at the same index to shared preferences. Both lists must be the same length
 * and in the same order.
 */
package com.lorrilix.nexgtv.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.OperatorDialogFragment;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.ArrayList;

/**
 * The mobile number and telecom operator a pack is billed to: the user picks the operator from the ones the server
 * offered ("operators"/"operatorsNames") and verifies the number with an OTP; the caller gets RESULT_OK.
 */
public class NumberValidation extends SignInActivity implements OperatorDialogFragment.OperatorChangeListener {

    private ArrayList<String> operators;
    private ArrayList<String> operatorsNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is written before super.onCreate so the parent sees mobile mode while it sets
        // itself up.
        getIntent().putExtra("UserType", "mobile");
        super.onCreate(savedInstanceState);
        String mobile = getIntent().getStringExtra("mobile");
        // A passed-in number is shown with the "+91-" prefix before it.
        if (mobile != null) {
            ((EditText) findViewById(R.id.editText)).setText("+91-" + mobile);
        }
        operators = getIntent().getStringArrayListExtra("operators");
        operatorsNames = getIntent().getStringArrayListExtra("operatorsNames");
        // The dialog is shown only on a fresh start, since after recreation the fragment manager
        // restores it itself.
        if (operators != null && !operators.isEmpty() && savedInstanceState == null) {
            OperatorDialogFragment dialog = new OperatorDialogFragment(operators.toArray(new CharSequence[0]));
            Bundle args = new Bundle();
            // Preselects the saved operator; indexOf gives -1 when nothing is saved or nothing
            // matches, and Math.max turns that into the first row.
            args.putInt("position", Math.max(0, operatorsNames.indexOf(AppSharedPrefrence.getString(this, "selectedOperator"))));
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "operators");
        }
    }

    @Override
    public void onOperatorChangeClick(int position) {
        // A negative position leaves both saved values untouched.
        if (position >= 0) {
            AppSharedPrefrence.putString(this, "selectedOperator", operatorsNames.get(position));
            AppSharedPrefrence.putString(this, "selectedOperatorName", operators.get(position));
        }
    }
}
