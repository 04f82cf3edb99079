package com.cycle.single.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the DatePickerNew view of the "com.cycle.single.library" date picker library,
 * written from the project's callers: the platform DatePicker, whose picked date is kept in the
 * public {@link #calendar} (month 0-11) and follows every edit the user makes.
 */
public class DatePickerNew extends DatePicker implements DatePicker.OnDateChangedListener {
    public final Calendar calendar = Calendar.getInstance();

    public DatePickerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    /** Shows the given date and makes it the picked one. */
    public void setDate(Calendar date) {
        calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
    }
}
