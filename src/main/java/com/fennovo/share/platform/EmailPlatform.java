/*
 * Builds an email intent from the share data and launches the first installed activity that looks
 * like a mail client. Non-empty File, Content, Empty and Blank item values become attachment URIs.
 * The toString of each ImageItem is added as a recipient address. The title becomes the subject
 * and the text becomes the body. When no handler is found, or any exception is thrown, the problem
 * is only logged and the error listener is not called.
 */
package com.fennovo.share.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.evbetec.kit.core.LogUtils2;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.BlankItem;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.EmptyItem;
import com.fennovo.share.model.FileItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.ShareItem;
import com.fennovo.share.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件分享
 */
public class EmailPlatform extends SharePlatform {

	public EmailPlatform(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The rfc822 MIME type restricts matching activities to apps registered to handle mail
		// messages.
		emailIntent.setType("message/rfc822");
		String subject = data.getTitle();
		String msg = data.getText();
		ArrayList<Uri> arrayList = new ArrayList<>();
		ArrayList<String> people = new ArrayList<String>();

		for (ShareItem shareItem : data.getItems()) {
            //作为附件添加的内容
            if (shareItem instanceof FileItem || shareItem instanceof ContentItem
                    || (shareItem instanceof EmptyItem || shareItem instanceof BlankItem)) {
                // Items with an empty value are skipped, so no File is ever built from an empty
                // path.
                if (TextUtils.isEmpty(shareItem.getValue())) continue;
                Uri uri = ConfigUtil.getFileUri(context, new File(shareItem.getValue()),
                        emailIntent);
                // The single URI set here is replaced by the full URI list put on the intent after
                // the loop.
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				arrayList.add(uri);
            }
            //收件人地址
            if (shareItem instanceof ImageItem) {
                people.add(shareItem.toString());
            }
        }
		// EXTRA_EMAIL takes a String array; with no ImageItem present this is a zero-length array.
		String[] mailTarget = new String[people.size()];
		for (int i = 0; i < people.size(); i++) {
			mailTarget[i] = people.get(i);
		}
		emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTarget);
		emailIntent.putExtra(Intent.EXTRA_STREAM, arrayList);
		// The literal "Share" is never empty, so the title extra is always "Share".
		emailIntent.putExtra(Intent.EXTRA_TITLE, TextUtils.isEmpty("Share") ? "" : "Share");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(subject) ? "" : subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		try {
			PackageManager pm = getContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			ResolveInfo best = null;
			// The first match in resolution order wins. For example, a package ending in ".gm" or
			// an activity class named like "ComposeMailActivity" is chosen. Class names are
			// lowercased so the match ignores case.
			for(final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail")
						|| info.activityInfo.name.toLowerCase().contains("mail")) {
					best = info;
					break;
				}
			}
			if (best != null) {
				// Targeting the exact component opens that app directly, with no chooser.
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				getContext().startActivity(emailIntent);
			} else {
                LogUtils2.logError(this, "未能在该设备上找到，可用于发送邮件的组件");
            }
		} catch (Exception e) {
			LogUtils2.logError(this, "未能在该设备上找到，可用于发送邮件的组件");
			e.printStackTrace();
		}
}
}
