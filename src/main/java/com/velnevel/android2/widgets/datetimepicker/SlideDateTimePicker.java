/*
 * Collects the dialog settings in a Builder. Each show call creates a new
 * SlideDateTimeDialogFragment, hands it the Builder's current values and adds it through the
 * stored FragmentManager under TAG.
 */
package com.velnevel.android2.widgets.datetimepicker;

import androidx.fragment.app.FragmentManager;

import java.util.Date;

/**
 * Shows a {@link SlideDateTimeDialogFragment} under the tag "tagSlideDateTimeDialogFragment" with
 * the settings given to its {@link Builder}.
 */
public class SlideDateTimePicker {

    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final Builder builder;

    private SlideDateTimePicker(Builder builder) {
        this.builder = builder;
    }

    /**
     * Reads the Builder's fields on each call rather than at build time, since the picker keeps
     * the Builder itself; a value set on the Builder after build changes every later show.
     */
    public void show() {
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        fragment.setSettings(builder.listener, builder.initialDate, builder.is24HourTime, builder.dateOnly, builder.indicatorColor);
        fragment.show(builder.fragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        /**
         * Defaults to the moment the Builder is created; the flags default to false and the colour
         * to 0, which the dialog treats as leaving the OK button's colour alone.
         */
        private Date initialDate = new Date();
        private boolean is24HourTime;
        private boolean dateOnly;
        private int indicatorColor;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setDateOnly(boolean dateOnly) {
            this.dateOnly = dateOnly;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
