/*
 * Lets the user edit a four-digit value with one picker per digit and returns it zero-padded.
 * onCreate turns the "dci" extra into four digit fields, then gives each picker the range 0..9 and
 * its start digit. Any exception while parsing is caught, and digits not yet assigned stay 0. Only
 * the ones picker's listener does work: it raises its own minimum to 1 while the three higher
 * pickers read 0. Cancel finishes with no result. OK concatenates the digits into "dciBack" and
 * finishes with RESULT_OK.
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

public class HSNumberPickerDCI extends Activity {

	private NumberPicker numberPicker0;
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private NumberPicker numberPicker3;
	private Button btn_cancel, btn_ok;
	/**
	 * Start digits for the four pickers; they default to 0 if parsing stops early.
	 */
	private int thousandsDigit, hundredsDigit, tensDigit, onesDigit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_dci);
		// 获取xml中的numberpicker,并设置显示范围
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String dci = bundle.getString("dci");

			// The exact string "0" is taken as all four digits 0.
			if (dci.equals("0")) {
				thousandsDigit = Integer.valueOf("0");
				hundredsDigit = Integer.valueOf("0");
				tensDigit = Integer.valueOf("0");
				onesDigit = Integer.valueOf("0");
			} else if (dci.substring(0, 1).equals("0")) {
				thousandsDigit = Integer.valueOf("0");
				hundredsDigit = Integer.valueOf(dci.substring(1, 2));
				tensDigit = Integer.valueOf(dci.substring(2, 3));
				onesDigit = Integer.valueOf(dci.substring(3, 4));
			} else if (dci.substring(0, 2).equals("00")) {
				thousandsDigit = Integer.valueOf("0");
				hundredsDigit = Integer.valueOf("0");
				tensDigit = Integer.valueOf(dci.substring(2, 3));
				onesDigit = Integer.valueOf(dci.substring(3, 4));
			} else if (dci.substring(0, 4).equals("000")) {
				thousandsDigit = Integer.valueOf("0");
				hundredsDigit = Integer.valueOf("0");
				tensDigit = Integer.valueOf("0");
				onesDigit = Integer.valueOf(dci.substring(3, 4));
			}
			else {
				// Otherwise the first four characters are the digits, as in "4567". A shorter
				// string throws, and the catch keeps the digits already assigned while the rest
				// stay 0.
				thousandsDigit = Integer.valueOf(dci.substring(0, 1));
				hundredsDigit = Integer.valueOf(dci.substring(1, 2));
				tensDigit = Integer.valueOf(dci.substring(2, 3));
				onesDigit = Integer.valueOf(dci.substring(3, 4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.numberPicker0 = (NumberPicker) this.findViewById(R.id.numberPicker0);
		numberPicker0.setMaxValue(9);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(thousandsDigit);
		numberPicker0.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
		this.numberPicker1 = (NumberPicker) this.findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(hundredsDigit);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		this.numberPicker2 = (NumberPicker) this.findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(tensDigit);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		this.numberPicker3 = (NumberPicker) this.findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(onesDigit);
		numberPicker3.setOnValueChangedListener(new OnValueChangeListener() {

			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				// 根据每个值是否有0来判断最小为多少
				if (numberPicker0.getValue() == 0 && numberPicker1.getValue() == 0 && numberPicker2.getValue() == 0) {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(1);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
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
				// Clearing focus lets each picker apply any number typed into its text field
				// before getValue is read.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker2.clearFocus();
				numberPicker3.clearFocus();
				Intent intent = new Intent();// 创建Intent对象
				// Each picker yields one character, so the result is always four characters. For
				// example, 0, 0, 4, 2 give "0042".
				String dci = String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue())
						+ String.valueOf(numberPicker2.getValue()) + String.valueOf(numberPicker3.getValue());
				intent.putExtra("dciBack", dci);
				setResult(RESULT_OK, intent);// 将intent传给Activity
				finish();
			}
		});
	}
}
