/*
 * Runs the share flow: showShare builds a bottom popup once, listing platform targets chosen by
 * the device locale, and this helper receives the platform click. A click starts an AsyncTask that
 * fetches ShareData from the registered loader on a worker thread. Back on the main thread it
 * hands the data to the ShareManager singleton, hides the loading view and dismisses the popup. A
 * loader must be set before any click, and cacheScreen can store a view capture that dismissShare
 * later recycles.
 */
package com.ellelor.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.log.LogUtils;
import com.ellelor.share.view.OnSharePlatformClickListener;
import com.fennovo.share.ShareData;
import com.fennovo.share.ShareManager;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.platform.entity.ShareTarget;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareHelper extends BaseViewController implements OnSharePlatformClickListener {

	private ShareDataLoader shareDataLoader;
	private Bitmap screenBitmap;
	private SharePop sharePop;
	private ShareManager manager;
	

	public ShareHelper(Activity context) {
		super(context);
	}

	@Override
	protected void init() {
		manager = ShareManager.getInstance((Activity) getContext());
		// The listener ignores the code and message it receives and shows the same error toast for
		// every failure.
		manager.setListener((code, message) ->
				Toast.makeText(getContext(), getContext().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show());
	}

	/**
	 * A China locale (country CN) gives the five targets below plus email, six in all; any other
	 * country gives two targets plus email, three in all.
	 */
	private List<ShareTarget> createPlatformList() {
		List<ShareTarget> list = new ArrayList<ShareTarget>();
		// 判断国家
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		if (country.equals(Locale.CHINA.getCountry())) {
			list.add(manager.getPlatformItem(ShareType.WECHAT_FRIEND));
			list.add(manager.getPlatformItem(ShareType.WECHAT_MOMENT));
			list.add(manager.getPlatformItem(ShareType.SINA_WEIBO));
			list.add(manager.getPlatformItem(ShareType.TECENT_QQ));
			list.add(manager.getPlatformItem(ShareType.TECENT_QZONE));
			
		} else {
			list.add(manager.getPlatformItem(ShareType.FACEBOOK));
			list.add(manager.getPlatformItem(ShareType.TWITTER));
		}
		list.add(manager.getPlatformItem(ShareType.EMAIL));

		return list;
	}

	public void showShare(ViewGroup layout) {
		// The popup and its platform list are built only on the first call, so the locale is read
		// once for the life of this helper.
		if (sharePop == null) {
			sharePop = new SharePop(getContext(), layout, createPlatformList());
			sharePop.setOnSharePlatformClickListener(this);
		}
		sharePop.show();
	}

	public void dismissShare() {
		if (sharePop != null) {
			sharePop.dismiss();
		}
		// The recycled bitmap stays referenced, so getScreenBitmap returns an unusable bitmap
		// until cacheScreen runs again.
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
		}
	}

	@Override
	public void onClick(View parent, final ShareTarget item) {
		LogUtils.e(this,"ShareHelper onClick");
		AsyncTask<Void, ShareData, ShareData> task = new AsyncTask<Void, ShareData, ShareData>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected ShareData doInBackground(Void... params) {
				// This runs off the main thread, so the loader may do slow work here; if no loader
				// was set, this call throws.
				ShareData data = getShareDataLoader().getShareData(item.getType());
				return data;
			}

			@Override
			protected void onPostExecute(ShareData result) {
				super.onPostExecute(result);
				// A screen destroyed meanwhile (e.g. turned) shares nothing more.
				if (((Activity) getContext()).isDestroyed()) {
					return;
				}
				manager.share(item.getType(), result);
				closeLoading();
				dismissShare();
			}

		};
		task.execute();
	}

	public ShareDataLoader getShareDataLoader() {
		return shareDataLoader;
	}

	public void setShareDataLoader(ShareDataLoader shareDataLoader) {
		this.shareDataLoader = shareDataLoader;
	}

	public void cacheScreen(ViewGroup layout) {
		screenBitmap = BitmapUtil.captureView(layout);
	}
	@Override
	public void onDestroy() {
		closeLoading();
		dismissShare();
	}

	public Bitmap getScreenBitmap() {
		return screenBitmap;
	}
}
