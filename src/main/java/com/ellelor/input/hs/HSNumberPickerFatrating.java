/*
 * Lets the user pick a two-digit value, with tens 0..5 and ones 0..9, and returns it as a
 * two-character string. onCreate reads the "fatRating" extra into the two start digits before the
 * pickers are set up. The ones picker's listener lifts its own minimum to 1 while tens is 0.
 * Cancel finishes with no result. OK returns the digits as "fatratBack" with RESULT_OK.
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

import prireVel.V2.R;

public class HSNumberPickerFatrating extends Activity {

	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private Button btn_cancel, btn_ok;
	private int fatrat1, fatrat2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_po);
		// 获取xml中的numberpicker,并设置显示范围
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String fatRating = bundle.getString("fatRating");
			// A two-character input gives both digits, so "35" gives 3 and 5. Any other length
			// takes the first character as the ones digit, so "7" gives 0 and 7.
			if (fatRating.length() == 2) {
				fatrat1 = Integer.valueOf(fatRating.substring(0, 1));
				fatrat2 = Integer.valueOf(fatRating.substring(1, 2));
			} else {
				fatrat1 = Integer.valueOf("0");
				fatrat2 = Integer.valueOf(fatRating.substring(0, 1));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		this.numberPicker1 = (NumberPicker) this.findViewById(R.id.numberPicker1);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setMaxValue(5);
		numberPicker1.setMinValue(0);
		numberPicker1.setValue(fatrat1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		this.numberPicker2 = (NumberPicker) this.findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(fatrat2);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// This is checked only when the ones picker moves, so setting tens to 0 afterwards
				// leaves the ones range as it was.
				if (numberPicker1.getValue() == 0) {
					numberPicker2.setMaxValue(9);
					numberPicker2.setMinValue(1);
				} else {
					numberPicker2.setMaxValue(9);
					numberPicker2.setMinValue(0);
				}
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
				// Clearing focus lets the pickers apply any number typed into their text field
				// before getValue is read.
				numberPicker1.clearFocus();
				numberPicker2.clearFocus();
				Intent intent = new Intent();// 创建Intent对象
				// The result is always two characters, with a leading 0 when tens is 0. For
				// example, 0 and 7 give "07".
				String fatrat = String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue());
				intent.putExtra("fatratBack", fatrat);
				setResult(RESULT_OK, intent);// 将intent传给Activity
				finish();// 销毁该Activity
			}
		});

	}
}
