/*
 * Lets the user pick a swim goal as hours plus five-minute steps on two wheels, asks the device
 * manager to update the user on a connected AM monitor, and on the monitor's confirmation
 * broadcast saves the goal and returns it to the caller. onCreate registers the receiver, then
 * builds the wheel lists from the incoming goal and selects it on the wheels. Done turns the
 * wheels into minutes and stores them in intTime and a global field, then sends the command. The
 * receiver saves intTime and posts MSG_ALL_DONE to the handler, which finishes with the result.
 * Connect and disconnect broadcasts toggle a flag that gates Done, and onDestroy unregisters the
 * receiver.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SwimGoal;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.wheelview_V2.adapter.ArrayWheelAdapter;
import com.ellelor.widget_view.wheelview_V2.widget.WheelView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaveSwimGoalActivity extends Activity implements View.OnClickListener {

	private static String TAG = "WaveSwimGoalActivity";

	private TextView tvSetSwimGoalBack;
	private TextView tvSetSwimGoalDone;
	private TextView tvSetSwimGoalTitle;
	private TextView tvSetSwimGoalInstruction;
	private WheelView wheelViewHour;
	private WheelView wheelViewMinute;

	private DataBaseTools db;
	private String strHour, strMinute;

	/**
	 * tempH is the hour wheel index, tempM the number of whole five-minute steps in the remainder,
	 * and intTime the goal in total minutes that is returned to the caller.
	 */
	private int tempH, tempM, intTime;

	private List<String> listHour = new ArrayList<String>();
	private List<String> listMinute = new ArrayList<String>();

	/**
	 * One counter is shared by both wheel listeners, so whichever wheel reports a selection first
	 * is skipped and only later callbacks update strHour or strMinute.
	 */
	private int flagInitWheel=0;
	
	private final static int MSG_ALL_DONE = 100;

	private BleDeviceManager mBleDeviceManager;
	
	private AmDeviceManager mAmDeviceManager = null;
	private Am3Control am3Control = null;
	private Am3sControl am3sControl = null;
	private Am4Control am4Control = null;

	/**
	 * Starts true so Done works before any connect broadcast has arrived.
	 */
	private boolean flagConnectState = true;
	
	/**
	 * Runs on the main thread. MSG_ALL_DONE hands intTime back under "swim_goal_int" with
	 * RESULT_OK and closes the screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				case MSG_ALL_DONE:
					Intent oK = new Intent();
					oK.putExtra("swim_goal_int", intTime);
					setResult(Activity.RESULT_OK, oK);
					WaveSwimGoalActivity.this.finish();
					break;
				default:
					break;
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wave_swim_goal);
		// The receiver is registered before any command can be sent, so the confirmation broadcast
		// cannot be missed.
		initReceiver();
		initData();
		initView();
	}

	public void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.am.msg.set.user.info");
		intentFilter.addAction("com.ellelor.msg.devicemanager.connected");
		intentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");
		registerReceiver(mReceiver, intentFilter);
	}
	
	public void initData() {
		db = new DataBaseTools(WaveSwimGoalActivity.this);
		mBleDeviceManager = BleDeviceManager.getInstance();

		// Hour choices are "0" to "11".
		for (int i = 0; i < 12; i++) {
			listHour.add(i + "");
		}

		// swim goal
		intTime = getIntent().getIntExtra("swim_goal_device", 30);

		// Splits the goal into an hour index and a minute-step count. For example, 95 gives tempH
		// 1 and tempM 35 / 5 = 7, and 32 gives tempM 6, so any remainder rounds down to a multiple
		// of five.
		tempH = intTime / 60;
		tempM = ((intTime % 60) / 5);

		// With zero hours the minute list starts at 5 rather than 0, so a goal of 0 minutes cannot
		// be picked. This makes the list one item shorter, which setWheelValue allows for.
		if (tempH == 0) {
			for (int i = 5; i < 60; i += 5) {
				listMinute.add(i + "");
			}
		} else {
			for (int i = 0; i < 60; i += 5) {
				listMinute.add(i + "");
			}
		}
	}

	public void initView() {
		tvSetSwimGoalBack = (TextView) findViewById(R.id.tv_swim_goal_back);
		tvSetSwimGoalDone = (TextView) findViewById(R.id.tv_swim_goal_done);
		tvSetSwimGoalTitle = (TextView) findViewById(R.id.tv_swim_goal_title);
		// For Greek the header texts are made smaller.
		if (Locale.getDefault().getLanguage().equals("el")) {
			tvSetSwimGoalBack.setTextSize(12.0f);
			tvSetSwimGoalDone.setTextSize(12.0f);
			tvSetSwimGoalTitle.setTextSize(18.0f);
		}
		tvSetSwimGoalBack.setOnClickListener(this);
		tvSetSwimGoalDone.setOnClickListener(this);

		tvSetSwimGoalInstruction = (TextView) findViewById(R.id.tv_set_swim_goal_instruction);
		tvSetSwimGoalInstruction.setTypeface(AppsDeviceParameters.typeFace_light);

		// Both wheels share one style object.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.backgroundColor = Color.parseColor("#FDFDFD");
		style.holoBorderColor = Color.parseColor("#D6D6D6");
		style.selectedTextSize = 20;
		style.selectedTextColor = Color.parseColor("#000000");
		style.textColor = Color.parseColor("#A6A6A6");
		style.textSize = 18;

		wheelViewHour = (WheelView) findViewById(R.id.wheelview_hour);
		wheelViewMinute = (WheelView) findViewById(R.id.wheelview_minute);
		wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelViewHour.setSkin(WheelView.Skin.Holo);
		wheelViewHour.setWheelSize(5);

		wheelViewHour.setWheelData(listHour);
		wheelViewHour.setStyle(style);

		wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelViewMinute.setSkin(WheelView.Skin.Holo);
		wheelViewMinute.setWheelSize(5);
		wheelViewMinute.setWheelData(listMinute);
		wheelViewMinute.setStyle(style);

		// The initial selection is made before the listeners are attached.
		setWheelValue();

		wheelViewHour
				.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

					@Override
					public void onItemSelected(int position, Object o) {
						// When the hour changes to "0", the "0" minute entry is removed; for any
						// other hour it is put back at the front. Either way the minute wheel is
						// reloaded, so a zero-hour pick is at least 5 minutes.
						flagInitWheel++;
						if (flagInitWheel > 1) {
							strHour = (String) o;
							if (strHour.equals("0")) {
								if (listMinute.contains("0")) {
									listMinute.remove("0");
								}
							} else {
								if (!listMinute.contains("0")) {
									listMinute.add(0, "0");
								}
							}
							wheelViewMinute.setWheelData(listMinute);
						}
					}

				});
		wheelViewMinute
				.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

					@Override
					public void onItemSelected(int position, Object o) {
						flagInitWheel++;
						if (flagInitWheel > 1)
							strMinute = (String) o;
					}

				});
	}

	public void setWheelValue() {
		// Turns the step count into a list index. For 30 minutes, tempH is 0 and tempM is 6, and
		// the list begins at "5", so index 5 points at "30". For 95 minutes the list begins at
		// "0", so index 7 is "35".
		wheelViewHour.setSelection(tempH);
		if (tempH == 0) {
			wheelViewMinute.setSelection(tempM - 1);
		} else {
			wheelViewMinute.setSelection(tempM);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_swim_goal_back:
			finish();
			break;
		case R.id.tv_swim_goal_done:
			// When connected, the goal is hour * 60 + minute, so "1" and "35" give 95. The
			// database save and the return to the caller wait for the device's confirmation
			// broadcast. When disconnected, the screen closes without setting a result, so the
			// caller gets the default RESULT_CANCELED.
			if (flagConnectState) {
				intTime = (Integer.parseInt(wheelViewHour.getSelectionItem()
						.toString())) * 60
						+ (Integer.parseInt(wheelViewMinute.getSelectionItem()
								.toString()));
				AppsDeviceParameters.fullScopeSwimGoal = intTime;

				downloadAmUserInfo();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.ammeasure_notconnect), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			break;
		}
	}

	private void downloadAmUserInfo() {
		// Looks up the controls by the current user's cloud MAC and sends the user update through
		// the first non-null one, trying AM3, then AM3S, then AM4. If none is found, nothing is
		// sent and the screen stays open.
		mAmDeviceManager = AmDeviceManager.getInstance();
		if (mAmDeviceManager != null) {
			am3Control = mBleDeviceManager
					.getAm3Control(AppsDeviceParameters.currentUserBean
							.getCurrentUserInfo().getCloudUserMac());
			am3sControl = mBleDeviceManager
					.getAm3sControl(AppsDeviceParameters.currentUserBean
							.getCurrentUserInfo().getCloudUserMac());
			am4Control = mBleDeviceManager
					.getAm4Control(AppsDeviceParameters.currentUserBean
							.getCurrentUserInfo().getCloudUserMac());

			if (am3Control != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserName(), am3Control);
			} else if (am3sControl != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserName(),
						am3sControl);
			} else if (am4Control != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						AppsDeviceParameters.currentUserBean
								.getCurrentUserInfo().getUserName(),
						am4Control);
			}
		}
	}

	/**
	 * Closes the user's current goal period at the present moment and opens a new one for
	 * swim_goal, writing both to the local table and the pending-upload table. It returns true
	 * only when all four writes succeed. With no earlier row, flag and flag2 stay false, so the
	 * result is false even if the new row is stored.
	 */
	private boolean saveSwimGoalToDatabase(int swim_goal) {
		// All times here are in seconds.
		long currentTime = System.currentTimeMillis() / 1000;
		boolean ok = false;

		String endTime = Method.afterTwoYears();// 2年
		long lEndTime = PublicMethod.String2TS(endTime);
		boolean flag = false;
		boolean flag2 = false;
		boolean flag4 = false;
		boolean flag5 = false;

		// Single quotes in the user name are doubled so they stay inside the SQL string literal.
		String strSQL = "SwimGoal_UserID = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' AND SwimGoal_ChangeType !=0 order by SwimGoal_StartTime ASC";
		Cursor cur = db.selectData("TB_SwimGoal", null, strSQL);
		Data_TB_SwimGoal data_prev = new Data_TB_SwimGoal();
		Data_TB_SwimGoal data_tb_plan = new Data_TB_SwimGoal();

		if (cur != null && cur.getCount() > 0) {
			// The ascending order by start time makes the last row the most recent goal.
			cur.moveToLast();
			// Every one of the user's rows that ends after now is cut off at now, not only the
			// latest row.
			String temp = "SwimGoal_UserID = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' AND SwimGoal_EndTime > " + currentTime;
			Log.i(TAG, "SwimGoal 1.更新本地库:更新前一条数据的endtime为当前时间 条件 = " + temp);
			// 更改再前一条数据的endtime到当日
			flag2 = db.updateData("TB_SwimGoal", temp, "SwimGoal_EndTime = "
					+ currentTime);
			if (flag2) {
				Log.i(TAG, "SwimGoal 1.更新本地库:更新本地数据库成功！");
			} else {
				Log.e(TAG, "SwimGoal 1.更新本地库:更新本地数据库失败！");
			}

			cur.moveToLast();
			Log.e(TAG, "SwimGoal 2.取数至待上传库:SwimGoal的值："
					+ cur.getFloat(cur
							.getColumnIndex("SwimGoal_TargetSwimGoal")));
			// Copies the latest row, with its end set to now, as the record to upload.
			data_prev.setUserId(cur.getString(cur
					.getColumnIndex("SwimGoal_UserID")));
			data_prev.setChangeType(ChangeType.STORE);
			data_prev.setLastChangeTime(currentTime);
			data_prev.setPhoneCreateTime(cur.getLong(cur
					.getColumnIndex("SwimGoal_PhoneCreateTime")));
			String recordID = cur.getString(cur
					.getColumnIndex("SwimGoal_PhoneDataID"));
			data_prev.setPhoneDataID(recordID);
			data_prev.setStartTime(cur.getLong(cur
					.getColumnIndex("SwimGoal_StartTime")));
			data_prev.setEndTime(currentTime);
			data_prev.setTarget(cur.getInt(cur
					.getColumnIndex("SwimGoal_TargetSwimGoal")));
			data_prev.setTimeZone(cur.getFloat(cur
					.getColumnIndex("SwimGoal_TimeZone")));
			data_prev.setLat(cur.getDouble(cur
					.getColumnIndex("SwimGoal_Lat")));
			data_prev.setLon(cur.getDouble(cur
					.getColumnIndex("SwimGoal_Lon")));

			// 取数至待上传库
			String recordIdUp = recordID;

			// Pending uploads are keyed by user and PhoneDataID. An existing pending row only gets
			// new change and end times; otherwise the copied record is added.
			String where = "SwimGoal_UserID_up = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' AND SwimGoal_PhoneDataID_up = '" + recordIdUp + "'";
			String set = "SwimGoal_LastChangeTime_up=" + currentTime + ",SwimGoal_EndTime_up="
					+ currentTime;

			Cursor cursor = db.selectData("TB_SwimGoal_up", null, where);

			if (cursor != null && cursor.getCount() > 0) {
				// 修改
				flag = db.updateData("TB_SwimGoal_up", where, set);
			} else {
				// 增加
				flag = db.addData("TB_SwimGoal_up", data_prev);
			}
			if (flag) {
				Log.i(TAG, "SwimGoal 2.取数至待上传库:添加待上传库成功!");
			} else {
				Log.e(TAG, "SwimGoal 2.取数至待上传库:添加待上传库失败!");
			}

			if (cursor != null) {
				cursor.close();
			}
		} else {
			Log.i(TAG,
					"SwimGoal 1.更新本地库:初始化时数据库还没有数据,  cur.getCount() = 0");
		}

		// 增加下一条数据的信息
		data_tb_plan.setUserId(AppsDeviceParameters.CurrentUser_Name);
		data_tb_plan.setChangeType(ChangeType.STORE);
		data_tb_plan.setLastChangeTime(currentTime);
		data_tb_plan.setPhoneCreateTime(currentTime);
		// The record id joins the device id with the current seconds.
		data_tb_plan.setPhoneDataID(getDeviceID() + currentTime);
		data_tb_plan.setStartTime(currentTime);
		data_tb_plan.setEndTime(lEndTime);
		data_tb_plan.setTarget(swim_goal);
		data_tb_plan.setTimeZone(Method.getTimeZone());
		data_tb_plan.setLat(AppsDeviceParameters.lat);
		data_tb_plan.setLon(AppsDeviceParameters.lon);
		// 本地
		flag4 = db.addData("TB_SwimGoal", data_tb_plan);
		
		if (flag4) {
			Log.i(TAG, "SwimGoal 3.向本地和待上传加数据:游泳目标保存本地库成功!");
			// The same bean goes into the upload table, but only after the local insert succeeds.
			flag5 = db.addData("TB_SwimGoal_up", data_tb_plan);
			if (flag5) {
				Log.i(TAG, "SwimGoal 3.向本地和待上传加数据:游泳目标保存待上传库成功!");
			} else {
				Log.e(TAG, "SwimGoal 3.向本地和待上传加数据:游泳目标保存待上传库失败!");
			}
		} else {
			Log.e(TAG, "SwimGoal 3.向本地和待上传加数据:游泳目标保存本地库失败！");
		}

		//step all done!
		if (flag && flag2 && flag4 && flag5) {
			ok = true;
		}
		// The first cursor stays open until this point because its row is read after the update.
		if (cur != null) {
			cur.close();
		}
		return ok;
	}

	/**
	 * "com.am.msg.set.user.info" is taken as the device's confirmation, so the goal is saved and
	 * the screen closes only after it arrives. The other two actions just track the connection.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			
			if(strAction.equals("com.am.msg.set.user.info")){
				Log.i(TAG, "游泳目标设定下位机成功!!!");
				saveSwimGoalToDatabase(intTime);
				Log.i(TAG, "游泳目标存库成功!!!");
				
				Log.i(TAG, "游泳目标上云!!!");
				handler.sendEmptyMessage(MSG_ALL_DONE);
				
			} else if (strAction.equals("com.ellelor.msg.devicemanager.connected")) {
				flagConnectState = true;
			}else if (strAction.equals("com.ellelor.msg.devicemanager.disconnect")) {
				flagConnectState  = false;
			}
		}
	};
	
	private void unReceiver(){
		Log.i(TAG, "解除广播！！！！！！！");
		unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, so no broadcast reaches this
		// destroyed activity.
		unReceiver();
		super.onDestroy();
	}
	
	/**
	 * Returns DeviceId from the first TB_Device row that matches the current user name, or "" when
	 * there is no such row or the cursor is null.
	 */
	public String getDeviceID() {
		String deviceID = "";
		String strWhere = "Device_iHealthCloud='"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "'";
		Cursor c = db.selectData("TB_Device", null, strWhere);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				deviceID = c.getString(c.getColumnIndex("DeviceId"));
			}
			c.close();
		}
		return deviceID;
	}
}
