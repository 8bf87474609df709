/*
 * Edits a value made of two digits, a decimal point and one more digit, such as "12.5". It uses
 * three wheels with a fixed point shown between them. onCreate splits the "pi" extra into the
 * fields, seeds each wheel from them and wires the buttons. Cancel only finishes; OK joins the
 * wheels back into the same shape and returns it under "piBack" with RESULT_OK.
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
import android.widget.TextView;

import prireVel.V2.R;

public class PONumberPickerPI extends Activity {
	private NumberPicker numberPicker0;
	private NumberPicker numberPicker1;
	private TextView textViewnumberPicker2;
	private NumberPicker numberPicker3;
	private Button btn_cancel;
	private Button btn_ok;
	/**
	 * The fields start at 0, so each wheel still gets a valid value if parsing stops part way.
	 */
	private int pi0 = 0;
	private int pi1 = 0;
	private String pi2;
	private int pi3 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_pi);

		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// This local shadows the pi0 field, which is why the assignments below go through
			// this.
			String pi0 = bundle.getString("pi");

			// Reads character positions 0, 1 and 3 as digits and keeps position 2 as text, so
			// "12.5" gives 1, 2, "." and 5. If a digit fails to parse, the fields set before it
			// keep their values and the rest stay at their defaults; for example "1x.5" leaves 1,
			// 0, null and 0.
			this.pi0 = Integer.valueOf(pi0.substring(0, 1));
			this.pi1 = Integer.valueOf(pi0.substring(1, 2));
			this.pi2 = pi0.substring(2, 3);
			this.pi3 = Integer.valueOf(pi0.substring(3, 4));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		// Each wheel covers one decimal digit, 0 to 9.
		numberPicker0.setMaxValue(9);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(this.pi0);
		numberPicker0.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(this.pi1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		// The point is shown as fixed text, not as a wheel; pi2 is not used for it.
		textViewnumberPicker2 = (TextView) findViewById(R.id.textViewPoint);
		textViewnumberPicker2.setTextSize(30);
		textViewnumberPicker2.setText(".");

		numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
		numberPicker3.setMaxValue(9);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(this.pi3);

		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PONumberPickerPI.this.finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing focus commits any number typed into a wheel's text field before
				// getValue reads it.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker3.clearFocus();

				Intent intent = new Intent();

				// Rebuilds the value, so wheels showing 1, 2 and 5 give "12.5"; the point is
				// always added.
				intent.putExtra("piBack", String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue()) + "." + String.valueOf(numberPicker3.getValue()));
				setResult(Activity.RESULT_OK, intent);

				PONumberPickerPI.this.finish();
			}
		});

	}
}
