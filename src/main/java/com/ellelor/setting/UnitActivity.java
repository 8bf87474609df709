/*
 * Lets the current user choose display units for blood pressure, weight, length, height and
 * temperature, and keeps the choice in three places: the user's TB_Unit row in the local database,
 * the unit object taken from the current user bean, and the cloud account. onCreate reads the row
 * into the int fields and into tb_unit, then initUnitFromDataBase highlights the stored choice.
 * Each option tap in onClick restyles its group, writes the new code with a seconds timestamp to
 * the row, and sets the same pair on tb_unit. A length change also pushes user info to a connected
 * AM device. Leaving through the back key or the back image starts a background upload of tb_unit
 * and then finishes the activity.
 */
package com.ellelor.setting;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.LogUtils;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class UnitActivity extends Activity implements View.OnClickListener {

	private static String TAG = "UnitActivity";
	private ImageView mBack;
	private TextView tvUnitTitleBp, tv_Bp_mmhg, tv_Bp_kpa, tv_Hs_lbs,
			tv_Hs_st, tv_Hs_kg, tv_length_km, tv_length_mile, tv_height_feet,
			tv_height_cm;
	private TextView tv_temperature_f, tv_temperature_c;
	/**
	 * Fetched when the instance is constructed, before onCreate runs, so currentUserBean must
	 * already be set at that point; getUserUnit and onClick write into this object, and
	 * SyncUnitRunnable uploads it.
	 */
	Data_TB_Unit tb_unit = AppsDeviceParameters.currentUserBean
			.getCurrentUserUnit();

	/**
	 * Unit codes read from TB_Unit by getUserUnit; they only decide the initial highlight, and
	 * later taps change tb_unit and the database but not these fields.
	 */
	private int lengthUnit, bpUnit, hsUnit, heightUnit, tempUnit;
	private DataBaseTools db;
	private BleDeviceManager mBleDeviceManager;
	private DeviceManager mDeviceManager;
	private DeviceMangerFactory mDeviceMangerFactory;
	private AmDeviceManager mAmDeviceManager = null;
	private Am3Control am3Control = null;
	private Am3sControl am3sControl = null;
	private Am4Control am4Control = null;
	CommCloudUserV5 mCommCloudUserV5;

	/**
	 * Sends tb_unit to the cloud under the current user name and that user's access token; every
	 * exception, timeouts included, is only printed, so a failed upload leaves the new units in
	 * the local row only.
	 */
	Runnable SyncUnitRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// 将当前用户的单位同步到云端
				mCommCloudUserV5.sync_unit(
						AppsDeviceParameters.CurrentUser_Name,
						SpCloudUtil
								.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
						tb_unit);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The back key starts the upload and closes the screen; the method returns true for every key
	 * code, so other keys are consumed here as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The upload runs on its own thread and goes on after finish, so closing the screen
			// does not wait for the network call.
			new Thread(SyncUnitRunnable).start();
			this.finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_unit_act);
		// The database helper has to exist before getUserUnit, which queries it.
		db = new DataBaseTools(UnitActivity.this);
		initUI();
		// These log lines show tb_unit before getUserUnit overwrites it from the database, so the
		// two groups of logs can be compared.
		Log.i(TAG, "全局血压单位:" + AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit());
		Log.i(TAG, "全局体重单位:" + AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit());
		Log.i(TAG, "全局长度单位:" + AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit());
		Log.i(TAG, "全局高度单位:" + AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getHeightUnit());
		Log.i(TAG, "全局温度单位:" + AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTemperatureUnit());
		Log.i(TAG, "-------------------------");
		// Order matters: getUserUnit fills the int fields, and initUnitFromDataBase styles the
		// options from them, so it must run second.
		getUserUnit();
		Log.i(TAG, "数据库读取的血压单位:" + bpUnit);
		Log.i(TAG, "数据库读取的体重单位:" + hsUnit);
		Log.i(TAG, "数据库读取的长度单位:" + lengthUnit);
		Log.i(TAG, "数据库读取的高度单位:" + heightUnit);
		Log.i(TAG, "数据库读取的温度单位:" + tempUnit);
		initUnitFromDataBase();

		// SyncUnitRunnable dereferences this client, and both exit paths can only fire after
		// onCreate has returned.
		mCommCloudUserV5 = new CommCloudUserV5(this);
		mDeviceMangerFactory = DeviceMangerFactory.getInstance();
		// 主控
		mDeviceManager = mDeviceMangerFactory.getDeviceManager();
		// downloadAmUserInfo looks up AM controls through this manager, so it must be set before
		// the first length tap.
		mBleDeviceManager = BleDeviceManager.getInstance();

	}

	/**
	 * Binds the back image and the eleven unit options to fields and routes all twelve clicks to
	 * onClick, which tells them apart by view id.
	 */
	public void initUI() {
		mBack = (ImageView) findViewById(R.id.unit_back);
		tvUnitTitleBp = (TextView) findViewById(R.id.setting_unit_bp_tv);
		tv_Bp_mmhg = (TextView) findViewById(R.id.setting_unit_bp_mmhg);
		tv_Bp_kpa = (TextView) findViewById(R.id.setting_unit_bp_kpa);
		tv_Hs_lbs = (TextView) findViewById(R.id.setting_unit_hs_lbs);
		tv_Hs_st = (TextView) findViewById(R.id.setting_unit_hs_st);
		tv_Hs_kg = (TextView) findViewById(R.id.setting_unit_hs_Kg);
		tv_length_km = (TextView) findViewById(R.id.setting_unit_length_km);
		tv_length_mile = (TextView) findViewById(R.id.setting_unit_length_mile);
		tv_height_feet = (TextView) findViewById(R.id.setting_unit_height_feet);
		tv_height_cm = (TextView) findViewById(R.id.setting_unit_height_cm);

		tv_temperature_f = (TextView) findViewById(R.id.setting_unit_temperature_f);
		tv_temperature_c = (TextView) findViewById(R.id.setting_unit_temperature_c);

		mBack.setOnClickListener(this);
		tv_Bp_mmhg.setOnClickListener(this);
		tv_Bp_kpa.setOnClickListener(this);
		tv_Hs_lbs.setOnClickListener(this);
		tv_Hs_st.setOnClickListener(this);
		tv_Hs_kg.setOnClickListener(this);

		tv_length_km.setOnClickListener(this);
		tv_length_mile.setOnClickListener(this);
		tv_height_feet.setOnClickListener(this);
		tv_height_cm.setOnClickListener(this);

		tv_temperature_f.setOnClickListener(this);
		tv_temperature_c.setOnClickListener(this);
		// 适应不同语言的修改
		if (getResources().getString(R.string.setting_unit_bp).length() >= 30) {
			tvUnitTitleBp.setTextSize(16.0f);
		}
	}

	/**
	 * The selected option in each group gets the border drawable and text colour #48a0dc, and the
	 * others get a transparent background and #999999. Codes: BP 1 is kPa, else mmHg; weight 1 is
	 * lbs, 2 is st, else kg; length 1 is km, else mile; height 1 is feet, else cm. Any unmatched
	 * value takes the else branch, so a weight code of 5 shows kg.
	 */
	public void initUnitFromDataBase() {
		// 根据数据库的单位
		if (bpUnit == 1) {
			tv_Bp_kpa.setBackgroundResource(R.drawable.text_view_border);
			tv_Bp_kpa.setTextColor(Color.parseColor("#48a0dc"));
			tv_Bp_mmhg.setBackgroundColor(Color.TRANSPARENT);
			tv_Bp_mmhg.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_Bp_mmhg.setBackgroundResource(R.drawable.text_view_border);
			tv_Bp_mmhg.setTextColor(Color.parseColor("#48a0dc"));
			tv_Bp_kpa.setBackgroundColor(Color.TRANSPARENT);
			tv_Bp_kpa.setTextColor(Color.parseColor("#999999"));
		}

		if (hsUnit == 1) {
			tv_Hs_lbs.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_lbs.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_st.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_st.setTextColor(Color.parseColor("#999999"));
			tv_Hs_kg.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_kg.setTextColor(Color.parseColor("#999999"));
		} else if (hsUnit == 2) {
			tv_Hs_st.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_st.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_lbs.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_lbs.setTextColor(Color.parseColor("#999999"));
			tv_Hs_kg.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_kg.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_Hs_kg.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_kg.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_lbs.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_lbs.setTextColor(Color.parseColor("#999999"));
			tv_Hs_st.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_st.setTextColor(Color.parseColor("#999999"));
		}

		if (lengthUnit == 1) {
			tv_length_km.setBackgroundResource(R.drawable.text_view_border);
			tv_length_km.setTextColor(Color.parseColor("#48a0dc"));
			tv_length_mile.setBackgroundColor(Color.TRANSPARENT);
			tv_length_mile.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_length_mile.setBackgroundResource(R.drawable.text_view_border);
			tv_length_mile.setTextColor(Color.parseColor("#48a0dc"));
			tv_length_km.setBackgroundColor(Color.TRANSPARENT);
			tv_length_km.setTextColor(Color.parseColor("#999999"));
		}

		if (heightUnit == 1) {
			tv_height_feet.setBackgroundResource(R.drawable.text_view_border);
			tv_height_feet.setTextColor(Color.parseColor("#48a0dc"));
			tv_height_cm.setBackgroundColor(Color.TRANSPARENT);
			tv_height_cm.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_height_cm.setBackgroundResource(R.drawable.text_view_border);
			tv_height_cm.setTextColor(Color.parseColor("#48a0dc"));
			tv_height_feet.setBackgroundColor(Color.TRANSPARENT);
			tv_height_feet.setTextColor(Color.parseColor("#999999"));
		}

		// Temperature tests for 0 rather than 1: 0 selects Celsius and any other value selects
		// Fahrenheit. When no row was found, every field is still 0, which shows mmHg, kg, mile,
		// cm and Celsius.
		if (tempUnit == 0) {
			tv_temperature_c.setBackgroundResource(R.drawable.text_view_border);
			tv_temperature_c.setTextColor(Color.parseColor("#48a0dc"));
			tv_temperature_f.setBackgroundColor(Color.TRANSPARENT);
			tv_temperature_f.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_temperature_f.setBackgroundResource(R.drawable.text_view_border);
			tv_temperature_f.setTextColor(Color.parseColor("#48a0dc"));
			tv_temperature_c.setBackgroundColor(Color.TRANSPARENT);
			tv_temperature_c.setTextColor(Color.parseColor("#999999"));
		}

	}

	@Override
	public void onClick(View v) {
		// Every option case follows the same order: restyle its group, take the current time in
		// seconds, update the TB_Unit row matched by user name, then copy the code and timestamp
		// into tb_unit. Nothing is uploaded here; the cloud sees the changes only when the screen
		// is left.
		switch (v.getId()) {
		case R.id.unit_back:
			// 同步单位值
			new Thread(SyncUnitRunnable).start();
			finish();
			break;
		case R.id.setting_unit_bp_mmhg:
			tv_Bp_mmhg.setBackgroundResource(R.drawable.text_view_border);
			tv_Bp_mmhg.setTextColor(Color.parseColor("#48a0dc"));
			tv_Bp_kpa.setBackgroundColor(Color.TRANSPARENT);
			tv_Bp_kpa.setTextColor(Color.parseColor("#999999"));
			// Whole seconds: 1700000000123 ms becomes 1700000000, giving the SET clause "BPUnit=0
			// ,BPUnitTS=1700000000".
			long bpUnitTs = (System.currentTimeMillis()) / 1000;
			String update_mmhg_unit = "BPUnit=" + 0 + " ,BPUnitTS=" + bpUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_mmhg_unit);
			tb_unit.setBPUnit(0);
			tb_unit.setBPUnitTS(bpUnitTs);
			break;
		case R.id.setting_unit_bp_kpa:
			tv_Bp_kpa.setBackgroundResource(R.drawable.text_view_border);
			tv_Bp_kpa.setTextColor(Color.parseColor("#48a0dc"));
			tv_Bp_mmhg.setBackgroundColor(Color.TRANSPARENT);
			tv_Bp_mmhg.setTextColor(Color.parseColor("#999999"));
			bpUnitTs = (System.currentTimeMillis()) / 1000;
			String update_kpa_unit = "BPUnit=" + 1 + " ,BPUnitTS=" + bpUnitTs;
			// Same update as the mmHg case, but the value returned by updateData is also logged.
			LogUtils.i("update_kpa_unit:"
					+ db.updateData(
							"TB_Unit",
							"UserName= '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''") + "'",
							update_kpa_unit));
			tb_unit.setBPUnit(1);
			tb_unit.setBPUnitTS(bpUnitTs);
			break;
		// Weight uses three codes: kg is 0, lbs is 1 and st is 2, and each case clears the other
		// two options.
		case R.id.setting_unit_hs_Kg:
			tv_Hs_kg.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_kg.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_lbs.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_lbs.setTextColor(Color.parseColor("#999999"));
			tv_Hs_st.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_st.setTextColor(Color.parseColor("#999999"));
			long hsUnitTs = (System.currentTimeMillis()) / 1000;
			String update_kg_unit = "WeightUnit=" + 0 + " ,WeightUnitTS="
					+ hsUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_kg_unit);
			tb_unit.setWeightUnit(0);
			tb_unit.setWeightUnitTS(hsUnitTs);
			break;
		case R.id.setting_unit_hs_lbs:
			tv_Hs_lbs.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_lbs.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_st.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_st.setTextColor(Color.parseColor("#999999"));
			tv_Hs_kg.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_kg.setTextColor(Color.parseColor("#999999"));
			hsUnitTs = (System.currentTimeMillis()) / 1000;
			String update_lbs_unit = "WeightUnit=" + 1 + " ,WeightUnitTS="
					+ hsUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_lbs_unit);
			tb_unit.setWeightUnit(1);
			tb_unit.setWeightUnitTS(hsUnitTs);
			break;
		case R.id.setting_unit_hs_st:
			tv_Hs_st.setBackgroundResource(R.drawable.text_view_border);
			tv_Hs_st.setTextColor(Color.parseColor("#48a0dc"));
			tv_Hs_lbs.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_lbs.setTextColor(Color.parseColor("#999999"));
			tv_Hs_kg.setBackgroundColor(Color.TRANSPARENT);
			tv_Hs_kg.setTextColor(Color.parseColor("#999999"));
			hsUnitTs = (System.currentTimeMillis()) / 1000;
			String update_st_unit = "WeightUnit=" + 2 + " ,WeightUnitTS="
					+ hsUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_st_unit);
			tb_unit.setWeightUnit(2);
			tb_unit.setWeightUnitTS(hsUnitTs);
			break;
		case R.id.setting_unit_length_km:
			tv_length_km.setBackgroundResource(R.drawable.text_view_border);
			tv_length_km.setTextColor(Color.parseColor("#48a0dc"));
			tv_length_mile.setBackgroundColor(Color.TRANSPARENT);
			tv_length_mile.setTextColor(Color.parseColor("#999999"));
			// Length codes run the other way from the list order: km is 1 and mile is 0.
			long lengthUnitTs = (System.currentTimeMillis()) / 1000;
			String update_km_unit = "LengthUnit=" + 1 + " ,LengthUnitTS="
					+ lengthUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_km_unit);
			tb_unit.setLengthUnit(1);
			tb_unit.setLengthUnitTS(lengthUnitTs);
			// Called after tb_unit is updated, so the AM device is sent user info once the new
			// length unit is set.
			downloadAmUserInfo();
			break;
		case R.id.setting_unit_length_mile:
			tv_length_mile.setBackgroundResource(R.drawable.text_view_border);
			tv_length_mile.setTextColor(Color.parseColor("#48a0dc"));
			tv_length_km.setBackgroundColor(Color.TRANSPARENT);
			tv_length_km.setTextColor(Color.parseColor("#999999"));
			lengthUnitTs = (System.currentTimeMillis()) / 1000;
			String update_mile_unit = "LengthUnit=" + 0 + " ,LengthUnitTS="
					+ lengthUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_mile_unit);
			tb_unit.setLengthUnit(0);
			tb_unit.setLengthUnitTS(lengthUnitTs);
			downloadAmUserInfo();
			break;
		// Height codes: feet is 1 and cm is 0.
		case R.id.setting_unit_height_feet:
			tv_height_feet.setBackgroundResource(R.drawable.text_view_border);
			tv_height_feet.setTextColor(Color.parseColor("#48a0dc"));
			tv_height_cm.setBackgroundColor(Color.TRANSPARENT);
			tv_height_cm.setTextColor(Color.parseColor("#999999"));
			long heightUnitTs = (System.currentTimeMillis()) / 1000;
			String update_feet_unit = "HeightUnit=" + 1 + " ,HeightUnitTS="
					+ heightUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_feet_unit);
			tb_unit.setHeightUnit(1);
			tb_unit.setHeightUnitTS(heightUnitTs);
			break;
		case R.id.setting_unit_height_cm:
			tv_height_cm.setBackgroundResource(R.drawable.text_view_border);
			tv_height_cm.setTextColor(Color.parseColor("#48a0dc"));
			tv_height_feet.setBackgroundColor(Color.TRANSPARENT);
			tv_height_feet.setTextColor(Color.parseColor("#999999"));
			heightUnitTs = (System.currentTimeMillis()) / 1000;
			String update_cm_unit = "HeightUnit=" + 0 + " ,HeightUnitTS="
					+ heightUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_cm_unit);
			tb_unit.setHeightUnit(0);
			tb_unit.setHeightUnitTS(heightUnitTs);
			break;

		// Temperature codes: Celsius is 0 and Fahrenheit is 1; the timestamp goes to
		// setTemperatureTS.
		case R.id.setting_unit_temperature_c:
			tv_temperature_c.setBackgroundResource(R.drawable.text_view_border);
			tv_temperature_c.setTextColor(Color.parseColor("#48a0dc"));
			tv_temperature_f.setBackgroundColor(Color.TRANSPARENT);
			tv_temperature_f.setTextColor(Color.parseColor("#999999"));

			long tempUnitTs = (System.currentTimeMillis()) / 1000;
			String update_c_unit = "TempUnit=" + 0 + " ,TempUnitTS="
					+ tempUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_c_unit);
			tb_unit.setTemperatureUnit(0);
			tb_unit.setTemperatureTS(tempUnitTs);
			break;

		case R.id.setting_unit_temperature_f:
			tv_temperature_f.setBackgroundResource(R.drawable.text_view_border);
			tv_temperature_f.setTextColor(Color.parseColor("#48a0dc"));
			tv_temperature_c.setBackgroundColor(Color.TRANSPARENT);
			tv_temperature_c.setTextColor(Color.parseColor("#999999"));

			tempUnitTs = (System.currentTimeMillis()) / 1000;
			String update_f_unit = "TempUnit=" + 1 + " ,TempUnitTS="
					+ tempUnitTs;
			db.updateData(
					"TB_Unit",
					"UserName= '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "'", update_f_unit);
			tb_unit.setTemperatureUnit(1);
			tb_unit.setTemperatureTS(tempUnitTs);
			break;
		}
	}

	/**
	 * Reads the user's TB_Unit row. If it exists, the five display codes go into the int fields,
	 * and the codes and timestamps for BP, BG, food weight, height, weight and temperature are
	 * copied into tb_unit. BG and food weight are not shown on this screen but are still loaded
	 * into the object that gets uploaded. LengthUnit is read into the field only, so tb_unit keeps
	 * its earlier length value.
	 */
	private void getUserUnit() {
		Cursor cursor;
		cursor = db
				.selectData(
						"TB_Unit",
						null,
						"UserName== '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''") + "'");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Only the first row is used if several share the user name.
				cursor.moveToFirst();
				bpUnit = cursor.getInt(cursor.getColumnIndex("BPUnit"));
				hsUnit = cursor.getInt(cursor.getColumnIndex("WeightUnit"));
				lengthUnit = cursor.getInt(cursor.getColumnIndex("LengthUnit"));
				heightUnit = cursor.getInt(cursor.getColumnIndex("HeightUnit"));
				tempUnit = cursor
						.getInt(cursor.getColumnIndex("TempUnit"));
				tb_unit.setBPUnit(cursor.getInt(cursor.getColumnIndex("BPUnit")));
				tb_unit.setBPUnitTS(cursor.getLong(cursor
						.getColumnIndex("BPUnitTS")));

				tb_unit.setBGUnit(cursor.getInt(cursor.getColumnIndex("BGUnit")));
				tb_unit.setBGUnitTS(cursor.getLong(cursor
						.getColumnIndex("BGUnitTS")));

				tb_unit.setFoodWeightUnit(cursor.getInt(cursor
						.getColumnIndex("FoodWeightUnit")));
				tb_unit.setFoodWeightUnitTS(cursor.getLong(cursor
						.getColumnIndex("FoodWeightUnitTS")));

				tb_unit.setHeightUnit(cursor.getInt(cursor
						.getColumnIndex("HeightUnit")));
				tb_unit.setHeightUnitTS(cursor.getLong(cursor
						.getColumnIndex("HeightUnitTS")));

				tb_unit.setWeightUnit(cursor.getInt(cursor
						.getColumnIndex("WeightUnit")));
				tb_unit.setWeightUnitTS(cursor.getLong(cursor
						.getColumnIndex("WeightUnitTS")));

				tb_unit.setTemperatureUnit(cursor.getInt(cursor
						.getColumnIndex("TempUnit")));
				tb_unit.setTemperatureTS(cursor.getInt(cursor
						.getColumnIndex("TempUnitTS")));

			} else {
				// With no row, tb_unit is reset by its own default method, and the int fields keep
				// their initial 0.
				tb_unit.setUnitNetDefult();
			}
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Tries the AM3, AM3S and AM4 controls registered under the current user's cloud MAC, in that
	 * order. Only the first non-null one gets commandUpdateUserForAM with the user's name, so at
	 * most one device is updated per call. If none is found, nothing is sent.
	 */
	private void downloadAmUserInfo() {
		mAmDeviceManager = AmDeviceManager.getInstance();
		// If getInstance returns null, the device lookup is skipped and the length change stays
		// local until the upload.
		if (mAmDeviceManager != null) {
			// 向更新用户信息接口中传递3、4代AM控制端
			am3Control = mBleDeviceManager
					.getAm3Control((AppsDeviceParameters.currentUserBean)
							.getCurrentUserInfo().getCloudUserMac());
			am3sControl = mBleDeviceManager
					.getAm3sControl((AppsDeviceParameters.currentUserBean)
							.getCurrentUserInfo().getCloudUserMac());
			am4Control = mBleDeviceManager
					.getAm4Control((AppsDeviceParameters.currentUserBean)
							.getCurrentUserInfo().getCloudUserMac());
			if (am3Control != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						(AppsDeviceParameters.currentUserBean)
								.getCurrentUserInfo().getUserName(),
						am3Control);
			} else if (am3sControl != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						(AppsDeviceParameters.currentUserBean)
								.getCurrentUserInfo().getUserName(),
						am3sControl);
			} else if (am4Control != null) {
				mAmDeviceManager.commandUpdateUserForAM(
						(AppsDeviceParameters.currentUserBean)
								.getCurrentUserInfo().getUserName(),
						am4Control);
			}
		}
	}

}
