/*
 * Base fragment with small helpers: toasts posted to the UI thread, and lookups of text views and
 * their text in mView.
 */
package com.lorrilix.nexgtv.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    View mView;

    /**
     * Does nothing when detached; runOnUiThread lets callers on any thread show the toast.
     */
    void toast(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Same as above, taking a string resource id.
     */
    void toast(final int message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Looks up in mView, which a subclass must assign in onCreateView first; an id missing from
     * that layout gives null, and the value getters then throw.
     */
    EditText getEditText(int id) {
        return mView.findViewById(id);
    }

    String getEditTextValue(int id) {
        return getEditText(id).getText().toString();
    }

    TextView getTextView(int id) {
        return mView.findViewById(id);
    }

    String getTextViewValue(int id) {
        return getTextView(id).getText().toString();
    }
}
