/*
 * Robolectric tests of reminders, run with AppsDeviceParameters as the application. Reminders are
 * added through AddTaskActivity, and the alarm each one schedules is then sent by hand. The tests
 * check the saved ReminderTask, the receiver the alarm targets, the notification text for the
 * chosen tasks, and whether a next alarm is set afterwards. signIn sets the static current-user
 * fields before each test. answer runs a screen started for a result and hands that result back.
 * The last test resets NotificationUtils' singleton between two runs of the triple alarm screen.
 */
package com.ellelor.setting.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.ellelor.connect.MyNotificationPublisher;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.reminder.controller.ReminderController;
import com.ellelor.setting.reminder.controller.ReminderReceiver;
import com.ellelor.setting.reminder.controller.RepeatDayController;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.bp.TripleAlarmActivity;
import com.ellelor.utils.Method;
import com.ellelor.utils.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import prireVel.V2.R;

/** Reminders: added with its task, repeat days and tone, the alarm is set, and when it fires the reminder shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class ReminderJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "reminder@example.org";
	/**
	 * Written to the static current user ID before each test, together with the user name.
	 */
	private static final int USER_ID = 33001;
	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// The screens and controllers read these static fields, so they must be set before any
		// activity is built.
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		Method.saveUserName(USER);
	}

	/** Runs the screen that from started for a result, and hands its answer back to from. */
	private static void answer(Activity from, Class<? extends Activity> screen, Consumer<Activity> use) {
		// Consumes the intent from started, and the assertion after it proves the expected screen
		// was the one opened.
		Intent request = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), request.getComponent().getClassName());
		// setup plus visible leaves the screen resumed with its window shown before the caller's
		// checks and taps run.
		Activity opened = Robolectric.buildActivity(screen, request).setup().visible().get();
		use.accept(opened);
		// Going back is what makes the screen finish with its result. That result is read from the
		// shadow only afterwards, and is delivered to from's onActivityResult together with the
		// original request.
		opened.onBackPressed();
		shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	@Test
	public void reminderIsAddedWithRepeatAndToneAndShowsWhenTheAlarmFires() throws Exception {
		ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
		list.findViewById(R.id.add_button).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class, add).setup().visible().get();
		// the tone row shows to tap (the time wheels draw only with real fonts)
		assertFalse(ScreenAudit.audit(task).contains("alarm_layout"));

		((ToggleButton) task.findViewById(R.id.event_blood_icon)).setChecked(true);
		task.findViewById(R.id.repeat_type_name).performClick();
		answer(task, RepeatSelectActivity.class, repeat -> {
			assertEquals("", ScreenAudit.audit(repeat));
			ListView days = repeat.findViewById(R.id.repeat_list);
			// Taps list positions 1 and 3, picking two days; the saved reminder is later checked
			// to have exactly two repeat days.
			days.performItemClick(null, 1, 1);
			days.performItemClick(null, 3, 3);
		});
		task.findViewById(R.id.alarm_layout).performClick();
		// the test device has no ringtones: the tone screen lists none and hands back the tone it got
		answer(task, AlarmToneActivity.class, tone -> { });
		task.findViewById(R.id.top_bar_done).performClick();
		// Finishing shows that done accepted the reminder, unlike the test where no task is
		// checked and the screen stays open.
		assertTrue(task.isFinishing());

		ReminderController reminders = new ReminderController(app);
		ReminderTask added = null;
		// Keeps the last reminder whose note is "blood", since reminders saved by other tests in
		// the run stay in the list. If none is found, added stays null and the next line fails.
		for (ReminderTask saved : reminders.getCurrentUserReminderTaskList()) {
			if ("blood".equals(saved.getNote())) {
				added = saved;
			}
		}
		assertTrue(added.isRepeat());
		assertEquals(2, new RepeatDayController(app)
				.getRepeatDayIndexArray(added.getRepeatDay()).length);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// getNextScheduledAlarm removes the alarm it returns from the shadow's schedule.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// A newly set alarm must be in the future.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

		// the alarm goes off: the receiver the manifest registers shows the reminder
		alarms.getScheduledAlarms().clear();
		alarm.operation.send();
		// Runs the receiver's work that sending the alarm queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// Exactly one notification, carrying the blood reminder's text.
		assertEquals(1, shown.size());
		assertEquals(app.getString(R.string.reminder_notify_blood), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertNotNull("on a channel, or Android 8 and later drop it", manager.getNotificationChannel(shown.get(0).getChannelId()));
		// a repeating reminder is set again for its next day
		assertNotNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void aReminderNeedsATaskAndAOneTimeReminderIsNotSetAgain() throws Exception {
		ReminderController reminders = new ReminderController(app);
		int before = reminders.getCurrentUserReminderTaskList().size();
		AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
		task.findViewById(R.id.top_bar_done).performClick();
		// The toast text has one space on each side of the string.
		assertEquals(" " + app.getString(R.string.reminder_choose_your_task) + " ", ShadowToast.getTextOfLatestToast());
		// Without a task the screen stays open and nothing is saved.
		assertFalse(task.isFinishing());
		assertEquals(before, reminders.getCurrentUserReminderTaskList().size());

		((ToggleButton) task.findViewById(R.id.event_pill_icon)).setChecked(true);
		task.findViewById(R.id.top_bar_done).performClick();
		// Checking the pill toggle is enough for done to save one more reminder.
		assertEquals(before + 1, reminders.getCurrentUserReminderTaskList().size());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Removed from the schedule here, so after the alarm fires, a null next alarm shows that
		// nothing was set again.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// at most a day ahead, on the time picked (now)
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 24 * 3600 * 1000L);

		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.reminder_notify_pill),
				shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void aReminderWithTwoTasksShowsTheTextOfBoth() throws Exception {
		AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
		((ToggleButton) task.findViewById(R.id.event_weight_icon)).setChecked(true);
		((ToggleButton) task.findViewById(R.id.event_pill_icon)).setChecked(true);
		task.findViewById(R.id.top_bar_done).performClick();
		assertTrue(task.isFinishing());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
		assertEquals(app.getString(R.string.reminder_notify_pill_weight), text);
	}

	@Test
	public void tripleReminderTurnedOffAfterTheAppRestartedStopsItsAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		TripleAlarmActivity screen = Robolectric.buildActivity(TripleAlarmActivity.class).setup().get();
		((Switch) screen.findViewById(R.id.switch_alarm)).setChecked(true);
		assertEquals(MyNotificationPublisher.class.getName(),
				shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

		// a new process: the reminder helper is made afresh, the system keeps the alarm
		Field instance = NotificationUtils.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		screen = Robolectric.buildActivity(TripleAlarmActivity.class).setup().get();
		((Switch) screen.findViewById(R.id.switch_alarm)).setChecked(false);
		// Null means the fresh helper cancelled the alarm that the earlier instance had set.
		assertNull(alarms.getNextScheduledAlarm());
	}
}
