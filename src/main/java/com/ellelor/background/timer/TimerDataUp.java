/*
 * Runs periodic background uploads of locally stored readings to the cloud. Start_timer creates a
 * scheduled pool and schedules seven runnables, each running at once and then every 15 seconds;
 * Stop_timer cancels them and shuts the pool down. Each runnable first requires
 * AppsDeviceParameters.isNetSync to be true and NetStatus.getAPNType not to return -1, then builds
 * uploader objects from the user name, token and cloud clients passed to the constructor. Those
 * fields are shared and read by all runnables from the pool's threads, so Start_timer must run
 * after construction and Stop_timer before the objects they use go away.
 */
package com.ellelor.background.timer;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudThermV5;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PreferencesUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * 上传数据
 *
 */
public class TimerDataUp {

	public final static String TAG = TimerDataUp.class.getSimpleName();

	private Context context;

	private String UN = "", Token = "";

	/**
	 * Handles of the seven periodic tasks, kept so Stop_timer can cancel each one; null before
	 * Start_timer and after Stop_timer.
	 */
	private ScheduledFuture<?> mScheduledFutureAM = null, mScheduledFutureBP = null, mScheduledFutureHS = null,
			mScheduledFuturePO = null, mScheduledFuturePlan = null, mScheduledFutureHis = null,
			mScheduledFutureTherm = null;
	private ScheduledExecutorService scheduledExecutorService;
	// 保存云端请求的方法
	private CommCloudBPV5 cloudBp;
	private CommCloudWTV5 cloudWt;
	private CommCloudBOV5 cloudBo;
	private CommCloudAMV5 cloudAM;
	private CommCloudThermV5 cloudTherm;

	/**
	 * Only stores the user name, token, cloud clients and context; nothing is scheduled until
	 * Start_timer is called.
	 */
	public TimerDataUp(String UN, String Token, CommCloudBPV5 cloudBp, CommCloudWTV5 cloudWt, CommCloudBOV5 cloudBo,
			CommCloudAMV5 cloudAM, CommCloudThermV5 cloudTherm, Context context) {

		this.cloudBp = cloudBp;
		this.cloudWt = cloudWt;
		this.cloudBo = cloudBo;
		this.cloudAM = cloudAM;
		this.cloudTherm = cloudTherm;
		this.context = context;
		this.UN = UN;
		this.Token = Token;
	}

