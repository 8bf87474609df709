/*
 * Clears local login state by dropping the stored app ID and resetting the BP5 and BP7 display
 * flags to 0 in their own preference files.
 */
package com.ellelor.login_async;

import android.content.Context;

import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.PreferencesUtils;

public class LoginUtils {
	Context context;

	public LoginUtils(Context context) {
		this.context = context;
	}

	public void emptyDatabase() {
		new AppIDFactory(context).dropAppID();
		commitValuesBP5(0);
		commitValuesBP7(0);
	}

	private void commitValuesBP5(int isshowBP5) {
		PreferencesUtils.getInstance().savePreferenceInt("isshowBP5", "isshowBP5", isshowBP5);
	}

	private void commitValuesBP7(int isshowBP7) {
		PreferencesUtils.getInstance().savePreferenceInt("isshowBP7", "isshowBP7", isshowBP7);
	}
}
