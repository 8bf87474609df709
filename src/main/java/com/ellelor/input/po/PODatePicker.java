/*
 * Lets the user pick a date and hands it back as a string. The caller passes the starting date in
 * the "poDate" extra as year, month and day separated by dashes. onCreate loads it into the
 * DatePicker after initViews has found the views. Cancel only finishes, while OK rebuilds a string
 * of the same shape and returns it under "poDateBack" with RESULT_OK.
 */
package com.ellelor.input.po;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ellelor.log.LogUtils;

import prireVel.V2.R;

import java.lang.reflect.Field;

public class PODatePicker extends Activity implements OnClickListener {

	private String TAG = "PODatePicker";
	private Button btnCancel;
	private Button btnOk;
	private DatePicker mDatePicker;
	private String mDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_date_picker);
		// initViews must run first, because it sets mDatePicker, which is used just below.
		initViews();
		Intent intent = getIntent();
		mDate = intent.getStringExtra("poDate");
		// The extra must be present with three numeric, dash-separated parts; otherwise the split
		// or the parse below throws.
		String[] temp = mDate.split("-");

		// DatePicker months count from 0, so a month part of "03" becomes index 2. The null
		// listener means the picker is read only when OK is pressed.
		mDatePicker.init(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]), null);
	}

	private void initViews() {
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);
		mDatePicker.setCalendarViewShown(false);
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
			// The month is shifted back up by one, and month and day are zero-padded, so month
			// index 2 and day 7 give "-03-07"; the year is written as it is.
			mDate = mDatePicker.getYear() + "-" + transTime((mDatePicker.getMonth() + 1)) + "-" + transTime(mDatePicker.getDayOfMonth());
			Intent intent = new Intent();
			intent.putExtra("poDateBack", mDate);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Pads values below 10 with one leading zero: 7 gives "07", and 12 stays "12".
	 */
	public String transTime(int time) {
		if (time < 10) {
			return "0" + time;
		}

		return String.valueOf(time);
	}

	private void setDatePickerDividerColor(DatePicker datePicker) {
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				LogUtils.i(TAG, "pf.getName()" + pf.getName());
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, new ColorDrawable(Color.parseColor("#48a0dc")));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
}
