package com.velnevel.android2.widgets.datetimepicker;

import java.util.Date;

/**
 * Receives the date the user chose in a {@link SlideDateTimePicker}, or null when the user cleared it.
 */
public abstract class SlideDateTimeListener {

    /**
     * The date is null after Clear. OK always gives a date.
     */
    public abstract void onDateTimeSet(Date date);
}
