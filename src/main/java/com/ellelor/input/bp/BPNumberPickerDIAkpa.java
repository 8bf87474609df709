/*
 * Edits a value shaped as digit, digit, point, tenth, such as "10.5", using three number pickers
 * around a fixed "." label. The "dia_kpa" extra is read by character position. OK returns the
 * picked digits as "diaBackKpa" with RESULT_OK, and cancel returns nothing. The change listeners
 * share the pickers' ranges: a first digit of 0 narrows the second to 5-9, and 2 narrows it to
 * 0-6. Tenths are limited to 3-9 at 05 and to 0-5 at 26.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import prireVel.V2.R;

public class BPNumberPickerDIAkpa extends Activity {

    private NumberPicker np1;
    private NumberPicker np2;
    private TextView np3;
    private NumberPicker np4;

    private Button btn_ok;
    private Button btn_cancel;

    private int dia1,dia2,dia4;
    private String dia3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_numberpicker_dia_kpa);

        Bundle bundle = getIntent().getExtras();
        String dia_kpa;
        try{
            // All four positions are read without a length check. Only NumberFormatException is
            // caught, so the digits from a non-digit character onward keep 0.
            dia_kpa=bundle.getString("dia_kpa");
                dia1=Integer.valueOf(dia_kpa.substring(0,1));
                dia2=Integer.valueOf(dia_kpa.substring(1,2));
                dia3=dia_kpa.substring(2,3);
                dia4=Integer.valueOf(dia_kpa.substring(3,4));
        }catch(NumberFormatException e)
        {
        }
        np1 = (NumberPicker)findViewById(R.id.numberPicker1);
        // The first digit runs 0-2. The ranges set here stay wide until a picker is changed and a
        // listener narrows them.
        np1.setMaxValue(2);
        np1.setMinValue(0);
        np1.setFocusable(true);
        np1.setFocusableInTouchMode(true);
        np1.setValue(dia1);

        // np2 and np4 are assigned further down. This listener only fires on user changes, after
        // onCreate has set them.
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
                // Each case sets both the second-digit and tenths ranges. Moving to 2 gives 0-6
                // and 0-5, so a current 8 in the second picker is pulled down to 6.
                switch (np1.getValue()) {
                    case 0:
                        np2.setMinValue(5);
                        np2.setMaxValue(9);
                        np4.setMinValue(3);
                        np4.setMaxValue(9);
                        break;
                    case 1:
                        np2.setMinValue(0);
                        np2.setMaxValue(9);
                        np4.setMinValue(0);
                        np4.setMaxValue(9);
                        break;
                    case 2:
                        np2.setMinValue(0);
                        np2.setMaxValue(6);
                        np4.setMinValue(0);
                        np4.setMaxValue(5);
                        break;
                    default:
                        np2.setMinValue(0);
                        np2.setMaxValue(9);
                        np4.setMinValue(0);
                        np4.setMaxValue(9);
                        break;
                }
            }
        });
        np2 = (NumberPicker)findViewById(R.id.numberPicker2);
        np2.setMaxValue(9);
        np2.setMinValue(0);
        np2.setFocusable(true);
        np2.setFocusableInTouchMode(true);
        np2.setValue(dia2);
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
                // With a first digit of 2, reaching 6 also caps tenths at 5. Other second digits
                // only keep the 0-6 range and leave the tenths range unchanged.
                if(np1.getValue() == 2)
                {
                    if(np2.getValue() == 6){
                        np2.setMinValue(0);
                        np2.setMaxValue(6);
                        np4.setMinValue(0);
                        np4.setMaxValue(5);
                    }else{
                        np2.setMinValue(0);
                        np2.setMaxValue(6);
                    }
                }else if(np1.getValue() == 0)
                {
                    // With a first digit of 0, reaching 5 raises the tenths minimum to 3, so 05.0
                    // becomes 05.3.
                    if(np2.getValue() == 5){
                        np2.setMinValue(5);
                        np2.setMaxValue(9);
                        np4.setMinValue(3);
                        np4.setMaxValue(9);
                    }else{
                        np2.setMinValue(5);
                        np2.setMaxValue(9);
                    }
                }
            }
        });
        np3 = (TextView) findViewById(R.id.textViewPoint);
        np3.setTextSize(30);
        np3.setText(".");
        np4 = (NumberPicker)findViewById(R.id.numberPicker4);
        np4.setMaxValue(9);
        np4.setMinValue(0);
        np4.setFocusable(true);
        np4.setFocusableInTouchMode(true);
        np4.setValue(dia4);
        np4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
                // Recomputes the tenths range from the two leading digits on each tenths change:
                // 0-5 at 26, 3-9 at 05, and 0-9 otherwise. This also widens the range again once
                // the leading digits have moved away from 26 or 05.
                if(np1.getValue() == 2 &&  np2.getValue() == 6)
                {
                    np4.setMinValue(0);
                    np4.setMaxValue(5);
                }else if(np1.getValue() == 0 &&  np2.getValue() == 5)
                {
                    np4.setMinValue(3);
                    np4.setMaxValue(9);
                }else {
                    np4.setMinValue(0);
                    np4.setMaxValue(9);
                }
            }
        });

        btn_cancel = (Button)findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        btn_ok = (Button)findViewById(R.id.ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                np1.clearFocus();
                np2.clearFocus();
                np3.clearFocus();
                np4.clearFocus();

                Intent data=new Intent();
                // The "." is written literally, so the digits 1, 0, 5 give "10.5", the same
                // four-character layout that is read from the extra.
                data.putExtra("diaBackKpa", String.valueOf(np1.getValue())+String.valueOf(np2.getValue())+"."+String.valueOf(np4.getValue()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
