/*
 * Periodically pulls health measurement data from the cloud for one signed-in user across several
 * device kinds. The constructor stores the user name, token, user id, context and one cloud client
 * per kind. Start_timer then schedules eight Runnable fields on one shared pool. Each task runs
 * only while AppsDeviceParameters.isNetSync is set and NetStatus.getAPNType does not return -1,
 * and calls its downloader classes in a fixed order. Some tasks also read saved device ids from
 * preferences to fetch history for each device, and Stop_timer cancels the tasks and shuts the
 * pool down.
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
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PreferencesUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONTokener;

public class TimerDataDown {

	public static final String TAG = "TimerDataDown";
	/**
	 * Handed unchanged to every downloader on each run; there is no setter in this class, so the
	 * user name and token stay as given to the constructor.
	 */
	private String UN="";
	/**
	 * Read only by the weight per-device history download in dataDownLoadHS.
	 */
	private int userId = 0;
	private String Token="";

	/**
	 * Pool created by Start_timer that runs all eight periodic tasks; it is null before the first
	 * start and again after Stop_timer.
	 */
	private ScheduledExecutorService scheduledExecutorService = null;
	private ScheduledExecutorService scheduleExecMac = null;
	private ScheduledExecutorService scheduleExecAM = null;
	private ScheduledExecutorService scheduleExecBP = null;
	private ScheduledExecutorService scheduleExecHS = null;
	private ScheduledExecutorService scheduleExecPO = null;
	private ScheduledExecutorService scheduleExecDevice = null;
	private ScheduledExecutorService scheduleExecTML = null;
	/**
	 * One handle per task, returned by scheduleAtFixedRate and kept so Stop_timer can cancel each
	 * task on its own.
	 */
	private ScheduledFuture<?> mScheduledFutureMac = null;
	private ScheduledFuture<?> mScheduledFutureAM = null;
	private ScheduledFuture<?> mScheduledFutureBP = null;
	private ScheduledFuture<?> mScheduledFutureHS = null;
	private ScheduledFuture<?> mScheduledFuturePO = null;
	private ScheduledFuture<?> mScheduledFutureDevice = null;
	private ScheduledFuture<?> mScheduledFutureTML = null;
	private ScheduledFuture<?> mScheduledFutureTherm = null;

	private CommCloudBPV5 cloudBp;
	private CommCloudWTV5 cloudWt;
	private CommCloudBOV5 cloudBo;
	private CommCloudAMV5 cloudAM;
	private CommCloudThermV5 cloudTherm;
	private CommCloudDevice cloudHS6;
	private CommCloudUserV5 cloudUser;
	private Context context;

	public TimerDataDown(String username, String token, CommCloudBPV5 cloudBp, CommCloudWTV5 cloudWt, CommCloudBOV5 cloudBo,
                         CommCloudAMV5 cloudAM, CommCloudThermV5 cloudTherm, CommCloudDevice cloudHS6, CommCloudUserV5 cloudUser,
                         Context context, int currentUserId) {
		this.cloudBp = cloudBp;
		this.cloudWt = cloudWt;
		this.cloudBo = cloudBo;
		this.cloudAM = cloudAM;
		this.cloudHS6 = cloudHS6;
		this.cloudTherm = cloudTherm;
		this.cloudUser = cloudUser;

		this.context = context;
		this.UN = username;
		this.Token = token;
		this.userId = currentUserId;
	}


	public void Start_timer() {
		try {
			// Seven threads serve eight tasks, so at most seven downloads run at the same moment
			// and one may wait for a free thread.
			scheduledExecutorService = Executors.newScheduledThreadPool(7);

			// Each task first runs 1 second after this call and then every 900 seconds (15
			// minutes); with a fixed rate, a run that lasts longer than the period delays the next
			// run instead of overlapping it.
			mScheduledFutureMac = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadMac,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureAM = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadAM,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureBP = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadBP,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureHS = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadHS,
					1, 900, TimeUnit.SECONDS);
			mScheduledFuturePO = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadPO,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureDevice = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadDevice,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureTML = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadTML,
					1, 900, TimeUnit.SECONDS);
			mScheduledFutureTherm = scheduledExecutorService.scheduleAtFixedRate(dataDownLoadTherm, 1, 900, TimeUnit.SECONDS);

		} catch (Exception e) {
			// Scheduling errors are printed and not rethrown, and tasks scheduled before the error
			// stay scheduled.
			e.printStackTrace();
		}
	}

	/**
	 * Every field is null-checked and set to null after use, so calling this before Start_timer,
	 * or twice in a row, does nothing more.
	 */
	public void Stop_timer() {
		if (mScheduledFutureMac != null) {
			// cancel(true) interrupts a download already in progress as well as stopping later
			// runs.
			mScheduledFutureMac.cancel(true);
			mScheduledFutureMac = null;
		}

		if (scheduleExecMac != null) {
			scheduleExecMac.shutdown();
			scheduleExecMac = null;
		}
		if (mScheduledFutureAM != null) {
			mScheduledFutureAM.cancel(true);
			mScheduledFutureAM = null;
		}

		if (scheduleExecAM != null) {
			scheduleExecAM.shutdown();
			scheduleExecAM = null;
		}
		if (mScheduledFutureBP != null) {
			mScheduledFutureBP.cancel(true);
			mScheduledFutureBP = null;
		}

		if (scheduleExecBP != null) {
			scheduleExecBP.shutdown();
			scheduleExecBP = null;
		}
		if (mScheduledFutureHS != null) {
			mScheduledFutureHS.cancel(true);
			mScheduledFutureHS = null;
		}

		if (scheduleExecHS != null) {
			scheduleExecHS.shutdown();
			scheduleExecHS = null;
		}
		if (mScheduledFuturePO != null) {
			mScheduledFuturePO.cancel(true);
			mScheduledFuturePO = null;
		}

		if (scheduleExecPO != null) {
			scheduleExecPO.shutdown();
			scheduleExecPO = null;
		}
		if (mScheduledFutureDevice != null) {
			mScheduledFutureDevice.cancel(true);
			mScheduledFutureDevice = null;
		}

		if (scheduleExecDevice != null) {
			scheduleExecDevice.shutdown();
			scheduleExecDevice = null;
		}
		if (mScheduledFutureTML != null) {
			mScheduledFutureTML.cancel(true);
			mScheduledFutureTML = null;
		}

		if (mScheduledFutureTherm != null) {
			mScheduledFutureTherm.cancel(true);
			mScheduledFutureTherm = null;
		}


		if (scheduleExecTML != null) {
			scheduleExecTML.shutdown();
			scheduleExecTML = null;
		}

		// release the shared pool created in Start_timer
		if (scheduledExecutorService != null) {
			// shutdown accepts no new work but lets a running task finish; the futures above are
			// already cancelled by this point.
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}

	}

	/**
	 * Runs DownLoadMac with the activity cloud client, skipping the round while sync is off or
	 * getAPNType returns -1.
	 */
	Runnable dataDownLoadMac = new Runnable() {
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {
					try {
						DownLoadMac downMac = new DownLoadMac(cloudAM, UN, Token);
						downMac.DownLoadMacData();
					} catch (Exception e) {
						// Catching here matters because an exception escaping a
						// scheduleAtFixedRate task suppresses every later run of that task.
						LogUtils.e(TAG, " : " + e);
					}
				}
			}

		}
	};

	/**
	 * Five downloads share one try block and run in this order, so an exception in an earlier one
	 * skips the later ones until the next round.
	 */
	Runnable dataDownLoadAM = new Runnable() {
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {
					try {
						DownLoadAMPlan planAM = new DownLoadAMPlan(cloudAM,
								UN, Token);
						planAM.downLoadAMPlanData();

						DownLoadAMSwim downAMSwim = new DownLoadAMSwim(cloudAM, UN, Token);
						downAMSwim.downLoadAMSwimData(false);

						DownLoadAMSwimPlan swimPlanAM = new DownLoadAMSwimPlan(cloudAM, UN, Token);
						swimPlanAM.downLoadAMPlanData();

						DownLoadWO downWO = new DownLoadWO(cloudAM, UN, Token);
						downWO.downLoadWOData(false);

						DownLoadAM downLoadAM = new DownLoadAM(cloudAM, UN, Token);
						downLoadAM.downLoadAMData(false, context);
					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}
		}
	};

	Runnable dataDownLoadBP = new Runnable() {
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {
					try {
						// The plan download runs before the result download; both use the blood
						// pressure cloud client.
						DownLoadBPPlan planBP = new DownLoadBPPlan(cloudBp, UN,
								Token);
						planBP.downLoadBPPlanData();

						DownLoadBp bpDownload = new DownLoadBp(cloudBp, UN,
								Token, context);
						bpDownload.downLoadBpData(false);
						// Saved device ids are read with the arguments saveDeviceId and "BP" plus
						// the user name; an empty string skips the history loop, and text that is
						// not a JSON array throws into the catch below.
						String savedDevices = PreferencesUtils.getInstance()
								.getPreferenceString("saveDeviceId", "BP"+UN);
						if (!savedDevices.equals("")) {
							JSONArray deviceIds = new JSONArray(
									new JSONTokener(savedDevices));
							int n = deviceIds.length();
							for (int i = 0; i < n; i++) {
								// isNetSync is checked again before each device, so clearing it
								// stops the rest of the list; with three ids and sync cleared
								// after the first fetch, only one history is fetched.
								if (AppsDeviceParameters.isNetSync) {
									DownLoadBpHis bpDownloadHis = new DownLoadBpHis(
											cloudBp, deviceIds.getString(i), UN, context);
									bpDownloadHis.downLoadBpHisData();
								} else {
									break;
								}
							}
						}

					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}

		}
	};

	/**
	 * Runs the weight plan, then weight results, then offline history for each id saved under "HS"
	 * plus the user name; this history download is the only one that gets the user id.
	 */
	Runnable dataDownLoadHS = new Runnable() {
		public void run() {

			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {


					try {
						DownLoadWTPlan planWT = new DownLoadWTPlan(cloudWt, UN,
								Token);
						planWT.downLoadWTPlanData();

						DownLoadWt downHs = new DownLoadWt(cloudWt, UN, Token);
						downHs.downLoadWtData(false, context);
						String savedDevices = PreferencesUtils.getInstance()
								.getPreferenceString("saveDeviceId", "HS"+UN);
						if (!savedDevices.equals("")) {
							JSONArray deviceIds = new JSONArray(
									new JSONTokener(savedDevices));
							int n = deviceIds.length();
							for (int i = 0; i < n; i++) {
								if (AppsDeviceParameters.isNetSync) {
									DownLoadWtHistory dbHs = new DownLoadWtHistory(
											cloudWt, deviceIds.getString(i), context, UN, userId);
									dbHs.downloadHsOfflineData();
								} else {
									break;
								}

							}
						}

					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}

		}
	};

	/**
	 * Pulse oximeter results are fetched with no plan step before them.
	 */
	Runnable dataDownLoadPO = new Runnable() {
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {

					try {

						DownLoadBo downBo = new DownLoadBo(cloudBo, UN, Token);
						boolean boDownload = downBo.downLoadBoData(false);
						// The boolean result is only logged; the per-device history loop below
						// runs whatever it is.
						LogUtils.e(TAG, "boDownload = " + boDownload);
						String savedDevices = PreferencesUtils.getInstance()
								.getPreferenceString("saveDeviceId", "PO"+UN);
						// Same device-list pattern as the blood pressure task, keyed by "PO" plus
						// the user name.
						if (!savedDevices.equals("")) {
							JSONArray deviceIds = new JSONArray(
									new JSONTokener(savedDevices));
							int n = deviceIds.length();
							for (int i = 0; i < n; i++) {
								if (AppsDeviceParameters.isNetSync) {
									DownLoadBoHis boHis = new DownLoadBoHis(
											cloudBo, deviceIds.getString(i), context, UN);
									boHis.downLoadBoData();
								} else {
									break;
								}


							}
						}
					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}
		}
	};

	/**
	 * A single download with the thermometer cloud client and no device list, so one failure only
	 * skips this round.
	 */
	Runnable dataDownLoadTherm = new Runnable() {
		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {

					try {

						//获得体温历史数据
						DownLoadTS28B thermHistory= new DownLoadTS28B(cloudTherm, UN, Token);
						thermHistory.downLoadTs28bData(false);
					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}
		}
	};

	/**
	 * Uses the user cloud client rather than a measurement client and does no per-device
	 * follow-up.
	 */
	Runnable dataDownLoadDevice = new Runnable() {
		@Override
		public void run() {
			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {
					try {
						DownLoadDevice downResult = new DownLoadDevice(cloudUser, UN, Token);
						downResult.downLoadDevice();
					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}
		}
	};

	/**
	 * Fetches HS6 data first, then THL data for each id saved under "HS6" plus the user name.
	 */
	Runnable dataDownLoadTML = new Runnable() {
		public void run() {

			if (AppsDeviceParameters.isNetSync) {
				int apnType = NetStatus.getAPNType(context);
				if (apnType != -1) {
					try {

						DownLoadHS6Device downResult = new DownLoadHS6Device(cloudHS6, UN, Token, context);
						downResult.downLoadHS6Data(false);
						String savedDevices = PreferencesUtils.getInstance()
								.getPreferenceString("saveDeviceId", "HS6"+UN);
						if (!savedDevices.equals("")) {
							JSONArray deviceIds = new JSONArray(
									new JSONTokener(savedDevices));
							// The count is taken once from the parsed array, so the loop index
							// always stays within it; the sync check inside can end the loop
							// early.
							int n = deviceIds.length();
							for (int i = 0; i < n; i++) {
								if (AppsDeviceParameters.isNetSync) {
									DownLoadHS6THL hs6Thl = new DownLoadHS6THL(cloudHS6,
											deviceIds.getString(i), context, UN);
									hs6Thl.downLoadHS6THLData();
								} else {
									break;
								}
							}
						}

					} catch (Exception e) {
						LogUtils.e(TAG, " : " + e);
					}
				}
			}

		}
	};

}
