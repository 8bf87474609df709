/*
 * Shows a 24-hour time picker seeded from an "HH:mm" string in the "bpTime" extra. OK returns the
 * chosen time, zero-padded as "HH:mm", under "bpTimeBack"; Cancel closes the screen without
 * setting a result.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TimePicker;

import prireVel.V2.R;

public class BPTimePicker extends Activity implements OnClickListener {

	private String TAG = "BPTimePicker";
	private TimePicker mTimePicker;
	private Button btnCancel, btnOk;
	private String mTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_time_picker);
		initViews();

		mTime = getIntent().getStringExtra("bpTime");
		// The extra is split on ":" with the hour in the first part and the minute in the second,
		// so "08:30" gives hour 8 and minute 30.
		String[] ss = mTime.split(":");
		mTimePicker.setCurrentHour(Integer.parseInt(ss[0]));
		mTimePicker.setCurrentMinute(Integer.parseInt(ss[1]));

	}

	private void initViews() {

		mTimePicker = (TimePicker) findViewById(R.id.timePicker);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		mTimePicker.setIs24HourView(true);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			mTimePicker.clearFocus();
			// Both parts are padded, so 9 hours and 5 minutes become "09:05", which matches the
			// format read in onCreate.
			mTime = transTime(mTimePicker.getCurrentHour()) + ":" + transTime(mTimePicker.getCurrentMinute());
			Intent intent = new Intent();
			intent.putExtra("bpTimeBack", mTime);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Adds a leading zero to values below 10, so 7 gives "07" and 12 stays "12".
	 */
	public String transTime(int time){
		return (time < 10 ? ("0" + time) : String.valueOf(time));
	}

}
