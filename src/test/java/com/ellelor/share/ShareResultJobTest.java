package com.ellelor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.test.SignedInUser;
import com.fennovo.share.ShareManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/** Sharing a result from its screen: by mail as a send intent with the picture and the file; WeChat and QQ answer as on a phone without them. */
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

	/** The next screen started with that action (any action for null), passing over the others. */
	private Intent started(String action) {
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (action == null ? next.getAction() != null : action.equals(next.getAction())) {
				return next;
			}
		}
		return null;
	}

	/** Opens the result screen, taps share and the platform named label in the share sheet. */
	private void shareTo(int label) {
		Intent open = new Intent(app, BPResultActivity.class).putExtra("bpresult_currentItem", id);
		BPResultActivity result = Robolectric.buildActivity(BPResultActivity.class, open).setup().get();
		View root = result.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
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

	@Test
	public void resultGoesByMailWithItsPictureAndFile() {
		Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822");
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "org.example.mail";
		mailApp.activityInfo.name = "org.example.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);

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
	public void weChatAndQqAnswerThatTheyAreNotInstalled() {
		Locale.setDefault(Locale.CHINA);
		shareTo(R.string.share_wechat);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.share_error_1), ShadowToast.getTextOfLatestToast());
		assertNull(started(null));

		ShadowToast.reset();
		shareTo(R.string.share_qq);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.share_error_1), ShadowToast.getTextOfLatestToast());
	}
}
