/*
 * Base class for share targets, holding a Context and an optional error listener. Subclasses
 * either implement share themselves or call shareWithPackage. That method builds a single-image
 * ACTION_SEND intent from ContentItem files plus the text, then hands it to startShare. startShare
 * restricts the intent to one package and opens a chooser. If no activity from that package
 * resolves, the listener receives NOT_FOUND and nothing is launched.
 */
package com.fennovo.share.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.evbetec.kit.core.LogUtils2;
import com.fennovo.share.OnShareErrorListener;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ShareItem;
import com.fennovo.share.platform.constant.ShareError;
import com.fennovo.share.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SharePlatform {
	protected Context context;
	private OnShareErrorListener listener;

	public SharePlatform(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
	
	public abstract void share(ShareData data);

	/**
	 * Only ContentItem values with a non-empty path become URIs, and only the first one is sent.
	 * For example, two images log "UriList:2" but attach only the first; with none, EXTRA_STREAM
	 * is null.
	 */
	public void shareWithPackage(ShareData data, String packageName) {
		ArrayList<Uri> imgs = new ArrayList<Uri>();

		Intent intent = new Intent(Intent.ACTION_SEND);

		for (ShareItem item : data.getItems()) {
			if (item instanceof ContentItem) {
				if (!TextUtils.isEmpty(item.getValue())) {
					Uri uri = ConfigUtil.getFileUri(context, new File(item.getValue()),
							intent);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					imgs.add(uri);
				}
			}
		}

		LogUtils2.logError(this, "UriList:" + imgs.size());

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置为新任务

		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_STREAM, imgs.size() > 0 ? imgs.get(0) : null);
		intent.putExtra(Intent.EXTRA_TEXT, data.getText());
		startShare(intent, packageName);
	}
	
	/**
	 * A null intent returns without notifying the listener. The match is exact package-name
	 * equality against the resolved activities. setPackage both records the match and limits the
	 * chooser to that package.
	 */
	public void startShare(Intent intent, String packageName) {
		if (intent == null) {
			return;
		}
		
		// 判断是否存在完全匹配的应用程序
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		// An empty result list also ends in NOT_FOUND, through the package check below.
		if (resInfo == null) {
			if (getListener() != null) {
    			getListener().onError(ShareError.NOT_FOUND, "not found component");
    		}
			return ;
		}
		
		for (ResolveInfo resolveInfo : resInfo) {
			ActivityInfo info = resolveInfo.activityInfo;
			if (info.packageName.equals(packageName)) {
				intent.setPackage(info.packageName);
				break;
			}
		}
		// The package is still empty here only when no resolved activity belonged to packageName.
		if (TextUtils.isEmpty(intent.getPackage())) {
			if (getListener() != null) {
    			getListener().onError(ShareError.NOT_FOUND, "not found component");
    		}
			return ;
		}

		// A chooser is shown even when exactly one activity in the package matches.
		getContext().startActivity(Intent.createChooser(intent, "Share"));
	}
	
	public OnShareErrorListener getListener() {
		return listener;
	}

	public void setListener(OnShareErrorListener listener) {
		this.listener = listener;
	}
}
