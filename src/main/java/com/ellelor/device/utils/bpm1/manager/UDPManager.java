/*
 * Runs a device set-up over Wi-Fi and UDP as one process-wide instance. init binds a
 * DatagramSocket on local port 22342, which a sender and a receiver share. connectWifi scans for
 * an access point whose SSID contains a tag and joins it; connectConfiguration rejoins a saved
 * network. startReceive sends command 1004 and retries until getIDPS answers, then 1005 is sent;
 * sendRouter sends router details under the same retry scheme until getSettings answers.
 * getHeartbeatData echoes step-1 heartbeats, and each of its calls restarts a watchdog of mTimeOut
 * ms. currentConnectType decides how getNetworkInfo reacts to Wi-Fi events, and init must run
 * before the connect methods, which use its WifiAdmin.
 */
package com.ellelor.device.utils.bpm1.manager;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ellelor.device.utils.bpm1.DataUtils;
import com.ellelor.device.utils.bpm1.GlobalUtils;
import com.ellelor.device.utils.bpm1.WifiAdmin;
import com.ellelor.device.utils.bpm1.bean.HeartbeatBean;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.callback.ConnectCallback;
import com.ellelor.device.utils.bpm1.callback.ReceiveCallback;
import com.ellelor.device.utils.bpm1.callback.StatusCallBack;
import com.ellelor.device.utils.bpm1.callback.WifiCallback;
import com.ellelor.device.utils.bpm1.callback.WifiInfoCallBack;
import com.ellelor.log.MyLog;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passed as the callback to both ReceiveRunnable and WifiAdmin, so its fields are read and written
 * from timer threads, scan threads and those callers alike.
 */
public class UDPManager implements ReceiveCallback, WifiCallback {
	private static final String TAG = "UDPManager";
	private WifiAdmin mWifiAdmin;
	private DatagramSocket mSocket;
	private ReceiveRunnable mReceiveRunnable;
	private SendRunnable 	mSendRunnable;
	
	/**
	 * Holds at most one pending retry; cancelResendTimer followed by startResendTimer replaces it,
	 * and that pair is used by startReceive, sendRouter and the retries themselves.
	 */
	private Timer mResendTimer;
	private TimerTask mResendTask;
	
	private ConnectCallback mCallback;
	
	/** 超时时间(毫秒)*/
	private int mTimeOut;//毫秒
	/**
	 * Kept across calls: connectWifi overwrites it only with a non-empty tag, so an empty argument
	 * reuses the previous tag.
	 */
	private String mWifiTag = "";
	/**
	 * Serves both as the deadline of the scan thread and as the delay of the fallback timer in
	 * startScan; Timer.schedule rejects a negative value with IllegalArgumentException.
	 */
	private long mDelay;
	
	/**
	 * The full SSID chosen from a scan, which is wider than the tag; both connectDevice and the AP
	 * branch of getNetworkInfo match against it.
	 */
	private String mSSID;
	
	/**
	 * Free makes getNetworkInfo ignore events. AP makes it rejoin mSSID, and Wifi makes it rejoin
	 * mWifiConfig, whenever the event is not a connecting or connected one for that network.
	 */
	private ConnectType currentConnectType = ConnectType.ConnectType_Free;
	
	/**
	 * Matched with contains against saved configurations in connectConfig, and against event extra
	 * info in getNetworkInfo.
	 */
	private String mWifiConfig = "";
	
	private StatusCallBack statusCallBack;
	private WifiInfoCallBack wifiInfoCallBack;
	
	/**
	 * The JVM initialises the holder class on the first getInstance call, so the instance is
	 * created once and lazily without explicit locking.
	 */
	private static class SingletonHolder {
		static final UDPManager INSTANCE = new UDPManager();
	}
	
	private UDPManager() {
	}
	
