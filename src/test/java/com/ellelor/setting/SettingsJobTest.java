/*
 * Checks three settings screens against a local cloud server. Before each test, signIn starts the
 * server, allows plain HTTP by clearing isOfficial, points the cloud host at the server, registers
 * the user and sets the current user. Each test sets a value on a settings screen, leaves with the
 * back key, and checks where the value is used: the weight unit in the cloud and the history list,
 * the BP goal in the trend chart's range, and the walking challenge per user name.
 */
package com.ellelor.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.timeline.ListHs.view.HsOnlineDataListFragment;
import com.ellelor.trends.bp.BpTrendsFragment;
import com.ellelor.trends.bp.BpTrendsFragmentController;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.test.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/** Settings: the units, goals and walking challenge a user picks are kept, synced and used by the other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class SettingsJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "settings@example.org";
	/**
	 * Set as the current user's id together with the name, in signIn.
	 */
	private static final int USER_ID = 32001;
	private CloudServer server;
	private Application app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new CloudServer();
		// the stand-in speaks plain HTTP, which only a non-official build may use
		AppsDeviceParameters.isOfficial = false;
		new CommCloudUserV5(app);
		// Port 0 lets the server pick a free port, and start returns it for the host URL.
		SpCloudUtil.setCloudHost("http://127.0.0.1:" + server.start(0));
		UserNetData data = new UserNetData();
		data.setName("Ann");
		data.setHeight(170);
		data.setWeight(60f);
		assertEquals(100, new CommCloudUserV5(app).register_with_detail(USER, "secret", data));
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		Method.saveUserName(USER);
	}

	@After
	public void tearDown() {
		// Clearing the host and stopping the server lets the next test start its own server on a
		// new port.
		SpCloudUtil.setCloudHost(null);
		server.stop();
	}

	private static void await(BooleanSupplier done) {
		SignedInUser.settle(done, 600);
	}

	/**
	 * Finds an option by its shown text and fails with the label if none matches. Every child is
	 * cast to TextView.
	 */
	private static View option(ViewGroup chooser, String label) {
		for (int i = 0; i < chooser.getChildCount(); i++) {
			if (label.contentEquals(((TextView) chooser.getChildAt(i)).getText())) {
				return chooser.getChildAt(i);
			}
		}
		throw new AssertionError("no option " + label);
	}

	/**
	 * Sends key down then key up, as a real press does, so a screen that acts on either one sees
	 * it.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private int cloudWeightUnit() throws Exception {
		CommCloudUserV5 cloud = new CommCloudUserV5(app);
		// A fresh client fetches the units from the cloud, and unitDa holds them once the call
		// returns 100.
		assertEquals(100, cloud.sync_unit(USER, SpCloudUtil.getAccessToken(USER), null));
		return cloud.unitDa.getWeightUnit();
	}

	@Test
	public void weightUnitSwitchedToPoundsIsSyncedAndShownInTheHistory() throws Exception {
		HsResult typed = new HsResult();
		typed.setMeasureTime(Method.getTS() - 3600);
		// A 70 kg reading typed in an hour ago gives the history list one row.
		typed.setWeightValue(70f);
		new HsDataController(app).saveInputHsResultData(typed);

		SettingUnitActivity units = Robolectric.buildActivity(SettingUnitActivity.class).setup().get();
		option(units.findViewById(R.id.hsUniteChooseView), "lb(s)").performClick();
		back(units);
		assertTrue(units.isFinishing());
		// The local unit changes first. The cloud sync can come later, so it is polled separately,
		// and a failed fetch counts as not yet.
		await(() -> AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit() == 1);
		assertEquals(1, AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit());
		await(() -> {
			try {
				return cloudWeightUnit() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals(1, cloudWeightUnit());

		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		HsOnlineDataListFragment list = new HsOnlineDataListFragment();
		// commitNow attaches the fragment at once, so getView() is not null on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		RecyclerView rows = list.getView().findViewById(R.id.rv_list_hs_online);
		await(() -> rows.getAdapter().getItemCount() == 1);
		// A RecyclerView only creates row views after measure and layout, so it is given a 480×800
		// size by hand.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 800);
		View row = rows.getChildAt(0);
		assertEquals("lb(s)", ((TextView) row.findViewById(R.id.unit_textView)).getText().toString());
		// 70 kg × 2.2046 ≈ 154.32 lb, shown to one decimal place as 154.3.
		assertEquals("154.3", ((TextView) row.findViewById(R.id.hs_weight)).getText().toString());
	}

	@Test
	public void bpGoalIsKeptAndUsedByTheTrendChart() {
		SettingGoalActivity goals = Robolectric.buildActivity(SettingGoalActivity.class).setup().get();
		((EditText) goals.findViewById(R.id.ETbpsys_value)).setText("130");
		((EditText) goals.findViewById(R.id.ETbpdia_value)).setText("85");
		back(goals);
		// scanBPDataBase returns the goal as {systolic, diastolic}.
		assertArrayEquals(new int[] {130, 85}, BpTrendsFragment.scanBPDataBase(app));
		// the trend chart's range takes in the goal lines
		BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 3600, 120f, 90f, 70, "");
		AtomicReference<List<TrendBean>> trend = new AtomicReference<>();
		// The chart reports through the listener. Only onTrendDateReceive matters here, and it
		// stores the data in an AtomicReference for the polling check to see.
		BpTrendsFragmentController chart = new BpTrendsFragmentController(app);
		chart.setListener(new OnTrendDateListener() {
			@Override
			public void showDialog() {
			}

			@Override
			public void onTrendDateReceive(List<TrendBean> data) {
				trend.set(data);
			}

			@Override
			public void closeDialog() {
			}
		});
		chart.getBPTrendDate(TrendPeriod.TREND_RECENT.ordinal());
		await(() -> trend.get() != null);
		assertArrayEquals(new float[] {130f, 85f}, trend.get().get(0).getMaxminValue(), 0f);

		// only one of the two: the goal stays as it was
		goals = Robolectric.buildActivity(SettingGoalActivity.class).setup().get();
		assertEquals("130", ((EditText) goals.findViewById(R.id.ETbpsys_value)).getText().toString());
		((EditText) goals.findViewById(R.id.ETbpdia_value)).setText("");
		back(goals);
		assertArrayEquals(new int[] {130, 85}, BpTrendsFragment.scanBPDataBase(app));
	}

	@Test
	public void walkingChallengeSwitchIsKeptPerUser() {
		SettingWalkingChallengeActivity challenge = Robolectric.buildActivity(SettingWalkingChallengeActivity.class).setup().get();
		ToggleButton on = challenge.findViewById(R.id.tb_walking_challenge);
		assertFalse(on.isChecked());
		// The switch starts off for this user. Turning it on shows the instructions.
		on.performClick();
		assertEquals(View.VISIBLE, challenge.findViewById(R.id.ll_walking_challenge_inst).getVisibility());

		// A new screen reads the stored state, so the switch is on again.
		challenge = Robolectric.buildActivity(SettingWalkingChallengeActivity.class).setup().get();
		assertTrue(((ToggleButton) challenge.findViewById(R.id.tb_walking_challenge)).isChecked());
		// Under another user name the switch is off, so the choice is stored per user.
		AppsDeviceParameters.CurrentUser_Name = "bob@example.org";
		challenge = Robolectric.buildActivity(SettingWalkingChallengeActivity.class).setup().get();
		assertFalse(((ToggleButton) challenge.findViewById(R.id.tb_walking_challenge)).isChecked());
	}
}
