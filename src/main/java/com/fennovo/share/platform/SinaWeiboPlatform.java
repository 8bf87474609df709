/*
 * Shares every content image plus the text to com.sina.weibo with ACTION_SEND_MULTIPLE, unlike the
 * single-image path of shareWithPackage. Each ContentItem with a non-empty path contributes one
 * URI. The intent is then passed to the base class's package check and chooser.
 */
package com.fennovo.share.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evbetec.kit.core.LogUtils2;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ShareItem;
import com.fennovo.share.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 微博分享
 */
public class SinaWeiboPlatform extends SharePlatform {
    public SinaWeiboPlatform(Context context) {
        super(context);
    }

    @Override
    public void share(ShareData data) {
        ArrayList<Uri> imgs = new ArrayList<Uri>();

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        for (ShareItem item : data.getItems()) {
            if (item instanceof ContentItem) {
                if(!TextUtils.isEmpty(item.getValue())){
                    Uri uri = ConfigUtil.getFileUri(context, new File(item.getValue()), intent);
                    // This single-URI value is replaced by the full list put after the loop.
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    imgs.add(uri);
                }
            }
        }

        LogUtils2.logError(this, "UriList:" + imgs.size());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置为新任务

        intent.setType("image/*");

        // ACTION_SEND_MULTIPLE expects an ArrayList of URIs under EXTRA_STREAM; it is empty when
        // no image qualified.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgs);
        intent.putExtra(Intent.EXTRA_TEXT, data.getText());
        startShare(intent, "com.sina.weibo");
    }
}
