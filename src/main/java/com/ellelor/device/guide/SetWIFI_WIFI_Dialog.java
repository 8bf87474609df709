/*
 * Asks the user for the password of the Wi-Fi network the phone is on, then hands the SSID and
 * password to the SmartLink library to configure a device. GetWiFiInfo_hs6 builds the input
 * dialog. Its OK button shows a spinner through the ISetWIFI hooks, which post messages to the
 * Handler, and then starts configuration with the ConnectCallBack. The callbacks post back through
 * the same Handler to close the spinner and show a toast, and on success they move the guide on.
 * The spinner dialog is the one shared piece of state: message 1 creates it and message 2 clears
 * it.
 */
package com.ellelor.device.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 输入当前wifi密码的弹出框
 * 
 */
public class SetWIFI_WIFI_Dialog {

	private Context mContext;
	private String TAG = SetWIFI_WIFI_Dialog.class.getSimpleName();
	private SmartLinkManipulator sm;
	/**
	 * Holds the spinner dialog while it is showing and is null otherwise, which is how message 1
	 * tells whether it must create one.
	 */
	private AlertDialog dialog_wifi = null;
	private LayoutInflater wifiPwdInput;

	public SetWIFI_WIFI_Dialog(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Field initializers run before this body, so the callback and ISetWIFI passed here replace
	 * the defaults defined below; the one-argument constructor keeps those defaults.
	 */
	public SetWIFI_WIFI_Dialog(Context mContext, SmartLinkManipulator.ConnectCallBack CallBack, ISetWIFI Is) {
		this.mContext = mContext;
		this.callback = CallBack;
		this.is = Is;
	}

	/**
	 * Message 1 shows the spinner and message 2 hides it, so every spinner change runs on this
	 * handler's thread.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.i(TAG, "转框开始！");
				// A repeated message 1 while the spinner is up does nothing, so at most one
				// spinner exists at a time.
				if (dialog_wifi == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setView(new ProgressBar(mContext));
					dialog_wifi = builder.create();
					dialog_wifi.setCancelable(false);
					dialog_wifi.setCanceledOnTouchOutside(false);
					dialog_wifi.show();
					// The width is written to the window attributes after show(), fixing the
					// spinner dialog at 300 pixels.
					WindowManager.LayoutParams m = dialog_wifi.getWindow().getAttributes();
					m.width = 300;
					dialog_wifi.getWindow().setAttributes(m);
				}
				break;
			case 2:
				if (dialog_wifi != null) {
					dialog_wifi.dismiss();
					// Clearing the field lets the next message 1 build a fresh dialog.
					dialog_wifi = null;
				}
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Each library callback is wrapped in hand.post so that toasts and dialog changes run on the
	 * handler's thread.
	 */
	SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack() {

		@Override
		public void onConnectTimeOut() {

			hand.post(new Runnable() {
				@Override
				public void run() {
					hand.sendEmptyMessage(2);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wifi_no),
							Toast.LENGTH_SHORT).show();
					Log.v(TAG, "连接超时！");
				}
			});

		}

		@Override
		public void onConnect(ModuleInfo mi) {

			// Copied into a final local so the anonymous Runnable can read it.
			final ModuleInfo temp = mi;
			hand.post(new Runnable() {
				@Override
				public void run() {
					Log.v(TAG, "mi.getMid()=" + temp.getMid());
					Log.v(TAG, "mi.getMac()=" + temp.getMac());
					Log.v(TAG, "mi.getModuleIP()=" + temp.getModuleIP());
				}
			});

		}

