/*
 * Shares the first content image and the text to com.tencent.mobileqq through shareWithPackage.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

public class QQPlatform extends SharePlatform {

	public QQPlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		shareWithPackage(data, "com.tencent.mobileqq");
	}

}
