/*
 * Robolectric tests that save blood pressure, weight, bone mass, oximeter, temperature and step
 * records for a signed-in user. They then check the trend data each page builds per period, and
 * that tapping a chart starts its landscape chart activity. Each test saves its records first and
 * hosts the trends fragment in a Section's child frame through host(). It waits for the background
 * load with await() or settle(), then reads the chart data, often from private fields through
 * ReflectionHelpers. signIn sets the shared static user before each test, while signInAs switches
 * only the name so a test sees just its own records.
 */
package com.ellelor.trends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.test.therm.Therm_Input_SaveDataBase;
import com.ellelor.trends.am.AmTrendsFragment;
import com.ellelor.trends.bp.BP_Trends_ActV2;
import com.ellelor.trends.bp.BpTrendsFragment;
import com.ellelor.trends.bp.BpTrendsFragmentController;
import com.ellelor.trends.customview.RectTrendView;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.controller.HsTrendAdapter;
import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.ellelor.trends.hs.view.HsTrendFragment;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.po.PO_Trends_Act;
import com.ellelor.trends.screenOrientation.am.AmStepTrendActivity;
import com.ellelor.trends.screenOrientation.bp.BPDateTrendsActivity;
import com.ellelor.trends.screenOrientation.hs.HsBoneMassTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsWeightTrendActivity;
import com.ellelor.trends.screenOrientation.po.POSpo2TrendActivity;
import com.ellelor.trends.screenOrientation.therm.ThermTrendActivity;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.therm.Therm_Trends_Act;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import prireVel.V2.R;

