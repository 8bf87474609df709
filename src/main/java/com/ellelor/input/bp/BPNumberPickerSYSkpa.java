/*
 * Lets the user pick a systolic value in kPa with one decimal place, using two pickers for the
 * whole part, a fixed "." label and a picker for tenths. The value is seeded from the "sys_kpa"
 * extra and returned as a string such as "16.0" under "sysBackKpa". Value-change listeners read
 * the first digit and narrow the ranges of the other pickers so the result stays between 8.0 and
 * 34.7.
 */
package com.ellelor.input.bp;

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

public class BPNumberPickerSYSkpa extends Activity {
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	/**
	 * A label that only shows the decimal point; its text is never read back.
	 */
	private TextView numberPicker3;
	private NumberPicker numberPicker4;
	private Button btn_ok, btn_cancel;

	private int dia1, dia2, dia4;
	private String dia3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input_numberpicker_sys_kpa);

		String dia = "";
		try {
			// The incoming string is read by position as digit, digit, point, digit, so "16.0"
			// gives dia1 = 1, dia2 = 6 and dia4 = 0. The third character is kept in dia3 without
			// being parsed.
			dia = getIntent().getExtras().getString("sys_kpa");
			dia1 = Integer.valueOf(dia.substring(0, 1));
			dia2 = Integer.valueOf(dia.substring(1, 2));
			dia3 = dia.substring(2, 3);

			dia4 = Integer.valueOf(dia.substring(3, 4));

			numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
			numberPicker1.setMaxValue(3);
			numberPicker1.setMinValue(0);
			numberPicker1.setFocusable(true);
			numberPicker1.setFocusableInTouchMode(true);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		numberPicker1.setValue(dia1);

		numberPicker1
				.setOnValueChangedListener(new OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {

						// A first digit of 0 limits the second digit to 8 or 9, giving 8.x or 9.x.
						// Case 1 has no break and falls into case 2, which sets the same 0 to 9
						// range. A first digit of 3 caps the second digit at 4, giving at most
						// 34.x.
						switch (numberPicker1.getValue()) {
						case 0:
							numberPicker2.setMinValue(8);
							numberPicker2.setMaxValue(9);
							break;
						case 1:
							numberPicker2.setMinValue(0);
							numberPicker2.setMaxValue(9);
						case 2:
							numberPicker2.setMinValue(0);
							numberPicker2.setMaxValue(9);
							break;
						case 3:
							numberPicker2.setMinValue(0);
							numberPicker2.setMaxValue(4);
							break;
						default:
							numberPicker2.setMinValue(0);
							numberPicker2.setMaxValue(9);
							break;
						}
					}
				});

		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(dia2);
		numberPicker2
				.setOnValueChangedListener(new OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Re-applies the first digit's limits each time the second digit moves. A
						// first digit of 1 or 2 leaves the range unchanged here.
						if (numberPicker1.getValue() == 0) {
							numberPicker2.setMinValue(8);
							numberPicker2.setMaxValue(9);
						} else if (numberPicker1.getValue() == 3) {
							numberPicker2.setMinValue(0);
							numberPicker2.setMaxValue(4);
						}
					}
				});

		numberPicker3 = (TextView) findViewById(R.id.textViewPoint);
		numberPicker3.setTextSize(30);
		numberPicker3.setText(".");

		numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
		numberPicker4.setMaxValue(9);
		numberPicker4.setMinValue(0);
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);

		numberPicker4.setValue(dia4);

		numberPicker4
				.setOnValueChangedListener(new OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// At 34.x the tenths digit is capped at 7, making 34.7 the ceiling. This
						// range is recalculated only when the tenths picker itself changes.
						if (numberPicker1.getValue() == 3
								&& numberPicker2.getValue() == 4) {
							numberPicker4.setMinValue(0);
							numberPicker4.setMaxValue(7);
						} else {
							numberPicker4.setMinValue(0);
							numberPicker4.setMaxValue(9);
						}
					}
				});

		btn_cancel = (Button) findViewById(R.id.cancel);

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.ok);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberPicker1.clearFocus();
				numberPicker2.clearFocus();
				// The decimal-point label is not a picker, so only the three pickers need to
				// commit typed input.
				numberPicker4.clearFocus();
				Intent intent = new Intent();

				// The point is added as a literal, so pickers at 1, 6 and 0 return "16.0".
				String dia = String.valueOf(numberPicker1.getValue())
						+ String.valueOf(numberPicker2.getValue()) + "."
						+ String.valueOf(numberPicker4.getValue());
				intent.putExtra("sysBackKpa", dia);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

}
