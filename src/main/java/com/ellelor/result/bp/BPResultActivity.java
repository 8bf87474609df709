/*
 * Shows one stored blood-pressure measurement, either an online record or an offline record chosen
 * by the launch extras, across result, pulse, level-trend, wave, mood and activity panels. For
 * online records it also lets the user add, edit and delete a note. It can share a screen capture
 * and animate an explanation strip that opens below the result or wave panel. Control runs from
 * onCreate to initData, which loads the record through the controller, then to initView, which
 * fills the panels and wires listeners, then to adapterView for per-device heights. Tapping a
 * panel starts a background thread that posts a message every 20 ms, and the main-thread handler
 * grows the strip until a height limit is reached.
 */
package com.ellelor.result.bp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.callback.BPResultListener;
import com.ellelor.result.bp.callback.ScrollViewListener;
import com.ellelor.result.bp.controller.BPResultController;
import com.ellelor.result.bp.view.BPLevelView;
import com.ellelor.result.bp.view.BPResultViewPulse;
import com.ellelor.result.bp.view.BP_Activity_View;
import com.ellelor.result.bp.view.BP_Mood_View;
import com.ellelor.result.bp.view.BP_Result_View;
import com.ellelor.result.bp.view.BP_Wave_View;
import com.ellelor.result.bp.view.KeyBoardLayout;
import com.ellelor.result.bp.view.ObservableScrollView;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.fennovo.share.ShareData;
import com.fennovo.share.platform.constant.ShareType;

import prireVel.V2.R;

import java.util.Locale;

/**
 * Implements the click listener for the header, note and chart taps, the controller callback used
 * after a note delete, and the scroll callback that collapses any open explanation strip.
 */
public class BPResultActivity extends BaseActivity implements View.OnClickListener, BPResultListener, ScrollViewListener {

    private String TAG = BPResultActivity.class.getSimpleName();
    /**
     * Filled from the "bpresult_currentItem" extra; passed to the controller to load the record
     * and to delete its note.
     */
    private String dataId = StringUtils.getEmptyString();//数据库的id号
    /**
     * Only the exact string "true" selects the offline path; null or any other value is treated as
     * online.
     */
    private String isOffline = StringUtils.getEmptyString();
    /**
     * Only one of these two records is looked up in initData, so the other stays null for the life
     * of the activity.
     */
    private TBBPResult tbbpResult;
    private TBBPOffLineResult tbbpOffLineResult;
    private BPResultController bpResultController;

    private RelativeLayout whoTrendsLayout, layoutPulse, bpBloodPressureDataResultLayout, waveLayout, moodLayout, activityLayout;
    private RelativeLayout waveLayout2;
    private TextView editTextView, noteContentTextView;
    private EditText noteContentEditText;
    private ImageView backImageView, shareImageView;
    private TextView titleTextView;

    private BP_Result_View bpBloodPressureResultView;
    private BPResultViewPulse pulseResultView;
    private BPLevelView bpLevelView;
    private BP_Wave_View bpWaveResultView;
    private BP_Activity_View activityResultView;
    private BP_Mood_View bpMoodResultView;


    //分享功能
    private ShareHelper shareHelper;

    private RelativeLayout mRelNote;
    private RelativeLayout mRelNull;
    private RelativeLayout mRelSend;
    private TextView mSend;
    private EditText noteEditText;

    /**
     * Only the height, 1280, is used, as the reference for ratioy.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    /**
     * Screen height divided by 1280; for example, a 1920-pixel-tall screen gives 1.5 and an
     * 800-pixel one gives 0.625. Fixed design heights are multiplied by it.
     */
    private float ratioy;
    /**
     * Loop flag shared by the animation thread and the handler. It is cleared when the strip
     * reaches its limit, on a second tap, or on any scroll while a strip is open.
     */
    private boolean run = false;
    private RelativeLayout.LayoutParams layoutParamsTag;
    /**
     * Current pixel height of the result explanation strip; 2 is the collapsed height restored on
     * every collapse.
     */
    private int scaley = 2;
    /**
     * Same as scaley, but for the wave explanation strip.
     */
    private int scaleyWave = 2;
    private RelativeLayout.LayoutParams layoutParamsTagWave;
    /**
     * Taken from the "position" extra and sent back unchanged in the refresh broadcast when
     * leaving.
     */
    private int listItemClickPosition;

