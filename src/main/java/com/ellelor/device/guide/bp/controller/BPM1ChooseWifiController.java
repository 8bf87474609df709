/*
 * Relays WiFi data from the BPM1Manager singleton to a Handler as messages. The constructor
 * registers this controller as the manager's WifiInfoCallBack, and getIDPS and getRouters only
 * forward requests to the manager. Router lists, the IDPS bean and a disconnect state come back as
 * CODE_* messages. setHandler must be called before any callback arrives, because the handler is
 * used without a null check.
 */
package com.ellelor.device.guide.bp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.device.guide.bp.manager.BPM1.BPM1Manager;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.device.guide.bp.manager.BPM1.callback.WifiInfoCallBack;

import java.util.ArrayList;

public class BPM1ChooseWifiController extends BaseController implements WifiInfoCallBack {

	/**
	 * Message codes: CODE_GETWIFILIST carries the router list in obj, CODE_GETWIFIBEAN carries the
	 * IDPSBean, and CODE_DEVICE_DISCONNECT carries nothing.
	 */
	public static final int CODE_GETWIFILIST = 1001;
	public static final int CODE_GETWIFIBEAN = 1002;
	public static final int CODE_DEVICE_DISCONNECT = 1003;
	private BPM1Manager bpm1Manager;
	private Handler handler;

	public BPM1ChooseWifiController(Context context) {
		super(context);
		bpm1Manager = BPM1Manager.getInstance();
		bpm1Manager.setWifiInfoCallBack(this);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void getIDPS() {
		bpm1Manager.getIDPS();
	}

	public void getRouters() {
		bpm1Manager.getRouters();
	}

	@Override
	public void getRouters(ArrayList<RouterBean> routers) {
		// obtainMessage takes a pooled Message that already targets this handler.
		Message message = handler.obtainMessage();
		message.obj = routers;
		message.what = CODE_GETWIFILIST;
		handler.sendMessage(message);
	}

	@Override
	public void connectWifiInfoState(int state) {
		// 5: device disconnected
		if (state == 5) {
			// Every other state value is ignored and produces no message.
			handler.sendEmptyMessage(CODE_DEVICE_DISCONNECT);
		}
	}

	@Override
	public void getIDPS(IDPSBean idps) {
		Message message = handler.obtainMessage();
		message.what = CODE_GETWIFIBEAN;
		message.obj = idps;
		handler.sendMessage(message);
	}

	@Override
	protected void init() {
	}
}
