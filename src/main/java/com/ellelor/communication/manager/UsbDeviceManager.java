/*
 * Finds a supported USB-to-serial adapter among the attached USB devices, gets permission for it,
 * opens it through one of two driver wrappers and hands the link to a Bp3Control. The class is a
 * lazily created singleton. Its state is shared between initUsbCommHost and the broadcast
 * receiver: the adapter kind in mState, the linked device, the open wrappers and the control.
 * initUsbCommHost must run before initReceiver, because registration uses the stored context.
 * After that, attach, detach, permission and BP3M-connected broadcasts drive reconnects and
 * teardown, and unRegisterReceiver undoes the registration and closes both wrappers.
 */
package com.ellelor.communication.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.usb.FtdiUsb;
import com.ellelor.communication.base.usb.Pl2303Usb;
import com.ellelor.communication.control.Bp3Control;
import com.ellelor.log.MyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UsbDeviceManager {
	private static final String TAG = "UsbDeviceManager";
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/** 使用usb设备:0是未定义,1是FTDI,2是PL2303 */
	private int mState = 0;
	// 连接的USB设备标识
	private static final int USBDEVICE_FTDI = 1;
	private static final int USBDEVICE_PL2303 = 2;
	private UsbManager manager;
	/**
	 * These serial settings are passed only to the FTDI wrapper in connectUsbUart; the PL2303 path
	 * does not use them.
	 */
	private int baudRate = 57600; /* baud rate */
	private byte stopBit = 1; /* 1:1stop bits, 2:2 stop bits */
	private byte dataBit = 8; /* 8:8bit, 7: 7bit */
	private byte parity = 0; /* 0: none, 1: odd, 2: even, 3: mark, 4: space */
	private byte flowControl = 0; /* 0:none, 1: flow control(CTS,RTS) */
	/**
	 * Count returned by FtdiUsb.createDeviceList; a value of zero or less stops the FTDI connect
	 * before the port is opened.
	 */
	private int DevCount;
	private FtdiUsb uartInterface;
	private Pl2303Usb mPL2303Interface;
	private Bp3Control usbControl;
	private Context mContext;
	private PendingIntent mPermissionIntent;
	/**
	 * Device picked by the last scan, or null if none matched; the detach handler compares against
	 * it so that unplugging some other USB device leaves the link open.
	 */
	private UsbDevice mLinkedDevice;
	private Intent mIntent;
	/**
	 * Set only by the BP3M connected broadcast and cleared when the linked device is detached;
	 * getUsbControlForBP returns usbControl only while this is true.
	 */
	public boolean isInden = false;
	public boolean connecting = false;
	/**
	 * Guards unRegisterReceiver so the receiver is unregistered at most once per registration,
	 * since unregistering a receiver that is not registered throws.
	 */
	private boolean isRegister = false;

	private UsbDeviceManager() {

	}
	
	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
	 * makes that creation happen once even with concurrent callers.
	 */
	private static class SingletonHolder {
		static final UsbDeviceManager INSTANCE = new UsbDeviceManager();
	}
	
	public static UsbDeviceManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * USB设备连接
	 * @param mContext
	 */
	public void initUsbCommHost(Context mContext) {
		Log.i(TAG, "initUsbCommHost");
		// Earlier interfaces are disconnected and dropped here, so a detach only reaches
		// the ones made by this attach.
		if (uartInterface != null) {
			uartInterface.disConnectFunction();
		}
		if (mPL2303Interface != null) {
			mPL2303Interface.disConnectFunction();
		}
		uartInterface = null;
		mPL2303Interface = null;
		this.mContext = mContext;
		manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// Request code 0 and an action-only intent give the same PendingIntent on repeat calls;
		// the user's answer comes back to mReceiver as ACTION_USB_PERMISSION.
		mPermissionIntent = PendingIntent.getBroadcast(this.mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
		//获取当前连接的设备
		UsbDevice device = getLinkedDevice();
		mLinkedDevice = device;
		if (device != null) {
			// With permission already held the port opens at once; otherwise opening waits for the
			// permission broadcast, which is handled only once initReceiver has registered
			// mReceiver.
			if (manager.hasPermission(device)) {
				connectDevice();
			} else {
				manager.requestPermission(device, mPermissionIntent);
			}
		}
	}
	
	/**
	 * 返回设备的USB信息
	 * @return
	 */
	private UsbDevice getLinkedDevice() {
		// Scans the attached devices in map order and stops at the first one whose vendor and
		// product IDs match a listed pair, recording the adapter kind in mState. For example,
		// vendorId 1659 with productId 8963 gives USBDEVICE_PL2303, while 1027 with 24577 gives
		// USBDEVICE_FTDI. If nothing matches, the method returns null and mState keeps its
		// previous value.
		UsbDevice mUsbDevice = null;
		HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
		Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
		MyLog.i(TAG, "usb device num is:" + deviceList.size());
		while (deviceIterator.hasNext()) {
			Map.Entry<String, UsbDevice> entry = deviceIterator.next();
			int vendorId = entry.getValue().getVendorId();
			int productId = entry.getValue().getProductId();
			Log.i(TAG, "vendorId:" + vendorId + "---productId:" + productId);
			if (vendorId == 1118 && productId == 688) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			} else if (vendorId == 1027 && productId == 24577) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			} else if (vendorId == 1027  && productId == 24596) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			} else if (vendorId == 1027 && productId == 24592) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			}else if (vendorId == 1027 && productId == 24593) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			}else if (vendorId == 1027 && productId == 24597) {
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			}else if(vendorId == 1412 && productId == 45088){
				mState = USBDEVICE_FTDI;
				mUsbDevice = entry.getValue();
				break;
			}else if (vendorId == 1659 && productId == 8963) {
				mState = USBDEVICE_PL2303;
				mUsbDevice = entry.getValue();
				break;
			} else if (vendorId == 1659 && productId == 45088) {
				mState = USBDEVICE_PL2303;
				mUsbDevice = entry.getValue();
				break;
			}
		}
		return mUsbDevice;
	}
	
	// 连接USB设备
	private void connectDevice() {
		// Uses the adapter kind from the most recent scan; while mState is still 0, nothing is
		// opened.
		if (USBDEVICE_FTDI == mState) {
			connectUsbUart();
		} else if (USBDEVICE_PL2303 == mState) {
			connectUsb2303();
		}
	}
	
	/**
	 * 连接FTDI USB转串口设备
	 */
	private void connectUsbUart() {
		Log.i(TAG, "connectUsbUart");
		uartInterface = new FtdiUsb(mContext);
		DevCount = 0;
		// createDeviceList must run before connectFunction. The wrapper is connected, set to 57600
		// baud, 8 data bits, 1 stop bit, no parity and no flow control, and handed to Bp3Control
		// only when it reports at least one device.
		DevCount = uartInterface.createDeviceList();
		if (DevCount > 0) {
			uartInterface.connectFunction();
			uartInterface.SetConfig(baudRate, dataBit, stopBit, parity, flowControl);
			startConnectUSB(uartInterface);
		}
	}
	
	/**
	 * 连接PL2303 USB转串口设备
	 */
	private void connectUsb2303() {
		Log.i(TAG, "connectUsb2303");
		mPL2303Interface = new Pl2303Usb(mContext);
		mPL2303Interface.initSerialPort();
		// Blocks the calling thread for 1.5 seconds between initSerialPort and setSerialPort; when
		// reached from mReceiver, that is the main thread.
		SystemClock.sleep(1500);
		// A negative result is only logged: the wrapper stays in mPL2303Interface, but no
		// Bp3Control is created for it.
		if (mPL2303Interface.setSerialPort() < 0) {
			Log.i(TAG, "设置串口失败");
		} else {
			mPL2303Interface.openUsbSerial();
			mPL2303Interface.readUsbSerialThread();
			Log.i(TAG, "打开串口和读取串口线程");
			startConnectUSB(mPL2303Interface);
		}
	}

	/**
	 * 创建bp3的usb控制类
	 * 
	 * @param baseComm
	 */
	public void startConnectUSB(BaseComm baseComm) {
		// Each call builds a new Bp3Control over the given link and runs its init, replacing any
		// earlier control.
		usbControl = new Bp3Control(baseComm, this.mContext);
		usbControl.init();
	}

	/**
	 * 重新初始化bp3的usb控制类
	 */
	public void reStartConnectUSB() {
		// Reuses the current control without rebuilding it. usbControl is null before the first
		// connect and after a detach or unRegisterReceiver, so this call needs a live connection.
		usbControl.init();
	}

	/**
	 * 设备已识别时返回usb控制类,否则返回null
	 */
	public Bp3Control getUsbControlForBP() {
		Log.e(TAG, "isInden:" + isInden);

		if (isInden)
			return usbControl;
		else
			return null;
	}

	/**
	 * 重新初始化并发送重启广播
	 */
	public void reStart() {
		reStartConnectUSB();
		Intent reStartIntent = new Intent();
		reStartIntent.setAction("com.aijiakang.restart");
		mContext.sendBroadcast(reStartIntent);
	}

	/**
	 * USB接收广播
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					connectDevice();
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// A detach of some other USB device is ignored; a missing device extra, or no
				// linked device, is treated as the linked one going away.
				if (detached != null && mLinkedDevice != null && !detached.equals(mLinkedDevice)) {
					return;
				}
				isInden = false;
				// The disconnect broadcast goes out only while a control exists, so a second
				// detach sends nothing; the MAC and type extras are fixed values for this link.
				if (usbControl != null) {
					usbControl = null;
					mIntent = new Intent("com.ellelor.msg.devicemanager.disconnect");
					mIntent.putExtra("com.ellelor.msg.devicemanager.mac", "000001");
					mIntent.putExtra("com.ellelor.msg.devicemanager.type", "BP3M");
					mContext.sendBroadcast(mIntent);

				}
				// Both wrappers are closed but kept in their fields; the next initUsbCommHost
				// closes them again and then drops them.
				if (uartInterface != null) {
					uartInterface.disConnectFunction();
				}
				if (mPL2303Interface != null) {
					mPL2303Interface.disConnectFunction();
				}

			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				//USB设备插入
				initUsbCommHost(mContext);
			} else if (intent.getAction().equals("com.ellelor.msg.btdevicemanager.bt.connected") && intent.getStringExtra("com.ellelor.msg.devicemanager.type").equals("BP3M")) {
				// The link counts as identified only when the connected broadcast carries type
				// BP3M; getUsbControlForBP depends on this flag.
				isInden = true;
			}
		}
	};

	public void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("device");
		filter.addAction("permission");
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);// 插入USB监听
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);// 拔出USB监听
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction("com.ellelor.msg.btdevicemanager.bt.connected");
		// mContext must already be set by initUsbCommHost. From API 33 only this app's and the
		// system's broadcasts reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			BtDeviceManager.registerBeforeApi33(mContext, mReceiver, filter);
		}
		isRegister = true;
	}

	public void unRegisterReceiver() {
		if (isRegister) {
			mContext.unregisterReceiver(mReceiver);
			isRegister = false;
		}
		if (uartInterface != null) {
			uartInterface.disConnectFunction();
			uartInterface = null;
		}
		if (mPL2303Interface != null) {
			mPL2303Interface.disConnectFunction();
			mPL2303Interface = null;
		}
		usbControl = null;
	}
}
