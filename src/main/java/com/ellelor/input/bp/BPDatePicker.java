/*
 * Shows a spinner-only date picker preset from the "bpDate" extra and returns the chosen date to
 * the caller. Both the extra and the "bpDateBack" result use year-month-day joined by hyphens, and
 * on return the month and day are padded to two digits. Cancel finishes without setting a result.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import prireVel.V2.R;

public class BPDatePicker extends Activity implements View.OnClickListener {
	private String TAG = "BPDatePicker";
	private DatePicker mDatePicker;
	private Button btnCancel, btnOk;
	private String mDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_date_picker);

		initViews();

		// A null extra, or one with fewer than three hyphen-separated parts, throws here. The
		// month is reduced by one because DatePicker months run 0-11, so a month part of 3 becomes
		// 2.
		mDate = getIntent().getStringExtra("bpDate");
		String[] strDate = mDate.split("-");
		mDatePicker.init(Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[2]), null);

	}

	private void initViews() {
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);

		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		mDatePicker.setCalendarViewShown(false);	//设置showCalenderView属性为false
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The clearFocus call commits any value typed into the picker's text fields before the
			// year, month and day are read.
			case R.id.ok:
				// 转化成你要用的格式
				mDatePicker.clearFocus();
				mDate = mDatePicker.getYear() + "-" + 	//年
						transTime(mDatePicker.getMonth() + 1) + "-" +	//月的区间是0-11
						transTime(mDatePicker.getDayOfMonth());			//日
				Intent data=new Intent();
				data.putExtra("bpDateBack", mDate);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			case R.id.cancel:
				finish();
				break;
			default:
		}
	}

	/**
	 * Pads to two digits: 7 becomes "07", and 12 stays "12".
	 */
	public String transTime(int temp) {
		if (temp < 10) {
			return "0" + temp;
		} else {
			return String.valueOf(temp);
		}
	}
}
