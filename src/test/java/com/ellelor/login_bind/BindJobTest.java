package com.ellelor.login_bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.login.SignInJobTest;
import com.ellelor.login.UserCoverData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/**
 * A third-party account that no account owns is bound, on the bind screen, to an existing
 * account through the cloud, on a phone that never signed in to that account: the account's
 * password decides, and then the phone signs in. (This version starts no third-party sign-in from
 * the login screen, so the third-party account comes as ThirdLoginProcessAsync leaves it.)
 */
@RunWith(RobolectricTestRunner.class)
public class BindJobTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = SignInJobTest.startCloud();
        SignInJobTest.accountOnCloud();
        // the account was made on another phone: this one holds none of its tokens
        SpCloudUtil.saveToken(SignInJobTest.USER, "", "");
    }

    @After
    public void tearDown() {
        Constants.THIRD_ACCOUNT = "";
        Constants.OLDTHIRDACCOUND = "";
        server.stop();
    }

    private static void bind(BindChooseAccount screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.et_user_login_username)).setText(user);
        ((EditText) screen.findViewById(R.id.et_user_login_userpassword)).setText(password);
        screen.findViewById(R.id.btn_bindaccount).performClick();
    }

    @Test
    public void bindScreenBindsTheThirdPartyAccountToAnExistingOneAndSignsIn() throws Exception {
        Constants.THIRD_ACCOUNT = "oid42@weixin";
        // the third-party account was signed in on this phone before, with its own units; the
        // account it is bound to has none here
        Constants.OLDTHIRDACCOUND = "oid42@weixin";
        UserDataUtils.getDefault().deleteUnit(SignInJobTest.USER);
        UserDataUtils.getDefault().saveUnitToDB("oid42@weixin", UserCoverData.getDefault().creatdDefaultUserUnit("oid42@weixin"));
        BindChooseAccount screen = Robolectric.buildActivity(BindChooseAccount.class).setup().get();

        bind(screen, SignInJobTest.USER, "wrong1");
        SignInJobTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the cloud refuses to bind with a wrong password, and the screen stays
        assertEquals(screen.getString(R.string.user_login_signin_toast_204) + "  (204)",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.dismiss();

        bind(screen, SignInJobTest.USER, "secret1");
        Intent[] next = new Intent[1];
        SignInJobTest.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(SignInJobTest.USER, AppsDeviceParameters.CurrentUser_Name);
        // its units moved to the account it was bound to
        assertTrue(UserDataUtils.getDefault().getUnitInfos("oid42@weixin").isEmpty());
    }

    @Test
    public void completeDetailsScreenShowsTheStoredHeightInTheUnitTheUserChose() throws Exception {
        AppsDeviceParameters.CurrentUser_Name = "cee@example.org";
        TBUserInfo info = new TBUserInfo();
        info.setHeight(170);
        UserDataUtils.getDefault().userCreateOrUpdate("cee@example.org", info);
        TBUnit unit = UserCoverData.getDefault().creatdDefaultUserUnit("cee@example.org");
        unit.setHeightUnit(0);
        UserDataUtils.getDefault().saveUnitToDB("cee@example.org", unit);

        CompleteUserInfo screen = Robolectric.buildActivity(CompleteUserInfo.class).setup().get();
        SignInJobTest.waitFor(() -> !screen.getHeight().isEmpty());
        assertEquals("170 cm", screen.getHeight());
    }
}
