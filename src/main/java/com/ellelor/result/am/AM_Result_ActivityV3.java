/*
 * Shows one day's activity-monitor result. It reads the day record passed in the Intent, loads
 * that day's step, swim, workout and sleep data from the local database, and passes them to custom
 * result views while filling the calorie, workout, swim and sleep summary tags. onCreate builds
 * the step and swim-calorie maps, then runs initDatas, then initUI, which ends in initValue, so
 * every collection and the day record exist before any view is filled. A per-day note lives in
 * TB_AmalResult and is mirrored into TB_AmalResult_up by SavaSportSleepTBDatas and
 * LongClickDelete, which use the activityDayReport row last read by getNoteFromDataBase as the
 * template for inserts. The share panel captures the scroll content to a PNG whose path is kept in
 * filepath_img. That PNG goes, with text from generateSharedString, either to mail or social apps
 * through chooser intents or to a cloud upload on a background thread whose success is posted to
 * the handler for the Tencent SDK share.
 */
package com.ellelor.result.am;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.setting.SomeMethods;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.utils.AMResultSwimTools;
import com.ellelor.utils.AMResultTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.widget_view.stretchtextview;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener so one onClick switch handles back, share, the note Done and
 * Edit controls, the three expand arrows and the walking-challenge row; the share-panel icons get
 * their own anonymous listeners in showShareDialag instead.
 */
public class AM_Result_ActivityV3 extends BaseActivityCommon implements View.OnClickListener {
    private  boolean is_share = false;
    private static String   TAG = "AM_Result_ActivityV3";

    private ImageView mIma_back;
    private ImageView mIma_share;
    private TextView tvTitle;
    private View view_share;
    private PopupWindow pop;
    private View view_Cover;
    private PopupWindow pop_cover;
    private EditText mEditText;
    /**
     * Preference file holding the walking-challenge switch per user; initUI reads the boolean
     * stored under the current user name (single quotes doubled) and shows the challenge row only
     * when that value is true, with false as the default when nothing is stored.
     */
    private static final String SHARED_PREF_NAME = "walking_challenge_sp";
    private RelativeLayout rlWalkingChallenge;
    private TextView tvWalkingChallenge;
    private ImageView ivWalkingChallenge;

    private TextView mTV_edit;
    private TextView mTVNoteContent;
    private boolean isEdit = false;
    private EditText mEtNoteContent;
    public static long sleep_SectionDate;

    /**
     * 微信分享图片路径
     */
    private String filepath_img = "";

    private RelativeLayout mRel_Send;
    private RelativeLayout mRel_Note;
    private RelativeLayout mRelNull;
    private Button mbt_Done;
    /**
     * Screenshot bitmap filled by GetandSaveCurrentImage; it is recycled and set to null right
     * after each PNG write, so it stays non-null only while a capture is running or when the write
     * threw before the recycle step.
     */
    private Bitmap Bmp = null;

    /**
     * Scale of the real screen against the 720×1280 reference frame in rRect, computed once in
     * onCreate from AppsDeviceParameters.
     */
    private float ratiox, ratioy;
    /**
     * Tap throttle shared by img_one, img_two, img_three, img_four and img_mail_cn: the first tap
     * on any of them shares at once and records ts_one in seconds, and later taps share only when
     * more than 3 seconds have passed since the last share that actually ran.
     */
    private boolean isFirstClick = true;
    private long ts_one,ts_two;

    private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
    private AM_Result_TopUtil mAM_Result_TopUtil;
    private AM_Result_ActivityView mAM_result_activity_view;
    private AM_Result_WorkOut mAM_result_workout_view;
    private AM_Result_Swim mAM_result_swim_view;
    private AM_Result_SectionSleepNew am_result_TotalSleep;
    private Data_TB_AM3S amData = null;
    private Data_TB_ActivityDayReport dayReport;

    private GetAM3SData AM3SDataDB;

    private final int ADD_TAG_RESULT = 4097;

    // 添加一个标识符
    private boolean run = false;
    private int scaley = 2;
    private float sleepEfficiency;

    private boolean isShowTag_result = false;
    private RelativeLayout.LayoutParams layoutParamsTag ;
    private DataBaseTools db;
    private RelativeLayout layout1,layout2,layout3;
    private RelativeLayout.LayoutParams para1, para2, para3;

    private ScrollView mScrollView;

    /**
     * 总的热量消耗
     */
    private TextView mtvTotalCalories;
    private TextView mtvTotalCaloriesTitle;
    private TextView mtvTotalCaloriesUnit;

    /**
     * 基础代谢
     */
    private TextView mtvCurrentBMR;
    private TextView mtvCurrentBMRTitle;
    private TextView mtvCurrentBMRUnit;

    /**
     * 活动代谢
     */
    private TextView mtvActiveCalories;
    private TextView mtvActiveCaloriesTitle;
    private TextView mtvActiveCaloriesUnit;
    boolean flag = false;
    /**
     * Calorie figures computed in initValue; intTotalCalories is also written into the share text
     * and the CSV, so generateSharedString and shareScreeenByEmail give meaningful totals only
     * after initValue has run.
     */
    private int intTotalCalories = 0;
    private int intCurrentBMR = 0;
    private int intActiveCalories = 0;
    private int intActivityViewCalories = 0;
    private int intWorkoutViewCalories = 0;
    private int intSwimViewCalories = 0;
    private int intCurrentBMR_db = 0;
    private int intStepCalories_db = 0;

    private RelativeLayout mWorkoutTag;
    private RelativeLayout mWorkOutTag_null;
    private TextView mWorkoutTag_tv;
    private TextView mWorkoutTag_unit;
    private TextView mWorkoutTag_num;
    private TextView mWorkoutTag_unit_h;
    private TextView mWorkoutTag_num_h;
    private boolean flagWorkout = true;

    private RelativeLayout mSwimTag;
    private TextView mSwimTag_tv;
    private TextView mSwimTag_unit_s;
    private TextView mSwimTag_num_s;
    private TextView mSwimTag_unit_min;
    private TextView mSwimTag_unit_h;
    private TextView mSwimTag_num_min;
    private TextView mSwimTag_num_h;
    private RelativeLayout mSwimTag_null;

    private LinearLayout mSwimTag_value;
    private RelativeLayout mSwimTag_value_s;
    private TextView mSwimTag_value_null;

    private boolean flagSwim = true;

    private RelativeLayout mTotalSleepTag;
    private stretchtextview mTotalSleepTag_tv;
    private TextView mTotalSleepTag_unit_min;
    private TextView mTotalSleepTag_unit_h;
    private TextView mTotalSleepTag_num_min;
    private TextView mTotalSleepTag_num_h;
    private LinearLayout mTotalSleepTag_value;
    private TextView mTotalSleepTag_value_null;

    private boolean flagTotalSleep = true;

    private ImageView mImag_WorkoutTag_arrow;
    private ImageView mImag_SwimTag_arrow;
    private ImageView mImag_TotalSleepTag_arrow;

    private RelativeLayout mRel_WorkoutView;
    private RelativeLayout mRel_SwimView;
    private RelativeLayout mRel_TotalSleepView;

    /**
     * Swim calories and swim goal from the Intent; swimGoal is multiplied by 60 before it reaches
     * the swim view, so the default of 30 arrives there as 1800.
     */
    private float swimCalories;
    private int swimGoal;

    private TextView mLapsExplanationTxt; //Laps 说明

    /**
     * Reference frame used only as the denominator when computing ratiox and ratioy.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    /**
     * Per-day step trend map built by getStepData; getActivityViewCalories reads it with get(i)
     * for i from 0 to size-1, so it depends on the keys running consecutively from 0.
     */
    private LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap;
    /**
     * Holds the day's 5-minute detail rows once getStepData runs; the empty list assigned in
     * onCreate is replaced by that call on the very next line.
     */
    private ArrayList<Data_TB_ActivityDetailReport> am5minList;
    private LinkedHashMap<Integer, AMResultSwimTools.AMSwimTrends> mSwimMap;
    private ArrayList<Data_TB_Swim> amSwimList;
    /**
     * Per-day swim calorie map built by getSwimCalData from amSwimList and handed to the top
     * summary view.
     */
    private LinkedHashMap<Integer, AMResultSwimTools.AMSwimTrends> mSwimColorieMap;
    private ArrayList<String> listSport;
    /**
     * Strings from the Intent extra amSleep; initDatas passes them to GetAM3SData to build
     * mSleepList, mSleepListSection and amSleepDetailData.
     */
    private ArrayList<String> listSleep;
    private ArrayList<GetAM3SData.GetSleepData> mSleepList; //AM 睡眠详情中 30分钟的数据
    private ArrayList<GetAM3SData.GetSleepData> mSleepListSection; //AM 睡眠详情中 begin/end 的数据
    private ArrayList<Data_TB_SleepDetailReport> amSleepDetailData; //am 睡眠详情中 0/1/2 的数据
    /**
     * Workout rows and swim sections for the shown date, loaded by initDatas; initValue shows the
     * matching tag only when its list holds at least one entry.
     */
    private ArrayList<Data_TB_Workout> listWorkOut;
    private ArrayList<Data_TB_SwimSection> listSwimSection;
    /**
     * Spinner shown while a QQ or QZone upload runs; the handler dismisses it before calling the
     * SDK, and a 10-second timer started alongside also dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Cloud client created at the end of onCreate; its imageword_upload result and its Url field
     * drive the QQ and QZone shares.
     */
    private CommCloudBPV5 mCommCloudBPV5;
    private Tencent mTencent;
    private Context mContext;

    private String Note = "";

