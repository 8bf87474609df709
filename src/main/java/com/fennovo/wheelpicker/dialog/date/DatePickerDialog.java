/*
 * Wraps a platform DatePicker in an AlertDialog built from a Builder's optional range, start date
 * and listener. The positive button gets no handler at creation; its own click listener is
 * attached in onShow, which keeps the dialog open on OK. The listener sees a copy of the starting
 * calendar with the picked year, month and day.
 */
package com.fennovo.wheelpicker.dialog.date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a day between a first and a last date. OK hands a copy of the selected calendar with the
 * picked day to the listener, which dismisses the dialog when it accepts it; Cancel closes it.
 */
public class DatePickerDialog {
    private final AlertDialog dialog;

    private DatePickerDialog(final Builder builder) {
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.minDate != null) {
            picker.setMinDate(builder.minDate.getTimeInMillis());
        }
        if (builder.maxDate != null) {
            picker.setMaxDate(builder.maxDate.getTimeInMillis());
        }
        // Cloned so the builder's calendar is never changed; with no selected date the picker
        // starts on the current date.
        final Calendar selected = (Calendar) (builder.selectedDate != null ? builder.selectedDate : Calendar.getInstance()).clone();
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            // The negative button closes the dialog by itself, so onCancel only
                            // informs the listener.
                            builder.listener.onCancel(d);
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Replacing the button's click listener bypasses AlertDialog's automatic dismiss,
                // so the dialog stays open until the listener dismisses it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh copy per click leaves selected unchanged across repeated
                        // presses. Only the date fields are set, so hour, minute and zone come
                        // from the starting calendar.
                        Calendar result = (Calendar) selected.clone();
                        result.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (builder.listener != null) {
                            builder.listener.onSelected(dialog, result);
                        } else {
                            // With no listener nobody else would dismiss the dialog, so OK closes
                            // it here.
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
        private Calendar minDate;
        private Calendar maxDate;
        private Calendar selectedDate;
        private OnDateSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartDate(Calendar minDate) {
            this.minDate = minDate;
            return this;
        }

        /**
         * Same as setStartDate; the aliases setMaxDate and setOnDateSelectListener likewise
         * forward to setEndDate and setListener.
         */
        public Builder setMinDate(Calendar minDate) {
            return setStartDate(minDate);
        }

        public Builder setEndDate(Calendar maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setMaxDate(Calendar maxDate) {
            return setEndDate(maxDate);
        }

        public Builder setSelectedDate(Calendar selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public Builder setListener(OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDateSelectListener(OnDateSelectListener listener) {
            return setListener(listener);
        }

        public DatePickerDialog build() {
            return new DatePickerDialog(this);
        }
    }
}
