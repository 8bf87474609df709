/*
 * Lets the user pick a three-digit systolic value with one picker per digit, seeded from the
 * caller's "sys" extra and returned as a digit string under "sysBack". onCreate splits the
 * incoming string into sys1 to sys3 and sets up the pickers. The three value-change listeners then
 * read one another's current values and narrow the allowed ranges, so the combined value stays
 * within bounds such as 060 to 260. OK concatenates the digits and sets RESULT_OK; Cancel finishes
 * without setting a result.
 */
package com.ellelor.input.bp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import prireVel.V2.R;

public class BPNumberPickerSYS extends Activity {

    private static final String TAG = "BPNumberPickerSYS";
    private NumberPicker numberPicker1;
    private NumberPicker numberPicker2;
    private NumberPicker numberPicker3;
    private Button btn_ok, btn_cancel;
    /**
     * Digits parsed from the incoming string: hundreds, tens and units. Each stays 0 if parsing
     * stops before reaching it.
     */
    private int sys1, sys2, sys3;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_numberpicker_sys);

        String sys = "";
        try {
            sys = getIntent().getExtras().getString("sys");
            // A three-character string maps one character per digit, so "120" gives 1, 2, 0. Any
            // other length is read as two digits with a leading zero, so "85" gives 0, 8, 5.
            if (sys.length() == 3) {
                sys1 = Integer.valueOf(sys.substring(0, 1));
                sys2 = Integer.valueOf(sys.substring(1, 2));
                sys3 = Integer.valueOf(sys.substring(2, 3));
            } else {
                sys1 = Integer.valueOf("0");
                sys2 = Integer.valueOf(sys.substring(0, 1));
                sys3 = Integer.valueOf(sys.substring(1, 2));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
        numberPicker1.setMaxValue(2);
        numberPicker1.setMinValue(0);
        numberPicker1.setFocusable(true);
        numberPicker1.setFocusableInTouchMode(true);
        // The first picker allows 0 to 2, so the hundreds digit of the returned value never
        // exceeds 2.
        numberPicker1.setValue(sys1);
        numberPicker1
                .setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        // This listener reads numberPicker2 and numberPicker3 when it fires, so it
                        // relies on their assignment further down this method. A hundreds digit of
                        // 1 frees both lower digits to 0 to 9.
                        if (numberPicker1.getValue() == 1) {
                            numberPicker2.setMinValue(0);
                            numberPicker2.setMaxValue(9);
                            numberPicker3.setMinValue(0);
                            numberPicker3.setMaxValue(9);

                        } else if (numberPicker1.getValue() == 2) {
                            if (numberPicker2.getValue() >= 6) {
                                numberPicker3.setMinValue(0);
                                numberPicker3.setMaxValue(0);
                                numberPicker2.setMinValue(0);
                                numberPicker2.setMaxValue(6);
                            } else {
                                numberPicker2.setMinValue(0);
                                numberPicker2.setMaxValue(6);
                            }
                        } else if (numberPicker1.getValue() == 0) {
                            numberPicker2.setMinValue(6);
                            numberPicker2.setMaxValue(9);
                            numberPicker3.setMinValue(0);
                            numberPicker3.setMaxValue(9);
                        } else {
                            numberPicker2.setMinValue(0);
                            numberPicker2.setMaxValue(9);
                        }
                    }

                });


        numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
        numberPicker2.setMaxValue(9);
        numberPicker2.setMinValue(0);
        numberPicker2.setFocusable(true);
        numberPicker2.setFocusableInTouchMode(true);
        numberPicker2.setValue(sys2);
        numberPicker2
                .setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        // Re-applies the 6 to 9 floor on the tens digit when hundreds is 0 and
                        // units is 0, so a value such as 050 cannot be kept.
                        if (numberPicker1.getValue() == 0 && numberPicker3.getValue() == 0) {
                            numberPicker2.setMinValue(6);
                            numberPicker2.setMaxValue(9);
                        } else if (numberPicker2.getValue() == 6 && numberPicker1.getValue() == 2) {
                            numberPicker3.setValue(0);
                        } else {
                            numberPicker3.setMinValue(0);
                            numberPicker3.setMaxValue(9);
                        }

                    }

                });


        numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
        numberPicker3.setMaxValue(9);
        numberPicker3.setMinValue(0);
        numberPicker3.setFocusable(true);
        numberPicker3.setFocusableInTouchMode(true);
        numberPicker3.setValue(sys3);

        numberPicker3
                .setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        // Keeps units at 0 while the value is 26x, undoing a units change made at
                        // that ceiling.
                        if (numberPicker1.getValue() == 2 && numberPicker2.getValue() == 6) {
                            numberPicker3.setValue(0);
                        }
                    }

                });

        btn_cancel = (Button) findViewById(R.id.cancel);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // No setResult call is made here, so the caller receives the activity's default
                // cancelled result.
                finish();
            }
        });

        btn_ok = (Button) findViewById(R.id.ok);

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits any digit still being typed into a picker's text field
                // before getValue is read.
                numberPicker1.clearFocus();
                numberPicker2.clearFocus();
                numberPicker3.clearFocus();
                Intent intent = new Intent();
                // Each digit is written separately and the hundreds digit is always included, so
                // 0, 8, 5 returns "085" with its leading zero.
                String sysResult = String.valueOf(numberPicker1.getValue()) +
                        String.valueOf(numberPicker2.getValue()) +
                        String.valueOf(numberPicker3.getValue());

                intent.putExtra("sysBack", sysResult);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

}
