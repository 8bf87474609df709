/*
 * Shares to WeChat scene 1 by launching the host app's wxapi.WXNewEntryActivity with the ShareData
 * attached. The constructor creates the IWXAPI with the configured WECHAT_APP_KEY and registers
 * it. If WeChat is not installed, share only notifies NOT_FOUND. WeChatShareHelper reads the two
 * extras in the launched activity.
 */
package com.fennovo.share.platform.wexin;

import android.content.Context;
import android.content.Intent;

import com.fennovo.share.ShareData;
import com.fennovo.share.platform.SharePlatform;
import com.fennovo.share.platform.constant.ShareError;
import com.fennovo.share.util.ConfigUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatMomentsPlatform extends SharePlatform {

	private IWXAPI api;
	public WeChatMomentsPlatform(Context context) {
		super(context);
		api = WXAPIFactory.createWXAPI(context, ConfigUtil.getConfigValue("WECHAT_APP_KEY"), false);
        api.registerApp(ConfigUtil.getConfigValue("WECHAT_APP_KEY"));
	}


	@Override
	public void share(ShareData data) {
		if (!api.isWXAppInstalled()) {
			if (getListener() != null) {
				getListener().onError(ShareError.NOT_FOUND, "not found component");
			}
		}else{
			Intent intent = new Intent();
			        intent.putExtra("wechat_share_data",data);
					// WeChatShareHelper uses this value as the SendMessageToWX scene; the session
					// platform passes 0.
					intent.putExtra("wechat_share_to", 1);
					// The class name is built from the host app's package, so the app must declare
					// that activity.
					intent.setClassName(getContext(), getContext().getPackageName()+".wxapi.WXNewEntryActivity");
			getContext().startActivity(intent);
		}
	}
}