/** Trends: the charts of each kind are computed from the saved records, per day/week/month/year, and open in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class TrendsJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "trends@example.org";
	/**
	 * Paired with USER; signIn stores it as the current user's ID in the static
	 * AppsDeviceParameters, and signInAs leaves it unchanged.
	 */
	private static final int USER_ID = 29001;

	/**
	 * Runs before each test, so every test starts as USER again even if an earlier test switched
	 * the static user name through signInAs.
	 */
	@Before
	public void signIn() {
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		// The name is both set in the static field and saved through Method; signInAs does the
		// same pair, so the two stay in step.
		Method.saveUserName(USER);
	}

	/** Waits, the main looper running, until the screen gets there; fails if it doesn't in about six seconds. */
	private static void await(BooleanSupplier done) {
		try {
			// Polling is left to SignedInUser.await with 600 as its bound; a false result fails
			// the test with this message.
			assertTrue("the screen never got there", SignedInUser.await(done, 600));
		} catch (InterruptedException e) {
			// Rethrown unchecked because await declares no checked exception, so an interrupt
			// still fails the test instead of being lost.
			throw new AssertionError(e);
		}
	}

	/** The main screen's frame: the trends page is a child of its section fragment. */
	public static class Section extends Fragment {
		/**
		 * Generated once when the class loads, so the frame's ID cannot clash with resource IDs;
		 * host() uses it as the child fragment's container.
		 */
		static final int FRAME = View.generateViewId();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			FrameLayout frame = new FrameLayout(inflater.getContext());
			frame.setId(FRAME);
			return frame;
		}
	}

	/**
	 * Builds a resumed plain AppCompatActivity, adds a Section to its content, then the given
	 * fragment into the Section's frame. Both transactions use commitNow, so the fragment's views
	 * exist when this returns.
	 */
	private static AppCompatActivity host(Fragment fragment) {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Section section = new Section();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
		// Must come after the first commitNow: FRAME only exists once the Section's view has been
		// created.
		section.getChildFragmentManager().beginTransaction().add(Section.FRAME, fragment).commitNow();
		return activity;
	}

	/** Draws the activity's window the way the screen would, so its charts render their data. */
	private static void draw(Activity activity) {
		// Measures and lays out the decor view at a fixed 800 x 480 size, then draws it into an
		// off-screen bitmap of the same size. Any exception raised while drawing fails the test.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		root.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Asks a new BpTrendsFragmentController for the BP trend of the period, passing the period's
	 * ordinal as the type. It blocks until the listener hands over a list; the dialog callbacks do
	 * nothing.
	 */
	private static List<TrendBean> bpTrend(TrendPeriod period) {
		// Carries the list from the listener callback to the polling lambda, which can only read
		// effectively final locals.
		AtomicReference<List<TrendBean>> got = new AtomicReference<>();
		BpTrendsFragmentController controller = new BpTrendsFragmentController(RuntimeEnvironment.getApplication());
		controller.setListener(new OnTrendDateListener() {
			@Override
			public void showDialog() {
			}

			@Override
			public void onTrendDateReceive(List<TrendBean> data) {
				got.set(data);
			}

			@Override
			public void closeDialog() {
			}
		});
		// Starts the load; the result arrives only through onTrendDateReceive, so the wait below
		// is what makes the list available.
		controller.getBPTrendDate(period.ordinal());
		await(() -> got.get() != null);
		assertNotNull(got.get());
		return got.get();
	}

	@Test
	public void bpTrendsComeFromTheSavedReadingsAndOpenInLandscape() {
		// Two readings, two hours and one hour ago: 140/90 with pulse 80, and 120/70 with pulse
		// 60.
		BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 7200, 140f, 90f, 80, "");
		BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 3600, 120f, 70f, 60, "");

		// day: the latest readings, newest first; the pulse chart beside them
		List<TrendBean> recent = bpTrend(TrendPeriod.TREND_RECENT);
		// The first bean, the pressure chart, holds one point per reading.
		assertEquals(2, recent.get(0).getValues().size());
		// Newest first: the reading an hour ago, 120/70, comes before 140/90.
		assertArrayEquals(new float[] {120f, 70f}, recent.get(0).getValues().get(0), 0f);
		// The range runs from the highest systolic, 140, to the lowest diastolic, 70, over both
		// readings.
		assertArrayEquals(new float[] {140f, 70f}, recent.get(0).getMaxminValue(), 0f);
		// The third bean is the pulse chart; its range is 80 down to 60.
		assertArrayEquals(new float[] {80f, 60f}, recent.get(2).getMaxminValue(), 0f);
		// week and year: one bucket per day or month, over the same two readings
		List<TrendBean> week = bpTrend(TrendPeriod.TREND_WEEK);
		// Seven day buckets, although the readings fall in only one day.
		assertEquals(7, week.get(0).getValues().size());
		assertArrayEquals(new float[] {140f, 70f}, week.get(0).getMaxminValue(), 0f);
		// Twelve month buckets for the year.
		assertEquals(12, bpTrend(TrendPeriod.TREND_YEAR).get(0).getValues().size());

		BpTrendsFragment fragment = new BpTrendsFragment();
		AppCompatActivity activity = host(fragment);
		View root = fragment.getView();
		// Lets the first load finish before the month tab is tapped.
		await(() -> !fragment.isTrendsIsLoading());
		root.findViewById(R.id.tv_month).performClick();
		// The tab stores the chosen period's ordinal in the static BPTrendsType.
		assertEquals(TrendPeriod.TREND_MONTH.ordinal(), AppsDeviceParameters.BPTrendsType);
		// A second wait, this time for the month load that the tap started.
		await(() -> !fragment.isTrendsIsLoading());
		assertEquals("", ScreenAudit.audit(activity)); // the page's charts have a height
		draw(activity);

		root.findViewById(R.id.bpDayTrendView).performClick();
		// The started intent is read from the activity's shadow; its target must be the landscape
		// BP chart.
		Intent landscape = shadowOf(activity).getNextStartedActivity();
		assertEquals(BPDateTrendsActivity.class.getName(), landscape.getComponent().getClassName());
		// The recorded intent is fed into a real build of the landscape activity, so the activity
		// gets whatever extras the page put in it.
		BPDateTrendsActivity chart = Robolectric.buildActivity(BPDateTrendsActivity.class, landscape).setup().get();
		settle();
		assertEquals("", ScreenAudit.audit(chart)); // the chart fills its screen
		draw(chart);
	}

	@Test
	public void bpLandscapeChartDraggedLeftKeepsItsReadingsInOrder() {
		// A fresh user, so the chart holds exactly the twelve readings saved below.
		signInAs("bp-drag@example.org");
		// One reading an hour for 1 to 12 hours ago, all 120/80 with pulse 70.
		for (int i = 1; i <= 12; i++) {
			BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - i * 3600, 120f, 80f, 70, "");
		}
		BPDateTrendsActivity chart = Robolectric.buildActivity(BPDateTrendsActivity.class).setup().get();
		settle();
		View view = chart.findViewById(R.id.bPDateOrientationTrendView);
		// Reads the chart view's private orientationTrendBean, the data it is drawing.
		OrientationTrendBean shown = ReflectionHelpers.getField(view, "orientationTrendBean");
		assertEquals(12, shown.getTimes().size());
		// the six readings older than the sixth are loaded, the newest six are kept in front
		chart.onDataChange(shown, shown.getTimes().get(5), true);
		settle();
		// Compares the times now in the view with the list read before the call; equal lists mean
		// no reading was duplicated, dropped or reordered.
		assertEquals(shown.getTimes(), ((OrientationTrendBean) ReflectionHelpers.getField(view, "orientationTrendBean")).getTimes());
	}

	/**
	 * Shows the trends page of a kind over its saved records, then taps its chart (taps are
	 * ignored while the page loads) and shows the landscape chart that it opens.
	 */
	private static void trendsOpenInLandscape(Fragment fragment, Runnable tapChart, Class<? extends Activity> landscape) {
		AppCompatActivity activity = host(fragment);
		AtomicReference<Intent> opened = new AtomicReference<>();
		// Each poll taps again and takes the application's next started activity, since a tap
		// during loading starts nothing. The loop ends at the first intent.
		await(() -> {
			tapChart.run();
			opened.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			return opened.get() != null;
		});
		assertEquals("", ScreenAudit.audit(activity)); // the page's charts have a height
		draw(activity);
		// Checked against the intent caught in the loop, after the page has been audited and
		// drawn.
		assertEquals(landscape.getName(), opened.get().getComponent().getClassName());
		// The caught intent is replayed into a real build of the landscape activity.
		Activity chart = Robolectric.buildActivity(landscape, opened.get()).setup().get();
		settle();
		assertEquals("", ScreenAudit.audit(chart)); // the chart fills its screen
		draw(chart);
	}

	/** Lets a screen's background load finish. */
	private static void settle() {
		// Thirty rounds of running queued main-looper tasks and pausing. SystemClock.sleep moves
		// Robolectric's clock forward, and Thread.sleep gives background threads real time.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the settling early without failing the test.
				return;
			}
		}
	}

	@Test
	public void weightTrendsOpenInLandscape() {
		// A typed-in weigh-in an hour ago with weight 70.5 and fat 20, saved through
		// HsDataController.
		HsResult typed = new HsResult();
		typed.setMeasureTime(Method.getTS() - 3600);
		typed.setWeightValue(70.5f);
		typed.setFatValue(20f);
		new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(typed);
		HsTrendFragment fragment = new HsTrendFragment();
		trendsOpenInLandscape(fragment, () -> {
			ListView list = fragment.getView().findViewById(R.id.trend_list);
			// Fires the list's item-click listener for position 0, the first chart; the view
			// argument may be null because only the position is passed on.
			list.performItemClick(null, 0, 0);
		}, HsWeightTrendActivity.class);
	}

	@Test
	public void spo2TrendsOpenInLandscape() {
		// One oximeter record an hour ago, saved through the PO input store.
		PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");
		PO_Trends_Act fragment = new PO_Trends_Act();
		trendsOpenInLandscape(fragment, () -> fragment.getView().findViewById(R.id.poLineTrendView).performClick(),
				POSpo2TrendActivity.class);
	}

	@Test
	public void temperatureTrendsOpenInLandscape() {
		// One temperature record an hour ago, saved through the thermometer input store.
		Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 99.1f, "");
		Therm_Trends_Act fragment = new Therm_Trends_Act();
		trendsOpenInLandscape(fragment, () -> fragment.getView().findViewById(R.id.thermLineTrendView).performClick(),
				ThermTrendActivity.class);
	}

	@Test
	public void activityTrendsOpenInLandscape() {
		// One activity record for USER an hour ago, built by hand and inserted straight through
		// the DAO with ChangeType.STORE.
		TBAMALResult day = new TBAMALResult();
		day.setiHealthCloud(USER);
		day.setAmalPhoneDataID("am-day-1");
		day.setAmalMeasureTime(Method.getTS() - 3600);
		day.setAmalSteps(6543);
		day.setAmalCalories(300f);
		day.setAmalChangeType(ChangeType.STORE);
		day.setAmalMechineType("AM4");
		AMALResultDao.getDefault().insert(day);
		AmTrendsFragment fragment = new AmTrendsFragment();
		trendsOpenInLandscape(fragment, () -> fragment.getView().findViewById(R.id.stepRectTrendView).performClick(),
				AmStepTrendActivity.class);
	}

	/** Signs in another user, whose records are only the ones the test gives. */
	private static void signInAs(String user) {
		// Only the name changes; CurrentUser_UserID keeps the USER_ID that signIn set.
		AppsDeviceParameters.CurrentUser_Name = user;
		Method.saveUserName(user);
	}

	/**
	 * Saves a typed weight for the current user, the given number of seconds ago; only the weight
	 * is set.
	 */
	private static void weigh(long secondsAgo, float kg) {
		HsResult typed = new HsResult();
		typed.setMeasureTime(Method.getTS() - secondsAgo);
		typed.setWeightValue(kg);
		new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(typed);
	}

	/** Taps the tab and waits for the weight chart of that period: its nodes, highest and lowest figure. */
	private static String weightChart(HsTrendFragment fragment, int tab, TrendPeriod period) {
		fragment.getView().findViewById(tab).performClick();
		HsTrendAdapter charts = (HsTrendAdapter) ((ListView) fragment.getView().findViewById(R.id.trend_list)).getAdapter();
		// Waits until the adapter's first pack carries this period's ordinal, so a pack still
		// showing the previous tab is never read.
		await(() -> charts.getDataList() != null && !charts.getDataList().isEmpty()
				&& charts.getDataList().get(0).getTrendType() == period.ordinal());
		LineTrendDataPack weight = charts.getDataList().get(0);
		// Joins node count, upper limit and lower limit with spaces, for example "7 64.0 60.0".
		return weight.getNodeList().size() + " " + weight.getUpLimitString() + " " + weight.getDownLimitString();
	}

	@Test
	public void weightTrendTabsShowTheWeekMonthAndYearOfTheUsersRecords() {
		signInAs("weight-tabs@example.org");
		// Weights 2 hours, 3 days, 20 days and 200 days ago, each further back and heavier than
		// the one before.
		weigh(2 * 3600, 60f);
		weigh(3 * 86400, 64f);
		weigh(20 * 86400, 90f);
		weigh(200 * 86400, 110f);
		HsTrendFragment fragment = new HsTrendFragment();
		host(fragment);
		// The week holds only 60 and 64: seven nodes with limits 64 and 60.
		assertEquals("7 64.0 60.0", weightChart(fragment, R.id.week_tab, TrendPeriod.TREND_WEEK));
		// The month adds the 90 from 20 days ago: thirty nodes, top 90.
		assertEquals("30 90.0 60.0", weightChart(fragment, R.id.month_tab, TrendPeriod.TREND_MONTH));
		// The year adds the 110 from 200 days ago: twelve nodes, top 110.
		assertEquals("12 110.0 60.0", weightChart(fragment, R.id.year_tab, TrendPeriod.TREND_YEAR));
	}

	@Test
	public void boneMassTrendPagesInTheBoneMassReadings() {
		signInAs("bone-pages@example.org");
		// Two records an hour and an hour and a half ago: the first carries bone mass 3.1, the
		// second only muscle 50.
		HsResult bone = new HsResult();
		bone.setMeasureTime(Method.getTS() - 3600);
		bone.setWeightValue(70f);
		bone.setBoneValue(3.1f);
		new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(bone);
		HsResult muscleOnly = new HsResult();
		muscleOnly.setMeasureTime(Method.getTS() - 5400);
		muscleOnly.setWeightValue(70f);
		muscleOnly.setMuscleValue(50f);
		new HsDataController(RuntimeEnvironment.getApplication()).saveInputHsResultData(muscleOnly);
		HsBoneMassTrendActivity chart = Robolectric.buildActivity(HsBoneMassTrendActivity.class).setup().get();
		settle();
		View view = chart.findViewById(R.id.lineOrientationTrendView);
		// the page after a time two hours ago, as a drag to the right asks for it: the bone reading, not the muscle-only one
		chart.onDataChange(ReflectionHelpers.getField(view, "orientationTrendBean"), Method.getTS() - 7200, false);
		settle();
		OrientationTrendBean shown = ReflectionHelpers.getField(view, "orientationTrendBean");
		// The first value of the first point is the bone reading, 3.1, within 0.01.
		assertEquals(3.1f, shown.getValues().get(0)[0], 0.01f);
	}

	/**
	 * Inserts one activity day for the current user; calories are steps / 20, so 4000 steps give
	 * 200.
	 */
	private static void walk(long secondsAgo, int steps, String id) {
		TBAMALResult day = new TBAMALResult();
		day.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		// Each call gets its own phone data ID.
		day.setAmalPhoneDataID(id);
		day.setAmalMeasureTime(Method.getTS() - secondsAgo);
		day.setAmalSteps(steps);
		day.setAmalCalories(steps / 20f);
		day.setAmalChangeType(ChangeType.STORE);
		day.setAmalMechineType("AM4");
		AMALResultDao.getDefault().insert(day);
	}

	/** Taps the tab and waits for that chart of the period. */
	private static TrendBean amChart(AmTrendsFragment fragment, int tab, int chartId, TrendPeriod period) {
		fragment.getView().findViewById(tab).performClick();
		RectTrendView chart = fragment.getView().findViewById(chartId);
		// Polls the chart's private trendBean until it is set and its trend type is this period's
		// ordinal, so the previous tab's data is skipped.
		await(() -> ReflectionHelpers.getField(chart, "trendBean") != null
				&& ((TrendBean) ReflectionHelpers.getField(chart, "trendBean")).getTrendType() == period.ordinal());
		return ReflectionHelpers.getField(chart, "trendBean");
	}

	/** Taps the tab and waits for the steps chart of that period; its step counts, newest first. */
	private static List<Float> stepsChart(AmTrendsFragment fragment, int tab, TrendPeriod period) {
		List<Float> steps = new java.util.ArrayList<>();
		// Keeps the first figure of each bar.
		for (float[] bar : amChart(fragment, tab, R.id.stepRectTrendView, period).getValues()) {
			steps.add(bar[0]);
		}
		return steps;
	}

	@Test
	public void activityTrendTabsShowTheWeekMonthAndYearOfTheUsersDays() {
		signInAs("activity-tabs@example.org");
		// Days 1, 10 and 100 days ago with 4000, 10000 and 7000 steps.
		walk(86400, 4000, "tabs-1");
		walk(10 * 86400, 10000, "tabs-10");
		walk(100 * 86400, 7000, "tabs-100");
		AmTrendsFragment fragment = new AmTrendsFragment();
		host(fragment);
		List<Float> week = stepsChart(fragment, R.id.rb_am_week_tab, TrendPeriod.TREND_WEEK);
		assertEquals(7, week.size());
		assertEquals(4000f, week.get(1), 0f); // yesterday
		// The week sums to 4000: the day 10 days ago falls outside it.
		assertEquals(4000f, (float) week.stream().mapToDouble(Float::doubleValue).sum(), 0f);
		List<Float> month = stepsChart(fragment, R.id.rb_am_month_tab, TrendPeriod.TREND_MONTH);
		// The month covers the days 1 and 10 days ago: 4000 + 10000 = 14000.
		assertEquals(14000f, (float) month.stream().mapToDouble(Float::doubleValue).sum(), 0f);
		List<Float> year = stepsChart(fragment, R.id.rb_am_year_tab, TrendPeriod.TREND_YEAR);
		assertEquals(12, year.size());
		assertTrue(year.toString(), year.contains(7000f)); // the month of 100 days ago: its one day
	}

	@Test
	public void activityDistanceOfAKmUserIsInKmAndLabelledKm() {
		signInAs("distance-km@example.org");
		// A height of 175 for this user.
		UserDataUtils.getDefault().userCreateOrUpdate("distance-km@example.org", new TBUserInfo().setHeight(175));
		TBUnit unit = new TBUnit();
		unit.setLengthUnit(0); // "Km" in the unit settings
		AppsDeviceParameters.currentUserBean.setCurrentUserUnit(unit);
		walk(86400, 8000, "km-1");
		AmTrendsFragment fragment = new AmTrendsFragment();
		host(fragment);
		// Index 1 of the values is yesterday, as with the week's step bars.
		TrendBean distance = amChart(fragment, R.id.rb_am_week_tab, R.id.distanceRectTrendView, TrendPeriod.TREND_WEEK);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.am_unit_distance_km), distance.getUnitStr());
		assertEquals(6.32f, distance.getValues().get(1)[0], 0.0001f); // 8000 strides of 79 cm, yesterday
	}

	@Test
	public void bpPulseChartTappedThenLeftOpensNothingAndDoesNotCrash() {
		BP_Trends_ActV2 fragment = new BP_Trends_ActV2();
		AppCompatActivity activity = host(fragment);
		await(() -> !fragment.isTrendsIsLoading());
		// Taps the pulse chart while the page is loaded.
		fragment.getView().findViewById(R.id.bp_pulse).performClick();
		// the user leaves the page before the chart's 600 ms delay is over
		fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
		// Runs the main looper 700 ms forward, past the 600 ms delay, so a pending start would
		// have run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
		// Nothing was started, and reaching this line means the delayed work raised nothing on the
		// removed fragment.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
