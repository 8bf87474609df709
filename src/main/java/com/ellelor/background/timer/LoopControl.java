/*
 * Keeps one shared controller that starts and stops the download and upload polling timers for the
 * current user. initLoopControl must be called first, since every cloud client handed to the
 * timers is built from the stored Context. Starting sets the global network sync flag and replaces
 * any existing timers with new ones built from the current user name, a freshly read access token
 * and new cloud clients. Cancelling clears the flag, which DownLoadWtHistory's paging loop checks,
 * and stops both timers.
 */
package com.ellelor.background.timer;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.CommCloudThermV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

public class LoopControl {
	private static final String TAG = LoopControl.class.getSimpleName();
	
	private Context mContext;
	/**
	 * 5 × 60 × 1000 = 300000 milliseconds.
	 */
	public static int TASK_ONSTOP_DELAY = 5 * 60 * 1000; // 5分钟
	
	private TimerDataDown timerLoopDown = null;
	private TimerDataUp timerLoopUp = null;
	
	private LoopControl() {
		
	}
	
	/**
	 * Nested is only loaded on the first call, so the instance is created lazily and JVM class
	 * initialization creates it once.
	 */
	public static LoopControl getInstance() {
		return Nested.INSTANCE;
	}
	static class Nested {
		private static final LoopControl INSTANCE = new LoopControl();
	}
	
	// 保存Context，供创建timer使用
	public void initLoopControl(Context content) {
		mContext = content;
	}

	// 开启timerLoopDown timerLoopUp
	public void startTimerLoop() {
		LogUtils.e(TAG, "进入startTimerLoop");
		AppsDeviceParameters.isNetSync = true;
		// An existing timer is stopped before it is replaced, so the old one does not keep polling
		// next to the new one; the token is read again, so a restart picks up a changed token.
		if (timerLoopDown != null) {
			LogUtils.e(TAG, "timerLoopDown!=null, 取消timerLoopDown轮询，重新开启");
			timerLoopDown.Stop_timer();
			timerLoopDown = new TimerDataDown(
					AppsDeviceParameters.CurrentUser_Name,
					SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
					new CommCloudBPV5(mContext),
					new CommCloudWTV5(mContext),
					new CommCloudBOV5(mContext),
					new CommCloudAMV5(mContext),
					new CommCloudThermV5(mContext),
					new CommCloudDevice(mContext),
					new CommCloudUserV5(mContext), mContext,
					AppsDeviceParameters.CurrentUser_UserID);
			timerLoopDown.Start_timer();
		} else {
			LogUtils.e(TAG, "timerLoopDown==null, 开启timerLoopDown轮询");
			timerLoopDown = new TimerDataDown(
					AppsDeviceParameters.CurrentUser_Name,
					SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
					new CommCloudBPV5(mContext),
					new CommCloudWTV5(mContext),
					new CommCloudBOV5(mContext),
					new CommCloudAMV5(mContext),
					new CommCloudThermV5(mContext),
					new CommCloudDevice(mContext),
					new CommCloudUserV5(mContext), mContext,
					AppsDeviceParameters.CurrentUser_UserID);
			timerLoopDown.Start_timer();
		}
		
		// Same replace step for uploads; the upload timer gets no device or user clients and no
		// user ID.
		if (timerLoopUp != null) {
			LogUtils.e(TAG, "timerLoopUp!=null, 取消timerLoopUp轮询，重新开启");
			timerLoopUp.Stop_timer();
			timerLoopUp = new TimerDataUp(
					AppsDeviceParameters.CurrentUser_Name,
					SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
					new CommCloudBPV5(mContext),
					new CommCloudWTV5(mContext),
					new CommCloudBOV5(mContext),
					new CommCloudAMV5(mContext),
					new CommCloudThermV5(mContext),
					mContext);
			timerLoopUp.Start_timer();
		} else {
			LogUtils.e(TAG, "timerLoopUp==null, 开启timerLoopUp轮询");
			timerLoopUp = new TimerDataUp(
					AppsDeviceParameters.CurrentUser_Name,
					SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
					new CommCloudBPV5(mContext),
					new CommCloudWTV5(mContext),
					new CommCloudBOV5(mContext),
					new CommCloudAMV5(mContext),
					new CommCloudThermV5(mContext),
					
					mContext);
			timerLoopUp.Start_timer();
		}
	}
	
	// 取消timerLoopDown timerLoopUp
	public void cancelTimerLoop() {
		LogUtils.e(TAG, "cancelTimerLoop");
		// The flag is cleared before the timers stop; the fields keep their objects, so a later
		// startTimerLoop stops them again and builds new ones.
		AppsDeviceParameters.isNetSync = false;
		if(timerLoopDown != null) {
			timerLoopDown.Stop_timer();
		}
		
		if(timerLoopUp != null) {
			timerLoopUp.Stop_timer();
		}
	}

}
