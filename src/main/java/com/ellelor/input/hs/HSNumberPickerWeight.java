/*
 * Lets the user edit a value of the form ddd.d on four digit wheels and returns it to the calling
 * activity, limited to the range 5.0 to 450.0. onCreate slices the "weight" extra by position into
 * digits and seeds the wheels. OK joins them back, clamps the value, and returns the string under
 * "weightBack" with RESULT_OK. Cancel finishes without setting a result.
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

public class HSNumberPickerWeight extends Activity {
	/**
	 * Wheels for the three digits before the point and the one after it; the point itself is a
	 * TextView.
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
			// Fixed indexes require digit, digit, digit, point, digit; for example, "072.5" gives
			// 0, 7, 2 and 5. A non-digit throws NumberFormatException, which is only printed,
			// leaving the later digits at 0.
			String weightString = mBundle.getString("weight");//000.0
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
		// The hundreds wheel stops at 4, so the wheels can form at most 499.9, which the check on
		// OK brings down to 450.
		numberPicker0.setMaxValue(4);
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
				// Clearing focus commits text typed into a wheel, so getValue reads the committed
				// number.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker2.clearFocus();
				numberPicker4.clearFocus();
				Intent i = new Intent();
				String weight = String.valueOf(numberPicker0.getValue())+ String.valueOf(numberPicker1.getValue())
						+ String.valueOf(numberPicker2.getValue())+ "." + String.valueOf(numberPicker4.getValue());
				try {
					// Above 450 returns "450.0", and below 5 returns "005.0" (004.9 becomes
					// 005.0). The zero padding keeps the five-character layout that onCreate
					// slices.
					if (Float.parseFloat(weight) > 450) {
						i.putExtra("weightBack", "450.0");
					} else if (Float.parseFloat(weight) < 5) {
						i.putExtra("weightBack","005.0");
					} else {
						i.putExtra("weightBack", weight);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				HSNumberPickerWeight.this.setResult(Activity.RESULT_OK,i);
	            HSNumberPickerWeight.this.finish();
			}
		});
	}
}
