/*
 * Lets the user build a custom pool length from three digit pickers and returns it to the calling
 * screen. The incoming poolLength text is split into hundreds, tens and units, and each picker
 * starts at its digit. Change listeners narrow the lower pickers' ranges so that, once a picker
 * has moved, the combined value stays between 20 and 150. OK returns the number under
 * custom_pool_length; cancel finishes without setting a result.
 */
package com.ellelor.mydevice.am.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import prireVel.V2.R;

public class AmSettingSwimPoolCustomLengthActivity extends Activity {
	/**
	 * Digits parsed from the poolLength extra; any digit not yet assigned when a
	 * NumberFormatException is caught stays 0, so its picker starts at zero.
	 */
	private int hundreds, tens, units;
	private NumberPicker numberPicker1, numberPicker2, numberPicker3;
	private Button btn_cancel, btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_pr);

		try {
			String poolLength = getIntent().getExtras().getString("poolLength");
			// A two-character value gets a zero hundreds digit; any other length is read as three
			// characters, so "25" gives 0, 2, 5 and "125" gives 1, 2, 5.
			if(poolLength.length()==2){
				hundreds= Integer.valueOf("0");//百位
				tens = Integer.valueOf(poolLength.substring(0,1));//十位
				units = Integer.valueOf(poolLength.substring(1,2)); //个位
			}else {
				hundreds= Integer.valueOf(poolLength.substring(0,1));//百位
				tens = Integer.valueOf(poolLength.substring(1,2));//十位
				units = Integer.valueOf(poolLength.substring(2,3));//个位
			}
		}catch (NumberFormatException e){
			e.printStackTrace();
		}

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		// Hundreds is limited to 0 or 1. The listener below uses numberPicker2 and numberPicker3,
		// which are assigned further down in onCreate before the user can change a value.
		numberPicker1.setMaxValue(1);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(hundreds);
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int i, int i1) {
				// The tens range follows hundreds: 0 allows 2 to 9 (20 to 99), and 1 allows 0 to 5
				// (100 to 159 before the units rule applies).
				int hundredsTick = numberPicker1.getValue();
				switch (hundredsTick){
					case 0://百位为0则十位最小2,最大最小值设置是为了滚动的时候把不需要的项去掉
						numberPicker2.setMinValue(2);
						numberPicker2.setMaxValue(9);
						break;
					case 1:
						numberPicker2.setMinValue(0);//百位为1则最大15，最小10
						numberPicker2.setMaxValue(5);
						break;
					default:
						numberPicker2.setMinValue(0);
						numberPicker2.setMaxValue(9);
				}
				// At hundreds 1 and tens 5 the units picker is pinned to 0, which caps the value
				// at 150; in every other case units span 0 to 9.
				if(numberPicker1.getValue()==1&&numberPicker2.getValue()==5){
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				}else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
			}
		});


		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(tens);
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

				// Reapplies the same tens bounds as the hundreds listener, then the same units
				// cap, so moving tens to 5 while hundreds is 1 forces units to 0.
				if(numberPicker1.getValue()==1) {
					numberPicker2.setMaxValue(5);
					numberPicker2.setMinValue(0);
				}else if(numberPicker1.getValue()==0) {
					numberPicker2.setMaxValue(9);
					numberPicker2.setMinValue(2);
				}else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
				if(numberPicker1.getValue()==1&&numberPicker2.getValue()==5){
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				}else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}

			}
		});



		numberPicker3 = (NumberPicker)findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(units);
		numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
									  int newVal) {
				// Repeats the units cap, so a units change at 1 and 5 is clamped back to 0 rather
				// than leaving, say, 153.
				if(numberPicker1.getValue()==1&&numberPicker2.getValue()==5){
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				}else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}

			}
		});

		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The digits are recombined as an int, for example 1, 2, 5 gives 125 and 0, 2, 0
				// gives 20.
				intent.putExtra("custom_pool_length", 100 * numberPicker1.getValue() + 10 * numberPicker2.getValue() + numberPicker3.getValue() );
				AmSettingSwimPoolCustomLengthActivity.this.setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
}
