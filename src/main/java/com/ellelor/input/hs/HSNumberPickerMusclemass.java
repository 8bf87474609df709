/*
 * Lets the user pick a value of the form HTO.t, with hundreds 0..4 and tens, ones and tenths 0..9,
 * and returns it limited to 000.1 through 450.0. onCreate splits the "musclemass" extra by
 * character position into the four start digits; an input of "0" starts every picker at 0. The
 * picker listeners are empty, so the ranges stay fixed, and a TextView shows the decimal point
 * between ones and tenths. Cancel finishes with no result. OK rebuilds the string, clamps it and
 * returns it as "musclemassBack" with RESULT_OK.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import prireVel.V2.R;

public class HSNumberPickerMusclemass extends Activity {

	private NumberPicker numberPicker0;
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private NumberPicker numberPicker4;
	private Button btn_cancel, btn_ok;
	private TextView textViewnumberPicker3;
	private String pointPart;
	/**
	 * Start digits for the four pickers; any digit not reached before a NumberFormatException
	 * stays 0.
	 */
	private int hundredsDigit, tensDigit, onesDigit, tenthsDigit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_weight);
		// 获取xml中的numberpicker,并设置显示范围
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String musclemass = bundle.getString("musclemass");
			if (musclemass.equals("0")) {
				hundredsDigit = Integer.valueOf("0");
				tensDigit = Integer.valueOf("0");
				onesDigit = Integer.valueOf("0");
				pointPart = ".";
				tenthsDigit = Integer.valueOf("0");
			} else {
				// Any other input is read as five characters with the point at index 3. For
				// example, "072.5" gives 0, 7, 2 and 5.
				hundredsDigit = Integer.valueOf(musclemass.substring(0, 1));
				tensDigit = Integer.valueOf(musclemass.substring(1, 2));
				onesDigit = Integer.valueOf(musclemass.substring(2, 3));
				pointPart = musclemass.substring(3, 4);
				tenthsDigit = Integer.valueOf(musclemass.substring(4, 5));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		this.numberPicker0 = (NumberPicker) this.findViewById(R.id.numberPicker0);
		// Hundreds stops at 4, so the highest value the pickers can form is 499.9, which the OK
		// handler clamps.
		numberPicker0.setMaxValue(4);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(hundredsDigit);
		numberPicker0.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		this.numberPicker1 = (NumberPicker) this.findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(tensDigit);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		this.numberPicker2 = (NumberPicker) this.findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(onesDigit);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		// 设置"."
		this.textViewnumberPicker3 = (TextView) this.findViewById(R.id.textViewPoint);
		textViewnumberPicker3.setTextSize(30f);
		textViewnumberPicker3.setText(".");
		this.numberPicker4 = (NumberPicker) this.findViewById(R.id.numberPicker4);
		numberPicker4.setMaxValue(9);
		numberPicker4.setMinValue(0);
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);
		numberPicker4.setValue(tenthsDigit);
		numberPicker4.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
		this.btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus lets each picker apply any number typed into its text field
				// before getValue is read.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker2.clearFocus();
				numberPicker4.clearFocus();
				Intent intent = new Intent();// 创建Intent对象
				// Each picker gives one character, so the result is always five characters. For
				// example, 0, 7, 2, 5 give "072.5".
				String musclemass = String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue())
						+ String.valueOf(numberPicker2.getValue()) + "." + String.valueOf(numberPicker4.getValue());

				try {
					// Values above 450.0 are replaced, so 4, 8, 0, 0 gives 480.0 and returns
					// "450.0". An all-zero pick returns "000.1" rather than 0. Anything else,
					// including exactly 450.0, is returned as built.
					if (Float.parseFloat(musclemass) > 450.0)
						intent.putExtra("musclemassBack", "450.0");
					else if (Float.parseFloat(musclemass) == 0)
						intent.putExtra("musclemassBack", "000.1");
					else
						intent.putExtra("musclemassBack", musclemass);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);// 将intent传给Activity
				finish();
			}
		});

	}
}
