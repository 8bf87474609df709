/*
 * Lets the user choose the time and repeat days for one of three sleep alarms on a connected
 * device, then sends that alarm to the device. initData reads the "sleep_alarm" bundle: the MAC
 * address, the device type, the alarm id, a preset time and the other alarms' times in minutes of
 * the day. It also picks the matching control object. initView builds the hour and minute wheels
 * and loads this alarm's repeat days, which SharedPreferences stores per alarm and per user. Done
 * checks the chosen time against the other alarms, sets the result and calls setAlarmClock with
 * the days rotated to start on Sunday. EventBus events, received only between onResume and
 * onPause, close the screen on a success notice or on disconnect.
 */
package com.ellelor.mydevice.am.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.wheelview_V2.adapter.ArrayWheelAdapter;
import com.ellelor.widget_view.wheelview_V2.widget.WheelView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds its own copies of the alarm time, the repeat days and the control object; none of it is
 * kept across instances.
 */
public class AmSettingAddSleepAlarmActivity extends Activity implements View.OnClickListener {

	private TextView tvAddSleepAlarmBack;
	private TextView tvAddSleepAlarmDone;
	private TextView tvAddSleepAlarmTitle;
	private TextView tvAddSleepAlarmInstruction;
	private RelativeLayout rlAddSleepAlarmRepeatStrip;
	private TextView tvAddSleepAlarmRepeatTitle;
	private TextView tvAddSleepAlarmRepeatDays;
	private ImageView ivAddSleepAlarmRepeatIcon;

	private WheelView wheelViewHour;
	private WheelView wheelViewMinute;

	private String strHour;
	private String strMinute;

	private List<String> listHour = new ArrayList<String>();
	private List<String> listMinute = new ArrayList<String>();

	private boolean isRepeatOn = false;
	/**
	 * Seven flags of 0 or 1. Index 0 is Monday and index 6 is Sunday, the same order as
	 * repeatDaysText.
	 */
	private int[] repeatDays = {0, 0, 0, 0, 0, 0, 0};
	/**
	 * The days handed to the repeat screen. In this class only getRepeatDaysFromLocal assigns it,
	 * so days returned by that screen do not change it.
	 */
	private int[] repeatDaysForNextAct = {0, 0, 0, 0, 0, 0, 0};

	private String[] repeatDaysText = new String[]{};

	/**
	 * Request code that onActivityResult matches to recognise the repeat-days screen's reply.
	 */
	private static final int REQUEST_CODE_REPEAT_DAYS = 0x12d;

	/**
	 * Alarm slot 1, 2 or 3. It selects the preference file and decides which other alarms Done
	 * compares against.
	 */
	private int alarmId;
	private int intHour;
	private int intMinute;
	/**
	 * tempH and tempM first hold the preset time for the wheels; Done overwrites them with the
	 * chosen time.
	 */
	private int tempH;
	private int tempM;
	private String mac;
	private String type;
	private static String TAG = "AmSettingAddSleepAlarmActivity";
	private Am3Control am3ControlThis;
	private Am4Control am4ControlThis;
	private Am3sControl am3sControlThis;

	private boolean repeatDaysChanged = false;

	/**
	 * Each value is minutes since midnight, so 7:30 is 450. The -1 start value is replaced by the
	 * bundle's value, or 0 if the key is absent, whenever a bundle arrives.
	 */
	private int intAlarm1Time = -1;
	private int intAlarm2Time = -1;
	private int intAlarm3Time = -1;

	private boolean isFromAddButton = false; // 由新增按钮进入该页面，为true；否则为false

	public Set<String> macActionSet = new HashSet<String>();

