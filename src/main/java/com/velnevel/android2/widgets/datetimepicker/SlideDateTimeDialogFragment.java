/*
 * Builds its dialog in code from the values given to setSettings, which must be called before the
 * dialog is created; without that call, the pickers start at the fragment's creation time and
 * there is no listener. The date and time pickers are filled from one Calendar, and OK writes the
 * picked values back into that same Calendar before handing its Date to the listener.
 */
package com.velnevel.android2.widgets.datetimepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker, with a time picker below it unless it is date only. OK gives the chosen date to
 * the listener, Clear gives null, Cancel gives nothing.
 */
public class SlideDateTimeDialogFragment extends DialogFragment {

    private SlideDateTimeListener listener;
    private Date initialDate = new Date();
    private boolean is24HourTime;
    private boolean dateOnly;
    private int indicatorColor;

    void setSettings(SlideDateTimeListener listener, Date initialDate, boolean is24HourTime, boolean dateOnly, int indicatorColor) {
        this.listener = listener;
        this.initialDate = initialDate;
        this.is24HourTime = is24HourTime;
        this.dateOnly = dateOnly;
        this.indicatorColor = indicatorColor;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getContext());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // The time picker is built and filled even in date-only mode, but it is left out of the
        // layout; the OK handler then skips it, so the result keeps the initial date's hour and
        // minute.
        final TimePicker timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(is24HourTime);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        if (!dateOnly) {
            layout.addView(timePicker);
        }

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Reuses the Calendar that was set from initialDate, so fields the pickers
                    // don't cover, such as seconds and milliseconds, keep their initial values.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (!dateOnly) {
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        calendar.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    if (listener != null) listener.onDateTimeSet(calendar.getTime());
                })
                .setNeutralButton("Clear", (d, which) -> {
                    if (listener != null) listener.onDateTimeSet(null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The buttons exist only once the dialog is shown, so the colour is applied here; a colour
        // of 0 leaves the OK button's default text colour.
        dialog.setOnShowListener((DialogInterface d) -> {
            if (indicatorColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(indicatorColor);
        });
        return dialog;
    }
}
