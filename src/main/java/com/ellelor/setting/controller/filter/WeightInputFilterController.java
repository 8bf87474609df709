/*
 * Supplies InputFilters that cap a weight entry at 255 kg whether it is typed in kg, lb or st.
 * Each rebuilds the would-be text with getCheckDestString and completes a trailing separator so
 * the text parses; for lb and st it converts the text with HsTools.convertWeightToKgUnit before
 * comparing. Returning source keeps the keystroke and "" drops it.
 */
package com.ellelor.setting.controller.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;

public class WeightInputFilterController extends BaseInputFilterController {

	public WeightInputFilterController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
	}

	public InputFilter createWeightKgFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				// Empty text also matches here, since lastIndexOf gives -1 and length() - 1 is -1,
				// so it becomes "0" and parseFloat never sees an empty string.
				if (checkDestString.lastIndexOf(".") == checkDestString
						.length() - 1) {
					// a trailing "." is completed to "#.0" before parsing
					checkDestString += "0";
				}
				// Text Float.parseFloat cannot read, such as "12.3." completed to "12.3.0", throws
				// NumberFormatException here.
				float destWeightKg = Float.parseFloat(checkDestString);
				if (destWeightKg <= 255) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

	public InputFilter createWeightLbFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				if (checkDestString.lastIndexOf(".") == checkDestString
						.length() - 1) {
					// a trailing "." is completed to "#.0" before parsing
					checkDestString += "0";
				}
				float destWeightKg = HsTools.convertWeightToKgUnit(
						checkDestString, HsUnit.LB);
				if (destWeightKg <= 255) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

	public InputFilter createWeightStFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				if (checkDestString.lastIndexOf(".") == checkDestString
						.length() - 1) {
					// a trailing "." is completed to "#.0" before parsing
					checkDestString += "0";
				}
				// Runs after the "." check, so a text ending in ":" such as "10:" becomes "10:0";
				// the empty case was already turned into "0" above.
				if (checkDestString.lastIndexOf(":") == checkDestString
						.length() - 1) {
					// a trailing ":" is completed to "#:0" before parsing
					checkDestString += "0";
				}
				float destWeightKg = HsTools.convertWeightToKgUnit(
						checkDestString, HsUnit.ST);
				if (destWeightKg <= 255) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}
}
