/*
 * Prepares a BPM1 connection: gets the phone's location, connects the device through the
 * BPM1Manager singleton, and reports the results. The constructor initialises the manager and
 * registers itself as both its connect callback and its WiFi-info callback. Connection states and
 * IDPS results are posted to the Handler as WIFI_* messages, and locations go to the
 * BPM1ReadyListener. setHandler must be called before those callbacks arrive. disconnect stops
 * location updates, drops the listener and disconnects the manager.
 */
package com.ellelor.device.guide.bp.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.device.guide.bp.callback.BPM1ReadyListener;
import com.ellelor.device.guide.bp.manager.BPM1.BPM1Manager;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.device.guide.bp.manager.BPM1.callback.ConnectCallback;
import com.ellelor.device.guide.bp.manager.BPM1.callback.WifiInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class BPM1ReadyController extends BaseController implements ConnectCallback, WifiInfoCallBack {

	private static final String TAG = BPM1ReadyController.class.getSimpleName();
	/**
	 * WIFI_CONNECT puts the connection state in arg1 and a Boolean scan flag in obj, or Integer 0
	 * in obj when the IDPS is null; WIFI_GETIDPS carries no payload.
	 */
	public static final int WIFI_CONNECT = 1;
	public static final int WIFI_CONNECT_RETRY = 2;
	public static final int WIFI_GETIDPS = 3;

	private Handler handler;
	private BPM1Manager bpm1Manager;
	private Context context;
	private LocationManager locationManager;
	private String locationProvider;
	private BPM1ReadyListener bpm1ReadyListener;
	/**
	 * Ensures only the first IDPS callback after each getIDPS() call is forwarded.
	 */
	private boolean isGetIDPS = false;
	/**
	 * Set by state 15, sent with the next reportable state, then cleared.
	 */
	private boolean isScanedBPM1WiFi = false;

	public BPM1ReadyController(Context context) {
		super(context);
		this.context = context;
		initLocation();
		bpm1Manager = BPM1Manager.getInstance();
		bpm1Manager.init(this.context);
		bpm1Manager.setConnectCallback(this);
		bpm1Manager.setWifiInfoCallBack(this);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setBpm1ReadyListener(BPM1ReadyListener bpm1ReadyListener) {
		this.bpm1ReadyListener = bpm1ReadyListener;
	}

	/**
	 * Network is preferred over GPS among enabled providers, so with both enabled the network
	 * provider is chosen. With neither, a toast is shown and locationProvider keeps its earlier
	 * value, which is null on the first call.
	 */
	private void initLocation() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果是Network
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			locationProvider = LocationManager.GPS_PROVIDER;
		} else {
			Toast.makeText(getContext(), "no location provider", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	public void location() {
		try {
			// Re-evaluated on each call, so a provider enabled since construction is picked up.
			initLocation();
			if (locationProvider == null) {
				return;
			}
			// 获取上次已知的位置
			Location location = locationManager.getLastKnownLocation(locationProvider);
			if (location != null) {// 判断上次已知位置是否为空
				if (bpm1ReadyListener != null) {
					bpm1ReadyListener.onLocationResult(location.getLatitude(), location.getLongitude(), 0);
				}
			} else {
				if (bpm1ReadyListener != null) {
					bpm1ReadyListener.showDialog();
				}
				// 注册位置监听，等待位置更新
				locationManager.requestLocationUpdates(locationProvider, 0, 0, mListener);
			}

		} catch (SecurityException e) {
			// A missing location permission ends here with only a printed trace, and no result is
			// delivered.
			e.printStackTrace();
		}

	}

	public void getIDPS() {
		// Resets the guard so the next IDPS callback is forwarded.
		isGetIDPS = false;
		bpm1Manager.getIDPS();
	}

	public boolean isProviderEnabled() {
		// Checks GPS only, whichever provider initLocation chose.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 位置监听事件
	 */
	private LocationListener mListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			// The listener is null after disconnect, so late location updates are dropped.
			if (bpm1ReadyListener == null) {
				return;
			}
			bpm1ReadyListener.closeDialog();
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				bpm1ReadyListener.onLocationResult(latitude, longitude, 0);
			} else {
				// 200, 200 lies outside any valid latitude or longitude, so a null location can be
				// told apart from a real fix.
				bpm1ReadyListener.onLocationResult(200, 200, 0);
			}
		}
	};

	public void connectDevice(String mac, long type) {
		bpm1Manager.connectDevice(mac, type);
	}

	private void stopLocation() {
		locationManager.removeUpdates(mListener);
	}

	/**
	 * Stops updates and clears the listener before disconnecting, so no location result reaches
	 * the UI afterward.
	 */
	public void disconnect() {
		stopLocation();
		bpm1ReadyListener = null;
		bpm1Manager.disconnect();
	}

	@Override
	public void connectState(int state) {
		// State 15 only sets the flag; only states 1, 2, 4 and 5 send a message. Example: 15 then
		// 2 sends arg1=2, obj=true and clears the flag, and a later 4 sends obj=false.
		if (state == 15) {
			isScanedBPM1WiFi = true;
		}
		if (state == 1 || state == 2
				|| state == 4 || state == 5) {
			Message message = this.handler.obtainMessage();
			message.what = WIFI_CONNECT;
			message.obj = isScanedBPM1WiFi;
			message.arg1 = state;
			this.handler.sendMessage(message);
			isScanedBPM1WiFi = false;
		}
	}

	@Override
	public void connectWifiInfoState(int i) {
	}

	@Override
	public void getRouters(ArrayList<RouterBean> list) {
	}

	@Override
	public void getIDPS(IDPSBean idps) {
		// Non-null IDPS sends WIFI_GETIDPS; null sends WIFI_CONNECT with obj 0 and arg1 left at 0.
		if (!isGetIDPS) {
			isGetIDPS = true;
			Message message = this.handler.obtainMessage();
			if (idps != null) {
				message.what = WIFI_GETIDPS;
			} else {
				message.what = WIFI_CONNECT;
				message.obj = 0;
			}
			this.handler.sendMessage(message);
		}
	}

	@Override
	protected void init() {
	}
}
