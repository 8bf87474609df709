/*
 * Lets the user edit a value of the form ddd.d on four digit wheels, all running 0 to 9, and
 * returns it to the calling activity limited to 11.0 to 992.0. onCreate slices the "weightlbs"
 * extra into digits and seeds the wheels. OK rebuilds the string, clamps it, and puts it in the
 * result Intent under "weightlbsBack" with RESULT_OK. Cancel finishes without a result Intent.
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

public class HSNumberPickerWeightLbs extends Activity {
	/**
	 * Wheels for the three digits before the point and the one after it; the point between them is
	 * a TextView.
	 */
	private NumberPicker numberPicker0;
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private NumberPicker numberPicker4;
	private TextView textViewnumberPicker3;
	private Button btn_cancel;
	private Button btn_ok;
	private int digit0;
	private int digit1;
	private int digit2;
	private int digit4;
	private String point;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_weight);
		Intent intent = getIntent();
		Bundle mBundle = intent.getExtras();
		try {
			// Fixed indexes require digit, digit, digit, point, digit; for example, "154.0" gives
			// 1, 5, 4 and 0. A non-digit throws NumberFormatException, which is only printed,
			// leaving the later digits at 0.
			String weightString = mBundle.getString("weightlbs");//000.0
			digit0 = (Integer) (Integer
					.valueOf(weightString.substring(0, 1)));
			digit1 = (Integer) (Integer
					.valueOf(weightString.substring(1, 2)));
			digit2 = (Integer) (Integer
					.valueOf(weightString.substring(2, 3)));
			point = (String) (weightString.substring(3, 4));
			digit4 = (Integer) (Integer
					.valueOf(weightString.substring(4, 5)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		// With every wheel running 0 to 9, values up to 999.9 can be picked, so the value must be
		// clamped on OK.
		numberPicker0.setMaxValue(9);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(digit0);
		numberPicker0.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(digit1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(digit2);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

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
		numberPicker4.setValue(digit4);
		numberPicker4.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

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
				// Clearing focus commits any number typed into a wheel, so getValue reads it
				// instead of the earlier value.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker2.clearFocus();
				numberPicker4.clearFocus();
				Intent i = new Intent();
				// For example, wheels 0, 9, 8, 6 give "098.6", the same layout that onCreate
				// slices.
				String weight = String.valueOf(numberPicker0.getValue())
						+ String.valueOf(numberPicker1.getValue())
						+ String.valueOf(numberPicker2.getValue())+ "."
						+ String.valueOf(numberPicker4.getValue());
				try {
					// Above 992 returns "992.0", and below 11 returns "011.0" (010.5 becomes
					// 011.0). The padded fallbacks keep the ddd.d layout.
					if (Float.parseFloat(weight) > 992) {
						i.putExtra("weightlbsBack", "992.0");
					} else if (Float.parseFloat(weight) < 11) {
						i.putExtra("weightlbsBack","011.0");
					} else {
						i.putExtra("weightlbsBack", weight);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				HSNumberPickerWeightLbs.this.setResult(Activity.RESULT_OK,i);
	            HSNumberPickerWeightLbs.this.finish();
			}
		});
	}
}
