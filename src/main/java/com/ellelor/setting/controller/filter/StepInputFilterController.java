/*
 * Supplies an InputFilter for a step-goal field that keeps a keystroke only when the rebuilt text
 * from getCheckDestString parses to an int no greater than AmConstants.MAX_STEP_GOAL.
 */
package com.ellelor.setting.controller.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ellelor.main.am.common.AmConstants;

public class StepInputFilterController extends BaseInputFilterController {

	public StepInputFilterController(Context context) {
		super(context);
	}

	public InputFilter createStepFilter() {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String checkDestString = getCheckDestString(source, start, end,
						dest, dstart, dend);
				// Empty text is rejected, but a deletion's empty source makes that rejection a
				// no-op.
				if (!TextUtils.isEmpty(checkDestString)
						&& Integer.parseInt(checkDestString) <= AmConstants.MAX_STEP_GOAL) {
					return source;
				} else {
					return "";
				}
			}
		};
		return filter;
	}

}
