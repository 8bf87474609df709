/*
 * Lets the user pick a date and hands it back to the caller as a "yyyy-MM-dd" string. onCreate
 * seeds the DatePicker from the "hsDate" extra, which must hold three dash-separated numbers. OK
 * formats the picker's fields and returns them under "hsDateBack" with result code -1 (RESULT_OK);
 * Cancel finishes without setting a result.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import prireVel.V2.R;

public class HSDatePicker extends Activity implements View.OnClickListener {
	private Button btnCancel;
	private Button btnOk;
	private DatePicker mDatePicker;
	private String mDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_date_picker);
		initViews();
		Intent intent = this.getIntent();
		mDate = intent.getStringExtra("hsDate");

		String[] mDates = mDate.split("-");

		// The string's month is 1-based and DatePicker's is 0-based, so a month field of 03 is
		// passed as 2. With no change listener, the picker is only read when OK is pressed.
		mDatePicker.init(Integer.parseInt(mDates[0]),
				Integer.parseInt(mDates[1]) - 1, Integer.parseInt(mDates[2]),
				null);
	}

	private void initViews() {
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		mDatePicker.setCalendarViewShown(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			// getMonth() is 0-based again, so 1 is added back before padding.
			mDate = mDatePicker.getYear() + "-"
					+ transTime((mDatePicker.getMonth() + 1)) + "-"
					+ transTime(mDatePicker.getDayOfMonth());
			Intent intent = new Intent();
			intent.putExtra("hsDateBack", mDate);
			this.setResult(-1, intent);
			finish();
			break;
		}
	}

	/**
	 * Pads values below 10 to two digits, so 7 gives "07" and 12 stays "12", keeping the month and
	 * day fixed-width.
	 */
	public String transTime(int time) {
		if (time < 10) {
			return "0" + time;
		} else {
			return String.valueOf(time);
		}
	}
}
