/*
 * Lets the user choose a pool length of 20 to 150 with three single-digit pickers for hundreds,
 * tens and ones, and returns it as a three-digit string. The incoming "poolLength" extra is split
 * into digits that only set the pickers' starting values. The change listeners then narrow the
 * tens and ones ranges from the hundreds digit. OK joins the three picker values into the result,
 * and Cancel closes with no result.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import prireVel.V2.R;

/**
 * 
 * AM4池長控制類
 * 
 *
 */
public class AM4PoolLengthInput extends Activity{

	private Button btn_cancel,btn_ok;
	private NumberPicker numberPicker1,numberPicker2,numberPicker3;
	
	
	/**
	 * Digits parsed from the incoming length. They stay 0 unless parsing reaches them.
	 */
	private int hundreds,tens,ones;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_pr);
		
		String poolLength = null ;
		try
		{
			poolLength = this.getIntent().getExtras().getString("poolLength");
			// A two-character value has no hundreds digit, so "25" gives 0, 2, 5. Any other length
			// reads only the first three characters, so "150" gives 1, 5, 0. On a
			// NumberFormatException the digits set before the failure keep their values.
			if (poolLength.length() == 2)
			{
				hundreds = Integer.valueOf("0");
				tens = Integer.valueOf(poolLength.substring(0, 1));
				ones = Integer.valueOf(poolLength.substring(1, 2));
			}
			else
			{
				hundreds = Integer.valueOf(poolLength.substring(0, 1));
				tens = Integer.valueOf(poolLength.substring(1, 2));
				ones = Integer.valueOf(poolLength.substring(2, 3));
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		numberPicker1 = (NumberPicker)this.findViewById(R.id.numberPicker1);
		// The hundreds digit can only be 0 or 1, so the length stays below 200.
		numberPicker1.setMaxValue(1);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(hundreds);
		// 通过setOnValueChangedListener方法给numberPicker注册值改变监听器
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// This listener reads numberPicker2 and numberPicker3, which are assigned further
				// down; it only runs after onCreate has finished. With hundreds 0 the tens run
				// from 2 to 9 (20–99), and with hundreds 1 they run from 0 to 5 (100–159).
				switch (numberPicker1.getValue()) {
				case 0:
					numberPicker2.setMinValue(2);
					numberPicker2.setMaxValue(9);
					break;
				case 1:
					numberPicker2.setMinValue(0);
					numberPicker2.setMaxValue(5);
					break;
				default:
					numberPicker2.setMinValue(0);
					numberPicker2.setMaxValue(9);
					break;
				}
				// At 1 and 5 the ones digit is pinned to 0, which caps the length at 150.
				if (numberPicker1.getValue() == 1 && numberPicker2.getValue() == 5) {
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
			}
		});

		// 設置十位
		numberPicker2 = (NumberPicker)this.findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(tens);
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The tens listener reapplies the tens range for the current hundreds digit before
				// checking the 150 cap.
				if (numberPicker1.getValue() == 1) {
					numberPicker2.setMaxValue(5);
					numberPicker2.setMinValue(0);
				} else if (numberPicker1.getValue() == 0) {
					numberPicker2.setMaxValue(9);
					numberPicker2.setMinValue(2);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
				if (numberPicker1.getValue() == 1 && numberPicker2.getValue() == 5) {
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
			}
		});

		// 設置個位
		numberPicker3 = (NumberPicker)this.findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(ones);
		numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Changing only the ones digit still keeps it at 0 when the value is 15x.
				if (numberPicker1.getValue() == 1 && numberPicker2.getValue() == 5) {
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				} else {
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
			}
		});

		btn_cancel = (Button)this.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult hands the caller RESULT_CANCELED.
				AM4PoolLengthInput.this.finish();
			}
		});

		btn_ok = (Button)this.findViewById(R.id.ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent backPr = new Intent();
				// The result is always three characters, with a leading zero below 100: picks 0,
				// 3, 5 return "035".
				backPr.putExtra("poolBack", String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue())
						+ String.valueOf(numberPicker3.getValue()));
				AM4PoolLengthInput.this.setResult(Activity.RESULT_OK, backPr);
				AM4PoolLengthInput.this.finish();
			}
		});
	}
}
