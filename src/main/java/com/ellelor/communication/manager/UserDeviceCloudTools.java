/*
 * Moves a user's device list between the local type Data_TB_Device and the cloud type
 * UserDeviceData through CommCloudUserV5. It is a lazily created singleton, and init must be
 * called with a Context before either sync method, since both use the client that init creates.
 * syncUserDeviceFromCloud downloads on the caller's thread and converts each returned record.
 * updataDeviceListForCloud converts and uploads on a new thread and reports its outcome only to
 * the log.
 */
package com.ellelor.communication.manager;

import android.content.Context;
import android.util.Log;

import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 用户设备信息获取 同步 更新
 */

public class UserDeviceCloudTools {
	
	private static final String TAG = "UserDeviceCloudTools";
	
	/**
	 * Shared by both sync methods, including the upload thread; it stays null until init is
	 * called.
	 */
	private CommCloudUserV5 commCloudUser ;
	
	private UserDeviceCloudTools(){
	}

	private static class SingletonHolder {
		static final UserDeviceCloudTools INSTANCE = new UserDeviceCloudTools();
	}

	public static UserDeviceCloudTools getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public void init(Context context){
		commCloudUser = new CommCloudUserV5(context);
	}
	
	/**
	 * 同步获取的用户设备信息
	 * 
	 * @param username
	 */
	public List<Data_TB_Device> syncUserDeviceFromCloud(String username) {
		// The list passed in stays empty; the result is read from
		// commCloudUser.userDeviceListReturn, not from this list or the call's return code.
		ArrayList<UserDeviceData> list = new ArrayList<>();
		try {
			commCloudUser.user_device_sync(username, SpCloudUtil.getAccessToken(username), list);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Data_TB_Device> devlist = new ArrayList<>();
		for(UserDeviceData obj:commCloudUser.userDeviceListReturn){
			Log.e(TAG, "-----------------------------");
			//云上获取到的数据
			Log.i(TAG, "云上 --- 设备名称: "+obj.getDeviceName());
			Log.i(TAG, "云上 --- 设备MAC: "+obj.getmDeviceId());
			Log.i(TAG, "云上 --- 设备类型: "+obj.getDeviceType());
			Log.i(TAG, "云上 --- 设备固件: "+obj.getFwVer());
			Log.i(TAG, "云上 --- 设备CHANGERTYPE: "+obj.getChangeType());
			devlist.add(changeObjDB(obj));
		}
		return devlist;
	}
	
	
	/**
	 * 上传设备列表信息
	 * 
	 * @param deviceList
	 */
	public void updataDeviceListForCloud(final ArrayList<Data_TB_Device> deviceList) {
		// Starts a new thread on each call and returns at once; the caller gets no result, and
		// concurrent calls each upload their own list.
		new Thread(){
			@Override
			public void run() {
				boolean isOK = false;
				ArrayList<UserDeviceData> userDeviceList = new ArrayList<>();
				for(Data_TB_Device dev:deviceList){//将数据库对象转换成云端对象
					userDeviceList.add(changeObjCloud(dev));
				}
				// Uploads under the currently signed-in user's name, not a name passed in by the
				// caller, and looks up the access token for that name.
				String currname = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName();
				try {
					int resCode = commCloudUser.user_device_sync(currname, SpCloudUtil.getAccessToken(currname), userDeviceList);
					// Only result code 100 counts as success; any other code or any exception ends
					// in the failure log.
					if(resCode == 100){
						isOK = true;
					}
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isOK) {
					Log.i(TAG, "更新云上 --- 设备列表数据 --- 成功");
				} else {
					Log.e(TAG, "更新云上 --- 设备列表数据 --- 失败");
				}
			}
		}.start();
	}
	
	
	/**
	 * 数据库对象转换成云端对象
	 * 
	 * @param dev
	 * @return
	 */
	private UserDeviceData changeObjCloud(Data_TB_Device dev){
		// Copies ten fields one to one; the local times and connect-state values are not sent.
		UserDeviceData userDeviceData = new UserDeviceData();
		userDeviceData.setChangeType(dev.getChangeType());
		userDeviceData.setDeviceName(dev.getDeviceName());
		userDeviceData.setDeviceType(dev.getDeviceType());
		userDeviceData.setFwVer(dev.getFwVer());
		userDeviceData.setHwVer(dev.getHwVer());
		userDeviceData.setManufacture(dev.getManufacture());
		userDeviceData.setmDeviceId(dev.getmDeviceId());
		userDeviceData.setModeNumber(dev.getModeNumber());
		userDeviceData.setProtocolString(dev.getProtocolString());
		userDeviceData.setTS(dev.getTs());
		return userDeviceData;
	}
	
	/**
	 * 云端对象转换成数据库对象
	 * 
	 * @param userDeviceData
	 * @return
	 */
	private Data_TB_Device changeObjDB(UserDeviceData userDeviceData){
		Data_TB_Device dev = new Data_TB_Device();
		dev.setChangeType(userDeviceData.getChangeType());
		dev.setDeviceName(userDeviceData.getDeviceName());
		dev.setDeviceType(userDeviceData.getDeviceType());
		dev.setFwVer((userDeviceData.getFwVer()));
		dev.setHwVer(userDeviceData.getHwVer());
		dev.setManufacture(userDeviceData.getManufacture());
		dev.setmDeviceId(userDeviceData.getmDeviceId());
		dev.setModeNumber(userDeviceData.getModeNumber());
		dev.setProtocolString(userDeviceData.getProtocolString());
		dev.setTs(userDeviceData.getTS());
		// Downloaded devices start with times and connect state 0, and they take one extra cloud
		// field that changeObjCloud does not send back.
		dev.setTimes(0);
		dev.setConnectState(0);
		dev.setiHealthCloud(userDeviceData.getiHealthCloud());
		return dev;
	}
}
