/*
 * Shows a screen where the user edits a value shaped like "0:12.5" with four pickers, then returns
 * it to the caller. onCreate splits the incoming "bonemassst" extra by character position into the
 * start digits and gives each picker its range. The tens and ones listeners narrow the next
 * picker's range so the pickers only form values from 02.2 to 11.0. Cancel finishes with no
 * result. OK rebuilds the string and returns it as "bonemassstBack" with RESULT_OK.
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

public class HSNumberPickerBonemassSt extends Activity {

	private NumberPicker numberPicker1;
	private NumberPicker numberPicker3;
	private NumberPicker numberPicker4;
	private NumberPicker numberPicker6;
	private TextView tvTwoPoint;
	private TextView tvOnePoint;
	private Button btn_cancel, btn_ok;
	/**
	 * Start digits parsed from the extra; any digit not reached before a NumberFormatException
	 * keeps its default of 0.
	 */
	private int wholeDigit, onesDigit, tenthsDigit, tensDigit;
	private String pointPart, colonPart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_hs_bone_st);
		// 获取xml中的numberpicker,并设置显示范围
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// The expected shape is six characters, W:TO.t. For example, "0:12.5" gives whole 0,
			// tens 1, ones 2 and tenths 5, with the separators at indexes 1 and 4.
			String bonemasst = bundle.getString("bonemassst");

			wholeDigit = Integer.valueOf(bonemasst.substring(0, 1));
			colonPart = bonemasst.substring(1, 2);
			tensDigit = Integer.valueOf(bonemasst.substring(2, 3));
			onesDigit = Integer.valueOf(bonemasst.substring(3, 4));
			pointPart = bonemasst.substring(4, 5);
			tenthsDigit = Integer.valueOf(bonemasst.substring(5, 6));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		this.numberPicker1 = (NumberPicker) this.findViewById(R.id.numberPicker1);
		// The whole-digit picker is pinned to 0..0, so the first character of the result is 0.
		numberPicker1.setMaxValue(0);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(wholeDigit);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
		// 设置:
		this.tvTwoPoint = (TextView) this.findViewById(R.id.textViewTwoPoint);
		tvTwoPoint.setTextSize(30f);
		tvTwoPoint.setText(":");

		this.numberPicker3 = (NumberPicker) this.findViewById(R.id.numberPicker3);
		// Tens allows only 0 or 1, and the ones and tenths rules below depend on that.
		numberPicker3.setMaxValue(1);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(tensDigit);
		numberPicker3.setOnValueChangedListener(new OnValueChangeListener() {
			// This listener only runs after onCreate returns, so numberPicker4 and numberPicker6,
			// which are assigned further down, are set by then. Tens 1 limits ones to 0..1 (10,
			// 11), and tens 0 limits ones to 2..9 (02 to 09).
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (numberPicker3.getValue() == 1) {
					numberPicker4.setMinValue(0);
					numberPicker4.setMaxValue(1);
					if (numberPicker4.getValue() > 1) {
						numberPicker4.setValue(0);
					}
				} else {
					numberPicker4.setMinValue(2);
					numberPicker4.setMaxValue(9);
				}
				// Tenths is reopened to 0..9 first; 11 and 02 narrow it below.
				numberPicker6.setMinValue(0);
				numberPicker6.setMaxValue(9);
				if (numberPicker3.getValue() == 1 && numberPicker4.getValue() == 1) {
					numberPicker6.setValue(0);
					numberPicker6.setMinValue(0);
					numberPicker6.setMaxValue(0);
				}
				// At 02 a tenths value below 2 is raised to 2 before the range narrows, so 02.0
				// becomes 02.2.
				if (numberPicker3.getValue() == 0 && numberPicker4.getValue() == 2) {
					if (numberPicker6.getValue() < 2) {
						numberPicker6.setValue(2);
					}
					numberPicker6.setMinValue(2);
					numberPicker6.setMaxValue(9);
				}
			}
		});

		this.numberPicker4 = (NumberPicker) this.findViewById(R.id.numberPicker4);
		// This reads the tens picker already set from the input, so ones gets 0..1 or 2..9 before
		// its own start value is applied.
		if (numberPicker3.getValue() == 1) {
			numberPicker4.setMinValue(0);
			numberPicker4.setMaxValue(1);
			if (numberPicker4.getValue() > 1) {
				numberPicker4.setValue(0);
			}
		} else {
			numberPicker4.setMaxValue(9);
			numberPicker4.setMinValue(2);
		}
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);
		numberPicker4.setValue(onesDigit);
		numberPicker4.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Tenths rule: only 0 at 11, 2..9 at 02, otherwise 0..9.
				if (numberPicker3.getValue() == 1 && numberPicker4.getValue() == 1) {
					numberPicker6.setValue(0);
					numberPicker6.setMinValue(0);
					numberPicker6.setMaxValue(0);
				} else if (numberPicker3.getValue() == 0 && numberPicker4.getValue() == 2) {
					if (numberPicker6.getValue() < 2)
						numberPicker6.setValue(2);
					numberPicker6.setMinValue(2);
					numberPicker6.setMaxValue(9);
				} else {
					numberPicker6.setMinValue(0);
					numberPicker6.setMaxValue(9);
				}
			}
		});

		// 设置".":
		this.tvOnePoint = (TextView) this.findViewById(R.id.textViewPoint);
		tvOnePoint.setTextSize(30f);
		tvOnePoint.setText(".");

		this.numberPicker6 = (NumberPicker) this.findViewById(R.id.numberPicker6);
		// The tenths range is chosen from the start tens and ones values using the same three
		// cases as the ones listener. The range is set before the start tenths value is applied.
		if (numberPicker3.getValue() == 1 && numberPicker4.getValue() == 1) {
			numberPicker6.setValue(0);
			numberPicker6.setMinValue(0);
			numberPicker6.setMaxValue(0);
		} else if (numberPicker3.getValue() == 0 && numberPicker4.getValue() == 2) {
			if (numberPicker6.getValue() < 2)
				numberPicker6.setValue(2);
			numberPicker6.setMinValue(2);
			numberPicker6.setMaxValue(9);
		} else {
			numberPicker6.setMinValue(0);
			numberPicker6.setMaxValue(9);
		}
		numberPicker6.setFocusable(true);
		numberPicker6.setFocusableInTouchMode(true);
		numberPicker6.setValue(tenthsDigit);
		numberPicker6.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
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
				// Clearing focus lets these pickers apply any number typed into their text field
				// before getValue is read.
				numberPicker1.clearFocus();
				numberPicker4.clearFocus();
				numberPicker6.clearFocus();
				Intent intent = new Intent();// 创建Intent对象
				// The result has the same six-character shape as the input, with the colon and
				// point written literally. For example, pickers 0, 1, 1, 0 give "0:11.0".
				String bonemasst = String.valueOf(numberPicker1.getValue()) + ":"
						+ String.valueOf(numberPicker3.getValue()) + String.valueOf(numberPicker4.getValue()) + "."
						+ String.valueOf(numberPicker6.getValue());

				try {
					intent.putExtra("bonemassstBack", bonemasst);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);// 将intent传给Activity
				finish();
			}
		});
	}
}
