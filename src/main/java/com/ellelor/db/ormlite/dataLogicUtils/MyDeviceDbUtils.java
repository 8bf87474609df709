/*
 * Gathers a user's stored devices for the device screen by wrapping DeviceDao and
 * UserCloudDeviceInfoDao queries, most of them run through AsyncTransaction. The main path is the
 * Handler-based getDeviceSort. Its transaction step first moves old BP rows from id "000001" to
 * "000000000000" with type BP3M. It then loads the user's devices, keeps each one only if its type
 * and MAC pass the checks against cloud-registered MACs and the user's AM mac, and packs the
 * result into a SettingDeviceModule. Its runnable step posts that module to the caller's Handler.
 * Most methods double single quotes in the username before the DAO call, and getDefault hands out
 * one shared instance.
 */
package com.ellelor.db.ormlite.dataLogicUtils;

import android.os.Handler;

import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.MyDeviceComUtils;
import com.ellelor.mydevice.SettingDeviceModule;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MyDeviceDbUtils extends BaseOrmUtils{
	
	private static final String TAG = MyDeviceDbUtils.class.getSimpleName();
	
	/**
	 * Used as Message.what when the sorted device module is posted, so a receiving Handler can
	 * tell this result apart from other messages.
	 */
	public static final int SENDDEVICE = 1001;
	
	/**
	 * Set inside each Handler-based getDeviceSort transaction to the current user's AM mac, then
	 * read in that same pass to filter AM devices and copied into the SettingDeviceModule.
	 */
	private String CurrentUserMac;

	public List<TBDevice> getDeviceSort(String username, String mac) {
		// Doubling single quotes escapes the name for an SQL string literal, so O'Neil is passed
		// as O''Neil; the mac is passed unchanged, and the list comes back as the return value of
		// callInTransaction.
		return AsyncTransaction.getDefault().callInTransaction((Callable<List<TBDevice>>) () -> DeviceDao.getDefault().queryDeviceByUserAndMac(username.replace("'", "''"), mac));
	}
	
	public List<TBDevice> queryBpBleDevice(String username) {
		return AsyncTransaction.getDefault().callInTransaction((Callable<List<TBDevice>>) () -> DeviceDao.getDefault().queryBpBleDevice(username.replace("'", "''")));
	}
	
	public List<TBDevice> queryConnectedDevice(String username) {
		return AsyncTransaction.getDefault().callInTransaction((Callable<List<TBDevice>>) () -> DeviceDao.getDefault().queryConnectedDevice(username.replace("'", "''")));
	}

	public List<TBDevice> getDeviceSort(String username) {
		return AsyncTransaction.getDefault().callInTransaction((Callable<List<TBDevice>>) () -> DeviceDao.getDefault().queryDeviceByUser(username.replace("'", "''")));
	}

	/**
	 * The result is delivered only through the handler as a SENDDEVICE message, not returned; with
	 * a null handler the database work still runs but nothing is sent.
	 */
	public void getDeviceSort(final String username, final Handler handler) {

		LogUtils.v(TAG, "getDeviceSort ---> username: " + username);

		final List<TBDevice> poList = new ArrayList<TBDevice>();
		final List<TBDevice> bpList = new ArrayList<TBDevice>();
		final List<TBDevice> amList = new ArrayList<TBDevice>();
		final List<TBDevice> hsList = new ArrayList<TBDevice>();
		final List<TBDevice> thermList = new ArrayList<TBDevice>();
		final List<TBDevice> all = new ArrayList<TBDevice>();

		final SettingDeviceModule sdm = new SettingDeviceModule();

		AsyncTransaction.getDefault().callTransaction(new AsyncTransaction.MulitActionCallback() {

			@Override
			public boolean transaction() {

				// The lists are captured by the callback and filled in place, so clearing them
				// makes a rerun of transaction() start from empty lists.
				poList.clear();
				bpList.clear();
				amList.clear();
				hsList.clear();
				thermList.clear();
				all.clear();

				/** check bp devices */ // 000001
				List<TBDevice> bp000001 = DeviceDao.getDefault().queryDeviceByUserAndMac(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "000001");
				List<TBDevice> bp000000 = DeviceDao.getDefault().queryDeviceByUserAndMac(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "000000000000");

				// If only rows under the old id "000001" exist, they are given the new id
				// "000000000000" in place.
				if (bp000001.size() > 0 && bp000000.size() == 0) {
					for (TBDevice dev : bp000001) {
						dev.setDeviceId("000000000000");
						DeviceDao.getDefault().update(dev);
					}
				}

				// If rows exist under both ids, no rename is done; the "000001" entry is passed to
				// ingroeConnectedDevice with type BP3M instead.
				if(bp000001.size() > 0 && bp000000.size() > 0){
					ConnectManagerUtils.getDefault().ingroeConnectedDevice(2, "000001", "BP3M", 2, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"),null);
				}

				// This is queried again because the rename above may have just created rows under
				// the new id; each of them is then stamped with type BP3M.
				bp000000 = DeviceDao.getDefault().queryDeviceByUserAndMac(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "000000000000");

				if(bp000000 != null && bp000000.size() > 0){
					for (TBDevice dev : bp000000) {
						dev.setDeviceId("000000000000");
						dev.setDeviceType("BP3M");
						DeviceDao.getDefault().update(dev);
					}
				}
				
				// This uses the global current user name, while the device query below uses the
				// username argument.
				CurrentUserMac = UserDataUtils.getDefault().getUserAmMac(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
				
				List<TBDevice> tbDevices;
				tbDevices = DeviceDao.getDefault().queryDeviceByUser(username.replace("'", "''"));
				
				List<TBUserCloudDeviceInfo> BpmDbMacList;
				List<TBUserCloudDeviceInfo> Hs6DbMacList;
				List<TBUserCloudDeviceInfo> Hs5sDbMacList;
				
				// BPM1, HS6 and HS5S devices are listed only when their MAC appears in the user's
				// cloud record for that type, so these lists collect those MACs.
				List<String> bpmCloMacList = new ArrayList<String>();
				List<String> hs6CloMacList = new ArrayList<String>();
				List<String> hs5sCloMacList = new ArrayList<String>();
				
				UserCloudDeviceInfoDao userCloudDeviceInfoDao = new UserCloudDeviceInfoDao();

				/** Bpm1 mac list */
				BpmDbMacList = userCloudDeviceInfoDao.selectByUserNameAndType(AppsDeviceParameters.CurrentUser_Name, "BPM1");
				for (TBUserCloudDeviceInfo bpm1Cloud : BpmDbMacList) {
					bpmCloMacList.add(bpm1Cloud.getMAC());
				}
				
				/** HS6 mac list */
				Hs6DbMacList = userCloudDeviceInfoDao.selectByUserNameAndType(AppsDeviceParameters.CurrentUser_Name, "HS6");
				for (TBUserCloudDeviceInfo hs6Cloud : Hs6DbMacList) {
					hs6CloMacList.add(hs6Cloud.getMAC());
				}
				
				/** HS5S mac list */
				Hs5sDbMacList = userCloudDeviceInfoDao.selectByUserNameAndType(AppsDeviceParameters.CurrentUser_Name, "HS5S");
				for (TBUserCloudDeviceInfo hs5sCloud : Hs5sDbMacList) {
					hs5sCloMacList.add(hs5sCloud.getMAC());
				}
				
				if (tbDevices.size() > 0) {

					for (TBDevice dev : tbDevices) {

						String typeName = dev.getDeviceType();
						String mac = dev.getDeviceId();

						/** False data not to add into any type list */
						if (!StringUtils.isAvailable(typeName) || mac.contains(":")) {
							continue;
						}

						if (MyDeviceComUtils.isHaveBp(typeName)) {

							// Other BP types are always kept, but BPM1 needs a cloud match; for
							// example, a BPM1 whose MAC is missing from bpmCloMacList is dropped.
							if (typeName.equals("BPM1")) {

								if (bpmCloMacList.contains(mac)) {
									bpList.add(dev);
								}
							} else {
								bpList.add(dev);
							}
						} else if (typeName.contains("PO")) {

							poList.add(dev);

						} else if (typeName.contains("HS")) {

							/** Only add valid HS to list */
							if (typeName.equals("HS6")) {
								if (hs6CloMacList.contains(mac)) {
									hsList.add(dev);
								}
							} else if (typeName.equals("HS5S")) {
								if (hs5sCloMacList.contains(mac)) {
									hsList.add(dev);
								}
							} else if (typeName.equals("HS5BT")) {
								// HS5BT is not listed
							} else {
								// Any HS type other than HS6, HS5S and HS5BT is kept without a
								// cloud check.
								hsList.add(dev);
							}
						} else if (typeName.contains("AM") && StringUtils.isAvailable(CurrentUserMac) && mac.equals(CurrentUserMac)) {

							// An AM device is listed only if its MAC equals the stored AM mac for
							// the user; any other AM row is skipped.
							amList.add(dev);

						} else if (typeName.contains("TS28B")) {

							thermList.add(dev);
						}
					}
				}

				// The combined list takes the order BP, HS, AM, PO, thermometer, whatever order
				// the query returned.
				all.addAll(bpList);
				all.addAll(hsList);
				all.addAll(amList);
				all.addAll(poList);
				all.addAll(thermList);
				
				sdm.setMac(CurrentUserMac);
				sdm.setTbDevices(all);
				return false;
			}

			@Override
			public boolean runnable() {
				if (handler != null) {
					// The SettingDeviceModule travels as the message's obj, together with the AM
					// mac set just above.
					handler.obtainMessage(MyDeviceDbUtils.SENDDEVICE, sdm).sendToTarget();
				}
				return false;
			}
		});
	}
	
	public List<String> getUserDeviceBP(String mUserName){
		return DeviceDao.getDefault().queryBpDeviceMacByUser(mUserName.replace("'", "''"));
	}
	
	public List<String> getUserDevicePO(String mUserName){
		return DeviceDao.getDefault().queryPoDeviceMacByUser(mUserName.replace("'", "''"));
	}

	/**
	 * Updates the stored device found by user and mac, keeping its primary id.
	 *
	 * @param username
	 * @param mac
	 * @param device
	 */
	public boolean upDevice(String username, String mac, TBDevice device) {
		if (device != null) {
			List<TBDevice> tbDevices = DeviceDao.getDefault().queryDeviceByUserAndMac(username.replace("'", "''"), mac);
			if (ListUtils.isAvailableList(tbDevices)) {
				// The primary id of the first matching row is copied onto the passed device so
				// that update writes over that row; the method returns false when the device is
				// null or nothing matches.
				device.setDevicePrmid(tbDevices.get(0).getDevicePrmid());
				return DeviceDao.getDefault().update(device);
			}
		}
		return false;
	}
	
	public boolean updateUserInfo(String username, String userInfo) {
		return DeviceDao.getDefault().updateUserInfo(username, userInfo);
	}
	
	public List<TBDevice> getConnectedDevice(String userName){
		return DeviceDao.getDefault().queryConnectedDeviceByUser(userName);
	}
	
	public static MyDeviceDbUtils getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * The instance is built when Nested is first loaded, which happens on the first getDefault
	 * call, and JVM class initialisation runs that only once.
	 */
	static class Nested {
		private static MyDeviceDbUtils mDefaultInstance = new MyDeviceDbUtils();
	}

}
