/*
 * Manages AM3, AM3S and AM4 activity trackers for the current user: deciding what to do when a
 * tracker reports its stored user id, binding and unbinding trackers through the cloud, and
 * pushing the user's profile to them. A broadcast receiver gets each tracker's id report and sends
 * it to a per-type check method. That method compares the id with the current user id, the
 * account's id list and the bound MAC, then pushes the profile, starts pairing (sendRandom or a
 * NEED_BIND broadcast) or disconnects. Binding and unbinding run the cloud call, then update the
 * global user info, the local database and the BLE manager, and report the result by broadcast.
 * init must run first: it sets the context, database and collaborators that every other method
 * uses, and the needSendRandom flag is shared between the check methods and bindingAM.
 */
package com.ellelor.communication.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * AM设备绑定，解绑，管理
 * 
 */
public class AmDeviceManager {

	private static final String TAG = "AmDeviceManager";

	/**
	 * Taken from the factory in init; the receiver uses it to build the DeviceInfo stored for each
	 * reporting MAC.
	 */
	private DeviceManager mDeviceManager;

	/**
	 * MAC to reported id; entries are only added by checkAm3User (always with id 0) and read by
	 * bindingDevice.
	 */
	private Map<String, Integer> mapId;

	/**
	 * Broadcast actions; the bind and replace intents carry the MAC, the type string and a prompt
	 * text under the matching EXTRA key.
	 */
	public final static String MSG_AM_MANAGER_BIND = "com.ellelor.am.manager.bind";
	public final static String MSG_AM_MANAGER_REPLACE = "com.ellelor.am.manager.replace";
	public final static String MSG_AM_MANAGER_BIND_EXTRA = "com.ellelor.am.manager.bind.extra";
	public final static String MSG_AM_MANAGER_REPLACE_EXTRA = "com.ellelor.am.manager.replace.extra";
	public final static String MSG_AM_BIND_SUCCESS = "com.ellelor.am.manager.bind.success";
	public final static String MSG_AM_BIND_FAIL = "com.ellelor.am.manager.bind.fail";
	public final static String MSG_AM_UNBIND_SUCCESS = "com.ellelor.am.manager.unbind.success";
	public final static String MSG_AM_UNBIND_FAIL = "com.ellelor.am.manager.unbind.fail";
	public final static String MSG_AM_RELINK = "com.ellelor.am.manager.relink";
	public final static String MSG_AM_NEED_BIND = "com.ellelor.am.manager.need.bind";
	public final static String MSG_AM_NEED_BIND_EXTRA = "com.ellelor.am.manager.need.bind.extra";

	private Context mContext;
	private Am3Control mAm3Control;

	private Am4Control mAm4Control;

	private Am3sControl mAm3sControl;

	/**
	 * Set at the end of init; updateInfo does nothing until then, because the database and context
	 * are not ready before that.
	 */
	private boolean hasInit = false;
	private BleDeviceManager mBleDeviceManager;

	private CommCloudAMV5 commCloudAM;
	/**
	 * Cloud-bound tracker MAC of the current user, re-read from global user info; the check
	 * methods compare incoming MACs against it.
	 */
	private String mUserMac;
	private int mUserId;
	// Am计步用信息
	// 体重
	private float mWeight;
	// 身高
	private float mHeight;
	// 年龄
	private int mAge;
	// 性别
	private int mSex;
	/**
	 * Length unit from the user's unit settings, refreshed by upDataUserMessage.
	 */
	private int mLengthType;
	/**
	 * Daily step goal; upDataUserMessage replaces 0 with 10000.
	 */
	private int mTarget;
	private int mSwimTarget;
	// 时间显示格式，取值见get12Or24
	private int mHourType;
	// 活跃等级
	private int mActivityLevel;

	/**
	 * Trackers seen in id reports, keyed by MAC; removed on the disconnect broadcast and filtered
	 * by getBindingDevices.
	 */
	private Map<String, DeviceManager.DeviceInfo> mapDeviceInfos;

	private DataBaseTools mdb;

	private List<DeviceManager.DeviceInfo> listConnected;

	/**
	 * Replaced by Method.getUserIDs in initUserIdAndUserMac and may become null; idInIds accepts
	 * null.
	 */
	private int[] ids = { 8888 };

	/**
	 * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
	 */
	private static class SingletonHolder {
		static final AmDeviceManager INSTANCE = new AmDeviceManager();
	}

	private ContrySet mContrySet;
	// 是否是欧洲时间
	private boolean isEurope = false;