		@Override
		public void onConnectOk() {
			hand.post(new Runnable() {

				@Override
				public void run() {
					Log.v(TAG, "配置完成");
					hand.sendEmptyMessage(2);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wifi_ok), Toast.LENGTH_SHORT)
							.show();

					// Skipped when the static listener is null; the ExitApplication guide calls
					// below still run, in this order.
					if (MainActivity.mDeviceGuideToMeasure != null) {
						MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(4, 45);
					}

					ExitApplication.getInstance().guide_Start();
					ExitApplication.getInstance().HS_Guid3();
				}
			});

		}
	};
	/**
	 * Default progress hooks; each one only queues message 1 or 2 on the handler.
	 */
	ISetWIFI is = new ISetWIFI() {

		@Override
		public void startProgress() {
			hand.sendEmptyMessage(1);
		}

		@Override
		public void endProgress() {
			hand.sendEmptyMessage(2);

		}
	};

	public void GetWiFiInfo_hs6() {

		wifiPwdInput = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = wifiPwdInput.inflate(R.layout.bluetoothsetwifidialogeitem, null);
		final EditText pswd = (EditText) view.findViewById(R.id.btSetWiFi_et_Pwd);
		final TextView tvSSID = (TextView) view.findViewById(R.id.btSetWiFi_tv_SSID);
		tvSSID.setText(getSSid());
		// Caps the password at 32 UTF-16 chars through LengthFilter, which also shows a toast once
		// the cap is hit.
		pswd.setFilters(new InputFilter[] { new SetWIFI_WIFI_Dialog.LengthFilter(32) });
		// The positive slot carries the Cancel label and only dismisses the dialog, while the OK
		// label sits in the negative slot and starts configuration.
		AlertDialog pwd = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.bluetooth_setwifi_title)).setView(view)
				.setCancelable(false).setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.e(TAG, "点击了取消！");
					}
				}).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Log.i(TAG, "设置wifi点击了OK！");
						sm = SmartLinkManipulator.getInstence();
						String ssid = tvSSID.getText().toString().trim();
						String password = pswd.getText().toString().trim();
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden through the password field's window token before
						// the spinner appears.
						imm.hideSoftInputFromWindow(pswd.getWindowToken(), 0);
						is.startProgress();
						// If setConnection throws, the error is only printed, and Startconnection
						// below still runs with callback.
						try {
							sm.setConnection(ssid, password, mContext);
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (UnknownHostException e) {
							e.printStackTrace();
						}
						sm.Startconnection(callback);
					}

				}).create();
		pwd.show();
	}

	/**
	 * 获取SSid
	 */
	private String getSSid() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String ssid = wifiInfo.getSSID();
				// WifiInfo.getSSID wraps a UTF-8 name in double quotes, so "Home" becomes Home;
				// the length check requires at least one char between the quotes.
				if (ssid.length() > 2 && ssid.charAt(0) == '"'
						&& ssid.charAt(ssid.length() - 1) == '"') {
					ssid = ssid.substring(1, ssid.length() - 1);
				}
				return ssid;
			}
		}
		// Returned when the Wi-Fi service or the connection info is unavailable.
		return "";
	}



	/**
	 * limit the length of password input
	 */
	public class LengthFilter implements InputFilter {

		private int mMax;

		public LengthFilter(int max) {
			mMax = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// keep is how many chars may still go in: the cap minus what dest keeps once the span
			// dstart..dend is replaced. With mMax 32, a 30-char dest and nothing replaced, keep is
			// 2.
			int keep = mMax - (dest.length() - (dend - dstart));
			// No room is left, so the method shows a toast and returns an empty string, which
			// drops the whole insertion.
			if (keep <= 0) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.wifi_pwd_limit),
						Toast.LENGTH_SHORT).show();
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				// Turns the count into an end index in source: pasting 5 chars from start 0 with
				// keep 2 gives index 2, so chars 0 and 1 are kept.
				keep += start;
				// Steps back one char when the cut would split a surrogate pair; if that leaves
				// nothing, the insertion is dropped.
				if (Character.isHighSurrogate(source.charAt(keep - 1))) {
					--keep;
					if (keep == start) {
						return "";
					}
				}
				return source.subSequence(start, keep);
			}

		}
	}

	/**
	 * Hooks the OK button uses to show and hide the spinner.
	 */
	public interface ISetWIFI {
		public void startProgress();

		public void endProgress();
	}

}
