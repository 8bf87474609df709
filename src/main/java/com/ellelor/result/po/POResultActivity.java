/*
 * Shows one stored pulse-oximetry record (SpO2, pulse rate, PI, measure time and note), looked up
 * by the id in the launching intent as an offline or an online record. The note can be added,
 * edited or deleted through PoDataController. Tapping a region of the result view grows a PI
 * explanation strip: a background thread posts messages to the main-thread handler, which enlarges
 * it step by step. The share icon hands a screen capture, text and a CSV file to ShareHelper.
 * While the screen is open, POResultController watches the device, and live data sends the user to
 * the measuring screen.
 */
package com.ellelor.result.po;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.bp.callback.ScrollViewListener;
import com.ellelor.result.bp.view.ObservableScrollView;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.test.po.POMeasureActivity;
import com.ellelor.test.po.callback.PODeviceResultListener;
import com.ellelor.test.po.controller.POResultController;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.AutoFontSizeTextView;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.FileItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;
import com.fennovo.share.util.FileUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener for the back, share, edit and send controls, and ScrollViewListener
 * so that scrolling collapses the PI strip.
 */
public class POResultActivity extends BaseActivity implements OnClickListener, ScrollViewListener {

    /**
     * Log tag prefix; TAG below is the one used for every log call in this class.
     */
    private static final String TAG1 = "po3:";
    private String TAG = POResultActivity.class.getSimpleName();
    private POResultController poController;
    private PoDataController poDataController;
    private UserController userController;
    private Context mContext;// 上下文
    private String str_dateID = "";// po数据id
    private String str_isOffline = "";// 传递过来的用来判断是否为离线数据
    private PO_Result_ViewV2 mPO_Result_View;
    private String mDate;
    private AutoFontSizeTextView dateTextview;
    private PO_Rang_ViewV2 mPO_Rang_View;

    private TBSpo2OnlineOfflineResult m_POData;// 存储在线数据和离线数据
    /**
     * Intent extra keys: the data id and the offline flag are read in onCreate, and the device MAC
     * in initController.
     */
    public static final String PO_RESULT_DATA_ID_EXTRA_KEY = "poresult_currentItem"; // po记录id
    public static final String PO_RESULT_UPLOAD_EXTRA_KEY = "poresult_upload"; // po离线数据
    public static final String PO_RESULT_CURRENT_MAC_EXTRA_KEY = "po_result_current_mac_extra_key";
    public static final String MAIN_DATA_EXTRA = "main_data_extra_key";
    public static final String COMPARE_DATA_EXTRA = "compare_data_extra_key";
    /**
     * Design frame, 720 px wide, that the touch region and several sizes are expressed in; only
     * its width feeds ratiox.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    /**
     * Scale from design units to screen pixels, equal to screenWidth / 720, e.g. 1080 / 720 = 1.5;
     * ratioy is set to the same value.
     */
    private float ratiox;
    private float ratioy;
    private RelativeLayout layout1, layout2;
    private TextView mTextViewTag;

    private ImageView mback;
    private TextView tvTitle;// 标题
    boolean is_share = false;
    private ImageView mshare;
    private ObservableScrollView mScrollView;// 滚动区域
    private View view_share;
    private PopupWindow pop;
    private String name = "";
    private Bitmap Bmp = null;

    private String current_Mac;// 当前正在使用的mac地址

    private TextView mTV_note;// 备注显示label
    private TextView mTV_Edit;// label编辑按钮
    private TextView mTV_noteContent;// 备注内容显示label
    private EditText mEditText;// 备注输入框
    private RelativeLayout mRelNote;
    private RelativeLayout mRelNull;

    private RelativeLayout mRelSend;
    private EditText mEt_noteContent;
    private TextView mSend;

