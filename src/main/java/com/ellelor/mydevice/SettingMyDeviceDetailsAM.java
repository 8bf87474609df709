/*
 * A settings screen for one activity-monitor device, filled from intent extras (display and real
 * type and MAC, hardware and firmware version strings, connect state). When the device is
 * connected, it fetches the device's control object by its real MAC and reads the battery level.
 * It then asks the device for its data, and a broadcast receiver chains the replies: the picture
 * reply asks for the activity reminder, the reminder reply asks for the alarm list, and each alarm
 * reply asks for the next alarm. The three sleep-alarm slots and the reminder are edited in child
 * activities, whose results come back through onActivityResult. Reset unbinds the device either
 * through the device manager or through the cloud and the local database. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ellelor.mydevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.DataBaseTools;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener, and onClick switches on the id of every view registered
 * in initUI.
 */
public class SettingMyDeviceDetailsAM extends Activity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout mRel_update,mReset;
	
	
	private TextView mValue_id, mValue_hardware, mValue_firmware,mValue_battery_percent;
	private TextView mTV_id, mTV_hardware, mTV_firmware, mTV_devicebattery,mTV_deviceskin,mTV_sleepalarm,mTV_activealarm;
	private TextView mTV_reset;
	private AmDeviceManager mAmDeviceManager;
	/**
	 * type drives every per-model branch and is passed to the child screens; typeReal goes with
	 * macReal to the unbind calls.
	 */
	private String type,typeReal;//type真实设备类型；
	/**
	 * mac is shown in the id row and passed to child screens and the disconnect broadcast; macReal
	 * is used to look up the control objects and to unbind.
	 */
	private String mac,macReal;//mac真实mac地址
	/**
	 * 0 is taken as not connected in onCreate; any other value follows the connected branch.
	 */
	private int connectState;
	/**
	 * Raw strings from the extras, reformatted for display by initValue.
	 */
	private String hversion, fversion;
	/**
	 * Percent computed as (level + 1) * 10. A value of 0 hides the battery widgets, and values
	 * over 100 are capped in initValue.
	 */
	private int battery;//电量
	private int bar_width;
	private ImageView mBack;

	/**
	 * Reminder interval parts, read by the stopwatch click as hour * 60 + min. The sleep-alarm
	 * results and the reminder broadcast also write them, so the stopwatch passes whichever values
	 * were stored last.
	 */
	private int hour, min;
	private String str;//添加活动闹钟everryday
	private TextView mTVTitle;
	private RelativeLayout rl_battery;
	private DeviceBatteryView device_battery_view;
	/**
	 * The visibility of these three containers is the only record of which sleep-alarm slots are
	 * filled. The add, delete and result logic all read it.
	 */
	private RelativeLayout mRel_am_skin,mRel_am_sleepalarm,mRel_sleepalarm_1,mRel_sleepalarm_2,mRel_sleepalarm_3;//3个睡眠闹钟的父容器
	private ImageView mIma_skin_frog,mIma_skin_man,mIma_sleepalarm_add,mIma_activealarm_stopwatch,mIma_activealarm_add;
	private TextView mTV_sleepalarm_1,mTV_sleepalarm_2,mTV_sleepalarm_3;
	private TextView mTV_every;
	private TextView mTV_sleep1,mTV_sleep2,mTV_sleep3;
	private View viewLine4,viewLine5,viewLine6,viewLine7;
	
	/**
	 * Returns true for every key, so no key event reaches the default handling; only back acts, by
	 * finishing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			finish();
		}
		return true;
	}
	
	/**
	 * The order matters: the receiver is registered first so replies to the device requests sent
	 * below are caught, and initValue runs last because it reads battery.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请求特征
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.am_setting_act);
		mContext = this;
		initReceiver();
		
		// getExtras() and every string read here are used without null checks. Later equals and
		// length calls on type, hversion and fversion require all of them to be present.
		type = getIntent().getExtras().getString("type");
		mac = getIntent().getExtras().getString("mac");
		typeReal = getIntent().getExtras().getString("type_real");
		macReal = getIntent().getExtras().getString("mac_real");
		hversion = getIntent().getExtras().getString("hversion");
		fversion = getIntent().getExtras().getString("fversion");
		connectState = getIntent().getExtras().getInt("connectState");
	
		initUI();
		
		// With no connection, battery stays 0 so initValue hides the battery view, and the skin,
		// alarm and reminder controls are hidden.
		if(connectState==0){
			//如果还没有连接
			battery = 0;
			mTV_deviceskin.setVisibility(View.GONE);
			mTV_sleepalarm.setVisibility(View.GONE);
			mTV_activealarm.setVisibility(View.GONE);
			mIma_skin_frog.setVisibility(View.GONE);
			mIma_skin_man.setVisibility(View.GONE);
			mIma_sleepalarm_add.setVisibility(View.GONE);
			mIma_activealarm_add.setVisibility(View.GONE);
			mTV_sleepalarm.setVisibility(View.GONE);
			viewLine5.setVisibility(View.GONE);
			viewLine6.setVisibility(View.GONE);
			viewLine7.setVisibility(View.GONE);
			
			// Only AM3 hides the reset row when not connected; other types keep reset available.
			if(type.equals("AM3")){
				mReset.setVisibility(View.GONE);
			}
			
			rl_battery.setVisibility(View.GONE);
			viewLine4.setVisibility(View.GONE);
		}else{
			//如果已经连接
			if(type.equals("AM3")){
				//如果是AM3
				viewLine4.setVisibility(View.GONE);//AM3隐藏皮肤界面
				mRel_am_skin.setVisibility(View.GONE);
				
				// AM3 has no skin row. Example: a level of 4 becomes 50%. getActivityRemind starts
				// the reply chain directly, because AM3 skips the picture step.
				am3Control = BleDeviceManager.getInstance().getAm3Control(macReal);
				if (am3Control != null) {
					battery = (am3Control.getBattery() + 1) * 10;
					am3Control.getActivityRemind();
					rl_battery.setVisibility(View.VISIBLE);
				}	
			}else if(type.equals("AM3S") || type.equals("Edge") || type.equals("AM3s")){
				// These three type strings share the AM3S control path, which starts the chain
				// with getPicture; the picture reply then asks for the activity reminder.
				am3sControl = BleDeviceManager.getInstance().getAm3sControl(macReal);
				Log.i(TAG, "am3sControl="+am3sControl);
				if (am3sControl != null) {
					// Example: level 9 gives 100; level 10 gives 110, which initValue caps to 100.
					battery = (am3sControl.getBattery() + 1) * 10;
					am3sControl.getPicture();
					rl_battery.setVisibility(View.VISIBLE);
					viewLine4.setVisibility(View.VISIBLE);
				}
			}
			mAmDeviceManager = AmDeviceManager.getInstance();
			// At this point the slot containers only have their layout visibility; if none is
			// shown, the add button is made visible.
			if(!mRel_sleepalarm_1.isShown()&&!mRel_sleepalarm_2.isShown()&&!mRel_sleepalarm_3.isShown()){
				mIma_sleepalarm_add.setVisibility(View.VISIBLE);
			}			
		}
		initValue();
		// Resets the reminder minutes that the click handlers pass to ActiveAlarmActivity.
		takes = 0;
	}
	private String TAG = "SettingMyDeviceDetailsAM";
	/**
	 * Minutes sent as activeAlarm: 30 for a new reminder, hour * 60 + min when editing one.
	 */
	private int takes = 0;
	/**
	 * Binds every view, shrinks labels whose localized text is long, and wires the clicks. A long
	 * press on slot 1, 2 or 3 opens the delete dialog with that slot number, and a long press on
	 * the stopwatch opens the reminder delete dialog. It also creates the device database helper
	 * and the cloud client used by reset.
	 */
	private void initUI() {
		viewLine4 = findViewById(R.id.view_line4);
		viewLine5 = findViewById(R.id.view_line5);
		viewLine6 = findViewById(R.id.view_line6);
		viewLine7 = findViewById(R.id.view_line7);
		
		mBack = (ImageView) findViewById(R.id.amsetting_back);
		mTVTitle = (TextView)findViewById(R.id.amsetting_tvTitle);
		mTV_id = (TextView) findViewById(R.id.tv_id);
		// A product-id label of 16 or more characters gets 10sp text so it fits its row.
		if (getResources().getString(R.string.amsetting_productid).length() >= 16) {
			mTV_id.setTextSize(10);
		}
		mTV_hardware = (TextView) findViewById(R.id.tv_hardware);
		mTV_firmware = (TextView) findViewById(R.id.tv_firmware);
		mTV_devicebattery = (TextView) findViewById(R.id.tv_battery);
		mTV_deviceskin = (TextView) findViewById(R.id.tv_skin);
		mTV_sleepalarm = (TextView) findViewById(R.id.tv_sleepalarm);
		// The same idea applies here: a sleep-alarm label of 15 or more characters drops to 12sp.
		if (getResources().getString(R.string.amsetting_SleepAlarm).length() >= 15) {
			mTV_sleepalarm.setTextSize(12);
		}
		mTV_activealarm = (TextView) findViewById(R.id.tv_activealarm);
		mTV_sleep1 = (TextView)findViewById(R.id.sleep1);
		mTV_sleep2 = (TextView)findViewById(R.id.sleep2);
		mTV_sleep3 = (TextView)findViewById(R.id.sleep3);
		
		
		mValue_id = (TextView) findViewById(R.id.amvalue_id);
		mValue_hardware = (TextView) findViewById(R.id.amvalue_hardware);
		mValue_firmware = (TextView) findViewById(R.id.amvalue_firmware);
		mValue_battery_percent = (TextView)findViewById(R.id.amvalue_battery);
		mRel_update = (RelativeLayout) findViewById(R.id.rel_update);
		device_battery_view = (DeviceBatteryView)findViewById(R.id.device_battery_view);
		rl_battery = (RelativeLayout)findViewById(R.id.am_battery);
		mRel_am_skin = (RelativeLayout) findViewById(R.id.am_skin);
		mIma_skin_frog = (ImageView)findViewById(R.id.ima_skin_flag);
		mIma_skin_man = (ImageView) findViewById(R.id.ima_skin_man);
		mIma_sleepalarm_add = (ImageView)findViewById(R.id.ima_sleepalarm_add);
		mRel_sleepalarm_1 = (RelativeLayout)findViewById(R.id.amrel_sleepalarm_1);
		mRel_sleepalarm_2 = (RelativeLayout)findViewById(R.id.amrel_sleepalarm_2);
		mRel_sleepalarm_3 = (RelativeLayout)findViewById(R.id.amrel_sleepalarm_3);
		mRel_am_sleepalarm = (RelativeLayout)findViewById(R.id.am_sleepalarm);
		mTV_sleepalarm_1 = (TextView)findViewById(R.id.tv_sleepalarm_1);
		mTV_sleepalarm_2 = (TextView)findViewById(R.id.tv_sleepalarm_2);
		mTV_sleepalarm_3 = (TextView)findViewById(R.id.tv_sleepalarm_3);
		mIma_activealarm_stopwatch = (ImageView)findViewById(R.id.ima_activealarm_stopwatch);
		mIma_activealarm_add = (ImageView)findViewById(R.id.ima_activealarm_add);
		mTV_every = (TextView)findViewById(R.id.tv_every);
		
		mTV_reset = (TextView)(findViewById(R.id.tv_reset));
		mReset = (RelativeLayout)(findViewById(R.id.rel_reset));
		
		mBack.setOnClickListener(this);

		mRel_update.setOnClickListener(this);
		mIma_skin_frog.setOnClickListener(this);
		mIma_skin_man.setOnClickListener(this);
		mIma_activealarm_add.setOnClickListener(this);
		mIma_activealarm_stopwatch.setOnClickListener(this);
		mTV_reset.setOnClickListener(this);
		
		
		mIma_sleepalarm_add.setOnClickListener(this);
		mRel_sleepalarm_1.setOnClickListener(this);
		mRel_sleepalarm_2.setOnClickListener(this);
		mRel_sleepalarm_3.setOnClickListener(this);
		
		mRel_sleepalarm_1.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				deleteAlarmDialog(1);
				return true;
			}
		});
		mRel_sleepalarm_2.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				deleteAlarmDialog(2);
				return true;
			}
		});
		mRel_sleepalarm_3.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				deleteAlarmDialog(3);
				return true;
			}
		});
		if(mIma_activealarm_stopwatch!=null)
		{
			mIma_activealarm_stopwatch.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View view) {
					deleteRemindDialog();
					return true;
				}
				
			});
		}
		
		// The device database helper is initialised with this activity before resetDialog calls
		// forgetDevice on it.
		userDevice = UserDeviceDBTools.getInstance();
		userDevice.init(this);	
		
		commCloudAM = new CommCloudAMV5(mContext);
	}
	
	/**
	 * Fills the title, the id row, the version rows and the battery row. It must run after battery
	 * has been set in onCreate.
	 */
	private void initValue() {
		// Portuguese, Spanish and Greek put the details text before the type, Dutch joins type and
		// text with a hyphen, and all other languages put the type first with a space.
		if(AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE) || AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH) || AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)){
			mTVTitle.setText(getResources().getString(R.string.setting_mydevice_details)+" "+type);
		}else if(AdaptationUtils.equal2L(Constants.LANGUAGE_DUTCH)){
			mTVTitle.setText(type+"-"+getResources().getString(R.string.setting_mydevice_details));
		}else{
			mTVTitle.setText(type+" "+getResources().getString(R.string.setting_mydevice_details));
		}
		mValue_id.setText(type + " " + mac);

		// Longer strings take the characters at indexes 1, 4 and 7. Example: "x1yy2zz3" becomes
		// "1.2.3". A 3-character string such as "123" also becomes "1.2.3", an empty string shows
		// blank, and any other string is shown as-is.
		if (!hversion.equals("") && hversion.length() > 6) {
			String hard_after = hversion.substring(1, 2) + "."
					+ hversion.substring(4, 5) + "."
					+ hversion.substring(7, 8);
			mValue_hardware.setText(hard_after);
		} else if(hversion.length()==3){
			String hard_after = hversion.substring(0,1)+ "."+ hversion.substring(1,2) + "."
					+ hversion.substring(2, 3);
			mValue_hardware.setText(hard_after);
		}else if(hversion.equals("")){
			mValue_hardware.setText("");
		}else{
			mValue_hardware.setText(hversion);
		}
		// Firmware uses the same formatting rules as hardware.
		if (!fversion.equals("") && fversion.length() > 6) {
			String soft_after = fversion.substring(1, 2) + "."
					+ fversion.substring(4, 5) + "."
					+ fversion.substring(7, 8);
			mValue_firmware.setText(soft_after);
		} else if(fversion.length()==3){
			String soft_after = fversion.substring(0, 1) + "."+ fversion.substring(1, 2) + "."
					+ fversion.substring(2, 3);
			mValue_firmware.setText(soft_after);
		}else if(fversion.equals("")){
			mValue_firmware.setText("");
		}else {
			mValue_firmware.setText(fversion);
		}
		
		Log.i(TAG, "电量获取到了="+battery);
		
		//电池
		if (battery == 0) {
			device_battery_view.setVisibility(View.GONE);
			mValue_battery_percent.setVisibility(View.GONE);
		}else{
			if(battery>100){
				battery=100;
			}
			device_battery_view.setBattery(battery);
			mValue_battery_percent.setText(battery+"%");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Shared only by the two reminder cases; the alarm cases build their own intents.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		
		case R.id.amsetting_back:
			finish();
			break;
		// The man picture is index 1 and the frog is 0, matching the receiver, which treats 0 as
		// the frog and anything else as the man.
		case R.id.ima_skin_man:
			mIma_skin_frog.setBackgroundResource(R.drawable.am_device_unfrog);
			mIma_skin_man.setBackgroundResource(R.drawable.am_device_man);
			if(am3sControl!=null){
				Log.i(TAG, "am3sControl设置小人！");
				am3sControl.setPicture(1);
			}else if(am3Control!=null){
				Log.i(TAG, "am3Control设置小人！");
				am3sControl.setPicture(1);
			}
			break;

		case R.id.ima_skin_flag:
			mIma_skin_frog.setBackgroundResource(R.drawable.am_device_frog);
			mIma_skin_man.setBackgroundResource(R.drawable.am_device_unman);
			if(am3sControl!=null){
				Log.i(TAG, "am3sControl设置青蛙！");
				am3sControl.setPicture(0);
			}else if(am3Control!=null){
				Log.i(TAG, "am3Control设置青蛙！");
				am3sControl.setPicture(0);
			}
			break;
		// Chooses the first slot not on screen, so num is 1, 2 or 3, and starts at 0:00. Request
		// code 0 routes the result to the case that fills the first hidden slot.
		case R.id.ima_sleepalarm_add:
			Intent i = new Intent();
			if(!mRel_sleepalarm_1.isShown()){
				i.putExtra("num", 1);
			}else if(!mRel_sleepalarm_2.isShown()){
				i.putExtra("num", 2);
			}else{
				i.putExtra("num", 3);
			}
			
			i.putExtra("type", type);
			i.putExtra("mac", mac);
			i.putExtra("hour", 0);
			i.putExtra("min", 0);
			i.setClass(this, AddAlarmActivity.class);
			startActivityForResult(i, 0);
			break;
		// Editing an existing slot parses its displayed "H:MM" text, so "7:05" sends hour 7 and
		// min 5. The request code equals the slot number, so the result updates only that slot's
		// text.
		case R.id.amrel_sleepalarm_3:
			Intent amrel3 = new Intent();
			amrel3.putExtra("num", 3);
			amrel3.putExtra("type", type);
			amrel3.putExtra("mac", mac);
			amrel3.putExtra("hour", Integer.parseInt((mTV_sleepalarm_3.getText().toString()).split(":")[0]));
			amrel3.putExtra("min", Integer.parseInt((mTV_sleepalarm_3.getText().toString()).split(":")[1]));
			amrel3.setClass(this, AddAlarmActivity.class);
			startActivityForResult(amrel3, 3);
			break;
		case R.id.amrel_sleepalarm_2:
			Intent amrel2 = new Intent();
			amrel2.putExtra("num", 2);
			amrel2.putExtra("type", type);
			amrel2.putExtra("mac", mac);
			amrel2.putExtra("hour", Integer.parseInt((mTV_sleepalarm_2.getText().toString()).split(":")[0]));
			amrel2.putExtra("min", Integer.parseInt((mTV_sleepalarm_2.getText().toString()).split(":")[1]));
			amrel2.setClass(this, AddAlarmActivity.class);
			startActivityForResult(amrel2, 2);
			break;
		case R.id.amrel_sleepalarm_1:
			Intent amrel1 = new Intent();
			amrel1.putExtra("num", 1);
			amrel1.putExtra("type", type);
			amrel1.putExtra("mac", mac);
			amrel1.putExtra("hour", Integer.parseInt((mTV_sleepalarm_1.getText().toString()).split(":")[0]));
			amrel1.putExtra("min", Integer.parseInt((mTV_sleepalarm_1.getText().toString()).split(":")[1]));
			amrel1.setClass(this, AddAlarmActivity.class);
			startActivityForResult(amrel1, 1);
			break;
		// A new reminder starts at 30 minutes; request code 5 lets a cancelled result restore the
		// add button.
		case R.id.ima_activealarm_add:
			mIntent.putExtra("mac", mac);
			mIntent.putExtra("type", type);
			takes = 30;
			mIntent.putExtra("activeAlarm", takes);
			mIntent.setClass(this, ActiveAlarmActivity.class);
			startActivityForResult(mIntent, 5);
			break;
		// Example: hour 1 and min 30 send 90 minutes. Request code 6 leaves the display unchanged
		// on cancel.
		case R.id.ima_activealarm_stopwatch:
			mIntent.putExtra("mac", mac);
			mIntent.putExtra("type", type);
			takes = hour * 60 + min;
			mIntent.putExtra("activeAlarm", takes);
			mIntent.setClass(this, ActiveAlarmActivity.class);
			startActivityForResult(mIntent, 6);
			break;
			
		case R.id.tv_reset://重置
			resetDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button is labelled Cancel and only dismisses. The negative button is labelled
	 * ok and performs the unbind: through the cloud when no device manager is held, otherwise
	 * through the device manager.
	 */
	private void resetDialog() {
		//删除设备弹窗
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
					.setMessage(getResources().getString(R.string.resetAmdialog))
					.setCancelable(false)
					.setPositiveButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// mAmDeviceManager is assigned only in the connected branch of
									// onCreate, so null means the device was not connected when
									// the screen opened.
									if (mAmDeviceManager == null) {
										if (Method.isNetworkConnected(mContext)) {
											AMCloudUnbind();
											// Single quotes in the user name are doubled before it
											// is passed to forgetDevice, the same quoting used for
											// the receiver's where clauses.
											String username = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
											if (userDevice.forgetDevice(username,macReal, typeReal)) {
												if(waitUnbindProgress == null){
													waitUnbindProgress = new ProgressDialog(SettingMyDeviceDetailsAM.this);
												}
												waitUnbindProgress.setCancelable(false);
												waitUnbindProgress.show();
												// The Timer fires once on its own thread after 2000
												// ms, closes the progress, cancels itself and
												// finishes the screen. It does not wait for the
												// cloud unbind thread started above.
												Timer timer = new Timer();
												timer.schedule(new TimerTask() {
													@Override
													public void run() {
														waitUnbindProgress.dismiss();
														timer.cancel();
														finish();
														Log.i(TAG,"forgetDevice成功!");
													}
												}, 2000);
											} else {
												Log.e(TAG, "forgetDevice失败!");
											}
										}else{
											// 如果没有网络
											Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
										}

									} else {
										// 已有设备管理器，直接解绑
										if(waitUnbindProgress == null){
											waitUnbindProgress = new ProgressDialog(SettingMyDeviceDetailsAM.this);
										}
										waitUnbindProgress.setCancelable(false);
										waitUnbindProgress.show();
										// This progress dialog is closed by the unbind success or
										// fail broadcast handled in mReceiver.
										mAmDeviceManager.unbind(macReal, typeReal);
									}
									dialog.dismiss();
								}
							}).create().show();
	}
	
	/**
	 * id is the slot number 1 to 3. Confirming deletes that alarm on the device, hides the slot,
	 * zeros its stored weekday flags, and shows the add button again when any slot is gone.
	 */
	private void deleteAlarmDialog(final int id){
		//删除闹钟弹窗
		new AlertDialog.Builder(this)
		.setMessage(getResources().getString(R.string.delete_alarm_dialog))
		.setCancelable(false)
		.setPositiveButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AM3 goes through am3Control; every other type goes through am3sControl.
						if(type.equals("AM3")){
							Log.i(TAG, "长按事件中AM3删除睡眠闹钟"+id);
							am3Control.deleteAlarmClock(id);
							if(id == 1){
								deleteSleepAlarm1();
							}else if(id == 2){
								deleteSleepAlarm2();
							}else if(id == 3){
								deleteSleepAlarm3();
							}
						}else{
							am3sControl.deleteAlarmClock(id);
							Log.i(TAG, "长按事件中AM3S删除睡眠闹钟"+id);
							if(id == 1){
								deleteSleepAlarm1();
							}else if(id == 2){
								deleteSleepAlarm2();
							}else if(id == 3){
								deleteSleepAlarm3();
							}
						}
											
						addSleepAlarmVisible();
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * Pressing Cancel keeps the reminder shown (stopwatch and interval text visible, add button
	 * hidden). Pressing ok sends the current clock time with false to the device and swaps the
	 * view back to the add button.
	 */
	private void deleteRemindDialog(){
		//删除运动提醒弹窗
		new AlertDialog.Builder(this)
		.setMessage(getResources().getString(R.string.delete_alarm_dialog))
		.setCancelable(false)
		.setPositiveButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						
						mIma_activealarm_add.setVisibility(View.GONE);
						mTV_every.setVisibility(View.VISIBLE);
						mIma_activealarm_stopwatch.setVisibility(View.VISIBLE);
						
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(type.equals("AM3")){
							// Index 0 gives the hour and index 1 the minute of the current time on
							// a 12-hour clock.
							int hour = TS2StringHourMinInt(System.currentTimeMillis()/1000,0);
							int min = TS2StringHourMinInt(System.currentTimeMillis()/1000,1);
							am3Control.setActivityRemind(hour, min, false);
							Log.i(TAG, "AM3删除运动提醒");
						}else{
							int hour = TS2StringHourMinInt(System.currentTimeMillis()/1000,0);
							int min = TS2StringHourMinInt(System.currentTimeMillis()/1000,1);
							am3sControl.setActivityRemind(hour, min, false);
							Log.i(TAG, "AM3S删除运动提醒");
						}
						
						mIma_activealarm_add.setVisibility(View.VISIBLE);
						mTV_every.setVisibility(View.GONE);
						mIma_activealarm_stopwatch.setVisibility(View.GONE);
						
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
		
	}
	
	/**
	 * Created on the first reset and reused afterwards; both unbind paths and the receiver dismiss
	 * it.
	 */
	private ProgressDialog waitUnbindProgress = null;
	/**
	 * At most one control is set, chosen by type in the connected branch of onCreate. Both stay
	 * null when not connected or when the lookup returns nothing.
	 */
	private Am3Control am3Control = null;
	private Am3sControl am3sControl = null;
	private int mSleepAlarm = 0;
	private UserDeviceDBTools userDevice = null;
	
	/**
	 * Handles the device and unbind broadcasts listed in initReceiver. The alarm replies depend on
	 * mAlarmIds from the earlier count reply.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After a successful unbind, clears cloudUserMac for the current user in TB_UserInfo
			// and in memory. It then broadcasts a disconnect with the MAC and a name chosen by the
			// returned type, and closes the progress dialog.
			if ("com.ellelor.am.manager.unbind.success".equals(action)) {
				Log.i(TAG, "解绑AM后用户-AMC上云成功-开始清理本地数据库");
				String username = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
				//o删除设备在本地库的数据
				String whereStr = "UserName='" + username + "'";
				Log.i(TAG, "清理个人信息-MAC: 条件 = "+whereStr);
				DataBaseTools dataBaseTools =  new DataBaseTools(context);
				Cursor cursor = dataBaseTools.selectData("TB_UserInfo",null,whereStr);
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
					// SET clause that writes an empty string into cloudUserMac.
					String str = "cloudUserMac = ''";
					String whereStr1 = "UserName = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"'";
					dataBaseTools.updateData("TB_UserInfo", whereStr1, str);
					Log.i(TAG, "更新数据库完成--再取一次验证是否成功");
					// The row is read again only to log the new value.
					Cursor cursor1 = dataBaseTools.selectData("TB_UserInfo",null,whereStr);
					if(cursor1!=null && cursor1.getCount()>0){
						cursor1.moveToFirst();
						String cloudUserMac = cursor1.getString(cursor1.getColumnIndex("cloudUserMac"));
						Log.i(TAG, "再次取数后-名下MAC = " + cloudUserMac);
					}
				}else{
					Log.e(TAG, "不存在用户 = "+AppsDeviceParameters.CurrentUser_Name);
				}	
				
				AppsDeviceParameters.cloudUserMac = "";
				AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setCloudUserMac("");
				Log.i(TAG, "云和本地数据库解绑成功");
				// This extra must be present, because equals is called on it. AM3 is sent as
				// "Activity" and every other type as "AM3S".
				String typeCallBack = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				String fromTypeName = "";
				if (typeCallBack.equals("AM3")) 
				{
					fromTypeName = "Activity";
				}else{
					fromTypeName = "AM3S";
				}
				Intent disconnectIntent = new Intent("com.ellelor.msg.bledevicemanager.ble.disconnect");
				disconnectIntent.putExtra("com.ellelor.msg.devicemanager.mac", mac);
				disconnectIntent.putExtra("com.ellelor.msg.devicemanager.name", fromTypeName);
				sendBroadcast(disconnectIntent);
				if (waitUnbindProgress != null && waitUnbindProgress.isShowing()) {
					waitUnbindProgress.dismiss();
				}
			}else if("com.ellelor.am.manager.unbind.fail".equals(action)){
				if (waitUnbindProgress != null && waitUnbindProgress.isShowing()) {
					waitUnbindProgress.dismiss();
				}
			}else if("com.am.msg.pic".equals(action)){
				int pic=0;
				pic = intent.getIntExtra("com.am.msg.pic.extra", 0);
				if(pic == 0){
					mIma_skin_frog.setBackgroundResource(R.drawable.am_device_frog);
					mIma_skin_man.setBackgroundResource(R.drawable.am_device_unman);
				}else{
					mIma_skin_frog.setBackgroundResource(R.drawable.am_device_unfrog);
					mIma_skin_man.setBackgroundResource(R.drawable.am_device_man);
				}
				if(am3sControl!=null){
					am3sControl.getActivityRemind();
				}
			}else if("com.msg.alarm.num".equals(action)){
				int alarmNum;
				alarmNum = intent.getIntExtra("com.msg.alarm.num.extra", 0);
				mAlarmIds = intent.getIntArrayExtra("com.msg.alarm.id.extra");
				if (mAlarmIds == null) {
					mAlarmIds = new int[0];
				}
				Log.e(TAG, "AaInsSet.MSG_AM_ALARM_NUM 闹钟总数："+alarmNum);
				int alarm_num = 1;
				for(int m = 0; m < mAlarmIds.length; m++){
					if(mAlarmIds[m] == 1){
						break;
					}
					alarm_num++;
				}
				if(type.equals("AM3") && am3Control != null && alarmNum != 0){
					am3Control.getAlarmClock(alarm_num);
				}else if(am3sControl != null && alarmNum != 0){
					am3sControl.getAlarmClock(alarm_num);
				}
				
			}else if("com.msg.alarm.data".equals(action)){
				byte[] a;
				a = intent.getByteArrayExtra("com.msg.alarm.data.extra");
				if(a!=null && a.length >= 6){
					int alarm_id = a[0]+1;
					for(int n = Math.max(alarm_id - 1, 0); mAlarmIds != null && n < mAlarmIds.length; n++){
						if(mAlarmIds[n] == 1){
							break;
						}
						alarm_id++;
					}
					if(alarm_id < 4){
						if(type.equals("AM3") && am3Control != null){
							am3Control.getAlarmClock(alarm_id);
						}else if(am3sControl != null){
							am3sControl.getAlarmClock(alarm_id);
						}
					}
					Log.i(TAG, "睡眠闹钟广播中a[0]="+a[0]);
					// Stores the weekday flags for slots 1 to 3; any other slot value is not
					// stored.
					switch (a[0]) {
					case 1:
						saveSleepAlarm1(a);
						break;
					case 2:
						saveSleepAlarm2(a);
						break;
					case 3:
						saveSleepAlarm3(a);
						break;
					default:
						break;
					}
				}
				if(a!=null && a.length >= 6){
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[0]="+a[0]);
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[1]="+a[1]);
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[2]="+a[2]);
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[3]="+a[3]);
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[4]="+a[4]);
					Log.i(TAG, "睡眠闹钟广播！MSG_AM_ALARM_DATA_EXTRA a[5]="+a[5]);
					Log.v(TAG, "-----------------------------------------------------------");
					if(a[0]==1){
						mRel_sleepalarm_1.setVisibility(View.VISIBLE);
						mTV_sleepalarm_1.setVisibility(View.VISIBLE);
						// Minutes below 10 get a leading zero, so hour 7 with minute 5 shows
						// "7:05". The hour is never padded, and the raw a[4] value goes into the
						// slot's second label.
						if (a[2] < 10) {

							String b = "0"+a[2];
							mTV_sleepalarm_1.setText(a[1]+":"+b);
						}else{
							mTV_sleepalarm_1.setText(a[1]+":"+a[2]);
						}
						mTV_sleep1.setText(String.valueOf(a[4]));
					}else if(a[0]==2){
						mRel_sleepalarm_2.setVisibility(View.VISIBLE);
						mTV_sleepalarm_2.setVisibility(View.VISIBLE);
						if (a[2] < 10) {

							String b = "0"+a[2];
							mTV_sleepalarm_2.setText(a[1]+":"+b);
						}else{
							mTV_sleepalarm_2.setText(a[1]+":"+a[2]);
						}
						mTV_sleep2.setText(String.valueOf(a[4]));
					}else if(a[0]==3){
						mRel_sleepalarm_3.setVisibility(View.VISIBLE);
						mTV_sleepalarm_3.setVisibility(View.VISIBLE);
						if (a[2] < 10) {

							String b = "0"+a[2];
							mTV_sleepalarm_3.setText(a[1]+":"+b);
						}else{
							mTV_sleepalarm_3.setText(a[1]+":"+a[2]);
						}
						mTV_sleep3.setText(String.valueOf(a[4]));
					}
					// Hides the add button once all three slots are visible.
					addSleepAlarmInvisible();
				}else {
					Log.e(TAG, "睡眠闹钟数据为空");
				}

			}else if("com.msg.am.remind".equals(action)){
				byte[] c;
				c = intent.getByteArrayExtra("com.msg.am.remind.extra");
				if (c != null && c.length >= 3 && c[2] == 1) {
					hour = c[0];
					min = c[1];
					mTV_every.setVisibility(View.VISIBLE);
					mIma_activealarm_stopwatch.setVisibility(View.VISIBLE);
					mIma_activealarm_add.setVisibility(View.GONE);
					str = getResources().getString(R.string.amsetting_Every);
					mTV_every.setText(String.format(str, hour, min));
				} else {
					mTV_every.setVisibility(View.GONE);
					mIma_activealarm_stopwatch.setVisibility(View.GONE);
					mIma_activealarm_add.setVisibility(View.VISIBLE);
				}
				
				if(type.equals("AM3") && am3Control!=null){
					am3Control.getAlarmClock();
				}else if(am3sControl!=null){
					am3sControl.getAlarmClock();
				}
			}else if("com.msg.realtime".equals(action)){
				
			}else if("com.msg.am.reset".equals(action)){
				finish();
			}
			
		}
	};
	/**
	 * Set by the alarm-count reply and read by the alarm-data reply. Entries equal to 1 mark the
	 * slots whose alarms are requested.
	 */
	private int[] mAlarmIds;
	private CommCloudAMV5 commCloudAM;
	/**
	 * Written and read only inside the AMCloudUnbind thread.
	 */
	private boolean isunbinded = false;

	/**
	 * The action strings must match the comparisons in mReceiver, or those replies are never
	 * delivered.
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ellelor.am.manager.unbind.success");
		intentFilter.addAction("com.ellelor.am.manager.unbind.fail");
		intentFilter.addAction("com.am.msg.pic");
		intentFilter.addAction("com.msg.alarm.num");
		intentFilter.addAction("com.msg.alarm.data");
		intentFilter.addAction("com.msg.am.remind");
		intentFilter.addAction("com.msg.am.reset");
		registerReceiver(mReceiver, intentFilter);
	}

	private void unReceiver() {
		unregisterReceiver(mReceiver);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	int hour_tes = -1;
    	switch (requestCode) {
		case 0:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("sleepClockBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				
				Log.i(TAG, "mRel_sleepalarm_1.getVisibility():"+mRel_sleepalarm_1.getVisibility());
				if(mRel_sleepalarm_1.getVisibility()==View.VISIBLE){
					if(mRel_sleepalarm_2.getVisibility()==View.VISIBLE){
						mRel_sleepalarm_3.setVisibility(View.VISIBLE);
						mTV_sleepalarm_3.setVisibility(View.VISIBLE);
						if (min < 10) {
							String b = "0"+min;
							mTV_sleepalarm_3.setText(hour+":"+b);
						}else{
							mTV_sleepalarm_3.setText(hour+":"+min);
						}
						mIma_sleepalarm_add.setVisibility(View.INVISIBLE);
						Log.i(TAG, "case 0 睡眠闹钟3 时间:"+hour+":"+min);
					}else{
						mRel_sleepalarm_2.setVisibility(View.VISIBLE);
						mTV_sleepalarm_2.setVisibility(View.VISIBLE);
						if (min < 10) {
							String b = "0"+min;
							mTV_sleepalarm_2.setText(hour+":"+b);
						}else{
							mTV_sleepalarm_2.setText(hour+":"+min);
						}
						Log.i(TAG, "case 0 睡眠闹钟2 时间:"+hour+":"+min);
					}	
				}else{
					mRel_sleepalarm_1.setVisibility(View.VISIBLE);
					mTV_sleepalarm_1.setVisibility(View.VISIBLE);
					if (min < 10) {
						String b = "0"+min;
						mTV_sleepalarm_1.setText(hour+":"+b);
					}else{
						mTV_sleepalarm_1.setText(hour+":"+min);
					}
					Log.i(TAG, "case 0 睡眠闹钟1 时间:"+hour+":"+min);
					Log.i(TAG, "mRel_sleepalarm_1.getVisibility():"+mRel_sleepalarm_1.getVisibility());
				}
			}
			// Runs even when the add screen was cancelled, so the add button's state is always
			// rechecked.
			addSleepAlarmInvisible();
			break;
		case 1:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("sleepClockBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				if (min < 10) {
					String b = "0"+min;
					mTV_sleepalarm_1.setText(hour+":"+b);
				}else{
					mTV_sleepalarm_1.setText(hour+":"+min);
				}
				
				Log.i(TAG, "case 1 睡眠闹钟1 时间:"+hour+":"+min);
			}
			break;
		case 2:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("sleepClockBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				if (min < 10) {
					String b = "0"+min;
					mTV_sleepalarm_2.setText(hour+":"+b);
				}else{
					mTV_sleepalarm_2.setText(hour+":"+min);
				}
				
				Log.i(TAG, "case 2 睡眠闹钟2 时间:"+hour+":"+min);
			}
			break;
		case 3:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("sleepClockBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				if (min < 10) {
					String b = "0"+min;
					mTV_sleepalarm_3.setText(hour+":"+b);
				}else{
					mTV_sleepalarm_3.setText(hour+":"+min);
				}
				
				Log.i(TAG, "case 3 睡眠闹钟3 时间:"+hour+":"+min);
			}
			break;
		case 5:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("minBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				Log.e(TAG, "h="+hour+",m="+min);
				mTV_every.setVisibility(View.VISIBLE);
				mIma_activealarm_stopwatch.setVisibility(View.VISIBLE);
				mIma_activealarm_add.setVisibility(View.GONE);
				
				str = getResources().getString(R.string.amsetting_Every);
				mTV_every.setText(String.format(str, hour, min));
			}else{
				mTV_every.setVisibility(View.GONE);
				mIma_activealarm_stopwatch.setVisibility(View.GONE);
				mIma_activealarm_add.setVisibility(View.VISIBLE);
			}
			
			break;
		case 6:
			if(data!=null && resultCode == RESULT_OK){
				hour_tes = data.getIntExtra("minBack", 0);
				hour = hour_tes/60;
				min = hour_tes%60;
				Log.e(TAG, "h="+hour+",m="+min);
				mTV_every.setVisibility(View.VISIBLE);
				mIma_activealarm_stopwatch.setVisibility(View.VISIBLE);
				mIma_activealarm_add.setVisibility(View.GONE);
				
				str = getResources().getString(R.string.amsetting_Every);
				mTV_every.setText(String.format(str, hour, min));
			}
			break;
		default:
			break;
		}
	 }
	
	//方法：AM云解绑
		public void AMCloudUnbind() {
			// Runs on a new thread so the network call stays off the UI thread. The cloud is sent
			// the user name, a one-element array holding macReal and the stored access token, and
			// only a result of 100 counts as success. An exception leaves isunbinded as it was.
			Thread uploadThread = new Thread(){
				public void run() {
					String[] macs = {macReal};
					try {
						int result = commCloudAM.amunbinding(AppsDeviceParameters.CurrentUser_Name, macs, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
						if(result == 100){
							isunbinded = true;
						}else{
							isunbinded = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i(TAG, "isunbinded = "+isunbinded);
					if (isunbinded) {
						String username = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
						//o删除设备在本地库的数据
						String whereStr = "UserName='" + username + "'";
						Log.i(TAG, "AMCloudUnbind()----清理个人信息-MAC: 条件 = "+whereStr);
						DataBaseTools dataBaseTools =  new DataBaseTools(mContext);
						Cursor cursor = dataBaseTools.selectData("TB_UserInfo",null,whereStr);
						if(cursor!=null && cursor.getCount()>0){
							cursor.moveToFirst();
							String str = "cloudUserMac = ''";
							String whereStr1 = "UserName = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"'";
							dataBaseTools.updateData("TB_UserInfo", whereStr1, str);
							Log.i(TAG, "AMCloudUnbind()---更新数据库完成--再取一次验证是否成功");
							Cursor cursor1 = dataBaseTools.selectData("TB_UserInfo",null,whereStr);
							if(cursor1!=null && cursor1.getCount()>0){
								cursor1.moveToFirst();
								String cloudUserMac = cursor1.getString(cursor1.getColumnIndex("cloudUserMac"));
								Log.i(TAG, "AMCloudUnbind()---再次取数后-名下MAC = " + cloudUserMac);
							}
						}else{
							Log.e(TAG, "AMCloudUnbind()----不存在用户 = "+AppsDeviceParameters.CurrentUser_Name);
						}	
						// Only the first cursor is closed here.
						if (cursor != null) {
							cursor.close();
						}
						AppsDeviceParameters.cloudUserMac = "";
						AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setCloudUserMac("");
						Log.i(TAG, "AMCloudUnbind()----云和本地数据库解绑成功");
					} else {
						Log.e(TAG, "isunbinded = false");
					}
				};
			};
			uploadThread.start();
			
		}

		//已经添加了最后一个
		private void addSleepAlarmInvisible(){
			// Shows the add button as INVISIBLE rather than GONE so it keeps its layout space. On
			// 480x800 screens it also sets the margins of all three slots.
			if(mRel_sleepalarm_1.getVisibility()==View.VISIBLE&&mRel_sleepalarm_2.getVisibility()==View.VISIBLE&&mRel_sleepalarm_3.getVisibility()==View.VISIBLE){
						mIma_sleepalarm_add.setVisibility(View.INVISIBLE);
				
				if(AdaptationUtils.is480_800()){
					AdaptationUtils.viewToMargin(mRel_sleepalarm_3, -1, -1, 0, 0, 5, 0);
					AdaptationUtils.viewToMargin(mRel_sleepalarm_2, -1, -1, 0, 0, 5, 0);
					AdaptationUtils.viewToMargin(mRel_sleepalarm_1, -1, -1, 0, 0, 5, 0);
				}
			}
		}
		private void addSleepAlarmVisible(){
			// Any GONE slot brings the add button back. The delete methods hide slots with GONE,
			// so a deletion always makes room to add again.
			if(mRel_sleepalarm_1.getVisibility()==View.GONE||mRel_sleepalarm_2.getVisibility()==View.GONE||mRel_sleepalarm_3.getVisibility()==View.GONE){
				mIma_sleepalarm_add.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Hides slot 1 and zeros its weekday keys "0" to "6" in the SleepAlarm1 preferences;
		 * commit writes synchronously.
		 */
		private void deleteSleepAlarm1(){
			mRel_sleepalarm_1.setVisibility(View.GONE);
			mTV_sleepalarm_1.setVisibility(View.GONE);
			
			SharedPreferences pref = getSharedPreferences("SleepAlarm1", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("0", 0);
			editor.putInt("1", 0);
			editor.putInt("2", 0);
			editor.putInt("3", 0);
			editor.putInt("4", 0);
			editor.putInt("5", 0);
			editor.putInt("6", 0);
			editor.commit();
		}
		/**
		 * Does the same for slot 2, using the SleepAlarm2 preferences.
		 */
		private void deleteSleepAlarm2(){
			mRel_sleepalarm_2.setVisibility(View.GONE);
			mTV_sleepalarm_2.setVisibility(View.GONE);
			
			SharedPreferences pref = getSharedPreferences("SleepAlarm2", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("0", 0);
			editor.putInt("1", 0);
			editor.putInt("2", 0);
			editor.putInt("3", 0);
			editor.putInt("4", 0);
			editor.putInt("5", 0);
			editor.putInt("6", 0);
			editor.commit();
		}
		/**
		 * Does the same for slot 3, using the SleepAlarm3 preferences.
		 */
		private void deleteSleepAlarm3(){
			mRel_sleepalarm_3.setVisibility(View.GONE);
			mTV_sleepalarm_3.setVisibility(View.GONE);
			
			SharedPreferences pref = getSharedPreferences("SleepAlarm3", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("0", 0);
			editor.putInt("1", 0);
			editor.putInt("2", 0);
			editor.putInt("3", 0);
			editor.putInt("4", 0);
			editor.putInt("5", 0);
			editor.putInt("6", 0);
			editor.commit();
		}
		// 按重复位(a[4])保存每周七天的开关
		private void saveSleepAlarm1(byte[] a){

			int opeartion = a[3];
			if(opeartion==1){
			}
			// Masking with 0xff turns the signed byte into 0 to 255, and bit k sets x[k] to 1.
			// Example: 0x41 sets x[0] and x[6].
			int rep = a[4]&0xff;
			int x[] = new int[7];
			if ((rep & 0x01) != 0) {
				x[0] = 1;
			}
			if ((rep & 0x02) != 0) {
				x[1] = 1;
			}
			if ((rep & 0x04) != 0) {
				x[2] = 1;
			}
			if ((rep & 0x08) != 0) {
				x[3] = 1;
			}
			if ((rep & 0x10) != 0) {
				x[4] = 1;
			}
			if ((rep & 0x20) != 0) {
				x[5] = 1;
			}
			if ((rep & 0x40) != 0) {
				x[6] = 1;
			}
			int id = a[5];
			if(id == 1){
				
			}
			
				// Writes keys "0" to "6", the same file and keys that deleteSleepAlarm1 zeros.
				SharedPreferences pref = getSharedPreferences("SleepAlarm1", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("0", x[0]);
				editor.putInt("1", x[1]);
				editor.putInt("2", x[2]);
				editor.putInt("3", x[3]);
				editor.putInt("4", x[4]);
				editor.putInt("5", x[5]);
				editor.putInt("6", x[6]);
				editor.commit();
				

		}
		/**
		 * Decodes the repeat bits the same way as saveSleepAlarm1 and stores them under the
		 * SleepAlarm2 preferences.
		 */
		private void saveSleepAlarm2(byte[] a){
			
			int opeartion = a[3];
			if(opeartion==1){
			}
			int rep = a[4]&0xff;
			int x[] = new int[7];
			if ((rep & 0x01) != 0) {
				x[0] = 1;
			}
			if ((rep & 0x02) != 0) {
				x[1] = 1;
			}
			if ((rep & 0x04) != 0) {
				x[2] = 1;
			}
			if ((rep & 0x08) != 0) {
				x[3] = 1;
			}
			if ((rep & 0x10) != 0) {
				x[4] = 1;
			}
			if ((rep & 0x20) != 0) {
				x[5] = 1;
			}
			if ((rep & 0x40) != 0) {
				x[6] = 1;
			}
			int id = a[5];
			if(id == 1){
				
			}
			
			
			SharedPreferences pref = getSharedPreferences("SleepAlarm2", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("0", x[0]);
			editor.putInt("1", x[1]);
			editor.putInt("2", x[2]);
			editor.putInt("3", x[3]);
			editor.putInt("4", x[4]);
			editor.putInt("5", x[5]);
			editor.putInt("6", x[6]);
			editor.commit();
			
			
		}
		/**
		 * Decodes the repeat bits the same way and stores them under the SleepAlarm3 preferences.
		 */
		private void saveSleepAlarm3(byte[] a){
			
			int opeartion = a[3];
			if(opeartion == 1){
			}
			int rep = a[4]&0xff;
			int x[] = new int[7];
			if ((rep & 0x01) != 0) {
				x[0] = 1;
			}
			if ((rep & 0x02) != 0) {
				x[1] = 1;
			}
			if ((rep & 0x04) != 0) {
				x[2] = 1;
			}
			if ((rep & 0x08) != 0) {
				x[3] = 1;
			}
			if ((rep & 0x10) != 0) {
				x[4] = 1;
			}
			if ((rep & 0x20) != 0) {
				x[5] = 1;
			}
			if ((rep & 0x40) != 0) {
				x[6] = 1;
			}
			int id = a[5];
			if(id == 1){
				
			}
			
				SharedPreferences pref = getSharedPreferences("SleepAlarm3", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("0", x[0]);
				editor.putInt("1", x[1]);
				editor.putInt("2", x[2]);
				editor.putInt("3", x[3]);
				editor.putInt("4", x[4]);
				editor.putInt("5", x[5]);
				editor.putInt("6", x[6]);
				editor.commit();			

		}
		
		// 返回时间戳(秒)对应 "hh:mm" 的第 i 段
		@SuppressLint("SimpleDateFormat")
		public static int TS2StringHourMinInt(long timeSec, int i) {
			// The pattern "hh:mm" uses a 12-hour clock in the default time zone, so 13:05 formats
			// as "01:05". Index 0 returns 1 and index 1 returns 5; any other index throws.
			String strResult;
			int hour = 0;
			Date date = new Date();
			date.setTime(timeSec * 1000);
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
			strResult = formatter.format(date);  
			String[] fullTime = strResult.split(":");
			hour = Integer.parseInt(fullTime[i]);
			return hour;
		}
}
