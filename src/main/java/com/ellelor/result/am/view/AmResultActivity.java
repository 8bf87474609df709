/*
 * Shows one day's activity-monitor result: a calorie summary, collapsible workout, swim and sleep
 * sections, a heart-rate chart, an editable note and sharing. onCreate reads the day and its sleep
 * and swim figures from the launching Intent. initData then loads workouts, swim sections, sleep
 * pieces and heart rates through AmDataController, and initUI binds the views and calls initValue
 * to fill the sub-views and compute calorie totals. The order matters: initUI reads the note
 * through the controller initData creates, and AmResultActivityController is built last so it gets
 * the finished total. Note edits go to the day-report table and are mirrored into an upload table.
 */
package com.ellelor.result.am.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.controller.AmResultActivityController;
import com.ellelor.result.am.customviews.AmResultActivityExerciseView;
import com.ellelor.result.am.customviews.AmResultActivitySleepView;
import com.ellelor.result.am.customviews.AmResultActivitySwimView;
import com.ellelor.result.am.customviews.AmResultActivityTopView;
import com.ellelor.result.am.customviews.AmResultActivityWorkoutView;
import com.ellelor.result.am.utils.AmResultTool;
import com.ellelor.result.am.utils.AmResultToolSwim;
import com.ellelor.result.am.utils.AmResultTrends;
import com.ellelor.result.am.utils.AmResultTrendsSwim;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.AutoFontSizeTextView;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Am结果页面
 */
