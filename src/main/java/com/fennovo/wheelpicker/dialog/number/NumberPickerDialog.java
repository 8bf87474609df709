/*
 * Builds one AbstractWheel per Column in a centered row, with a TextView for any separator placed
 * before a column, and reads the number back as text. Each wheel's adapter starts at the column's
 * min, so value() is min plus the wheel index. The starting text is split into digit runs that
 * fill the columns in order. applyEdges clamps the columns after construction and whenever a wheel
 * stops scrolling, and both buttons pass getValue to the listener before the dialog closes.
 */
package com.fennovo.wheelpicker.dialog.number;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.wheelpicker.core.AbstractWheel;
import com.fennovo.wheelpicker.core.OnWheelScrollListener;
import com.fennovo.wheelpicker.core.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a number made of columns, one wheel each, with separators between them, e.g. "72" "." "5".
 * Each column has a min and a max; an edge max applies to a column while every column before it
 * is at its max (so 255 "." 0 caps 255.0), an edge min while every column before it is at its
 * min. The wheels go round unless setCyclic(false). Both buttons hand the picked text to the
 * listener.
 */
public class NumberPickerDialog {
    private static class Column {
        int digits;
        int min;
        int max = 9;
        Integer edgeMin;
        Integer edgeMax;
        String separatorBefore;
        AbstractWheel wheel;

        int value() {
            // Wheel index 0 is min: min 30 with index 42 gives 72.
            return min + wheel.getCurrentItem();
        }

        String text() {
            int v = value();
            // After a "." the value is zero-padded to digits places, so 5 in a two-digit column
            // reads "05"; other columns print plainly. The pad width is held at one or more.
            return ".".equals(separatorBefore) ? String.format("%0" + Math.max(1, digits) + "d", v) : Integer.toString(v);
        }
    }

    private final AlertDialog dialog;
    private final List<Column> columns;

    private NumberPickerDialog(final Builder builder) {
        Context context = builder.context;
        columns = builder.columns;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Splits on runs of non-digits: "72.5" gives "72" and "5"; "-3" gives "" and "3", and the
        // empty first part leaves that column unset.
        String[] parts = builder.value == null ? new String[0] : builder.value.trim().split("[^0-9]+");
        for (int i = 0; i < columns.size(); i++) {
            final Column column = columns.get(i);
            if (column.separatorBefore != null) {
                TextView separator = new TextView(context);
                separator.setText(column.separatorBefore);
                separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                row.addView(separator);
            }
            column.wheel = new AbstractWheel(context);
            // An upper end below min is raised to min, so such a column shows a single item.
            column.wheel.setViewAdapter(new NumericWheelAdapter(context, column.min, Math.max(column.min, column.max)));
            column.wheel.setCyclic(builder.cyclic);
            if (i < parts.length && !parts[i].isEmpty()) {
                try {
                    int v = Integer.parseInt(parts[i]);
                    // Parts are clamped to the column's range before becoming a wheel index: 300
                    // in a 0–255 column selects index 255.
                    column.wheel.setCurrentItem(Math.max(column.min, Math.min(column.max, v)) - column.min);
                } catch (NumberFormatException ignored) {
                    // a value that is no number leaves the column at its min
                }
            }
            column.wheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    // Limits are rechecked only once a drag has settled, so while scrolling a
                    // column can show a value past its edge.
                    applyEdges();
                }
            });
            row.addView(column.wheel);
        }
        // Applied once every wheel exists, so a starting value past an edge is pulled back before
        // the dialog shows.
        applyEdges();
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The AlertDialog closes itself after this handler, so the listener does
                        // not need to dismiss it.
                        notifyListener(builder.listener, d, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        notifyListener(builder.listener, d, which);
                    }
                })
                .create();
    }

    private void notifyListener(OnNumberPickListener listener, DialogInterface d, int which) {
        if (listener != null) {
            listener.onClick(d, which, getValue());
        }
    }

    /** Brings each column within its edge limits, given the columns before it. */
    private void applyEdges() {
        // allMax and allMin track whether every column seen so far sits at its max or min. Both
        // start true, so the first column's edges always apply. With columns 0–255 and 0–9 and an
        // edge max of 0 on the second, 255.7 becomes 255.0, while 254.7 stays.
        boolean allMax = true, allMin = true;
        for (Column column : columns) {
            if (allMax && column.edgeMax != null && column.value() > column.edgeMax) {
                column.wheel.setCurrentItem(column.edgeMax - column.min);
            }
            if (allMin && column.edgeMin != null && column.value() < column.edgeMin) {
                column.wheel.setCurrentItem(column.edgeMin - column.min);
            }
            allMax &= column.value() == column.max;
            allMin &= column.value() == column.min;
        }
    }

    /** The picked number as text, columns joined by their separators. */
    public String getValue() {
        // Columns with values 72 and 5, the second preceded by ".", give "72.5".
        StringBuilder text = new StringBuilder();
        for (Column column : columns) {
            if (column.separatorBefore != null) {
                text.append(column.separatorBefore);
            }
            text.append(column.text());
        }
        return text.toString();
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
        private final List<Column> columns = new ArrayList<Column>();
        private String pendingSeparator;
        private String value;
        private boolean cyclic = true;
        private OnNumberPickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Setters called before any addColumn act on a one-digit column made here, with range 0–9.
         */
        private Column last() {
            if (columns.isEmpty()) {
                addColumn(1);
            }
            return columns.get(columns.size() - 1);
        }

        /** The number the wheels start on, e.g. "72.5"; text that is no number leaves them at min. */
        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Adds a column of up to digits digits; the setters below apply to it. */
        public Builder addColumn(int digits) {
            Column column = new Column();
            column.digits = digits;
            // The widest value the digits allow: 3 digits give 999; min stays 0 until setMin.
            column.max = (int) Math.pow(10, digits) - 1;
            // A pending separator belongs to the next column added and is then cleared. A
            // separator with no column after it is never shown, and a second addSeparator replaces
            // the first.
            column.separatorBefore = pendingSeparator;
            pendingSeparator = null;
            columns.add(column);
            return this;
        }

        /** The text shown between the last column and the next. */
        public Builder addSeparator(String separator) {
            pendingSeparator = separator;
            return this;
        }

        public Builder setMin(int min) {
            last().min = min;
            return this;
        }

        public Builder setMax(int max) {
            last().max = max;
            return this;
        }

        public Builder setEdgeMax(int edgeMax) {
            last().edgeMax = edgeMax;
            return this;
        }

        public Builder setEdgeMin(int edgeMin) {
            last().edgeMin = edgeMin;
            return this;
        }

        /**
         * Forwards to setEdgeMax; setMinFractionAtMin and setOnNumberPickListener likewise forward
         * to setEdgeMin and setListener.
         */
        public Builder setMaxFractionAtMax(int edgeMax) {
            return setEdgeMax(edgeMax);
        }

        public Builder setMinFractionAtMin(int edgeMin) {
            return setEdgeMin(edgeMin);
        }

        public Builder setListener(OnNumberPickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnNumberPickListener(OnNumberPickListener listener) {
            return setListener(listener);
        }

        public NumberPickerDialog build() {
            return new NumberPickerDialog(this);
        }
    }
}
