/*
 * Keeps whole leading lines of the text, joined without newlines, while their combined length
 * stays below 116 characters. It writes the result back into data and then shares through
 * com.twitter.android.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

public class TwitterPlatform extends SharePlatform {

	public TwitterPlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		String text = "";
		String[] split = data.getText().split("\n");
		for (int i = 0; i < split.length; i++) {
			if (text.length() + split[i].length() >= 116) {
				break;
			}
			text += split[i];
		}
		data.setText(text);
		shareWithPackage(data, "com.twitter.android");
	}
}
