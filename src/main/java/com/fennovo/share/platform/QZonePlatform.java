/*
 * Shares the first content image and the text to com.qzone through shareWithPackage.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

public class QZonePlatform extends SharePlatform {

	public QZonePlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		shareWithPackage(data, "com.qzone");
	}
}