    /**
     * Second-based timestamps set in initDatas: the latest activity measurement of the shown day,
     * the moment the screen opened, and the start of that opening day as parsed back by
     * PublicMethod.
     */
    private long latestMeasuredTime, currentEnterTime, currentDayStartTime;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (run) {
                try {
                    Log.i(TAG, "线程暂停100M秒");
                    Thread.sleep(20);
                    if (isShowTag_result) {
                        Message msg = new Message();
                        msg.what = ADD_TAG_RESULT;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 上传成功后分享到 QQ (1) 或 QQ 空间 (2)
    Handler handler = new Handler() {
        // Created during construction on the main thread, so messages posted by the upload threads
        // are handled there. Both cases act only when a progress dialog exists: they dismiss it
        // and share a link to mCommCloudBPV5.Url, and case 2 also passes the local screenshot path
        // as the image.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", getResources().getString(R.string.am_share_title));
                        params.putString("targetUrl", mCommCloudBPV5.Url);
                        mTencent.shareToQQ(AM_Result_ActivityV3.this, params, new BaseUiListener());
                    }
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", getResources().getString(R.string.am_share_title));
                        params.putString("targetUrl", mCommCloudBPV5.Url);
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(filepath_img);
                        params.putStringArrayList("imageUrl", imageUrls);
                        params.putInt("cflag", 1);
                        mTencent.shareToQzone(AM_Result_ActivityV3.this, params, new BaseUiListener());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true for every key, so no key event reaches the default handling; Back hides the
     * keyboard and finishes, and any other key is consumed with no effect.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            hideSoftkeyboard();
            finish();
        }
        return true;
    }

    /**
     * Reads the Intent extras, then loads data and builds the UI in a fixed order: the two map
     * builders need amData, initDatas needs amData and listSleep, and initUI ends in initValue,
     * which reads everything loaded before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.am_result_actv3);

        mContext = this;
        db = new DataBaseTools(this);

        // A 1080×1920 screen gives ratioy 1920/1280 = 1.5 and ratiox 1080/720 = 1.5.
        this.ratioy = (float) AppsDeviceParameters.screenHeigh / this.rRect.height();
        this.ratiox = (float) AppsDeviceParameters.screenWidth / this.rRect.width();

        // 取出Intent
        Intent intent = getIntent();
        // The day record must be supplied by the caller under amResult_currentItem; the following
        // lines and every later method call methods on amData without checking it.
        amData = (Data_TB_AM3S) intent.getSerializableExtra("amResult_currentItem");
        listSleep = intent.getStringArrayListExtra("amSleep");
        // Defaults to 0 when the extra is missing; initValue only hands it on to the sleep view.
        sleepEfficiency = intent.getFloatExtra("sleepEfficiency", 0);
        Log.i(TAG, "sleepEfficiency=" + sleepEfficiency);

        swimCalories = intent.getFloatExtra("swimCalories", 0);
        // A missing extra gives a goal of 30, the value initValue later multiplies by 60.
        swimGoal = intent.getIntExtra("swimGoal", 30);
        Log.i(TAG, "swimCalories=" + swimCalories);

        am5minList = new ArrayList<Data_TB_ActivityDetailReport>();
        // Both maps are built before initDatas and initValue because initValue passes them
        // straight to the top summary and activity views.
        mStepMap = getStepData(amData.getDate());
        mSwimColorieMap = getSwimCalData(this.amData.getDate());

        initDatas();
        initUI();

        mScrollView = (ScrollView) this.findViewById(R.id.myScrollView);
        view_share = this.getLayoutInflater().inflate(R.layout.result_share,null);
        if (view_share != null) {
            // Both popups are full-screen (-1 is MATCH_PARENT); the share popup may need the input
            // method, and its window resizes when the keyboard opens.
            pop = new PopupWindow(view_share, -1, -1);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        view_Cover = this.getLayoutInflater().inflate(R.layout.amresult_cover,null);
        if (view_Cover != null) {
            pop_cover = new PopupWindow(view_Cover, -1, -1);
        }
        // Created last; the QQ and QZone share paths use it from background threads long after
        // onCreate has returned.
        mCommCloudBPV5 = new CommCloudBPV5(this.mContext);
    }

    /**
     * Binds views, sets fonts, chooses between the note panel and the input row, wires the click
     * listeners and finally calls initValue. Its getNoteFromDataBase call also fills
     * activityDayReport, which later note saves and deletes insert into the upload table.
     */
    private void initUI() {
        mIma_back = (ImageView) this.findViewById(R.id.amresult_back);
        mIma_share = (ImageView) this.findViewById(R.id.amresult_share);

        mtvTotalCalories = (TextView) this.findViewById(R.id.tv_total_calories);
        mtvTotalCaloriesTitle = (TextView) this.findViewById(R.id.tv_total_calories_title);
        mtvTotalCaloriesUnit = (TextView) this.findViewById(R.id.tv_total_calories_unit);

        mtvCurrentBMR = (TextView) this.findViewById(R.id.tv_current_bmr);
        mtvCurrentBMRTitle = (TextView) this.findViewById(R.id.tv_current_bmr_title);
        mtvCurrentBMRUnit = (TextView) this.findViewById(R.id.tv_current_bmr_unit);

        mtvActiveCalories = (TextView) this.findViewById(R.id.tv_active_calories);
        mtvActiveCaloriesTitle = (TextView) this.findViewById(R.id.tv_active_calories_title);
        mtvActiveCaloriesUnit = (TextView) this.findViewById(R.id.tv_active_calories_unit);

        mWorkoutTag = (RelativeLayout) this.findViewById(R.id.WorkoutTag);
        mSwimTag = (RelativeLayout)this.findViewById(R.id.SwimTag);
        mTotalSleepTag = (RelativeLayout)this.findViewById(R.id.TotalSleepTag);

        mWorkOutTag_null = (RelativeLayout)this.findViewById(R.id.workOutTag_null);
        mSwimTag_null = (RelativeLayout)this.findViewById(R.id.swimTag_null);
        mSwimTag_value = (LinearLayout)this.findViewById(R.id.SwimTag_value);
        mSwimTag_value_s = (RelativeLayout)this.findViewById(R.id.SwimTag_value_s);
        mSwimTag_value_null = (TextView)this.findViewById(R.id.SwimTag_value_null);
        mTotalSleepTag_value = (LinearLayout)this.findViewById(R.id.TotalSleepTag_value);
        mTotalSleepTag_value_null = (TextView)this.findViewById(R.id.TotalSleepTag_value_null);

        mWorkoutTag_tv = (TextView)this.findViewById(R.id.WorkoutTag_tv);
        mWorkoutTag_unit = (TextView)this.findViewById(R.id.WorkoutTag_unit);
        mWorkoutTag_num = (TextView)this.findViewById(R.id.WorkoutTag_num);
        mWorkoutTag_unit_h = (TextView)this.findViewById(R.id.WorkoutTag_unit_h);
        mWorkoutTag_num_h = (TextView)this.findViewById(R.id.WorkoutTag_num_h);

        mSwimTag_tv = (TextView)this.findViewById(R.id.SwimTag_tv);
        mSwimTag_unit_min = (TextView)this.findViewById(R.id.SwimTag_unit_min);
        mSwimTag_unit_h = (TextView)this.findViewById(R.id.SwimTag_unit_h);
        mSwimTag_num_min = (TextView)this.findViewById(R.id.SwimTag_num_min);
        mSwimTag_num_h = (TextView)this.findViewById(R.id.SwimTag_num_h);

        mTotalSleepTag_tv = (stretchtextview)this.findViewById(R.id.TotalSleepTag_tv);
        mTotalSleepTag_unit_min = (TextView)this.findViewById(R.id.TotalSleepTag_unit_min);
        mTotalSleepTag_unit_h = (TextView)this.findViewById(R.id.TotalSleepTag_unit_h);
        mTotalSleepTag_num_min = (TextView)this.findViewById(R.id.TotalSleepTag_num_min);
        mTotalSleepTag_num_h = (TextView)this.findViewById(R.id.TotalSleepTag_num_h);

        mSwimTag_unit_s = (TextView)this.findViewById(R.id.SwimTag_unit_s);
        mSwimTag_num_s = (TextView)this.findViewById(R.id.SwimTag_num_s);

        mImag_WorkoutTag_arrow = (ImageView) this.findViewById(R.id.WorkoutTag_arrow);
        mImag_SwimTag_arrow = (ImageView) this.findViewById(R.id.SwimTag_arrow);
        mImag_TotalSleepTag_arrow = (ImageView) this.findViewById(R.id.TotalSleepTag_arrow);

        mRel_WorkoutView = (RelativeLayout)this.findViewById(R.id.WorkoutView);
        mRel_SwimView = (RelativeLayout)this.findViewById(R.id.SwimView);
        mRel_TotalSleepView = (RelativeLayout)this.findViewById(R.id.TotalSleepView);

        /** 走路挑战 */
        rlWalkingChallenge = (RelativeLayout) this.findViewById(R.id.rl_walking_challenge);
        tvWalkingChallenge = (TextView) this.findViewById(R.id.tv_walking_challenge_text);
        ivWalkingChallenge = (ImageView) this.findViewById(R.id.iv_walking_challenge_arrow);

        mWorkoutTag_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        mSwimTag_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        mTotalSleepTag_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        tvWalkingChallenge.setTypeface(AppsDeviceParameters.typeFace_light);

        mWorkoutTag_unit.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mWorkoutTag_unit_h.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mSwimTag_unit_min.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mSwimTag_unit_h.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mSwimTag_unit_s.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mTotalSleepTag_unit_min.setTypeface(AppsDeviceParameters.typeFace_Medium);
        mTotalSleepTag_unit_h.setTypeface(AppsDeviceParameters.typeFace_Medium);

        mtvTotalCalories.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mtvCurrentBMR.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mtvActiveCalories.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        mtvTotalCaloriesTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvTotalCaloriesUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvCurrentBMRTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvCurrentBMRUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvActiveCaloriesTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvActiveCaloriesUnit.setTypeface(AppsDeviceParameters.typeFace_light);

        // The row is shown only when the flag stored under the escaped user name is true.
        boolean is_walking_challenge_open = SharedPreferencesUtils.getPreferenceBoolean(SHARED_PREF_NAME, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), false);
        if (!is_walking_challenge_open) {
            rlWalkingChallenge.setVisibility(View.GONE);
        } else {
            rlWalkingChallenge.setVisibility(View.VISIBLE);
        }

        mWorkoutTag_num.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mWorkoutTag_num_h.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mSwimTag_num_min.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mSwimTag_num_h.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mSwimTag_num_s.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mTotalSleepTag_num_min.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mTotalSleepTag_num_h.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);


        mRel_Send = (RelativeLayout) this.findViewById(R.id.amresult_relSend);
        mRel_Note = (RelativeLayout) this.findViewById(R.id.amresult_note);
        mRelNull = (RelativeLayout) this.findViewById(R.id.amresult_null);
        mbt_Done = (Button) this.findViewById(R.id.amresult_Done);
        // Shrinks the Done label for long translations: a label of 10 or more characters gets size
        // 8, 7 to 9 characters get 12, and shorter labels keep the layout size.
        if (getResources().getString(R.string.bpresults_Send).length() >= 7) {
            if (getResources().getString(R.string.bpresults_Send).length() >= 10) {
                mbt_Done.setTextSize(8);
            }else{
                mbt_Done.setTextSize(12);
            }
        }
        mEditText = (EditText) this.findViewById(R.id.amresult_editText_note);
        mTV_edit = (TextView) this.findViewById(R.id.amresult_tvEdit);
        mTVNoteContent = (TextView) this.findViewById(R.id.amresult_tvNoteContent);
        mEtNoteContent = (EditText) this.findViewById(R.id.amresult_Et_tvNoteContent);

        layout1 = (RelativeLayout) this.findViewById(R.id.result1);
        layout2 = (RelativeLayout) this.findViewById(R.id.result2);
        layout3= (RelativeLayout) this.findViewById(R.id.result3);

