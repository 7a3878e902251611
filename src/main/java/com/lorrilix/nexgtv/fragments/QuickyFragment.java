/*
 * Lets the user pick a number of minutes on a circular seek bar and then opens the quicky content
 * list for that value. onCreateView inflates the layout and initialises the QuickyContainerLayout
 * picker. It also copies the seek-bar progress into the tv_minutes label and wires the button,
 * which reads that label back and passes it to MainActivity.loadQuickyContentFragment.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.quickyui.CircularSeekBar;
import com.lorrilix.nexgtv.quickyui.QuickyContainerLayout;
import com.lorrilix.nexgtv.utils.AppUtils;

public class QuickyFragment extends Fragment implements QuickyContainerLayout.OnValueSelectedListener {
    private View rootView;
    private QuickyContainerLayout mTimePickerEnd;
    private Activity activity;
    private Button bt_quick;
    private CircularSeekBar circularSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_quicky, container, false);
        mTimePickerEnd = rootView.findViewById(R.id.time_picker_end);
        bt_quick = rootView.findViewById(R.id.button);
        mTimePickerEnd.initialize(getActivity(), this, 0, -1, true);
        mTimePickerEnd.setOnValueSelectedListener(this);

        // The empty listener takes clicks on the container, so taps on it do nothing and do not
        // reach the views beneath.
        rootView.findViewById(R.id.rel_quicky).setOnClickListener(view -> {  });

       circularSeekBar = rootView.findViewById(R.id.csb_time_picker);
        circularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // Single-digit values are zero-padded, so progress 7 shows as "07" and progress 12
                // as "12".
                if (circularSeekBar.getProgress() < 10) {
                    ((TextView) rootView.findViewById(R.id.tv_minutes)).setText("0" + circularSeekBar.getProgress());
                } else {
                    ((TextView) rootView.findViewById(R.id.tv_minutes)).setText(circularSeekBar.getProgress() + "");
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }
        });


        bt_quick.setOnClickListener(view -> {
            String time = ((TextView) rootView.findViewById(R.id.tv_minutes)).getText().toString();
            // The label text itself is passed on, so "07" goes out as "07"; it parses to 7, and
            // any value below 1 shows a toast instead.
            if (time != null && Integer.parseInt(time) >= 1) {
                ((MainActivity) activity).loadQuickyContentFragment(time);
            } else {
                AppUtils.showToast(activity, "please select time");
            }

        });

        return rootView;
    }

    public static QuickyFragment newInstance(Context context) {
        QuickyFragment quickyFragment = new QuickyFragment();
        return quickyFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Picker selections are not acted on; the minutes value comes only from the seek bar through
     * the label.
     */
    @Override
    public void onValueSelected(int id, int minute, boolean forceUpdate) {

    }



}
