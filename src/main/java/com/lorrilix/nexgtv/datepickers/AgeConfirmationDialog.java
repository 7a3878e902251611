package com.lorrilix.nexgtv.datepickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Date-range picker dialog: a start date and an end date, both limited by {@link #setMaxDate(Calendar)};
 * OK hands both dates to the {@link OnDateSetListener}.
 */
public class AgeConfirmationDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callBack;
    private int year, monthOfYear, dayOfMonth;
    private Calendar maxDate;
    private DatePicker startPicker, endPicker;

    public static AgeConfirmationDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        AgeConfirmationDialog dialog = new AgeConfirmationDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
        if (startPicker != null) {
            startPicker.setMaxDate(calendar.getTimeInMillis());
            endPicker.setMaxDate(calendar.getTimeInMillis());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        startPicker = new DatePicker(getActivity());
        endPicker = new DatePicker(getActivity());
        startPicker.updateDate(year, monthOfYear, dayOfMonth);
        endPicker.updateDate(year, monthOfYear, dayOfMonth);
        layout.addView(startPicker);
        layout.addView(endPicker);
        if (maxDate != null) {
            setMaxDate(maxDate);
        }
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callBack != null) {
                        callBack.onDateSet(this, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                                endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
