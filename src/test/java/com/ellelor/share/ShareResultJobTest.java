package com.ellelor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.result.hs.view.HsResultActivity;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.test.ResultScreens;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.test.SignedInUser;
import com.fennovo.share.ShareManager;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;
import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;
import prireVel.V2.wxapi.WXNewEntryActivity;
import stubs.cloud.CloudServer;

/**
 * Sharing a result from its screen: by mail as a send intent with the picture and the file, a list
 * as a sheet of the user's readings; WeChat and QQ take the share and answer the app as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class ShareResultJobTest {

	// a user of this class alone: the database outlives each test in the same run
	private static final String USER = "share@example.org";
	private static final int USER_ID = 30001;
	private Locale locale;
	private CloudServer server;
	private Application app;
	private String id;

	@Before
	public void setUp() throws Exception {
		locale = Locale.getDefault();
		AppsDeviceParameters.CurrentUser_Name = USER;
		AppsDeviceParameters.CurrentUser_UserID = USER_ID;
		// as the launcher (User_Welcome) sets it when the program starts
		AppsDeviceParameters.applicationFlag = 1;
		Method.saveUserName(USER);
		app = RuntimeEnvironment.getApplication();
		server = new CloudServer();
		AppsDeviceParameters.isOfficial = false;
		new CommCloudBPV5(app);
		SpCloudUtil.setCloudHost("http://127.0.0.1:" + server.start(0));
		// The share manager keeps the first screen it served and FileProvider the folders of the
		// first data directory it saw, while each test runs in a data directory of its own
		forget(ShareManager.class, "instance");
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		id = BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 3600, 128f, 82f, 71, "");
	}

	private static void forget(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	@After
	public void tearDown() {
		WXAPIFactory.installed = true;
		Locale.setDefault(locale);
		SpCloudUtil.setCloudHost(null);
		server.stop();
	}

	private static void await(BooleanSupplier done) {
		SignedInUser.settle(done, 600);
	}

	private static View find(View view, String label) {
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen started with that action, passing over the others. */
	private Intent started(String action) {
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (action.equals(next.getAction())) {
				return next;
			}
		}
		return null;
	}

	/** Lays the screen out as a phone's, so that its picture can be taken. */
	private static void layOut(android.app.Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Opens the result screen, taps share and the platform named label in the share sheet. */
	private void shareTo(int label) {
		Intent open = new Intent(app, BPResultActivity.class).putExtra("bpresult_currentItem", id);
		BPResultActivity result = Robolectric.buildActivity(BPResultActivity.class, open).setup().get();
		layOut(result);
		result.findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		View content = sheet.getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 300);
		View title = find(content, app.getString(label));
		assertNotNull(title);
		// the icon beside the title is what the user taps
		ViewGroup cell = (ViewGroup) title.getParent();
		View icon = cell.getChildAt(cell.indexOfChild(title) - 1);
		icon.performClick();
	}

	/** A mail app on the phone, for sends of that type. */
	private void mailApp(String type) {
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "org.example.mail";
		mailApp.activityInfo.name = "org.example.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType(type), mailApp);
	}

	@Test
	public void resultGoesByMailWithItsPictureAndFile() {
		mailApp("message/rfc822");

		shareTo(R.string.share_email);
		Intent[] sent = new Intent[1];
		await(() -> (sent[0] = started(Intent.ACTION_SEND_MULTIPLE)) != null);

		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent[0].getAction());
		assertEquals("org.example.mail", sent[0].getComponent().getPackageName());
		assertEquals(app.getString(R.string.bpresults_share_title), sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> files = sent[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// the screen picture and the readings as a file
		assertEquals(2, files.size());
		assertTrue(files.get(0).toString().endsWith(".png") || files.get(0).toString().endsWith(".jpg"));
	}

	@Test
	public void bpListGoesByMailAsASheetOfTheUsersReadings() throws Exception {
		mailApp("text/plain");
		BPDataBaseUtils.getDefault().inputSaveOnlineData(Method.getTS() - 40 * 86400, 141f, 93f, 77, "");
		// the list's share screen: Excel, all results
		BpShareActivity screen = Robolectric.buildActivity(BpShareActivity.class).setup().get();
		screen.findViewById(R.id.iv_share_via_xls).performClick();
		((Spinner) screen.findViewById(R.id.spinner_share_select_date)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_share_done).performClick();
		Intent[] chooser = new Intent[1];
		await(() -> (chooser[0] = started(Intent.ACTION_CHOOSER)) != null);

		Intent sent = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.example.mail", sent.getPackage());
		ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		Uri xls = files.get(files.size() - 1);
		assertTrue(xls.toString().endsWith(".xls"));
		Sheet sheet = Workbook.getWorkbook(app.getContentResolver().openInputStream(xls)).getSheet(0);
		// the title row, the column names and the two readings, newest first
		assertEquals(4, sheet.getRows());
		assertEquals("128 mmHg", sheet.getCell(1, 2).getContents());
		assertEquals("93 mmHg", sheet.getCell(2, 3).getContents());
	}

	@Test
	public void bpListFromAChosenDayHasTheReadingsOfThatWholeDay() throws Exception {
		mailApp("text/plain");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		day.set(Calendar.HOUR_OF_DAY, 8);
		day.set(Calendar.MINUTE, 0);
		String reading = BPDataBaseUtils.getDefault().inputSaveOnlineData(day.getTimeInMillis() / 1000, 136f, 88f, 70, "");
		// the list's share screen: Excel, a period of the user's own from that day to today
		BpShareActivity screen = Robolectric.buildActivity(BpShareActivity.class).setup().get();
		screen.findViewById(R.id.iv_share_via_xls).performClick();
		((Spinner) screen.findViewById(R.id.spinner_share_select_date)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		pick(screen, R.id.tv_share_start_date, day);
		screen.findViewById(R.id.btn_share_done).performClick();
		Intent[] chooser = new Intent[1];
		await(() -> (chooser[0] = started(Intent.ACTION_CHOOSER)) != null);

		ArrayList<Uri> files = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		Sheet sheet = Workbook.getWorkbook(app.getContentResolver().openInputStream(files.get(files.size() - 1))).getSheet(0);
		// the other tests count the user's readings
		BPDataBaseUtils.getDefault().deleteByDataId(reading);
		// the reading of the morning of the first day is in the sheet
		assertNotNull(sheet.findCell("136 mmHg"));
	}

	@Test
	public void poListOfAPeriodWithoutReadingsSaysSoAfterOneWithReadings() throws Exception {
		mailApp("text/plain");
		PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");
		PoShareActivity screen = Robolectric.buildActivity(PoShareActivity.class).setup().get();
		screen.findViewById(R.id.iv_share_via_xls).performClick();
		// the last week has the reading
		screen.findViewById(R.id.btn_share_done).performClick();
		await(() -> started(Intent.ACTION_CHOOSER) != null);

		// a period of the user's own that ends five days ago has none
		((Spinner) screen.findViewById(R.id.spinner_share_select_date)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -5);
		pick(screen, R.id.tv_share_end_date, day);
		ShadowToast.reset();
		screen.findViewById(R.id.btn_share_done).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.list_no_sharedata), ShadowToast.getTextOfLatestToast());
		assertEquals(null, started(Intent.ACTION_CHOOSER));
	}

	/** Taps the date field of the share screen and picks that day in the picker. */
	private static void pick(android.app.Activity screen, int field, Calendar day) {
		screen.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ((ShadowAlertDialog) Shadow.extract(picker)).getView())
				.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void weChatTakesThePictureAndAnswersTheAppUnlessItIsMissing() throws Exception {
		Locale.setDefault(Locale.CHINA);
		WXAPIFactory.installed = false;
		shareTo(R.string.share_wechat);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.share_error_1), ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.SENT.isEmpty());

		WXAPIFactory.installed = true;
		ShadowToast.reset();
		shareTo(R.string.share_wechat);
		Intent chat = SignedInUser.started(WXNewEntryActivity.class);
		Robolectric.buildActivity(WXNewEntryActivity.class, chat).setup();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(app.getString(R.string.bpresults_share_title), req.message.title);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
		// WeChat's answer comes back to the app's entry screen, which tells the user and closes
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, SignedInUser.started(WXEntryActivity.class)).setup().get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void scaleResultOffersItsShareSheet() throws Exception {
		Intent open = new Intent(app, HsResultActivity.class);
		ResultScreens.intentFor(HsResultActivity.class.getName(), open, app); // a weight entered by hand
		HsResultActivity result = Robolectric.buildActivity(HsResultActivity.class, open).setup().get();
		layOut(result);
		// the screen's picture is taken from its scroll view, which holds the result
		result.findViewById(R.id.share_button).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void qqTakesTheSpo2LinkAndAnswersTheApp() {
		Locale.setDefault(Locale.CHINA);
		String reading = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");
		Intent open = new Intent(app, PO_Result_ActV2.class).putExtra("poresult_currentItem", reading);
		PO_Result_ActV2 result = Robolectric.buildActivity(PO_Result_ActV2.class, open).setup().get();
		layOut(result);
		result.findViewById(R.id.share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_qq).performClick();

		// the reading goes up to the cloud as a page, and its link to QQ, which answers the app
		await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		Bundle shared = Tencent.SHARED.get(0);
		assertEquals(app.getString(R.string.spo2_share_title), shared.getString("title"));
		assertTrue(shared.getString("targetUrl").startsWith(SpCloudUtil.getCloudHost() + "/share/"));
	}

	/** Gmail on the phone, then share by mail from the older SpO2 result page: the text it sends. */
	private String mailFromOlderSpo2Page(PO_Result_ActV2 result) {
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain"), gmail);
		layOut(result);
		result.findViewById(R.id.share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_mail).performClick();
		Intent[] chooser = new Intent[1];
		await(() -> (chooser[0] = started(Intent.ACTION_CHOOSER)) != null);
		return chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** On the older SpO2 result page a note edited twice goes by mail as last written. */
	@Test
	public void poNoteEditedTwiceGoesByMailAsLastWritten() throws Exception {
		String reading = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");
		PO_Result_ActV2 result = Robolectric.buildActivity(PO_Result_ActV2.class,
				new Intent(app, PO_Result_ActV2.class).putExtra("poresult_currentItem", reading)).setup().get();
		for (String note : new String[] {"before the walk", "after the walk"}) {
			result.findViewById(R.id.potv_Edit).performClick();
			((TextView) result.findViewById(R.id.poEt_tv_noteContent)).setText(note);
			result.findViewById(R.id.potv_Edit).performClick();
		}
		String text = mailFromOlderSpo2Page(result);
		assertTrue(text, text.contains(": after the walk"));
	}

	/** On the older SpO2 result page a note the user deleted stays out of the mail. */
	@Test
	public void poNoteDeletedStaysOutOfTheMail() throws Exception {
		String reading = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 95, 73, 2.2f, "after the walk");
		PO_Result_ActV2 result = Robolectric.buildActivity(PO_Result_ActV2.class,
				new Intent(app, PO_Result_ActV2.class).putExtra("poresult_currentItem", reading)).setup().get();
		result.findViewById(R.id.potv_noteContent).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String text = mailFromOlderSpo2Page(result);
		assertTrue(text, !text.contains("after the walk"));
	}

	/** On the SpO2 result page a note edited twice goes by mail as last written. */
	@Test
	public void spo2ResultNoteEditedTwiceGoesByMailAsLastWritten() throws Exception {
		mailApp("message/rfc822");
		String reading = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 96, 68, 2.1f, "");
		POResultActivity result = Robolectric.buildActivity(POResultActivity.class,
				new Intent(app, POResultActivity.class).putExtra(POResultActivity.PO_RESULT_DATA_ID_EXTRA_KEY, reading)).setup().get();
		layOut(result);
		for (String note : new String[] {"before the walk", "after the walk"}) {
			result.findViewById(R.id.potv_Edit).performClick();
			((TextView) result.findViewById(R.id.poEt_tv_noteContent)).setText(note);
			result.findViewById(R.id.potv_Edit).performClick();
		}
		result.findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
		sheet.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		sheet.layout(0, 0, 480, 300);
		ViewGroup cell = (ViewGroup) find(sheet, app.getString(R.string.share_email)).getParent();
		cell.getChildAt(cell.indexOfChild(find(sheet, app.getString(R.string.share_email))) - 1).performClick();
		Intent[] sent = new Intent[1];
		await(() -> (sent[0] = started(Intent.ACTION_SEND_MULTIPLE)) != null);
		String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(": after the walk"));
	}

	/** The activity list's share screen destroyed (e.g. turned) while it shares: no dialog stays and nothing comes after. */
	@Test
	public void activityListClosedWhileSharingLeavesNoDialogOrLateMessage() throws Exception {
		ActivityController<ListShareActivity> list = Robolectric.buildActivity(ListShareActivity.class,
				new Intent(app, ListShareActivity.class).putExtra("key_device_type", "am")).setup();
		list.get().findViewById(R.id.btn_share_done).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ShadowToast.reset();
		list.pause().stop().destroy();
		assertFalse(progress.isShowing());
		// the share's thread ends, then the main thread runs what it left
		Field pool = ListShareActivity.class.getDeclaredField("taskCache");
		pool.setAccessible(true);
		assertTrue(((ExecutorService) pool.get(list.get())).awaitTermination(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** A list's sheet that cannot be written (the share folder was cleared away meanwhile) is not sent as done. */
	@Test
	public void listSheetThatCannotBeWrittenIsNotSentAsDone() throws Exception {
		mailApp("text/plain");
		File folder = new File(app.getFilesDir(), "iHealth3");
		for (File file : folder.listFiles()) {
			file.delete();
		}
		assertTrue(folder.delete());
		BpShareActivity screen = Robolectric.buildActivity(BpShareActivity.class).setup().get();
		screen.findViewById(R.id.iv_share_via_xls).performClick();
		ShadowToast.reset();
		screen.findViewById(R.id.btn_share_done).performClick();
		Intent[] chooser = new Intent[1];
		await(() -> ShadowToast.getTextOfLatestToast() != null || (chooser[0] = started(Intent.ACTION_CHOOSER)) != null);

		assertNull(chooser[0]);
		assertEquals(app.getString(R.string.share_error_1), ShadowToast.getTextOfLatestToast());
	}
}
