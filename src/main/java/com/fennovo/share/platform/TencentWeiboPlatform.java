/*
 * Shares the first content image and the text to com.tencent.WBlog through shareWithPackage.
 */
package com.fennovo.share.platform;

import android.content.Context;

import com.fennovo.share.ShareData;

/**
 * 腾讯微博分享
 */
public class TencentWeiboPlatform extends SharePlatform {
    public TencentWeiboPlatform(Context context) {
        super(context);
    }

    @Override
    public void share(ShareData data) {
        shareWithPackage(data, "com.tencent.WBlog");
    }
}