	public static AmDeviceManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private AmDeviceManager() {

	}

	/**
	 * Must run before any other method; the order matters, because initUserIdAndUserMac needs
	 * mContext and upDataUserMessage needs mdb.
	 */
	public void init(Context context) {
		this.mContext = context;

		initUserIdAndUserMac();

		mBleDeviceManager = BleDeviceManager.getInstance();

		mapId = new ConcurrentHashMap<String, Integer>();

		listConnected = new ArrayList<DeviceManager.DeviceInfo>();

		mapDeviceInfos = new ConcurrentHashMap<String, DeviceManager.DeviceInfo>();

		mDeviceManager = DeviceMangerFactory.getInstance().getDeviceManager();

		commCloudAM = new CommCloudAMV5(context);

		mdb = new DataBaseTools(context);

		// Loads the profile fields now so a tracker reporting right after init gets real values.
		upDataUserMessage();

		hasInit = true;
	}

	public void updateInfo() {
		if (hasInit) {
			initUserIdAndUserMac();
			upDataUserMessage();
		}
	}

	/**
	 * Fields come from the global current user; ids lists the user ids stored for the current
	 * account name and may be null.
	 */
	private void initUserIdAndUserMac() {

		mUserId = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId();
		Log.e(TAG, "getEmail:" + AppsDeviceParameters.CurrentUser_Name);
		ids = Method.getUserIDs(mContext, AppsDeviceParameters.CurrentUser_Name);
		if (ids != null) {
			for (int i = 0; i < ids.length; i++)
				Log.d(TAG, "id:" + ids[i]);
		} else {
			Log.d(TAG, "ids=null");
		}
		mUserMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
				.getCloudUserMac();
	}

	/**
	 * Own fields are re-read from global user info; the userMac and userId arguments are only
	 * passed on to the BLE manager.
	 */
	public void freshUserIdAndUserMac(String userMac, int userId) {
		mUserId = AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
				.getUserId();
		ids = Method.getUserIDs(AppsDeviceParameters.getApplication(), AppsDeviceParameters.CurrentUser_Name);
		if (ids != null) {
			for (int i = 0; i < ids.length; i++)
				Log.d(TAG, "id:" + ids[i]);
		} else {
			Log.d(TAG, "ids=null");
		}
		mUserMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
				.getCloudUserMac();
		// mBleDeviceManager stays null until init, so before that only the fields are refreshed.
		if (mBleDeviceManager != null) {
			mBleDeviceManager.setUserMacAndID(userMac, userId);
		}
	}

	/**
	 * 绑定设备
	 * 
	 * @param mac
	 * @param type
	 */
	public void bindingDevice(String mac, String type) {
		// The id comes from mapId, filled by checkAm3User with id 0 when a tracker is in pairing
		// mode.
		int id = mapId.get(mac);

		Log.i(TAG, "根据MAC获取ID = " + id + " mUserMac = " + mUserMac + " mUserId = "
				+ mUserId);
		// Example: mapped id 0, bound MAC "A1", incoming "B2": the first branch sends a REPLACE
		// broadcast asking to bind the new tracker.
		if ((id == mUserId || (id == 0)) && (!mUserMac.equals(mac))) {
			Intent msg = new Intent(MSG_AM_MANAGER_REPLACE);
			msg.putExtra("com.ellelor.msg.devicemanager.mac", mac);
			msg.putExtra("com.ellelor.msg.devicemanager.type", "AM3");
			msg.putExtra(MSG_AM_MANAGER_REPLACE_EXTRA,
					mContext.getString(R.string.ask_binding_new));
			mContext.sendBroadcast(msg);
		}
		//自己的AM设备的判定，但没有绑定，发起绑定AM设备的事件
		else if ((id == mUserId || (id == 0))
				&& (mUserMac.equals("") || mUserMac.equals("null"))) {
			Intent msg = new Intent(MSG_AM_MANAGER_BIND);
			msg.putExtra("com.ellelor.msg.devicemanager.mac", mac);
			msg.putExtra("com.ellelor.msg.devicemanager.type", "AM3");
			msg.putExtra(
					MSG_AM_MANAGER_BIND_EXTRA,
					String.format(mContext.getResources().getString(R.string.findam),
							mac));
			mContext.sendBroadcast(msg);
		}
		else if (!(id == mUserId&&id!=0) && (mac.equals(mUserMac))) {
			Intent msg = new Intent(MSG_AM_MANAGER_REPLACE);
			msg.putExtra("com.ellelor.msg.devicemanager.mac", mac);
			msg.putExtra("com.ellelor.msg.devicemanager.type", "AM3");
			msg.putExtra(MSG_AM_MANAGER_REPLACE_EXTRA,
					mContext.getString(R.string.ask_binding_new));
			mContext.sendBroadcast(msg);

		}

	}

