/*
 * Lets the signed-in user claim slot 1 or slot 2 of a BPM1 blood pressure monitor, identified by
 * its mac, and shows who currently holds each slot. On start, BPM1SetUserController fetches the
 * device's user list. If the network is down, a one-second timer polls a connectivity flag for
 * about 30 seconds before the fetch is made. Slot taps and the confirm button lead, through
 * optional warning dialogs, to bindDeviceWithUser (guide flow) or bindUser (device-detail rebind).
 * The controller reports back through the BPM1SetUserListener callbacks. On success those
 * callbacks save the device record, register the binding and close the screen or guide; status
 * codes outside the success case open error dialogs.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.bus.BusManager;
import com.ellelor.cloud.dao.BPM1.DeviceWithUserModel;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.bp.callback.BPM1SetUserListener;
import com.ellelor.device.guide.bp.controller.BPM1SetUserController;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.bean.MessagePackage;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BPM1_6_SetUser extends Activity implements
		View.OnClickListener, BPM1SetUserListener {

	/** 标题 */
	private TextView title_tv;
	/** 说明文字2 **/
	private TextView txt2_tv;
	/** 说明文字3 **/
	private TextView txt3_tv;
	/** 返回 **/
	private ImageView back_Img;

	/** user1,user2 **/
	private LinearLayout user1_ll, user2_ll;
	/** user email */
	private TextView email1_tv, email2_tv;

	/**
	 * Confirm button, shown only outside device-detail mode; it starts disabled and is enabled by
	 * the first slot tap.
	 */
	private RelativeLayout confirm_rl;
	private TextView confirm_tv;

	/**
	 * Set on slot taps and reset by the warning dialogs; nothing in this class reads it.
	 */
	private boolean flag = false;

	/**
	 * True when opened from a share; success then simply finishes, and the back path and dismiss
	 * handling differ.
	 */
	private boolean isFromShare = false;

	/**
	 * Device-detail mode hides the confirm button and the second hint, and routes slot taps
	 * straight to the rebind flow.
	 */
	private boolean isFromDeviceDetail = false;

	/** 标记当前选中项 **/
	private int choose_position;

	/** 自定义弹窗 **/
	private DialogUtil dialogUtil;

	/**
	 * Filled from the controller on a successful user lookup; only the first element is read, and
	 * it carries both slot owners.
	 */
	private ArrayList<DeviceWithUserModel> users;
	/**
	 * Name bound to slot 1 (user2_Exists for slot 2) as reported by the lookup; stays "" if the
	 * lookup returned no entries.
	 */
	private String user1_Exists = "";
	private String user2_Exists = "";

	/**
	 * Device details supplied by the launching screen, from the IDPSBean extra or the "deviceInfo"
	 * parcel; either may be null, and each non-null one is turned into a TBDevice record on
	 * successful binding.
	 */
	private IDPSBean bean;
	private MessagePackage messagePackage;
	private String mac;
	/**
	 * Slot the current user already holds (1 or 2), set by the user lookup; rebind and cancel
	 * logic use it to clear or re-highlight the old slot.
	 */
	private int bpm1_position;
	/**
	 * True only when the lookup found the current user in one of the two slots.
	 */
	private boolean isMyDevice = false;

	/**
	 * Passed through to bindDeviceWithUser; both default to 200 when the extra is missing, a value
	 * outside valid latitude (±90) and longitude (±180) ranges.
	 */
	private double latitude;
	private double longitude;

	private BPM1SetUserController bpm1SetUserController;

	// 3g wifi 变化广播
	private boolean isNetworkEnable = false;
	// 定时器
	Timer timer;
	/**
	 * Timer ticks counted on the timer thread; the first tick fires at once, so time is 1 at start
	 * and reaches 31 about 30 seconds later.
	 */
	private int time = 0;
	/**
	 * Used both as the Message.what code for timer ticks and as the maximum tick count before the
	 * wait gives up.
	 */
	private static final int TIMEOUT = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so exitGuide can close this screen along with
		// the rest of the guide.
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_6);

		isFromShare = getIntent().getBooleanExtra("isFromShare", false);

		isFromDeviceDetail = getIntent().getBooleanExtra(
				"isFromDeviceDetail", false);

		bean = (IDPSBean) getIntent().getSerializableExtra("IDPSBean");
		mac = getIntent().getStringExtra("mac");
		messagePackage = getIntent().getParcelableExtra("deviceInfo");

		/**
		 * 默认值为0
		 */
		bpm1_position = getIntent().getIntExtra("bpm1_position", 0);

		// 200 is the fallback when the caller passes no location.
		latitude = getIntent().getDoubleExtra("latitude", 200);
		longitude = getIntent().getDoubleExtra("longitude", 200);

		// 标题
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(
				R.string.device_guide_bpm1_6_title));
		// 标题下内容
		txt2_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title2);
		// The second hint is rendered only outside device-detail mode.
		if (!isFromDeviceDetail) {
			txt2_tv.setTypeface(AppsDeviceParameters.typeFace_light);
			// The string holds two "000" placeholders; the first replaceFirst turns the first one
			// into one img tag and the second replaceFirst turns the next one into the other, so
			// the order of the two calls decides which image lands where.
			Spanned span = Html
					.fromHtml(
							getResources()
									.getString(
											R.string.device_guide_bpm1_6_title2)
									.replaceFirst("000",
											"<img src='2131230924'/>")
									.replaceFirst("000",
											"<img src='2131230927'/>"),
							new Html.ImageGetter() {
								// The img src is an int resource id written into the markup above;
								// it is parsed back and loaded as a drawable.
								public Drawable getDrawable(String source) {
									int id = Integer.parseInt(source);
									Drawable d = getResources().getDrawable(id);
									// Html image spans draw at the drawable's bounds, and unset
									// bounds are empty, so the intrinsic size must be set or the
									// icon would not show.
									d.setBounds(0, 0, d.getIntrinsicWidth(),
											d.getIntrinsicHeight());
									return d;
								}
							}, null);
			txt2_tv.setText(span);
			// LinkMovementMethod makes any link spans in the text respond to taps.
			txt2_tv.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// 标题下内容
		txt3_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title3);
		txt3_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		// Same placeholder-to-image substitution as the second hint, but applied in every mode.
		Spanned span = Html
				.fromHtml(
						getResources().getString(
								R.string.device_guide_bpm1_6_title3).replaceFirst("000",
								"<img src='2131230924'/>").replaceFirst("000",
								"<img src='2131230927'/>"),
						new Html.ImageGetter() {
							public Drawable getDrawable(String source) {
								int id = Integer.parseInt(source);
								Drawable d = getResources().getDrawable(id);
								d.setBounds(0, 0, d.getIntrinsicWidth(),
										d.getIntrinsicHeight());
								return d;
							}
						}, null);
		txt3_tv.setText(span);
		txt3_tv.setMovementMethod(LinkMovementMethod.getInstance());

		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_6_back);
		back_Img.setOnClickListener(this);

		user1_ll = (LinearLayout) findViewById(R.id.device_guide_bpm1_6_user1_ll);
		user2_ll = (LinearLayout) findViewById(R.id.device_guide_bpm1_6_user2_ll);
		user1_ll.setOnClickListener(this);
		user2_ll.setOnClickListener(this);

		email1_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email1);
		email2_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email2);
		email1_tv.setTypeface(AppsDeviceParameters.typeFace);
		email2_tv.setTypeface(AppsDeviceParameters.typeFace);

		email1_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email1);
		email2_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email2);
		email1_tv.setTypeface(AppsDeviceParameters.typeFace);
		email2_tv.setTypeface(AppsDeviceParameters.typeFace);

		confirm_rl = (RelativeLayout) findViewById(R.id.device_guide_bpm1_1_title3_rel);
		confirm_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title3);
		if (!isFromDeviceDetail) {
			confirm_rl.setVisibility(View.VISIBLE);
			confirm_tv.setVisibility(View.VISIBLE);
			confirm_tv.setTypeface(AppsDeviceParameters.typeFace);
			confirm_tv.setText(getResources().getString(R.string.Confirm));
			// Grey text, the disabled background and setEnabled(false) keep confirm inert until a
			// slot is tapped, so choose_position is 1 or 2 whenever confirm fires.
			confirm_tv.setTextColor(Color.parseColor("#BCBCBC"));
			confirm_rl.setEnabled(false);
			confirm_rl.setBackgroundResource(R.drawable.shape_rect2);
			confirm_rl.setOnClickListener(this);
		} else {
			confirm_rl.setVisibility(View.GONE);
			confirm_tv.setVisibility(View.GONE);
		}

		// Starts empty so the field is non-null before any lookup result arrives.
		users = new ArrayList<DeviceWithUserModel>();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Must be paired with unregisterReceiver in onDestroy, or the activity would leak the
		// receiver.
		registerReceiver(receiver, filter);

		bpm1SetUserController = new BPM1SetUserController(
				DeviceGuide_BPM1_6_SetUser.this);
		bpm1SetUserController.setMac(mac);
		// The listener has to be set before getDeviceUser, because results come back only through
		// the callbacks in this class.
		bpm1SetUserController.setBpm1SetUserListener(this);

		// Online: fetch users at once. Offline: show a loading dialog and start polling once per
		// second, with the first tick immediate, until the network comes up or TIMEOUT passes.
		if (NetStatus.NetWorkIsAble()) {
			bpm1SetUserController.getDeviceUser();
		} else {
			if (dialogUtil == null) {
				dialogUtil = new DialogUtil();
			}
			dialogUtil.showLoadingDialog(DeviceGuide_BPM1_6_SetUser.this);
			timer = new Timer();
			timer.schedule(task, 0, 1000);
		}

	} // END onCreate

	@Override
	public void showDialog() {
		if (!isFinishing()) {
			dialogUtil = new DialogUtil();
			dialogUtil.showLoadingDialog(DeviceGuide_BPM1_6_SetUser.this);
		}
	}

	@Override
	public void onDeviceUserResult(Integer status) {
		if (!isFinishing()) {
			dialogUtil.closeLoadingDialog();
		}
		if (status == 100) {
			users = bpm1SetUserController.getCommCloudBPM1V5().deviceWithUserArrReturn;
			if (users.size() > 0) {
				user1_Exists = users.get(0).getUserID1();
				user2_Exists = users.get(0).getUserID2();
				email1_tv.setText(user1_Exists);
				email2_tv.setText(user2_Exists);
			}
			// Example: if CurrentUser_Name equals the slot-2 owner, isMyDevice becomes true and
			// bpm1_position 2, and slot 2 is highlighted only in share or device-detail mode.
			if (AppsDeviceParameters.CurrentUser_Name.equals(user1_Exists)) {
				isMyDevice = true;
				bpm1_position = 1;
				if (isFromShare) {
					makeUserLight(true, false);
				} else if (isFromDeviceDetail) {
					makeUserLight(true, false);
				}
			} else if (AppsDeviceParameters.CurrentUser_Name.equals(user2_Exists)) {
				isMyDevice = true;
				bpm1_position = 2;
				if (isFromShare) {
					makeUserLight(false, true);
				} else if (isFromDeviceDetail) {
					makeUserLight(false, true);
				}
			} else {
				isMyDevice = false;
			}
		} else if (status == 101) {
			if (!isFinishing()) {
				showNetWorkDialog(R.string.bpm1_setuser_failed);
			}
		} else if (status == 102) {
			if (!isFinishing()) {
				dialogShow(getResources()
						.getString(R.string.user_login_signin_toast_901), status);
			}
		} // 200 211 235 236 237 238 239 240 243 247 248 250 251 252
		else if (status == 200 || status == 211 || status == 235
				|| status == 236 || status == 237 || status == 238
				|| status == 239 || status == 240 || status == 243
				|| status == 247 || status == 248 || status == 250
				|| status == 251 || status == 252) {
			if (!isFinishing()) {
				showOtherError(status);
			}
		} else {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.network_error),
						status);
			}
		}
	}

	@Override
	public void onBindDeviceWithUserResult(Integer status) {
		if (!isFinishing()) {
			dialogUtil.closeLoadingDialog();
		}
		if (status == 100) { // 绑定成功
			if (choose_position == 1) {
				email1_tv.setText(AppsDeviceParameters.CurrentUser_Name);
				if (isMyDevice) {
					if (bpm1_position == 2) {
						email2_tv.setText("");
					}
				}
			} else if (choose_position == 2) {
				email2_tv.setText(AppsDeviceParameters.CurrentUser_Name);
				if (isMyDevice) {
					if (bpm1_position == 1) {
						email1_tv.setText("");
					}
				}
			}
			// A device record is built and saved for each non-null source; if both bean and
			// messagePackage are present, this happens twice.
			if (bean != null) {
				TBDevice device = bpm1SetUserController.generate(bean);
				ConnectManagerUtils.getDefault().saveDbAndUpload(mac,
						AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), device);
				bpm1SetUserController.addToUserBindInfo(mac);
			}
			if (messagePackage != null) {
				TBDevice device = bpm1SetUserController.generate(messagePackage);
				ConnectManagerUtils.getDefault().saveDbAndUpload(mac,
						AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), device);
				bpm1SetUserController.addToUserBindInfo(mac);
			}

			// A shared entry just closes this screen; otherwise the menu selection is changed and
			// the whole guide is closed.
			if (isFromShare) {
				finish();
			} else {
				BusManager.getDefault().ChangeMenuChoise(2, 1);
				ExitApplication.getInstance().exitGuide();
			}
		} else if (status == 101) {
			if (!isFinishing()) {
				dialogShow(getResources().getString(
						R.string.user_login_signin_toast_902), status);
			}
		} else if (status == 102) {
			if (!isFinishing()) {
				dialogShow(getResources().getString(
						R.string.user_login_signin_toast_901), status);
			}
		} // 200 211 235 236 237 238 239 240 243 247 248 250 251 252
		else if (status == 200 || status == 211 || status == 235
				|| status == 236 || status == 237 || status == 238
				|| status == 239 || status == 240 || status == 243
				|| status == 247 || status == 248 || status == 250
				|| status == 251 || status == 252) {
			if (!isFinishing()) {
				showOtherError(status);
			}
		} else {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.network_error),
						status);
			}
		}
	}

	@Override
	public void onBindUserResult(Integer status) {
		if (status == 100) { // 绑定成功
			if (bean != null) {
				TBDevice device = bpm1SetUserController.generate(bean);
				ConnectManagerUtils.getDefault().saveDbAndUpload(mac,
						AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), device);
				bpm1SetUserController.addToUserBindInfo(mac);
			}
			if (messagePackage != null) {
				TBDevice device = bpm1SetUserController.generate(messagePackage);
				ConnectManagerUtils.getDefault().saveDbAndUpload(mac,
						AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), device);
				bpm1SetUserController.addToUserBindInfo(mac);
			}

			// The null check is needed because bindUser can be reached without showDialog ever
			// having created dialogUtil.
			if (dialogUtil != null) {
				dialogUtil.closeLoadingDialog();
			}
			if (isFromShare || isFromDeviceDetail) {
				Intent intent = new Intent();
				intent.putExtra("position", choose_position);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		} else if (status == 101) {
			if (!isFinishing()) {
				dialogUtil.closeLoadingDialog();
				dialogShow(getResources().getString(
						R.string.user_login_signin_toast_902), status);
			}
		} else if (status == 102) {
			if (!isFinishing()) {
				dialogUtil.closeLoadingDialog();
				dialogShow(getResources().getString(
						R.string.user_login_signin_toast_901), status);
			}
		} // 200 211 235 236 237 238 239 240 243 247 248 250 251 252
		else if (status == 200 || status == 211 || status == 235
				|| status == 236 || status == 237 || status == 238
				|| status == 239 || status == 240 || status == 243
				|| status == 247 || status == 248 || status == 250
				|| status == 251 || status == 252) {
			if (!isFinishing()) {
				showOtherError(status);
			}
		} else {
			if (!isFinishing()) {
				dialogUtil.closeLoadingDialog();
				dialogShow(getResources().getString(
						R.string.check_usernameandpassword_fail), status);
			}
		}
	}

	/**
	 * Non-cancelable, so the user must pick. Cancel opens the time-out guide page (except in share
	 * mode) and finishes; Retry repeats the user lookup, whose result comes back through
	 * onDeviceUserResult.
	 */
	private void showNetWorkDialog(int msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DeviceGuide_BPM1_6_SetUser.this);
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.open_gps_message_cancle),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isFromShare) {
							Intent intent = new Intent(
									DeviceGuide_BPM1_6_SetUser.this,
									DeviceGuide_BPM1_6_TimeOut.class);
							intent.putExtra("mac", mac);
							startActivity(intent);
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_left_out);
						}
						finish();
					}
				});
		builder.setPositiveButton(getResources().getString(R.string.retry),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						bpm1SetUserController.getDeviceUser();
					}
				});

		builder.show();
	}

	/**
	 * Confirmation before taking a slot that already has an owner; the warning text's "000"
	 * placeholder becomes the image for the given slot. Yes starts bindDeviceWithUser.
	 */
	private void showChooseUserWarningDialog(int position, String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setCancelable(false);

		String warning = getResources().getString(R.string.set_user_warning1);
		String result = "";
		if (position == 1) {
			result = warning.replaceFirst("000", "<img src='2131230924'/>");
		}
		if (position == 2) {
			result = warning.replaceFirst("000", "<img src='2131230927'/>");
		}

		Spanned span = Html.fromHtml(result, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);

		builder.setMessage(span);
		builder.setNegativeButton(getResources().getString(R.string.open_gps_message_cancle),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						flag = false;
					}
				});
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bpm1SetUserController.bindDeviceWithUser(latitude,
								longitude, position);
					}
				});
		// The dismiss handler runs for either button, so flag is reset here as well, except in
		// share mode.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (!isFromShare) {
					flag = false;
				}
			}
		});
		builder.show();
	}

	/**
	 * Confirmation before rebinding to a taken slot in share or device-detail mode; the slot image
	 * comes from choose_position rather than a parameter.
	 */
	private void showReBindUserWarningDialog(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setCancelable(false);

		String warning = getResources().getString(
				R.string.set_user_rebind_warning);
		String result = "";
		if (choose_position == 1) {
			result = warning.replaceFirst("000", "<img src='2131230924'/>");
		}
		if (choose_position == 2) {
			result = warning.replaceFirst("000", "<img src='2131230927'/>");
		}

		Spanned span = Html.fromHtml(result, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);

		builder.setMessage(span);

		builder.setNegativeButton(getResources().getString(R.string.open_gps_message_cancle),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						flag = false;
						// Cancel restores the highlight to the slot the user already owns, undoing
						// the highlight the tap set.
						if ((isFromShare || isFromDeviceDetail)
								&& isMyDevice) {
							if (bpm1_position == 1) {
								makeUserLight(true, false);
							}
							if (bpm1_position == 2) {
								makeUserLight(false, true);
							}
						}
					}
				});
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bpm1SetUserController.bindUser(choose_position);
					}
				});

		builder.show();
	}

	/**
	 * flag1 and flag2 pick the selected or normal background for slots 1 and 2. The four bitmaps
	 * are decoded again on every call.
	 */
	private void makeUserLight(boolean flag1, boolean flag2) {
		BitmapDrawable d_1 = new BitmapDrawable(UIUtils.getResources(),
				BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.bpm1_user1_normal));
		BitmapDrawable d_2 = new BitmapDrawable(UIUtils.getResources(),
				BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.bpm1_user1_selected));

		BitmapDrawable d_3 = new BitmapDrawable(UIUtils.getResources(),
				BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.bpm1_user2_normal));
		BitmapDrawable d_4 = new BitmapDrawable(UIUtils.getResources(),
				BitmapFactory.decodeResource(UIUtils.getResources(),
						R.drawable.bpm1_user2_selected));

		ImageUtils.setBackgroundCompatibilityToView(user1_ll,
				flag1 ? d_2 : d_1);
		ImageUtils.setBackgroundCompatibilityToView(user2_ll,
				flag2 ? d_4 : d_3);
	}

	/**
	 * choose user
	 */
	private void chooseUserWarning(int position) {
		// An empty slot is bound at once; a slot that already has a name needs confirmation first.
		// Any position other than 1 is treated as slot 2.
		if (position == 1) {
			if (user1_Exists.equals("")) {
				bpm1SetUserController.bindDeviceWithUser(latitude, longitude,
						position);
			} else {
				showChooseUserWarningDialog(position, user1_Exists);
			}
		} else {
			if (user2_Exists.equals("")) {
				bpm1SetUserController.bindDeviceWithUser(latitude, longitude,
						position);
			} else {
				showChooseUserWarningDialog(position, user2_Exists);
			}
		}
	}

	/**
	 * choose re bind
	 */
	private void reBindUserWarning(int position) {
		// Same empty-or-confirm rule as chooseUserWarning, but leads to bindUser, whose result
		// arrives in onBindUserResult.
		if (position == 1) {
			if (user1_Exists.equals("")) {
				bpm1SetUserController.bindUser(position);
			} else {
				showReBindUserWarningDialog(user1_Exists);
			}
		} else {
			if (user2_Exists.equals("")) {
				bpm1SetUserController.bindUser(position);
			} else {
				showReBindUserWarningDialog(user2_Exists);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_bpm1_6_back:
			// Device detail expects a result, so the last tapped slot is returned; it is 0 if none
			// was tapped.
			if (isFromDeviceDetail) {
				Intent intent = new Intent();
				intent.putExtra("position", choose_position);
				setResult(Activity.RESULT_OK, intent);
			}

			finish();
			break;

		case R.id.device_guide_bpm1_1_title3_rel: // OK
			// Outside device-detail mode this button is the only path to bindDeviceWithUser.
			if (!isFromDeviceDetail) {
				chooseUserWarning(choose_position);

			}
			break;
		case R.id.device_guide_bpm1_6_user1_ll:
			flag = true;
			choose_position = 1;
			confirm_tv.setTextColor(Color.parseColor("#4DA1DA"));
			confirm_rl.setEnabled(true);
			confirm_rl.setBackgroundResource(R.drawable.shape_rect1);

			makeUserLight(true, false);

			// Device-detail mode has no confirm button, so a tap on a slot starts the rebind right
			// away.
			if (isFromDeviceDetail) {
				reBindUserWarning(choose_position);
			}

			break;
		case R.id.device_guide_bpm1_6_user2_ll:
			flag = false;
			choose_position = 2;
			confirm_tv.setTextColor(Color.parseColor("#4DA1DA"));
			confirm_rl.setEnabled(true);
			confirm_rl.setBackgroundResource(R.drawable.shape_rect1);

			makeUserLight(false, true);

			if (isFromDeviceDetail) {
				// 重新绑定user
				reBindUserWarning(choose_position);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 错误信息对话框
	 */
	private void dialogShow(String messageStr, int code) {
		// The builder stays cancelable, so the back key dismisses it without finishing; only the
		// OK button closes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_info));
		builder.setTitle(getResources().getString(R.string.error_title));
		// The status code is appended after the text, for example "message（102)".
		builder.setMessage(messageStr + "（" + code + ")");
		builder.setNegativeButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.create().show();
	}

	private void showOtherError(int errorcode) {
		// Each listed code maps to its own string resource; an unlisted code falls through and
		// shows no dialog.
		switch (errorcode) {
		case 200:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error200),
					errorcode);
			break;
		case 211:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error211),
					errorcode);
			break;
		case 235:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error235),
					errorcode);
			break;
		case 236:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error236),
					errorcode);
			break;
		case 237:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error237),
					errorcode);
			break;
		case 238:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error238),
					errorcode);
			break;
		case 239:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error239),
					errorcode);
			break;
		case 240:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error240),
					errorcode);
			break;
		case 243:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error243),
					errorcode);
			break;
		case 247:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error247),
					errorcode);
			break;
		case 248:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error248),
					errorcode);
			break;
		case 250:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error250),
					errorcode);
			break;
		case 251:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error251),
					errorcode);
			break;
		case 252:
			dialogShow(
					getResources().getString(R.string.bpm1_network_error252),
					errorcode);
			break;	
		}
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 网络状态发生改变
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) UIUtils
						.getContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) { // 网络已经连接
					isNetworkEnable = true;
				}
			}
		}
	};

	// 定时器
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Runs on the timer's thread, so it only counts the tick and posts a message; the UI
			// work happens in the handler.
			Message message = handler.obtainMessage();
			time++;
			message.what = TIMEOUT;
			handler.sendMessage(message);
		}
	};

	/**
	 * Created on the main thread during construction, so handleMessage runs on the UI thread and
	 * can touch dialogs and views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == (TIMEOUT)) {
				// The network came back within the window. Stopping the timer and nulling both
				// objects stops further ticks; then the loading dialog closes and the lookup
				// starts, and it reports through onDeviceUserResult.
				if (time <= TIMEOUT && isNetworkEnable) {
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					if (task != null) {
						task.cancel();
						task = null;
					}
					if (!isFinishing()) {
						dialogUtil.closeLoadingDialog();
					}
					bpm1SetUserController.getDeviceUser();
				}

				// Example: at the 31st tick, about 30 seconds in, time exceeds TIMEOUT, polling
				// stops and the network-disabled dialog offers Retry or Cancel.
				if (time > TIMEOUT) {
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					if (task != null) {
						task.cancel();
						task = null;
					}
					if (!isFinishing()) {
						dialogUtil.closeLoadingDialog();
						showNetWorkDialog(R.string.bpm1_network_disabled);
					}
				}
			}

			super.handleMessage(msg);
		}
	};
}
