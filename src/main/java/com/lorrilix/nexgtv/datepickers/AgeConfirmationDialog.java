package com.lorrilix.nexgtv.datepickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.lorrilix.nexgtv.R;

import java.util.Calendar;

/**
 * The date-of-birth picker of the age check: a date dialog opened on the given day, no later than its max date,
 * that hands the picked date to its listener (as start and end of the range the listener takes).
 */
public class AgeConfirmationDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(AgeConfirmationDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private Calendar maxDate;

    public static AgeConfirmationDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        AgeConfirmationDialog dialog = new AgeConfirmationDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
        if (getDialog() != null) {
            ((DatePickerDialog) getDialog()).getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (callBack != null) {
            callBack.onDateSet(this, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
        }
    }
}