	/**
	 * 获取本地连接的指定类型的AM设备
	 * 
	 * @param type 以空格分隔的设备类型
	 */
	public List<DeviceManager.DeviceInfo> getBindingDevices(String type) {

		// A new list is built on every call, so lists returned earlier are not changed.
		listConnected = new ArrayList<DeviceManager.DeviceInfo>();
		for (Map.Entry<String, DeviceManager.DeviceInfo> e : mapDeviceInfos
				.entrySet()) {
			// The type is split on spaces, so "AM3 AM4" collects both types; a repeated token adds
			// the same device once per repeat.
			String[] types = type.split(" ");
			for (String t : types) {
				if (t.equals(e.getValue().getType())) {
					listConnected.add(e.getValue());
				}
			}
		}

		return listConnected;
	}

	/**
	 * Linear search; a null array gives false.
	 */
	private boolean idInIds(int idmac, int[] idinfo) {
		boolean isInIds = false;
		if (idinfo != null) {
			for (int i = 0; i < idinfo.length; i++) {
				if (idmac == idinfo[i]) {
					return true;
				}
			}
		}
		return isInIds;
	}

	/**
	 * 检测AM3设备id是否相等
	 * 
	 * @param id
	 * @param mac
	 */
	private void checkAm3User(int id, String mac) {
		// Branch order matters. The own-device test comes first, then pairing (id 0), then a
		// foreign tracker, then a bound MAC whose id differs; anything else is disconnected.
		MyLog.i(TAG, "checkAm3User id:" + id + " - mac:" + mac);
		MyLog.e(TAG, "checkAm3User mUserId:" + mUserId + " - mUserMac:"
				+ mUserMac);
		mAm3Control = mBleDeviceManager.getAm3ControlTemp(mac);
		boolean isInIds = idInIds(id, ids);

		// Own tracker: the id is the user id or in the account's id list, and the MAC is the bound
		// one. The profile is refreshed, then pushed with the final flag false.
		if ((id == mUserId || isInIds) && mac.equals(mUserMac)) {
			Log.e(TAG, "这个是自己的am设备");
			upDataUserMessage();
			if (mAm3Control != null) {
				mAm3Control.setUserMessage(mWeight, mLengthType, mHeight, mAge,
						mSex, mActivityLevel, mTarget, mHourType, mSwimTarget,
						false);
			}

		} else if (needSendRandom && (id == 0)) {
			Log.e(TAG, "需要添加设备");
			// Stores id 0 under this MAC so a later bindingDevice call can look it up.
			mapId.put(mac, id);
			Intent msg = new Intent(MSG_AM_NEED_BIND);
			msg.putExtra("com.ellelor.msg.devicemanager.mac", mac);
			msg.putExtra("com.ellelor.msg.devicemanager.type", "AM3");
			mContext.sendBroadcast(msg);

		} else if (id != mUserId && !isInIds && !mac.equals(mUserMac)) {
			Log.e(TAG, "这不是自己的am设备");

			if (mAm3Control != null) {

				mAm3Control.disconnect();
			}
		} else if ((!needSendRandom) && (mac.equals(mUserMac)) && (id != mUserId)) {
			// The bound MAC on the BLE manager is cleared to "" but the current user id is kept.
			BleDeviceManager.getInstance().setUserMacAndID("",
					AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
							.getUserId());
			if (mAm3Control != null) {
				mAm3Control.disconnect();
			}
		} else {
			Log.e(TAG, "需要断开设备");
			if (mAm3Control != null) {
				mAm3Control.disconnect();
			}
		}

	}


	/**
	 * Sets the pairing flag read by the three check methods; bindingAM resets it to false after
	 * each cloud attempt.
	 */
	public void setAmConnectState(boolean state){
		needSendRandom = state;
	}

	public boolean getSendRandom(){
		return needSendRandom;
	}

	private boolean needSendRandom = false;

