/*
 * Shares the first content image and the text to the com.facebook.katana package through
 * shareWithPackage.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

public class FacebookPlatform extends SharePlatform {

	public FacebookPlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		shareWithPackage(data, "com.facebook.katana");
	}

}
