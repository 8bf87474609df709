/*
 * Lets the user pick a time, starting from the "poTime" extra written as hour and minute separated
 * by a colon. OK returns the picked time in the same hour:minute shape under "poTimeBack" with
 * RESULT_OK, and Cancel only finishes.
 */
package com.ellelor.input.po;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TimePicker;

import prireVel.V2.R;

public class POTimePicker extends Activity implements OnClickListener {
	private Button btnCancel;
	private Button btnOk;
	private TimePicker mTimePicker;
	private String mTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_time_picker);
		initViews();
		Intent intent = getIntent();
		mTime = intent.getStringExtra("poTime");
		// The extra must be present with two numeric, colon-separated parts; otherwise the split
		// or the parse throws.
		String[] temp = mTime.split(":");
		mTimePicker.setCurrentHour(Integer.parseInt(temp[0]));
		mTimePicker.setCurrentMinute(Integer.parseInt(temp[1]));
	}

	private void initViews() {
		mTimePicker = (TimePicker) findViewById(R.id.timePicker);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cancel:
			this.finish();
			break;

		case R.id.ok:
			// Clearing focus commits a value typed into the picker before it is read.
			mTimePicker.clearFocus();
			mTime = transTime(mTimePicker.getCurrentHour()) + ":" + transTime(mTimePicker.getCurrentMinute());
			Intent intent = new Intent();
			intent.putExtra("poTimeBack", mTime);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Pads values under 10 to two digits, so hour 9 and minute 5 give "09:05".
	 */
	public String transTime(int time) {
		if (time < 10) {
			return String.valueOf("0" + time);
		}

		return String.valueOf(time);
	}
}