	/**
	 * 检测AM3S设备id是否相等
	 * 
	 * @param id
	 * @param mac
	 */
	private void checkAm3sUser(int id, String mac) {
		// Unlike AM3, pairing here is done by calling sendRandom on the tracker instead of
		// broadcasting NEED_BIND.
		Log.e(TAG, "checkAm3sUser id:" + id + " - mac:" + mac);
		Log.e(TAG, "checkAm3sUser userId:" + mUserId + " - mUserMac:"
				+ mUserMac);
		mAm3sControl = mBleDeviceManager.getAm3sControlTemp(mac);
		boolean isInIds = idInIds(id, ids);
		if ((id == mUserId || isInIds) && mac.equals(mUserMac)) {
			upDataUserMessage();
			if (mAm3sControl != null) {
				mAm3sControl.setUserMessage(mWeight, mLengthType, mHeight,
						mAge, mSex, mActivityLevel, mTarget, mHourType,
						mSwimTarget, false);
			}
		} else if (id == 0 && mac.equals(mUserMac)) {
			// Id 0 on the bound MAC means the tracker holds no user. RELINK is broadcast and the
			// binding is cleared on the BLE manager, UserDeviceManager and the global user info
			// before the tracker is re-paired or disconnected.
			Intent msg = new Intent(MSG_AM_RELINK);
			mContext.sendBroadcast(msg);

			mBleDeviceManager.setUserMacAndID("", mUserId);
			UserDeviceManager.getInstance().disconnectDevice(mac, "AM3S");

			AppsDeviceParameters.cloudUserMac = "";
			AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
					.setCloudUserMac("");
			if(needSendRandom)
				mAm3sControl.sendRandom();
			else
				mAm3sControl.disconnect();

		} else if ((!needSendRandom) && (mac.equals(mUserMac)) && (id != mUserId) ) {
			BleDeviceManager.getInstance().setUserMacAndID("",
					AppsDeviceParameters.currentUserBean.getCurrentUserInfo()
							.getUserId());
			mAm3sControl.disconnect();

		} else if (needSendRandom) {
			mAm3sControl.sendRandom();
		} else {
			mAm3sControl.disconnect();
		}
	}

	/**
	 * 检测AM4设备id是否相等
	 * 
	 * @param id
	 * @param mac
	 */
	private void checkAm4User(int id, String mac) {
		// Same decisions as checkAm3sUser without the id-0-on-bound-MAC branch.
		Log.i(TAG, "checkAm4User id:" + id + " - mac:" + mac);
		Log.e(TAG, "checkAm4User id:" + mUserId + " - mac:" + mUserMac);
		Log.i(TAG, "needSendRandom: "+needSendRandom);
		mAm4Control = mBleDeviceManager.getAm4ControlTemp(mac);
		boolean isInIds = idInIds(id, ids);
		if ((id == mUserId || isInIds) && mac.equals(mUserMac)) {
			Log.i(TAG, "(id == mUserId || isInIds) && mac.equals(mUserMac)");
				upDataUserMessage();
				if (mAm4Control != null) {
					mAm4Control.setUserMessage(mWeight, mLengthType, mHeight, mAge,
							mSex, mActivityLevel, mTarget, mHourType, mSwimTarget,
							false);
				}
		} else if((!needSendRandom) && (mac.equals(mUserMac)) && (id != mUserId) ){
			Log.i(TAG, "(!needSendRandom) && (mac.equals(mUserMac)) && (id != mUserId)");
			BleDeviceManager.getInstance()
				.setUserMacAndID("", AppsDeviceParameters.
						currentUserBean.getCurrentUserInfo().getUserId());
			mAm4Control.disconnect();

		}else if(needSendRandom){
			Log.i(TAG, "needSendRandom");
			mAm4Control.sendRandom();
		}
		else {
			Log.i(TAG, "else");
			mAm4Control.disconnect();
		}


	}

