/*
 * Wraps a platform TimePicker in an AlertDialog, starting from the builder's selected time or now
 * and following the system 12/24-hour setting. OK's handler is attached in onShow, so the dialog
 * stays open. The listener gets a copy of the starting calendar with the picked hour and minute,
 * capped at maxTime unless pastDay is set.
 */
package com.fennovo.wheelpicker.dialog.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time of the selected day. On a past day any time may be picked; on today a time after
 * the current time is brought back to it. OK hands a copy of the selected calendar with the
 * picked time to the listener, which dismisses the dialog; Cancel closes it.
 */
public class TimePickerDialog {
    private final AlertDialog dialog;

    private TimePickerDialog(final Builder builder) {
        final TimePicker picker = new TimePicker(builder.context);
        picker.setIs24HourView(DateFormat.is24HourFormat(builder.context));
        // Cloned so the builder's calendar is never changed; its date, seconds and zone carry into
        // every result.
        final Calendar selected = (Calendar) (builder.selectedTime != null ? builder.selectedTime : Calendar.getInstance()).clone();
        // setHour takes the 0–23 hour and setMinute the minute, whatever the display mode.
        picker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(selected.get(Calendar.MINUTE));
        dialog = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            // The negative button still closes the dialog itself; onCancel only
                            // informs the listener.
                            builder.listener.onCancel(d);
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar result = (Calendar) selected.clone();
                        result.set(Calendar.HOUR_OF_DAY, picker.getHour());
                        result.set(Calendar.MINUTE, picker.getMinute());
                        // The cap applies only when the day is not marked past and a max time was
                        // given; with no max time nothing is capped.
                        Calendar max = builder.maxTime;
                        if (!builder.pastDay && max != null) {
                            // Compares minutes since midnight: with a max of 14:30 (870), a pick
                            // of 15:00 (900) is set back to 14:30, while 14:30 itself is kept.
                            // Seconds and the max's date play no part.
                            int picked = picker.getHour() * 60 + picker.getMinute();
                            if (picked > max.get(Calendar.HOUR_OF_DAY) * 60 + max.get(Calendar.MINUTE)) {
                                result.set(Calendar.HOUR_OF_DAY, max.get(Calendar.HOUR_OF_DAY));
                                result.set(Calendar.MINUTE, max.get(Calendar.MINUTE));
                            }
                        }
                        if (builder.listener != null) {
                            builder.listener.onSelected(dialog, result);
                        } else {
                            // Without a listener, OK closes the dialog here.
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void showDialog() {
        dialog.show();
    }

    public void showPicker() {
        showDialog();
    }

    public static class Builder {
        private final Context context;
        private Calendar selectedTime;
        private Calendar maxTime;
        private boolean pastDay;
        private OnTimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSelectedTime(Calendar selectedTime) {
            this.selectedTime = selectedTime;
            return this;
        }

        /** The latest time that may be picked when the day is today. */
        public Builder setCurrentTime(Calendar now) {
            this.maxTime = now;
            return this;
        }

        /**
         * Same as setCurrentTime; setDatePast and setOnTimeSelectListener likewise forward to
         * setPastDay and setListener.
         */
        public Builder setMaxTime(Calendar now) {
            return setCurrentTime(now);
        }

        /** Whether the selected day is before today, so that any time may be picked. */
        public Builder setPastDay(boolean pastDay) {
            this.pastDay = pastDay;
            return this;
        }

        public Builder setDatePast(boolean pastDay) {
            return setPastDay(pastDay);
        }

        public Builder setListener(OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener listener) {
            return setListener(listener);
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
