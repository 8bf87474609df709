/*
 * Each constructor gives HS5_ValueCard the title string, the colour and the Kcal unit. The card's
 * value for both online and offline weight results comes from their DCI field.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.util.AttributeSet;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;

import prireVel.V2.R;

/** Card showing the daily calorie intake (DCI), in whole kcal. */
public class HS5_DCI extends HS5_ValueCard {

	// the card colours of HS5_BoneMass: index 4
	private static final String COLOR = "#f53831";

	public HS5_DCI(Context context) {
		super(context, R.string.HSResult_bodydci, COLOR, "Kcal");
	}

	public HS5_DCI(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.HSResult_bodydci, COLOR, "Kcal");
	}

	public HS5_DCI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, R.string.HSResult_bodydci, COLOR, "Kcal");
	}

	@Override
	float valueOf(Data_TB_WeightonLineResult result) {
		// Both overloads read the same field, so online and offline results are shown alike.
		return result.getDCI();
	}

	@Override
	float valueOf(Data_TB_WeightoffLineResult result) {
		return result.getDCI();
	}
}