	/**
	 * Opens timer.
	 */
	public void Start_timer() {
		try {
			// Six threads serve seven tasks, so when all threads are busy a due task waits for one
			// to free up. With scheduleAtFixedRate a run that outlasts its 15-second period delays
			// the next run of that task instead of overlapping it, and a run that throws
			// suppresses every later run of that task.
			scheduledExecutorService = Executors.newScheduledThreadPool(6);
			mScheduledFutureAM = scheduledExecutorService.scheduleAtFixedRate(dataUploadAM, 0, 15, TimeUnit.SECONDS);
			mScheduledFutureBP = scheduledExecutorService.scheduleAtFixedRate(dataUploadBP, 0, 15, TimeUnit.SECONDS);
			mScheduledFutureHS = scheduledExecutorService.scheduleAtFixedRate(dataUploadHS, 0, 15, TimeUnit.SECONDS);
			mScheduledFuturePO = scheduledExecutorService.scheduleAtFixedRate(dataUploadPO, 0, 15, TimeUnit.SECONDS);
			mScheduledFutureTherm = scheduledExecutorService.scheduleAtFixedRate(dataUploadTherm, 0, 15,
					TimeUnit.SECONDS);
			mScheduledFuturePlan = scheduledExecutorService.scheduleAtFixedRate(dataUploadPlan, 0, 15, TimeUnit.SECONDS);
			mScheduledFutureHis = scheduledExecutorService.scheduleAtFixedRate(dataUploadHis, 0, 15, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop timer.
	 */
	public void Stop_timer() {
		// cancel(true) also interrupts a run in progress; each field is cleared so a second call
		// to Stop_timer does nothing.
		if (mScheduledFutureAM != null) {
			mScheduledFutureAM.cancel(true);
			mScheduledFutureAM = null;
		}
		if (mScheduledFutureBP != null) {
			mScheduledFutureBP.cancel(true);
			mScheduledFutureBP = null;
		}
		if (mScheduledFutureHS != null) {
			mScheduledFutureHS.cancel(true);
			mScheduledFutureHS = null;
		}
		if (mScheduledFuturePO != null) {
			mScheduledFuturePO.cancel(true);
			mScheduledFuturePO = null;
		}
		if (mScheduledFuturePlan != null) {
			mScheduledFuturePlan.cancel(true);
			mScheduledFuturePlan = null;
		}
		if (mScheduledFutureHis != null) {
			mScheduledFutureHis.cancel(true);
			mScheduledFutureHis = null;
		}
		if (mScheduledFutureTherm != null) {
			mScheduledFutureTherm.cancel(true);
			mScheduledFutureTherm = null;
		}
		if (scheduledExecutorService != null) {
			// shutdown lets running tasks finish but does not wait for them; clearing the field
			// means the next Start_timer builds a new pool.
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}

	/**
	 * The four AM uploaders run one after another on a single pool thread, so a slow upload delays
	 * the rest of this group until the next 15-second slot.
	 */
	Runnable dataUploadAM = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				UpLoadAM up = new UpLoadAM(cloudAM, UN, Token);
				up.upLoadAMData();
				UpLoadAMSwim upSwim = new UpLoadAMSwim(cloudAM, UN, Token);
				upSwim.upLoadAMSwimData();
				UpLoadWO uploadWo = new UpLoadWO(cloudAM, UN, Token);
				uploadWo.upLoadWOData();
				UploadAMUserSituation up2 = new UploadAMUserSituation(cloudAM, UN, Token, context);
				up2.upLoadAMSwimPlanData();
			}
		}
	};

	Runnable dataUploadBP = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				UpLoadBp up = new UpLoadBp(cloudBp, UN, Token);
				up.upLoadBpData();
			}
		}
	};

	Runnable dataUploadHS = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				UpLoadWt up = new UpLoadWt(cloudWt, UN, Token);
				up.upLoadWtData();
			}
		}
	};

	Runnable dataUploadPO = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				UpLoadBo up = new UpLoadBo(cloudBo, UN, Token);
				up.upLoadSpO2Data();
			}
		}
	};

	Runnable dataUploadTherm = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				UpLoadTS28B up = new UpLoadTS28B(cloudTherm, UN, Token);
				up.upLoadTS28BData();
			}
		}
	};

	/**
	 * Plan uploads for AM, BP, WT and swim run in that order within one task, each through a
	 * freshly built uploader.
	 */
	Runnable dataUploadPlan = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				// 上传运动计划到云端
				UpLoadAMPlan upAM = new UpLoadAMPlan(cloudAM, UN, Token);
				upAM.upLoadAMPlanData();
				// 上传血压计划到云端
				UpLoadBPPlan upBP = new UpLoadBPPlan(cloudBp, UN, Token);
				upBP.upLoadBpPlanData();
				// 上传体重计划到云端
				UpLoadWTPlan upWT = new UpLoadWTPlan(cloudWt, UN, Token);
				upWT.upLoadWtPlanData();

				// 上传游泳圈计划到云端
				UpLoadAMSwimPlan up = new UpLoadAMSwimPlan(cloudAM, UN, Token);
				up.upLoadAMSwimPlanData();
			}
		}
	};

	/**
	 * Uploads history for each bound device, per device type, using device id lists kept in
	 * preferences.
	 */
	Runnable dataUploadHis = new Runnable() {

		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync && NetStatus.getAPNType(context) != -1) {
				try {
					// 上传用户绑定的血压历史数据
					String bpDevices = PreferencesUtils.getInstance().getPreferenceString("saveDeviceId","BP" + UN);
					if (!bpDevices.equals("")) {
						JSONArray bpDeviceIds = new JSONArray(new JSONTokener(bpDevices));
						for (int i = 0, len = bpDeviceIds.length(); i < len; i++) {
							UpLoadBpHis upBpHis = new UpLoadBpHis(cloudBp, bpDeviceIds.getString(i), UN);
							upBpHis.upLoadBpHisData();
						}
					}

					// 上传用户绑定的体重历史数据
					String hsDevices = PreferencesUtils.getInstance().getPreferenceString("saveDeviceId", "HS" +UN);
					if (!hsDevices.equals("")) {
						JSONArray hsDeviceIds = new JSONArray(new JSONTokener(hsDevices));
						for (int i = 0, len = hsDeviceIds.length(); i < len; i++) {
							UpLoadWtHistory upWtHis = new UpLoadWtHistory(cloudWt, hsDeviceIds.getString(i), UN);
							upWtHis.upLoadWtHisData();
							// 上传用户绑定的血氧历史数据
							UpLoadBoHis upBohis = new UpLoadBoHis(cloudBo, hsDeviceIds.getString(i), UN);
							upBohis.upLoadSpO2Data();
						}
					}

					// 上传用户绑定的血氧历史数据
					String poDevices = PreferencesUtils.getInstance().getPreferenceString("saveDeviceId", "PO" +UN);
					if (!poDevices.equals("")) {
						JSONArray poDeviceIds = new JSONArray(new JSONTokener(poDevices));
						for (int i = 0, len = poDeviceIds.length(); i < len; i++) {
							UpLoadBoHis upBoHis = new UpLoadBoHis(cloudBo, poDeviceIds.getString(i), UN);
							upBoHis.upLoadSpO2Data();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