    private RelativeLayout.LayoutParams para1, layoutParamsTag, para2;
    /**
     * Message code the animation thread sends and the handler accepts; the handler ignores any
     * other code.
     */
    private final int ADD_TAG_RESULT = 4097;
    /**
     * Written by the main thread and read by the animation thread; while it is true, the thread
     * keeps posting grow messages.
     */
    private boolean run = false;
    /**
     * Current pixel height of the PI strip; 2 is the collapsed height, restored on every collapse.
     */
    private int scaley = 2;
    /**
     * True while the PI strip is expanded or expanding; showTag and onScrollChanged flip it.
     */
    private boolean isShowTag_result = false;
    private TextView orx_intorduce;

    private CommCloudBPV5 mCommCloudBPV5;

    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested before setContentView, because requesting it
        // after content is set throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_result_actv3);
        mContext = this;
        // Controllers are built before the extras are read, since the record lookups below go
        // through poDataController.
        initController();

        ExitApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // When the intent carries no extras, the id stays "" and the offline flag stays "", so
            // the online branch runs.
            str_dateID = bundle.getString(PO_RESULT_DATA_ID_EXTRA_KEY);
            str_isOffline = bundle.getString(PO_RESULT_UPLOAD_EXTRA_KEY);
        }
        // Example: a 1080 px wide screen gives ratiox = ratioy = 1080 / 720 = 1.5.
        float dd = (float) AppsDeviceParameters.screenWidth;
        float ww = rRect.width();
        ratiox = dd / ww;
        ratioy = ratiox;
        m_POData = new TBSpo2OnlineOfflineResult();
        // Only the exact string "true" selects the offline record; null, "" or any other value
        // loads the online record.
        if (str_isOffline != null && str_isOffline.equals("true")) {
            LogUtils.e(TAG, "离线数据");
            m_POData = poDataController.getPoOfflineItemDataByDataID(str_dateID);
            // An unknown id ends setup here: initView never runs, no views are bound, and
            // mCommCloudBPV5 stays null.
            if (m_POData == null) {
                return;
            }
            initView(m_POData);
            ((View) mshare.getParent()).setVisibility(View.GONE);
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.GONE);
        } else {
            // Online lookup by the same id; a null result also skips view setup.
            m_POData = poDataController.getPoOnlineItemDataByDataID(str_dateID);
            if (m_POData == null) {
                return;
            }
            initView(m_POData);
        }

        // Cloud client used only by createShareData, for the upload done for two of the share
        // types.
        mCommCloudBPV5 = new CommCloudBPV5(mContext);

    }

    private void initController() {
        poDataController = PoDataController.getInstance(mContext);
        userController = new UserController(mContext);

        // The MAC of the device in use comes from its own extra, so it is read even when the
        // bundle lookup above finds nothing else.
        current_Mac = getIntent().getStringExtra(PO_RESULT_CURRENT_MAC_EXTRA_KEY);
        poController = new POResultController(mContext);
        poController.setDeviceMac(current_Mac);
        LogUtils.e(TAG, "resultActivity开始controlcller");
        // Of the listener callbacks, only onLiveDataReceived has a body; connection and
        // stored-data callbacks are ignored on this screen.
        poController.setPoDeviceListener(new PODeviceResultListener() {

            @Override
            public void onOnlineDataFind() {

            }

            @Override
            public void onOfflineDataFind() {

            }

            @Override
            public void onLiveDataReceived(POLiveData po_LiveData, String plMac) {
                // Scanning is switched off before leaving, then the measuring screen is opened for
                // the reporting MAC and this screen finishes.
                ConnectManager.getDefault().connectScan(false);

                LogUtils.e(TAG, "血氧收到回调数据,准备跳转到测量页面");
                LogUtils.e(TAG, "血氧在结果页面onLiveDataReceived收到的mac地址为:" + plMac);
                Intent toMeasure = new Intent(mContext, POMeasureActivity.class);
                toMeasure.putExtra("device_mac", plMac);
                startActivity(toMeasure);
                finish();

            }

            @Override
            public void onDeviceDisconnected() {

            }

            @Override
            public void onDeviceConnected() {

            }
        });

        shareHelper = new ShareHelper(this);
        // The loader runs when a share target is chosen and builds the payload from the bitmap
        // that cacheScreen stored in onClick.
        shareHelper.setShareDataLoader(new ShareDataLoader() {
            @Override
            public ShareData getShareData(ShareType targetShareType) {
                return createShareData(targetShareType, shareHelper.getScreenBitmap());
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initView(TBSpo2OnlineOfflineResult data) {

        mback = (ImageView) findViewById(R.id.poresult_back);
        mshare = (ImageView) findViewById(R.id.share);

        mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        mScrollView.setScrollViewListener(this);

        // Full-screen popup in which the soft keyboard may show and resizes the content.
        view_share = getLayoutInflater().inflate(R.layout.result_share, null);
        if (view_share != null) {
            pop = new PopupWindow(view_share, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
        layout1 = (RelativeLayout) findViewById(R.id.poresultview);
        layout2 = (RelativeLayout) findViewById(R.id.porangview);
        mPO_Result_View = (PO_Result_ViewV2) findViewById(R.id.po_result_view);
        // Both custom views receive the whole record and draw from it.
        mPO_Result_View.getDataId_result(data);

        // Format style 3 of the measure timestamp; shareText uses the same style for its time
        // line.
        mDate = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(data.getMeasureTime()), 3);
        dateTextview = (AutoFontSizeTextView) findViewById(R.id.tv_date);
        dateTextview.setText(mDate);

        mTextViewTag = (TextView) findViewById(R.id.textviewTag_PI);

        mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);
        mPO_Rang_View = (PO_Rang_ViewV2) findViewById(R.id.po_rang_view);
        orx_intorduce = (TextView) findViewById(R.id.orx_intorduce);
        mPO_Rang_View.getDataId_result(data);
        // 下面的是备注分享的控件

        mRelNote = (RelativeLayout) findViewById(R.id.ponote);
        mRelNull = (RelativeLayout) findViewById(R.id.poresult_null);
        // 备注
        mTV_note = (TextView) findViewById(R.id.potv_note);
        mTV_Edit = (TextView) findViewById(R.id.potv_Edit);
        mTV_noteContent = (TextView) findViewById(R.id.potv_noteContent);
        mEt_noteContent = (EditText) findViewById(R.id.poEt_tv_noteContent);
        mRelSend = (RelativeLayout) findViewById(R.id.porel_Send);
        mEditText = (EditText) findViewById(R.id.poEdittext);
        mSend = (TextView) findViewById(R.id.posend);
        // The send label shrinks for long translations: a length of 10 or more gives size 8, 7 to
        // 9 gives size 12, and shorter text keeps the layout size.
        if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 7) {
            if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 10) {
                mSend.setTextSize(8);
            } else {
                mSend.setTextSize(12);
            }
        }

        mSend.setTypeface(AppsDeviceParameters.typeFace);
        mEditText.setTypeface(AppsDeviceParameters.typeFace);

        LogUtils.e(TAG, "initView:123321 " + data.getResult());

        // The explanation text shows only for SpO2 values from 0 to 69, e.g. 68 shows it, while 70
        // or -1 hide it; the scroll view is re-laid out so the added text is measured.
        if (data.getResult() < 70 && data.getResult() >= 0) {
            LogUtils.e(TAG, "initView:123 " + data.getResult() + UIUtils.getString(R.string.spo_introduce));
            orx_intorduce.setText(UIUtils.getString(R.string.spo_introduce));
            mScrollView.requestLayout();
        } else {
            LogUtils.e(TAG, "initView:123 gone");
            orx_intorduce.setVisibility(View.GONE);
        }

        // On 480x800 screens in Arabic, the note input gets a 130 px right margin and a 10 px
        // bottom margin.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800 && AdaptationUtils.equal2L("ar")) {
            MarginLayoutParams mpLayoutParams = (MarginLayoutParams) mEditText.getLayoutParams();
            mpLayoutParams.setMargins(0, 0, 130, 10);
            mEditText.setLayoutParams(mpLayoutParams);
        }

        mTV_Edit.setTypeface(AppsDeviceParameters.typeFace);
        mTV_noteContent.setTypeface(AppsDeviceParameters.typeFace);
        mEt_noteContent.setTypeface(AppsDeviceParameters.typeFace);
        // A null, empty or whitespace-only note shows only the input row, with a gray send button;
        // otherwise the saved note and its companion panel show and the input row is hidden.
        if (m_POData.getNote() == null || m_POData.getNote().trim().toString().equals("")) {
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.VISIBLE);
            mSend.setBackgroundResource(R.drawable.common_button_gray_style);
            mSend.setTextColor(Color.parseColor("#989898"));
        } else {
            LogUtils.i("体重的note:" + m_POData.getNote().trim().toString());
            mRelNote.setVisibility(View.VISIBLE);
            mTV_noteContent.setText(m_POData.getNote());
            LogUtils.i(TAG, "m_POData.getHsResultNote() = " + m_POData.getNote());
            mRelNull.setVisibility(View.VISIBLE);
            mRelSend.setVisibility(View.GONE);
        }

        // Keeps the send button in step with the input: blue, white text and clickable when the
        // trimmed text is non-empty, gray and not clickable otherwise.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mEditText.getText().toString().trim().equals("")) {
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
        // A long press on the shown note asks for confirmation before deleting it.
        mTV_noteContent.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                deleteDialog();
                return true;
            }
        });

        mback.setOnClickListener(this);
        mshare.setOnClickListener(this);
        mTV_Edit.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mSend.setOnClickListener(this);

        // Touch coordinates are divided by the ratios into 720-based design units, so one hit box
        // serves all screen widths.
        mPO_Result_View.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int aciton = event.getAction();
                float endX = 0.0f;
                float endY = 0.0f;
                switch (aciton) {
                case MotionEvent.ACTION_DOWN:

                    float startX = event.getX() / ratiox;
                    float startY = event.getY() / ratioy;

                    LogUtils.i(TAG, "startX = " + startX);
                    LogUtils.i(TAG, "startY = " + startY);

                    // Consuming ACTION_DOWN is what makes the view go on to receive the matching
                    // ACTION_UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    endX = event.getX() / ratiox;
                    endY = event.getY() / ratioy;
                    LogUtils.i(TAG, "endX = " + endX);
                    LogUtils.i(TAG, "endY = " + endY);
                    // Hit box in design units: x from 46 to 218 and y from 512 to 684. On a 1080
                    // px wide screen, a raw tap at (300, 900) maps to (200, 600) and toggles the
                    // strip.
                    if (endX >= 46 && endX <= 218) {
                        if (endY >= 512 && endY <= 684) {
                            LogUtils.i(TAG, "点击在PI的范围之内");
                            showTag();
                        }
                    }
                    break;

                }

                // ACTION_UP and all other actions return false, so the view's own handling still
                // runs.
                return false;
            }
        });

        // The input starts empty, so send starts out not clickable until the text watcher turns it
        // on.
        if (mEditText.getText().toString().trim().equals("") || mEditText.getText().toString().trim() == null) {
            mSend.setClickable(false);
        } else {
            mSend.setClickable(true);
        }

        tvTitle = (TextView) findViewById(R.id.poresult_title);
        LogUtils.i(TAG, "标题长度：" + getResources().getString(R.string.POResult_title).length());
        // Long titles shrink: a length of 40 or more gives size 11, 28 to 39 gives size 14, and
        // shorter titles keep the layout size.
        if (getResources().getString(R.string.POResult_title).length() >= 28) {
            if (getResources().getString(R.string.POResult_title).length() >= 40) {
                tvTitle.setTextSize(11);
            } else {
                tvTitle.setTextSize(14);
            }
        }

        // Per-device sizing is checked in order: one device model first, then exact screen sizes,
        // then the AdaptationUtils size tests. The first match wins, and screens matching none
        // keep the XML sizes.
        if (android.os.Build.MODEL.equals("GT-I9200")) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = 720;
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 350;
            layout2.setLayoutParams(mLayoutParams2);

            View view_line = findViewById(R.id.view_line);
            MarginLayoutParams line_sep = ((MarginLayoutParams) view_line.getLayoutParams());
            line_sep.width = 660;
            view_line.setLayoutParams(line_sep);

        } else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = 450;
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 180;
            layout2.setLayoutParams(mLayoutParams2);

            View view_line = findViewById(R.id.view_line);
            MarginLayoutParams line_sep = ((MarginLayoutParams) view_line.getLayoutParams());
            line_sep.width = 420;
            view_line.setLayoutParams(line_sep);

        } else if ((AppsDeviceParameters.screenWidth == 1080) && (AppsDeviceParameters.screenHeigh == 1776)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            // The result panel height scales from 728 design units, e.g. 728 * 1.5 = 1092 px on a
            // 1080 px wide screen; the range panel gets a fixed pixel height.
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 400;
            layout2.setLayoutParams(mLayoutParams2);
        } else if ((AppsDeviceParameters.screenWidth == 720) && (AppsDeviceParameters.screenHeigh == 1184)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 260;
            layout2.setLayoutParams(mLayoutParams2);
        } else if ((AppsDeviceParameters.screenWidth == 768) && (AppsDeviceParameters.screenHeigh == 1184)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 260;
            layout2.setLayoutParams(mLayoutParams2);

        } else if ((AppsDeviceParameters.screenWidth == 1440) && (AppsDeviceParameters.screenHeigh == 2392)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 530;
            layout2.setLayoutParams(mLayoutParams2);
        } else if (AdaptationUtils.getInstance().is1080_1920(POResultActivity.this)) {
            // For this size only the result panel is resized, and the range panel keeps its layout
            // height.
            AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int) (728 * ratioy));
        } else if (AdaptationUtils.getInstance().is1440_2960(POResultActivity.this)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 530;
            layout2.setLayoutParams(mLayoutParams2);
        } else if (AdaptationUtils.getInstance().is1440_2368(POResultActivity.this)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 530;
            layout2.setLayoutParams(mLayoutParams2);
        } else if (AdaptationUtils.getInstance().is1440_2560(POResultActivity.this)) {
            MarginLayoutParams mLayoutParams1 = ((MarginLayoutParams) layout1.getLayoutParams());
            mLayoutParams1.height = (int) (728 * ratioy);
            layout1.setLayoutParams(mLayoutParams1);

            MarginLayoutParams mLayoutParams2 = ((MarginLayoutParams) layout2.getLayoutParams());
            mLayoutParams2.height = 530;
            layout2.setLayoutParams(mLayoutParams2);
        }
    }

    /**
     * Toggles the PI strip. The first call sets run and the shown flag and starts a new animation
     * thread. The next call clears run, which ends that thread's loop, and snaps the strip back to
     * 2 px below the result view.
     */
    private void showTag() {
        if (!isShowTag_result) {
            LogUtils.i(TAG, "开启线程 ");
            run = true;
            isShowTag_result = !isShowTag_result;
            new Thread(runnable).start();
        } else {
            LogUtils.i(TAG, "销毁线程 ");
            run = false;
            handler.removeCallbacks(runnable);
            isShowTag_result = !isShowTag_result;
            //高度收起
            scaley = 2;
            layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
            layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.poresultview);
            mTextViewTag.setLayoutParams(layoutParamsTag);
        }
    }

    /**
     * Loops while run is true, sleeping 20 ms per pass and posting one grow message whenever the
     * strip is marked shown; the loop ends after run is cleared by the handler or by a collapse.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            while (run) {
                try {
                    Thread.sleep(20);
                    if (isShowTag_result) {
                        LogUtils.i(TAG, "发handler刷新布局");
                        Message message = new Message();
                        message.what = ADD_TAG_RESULT;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The target height is 280 design units, or 300 when the locale language code contains
            // "de" or "el".
            int talldis = 280;

            if (msg.what == ADD_TAG_RESULT) {
                if (!Locale.getDefault().getLanguage().contains("de") && !Locale.getDefault().getLanguage().contains("el")) {
                    talldis = 280;
                } else {
                    talldis = 300;
                }

                // Once the target is reached, clearing run stops the thread, and no more growth is
                // applied.
                if (scaley >= talldis * ratioy) {
                    run = false;
                } else if (scaley < talldis * ratioy) {
                    if (run) {
                        // The compound assignment truncates to int. With ratioy 1.5, each step
                        // adds 22 px (2, 24, 46, …) and reaches 420 = 280 * 1.5 after 19 steps,
                        // about 0.4 s at 20 ms. With ratioy 1, it goes 2, 17, … up to 287.
                        scaley += 15 * ratioy;
                        // Each step re-applies three sizes: the result panel at 728 * ratioy, the
                        // strip below it at the new height, and the range panel below the strip at
                        // the target height, so the range panel is pushed down as the strip grows.
                        para1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (728 * ratioy));
                        layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        para2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (talldis * ratioy));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.poresultview);
                        para2.addRule(RelativeLayout.BELOW, R.id.textviewTag_PI);
                        layout1.setLayoutParams(para1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layout2.setLayoutParams(para2);
                    }
                }

            }
        }
    };

    /**
     * Returns true for every key, so every key press is consumed here. Back only finishes the
     * screen, without the PO_Result_Back call that the back icon makes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The keyboard is hidden before finishing, and ExitApplication is told that the result
        // screen is being left.
        case R.id.poresult_back:
            hideSoftkeyboard();
            ExitApplication.getInstance().PO_Result_Back();
            finish();
            break;
        case R.id.share:
            // Shows the share panel and caches a capture of the scroll view, which the share
            // loader later reads through getScreenBitmap.
            is_share = true;
            shareHelper.showShare(mScrollView);
            shareHelper.cacheScreen(mScrollView);
            break;
        case R.id.posend: // 点击发送后执行的操作
            ToSend();
            break;
        case R.id.potv_Edit: // 点击编辑的操作
            ToEditNote();
            break;
        default:
            break;
        }
    }

    /**
     * Saves the full, untrimmed input text when its trimmed form is non-empty, then shows it as
     * the note and swaps the input row for the note panels. The input is cleared in both branches
     * and the keyboard is hidden.
     */
    private void ToSend() {
        LogUtils.i(TAG, "结果卡strNote=" + mEditText.getText().toString());
        if (!mEditText.getText().toString().trim().equals("") && mEditText.getText().toString().trim() != null) {
            String strNote = mEditText.getText().toString();
            LogUtils.i(TAG, "结果卡strNote222=" + strNote);
            poDataController.savePoResultNote(str_dateID, userController.getCurrentUserName(), strNote, m_POData);
            mTV_noteContent.setText(strNote);
            mTV_noteContent.setVisibility(View.VISIBLE);

            mEt_noteContent.setVisibility(View.GONE);
            mRelNull.setVisibility(View.VISIBLE);
            mRelNote.setVisibility(View.VISIBLE);

            mRelSend.setVisibility(View.GONE);
            mEditText.setText("");
        } else {
            mEditText.setText("");
        }
        hideSoftkeyboard();
    }

    /**
     * Edit mode flag; it starts false, and each tap on the edit label flips it, so taps alternate
     * between entering and leaving edit mode.
     */
    private boolean isEdit = false;

    /**
     * Entering edit mode labels the button "complete", copies the shown note into the inline
     * editor, moves the cursor to its end and asks for the keyboard. Leaving it saves non-blank
     * text as the note, while blank text deletes the note and goes back to the input row.
     */
    private void ToEditNote() {
        isEdit = !isEdit;
        if (isEdit) {
            mTV_Edit.setText(getResources().getString(R.string.common_result_note_edit_complete));
            String strContent = mTV_noteContent.getText().toString();
            if (!strContent.trim().equals("") && strContent.trim() != null) {
                mEt_noteContent.setText(strContent);
            }
            mTV_noteContent.setVisibility(View.GONE);
            mEt_noteContent.setVisibility(View.VISIBLE);
            mEt_noteContent.requestFocus();
            if (strContent != null && !strContent.trim().toString().equals("") && strContent.length() > 0) {
                mEt_noteContent.setSelection(strContent.length()); // 将光标移至文字末尾
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEt_noteContent, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mTV_Edit.setText(getResources().getString(R.string.common_edit));
            hideSoftkeyboard();
            String strContent = mEt_noteContent.getText().toString();
            if (!strContent.trim().equals("") && strContent.trim() != null) {
                poDataController.savePoResultNote(str_dateID, userController.getCurrentUserName(), strContent, m_POData);
                mTV_noteContent.setText(strContent);
                mTV_noteContent.setVisibility(View.VISIBLE);

                mEt_noteContent.setVisibility(View.GONE);
            } else {
                LongClickDelete();
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside or by back; only OK, which deletes the
     * note, or Cancel closes it.
     */
    private void deleteDialog() {
        AlertDialog.Builder a_dialog = new AlertDialog.Builder(POResultActivity.this);
        a_dialog.setMessage(getResources().getString(R.string.delete_note_dialog)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LongClickDelete();
            }
        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result controller follows the activity lifecycle, so it only reacts to the device
        // while this screen is in the foreground.
        poController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        poController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the cached bitmap when it is still live.
        if (Bmp != null && !Bmp.isRecycled()) {
            Bmp = null;
        }
        // poController and shareHelper are created in initController before the early returns in
        // onCreate, so they exist here even when no record was found.
        poController.onDestroy();
        shareHelper.onDestroy();
    }

    /**
     * Deleting means saving an empty note for the record. The panels switch back to the input row
     * only when the save reports success, so on failure the old note stays on screen.
     */
    private void LongClickDelete() {
        if (poDataController.savePoResultNote(str_dateID, userController.getCurrentUserName(), "", m_POData)) {
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.VISIBLE);
            LogUtils.i("po结果卡删除note 上传数据库");
        }
    }

    /**
     * Builds the share text from the loaded record: a title, the time in format style 3, SpO2 with
     * "%", pulse with " bpm", and PI, plus a note line only when a note exists.
     */
    public String shareText() {
        String str;
        String strSPO2 = new String();
        String strPulse;
        String strPI;
        String strNote;

        String sTime = PublicMethod.TS2String(m_POData.getMeasureTime());
        str = PublicMethod.getDefaultDateTimerString(this, PublicMethod.TS2String(m_POData.getMeasureTime()), 3);
        String str1 = PublicMethod.getDefaultDateTimerString(this, PublicMethod.TS2String(m_POData.getMeasureTime()), 2);
        String str2 = PublicMethod.getDefaultDateTimerString(this, PublicMethod.TS2String(m_POData.getMeasureTime()), 1);

        int iSPO2 = m_POData.getResult();
        int iPluse = m_POData.getPR();
        // Shared SpO2 is clamped to 70–99: a stored 101 is shared as 99 and 65 as 70. Pulse rate
        // is clamped to 30–250 in the same way below.
        if (m_POData.getResult() > 99)
            iSPO2 = 99;
        else if (m_POData.getResult() < 70)
            iSPO2 = 70;
        else
            iSPO2 = m_POData.getResult();
        if (m_POData.getPR() > 250)
            iPluse = 250;
        else if (m_POData.getPR() < 30)
            iPluse = 30;
        else
            iPluse = m_POData.getPR();

        strSPO2 = iSPO2 + "";
        strPulse = iPluse + "";
        strPI = "" + m_POData.getPI();
        if ("".equals(strPI) || "0".equals(strPI) || "0.0".equals(strPI)) {

        }

        strNote = m_POData.getNote();

        if (strNote == null || strNote.equals("")) {

            // Without a note, the text ends after the PI line with a blank line.
            str = getResources().getString(R.string.spo2_share_title) + "\n" + getResources().getString(R.string.bpresults_Time) + ": " + str + "\n"
                    + getResources().getString(R.string.SPO2) + ": " + strSPO2 + "%" + "\n" + getResources().getString(R.string.PR) + ": " + strPulse + " bpm" + "\n"
                    + getResources().getString(R.string.PI) + ": " + Method.getFloat(m_POData.getPI()) + "\n\n";
        } else {

            // With a note, a note line is added after PI before the closing blank line.
            str = getResources().getString(R.string.spo2_share_title) + "\n" + getResources().getString(R.string.bpresults_Time) + ": " + str + "\n"
                    + getResources().getString(R.string.SPO2) + ": " + strSPO2 + "%" + "\n" + getResources().getString(R.string.PR) + ": " + strPulse + " bpm" + "\n"
                    + getResources().getString(R.string.PI) + ": " + Method.getFloat(m_POData.getPI()) + "\n" + getResources().getString(R.string.bp_results_note) + ": " + strNote
                    + "\n\n";
        }
        return str;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftkeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (isShowTag_result) {
            run = false;
            handler.removeCallbacks(runnable);
            isShowTag_result = !isShowTag_result;
            //高度收起
            scaley = 2;
            layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
            layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.poresultview);
            mTextViewTag.setLayoutParams(layoutParamsTag);
        }
    }

    @Subscribe
    public void poEmpty2(DeviceConnectModel rbModle) {
    }

    /***
     *
     * 作用:设置分享的数据。
     *
     *
     * @param type
     * @param bmp
     */
    public ShareData createShareData(ShareType type, Bitmap bmp) {
        // Payload order: title and text, then the saved screenshot, then a link item for two share
        // types, then a CSV copy of the text, then one item per share email.
        ShareData data = new ShareData();
        data.setTitle(this.getString(R.string.spo2_share_title));
        String shareText = shareText();
        data.setText(shareText); // 这个是分享时的文案
        // The screenshot is written to a file, and its path becomes the content item and the
        // source of the image upload below.
        String finalImagePath = BitmapUtil.saveBitmap(this, bmp, "/iHealth/PO_Screen_");
        ContentItem item = new ContentItem(finalImagePath);
        data.addItem(item);
        // 如果是腾讯分享
        if (type == ShareType.TECENT_QQ || type == ShareType.TECENT_QZONE) {
            // For these two share types, the image is converted to a string and uploaded with the
            // share text, and the returned message id is added as the link item.
            ArrayList<String> list = new ArrayList<>();
            list.add(ShareTools.convertImageToString(finalImagePath)); // 将图片转换
            String msgId = mCommCloudBPV5.uploadShareTextImage(data.getText(), list); // 上传
            String url = msgId;
            LinkItem linkItem = new LinkItem(url);
            data.addItem(linkItem);
        }
        // shareText is rebuilt, giving the same text as above, and saved as a CSV file attached as
        // a file item.
        String str = shareText();
        String fileName = "/iHealth/PO_";
        String csvFilePath = FileUtil.saveCsv(this, str, fileName);
        FileItem fileItem = new FileItem(csvFilePath);
        data.addItem(fileItem);

        // 添加用户的分享邮箱
        String[] strings = userController.getUserShareEmailArray();
        // Each stored share email address is added wrapped in an ImageItem; a null or empty array
        // adds nothing.
        if (strings != null && strings.length > 0) {
            for (String email : strings) {
                ImageItem imageItem = new ImageItem(email);
                data.addItem(imageItem);
            }
        }
        return data;
    }

}