        mAM_Result_TopUtil = (AM_Result_TopUtil)this.findViewById(R.id.am_result_toputil_view);
        mAM_result_activity_view = (AM_Result_ActivityView)this.findViewById(R.id.am_result_activity_view);
        mAM_result_workout_view = (AM_Result_WorkOut)this.findViewById(R.id.am_result_workout_view);
        mAM_result_swim_view = (AM_Result_Swim)this.findViewById(R.id.am_result_swim_view);
        am_result_TotalSleep = (AM_Result_SectionSleepNew)this.findViewById(R.id.am_result_TotalSleep);

        mEditText.setTypeface(AppsDeviceParameters.typeFace);
        mTV_edit.setTypeface(AppsDeviceParameters.typeFace);
        mTVNoteContent.setTypeface(AppsDeviceParameters.typeFace);
        mEtNoteContent.setTypeface(AppsDeviceParameters.typeFace);

        // With a stored, non-blank note the note panel is shown and the Send row hidden; with none
        // (null or blank) the note panel is hidden and the Send row shown with the grey button
        // style.
        String tmpString = this.getNoteFromDataBase(amData.getSportDataId());
        if (tmpString != null && !tmpString.trim().toString().equals("")) {
            mRel_Note.setVisibility(View.VISIBLE);
            mTVNoteContent.setText(tmpString);
            mRelNull.setVisibility(View.VISIBLE);
            mRel_Send.setVisibility(View.GONE);
        } else {
            mRel_Note.setVisibility(View.GONE);
            mRelNull.setVisibility(View.VISIBLE);
            mRel_Send.setVisibility(View.VISIBLE);
            mbt_Done.setBackgroundResource(R.drawable.user_login_button_style);
            mbt_Done.setTextColor(Color.parseColor("#989898"));
        }
        // Keeps the Done button in step with the input: non-blank text makes it blue with white
        // text and clickable, while empty or whitespace-only text makes it grey and not clickable.
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                Log.i(TAG, "afterTextChanged");
                if ((!mEditText.getText().toString().trim().equals(""))) {
                    mbt_Done.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    mbt_Done.setTextColor(Color.parseColor("#ffffff"));
                    mbt_Done.setClickable(true);
                } else {
                    mbt_Done.setBackgroundResource(R.drawable.user_login_button_style);
                    mbt_Done.setTextColor(Color.parseColor("#989898"));
                    mbt_Done.setClickable(false);
                }
            }
        });

        // A long press on the shown note asks for confirmation first; only the dialog's ok button
        // calls LongClickDelete.
        this.mTVNoteContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteDialog();
                return true;
            }
        });

        // All these views route to this activity's onClick switch.
        this.mIma_back.setOnClickListener(this);
        this.mIma_share.setOnClickListener(this);
        this.mbt_Done.setOnClickListener(this);
        this.mTV_edit.setOnClickListener(this);
        this.rlWalkingChallenge.setOnClickListener(this);
        this.tvWalkingChallenge.setOnClickListener(this);
        this.ivWalkingChallenge.setOnClickListener(this);

        this.mImag_WorkoutTag_arrow.setOnClickListener(this);
        this.mImag_SwimTag_arrow.setOnClickListener(this);
        this.mImag_TotalSleepTag_arrow.setOnClickListener(this);

        // Sets the initial clickable state of Done from the input, matching the grey style chosen
        // above when the input starts blank.
        if ((!mEditText.getText().toString().trim()
                .equals(""))
                && (mEditText.getText().toString().trim() != null)) {
            mbt_Done.setClickable(true);
        } else {
            mbt_Done.setClickable(false);
        }
        // initValue runs here because it calls the custom result views bound just above.
        initValue();

        tvTitle = (TextView) this.findViewById(R.id.amresult_title);
        Log.e(TAG, "AM题目长度："+this.getResources().getString(R.string.amresults_title).length());
        // Titles of 28 or more characters drop to text size 12.
        if (getResources().getString(R.string.amresults_title).length() >= 28) {
            tvTitle.setTextSize(12);
        }

        int SW = AppsDeviceParameters.screenWidth;
        int SH = AppsDeviceParameters.screenHeigh;

        // On a 480×800 screen, when AdaptationUtils.equal2L("ar") is true, the note input gets a
        // 130 px right margin and a 10 px bottom margin.
        if (SW==480 && SH==800
                && AdaptationUtils.equal2L("ar")) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEditText
                    .getLayoutParams();
            params.setMargins(0, 0, 130, 10);
            mEditText.setLayoutParams(params);
        }

        //处理特殊的 控件字体大小
        TextView amresult_t_1 = (TextView)this.findViewById(R.id.tv_current_bmr_title);
        // For ar, el and fr the two calorie titles switch to the x14 and x20 dimensions, applied
        // in pixels.
        if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("el") || AdaptationUtils.equal2L("fr")) {
            amresult_t_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.x14));
        }
        TextView amresult_t_2 = (TextView)this.findViewById(R.id.tv_active_calories_title);
        if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("el") || AdaptationUtils.equal2L("fr")) {
            amresult_t_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.x20));
        }

        //处理 laps 的说明
        mLapsExplanationTxt = (TextView)this.findViewById(R.id.laps_explanation_txt);
        mLapsExplanationTxt.setTypeface(AppsDeviceParameters.typeFace);
        if (AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("el")) {
            mLapsExplanationTxt.setTextSize(12);
        }
    }

    /**
     * Fills the summary area from the loaded data: passes the maps and lists to the custom views,
     * derives the calorie split, and formats the workout, swim and sleep durations. It must run
     * after initDatas and after both map builders in onCreate.
     */
    private void initValue() {

        mAM_Result_TopUtil.getDataId_result(amData, mStepMap, mSwimColorieMap,mSleepList,amSleepDetailData);
        mAM_result_activity_view.getDataId_result(AM3SDataDB, amData,mStepMap,swimCalories);
        intActivityViewCalories = getActivityViewCalories();
        // Calorie sum read from the detail table for this date; this figure, not the step-map sum
        // above, drives the BMR and active split below.
        intActViewCaloriesForList = getActivityViewCaloriesV2(AM3SDataDB,amData.getDate());
        //workout
        if (listWorkOut != null){
            if (listWorkOut.size() > 0){
                mWorkoutTag.setVisibility(View.VISIBLE);
                //显示运动时间
                int temp = 0;
                // Minutes are summed, then split: 135 gives 2 h and 15 min, while 120 gives 2 h
                // and 0 min, so the minute number and unit are hidden.
                for (int i = 0; i < listWorkOut.size(); i ++){
                    temp = temp + listWorkOut.get(i).getWorkout_SpendMinutes();
                }
                int hour_workout_h = temp / 60;
                int hour_workout_min = temp % 60;
                if (hour_workout_min> 0) {
                    mWorkoutTag_num.setText(hour_workout_min + "");
                }else{
                    mWorkoutTag_num.setVisibility(View.GONE);
                    mWorkoutTag_unit.setVisibility(View.GONE);
                }

                if (hour_workout_h > 0) {
                    mWorkoutTag_num_h.setText(hour_workout_h + "");
                }else{
                    mWorkoutTag_num_h.setVisibility(View.GONE);
                    mWorkoutTag_unit_h.setVisibility(View.GONE);
                }

                //workoutView
                mAM_result_workout_view.getDataId_result(amData, listWorkOut);
                intWorkoutViewCalories = getWorkoutViewCalories(listWorkOut);
            }
            else {
                mWorkoutTag.setVisibility(View.GONE);
                intWorkoutViewCalories = 0;
            }
        }

        // Swim section times are in seconds; the tag stays visible only when the list has at least
        // one entry and the summed time is positive.
        if (listSwimSection != null) {
            if (listSwimSection.size() > 0) {
                mSwimTag.setVisibility(View.VISIBLE);
                mSwimTag_null.setVisibility(View.VISIBLE);
                //显示swim时间
                int temp = 0;

                for (int i = 0; i< listSwimSection.size(); i++){
                    temp = temp + listSwimSection.get(i).getSwimSection_SwimCoastTime(); // 游泳的总运动时间（秒）
                }
                // Splits the seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, and
                // 3600 gives 1, 0 and 0.
                int hour_swim_h = temp / 3600;
                int hour_swim_min = (temp % 3600) / 60;
                int hour_swim_s = (temp % 3600) % 60;
                Log.i(TAG, "hour=" + hour_swim_h+" min="+hour_swim_min+"  sec="+hour_swim_s
                        +" costTime="+temp);
                // The seven branches cover every combination of non-zero parts, and temp > 0 rules
                // out all three being 0. Each zero part has its number and unit hidden, so 3600 s
                // shows only the hour field.
                if (temp > 0) {
                    if (hour_swim_h > 0 && hour_swim_min > 0 && hour_swim_s == 0) {
                        mSwimTag_num_h.setText(hour_swim_h+"");
                        mSwimTag_num_min.setText(hour_swim_min + "");
                        mSwimTag_num_s.setVisibility(View.GONE);
                        mSwimTag_unit_s.setVisibility(View.GONE);
                    } else if (hour_swim_h == 0 && hour_swim_min > 0 && hour_swim_s > 0) {
                        mSwimTag_num_min.setText(hour_swim_min + "");
                        mSwimTag_num_s.setText(hour_swim_s + "");
                        mSwimTag_unit_h.setVisibility(View.GONE);
                        mSwimTag_num_h.setVisibility(View.GONE);
                    } else if (hour_swim_h > 0 && hour_swim_min == 0 && hour_swim_s > 0) {
                        mSwimTag_num_h.setText(hour_swim_h + "");
                        mSwimTag_num_s.setText(hour_swim_s + "");
                        mSwimTag_unit_min.setVisibility(View.GONE);
                        mSwimTag_num_min.setVisibility(View.GONE);
                    } else if (hour_swim_h > 0 && hour_swim_min > 0 && hour_swim_s > 0) {
                        mSwimTag_num_h.setText(hour_swim_h + "");
                        mSwimTag_num_min.setText(hour_swim_min + "");
                        mSwimTag_num_s.setText(hour_swim_s + "");
                    } else if (hour_swim_h > 0 && hour_swim_min == 0 && hour_swim_s == 0) {
                        mSwimTag_num_h.setText(hour_swim_h + "");
                        mSwimTag_num_s.setVisibility(View.GONE);
                        mSwimTag_num_min.setVisibility(View.GONE);
                        mSwimTag_unit_s.setVisibility(View.GONE);
                        mSwimTag_unit_min.setVisibility(View.GONE);
                    } else if (hour_swim_h == 0 && hour_swim_min > 0 && hour_swim_s == 0) {
                        mSwimTag_num_min.setText(hour_swim_min + "");
                        mSwimTag_num_s.setVisibility(View.GONE);
                        mSwimTag_num_h.setVisibility(View.GONE);
                        mSwimTag_unit_s.setVisibility(View.GONE);
                        mSwimTag_unit_h.setVisibility(View.GONE);
                    } else if (hour_swim_h == 0 && hour_swim_min == 0 && hour_swim_s > 0) {
                        mSwimTag_num_s.setText(hour_swim_s + "");
                        mSwimTag_num_min.setVisibility(View.GONE);
                        mSwimTag_num_h.setVisibility(View.GONE);
                        mSwimTag_unit_min.setVisibility(View.GONE);
                        mSwimTag_unit_h.setVisibility(View.GONE);
                    }
                }else{
                    // Sections whose times add up to zero hide both the tag and its null row, but
                    // the swim view below still receives the data.
                    mSwimTag.setVisibility(View.GONE);
                    mSwimTag_null.setVisibility(View.GONE);
                }
                //swim
                mAM_result_swim_view.getDataId_result(amData, listSwimSection,
                        hour_swim_h, hour_swim_min, hour_swim_s,swimGoal*60);
            } else {
                mSwimTag.setVisibility(View.GONE);
                mSwimTag_null.setVisibility(View.GONE);
            }
        // Swim calories are passed through String.valueOf and Method.stringToFloat and then
        // Math.round. The line sits inside the null check, so a null section list leaves this
        // value at 0.
        intSwimViewCalories =  Math.round(Method.stringToFloat(String.valueOf(swimCalories)));
        }
        // Active calories are the detail-table calories plus swim calories, while BMR is the day
        // record's calories minus the detail-table calories.
        intActiveCalories = intActViewCaloriesForList+intSwimViewCalories;


        long basedayzero = PublicMethod.String2TS(PublicMethod.TS2String(latestMeasuredTime).split(" ")[0]+" 00:00:00");
        float measuredTS = latestMeasuredTime - basedayzero;
        float TSfraction = measuredTS/86400;
        intCurrentBMR = (int)this.amData.getCalories() - intActViewCaloriesForList;

        // The detail-table figure cancels out, so the total is the record's calories plus swim:
        // record 2000, detail 500 and swim 120 give active 620, BMR 1500 and total 2120.
        intTotalCalories = intActiveCalories + intCurrentBMR;

        this.mtvTotalCalories.setText(String.valueOf(intTotalCalories));
        this.mtvCurrentBMR.setText(String.valueOf(intCurrentBMR));
        this.mtvActiveCalories.setText(String.valueOf(intActiveCalories));

        //sleep
        int totalSleep = amData.getTotalSleep();
        // totalSleep is split into hours and minutes, so 450 shows 7 h 30 min. Zero or less shows
        // the null text instead, swaps the arrow background and makes the arrow unclickable, so
        // the sleep section cannot be expanded.
        Log.i(TAG, "totalSleep==" + totalSleep);
        if (totalSleep > 0) {
            mTotalSleepTag_value.setVisibility(View.VISIBLE);
            mTotalSleepTag_value_null.setVisibility(View.GONE);
            int hour_totalsleep_h = totalSleep/60;
            int hour_totalsleep_min = totalSleep%60;
            mTotalSleepTag_num_h.setText(hour_totalsleep_h+"");
            mTotalSleepTag_num_min.setText(hour_totalsleep_min+"");
        }else{
            mTotalSleepTag_value.setVisibility(View.GONE);
            mTotalSleepTag_value_null.setVisibility(View.VISIBLE);
            mImag_TotalSleepTag_arrow.setBackgroundResource(R.drawable.am4_result_arrow_white);
            mImag_TotalSleepTag_arrow.setClickable(false);
        }
        // The sleep view always receives its data and efficiency, whether or not totalSleep is
        // positive.
        am_result_TotalSleep.getDataId_result(amData, mSleepListSection,amSleepDetailData);
        am_result_TotalSleep.getSleepEfficiency(sleepEfficiency);
    }

    /**活动的卡路里 _区域里的**/
    private int getActivityViewCalories(){
        // Sums the step map's calories, truncating each entry to int before adding, so entries of
        // 12.9 and 3.4 contribute 12 + 3 = 15.
        int tmp = 0;

        for (int i= 0; i < mStepMap.size(); i++){
            double tmpDouble = mStepMap.get(i).getCalories();
            int tmpInt = (int) tmpDouble;
            tmp += tmpInt;
        }

        return tmp;
    }
    /**活动的卡路里 _区域下面的，type为1的从detail db中拉取**/
    private int intActViewCaloriesForList = 0;

    private int getActivityViewCaloriesV2(GetAM3SData getData, long date){
        // Delegates to GetAM3SData for the given day timestamp; it uses mContext, which onCreate
        // sets before anything else.
        int tmp = getData.getSumCaloriesFromDetailDB(mContext,date);

        return tmp;
    }
    /** workout的卡路里**/
    private int getWorkoutViewCalories(ArrayList<Data_TB_Workout> list){
        // Adds each workout's calories after converting them with Method.floatToInt; the caller
        // checks for a non-empty list first.
        int ret = 0;

        for(int i=0; i<list.size();i++){
            ret += Method.floatToInt(list.get(i).getWorkout_Calories());
        }
        return ret;
    }

    private int allAwake(){
        int ret = 0;

        for (int i = 0; i < mSleepList.size(); i++){
            ret = mSleepList.get(i).getAwake();
        }
        return  ret;
    }
    private int allSleep(){
        int ret = 0;

        for (int i = 0; i < mSleepList.size(); i++){
            ret = mSleepList.get(i).getSleep();
        }
        return  ret;
    }
    private int allDeepSleep(){
        int ret = 0;

        for (int i = 0; i < mSleepList.size(); i++){
            ret = mSleepList.get(i).getDeepSleep();
        }
        return  ret;
    }


    /**
     * Loads the day's workouts, swim sections, latest measurement time and the three sleep
     * collections. It opens its own DataBaseTools and creates a new GetAM3SData for each of the
     * first two sleep queries. The log lines call size() on amSleepDetailData and mSleepList, so
     * those loaders are expected to return lists.
     */
    public void initDatas() {
        DataBaseTools tmpdb = new DataBaseTools(mContext);
        AM3SDataDB = new GetAM3SData(tmpdb);
        listWorkOut = AM3SDataDB.getAmWorkOutDatas(amData.getDate());
        listSwimSection = AM3SDataDB.getAmSwimSectionDatas(amData.getDate());

        this.latestMeasuredTime = AM3SDataDB.getLatestActivityMeasuredTime(mContext, amData.getDate());
        this.currentEnterTime = System.currentTimeMillis()/1000;
        // The opening time in seconds is turned into its date text plus 00:00:00 and parsed back,
        // giving the start of that day.
        this.currentDayStartTime = PublicMethod.String2TS(PublicMethod.TS2String(currentEnterTime).split(" ")[0]+" 00:00:00");

        //获取SleepDate数据
        mSleepList = new GetAM3SData(tmpdb).getSleepDataIdList(listSleep);
        mSleepListSection = new GetAM3SData(tmpdb).getSleepDataIdSectionList(listSleep);
        amSleepDetailData= GetAM3SData.getAMSleepDetailData(mContext,listSleep);
        Log.i(TAG, "amSleepDetailData.size() = " + amSleepDetailData.size());
        Log.i(TAG, " mSleepList.size() = "+ mSleepList.size());
    }

    /**
     * Central click switch for the views registered in initUI; each arrow case flips its own flag,
     * and the flags start true, so the first click expands a section and the next collapses it.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.amresult_back:
                this.hideSoftkeyboard();
                this.finish();
                break;
            case R.id.amresult_share:
                is_share = true;
                showShareDialag();
                break;
            case R.id.amresult_Done:
                ToSend();
                break;
            case R.id.amresult_tvEdit:
                ToEditNote();
                break;



            case R.id.WorkoutTag_arrow:
                // Expanding animates the arrow down-to-up and shows the section; collapsing
                // reverses both, and the flag is flipped in either branch.
                if (flagWorkout){ //显示view
                    MyAnimationUtils.getInstance().RevolveDown2Up(this.mImag_WorkoutTag_arrow);
                    mRel_WorkoutView.setVisibility(View.VISIBLE);

                    flagWorkout = !flagWorkout;
                }else{ //隐藏view
                    MyAnimationUtils.getInstance().RevolveUp2Down(this.mImag_WorkoutTag_arrow);
                    mRel_WorkoutView.setVisibility(View.GONE);

                    flagWorkout = !flagWorkout;
                }
                break;

            case R.id.rl_walking_challenge:
            case R.id.tv_walking_challenge_text:
            case R.id.iv_walking_challenge_arrow:
                startActivity(new Intent(this, WalkingChallengeActivity.class));
                break;

            case R.id.SwimTag_arrow:
                if (flagSwim){ //显示view

                    MyAnimationUtils.getInstance().RevolveDown2Up(this.mImag_SwimTag_arrow);
                    mRel_SwimView.setVisibility(View.VISIBLE);
                    // The swim summary row is hidden while the swim section is open and shown
                    // again when it closes.
                    this.mSwimTag_null.setVisibility(View.GONE);
                    flagSwim = !flagSwim;
                }else{ //隐藏view
                    MyAnimationUtils.getInstance().RevolveUp2Down(this.mImag_SwimTag_arrow);
                    mRel_SwimView.setVisibility(View.GONE);
                    this.mSwimTag_null.setVisibility(View.VISIBLE);
                    flagSwim = !flagSwim;
                }
                break;
            case R.id.TotalSleepTag_arrow:
                if (flagTotalSleep){ //显示view

                    MyAnimationUtils.getInstance().RevolveDown2Up(this.mImag_TotalSleepTag_arrow);
                    mRel_TotalSleepView.setVisibility(View.VISIBLE);
                    flagTotalSleep = !flagTotalSleep;
                }else{ //隐藏view
                    MyAnimationUtils.getInstance().RevolveUp2Down(this.mImag_TotalSleepTag_arrow);
                    mRel_TotalSleepView.setVisibility(View.GONE);
                    flagTotalSleep = !flagTotalSleep;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Row last read by getNoteFromDataBase. LongClickDelete and SavaSportSleepTBDatas insert it
     * into TB_AmalResult_up when that table has no matching row, after setting its comment and
     * timestamps.
     */
    private Data_TB_ActivityDayReport activityDayReport;

    // 读取当天的记录并返回其备注
    private String getNoteFromDataBase(String Txt) {
        // Looks up the current user's row for the given data ID, with single quotes doubled in
        // both values and results sorted by measure time. Only the first row is copied into
        // activityDayReport, and its amalComment is returned; null is returned when nothing
        // matches. generateSharedString and shareScreeenByEmail call it again, and each call
        // replaces activityDayReport.
        String getnote = null;
        String tmpiHealthCloud = AppsDeviceParameters.CurrentUser_Name.replace(
                "'", "''");
        String tmpReviewDataID = Txt.replace(
                "'", "''");
        String tmpWhereH = "iHealthCloud = '" + tmpiHealthCloud
                + "' and amalPhoneDataID = '" + tmpReviewDataID + "'  order by amalMeasureTime ASC";
        Cursor cursor = this.db.selectData("TB_AmalResult", null,
                tmpWhereH, true);

        // Replaced on every call, so a lookup that finds nothing leaves an empty report object
        // rather than the previously read row.
        this.activityDayReport = new Data_TB_ActivityDayReport();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            activityDayReport.setAmalCalories(cursor.getFloat(cursor
                    .getColumnIndex("amalCalories")));
            activityDayReport.setAmalChangeType(cursor.getInt(cursor
                    .getColumnIndex("TB_amalChangeType")));
            activityDayReport.setAmalCity(cursor.getString(cursor
                    .getColumnIndex("amalCity")));
            activityDayReport.setAmalComment(cursor.getString(cursor
                    .getColumnIndex("amalComment")));
            activityDayReport.setiHealthCloud(cursor.getString(cursor
                    .getColumnIndex("iHealthCloud")));
            activityDayReport.setAmalLastChangeTime(cursor.getLong(cursor
                    .getColumnIndex("TB_amalLastChangeTime")));
            activityDayReport.setAmalLat(cursor.getDouble(cursor
                    .getColumnIndex("amalLat")));
            activityDayReport.setAmalLon(cursor.getDouble(cursor
                    .getColumnIndex("amalLon")));
            activityDayReport.setAmalMeasureTime(cursor.getLong(cursor
                    .getColumnIndex("amalMeasureTime")));
            activityDayReport.setAmalMechineDeviceID(cursor.getString(cursor
                    .getColumnIndex("MechineDeviceID")));
            activityDayReport.setAmalMechineType(cursor.getString(cursor
                    .getColumnIndex("amalMechineType")));
            activityDayReport.setAmalPhoneCreateTime(cursor.getLong(cursor
                    .getColumnIndex("amalPhoneCreateTime")));
            activityDayReport.setAmalPhoneDataID(cursor.getString(cursor
                    .getColumnIndex("amalPhoneDataID")));
            activityDayReport.setAmalPlanCalories(cursor.getFloat(cursor
                    .getColumnIndex("amalPlanCalories")));
            activityDayReport.setAmalPlanSteps(cursor.getInt(cursor
                    .getColumnIndex("amalPlanSteps")));
            activityDayReport.setAmalStepLength(cursor.getInt(cursor
                    .getColumnIndex("amalStepLength")));
            activityDayReport.setAmalSteps(cursor.getInt(cursor
                    .getColumnIndex("amalSteps")));
            activityDayReport.setAmalTimeZone(cursor.getFloat(cursor
                    .getColumnIndex("amalTimeZone")));
            activityDayReport.setAmalMood(cursor.getInt(cursor
                    .getColumnIndex("amalMood")));
            activityDayReport.setAmalComLocation(cursor
                    .getFloat(cursor
                            .getColumnIndex("amalComLocations")));
            activityDayReport.setAmalTemp(cursor.getString(cursor
                    .getColumnIndex("amalTemp")));
            activityDayReport.setAmalHumidity(cursor.getString(cursor
                    .getColumnIndex("amalHumidity")));
            activityDayReport.setAmalVisibility(cursor.getString(cursor
                    .getColumnIndex("amalVisibility")));
            activityDayReport.setAmalActivity(cursor.getInt(cursor
                    .getColumnIndex("amalActivity")));
            activityDayReport.setAmalCommentTS(cursor.getLong(cursor
                    .getColumnIndex("amalCommentTS")));

            activityDayReport.setAmalCommentPic(cursor.getString(cursor
                    .getColumnIndex("amalCommentPic")));
            activityDayReport.setAmalWeather(cursor.getString(cursor
                    .getColumnIndex("amalWeather")));

            getnote = cursor.getString(cursor
                    .getColumnIndex("amalComment"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return getnote;
    }

    /**
     * Saves a non-blank input as the note, shows it, switches from the Send row to the note panel
     * and clears the input; blank input is only cleared. The keyboard is hidden in both cases, and
     * the UI switch happens whatever the database calls reported.
     */
    private void ToSend() {
        if ((!mEditText.getText().toString().trim().equals(""))
                && (mEditText.getText().toString().trim() != null)) {
            String tmpString = this.mEditText.getText().toString();
            this.SavaSportSleepTBDatas(tmpString);
            this.mTVNoteContent.setText(tmpString); // 显示 note
            mTVNoteContent.setVisibility(View.VISIBLE);
            this.mEtNoteContent.setVisibility(View.GONE); //隐藏EditText
            this.mRelNull.setVisibility(View.VISIBLE);

            this.mRel_Note.setVisibility(View.VISIBLE);
            this.mRel_Send.setVisibility(View.GONE);
            mEditText.setText("");
        } else {
            mEditText.setText("");
        }
        this.hideSoftkeyboard();
    }

    /**
     * Toggles between viewing and editing the note and relabels mTV_edit with the Send or Edit
     * string. Entering edit copies the shown note into mEtNoteContent, puts the cursor at its end
     * and asks for the keyboard. Leaving edit saves non-blank text, or, when the text is blank,
     * clears the stored note with LongClickDelete and returns to the Send row.
     */
    private void ToEditNote() {
        this.isEdit = !this.isEdit;
        if (this.isEdit) {
            this.mTV_edit.setText(this.getResources().getString(
                    R.string.bpresults_Send)); // Edit 修改为 Send
            // 获取 note
            String tmpString = mTVNoteContent.getText().toString();
            if ((!tmpString.trim().equals("") && tmpString.trim() != null)) {
                this.mEtNoteContent.setText(tmpString);
            }

            //Edit 存在转变为 Send
            mTVNoteContent.setVisibility(View.GONE);  //隐藏 note显示view
            this.mEtNoteContent.setVisibility(View.VISIBLE);  //显示EditText
            mEtNoteContent.requestFocus();

            // 光标移动到文字的最后面
            if ((tmpString != null)
                    && (!tmpString.trim().toString().equals(""))
                    && (tmpString.length() > 0)) {
                // A 12-character note puts the cursor at index 12, after its last character.
                this.mEtNoteContent.setSelection(tmpString.length());
            }

            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.findViewById(R.id.Et_tv_noteContent),
                    InputMethodManager.SHOW_IMPLICIT); // 显示软键盘
        } else {
            this.mTV_edit.setText(this.getResources().getString(
                    R.string.bp_list_Edit));
            this.hideSoftkeyboard(); // 隐藏软键盘
            String tmpString = this.mEtNoteContent.getText().toString();
            //是否为空
            if ((!tmpString.trim().equals("")) && (tmpString.trim() != null)) {
                this.SavaSportSleepTBDatas(tmpString);
                mTVNoteContent.setText(tmpString); // 显示 note
                mTVNoteContent.setVisibility(View.VISIBLE);
                this.mEtNoteContent.setVisibility(View.GONE); //隐藏EditText
            } else {
                // Emptying the note while editing counts as a delete, clearing both tables the
                // same way as a confirmed long press.
                LongClickDelete();
                mRel_Note.setVisibility(View.GONE);
                this.mRelNull.setVisibility(View.VISIBLE);
                this.mRel_Send.setVisibility(View.VISIBLE);
            }

            this.hideSoftkeyboard(); // 隐藏软键盘
        }
    }

    /*************************************** delete *****************************************************/
    private void deleteDialog() {
        // Cannot be cancelled by Back or an outside tap; the positive button, labelled Cancel,
        // only dismisses, while the negative button, labelled ok, deletes.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_dialog))
                .setCancelable(false)
                .setPositiveButton(R.string.Cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LongClickDelete();
                            }
                        }).create().show();
    }

    //长按删除note
    private void LongClickDelete() {
        // Clears the note in two tables. The local TB_AmalResult row is updated first with an
        // empty comment, the current time in seconds as its last change and 0 as its comment time.
        // Only if that update succeeds is TB_AmalResult_up updated the same way, or, when it has
        // no row, activityDayReport is inserted with an empty comment. Success of the upload-table
        // step switches the UI back to the Send row.
        Cursor cursor;
        long timeLast = System.currentTimeMillis() / 1000;
        boolean isComment = false;
        boolean upCursor = false;

        /** 判断本地数据库是否存在此条数据 **/
        cursor = db.selectData(
                "TB_AmalResult",
                null,
                "iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and " + "amalPhoneDataID = '"
                        + this.amData.getSportDataId().replace("'", "''") + "' ", true);
        String tmpWhere = "";
        // With no local row for this user and data ID, neither table changes and the UI stays as
        // it is.
        if (cursor != null && cursor.getCount() > 0) {
            Log.i(TAG, "本地有此条id的数据");
            isComment = true;
            tmpWhere = "iHealthCloud = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and "
                    + "amalPhoneDataID = '"
                    + this.amData.getSportDataId().replace("'", "''") + "' ";
            String whereValues = "amalComment='',"
                    + "TB_amalLastChangeTime=" + timeLast + " ,"
                    + "amalCommentTS= " + 0 + " ";
            // 更新 本地数据库
            isComment = db.updateData("TB_AmalResult", tmpWhere,
                    whereValues);
            cursor.close();
        }
        if (isComment) {
            Log.i(TAG, "更新本地数据库成功！");
            // 实现 上传数据库 中存在的话 更新 ， 不存在 添加
            cursor = db.selectData(
                    "TB_AmalResult_up",
                    null,
                    "iHealthCloud = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'",
                            "''") + "' and " + "amalPhoneDataID = '"
                            + this.amData.getSportDataId().replace("'", "''") + "' ", true);

            if (cursor != null && cursor.getCount() > 0) {
                Log.i(TAG, "查询带上传库有此条id的数据并更新带上传库");
                upCursor = true;
                tmpWhere = "iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and " + "amalPhoneDataID = '"
                        + this.amData.getSportDataId().replace("'", "''") + "' ";

                String whereValues = "amalComment='',"
                        + "TB_amalLastChangeTime= " + timeLast + " ,"
                        + "amalCommentTS= " + 0 + " ";

                // 更新 待上传数据库
                upCursor = db.updateData(
                        "TB_AmalResult_up", tmpWhere, whereValues);
                cursor.close();
            } else {
                Log.i(TAG, "查看待上传库没有此条数据的----添加到待上传数据库");
                // 添加
                this.activityDayReport.setAmalComment("");
                // The inserted row takes its other columns from the row last read by
                // getNoteFromDataBase.
                this.activityDayReport.setAmalCommentTS(timeLast);
                this.activityDayReport.setAmalLastChangeTime(timeLast);
                upCursor = this.db.addData(
                        "TB_AmalResult_up",
                        this.activityDayReport);
            }
        }
        // The UI switches only when the upload-table update or insert reports success.
        if (upCursor) {
            Log.i(TAG, "更新待上传数据库成功！");
            this.mRel_Note.setVisibility(View.GONE);
            this.mEtNoteContent.setVisibility(View.VISIBLE);
            this.mRel_Send.setVisibility(View.VISIBLE);
        }
    }


    /** 保存备注 **/
    public void SavaSportSleepTBDatas(String tmpString) {
        // Writes the note, with single quotes doubled, and the current time in seconds as the
        // comment time into the local row. On success it updates the matching upload row, also
        // setting its last-change time, or inserts activityDayReport carrying the note. If the
        // local update reports failure, the upload table is left untouched.
        Cursor cursor;
        long timeLast = System.currentTimeMillis() / 1000;
        boolean isComment = false;
        boolean upCursor = false;

        isComment = this.db.updateData(
                "TB_AmalResult",
                "iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and "
                        + "amalPhoneDataID = '"
                        + this.amData.getSportDataId().replace("'", "''") + "' ",
                "amalComment='" + tmpString.replace("'", "''") + "',"
                        + "amalCommentTS= " + timeLast + " ");
        if (isComment) {
            Log.i(TAG, "保存note到本地库-------成功！！！！");
            // 查询带上传库是否存在此数据
            cursor = this.db.selectData("TB_AmalResult_up",
                    null,
                    "iHealthCloud = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                            "'", "''") + "' and "
                            + "amalPhoneDataID = '"
                            + this.amData.getSportDataId().replace("'", "''") + "' ");
            // An existing upload row is updated in place; otherwise a new one is added.
            if (cursor != null && cursor.getCount() > 0) {
                Log.i(TAG, "查看待上传库有此条数据的----更新带上传数据库");
                upCursor = true;
                // 更新
                String whereValues = "amalComment='" + tmpString.replace("'", "''") + "',"
                        + "TB_amalLastChangeTime= " + timeLast + " ,"
                        + "amalCommentTS= " + timeLast + " ";

                // 更新 待上传数据库
                upCursor = db.updateData(
                        "TB_AmalResult_up",
                        "iHealthCloud = '"
                                + AppsDeviceParameters.CurrentUser_Name.replace(
                                "'", "''") + "' and "
                                + "amalPhoneDataID = '"
                                + this.amData.getSportDataId().replace("'", "''") + "' ",
                        whereValues);
                cursor.close();
                Log.i(TAG, "更新待上传数据库=" + upCursor);

            } else {
                Log.i(TAG, "查看待上传库没有此条数据的----添加到待上传数据库");
                // 添加
                this.activityDayReport.setAmalComment(tmpString);
                this.activityDayReport.setAmalCommentTS(timeLast);
                this.activityDayReport.setAmalLastChangeTime(timeLast);
                upCursor = this.db.addData(
                        "TB_AmalResult_up",
                        this.activityDayReport);
                Log.i(TAG, "没此条数据更新待上传数据库=" + upCursor);
            }
        } else {
            Log.i(TAG, "保存note到本地库-------失败！！！！");
        }
    }


    /**
     * Uses mEditText's window token; a NullPointerException, as when this runs before mEditText is
     * bound, is caught and ignored.
     */
    public void hideSoftkeyboard() {
        try{
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }catch(NullPointerException e){

        }
    }

    private void showCoverPager() {
        this.view_Cover.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.view_Cover.setBackgroundColor(Color.BLACK);
        this.view_Cover.getBackground().setAlpha(80);
        this.pop_cover.setAnimationStyle(R.style.pop_anim_style);
        this.pop_cover.setBackgroundDrawable(new BitmapDrawable());
        this.pop_cover.setOutsideTouchable(true); // 设置popupwindow外部可点击
        this.pop_cover.showAtLocation((View) this.findViewById(R.id.am_result),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates the Tencent SDK instance, picks which share icons to show by locale country, shows
     * the full-screen share popup at the bottom of the root view and wires one listener per icon.
     * Each listener first checks network connectivity and otherwise shows a toast. The listeners
     * are created again on every call, replacing the previous ones.
     */
    private void showShareDialag() {
        this.mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER",
                this);

        TextView Text1 = (TextView) this.view_share.findViewById(R.id.tv_mail);
        TextView Text2 = (TextView) this.view_share
                .findViewById(R.id.tv_twitter);
        TextView Text3 = (TextView) this.view_share
                .findViewById(R.id.tv_facebook);
        TextView Text4 = (TextView) this.view_share
                .findViewById(R.id.tv_evernote);
        TextView Text5 = (TextView) this.view_share.findViewById(R.id.tv_qq);
        TextView Text6 = (TextView) this.view_share
                .findViewById(R.id.tv_weixin);
        TextView Text7 = (TextView) this.view_share.findViewById(R.id.tv_sina);
        TextView Text8 = (TextView) this.view_share
                .findViewById(R.id.tv_tencent);
        TextView Text9 = (TextView) this.view_share.findViewById(R.id.tv_mail_cn);
        TextView Text10 = (TextView) this.view_share.findViewById(R.id.tv_qq_zone);

        ImageView img_one = (ImageView) this.view_share
                .findViewById(R.id.img_mail);
        ImageView img_two = (ImageView) this.view_share
                .findViewById(R.id.img_twitter);
        ImageView img_three = (ImageView) this.view_share
                .findViewById(R.id.img_facebook);
        ImageView img_four = (ImageView) this.view_share
                .findViewById(R.id.img_evernote);
        ImageView img_five = (ImageView) this.view_share.findViewById(R.id.img_qq);
        ImageView img_six = (ImageView) this.view_share.findViewById(R.id.img_weixin);
        ImageView img_seven = (ImageView) this.view_share.findViewById(R.id.img_sina);
        ImageView img_eight = (ImageView) this.view_share.findViewById(R.id.img_tencent);
        ImageView img_mail_cn = (ImageView) this.view_share.findViewById(R.id.img_mail_cn);
        ImageView img_qq_zone = (ImageView) this.view_share.findViewById(R.id.img_qq_zone);

        Locale locale = Locale.getDefault();
        // Devices whose country is CN, TW or HK hide the first four icons and their labels; all
        // others hide the remaining six.
        if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW") || locale.getCountry().equals("HK")){
            img_one.setVisibility(View.GONE);
            img_two.setVisibility(View.GONE);
            img_three.setVisibility(View.GONE);
            img_four.setVisibility(View.GONE);

            Text1.setVisibility(View.GONE);
            Text2.setVisibility(View.GONE);
            Text3.setVisibility(View.GONE);
            Text4.setVisibility(View.GONE);
        }else{
            img_five.setVisibility(View.GONE);
            img_six.setVisibility(View.GONE);
            img_seven.setVisibility(View.GONE);
            img_eight.setVisibility(View.GONE);
            img_mail_cn.setVisibility(View.GONE);
            img_qq_zone.setVisibility(View.GONE);

            Text5.setVisibility(View.GONE);
            Text6.setVisibility(View.GONE);
            Text7.setVisibility(View.GONE);
            Text8.setVisibility(View.GONE);
            Text9.setVisibility(View.GONE);
            Text10.setVisibility(View.GONE);
        }

        // Dimmed black backdrop at alpha 80 out of 255; a non-null background drawable together
        // with setOutsideTouchable lets taps outside the content dismiss the popup.
        this.view_share.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.view_share.setBackgroundColor(Color.BLACK);
        this.view_share.getBackground().setAlpha(80);
        this.pop.setAnimationStyle(R.style.pop_anim_style);
        this.pop.setBackgroundDrawable(new BitmapDrawable());
        this.pop.setOutsideTouchable(true); // 设置popupwindow外部可点击
        this.pop.showAtLocation((View) this.findViewById(R.id.am_result),
                Gravity.BOTTOM, 0, 0);

        TextView tv_delete = (TextView) this.view_share
                .findViewById(R.id.tv_delete);
        tv_delete.setTypeface(AppsDeviceParameters.typeFace);
        // The cancel label only dismisses the popup and leaves is_share unchanged.
        tv_delete.setOnClickListener(new View.OnClickListener() { // 取消操作
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled capture and share: the first tap shares at once, and later taps share
                // only when more than 3 s have passed since the last share. With a share at 100 s,
                // a tap at 102 s is ignored (2 is not more than 3), and a tap at 104 s shares and
                // moves ts_one to 104. The popup closes on every tap, whether or not it shared.
                if (Method.isNetworkConnected(mContext)) {
                    String email = "";
                    if (isFirstClick) {
                        isFirstClick = false;
                        ts_one = System.currentTimeMillis() / 1000;
                        // The returned name is only the path prefix; the share method reads the
                        // full PNG path from filepath_img, which this call has just set.
                        String imageName = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEmail(AM_Result_ActivityV3.this, email, "email", "", imageName);
                    } else {
                        ts_two = System.currentTimeMillis() / 1000;
                        long ts = ts_two - ts_one;

                        if (ts > 3) {
                            String imageName = GetandSaveCurrentImage(mScrollView);
                            shareScreeenByEmail(AM_Result_ActivityV3.this, email, "email", "", imageName);
                            ts_one = ts_two;
                        }
                    }
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same throttle as img_one, using the same isFirstClick and ts_one, so a share through any
        // throttled icon also delays taps on the others.
        img_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String email = "";
                    if (isFirstClick) {
                        isFirstClick = false;
                        ts_one = System.currentTimeMillis() / 1000;
                        String imageName = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByTwitter(AM_Result_ActivityV3.this, email, "email", "", imageName);
                    } else {
                        ts_two = System.currentTimeMillis() / 1000;
                        long ts = ts_two - ts_one;
                        if (ts > 3) {
                            String imageName = GetandSaveCurrentImage(mScrollView);
                            shareScreeenByTwitter(AM_Result_ActivityV3.this, email, "email", "", imageName);
                            ts_one = ts_two;
                        }
                    }
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String email = "";
                    if (isFirstClick) {
                        isFirstClick = false;
                        ts_one = System.currentTimeMillis() / 1000;
                        String imageName = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByFaceBook(AM_Result_ActivityV3.this, email, "email", "", imageName);
                    } else {
                        ts_two = System.currentTimeMillis() / 1000;
                        long ts = ts_two - ts_one;
                        if (ts > 3) {
                            String imageName = GetandSaveCurrentImage(mScrollView);
                            shareScreeenByFaceBook(AM_Result_ActivityV3.this, email, "email", "", imageName);
                            ts_one = ts_two;
                        }
                    }
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String email = "";
                    if (isFirstClick) {
                        isFirstClick = false;
                        ts_one = System.currentTimeMillis() / 1000;
                        String imageName = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEvernote(AM_Result_ActivityV3.this, email, "email", "", imageName);
                    } else {
                        ts_two = System.currentTimeMillis() / 1000;
                        long ts = ts_two - ts_one;
                        if (ts > 3) {
                            String imageName = GetandSaveCurrentImage(mScrollView);
                            shareScreeenByEvernote(AM_Result_ActivityV3.this, email, "email", "", imageName);
                            ts_one = ts_two;
                        }
                    }
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // No throttle here: every tap captures a new screenshot and starts a new upload through
        // shareScreeenByQQ.
        img_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String imageName = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByQQ(imageName);

                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }

            }
        });
        img_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    // The returned prefix is ignored; WXEntryActivity gets the full screenshot
                    // path through the image extra, along with isShare set to 1.
                    GetandSaveCurrentImage(mScrollView);
                    Intent sendIntent = new Intent();
                    sendIntent.putExtra("image", filepath_img);
                    sendIntent.putExtra("isShare", 1);
                    sendIntent.setClass(AM_Result_ActivityV3.this, WXEntryActivity.class);
                    AM_Result_ActivityV3.this.startActivity(sendIntent);

                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unthrottled: captures a screenshot, then offers it with the share text to the single app
        // checked in shareScreeenBySinaBlog.
        img_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String imageName = GetandSaveCurrentImage(mScrollView);
                    shareScreeenBySinaBlog(AM_Result_ActivityV3.this, "", "email", "", imageName);
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unthrottled: captures a screenshot, then offers it with the share text to the single app
        // checked in shareScreeenByTencentBlog.
        img_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String imageName = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByTencentBlog(AM_Result_ActivityV3.this, "", "email", "", imageName);
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same throttled email share as img_one, for the icon set shown on CN, TW and HK devices.
        img_mail_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String email = "";
                    if (isFirstClick) {
                        isFirstClick = false;
                        ts_one = System.currentTimeMillis() / 1000;
                        String imageName = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEmail(AM_Result_ActivityV3.this, email, "email", "", imageName);
                    } else {
                        ts_two = System.currentTimeMillis() / 1000;
                        long ts = ts_two - ts_one;

                        if (ts > 3) {
                            String imageName = GetandSaveCurrentImage(mScrollView);
                            shareScreeenByEmail(AM_Result_ActivityV3.this, email, "email", "", imageName);
                            ts_one = ts_two;
                        }
                    }
                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //QQZone
        img_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Method.isNetworkConnected(mContext)) {
                    String imageName = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByQQZone(imageName);

                    if (pop.isShowing()) {
                        is_share = false;
                        pop.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /****
     * Email分享
     * ****/
    public void shareScreeenByEmail(Context context, String subject, String type, String path, String imageName) {
        // Builds a two-line CSV (a header of localized titles, then the day's values) and writes
        // it to a timestamped AM_<millis>.csv under iHealth, on the SD card or in app files. It
        // then offers the CSV and the screenshot to a fixed set of mail apps. The subject
        // parameter is replaced with generateSharedString, which becomes the EXTRA_TEXT.
        String[] address = new String[1];

        String tmpiHealthCloud = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
        String tmpWhereH = "UserName == '" + tmpiHealthCloud + "'";
        Cursor cursor = db.selectData("TB_UserInfo",
                null, tmpWhereH);
        // The recipient is the Email column of the current user's TB_UserInfo row; with no such
        // row address[0] stays null.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            address[0] = cursor.getString(cursor.getColumnIndex("Email"));
            cursor.close();
        }
        subject = this.generateSharedString();
        String csvContent = new String();

        // A length unit of 1 writes km; any other value converts to miles.
        int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
        String date = PublicMethod.TS2DateString(amData.getDate());
        int hour_h_totaltime = getSleepHours(amData);
        int hour_min_totaltime = getSleepMininute(amData);
        int hour_h_workout = getWorkOutHours(amData);
        int hour_min_workout = getWorkOutMininute(amData);

        // The value returned by getDistance is divided by 100000 before formatting and is labelled
        // km in the row below.
        String distance = PublicMethod.ChangeFloat(SomeMethods.getDistance(mContext, amData.getSteps(), amData.getDate()) / 100000.0F, 4);
        int step = amData.getSteps();

        // Re-reading the note also replaces activityDayReport with a fresh copy of the row.
        String comment = getNoteFromDataBase(amData.getSportDataId());

        Log.e(TAG, "amData.getSteps()===" + amData.getSteps());
        Log.e(TAG, "distance===" + distance);
        Log.e(TAG, "unitAM===" + unit);


        // Each value is followed by a comma, giving a data row such as date, 7 h 30 min of sleep,
        // 1 h 5 min of workout, distance km, total kcal, steps and the note.
        if (unit == 1) {
            csvContent = getString(R.string.input_bp_date) + ", "
                    + getString(R.string.Hours_Slept) + ", "
                    + getString(R.string.Hours_activity) + ", "
                    + getString(R.string.trends_distance) + ", "
                    + getString(R.string.am_totaltittle_totalburn) + ", "
                    + getString(R.string.act_am_test_steps) + ", "
                    + getString(R.string.bpresults_Note) + ", \n"
                    + date + "," + hour_h_totaltime + " h " + hour_min_totaltime
                    + " min," + hour_h_workout + " h " + hour_min_workout + " min,"
                    + distance + " km," + intTotalCalories + " kcal,"
                    + step + ","
                    + comment + ",\n";
        } else {
            csvContent = getString(R.string.input_bp_date) + ", "
                    + getString(R.string.Hours_Slept) + ", "
                    + getString(R.string.Hours_activity) + ", "
                    + getString(R.string.trends_distance) + ", "
                    + getString(R.string.am_totaltittle_totalburn) + ", "
                    + getString(R.string.act_am_test_steps) + ", "
                    + getString(R.string.bpresults_Note) + ", \n";
            try {
                // Converts with Method.kmToMile and parses the text back to a float; 1 or less is
                // labelled mile and more is labelled miles, e.g. 0.8 mile and 2.5 miles. An
                // exception in this block leaves only the header line in the CSV.
                distance = PublicMethod.ChangeFloat(Method.kmToMile(SomeMethods.getDistance(mContext, step, amData.getDate()) / 100000.0F), 4);
                float distanceFloat = Method.stringToFloat(distance);
                if (distanceFloat <= 1) {
                    csvContent = csvContent + date + "," + hour_h_totaltime + " h "
                            + hour_min_totaltime + " min," + hour_h_workout + " h "
                            + hour_min_workout + " min," + distanceFloat + " mile,"
                            + intTotalCalories + " kcal," + step + ","
                            + comment + ",\n";
                } else {
                    csvContent = csvContent + date + "," + hour_h_totaltime + " h "
                            + hour_min_totaltime + " min," + hour_h_workout + " h "
                            + hour_min_workout + " min," + distanceFloat + " miles,"
                            + intTotalCalories + " kcal," + step + ","
                            + comment + ",\n";
                }


            } catch (Exception e) {

            }
        }

        File file = null;
        // The directory part iHealth is not created here; GetandSaveCurrentImage creates it when
        // it saves a screenshot.
        if (Method.isHaveSdcard()) {
            file = new File(Method.getSDPath() + "/iHealth/AM_"
                    + String.valueOf(System.currentTimeMillis()) + ".csv");
        } else {
            file = new File(this.getFilesDir() + "/iHealth/AM_"
                    + String.valueOf(System.currentTimeMillis()) + ".csv");
        }

        try {

            // Uses gbk for every language except ar and fa, which get UTF-8; append is false, so
            // an existing file with that name is overwritten.
            if((!Locale.getDefault().getLanguage().equals("ar"))&&(!Locale.getDefault().getLanguage().equals("fa"))){
                OutputStreamWriter fileOwsr = new OutputStreamWriter(
                        new FileOutputStream(file, false), Charset.forName("gbk"));
                fileOwsr.write(csvContent);
                fileOwsr.close();
            }else{
                OutputStreamWriter fileOwsr = new OutputStreamWriter(
                        new FileOutputStream(file, false), "UTF-8");
                fileOwsr.write(csvContent);
                fileOwsr.close();
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The text/plain ACTION_SEND_MULTIPLE query lists candidate apps. Each candidate gets its
        // own intent whose EXTRA_STREAM list holds the screenshot (when the file exists) followed
        // by the CSV, and only the five listed mail packages are kept.
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent,
                0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(
                        android.content.Intent.ACTION_SEND_MULTIPLE);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                ArrayList<Uri> uris = new ArrayList<Uri>();
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    uris.add(imageUri);
                }
                uris.add(Uri.fromFile(file));

                targeted.putExtra(Intent.EXTRA_STREAM, uris);
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.android.email")
                        || activityInfo.packageName.equals("com.htc.android.mail")
                        || activityInfo.packageName.equals("com.google.android.gm")
                        || activityInfo.packageName.equals("com.lge.email")
                        || activityInfo.packageName.equals("com.samsung.android.email.composer")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, address);
                }


            }

            Intent chooserIntent = null;
            // With no match the share_error_1 toast is shown. Otherwise the first kept intent
            // becomes the chooser's base and the rest become EXTRA_INITIAL_INTENTS, so each
            // matched mail app is listed once.
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /****
     * FaceBook分享
     * ****/
    public void shareScreeenByFaceBook(Context context, String subject, String type, String path, String imageName) {
        // Lists the apps that accept ACTION_SEND text/plain and gives each a copy carrying the
        // screenshot stream and the share text. It keeps only the package compared below and opens
        // a chooser, or shows share_error_1 when that package is absent. The copies here use the
        // image/plain type.
        subject = generateSharedString();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("image/plain");
                ActivityInfo activityInfo = info.activityInfo;
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.facebook.katana")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, "");
                }
            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /****
     * Twitter分享
     * ****/
    public void shareScreeenByTwitter(Context context, String subject, String type, String path, String imageName) {

        // Same flow as shareScreeenByFaceBook, but with text/plain copies and keeping only the
        // package compared below.
        subject = generateSharedString();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.twitter.android")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, "");
                }
            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /****
     * Evernote分享
     * ****/
    public void shareScreeenByEvernote(Context context, String subject, String type, String path, String imageName) {

        // Same flow as shareScreeenByFaceBook, but with text/plain copies and keeping only the
        // package compared below.
        subject = generateSharedString();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.evernote")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, "");
                }
            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * 腾讯微博分享
     */
    public void shareScreeenByTencentBlog(Context context, String subject, String type, String path, String imageName) {
        // Same flow as shareScreeenByFaceBook, but with image/png copies and keeping only the
        // package compared below.
        subject = generateSharedString();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.tencent.WBlog")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, "");
                }
            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * 新浪微博分享
     */
    public void shareScreeenBySinaBlog(Context context, String subject, String type, String path, String imageName) {
        // Same flow as shareScreeenByFaceBook, but with image/png copies and keeping only the
        // package compared below.
        subject = generateSharedString();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;
                File temp = new File(filepath_img);
                if (temp != null && temp.exists() && temp.isFile()) {
                    Uri imageUri = Uri.fromFile(temp);
                    targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                targeted.putExtra(Intent.EXTRA_TEXT, subject);
                if (activityInfo.packageName.equals("com.sina.weibo")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, "");
                }
            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast toast = Toast.makeText(AM_Result_ActivityV3.this, this
                        .getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                Intent tmpintent = targetedShareIntents.remove(0);
                chooserIntent = Intent.createChooser(tmpintent,
                        this.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                try {
                    startActivity(chooserIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast toast = Toast.makeText(AM_Result_ActivityV3.this,
                            this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * 分享到QQ 好友
     * @param  imageName
     */
    public void shareScreeenByQQ(String imageName) {

        // 显示进度条
        this.progressDialog = new ProgressDialog(mContext);

        // Shows a non-cancellable spinner and schedules a Timer to dismiss it after 10 s (1000 ×
        // 10 ms). It then Base64-encodes the screenshot at filepath_img and uploads it with the
        // share text on a new thread. Only a result of 100 posts message 1, whose handler case
        // opens the SDK share; any other result or an exception leaves the dialog up until the
        // timer fires.
        this.progressDialog
                .setTitle(this.getResources().getString(R.string.share_progressDialog_title));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

        // 添加定时器关闭进度条
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
                timer.cancel();
            }
        }, 1000 * 10);
        final ArrayList<String> images = new ArrayList<String>();
        // filepath_img must already point at the PNG just written by GetandSaveCurrentImage, which
        // the icon listener runs before calling this method.
        images.add(GetImageStr(filepath_img).trim());

        new Thread(){
            @Override
            public void run () {
                try {
                    // 上传分享内容和截图到云端
                    boolean isShareOK = false;
                    // generateSharedString runs on this background thread, including its database
                    // read of the note.
                    int upshare = mCommCloudBPV5.imageword_upload(generateSharedString(),images);
                    if (upshare == 100) {
                        isShareOK = true;
                    }
                    if (isShareOK) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 分享到QQ 空间
     * @param imageName
     */
    public void shareScreeenByQQZone (String imageName) {

        // 显示进度条
        this.progressDialog = new ProgressDialog(mContext);

        // Same as shareScreeenByQQ except that success posts message 2, whose handler case shares
        // to QZone and adds the screenshot path as the image.
        this.progressDialog
                .setTitle(this.getResources().getString(R.string.share_progressDialog_title));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

        // 添加定时器关闭进度条
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
                timer.cancel();
            }
        }, 1000 * 10);

        final ArrayList<String> images = new ArrayList<String>();
        images.add(GetImageStr(filepath_img).trim());

        new Thread(){
            @Override
            public void run () {
                try {
                    // 上传分享内容和截图到云端
                    boolean isShareOK = false;
                    int upshare = mCommCloudBPV5.imageword_upload(generateSharedString(),images);
                    if (upshare == 100) {
                        isShareOK = true;
                    }
                    if (isShareOK) {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the share text: title, date, sleep hours and minutes, an optional workout line,
     * distance, total kcal, steps and the note. The unit comes from Method.getLengthUnit rather
     * than the user bean used for the CSV, and 1 means km. The workout line appears when
     * countWorkOutTime is positive or isHasFourSection is true.
     */
    public String generateSharedString(){
        String generateSharedStr = new String();

        int unit = Method.getLengthUnit(getApplicationContext());
        String date = PublicMethod.TS2DateString(amData.getDate());

        // The getDistance value divided by 100000 is the figure labelled km; the imperial branch
        // converts that same quotient with kmToMile.
        String distance = PublicMethod.ChangeFloat(SomeMethods.getDistance(mContext, amData.getSteps(), amData.getDate()) / 100000.0F,4);
        if (unit == 1) {
            // The workout line is dropped only when there is no workout time and isHasFourSection
            // is false.
            if((amData.countWorkOutTime()<=0) && (!amData.isHasFourSection())){
                generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                        + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                        + getSleepHours(amData) + " h" + getSleepMininute(amData)+"min \n" + getString(R.string.trends_distance) + ": "
                        + distance + " km"+"\n"
                        +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+" kcal"+"\n"
                        +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                        +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
            }else{
                generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                        + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                        + getSleepHours(amData) + " h" + getSleepMininute(amData)+"min \n"+getString(R.string.Hours_activity) + ": "
                        + getWorkOutHours(amData) + " h" + getWorkOutMininute(amData)+"min \n"+ getString(R.string.trends_distance) + ": "
                        + distance + " km"+"\n"
                        +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+" kcal"+"\n"
                        +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                        +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
            }
        } else {
            String stringMile = PublicMethod.ChangeFloat(Method.kmToMile(SomeMethods.getDistance(mContext,
                    amData.getSteps(), amData.getDate()) / 100000.0F), 4);
            float mile = Method.stringToFloat(stringMile);

            if((amData.countWorkOutTime()<=0) && (!amData.isHasFourSection())){
                // 1 or less is labelled mile and more is labelled miles, e.g. 0.8 mile and 2.5
                // miles.
                if (mile <= 1){
                    generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                            + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                            + getSleepHours(amData) + "h" + getSleepMininute(amData)+"min \n"
                            + getString(R.string.trends_distance) + ": " + stringMile + " mile"+"\n"
                            +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+" kcal"+"\n"
                            +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                            +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
                }else{
                    generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                            + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                            + getSleepHours(amData) + "h" + getSleepMininute(amData)+"min \n"
                            + getString(R.string.trends_distance) + ": " + stringMile + " miles"+"\n"
                            +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+" kcal"+"\n"
                            +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                            +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
                }
            }else{
                if (mile <= 1){
                    generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                            + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                            + getSleepHours(amData) + "h" + getSleepMininute(amData)+"min \n"+getString(R.string.Hours_activity) + ": "
                            + getWorkOutHours(amData) + "h" + getWorkOutMininute(amData)+"min \n"+getString(R.string.trends_distance) + ": "
                            + stringMile + " mile"+"\n"
                            +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+"kcal"+"\n"
                            +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                            +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
                }else{
                    generateSharedStr += getString(R.string.am_share_title) + "\n" + getString(R.string.input_bp_date)
                            + ": " + date + "\n" + getString(R.string.Hours_Slept) + ": "
                            + getSleepHours(amData) + "h" + getSleepMininute(amData)+"min \n"+getString(R.string.Hours_activity) + ": "
                            + getWorkOutHours(amData) + "h" + getWorkOutMininute(amData)+"min \n"+getString(R.string.trends_distance) + ": "
                            + stringMile + " miles"+"\n"
                            +getString(R.string.am_totaltittle_totalburn)+": "+intTotalCalories+"kcal"+"\n"
                            +getString(R.string.act_am_test_steps)+": "+amData.getSteps()+"\n"
                            +getString(R.string.bpresults_Note)+": "+getNoteFromDataBase(amData.getSportDataId())+"\n\n";
                }
            }

        }
        return generateSharedStr;
    }

    /**
     * Subtracting the remainder before dividing gives whole hours: 125 workout minutes give 2 here
     * and 5 from getWorkOutMininute.
     */
    public int getWorkOutHours(Data_TB_AM3S item){
        int tmpzhongheng = getWorkOutMininute(item);
        return (item.countWorkOutTime()-tmpzhongheng)/60;
    }
    public int getWorkOutMininute(Data_TB_AM3S item){
        return item.countWorkOutTime()%60;
    }

    /**
     * Same split for total sleep minutes: 450 gives 7 hours here and 30 from getSleepMininute.
     */
    public int getSleepHours(Data_TB_AM3S item){
        int tmpzhongheng = getSleepMininute(item);
        return (item.getTotalSleep()-tmpzhongheng)/60;
    }
    public int getSleepMininute(Data_TB_AM3S item){
        return item.getTotalSleep()%60;
    }

    /**
     * Reads the whole file into an array sized by available() and returns its Base64 text from
     * Base64Encoder. On an IOException, data stays null and that null is what gets passed to the
     * encoder.
     */
    public static String GetImageStr(String imgFilePath) {// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        byte[] data = null;
        // 读取图片字节数组
        try {
            InputStream in = new FileInputStream(imgFilePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 对字节数组Base64编码
        return Base64Encoder.encode(data);
    }

    /*** 从当前activity截屏保存到本地文件 ***/
    private String GetandSaveCurrentImage(ScrollView m)
    {
        // Captures the whole scrollable content rather than just the visible part: the children's
        // heights are summed for the bitmap height, and the ScrollView is drawn onto a white
        // canvas. One 3000 px child in a 1080 px wide view gives a 1080×3000 bitmap. The method
        // returns only the path prefix; the full path goes into filepath_img.
        int h = 0;
        for (int i = 0; i < m.getChildCount(); i++) {
            h += m.getChildAt(i).getHeight();
        }
        Log.d("Act_BPResult", "实际高度:"+h);
        Log.d("Act_BPResult", " 高度:"+m.getHeight());
        // 创建对应大小的bitmap
        Bmp = Bitmap.createBitmap(m.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Bmp);
        // Adds anti-aliasing and bitmap filtering to every draw made on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);
        m.draw(canvas);
        // 存入集合
        cutScreeenlist.add(Bmp);
        String filename_img;
        // 图片存储路径
        if (MethodBP.isHaveSdcard()) {
            filename_img = MethodBP.getSDPath() + "/iHealth/AM_Screeen_";
        } else {
            filename_img = getFilesDir() + "/iHealth/AM_Screeen_";
        }
        try {
            File bpResultCachePath = new File(filename_img);
            // 通过路径实例化文件
            filepath_img = bpResultCachePath
                    + String.valueOf(System.currentTimeMillis()) + ".png";
            // The full name is the prefix plus the current time in milliseconds plus .png, so each
            // capture writes a new file.
            File file = new File(filepath_img);
            // 如果路径 不存在 就新建
            if (!bpResultCachePath.exists()) {
                bpResultCachePath.mkdirs();
            }
            // 判断文件是否存在
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file); // 文件输出流
            if (fos != null) {
                // The PNG format ignores the quality value 90; the bitmap is then recycled so its
                // memory is released right after the write.
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush(); // 给fos文件输出流中的内容写到对应的文件中 接着释放资源
                fos.close();
            }
            // 不需要截位图，清理内存
            if (Bmp != null && (!Bmp.isRecycled())) {
                Bmp.recycle();
                Bmp = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filename_img;
    }

    /**
     * 当触摸时pop返回消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity handles itself closes the share popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passes every result to the Tencent instance created in showShareDialag, so the SDK can
     * deliver the share outcome to its BaseUiListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        this.mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSoftkeyboard();
    }

    /**
     * Drops the reference to a screenshot bitmap that was not yet recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Bmp != null && (!Bmp.isRecycled())) {
            Bmp = null;
        }
    }

    /**
     * Side effect: stores the day's 5-minute detail rows in am5minList before building the trend
     * map from them; TS is the day timestamp from amData.
     */
    private LinkedHashMap<Integer, AMResultTools.AMTrends> getStepData(long TS){
        Log.i(TAG, "step 按天");
        this.am5minList = AMResultTools.getAMListByDay(mContext,TS);
        return AMResultTools.dealWithDayMap(mContext, this.am5minList);
    }

    /**
     * Side effect: stores the day's swim rows in amSwimList before building the swim calorie map
     * from them.
     */
    private LinkedHashMap<Integer, AMResultSwimTools.AMSwimTrends> getSwimCalData(long TS){
        Log.i(TAG, "游泳卡路里  按天");
        this.amSwimList = AMResultSwimTools.getAMListByDay(mContext,TS);
        return AMResultSwimTools.dealWithDayMap(mContext, this.amSwimList);
    }

}
