/*
 * Shares a device with another user by email. onCreate takes the device's mac, name, versions,
 * manufacturer, model and protocol from the Intent and sets up the form. The share button
 * validates the address and then asks CheckUserexist whether it belongs to a user. The answer
 * arrives on handler: for a known user, a SHARE_DEVICE MessagePackage is wrapped in a MessageBody
 * from the current user, serialized with Gson and sent through SocketUtils, then the screen
 * closes. The socket is reconnected if not connected, both on creation and before each lookup.
 */
package com.ellelor.mydevice.bp;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ellelor.login_bind.CheckUserexist;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.push.bean.MessagePackage;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

public class BPM1Share extends Activity implements View.OnClickListener {

	private ImageView back_Img;

	private TextView title_tv, txt_tv, tips_tv, share_tv;

	private String mac;

	private EditText email_edt;

	private SocketUtils socketUtils;

	/**
	 * Device details copied from the Intent in onCreate and placed unchanged into the shared
	 * message; any of them is null if the caller left out that extra.
	 */
	private String name;
	private String fversion;
	private String hversion;
	private String manufacture;
	private String modeNumber;
	private String protocolString;

	/**
	 * Set during the share button's validation and read later in the handler, so the address sent
	 * is the one that passed the checks.
	 */
	private String email;

	DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mydevice_bpm1_share);
		dialogUtil = new DialogUtil(BPM1Share.this);
		mac = getIntent().getStringExtra("mac");
		name = getIntent().getStringExtra("name");
		fversion = getIntent().getStringExtra("fversion");
		hversion = getIntent().getStringExtra("hversion");
		manufacture = getIntent().getStringExtra("manufacture");
		modeNumber = getIntent().getStringExtra("modeNumber");
		protocolString = getIntent().getStringExtra("protocolString");
		title_tv = (TextView) findViewById(R.id.details_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(
				R.string.setting_mydevice_share_device));
		tips_tv = (TextView) findViewById(R.id.bpm1_share_title3);
		tips_tv.setTypeface(AppsDeviceParameters.typeFace);
		tips_tv.setText(getResources().getString(
				R.string.setting_mydevice_share_device_tips));
		email_edt = (EditText) findViewById(R.id.bpm1_share_email_edt);
		email_edt.setTypeface(AppsDeviceParameters.typeFace);
		// Consumes Enter key events so the field takes no default action for them; IME actions
		// arrive with a null event, return false and keep their default handling.
		email_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// IME actions deliver no key event
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		txt_tv = (TextView) findViewById(R.id.bpm1_share_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.input_email));
		back_Img = (ImageView) this.findViewById(R.id.bpm1_share_title_back);
		back_Img.setOnClickListener(this);
		share_tv = (TextView) findViewById(R.id.bpm1_share_button);
		share_tv.setText(getResources().getString(R.string.share_bpm1));
		share_tv.setOnClickListener(this);
		// The instance kept here is the one the handler later uses to send the share.
		socketUtils = SocketUtils.getInstance();
		if(!socketUtils.isconnected()) socketUtils.reconnect();
	}

	private void showErrorDialog(int showMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BPM1Share.this);
		builder.setMessage(showMsg);
		builder.setNegativeButton(getResources().getString(R.string.set_user_warning_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bpm1_share_button:
			// Checks run in order: empty, then format and length (at most 128 characters, since
			// 129 or more is rejected), then network availability; only after all pass is the
			// lookup started.
			email = email_edt.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				email_edt.requestFocus();
				String message = getResources().getString(
						R.string.user_login_checkuser_null);
				dialogUtil.dialogCode(message, 1007).show();

			} else if (!EmailUtils.checkEmail(email) || email.length() >= 129) {
				String message = getResources().getString(
						R.string.user_login_checkuser);
				dialogUtil.dialogCode(message, 1007).show();
			} else {
				if (!NetStatus.NetWorkIsAble()) {
					String message = getResources().getString(
							R.string.bpm1_network_disabled);
					dialogUtil.dialogCode(message, 209).show();
				} else {
					if(!socketUtils.isconnected()) socketUtils.reconnect();
					// The lookup runs on the thread-pool executor, and its answer is handled in
					// handler by what 1000 or 1001.
					CheckUserexist checkUserexist = new CheckUserexist(BPM1Share.this,email ,handler);
					checkUserexist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;

		case R.id.bpm1_share_title_back:
			BPM1Share.this.finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that created the activity.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// recipient is not registered
			case 1000:
				// Shows no dialog once the activity is closing.
				if (BPM1Share.this.isFinishing()) {
					break;
				}
				dialogUtil.dialogCode(BPM1Share.this.getResources().getString(R.string.user_login_signin_toast_209),209).show();
				break;
			// recipient is registered
			case 1001:
				MessageBody messageBody = new MessageBody();
				// The sender is the current user's name from AppsDeviceParameters; the recipient
				// is the address validated in onClick.
				messageBody.setFrom(AppsDeviceParameters.CurrentUser_Name);
				messageBody.setTo(email);
				MessagePackage mp = new MessagePackage();
				mp.setMessageType("SHARE_DEVICE");
				mp.setDeviceType("BPM1");
				mp.setMac(BPM1Share.this.mac);
				mp.setName(BPM1Share.this.name);
				mp.setFirvware(BPM1Share.this.fversion);
				mp.setHardware(BPM1Share.this.hversion);
				mp.setManufacture(BPM1Share.this.manufacture);
				mp.setModeNumber(BPM1Share.this.modeNumber);
				mp.setProtocolString(BPM1Share.this.protocolString);
				messageBody.setMessage(mp);
				Gson gson = new Gson();
				String messageJson = gson.toJson(messageBody);
				// The field is cleared and the activity finished right after the send call, with
				// no wait for a reply.
				email_edt.setText("");
				socketUtils.shareDevice(messageJson);
				BPM1Share.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
