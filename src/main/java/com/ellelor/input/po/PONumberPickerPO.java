/*
 * Edits a two-digit value with two wheels of 0 to 9, one per digit. onCreate reads the "po" extra,
 * seeds the wheels and wires the buttons. Cancel only finishes, while OK returns both digits as a
 * string under "poBack" with RESULT_OK.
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

public class PONumberPickerPO extends Activity {
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker2;
	private Button btn_cancel;
	private Button btn_ok;
	private int po1 = 0;
	private int po2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_po);

		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String po = bundle.getString("po");

			// A two-character value fills both wheels, so "37" gives 3 and 7. Any other length
			// puts 0 in the first wheel and the first character in the second, so "5" gives 0 and
			// 5. A character that is not a digit stops parsing, and any field not yet set stays at
			// 0.
			if (po.length() == 2) {
				this.po1 = Integer.valueOf(po.substring(0, 1));
				this.po2 = Integer.valueOf(po.substring(1, 2));
			} else {
				this.po1 = Integer.valueOf("0");
				this.po2 = Integer.valueOf(po.substring(0, 1));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setValue(this.po1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
		numberPicker2.setMaxValue(9);
		numberPicker2.setMinValue(0);
		numberPicker2.setFocusable(true);
		numberPicker2.setFocusableInTouchMode(true);
		numberPicker2.setValue(this.po2);
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PONumberPickerPO.this.finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing focus commits a number typed into a wheel before its value is read.
				numberPicker1.clearFocus();
				numberPicker2.clearFocus();

				Intent intent = new Intent();
				// The result always has two digits, so an input of "5" comes back as "05".
				intent.putExtra("poBack", String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue()));
				setResult(Activity.RESULT_OK, intent);
				PONumberPickerPO.this.finish();
			}
		});
	}
}