	/**
	 * 绑定AM设备并设置设备用户信息
	 * 
	 * @param type
	 * @param mac
	 * @param userId
	 */
	public void setUserMessageToAm(final String type, final String mac,
			final int userId) {
		Log.i(TAG, "请求绑定设备类型:" + type + " - mac:" + mac + "- userId:" + userId);

		new Thread() {
			public void run() {

				if (type.equals("AM3")) {
					Am3Control c = BleDeviceManager.getInstance()
							.getAm3ControlTemp(mac);
					int error_code = bindingAM(c, mac);
					if (error_code != 100 && error_code != 1) {
						Intent intent = new Intent(MSG_AM_BIND_FAIL);
						intent.putExtra("error_code", error_code);
						mContext.sendBroadcast(intent);
					}
				} else if (type.equals("AM3S")) {
					Am3sControl c = BleDeviceManager.getInstance()
							.getAm3sControlTemp(mac);
					// An Am3sControl is passed where bindingAM takes Am3Control, which compiles
					// only because it is assignable to that type; the same holds for Am4Control
					// below.
					int error_code = bindingAM(c, mac);
					if (error_code != 100 && error_code != 1) {
						Intent intent = new Intent(MSG_AM_BIND_FAIL);
						intent.putExtra("error_code", error_code);
						mContext.sendBroadcast(intent);
					}
				}
				else if (type.equals("AM4")) {
					Am4Control c = BleDeviceManager.getInstance().getAm4ControlTemp(mac);
					int error_code = bindingAM(c, mac);
					if (error_code != 100 && error_code != 1) {
						Intent intent = new Intent(MSG_AM_BIND_FAIL);
						intent.putExtra("error_code", error_code);
						mContext.sendBroadcast(intent);
					}
				}

			};
		}.start();

	}

	/**
	 * 更新用户信息
	 */
	private void upDataUserMessage() {

		// 从数据库更新用户信息
		String userWherereg = "UserName == '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";

		Cursor c = mdb.selectData("TB_UserInfo", null, userWherereg);

		// If no row is found, weight, height, sex and the others keep their values from the
		// previous call, or 0 before the first one.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			mWeight = c.getFloat(c.getColumnIndex("Weight"));
			mHeight = c.getFloat(c.getColumnIndex("Height"));
			mActivityLevel = c.getInt(c.getColumnIndex("ActivityLevel"));
			// Age is read by getAge from its own query on the same table.
			mAge = getAge(mContext);
			mSex = c.getInt(c.getColumnIndex("Gender"));
			if (mSex == 0) {
				// 转换为设备使用的性别取值
				mSex = 1;
			} else {
				mSex = 0;
			}

			mLengthType = AppsDeviceParameters.currentUserBean
					.getCurrentUserUnit().getLengthUnit();

			c.close();
		}

		Cursor goalCursor = mdb.selectData("TB_GoalActive", null,
				"GoalActive_UserID = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'");

		if (goalCursor != null && goalCursor.getCount() > 0) {

			// The last row the query returns supplies the step goal.
			goalCursor.moveToLast();
			mTarget = goalCursor.getInt(goalCursor.getColumnIndex("GoalActive_PlanSteps"));
			goalCursor.close();
		}
		// Refreshes mHourType from the system 12/24-hour setting on every profile refresh.
		get12Or24();
		// A missing goal row or a stored 0 both end with the 10000 default.
		if (mTarget == 0) {
			mTarget = 10000;
		}