public class AmResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String SHARED_PREF_NAME = "walking_challenge_sp";
    private static String TAG = AmResultActivity.class.getSimpleName();
    private Context mContext;

    private ImageView ivBack, ivShare;
    private TextView tvTitle;
    private TextView mtvTotalCalories, mtvCurrentBMR, mtvActiveCalories, mtvTotalCaloriesTitle, mtvTotalCaloriesUnit, mtvCurrentBMRTitle;
    private TextView mtvCurrentBMRUnit, mtvActiveCaloriesTitle, mtvActiveCaloriesUnit;
    private TextView tvWorkoutTag, tvSwimTag;
    private TextView tvWorkoutTagUnit, tvWorkoutTagValue, tvWorkoutTagUnitHour, tvWorkoutTagValueHour, tvSwimTagValueNull, tvTotalSleepTagValueNull;
    private TextView tvSwimTagUnitMinute, tvSwimTagUnitHour, tvSwimTagValueMinute, tvSwimTagValueHour, tvSwimTagUnitS, tvSwimTagNumS;
    private TextView tvSleepTagUnitMinute, tvSleepTagUnitHour, tvSleepTagValueMinute, tvSleepTagValueHour;
    private AutoFontSizeTextView aftvSleepTag;
    private TextView tvWalkingChallenge;
    private ImageView ivWorkoutTagArrow, ivSwimTagArrow, ivTotalSleepTagArrow, ivWalkingChallenge;
    private RelativeLayout rlWorkoutView, rlSwimView, rlSleepView, rlWalkingChallenge;
    private LinearLayout llSendNote, llSwimTagValue, llTotalSleepTagValue;
    private RelativeLayout rlSwimTagValueS, layout1, layout2, layout3, rlNoteNull, rlNote, rlSwimTagNull, rlWorkOutTagNull;
    private RelativeLayout mWorkoutTag, mSwimTag, mTotalSleepTag;
    private EditText etSendNote, etNoteContent;
    private TextView btnDone, tvEditNote, tvNoteDisplayedContent, tvLapsExplanation;
    private ScrollView mScrollView;
    private RelativeLayout.LayoutParams para1, para2, para3;
    private RelativeLayout.LayoutParams layoutParamsTag;
    private Tencent mTencent;
    private RelativeLayout rel_heartrate;
    /**
     * Heart-rate chart inside rel_heartrate; initUI gives it mListHeartRates, or hides the whole
     * container when that list is null or empty.
     */
    private HeartRateChatView view_heartrate;

    // 自定义子View
    private AmResultActivityTopView mAmResultActivityTopView; //顶部概览界面
    private AmResultActivityExerciseView mAmResultActivityExerciseView; //运动信息界面
    private AmResultActivityWorkoutView mAmResultActivityWorkoutView; //运动信息界面
    private AmResultActivitySwimView mAmResultActivitySwimView;
    private AmResultActivitySleepView mAmResultActivitySleepView;

    /**
     * Name of the launching screen from the "fromActivity" extra; the back arrow compares it with
     * "AmMeasureFragment" to decide what to put in the "should_refresh_list" result flag.
     */
    private String flagActivitySource = "";
    /**
     * Each of these three flags is true while its section is collapsed; the matching arrow in
     * onClick expands the section when the flag is true and then flips it, so the first tap on an
     * arrow always opens its section.
     */
    private boolean flagWorkout = true;
    private boolean flagSwim = true; //刚进来的时候应该是不显示
    private boolean flagTotalSleep = true;

    /**
     * The day on screen, passed as a serialized extra; its date, sport data id, calories and sleep
     * count drive every query and total on the page, so it must be present before initData runs.
     */
    private AmDetailBean amData = null;
    /**
     * Raw sleep strings from the "amSleep" extra; initData turns them into mSleepListSection and
     * amSleepDetailData through the controller.
     */
    private ArrayList<String> listSleep;//每条睡眠数据字符串
    private List<TBAMSLResult> mSleepListSection;//每条睡眠数据，被拆解出来，用于睡眠VIEW
    private List<TBAMSResult> amSleepDetailData;
    private List<TBWorkout> listWorkOut;
    private List<TBSwimSection> listSwimSection;
    private float sleepEfficiency;// 睡眠质量
    /**
     * Swim calories from the "swimCalories" extra, 0 when absent; initValue rounds it into
     * intSwimViewCalories only when a swim-section list was loaded.
     */
    private float swimCalories;
    /**
     * Swim goal from the "swimGoal" extra, 30 when absent; it reaches the swim view multiplied by
     * 60, so the default arrives as 1800.
     */
    private int swimGoal;
    private boolean isShare = false;


    private String strImageFilepath = "";

    private Bitmap bitmapShare = null;

    private long longTimestampOne, longTimestampTwo;

    /**
     * Day's five-minute activity rows; getStepData replaces this list with the rows AmResultTool
     * returns for the date.
     */
    private List<TBAMAResult> am5minList;

    private AmDataController amDataController;
    private AMALResultDao amalResultDao;
    private AMALResultUpDao amalResultUpDao;

    private boolean isFirstClick = true;
    private ProgressDialog progressDialog;
    private ArrayList<Object> cutScreenlist = new ArrayList<Object>();
    /**
     * The day's report row, loaded in initUI by sport data id; its comment is shown as the note,
     * and when the upload table has no row for the day it is edited in place and copied there by
     * the note save and delete paths.
     */
    private TBAMALResult tbamalResult;
    /**
     * Step trends keyed by an integer index, built by getStepData; getActivityViewCalories walks
     * the keys from 0 to size-1.
     */
    private LinkedHashMap<Integer, AmResultTrends> mStepMap;
    private LinkedHashMap<Integer, AmResultTrendsSwim> mSwimMap;
    /**
     * Swim calorie trends built from listSwimSection in initData and handed to the top view;
     * mSwimMap is never filled here.
     */
    private LinkedHashMap<Integer, AmResultTrendsSwim> mSwimColorieMap;

    private String strShareNote = "";
    private View viewShare;
    private View viewCover;
    private PopupWindow pop;
    private PopupWindow popCover;
    /**
     * Reference screen size; the ratios are the real screen size over these values, e.g. a
     * 1080x1920 screen gives ratiox = 1080/720 = 1.5 and ratioy = 1920/1280 = 1.5.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    private float ratiox, ratioy;

    private List<TBAM5HeartRate> mListHeartRates;
    private AmResultActivityController amResultActivityController;
    private CommCloudBPV5 mCommCloudBPV5;

    // 添加逻辑
    private final int ADD_TAG_RESULT = 0x1001;

    private boolean run = false;
    private int scaley = 2;
    private boolean isShowTagResult = false;
    /**
     * Totals shown in the top row, computed in initValue as total = active + BMR; intTotalCalories
     * is also passed to AmResultActivityController after initUI.
     */
    private int intTotalCalories = 0;
    private int intCurrentBMR = 0;
    private int intActiveCalories = 0;
    private int intActivityViewCalories = 0; //运动页面上运动的卡路里
    private int intActViewCaloriesForList = 0;
    private int intWorkoutViewCalories = 0; //百分比运动的卡路里
    private int intSwimViewCalories = 0;

    /**
     * Set in initData: the day's latest measurement timestamp from the controller, the entry time
     * in seconds, and the start of the current day in seconds.
     */
    private long latestMeasuredTime = 0; //最近一次测量时间
    private long currentEnterTime = 0; //进入界面的时间点
    private long currentDayStartTime = 0;
    /**
     * True while the displayed note is in edit mode; toEditNote flips it on each tap of the edit
     * label.
     */
    private boolean isEdit = false;
    private ShareHelper shareHelper;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key hides the keyboard and finishes without calling setResult, unlike
        // the back arrow in onClick, which always returns RESULT_OK with a refresh flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftkeyboard();
            finish();
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.am_result_actv3);
        mContext = this;
        amalResultDao = AMALResultDao.getDefault();
        amalResultUpDao = AMALResultUpDao.getDefault();

        // Scale factors from the 720x1280 reference rectangle to the device screen size held in
        // AppsDeviceParameters.
        ratioy = (float) AppsDeviceParameters.screenHeigh / (rRect.height());
        ratiox = (float) AppsDeviceParameters.screenWidth / (rRect.width());

        // Extras read here are used later without further checks, so amData must be supplied by
        // the caller; the float and int extras fall back to 0, 0 and 30.
        flagActivitySource = getIntent().getStringExtra("fromActivity");
        amData = (AmDetailBean) getIntent().getSerializableExtra("amResult_currentItem");
        listSleep = getIntent().getStringArrayListExtra("amSleep");
        sleepEfficiency = getIntent().getFloatExtra("sleepEfficiency", 0);
        swimCalories = getIntent().getFloatExtra("swimCalories", 0);
        swimGoal = getIntent().getIntExtra("swimGoal", 30);
        am5minList = new ArrayList<>();
        // Step data depends only on AmResultTool and the day's date, so it can be built before
        // initData creates the controller; it also refreshes am5minList.
        mStepMap = getStepData(amData.getDate());
        // initData must run before initUI: initUI loads the note through amDataController and
        // initValue reads the lists and maps that initData fills.
        initData();
        initUI();


        // share dialog
        viewShare = getLayoutInflater().inflate(R.layout.result_share, null);
        // Full-screen popup holding the share layout; onTouchEvent dismisses it and drops the
        // reference.
        if (viewShare != null) {
            pop = new PopupWindow(viewShare, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Full-screen cover popup shown by showCoverPager with a dimmed black background.
        viewCover = getLayoutInflater().inflate(R.layout.amresult_cover, null);
        if (viewCover != null) {
            popCover = new PopupWindow(viewCover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Built after initUI so the constructor receives the total computed in initValue; the int
        // is passed by value, so later changes to intTotalCalories do not reach the controller.
        // The share loader set in initData calls this controller, so sharing relies on it existing
        // by then.
        amResultActivityController = new AmResultActivityController(mContext, amData, intTotalCalories);
        mCommCloudBPV5 = new CommCloudBPV5(mContext);

    }

    // 初始化UI
    @SuppressLint("NewApi")
    private void initUI() {
        // 共用
        ivBack = (ImageView) findViewById(R.id.amresult_back);
        ivShare = (ImageView) findViewById(R.id.amresult_share);


        mScrollView = (ScrollView) findViewById(R.id.myScrollView);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setScrollbarFadingEnabled(false);
        // Posted so the scroll to the top runs after the first layout pass, when the scroll view
        // knows its content height.
        mScrollView.post(() -> mScrollView.fullScroll(ScrollView.FOCUS_UP));


        // top
        mtvTotalCalories = (TextView) findViewById(R.id.tv_total_calories);
        mtvTotalCaloriesTitle = (TextView) findViewById(R.id.tv_total_calories_title);
        mtvTotalCaloriesUnit = (TextView) findViewById(R.id.tv_total_calories_unit);

        mtvCurrentBMR = (TextView) findViewById(R.id.tv_current_bmr);
        mtvCurrentBMRTitle = (TextView) findViewById(R.id.tv_current_bmr_title);
        mtvCurrentBMRUnit = (TextView) findViewById(R.id.tv_current_bmr_unit);

        mtvActiveCalories = (TextView) findViewById(R.id.tv_active_calories);
        mtvActiveCaloriesTitle = (TextView) findViewById(R.id.tv_active_calories_title);
        mtvActiveCaloriesUnit = (TextView) findViewById(R.id.tv_active_calories_unit);

        // 标签
        mWorkoutTag = (RelativeLayout) findViewById(R.id.WorkoutTag);
        mSwimTag = (RelativeLayout) findViewById(R.id.SwimTag);
        mTotalSleepTag = (RelativeLayout) findViewById(R.id.TotalSleepTag);

        rlWorkOutTagNull = (RelativeLayout) findViewById(R.id.workOutTag_null);
        rlSwimTagNull = (RelativeLayout) findViewById(R.id.swimTag_null);

        llSwimTagValue = (LinearLayout) findViewById(R.id.SwimTag_value);
        rlSwimTagValueS = (RelativeLayout) findViewById(R.id.SwimTag_value_s);
        tvSwimTagValueNull = (TextView) findViewById(R.id.SwimTag_value_null);
        llTotalSleepTagValue = (LinearLayout) findViewById(R.id.TotalSleepTag_value);
        tvTotalSleepTagValueNull = (TextView) findViewById(R.id.TotalSleepTag_value_null);


        tvWorkoutTag = (TextView) findViewById(R.id.WorkoutTag_tv);
        tvWorkoutTagUnit = (TextView) findViewById(R.id.WorkoutTag_unit);
        tvWorkoutTagValue = (TextView) findViewById(R.id.WorkoutTag_num);
        tvWorkoutTagUnitHour = (TextView) findViewById(R.id.WorkoutTag_unit_h);
        tvWorkoutTagValueHour = (TextView) findViewById(R.id.WorkoutTag_num_h);

        tvSwimTag = (TextView) findViewById(R.id.SwimTag_tv);
        tvSwimTagUnitMinute = (TextView) findViewById(R.id.SwimTag_unit_min);
        tvSwimTagUnitHour = (TextView) findViewById(R.id.SwimTag_unit_h);
        tvSwimTagValueMinute = (TextView) findViewById(R.id.SwimTag_num_min);
        tvSwimTagValueHour = (TextView) findViewById(R.id.SwimTag_num_h);


        aftvSleepTag = (AutoFontSizeTextView) findViewById(R.id.TotalSleepTag_tv);
        tvSleepTagUnitMinute = (TextView) findViewById(R.id.TotalSleepTag_unit_min);
        tvSleepTagUnitHour = (TextView) findViewById(R.id.TotalSleepTag_unit_h);
        tvSleepTagValueMinute = (TextView) findViewById(R.id.TotalSleepTag_num_min);
        tvSleepTagValueHour = (TextView) findViewById(R.id.TotalSleepTag_num_h);

        tvSwimTagUnitS = (TextView) findViewById(R.id.SwimTag_unit_s);
        tvSwimTagNumS = (TextView) findViewById(R.id.SwimTag_num_s);

        ivWorkoutTagArrow = (ImageView) findViewById(R.id.WorkoutTag_arrow);
        ivSwimTagArrow = (ImageView) findViewById(R.id.SwimTag_arrow);
        ivTotalSleepTagArrow = (ImageView) findViewById(R.id.TotalSleepTag_arrow);

        // 标签显示界面
        rlWorkoutView = (RelativeLayout) findViewById(R.id.WorkoutView);
        rlSwimView = (RelativeLayout) findViewById(R.id.SwimView);
        rlSleepView = (RelativeLayout) findViewById(R.id.TotalSleepView);

        rlWalkingChallenge = findViewById(R.id.rl_walking_challenge);
        tvWalkingChallenge = findViewById(R.id.tv_walking_challenge_text);
        ivWalkingChallenge = findViewById(R.id.iv_walking_challenge_arrow);


        // 字体
        tvWorkoutTag.setTypeface(AppsDeviceParameters.typeFace_light);
        tvSwimTag.setTypeface(AppsDeviceParameters.typeFace_light);
        aftvSleepTag.setTypeface(AppsDeviceParameters.typeFace_light);
        tvWalkingChallenge.setTypeface(AppsDeviceParameters.typeFace_light);

        tvWorkoutTagUnit.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvWorkoutTagUnitHour.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvSwimTagUnitMinute.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvSwimTagUnitHour.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvSwimTagUnitS.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvSleepTagUnitMinute.setTypeface(AppsDeviceParameters.typeFace_Medium);
        tvSleepTagUnitHour.setTypeface(AppsDeviceParameters.typeFace_Medium);

        mtvTotalCalories.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mtvCurrentBMR.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mtvActiveCalories.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        mtvTotalCaloriesTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvTotalCaloriesUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvCurrentBMRTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvCurrentBMRUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvActiveCaloriesTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        mtvActiveCaloriesUnit.setTypeface(AppsDeviceParameters.typeFace_light);

        tvWorkoutTagValue.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvWorkoutTagValueHour.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvSwimTagValueMinute.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvSwimTagValueHour.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvSwimTagNumS.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvSleepTagValueMinute.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvSleepTagValueHour.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);


        llSendNote = (LinearLayout) findViewById(R.id.ll_am_result_send);

        rlNote = (RelativeLayout) findViewById(R.id.amresult_note);
        rlNoteNull = (RelativeLayout) findViewById(R.id.amresult_null);
        btnDone = (TextView) findViewById(R.id.amresult_Done);
        // Shrinks the Done label for long translations: 10 or more characters gives size 8, 7 to 9
        // gives size 12, and shorter strings keep the layout's size.
        if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 7) {
            if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 10) {
                btnDone.setTextSize(8);
            } else {
                btnDone.setTextSize(12);
            }
        }
        etSendNote = (EditText) findViewById(R.id.amresult_editText_note);
        tvEditNote = (TextView) findViewById(R.id.amresult_tvEdit);
        tvNoteDisplayedContent = (TextView) findViewById(R.id.amresult_tvNoteContent);
        etNoteContent = (EditText) findViewById(R.id.amresult_Et_tvNoteContent);


        // 子VIEW
        layout1 = (RelativeLayout) findViewById(R.id.result1);
        layout2 = (RelativeLayout) findViewById(R.id.result_who_trends_layout);
        layout3 = (RelativeLayout) findViewById(R.id.result_wave_layout);


        mAmResultActivityTopView = (AmResultActivityTopView) findViewById(R.id.am_result_toputil_view);
        mAmResultActivityExerciseView = (AmResultActivityExerciseView) findViewById(R.id.am_result_activity_view);
        mAmResultActivityWorkoutView = (AmResultActivityWorkoutView) findViewById(R.id.am_result_workout_view);
        mAmResultActivitySwimView = (AmResultActivitySwimView) findViewById(R.id.am_result_swim_view);
        mAmResultActivitySleepView = (AmResultActivitySleepView) findViewById(R.id.am_result_TotalSleep);


        etSendNote.setTypeface(AppsDeviceParameters.typeFace);
        tvEditNote.setTypeface(AppsDeviceParameters.typeFace);
        tvNoteDisplayedContent.setTypeface(AppsDeviceParameters.typeFace);
        etNoteContent.setTypeface(AppsDeviceParameters.typeFace);
        // Relies on amDataController from initData; the returned row is kept in tbamalResult for
        // later note saves and deletes.
        tbamalResult = amDataController.getAmNoteForResult(amData.getSportDataId());
        String strSleepNote = tbamalResult.getAmalComment();
        // A non-blank saved comment shows the note panel with its text and hides the input row;
        // otherwise the panel is hidden and the input row is shown with a gray, inactive Done
        // button.
        if (strSleepNote != null && !strSleepNote.trim().equals("")) {
            rlNote.setVisibility(View.VISIBLE);
            String comment = strSleepNote;
            tvNoteDisplayedContent.setText(comment);
            rlNoteNull.setVisibility(View.VISIBLE);
            llSendNote.setVisibility(View.GONE);

        } else {
            rlNote.setVisibility(View.GONE);
            rlNoteNull.setVisibility(View.VISIBLE);
            llSendNote.setVisibility(View.VISIBLE);
            btnDone.setBackgroundResource(R.drawable.common_button_gray_style);
            btnDone.setTextColor(Color.parseColor("#989898"));
        }

        // Keeps Done in step with the input: blue and clickable when the trimmed text is
        // non-empty, gray and not clickable otherwise.
        etSendNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etSendNote.getText().toString().trim().equals("")) {
                    btnDone.setBackgroundResource(R.drawable.common_button_blue_style);
                    btnDone.setTextColor(Color.parseColor("#ffffff"));
                    btnDone.setClickable(true);
                } else {
                    btnDone.setBackgroundResource(R.drawable.common_button_gray_style);
                    btnDone.setTextColor(Color.parseColor("#989898"));
                    btnDone.setClickable(false);
                }
            }
        });
        //tvNoteDisplayedContent长按显示删除对话框
        tvNoteDisplayedContent.setOnLongClickListener(v -> {
            deleteDialog();
            return true;
        });


        // listen(监听)
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvEditNote.setOnClickListener(this);
        rlWalkingChallenge.setOnClickListener(this);
        tvWalkingChallenge.setOnClickListener(this);
        ivWalkingChallenge.setOnClickListener(this);


        ivWorkoutTagArrow.setOnClickListener(this);
        ivSwimTagArrow.setOnClickListener(this);
        ivTotalSleepTagArrow.setOnClickListener(this);

        //判断点击状态
        if (!etSendNote.getText().toString().trim().equals("") && etSendNote.getText().toString().trim() != null) {
            btnDone.setClickable(true);
        } else {
            btnDone.setClickable(false);
        }
        //赋值
        initValue();

        tvTitle = (TextView) findViewById(R.id.amresult_title);
        // Titles of 26 or more characters in the current language switch to the smaller x34
        // dimension in pixels.
        if (getResources().getString(R.string.amresults_title).length() >= 26) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x34));
        }
        // Only on a 480x800 screen in Arabic does the note input get a 130 px right and 10 px
        // bottom margin.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800
                && AdaptationUtils.equal2L("ar")) {
            ViewGroup.MarginLayoutParams ma;
            ma = (ViewGroup.MarginLayoutParams) etSendNote.getLayoutParams();
            ma.setMargins(0, 0, 130, 10);
            etSendNote.setLayoutParams(ma);
        }
        TextView text = (TextView) findViewById(R.id.tv_current_bmr_title);
        // Smaller pixel sizes for the BMR and active-calorie titles in the listed languages, whose
        // translations are checked by language code.
        if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("el") || AdaptationUtils
                .equal2L("fr") || AdaptationUtils.equal2L("hu")) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x14));
        }
        TextView text_active = (TextView) findViewById(R.id.tv_active_calories_title);
        if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("el") || AdaptationUtils
                .equal2L("fr") || AdaptationUtils.equal2L("ja")) {
            text_active.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x20));
        }
        tvLapsExplanation= (TextView) findViewById(R.id.laps_explanation_txt);
        // The laps explanation is prefixed with an asterisk and drops to size 12 in German,
        // Spanish and Greek.
        String lapsEx="*"+getResources().getString(R.string.AM4Result_LapsExplanation);
        tvLapsExplanation.setText(lapsEx);
        tvLapsExplanation.setTypeface(AppsDeviceParameters.typeFace);
        if (AdaptationUtils.equal2L("de") || AdaptationUtils
                .equal2L("es") || AdaptationUtils.equal2L("el")){
            tvLapsExplanation.setTextSize(12);
        }

        // 心率图
        rel_heartrate= (RelativeLayout) findViewById(R.id.rel_heartrate);
        view_heartrate= (HeartRateChatView) findViewById(R.id.view_heartrate);
        // Heart rates come from initData; with none, the chart's container is hidden instead of
        // drawing an empty chart.
        if (mListHeartRates!=null && mListHeartRates.size()!=0){
            view_heartrate.setDatalist(mListHeartRates);
        }else{
            rel_heartrate.setVisibility(View.GONE);
        }
    }

    // 赋值
    private void initValue() {
        // The top view gets steps, swim calories and sleep sections; the exercise view gets steps
        // and the raw swim calories.
        mAmResultActivityTopView.getDataId_result(amData, mStepMap, mSwimColorieMap, mSleepListSection);
        mAmResultActivityExerciseView.getDataId_result(amData, mStepMap, swimCalories);
        // Two calorie sums are taken: one from the step map and one from the controller for the
        // day; only the controller sum enters the totals below.
        intActivityViewCalories = getActivityViewCalories();
        intActViewCaloriesForList = getActivityViewCaloriesV2(amDataController, amData.getDate());

        //运动详细结果
        if (listWorkOut != null) {
            if (listWorkOut.size() > 0) {
                mWorkoutTag.setVisibility(View.VISIBLE);
                int workoutTotalMinutes = 0;
                for (int i = 0; i < listWorkOut.size(); i++) {
                    workoutTotalMinutes += listWorkOut.get(i).getWorkoutSpendMinutes();
                }

                // Total minutes split into hours and minutes, e.g. 135 gives 2 h and 15 min; 120
                // gives 2 h and hides the minute value and unit, and 45 hides the hour pair.
                int workoutHour = workoutTotalMinutes / 60;
                int workoutMinutes = workoutTotalMinutes % 60;
                if (workoutMinutes > 0) {
                    tvWorkoutTagValue.setText(workoutMinutes + "");
                } else {
                    tvWorkoutTagValue.setVisibility(View.GONE);
                    tvWorkoutTagUnit.setVisibility(View.GONE);
                }
                if (workoutHour > 0) {
                    tvWorkoutTagValueHour.setText(workoutHour + "");
                } else {
                    tvWorkoutTagValueHour.setVisibility(View.GONE);
                    tvWorkoutTagUnitHour.setVisibility(View.GONE);
                }


                mAmResultActivityWorkoutView.getDataId_result(amData, listWorkOut);
                intWorkoutViewCalories = getWorkoutViewCalories(listWorkOut);
            } else {
                mWorkoutTag.setVisibility(View.GONE);
                intWorkoutViewCalories = 0;
            }
        }

        // Swim handling mirrors the workout one: null leaves the views as laid out, an empty list
        // hides the tag and its companion row.
        if (listSwimSection != null) {
            if (listSwimSection.size() > 0) {
                mSwimTag.setVisibility(View.VISIBLE);
                rlSwimTagNull.setVisibility(View.VISIBLE);
                int totalSwimTime = 0;
                for (int i = 0; i < listSwimSection.size(); i++) { //合计
                    totalSwimTime += listSwimSection.get(i).getSwimCoastTime();
                }

                // Total swim time split into hours, minutes and seconds, e.g. 3725 gives 1 h, 2
                // min and 5 s; 59 gives 0 h, 0 min and 59 s.
                int iSwimHour = totalSwimTime / 3600;
                int iSwimMinute = (totalSwimTime % 3600) / 60;
                int iSwimSecond = ((totalSwimTime % 3600) % 60);

                // Each of the seven non-zero hour/minute/second combinations has its own branch:
                // parts that are non-zero get their text set, and zero parts have both value and
                // unit hidden. A total of 0 hides the tag entirely.
                if (totalSwimTime > 0) {
                    if (iSwimHour > 0 && iSwimMinute > 0 && iSwimSecond == 0) {
                        tvSwimTagValueHour.setText(iSwimHour + "");
                        tvSwimTagValueMinute.setText(iSwimMinute + "");
                        tvSwimTagNumS.setVisibility(View.GONE);
                        tvSwimTagUnitS.setVisibility(View.GONE);

                    } else if (iSwimHour == 0 && iSwimMinute > 0 && iSwimSecond > 0) {
                        tvSwimTagValueMinute.setText(iSwimMinute + "");
                        tvSwimTagNumS.setText(iSwimSecond + "");
                        tvSwimTagUnitHour.setVisibility(View.GONE);
                        tvSwimTagValueHour.setVisibility(View.GONE);

                    } else if (iSwimHour > 0 && iSwimMinute == 0 && iSwimSecond > 0) {
                        tvSwimTagValueHour.setText(iSwimHour + "");
                        tvSwimTagNumS.setText(iSwimSecond + "");
                        tvSwimTagUnitMinute.setVisibility(View.GONE);
                        tvSwimTagValueMinute.setVisibility(View.GONE);
                    } else if (iSwimHour > 0 && iSwimMinute > 0 && iSwimSecond > 0) {
                        tvSwimTagValueHour.setText(iSwimHour + "");
                        tvSwimTagValueMinute.setText(iSwimMinute + "");
                        tvSwimTagNumS.setText(iSwimSecond + "");
                    } else {
                        if (iSwimHour > 0 && iSwimMinute == 0 && iSwimSecond == 0) {
                            tvSwimTagValueHour.setText(iSwimHour + "");
                            tvSwimTagNumS.setVisibility(View.GONE);
                            tvSwimTagValueMinute.setVisibility(View.GONE);
                            tvSwimTagUnitS.setVisibility(View.GONE);
                            tvSwimTagUnitMinute.setVisibility(View.GONE);

                        } else if (iSwimHour == 0 && iSwimMinute > 0 && iSwimSecond == 0) {
                            tvSwimTagValueMinute.setText(iSwimMinute + "");
                            tvSwimTagNumS.setVisibility(View.GONE);
                            tvSwimTagValueHour.setVisibility(View.GONE);
                            tvSwimTagUnitS.setVisibility(View.GONE);
                            tvSwimTagUnitHour.setVisibility(View.GONE);

                        } else if (iSwimHour == 0 && iSwimMinute == 0 && iSwimSecond > 0) {
                            tvSwimTagNumS.setText(iSwimSecond + "");
                            tvSwimTagValueMinute.setVisibility(View.GONE);
                            tvSwimTagValueHour.setVisibility(View.GONE);
                            tvSwimTagUnitMinute.setVisibility(View.GONE);
                            tvSwimTagUnitHour.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mSwimTag.setVisibility(View.GONE);
                    rlSwimTagNull.setVisibility(View.GONE);
                }
                // The swim view is filled whenever sections exist, even when their total time is
                // 0, with the goal multiplied by 60.
                mAmResultActivitySwimView.getDataId_result(amData, listSwimSection, iSwimHour, iSwimMinute, iSwimSecond, swimGoal * 60);
            } else {
                mSwimTag.setVisibility(View.GONE);
                rlSwimTagNull.setVisibility(View.GONE);
            }
            // The extra's float is turned into a string, parsed back by Method.stringToFloat and
            // rounded to the nearest int, e.g. 87.6 becomes 88.
            intSwimViewCalories = Math.round(Method.stringToFloat(String.valueOf(swimCalories)));
        }

        // Worked example: day calories 2000, controller sum 500 and swim 120 give active 620, BMR
        // 1500 and total 2120, so the total equals the day's calories plus swim calories.
        intActiveCalories = intActViewCaloriesForList + intSwimViewCalories;

        intCurrentBMR = (int) amData.getCalories() - intActViewCaloriesForList;
        Log.i("Calories", " -- "+amData.getCalories()+" - "+intActViewCaloriesForList);
        intTotalCalories = intActiveCalories + intCurrentBMR;

        mtvTotalCalories.setText(String.valueOf(intTotalCalories));
        mtvCurrentBMR.setText(String.valueOf(intCurrentBMR));
        mtvActiveCalories.setText(String.valueOf(intActiveCalories));

        //睡眠
        int minutesSleep = amData.getTotalSleep() * 5;
        if (minutesSleep > 0) {
            llTotalSleepTagValue.setVisibility(View.VISIBLE);
            tvTotalSleepTagValueNull.setVisibility(View.GONE);
            int hours = minutesSleep / 60;
            int minutes = minutesSleep % 60;
            // 睡眠--小时
            tvSleepTagValueHour.setText(hours + "");
            // 睡眠--分钟
            tvSleepTagValueMinute.setText(minutes + "");
            // A zero part hides its value and unit, so 60 minutes shows only "1 h" and 40 minutes
            // shows only the minute pair.
            if (hours == 0) {
                tvSleepTagValueHour.setVisibility(View.GONE);
                tvSleepTagUnitHour.setVisibility(View.GONE);
            }
            if (minutes == 0) {
                tvSleepTagValueMinute.setVisibility(View.GONE);
                tvSleepTagUnitMinute.setVisibility(View.GONE);
            }
        } else {
            // No sleep shows the empty label and turns the sleep arrow white and not clickable, so
            // the sleep section cannot be opened.
            llTotalSleepTagValue.setVisibility(View.GONE);
            tvTotalSleepTagValueNull.setVisibility(View.VISIBLE);
            ivTotalSleepTagArrow.setBackgroundResource(R.drawable.am4_result_arrow_white);
            ivTotalSleepTagArrow.setClickable(false);
        }


        // The sleep view is filled even when there is no sleep, using the sections and detail rows
        // from initData plus the efficiency from the Intent.
        mAmResultActivitySleepView.getDataId_result(amData, mSleepListSection, amSleepDetailData);
        mAmResultActivitySleepView.getSleepEfficiency(sleepEfficiency);

    }

    // 运动界面总卡路里
    private int getActivityViewCalories() {
        // Adds the step map's calories, truncating each entry to int before summing, e.g. 12.9 and
        // 7.6 give 12 + 7 = 19.
        int iActivityViewCalories = 0;

        // Reads keys 0 to size-1 in turn, so it relies on dealWithDayMap keying entries by
        // consecutive integers starting at 0.
        int lengthHashMap = mStepMap.size();
        for (int i = 0; i < lengthHashMap; i++) {
            int iCal = (int) mStepMap.get(i).getCalories();
            iActivityViewCalories += iCal;
        }
        return iActivityViewCalories;
    }

    // 获取运动卡路里
    private int getActivityViewCaloriesV2(AmDataController DataController, long date) {
        // Returns the controller's calorie sum for the day's date; this is the figure initValue
        // uses for the active and BMR totals.
        int intExerciseCals = DataController.getAmSumCaloriesForListAndResult(date);
        return intExerciseCals;
    }

    // 运动锻炼界面总卡路里
    private int getWorkoutViewCalories(List<TBWorkout> listData) {
        // Sums each workout's calories after Method.floatToInt, giving the value stored in
        // intWorkoutViewCalories.
        int iActivityViewCalories = 0;
        for (int i = 0; i < listData.size(); i++) {
            float fCal = listData.get(i).getWorkoutCalories();
            iActivityViewCalories += Method.floatToInt(fCal);
        }
        return iActivityViewCalories;
    }

    // 初始化数据
    private void initData() {
        // Loads all per-day data in one place, keyed by amData's date; every later step of
        // onCreate reads what is stored here.
        amDataController = AmDataController.getNewInstance();
        listWorkOut = amDataController.getAmWorkOutDataForResultActivity(amData.getDate());
        listSwimSection = amDataController.getAmSwimSectionDataForListAndResult(amData.getDate());
        // Must follow the swim-section query, since the swim calorie map is built from
        // listSwimSection.
        mSwimColorieMap = getSwimCalData();
        latestMeasuredTime = amDataController.getAmLatestMeasureTimeForListAndResult(mContext, amData.getDate());//最新的时间戳
        // Seconds since the epoch, matching the second-based timestamps used by the DAO calls in
        // this class.
        currentEnterTime = System.currentTimeMillis() / 1000;
        //当天开始的时间戳
        String todayStartTime = PublicMethod.TS2String(currentEnterTime).split(" ")[0] + " 00:00:00";
        currentDayStartTime = PublicMethod.String2TS(todayStartTime);

        //List部分的睡眠时间计算
        mSleepListSection = amDataController.getAmSleepDataForResultActivitySleepView(listSleep);
        amSleepDetailData = amDataController.getAmSleepDataForResultActivityTopAndSleepView(listSleep);
        mListHeartRates = amDataController.getAm5HeartRateList(amData.getDate());

        // The loader is only called when a share is requested, so amResultActivityController,
        // created later in onCreate, exists by then; it builds the share data from the helper's
        // cached screen bitmap.
        shareHelper = new ShareHelper(this);
        shareHelper.setShareDataLoader(shareType ->
                amResultActivityController.createShareData(shareType, shareHelper.getScreenBitmap()));

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each id handled here was given this listener in initUI.
        switch (v.getId()) {
            case R.id.amresult_back:
                hideSoftkeyboard();
                Intent intent = new Intent();
                // Returning to the measure screen asks the caller to refresh its list; any other
                // source returns false for the same key.
                if (flagActivitySource.equals("AmMeasureFragment")) {
                    intent.putExtra("should_refresh_list", true);
                } else {
                    intent.putExtra("should_refresh_list", false);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.WorkoutTag_arrow:
                // Expanding rotates the arrow upward and shows the detail view; collapsing rotates
                // it back and hides the view.
                if (flagWorkout) {
                    MyAnimationUtils.getInstance().RevolveDown2Up(ivWorkoutTagArrow);
                    rlWorkoutView.setVisibility(View.VISIBLE);
                    flagWorkout = false;
                } else {
                    MyAnimationUtils.getInstance().RevolveUp2Down(ivWorkoutTagArrow);
                    rlWorkoutView.setVisibility(View.GONE);
                    flagWorkout = true;
                }
                break;

            case R.id.SwimTag_arrow:
                if (flagSwim) {
                    MyAnimationUtils.getInstance().RevolveDown2Up(ivSwimTagArrow);
                    rlSwimView.setVisibility(View.VISIBLE);
                    // The swim companion row is hidden while the swim detail is open and shown
                    // again on collapse.
                    rlSwimTagNull.setVisibility(View.GONE);
                    flagSwim = false;
                } else {
                    MyAnimationUtils.getInstance().RevolveUp2Down(ivSwimTagArrow);
                    rlSwimView.setVisibility(View.GONE);
                    rlSwimTagNull.setVisibility(View.VISIBLE);
                    flagSwim = true;
                }
                break;

            case R.id.TotalSleepTag_arrow:
                if (flagTotalSleep) {
                    MyAnimationUtils.getInstance().RevolveDown2Up(ivTotalSleepTagArrow);
                    int iHeight = rlSleepView.getMeasuredHeight();
                    rlSleepView.setVisibility(View.VISIBLE);
                    flagTotalSleep = false;
                } else {
                    MyAnimationUtils.getInstance().RevolveUp2Down(ivTotalSleepTagArrow);
                    int iHeight = rlSleepView.getMeasuredHeight();
                    rlSleepView.setVisibility(View.GONE);
                    flagTotalSleep = true;
                }
                break;
            // Shows the share UI for the scroll view, then caches its screen image, which the
            // share loader later reads through getScreenBitmap.
            case R.id.amresult_share:
                isShare = true;
                shareHelper.showShare(mScrollView);
                shareHelper.cacheScreen(mScrollView);
                break;
            case R.id.amresult_Done:
                toSend();
                break;
            case R.id.amresult_tvEdit:
                toEditNote();
                break;
            case R.id.tv_walking_challenge_text:
            case R.id.rl_walking_challenge:
            case R.id.iv_walking_challenge_arrow:
                // All three walking-challenge views open the same screen.
                startActivity(new Intent(this, WalkingChallengeActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 展开特效
     */
    public void show(final View v, int targetHeight) {
        // Grows the view's height from 0 to targetHeight over 500 ms, writing each animated value
        // back through its layout params so it is laid out again on every frame.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.setDuration(500);
        // 添加
        animator.addUpdateListener(valueAnimator -> {
            //获取当前动画的值
            int value = (int) valueAnimator.getAnimatedValue();
            //设置值
            v.getLayoutParams().height = value;
            v.setLayoutParams(v.getLayoutParams());
        });
        animator.start();
    }

    /**
     * 折叠特效
     */
    public void dismiss(final View v, int targetHeight) {
        // Shrinks the height from targetHeight to 0 over 500 ms and hides the view once the
        // animated value reaches 0.
        ValueAnimator animator = ValueAnimator.ofInt(targetHeight, 0);
        animator.setDuration(500);
        animator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            if (value == 0) {
                v.setVisibility(View.GONE);
            }
            v.getLayoutParams().height = value;
            v.setLayoutParams(v.getLayoutParams());
        });
        animator.start();
    }

    private void toSend() {
        // A non-blank note is saved, shown in the note panel and the input row is hidden and
        // cleared; blank input is only cleared. The keyboard is hidden either way.
        if (!etSendNote.getText().toString().trim().equals("") && etSendNote.getText().toString().trim() != null) {

            String strNoteContent = etSendNote.getText().toString();
            SavaSportSleepTBDatas(strNoteContent);
            tvNoteDisplayedContent.setText(strNoteContent);
            tvNoteDisplayedContent.setVisibility(View.VISIBLE);
            etNoteContent.setVisibility(View.GONE);

            rlNoteNull.setVisibility(View.VISIBLE);
            rlNote.setVisibility(View.VISIBLE);
            llSendNote.setVisibility(View.GONE);
            etSendNote.setText("");
        } else {
            etSendNote.setText("");
        }
        hideSoftkeyboard();
    }

    private void toEditNote() {
        // Each tap toggles between editing the displayed note and saving it back.
        isEdit = !isEdit;
        if (isEdit) {
            //编辑状态
            tvEditNote.setText(getResources().getString(R.string.common_result_note_edit_complete));
            String tvNoteContent = tvNoteDisplayedContent.getText().toString();
            if (!tvNoteContent.trim().equals("") && tvNoteContent.trim() != null) {
                etNoteContent.setText(tvNoteContent);
            }
            tvNoteDisplayedContent.setVisibility(View.GONE);
            etNoteContent.setVisibility(View.VISIBLE);
            // Copies the shown text into the edit box, focuses it, puts the cursor at the end and
            // opens the keyboard with flag 1, which is InputMethodManager.SHOW_IMPLICIT.
            etNoteContent.requestFocus();
            if (tvNoteContent != null && !tvNoteContent.trim().toString().equals("") && tvNoteContent.length() > 0) {
                etNoteContent.setSelection(tvNoteContent.length());
            }
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etNoteContent, 1);
        } else {
            // Leaving edit mode restores the edit label and hides the keyboard before deciding
            // what to keep.
            tvEditNote.setText(getResources().getString(R.string.common_edit));
            hideSoftkeyboard();
            String tNoteContent = etNoteContent.getText().toString();
            // Non-blank text is saved and shown again; blank text deletes the stored note and
            // returns to the empty input row.
            if (!tNoteContent.trim().equals("") && tNoteContent.trim() != null) {
                SavaSportSleepTBDatas(tNoteContent);
                tvNoteDisplayedContent.setText(tNoteContent);

                tvNoteDisplayedContent.setVisibility(View.VISIBLE);
                etNoteContent.setVisibility(View.GONE);
            } else {
                LongClickDelete();
                rlNote.setVisibility(View.GONE);
                rlNoteNull.setVisibility(View.VISIBLE);
                llSendNote.setVisibility(View.VISIBLE);
            }
            hideSoftkeyboard();
        }

    }

    private void deleteDialog() {
        // The Cancel label sits in the positive slot and OK in the negative slot; only the OK
        // button clears the note, and the dialog cannot be dismissed by tapping outside.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_note_dialog))
                .setCancelable(false)
                .setPositiveButton(R.string.Cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    LongClickDelete();
                }).create()
                .show();
    }

    private void LongClickDelete() {
        // 删除备注
        boolean flagDeleteComment = false;
        // Clears the note in two steps: the day-report row first, then its copy in the upload
        // table. One timestamp in seconds is shared by both writes.
        long ts = System.currentTimeMillis() / 1000;
        List<TBAMALResult> amalResults = amalResultDao.queryAmDayReportByDataId
                (AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId());
        // Without a day-report row for this data id nothing is written and the panel stays as it
        // is.
        if (amalResults != null && amalResults.size() > 0) {
            flagDeleteComment = amalResultDao.updateAmDayReportPhonedataid(AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId(), ts);
        }

        // The upload table is touched only after the main update succeeds; an existing row there
        // is updated, otherwise a copy of tbamalResult with an empty comment and fresh timestamps
        // is inserted.
        if (flagDeleteComment) {
            //它可能不存在于更新表示，检查它先，再做些什么基于检查
            List<TBAMALResultUp> list = amalResultUpDao.queryAmDayReportByDataId
                    (AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId());
            if (list != null && list.size() > 0) {
                flagDeleteComment = amalResultUpDao.updateAmDayReportPhonedataid(AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId(), ts);
            } else {
                // These setters change tbamalResult in place, so later saves that copy it start
                // from the cleared comment.
                tbamalResult.setAmalComment("");
                tbamalResult.setAmalCommentTS(ts);
                tbamalResult.setAmalLastChangeTime(ts);
                flagDeleteComment = amalResultUpDao.insert(convertAMAL2AMALUp(tbamalResult));
            }
        }
        // The note panel is hidden and the input row shown only when the last write reported
        // success.
        if (flagDeleteComment) {
            rlNote.setVisibility(View.GONE);
            etNoteContent.setVisibility(View.VISIBLE);
            llSendNote.setVisibility(View.VISIBLE);
        }
    }

    //保存备注
    public void SavaSportSleepTBDatas(String strComment) {
        // Saves a note with the current time in seconds, first to the day-report row, then to the
        // upload table.
        long ts = System.currentTimeMillis() / 1000;
        boolean flagSaveComment = amalResultDao.updateAmDayReportDataIdNote(AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId(), ts, strComment);
        // The upload table is written only after the main update succeeds; the return values of
        // those writes are not checked, so the caller's panel changes happen either way.
        if (flagSaveComment) {
            //它可能不存在于更新表示，检查它先，再做些什么基于检查
            List<TBAMALResultUp> list = amalResultUpDao.queryAmDayReportByDataId(AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId());
            // An existing upload row is updated with the new note and timestamp.
            if (list != null && list.size() > 0) {
                //UPDATE操作值，beacause表中存在该值
                boolean flagDeleteComment = amalResultUpDao.updateAmDayReportPhonedataidNote(AppsDeviceParameters.CurrentUser_Name, amData.getSportDataId(), ts, strComment);
            } else {
                // With no upload row yet, the loaded report row takes the new comment and
                // timestamps and a converted copy is inserted.
                tbamalResult.setAmalComment(strComment);
                tbamalResult.setAmalCommentTS(ts);
                tbamalResult.setAmalLastChangeTime(ts);
                boolean bInsertRecord = amalResultUpDao.insert(convertAMAL2AMALUp(tbamalResult));
            }
        }
    }

    public TBAMALResultUp convertAMAL2AMALUp(TBAMALResult item) {

        // Copies the report row field by field into a new upload bean, including its id; any field
        // added to TBAMALResult must also be copied here or the upload row will not carry it.
        TBAMALResultUp bean = new TBAMALResultUp();

        bean.setId(item.getId());
        bean.setAmalChangeType(item.getAmalChangeType());
        bean.setAmalLastChangeTime(item.getAmalLastChangeTime());
        bean.setAmalPhoneDataID(item.getAmalPhoneDataID());
        bean.setAmalPhoneCreateTime(item.getAmalPhoneCreateTime());
        bean.setAmalLat(item.getAmalLat());
        bean.setAmalLon(item.getAmalLon());
        bean.setAmalTimeZone(item.getAmalTimeZone());
        bean.setAmalCalories(item.getAmalCalories());
        bean.setAmalStepLength(item.getAmalStepLength());
        bean.setAmalSteps(item.getAmalSteps());
        bean.setAmalPlanCalories(item.getAmalPlanCalories());
        bean.setAmalPlanSteps(item.getAmalPlanSteps());
        bean.setAmalCity(item.getAmalCity());
        bean.setAmalComment(item.getAmalComment());
        bean.setAmalMeasureTime(item.getAmalMeasureTime());
        bean.setAmalMechineType(item.getAmalMechineType());
        bean.setAmalMechineDeviceID(item.getAmalMechineDeviceID());
        bean.setiHealthCloud(item.getiHealthCloud());
        bean.setAmalMood(item.getAmalMood());
        bean.setAmalComLocation(item.getAmalComLocation());

        bean.setAmalTemp(item.getAmalTemp());
        bean.setAmalWeather(item.getAmalWeather());
        bean.setAmalHumidity(item.getAmalHumidity());
        bean.setAmalVisibility(item.getAmalVisibility());
        bean.setAmalActivity(item.getAmalActivity());
        bean.setAmalCommentTS(item.getAmalCommentTS());
        bean.setAmalCommentPic(item.getAmalCommentPic());

        return bean;
    }

    public void hideSoftkeyboard() {
        // Uses the note input's window token to close the keyboard; a NullPointerException is
        // caught and printed so callers never fail here.
        try {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSendNote.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示覆盖的碎片
     * <p>
     * (Note: This method shows a cover pager during the operation of the Activity result)
     */
    private void showCoverPager() {
        // Fills the screen with the cover view on a black background at alpha 80 of 255, roughly
        // 31% opacity, and slides it in from the bottom of the root layout.
        viewCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewCover.setBackgroundColor(Color.BLACK);
        viewCover.getBackground().setAlpha(80);
        popCover.setAnimationStyle(R.style.pop_anim_style);
        // A background drawable with outside touch enabled lets a touch outside the cover dismiss
        // the popup.
        popCover.setBackgroundDrawable(new BitmapDrawable());
        popCover.setOutsideTouchable(true);
        popCover.showAtLocation((View) findViewById(R.id.am_result), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity receives closes the share popup; the reference is then set to
        // null and, since only onCreate creates it, it stays null for the rest of this activity.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Tencent SDK when a client object exists so it can finish its own
        // flows.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // Hides the keyboard whenever the screen returns to the foreground.
        super.onResume();
        hideSoftkeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the share helper release what it holds before the activity goes away.
        shareHelper.onDestroy();
        if (bitmapShare != null && !bitmapShare.isRecycled()) {
            bitmapShare = null;
        }

    }

    /**
     * 生成用于展示的计步step结构
     */
    private LinkedHashMap<Integer, AmResultTrends> getStepData(long date) {
        LinkedHashMap<Integer, AmResultTrends> dealedStepList;

        // Stores the day's five-minute rows in am5minList as a side effect, then converts them
        // into the index-keyed trend map used by the top and exercise views and by
        // getActivityViewCalories.
        am5minList = AmResultTool.getAMListByDay(date);
        dealedStepList = AmResultTool.dealWithDayMap(am5minList);
        return dealedStepList;
    }

    private LinkedHashMap<Integer, AmResultTrendsSwim> getSwimCalData() {
        LinkedHashMap<Integer, AmResultTrendsSwim> dealedSwimColorieList;
        // Builds the swim calorie trend map from listSwimSection, so it has to run after initData
        // has loaded that list.
        dealedSwimColorieList = AmResultToolSwim.dealWithDayMap(listSwimSection);
        return dealedSwimColorieList;
    }

}
