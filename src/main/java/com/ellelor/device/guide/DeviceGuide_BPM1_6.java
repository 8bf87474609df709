/*
 * Lets the signed-in user claim one of the two user slots on a BPM1 device and records that
 * binding in the cloud and in the local database. On start it asks the cloud which accounts hold
 * slot 1 and slot 2 for the given MAC. If the network is down, it polls once a second for about
 * thirty seconds before offering Retry or Cancel. Tapping a slot highlights it. In the setup flow,
 * the Confirm button then uploads the binding together with the user's unit, time and region
 * settings; when opened from the device detail screen, the tap itself starts a plain rebind. A
 * warning dialog comes first whenever the chosen slot already has an owner, and a successful bind
 * registers the device locally before the screen finishes or hands control back to the main
 * screen.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.cloud.dao.BPM1.BindWithUpLoadModel;
import com.ellelor.cloud.dao.BPM1.DeviceWithUserModel;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.UserDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_HS6UserBindInfo;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.push.bean.MessagePackage;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One OnClickListener, this activity, serves the back arrow, both slot rows and the Confirm row,
 * and onClick dispatches on the view id. Three AsyncTask inner classes do the cloud work:
 * DeviceUser reads the slot owners, BindDeviceWithUser binds with settings, and BindUser rebinds.
 * Each task writes the shared fields below and then updates the views from onPostExecute on the
 * main thread.
 */
public class DeviceGuide_BPM1_6 extends Activity implements View.OnClickListener {

    private TextView title_tv;
    private TextView txt2_tv;
    private TextView txt3_tv;
    private ImageView back_Img;
    private LinearLayout user1_ll;
    private LinearLayout user2_ll;
    /**
     * Cloud client shared by all three tasks; after getDeviceWithUser succeeds, its
     * deviceWithUserArrReturn field holds the slot records read by DeviceUser.
     */
    private CommCloudBPM1V5 commCloudBPM1V5;
    /**
     * Set true when slot 1 is tapped and false when slot 2 is tapped or a warning dialog is
     * cancelled or dismissed; chooseUser reads it together with the position.
     */
    private boolean flag = false;
    private TextView email1_tv;
    private TextView email2_tv;
    /**
     * Holder of the current loading dialog. Each task's onPreExecute replaces it, so
     * closeLoadingDialog acts on the most recent one. It is null until the first dialog is shown.
     */
    private DialogUtil dialogUtil;
    /**
     * From the "isFromShare" extra. On a successful first bind it makes the screen just finish
     * instead of leaving the whole guide, and it enables slot highlighting after the owner lookup.
     */
    private boolean isFromShare = false;
    /**
     * From the "isFromDeviceDetail" extra. It hides Confirm, leaves the instruction texts as laid
     * out, makes a slot tap rebind at once, and makes back and success return the chosen slot as a
     * result.
     */
    private boolean isFromDeviceDetail = false;
    /**
     * True once DeviceUser finds the current user in either slot; the rebind cancel path and the
     * success labels depend on it.
     */
    private boolean isMyDevice = false;
    /**
     * Slot the current user already holds. It is seeded from the "bpm1_position" extra (0 when
     * absent) and overwritten with 1 or 2 by DeviceUser when the user owns a slot.
     */
    private int bpm1_position;
    private RelativeLayout confirm_rl;
    private TextView confirm_tv;
    /**
     * Slot last tapped, 1 or 2, and 0 before any tap. The bind tasks and the "position" result
     * extra read it.
     */
    private int choose_position;
    /**
     * Records returned by the owner lookup; only the first element is read.
     */
    private ArrayList<DeviceWithUserModel> users;
    /**
     * Account id the cloud reports for slot 1. The initial value is kept when the lookup returns
     * no records, and chooseUserWarning and reBindUserWarning treat an empty value as a free slot.
     */
    private String user1_Exists = "";
    /**
     * Account id for slot 2, with the same rules as user1_Exists.
     */
    private String user2_Exists = "";
    /**
     * Country read from TB_UserInfo by getUserUnit; it stays null when no row matches and is then
     * sent as the country as is.
     */
    private String user_nation;
    /**
     * Device details passed as a serializable extra. When present, a successful bind registers the
     * device from its MAC, firmware and hardware bytes.
     */
    private IDPSBean bean;
    /**
     * MAC used for the owner lookup, both bind requests and the messagePackage registration path.
     */
    private String mac;
    /**
     * Created only when onCreate finds no network. The handler cancels it and sets it to null once
     * polling stops.
     */
    Timer timer;
    /**
     * Alternative source of device details, passed as a parcelable extra; when non-null it is also
     * used to register the device after a bind.
     */
    private MessagePackage messagePackage;
    /**
     * Message code posted by the timer task. The handler's 30-tick limit is written separately as
     * a literal.
     */
    private static final int TIMEOUT = 30;
    /**
     * Set by the connectivity receiver and read by the handler on each tick.
     */
    private boolean isNetworkEnable = false;
    /**
     * Count of timer ticks, one per second, which the handler compares with 30.
     */
    private int time = 0;
    /**
     * Defaults to 200 when the "latitude" extra is missing; the value is forwarded unchanged into
     * the uploaded settings.
     */
    private double latitude;
    private double longitude;
    /**
     * Filled by getUserUnit from TB_Unit; it stays 0 when no row matches, and BindDeviceWithUser
     * maps 1 to "p" and anything else to "m".
     */
    private int bpUnit;
    /**
     * Filled by getUserUnit; 0 maps to "c" and any other value to "f" in the uploaded settings.
     */
    private int tempUnit;
    /**
     * Singleton initialised in onCreate and used after a successful bind to add the device
     * locally.
     */
    private UserDeviceManager mUserDeviceManager;

