/*
 * Screen for setting the time and weekly repeat days of one of three numbered alarms, then sending
 * the alarm through the device control chosen by MAC address and device type. onCreate reads the
 * slot number, start time, the three existing alarm times and the entry mode from the intent,
 * picks a control from BleDeviceManager, and loads the slot's stored days from a SharedPreferences
 * file with keys "0" to "6", Sunday first. A multi-choice dialog edits the days, which are kept in
 * parallel in list, checkeds and weekNumberSelected and shown in alarmdays. On Done the time is
 * checked against the other alarms, addAlarmMethod writes the days back to preferences, and the
 * alarm is sent. The screen closes only when the success broadcast arrives, and it returns the
 * time as minutes since midnight.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.BleDeviceManager;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the click listener for the time row and the back and done views. The if-else chain
 * in onCreate sets at most one of the three controls.
 */
public class AddAlarmActivity extends Activity implements View.OnClickListener {

	/**
	 * Back view; it finishes the screen without setting a result.
	 */
	private TextView result_back;
	private TextView result_done;
	/**
	 * Row that opens the repeat-days dialog.
	 */
	private RelativeLayout timerelativeLayout;
	/**
	 * Label for the chosen repeat days. addAlarmMethod later reads day names back out of this
	 * text, so what it shows decides what gets saved.
	 */
	private TextView alarmdays;
	private TextView title;
	private TimePicker picker;

	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	/**
	 * Localised day names, Sunday at index 0 through Saturday at 6. The index is also the
	 * preference key and the position in checkeds and weekNumberSelected.
	 */
	private String[] days;
	/**
	 * Names of the selected days, in the order they were added. isWeekday, isWeekend, isVacant and
	 * the label all read it.
	 */
	private ArrayList<String> list;
	/**
	 * Tick state backing the dialog. digits2Week and int2Week only ever set entries to true.
	 */
	private boolean[] checkeds;

	/**
	 * Read from the intent extras; type decides which control is fetched for mac.
	 */
	private String mac, type;
	private static String TAG = "AddAlarmActivity";
	private AlarmParameters ap;
	// 存放小时
	private int alarmTimeHour;
	// 存放分钟
	private int alarmTimeMinute;
	/**
	 * Alarm slot being edited, 1 to 3. It chooses the preference file SleepAlarm1, 2 or 3 and
	 * becomes the alarm id sent to the device.
	 */
	private int number;
	// 一周几天
	private String[] weekdayArray;
	/**
	 * Saturday and Sunday names, compared as a set in isWeekend.
	 */
	private String[] weekendArray;

	/**
	 * One 0 or 1 per day index, set by dialog ticks and rewritten by addAlarmMethod. It starts all
	 * zero and is not loaded from preferences in initalViews.
	 */
	private int[] weekNumberSelected = new int[7];
	/**
	 * Preference files for slots 1, 2 and 3; initalViews opens only the one for number.
	 */
	private SharedPreferences pre1, pre2, pre3;

	/**
	 * Time captured when Done is pressed. The handler reads these after the success broadcast to
	 * build the result, so they must be set before any device call.
	 */
	private int apHour, apMinute;
	private int id = 0;

	private Am3Control am3Control = null;
	private Am3sControl am3sControl = null;
	private Am4Control am4Control = null;

	/**
	 * Set in the dialog's OK handler when the ticks differ from the stored days. Nothing sets it
	 * back to false, so once true it stays true for the life of the screen.
	 */
	private boolean repeatDaysChanged = false;

	// State of the day selection when the dialog opened, put back on Cancel.
	private ArrayList<String> savedList;
	private boolean[] savedCheckeds;
	private int[] savedWeekNumberSelected;

