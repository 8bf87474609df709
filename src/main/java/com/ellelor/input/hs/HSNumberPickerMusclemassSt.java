/*
 * Lets the user edit a value written as two digits, a colon, two digits, a point and one digit,
 * and returns it to the calling activity. onCreate slices the "musclemassst" extra by position
 * into five digits, seeds five wheels with them and shows the colon and point as fixed TextViews.
 * OK joins the wheels into the same "dd:dd.d" string and passes it, with " st" appended, to
 * Method.getWeightfromSTorLBtoKG_DataBase. The parsed result decides whether the string itself or
 * a fixed fallback goes back under "musclemassstBack". Cancel just finishes.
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

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class HSNumberPickerMusclemassSt extends Activity {
	/**
	 * Wheels 0 and 1 hold the digits before the colon, 3 and 4 the two after it, and 6 the digit
	 * after the point; the numbers match the character positions in the string.
	 */
	private NumberPicker numberPicker0;
	private NumberPicker numberPicker1;
	private NumberPicker numberPicker3;
	private NumberPicker numberPicker4;
	private NumberPicker numberPicker6;
	private TextView tvTwoPoint;
	private TextView tvOnePoint;
	private Button btn_cancel;
	private Button btn_ok;
	/**
	 * Parsed digits; each stays 0 if parsing stops before its character is reached.
	 */
	private int digit0;
	private int digit1;
	private int digit3;
	private int digit4;
	private int digit6;
	private String colon;
	private String point;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_numberpicker_hs_muscle_st);
		Intent intent = getIntent();
		Bundle mBundle = intent.getExtras();
		try {
			// Indexes 2 and 5 hold the separators: "12:03.4" gives 1, 2, 0, 3 and 4. A non-digit
			// at a digit position throws NumberFormatException, which is only printed.
			String weightString = mBundle.getString("musclemassst");//00:00.0
			digit0 = (Integer) (Integer
					.valueOf(weightString.substring(0, 1)));
			digit1 = (Integer) (Integer
					.valueOf(weightString.substring(1, 2)));
			colon = (String) (weightString.substring(2, 3));
			digit3 = (Integer) (Integer
					.valueOf(weightString.substring(3, 4)));
			digit4 = (Integer) (Integer
					.valueOf(weightString.substring(4, 5)));
			point = (String) (weightString.substring(5, 6));
			digit6 = (Integer) (Integer
					.valueOf(weightString.substring(6, 7)));
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		numberPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		// This first digit only goes up to 7, so the part before the colon spans 00 to 79.
		numberPicker0.setMaxValue(7);
		numberPicker0.setMinValue(0);
		numberPicker0.setFocusable(true);
		numberPicker0.setFocusableInTouchMode(true);
		numberPicker0.setValue(digit0);
		numberPicker0.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
		numberPicker1.setMaxValue(9);
		numberPicker1.setMinValue(0);
		numberPicker1.setFocusable(true);
		numberPicker1.setFocusableInTouchMode(true);
		numberPicker1.setValue(digit1);
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
		
		tvTwoPoint = (TextView) findViewById(R.id.textViewTwoPoint);
		tvTwoPoint.setTextSize(30);
		tvTwoPoint.setText(":");

		numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
		// The first digit after the colon only takes 0 or 1; together with the next wheel and the
		// tenths wheel, the part after the colon spans 00.0 to 19.9.
		numberPicker3.setMaxValue(1);
		numberPicker3.setMinValue(0);
		numberPicker3.setFocusable(true);
		numberPicker3.setFocusableInTouchMode(true);
		numberPicker3.setValue(digit3);
		numberPicker3.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				
			}
		});
		
		numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
		numberPicker4.setMaxValue(9);
		numberPicker4.setMinValue(0);
		numberPicker4.setFocusable(true);
		numberPicker4.setFocusableInTouchMode(true);
		numberPicker4.setValue(digit4);
		numberPicker4.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		tvOnePoint = (TextView) findViewById(R.id.textViewPoint);
		tvOnePoint.setTextSize(30);
		tvOnePoint.setText(".");
		
		numberPicker6 = (NumberPicker) findViewById(R.id.numberPicker6);
		numberPicker6.setMaxValue(9);
		numberPicker6.setMinValue(0);
		numberPicker6.setFocusable(true);
		numberPicker6.setFocusableInTouchMode(true);
		numberPicker6.setValue(digit6);
		numberPicker6.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});

		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing focus commits a number typed into a wheel, so getValue reads it.
				numberPicker1.clearFocus();
				numberPicker0.clearFocus();
				numberPicker3.clearFocus();
				numberPicker4.clearFocus();
				numberPicker6.clearFocus();
				Intent i = new Intent();
				// For example, wheels 1, 2, 0, 3, 4 build "12:03.4", the same layout that onCreate
				// slices.
				String weight = String.valueOf(numberPicker0.getValue())+ String.valueOf(numberPicker1.getValue())
						+ ":"+ String.valueOf(numberPicker3.getValue())+ String.valueOf(numberPicker4.getValue())
						+ "."+ String.valueOf(numberPicker6.getValue());
				try {
					// The choice rests on the converted number, not on the wheel digits. Above 450
					// returns the fixed "70:12.1", exactly 0 returns "00:00.1", and anything else
					// returns the string as built. The conversion runs once for each comparison it
					// reaches.
					if (Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(weight + " st")) > 450) {
						i.putExtra("musclemassstBack", "70:12.1");
					} else if (Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(weight + " st")) == 0) {
						i.putExtra("musclemassstBack","00:00.1");
					} else {
						i.putExtra("musclemassstBack", weight);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				HSNumberPickerMusclemassSt.this.setResult(Activity.RESULT_OK,i);
	            HSNumberPickerMusclemassSt.this.finish();
			}
		});
	}
}
