package com.ellelor.main;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;

import com.ellelor.login.dao.CurrentUserBean;
import com.evbetec.kit.core.AppContextHolder;
import com.ellelor.utils.AMSleepTrendsTools;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPrefsUtils;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.LinkedHashMap;

import org.xutils.x;

/**
 * The app's Application class and the global state that the screens, cloud tasks and device
 * managers share: the signed-in user, the fonts, the screen size, the last location and weather
 * that go with activity records, and the flags that pass state between screens.
 */
public class AppsDeviceParameters extends Application {

    private static AppsDeviceParameters instance;

    /** -1 while the process must be restarted from MainActivity (see BaseActivity), 1 once started. */
    public static int applicationFlag = -1;
    /** When true, crash logs are not uploaded. */
    public static boolean modifyApp = false;
    public static boolean isLog = true;
    /** Set only by Method.checkOfficial when the package carries the official signature. */
    public static boolean isOfficial = false;
    public static boolean isDebugZendesk = false;

    // the signed-in user
    public static String CurrentUser_Name = "";
    public static String CurrentUser_Name_Temp = "";
    public static String CurrentUser_Pwd = "";
    public static int CurrentUser_UserID = 0;
    public static int userID = 0;
    public static CurrentUserBean currentUserBean = new CurrentUserBean();
    public static int daily_activity = 1;
    public static String cloudUserMac = "";
    public static String cloudUserAmMac = "";
    public static String selectedUserEmail = "";
    public static String Shealth_username = "";

    // fonts, loaded in onCreate
    public static Typeface typeFace = Typeface.DEFAULT;
    public static Typeface typeFace_light = Typeface.DEFAULT;
    public static Typeface typeFace_number = Typeface.DEFAULT;
    public static Typeface typeFace_BebasNeue = Typeface.DEFAULT;
    public static Typeface typeFace_Bebas = Typeface.DEFAULT;
    public static Typeface typeFace_Medium = Typeface.DEFAULT;

    // screen size in pixels (AdaptationUtils keeps them up to date)
    public static int screenWidth;
    public static int screenHeigh;
    /** Right and left edge of the landscape trend plots, on the 1280 px design height. */
    public static float view_right = 1210f;
    public static float view_left = 10f;

    // location and weather stored with activity records
    public static double lat = 0;
    public static double lon = 0;
    public static String temp = "";
    public static String pressure = "";
    public static String humidity = "";
    public static String code = "";

    // activity tracker
    public static int ActivePlan = 10000;
    public static int stepLength = 0;
    public static int fullScopeSwimGoal = 30;
    /** AM3S firmware from which step counts take 4 bytes. */
    public static String AccessoryFirmwareVersion = "120";
    public static boolean is_am_sync = false;
    public static boolean isAmBindingState = false;
    public static boolean shouldShowWaveGuide = true;
    public static boolean shouldRefreshAmTrends = false;
    public static LinkedHashMap<Integer, AMTrendsTools.AMTrends> mStepMap;
    public static LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mSleepMap;

    // chosen trend ranges (0 day, 1 week, 2 month, 3 year) and tabs
    public static int BPTrendsType = 0;
    public static int HSTrendsType = 0;
    public static int POTrendsType = 0;
    public static int AMTrendsType = 0;
    public static int bpTabPosition = 0;

    // flags shared between screens
    public static boolean isNetSync = true;
    public static boolean isShowDiaLog = false;
    public static boolean isShowBp7sNoDataHintDialog = false;
    public static boolean isExecutedShowBp7sNoDataDialog = false;
    public static boolean is_add_device = false;
    public static boolean flag = false;

    // partners
    public static boolean sHealthFlag = false;
    public static boolean SHEALTFLAG = false;
    /** The Samsung Health writer (a ShealthHandler), made when the link is up. */
    public static Handler shealthHandler;
    public static boolean isGoogleFitBpTaskRunning = false;
    public static boolean isGoogleFitHsTaskRunning = false;
    public static boolean isGoogleFitAmTaskRunning = false;

    public static AppsDeviceParameters getApplication() {
        return instance;
    }

    public static AppsDeviceParameters getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(AppStatusTracker.getInstance());
        typeFace = loadFont("fonts/Roboto-Regular.ttf");
        typeFace_light = loadFont("fonts/Roboto-Light.ttf");
        typeFace_number = loadFont("fonts/Roboto-Light.ttf");
        typeFace_BebasNeue = loadFont("fonts/BebasNeue-Regular.ttf");
        typeFace_Bebas = loadFont("fonts/Bebas.ttf");
        typeFace_Medium = loadFont("fonts/Roboto-Medium.ttf");
        AdaptationUtils.getInstance().getScreenWidth(this);
        SharedPrefsUtils.init(this);
        AppContextHolder.setApplication(this);
        keepCrashLog();
        // the share screens write their files into iHealth3, on the card when there is one
        new File(FileUtils.getInstance().hasSdcard() ? Method.getSDPath() : getFilesDir().getPath(), "iHealth3").mkdirs();
        // the firmware download (UpgradeUtils) runs through both libraries
        x.Ext.init(this);
        FileDownloader.setup(this);
    }

    /**
     * A crash is appended to the error log (the file that LogUploadMethod.errorlogUoload sends
     * on the next start) before the system handles it.
     */
    private void keepCrashLog() {
        final Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            File dir = new File(Environment.getExternalStorageDirectory(), "logcat/Nin1_V3_Error");
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "ErrorLog.txt"), true))) {
                out.println(new Date() + " " + thread.getName());
                error.printStackTrace(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (system != null) {
                system.uncaughtException(thread, error);
            }
        });
    }

    private Typeface loadFont(String path) {
        try {
            return Typeface.createFromAsset(getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