	/**
	 * Hex digit characters indexed by nibble value, used by DeToHex.
	 */
	static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'A', 'B', 'C', 'D', 'E', 'F' };

	// 用来判断新设置的闹钟时间是否与alarm1 alarm2 alarm3间的某个时间相同，若相同则提示alarm不能相同
	private int intAlarm1Time = -1;// 用来存放第一个Alarm的时间，如13:30，那存放的值为810
	private int intAlarm2Time = -1;// 同上，也存放时间值
	private int intAlarm3Time = -1;// 同上，也存放时间值

	// 若为true则是点击添加按钮进入的
	// 若为false,则为点击某个alarm时, 跳转到的AddAlarmActivity
	private boolean isFromAddButton = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so setResult and finish run there.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//设置闹钟成功
			case 101:

				//将设置成功的闹钟时间传回上一页面
				Intent intent = new Intent();
				// Minutes since midnight from the time taken at Done, on the same scale as the
				// alarmN_time extras; e.g. 13:30 gives 13*60+30 = 810.
				int alarmTime = apHour * 60 + apMinute;
				intent.putExtra("sleepClockBack", alarmTime);
		        // The screen closes only here. If no success broadcast follows Done, it stays
		        // open.
		        setResult(RESULT_OK, intent);
		        finish();

				break;

			default:
				break;
			}
		}
	};

	//广播监听
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// This is the only action in the filter from initReceiver; it is handed to message 101
			// so the result path stays in the handler.
			if(action.equals("com.msg.set.alarm.success")){
				handler.sendEmptyMessage(101);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_am3s_addalarm);

		// 获取mac,初始化相对应的control
		mac = getIntent().getExtras().getString("mac");
		type = getIntent().getExtras().getString("type");
		// An unrecognised type leaves all three controls null, and Done then sends nothing.
		if (type.equals("AM3")) {
			am3Control = BleDeviceManager.getInstance().getAm3Control(mac);
		} else if ((type.equals("AM3S")) || (type.equals("Edge"))
		        || (type.equals("AM3s"))) {
			am3sControl = BleDeviceManager.getInstance().getAm3sControl(mac);
		} else if (type.equals("AM4")) {
			am4Control = BleDeviceManager.getInstance().getAm4Control(mac);
		}

		ap = new AlarmParameters();
		alarmTimeHour = getIntent().getExtras().getInt("hour");
		alarmTimeMinute = getIntent().getExtras().getInt("min");
		// num selects the alarm slot. Values other than 1 to 3 leave the day label and list
		// unloaded in initalViews.
		number = getIntent().getExtras().getInt("num");
		Log.e(TAG, "number=" + number);

		// 获得三个Alarm的时间数值（小时*60+分钟）
		intAlarm1Time = getIntent().getExtras().getInt("alarm1_time");
		intAlarm2Time = getIntent().getExtras().getInt("alarm2_time");
		intAlarm3Time = getIntent().getExtras().getInt("alarm3_time");

		// An absent extra reads as false, which selects the edit path on Done.
		isFromAddButton = getIntent().getExtras().getBoolean("click_add_button");
		
		// 如果没有传递小时分钟过来，就获取系统时间设置给小时分钟
		if (alarmTimeHour == 0 && alarmTimeMinute == 0) {
			@SuppressWarnings("deprecation")
			Date date1 = new Date();
			alarmTimeHour = date1.getHours();
			alarmTimeMinute = date1.getMinutes();
		}
		// The receiver is registered before the views are built and unregistered in onDestroy. The
		// two must stay paired, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		initReceiver();
		initalViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unReceiver();
	}
	
	/**
	 * Wires the views, sets the picker to the start time and loads the slot's stored repeat days
	 * into list, checkeds and the label.
	 */
	@SuppressWarnings("deprecation")
	public void initalViews() {

		// Reset here; the digits2Week calls below tick the entries for the stored days.
		checkeds = new boolean[] { false, false, false, false, false, false,
				false };
		timerelativeLayout = (RelativeLayout) findViewById(R.id.timerelativeLayout);
		timerelativeLayout.setOnClickListener(this);

		alarmdays = (TextView) findViewById(R.id.alarmdays);
		result_back = (TextView) findViewById(R.id.result_back);
		result_back.setOnClickListener(this);
		result_done = (TextView) findViewById(R.id.result_done);
		result_done.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_am_sleep_tittle);

		// Long titles get smaller text. Greek shrinks all three views, German and Portuguese set
		// them to 14, and other languages set only the title to 18.
		if (getResources().getString(R.string.am3_addalarm_title).length() >= 11) {
			if (Locale.getDefault().getLanguage().equals("el")) {
				result_back.setTextSize(12);
				title.setTextSize(12);
				result_done.setTextSize(10);
			} else if (Locale.getDefault().getLanguage().equals("de")
			        || Locale.getDefault().getLanguage().equals("pt")) {
				result_done.setTextSize(14);
				result_back.setTextSize(14);
				title.setTextSize(14);
			} else {
				title.setTextSize(18);
			}
		}

		picker = (TimePicker) findViewById(R.id.timePicker1);
		// Done reads the picker directly, so this listener is not the only source of the time.
		picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
			        int minute) {
				ap.setHour(hourOfDay);
				ap.setMinute(minute);
			}
		});
		// Start time from the extras or, when both were zero, the current clock.
		picker.setCurrentHour(alarmTimeHour);
		picker.setCurrentMinute(alarmTimeMinute);
		// Sunday-first order must match the preference keys 0 to 6.
		days = new String[] { getString(R.string.Sunday),
		        getString(R.string.Monday), getString(R.string.Tuesday),
		        getString(R.string.Wednesday), getString(R.string.Thursday),
		        getString(R.string.Friday), getString(R.string.Saturday) };

		list = new ArrayList<String>();

		// Monday to Friday, compared as a set with list in isWeekday.
		weekdayArray = new String[] { getString(R.string.Monday),
		        getString(R.string.Tuesday), getString(R.string.Wednesday),
		        getString(R.string.Thursday), getString(R.string.Friday) };

		weekendArray = new String[] { getString(R.string.Saturday),
		        getString(R.string.Sunday), };

		// The three cases differ only in the preference file. Each key holding 1 adds that day's
		// name to list in Sunday-first order, and the seven values are joined into a bit string;
		// e.g. stored Monday and Friday give 0100010.
		switch (number) {
		case 1:
			pre1 = getSharedPreferences("SleepAlarm1", Context.MODE_PRIVATE);
			if (pre1.getInt("0", 0) == 1) {
				list.add(days[0]);
			}
			if (pre1.getInt("1", 0) == 1) {
				list.add(days[1]);
			}
			if (pre1.getInt("2", 0) == 1) {
				list.add(days[2]);
			}
			if (pre1.getInt("3", 0) == 1) {
				list.add(days[3]);
			}
			if (pre1.getInt("4", 0) == 1) {
				list.add(days[4]);
			}
			if (pre1.getInt("5", 0) == 1) {
				list.add(days[5]);
			}
			if (pre1.getInt("6", 0) == 1) {
				list.add(days[6]);
			}

			String day01 = String.valueOf(pre1.getInt("0", 0));
			String day11 = String.valueOf(pre1.getInt("1", 0));
			String day21 = String.valueOf(pre1.getInt("2", 0));
			String day31 = String.valueOf(pre1.getInt("3", 0));
			String day41 = String.valueOf(pre1.getInt("4", 0));
			String day51 = String.valueOf(pre1.getInt("5", 0));
			String day61 = String.valueOf(pre1.getInt("6", 0));

			Log.i(TAG, "闹钟一  周几呢=" + day01 + day11 + day21 + day31 + day41
			        + day51 + day61);
			// digits2Week runs inside this log call for every stored pattern, and that is where
			// checkeds gets its ticks. The dialog therefore opens with the stored days ticked even
			// when the label below shows a named pattern; removing the call would lose that.
			Log.i(TAG, "闹钟一  周几呢？？？？"
			        + digits2Week(day01 + day11 + day21 + day31 + day41 + day51
			                + day61));
			// Exact patterns get named labels: Monday to Friday, Sunday plus Saturday, or no days.
			// All seven set has no named case here and falls through to the list of names.
			if ((day01 + day11 + day21 + day31 + day41 + day51 + day61)
			        .equals("0111110")) {
				alarmdays.setText(R.string.week_repeat_workdays);
			} else if ((day01 + day11 + day21 + day31 + day41 + day51 + day61)
			        .equals("1000001")) {
				alarmdays.setText(R.string.week_repeat_weekend);
			} else if ((day01 + day11 + day21 + day31 + day41 + day51 + day61)
			        .equals("0000000")) {
				alarmdays.setText(R.string.week_repeat_never);
			} else {
				// digits2Week leaves a trailing comma; e.g. 0100010 gives Monday,Friday, and
				// removeComma trims it to Monday,Friday.
				alarmdays.setText(
				        removeComma(digits2Week(day01 + day11 + day21 + day31
				                + day41 + day51 + day61)));
			}
			break;
		// Same steps as case 1, using SleepAlarm2.
		case 2:
			pre2 = getSharedPreferences("SleepAlarm2", Context.MODE_PRIVATE);
			if (pre2.getInt("0", 0) == 1) {
				list.add(days[0]);
			}
			if (pre2.getInt("1", 0) == 1) {
				list.add(days[1]);
			}
			if (pre2.getInt("2", 0) == 1) {
				list.add(days[2]);
			}
			if (pre2.getInt("3", 0) == 1) {
				list.add(days[3]);
			}
			if (pre2.getInt("4", 0) == 1) {
				list.add(days[4]);
			}
			if (pre2.getInt("5", 0) == 1) {
				list.add(days[5]);
			}
			if (pre2.getInt("6", 0) == 1) {
				list.add(days[6]);
			}
			String day02 = String.valueOf(pre2.getInt("0", 0));
			String day12 = String.valueOf(pre2.getInt("1", 0));
			String day22 = String.valueOf(pre2.getInt("2", 0));
			String day32 = String.valueOf(pre2.getInt("3", 0));
			String day42 = String.valueOf(pre2.getInt("4", 0));
			String day52 = String.valueOf(pre2.getInt("5", 0));
			String day62 = String.valueOf(pre2.getInt("6", 0));
			Log.i(TAG, "闹钟二  周几呢=" + day02 + day12 + day22 + day32 + day42
			        + day52 + day62);
			// As in case 1, this log call also fills checkeds.
			Log.i(TAG, "闹钟二  周几呢？？？？"
			        + digits2Week(day02 + day12 + day22 + day32 + day42 + day52
			                + day62));
			if ((day02 + day12 + day22 + day32 + day42 + day52 + day62)
			        .equals("0111110")) {
				alarmdays.setText(R.string.week_repeat_workdays);
			} else if ((day02 + day12 + day22 + day32 + day42 + day52 + day62)
			        .equals("1000001")) {
				alarmdays.setText(R.string.week_repeat_weekend);
			} else if ((day02 + day12 + day22 + day32 + day42 + day52 + day62)
			        .equals("0000000")) {
				alarmdays.setText(R.string.week_repeat_never);
			} else {
				alarmdays.setText(
				        removeComma(digits2Week(day02 + day12 + day22 + day32
				                + day42 + day52 + day62)));
			}
			break;
		// Same steps as case 1, using SleepAlarm3.
		case 3:
			pre3 = getSharedPreferences("SleepAlarm3", Context.MODE_PRIVATE);
			if (pre3.getInt("0", 0) == 1) {
				list.add(days[0]);
			}
			if (pre3.getInt("1", 0) == 1) {
				list.add(days[1]);
			}
			if (pre3.getInt("2", 0) == 1) {
				list.add(days[2]);
			}
			if (pre3.getInt("3", 0) == 1) {
				list.add(days[3]);
			}
			if (pre3.getInt("4", 0) == 1) {
				list.add(days[4]);
			}
			if (pre3.getInt("5", 0) == 1) {
				list.add(days[5]);
			}
			if (pre3.getInt("6", 0) == 1) {
				list.add(days[6]);
			}
			String day03 = String.valueOf(pre3.getInt("0", 0));
			String day13 = String.valueOf(pre3.getInt("1", 0));
			String day23 = String.valueOf(pre3.getInt("2", 0));
			String day33 = String.valueOf(pre3.getInt("3", 0));
			String day43 = String.valueOf(pre3.getInt("4", 0));
			String day53 = String.valueOf(pre3.getInt("5", 0));
			String day63 = String.valueOf(pre3.getInt("6", 0));
			Log.i(TAG, "闹钟三  周几呢=" + day03 + day13 + day23 + day33 + day43
			        + day53 + day63);
			// As in case 1, this log call also fills checkeds.
			Log.i(TAG, "闹钟三  周几呢？？？？"
			        + digits2Week(day03 + day13 + day23 + day33 + day43 + day53
			                + day63));
			if ((day03 + day13 + day23 + day33 + day43 + day53 + day63)
			        .equals("0111110")) {
				alarmdays.setText(R.string.week_repeat_workdays);
			} else if ((day03 + day13 + day23 + day33 + day43 + day53 + day63)
			        .equals("1000001")) {
				alarmdays.setText(R.string.week_repeat_weekend);
			} else if ((day03 + day13 + day23 + day33 + day43 + day53 + day63)
			        .equals("0000000")) {
				alarmdays.setText(R.string.week_repeat_never);
			} else {
				alarmdays.setText(
				        removeComma(digits2Week(day03 + day13 + day23 + day33
				                + day43 + day53 + day63)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the multi-choice day dialog. The dialog writes ticks into checkeds as they happen, and
	 * the item listener updates list and weekNumberSelected at the same time, so all three change
	 * before OK or Cancel. The snapshots taken first let Cancel undo them.
	 */
	@SuppressWarnings("deprecation")
	public void showDialog() {

		savedList = new ArrayList<String>(list);
		savedCheckeds = checkeds.clone();
		savedWeekNumberSelected = weekNumberSelected.clone();

		// The builder is kept across openings and reconfigured each time with the current
		// checkeds.
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}

		// Being cancelable, back or an outside touch dismisses the dialog without running either
		// button listener.
		builder.setCancelable(true).setMultiChoiceItems(days, checkeds,
		        new DialogInterface.OnMultiChoiceClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which,
			                boolean isChecked) {

				        // A day enters list at most once, which isWeekday and isWeekend rely on
				        // when they check exact sizes. list and weekNumberSelected change on every
				        // tick; Cancel puts back the state from when the dialog opened.
				        if (isChecked && !list.contains(days[which])) {
					        Log.i(TAG, "which===" + which);
					        list.add(days[which]);
					        weekNumberSelected[which] = 1;
					        for (int i = 0; i < weekNumberSelected.length; i++) {
						        Log.e(TAG,
						                "weekNumberSelected[i]====="
						                        + weekNumberSelected[i]);
					        }
				        } else {
					        // Reached on an untick, or on a tick whose name is already in list.
					        // Either way the day is removed from list and its entry set to 0.
					        list.remove(days[which]);
					        weekNumberSelected[which] = 0;
				        }

			        }
		        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Restores all three parallel selections to their state when the dialog opened.
				// arraycopy writes into the existing arrays, which the builder still refers to.
				list.clear();
				list.addAll(savedList);
				System.arraycopy(savedCheckeds, 0, checkeds, 0, checkeds.length);
				System.arraycopy(savedWeekNumberSelected, 0, weekNumberSelected, 0,
				        weekNumberSelected.length);
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e(TAG, "点击的对话框确定按钮");
				Log.e(TAG, "list:" + new Gson().toJson(list));
				Log.e(TAG, "确定按钮中的which=" + which);

				// Reads the slot's stored days to detect a change. Any number other than 1 or 2
				// reads SleepAlarm3.
				int[] temNumber = new int[7];
				SharedPreferences pre;
				if (number == 1) {
					pre = getSharedPreferences("SleepAlarm1",
					        Context.MODE_PRIVATE);
				} else if (number == 2) {
					pre = getSharedPreferences("SleepAlarm2",
					        Context.MODE_PRIVATE);
				} else {
					pre = getSharedPreferences("SleepAlarm3",
					        Context.MODE_PRIVATE);
				}
				temNumber[0] = pre.getInt("0", 0);
				temNumber[1] = pre.getInt("1", 0);
				temNumber[2] = pre.getInt("2", 0);
				temNumber[3] = pre.getInt("3", 0);
				temNumber[4] = pre.getInt("4", 0);
				temNumber[5] = pre.getInt("5", 0);
				temNumber[6] = pre.getInt("6", 0);

				// Stops at the first difference; e.g. stored 0111110 against selected 0111111
				// differs at index 6.
				for (int i = 0; i < 7; i++) {
					if (temNumber[i] != weekNumberSelected[i]) {
						repeatDaysChanged = true;
						break;
					}
				}

				// The workday test needs exactly five names, everyday seven, weekend two and never
				// zero, so at most one named label can match.
				if (isWeekday()) {
					alarmdays.setText(R.string.week_repeat_workdays);
				} else if (list.size() == 7) {
					alarmdays.setText(R.string.week_repeat_everyday);
				} else if (isWeekend()) {
					alarmdays.setText(R.string.week_repeat_weekend);
				} else if (isVacant()) {
					alarmdays.setText(R.string.week_repeat_never);
				} else {
					// Otherwise the names are joined through Gson and stripped of quotes and
					// brackets, so a JSON array of Sunday and Tuesday becomes Sunday,Tuesday, in
					// the order they were ticked.
					alarmdays.setText(new Gson().toJson(list).replace("\"", "")
					        .replace("[", "").replace("]", ""));
					// Text longer than 35 characters is shrunk to size 10.
					if (alarmdays.length() > 35) {
						alarmdays.setTextSize(10);
					}
				}

				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * True only when list holds exactly the five names Monday to Friday. The size check works
	 * because the dialog listener keeps list free of duplicates.
	 */
	public boolean isWeekday() {

		if ((list.size() == 5)
		        && (list.containsAll(Arrays.asList(weekdayArray)))) {
			return true;
		} else
			return false;
	}

	/**
	 * True only for exactly Saturday and Sunday, in any order.
	 */
	public boolean isWeekend() {
		if ((list.size() == 2)
		        && (list.containsAll(Arrays.asList(weekendArray)))) {
			return true;
		} else
			return false;
	}

	/**
	 * True when no day is selected.
	 */
	public boolean isVacant() {
		if (list.size() == 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Dispatches the three clickable views. Done validates the time and may send the alarm, but
	 * never finishes the screen itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timerelativeLayout:
			showDialog();
			break;
		case R.id.result_back:
			finish();
			break;
		case R.id.result_done:
			// The picker is read directly, so the time is current even if the change listener
			// never fired.
			ap.setHour(picker.getCurrentHour());
			ap.setMinute(picker.getCurrentMinute());
			ap.setOpen(true);
			// The alarm id is the slot number, and addAlarmMethod switches on it to choose the
			// preference file.
			ap.setId(number);
			// setRepeat(true) is called only when the label text is non-empty.
			if (!alarmdays.getText().toString().equals(""))
				ap.setRepeat(true);

			// Stored in fields so the handler can report this time after the success broadcast.
			apHour = ap.getHour();
			apMinute = ap.getMinute();
			boolean repeatboolean = ap.isRepeat();
			Log.i(TAG, "小时分钟： " + apHour + ":" + apMinute);
			Log.i(TAG, "是否重复？ " + repeatboolean);
			Log.i(TAG, "是否开启了此闹钟？ " + ap.isOpen());
			Log.i(TAG, "am3Control= " + am3Control);
			Log.i(TAG, "am3sControl= " + am3sControl);
			Log.i(TAG, "number=" + number);

			Log.i(TAG, "Done按钮ap.getId():" + ap.getId());

			// 用户设定的小时分钟值
			int intCurrentSetAlarm = apHour * 60 + apMinute;

			// A new alarm must differ from all three times passed in.
			if (isFromAddButton) {
				// 设置闹钟的时候判断下闹钟的时间是否与另外的闹钟时间相等
				if (intCurrentSetAlarm == intAlarm1Time
				        || intCurrentSetAlarm == intAlarm2Time
				        || intCurrentSetAlarm == intAlarm3Time) {
					Toast.makeText(this, getResources().getString(
					        R.string.am_setting_sleepalarm_cannot_same),
					        Toast.LENGTH_LONG).show();

				} else {

					// Only the first non-null control is used. addAlarmMethod runs before the
					// device call and commits the days to preferences, so they are saved whether
					// or not the device later confirms.
					if (am3Control != null) {
						int[] brr = addAlarmMethod();
						Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
						am3Control.setAlarmClock(ap.getId(), apHour, apMinute,
						        repeatboolean, brr, true);
					} else if (am3sControl != null) {
						int[] brr = addAlarmMethod();
						Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
						am3sControl.setAlarmClock(ap.getId(), apHour, apMinute,
						        repeatboolean, brr, true);
					} else if (am4Control != null) {
						int[] brr = addAlarmMethod();
						Log.i(TAG, "AM4设置闹钟!!!!!!!!");
						am4Control.setAlarmClock(ap.getId(), apHour, apMinute,
						        repeatboolean, brr, true);
					}
				}
			} else {
				// 编辑某个闹钟

				// sleeparm1 比较
				if (number == 1) {
					if (intCurrentSetAlarm == intAlarm2Time
					        || intCurrentSetAlarm == intAlarm3Time) {
						Toast.makeText(this, getResources().getString(
						        R.string.am_setting_sleepalarm_cannot_same),
						        Toast.LENGTH_LONG).show();
					} else if (intCurrentSetAlarm == intAlarm1Time) {
						// 时间未改变，只有重复天数改变时才重新设置

						if (repeatDaysChanged) {

							// Same time as before: the alarm is resent only if the dialog's OK saw
							// a change from the stored days; otherwise the same-time toast is
							// shown and nothing is sent.
							if (am3Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
								am3Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am3sControl != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
								am3sControl.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am4Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM4设置闹钟!!!!!!!!");
								am4Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							}

						} else {
							Toast.makeText(
							        this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same),
							        Toast.LENGTH_LONG).show();
						}
					} else {

						// 时间已改变，直接设置
						if (am3Control != null) {
							// The time moved to a free slot, so the alarm is sent directly, using
							// the same control order.
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
							am3Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am3sControl != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
							am3sControl.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am4Control != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM4设置闹钟!!!!!!!!");
							am4Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						}
					}
				}
				// sleeparm2 比较
				else if (number == 2) {
					// Slot 2 follows the same rules, with its own old time allowed and slots 1 and
					// 3 checked.
					if (intCurrentSetAlarm == intAlarm1Time
					        || intCurrentSetAlarm == intAlarm3Time) {
						Toast.makeText(this, getResources().getString(
						        R.string.am_setting_sleepalarm_cannot_same),
						        Toast.LENGTH_LONG).show();
					} else if (intCurrentSetAlarm == intAlarm2Time) {
						// 时间未改变，只有重复天数改变时才重新设置
						if (repeatDaysChanged) {
							if (am3Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
								am3Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am3sControl != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
								am3sControl.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am4Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM4设置闹钟!!!!!!!!");
								am4Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							}
						} else {
							Toast.makeText(
							        this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same),
							        Toast.LENGTH_LONG).show();
						}

					} else {
						// 时间已改变，直接设置
						if (am3Control != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
							am3Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am3sControl != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
							am3sControl.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am4Control != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM4设置闹钟!!!!!!!!");
							am4Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						}
					}

				}
				// sleeparm3 比较
				else if (number == 3) {
					// Slot 3 follows the same rules against slots 1 and 2. A number outside 1 to 3
					// matches none of these branches, so Done does nothing.
					if (intCurrentSetAlarm == intAlarm1Time
					        || intCurrentSetAlarm == intAlarm2Time) {
						Toast.makeText(this, getResources().getString(
						        R.string.am_setting_sleepalarm_cannot_same),
						        Toast.LENGTH_LONG).show();
					} else if (intCurrentSetAlarm == intAlarm3Time) {
						// 时间未改变，只有重复天数改变时才重新设置
						if (repeatDaysChanged) {
							if (am3Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
								am3Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am3sControl != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
								am3sControl.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							} else if (am4Control != null) {
								int[] brr = addAlarmMethod();
								Log.i(TAG, "AM4设置闹钟!!!!!!!!");
								am4Control.setAlarmClock(ap.getId(),
								        apHour, apMinute, repeatboolean,
								        brr, true);
							}
						} else {
							Toast.makeText(
							        this, getResources().getString(R.string.am_setting_sleepalarm_cannot_same),
							        Toast.LENGTH_LONG).show();
						}

					} else {

						// 时间已改变，直接设置
						if (am3Control != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3设置闹钟!!!!!!!!!!");
							am3Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am3sControl != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM3S设置闹钟!!!!!!!!");
							am3sControl.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						} else if (am4Control != null) {
							int[] brr = addAlarmMethod();
							Log.i(TAG, "AM4设置闹钟!!!!!!!!");
							am4Control.setAlarmClock(ap.getId(), apHour, apMinute,
							        repeatboolean, brr, true);
						}

					}
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Derives the week array, writes it to the slot's preference file and into weekNumberSelected,
	 * and returns it for the device call. Each day is first set by whether the label text contains
	 * its name. A named label such as workdays holds no day names, so the overrides below then set
	 * the pattern from list.
	 */
	private int[] addAlarmMethod() {
		switch (ap.getId()) {
		case 1:

			SharedPreferences pre1_2 = getSharedPreferences("SleepAlarm1",
			        Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pre1_2.edit();
			// e.g. the label Monday,Friday gives 0100010 in both the editor and
			// weekNumberSelected.
			if (alarmdays.getText().toString().contains(days[0])) {
				editor.putInt("0", 1);
				weekNumberSelected[0] = 1;
			} else {
				editor.putInt("0", 0);
				weekNumberSelected[0] = 0;
			}
			if (alarmdays.getText().toString().contains(days[1])) {
				editor.putInt("1", 1);
				weekNumberSelected[1] = 1;
			} else {
				editor.putInt("1", 0);
				weekNumberSelected[1] = 0;
			}
			if (alarmdays.getText().toString().contains(days[2])) {
				editor.putInt("2", 1);
				weekNumberSelected[2] = 1;
			} else {
				editor.putInt("2", 0);
				weekNumberSelected[2] = 0;
			}
			if (alarmdays.getText().toString().contains(days[3])) {
				editor.putInt("3", 1);
				weekNumberSelected[3] = 1;
			} else {
				editor.putInt("3", 0);
				weekNumberSelected[3] = 0;
			}
			if (alarmdays.getText().toString().contains(days[4])) {
				editor.putInt("4", 1);
				weekNumberSelected[4] = 1;
			} else {
				editor.putInt("4", 0);
				weekNumberSelected[4] = 0;
			}
			if (alarmdays.getText().toString().contains(days[5])) {
				editor.putInt("5", 1);
				weekNumberSelected[5] = 1;
			} else {
				editor.putInt("5", 0);
				weekNumberSelected[5] = 0;
			}
			if (alarmdays.getText().toString().contains(days[6])) {
				editor.putInt("6", 1);
				weekNumberSelected[6] = 1;
			} else {
				editor.putInt("6", 0);
				weekNumberSelected[6] = 0;
			}

			// The named-pattern overrides take their answer from list, which still holds the last
			// dialog result.
			if (isWeekday()) {
				editor.putInt("0", 0);
				editor.putInt("1", 1);
				editor.putInt("2", 1);
				editor.putInt("3", 1);
				editor.putInt("4", 1);
				editor.putInt("5", 1);
				editor.putInt("6", 0);
				weekNumberSelected[0] = 0;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 0;

			} else if (list.size() == 7) {
				editor.putInt("0", 1);
				editor.putInt("1", 1);
				editor.putInt("2", 1);
				editor.putInt("3", 1);
				editor.putInt("4", 1);
				editor.putInt("5", 1);
				editor.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 1;
			} else if (isWeekend()) {
				editor.putInt("0", 1);
				editor.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[6] = 1;
			}

			// commit writes synchronously, before the device call; its boolean result is not
			// checked.
			editor.commit();

			break;
		// Same steps as case 1, using SleepAlarm2.
		case 2:
			SharedPreferences pre2_2 = getSharedPreferences("SleepAlarm2",
			        Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = pre2_2.edit();
			if (alarmdays.getText().toString().contains(days[0])) {
				editor2.putInt("0", 1);
				weekNumberSelected[0] = 1;
			} else {
				editor2.putInt("0", 0);
				weekNumberSelected[0] = 0;
			}
			if (alarmdays.getText().toString().contains(days[1])) {
				editor2.putInt("1", 1);
				weekNumberSelected[1] = 1;
			} else {
				editor2.putInt("1", 0);
				weekNumberSelected[1] = 0;
			}
			if (alarmdays.getText().toString().contains(days[2])) {
				editor2.putInt("2", 1);
				weekNumberSelected[2] = 1;
			} else {
				editor2.putInt("2", 0);
				weekNumberSelected[2] = 0;
			}
			if (alarmdays.getText().toString().contains(days[3])) {
				editor2.putInt("3", 1);
				weekNumberSelected[3] = 1;
			} else {
				editor2.putInt("3", 0);
				weekNumberSelected[3] = 0;
			}
			if (alarmdays.getText().toString().contains(days[4])) {
				editor2.putInt("4", 1);
				weekNumberSelected[4] = 1;
			} else {
				editor2.putInt("4", 0);
				weekNumberSelected[4] = 0;
			}
			if (alarmdays.getText().toString().contains(days[5])) {
				editor2.putInt("5", 1);
				weekNumberSelected[5] = 1;
			} else {
				editor2.putInt("5", 0);
				weekNumberSelected[5] = 0;
			}
			if (alarmdays.getText().toString().contains(days[6])) {
				editor2.putInt("6", 1);
				weekNumberSelected[6] = 1;
			} else {
				editor2.putInt("6", 0);
				weekNumberSelected[6] = 0;
			}

			if (isWeekday()) {
				editor2.putInt("0", 0);
				editor2.putInt("1", 1);
				editor2.putInt("2", 1);
				editor2.putInt("3", 1);
				editor2.putInt("4", 1);
				editor2.putInt("5", 1);
				editor2.putInt("6", 0);
				weekNumberSelected[0] = 0;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 0;
			} else if (list.size() == 7) {
				editor2.putInt("0", 1);
				editor2.putInt("1", 1);
				editor2.putInt("2", 1);
				editor2.putInt("3", 1);
				editor2.putInt("4", 1);
				editor2.putInt("5", 1);
				editor2.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 1;
			} else if (isWeekend()) {
				editor2.putInt("0", 1);
				editor2.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[6] = 1;
			}

			editor2.commit();
			break;
		// Same steps as case 1, using SleepAlarm3.
		case 3:
			SharedPreferences pre3_2 = getSharedPreferences("SleepAlarm3",
			        Context.MODE_PRIVATE);
			SharedPreferences.Editor editor3 = pre3_2.edit();
			if (alarmdays.getText().toString().contains(days[0])) {
				editor3.putInt("0", 1);
				weekNumberSelected[0] = 1;
			} else {
				editor3.putInt("0", 0);
				weekNumberSelected[0] = 0;
			}
			if (alarmdays.getText().toString().contains(days[1])) {
				editor3.putInt("1", 1);
				weekNumberSelected[1] = 1;
			} else {
				editor3.putInt("1", 0);
				weekNumberSelected[1] = 0;
			}
			if (alarmdays.getText().toString().contains(days[2])) {
				editor3.putInt("2", 1);
				weekNumberSelected[2] = 1;
			} else {
				editor3.putInt("2", 0);
				weekNumberSelected[2] = 0;
			}
			if (alarmdays.getText().toString().contains(days[3])) {
				editor3.putInt("3", 1);
				weekNumberSelected[3] = 1;
			} else {
				editor3.putInt("3", 0);
				weekNumberSelected[3] = 0;
			}
			if (alarmdays.getText().toString().contains(days[4])) {
				editor3.putInt("4", 1);
				weekNumberSelected[4] = 1;
			} else {
				editor3.putInt("4", 0);
				weekNumberSelected[4] = 0;
			}
			if (alarmdays.getText().toString().contains(days[5])) {
				editor3.putInt("5", 1);
				weekNumberSelected[5] = 1;
			} else {
				editor3.putInt("5", 0);
				weekNumberSelected[5] = 0;
			}
			if (alarmdays.getText().toString().contains(days[6])) {
				editor3.putInt("6", 1);
				weekNumberSelected[6] = 1;
			} else {
				editor3.putInt("6", 0);
				weekNumberSelected[6] = 0;
			}

			if (isWeekday()) {
				editor3.putInt("0", 0);
				editor3.putInt("1", 1);
				editor3.putInt("2", 1);
				editor3.putInt("3", 1);
				editor3.putInt("4", 1);
				editor3.putInt("5", 1);
				editor3.putInt("6", 0);
				weekNumberSelected[0] = 0;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 0;

			} else if (list.size() == 7) {
				editor3.putInt("0", 1);
				editor3.putInt("1", 1);
				editor3.putInt("2", 1);
				editor3.putInt("3", 1);
				editor3.putInt("4", 1);
				editor3.putInt("5", 1);
				editor3.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[1] = 1;
				weekNumberSelected[2] = 1;
				weekNumberSelected[3] = 1;
				weekNumberSelected[4] = 1;
				weekNumberSelected[5] = 1;
				weekNumberSelected[6] = 1;
			} else if (isWeekend()) {
				editor3.putInt("0", 1);
				editor3.putInt("6", 1);
				weekNumberSelected[0] = 1;
				weekNumberSelected[6] = 1;
			}

			editor3.commit();
			break;
		// An id outside 1 to 3 writes nothing, and weekNumberSelected is passed on as it stands.
		default:
			break;
		}
		Log.e(TAG, "weekNumberSelected[0]=" + weekNumberSelected[0]);
		Log.e(TAG, "weekNumberSelected[1]=" + weekNumberSelected[1]);
		Log.e(TAG, "weekNumberSelected[2]=" + weekNumberSelected[2]);
		Log.e(TAG, "weekNumberSelected[3]=" + weekNumberSelected[3]);
		Log.e(TAG, "weekNumberSelected[4]=" + weekNumberSelected[4]);
		Log.e(TAG, "weekNumberSelected[5]=" + weekNumberSelected[5]);
		Log.e(TAG, "weekNumberSelected[6]=" + weekNumberSelected[6]);

		Log.v(TAG,
		        "------------------------------------------------------------------------");

		// The device call receives what ap.getWeek returns after setWeek is given
		// weekNumberSelected.
		ap.setWeek(weekNumberSelected);

		return ap.getWeek();
	}

	/**
	 * Drops at most one trailing comma. A string without one, including the empty string, comes
	 * back unchanged.
	 */
	public String removeComma(String s) {
		if (s.endsWith(",")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * Turns a string of at least seven 0 or 1 characters, Sunday first, into day names each
	 * followed by a comma, and ticks the matching checkeds entries; entries for 0 characters keep
	 * their value. E.g. 1000001 gives Sunday,Saturday, and ticks indexes 0 and 6. A shorter string
	 * throws StringIndexOutOfBoundsException.
	 */
	public String digits2Week(String s) {
		String str0, str1, str2, str3, str4, str5, str6;

		if (s.substring(0, 1).equals("1")) {
			str0 = days[0] + ",";
			checkeds[0] = true;
		} else
			str0 = "";

		if (s.substring(1, 2).equals("1")) {
			str1 = days[1] + ",";
			checkeds[1] = true;
		} else
			str1 = "";
		if (s.substring(2, 3).equals("1")) {
			str2 = days[2] + ",";
			checkeds[2] = true;
		} else
			str2 = "";
		if (s.substring(3, 4).equals("1")) {
			str3 = days[3] + ",";
			checkeds[3] = true;
		} else
			str3 = "";
		if (s.substring(4, 5).equals("1")) {
			str4 = days[4] + ",";
			checkeds[4] = true;
		} else
			str4 = "";
		if (s.substring(5, 6).equals("1")) {
			str5 = days[5] + ",";
			checkeds[5] = true;
		} else
			str5 = "";

		if (s.substring(6, 7).equals("1")) {
			str6 = days[6] + ",";
			checkeds[6] = true;
		} else
			str6 = "";

		return str0 + str1 + str2 + str3 + str4 + str5 + str6;
	}

	/**
	 * Reads day bits from an integer. The value goes to hex, back to binary and is padded to eight
	 * characters; characters 1 to 7 map to days[0] to days[6], and character 0 is ignored. Names
	 * are joined with no separator, Saturday first. E.g. 65 gives hex 00000041, binary 1000001,
	 * padded 01000001, so Sunday and Saturday are ticked and the result is SaturdaySunday. Values
	 * above 255 give more than eight binary digits, and the positions shift.
	 */
	public String int2Week(int i) {
		String str0, str1, str2, str3, str4, str5, str6;

		if (addZeroFront(HToB(DeToHex(i)), 8).substring(1, 2).equals("1")) {
			str0 = days[0];
			checkeds[0] = true;
		} else
			str0 = "";

		if (addZeroFront(HToB(DeToHex(i)), 8).substring(2, 3).equals("1")) {
			str1 = days[1];
			checkeds[1] = true;
		} else
			str1 = "";
		if (addZeroFront(HToB(DeToHex(i)), 8).substring(3, 4).equals("1")) {
			str2 = days[2];
			checkeds[2] = true;
		} else
			str2 = "";
		if (addZeroFront(HToB(DeToHex(i)), 8).substring(4, 5).equals("1")) {
			str3 = days[3];
			checkeds[3] = true;
		} else
			str3 = "";
		if (addZeroFront(HToB(DeToHex(i)), 8).substring(5, 6).equals("1")) {
			str4 = days[4];
			checkeds[4] = true;
		} else
			str4 = "";
		if (addZeroFront(HToB(DeToHex(i)), 8).substring(6, 7).equals("1")) {
			str5 = days[5];
			checkeds[5] = true;
		} else
			str5 = "";

		if (addZeroFront(HToB(DeToHex(i)), 8).substring(7, 8).equals("1")) {
			str6 = days[6];
			checkeds[6] = true;
		} else
			str6 = "";
		return str6 + str5 + str4 + str3 + str2 + str1 + str0;
	}

	/**
	 * Left-pads str with zeros to length i; a string already that long or longer is returned
	 * unchanged. E.g. 101 with 8 gives 00000101.
	 */
	public String addZeroFront(String str, int i) {

		StringBuffer string = new StringBuffer();
		for (int j = 0; j < i - str.length(); j++) {
			string.append("0");
		}

		string.append(str);
		return string.toString();
	}

	// 进制转换
	public String DeToHex(int i) {
		// Fills an eight-character buffer with uppercase hex digits from the right, four bits per
		// step. The unsigned shift ends the loop after at most eight steps, and negative input
		// gives its two's-complement form. E.g. 810 gives 0000032A.
		char[] buf = { '0', '0', '0', '0', '0', '0', '0', '0' };
		String string = "";

		int charPos = 8;
		do {
			buf[--charPos] = digits[i & 15];
			i = i >>> 4;
		} while (i != 0);

		// Unused leading positions keep their initial 0, so the result is always eight characters.
		for (int j = 0; j < buf.length; j++) {
			string = string + buf[j];
		}
		return string;
	}

	/**
	 * Parses str as base 16 with toD, then returns the binary form without leading zeros; e.g.
	 * 00000041 gives 1000001.
	 */
	public String HToB(String str) {
		int result = Integer.valueOf(toD(str, 16));
		return Integer.toBinaryString(result);
	}

	// 拼接todecimal
	public String toD(String num, int now) {
		// Evaluates num as digits in base now, most significant first, using formatting for each
		// digit. E.g. 00000041 in base 16 is 4*16 + 1 = 65. The sum is built as a double and cast
		// to int at the end.
		double sum = 0;
		int temp = 0;
		for (int i = 0; i < num.length(); i++) {
			temp = formatting(num.substring(i, i + 1));
			sum = sum
			        + (double) (temp * Math.pow(now, num.length() - i - 1));
		}
		return String.valueOf((int) sum);
	}

	/**
	 * Maps one character to its digit value: 0 to 9 and lowercase a to f; any other string yields
	 * 0.
	 */
	public int formatting(String s) {
		int i = 0;
		for (int j = 0; j < 10; j++) {
			if (s.equals(String.valueOf(j))) {
				i = j;
			}
		}
		if (s.equals("a")) {
			i = 10;
		}
		if (s.equals("b")) {
			i = 11;
		}
		if (s.equals("c")) {
			i = 12;
		}
		if (s.equals("d")) {
			i = 13;
		}
		if (s.equals("e")) {
			i = 14;
		}
		if (s.equals("f")) {
			i = 15;
		}
		return i;
	}

	/**
	 * Listens only for the success action that closes the screen.
	 */
	private void initReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.msg.set.alarm.success");
		registerReceiver(mReceiver, intentFilter);
	}
	
	/**
	 * Called from onDestroy; it must match the single registration made in onCreate.
	 */
	private void unReceiver(){
		unregisterReceiver(mReceiver);
	}
	
}
