package com.ellelor.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.result.am.view.AmResultActivity;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.result.hs.view.HsResultActivity;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.test.hs.HS_Tools;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.test.therm.Therm_Input_SaveDataBase;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.timeline.ListAm.AmListFragment;
import com.ellelor.timeline.ListBp.view.BpOnlineDataListFragment;
import com.ellelor.timeline.ListHs.controller.HsOnlineRecyclerViewAdapter;
import com.ellelor.timeline.ListHs.view.HsOnlineDataListFragment;
import com.ellelor.timeline.ListPo.controller.PoOnlineRecyclerViewAdapter;
import com.ellelor.timeline.ListPo.view.PoDataListFragment;
import com.ellelor.timeline.ListTherm.adapter.ThermOnlineRecyclerViewAdapter;
import com.ellelor.timeline.ListTherm.view.ThermDataListFragment;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/** The history lists: a saved record shows in its kind's list, opens its result, and is deleted from the list and the DB. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class HistoryListJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "history@example.org";
	private static final int USER_ID = 28001;

	private CloudServer server;

	@Before
	public void signIn() throws Exception {
		// the lists fetch from the cloud when they open: the stand-in answers at once
		server = new CloudServer();
		AppsDeviceParameters.isOfficial = false;
		new CommCloudUserV5(RuntimeEnvironment.getApplication());
		SpCloudUtil.setCloudHost("http://127.0.0.1:" + server.start(0));
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		Method.saveUserName(USER);
		// the list rows ignore a tap that follows another within 800 ms
		Method.lastClickTime = 0;
	}

	@After
	public void tearDown() {
		SpCloudUtil.setCloudHost(null);
		server.stop();
	}

	/** Lets the list's background loads finish and their results reach the main thread. */
	private static void await(BooleanSupplier done) {
		SignedInUser.settle(done, 2000);
	}

	private static AppCompatActivity host(Fragment fragment) {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** The row is listed, a tap opens the result screen, a long press and Delete/OK remove it. */
	private static Intent listOpenDelete(Fragment fragment, int listId, BooleanSupplier goneFromDb) {
		AppCompatActivity activity = host(fragment);
		View root = fragment.getView();
		RecyclerView list = root.findViewById(listId);
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		assertEquals(1, list.getAdapter().getItemCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		// a row is one reading, not a screen
		assertTrue(row.getHeight() < list.getHeight() * 3 / 4);
		row.performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		row.performLongClick();
		root.findViewById(R.id.details_action_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the edit bar shows Delete and Cancel to tap, and the rows draw their bars
		assertEquals("", ScreenAudit.audit(activity));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> goneFromDb.getAsBoolean() && list.getAdapter().getItemCount() == 0);
		assertEquals(0, list.getAdapter().getItemCount());
		assertTrue(goneFromDb.getAsBoolean());
		return opened;
	}

	@Test
	public void bpRecordIsListedOpensItsResultAndIsDeleted() {
		String id = BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 3600, 131f, 84f, 66, "");

		Intent opened = listOpenDelete(new BpOnlineDataListFragment(), R.id.rv_list,
				() -> BPDataBaseUtils.getDefault().getBPData(0, 10, Method.getTS() + 86400).isEmpty());
		assertEquals(BPResultActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getStringExtra("bpresult_currentItem"));
		// the deletion waits in the upload table for the cloud
		TBBPResultUp up = BPDataBaseUtils.getDefault().getBpUpData(id);
		assertEquals(2, up.getChangeType());
	}

	@Test
	public void bpRecordFromTheCloudWithoutPulseWaveOrNoteOpensItsResult() {
		// a reading a Wi-Fi monitor filed in the cloud, stored as the download stores it
		TBBPResult filed = new TBBPResult();
		filed.setBpDataID("bpm1-1-" + (Method.getTS() - 3600));
		filed.setBpMeasureID(filed.getBpDataID());
		filed.setiHealthCloud(USER);
		filed.setSys(124f);
		filed.setDia(79f);
		filed.setPulse(68);
		filed.setBpMeasureDate(Method.getTS() - 3600);
		filed.setLastChangeTime(Method.getTS() - 3600);
		filed.setChangeType(ChangeType.STORE);
		filed.setDeviceType("BPM1");
		BPDataBaseUtils.getDefault().addTBBPResult(filed);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), BPResultActivity.class)
				.putExtra("bpresult_currentItem", filed.getBpDataID());
		BPResultActivity result = Robolectric.buildActivity(BPResultActivity.class, open).setup().get();
		assertEquals(View.GONE, result.findViewById(R.id.result_wave_layout).getVisibility());
		BPDataBaseUtils.getDefault().deleteByDataId(filed.getBpDataID());
	}

	@Test
	public void weightRecordIsDeletedAndStaysGone() {
		HsResult typed = new HsResult();
		typed.setMeasureTime(Method.getTS() - 3600);
		typed.setWeightValue(70.5f);
		HsDataController hs = new HsDataController(RuntimeEnvironment.getApplication());
		hs.saveInputHsResultData(typed);
		// the list reloads when its cloud fetch ends, and a reload leaves edit mode and drops a
		// delete picked before it: each list task runs to its end here, as they have when a user acts
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

		Intent opened = listOpenDelete(new HsOnlineDataListFragment(), R.id.rv_list_hs_online,
				() -> hs.getHsDataByPage(0, 10).isEmpty());
		assertEquals(HsResultActivity.class.getName(), opened.getComponent().getClassName());
		// opened again, cloud fetch and all, the list has no row
		HsOnlineDataListFragment again = new HsOnlineDataListFragment();
		host(again);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((RecyclerView) again.getView().findViewById(R.id.rv_list_hs_online)).getAdapter().getItemCount());
		assertTrue(hs.getHsDataByPage(0, 10).isEmpty());
	}

	@Test
	public void spo2RecordIsListedOpensItsResultAndIsDeleted() {
		String id = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");

		PoDataController po = new PoDataController(RuntimeEnvironment.getApplication());
		Intent opened = listOpenDelete(new PoDataListFragment(), R.id.rv_list_online,
				() -> po.getPoDataByPage(0, 10).isEmpty());
		assertEquals(POResultActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getStringExtra("poresult_currentItem"));
	}

	@Test
	public void temperatureRecordIsListedOpensItsResultAndIsDeleted() {
		String id = Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 99.1f, "");

		TS28BDataController therm = new TS28BDataController(RuntimeEnvironment.getApplication());
		Intent opened = listOpenDelete(new ThermDataListFragment(), R.id.rv_list_online,
				() -> therm.getTS28BResult(0, 10).isEmpty());
		assertEquals(ThermResultActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void temperatureAllLabelTicksEveryRowAndDeletesThem() {
		Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 99.1f, "");
		Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 7200, 98.4f, "");
		ThermDataListFragment fragment = new ThermDataListFragment();
		host(fragment);
		RecyclerView list = fragment.getView().findViewById(R.id.rv_list_online);
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performLongClick();
		// the words beside the select-all box tick it, and with it every row the user sees
		fragment.getView().findViewById(R.id.tv_all).performClick();
		for (TBTS28BResult row : ((ThermOnlineRecyclerViewAdapter) list.getAdapter()).getDataList()) {
			assertEquals(Boolean.TRUE, row.getTag());
		}
		fragment.getView().findViewById(R.id.details_action_layout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TS28BDataController therm = new TS28BDataController(RuntimeEnvironment.getApplication());
		await(() -> therm.getTS28BResult(0, 10).isEmpty());
		assertTrue(therm.getTS28BResult(0, 10).isEmpty());
	}

	@Test
	public void activityDayIsListedAndOpensItsResult() {
		TBAMALResult day = new TBAMALResult();
		day.setiHealthCloud(USER);
		day.setAmalPhoneDataID("am-day-1");
		day.setAmalMeasureTime(Method.getTS() - 3600);
		day.setAmalSteps(6543);
		day.setAmalChangeType(ChangeType.STORE);
		day.setAmalMechineType("AM4");
		AMALResultDao.getDefault().insert(day);

		AmListFragment fragment = new AmListFragment();
		AppCompatActivity activity = host(fragment);
		// what the main screen does when the list tab is selected
		fragment.shouldRefreshList(true);
		RecyclerView list = fragment.getView().findViewById(R.id.rv_list_am);
		await(() -> list.getAdapter().getItemCount() == 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(AmResultActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void activityListShowsItsDaysWhenFirstOpened() {
		// a user of this test alone, so the day below is the only one listed
		AppsDeviceParameters.CurrentUser_Name = "history-am@example.org";
		TBAMALResult day = new TBAMALResult();
		day.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		day.setAmalPhoneDataID("am-day-2");
		day.setAmalMeasureTime(Method.getTS() - 3600);
		day.setAmalSteps(4321);
		day.setAmalChangeType(ChangeType.STORE);
		day.setAmalMechineType("AM4");
		AMALResultDao.getDefault().insert(day);

		AmListFragment fragment = new AmListFragment();
		host(fragment);
		RecyclerView list = fragment.getView().findViewById(R.id.rv_list_am);
		await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals(1, list.getAdapter().getItemCount());
	}

	/**
	 * Deletes the first of the two rows a list fragment shows and draws the list while the row
	 * goes from the database in the background (stored counts the rows left there); the other
	 * row is then shown alone, and its data ID is given back.
	 */
	private static String deleteFirstOfTwoWhileDrawing(Fragment fragment, int listId, IntSupplier stored,
			BiFunction<RecyclerView.Adapter<?>, Integer, String> shownId) throws Exception {
		host(fragment);
		RecyclerView list = fragment.getView().findViewById(listId);
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		SignedInUser.settle(() -> false, 50); // the reload of the opening ends, which would leave edit mode
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		String kept = shownId.apply(list.getAdapter(), 1);
		list.getChildAt(0).performLongClick();
		fragment.getView().findViewById(R.id.details_action_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the tap on through the main looper
		for (int i = 0; i < 1500 && stored.getAsInt() != 1; i++) {
			Thread.sleep(10);
		}
		list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals(kept, shownId.apply(list.getAdapter(), 0));
		return kept;
	}

	/** One of two SpO2 rows deleted: the list draws the rows it shows while the deletion runs, then the other row alone. */
	@Test
	public void spo2ListDrawsWhileOneOfTwoRowsIsDeleted() throws Exception {
		PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 7200, 95, 66, 2.0f, "");
		PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");
		PoDataController po = new PoDataController(RuntimeEnvironment.getApplication());
		String kept = deleteFirstOfTwoWhileDrawing(new PoDataListFragment(), R.id.rv_list_online, () -> po.getPoDataByPage(0, 10).size(),
				(shown, i) -> ((PoOnlineRecyclerViewAdapter) shown).getItem(i).getPhoneDataID());
		// the other tests count the user's readings
		PoLiveResultDao.getDefault().deleteByDataId(kept, USER);
	}

	/** The same for the weight list. */
	@Test
	public void weightListDrawsWhileOneOfTwoRowsIsDeleted() throws Exception {
		HsDataController hs = new HsDataController(RuntimeEnvironment.getApplication());
		for (int i = 2; i > 0; i--) {
			HsResult typed = new HsResult();
			typed.setMeasureTime(Method.getTS() - 3600 * i);
			typed.setWeightValue(70f + i);
			hs.saveInputHsResultData(typed);
		}
		String kept = deleteFirstOfTwoWhileDrawing(new HsOnlineDataListFragment(), R.id.rv_list_hs_online, () -> hs.getHsDataByPage(0, 10).size(),
				(shown, i) -> ((HsOnlineRecyclerViewAdapter) shown).getDataList().get(i).getPhoneDataID());
		HsLiveResultDao.getDefault().deleteByDataId(kept);
	}

	/** The same for the temperature list. */
	@Test
	public void temperatureListDrawsWhileOneOfTwoRowsIsDeleted() throws Exception {
		Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 7200, 98.4f, "");
		Therm_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 99.1f, "");
		TS28BDataController therm = new TS28BDataController(RuntimeEnvironment.getApplication());
		deleteFirstOfTwoWhileDrawing(new ThermDataListFragment(), R.id.rv_list_online, () -> therm.getTS28BResult(0, 10).size(),
				(shown, i) -> ((ThermOnlineRecyclerViewAdapter) shown).getItem(i).getPhoneDataID());
		TBTS28BResult kept = therm.getTS28BResult(0, 10).get(0);
		new TS28BResultDao().deleteByDataId(kept.getPhoneDataID(), kept.getUsedUserid());
	}

	/** The newer of two weights from the scale's memory deleted: the list lays out while the deletion runs, then shows the older alone. */
	@Test
	public void scaleMemoryListLaysOutWhileOneOfTwoReadingsIsDeleted() throws Exception {
		for (int i = 1; i <= 2; i++) {
			Data_TB_WeightoffLineResult read = new Data_TB_WeightoffLineResult();
			read.setiHealthID(USER);
			read.setPhoneDataID("hs-memory-" + i);
			read.setMeasureTime(Method.getTS() - 3600 * i);
			read.setWeightValue(70f + i);
			read.setChangeType(ChangeType.STORE);
			read.setUsedUserid("0");
			new DataBaseTools(RuntimeEnvironment.getApplication()).addData("TB_WEIGHTOFFLINERESULT", read);
		}
		Activity screen = Robolectric.buildActivity(List_HSUpdate_Act.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.lv_list);
		int top = list.getHeaderViewsCount(); // the list's hidden pull-down header
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == top + 2);
		list.layout(0, 0, 480, 800);
		list.getChildAt(top).performLongClick(); // ticks the first reading the user sees
		screen.findViewById(R.id.rel_delete).performClick();
		// the reading goes from the database in the background; the screen lays out meanwhile
		for (int i = 0; i < 1500 && !HS_Tools.isDataExist(screen, "TB_WEIGHTOFFLINERESULT_UPLOAD", "hs-memory-1"); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(200);
		list.layout(0, 0, 480, 760); // as when a bar beside the list shows or hides
		await(() -> list.getAdapter().getCount() == top + 1);
		HashMap<?, ?> kept = (HashMap<?, ?>) list.getAdapter().getItem(top);
		assertEquals("hs-memory-2", ((Data_TB_WeightonLineResult) kept.get("content")).getPhoneDataID());
	}
}
