/*
 * A DatePickerDialog that can move its displayed date after it has been built.
 */
package com.brivotec.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the appointment filter (month is zero-based, as in DatePicker).
 */
public class DateRangeDialog extends DatePickerDialog {

    public DateRangeDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    /** Shows the given date in the picker. */
    public void setCurrentDate(int year, int month, int dayOfMonth) {
        // Only the picker's shown date changes; the listener is called later, when the user
        // confirms.
        updateDate(year, month, dayOfMonth);
    }
}
