/*
 * Supplies InputFilters that cap systolic and diastolic blood-pressure entries, in mmHg as whole
 * numbers or in kPa as decimals. Each filter rebuilds the would-be text with getCheckDestString
 * and keeps the keystroke by returning source or drops it by returning ""; kPa values are passed
 * through Method.KpaToMmghNoRound and checked against the same limit as the mmHg filter of that
 * kind.
 */
package com.ellelor.setting.controller.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ellelor.utils.Method;

public class BpInputFilterController extends BaseInputFilterController {

	public BpInputFilterController(Context context) {
		super(context);
	}

	public InputFilter createSysMmhgFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				// Deletions arrive with an empty source, so returning "" still applies them and an
				// emptied field is allowed. Integer.parseInt needs the text to be plain digits
				// within int range.
				if (!TextUtils.isEmpty(checkDestString)
						&& Integer.parseInt(checkDestString) <= 260) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

	public InputFilter createSysKpaFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				// An empty text also passes this test, since lastIndexOf gives -1 and length() - 1
				// is -1, so it becomes "0" and is accepted.
				if (checkDestString.lastIndexOf(".") == checkDestString
						.length() - 1) {
					// a trailing "." is completed to "#.0" before parsing
					checkDestString += "0";
				}
				if (!TextUtils.isEmpty(checkDestString)
						&& Method.KpaToMmghNoRound(Float
								.parseFloat(checkDestString) ) <= 260) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

	public InputFilter createDiaMmhgFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				// Same rule as the systolic filter with a limit of 199: "19" plus a typed "9"
				// gives 199 and is kept, "20" plus "0" gives 200 and is dropped.
				if (!TextUtils.isEmpty(checkDestString)
						&& Integer.parseInt(checkDestString) <= 199) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

	public InputFilter createDiaKpaFilter() {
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
				if (!TextUtils.isEmpty(checkDestString)
						&& Method.KpaToMmghNoRound(Float
								.parseFloat(checkDestString) ) <= 199) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}
}
