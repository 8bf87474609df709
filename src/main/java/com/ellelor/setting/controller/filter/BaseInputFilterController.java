/*
 * Builds Android InputFilters: a length cap, one that strips characters outside an allowed set,
 * and one that rejects any edit whose resulting text fails a regex. getCheckDestString rebuilds
 * the text a field would hold after an edit, and the subclasses' range filters parse that text to
 * accept or reject each keystroke.
 */
package com.ellelor.setting.controller.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.ellelor.baseclass.controller.BaseController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseInputFilterController extends BaseController {

	public BaseInputFilterController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
	}

	public InputFilter createLengthFilter(final int max) {
		InputFilter filter = new InputFilter.LengthFilter(max);
		return filter;
	}

	public InputFilter createDigitsFilter(final String digits) {
		// Removes disallowed characters from the inserted span and keeps the rest; when every
		// character is allowed it returns null, which InputFilter treats as accepting the source
		// unchanged.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				SpannableStringBuilder builder = null;
				int savedSeperatorIndex = 0;
				int i = start;
				while(i < end) {
					char c = source.charAt(i);
					if (digits.indexOf(c) != -1) {
						savedSeperatorIndex ++ ;
					} else { 
						if (builder == null) {
							builder = new SpannableStringBuilder(source, start, end);
							// savedSeperatorIndex is the builder position of the next unchecked
							// character: a kept character advances it, a deleted one leaves it in
							// place. With digits allowed and source "1a2", 'a' creates "1a2" at
							// index 1, deleting gives "12", then '2' moves the index to 2.
							savedSeperatorIndex = i -start;
						}
						builder.delete(savedSeperatorIndex, savedSeperatorIndex + 1);
					}
					i++;
				}
				return builder;
			}
		};
		return filter;
	}

	public InputFilter createRegexFilter(final String regexStr) {
		InputFilter filter;
		filter = new InputFilter() {

			private Pattern pattern = Pattern.compile(regexStr);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String desString = getCheckDestString(source, start, end, dest,
						dstart, dend);
				Matcher matcher = pattern.matcher(desString); 
				// matches() tests the whole rebuilt text; returning "" drops the inserted text and
				// null keeps it.
				if (!matcher.matches()) {
					return ""; 
				} else {
					return null; 
				}
			}

		};
		return filter;
	}

	/**
	 * Builds the text the field is expected to hold after the edit, because the
	 * EditText content is not yet updated while an InputFilter runs. With no
	 * selection the source is inserted at dstart; otherwise the selected range
	 * [dstart, dend) is replaced by the source.
	 */
	public String getCheckDestString(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String checkDestString = "";
		if (dstart == dend) {
			boolean isTooMoreThanChecktextlen = false;
			for (int h = 0; h < dest.length(); h++) {
				// Inserts the source just before dest[dstart], e.g. dest "12", dstart 1, source
				// "5" gives "152"; a caret at the end is never reached here and is handled after
				// the loop.
				if (dstart == h && dstart == dend && source.length() > 0) {
					checkDestString = checkDestString + source;
					isTooMoreThanChecktextlen = true;
				}
				checkDestString = checkDestString + dest.charAt(h);
			}
			if (!isTooMoreThanChecktextlen) {
				checkDestString = checkDestString + source;
			}
		} else {
			for (int h = 0; h < dest.length(); h++) {
				if (dstart == h) {
					checkDestString = checkDestString + source;
				}
				if (h < dstart || h >= dend) {
					checkDestString = checkDestString + dest.charAt(h);
				}
			}
		}
		return checkDestString;
	}
}
