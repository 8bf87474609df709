/*
 * Edits a three-digit value with three wheels: the first is 0 or 1, and the other two run from 0
 * to 9. Listeners on the wheels narrow the ranges of the later wheels from the digits already
 * chosen, so the first wheel's listener reads wheels that are set up after it. OK returns the
 * three digits under "prBack" with RESULT_OK, and Cancel only finishes.
 */
package com.ellelor.input.po;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import prireVel.V2.R;

public class PONumberPickerPR extends Activity {
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private NumberPicker numberPicker3;
	private Button btn_cancel;
	private Button btn_ok;
	private int pr1 = 0;
	private int pr2 = 0;
	private int pr3 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_pr);

		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String pr = bundle.getString("pr");

			// A two-character value becomes 0 plus its two digits, so "65" gives 0, 6 and 5.
			// Otherwise the first three characters are used, so "120" gives 1, 2 and 0.
			if (pr.length() == 2) {
				this.pr1 = Integer.valueOf("0");
				this.pr2 = Integer.valueOf(pr.substring(0, 1));
				this.pr3 = Integer.valueOf(pr.substring(1, 2));
			} else {
				this.pr1 = Integer.valueOf(pr.substring(0, 1));
				this.pr2 = Integer.valueOf(pr.substring(1, 2));
				this.pr3 = Integer.valueOf(pr.substring(2, 3));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		// The hundreds wheel only allows 0 or 1.
		numberPicker1.setMaxValue(1);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(this.pr1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// With a first digit of 0, the second wheel is held to 4 through 9 and the third
				// is reopened to 0 through 9. With 1, the second is held to 0 through 8, and if it
				// already shows 8 the third is pinned to 0. As the wheels are turned, this keeps
				// the value between 040 and 180.
				int pr1 = numberPicker1.getValue();
				switch (pr1) {
				case 0:
					numberPicker2.setMinValue(4);
					numberPicker2.setMaxValue(9);
					numberPicker3.setMinValue(0);
					numberPicker3.setMaxValue(9);
					break;
				case 1:
					numberPicker2.setMinValue(0);
					numberPicker2.setMaxValue(8);
					if (numberPicker2.getValue() == 8) {
						numberPicker3.setMinValue(0);
						numberPicker3.setMaxValue(0);
					}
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
		numberPicker2.setValue(this.pr2);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int pr1 = numberPicker1.getValue();
				// newVal is used because it is this wheel's new value. For example, with a first
				// digit of 1, turning this wheel to 8 pins the third wheel at 0, giving 180, and
				// turning it back to 7 reopens the third to 0 through 9. With a first digit of 0,
				// this wheel's own range is restated as 4 to 9 and the third wheel is left as it
				// is.
				int pr2 = newVal;

				if(pr1==1&&pr2==8){
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				}else if(pr1==0){
					numberPicker2.setMaxValue(9);
					numberPicker2.setMinValue(4);
				}else{
					numberPicker3.setMaxValue(9);
					numberPicker3.setMinValue(0);
				}
			}
		});


		numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(this.pr3);
		numberPicker3.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int  pr1 = numberPicker1.getValue();
				int  pr2 = numberPicker2.getValue();

				// Repeats the 1-and-8 check, so the third wheel stays pinned at 0 after it is
				// turned.
				if(pr1==1&&pr2==8){
					numberPicker3.setMaxValue(0);
					numberPicker3.setMinValue(0);
				}
			}
		});


		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PONumberPickerPR.this.finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing focus commits any typed numbers before the values are read.
				numberPicker1.clearFocus();
				numberPicker2.clearFocus();
				numberPicker3.clearFocus();

				Intent intent = new Intent();
				// The result always has three digits, so an input of "65" comes back as "065".
				intent.putExtra("prBack", String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue()) + String.valueOf(numberPicker3.getValue()));
				setResult(Activity.RESULT_OK, intent);
				PONumberPickerPR.this.finish();
			}
		});

	}

}