	public static UDPManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * 初始化UDPManager所需信息
	 * @param context 上下文
	 * @param time 超时时间
	 * @param callback 连接回调
	 */
	public void init(Context context, int time, ConnectCallback callback) {
		try {
			this.mTimeOut = time;
			this.mCallback = callback;
			// The watchdog of the link before (the closed socket's receive reports a drop, which
			// starts it) is no watchdog of this set-up: it would report 8 to this callback.
			cancelTimeout();
			
			// A new admin is created on every init and released in disconnect; its Wi-Fi and
			// network events come back through getWifiState and getNetworkInfo.
			mWifiAdmin = new WifiAdmin(context, UDPManager.this);
			
			// Both runnables share this one socket bound to local port 22342. A second init first
			// closes the socket of the one before, which still holds the port. Should the port be
			// held elsewhere, the exception is only printed and no runnables are made for it: nothing
			// is sent, and the retry timer reports the timeout (8) to the callback.
			if (mSocket != null) {
				mSocket.close();
			}
			mSocket = new DatagramSocket(22342);
			
			mReceiveRunnable = new ReceiveRunnable(mSocket, UDPManager.this);
			mSendRunnable = new SendRunnable(mSocket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setStatusCallBack(StatusCallBack statusCallBack) {
		this.statusCallBack = statusCallBack;
	}
	
	public void setWifiInfoCallBack(WifiInfoCallBack wifiInfoCallBack){
		this.wifiInfoCallBack = wifiInfoCallBack;
	}
	
	/**
	 * 连接AP模式Wi-Fi
	 * @param wifiTag 需要连接的wifi关键字(如：iHealth 会连接包含iHealth的wifi)
	 * @param delay 扫描时间超时
	 */
	public void connectWifi(String wifiTag, long delay) {
		// Set before the checks so that Wi-Fi events during the attempt take the AP branch of
		// getNetworkInfo; the already-connected path puts it back to Free at once.
		currentConnectType = ConnectType.ConnectType_AP;
		MyLog.e(TAG, "connectWifi(" + wifiTag + ", " + delay + ")");
		if (!TextUtils.isEmpty(wifiTag)) {
			mWifiTag = wifiTag;
		}
		this.mDelay = delay;
		if (mWifiAdmin.isWifiEnabled()) {
			// Tests the wifiTag argument itself, not the stored mWifiTag, against the current
			// SSID.
			if (mWifiAdmin.isWifiConnected() && mWifiAdmin.getSSID().contains(wifiTag)) {
				currentConnectType = ConnectType.ConnectType_Free;
				if (mCallback != null) {
					mCallback.connectState(5);
				}
    		} else {
    			startScan();
    		}
		} else {
			// Nothing more happens here; once getWifiState receives the enabled state it calls
			// startScan, because mWifiTag has been set above.
			mWifiAdmin.openWifi();
		}
	}
	
	/**
	 * 连接配置好的热点
	 * @param wifiTag 需要连接的WiFi名称
	 * @param delay 仅用于日志输出
	 */
	public void connectConfiguration(String wifiTag, long delay){
		currentConnectType = ConnectType.ConnectType_Wifi;
		mWifiConfig = wifiTag;
		MyLog.e(TAG, "connectWifi(" + wifiTag + ", " + delay + ")");
		if (mWifiAdmin.isWifiEnabled()) {
			// Already on the wanted network, so a reconnect with an elapsed time of 0 is reported.
			if (mWifiAdmin.isWifiConnected() && mWifiAdmin.getSSID().contains(wifiTag)) {
				if(statusCallBack != null){
					statusCallBack.reconnectWifi(0, wifiTag);
				}
			} else {
				new Thread() {
					@Override
					public void run() {
						mWifiAdmin.startScan();
						List<ScanResult> scanResult = mWifiAdmin.getWifiList();
						// Polls the scan list without pausing and reports 2 on every empty pass,
						// so the callback may receive many 2s before results appear.
						while (scanResult == null || scanResult.size() == 0) {
							MyLog.e(TAG, "scanResult == null || scanResult.size() == 0");
							if (mCallback != null) {
								mCallback.connectState(2);
							}
							scanResult = mWifiAdmin.getWifiList();
						}
						MyLog.e(TAG, "scanResult.size()" + scanResult.size());

						for(int i=0;i<scanResult.size();i++){
							// Needs an exact match, since ScanResult SSIDs come without quotes.
							// The first match for which connectConfig finds a saved network ends
							// the loop.
							if (scanResult.get(i).SSID.equals(wifiTag)) {
								MyLog.e(TAG, "\u539fWiFi\u5728\u53ef\u8fde\u63a5\u8303\u56f4\u5185\u3002\u3002\u3002\u3002");
								if(connectConfig()){
									break;
								}
							}
						}
					}
				}.start();
			}
		} else {
			mWifiAdmin.openWifi();
		}
	}
	/**
	 * 连接手机原AP
	 * @return 是否已发起连接
	 */
	private boolean connectConfig(){
		boolean flag = false;
		if(mWifiAdmin.getConfiguration() != null){
			int netWorkId = -1;
			for (int i = 0; i < mWifiAdmin.getConfiguration().size(); i++) {
				// Uses contains rather than equals because WifiConfiguration.SSID is normally
				// wrapped in double quotes; the first saved entry that matches wins.
				if (mWifiAdmin.getConfiguration().get(i).SSID.contains(mWifiConfig)) {
					MyLog.e(TAG, "\u539fWiFi\u5728\u5df2\u914d\u7f6e\u597d\u7684WiFi\u5217\u8868\u4e2d\u3002\u3002\u3002\u3002");
					netWorkId = mWifiAdmin.getConfiguration().get(i).networkId;
					MyLog.e(TAG, "networkId = " + netWorkId);
					break;
				}
			}
			// The flag stays false both when no saved network matches and when the configuration
			// list is null.
			if(netWorkId != -1){
				MyLog.e(TAG, "\u8fde\u63a5\u539fWiFi\u3002\u3002\u3002\u3002");
				mWifiAdmin.connectConfiguration(netWorkId);
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 开启接受
	 */
	public void startReceive() {
		// The retry timer is armed before anything is sent. The receiver is opened before 1004
		// goes out, so an early reply is not missed.
		cancelResendTimer();
		startResendTimer(1);
		
		openReceive();
		sendData(1004);
	}
	private void cancelResendTimer() {
		if (mResendTimer != null) {
			mResendTimer.cancel();
			mResendTimer.purge();
			mResendTimer = null;
		}
		if (mResendTask != null) {
			mResendTask.cancel();
			mResendTask = null;
		}
	}
	/**
	 * type 1 retries startReceive and any other type resends the stored bean. With resendCount at
	 * -1, the counter reaches 0, 1 and 2 at 2, 4 and 6 s, and each of those fires retries. At 8 s
	 * it reaches 3, code 8 is reported, and no timer is scheduled again.
	 */
	private void startResendTimer(final int type) {
		mResendTimer = new Timer();
		mResendTask = new TimerTask() {
			@Override
			public void run() {
				// Reset to -1 only by getIDPS and getSettings. A later attempt that begins after a
				// timeout therefore reports 8 on its first fire, without retrying.
				resendCount++;
				if (resendCount < 3) {
					if (type == 1) {
						startReceive();
					}else {
						sendRouter(bean);
					}
				}else {
					//超时
					if (mCallback != null) {
						mCallback.connectState(8);
					}
					
					if (statusCallBack!=null) {
						statusCallBack.connectStatus(-9999, 8);
					}
				}
			}
		};
		mResendTimer.schedule(mResendTask, 2000);
	}
	
	private void openReceive() {
		if (mReceiveRunnable != null) {
			mReceiveRunnable.setReceive(true);
			// Every call starts another thread on the same ReceiveRunnable instance, and each
			// retry of startReceive makes one more.
			new Thread(mReceiveRunnable).start();
		}
	}
	private void stopReceive() {
		if (mReceiveRunnable != null) {
			mReceiveRunnable.setReceive(false);
		}
	}
	
	/**
	 * 关闭套接字
	 */
	public void disconnect() {
		// Clearing the flag stops the receive loop. Closing the shared socket also ends a blocked
		// receive, and the existing init comment describes how that drop is reported.
		stopReceive();
		
		if (mSocket != null) {
			mSocket.close();
		}
		
		// The resend timer and the scan timers are left as they are here.
		cancelTimeout();
		
		// Each init listens to the phone's Wi-Fi with an admin of its own: this one's set-up is over.
		if (mWifiAdmin != null) {
			mWifiAdmin.release();
		}
		
		currentConnectType = ConnectType.ConnectType_Free;
	}
	
	/**
	 * 发送数据
	 */
	private void sendData(int command) {
		if (mSendRunnable != null) {
			byte[] data;
			// Only 1004 and 1005 are passed in this class; every value other than 1004 sends the
			// argument-less router packet.
			if (command == 1004) {
				data = DataUtils.setTimeData();
			}else {
				data = DataUtils.setRouter();
			}
			mSendRunnable.setSendData(data);
			new Thread(mSendRunnable).start();
		}
	}
	
	private RouterBean bean;
	/**
	 * 发送STA连接指令
	 * @param mRouterBean
	 */
	public void sendRouter(RouterBean mRouterBean) {
		// Kept so that a resend from the retry timer can send the same router details again; each
		// resend reports 7 again.
		bean = mRouterBean;
		
		cancelResendTimer();
		startResendTimer(2);
		
		if (mCallback != null) {
			mCallback.connectState(7);
		}
		
		if (mSendRunnable != null) {
			// The packet is sent before openReceive starts listening.
			mSendRunnable.setSendData(DataUtils.setRouter(mRouterBean));
			new Thread(mSendRunnable).start();
		}
		openReceive();
	}
	
	private int resendCount = -1;
	@Override
	public void getIDPS(IDPSBean bean) {
		
		// A reply ends the 1004 retries and resets the counter, so the next retry sequence again
		// gets three resends.
		cancelResendTimer();
		resendCount = -1;
		
		if (mCallback != null) {
			mCallback.getIDPS(bean);
		}
		if (wifiInfoCallBack != null) {
			wifiInfoCallBack.getIDPS(bean);
		}
		
		// Command 1005 goes out only after both callbacks have received the IDPS data.
		sendData(1005);
	}

	@Override
	public void getRouters(ArrayList<RouterBean> routers) {
		// Only forwards the list; this method touches no timer or counter.
		if (mCallback != null) {
			mCallback.getRouters(routers);
		}
		if (wifiInfoCallBack != null) {
			wifiInfoCallBack.getRouters(routers);
		}
	}
	
	@Override
	public void getSettings(boolean isSaveRouter) {
		
		// The reply to sendRouter stops its resends.
		cancelResendTimer();
		resendCount = -1;
		
		MyLog.e(TAG, "getSettings(" + isSaveRouter + ")");
		if (statusCallBack != null) {
			statusCallBack.isDisconnect(isSaveRouter);
		}
		if (mCallback != null) {
			mCallback.isDisconnect(isSaveRouter);
		}
	}
	
	@Override
	public void getHeartbeatData(HeartbeatBean bean) {
		// A null bean marks a lost link. Outside AP set-up it is reported at once, and the
		// watchdog below is restarted anyway.
		if (bean == null) {
			MyLog.e(TAG, "\u5df2\u65ad\u5f00\u8fde\u63a5...");
			if (currentConnectType != ConnectType.ConnectType_AP) {
				deviceDisconnect();
			}
		}else {
			//响应正常
			if (bean.getStep() == 0) {
				MyLog.e(TAG, "\u5fc3\u8df3\u670d\u52a1...");
			}else if (bean.getStep() == 1) {
				// States 0, 1, 2 and 3 map to 2001, 2002, 2003 and 12. Any other state leaves -1
				// and reports no connectState, but StatusCallBack still gets the raw state
				// together with -1.
				int status = -1;
				if (bean.getState() == 0) {
					status = 2001;
					if (mCallback != null) {
						mCallback.connectState(2001);
					}
				}else if (bean.getState() == 1) {
					status = 2002;
					if (mCallback != null) {
						mCallback.connectState(2002);
					}
				}else if (bean.getState() == 2) {
					status = 2003;
					if (mCallback != null) {
						mCallback.connectState(2003);
					}
				}else if (bean.getState() == 3) {
					status = 12;
					if (mCallback != null) {
						mCallback.connectState(12);
					}
				}
				
				if (statusCallBack != null) {
					statusCallBack.connectStatus(bean.getState(), status);
				}
				
				// Echoes the received step and state back to the device through the shared sender.
				sendHeartbeat(bean.getStep(), bean.getState());
				
				if (bean.getStep() == 3) {
					stopReceive();
				}
			}
			
		}
		// Every call, including a null bean, re-arms the watchdog. If no further heartbeat arrives
		// within mTimeOut ms, deviceDisconnect fires on the timer thread.
		cancelTimeout();
		
		MyLog.e(TAG, "\u5f00\u59cb\u8ba1\u65f6");
		mTimeOutTimer = new Timer();
		mTimeOutTask = new TimerTask() {
			@Override
			public void run() {
				MyLog.e(TAG, "mTimeOutTask");
				deviceDisconnect();
			}
		};
		mTimeOutTimer.schedule(mTimeOutTask, mTimeOut);
	}
	
	/**
	 * Sends 8 to both status callbacks and tells the Wi-Fi info callback; this is the path for
	 * both the watchdog and a lost link outside AP mode.
	 */
	private void deviceDisconnect() {
		if (mCallback != null) {
			mCallback.connectState(8);
		}
		if (statusCallBack != null) {
			statusCallBack.connectStatus(-9999, 8);
		}
		if (wifiInfoCallBack != null) {
			wifiInfoCallBack.wifiDisconnect();
		}
	}
	
	private Timer mTimeOutTimer;
	private TimerTask mTimeOutTask;
	private void cancelTimeout() {
		if (mTimeOutTimer != null) {
			mTimeOutTimer.cancel();
			mTimeOutTimer.purge();
			mTimeOutTimer = null;
		}
		if (mTimeOutTask != null) {
			mTimeOutTask.cancel();
			mTimeOutTask = null;
		}
	}
	
	/**
	 * Shares the single SendRunnable with sendData and sendRouter, starting one new thread per
	 * send.
	 */
	private void sendHeartbeat(int code, int state) {
		mSendRunnable.setSendData(DataUtils.setHeartbeat(code, state));
		new Thread(mSendRunnable).start();
	}

	@Override
	public void getWifiState(int state) {
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLING:
			MyLog.e(TAG, "WiFi\u6b63\u5728\u5173\u95ed");
			break;
			
		case WifiManager.WIFI_STATE_DISABLED:
			MyLog.e(TAG, "WiFi\u5df2\u5173\u95ed");
			break;
			
		case WifiManager.WIFI_STATE_ENABLING:
			MyLog.e(TAG, "WiFi\u6b63\u5728\u5f00\u542f");
			if (mCallback != null) {
				mCallback.connectState(0);
			}
			break;
			
		// Reports 1 and resumes a connectWifi that had to switch Wi-Fi on first; without a stored
		// tag no scan starts.
		case WifiManager.WIFI_STATE_ENABLED:
			MyLog.e(TAG, "WiFi\u5df2\u5f00\u542f");
			if (mCallback != null) {
				mCallback.connectState(1);
			}
			if (!TextUtils.isEmpty(mWifiTag)) {
				startScan();
			}
			break;
			
		case WifiManager.WIFI_STATE_UNKNOWN:
			MyLog.e(TAG, "\u53d1\u751f\u672a\u77e5\u9519\u8bef");
			break;

		default:
			break;
		}
	}
	
	
	private void startScan() {
		MyLog.e(TAG, "startScan()");
		cancleTimer();
		// Fallback result for when the scan thread finds nothing. After mDelay ms it reports 5 if
		// the current SSID contains the tag, otherwise 6, and resets the type to Free.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				currentConnectType = ConnectType.ConnectType_Free;
				if(mWifiAdmin.getSSID().contains(mWifiTag)) {
		    		if(mCallback != null) {
		        		mCallback.connectState(5);
		        	}
		    	} else {
		    		if(mCallback != null) {
		        		mCallback.connectState(6);
		        	} 
		    	}  
			}
		};
		timer.schedule(task, mDelay);
		
		new Thread() {
			@Override
			public void run() {
				// Each getScanResults call blocks about 1.5 s. The loop reports 2 on every pass
				// and leaves once a scan contains an SSID with the tag or the deadline passes.
				final long deadline = System.currentTimeMillis() + mDelay;
				List<ScanResult> scanResult = getScanResults();
		    	while(true) {
		    		if(System.currentTimeMillis() > deadline) {
		    			return;
		    		}
		    		if(mCallback != null) {
		    			mCallback.connectState(2);
		    		}
		    		if(scanResult == null || scanResult.size() == 0) {
		    			scanResult = getScanResults();
		    		} else {
		    			MyLog.e(TAG, "scanResult.size()" + scanResult.size());
		    			boolean isFlag = false;
		    			for(int i=0;i<scanResult.size();i++){
		    				// This first pass only checks whether any SSID contains the tag;
		    				// failing that, another scan is taken on the next loop pass.
		    				if(scanResult.get(i).SSID.contains(mWifiTag)){
		    					isFlag = true;
		    					break;
		    				}
		    			}
		    			if(isFlag){
			    			if(mCallback != null) {
			    				// Code 9 is reported once, just before the join attempt.
			    				mCallback.connectState(9);
		        			}   
			    			for (int i = 0; i < scanResult.size(); i++) {
			    	    		String scanSSID = scanResult.get(i).SSID;
			    	    		//关键字为空或名称不含关键字时跳过
			    	    		if(mWifiTag.equals("") || !scanSSID.contains(mWifiTag)) {
			    	    			continue;
			    	    		}
			    	    		
			    	    		MyLog.e(TAG, "\u5f00\u59cb\u8fde\u63a5:  " + scanSSID);
			    	    		// Only the first SSID that contains the tag is tried, since both
			    	    		// outcomes below end the thread.
			    	    		mSSID = scanSSID;
			    	    		
			    	    		boolean isConnect = connectDevice();
			    	    		MyLog.e(TAG, "isConnect:  " + isConnect);
			    	    		if(isConnect) {
			    	    			// A join was issued, so the mDelay fallback is replaced by a
			    	    			// 40 s check. That check requires the tagged SSID and also a
			    	    			// non-zero IP address before it reports 5.
			    	    			cancleTimer();
			    	    			timer = new Timer();
			    	    			task = new TimerTask() {
			    						@Override
			    						public void run() {
			    							MyLog.e(TAG, "current SSID:" + mWifiAdmin.getSSID());
			    							currentConnectType = ConnectType.ConnectType_Free;
			    							if(mWifiAdmin.getSSID().contains(mWifiTag) && mWifiAdmin.getWifiInfo().getIpAddress() != 0) {
			    					    		if(mCallback != null) {
			    					        		mCallback.connectState(5);
			    					        	}
			    					    	} else {
			    					    		if(mCallback != null) {
			    					        		mCallback.connectState(6);
			    					        	} 
			    					    	}  
			    						}
			    	    			};
			    	    			timer.schedule(task, 40 * 1000);
			    	    			return;
			    	    		} else {
			    	    			MyLog.e(TAG, "\u8fde\u63a5\u672a\u6210\u529f");
			    	    			// A failed join ends the attempt at once with 6, leaving the
			    	    			// fallback timer in place.
			    	    			currentConnectType = ConnectType.ConnectType_Free;
			    	    			if(mCallback != null) {
			    	    				mCallback.connectState(6);
			    	    			}
			    	    			return;
			    	    		}    		    		
			    	    	}
			    			// Reached only when the matching pass ends without a candidate, since
			    			// both join outcomes return earlier.
			    			return;
		    			}else{
		    				scanResult = getScanResults();
		    			}    			
		    		}  
		    	}
			}
			
			// One scan round: it starts a scan, waits 1.5 s and then reads the list, so each pass
			// of the loop takes at least that long.
			private List<ScanResult> getScanResults() {
				mWifiAdmin.startScan();
				try {
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return mWifiAdmin.getWifiList();
			}
		}.start();
	}
	private Timer timer = null; 
	private TimerTask task = null;
	/**
	 * Both objects are cancelled but the fields are kept; startScan replaces them right after.
	 */
	private void cancleTimer() {
		if(timer != null) {
			timer .cancel();
		}
		if(task != null) {
			task.cancel();
		}
	}
	private boolean connectDevice() {
		boolean isConnect = true;
		// A saved configuration is reused by its network id, and an id of -1 counts as a failed
		// join.
		WifiConfiguration tempConfig = mWifiAdmin.isExist(mSSID);
		if(tempConfig != null) {
			int netWorkId = tempConfig.networkId;
			if(netWorkId != -1) {
				mWifiAdmin.connectConfiguration(netWorkId);
			} else {
				isConnect = false;
			}
		} else {
			// With no saved configuration, a new one is built for mSSID and the result of
			// addNetwork decides success.
			isConnect = mWifiAdmin.addNetwork(mWifiAdmin.createWifiInfo(mSSID, null, 1));
		}
		return isConnect;
	}
	
	/**
	 * Time of the last DISCONNECTED event. While still 0, the first reconnect reports the full
	 * current epoch time as its elapsed value.
	 */
	private long start = 0;
	@Override
	public void getNetworkInfo(NetworkInfo info) {
		if (info == null) {
			MyLog.e(TAG, "NetworkInfo == null");
			return;
		}
		MyLog.e(TAG, "currentConnectType is :" + currentConnectType);
    	NetworkInfo.State state = info.getState();
    	String extraInfo = info.getExtraInfo();
    	// Events without extra info are ignored. While free, events only record the disconnect time.
    	if(TextUtils.isEmpty(extraInfo)){
    		MyLog.e(TAG, "extraInfo is null");
    		return;
    	}
    	if(state.equals(State.DISCONNECTED)){
    		start = System.currentTimeMillis();
    	}
		// Only connecting or connected events for mSSID pass this check; every other event
		// triggers connectDevice again and ends the handling.
		if(currentConnectType == ConnectType.ConnectType_AP){
			if(TextUtils.isEmpty(mSSID)){
				MyLog.e(TAG, "mSSID is null");
				return;
			}
			//wifi是自动重新连接原来的wifi
	    	if(!(extraInfo.contains(mSSID) 
					&& !state.equals(State.SUSPENDED) && !state.equals(State.DISCONNECTING)
					&& !state.equals(State.DISCONNECTED) && !state.equals(State.UNKNOWN))){
	    		MyLog.e(TAG, "AP\u6b63\u5728\u91cd\u8fde");
				connectDevice();
				return;
	    	}
		}else if(currentConnectType == ConnectType.ConnectType_Wifi){
			if(TextUtils.isEmpty(mWifiConfig)){
				MyLog.e(TAG, "mWifiConfig is null");
				return;
			}
			// Mirrors the AP check for the saved network, rejoining through connectConfig.
			if(!extraInfo.contains(mWifiConfig)
					|| state.equals(State.SUSPENDED) || state.equals(State.DISCONNECTING)
					|| state.equals(State.DISCONNECTED) || state.equals(State.UNKNOWN)){
	    		MyLog.e(TAG, "WiFi\u6b63\u5728\u91cd\u8fde");
				connectConfig();
				return;
	    	}
		}else{
			return;
		}
		 
		// Only CONNECTING and CONNECTED events get this far, because both branches above return on
		// every other state.
		if (info.getState().equals(State.CONNECTING)){  
			MyLog.e(TAG, "WiFi\u6b63\u5728\u8fde\u63a5");
			
			if (mCallback != null) {
	    		mCallback.connectState(4);
			}
		}else if(info.getState().equals(State.CONNECTED)){     
			WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();		            
			MyLog.e(TAG, "\u8fde\u63a5\u5230\u7f51\u7edc:  " + wifiInfo.getSSID());
   		 	wifiInfo.getNetworkId();
   		 	// Elapsed time is now minus start. A disconnect at 10000 ms followed by a connect at
   		 	// 13000 ms reports 3000. SSIDs that contain the fixed name in the check are skipped.
   		 	if(statusCallBack != null && !wifiInfo.getSSID().contains("iHealth-BPM1")){
   		 		MyLog.e(TAG,""+(System.currentTimeMillis() - start));
   		 		statusCallBack.reconnectWifi(System.currentTimeMillis() - start, wifiInfo.getSSID());
   		 	}
   		 	
   		 	if(currentConnectType == ConnectType.ConnectType_AP){
   		 		MyLog.e(TAG, "currentConnectType == ConnectType.ConnectType_AP");
   		 		if(wifiInfo.getSSID().contains(mSSID)){
	    			// With the tagged SSID but no IP yet, the type stays AP and a later CONNECTED
	    			// event can finish here. On success, the server address is stored globally and
	    			// the scan timer is cancelled.
	    			if(wifiInfo.getIpAddress() != 0){
	    				GlobalUtils.SERVER_IP = mWifiAdmin.getServerAddress();
	    				currentConnectType = ConnectType.ConnectType_Free;
	    	    		MyLog.e(TAG, "\u53d1\u9001\u94fe\u63a5\u6210\u529f\u56de\u8c03");
	    	    		if(mCallback != null) {
	    	    			mCallback.connectState(5);
	    	    		}
	    	    		cancleTimer();
	    			}
	    		}
   		 	}else{
   		 		// Any connected event in Wifi mode ends that mode.
   		 		if(currentConnectType == ConnectType.ConnectType_Wifi){
   		 			currentConnectType = ConnectType.ConnectType_Free;
   		 		}
   		 	}	    		
		}  
		else if(info.getState().equals(State.DISCONNECTING)){     
			MyLog.e(TAG, "\u6b63\u5728\u65ad\u5f00\u7f51\u7edc");
		}   
		else if(info.getState().equals(State.DISCONNECTED)){     
			MyLog.e(TAG, "\u5df2\u65ad\u5f00\u7f51\u7edc");
			start = System.currentTimeMillis();
		}   
		else if(info.getState().equals(State.SUSPENDED)) {      
			MyLog.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u6682\u505c");
		}  
		else if(info.getState().equals(State.UNKNOWN)) {         
			MyLog.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u53d1\u751f\u672a\u77e5\u9519\u8bef");
		}
	}
	/**
	 * Only the three values below are used, and code outside this class cannot see the enum.
	 */
	private enum ConnectType {
		ConnectType_Free,					//空闲
		ConnectType_AP,						//连接AP
		ConnectType_Wifi					//连接配置好的WiFi
	}
}
