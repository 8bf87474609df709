/*
 * Lets the user enter a body-fat value on two integer wheels and one tenths wheel, and returns it
 * as a "tt.t" string. onCreate parses the "bodyfat" extra into tens, ones and tenths and seeds the
 * wheels. It then wires listeners so the allowed ranges follow the chosen digits: tens runs 0 to
 * 6, ones is capped at 5 once tens is 6, and tenths is set by updateTenthsRange. OK returns the
 * digits under "bodyfatBack" with RESULT_OK; Cancel finishes with no result.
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

public class HSNumberPickerBodyfat extends Activity {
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
			String bodyfat = bundleBodyfat.getString("bodyfat");
			// "0" stands for no stored value and seeds 00.0. Any other value is read by position,
			// so "23.5" gives tens 2, ones 3 and tenths 5, and it must be at least four characters
			// long.
			if (bodyfat.equals("0")) {
				tens = Integer.valueOf("0");
				ones = Integer.valueOf("0");
				separator = ".";
				tenths = Integer.valueOf("0");
			} else {
				tens = Integer.valueOf(bodyfat.substring(0, 1));
				ones = Integer.valueOf(bodyfat.substring(1, 2));
				separator = bodyfat.substring(2, 3);
				tenths = Integer.valueOf(bodyfat.substring(3, 4));

			}

		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		numberPicker0.setMaxValue(6);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(tens);
		// The listener uses numberPicker1 and numberPicker3, which are assigned further down; it
		// only runs on later value changes, after onCreate has set them.
		numberPicker0.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// A tens value of 6 caps ones at 5. NumberPicker clamps a current value that lies
				// above the new maximum, so 69 becomes 65.
				if (numberPicker0.getValue() == 6) {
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
		numberPicker1.setMaxValue(9);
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
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(tenths);
		numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// Recomputed whenever any wheel changes. At 65 tenths is locked to 0, so
				// the top is 65.0. At 00 the minimum is 1, so 00.0 cannot be picked.
				updateTenthsRange();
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

				// Both integer digits are always written, so 8.4 is returned as "08.4".
				intent.putExtra("bodyfatBack", String
						.valueOf(numberPicker0.getValue())
						+ String.valueOf(numberPicker1.getValue())
						+ "."
						+ String.valueOf(numberPicker3.getValue()));
				HSNumberPickerBodyfat.this.setResult(RESULT_OK, intent);// set
																		// resultcodes
				finish();
			}
		});

	}

	/**
	 * Reads the current values of the first two wheels rather than a listener's arguments, so the
	 * result is the same whichever wheel changed. Narrowing the range clamps the tenths value: 4
	 * becomes 0 at 65, and 0 becomes 1 at 00.
	 */
	private void updateTenthsRange() {
		if (numberPicker0.getValue() == 6 && numberPicker1.getValue() == 5) {
			numberPicker3.setMaxValue(0);
			numberPicker3.setMinValue(0);
		} else if (numberPicker0.getValue() == 0 && numberPicker1.getValue() == 0) {
			numberPicker3.setMaxValue(9);
			numberPicker3.setMinValue(1);
		}
		else {
			numberPicker3.setMaxValue(9);
			numberPicker3.setMinValue(0);
		}
	}
}
