/*
 * Lets the user pick a bone-mass value from 1.0 to 5.0 on one whole-number wheel and one tenths
 * wheel, and returns it as "w.f". onCreate parses the "bonemass" extra and seeds both wheels. The
 * tenths wheel is locked to 0 whenever the whole part is 5, both at start and each time the whole
 * wheel changes. OK returns "bonemassBack" with RESULT_OK; Cancel finishes with no result.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

public class HSNumberPickerBonemass extends Activity {
	private NumberPicker numberPicker2;// make numberPickers
	private TextView textViewnumberPicker3;// to set it is '.'
	private NumberPicker numberPicker4;
	private Button btn_cancel;
	private Button btn_ok;
	private int wholePart;// Integer Place
	private String separator;// '.'
	private int fractionPart;// Decimal Place

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_weight);
		Bundle bundleHeight = this.getIntent().getExtras();// 得到传过来的bundle
		String bonemasslt = bundleHeight.getString("bonemass");
		// Read by position as digit, separator, digit, so "2.4" gives a whole part of 2 and a
		// fraction of 4. The string must be at least three characters long.
		wholePart = StringUtils.String2Int(bonemasslt.substring(0, 1));
		separator = bonemasslt.substring(1, 2);
		fractionPart = StringUtils.String2Int(bonemasslt.substring(2, 3));
		LogUtils.i(bonemasslt + "-w2" + wholePart + "-w4" + fractionPart + "w3"
				+ separator);

		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(5);// maximum
		numberPicker2.setMinValue(1);// minimum
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(wholePart);
		// Uses numberPicker4, which is assigned below; the listener runs only on later changes.
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// At 5 the tenths wheel is fixed to 0, so the value cannot exceed 5.0. Moving off
				// 5 reopens 0 to 9 and keeps the current tenths.
				if (numberPicker2.getValue() == 5) {
					numberPicker4.setMaxValue(0);
					numberPicker4.setMinValue(0);
					numberPicker4.setValue(0);

				} else {

					numberPicker4.setMaxValue(9);
					numberPicker4.setMinValue(0);
				}

			}
		});
		textViewnumberPicker3 = (TextView) findViewById(R.id.textViewPoint);
		textViewnumberPicker3.setTextSize(30);
		textViewnumberPicker3.setText(".");
		numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
		numberPicker4.setMaxValue(9);
		numberPicker4.setMinValue(0);
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);
		numberPicker4.setValue(fractionPart);
		// The seeded value was set before any listener was attached, so the cap for 5 is applied
		// here as well; a stored 5.3 opens as 5.0.
		if (numberPicker2.getValue() == 5) {
			numberPicker4.setMaxValue(0);
			numberPicker4.setMinValue(0);
			numberPicker4.setValue(0);
		}
		numberPicker4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
			}
		});

		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_ok = (Button) findViewById(R.id.ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numberPicker2.clearFocus();
				numberPicker4.clearFocus();
				Intent intent = new Intent();
				// A whole part of 3 with tenths 7 gives "3.7".
				String bonemassStr = String.valueOf(numberPicker2.getValue())
						+ "." + String.valueOf(numberPicker4.getValue());
				try {

					intent.putExtra("bonemassBack", bonemassStr);
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
				HSNumberPickerBonemass.this.setResult(RESULT_OK, intent);
				finish();
			}
		});

	}
}
