/*
 * Shares a device with another user identified by an email address. The device details arrive as
 * intent extras, and the share button validates the trimmed address and, when the network is up,
 * starts CheckUserexist with this activity's handler. The handler reacts to codes 1000 and 1001:
 * 1000 shows an error dialog, while 1001 builds a SHARE_DEVICE MessagePackage, serializes it to
 * JSON with Gson and sends it through the SocketUtils singleton, then finishes. The socket is
 * reconnected in onCreate and again before each check if it is not connected.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellelor.login_bind.CheckUserexist;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.push.bean.MessagePackage;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BPM1Share extends Activity implements View.OnClickListener {
	private ImageView back_Img;
	private TextView title_tv, share_tv, txt_tv, tips_tv;
	private EditText email_edt;
	DialogUtil dialogUtil;
	/**
	 * Device details copied from the intent and placed unchanged into the shared message.
	 */
	private String name, fversion, hversion, manufacture, protocolString, modeNumber, mac;
    private SocketUtils socketUtils;
	/**
	 * Set in onClick before the check starts; the handler reads it later as the message recipient.
	 */
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mydevice_bpm1_share);
		dialogUtil = new DialogUtil(this);
		mac = getIntent().getStringExtra("mac");
		name = getIntent().getStringExtra("name");
		fversion = getIntent().getStringExtra("fversion");
		hversion = getIntent().getStringExtra("hversion");
		manufacture = getIntent().getStringExtra("manufacture");
		modeNumber = getIntent().getStringExtra("modeNumber");
		protocolString = getIntent().getStringExtra("protocolString");

		title_tv = (TextView) this.findViewById(R.id.details_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.setting_mydevice_share_device));

		tips_tv = (TextView) this.findViewById(R.id.bpm1_share_title3);
		tips_tv.setTypeface(AppsDeviceParameters.typeFace);
		tips_tv.setText(getResources().getString(R.string.setting_mydevice_share_device_tips));

		email_edt = (EditText) this.findViewById(R.id.bpm1_share_email_edt);
		email_edt.setTypeface(AppsDeviceParameters.typeFace);
		email_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An Enter key event is consumed so the single-line field does not act on it; IME
				// actions arrive with a null event and get default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});

		txt_tv = (TextView) this.findViewById(R.id.bpm1_share_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.input_email));

		back_Img = (ImageView) this.findViewById(R.id.bpm1_share_title_back);
		back_Img.setOnClickListener(this);

		share_tv = (TextView) this.findViewById(R.id.bpm1_share_button);
		share_tv.setText(getResources().getString(R.string.share_bpm1));
		share_tv.setOnClickListener(this);

		// The socket must be connected before shareDevice is called in the handler, so a reconnect
		// is started here if needed.
		socketUtils = SocketUtils.getInstance();
		if (!socketUtils.isconnected()) {
			socketUtils.reconnect();
		}

	}

	/**
	 * Runs on the main thread and receives result codes from CheckUserexist, which was given this
	 * handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				// Shows the message resource together with code 209 in an error dialog.
				case 1000:
					dialogUtil.dialogCode(getResources().getString(R.string.user_login_signin_toast_209), 209).show();
					break;
				case 1001:
					// 创建要发送的对象
					MessageBody messageBody = new MessageBody();
					//发送方
					messageBody.setFrom(AppsDeviceParameters.CurrentUser_Name);
					//接收方
					messageBody.setTo(email);
					// 定义消息体
					MessagePackage mChat = new MessagePackage();
					// The fields set below carry the device identity and versions the recipient
					// needs.
					mChat.setMessageType("SHARE_DEVICE");
					mChat.setDeviceType("BPM1");
					mChat.setMac(mac);
					mChat.setName(name);
					mChat.setFirvware(fversion);
					mChat.setHardware(hversion);
					mChat.setManufacture(manufacture);
					mChat.setModeNumber(modeNumber);
					mChat.setProtocolString(protocolString);
					messageBody.setMessage(mChat);

					//将messagebody转为字符串
					Gson gson = new Gson();
					String message = gson.toJson(messageBody);

					// The field is cleared and the activity finished right after handing the JSON
					// to shareDevice; there is no wait for a reply.
					email_edt.setText("");
					socketUtils.shareDevice(message);
					finish();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows a message resource with a single cancel button that only dismisses the dialog.
	 */
	private void showErrorDialog(int msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.set_user_warning_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * The whole string must match, e.g. "a.b@x-y.com" passes, while "a@b" fails because the domain
	 * needs at least one dot-separated part.
	 */
	private static Boolean checkEmail(String email) {
		Boolean flag = false;
		String check = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		flag = matcher.matches();
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bpm1_share_title_back:
				finish();
				break;
			case R.id.bpm1_share_button:
				// Leading and trailing spaces are removed before the empty check and the pattern
				// check.
				email = email_edt.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					email_edt.requestFocus();
					dialogUtil.dialogCode(getResources().getString(R.string.user_login_checkuser_null), 1007).show();
				} else if (!checkEmail(email) && email.length() < 129) {
					dialogUtil.dialogCode(getResources().getString(R.string.user_login_checkuser), 1007).show();
				}else {
					if (NetStatus.NetWorkIsAble()) {
						if (!socketUtils.isconnected()) {
							socketUtils.reconnect();
						}
						// Runs on the thread-pool executor so it is not queued behind other
						// AsyncTasks; its result reaches the handler above.
						new CheckUserexist(this, email, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						dialogUtil.dialogCode(getResources().getString(R.string.bpm1_network_disabled), 209).show();
					}
				}
				break;

			default:
				break;
		}

	}

}
