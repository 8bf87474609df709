/*
 * Feeds the visceral fat rating into the shared whole-number card. Each constructor passes the
 * title string, the colour and a null unit. Both valueOf overrides read the same level, whether
 * the result is online or offline.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.util.AttributeSet;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;

import prireVel.V2.R;

/** Card showing the visceral fat rating, with no unit. */
public class HS5_VFR extends HS5_ValueCard {

	// the card colours of HS5_BoneMass: index 6
	private static final String COLOR = "#fccd36";

	public HS5_VFR(Context context) {
		// A null unit makes HS5_ValueCard.onDraw skip the unit text, so only the number or the
		// dashes appear.
		super(context, R.string.HSResult_VFR, COLOR, null);
	}

	public HS5_VFR(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.HSResult_VFR, COLOR, null);
	}

	public HS5_VFR(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, R.string.HSResult_VFR, COLOR, null);
	}

	@Override
	float valueOf(Data_TB_WeightonLineResult result) {
		return result.getVisceraFatLevel();
	}

	@Override
	float valueOf(Data_TB_WeightoffLineResult result) {
		return result.getVisceraFatLevel();
	}
}
