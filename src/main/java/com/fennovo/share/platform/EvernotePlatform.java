/*
 * Shares the first content image and the text to the com.evernote package through
 * shareWithPackage.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

public class EvernotePlatform extends SharePlatform {

	public EvernotePlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		shareWithPackage(data, "com.evernote");
	}

}
