/*
 * Abstract activity that receives WeChat SDK calls and forwards them to a WeChatShareHelper.
 * onCreate builds the helper, lets it handle the launch intent, which sends the image, and then
 * finishes at once. Later intents, requests and responses go to the helper, and the activity
 * finishes after each.
 */
package com.fennovo.share.platform.wexin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WeChatShareCallbackActivity extends Activity implements
		IWXAPIEventHandler {

	private WeChatShareHelper weChatManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The helper constructor may already call finish when WeChat is absent; handleIntent still
        // runs afterwards.
        weChatManager = new WeChatShareHelper(this);
        weChatManager.handleIntent(getIntent(), this);
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent instead of the launch intent.
		setIntent(intent);
        weChatManager.onIntentReceived(intent);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
        weChatManager.onRequest(req);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        weChatManager.onResponse(resp);
		finish();
	}
}
