/*
 * Lets the user pick a weight in stones and pounds on five one-digit wheels and returns it to the
 * caller as a string. onCreate splits the incoming "weightst" extra by fixed character positions
 * and seeds each NumberPicker with one digit. The OK handler joins the digits back into the same
 * "SS:PP.D" layout. It converts that value to kilograms through
 * Method.getWeightfromSTorLBtoKG_DataBase and swaps in a fixed string when the result is above 450
 * or below 5; Cancel finishes without setting a result.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class HSNumberPickerWeightSt extends Activity{

    private NumberPicker numberPicker0 = null;
    private NumberPicker numberPicker1 = null;
    private NumberPicker numberPicker3 = null;
    private NumberPicker numberPicker4 = null;
    private NumberPicker numberPicker6 = null;
    private TextView tvTwoPoint;
    private TextView tvOnePoint;
    private Button btn_cancel;
    private Button btn_ok;
    private int stoneTens;
    private int stoneUnits;
    private int poundTens;
    private int poundUnits;
    private int decimalDigit;
    private String separator;
    private String decimalPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_numberpicker_hs_st);
        try{
            // The extra must hold at least seven characters: two stone digits, a separator, two
            // pound digits, a decimal mark and one decimal digit. For example "10:05.3" gives
            // stoneTens 1, stoneUnits 0, poundTens 0, poundUnits 5 and decimalDigit 3. Only
            // NumberFormatException is caught, so a missing extra or a shorter string throws out
            // of onCreate.
            String st = getIntent().getExtras().getString("weightst");
            stoneTens = Integer.valueOf(st.substring(0,1));
            stoneUnits = Integer.valueOf(st.substring(1,2));
            separator = st.substring(2,3);
            poundTens = Integer.valueOf(st.substring(3,4));
            poundUnits = Integer.valueOf(st.substring(4,5));
            decimalPoint = st.substring(5,6);
            decimalDigit = Integer.valueOf(st.substring(6,7));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
        // Stone tens run from 0 to 7, so together with the units wheel the stones range over 0 to
        // 79.
        numberPicker0.setMaxValue(7);
        numberPicker0.setMinValue(0);
        numberPicker0.setFocusable(true);
        numberPicker0.setFocusableInTouchMode(true);
        numberPicker0.setValue(stoneTens);
        numberPicker0.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
        numberPicker1.setMaxValue(9);
        numberPicker1.setMinValue(0);
        numberPicker1.setFocusable(true);
        numberPicker1.setFocusableInTouchMode(true);
        numberPicker1.setValue(stoneUnits);
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        tvTwoPoint = (TextView)findViewById(R.id.textViewTwoPoint);
        tvTwoPoint.setTextSize(30);
        tvTwoPoint.setText(":");
        numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
        // Pound tens is limited to 0 or 1, so the two pound wheels give 0 to 19.
        numberPicker3.setMaxValue(1);
        numberPicker3.setMinValue(0);
        numberPicker3.setFocusable(true);
        numberPicker3.setFocusableInTouchMode(true);
        numberPicker3.setValue(poundTens);
        numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
        numberPicker4.setMaxValue(9);
        numberPicker4.setMinValue(0);
        numberPicker4.setFocusable(true);
        numberPicker4.setFocusableInTouchMode(true);
        numberPicker4.setValue(poundUnits);
        numberPicker4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        tvOnePoint = (TextView)findViewById(R.id.textViewPoint);
        tvOnePoint.setTextSize(30);
        tvOnePoint.setText(".");
        numberPicker6 = (NumberPicker) findViewById(R.id.numberPicker6);
        numberPicker6.setMaxValue(9);
        numberPicker6.setMinValue(0);
        numberPicker6.setFocusable(true);
        numberPicker6.setFocusableInTouchMode(true);
        numberPicker6.setValue(decimalDigit);
        numberPicker6.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        btn_cancel=(Button)findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ok=(Button)findViewById(R.id.ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first makes NumberPicker commit any value typed into its text
                // field, so getValue below reads what the user entered.
                numberPicker1.clearFocus();
                numberPicker0.clearFocus();
                numberPicker3.clearFocus();
                numberPicker4.clearFocus();
                numberPicker6.clearFocus();
                Intent mIntent=new Intent();
                // Each wheel yields a single digit, so the string always has the seven-character
                // layout parsed in onCreate; wheels at 1, 0, 0, 5, 3 give "10:05.3".
                String value = String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue()) + ":" + String.valueOf(numberPicker3.getValue()) + String.valueOf(numberPicker4.getValue())
                        + "." + String.valueOf(numberPicker6.getValue());
                try{
                    // The value is tagged " st" for the kilogram conversion. A result above 450
                    // sends back "70:12.1", one below 5 sends back "00:11.0", and anything between
                    // sends back the picked value.
                    if(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(value+" st"))>450){
                        mIntent.putExtra("weightstBack","70:12.1");
                    }else if(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(value+" st"))<5){
                        mIntent.putExtra("weightstBack","00:11.0");
                    }else{
                        mIntent.putExtra("weightstBack",value);
                    }
                }catch (NumberFormatException e){
                    // If the converted text is not a number, no "weightstBack" extra is added, yet
                    // RESULT_OK is still returned below.
                    e.printStackTrace();
                }
                HSNumberPickerWeightSt.this.setResult(RESULT_OK,mIntent);
                HSNumberPickerWeightSt.this.finish();
            }
        });
    }

}
