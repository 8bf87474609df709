/*
 * Keeps one shared instance that, once init is given a context, registers a broadcast receiver for
 * four message actions and creates a database helper on that context. The receiver only compares
 * the incoming action with one fixed string. init must run before destory or unReceiver, because
 * both unregister through the stored context.
 */
package com.ellelor.communication.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellelor.db.DataBaseTools;

public class Am3sOffline {
	private Context mContext;
	
	private DataBaseTools db;
		
	public static Am3sOffline getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		static final Am3sOffline INSTANCE = new Am3sOffline();
	}

	private Am3sOffline() {
	}

	public void init(Context context) {
		mContext = context;
		initReceiver();
		db = new DataBaseTools(mContext);
	}

	public void destory() {
		unReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.msg.stage.forms");// 获取睡眠阶段表单
	    filter.addAction("com.msg.am.activity");// 获取活动表单
	    filter.addAction("com.msg.am.sleep");// 获取睡眠表单
	    filter.addAction("com.msg.realtime");
		mContext.registerReceiver(mReceiver, filter);
	}
	public void unReceiver(){
		mContext.unregisterReceiver(mReceiver);
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.msg.hs4s.offline.data")) {
				
			}
		}
	};
}