    /**
     * Runs on the Timer's own thread, so it only counts the tick and posts TIMEOUT to the handler;
     * every decision and all UI work then happen on the main thread.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            time++;
            message.what = TIMEOUT;
            handler.sendMessage(message);
        }
    };

    /**
     * Built during field initialisation on the main thread, so it handles the timer's messages on
     * the main looper. It is the only place that stops the network wait.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMEOUT) {
                // Connectivity arrived within the limit. For example, if the receiver fires
                // between ticks 7 and 8, tick 8 stops polling, closes the wait dialog and starts
                // the owner lookup.
                if (time <= 30 && isNetworkEnable == true) {
                    // Clears both the timer and the task so no further ticks arrive; because the
                    // fields are nulled, the second branch below cannot run on the same tick.
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (!DeviceGuide_BPM1_6.this.isFinishing())
                        dialogUtil.closeLoadingDialog();
                    // DeviceUser.onPreExecute shows a fresh loading dialog for the lookup itself.
                    new DeviceUser().execute();
                }
                // Give up after the 31st tick. With a first run at delay 0 and a 1000 ms period,
                // tick n runs at about n-1 seconds, so time reaches 31 about 30 seconds after
                // onCreate.
                if (time > 30) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                        dialogUtil.closeLoadingDialog();
                        // The network dialog offers Retry, which runs the lookup again, or Cancel,
                        // which leaves this screen.
                        showNetWorkDialog(R.string.bpm1_network_disabled);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Listens for connectivity changes while this activity is alive. It only ever sets
     * isNetworkEnable to true; nothing in this class sets it back, so a later disconnect does not
     * affect the wait loop.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Queries the ConnectivityManager through the application context from UIUtils
                // instead of the receiver's context argument.
                ConnectivityManager manager = (ConnectivityManager) UIUtils
                        .getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Only an available active network counts; a null NetworkInfo, meaning no active
                // network, leaves the flag unchanged.
                if (info != null && info.isAvailable()) {
                    isNetworkEnable = true;
                }
            }
        }
    };

    /**
     * Reads the launch extras, builds the views, registers the connectivity receiver, and then
     * either starts the owner lookup at once or begins the network wait.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ExitApplication so exitGuide can close this screen later; onDestroy
        // removes it again.
        ExitApplication.getInstance().addActivity(this);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bpm1_6);

        isFromShare = getIntent().getBooleanExtra("isFromShare", false);
        isFromDeviceDetail = getIntent().getBooleanExtra(
                "isFromDeviceDetail", false);
        bean = (IDPSBean) getIntent().getSerializableExtra("IDPSBean");
        mac = getIntent().getStringExtra("mac");
        messagePackage = getIntent().getParcelableExtra("deviceInfo");
        bpm1_position = getIntent().getIntExtra("bpm1_position", 0);
        // A missing latitude or longitude extra yields 200; both values are only logged here and
        // later copied into the settings upload.
        latitude = getIntent().getDoubleExtra("latitude", 200);
        longitude = getIntent().getDoubleExtra("longitude", 200);
        MyLog.e("DeviceGuide_BPM1_6", "latitude = " + latitude);
        MyLog.e("DeviceGuide_BPM1_6", "longitude = " + longitude);
        title_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(this.getResources().getString(
                R.string.device_guide_bpm1_6_title));
        txt2_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title2);
        // In detail mode this text keeps whatever the layout defines; only the setup flow replaces
        // it with the inline-image version.
        if (!isFromDeviceDetail) {
            txt2_tv.setTypeface(AppsDeviceParameters.typeFace_light);
            String str1 = this.getResources().getString(
                    R.string.device_guide_bpm1_6_title2);
            // The string resource marks image positions with "000". Each replaceFirst swaps the
            // next marker for an img tag whose src is a numeric resource id, so the first marker
            // gets the first image and the second marker gets the second.
            str1 = str1.replaceFirst("000", "<img src='2130837714'/>");
            str1 = str1.replaceFirst("000", "<img src='2130837717'/>");
            Spanned span = Html.fromHtml(str1, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String str) {
                    // The src text is parsed back into an integer resource id; a src that is not a
                    // number would throw NumberFormatException here.
                    int mID = Integer.parseInt(str);
                    Drawable drawable = getResources().getDrawable(mID);
                    // Html spans need explicit bounds on the returned drawable, so the image is
                    // sized to its intrinsic width and height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());

                    return drawable;
                }
            }, null);
            txt2_tv.setText(span);
            // LinkMovementMethod makes any links in the spanned text respond to taps.
            txt2_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        txt3_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_title3);
        if (!isFromDeviceDetail) {
            txt3_tv.setTypeface(AppsDeviceParameters.typeFace_light);
            String str2 = this.getResources().getString(
                    R.string.device_guide_bpm1_6_title3);
            // Same "000" marker replacement as the first instruction text, applied to the second
            // string resource.
            str2 = str2.replaceFirst("000", "<img src='2130837714'/>");
            str2 = str2.replaceFirst("000", "<img src='2130837717'/>");
            Spanned span = Html.fromHtml(str2, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String str) {
                    int mID = Integer.parseInt(str);
                    Drawable drawable = getResources().getDrawable(mID);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());

                    return drawable;
                }
            }, null);
            txt3_tv.setText(span);
            txt3_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_6_back);
        back_Img.setOnClickListener(this);
        // Both slot rows route their taps to onClick, which records the slot and highlights it.
        user1_ll = (LinearLayout) findViewById(R.id.device_guide_bpm1_6_user1_ll);
        user1_ll.setOnClickListener(this);
        user2_ll = (LinearLayout) findViewById(R.id.device_guide_bpm1_6_user2_ll);
        user2_ll.setOnClickListener(this);
        email1_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email1);
        email1_tv.setTypeface(AppsDeviceParameters.typeFace);
        email2_tv = (TextView) findViewById(R.id.device_guide_bpm1_6_email2);
        email2_tv.setTypeface(AppsDeviceParameters.typeFace);

        confirm_rl = (RelativeLayout) findViewById(R.id.device_guide_bpm1_1_title3_rel);
        confirm_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title3);
        // In the setup flow Confirm starts grey, disabled and on the shape_rect2 background;
        // tapping a slot in onClick enables it and turns it blue.
        if (!isFromDeviceDetail) {
            confirm_rl.setVisibility(View.VISIBLE);
            confirm_tv.setVisibility(View.VISIBLE);
            confirm_tv.setTypeface(AppsDeviceParameters.typeFace);
            confirm_tv.setText(this.getResources().getString(R.string.Confirm));
            confirm_tv.setTextColor(Color.parseColor("#BCBCBC"));
            confirm_rl.setEnabled(false);
            confirm_rl.setBackgroundResource(R.drawable.shape_rect2);
            confirm_rl.setOnClickListener(this);
        } else {
            // Detail mode has no Confirm step because a slot tap triggers the rebind directly.
            confirm_rl.setVisibility(View.GONE);
            confirm_tv.setVisibility(View.GONE);
        }
        commCloudBPM1V5 = new CommCloudBPM1V5(this);
        users = new ArrayList<DeviceWithUserModel>();

        IntentFilter filter = new IntentFilter();
        // The receiver is registered before the network check so that a change during the wait can
        // flip isNetworkEnable.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        mUserDeviceManager = UserDeviceManager.getInstance();
        mUserDeviceManager.init(this);
        // Chooses between an immediate lookup and the one-second polling loop driven by task and
        // handler.
        if (NetStatus.NetWorkIsAble()) {
            new DeviceUser().execute();
        } else {
            // wait up to TIMEOUT seconds for the network to come up
            dialogUtil = new DialogUtil();
            // The wait dialog stays up during polling until the handler or DeviceUser.onPreExecute
            // closes it.
            dialogUtil.showLoadingDialog(this);
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }
    }

    private void controlVisible(boolean _elem1, boolean _elem2) {
        if (isFromShare) {
        }
    }

    /**
     * Non-cancelable dialog used when the wait times out and when the owner lookup returns 101.
     * Cancel opens DeviceGuide_BPM1_6_TimeOut with the MAC, only in the plain setup flow, and then
     * always finishes; Retry reruns DeviceUser.
     */
    private void showNetWorkDialog(final int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setNegativeButton(this.getResources().getString(
                R.string.open_gps_message_cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isFromShare && !isFromDeviceDetail) {
                            Intent intent = new Intent(DeviceGuide_BPM1_6.this,
                                    DeviceGuide_BPM1_6_TimeOut.class);
                            intent.putExtra("mac", mac);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_left_out);
                        }
                        finish();
                    }
                });
        // Retry does not close this activity; the new lookup shows its own loading dialog and
        // handles its result again.
        builder.setPositiveButton(this.getResources().getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new DeviceUser().execute();
                    }
                });
        builder.show();
    }

    /**
     * Warns before the first-time bind of a slot that already has an owner. The message is
     * set_user_warning1 with its first "000" replaced by the slot's image tag. Only Yes starts
     * BindDeviceWithUser for that slot.
     */
    private void showChooseUserWarningDialog(final int position, String user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        String message = this.getResources().getString(
                R.string.set_user_warning1);
        String c1 = "";
        String c2 = "";
        // Position 1 sets c1 to the message with the first image, and c2 then copies c1. Position
        // 2 builds c2 directly with the second image. Any other position leaves both empty, so the
        // dialog shows no text.
        if (position == 1) {
            c1 = message.replaceFirst("000", "<img src='2130837714'/>");
        } else {
            c1 = "";
        }
        if (position == 2) {
            c2 = message.replaceFirst("000", "<img src='2130837717'/>");
        } else {
            c2 = c1;
        }
        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            public Drawable getDrawable(String source) {
                // Same numeric-src parsing and bounds setting as the instruction texts in
                // onCreate.
                int i = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(i);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        builder.setMessage(Html.fromHtml(c2, imgGetter, null));
        builder.setNegativeButton(this.getResources().getString(
                R.string.open_gps_message_cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        flag = false;
                        controlVisible(false, false);
                    }
                });
        builder.setPositiveButton(
                this.getResources().getString(R.string.set_user_warning_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes binds to the position this dialog was built for; the owner check has
                        // already happened in chooseUserWarning.
                        new BindDeviceWithUser().execute(position);
                    }
                });
        // AlertDialog buttons dismiss the dialog, so this listener runs after either button. In
        // the non-share flow it therefore always clears flag once the warning closes.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isFromShare) {
                    if (AppsDeviceParameters.CurrentUser_Name
                            .equals(user1_Exists)) {
                        controlVisible(true, false);
                    } else if (AppsDeviceParameters.CurrentUser_Name
                            .equals(user2_Exists)) {
                        controlVisible(false, true);
                    } else {
                        controlVisible(false, false);
                    }
                } else {
                    flag = false;
                    controlVisible(false, false);
                }
            }
        });
        builder.show();
    }

    /**
     * Rebind warning for detail and share mode. It builds its message from choose_position, which
     * onClick set just before reBindUserWarning called this method; Yes runs BindUser for that
     * slot.
     */
    private void showReBindUserWarningDialog(final String user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        String message = this.getResources().getString(
                R.string.set_user_warning1);
        String c1 = "";
        String c2 = "";
        // Same marker replacement as showChooseUserWarningDialog: slot 1 gets the first image,
        // slot 2 the second, and any other value gives an empty message.
        if (choose_position == 1) {
            c1 = message.replaceFirst("000", "<img src='2130837714'/>");
        } else {
            c1 = "";
        }
        if (choose_position == 2) {
            c2 = message.replaceFirst("000", "<img src='2130837717'/>");
        } else {
            c2 = c1;
        }
        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            public Drawable getDrawable(String source) {
                int i = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(i);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        builder.setMessage(Html.fromHtml(c2, imgGetter, null));
        builder.setNegativeButton(this.getResources().getString(
                R.string.open_gps_message_cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        flag = false;
                        // Cancelling restores the highlight to the slot the user already owns,
                        // undoing the highlight the tap applied. This only happens when the screen
                        // came from share or detail and DeviceUser found the user in a slot.
                        if ((isFromShare || isFromDeviceDetail) && isMyDevice) {
                            if (bpm1_position == 1) {
                                makeUserLight(true, false);
                            }
                            if (bpm1_position == 2) {
                                makeUserLight(false, true);
                            }
                        }
                    }
                });
        builder.setPositiveButton(
                this.getResources().getString(R.string.set_user_warning_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // BindUser takes the slot in its constructor, so execute is called without
                        // arguments.
                        new BindUser(choose_position).execute();
                    }
                });

        builder.show();
    }

    /**
     * Only flag true together with position 1 takes the slot 1 branch; any other combination goes
     * to the slot 2 branch and its warning check.
     */
    private void chooseUser(int position) {
        if (flag == true && position == 1) {
            controlVisible(true, false);
            chooseUserWarning(1);
        } else {
            controlVisible(false, true);
            chooseUserWarning(2);
        }
    }

    /**
     * Decodes the four slot bitmaps on every call and gives each slot row its selected or normal
     * background. For example, (true, false) selects slot 1 and resets slot 2, and (false, false)
     * shows both as normal.
     */
    private void makeUserLight(boolean user1, boolean user2) {
        BitmapDrawable normal1 = new BitmapDrawable(UIUtils.getResources(),
                BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.bpm1_user1_normal));
        BitmapDrawable selected1 = new BitmapDrawable(UIUtils.getResources(),
                BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.bpm1_user1_selected));
        BitmapDrawable normal2 = new BitmapDrawable(UIUtils.getResources(),
                BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.bpm1_user2_normal));
        BitmapDrawable selected2 = new BitmapDrawable(UIUtils.getResources(),
                BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.bpm1_user2_selected));
        // setBackground exists from API 16 onward, so older platforms fall back to
        // setBackgroundDrawable with the same drawables.
        if (Build.VERSION.SDK_INT >= 16) {
            user1_ll.setBackground(user1 ? selected1 : normal1);

            user2_ll.setBackground(user2 ? selected2 : normal2);
        } else {
            user1_ll.setBackgroundDrawable(user1 ? selected1 : normal1);

            user2_ll.setBackgroundDrawable(user2 ? selected2 : normal2);
        }
    }

    /**
     * First-time bind entry from Confirm. A slot with an empty owner id is bound straight away; an
     * owned slot shows the warning first. Any position other than 1 is handled as slot 2, but
     * Confirm is only enabled after a tap has set choose_position to 1 or 2.
     */
    private void chooseUserWarning(int position) {
        if (position == 1) {
            if (user1_Exists.equals("")) {
                new BindDeviceWithUser().execute(position);
            } else {
                showChooseUserWarningDialog(position, user1_Exists);
            }
        } else {
            if (user2_Exists.equals("")) {
                new BindDeviceWithUser().execute(position);
            } else {
                showChooseUserWarningDialog(position, user2_Exists);
            }
        }
    }

    /**
     * Rebind entry from a slot tap in detail mode. It applies the same empty-owner test as
     * chooseUserWarning but uses BindUser, and its warning reads the slot from choose_position.
     */
    private void reBindUserWarning(int position) {
        if (position == 1) {
            if (user1_Exists.equals("")) {
                new BindUser(position).execute();
            } else {
                showReBindUserWarningDialog(user1_Exists);
            }
        } else {
            if (user2_Exists.equals("")) {
                new BindUser(position).execute();
            } else {
                showReBindUserWarningDialog(user2_Exists);
            }
        }
    }

    /**
     * Loads the current user's blood-pressure unit, temperature unit and country for the bind
     * upload. It runs inside BindDeviceWithUser.doInBackground, so these database reads happen off
     * the main thread.
     */
    private void getUserUnit() {
        DataBaseTools dataBaseTools = new DataBaseTools(this);
        // Doubling each single quote keeps a user name that contains an apostrophe inside one SQL
        // string literal.
        Cursor cu = dataBaseTools.selectData(
                "TB_Unit",
                null,
                "UserName== '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'",
                                "''") + "'");
        // When no TB_Unit row matches, bpUnit and tempUnit keep their earlier values, which are 0
        // on the first call; the cursor is closed either way.
        if (cu != null) {
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                bpUnit = cu.getInt(cu.getColumnIndex("BPUnit"));
                tempUnit = cu.getInt(cu
                        .getColumnIndex("TempUnit"));
            }
            if (cu != null) {
                cu.close();
            }
        }

        // Second query, on TB_UserInfo, with the same quote doubling in its user-name filter.
        Cursor cursor = dataBaseTools.selectData(
                "TB_UserInfo",
                null,
                "UserName = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'",
                                "''") + "'");
        // When there is no TB_UserInfo row, user_nation keeps its earlier value, which is null the
        // first time.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                user_nation = cursor.getString(cursor
                        .getColumnIndex("User_NationChoose")); // 保存国家
            }
            cursor.close();
        }
    }

    /**
     * Dispatches by view id. Slot taps record the choice, enable Confirm and highlight the slot.
     * Confirm starts the first-time bind, and back finishes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.device_guide_bpm1_6_back:
            // In detail mode the caller receives choose_position as "position" with RESULT_OK; it
            // is 0 when no slot was tapped.
            if (isFromDeviceDetail) {
                Intent intent = new Intent();
                intent.putExtra("position", choose_position);
                this.setResult(RESULT_OK, intent);
            }
            finish();
            break;
        case R.id.device_guide_bpm1_6_user1_ll:
            // flag true marks slot 1 for chooseUser; the slot 2 case below sets it false.
            flag = true;
            choose_position = 1;
            // Turns Confirm from its disabled grey look into the enabled blue one on the
            // shape_rect1 background.
            confirm_tv.setTextColor(Color.parseColor("#4DA1DA"));
            confirm_rl.setEnabled(true);
            confirm_rl.setBackgroundResource(R.drawable.shape_rect1);
            makeUserLight(true, false);
            // Detail mode acts immediately on the tap instead of waiting for Confirm.
            if (isFromDeviceDetail) {
                reBindUserWarning(1);
            }
            break;
        case R.id.device_guide_bpm1_6_user2_ll:
            flag = false;
            choose_position = 2;
            confirm_tv.setTextColor(Color.parseColor("#4DA1DA"));
            confirm_rl.setEnabled(true);
            confirm_rl.setBackgroundResource(R.drawable.shape_rect1);
            makeUserLight(false, true);
            if (isFromDeviceDetail) {
                reBindUserWarning(2);
            }
            break;
        // Confirm is hidden in detail mode, but the isFromDeviceDetail check still keeps it from
        // binding there.
        case R.id.device_guide_bpm1_1_title3_rel:
            if (!isFromDeviceDetail) {
                chooseUserWarning(choose_position);
            }
            break;

        default:
            break;
        }
    }


    /**
     * Asks the cloud which accounts own the two slots of this MAC and reflects the answer in the
     * labels, isMyDevice, bpm1_position and the highlight. Any code other than 100 ends in a
     * dialog.
     */
    class DeviceUser extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // Closes any dialog still shown, such as the network-wait dialog or one from an
            // earlier Retry, before the reference is replaced; otherwise that old dialog would
            // stay on screen with no reference left to close it.
            if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                if (dialogUtil != null) {
                    dialogUtil.closeLoadingDialog();
                }
                dialogUtil = new DialogUtil();
                dialogUtil.showLoadingDialog(DeviceGuide_BPM1_6.this);
            }

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // If the cloud call throws, status stays 0. No branch in onPostExecute matches 0, so
            // the result falls through to the generic network_error dialog.
            int status = 0;
            try {
                status = commCloudBPM1V5.getDeviceWithUser(
                        AppsDeviceParameters.CurrentUser_Name, mac, "BPM1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                dialogUtil.closeLoadingDialog();
            }

            // 100 is the only code that takes the success path.
            if (result == 100) {
                users = new ArrayList<DeviceWithUserModel>();
                users = commCloudBPM1V5.deviceWithUserArrReturn;
                // Only the first record is read. An empty list leaves the owner ids and labels at
                // their previous values.
                if (users.size() > 0) {
                    user1_Exists = users.get(0).getUserID1();
                    user2_Exists = users.get(0).getUserID2();
                    email1_tv.setText(user1_Exists);
                    email2_tv.setText(user2_Exists);
                }
                // Slot 1 is checked before slot 2, so if the same account were listed in both
                // slots, bpm1_position would be 1.
                if (AppsDeviceParameters.CurrentUser_Name
                        .equals(user1_Exists)) {
                    isMyDevice = true;
                    bpm1_position = 1;
                    // The owned slot is highlighted only when the screen came from share or
                    // detail; the setup flow starts with neither slot highlighted.
                    if (isFromShare || isFromDeviceDetail) {
                        makeUserLight(true, false);
                    }
                    controlVisible(true, false);
                } else if (AppsDeviceParameters.CurrentUser_Name
                        .equals(user2_Exists)) {
                    isMyDevice = true;
                    bpm1_position = 2;
                    if (isFromShare || isFromDeviceDetail) {
                        makeUserLight(false, true);
                    }
                    controlVisible(false, true);
                } else {
                    // The user owns neither slot, and bpm1_position keeps the value from the
                    // extra.
                    isMyDevice = false;
                    controlVisible(false, false);
                }

            } else if (result == 101) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    showNetWorkDialog(R.string.bpm1_setuser_failed);
                }
            } else if (result == 102) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.user_login_signin_toast_901), result);
                }
            } else if (result == 200) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error200), result);
                }

            } else if (result == 211) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error211), result);
                }
            } else if (result == 235) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error235), result);
                }
            } else if (result == 236) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error236), result);
                }
            } else if (result == 237) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error237), result);
                }
            } else if (result == 238) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error238), result);
                }
            } else if (result == 239) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error239), result);
                }
            } else if (result == 240) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error240), result);
                }
            } else if (result == 243) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error243), result);
                }
            } else if (result == 247) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error247), result);
                }
            } else if (result == 248) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error248), result);
                }
            } else if (result == 250) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error250), result);
                }
            } else if (result == 251) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error251), result);
                }
            } else if (result == 252) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error252), result);
                }
            } else {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.network_error), result);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * First-time bind from the setup or share flow. The slot comes in params[0]; the task gathers
     * the user's settings, uploads the binding with bindWithUpLoad, and on 100 registers the
     * device locally before leaving.
     */
    class BindDeviceWithUser extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                dialogUtil = new DialogUtil();
                dialogUtil.showLoadingDialog(DeviceGuide_BPM1_6.this);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int status = 0;
            // Must run before the settings model is built, because it fills bpUnit, tempUnit and
            // user_nation, which are read below.
            getUserUnit();
            // "1" when the default time zone is currently in daylight saving time, otherwise "0".
            String dayLightTime = TimeZone.getDefault().inDaylightTime(
                    new Date()) ? "1" : "0";
            BindWithUpLoadModel bind = new BindWithUpLoadModel();
            SystemSetModel system = new SystemSetModel();
            // The checks run in order: isUR gives "E", otherwise a US area gives "U", and any
            // other case gives "C".
            String dateFormat = Method.isUR(DeviceGuide_BPM1_6.this) ? "E"
                    : Method.isUSArea() ? "U" : "C";
            system.setDateFormat(dateFormat);
            system.setDayLightSvTm(dayLightTime);
            system.setLanguage("");
            system.setCountry(user_nation);
            system.setSysTS(Method.getTS());
            system.setTimbre(0);
            // "24" when Method reports 24-hour time for this context, otherwise "12".
            String timerFormat = Method.getTimer_TIME_12_24(DeviceGuide_BPM1_6.this) ? "24" : "12";
            system.setTimeFormat(timerFormat);
            system.setTimeZone(Method.getTimeZone());
            system.setVolume(0);
            // Worked mapping: bpUnit 1 gives "p" and any other value, including the default 0,
            // gives "m". tempUnit 0 gives "c" and any other value gives "f". So a user with no
            // TB_Unit row uploads "m" and "c".
            system.setBp_unit((bpUnit == 1) ? "p" : "m");
            system.setTemp_unit((tempUnit == 0) ? "c" : "f");
            // PublicMethod.isWHO selects "W", otherwise "J".
            system.setWhoStandard(PublicMethod.isWHO() ? "W" : "J");
            system.setLat(latitude);
            system.setLon(longitude);
            bind.setMAC(mac);
            // The slot comes from the execute argument, which both callers take from
            // choose_position.
            bind.setPosition(params[0]);
            bind.setModel("BPM1");
            bind.setTS(Method.getTS());
            bind.setSystemSet(system);
            try {
                // The access token is looked up in SpCloudUtil under the current user name and
                // sent with the bind request.
                status = commCloudBPM1V5.bindWithUpLoad(
                        AppsDeviceParameters.CurrentUser_Name, SpCloudUtil
                                .getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                        bind);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            controlVisible(false, false);
            if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                // The loading dialog is closed before branching, so every result below starts
                // without a spinner.
                dialogUtil.closeLoadingDialog();
            }
            if (result == 100) {
                // Labels follow choose_position, which equals the slot just bound. If the user
                // previously held the other slot, that slot's label is cleared.
                if (choose_position == 1) {
                    email1_tv.setText(AppsDeviceParameters.CurrentUser_Name);
                    controlVisible(true, false);
                    if (isMyDevice && bpm1_position == 2) {
                        email2_tv.setText("");
                    }
                } else if (choose_position == 2) {
                    email2_tv.setText(AppsDeviceParameters.CurrentUser_Name);
                    controlVisible(false, true);
                    if (isMyDevice && bpm1_position == 1) {
                        email1_tv.setText("");
                    }
                }
                // Registration from the bean. The display name is "BPM1 " plus the uppercased MAC
                // from index 6, which for a 12-character MAC is its last six characters. Firmware
                // and hardware bytes are joined with dots, so {1, 0, 5} becomes "1.0.5", and the
                // firmware string fills both version arguments of addNewDevice.
                if (bean != null) {
                    String mac = bean.getMac().toUpperCase();
                    String bpm1Name = "BPM1 " + mac.substring(6);
                    byte[] f = bean.getFirmware();
                    byte[] h = bean.getHardware();
                    String firmware = f[0] + "." + f[1] + "." + f[2];
                    String hardware = h[0] + "." + h[1] + "." + h[2];
                    mUserDeviceManager.addNewDevice(mac, "BPM1", bpm1Name,
                            firmware, firmware, hardware,
                            bean.getManufacturer(), bean.getModelNumber(),
                            bean.getProtocolVersion());
                    // This call receives the bean's uppercased MAC, because the local variable
                    // hides the field.
                    addToUserBindInfo(mac);
                }
                // Registration from messagePackage uses the field MAC as it was passed in. If both
                // bean and messagePackage are present, both registrations run.
                if (messagePackage != null) {
                    mUserDeviceManager.addNewDevice(mac, "BPM1",
                            messagePackage.getName(),
                            messagePackage.getFirvware(),
                            messagePackage.getFirvware(),
                            messagePackage.getHardware(),
                            messagePackage.getManufacture(),
                            messagePackage.getModeNumber(),
                            messagePackage.getProtocolString());
                    addToUserBindInfo(mac);
                }

                // Share mode just closes this screen. Otherwise MainActivity.tab_index is set to
                // 1, the guide-to-measure callback is called with (1, 11), and exitGuide is called
                // on ExitApplication, with which this activity registered in onCreate.
                if (isFromShare) {
                    finish();
                } else {
                    MainActivity.tab_index = 1;
                    MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 11);
                    ExitApplication.getInstance().exitGuide();
                }
            } else if (result == 101) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.user_login_signin_toast_902), result);
                }
            } else if (result == 102) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.user_login_signin_toast_901), result);
                }
            } else if (result == 200) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error200), result);
                }
            } else if (result == 211) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error211), result);
                }
            } else if (result == 235) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error235), result);
                }
            } else if (result == 236) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error236), result);
                }
            } else if (result == 237) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error237), result);
                }
            } else if (result == 238) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error238), result);
                }
            } else if (result == 239) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error239), result);
                }
            } else if (result == 240) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error240), result);
                }
            } else if (result == 243) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error243), result);
                }
            } else if (result == 247) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error247), result);
                }
            } else if (result == 248) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error248), result);
                }
            } else if (result == 250) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error250), result);
                }
            } else if (result == 251) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error251), result);
                }
            } else if (result == 252) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error252), result);
                }
            } else {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.network_error), result);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Rebind used from share or detail mode. It sends only timestamp, model, slot and MAC through
     * netDeviceBind, with no settings. On 100 it registers the device and returns the slot to the
     * caller.
     */
    class BindUser extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Slot fixed at construction; doInBackground ignores the execute arguments.
         */
        private int position;

        public BindUser(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                dialogUtil = new DialogUtil();
                dialogUtil.showLoadingDialog(DeviceGuide_BPM1_6.this);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int status = 0;
            try {
                NetdeviceModel model = new NetdeviceModel();
                model.setTS(Method.getTS());
                model.setModel("BPM1");
                model.setPosition(position);
                model.setMAC(mac);
                // Uses the same access-token lookup as BindDeviceWithUser.
                status = commCloudBPM1V5.netDeviceBind(
                        AppsDeviceParameters.CurrentUser_Name, SpCloudUtil
                                .getAccessToken(AppsDeviceParameters.CurrentUser_Name), model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The success path repeats BindDeviceWithUser's registration steps: bean first with
            // its uppercased MAC, then messagePackage with the field MAC.
            if (result == 100) {

                if (bean != null) {
                    String mac = bean.getMac().toUpperCase();
                    String bpm1Name = "BPM1 " + mac.substring(6);
                    byte[] f = bean.getFirmware();
                    byte[] h = bean.getHardware();
                    String firmware = f[0] + "." + f[1] + "." + f[2];
                    String hardware = h[0] + "." + h[1] + "." + h[2];
                    mUserDeviceManager.addNewDevice(mac, "BPM1", bpm1Name,
                            firmware, firmware, hardware,
                            bean.getManufacturer(), bean.getModelNumber(),
                            bean.getProtocolVersion());
                    addToUserBindInfo(mac);
                }
                if (messagePackage != null) {
                    mUserDeviceManager.addNewDevice(mac, "BPM1",
                            messagePackage.getName(),
                            messagePackage.getFirvware(),
                            messagePackage.getFirvware(),
                            messagePackage.getHardware(),
                            messagePackage.getManufacture(),
                            messagePackage.getModeNumber(),
                            messagePackage.getProtocolString());
                    addToUserBindInfo(mac);
                }

                // On success the loading dialog is closed here, after local registration and just
                // before the screen finishes.
                if (dialogUtil != null)
                    dialogUtil.closeLoadingDialog();
                // Share and detail callers receive choose_position as "position" with RESULT_OK;
                // other callers get no result data.
                if (isFromShare || isFromDeviceDetail) {
                    Intent intent = new Intent();
                    intent.putExtra("position", choose_position);
                    DeviceGuide_BPM1_6.this.setResult(RESULT_OK, intent);
                }
                finish();
            } else if (result == 101) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogUtil.closeLoadingDialog();
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.user_login_signin_toast_902), result);
                }
            } else if (result == 102) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogUtil.closeLoadingDialog();
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.user_login_signin_toast_901), result);
                }
            } else if (result == 200) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error200), result);
                }
            } else if (result == 211) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error211), result);
                }
            } else if (result == 235) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error235), result);
                }
            } else if (result == 236) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error236), result);
                }
            } else if (result == 237) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error237), result);
                }
            } else if (result == 238) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error238), result);
                }
            } else if (result == 239) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error239), result);
                }
            } else if (result == 240) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error240), result);
                }
            } else if (result == 243) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error243), result);
                }
            } else if (result == 247) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error247), result);
                }
            } else if (result == 248) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error248), result);
                }
            } else if (result == 250) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error250), result);
                }
            } else if (result == 251) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error251), result);
                }
            } else if (result == 252) {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogShow(DeviceGuide_BPM1_6.this.getResources().getString(
                            R.string.bpm1_network_error252), result);
                }
            } else {
                if (!DeviceGuide_BPM1_6.this.isFinishing()) {
                    dialogUtil.closeLoadingDialog();
                    dialogShow(
                            DeviceGuide_BPM1_6.this.getResources().getString(
                                    R.string.check_usernameandpassword_fail),
                            result);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Error dialog shared by all three tasks. The code is appended to the text, so message "X"
     * with code 211 reads "X（211)". OK finishes the activity, while the back key only dismisses
     * the dialog because the builder keeps its default cancelable setting.
     */
    private void dialogShow(String message, int error_code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(this.getResources().getDrawable(
                android.R.drawable.ic_dialog_info));
        builder.setTitle(this.getResources().getString(
                R.string.user_login_proDia_title));
        message += "（" + error_code + ")";
        builder.setMessage(message);
        builder.setNegativeButton(
                this.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceGuide_BPM1_6.this.finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Writes the local bind record for the current user and this MAC to TB_HS6UserBindInfo. It
     * updates the row if one exists and inserts a new one if not, so repeated successful binds
     * keep a single row per user and MAC.
     */
    private void addToUserBindInfo(String mac) {

        Data_TB_HS6UserBindInfo data_TB_HS6UserBindInfo = new Data_TB_HS6UserBindInfo();
        data_TB_HS6UserBindInfo.setMAC(mac);
        data_TB_HS6UserBindInfo.setModel("BPM1");
        data_TB_HS6UserBindInfo.setTS(Method.getTS());
        data_TB_HS6UserBindInfo.setChangeType(1);
        data_TB_HS6UserBindInfo
                .setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

        DataBaseTools dataBaseTools = new DataBaseTools(DeviceGuide_BPM1_6.this);
        // Seconds since the epoch, used only in the update branch; a newly inserted row takes its
        // TS from Method.getTS instead.
        long ts = System.currentTimeMillis() / 1000;
        // Both user name and MAC have their single quotes doubled before being placed inside SQL
        // string literals.
        String whereCase = "HS6_iHealthCloud = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and HS6_Mac = '"
                + data_TB_HS6UserBindInfo.getMAC().replace("'", "''")
                + "'";
        Cursor c = dataBaseTools.selectData("TB_HS6UserBindInfo",
                null, whereCase);
        // An existing row is marked with change type 1, the new timestamp and status 1. A missing
        // row, or a null cursor, leads to inserting the prepared record with change type 1.
        if (c != null && c.getCount() > 0) {
            String sqlStr = "HS6_ChangeType=1 , HS6_TS=" + ts
                    + " , HS6_Status=1 ";
            dataBaseTools.updateData("TB_HS6UserBindInfo",
                    whereCase, sqlStr);
        } else {
            dataBaseTools.addData("TB_HS6UserBindInfo",
                    data_TB_HS6UserBindInfo);
        }

        // The cursor is closed after the write in both branches.
        if (c != null) {
            c.close();
        }

    }

    /**
     * Unregisters the receiver registered in onCreate and takes this activity off
     * ExitApplication's list, pairing the two calls made at creation.
     */
    @Override
    protected void onDestroy() {
        this.unregisterReceiver(receiver);
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