	/**
	 * Ignores events that are null or lack a type or MAC address, and events for any other device.
	 */
	@Subscribe
	public void onDeviceConnectStateChanged(DeviceConnectModel deviceModel) {
		if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDeviceType()) && !TextUtils.isEmpty(deviceModel.getMac())) {
			LogUtils.e(TAG, "onDeviceConnectStateChanged===>,DeviceType:" + deviceModel.getDeviceType() + ",Status:" + deviceModel.getStatus());
			String deviceMac = deviceModel.getMac();
			int deviceState = deviceModel.getStatus();
			if (deviceMac.equals(mac)) {
				// status 2: device no longer connected
				if (deviceState == 2) {
					Toast.makeText(AmSettingAddSleepAlarmActivity.this, getResources().getString(R.string.ammeasure_notconnect), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	/**
	 * Closes the screen once this device confirms the alarm was stored. This is how a successful
	 * Done finishes, because Done itself never calls finish.
	 */
	@Subscribe
	public void onDeviceNotify(DeviceNotify deviceNotify) {
		String ac = deviceNotify.getAction();
		String deviceMac = deviceNotify.getMac();
		LogUtils.i(TAG, "onDeviceNotify:::notifyMac-" + deviceMac + ",notifyAction-" + ac);
		if (deviceMac.equals(mac)) {
			if (ac.equals("set_alarminfo_success_am")) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_sleep_alarm);
		
		// initData must run first, because initView needs listHour, listMinute, tempH, tempM and
		// alarmId.
		initData();
		initView();
	}

	@Override
	protected void onPause() {
		// Unregisters while paused, so device events sent while the repeat screen is in front are
		// not delivered here.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		// Hours are "0" to "23" without padding and minutes are "00" to "59". In both lists a
		// position equals its number, which setWheelValue relies on.
		for(int i = 0; i<24; i++){
			listHour.add(i + "");
		}
		for(int i = 0; i<60; i++){
			if (i < 10) {
				listMinute.add("0" + i + "");
			} else {
				listMinute.add(i + "");
			}
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("sleep_alarm");
		if (bundle != null) {
			isFromAddButton = bundle.getBoolean("is_from_add_button");
			mac = bundle.getString("mac");
			type = bundle.getString("type");
			alarmId = bundle.getInt("alarm_id");
			// Any type other than "AM3" or "AM3S" gets the AM4 control; only one of the three
			// fields is filled.
			if (type.equals("AM3")) {
				am3ControlThis = iHealthDevicesManager.getInstance().getAm3Control(mac);
			} else if (type.equals("AM3S")) {
				am3sControlThis = iHealthDevicesManager.getInstance().getAm3sControl(mac);
			} else {
				am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(mac);
			}

			Calendar calendar = Calendar.getInstance();
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			int currentMinute = calendar.get(Calendar.MINUTE);

			// Without a preset time, the wheels open at the current hour and minute.
			tempH = bundle.getInt("hour", currentHour);
			tempM = bundle.getInt("min", currentMinute);
			intAlarm1Time = bundle.getInt("alarm1_time");
			intAlarm2Time = bundle.getInt("alarm2_time");
			intAlarm3Time = bundle.getInt("alarm3_time");
		}

		// Monday-first labels, indexed like repeatDays, used by setRepeatDaysText for mixed
		// selections.
		repeatDaysText = new String[]{
				getResources().getString(R.string.Monday),
				getResources().getString(R.string.Tuesday),
				getResources().getString(R.string.Wednesday),
				getResources().getString(R.string.Thursday),
				getResources().getString(R.string.Friday),
				getResources().getString(R.string.Saturday),
				getResources().getString(R.string.Sunday)};
	}

	public void initView() {
		tvAddSleepAlarmBack = (TextView) findViewById(R.id.tv_add_sleep_alarm_back);
		tvAddSleepAlarmDone = (TextView) findViewById(R.id.tv_add_sleep_alarm_done);
		tvAddSleepAlarmTitle = (TextView) findViewById(R.id.tv_add_sleep_alarm_title);
		if(AdaptationUtils.equal2L("el")){
			tvAddSleepAlarmBack.setTextSize(getResources().getDimension(R.dimen.x10));
			tvAddSleepAlarmDone.setTextSize(getResources().getDimension(R.dimen.x10));
			tvAddSleepAlarmTitle.setTextSize(getResources().getDimension(R.dimen.x14));
		}
		tvAddSleepAlarmBack.setOnClickListener(this);
		tvAddSleepAlarmDone.setOnClickListener(this);

		tvAddSleepAlarmInstruction = (TextView) findViewById(R.id.tv_add_sleep_alarm_instruction);
		tvAddSleepAlarmInstruction.setTypeface(AppsDeviceParameters.typeFace_light);

		rlAddSleepAlarmRepeatStrip = (RelativeLayout) findViewById(R.id.rl_add_sleep_alarm_repeatstrip);
		tvAddSleepAlarmRepeatTitle = (TextView)findViewById(R.id.tv_add_sleep_alarm_repeat_title);
		tvAddSleepAlarmRepeatDays = (TextView) findViewById(R.id.tv_add_sleep_alarm_repeat_days);
		ivAddSleepAlarmRepeatIcon = (ImageView)findViewById(R.id.iv_add_sleep_alarm_repeat_icon);

		// All four views in the repeat row open the same repeat-days screen.
		rlAddSleepAlarmRepeatStrip.setOnClickListener(this);
		tvAddSleepAlarmRepeatTitle.setOnClickListener(this);
		tvAddSleepAlarmRepeatDays.setOnClickListener(this);
		ivAddSleepAlarmRepeatIcon.setOnClickListener(this);

		WheelView.WheelViewStyle mWheelViewStyle = new WheelView.WheelViewStyle();
		mWheelViewStyle.backgroundColor= Color.parseColor("#FDFDFD");
		mWheelViewStyle.holoBorderColor=Color.parseColor("#D6D6D6");
		mWheelViewStyle.selectedTextSize=20;
		mWheelViewStyle.selectedTextColor=Color.parseColor("#000000");
		mWheelViewStyle.textColor=Color.parseColor("#A6A6A6");
		mWheelViewStyle.textSize=18;

		wheelViewHour = (WheelView)findViewById(R.id.add_sleep_alarm_wheelview_hour);
		wheelViewMinute = (WheelView)findViewById(R.id.add_sleep_alarm_wheelview_minute);
		wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelViewHour.setSkin(WheelView.Skin.Holo);
		wheelViewHour.setWheelSize(5);
		wheelViewHour.setWheelData(listHour);
		wheelViewHour.setStyle(mWheelViewStyle);

		wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelViewMinute.setSkin(WheelView.Skin.Holo);
		wheelViewMinute.setWheelSize(5);
		wheelViewMinute.setWheelData(listMinute);
		wheelViewMinute.setStyle(mWheelViewStyle);

		// Moves the wheels to the preset time. strHour and strMinute are written only by the two
		// listeners below, and Done parses them.
		setWheelValue();

		wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String item) {
				strHour = item;
			}
		});

		wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String item) {
				strMinute = item;
			}
		});

		// Runs after the views exist, because it writes the repeat summary into
		// tvAddSleepAlarmRepeatDays.
		getRepeatDaysFromLocal(alarmId);
	}

	/**
	 * Passes the values straight in as positions, which works because each list starts at 0.
	 */
	public void setWheelValue() {
		wheelViewHour.setSelection(tempH);
		wheelViewMinute.setSelection(tempM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reply is handled whenever it carries data, whatever the result code; a reply without
		// data leaves the days as they were.
		if (requestCode == REQUEST_CODE_REPEAT_DAYS && data != null) {
			isRepeatOn = data.getBooleanExtra("sleep_alarm_repeat_switch", false);
			repeatDays = data.getIntArrayExtra("sleep_alarm_repeat_days");
			// Becomes true when the returned extra is false or absent.
			repeatDaysChanged = !data.getBooleanExtra("sleep_alarm_repeat_days_changed", false);

			setRepeatDaysText(repeatDays);

			// The days are written to local storage right away, before Done is pressed and whether
			// or not the device is ever updated.
			saveSleepAlarmToLocal(alarmId, repeatDays);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_sleep_alarm_back:
				finish();
				break;
			case R.id.tv_add_sleep_alarm_done:
				// Converts the wheel strings to minutes since midnight. For example, "7" and "05"
				// give 425, which is compared with the stored alarm times.
				tempH = Integer.valueOf(strHour);
				tempM = Integer.valueOf(strMinute);
				int time = tempH * 60 + tempM;

				// A new alarm may not share a time with any of the three stored alarms; otherwise
				// a toast is shown and the screen stays open.
				if (isFromAddButton) {
					if (time == intAlarm1Time || time == intAlarm2Time || time == intAlarm3Time) {
						Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent();
						intent.putExtra("sleep_alarm_hour", tempH);
						intent.putExtra("sleep_alarm_min", tempM);
						setResult(RESULT_OK, intent);

						// The result is set before sending. If the control object is null, nothing
						// is sent and the screen stays until the user leaves it. The device gets
						// the days in Sunday-first order.
						if (type.equals("AM3")) {
							if (am3ControlThis != null) {
								am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
							}
						} else if (type.equals("AM3S")) {
							if (am3sControlThis != null) {
								am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
							}
						} else {
							if (am4ControlThis != null) {
								am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
							}
						}
					}
				} else {
					// When editing slot N, a time equal to another slot is rejected. A time equal
					// to slot N's own is sent only if repeatDaysChanged is true. Any other time is
					// sent.
					if (alarmId == 1) {
						if (time == intAlarm2Time || time == intAlarm3Time) {
							Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
						} else if (time == intAlarm1Time) {
							if (repeatDaysChanged) {
								Intent intent = new Intent();
								intent.putExtra("sleep_alarm_hour", tempH);
								intent.putExtra("sleep_alarm_min", tempM);
								setResult(RESULT_OK, intent);

								if (type.equals("AM3")) {
									if (am3ControlThis != null) {
										am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else if (type.equals("AM3S")) {
									if (am3sControlThis != null) {
										am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else {
									if (am4ControlThis != null) {
										am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								}
							} else {
								Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
							}
						} else {
							Intent intent = new Intent();
							intent.putExtra("sleep_alarm_hour", tempH);
							intent.putExtra("sleep_alarm_min", tempM);
							setResult(RESULT_OK, intent);

							if (type.equals("AM3")) {
								if (am3ControlThis != null) {
									am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else if (type.equals("AM3S")) {
								if (am3sControlThis != null) {
									am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else {
								if (am4ControlThis != null) {
									am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							}
						}
					} else if (alarmId == 2) {
						// Same rules as slot 1, with slot 2 as the slot being edited.
						if (time == intAlarm1Time || time == intAlarm3Time) {
							Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
						} else if (time == intAlarm2Time) {
							if (repeatDaysChanged) {
								Intent intent = new Intent();
								intent.putExtra("sleep_alarm_hour", tempH);
								intent.putExtra("sleep_alarm_min", tempM);
								setResult(RESULT_OK, intent);

								if (type.equals("AM3")) {
									if (am3ControlThis != null) {
										am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else if (type.equals("AM3S")) {
									if (am3sControlThis != null) {
										am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else {
									if (am4ControlThis != null) {
										am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								}
							} else {
								Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
							}
						} else {
							Intent intent = new Intent();
							intent.putExtra("sleep_alarm_hour", tempH);
							intent.putExtra("sleep_alarm_min", tempM);
							setResult(RESULT_OK, intent);

							if (type.equals("AM3")) {
								if (am3ControlThis != null) {
									am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else if (type.equals("AM3S")) {
								if (am3sControlThis != null) {
									am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else {
								if (am4ControlThis != null) {
									am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							}
						}
					} else if (alarmId == 3) {
						// Same rules as slot 1, with slot 3 as the slot being edited.
						if (time == intAlarm1Time || time == intAlarm2Time) {
							Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
						} else if (time == intAlarm3Time) {
							if (repeatDaysChanged) {
								Intent intent = new Intent();
								intent.putExtra("sleep_alarm_hour", tempH);
								intent.putExtra("sleep_alarm_min", tempM);
								setResult(RESULT_OK, intent);

								if (type.equals("AM3")) {
									if (am3ControlThis != null) {
										am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else if (type.equals("AM3S")) {
									if (am3sControlThis != null) {
										am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								} else {
									if (am4ControlThis != null) {
										am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
									}
								}
							} else {
								Toast.makeText(this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same), Toast.LENGTH_LONG).show();
							}
						} else {
							Intent intent = new Intent();
							intent.putExtra("sleep_alarm_hour", tempH);
							intent.putExtra("sleep_alarm_min", tempM);
							setResult(RESULT_OK, intent);

							if (type.equals("AM3")) {
								if (am3ControlThis != null) {
									am3ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else if (type.equals("AM3S")) {
								if (am3sControlThis != null) {
									am3sControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							} else {
								if (am4ControlThis != null) {
									am4ControlThis.setAlarmClock(alarmId, tempH, tempM, isRepeatOn, resortRepeatDays(repeatDays), true);
								}
							}
						}
					}
				}

				break;
			case R.id.rl_add_sleep_alarm_repeatstrip:
			case R.id.tv_add_sleep_alarm_repeat_title:
			case R.id.tv_add_sleep_alarm_repeat_days:
			case R.id.iv_add_sleep_alarm_repeat_icon:
				// Sends this device's MAC address and the days loaded from storage, and waits for
				// the reply under REQUEST_CODE_REPEAT_DAYS.
				Intent intent = new Intent(this, AmSettingAddSleepAlarmRepeatActivity.class);
				intent.putExtra("mac_for_repeat_act", mac);
				intent.putExtra("repeat_days_for_repeat_act", repeatDaysForNextAct);
				startActivityForResult(intent, REQUEST_CODE_REPEAT_DAYS);
				break;
		}
	}

	/**
	 * 设置闹钟后，将闹钟信息保存到本地
	 * @param alarmId 闹钟ID，1,2,3
	 */
	public void saveSleepAlarmToLocal(int alarmId, int[] repeatDays) {
		// One preference file per slot. Any id other than 1 or 2 falls through to the file for
		// alarm 3.
		String s = "";
		if (alarmId == 1) {
			s = "SDKSleepAlarm1";
		} else if (alarmId == 2) {
			s = "SDKSleepAlarm2";
		} else {
			s = "SDKSleepAlarm3";
		}

		// Stores the flags as a seven-digit string in Monday-first order, so Monday to Friday
		// becomes "1111100".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			sb.append(repeatDays[i]);
		}

		// The current user name is the key, so each user on the phone keeps separate repeat days
		// for the same slot.
		String userName = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName();
		SharedPreferences sp = getSharedPreferences(s, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(userName, sb.toString());
		editor.commit();
	}

	/**
	 * 获取本地保存的相应闹钟的重复日期
	 * @param alarmId 闹钟ID，1,2,3
	 */
	public void getRepeatDaysFromLocal(int alarmId) {
		String s = "";
		int[] temp = new int[7];
		if (alarmId == 1) {
			s = "SDKSleepAlarm1";
		} else if (alarmId == 2) {
			s = "SDKSleepAlarm2";
		} else {
			s = "SDKSleepAlarm3";
		}

		String userName = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName();
		SharedPreferences sp = getSharedPreferences(s, Context.MODE_PRIVATE);
		// With no stored value, the default "0000000" means no repeat days. Each character is then
		// parsed as one flag.
		String repeatDays = sp.getString(userName, "0000000");

		for (int i = 0; i < 7; i++) {
			temp[i] = Integer.valueOf(repeatDays.substring(i, i + 1));
		}

		// Both fields point at the same array, so a change through one shows through the other.
		repeatDaysForNextAct = temp;
		this.repeatDays = temp;
		// Turns the repeat switch on if any day is set; this loop never turns it off.
		for (int d : temp) {
			if (d == 1) {
				isRepeatOn = true;
			}
		}
		setRepeatDaysText(temp);
	}

	public void setRepeatDaysText(int[] repeatDays) {
		int d1 = repeatDays[0];
		int d2 = repeatDays[1];
		int d3 = repeatDays[2];
		int d4 = repeatDays[3];
		int d5 = repeatDays[4];
		int d6 = repeatDays[5];
		int d7 = repeatDays[6];

		// Days 0 to 4 count as workdays and days 5 and 6 as the weekend. For example,
		// {1,1,1,1,1,0,0} gives workDays 5 and weekend 0, so the workdays label is shown.
		int workDays = d1 + d2 + d3 + d4 + d5;
		int weekend = d6 + d7;
		int everyday = workDays + weekend;

		String repeatStr = "";

		if (everyday == 7) {
			repeatStr = getResources().getString(R.string.common_repeat_everyday);
		} else if (everyday == 0) {
			repeatStr = getResources().getString(R.string.common_never);
		} else if (workDays == 5 && weekend == 0) {
			repeatStr = getResources().getString(R.string.week_repeat_workdays);
		} else if (workDays == 0 && weekend == 2) {
			repeatStr = getResources().getString(R.string.week_repeat_weekend);
		} else {
			// Mixed selections list the set day names. {1,0,1,0,0,0,0} gives "Monday,Wednesday"
			// once the trailing comma is cut; at least one day is set in this branch, so the
			// string is never empty.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if (repeatDays[i] == 1) {
					sb.append(repeatDaysText[i] + ",");
				}
			}
			repeatStr = sb.substring(0, sb.length()-1);
		}

		tvAddSleepAlarmRepeatDays.setText(repeatStr);
	}

	/**
	 * Turns Monday-first flags into Sunday-first flags by moving the last entry to the front. For
	 * example, {1,1,1,1,1,0,1} becomes {1,1,1,1,1,1,0}. A new array is returned and the input is
	 * left unchanged.
	 */
	public int[] resortRepeatDays(int[] repeatDays) {
		int[] repeatDaysSorted = new int[7];
		for (int i = 0; i < 6; i++) {
			repeatDaysSorted[i+1] = repeatDays[i];
		}
		repeatDaysSorted[0] = repeatDays[6];

		return repeatDaysSorted;
	}
}