		mSwimTarget = AppsDeviceParameters.fullScopeSwimGoal;
		Log.i(TAG, "更新用户信息: mWeight:" + mWeight + " - mHeight:" + mHeight
				+ " - mActivityLevel:" + mActivityLevel + " - mAge:" + mAge
				+ " - mSex:" + mSex + " - mLengthType:" + mLengthType
				+ " - mTarget:" + mTarget + " - mSwimTarget:" + mSwimTarget);

	}

	/**
	 * 指令更新个人用户信息
	 * 
	 * @param mac
	 * @param control
	 */
	public void commandUpdateUserForAM(String mac, Am3Control control) {
		// Same push as commandUpdateUserForAMSolo except the final setUserMessage flag is true
		// here.
		upDataUserMessage();
		control.setUserMessage(mWeight, mLengthType, mHeight, mAge, mSex,
				mActivityLevel, mTarget, mHourType, mSwimTarget, true);

	}

	/**
	 * 指令更新个人用户信息
	 * 
	 * @param control
	 */
	public void commandUpdateUserForAMSolo(Am3Control control) {
		upDataUserMessage();
		control.setUserMessage(mWeight, mLengthType, mHeight, mAge, mSex,
				mActivityLevel, mTarget, mHourType, mSwimTarget, false);
	}

	/**
	 * 绑定AM
	 * 
	 * @param control
	 * @param cloudUserMac
	 * @return 云端返回的结果码，无网络时为-1
	 */
	public int bindingAM(Am3Control control, String cloudUserMac) {
		// Stays -1 when there is no network or when ambinding throws before returning.
		int errorCode = -1;
		// A local lookup that shadows the field; scanning is cancelled before the cloud call and
		// restarted on both result paths below.
		DeviceManager mDeviceManager = DeviceMangerFactory.getInstance()
				.getDeviceManager();
		if (mDeviceManager != null) {
			mDeviceManager.cancelScanDevice();
		}

		// 开始云绑定
		boolean isCheck = false;

		Log.i(TAG, "开始云绑定" + "mac=" + cloudUserMac);

		// A network type of -1 is taken as no network, so no cloud call is made and -1 is
		// returned.
		if (NetStatus.getAPNType(mContext) == -1) {
			errorCode = -1;
		} else {

			// The cloud call takes an array of MACs; a single one is sent here.
			String mac[] = new String[1];
			mac[0] = cloudUserMac;

			try {
				errorCode = commCloudAM.ambinding(
						AppsDeviceParameters.CurrentUser_Name, mac,
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));

				// Only result code 100 counts as success; any other code still goes back to the
				// caller.
				if (errorCode == 100) {
					isCheck = true;
					Log.e(TAG, "bind success");
				} else
					isCheck = false;
			} catch (ConnectTimeoutException conTimeOutException) {
				Log.e(TAG, "绑定过程 connect 超时!");
				conTimeOutException.printStackTrace();
				isCheck = false;
			} catch (SocketTimeoutException soTimeOutException) {
				Log.e(TAG, "绑定过程 socket 超时!");
				soTimeOutException.printStackTrace();
				isCheck = false;
			} catch (Exception e) {
				e.printStackTrace();
				isCheck = false;
			}

			if (isCheck) {
				Log.e(TAG, "AHAapplication.userID="
						+ AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserId());
				// The global user info is updated first, so initUserIdAndUserMac at the end of
				// this block picks up the new MAC.
				AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setCloudUserMac(cloudUserMac);
				AppsDeviceParameters.cloudUserMac = cloudUserMac;
				// Blocks the calling thread for 3 seconds, so this method must not run on the main
				// thread; setUserMessageToAm calls it on a worker thread.
				SystemClock.sleep(3000);
				upDataUserMessage();
				// When no control was passed, the temporary AM3 control for this MAC is looked up.
				if (control == null) {
					control = BleDeviceManager.getInstance()
							.getAm3ControlTemp(cloudUserMac);
				}
				if (control != null) {
					control.setUser(AppsDeviceParameters.currentUserBean
							.getCurrentUserInfo().getUserId());
					control.setUserMessage(mWeight, mLengthType, mHeight,
							mAge, mSex, mActivityLevel, mTarget, mHourType,
							mSwimTarget, false);
				}

				// The select only confirms that the user row exists before the cloudUserMac column
				// is updated.
				String userWherereg = "UserName='"
						+ AppsDeviceParameters.CurrentUser_Name.replace(
								"'", "''") + "'";

				Cursor c = mdb.selectData("TB_UserInfo", null, userWherereg);

				if (c != null && c.getCount() > 0) {
					c.moveToFirst();

					String whereClause = "UserName = '"
							+ AppsDeviceParameters.CurrentUser_Name
									.replace("'", "''") + "'";
					String userMac = "cloudUserMac = '"
							+ String.valueOf(cloudUserMac).replace("'", "''")
							+ "'";
					mdb.updateData("TB_UserInfo", whereClause, userMac);
					c.close();

				}

				// 修改绑定成功
				mBleDeviceManager.setUserMacAndID(cloudUserMac,
						AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserId());

				// 进行扫描
				if (mDeviceManager != null) {
					mDeviceManager.scanDevice();
				}

				initUserIdAndUserMac();
				// Pairing mode ends after every cloud attempt, whether it succeeded or failed.
				needSendRandom = false;
				Log.e(TAG, "绑定成功");

			} else {
				if (mDeviceManager != null) {
					mDeviceManager.scanDevice();
				}
				needSendRandom = false;
				Log.e(TAG, "绑定失败");
			}

		}

		return errorCode;
	}

	/**
	 * 解绑
	 * 
	 * @param mac
	 * @param type
	 */
	public void unbind(final String mac, final String type) {
		// Scanning is cancelled on the caller's thread; the cloud call and the follow-up steps run
		// on a new thread.
		DeviceManager mDeviceManager = DeviceMangerFactory.getInstance()
				.getDeviceManager();
		if (mDeviceManager != null) {
			mDeviceManager.cancelScanDevice();
		}
		Log.i(TAG, "unbind - mac:" + mac + " - type:" + type);
		new Thread() {
			public void run() {

				boolean isCheck = false;
				String mac1[] = new String[1];
				mac1[0] = mac;

				// Assigned on every path, either from the cloud result or as -2 in each catch
				// block, so it is always set when read below.
				int error_code;

				try {

					error_code = commCloudAM.amunbinding(
							AppsDeviceParameters.CurrentUser_Name, mac1, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));

					if (error_code == 100) {
						isCheck = true;
					} else {
						isCheck = false;
					}

				} catch (ConnectTimeoutException conTimeOutException) {
					Log.e(TAG, "绑定过程 connect 超时!");
					error_code = -2;
					conTimeOutException.printStackTrace();
				} catch (SocketTimeoutException soTimeOutException) {
					Log.e(TAG, "绑定过程 socket 超时!");
					error_code = -2;
					soTimeOutException.printStackTrace();
				} catch (Exception e) {
					Log.e(TAG, "绑定过程 异常");
					error_code = -2;
					e.printStackTrace();
				}

				if (isCheck) {

					// The matching control is reset with the global user id; any other type skips
					// the reset but still broadcasts success.
					if (type.equals("AM3")) {
						Am3Control c = BleDeviceManager.getInstance()
								.getAm3Control(mac);
						if (c != null) {
							c.setReSet(AppsDeviceParameters.CurrentUser_UserID
									);
						} else {
							Log.e(TAG, "am3Control == null , 解绑中断");
						}
					} else if (type.equals("AM3S")) {
						Am3sControl c = BleDeviceManager.getInstance()
								.getAm3sControl(mac);
						if (c != null) {
							c.setReSet(AppsDeviceParameters.CurrentUser_UserID
									);
						} else {
							Log.e(TAG, "am3sControl == null , 解绑中断");
						}
					}else if (type.equals("AM4")) {
						Am4Control c = BleDeviceManager.getInstance()
								.getAm4Control(mac);
						if (c != null) {
							c.setReSet(AppsDeviceParameters.CurrentUser_UserID
									);
						} else {
							Log.e(TAG, "am3sControl == null , 解绑中断");
						}
					}

					Intent intent = new Intent(MSG_AM_UNBIND_SUCCESS);
					intent.putExtra("com.ellelor.msg.devicemanager.type", type);
					mContext.sendBroadcast(intent);

					DeviceManager tmp = DeviceMangerFactory.getInstance()
							.getDeviceManager();
					if (tmp != null) {
						tmp.scanDevice();
					}

					// Clears the bound MAC on the BLE manager and keeps the current user id.
					mBleDeviceManager.setUserMacAndID("", mUserId);

				} else {
					// The failure broadcast carries the cloud code, or -2 when the call threw.
					Intent intent = new Intent(MSG_AM_UNBIND_FAIL);
					intent.putExtra("unbind_error_code", error_code);
					mContext.sendBroadcast(intent);
					DeviceManager tmp = DeviceMangerFactory.getInstance()
							.getDeviceManager();
					if (tmp != null) {
						tmp.scanDevice();
					}
					Log.e(TAG, "云和本地数据库解绑失败");
				}

			}

		}.start();
	}

	/**
	 * Maps the system setting to a device code: null gives 1, "12" gives 2 (3 in Europe), and any
	 * other value such as "24" gives 4 (5 in Europe).
	 */
	private void get12Or24() {
		String str = Settings.System.getString(mContext.getContentResolver(),
				Settings.System.TIME_12_24);
		// A new ContrySet is created on every call and asked whether the region is Europe.
		mContrySet = new ContrySet();
		if (mContrySet.isEurope()) {
			isEurope = true;
		}
		if (str == null) {
			mHourType = 1;
		} else if (str.equals("12")) {
			if (!isEurope) {
				mHourType = 2;

			} else {
				mHourType = 3;
			}

		} else {
			if (!isEurope) {
				mHourType = 4;

			} else {
				mHourType = 5;
			}

		}

	}

	/**
	 * 获取用户年龄
	 */
	private int getAge(Context c) {
		// Returns 0 when there is no user row or the BirthDay value is an empty string.
		int age = 0;
		DataBaseTools db = new DataBaseTools(c);
		Log.i(TAG,
				"getAge-UserName = "
						+ AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserName());
		Log.i(TAG,
				"getAge-UserId = "
						+ AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserId());
		Log.i(TAG,
				"getAge-UserMac = "
						+ AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getCloudUserMac());
		Cursor cursor = db.selectData(
				"TB_UserInfo",
				null,
				"UserName = '"
						+ AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserName()
								.replace("'", "''") + "'");
		cursor.moveToFirst();
		if ((cursor != null) && (cursor.getCount() > 0)
				&& (!cursor.getString(cursor.getColumnIndex("BirthDay")).equals(""))) {
			// BirthDay holds seconds since the epoch; LongToBirthday turns it into yyyy-MM-dd.
			String birthday = LongToBirthday(
					cursor.getLong(cursor.getColumnIndex("BirthDay")));
			Date todayDate = new Date();
			// Fixed positions in yyyy-MM-dd: the year is chars 0-4, the month 5-7 and the day
			// 8-10.
			String birthyear = birthday.substring(0, 4);
			String birthmonth = birthday.substring(5, 7);
			String birthdayValue = birthday.substring(8, 10);
			String todayday = getDateStr_yyMMdd(todayDate);
			String todayyear = todayday.substring(0, 4);
			String todaymonth = todayday.substring(5, 7);
			String todaydayValue = todayday.substring(8, 10);
			age = Integer.parseInt(todayyear) - Integer.parseInt(birthyear);
			// Subtracts one when the birthday has not come yet this year. Example: a year
			// difference of 34, birth month 6 day 15, today month 6 day 14 gives 33. A difference
			// of 0 skips this check.
			if (age != 0) {
				if (Integer.parseInt(todaymonth) < Integer
						.parseInt(birthmonth)) {
					age -= 1;
				} else if (Integer.parseInt(todaymonth) == Integer
						.parseInt(birthmonth)) {
					if (Integer.parseInt(todaydayValue) < Integer
							.parseInt(birthdayValue)) {
						age -= 1;
					}
				}
			}
		}
		cursor.close();
		return age;
	}

	/**
	 * 将服务器返回的sec数据转换为date
	 */
	private String LongToBirthday(long msec) {
		String createdate = "1988-01-01";
		try {
			// Multiplies seconds by 1000 for Date's milliseconds and formats in the default time
			// zone; if formatting throws, the fixed default string is returned.
			Date now = new Date(1000 * msec);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			simpleDateFormat.setTimeZone(TimeZone.getDefault());
			createdate = simpleDateFormat.format(now);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return createdate;
	}

	private String getDateStr_yyMMdd(Date date) {
		// Uses the same yyyy-MM-dd pattern as LongToBirthday, so getAge can cut both strings at
		// the same positions.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * mContext must be set by init first. On API 33 and later the receiver is registered with
	 * RECEIVER_NOT_EXPORTED; older versions go through BtDeviceManager's helper.
	 */
	public void registerReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();

		localIntentFilter.addAction("com.msg.am.userid");
		localIntentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, localIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			BtDeviceManager.registerBeforeApi33(mContext, mReceiver, localIntentFilter);
		}
	}

	public void unReceiver() {
		// Android throws IllegalArgumentException if the receiver is not registered, so this must
		// follow registerReceiver.
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * Disconnects every temporary AM3 and AM3S control whose MAC key differs from the global
	 * cloudUserMac.
	 */
	public void disconnectAmUnlessUserDevice() {
		Map<String,Am3Control> am3Map = mBleDeviceManager.getAm3ControlTempMap();
		for(Map.Entry<String,Am3Control> obj:am3Map.entrySet()){
			if(!AppsDeviceParameters.cloudUserMac.equals(obj.getKey()))
				obj.getValue().disconnect();
		}
		Map<String,Am3sControl> am3sMap = mBleDeviceManager.getAm3sControlTempMap();
		for(Map.Entry<String,Am3sControl> obj:am3sMap.entrySet()){
			if(!AppsDeviceParameters.cloudUserMac.equals(obj.getKey()))
				obj.getValue().disconnect();
		}

	}

	/**
	 * Id reports go to the check method for their type and then record a DeviceInfo for the MAC,
	 * for any type string. Disconnect broadcasts drop the MAC, so getBindingDevices stops listing
	 * it.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.msg.am.userid".equals(action)) {
				// A missing extra gives id 0, which the check methods treat as a tracker holding
				// no user.
				int id = intent.getIntExtra(
						"com.msg.am.userid.extra", 0);
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "type:" + type);
				if (type.equals("AM3"))
					checkAm3User(id, mac);
				else if (type.equals("AM3S"))
					checkAm3sUser(id, mac);
				else if (type.equals("AM4"))
					checkAm4User(id, mac);
				// The device info is stored after the check, even when the check disconnected the
				// tracker.
				mapDeviceInfos.put(mac,
						mDeviceManager.getNewDeviceInfo(mac, type));

			} else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				mapDeviceInfos.remove(mac);
			}
		}
	};
}
