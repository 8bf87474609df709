/*
 * Lets the user enter a body-water value from 20.0 to 85.0 and reuses the body-fat layout. Tens
 * runs 2 to 8, ones is capped at 5 when tens is 8, and tenths is locked to 0 at 85. onCreate
 * parses the "bodywater" extra into digits and seeds the wheels. It also computes the starting
 * ranges for ones and tenths from the seeded values. OK returns "bodywaterBack" with RESULT_OK;
 * Cancel finishes with no result.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import prireVel.V2.R;

public class HSNumberPickerBodywater extends Activity {
	private NumberPicker numberPicker0;// make numberPickers
	private NumberPicker numberPicker1;
	private TextView textViewnumberPicker2;
	private NumberPicker numberPicker3;
	private Button btn_cancel;
	private Button btn_ok;
	private int tens;
	private int ones;
	private String separator;
	private int tenths;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_bodyfat);
		try {
			Bundle bundleBodyfat = this.getIntent().getExtras();// 得到传过来的bundle
			String bodywater = bundleBodyfat.getString("bodywater");
			// "0" means no stored value. Other values are read by position from four characters,
			// so "45.2" gives 4, 5 and 2.
			if (bodywater.equals("0")) {
				tens = Integer.valueOf("0");
				ones = Integer.valueOf("0");
				separator = ".";
				tenths = Integer.valueOf("0");
			} else {
				String firstStr = bodywater.substring(0, 1);
				// A leading "0" sets tens to 0 and takes ones from the second character, so "09.5"
				// gives 0, 9 and 5. Tenths always comes from the fourth character.
				if (firstStr.equals("0")) {
					tens = Integer.valueOf("0");
					ones = Integer.valueOf(bodywater.substring(1, 2));
					separator = bodywater.substring(2, 3);
					tenths = Integer.valueOf(bodywater.substring(3, 4));
				} else {
					tens = Integer.valueOf(bodywater.substring(0, 1));
					ones = Integer.valueOf(bodywater.substring(1, 2));
					separator = ".";
					tenths = Integer.valueOf(bodywater.substring(3, 4));
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		numberPicker0.setMaxValue(8);
		numberPicker0.setMinValue(2);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(tens);
		numberPicker0.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				if (numberPicker0.getValue() == 8) {
					numberPicker1.setMaxValue(5);
					numberPicker1.setMinValue(0);

				} else {
					numberPicker1.setMaxValue(9);
					numberPicker1.setMinValue(0);
				}
				updateTenthsRange();
			}
		});
		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		// The starting ranges are derived from the seeded digits, so a stored 85.0 opens with ones
		// capped at 5 and tenths locked to 0.
		numberPicker1.setMaxValue(numberPicker0.getValue() == 8 ? 5 : 9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(ones);
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				updateTenthsRange();
			}
		});
		textViewnumberPicker2 = (TextView) findViewById(R.id.textViewPoint);
		textViewnumberPicker2.setTextSize(30);
		textViewnumberPicker2.setText(".");
		numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(numberPicker0.getValue() == 8
				&& numberPicker1.getValue() == 5 ? 0 : 9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(tenths);
		numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// Recomputes the tenths range from the two integer wheels. At 85 it is locked to
				// 0, an integer part of 00 raises the minimum to 1, and anything else allows 0 to
				// 9.
				if (numberPicker0.getValue() == 8
						&& numberPicker1.getValue() == 5) {
					numberPicker3.setMinValue(0);
					numberPicker3.setMaxValue(0);
				} else if (numberPicker0.getValue() == 0
						&& numberPicker1.getValue() == 0) {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(1);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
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
				numberPicker1.clearFocus();// loss focus,save the last one input
				numberPicker0.clearFocus();
				numberPicker3.clearFocus();
				Intent intent = new Intent();// create a intent to response

				// The digits are concatenated, so 2, 7 and 3 give "27.3".
				intent.putExtra("bodywaterBack", String
						.valueOf(numberPicker0.getValue())
						+ String.valueOf(numberPicker1.getValue())
						+ "."
						+ String.valueOf(numberPicker3.getValue()));
				HSNumberPickerBodywater.this.setResult(RESULT_OK, intent);//set resultcodes
				finish();
			}
		});

	}

	/**
	 * Called whenever either integer wheel changes. Narrowing to 0..0 at 85 clamps the tenths
	 * value to 0; any other pair restores 0 to 9.
	 */
	private void updateTenthsRange() {
		if (numberPicker0.getValue() == 8
				&& numberPicker1.getValue() == 5) {
			numberPicker3.setMinValue(0);
			numberPicker3.setMaxValue(0);
		} else {
			numberPicker3.setMaxValue(9);
			numberPicker3.setMinValue(0);
		}
	}
}