    private ObservableScrollView mScrollView;
    private TextView mTextViewTag;
    private TextView waveExplanation;
    /**
     * Message codes sent by the animation thread; each selects which strip the handler grows.
     */
    private static final int ADD_TAG_RESULT = 0x1001;
    private static final int ADD_TAG_WAVE = 0x1002;

    /**
     * The thread checks isShowTagResult before isShowTagWave, so while both are set only result
     * messages are sent.
     */
    private boolean isShowTagResult = false;
    private boolean isShowTagWave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.bp_result_actv2);

        initData();
    }

    private void initData() {

        // The float cast applies to screenHeigh before dividing, so the division is done in
        // floating point and 1920/1280 yields 1.5, not 1.
        ratioy = (float) AppsDeviceParameters.screenHeigh / rRect.height();

        bpResultController = new BPResultController(this);
        // Registering this activity as listener lets the controller call onDeleteNoteSuccess back
        // here.
        bpResultController.setBpResultListener(this);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras, dataId, isOffline and the position keep their initial values.
        if (bundle != null) {
            listItemClickPosition = bundle.getInt("position");
            dataId = bundle.getString("bpresult_currentItem");
            isOffline = bundle.getString("bpresult_upload");
        }

        // initView runs only after the lookup because it fills the panels from whichever record
        // field was set.
        if (isOffline != null && isOffline.equals("true")) {
            tbbpOffLineResult = bpResultController.getTbbpOffLineResult(dataId);
            initView();
        } else {
            tbbpResult = bpResultController.getTbbpResult(dataId);
            initView();
        }

        mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        // Looked up after initView; any scroll reported here collapses an open explanation strip.
        mScrollView.setScrollViewListener(this);

        shareHelper = new ShareHelper(this);
        // The loader is asked for data per share type and pairs that type with the helper's
        // current screen bitmap through the controller.
        shareHelper.setShareDataLoader(new ShareDataLoader() {

            @Override
            public ShareData getShareData(ShareType type) {
                return bpResultController.createShareData(type, shareHelper.getScreenBitmap());
            }
        });
    }

    private void initView() {
        // waveLayout2 is later looked up with the same id, so both fields refer to one view.
        // Visibility is set through waveLayout and height through waveLayout2.
        waveLayout = (RelativeLayout) findViewById(R.id.result_wave_layout);
        //back按钮
        backImageView = (ImageView) findViewById(R.id.back);
        //share按钮
        shareImageView = (ImageView) findViewById(R.id.share);

        bpBloodPressureDataResultLayout = (RelativeLayout) findViewById(R.id.bp_blood_pressure_data_result_layout);
        //点击详情添加显示
        mTextViewTag = (TextView) findViewById(R.id.text_view_tag);
        waveExplanation = (TextView) findViewById(R.id.text_view_tag_wave);

        layoutPulse = (RelativeLayout) findViewById(R.id.result_pulse_layout);
        whoTrendsLayout = (RelativeLayout) findViewById(R.id.result_who_trends_layout);
        waveLayout2 = (RelativeLayout) findViewById(R.id.result_wave_layout);
        moodLayout = (RelativeLayout) findViewById(R.id.result_mood_layout);
        activityLayout = (RelativeLayout) findViewById(R.id.result_activity_layout);
        KeyBoardLayout bpResult = (KeyBoardLayout) findViewById(R.id.bp_result);

        bpBloodPressureResultView = (BP_Result_View) findViewById(R.id.bp_result_view);//血压
        pulseResultView = (BPResultViewPulse) findViewById(R.id.bp_result_viewPulse);//脉搏
        bpLevelView = (BPLevelView) findViewById(R.id.bpLevelView);//世界卫生组织趋势图
        bpWaveResultView = (BP_Wave_View) findViewById(R.id.bp_wave_view);//波形
        bpMoodResultView = (BP_Mood_View) findViewById(R.id.bp_mood_view);//心情
        activityResultView = (BP_Activity_View) findViewById(R.id.bp_activity_view);//活动

        // The user's pressure unit and the WHO flag below are passed unchanged to the result,
        // pulse and level panels.
        int bp_unit_mmHg = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();

        boolean bp_unit_mmHg_WHO = PublicMethod.isWHO();

        //备注
        mRelNote = (RelativeLayout) findViewById(R.id.note);
        mRelNull = (RelativeLayout) findViewById(R.id.result_null);
        editTextView = (TextView) findViewById(R.id.edit_text_view);
        noteContentTextView = (TextView) findViewById(R.id.note_content_text_view);
        noteContentEditText = (EditText) findViewById(R.id.note_content_edit_text);
        mRelSend = (RelativeLayout) findViewById(R.id.note_bottom_edit_bar_layout);
        noteEditText = (EditText) findViewById(R.id.note_bottom_edit);
        mSend = (TextView) findViewById(R.id.note_bottom_edit_complete_button);

        // Shrinks the completion button text for long translations: a label of 10 or more
        // characters gets size 8, 7 to 9 characters gets size 12, and shorter labels keep the
        // layout size.
        if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 7) {
            if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 10) {
                mSend.setTextSize(8);
            } else {
                mSend.setTextSize(12);
            }
        }
        mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);
        waveExplanation.setTypeface(AppsDeviceParameters.typeFace);
        mSend.setTypeface(AppsDeviceParameters.typeFace);
        noteEditText.setTypeface(AppsDeviceParameters.typeFace);
        editTextView.setTypeface(AppsDeviceParameters.typeFace);
        noteContentTextView.setTypeface(AppsDeviceParameters.typeFace);
        noteContentEditText.setTypeface(AppsDeviceParameters.typeFace);

        // Must follow all the lookups above, because it hides and fills these views.
        initViewAcordingToOnlineOrOfflineStatus(bp_unit_mmHg, bp_unit_mmHg_WHO);

        // Extra tweaks on 480x800 screens only: a right margin of 130 for Arabic, smaller input
        // text for German.
        if (AdaptationUtils.getInstance().is480_800(this)) {
            if (AdaptationUtils.equal2L("ar")) {
                MarginLayoutParams marginParamsNoteEdit = (MarginLayoutParams) noteEditText.getLayoutParams();
                marginParamsNoteEdit.setMargins(0, 0, 130, 10);
                noteEditText.setLayoutParams(marginParamsNoteEdit);
            } else if (AdaptationUtils.equal2L("de")) {
                noteEditText.setTextSize(12);
            }
        }
        //初始化点击事件监听
        initClickListener(bpResult);

        // Sets the starting clickability from the current text; afterwards afterTextChanged keeps
        // it in sync.
        if (!TextUtils.isEmpty(noteEditText.getText().toString())) {
            mSend.setClickable(true);
        } else {
            mSend.setClickable(false);
        }
        // Runs last so its per-device heights override the layout file.
        adapterView();
    }

    /**
     * Sets the title size and then applies at most one height profile, taken from the first
     * matching branch. The device-model branch is checked first, so that model wins even when
     * another screen size would match. The first two branches use fixed pixels, and the others
     * scale by ratioy; for example, on 1080x2220 ratioy is 1.734375, so the result panel becomes
     * (int)(565 * 1.734375) = 979 px.
     */
    private void adapterView() {

        titleTextView = (TextView) findViewById(R.id.result_title);
        // A title of 30 or more characters drops to size 14.
        if (getResources().getString(R.string.bp_results_title).length() >= 30) {
            titleTextView.setTextSize(14);
        }
        // Runs after the length check, so a 480x800 screen ends at size 12 even with a long title.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            titleTextView.setTextSize(12);
        }

        if ((android.os.Build.MODEL).equals("GT-I9200")) {
            MarginLayoutParams resultParams = (MarginLayoutParams) bpBloodPressureDataResultLayout.getLayoutParams();
            resultParams.height = 570;
            bpBloodPressureDataResultLayout.setLayoutParams(resultParams);

            MarginLayoutParams pulseParams = (MarginLayoutParams) layoutPulse.getLayoutParams();
            pulseParams.height = 200;
            layoutPulse.setLayoutParams(pulseParams);

            MarginLayoutParams whoTrendsParams = (MarginLayoutParams) whoTrendsLayout.getLayoutParams();
            whoTrendsParams.height = 600;
            whoTrendsLayout.setLayoutParams(whoTrendsParams);

            MarginLayoutParams waveParams = (MarginLayoutParams) waveLayout2.getLayoutParams();
            waveParams.height = 440;
            waveLayout2.setLayoutParams(waveParams);

            MarginLayoutParams moodParams = (MarginLayoutParams) moodLayout.getLayoutParams();
            moodParams.height = 270;
            moodLayout.setLayoutParams(moodParams);

            MarginLayoutParams activityParams = (MarginLayoutParams) activityLayout.getLayoutParams();
            activityParams.height = 270;
            activityLayout.setLayoutParams(activityParams);

            View view = findViewById(R.id.view_line);
            MarginLayoutParams lineParams = (MarginLayoutParams) view.getLayoutParams();
            lineParams.width = 660;
            view.setLayoutParams(lineParams);

        } else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            // 480x800 gets fixed pixel sizes; the result panel is set to 340 px and the divider
            // line to 420 px wide.
            MarginLayoutParams resultParams = (MarginLayoutParams) bpBloodPressureDataResultLayout.getLayoutParams();

            resultParams.height = 340;
            bpBloodPressureDataResultLayout.setLayoutParams(resultParams);

            View view = findViewById(R.id.view_line);
            MarginLayoutParams lineParams = (MarginLayoutParams) view.getLayoutParams();
            lineParams.width = 420;
            view.setLayoutParams(lineParams);

        } else if (AdaptationUtils.getInstance().is1080_1920(this)) {
            // For a 1920-pixel-tall screen, ratioy is 1.5, which gives a 825 px result panel and a
            // 966 px trend panel.
            AdaptationUtils.setLayoutParams(bpBloodPressureDataResultLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 550));
            AdaptationUtils.setLayoutParams(whoTrendsLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 644));

        } else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220) {

            AdaptationUtils.setLayoutParams(bpBloodPressureDataResultLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 565));
            AdaptationUtils.setLayoutParams(waveLayout2, LayoutParams.MATCH_PARENT, (int) (ratioy * 455));

        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2368) {

            // Here ratioy is 2368/1280 = 1.85, so the result panel becomes 1073 px and the wave
            // panel 851 px; the pulse panel is fixed at 350 px.
            AdaptationUtils.setLayoutParams(bpBloodPressureDataResultLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 580));
            AdaptationUtils.setLayoutParams(waveLayout2, LayoutParams.MATCH_PARENT, (int) (ratioy * 460));

            MarginLayoutParams pulseParams = (MarginLayoutParams) layoutPulse.getLayoutParams();
            pulseParams.height = 350;
            layoutPulse.setLayoutParams(pulseParams);

        } else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2070) {

            // For this screen, 2070/1280 = 1.6171875, which gives (int)(550 * 1.6171875) = 889 px.
            AdaptationUtils.setLayoutParams(bpBloodPressureDataResultLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 550));

        } else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2094) {

            // For this screen, 2094/1280 = 1.6359375, which gives (int)(552 * 1.6359375) = 903 px.
            AdaptationUtils.setLayoutParams(bpBloodPressureDataResultLayout, LayoutParams.MATCH_PARENT, (int) (ratioy * 552));
        }
    }

    /**
     * Wires the note input watcher, the keyboard state listener, the long-press delete and the
     * click targets, all of which are handled in onClick.
     */
    private void initClickListener(KeyBoardLayout bpResult) {
        //输入框添加内容变化监听
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogUtils.i(TAG, "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i(TAG, "afterTextChanged");
                // The text is trimmed first, so whitespace-only input counts as empty and leaves
                // the send button gray and not clickable.
                if (!noteEditText.getText().toString().trim().equals("")) {
                    mSend.setBackgroundResource(R.drawable.common_button_blue_style);
                    mSend.setTextColor(Color.parseColor("#ffffff"));
                    mSend.setClickable(true);
                } else {
                    mSend.setBackgroundResource(R.drawable.common_button_gray_style);
                    mSend.setTextColor(Color.parseColor("#989898"));
                    mSend.setClickable(false);
                }
            }
        });
        //键盘显示、隐藏监听
        bpResult.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {

            public void onKeyBoardStateChange(int state) {

                // State -3 clears the static dispatch flag and -2 sets it; any other state leaves
                // it unchanged.
                switch (state) {
                    case -3:
                        setOnTouchEvent(false);
                        break;
                    case -2:
                        setOnTouchEvent(true);
                        break;
                }
            }
        });
        // A long press on the saved note asks for confirmation before deleting; returning true
        // consumes the press.
        noteContentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteDialog();
                return true;
            }
        });
        backImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        noteEditText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        bpBloodPressureResultView.setOnClickListener(this);
        bpWaveResultView.setOnClickListener(this);
    }

    private void initViewAcordingToOnlineOrOfflineStatus(int bp_unit_mmHg, boolean bp_unit_mmHg_WHO) {
        // The offline path hides the share container, all note areas, and the mood and activity
        // panels before it checks the record, so a missing offline record still gets this reduced
        // layout with empty panels.
        if (isOffline != null && isOffline.equals("true")) {

            ((View) shareImageView.getParent()).setVisibility(View.INVISIBLE);
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.GONE);
            moodLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);

            if (tbbpOffLineResult == null) {
                return;
            }

            bpBloodPressureResultView.getDataId_resultOffline(tbbpOffLineResult, bp_unit_mmHg, bp_unit_mmHg_WHO);
            pulseResultView.getDataIdResultOffline(tbbpOffLineResult, bp_unit_mmHg, bp_unit_mmHg_WHO);
            bpLevelView.setDataOffline(tbbpOffLineResult, bp_unit_mmHg, bp_unit_mmHg_WHO);

            // Mood and activity views are still fed, even though their containers were just
            // hidden.
            bpMoodResultView.getDataId_moodOffline(tbbpOffLineResult, isOffline);
            activityResultView.getDataId_activityOffline(tbbpOffLineResult, isOffline);

            // The wave panel is shown only when the wavelet string is non-null, non-empty and does
            // not contain "wave". The null test comes first, so the later calls never run on null.
            if (tbbpOffLineResult.getBpOfflinewavelet() == null || tbbpOffLineResult.getBpOfflinewavelet().contains("wave")
                    || tbbpOffLineResult.getBpOfflinewavelet().equals("")) {
                waveLayout.setVisibility(View.GONE);
            } else {
                waveLayout.setVisibility(View.VISIBLE);
            }

            // The wave view is fed whether or not its panel is visible.
            bpWaveResultView.getDataId_waveOffline(tbbpOffLineResult);

        } else {
            // When no online record was found, nothing is filled and the note areas keep their
            // layout-file visibility.
            if (tbbpResult == null)
                return;

            bpBloodPressureResultView.getDataId_result(tbbpResult, bp_unit_mmHg, bp_unit_mmHg_WHO);
            pulseResultView.getDataIdResult(tbbpResult, bp_unit_mmHg, bp_unit_mmHg_WHO);
            bpLevelView.setDataOnline(tbbpResult, bp_unit_mmHg, bp_unit_mmHg_WHO);
            bpMoodResultView.getDataId_mood(tbbpResult);
            activityResultView.getDataId_activity(tbbpResult);

            if (tbbpResult.getWavelet() == null || tbbpResult.getWavelet().contains("wave")
                    || tbbpResult.getWavelet().equals("")) {
                waveLayout.setVisibility(View.GONE);
            } else {
                waveLayout.setVisibility(View.VISIBLE);
            }

            bpWaveResultView.getDataId_wave(tbbpResult);

            // An empty or whitespace-only note shows the input bar with a gray send button;
            // otherwise the saved note is shown and the input bar is hidden.
            if (tbbpResult.getBpNote() == null || tbbpResult.getBpNote().trim().equals("")) {
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
                mSend.setBackgroundResource(R.drawable.common_button_gray_style);
                mSend.setTextColor(Color.parseColor("#989898"));

            } else {
                LogUtils.i("bpnote 内容:" + tbbpResult.getBpNote());
                mRelNote.setVisibility(View.VISIBLE);
                noteContentTextView.setText(tbbpResult.getBpNote());
                mRelNull.setVisibility(View.VISIBLE);
                mRelSend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        LogUtils.i(TAG, "v.getId() =" + v.getId());

        switch (v.getId()) {

            // Hides the keyboard, tells the list screen which row to refresh, then closes.
            case R.id.back:
                hideSoftKeyboard();
                sendBroadcastToListBpOnlineAct();
                finish();
                break;

            case R.id.share:
                //分享功能
                shareHelper.showShare(mScrollView);
                shareHelper.cacheScreen(mScrollView);
                break;
            // The first tap sets run and starts a new animation thread; the next tap clears run,
            // which ends the thread's loop after its current sleep, and snaps the strip back to 2
            // px below the result panel.
            case R.id.bp_result_view:
                LogUtils.i(TAG, "bp_result_view----isShowTag = " + isShowTagResult);
                if (!isShowTagResult) {
                    LogUtils.i(TAG, "开启线程 ");
                    run = true;
                    isShowTagResult = !isShowTagResult;
                    new Thread(runnable).start();
                } else {
                    LogUtils.i(TAG, "销毁线程 ");
                    run = false;
                    handler.removeCallbacks(runnable);
                    isShowTagResult = !isShowTagResult;
                    scaley = 2;
                    // A fresh LayoutParams is built with the BELOW rule, so the collapsed strip
                    // stays anchored under the result panel.
                    layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                    layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.bp_blood_pressure_data_result_layout);
                    mTextViewTag.setLayoutParams(layoutParamsTag);
                }

                break;
            case R.id.bp_wave_view:
                // Same open/close toggle as the result strip, but tracked with isShowTagWave and
                // scaleyWave and anchored below the wave panel.
                if (!isShowTagWave) {
                    run = true;
                    isShowTagWave = !isShowTagWave;
                    new Thread(runnable).start();
                } else {
                    run = false;
                    handler.removeCallbacks(runnable);
                    isShowTagWave = !isShowTagWave;
                    scaleyWave = 2;
                    layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                    layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
                    waveExplanation.setLayoutParams(layoutParamsTagWave);
                }

                break;
            case R.id.edit_text_view:
                toEditNote();
                break;

            case R.id.note_bottom_edit_complete_button:
                toSend();
                break;
        }
    }

    /**
     * Runs on its own thread and never touches views. Each 20 ms it posts a message, and the
     * handler on the main thread does the resizing. The loop ends only when run goes false.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            //实现循环的动画，调用handler的发送消息和延时
            // 动画进行的时候才进行消息的发送和延时，否则是不进行的 ！
            while (run) {
                try {
                    Thread.sleep(20);
                    if (isShowTagResult) {
                        LogUtils.i(TAG, "ADD_TAG_RESULT----发handler消息");
                        Message message = new Message();
                        message.what = ADD_TAG_RESULT;
                        handler.sendMessage(message);
                    } else if (isShowTagWave) {

                        LogUtils.i(TAG, "ADD_TAG_WAVE");

                        Message message = new Message();
                        message.what = ADD_TAG_WAVE;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop keeps going while run is true.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper and may
     * change views. Messages that are already queued still arrive after run is cleared, but growth
     * requires run to be true.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                // The target height is 280 by default, 340 for languages containing "it" or "el",
                // and 360 for "nl" on 480x800. Any 480x800 screen uses 500 instead. The limit is
                // target * ratioy; at ratioy 1.5 and the default, that is 420 px.
                case ADD_TAG_RESULT: {
                    int intYH = 280;
                    if (Locale.getDefault().getLanguage().contains("it") || Locale.getDefault().getLanguage().contains("el")) {
                        intYH = 340;
                    } else if (Locale.getDefault().getLanguage().contains("nl") && AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
                        intYH = 360;
                    }
                    boolean is480_800 = AdaptationUtils.getInstance().is480_800(BPResultActivity.this);
                    int intY = is480_800 ? 500 : intYH;
                    // Once the limit is reached, clearing run stops the thread and this message
                    // changes nothing.
                    if (scaley >= intY * ratioy) {
                        // 已展开到最大高度，结束线程循环
                        run = false;
                        return;
                    }

                    if (scaley < intY * ratioy && run == true) {
                        // The compound assignment truncates back to int; at ratioy 1.5 the steps
                        // go 2, 24, 46, ..., adding 22 each time, and after 19 steps the strip
                        // reaches 420 and the next message stops it.
                        scaley += 15 * ratioy;
                        RelativeLayout.LayoutParams layoutParams1;
                        // Each tick rebuilds the panel chain with BELOW rules. The result panel is
                        // 550 (565 on 1080x2220) scaled, the strip below it is scaley, and pulse
                        // below the strip is 204 scaled. Then wave goes below the trend panel,
                        // mood below wave, and activity below mood.
                        if ((AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220)) {
                            layoutParams1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 565));
                        } else {
                            layoutParams1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 550));
                        }

                        layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        RelativeLayout.LayoutParams layoutParams1aa = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 204));
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 644));

                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.bp_blood_pressure_data_result_layout);
                        layoutParams1aa.addRule(RelativeLayout.BELOW, R.id.text_view_tag);
                        layoutParams2.addRule(RelativeLayout.BELOW, R.id.result_pulse_layout);
                        bpBloodPressureDataResultLayout.setLayoutParams(layoutParams1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layoutPulse.setLayoutParams(layoutParams1aa);
                        if ((AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220)) {
                            layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 455));
                        } else {
                            layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 440));
                        }
                        layoutParams2.addRule(RelativeLayout.BELOW, R.id.result_who_trends_layout);
                        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        layoutParams3.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);

                        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        layoutParams4.addRule(RelativeLayout.BELOW, R.id.result_mood_layout);
                        //设置布局参数
                        if ((AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2368)) {
                            return;
                        }
                        waveLayout2.setLayoutParams(layoutParams2);
                        moodLayout.setLayoutParams(layoutParams3);
                        //设置布局参数
                        activityLayout.setLayoutParams(layoutParams4);
                    }
                    break;
                }
                // The wave strip target is 280 by default, 300 for "nl" or "pt", and 320 for "el".
                // Any 480x800 screen uses 500 instead, and the limit is again target * ratioy.
                case ADD_TAG_WAVE: {

                    int intYHWave = 280;
                    if (Locale.getDefault().getLanguage().contains("nl")) {
                        intYHWave = 300;
                    } else if (Locale.getDefault().getLanguage().contains("pt")) {
                        intYHWave = 300;
                    } else if (Locale.getDefault().getLanguage().contains("el")) {
                        intYHWave = 320;
                    }

                    boolean is480_800Wave = AdaptationUtils.getInstance().is480_800(BPResultActivity.this);

                    int intYWave = is480_800Wave ? 500 : intYHWave;

                    if (scaleyWave >= intYWave * ratioy) {
                        // 已展开到最大高度，结束线程循环
                        run = false;
                        return;
                    }

                    if (scaley < intYWave * ratioy && run == true) {
                        // Grows by 15 * ratioy truncated to int, in the same way as the result
                        // strip.
                        scaleyWave += 15 * ratioy;
                        RelativeLayout.LayoutParams layoutParams1;
                        if ((AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220)) {
                            layoutParams1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 565));
                        } else {
                            layoutParams1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 550));
                        }
                        // The result strip is re-applied at its current scaley, so it keeps
                        // whatever height it has while the wave strip grows.
                        layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        RelativeLayout.LayoutParams layoutParams1aa = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 204));
                        layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 644));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.bp_blood_pressure_data_result_layout);
                        layoutParams1aa.addRule(RelativeLayout.BELOW, R.id.text_view_tag);
                        layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
                        if ((AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220)) {
                            layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 455));
                        } else {
                            layoutParams2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 440));
                        }
                        layoutParams2.addRule(RelativeLayout.BELOW, R.id.result_who_trends_layout);
                        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        // Mood is anchored below the wave explanation strip, so the strip opens
                        // between the wave and mood panels.
                        layoutParams3.addRule(RelativeLayout.BELOW, R.id.text_view_tag_wave);

                        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        layoutParams4.addRule(RelativeLayout.BELOW, R.id.result_mood_layout);
                        //设置布局参数
                        bpBloodPressureDataResultLayout.setLayoutParams(layoutParams1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layoutPulse.setLayoutParams(layoutParams1aa);
                        // On 1440x2368 this returns after the result, strip and pulse panels, so
                        // the remaining panels, including the wave strip, keep their current
                        // parameters on that screen.
                        if ((AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2368)) {
                            return;
                        }
                        waveLayout2.setLayoutParams(layoutParams2);
                        waveExplanation.setLayoutParams(layoutParamsTagWave);
                        moodLayout.setLayoutParams(layoutParams3);
                        //设置布局参数
                        activityLayout.setLayoutParams(layoutParams4);
                    }
                    break;
                }
            }
        }

    };

    /**
     * 设置标志位 来确定事件是否进行下发
     *
     * @param flag 布尔值
     */
    public static void setOnTouchEvent(boolean flag) {
        // Static, so the value is shared by every instance of this activity and read through
        // getOnTouchEvent.
        isDispatch = flag;
    }

    /**
     * Starts true. Keyboard state -3 clears it, while state -2 and hideSoftKeyboard set it again.
     */
    static boolean isDispatch = true;

    public static boolean getOnTouchEvent() {
        return isDispatch;
    }

    /**
     * 点击完成按钮，保存备注
     */
    private void toSend() {

        // A non-empty note is stored through the controller, shown in place of the input bar, and
        // the input is cleared. Otherwise the input is only cleared. Either way the keyboard is
        // hidden.
        if (!TextUtils.isEmpty(noteEditText.getText().toString())) {
            String pbedit = noteEditText.getText().toString();
            LogUtils.i("pbedit 内容：" + pbedit);
            bpResultController.changeDataBaseDataNote(pbedit);
            noteContentTextView.setText(pbedit);
            noteContentTextView.setVisibility(View.VISIBLE);
            noteContentEditText.setVisibility(View.GONE);
            mRelNull.setVisibility(View.VISIBLE);
            mRelNote.setVisibility(View.VISIBLE);
            mRelSend.setVisibility(View.GONE);
            noteEditText.setText("");
        } else {
            noteEditText.setText("");
        }
        hideSoftKeyboard();
    }

    /**
     * Toggled by the edit button; true while the saved note is shown as an editable field.
     */
    private boolean isEdit = false;

    /**
     * 点击编辑笔记
     */
    private void toEditNote() {
        // Odd calls enter edit mode and even calls leave it; the button label switches between the
        // completion string and the edit string to match.
        isEdit = !isEdit;
        if (isEdit) {
            LogUtils.i("处于编辑状态");
            editTextView.setText(getResources().getString(R.string.common_result_note_edit_complete));
            String pbContent = noteContentTextView.getText().toString();

            if (!TextUtils.isEmpty(pbContent)) {
                noteContentEditText.setText(pbContent);
            }
            noteContentTextView.setVisibility(View.GONE);
            noteContentEditText.setVisibility(View.VISIBLE);

            noteContentEditText.requestFocus();

            // Puts the cursor after the last character, so typing continues the existing note.
            if (!TextUtils.isEmpty(pbContent)) {
                int cont = pbContent.length();
                if (cont > 0)
                    noteContentEditText.setSelection(cont);
            }

            // SHOW_IMPLICIT asks for the keyboard on the note field that just took focus.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(BPResultActivity.this.INPUT_METHOD_SERVICE);
            imm.showSoftInput(findViewById(R.id.note_content_edit_text), InputMethodManager.SHOW_IMPLICIT);
        } else {

            LogUtils.i("编辑完成存储数据");
            editTextView.setText(getResources().getString(R.string.common_edit));

            hideSoftKeyboard();

            String content = noteContentEditText.getText().toString();
            // Leaving edit mode with an empty field deletes the stored note and brings back the
            // input bar; otherwise the edited text is stored and shown again as plain text.
            if (TextUtils.isEmpty(content)) {
                bpResultController.longClickDelete(dataId);
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
            } else {
                bpResultController.changeDataBaseDataNote(content);
                noteContentTextView.setText(content);
                noteContentTextView.setVisibility(View.VISIBLE);
                noteContentEditText.setVisibility(View.GONE);
            }
        }
    }

    private void deleteDialog() {
        // The dialog cannot be dismissed by touching outside it. OK asks the controller to delete
        // and leaves the note views as they are; hiding them is left to onDeleteNoteSuccess.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.delete_note_dialog)).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        bpResultController.longClickDelete(dataId);
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard on every resume, which also sets the static dispatch flag back to
        // true.
        hideSoftKeyboard();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // Any view attached to this window supplies a usable token here; the note input is
            // used for that.
            imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
            // After the keyboard is hidden, touch dispatch is allowed again.
            setOnTouchEvent(true);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands teardown to the share helper when it was created in initData.
        handler.removeCallbacks(runnable);
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Any scroll while a strip is open stops the loop and collapses both strips to 2 px at
        // their anchors. When neither strip is open, scrolling does nothing here.
        if (isShowTagResult || isShowTagWave) {


            LogUtils.i(TAG, "销毁线程，tag消失");
            run = false;
            handler.removeCallbacks(runnable);

            isShowTagResult = false;
            isShowTagWave = false;

            scaley = 2;
            layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
            layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.bp_blood_pressure_data_result_layout);
            mTextViewTag.setLayoutParams(layoutParamsTag);

            scaleyWave = 2;
            layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
            layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
            waveExplanation.setLayoutParams(layoutParamsTagWave);
        }

    }

    /**
     * Sends the list position received at launch back out under a fixed action, so the list screen
     * can refresh that row.
     */
    private void sendBroadcastToListBpOnlineAct() {
        Intent intent = new Intent();
        intent.setAction("com.ellelor.refresh_bp_list_item");
        intent.putExtra("position", listItemClickPosition);
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteNoteSuccess() {
        mRelNote.setVisibility(View.GONE);
        mRelNull.setVisibility(View.GONE);
        mRelSend.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key broadcasts the refresh and finishes, like the on-screen back
        // button but without hiding the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcastToListBpOnlineAct();
            finish();
        }
        return true;
    }

}
