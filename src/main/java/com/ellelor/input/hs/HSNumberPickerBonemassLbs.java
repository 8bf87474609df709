/*
 * Lets the user pick a bone-mass value in pounds from 00.0 to 11.0 on tens, ones and tenths
 * wheels, and returns it as a "tt.t" string. onCreate parses the "bonemasslbs" extra, seeds the
 * wheels and then narrows their ranges: tens is 0 or 1, ones is capped at 1 when tens is 1, and
 * tenths is fixed at 0 at 11. The tens and ones listeners keep these limits as the user scrolls.
 * OK returns "bonemasslbsBack" with RESULT_OK; Cancel finishes with no result.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellelor.log.LogUtils;

import prireVel.V2.R;

public class HSNumberPickerBonemassLbs extends Activity {
	private NumberPicker numberPicker1;// 十位
	private NumberPicker numberPicker2;// 个位
	private TextView textViewnumberPicker3;// 设置小数点
	private NumberPicker numberPicker4;// 第一个小数位
	private Button btn_cancel;
	private Button btn_ok;
	private int ones;
	private int tens;
	private String separator;
	private int tenths;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_weightlbs);
		try {
			Bundle bundleHeight = this.getIntent().getExtras();// 得到传过来的bundle
			String weightlbs = bundleHeight.getString("bonemasslbs");
			// Read by position, so "06.2" gives tens 0, ones 6 and tenths 2. A
			// NumberFormatException leaves the remaining fields at 0.
			tens = Integer.valueOf(weightlbs.substring(0, 1));
			ones = Integer.valueOf(weightlbs.substring(1, 2));
			separator = weightlbs.substring(2, 3);
			tenths = Integer.valueOf(weightlbs.substring(3, 4));
			LogUtils.i(weightlbs + "-w2:" + ones + "-w4:" + tenths + "w3:"
					+ separator + "-w1:" + tens);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(1);// 最大值
		numberPicker1.setMinValue(0);// 最小值
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(tens);
		// Uses numberPicker2 and numberPicker4, which are assigned below; the listener runs only
		// on later changes.
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// A tens value of 1 caps ones at 1, and the clamp turns 7 into 1. The tenths range
				// is first reset to 0 to 9, and the check below locks it again if needed.
				if (numberPicker1.getValue() == 1) {
					numberPicker2.setMinValue(0);
					numberPicker2.setMaxValue(1);

					numberPicker4.setMinValue(0);

					numberPicker4.setMaxValue(9);
				} else {
					numberPicker2.setMinValue(0);
					numberPicker2.setMaxValue(9);

					numberPicker4.setMinValue(0);
					numberPicker4.setMaxValue(9);
				}
				// This runs after the block above because ones may just have been clamped. Moving
				// tens from 0 to 1 with ones at 7 gives 11, so tenths is forced to 0.
				if ((numberPicker1.getValue() == 1 && numberPicker2.getValue() == 1)) {
					numberPicker4.setMinValue(0);
					numberPicker4.setMaxValue(0);
					numberPicker4.setValue(0);
				}
			}
		});
		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);// 最大值
		numberPicker2.setMinValue(0);// 最小值
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(ones);
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// newVal is this wheel's new ones digit. Together with tens 1, a value of 1 means
				// 11 and locks tenths to 0; any other pair reopens 0 to 9.
				if (numberPicker1.getValue() == 1 && newVal == 1) {
					numberPicker4.setMinValue(0);
					numberPicker4.setMaxValue(0);
					numberPicker4.setValue(0);
				} else {
					numberPicker4.setMinValue(0);
					numberPicker4.setMaxValue(9);
				}
			}
		});

		textViewnumberPicker3 = (TextView) findViewById(R.id.textViewPoint);
		textViewnumberPicker3.setTextSize(30);
		textViewnumberPicker3.setText(".");

		numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
		numberPicker4.setMaxValue(9);// 最大值
		numberPicker4.setMinValue(0);// 最小值
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);
		numberPicker4.setValue(tenths);
		// The seeded values were set before their listeners were attached, so the limits are
		// applied here. A stored 17.4 opens as 11.0.
		if (numberPicker1.getValue() == 1) {
			numberPicker2.setMaxValue(1);
			if (numberPicker2.getValue() == 1) {
				numberPicker4.setMaxValue(0);
				numberPicker4.setValue(0);
			}
		}
		numberPicker4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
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
				numberPicker1.clearFocus();
				numberPicker2.clearFocus();
				numberPicker4.clearFocus();
				Intent intent = new Intent();// create a intent to response
				// Both integer digits are always written, so 0, 7 and 3 give "07.3".
				String bonemasslbsStr = String.valueOf(numberPicker1
						.getValue())
						+ String.valueOf(numberPicker2.getValue())
						+ "." + String.valueOf(numberPicker4.getValue());
				try {
					intent.putExtra("bonemasslbsBack", bonemasslbsStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				HSNumberPickerBonemassLbs.this.setResult(RESULT_OK, intent);// set
																			// resultcodes
				finish();
			}
		});

	}
}
