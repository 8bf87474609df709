/*
 * Pushes pending records from five local upload tables to the cloud, deleting each batch locally
 * once the server accepts it. upLoadAMData calls the five private methods in a fixed order, each
 * starting from change time 0, and returns their outcomes as an array. Each method reads rows
 * changed after a given time, sends at most 50, and recurses with the change time of the 50th row
 * until no more than 50 remain. After a successful batch, amalUp, amsUp and amHeartRateUp also
 * push new data to Google Fit.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultUpDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UpLoadAM {
	private static final String TAG = UpLoadAM.class.getSimpleName();
	CommCloudAMV5 ccAM;
	String UN;
	String token;
	private AMAResultUpDao amaResultUpDao;
	private AMALResultUpDao amalResultUpDao;
	private AMSResultUpDao amsResultUpDao;
	private AMSLResultUpDao amslResultUpDao;
	private AM5HeartRateUpDao am5HeartRateUpDao;

	/**
	 * The DAOs come from their shared getters once per instance; TimerDataUp creates a new
	 * instance on every timer run.
	 */
	public UpLoadAM(CommCloudAMV5 ccAM, String UN, String token) {
		super();
		this.ccAM = ccAM;
		this.UN = UN;
		this.token = token;
		this.amaResultUpDao = AMAResultUpDao.getDefault();
		this.amalResultUpDao = AMALResultUpDao.getDefault();
		this.amsResultUpDao = AMSResultUpDao.getDefault();
		this.amslResultUpDao = AMSLResultUpDao.getDefault();
		this.am5HeartRateUpDao = AM5HeartRateUpDao.getInstance();
	}


	/**
	 * flags[0] to flags[4] hold the results of amaUp, amalUp, amsUp, amscUp and amHeartRateUp in
	 * that order. A false in one does not stop the later ones.
	 */
	public boolean[] upLoadAMData() {
		boolean[] flags = {false, false, false, false, false};
		flags[0] = amaUp(0);
		flags[1] = amalUp(0);
		flags[2] = amsUp(0);
		flags[3] = amscUp(0);
		flags[4] = amHeartRateUp(0);
		return flags;
	}

	/**
	 * Uploads in batches of 50; when more remain, continues from the last change time of the batch.
	 */
	private boolean amaUp(long lastChangeTime) {
		// Checked again on every recursive call, so turning sync off mid-pass ends the paging and
		// returns false.
		if (!AppsDeviceParameters.isNetSync) {
			return false;
		}
		boolean flag = true;
		boolean paging = false;
		long lastTime = 0;
		// null from the query gives false; an empty list means nothing is pending and gives true.
		List<TBAMAResultUp> data = amaResultUpDao.queryAmDetailUpReportData(UN, lastChangeTime);
		if (data == null) {
			return false;
		}
		if (data.size() == 0) {
			return true;
		}
		ArrayList<TBAMAResultUp> list = new ArrayList<TBAMAResultUp>();
		// Exactly 50 rows go in one batch with no paging; 51 rows send 50 now and 1 on the
		// recursive call. The next query starts from the 50th row's change time, so the paging
		// relies on rows coming back in change-time order.
		if (data.size() > 50) {
			for (int i = 0; i < 50; i++) {
				TBAMAResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
			paging = true;
			lastTime = list.get(49).getAmaLastChangeTime();
		} else {
			for (int i = 0; i < data.size(); i++) {
				TBAMAResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
		}

		try {
			// Only a return code of 100 counts as success; any other code or an exception leaves
			// the batch in the local table.
			if (ccAM.amsport_upload(UN, token, list) != 100) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				// Rows are deleted one at a time by phone data id, and flag ends up as the result
				// of the last delete.
				flag = amaResultUpDao.deleteAmDetailUpByPhonedataid(list.get(i).getAmaPhoneDataID());
			}
		}
		// Paging continues even after a failed batch: the next query starts after lastTime, so
		// rejected rows are skipped in this pass and picked up again on the next timer run, which
		// starts from 0. With 120 rows: send 50, recurse and find 70, send 50, recurse and send
		// 20; the returned value is that of the 20-row batch.
		if (paging) {
			return amaUp(lastTime);
		}
		return flag;
	}

	/**
	 * Same paging and delete rules as amaUp, sending through amsportdaily_upload.
	 */
	private boolean amalUp(long lastChangeTime) {
		if (!AppsDeviceParameters.isNetSync) {
			return false;
		}
		boolean flag = true;
		boolean paging = false;
		long lastTime = 0;
		List<TBAMALResultUp> data = amalResultUpDao.queryAmDayReportUpData(UN, lastChangeTime);
		if (data == null) {
			return false;
		}
		if (data.size() == 0) {
			return true;
		}
		ArrayList<TBAMALResultUp> list = new ArrayList<TBAMALResultUp>();
		if (data.size() > 50) {
			for (int i = 0; i < 50; i++) {
				TBAMALResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
			paging = true;
			lastTime = list.get(49).getAmalLastChangeTime();
		} else {
			for (int i = 0; i < data.size(); i++) {
				TBAMALResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
		}

		try {
			if (ccAM.amsportdaily_upload(UN, token, list) != 100) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				flag = amalResultUpDao.deleteAmDayUpByPhonedataid(list.get(i).getAmalPhoneDataID());
			}
			// Google Fit step insertion runs only after an accepted batch and its deletes.
			GoogleFitManager.getInstance(UIUtils.getContext()).insertStep();
		}
		if (paging) {
			return amalUp(lastTime);
		}
		return flag;
	}

	/**
	 * Same paging and delete rules as amaUp, sending through amsleep_upload.
	 */
	private boolean amsUp(long lastChangeTime) {
		if (!AppsDeviceParameters.isNetSync) {
			return false;
		}
		boolean flag = true;
		boolean paging = false;
		long lastTime = 0;
		List<TBAMSResultUp> data = amsResultUpDao.queryAmSleepDetailUpReportData(UN, lastChangeTime);
		if (data == null) {
			return false;
		}
		if (data.size() == 0) {
			return true;
		}
		ArrayList<TBAMSResultUp> list = new ArrayList<TBAMSResultUp>();
		if (data.size() > 50) {
			for (int i = 0; i < 50; i++) {
				TBAMSResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
			paging = true;
			lastTime = list.get(49).getAmsLastChangeTime();
		} else {
			for (int i = 0; i < data.size(); i++) {
				TBAMSResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
		}

		try {
			if (ccAM.amsleep_upload(UN, token, list) != 100) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				flag = amsResultUpDao.deleteAmSleepDetailUpByPhonedataid(list.get(i).getAmsPhoneDataID());
			}
			// Sleep is pushed to Google Fit only when the batch was accepted.
			GoogleFitManager.getInstance(UIUtils.getContext()).insertSleep();
		}
		if (paging) {
			return amsUp(lastTime);
		}
		return flag;
	}

	/**
	 * Same paging and delete rules as amaUp, sending through amsleepperiodreport_upload, with no
	 * Google Fit step.
	 */
	private boolean amscUp(long lastChangeTime) {
		if (!AppsDeviceParameters.isNetSync) {
			return false;
		}
		boolean flag = true;
		boolean paging = false;
		long lastTime = 0;
		List<TBAMSLResultUp> data = amslResultUpDao.queryAmSleepDayUpReportData(UN, lastChangeTime);
		if (data == null) {
			return false;
		}
		if (data.size() == 0) {
			return true;
		}
		ArrayList<TBAMSLResultUp> list = new ArrayList<TBAMSLResultUp>();
		if (data.size() > 50) {
			for (int i = 0; i < 50; i++) {
				TBAMSLResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
			paging = true;
			lastTime = list.get(49).getAmslLastChangeTime();
		} else {
			for (int i = 0; i < data.size(); i++) {
				TBAMSLResultUp temp = data.get(i);
				temp.setiHealthCloud(UN);
				list.add(temp);
			}
		}

		try {
			if (ccAM.amsleepperiodreport_upload(UN, token, list) != 100) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				flag = amslResultUpDao.deleteAmSleepDayUpByPhonedataid(list.get(i).getAmslPhoneDataID());
			}
		}
		if (paging) {
			return amscUp(lastTime);
		}
		return flag;
	}
	
	/**
	 * Same paging and delete rules as amaUp, with logging of the pending count, upload result and
	 * delete result.
	 */
	private boolean amHeartRateUp(long lastChangeTime) {
		if (!AppsDeviceParameters.isNetSync) {
			return false;
		}
		boolean flag = true;
		boolean paging = false;
		long lastTime = 0;
		List<TBAM5HeartRateUp> data = am5HeartRateUpDao.queryAm5HeartRateDataUp(UN, lastChangeTime);
		if (data == null) {
			return false;
		}
		if (data.size() == 0) {
			return true;
		}
		LogUtils.v(TAG, "amHeartRateUp ---> need upload " + data.size() + " data");
		ArrayList<TBAM5HeartRateUp> list = new ArrayList<>();
		if (data.size() > 50) {
			for (int i = 0; i < 50; i++) {
				TBAM5HeartRateUp temp = data.get(i);
				// Heart-rate rows receive the user name through setiHealthID, while the other four
				// tables use setiHealthCloud.
				temp.setiHealthID(UN);
				list.add(temp);
			}
			paging = true;
			lastTime = list.get(49).getLastChangeTime();
		} else {
			for (int i = 0; i < data.size(); i++) {
				TBAM5HeartRateUp temp = data.get(i);
				temp.setiHealthID(UN);
				list.add(temp);
			}
		}

		try {
			if (ccAM.amheartrate_upload(UN, token, list) != 100) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.v(TAG, "amHeartRateUp ---> error " + e.getCause());
			flag = false;
		}
		LogUtils.v(TAG, "amHeartRateUp ---> upload size: " + list.size() + " status: " + flag);
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				flag = am5HeartRateUpDao.deleteAmHeartRateDByPhonedataid(list.get(i).getPhoneDataID());
			}
			LogUtils.v(TAG, "amHeartRateUp ---> delete size: " + list.size() + " status: " + flag);
			// Heart-rate data goes to Google Fit only after the batch was accepted and deleted
			// locally.
			GoogleFitManager.getInstance(UIUtils.getContext()).insertHR_AM5();
		}
		if (paging) {
			return amHeartRateUp(lastTime);
		}
		return flag;
	}
	
}
