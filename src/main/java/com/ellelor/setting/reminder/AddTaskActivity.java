/*
 * Creates or edits a reminder task: a ReminderTask passed in the intent is edited, otherwise a new
 * one is set to the current time, the default alarm tone and the current user.
 * AddTaskViewController holds the task, a wheel picker shows its time, and the repeat and
 * alarm-tone rows open RepeatSelectActivity and AlarmToneActivity, whose results update the task
 * in onActivityResult. Saving rebuilds the note from the four event toggles, refuses an empty note
 * with a toast, and otherwise stores the picker time, persists the task through ReminderController
 * and finishes with RESULT_CODE. findView must run before bindView, which uses the views and
 * controllers it sets.
 */
package com.ellelor.setting.reminder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.reminder.controller.AddTaskViewController;
import com.ellelor.setting.reminder.controller.ReminderController;

import prireVel.V2.R;

import java.util.Calendar;

public class AddTaskActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Returned on save and on back press alike, so the caller cannot tell the two apart by this
	 * code.
	 */
	public static final int RESULT_CODE = 10089;


	private LinearLayout root;
	private ReminderController reminderController;
	private AddTaskViewController taskController;


	private TextView cancelButton;
	private TextView saveButton;


	private ToggleButton eventTakePill;


	private ToggleButton eventSport;


	private ToggleButton eventBlood;


	private ToggleButton eventWeight;


	private UserController userController;


	private TextView selectRepeatButton;
	/**
	 * Extra holding the Serializable ReminderTask to edit; with no extra, bindView builds a new
	 * task.
	 */
	public static final String REMINDER_EXTRA_KEY = "reminder_data";


	private TextView selectAlarmToneButton;

	private RelativeLayout alarmLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder_edit_act);
		findView();
		bindView();
	}

	/**
	 * Built in bindView and read by saveTask, which takes the chosen time from it.
	 */
	private com.fennovo.wheelpicker.dialog.TimeOfDayPicker picker;

	public void findView() {
		root = (LinearLayout) findViewById(R.id.time_picker_layout);
		cancelButton = (TextView) findViewById(R.id.top_action_2);
		saveButton = (TextView) findViewById(R.id.top_bar_done);

		selectRepeatButton = (TextView) findViewById(R.id.repeat_type_name);

		selectAlarmToneButton = (TextView) findViewById(R.id.alarm_tone_name);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarm_layout);
		eventTakePill = (ToggleButton) findViewById(R.id.event_pill_icon);
		eventSport = (ToggleButton) findViewById(R.id.event_sport_icon);
		eventBlood = (ToggleButton) findViewById(R.id.event_blood_icon);
		eventWeight = (ToggleButton) findViewById(R.id.event_weight_icon);

		reminderController = new ReminderController(this);
		taskController = new AddTaskViewController(this);
		userController = new UserController(this);
	}

	public void bindView() {
		ReminderTask task = (ReminderTask) getIntent().getSerializableExtra(REMINDER_EXTRA_KEY);
		if (null == task) {
			Calendar calendar = Calendar.getInstance();
			// Milliseconds since midnight from hour and minute, seconds dropped; e.g. 14:30 gives
			// (14*3600 + 30*60)*1000 = 52,200,000.
			long timeOfDay = (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60) * 1000;
			task = new ReminderTask();
			task.setTimeOfDay(timeOfDay);
			task.setAlarmTonePath(taskController.getDefaultAlarmTonePath());
			task.setUserId(userController.getCurrentUserName());
			// Only a new task relabels the save button; an edited one keeps the label from the
			// layout.
			saveButton.setText(getString(R.string.common_save));
		}
		taskController.setReminderTask(task);
		long timeOfDay;
		timeOfDay = taskController.getReminderTask().getTimeOfDay();
		Calendar baseCalendar = reminderController.getBaseReminderCalendar(timeOfDay);
		// Calendar.HOUR is the 12-hour value 0–11, so the AM/PM flag from isAm is passed alongside
		// it.
		picker = new com.fennovo.wheelpicker.dialog.TimeOfDayPicker(this,
				baseCalendar.get(Calendar.HOUR),
				baseCalendar.get(Calendar.MINUTE),
				reminderController.isAm(timeOfDay)
		);
		selectRepeatButton.setText(taskController.getRepeatShowText());
		selectAlarmToneButton.setText(taskController.getAlarmToneTitle());
		root.addView(picker.getView());


		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		selectRepeatButton.setOnClickListener(this);

		eventTakePill.setOnCheckedChangeListener(this);
		eventSport.setOnCheckedChangeListener(this);
		eventBlood.setOnCheckedChangeListener(this);
		eventWeight.setOnCheckedChangeListener(this);

		alarmLayout.setOnClickListener(this);
		// Runs after the listeners are set, but onCheckedChanged does nothing, so restoring the
		// toggles has no side effect.
		initEventView();
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.top_action_2:
				finish();
				break;
			case R.id.top_bar_done:
				saveTask();
				break;
			case R.id.repeat_type_name:
				// Both child screens use request code 0, and onActivityResult tells them apart by
				// result code. The current repeat days go out and come back under the same
				// "repeat_array" key.
				intent = new Intent(this, RepeatSelectActivity.class);
				intent.putExtra("repeat_array", taskController.getReminderTask().getRepeatDay());
				startActivityForResult(intent, 0);
				break;

			case R.id.alarm_layout:
				intent = new Intent(this, AlarmToneActivity.class);
				String uriString = taskController.getReminderTask().getAlarmTonePath();
				// No tone extra is sent when the path is empty, so AlarmToneActivity starts with a
				// null Uri.
				if (!TextUtils.isEmpty(uriString)) {
					intent.putExtra(AlarmToneActivity.ALARM_TONE_URI_EXTRA, Uri.parse(uriString));
				}
				startActivityForResult(intent, 0);
				break;
		}
	}

	public void saveTask() {
		saveEvent();
		// saveEvent rebuilds the note first; if no toggle is checked, the note stays empty, the
		// toast is shown and the screen stays open with nothing saved.
		if (TextUtils.isEmpty(taskController.getReminderTask().getNote())) {
			Toast.makeText(this, " " + getString(R.string.reminder_choose_your_task) + " ", Toast.LENGTH_LONG).show();
		} else {
			// The picker time is written to the task only on a successful save, so a rejected save
			// leaves the task's time as it was.
			taskController.getReminderTask().setTimeOfDay(picker.getTimeOfDay());
			reminderController.addOrUpdateAlarmTask(taskController.getReminderTask());
			setResult(RESULT_CODE);
			finish();
		}

	}

	public void saveEvent() {
		// Clearing the note first means that, with no toggle checked, the note saveTask tests is
		// empty.
		taskController.getReminderTask().setNote("");
		if (eventTakePill.isChecked()) {
			taskController.addTaskEvent("pill");
		}
		if (eventSport.isChecked()) {
			taskController.addTaskEvent("sport");
		}
		if (eventBlood.isChecked()) {
			taskController.addTaskEvent("blood");
		}
		if (eventWeight.isChecked()) {
			taskController.addTaskEvent("weight");
		}
	}

	public void initEventView() {
		if (!TextUtils.isEmpty(taskController.getReminderTask().getNote())) {
			// Each event name maps to a toggle index; a name other than the four known ones leaves
			// choicePosition at -1 and checks nothing.
			for (String temp : taskController.getReminderEvent()) {
				int choicePosition = -1;
				switch (temp) {
					case "pill":
						choicePosition = 0;
						break;
					case "sport":
						choicePosition = 1;
						break;
					case "blood":
						choicePosition = 2;
						break;
					case "weight":
						choicePosition = 3;
						break;
				}
				switch (choicePosition) {
					case 0:
						eventTakePill.setChecked(true);
						break;
					case 1:
						eventSport.setChecked(true);
						break;
					case 2:
						eventBlood.setChecked(true);
						break;
					case 3:
						eventWeight.setChecked(true);
						break;
				}

			}
		}
	}

	/**
	 * No toggle change acts right away; the toggles are read only when saving.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.event_pill_icon:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code rather than the request code; an empty repeat string turns
		// repetition off.
		switch (resultCode) {
			// result of RepeatSelectActivity
			case 10086:
				String repeatDay = data.getStringExtra("repeat_array");
				taskController.getReminderTask().setRepeatDay(repeatDay);
				taskController.getReminderTask().setRepeat(!TextUtils.isEmpty(repeatDay));
				selectRepeatButton.setText(taskController.getRepeatShowText());
				break;
			case AlarmToneActivity.RESULT_CODE:
				Uri uri = data.getParcelableExtra(AlarmToneActivity.ALARM_TONE_URI_EXTRA);
				// A null Uri leaves the current tone and its label unchanged.
				if (uri != null) {
					taskController.getReminderTask().setAlarmTonePath(uri.toString());
					selectAlarmToneButton.setText(taskController.getAlarmToneTitle());
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		setResult(RESULT_CODE);
		super.onBackPressed();
	}
}
