/*
 * Exercises manual entry of blood pressure, weight, SpO2 and temperature readings end to end in
 * Robolectric. An input activity is set up and Done is clicked, then the started intent names the
 * result screen and carries the saved record's id. The record is read back through the same
 * database helpers the history uses. signIn writes the static current-user fields and units before
 * every test; tests that need an empty history or a distinct record id either switch to their own
 * user name or vary the pulse. The two weight-meter tests skip the form, save HsResult entries
 * directly and capture the texts a result view draws through an intercepting Canvas.
 */
package com.ellelor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.input.bp.BPInputActivityNew;
import com.ellelor.input.bp.BpInputController;
import com.ellelor.input.hs.HsInputActivity;
import com.ellelor.input.hs.model.SimpleInputItem;
import com.ellelor.input.po.POInputActivity;
import com.ellelor.input.therm.ThermInputActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.result.hs.view.HsResultActivity;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import prireVel.V2.R;

/** Manual entry of a reading: Done saves it, the result screen opens on it, the history reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class ManualEntryJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "entry@example.org";
	/**
	 * Written into AppsDeviceParameters together with USER before every test.
	 */
	private static final int USER_ID = 24001;

	@Before
	public void signIn() {
		// These are static fields, so each test overwrites whatever an earlier test left in them,
		// including the user names the weight-meter tests switch to.
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		Method.saveUserName(USER);
		// the units the user keeps (sign-in stores them): mmHg, kg
		TBUnit unit = new TBUnit();
		// Starts from the net defaults and then sets weight unit 0; the BP unit stays at its
		// default.
		unit.setUnitNetDefult();
		unit.setWeightUnit(0);
		// A new TBUnit goes in on every test, so the kPa test's setBpUnit(1) on the shared bean
		// does not carry into later tests.
		AppsDeviceParameters.currentUserBean.setCurrentUserUnit(unit);
	}

	/** The user's BP record with that id, as the history reads it. */
	private static TBBPResult bpRecord(String id) {
		// Reads the user's BP data with an upper time bound one day (86400 s) past Method.getTS(),
		// so a record stamped up to a day ahead still counts; the id is compared with equals, so
		// the stored id must be non-null.
		for (TBBPResult result : BPDataBaseUtils.getDefault().getBPData(0, 100, Method.getTS() + 86400)) {
			if (result.getBpDataID().equals(id)) {
				return result;
			}
		}
		// No match gives null, which makes a caller fail with a NullPointerException at its first
		// getter.
		return null;
	}

	private static void idle() {
		// Runs everything posted to the main looper, so the effects of clicks and dialogs are in
		// place before the test inspects them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bpTypedInIsSavedAndShownInTheHistory() {
		BPInputActivityNew activity = Robolectric.buildActivity(BPInputActivityNew.class).setup().get();
		// the form shows its back button, rows, Done and note
		assertEquals("", ScreenAudit.audit(activity));
		((EditText) activity.findViewById(R.id.hs_note)).setText("after coffee");
		// Only the note was typed, so the saved systolic of 120 comes from the form's default.
		activity.findViewById(R.id.done).performClick();
		idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BPResultActivity.class.getName(), next.getComponent().getClassName());
		String id = next.getStringExtra("bpresult_currentItem");
		TBBPResult saved = bpRecord(id);
		assertEquals(120f, saved.getSys(), 0f);
		assertEquals("after coffee", saved.getBpNote());
		// Besides the history, getBpUpData must also find a record under the same id.
		assertNotNull(BPDataBaseUtils.getDefault().getBpUpData(id));
	}

	@Test
	public void bpMoodPickedBeforeStaysWhenItsCardIsTouchedBesideTheIcons() {
		// Stores a reading one hour old and returns the record's id; pulse 69 keeps that id apart
		// from the forms' records.
		String id = BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 3600, 126f, 81f, 69, "");
		// the mood the user picked when the result first showed
		BPDataBaseUtils.getDefault().updateBpMood(Method.getTS(), id, 3);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BPResultActivity.class).putExtra("bpresult_currentItem", id);
		BPResultActivity result = Robolectric.buildActivity(BPResultActivity.class, open).setup().get();
		View mood = result.findViewById(R.id.bp_mood_view);
		// a touch on the card away from the icons, and the card draws again
		mood.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		mood.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Drawing after the touch runs the card's draw path too, and the mood must still read 3
		// afterwards.
		mood.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
		// Reads the record fresh from the database, so a mood changed by the touch or the draw
		// would show here.
		assertEquals(3, bpRecord(id).getBpMood());
	}

	@Test
	public void bpIsStoredAtTheTimePickedInTheTimeRow() {
		BPInputActivityNew activity = Robolectric.buildActivity(BPInputActivityNew.class).setup().get();
		ListView form = activity.findViewById(R.id.input_list);
		// a past day, at noon
		Calendar day = Calendar.getInstance();
		// Calendar.set leaves the milliseconds from getInstance untouched; the clone keeps them
		// too, and the division by 1000 at the end drops them.
		day.set(2024, Calendar.MARCH, 5, 12, 0, 0);
		((SimpleInputItem) form.getAdapter().getItem(BpInputController.BP_DATE)).setValue(day);

		// A null view with BP_TIME as position and id reaches the form's item-click handling for
		// the time row, which opens the time picker dialog.
		form.performItemClick(null, BpInputController.BP_TIME, BpInputController.BP_TIME);
		idle();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// A view set on an AlertDialog sits inside the frame with id android.R.id.custom; its
		// first child here is the TimePicker.
		TimePicker time = (TimePicker) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
		time.setHour(7);
		time.setMinute(15);
		// OK writes 7:15 into the form; the day set on the date item stays.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		activity.findViewById(R.id.done).performClick();
		idle();

		TBBPResult saved = bpRecord(shadowOf(activity).getNextStartedActivity().getStringExtra("bpresult_currentItem"));
		Calendar picked = (Calendar) day.clone();
		picked.set(Calendar.HOUR_OF_DAY, 7);
		picked.set(Calendar.MINUTE, 15);
		// The stored measure time is in seconds: the picked day at 7:15 in the default time zone,
		// with milliseconds truncated.
		assertEquals(picked.getTimeInMillis() / 1000, saved.getBpMeasureDate());
	}

	@Test
	public void bpInKpaIsStoredInMmHgAndADiastolicNotBelowSystolicIsRefused() {
		// Switches the shared bean's BP unit to 1 before the form is built, so the form reads kPa.
		TBUnit unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();
		unit.setBpUnit(1);
		AppsDeviceParameters.currentUserBean.setCurrentUserUnit(unit);
		BPInputActivityNew activity = Robolectric.buildActivity(BPInputActivityNew.class).setup().get();
		ListView form = activity.findViewById(R.id.input_list);
		SimpleInputItem sys = (SimpleInputItem) form.getAdapter().getItem(BpInputController.BP_SYS);
		SimpleInputItem dia = (SimpleInputItem) form.getAdapter().getItem(BpInputController.BP_DIA);
		// the last mmHg defaults, shown in kPa
		assertEquals("16.0", sys.getContent());
		assertEquals("10.7", dia.getContent());

		// A systolic equal to the diastolic, 10.7 and 10.7, is enough for the refusal.
		sys.setContent("10.7");
		// Counting first lets the check below show that Done saved nothing.
		int before = BPDataBaseUtils.getDefault().getBPData(0, 100, Method.getTS() + 86400).size();
		activity.findViewById(R.id.done).performClick();
		idle();
		assertEquals(activity.getString(R.string.diastolic_ishigher_systolic), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(before, BPDataBaseUtils.getDefault().getBPData(0, 100, Method.getTS() + 86400).size());

		sys.setContent("17.3");
		// a record's id is made of its pulse and time: another pulse than the other test's
		((SimpleInputItem) form.getAdapter().getItem(BpInputController.BP_PLUSE)).setContent("75");
		activity.findViewById(R.id.done).performClick();
		idle();
		TBBPResult saved = bpRecord(shadowOf(activity).getNextStartedActivity().getStringExtra("bpresult_currentItem"));
		// 7.5 mmHg per kPa turns the typed texts into stored values: 17.3 × 7.5 = 129.75 and 10.7
		// × 7.5 = 80.25.
		assertEquals(129.75f, saved.getSys(), 0.01f);
		assertEquals(80.25f, saved.getDia(), 0.01f);
	}

	@Test
	public void weightNeedsAValueAndIsThenSavedAndShownInTheHistory() {
		HsInputActivity activity = Robolectric.buildActivity(HsInputActivity.class).setup().get();
		// a first entry has no weight yet: Done refuses
		activity.findViewById(R.id.done).performClick();
		idle();
		assertEquals(activity.getString(R.string.input_hs_done_hint), ShadowToast.getTextOfLatestToast());

		ListView list = activity.findViewById(R.id.input_list);
		// Row 2 is the weight row; pressing OK in its dialog fills in the dialog's preset value
		// without typing.
		list.performItemClick(null, 2, 2);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		activity.findViewById(R.id.done).performClick();
		idle();

		assertEquals(HsResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// One record on the first page of ten means this is the single weight stored for USER in
		// the run; "Manual" marks it as typed in.
		List<TBHsOnlineResult> saved = new HsDataController(activity).getHsDataByPage(0, 10);
		assertEquals(1, saved.size());
		assertEquals("Manual", saved.get(0).getMachineType());
		assertTrue(saved.get(0).getWeightValue() > 0);
	}

	@Test
	public void spo2TypedInIsSavedAndShownInTheHistory() {
		POInputActivity activity = Robolectric.buildActivity(POInputActivity.class).setup().get();
		// Nothing is typed: Done saves the form's defaults.
		activity.findViewById(R.id.done).performClick();
		idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(POResultActivity.class.getName(), next.getComponent().getClassName());
		List<TBSpo2Result> saved = new PoDataController(activity).getPoDataByPage(0, 10);
		assertEquals(1, saved.size());
		// The id handed to POResultActivity is the saved record's phone data id.
		assertEquals(next.getStringExtra("poresult_currentItem"), saved.get(0).getPhoneDataID());
	}

	@Test
	public void temperatureTypedInIsSavedAndShownInTheHistory() {
		ThermInputActivity activity = Robolectric.buildActivity(ThermInputActivity.class).setup().get();
		activity.findViewById(R.id.done).performClick();
		idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThermResultActivity.class.getName(), next.getComponent().getClassName());
		List<TBTS28BResult> saved = new TS28BDataController(activity).getTS28BResult(0, 10);
		assertEquals(1, saved.size());
		assertEquals(next.getStringExtra("resultDataId"), saved.get(0).getPhoneDataID());
		// With nothing typed, the stored result is the form's default of 96.8.
		assertEquals(96.8f, saved.get(0).getResult(), 0.01f);
	}

	/** In stones, 9:10 and then 10:2 is a gain: the result's meter shows +0:6.0 against the last weight. */
	@Test
	public void weightGainInStonesShowsAsAGain() {
		// A user name of its own gives this test an empty weight history; signIn sets USER back
		// before the next test.
		AppsDeviceParameters.CurrentUser_Name = "stones@example.org"; // a user of this case alone
		TBUnit unit = new TBUnit();
		unit.setUnitNetDefult();
		unit.setWeightUnit(2); // st
		AppsDeviceParameters.currentUserBean.setCurrentUserUnit(unit);
		HsResult[] saved = null;
		// At 6.35 kg per stone, 61.7 kg is 9 st 10.0 lb and 64.4 kg is 10 st 2.0 lb; their 2.7 kg
		// gap is 6.0 lb, shown as +0:6.0.
		for (float kg : new float[]{61.7f, 64.4f}) {
			HsResult entered = new HsResult();
			entered.setNote("");
			// The lighter weight is stamped two hours ago and the heavier one hour ago, so the
			// heavier one is the latest and the change is a gain.
			entered.setMeasureTime(Method.getTS() - (kg < 62f ? 7200 : 3600));
			entered.setNoteTS(entered.getMeasureTime());
			entered.setWeightValue(kg);
			// The array from the second save is what textsDrawnOnResult opens, with element 0 as
			// the main result and element 1 as the compared one.
			saved = new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(entered);
		}
		List<String> shown = textsDrawnOnResult(saved, R.id.weight_meter_view);
		assertTrue(shown.toString(), shown.contains("+0:6.0"));
	}

	/** A weight giving a BMI of exactly 24.9 is tagged with the third range on the result screen. */
	@Test
	public void bmiOf24Point9ShowsTheThirdRange() {
		AppsDeviceParameters.CurrentUser_Name = "bmi@example.org"; // a user of this case alone
		// BMI is kg divided by the square of the height in metres, so the weight is 24.9 ×
		// (cm/100)²; a height of 170 cm, for instance, gives 24.9 × 2.89 ≈ 71.96 kg.
		float cm = new UserController(RuntimeEnvironment.getApplication()).getCurrentUserHeight();
		HsResult entered = new HsResult();
		entered.setNote("");
		entered.setMeasureTime(Method.getTS() - 600);
		entered.setNoteTS(entered.getMeasureTime());
		entered.setWeightValue(24.9f * cm * cm / 10000);
		HsResult[] saved = new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(entered);
		List<String> shown = textsDrawnOnResult(saved, R.id.bmi_rang_view);
		assertTrue(shown.toString(), shown.contains("24.9")
				&& shown.contains(RuntimeEnvironment.getApplication().getString(R.string.HSResult_HSRange3)));
	}

	/** Opens the result screen of saved, as the manual entry does, and returns the texts that the view draws. */
	private static List<String> textsDrawnOnResult(HsResult[] saved, int view) {
		// Passes saved[0] as the main data, saved[1] as the data to compare with, and "input" as
		// the origin.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HsResultActivity.class)
				.putExtra(HsResultActivity.MAIN_DATA_EXTRA, saved[0]).putExtra(HsResultActivity.COMPARE_DATA_EXTRA, saved[1])
				.putExtra(HsResultActivity.FROM_EXTRA, "input");
		HsResultActivity result = Robolectric.buildActivity(HsResultActivity.class, open).setup().get();
		final List<String> shown = new ArrayList<String>();
		// The anonymous Canvas records each string passed to drawText(String, float, float, Paint)
		// instead of drawing it; text drawn through the other drawText overloads is not captured.
		result.findViewById(view).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				shown.add(text);
			}
		});
		return shown;
	}
}
