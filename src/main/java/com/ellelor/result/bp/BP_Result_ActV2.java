/*
 * Shows one stored blood-pressure result and lets the user add, edit or delete its note and share
 * the screen. onCreate reads the record ID from the intent and loads it from the offline table or
 * the regular result table. initView then passes the record to the result, pulse, WHO, mood,
 * activity and wave views and wires the listeners. Note changes go through ChangeDataBaseDataNote
 * or LongClickDelete, which update the result row and its copy in TB_BPResult_up. Sharing first
 * renders the scroll view into a PNG whose path is kept in filepath_img, then builds intents or a
 * cloud upload from it. Tapping the result or wave chart starts a thread whose handler messages
 * grow a tag strip step by step, until a height limit or a scroll stops it.
 */
package com.ellelor.result.bp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.result.bp.view.KeyBoardLayout;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener for the header, note and chart views. It also implements
 * ScrollViewListener, so any scroll of mScrollView collapses the open tag strips through
 * onScrollChanged.
 */
public class BP_Result_ActV2 extends BaseActivityCommon implements OnClickListener, ScrollViewListener {

    private String TAG = "BP_Result_ActV2";

    /**
     * The bpDataID of the record, taken from the bpresult_currentItem extra. It is the key both
     * for loading the record and for the note updates in LongClickDelete.
     */
    private String str_dateID = "";
    /**
     * Holds the bpresult_upload extra. Only the exact string "true" selects the offline table and
     * the read-only layout; null or any other value selects the regular result.
     */
    private String str_isOffline = "";
    private Context mContext;
    /**
     * Filled only on the offline path and stays null otherwise.
     */
    private Data_TB_BPOffLineResult m_BPDataOffline;
    /**
     * Design reference size of 720 by 1280 pixels. Only its height is used, to derive ratioy.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    /**
     * Filled only on the online path. The note, share and screenshot methods all read it, and
     * initView hides the share button and the note rows on the offline path.
     */
    private Data_TB_BPMeasureResult m_BPData;
    /**
     * Set when the share popup opens and cleared when a share action closes the popup.
     */
    private boolean is_share = false;
    private BP_Result_ViewV2 m_BP_Result_View;
    private BP_Who_ViewV2 m_BP_Who_View;

    private BP_Mood_View m_BP_Mood_View;
    private BP_Activity_View m_BP_Activity_View;
    private BP_Wave_View m_BP_Wave_View;

    private ImageView mshare;
    private ImageView mback;

    private TextView tvTitle;
    private EditText mEditText;
    private TextView mTV_Edit,mTV_noteContent, mTV_note;
    private EditText mEt_noteContent;
    private Button mSend;
    private RelativeLayout mRelSend, mRelNote, mRelNull;
    private RelativeLayout mRel_Wave;

    private View view_share;
    private PopupWindow pop;
    /**
     * Each screenshot bitmap taken by GetandSaveCurrentImage is appended here.
     */
    private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
    /**
     * Absolute path of the most recent screenshot PNG. The email, social, QQ and weixin shares
     * read this field rather than a returned value, so GetandSaveCurrentImage must run before each
     * of them.
     */
    private String filepath_img = "";
    /**
     * Refers to the latest screenshot bitmap, which is recycled as soon as it has been written to
     * disk.
     */
    private Bitmap Bmp = null;
    private CommCloudBPV5 mCommCloudBPV5;
    /**
     * Works with ts_one and ts_two to throttle the mail, twitter, facebook and evernote buttons.
     * The first press always shares; later presses share only when more than three whole seconds
     * have passed.
     */
    private boolean isFirstClick = true;
    private Tencent mTencent;
    private String name = "";
    private ProgressDialog progressDialog;
    private ObservableScrollView mScrollView;
    /**
     * Blood-pressure unit, read once when the activity is constructed. A value of 0 means mmHg;
     * any other value makes shareText and the email export convert with MethodBP.Mmgh2Kpa.
     */
    private int unitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
    /**
     * Screen height divided by 1280, used to scale every design-pixel height below. For example, a
     * 1920-pixel-high screen gives 1.5, so 550 design pixels become 825 real pixels.
     */
    private float ratioy;

    /**
     * 点击列表item、tag添加功能
     **/
    private RelativeLayout layout1, layout2, layout3, layout4, layout5;
    /**
     * Block between the result tag strip and result2 in the stacked layout.
     */
    private RelativeLayout layoutPulse;
    private TextView mTextViewTag, mTextviewTag_Wave;

    /**
     * These params are rebuilt on every animation step so the blocks stay stacked with BELOW
     * rules, in this order: result1, textviewTag, resultpulse, result2, result3, textviewTag_Wave
     * while the wave strip grows, result4, result5.
     */
    private RelativeLayout.LayoutParams para1, layoutParamsTag, layoutParamsTagWave;
    private RelativeLayout.LayoutParams para2;
    private RelativeLayout.LayoutParams paraPulse;
    private RelativeLayout.LayoutParams para3;
    private RelativeLayout.LayoutParams para4;
    private RelativeLayout.LayoutParams para5;

    /**
     * Message codes the animation thread sends to handler. They are kept apart from codes 1 and 2,
     * which finish the QQ and QQ-zone shares.
     */
    private final int ADD_TAG_RESULT = 0x1001;
    private final int ADD_TAG_WAVE = 0x1002;
    /**
     * Loop flag of runnable. Clearing it ends the thread's loop at its next check. The handler
     * clears it when a strip reaches its height limit, and taps and scrolls clear it to stop
     * early.
     */
    private boolean run = false;
    /**
     * Current height in pixels of the result tag strip; 2 is its collapsed height.
     */
    private int scaley = 2;
    private int scaleyWave = 2;
    /**
     * Whether each tag strip is open or growing. Taps on the result or wave chart flip them, and
     * any scroll resets both to false.
     */
    private boolean isShowTag_result = false, isShowTag_Wave = false;
    /**
     * Index of the list row that opened this screen, sent back in the refresh broadcast.
     */
    private int listItemClickPosition = 0;
    /**
     * Whole seconds since the epoch: the time of the last throttled share and the time of the
     * current press.
     */
    private long ts_one, ts_two;

    public static final int RESULT_CODE_TO_LIST_BPONLINE_ACT = 1;

    /**
     * True while the in-place note editor is open; each tv_Edit tap flips it.
     */
    private boolean isEdit = false;

    /**
     * Returns true for every key code, so no key reaches the default handling. Only BACK does
     * anything: it tells the list to refresh this row and then closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcastToBpOnlineAct();
            finish();
        }
        return true;
    }

    /**
     * The table that is read depends on str_isOffline. initView must run after the matching record
     * is loaded, because it hands the record to the child views at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_result_actv2);
        mContext = BP_Result_ActV2.this;
        // Computed before initView because the 1080x1920 branch there scales heights with it. On a
        // 1280-high screen the ratio is exactly 1.
        ratioy = (float) AppsDeviceParameters.screenHeigh / (float) rRect.height();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            this.str_dateID = bundle.getString("bpresult_currentItem");
            listItemClickPosition = bundle.getInt("position");
            this.str_isOffline = bundle.getString("bpresult_upload");

        }
        LogUtils.i("str_dateID:" + str_dateID + "-str_isOffline-" + str_isOffline);
        if (str_isOffline != null && str_isOffline.equals("true")) {
            this.m_BPDataOffline = new Data_TB_BPOffLineResult();
            // The freshly built object is replaced by the one Result_ReadData returns for
            // str_dateID.
            this.m_BPDataOffline = Result_ReadData.getBPItemDataOffline(mContext, str_dateID);
            initView(m_BPDataOffline, m_BPData);
        } else {
            this.m_BPData = new Data_TB_BPMeasureResult();
            this.m_BPData = Result_ReadData.getBPItemData(mContext, str_dateID);
            // Calls toString directly, so this path needs getBpItemData to return a record.
            LogUtils.i("-m_BPData-"+ m_BPData.toString());
            initView(m_BPDataOffline, m_BPData);
        }
        // Found after initView; the screenshot code and the scroll-collapse listener both use it.
        mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        mScrollView.setScrollViewListener(this);

        // The share panel is inflated once here and reused by every showShareDialag call, which
        // only changes icon visibility and listeners.
        view_share = getLayoutInflater().inflate(R.layout.result_share, null);
        if (view_share != null) {
            pop = new PopupWindow(view_share, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Lets the full-screen popup take input focus and resize along with the soft keyboard.
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Cloud client used by the QQ and QQ-zone shares to upload the text and screenshot and to
        // read back the resulting Url.
        mCommCloudBPV5 = new CommCloudBPV5(mContext);

        LogUtils.i("oncreate");
    }

    /**
     * Finds the views, hands the loaded record to each child view and decides which rows are
     * visible. Only one of the two record arguments is used, chosen by str_isOffline; the other is
     * null.
     */
    private void initView(Data_TB_BPOffLineResult bp_OffLineData_Info, Data_TB_BPMeasureResult bpData_Info) {
        mRel_Wave = (RelativeLayout) findViewById(R.id.result3);
        mback = (ImageView) findViewById(R.id.back);
        mshare = (ImageView) findViewById(R.id.share);

        layout1 = (RelativeLayout) findViewById(R.id.result1);
        mTextViewTag = (TextView) findViewById(R.id.textviewTag);
        mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);
        mTextviewTag_Wave = (TextView) findViewById(R.id.textviewTag_Wave);
        mTextviewTag_Wave.setTypeface(AppsDeviceParameters.typeFace);
        layoutPulse = (RelativeLayout) findViewById(R.id.resultpulse);
        layout2 = (RelativeLayout) findViewById(R.id.result2);
        layout3 = (RelativeLayout) findViewById(R.id.result3);
        layout4 = (RelativeLayout) findViewById(R.id.result4);
        layout5 = (RelativeLayout) findViewById(R.id.result5);

        KeyBoardLayout keyBoardLayout = (KeyBoardLayout) findViewById(R.id.bp_result);
        m_BP_Result_View = (BP_Result_ViewV2) findViewById(R.id.bp_result_view);
        m_BP_Result_ViewPulse = (BP_Result_ViewPulse) findViewById(R.id.bp_result_viewPulse);
        m_BP_Who_View = (BP_Who_ViewV2) findViewById(R.id.bp_who_view);
        m_BP_Wave_View = (BP_Wave_View) findViewById(R.id.bp_wave_view);
        m_BP_Mood_View = (BP_Mood_View) findViewById(R.id.bp_mood_view);
        m_BP_Activity_View = (BP_Activity_View) findViewById(R.id.bp_activity_view);

        // Read again here into a local variable of the same name as the field.
        int unitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
        // isWho is passed, together with the unit, to the result, pulse and WHO views.
        boolean isWho = PublicMethod.isWHO();
        Log.i(TAG, "isWHO =" + isWho);

        mRelNote = (RelativeLayout) findViewById(R.id.note);
        mRelNull = (RelativeLayout) findViewById(R.id.result_null);
        mTV_note = (TextView) findViewById(R.id.tv_note);
        mTV_Edit = (TextView) findViewById(R.id.tv_Edit);
        mTV_noteContent = (TextView) findViewById(R.id.tv_noteContent);
        mEt_noteContent = (EditText) findViewById(R.id.Et_tv_noteContent);
        mRelSend = (RelativeLayout) findViewById(R.id.rel_Send);
        mEditText = (EditText) findViewById(R.id.Edittext);
        mSend = (Button) findViewById(R.id.send);
        // Shrinks the send button text for long translations. Ten or more characters give size 8,
        // seven to nine give size 12, and shorter text keeps the size from the layout.
        if (getResources().getString(R.string.bpresults_Send).length() >= 7) {
            if (getResources().getString(R.string.bpresults_Send).length() >= 10) {
                mSend.setTextSize(8);
            } else {
                mSend.setTextSize(12);
            }
        }

        mSend.setTypeface(AppsDeviceParameters.typeFace);
        mEditText.setTypeface(AppsDeviceParameters.typeFace);
        mTV_Edit.setTypeface(AppsDeviceParameters.typeFace);
        mTV_noteContent.setTypeface(AppsDeviceParameters.typeFace);
        mEt_noteContent.setTypeface(AppsDeviceParameters.typeFace);

        // Offline records are read-only. The share button's parent, the note rows and layouts 4
        // and 5 are hidden, and the mood and activity views also receive the flag string.
        if (str_isOffline != null && str_isOffline.equals("true")) {
            ((View) mshare.getParent()).setVisibility(View.GONE);
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
            m_BP_Result_View.getDataId_resultOffline(bp_OffLineData_Info, unitBp, isWho);
            m_BP_Result_ViewPulse.getDataId_resultOffline(bp_OffLineData_Info, unitBp, isWho);
            m_BP_Who_View.getDataId_whoOffline(bp_OffLineData_Info, unitBp, isWho);
            m_BP_Mood_View.getDataId_moodOffline(bp_OffLineData_Info, str_isOffline);
            m_BP_Activity_View.getDataId_activityOffline(bp_OffLineData_Info, str_isOffline);
            Log.i(TAG, "m_BPData.getWavelet() = " + bp_OffLineData_Info.getBpoffline_wavelet());
            // The wave block shows only when the wavelet string is non-null, non-empty and does
            // not contain the text "wave". The wave view receives the record either way.
            if (bp_OffLineData_Info.getBpoffline_wavelet() != null && (!bp_OffLineData_Info.getBpoffline_wavelet().contains("wave"))
                    && (!bp_OffLineData_Info.getBpoffline_wavelet().equals(""))) {
                mRel_Wave.setVisibility(View.VISIBLE);
            } else {
                mRel_Wave.setVisibility(View.GONE);
            }
            m_BP_Wave_View.getDataId_waveOffline(bp_OffLineData_Info);

        } else {
            m_BP_Result_View.getDataId_result(bpData_Info, unitBp, isWho);
            m_BP_Result_ViewPulse.getDataId_result(bpData_Info, unitBp, isWho);
            m_BP_Who_View.getDataId_who(bpData_Info, unitBp, isWho);
            m_BP_Mood_View.getDataId_mood(bpData_Info);
            m_BP_Activity_View.getDataId_activity(bpData_Info);

            Log.i(TAG, "m_BPData.getWavelet() = " + bpData_Info.getWavelet());
            if (bpData_Info.getWavelet() != null && (!bpData_Info.getWavelet().contains("wave")) && (!bpData_Info.getWavelet().equals(""))) {
                mRel_Wave.setVisibility(View.VISIBLE);
            } else {
                mRel_Wave.setVisibility(View.GONE);
            }
            m_BP_Wave_View.getDataId_wave(bpData_Info);

            LogUtils.i("bpnote 内容:" + bpData_Info.getBpNote());
            // A note that is only whitespace counts as no note. In that case the note rows stay
            // hidden, and the send row shows with a grey button style.
            if (bpData_Info.getBpNote() != null && !bpData_Info.getBpNote().trim().toString().equals("")) {
                LogUtils.i("bpnote 内容:" + bpData_Info.getBpNote().toString());
                mRelNote.setVisibility(View.VISIBLE);
                mTV_noteContent.setText(bpData_Info.getBpNote());
                mRelNull.setVisibility(View.VISIBLE);
                mRelSend.setVisibility(View.GONE);
            } else {
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
                mSend.setBackgroundResource(R.drawable.user_login_button_style);
                mSend.setTextColor(Color.parseColor("#989898"));
            }
        }
        // Tweaks for 480x800 screens: Arabic gets a 130-pixel right margin on the edit box, and
        // German gets a 12 sp text size.
        if (AdaptationUtils.is480_800()) {
            if (AdaptationUtils.equal2L("ar")) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEditText.getLayoutParams();
                layoutParams.setMargins(0, 0, 130, 10);
                mEditText.setLayoutParams(layoutParams);
            } else if (AdaptationUtils.equal2L("de")) {
                mEditText.setTextSize(12);
            }
        }
        // Keeps the send button's look and clickability in step with the text. Any non-blank text
        // gives the blue style with white text and makes it clickable; blank text gives the grey
        // style and makes it not clickable.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "afterTextChanged");
                if (!mEditText.getText().toString().trim().equals("") && mEditText.getText().toString().trim() != null) {
                    mSend.setBackgroundResource(R.drawable.user_login_button_style_blue);
                    mSend.setTextColor(Color.parseColor("#ffffff"));
                    mSend.setClickable(true);
                } else {
                    mSend.setBackgroundResource(R.drawable.user_login_button_style);
                    mSend.setTextColor(Color.parseColor("#989898"));
                    mSend.setClickable(false);
                }
            }
        });
        // State -3 sets the static touch flag to false and -2 sets it back to true; other states
        // leave it unchanged. hideSoftkeyboard also resets it to true.
        keyBoardLayout.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -3:
                        BP_Result_ActV2.setOnTouchEvent(false);
                        break;
                    case -2:
                        BP_Result_ActV2.setOnTouchEvent(true);
                        break;
                }
            }
        });

        // 长按删除note内容
        mTV_noteContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Deletion happens only after the confirmation in deleteDialog. Returning true
                // consumes the long press, so no click follows it.
                deleteDialog();
                return true;
            }
        });

        // Every tap on these views goes to onClick, which switches on the view ID.
        mback.setOnClickListener(this);
        mshare.setOnClickListener(this);
        mTV_Edit.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        m_BP_Result_View.setOnClickListener(this);
        m_BP_Wave_View.setOnClickListener(this);
        // Sets the send button's starting clickability from whatever text the edit box holds when
        // the view is set up.
        if (mEditText.getText().toString().trim().equals("") || mEditText.getText().toString().trim() == null) {
            mSend.setClickable(false);
        } else {
            mSend.setClickable(true);
        }

        tvTitle = (TextView) findViewById(R.id.result_title);
        // Titles of 30 or more characters drop to 14 sp. A 480x800 screen then forces 12 sp, which
        // wins because it runs second.
        if (getResources().getString(R.string.bpresults_title).length() >= 30) {
            tvTitle.setTextSize(14);
        }
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            tvTitle.setTextSize(12);
        }
        /*适配*/
        if (Build.MODEL.equals("GT-I9200")) {
            // Fixed pixel heights for one device model, matched exactly by Build.MODEL. The else
            // branches cover 480x800 screens and 1080x1920 screens; the latter scale with ratioy.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) layout1.getLayoutParams();
            params1.height = 570;
            layout1.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams paramsTag = (ViewGroup.MarginLayoutParams) layoutPulse.getLayoutParams();
            paramsTag.height = 200;
            layoutPulse.setLayoutParams(paramsTag);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) layout2.getLayoutParams();
            params2.height = 600;
            layout2.setLayoutParams(params2);
            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) layout3.getLayoutParams();
            params3.height = 440;
            layout3.setLayoutParams(params3);
            ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) layout4.getLayoutParams();
            params4.height = 270;
            layout4.setLayoutParams(params4);
            ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) layout5.getLayoutParams();
            params5.height = 270;
            layout5.setLayoutParams(params5);

            View view_line = findViewById(R.id.view_line);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view_line.getLayoutParams();
            params.width = 660;
            view_line.setLayoutParams(params);

        } else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) layout1.getLayoutParams();
            params1.height = 340;
            layout1.setLayoutParams(params1);

            View view_line = findViewById(R.id.view_line);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view_line.getLayoutParams();
            params.width = 420;
            view_line.setLayoutParams(params);
        } else if (AdaptationUtils.is1080_1920()) {
            // With ratioy 1.5 on a 1920-high screen, layout1 becomes 825 pixels tall and layout2
            // 966 pixels.
            AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int) (550f * ratioy));
            AdaptationUtils.setLayoutParams(layout2, LayoutParams.MATCH_PARENT, (int) (644f * ratioy));
        }
    }

    /**
     * Back sends the from_bp_result_actv2 broadcast, then the refresh broadcast, and closes the
     * screen. Share opens the popup, tv_Edit and send handle the note, and taps on the result or
     * wave chart toggle their tag strip.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "v.getId() =" + v.getId());
        switch (v.getId()) {
            case R.id.back:
                hideSoftkeyboard();
                Intent intent = new Intent();
                intent.setAction("com.ellelor.from_bp_result_actv2");
                sendBroadcast(intent);
                sendBroadcastToBpOnlineAct();
                finish();
                break;
            case R.id.share:
                is_share = true;
                showShareDialag();
                break;
            case R.id.tv_Edit:
                ToEditNote();
                break;
            case R.id.send:
                ToSend();
                break;
            // A first tap starts a new animation thread. A second tap clears run and snaps the
            // strip back to 2 pixels below result1.
            case R.id.bp_result_view:
                Log.i(TAG, "bp_result_view----isShowTag = " + isShowTag_result);
                if (isShowTag_result == false) {
                    Log.i(TAG, "开启线程 ");
                    run = true;
                    isShowTag_result = (isShowTag_result == true) ? false : true;
                    new Thread(runnable).start();
                } else {
                    Log.i(TAG, "销毁线程 ");
                    run = false;
                    handler.removeCallbacks(runnable);
                    isShowTag_result = (isShowTag_result == true) ? false : true;
                    scaley = 2;
                    layoutParamsTag = new LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                    layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                    mTextViewTag.setLayoutParams(layoutParamsTag);
                }
                break;
            // The same toggle for the wave strip, collapsing it under result3. Both strips share
            // the single run flag, so stopping one also ends the loop of any thread feeding the
            // other.
            case R.id.bp_wave_view:
                if (isShowTag_Wave == false) {
                    run = true;
                    isShowTag_Wave = (isShowTag_Wave == true) ? false : true;
                    new Thread(runnable).start();
                } else {
                    run = false;
                    handler.removeCallbacks(runnable);
                    isShowTag_Wave = (isShowTag_Wave == true) ? false : true;
                    scaleyWave = 2;
                    layoutParamsTagWave = new LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                    layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result3);
                    mTextviewTag_Wave.setLayoutParams(layoutParamsTagWave);
                }
                break;
        }
    }

    /**
     * Tells the list screen, through the refresh_bp_list_item broadcast, which row (the position
     * extra) to reload after the note may have changed.
     */
    private void sendBroadcastToBpOnlineAct() {
        Intent intent = new Intent();
        intent.setAction("com.ellelor.refresh_bp_list_item");
        intent.putExtra("position", listItemClickPosition);
        sendBroadcast(intent);
    }

    /**
     * Static, so every instance shares it, as does any class that calls getOnTouchEvent. It starts
     * as true.
     */
    static boolean mIsDispath = true;

    /**
     * Called from the keyboard-state listener and from hideSoftkeyboard.
     */
    public static void setOnTouchEvent(boolean dispath) {
        mIsDispath = dispath;
    }

    public static boolean getOnTouchEvent() {
        return mIsDispath;
    }

    /**
     * Saves non-blank text from the bottom edit box as the note and switches to the note display.
     * Blank input, for example three spaces, only clears the box. The keyboard is hidden in both
     * cases.
     */
    private void ToSend() {

        if (mEditText.getText().toString().trim().equals("") || mEditText.getText().toString().trim() == null) {
            mEditText.setText("");
        } else {
            String Contant = mEditText.getText().toString();
            LogUtils.i("pbedit 内容：" + Contant);
            // When the first table update succeeds, ChangeDataBaseDataNote also stores the note in
            // m_BPData, so later shares include it.
            ChangeDataBaseDataNote(Contant);
            mTV_noteContent.setText(Contant);
            mTV_noteContent.setVisibility(View.VISIBLE);
            mEt_noteContent.setVisibility(View.GONE);
            mRelNull.setVisibility(View.VISIBLE);
            mRelNote.setVisibility(View.VISIBLE);
            mRelSend.setVisibility(View.GONE);
            mEditText.setText("");
        }

        hideSoftkeyboard();

    }

    /**
     * Each tv_Edit tap toggles between editing and saving. Entering edit mode copies the shown
     * note into the in-place editor, puts the cursor at its end and opens the keyboard. Leaving
     * edit mode saves non-blank text; blank text calls LongClickDelete instead and brings back the
     * send row.
     */
    private void ToEditNote() {
        isEdit = !isEdit;
        if (isEdit) {
            LogUtils.i("处于编辑状态");
            mTV_Edit.setText(getResources().getString(R.string.bpresults_Send));
            String note = mTV_noteContent.getText().toString();
            if (!note.trim().equals("") && note.trim() != null) {
                mEt_noteContent.setText(note);
            }
            mTV_noteContent.setVisibility(View.GONE);
            mEt_noteContent.setVisibility(View.VISIBLE);
            mEt_noteContent.requestFocus();
            if (note != null && !(note.trim().toString().equals("")) && note.length() > 0) {
                // Puts the cursor after the last character; for a five-character note that is
                // index 5.
                mEt_noteContent.setSelection(note.length());
            }
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(findViewById(R.id.Et_tv_noteContent), InputMethodManager.SHOW_IMPLICIT);

        } else {
            LogUtils.i("编辑完成存储数据");
            mTV_Edit.setText(getResources().getString(R.string.bp_list_Edit));
            hideSoftkeyboard();
            String content = mEt_noteContent.getText().toString();
            if (!content.trim().equals("") && content.trim() != null) {
                ChangeDataBaseDataNote(content);
                mTV_noteContent.setText(content);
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
     * The dialog cannot be closed by back or by an outside touch. The button labelled Cancel sits
     * in the positive slot and only closes the dialog. The button labelled ok sits in the negative
     * slot and runs LongClickDelete.
     */
    private void deleteDialog() {
        new AlertDialog.Builder(BP_Result_ActV2.this).setMessage(getResources().getString(R.string.delete_dialog)).setCancelable(false)
                .setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                LongClickDelete();

            }
        }).create().show();

    }

    /**
     * Clears the note in TB_BPResult, then copies the change into TB_BPResult_up: an existing row
     * there is updated, otherwise a copy of m_BPData with the note cleared is inserted.
     * NoteChangeTime is written as 0 in the updates but as the current time in the insert. Single
     * quotes in the user name and IDs are doubled so they stay inside the SQL string literals; for
     * example, a'b becomes a''b.
     */
    private void LongClickDelete() {

        // 更改数据库的值
        DataBaseTools mCurrentData = new DataBaseTools(mContext);

        // Whole seconds since the epoch: 1,700,000,000,123 ms gives 1,700,000,000.
        long currentTime = System.currentTimeMillis() / 1000l;
        String note = "bpNote='',lastChangeTime= " + currentTime + " ,NoteChangeTime= " + 0 + " ";
        boolean success = mCurrentData.updateData("TB_BPResult", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and bpDataID = '" + str_dateID.replace("'", "''") + "'", note);
        // The later steps run only when the main table update succeeds.
        if (success) {
            Cursor cursor = mCurrentData.selectData("TB_BPResult_up", null, "iHealthCloud = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and bpDataID = '" + m_BPData.getBpDataID().replace("'",
                    "''") + "' ");

            // Whether a row for this user and record already exists in TB_BPResult_up decides
            // between update and insert.
            if (cursor != null && cursor.getCount() > 0) { // 此数据有上传过
                String values_up = "bpNote='',lastChangeTime= " + currentTime + " ,NoteChangeTime= " + 0 + " ";
                success = mCurrentData.updateData("TB_BPResult_up", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and bpDataID = '" + str_dateID.replace("'", "''") + "' ", values_up);
                m_BPData.setBpNote("");
                cursor.close();
            } else {// add 上传数据库
                m_BPData.setBpNote("");
                m_BPData.setLastChangeTime(currentTime);
                m_BPData.setNoteChangeTime(currentTime);
                success = mCurrentData.addData("TB_BPResult_up", m_BPData);
            }

            // success now holds the result of the TB_BPResult_up step. Only when it is true do the
            // views switch back to the send row and the change go out.
            if (success) {
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
                // When the user name stored under shealth_username equals the current user, a
                // message is posted to AppsDeviceParameters.shealthHandler. It has what set to 2,
                // the measure time as startTime and an empty note.
                if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    // 将Note上传给shealth
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putLong("startTime", m_BPData.getBpMeasureDate());
                    bundleTemp.putString("note", "");
                    Message message = new Message();
                    message.what = 2;
                    message.setData(bundleTemp);
                    AppsDeviceParameters.shealthHandler.sendMessage(message);
                }
            }
        }

    }

    /**
     * Writes note to TB_BPResult with lastChangeTime and NoteChangeTime both set to the current
     * second. It then updates or inserts the TB_BPResult_up row in the same way as
     * LongClickDelete. It ends by passing m_BPData to ShealthSendHandler.updatePbNode when the
     * shealth_username preference matches the current user.
     */
    private void ChangeDataBaseDataNote(String note) {

        // 更改数据库的值
        DataBaseTools mCurrentData = new DataBaseTools(mContext);
        long currentTime = System.currentTimeMillis() / 1000l;
        // Quotes in the note are doubled, so a note such as it's is written as it''s inside the
        // literal and read back as it's.
        String values = "bpNote='" + note.replace("'", "''") + "',lastChangeTime= " + currentTime + " ,NoteChangeTime= " + currentTime + " ";
        boolean success = mCurrentData.updateData("TB_BPResult", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and " + "bpDataID = '" + m_BPData.getBpDataID().replace("'", "''") + "' ", values);
        if (success) {
            Cursor cursor = mCurrentData.selectData("TB_BPResult_up", null, "iHealthCloud = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and bpDataID = '" + m_BPData.getBpDataID().replace("'",
                    "''") + "' ");

            if (cursor != null && cursor.getCount() > 0) { // 此数据有上传过
                String values_up = "bpNote='" + note.replace("'", "''") + "',lastChangeTime= " + currentTime + " ,NoteChangeTime= " + currentTime
                        + " ";
                mCurrentData.updateData("TB_BPResult_up", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and bpDataID = '" + m_BPData.getBpDataID().replace("'", "''") + "' ", values_up);
                // m_BPData is updated in both branches, so shareText and the email export show the
                // new note.
                m_BPData.setBpNote(note);
                cursor.close();
            } else {// add 上传数据库
                m_BPData.setBpNote(note);
                m_BPData.setLastChangeTime(currentTime);
                m_BPData.setNoteChangeTime(currentTime);
                mCurrentData.addData("TB_BPResult_up", m_BPData);
            }

            LogUtils.i("bp结果卡node上传数据库");
            Log.i(TAG, "getBpNote = " + m_BPData.getBpNote());
            if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {

                ShealthSendHandler.updatePbNode(m_BPData, 2);

            }
        }

    }

    /**
     * Prepares and shows the full-screen share popup. Devices whose country is CN, or TW when
     * AdaptationUtils.equal2L("tw") is false, see the qq, weixin, sina, tencent, mail_cn and
     * qq_zone entries. All other devices see mail, twitter, facebook and evernote. The listeners
     * are set again on each call and replace the earlier ones.
     */
    private void showShareDialag() {

        // A new Tencent instance is created every time the popup opens; onActivityResult and the
        // handler's QQ cases use the latest one.
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", BP_Result_ActV2.this);
        TextView tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);

        TextView tv_twitter = (TextView) view_share.findViewById(R.id.tv_twitter);

        TextView tv_facebook = (TextView) view_share.findViewById(R.id.tv_facebook);

        TextView tv_evernote = (TextView) view_share.findViewById(R.id.tv_evernote);

        TextView tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);

        TextView tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);

        TextView tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);

        TextView tv_tencent = (TextView) view_share.findViewById(R.id.tv_tencent);

        TextView tv_mail_cn = (TextView) view_share.findViewById(R.id.tv_mail_cn);

        TextView tv_qq_zone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

        ImageView img_mail = (ImageView) view_share.findViewById(R.id.img_mail);

        ImageView img_twitter = (ImageView) view_share.findViewById(R.id.img_twitter);

        ImageView img_facebook = (ImageView) view_share.findViewById(R.id.img_facebook);

        ImageView img_evernote = (ImageView) view_share.findViewById(R.id.img_evernote);

        ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);

        ImageView img_weixin = (ImageView) view_share.findViewById(R.id.img_weixin);

        ImageView img_sina = (ImageView) view_share.findViewById(R.id.img_sina);

        ImageView img_tencent = (ImageView) view_share.findViewById(R.id.img_tencent);

        ImageView img_mail_cn = (ImageView) view_share.findViewById(R.id.img_mail_cn);
        ImageView img_qqzone = (ImageView) view_share.findViewById(R.id.img_qq_zone);

        Locale locale = Locale.getDefault();
        boolean isLocalCn = locale.getCountry().equals("CN");
        // TW counts as a domestic locale only when AdaptationUtils.equal2L("tw") is false.
        boolean isLocalTw = locale.getCountry().equals("TW") && !AdaptationUtils.equal2L("tw");

        if (isLocalTw || isLocalCn) {//国内显示QQ、微信、新浪微博、腾讯微博等，去掉国外的几个
            img_mail.setVisibility(View.GONE);
            img_twitter.setVisibility(View.GONE);
            img_facebook.setVisibility(View.GONE);
            img_evernote.setVisibility(View.GONE);

            tv_mail.setVisibility(View.GONE);
            tv_twitter.setVisibility(View.GONE);
            tv_facebook.setVisibility(View.GONE);
            tv_evernote.setVisibility(View.GONE);
        } else {//国外的话去掉这几个
            img_qq.setVisibility(View.GONE);
            img_weixin.setVisibility(View.GONE);
            img_sina.setVisibility(View.GONE);
            img_tencent.setVisibility(View.GONE);
            img_mail_cn.setVisibility(View.GONE);
            img_qqzone.setVisibility(View.GONE);

            tv_qq.setVisibility(View.GONE);
            tv_weixin.setVisibility(View.GONE);
            tv_sina.setVisibility(View.GONE);
            tv_tencent.setVisibility(View.GONE);
            tv_mail_cn.setVisibility(View.GONE);
            tv_qq_zone.setVisibility(View.GONE);

        }
        view_share.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A black background at alpha 80 out of 255 dims the screen behind the panel.
        view_share.setBackgroundColor(Color.BLACK);
        view_share.getBackground().setAlpha(80);
        pop.setAnimationStyle(R.style.pop_anim_style);
        // An empty BitmapDrawable background is set so that setOutsideTouchable can close the
        // popup on outside taps; without a background, older platform versions ignore those
        // touches.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAtLocation((View) findViewById(R.id.bp_result), Gravity.BOTTOM, 0, 0);

        // tv_delete only closes the popup.
        TextView tv_toDelete = (TextView) view_share.findViewById(R.id.tv_delete);
        tv_toDelete.setTypeface(AppsDeviceParameters.typeFace);
        tv_toDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        // Email share. The first press shares at once. Later presses share only when the
        // whole-second gap since the last share is more than 3: with the last share at second 100,
        // a press at 103 is ignored, while one at 104 shares and becomes the new reference. The
        // popup closes either way.
        img_mail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirstClick) {
                    isFirstClick = false;
                    ts_one = System.currentTimeMillis() / 1000l;
                    String path = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "", path);
                } else {
                    ts_two = System.currentTimeMillis() / 1000l;
                    if (ts_two - ts_one > 3) {
                        String path = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "", path);
                        ts_one = ts_two;
                    }
                }

                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // The same throttle as email, sharing through shareScreeenByTwitter. isFirstClick and
        // ts_one are shared by all throttled buttons, so a share from one button also holds back
        // the others.
        img_twitter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirstClick) {
                    isFirstClick = false;
                    ts_one = System.currentTimeMillis() / 1000l;
                    String path = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByTwitter(BP_Result_ActV2.this, "", "email", "", path);
                } else {
                    ts_two = System.currentTimeMillis() / 1000l;
                    if (ts_two - ts_one > 3) {
                        String path = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByTwitter(BP_Result_ActV2.this, "", "email", "", path);
                        ts_one = ts_two;
                    }
                }
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // The same throttle, sending through shareScreeenByFaceBook.
        img_facebook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirstClick) {
                    isFirstClick = false;
                    ts_one = System.currentTimeMillis() / 1000l;
                    String path = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByFaceBook(BP_Result_ActV2.this, "", "email", "", path);
                } else {
                    ts_two = System.currentTimeMillis() / 1000l;
                    if (ts_two - ts_one > 3) {
                        String path = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByFaceBook(BP_Result_ActV2.this, "", "email", "", path);
                        ts_one = ts_two;
                    }
                }

                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // The same throttle, sending through shareScreeenByEvernote.
        img_evernote.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirstClick) {
                    isFirstClick = false;
                    ts_one = System.currentTimeMillis() / 1000l;
                    String path = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByEvernote(BP_Result_ActV2.this, "", "email", "", path);
                } else {
                    ts_two = System.currentTimeMillis() / 1000l;
                    if (ts_two - ts_one > 3) {
                        String path = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEvernote(BP_Result_ActV2.this, "", "email", "", path);
                        ts_one = ts_two;
                    }
                }

                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // No throttle here: each press takes a new screenshot and starts a cloud upload through
        // shareScreeenByQQ.
        img_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = GetandSaveCurrentImage(mScrollView);
                shareScreeenByQQ(path);
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }

            }
        });

        // The return value is not used. The full screenshot path comes from filepath_img, which
        // GetandSaveCurrentImage has just set, and goes to WXEntryActivity together with isShare
        // 1.
        img_weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GetandSaveCurrentImage(mScrollView);
                Intent intent = new Intent();
                intent.putExtra("image", filepath_img);
                intent.putExtra("isShare", 1);
                intent.setClass(BP_Result_ActV2.this, WXEntryActivity.class);
                startActivity(intent);
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }

            }
        });

        ImageView img_weixin_circle = (ImageView) view_share.findViewById(R.id.img_weixin_friendscircle);

        // This entry only closes the popup.
        img_weixin_circle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // No throttle: takes a screenshot and opens the chooser that shareScreeenBySinaBlog limits
        // to a single package.
        img_sina.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = GetandSaveCurrentImage(mScrollView);
                shareScreeenBySinaBlog(BP_Result_ActV2.this, "", "email", "", path);
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // No throttle: takes a screenshot and opens the chooser that shareScreeenByTencentBlog
        // limits to a single package.
        img_tencent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = GetandSaveCurrentImage(mScrollView);
                shareScreeenByTencentBlog(BP_Result_ActV2.this, "", "email", "", path);
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });


        // The same throttle and email path as img_mail, for the mail_cn entry shown on domestic
        // locales.
        img_mail_cn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isFirstClick) {
                    isFirstClick = false;
                    ts_one = System.currentTimeMillis() / 1000l;
                    String path = GetandSaveCurrentImage(mScrollView);
                    shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "", path);
                } else {
                    ts_two = System.currentTimeMillis() / 1000l;
                    if (ts_two - ts_one > 3) {
                        String path = GetandSaveCurrentImage(mScrollView);
                        shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "", path);
                        ts_one = ts_two;
                    }
                }

                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

        // No throttle: takes a screenshot and starts the cloud upload, which ends in handler case
        // 2.
        img_qqzone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = GetandSaveCurrentImage(mScrollView);
                shareScreeenByQQZone(path);
                if (pop.isShowing()) {
                    is_share = false;
                    pop.dismiss();
                }
            }
        });

    }

    /**
     * Builds a plain-text summary and a one-row CSV file of the measurement. It then opens a
     * chooser limited to mail apps, with the screenshot and the CSV attached and the user's stored
     * email address as recipient. The attachment comes from filepath_img and the values from
     * m_BPData.
     */
    public void shareScreeenByEmail(Context context, String subject, String body, String chooserTitle, String path) {
        String[] URSEMAIL = new String[1];
        String measure_shareText;
        String measure_resultcsv;

        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;

        DataBaseTools dataBaseTools = new DataBaseTools(context);
        // The recipient is the Email column of the first TB_UserInfo row for the current user.
        // With no such row, URSEMAIL holds a single null entry.
        Cursor cursor = dataBaseTools.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            URSEMAIL[0] = cursor.getString(cursor.getColumnIndex("Email"));
            cursor.close();
        }

        // The raw TS2String form goes into the CSV row; measure_date, the style-3 formatted form,
        // goes into the message text.
        String date = PublicMethod.TS2String(m_BPData.getBpMeasureDate());
        String measure_date = PublicMethod.getDefaultTimerStr(BP_Result_ActV2.this, PublicMethod.TS2String(m_BPData.getBpMeasureDate()), 3);

        String mDateStr_month = PublicMethod.getDefaultTimerStr(BP_Result_ActV2.this, PublicMethod.TS2String(m_BPData.getBpMeasureDate()), 2);
        String mDateStr_day = PublicMethod.getDefaultTimerStr(BP_Result_ActV2.this, PublicMethod.TS2String(m_BPData.getBpMeasureDate()), 1);

        // Systolic and diastolic are truncated to int before formatting, so 120.7 becomes 120. In
        // kPa mode, Mmgh2Kpa converts the truncated value.
        int sys = (int) m_BPData.getSys();
        int dia = (int) m_BPData.getDia();
        int pulse = m_BPData.getPulse();

        String test_Time = getString(R.string.bpresults_Time);
        String test_SYS = getString(R.string.bpresults_SYS);
        String test_DIA = getString(R.string.bpresults_DIA);
        String test_Pulse = getString(R.string.bpresults_Pulse);
        String test_Note = getString(R.string.bpresults_Note);

        String pulseunit = getString(R.string.bpresults_pulseunit);

        // A null or empty note drops the Note column from the CSV header and the Note line from
        // the text. With a note, the note also ends the CSV row.
        String note = m_BPData.getBpNote();
        if (note == null || note.equals("")) {
            // 无备注时 csv 表头不含 Note 列
            String csv_title = test_Time + ", " + test_SYS + ", " + test_DIA + ", " + test_Pulse + ", \n";
            if (unitBp == 0) {
                String unit = getString(R.string.bpresult_UnitmmHg);
                measure_shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + sys + " " + unit + "\n" + test_DIA + ": " + dia + " " + unit + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit
                        + "\n\n\n";
                // The row has no space between value and unit; for example, 120 is followed
                // directly by the mmHg unit string from resources.
                measure_resultcsv = csv_title + date + "," + sys + unit + "," + dia + unit + "," + pulse + pulseunit + "\n";
            } else {
                String unit = getString(R.string.bpresult_UnitKPa);
                measure_shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + MethodBP.Mmgh2Kpa(sys) + " " + unit + "\n" + test_DIA + ": " + MethodBP.Mmgh2Kpa(dia) + " " + unit + "\n"
                        + test_Pulse + ":  " + pulse + " " + pulseunit + "\n\n\n";
                measure_resultcsv = csv_title + date + "," + MethodBP.Mmgh2Kpa(sys) + unit + "," + MethodBP.Mmgh2Kpa(dia) + unit + ","
                        + pulse + pulseunit + "\n";
            }
        } else {
            String csv_title = test_Time + ", " + test_SYS + ", " + test_DIA + ", " + test_Pulse + ", " + test_Note + "\n";
            if (unitBp == 0) {
                String unit = getString(R.string.bpresult_UnitmmHg);
                measure_shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + sys + " " + unit + "\n" + test_DIA + ": " + dia + " " + unit + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit
                        + "\n" + test_Note + ": " + note + "\n\n";
                measure_resultcsv = csv_title + date + "," + sys + unit + "," + dia + unit + "," + pulse + pulseunit + "," + note + "\n";
            } else {
                String unit = getString(R.string.bpresult_UnitKPa);
                measure_shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + MethodBP.Mmgh2Kpa(sys) + " " + unit + "\n" + test_DIA + ": " + MethodBP.Mmgh2Kpa(dia) + " " + unit + "\n"
                        + test_Pulse + ":  " + pulse + " " + pulseunit + "\n" + test_Note + ": " + note + "\n\n";
                measure_resultcsv = csv_title + date + "," + MethodBP.Mmgh2Kpa(sys) + unit + "," + MethodBP.Mmgh2Kpa(dia) + unit + ","
                        + pulse + pulseunit + "," + note + "\n";
            }
        }

        // The CSV is named BP_ plus the current millisecond time. It goes under MethodBP.getSDPath
        // when MethodBP.isHaveSdcard is true, otherwise under the app's files directory.
        File targetFile = null;
        if (MethodBP.isHaveSdcard()) {
            targetFile = new File(MethodBP.getSDPath() + "/iHealth/BP_" + String.valueOf(System.currentTimeMillis()) + ".csv");
        } else {
            targetFile = new File(BP_Result_ActV2.this.getFilesDir() + "/iHealth/BP_" + String.valueOf(System.currentTimeMillis()) + ".csv");

        }

        try {
            // Arabic and Farsi locales write UTF-8; every other locale writes GBK. A failure to
            // open or write is only logged, and the code below still attaches the CSV's URI.
            if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(targetFile, false), "UTF-8");
                outputStreamWriter.write(measure_resultcsv);
                outputStreamWriter.close();
            } else {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(targetFile, false), Charset.forName("gbk"));
                outputStreamWriter.write(measure_resultcsv);
                outputStreamWriter.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }

        // Lists the apps that accept SEND_MULTIPLE with text/plain. If there are none, the method
        // returns without any message.
        intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent("android.intent.action.SEND_MULTIPLE");
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                ArrayList<Uri> uris = new ArrayList<Uri>();
                // The screenshot is attached only when filepath_img names an existing regular
                // file. The CSV URI is always added after it.
                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    uris.add(Uri.fromFile(file));

                }
                uris.add(Uri.fromFile(targetFile));

                targeted.putExtra(Intent.EXTRA_STREAM, uris);
                targeted.putExtra(Intent.EXTRA_TEXT, measure_shareText);

                // 只保留邮件类应用
                if (activityInfo.packageName.equals("com.android.email") || activityInfo.packageName.equals("com.htc.android.mail")
                        || activityInfo.packageName.equals("com.google.android.gm")
                        || activityInfo.packageName.equals("com.samsung.android.email.composer")) {
                    // Setting the package sends the intent straight to that app. Intents built for
                    // other apps are left out of the list.
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, URSEMAIL); // recipients
                }

            }
            Intent chooserIntent;

            // When no mail app matched, share_error_1 is shown. Otherwise the first kept intent
            // becomes the chooser's main target and the rest become EXTRA_INITIAL_INTENTS; with
            // three mail apps, the chooser gets one main entry and two extras.
            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    // A missing target activity shows the same toast instead of throwing.
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * share to facebook
     */
    public void shareScreeenByFaceBook(Context context, String subject, String body, String chooserTitle, String path) {
        // Queries the ACTION_SEND handlers for text/plain. For each one it builds a SEND intent
        // with the screenshot, when filepath_img exists, and shareText, and keeps only the handler
        // whose package equals the single name tested below. The chooser and error handling match
        // shareScreeenByEmail.
        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;
        String shareText = shareText();

        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent("android.intent.action.SEND");
                // The kept intent is typed image/plain, while the query used text/plain.
                targeted.setType("image/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                }

                targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                if (activityInfo.packageName.equals("com.facebook.katana")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, ""); // recipients
                }

            }
            Intent chooserIntent;

            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The same scheme as shareScreeenByFaceBook, except that the per-app intent stays text/plain
     * and a different package name is matched.
     */
    public void shareScreeenByTwitter(Context context, String subject, String body, String chooserTitle, String path) {
        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;
        String shareText = shareText();

        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent("android.intent.action.SEND");
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                }

                targeted.putExtra(Intent.EXTRA_TEXT, shareText);

                if (activityInfo.packageName.equals("com.twitter.android")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, ""); // recipients
                }

            }
            Intent chooserIntent;

            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The same scheme again, matching one other package name, with the per-app intent left as
     * text/plain.
     */
    public void shareScreeenByEvernote(Context context, String subject, String body, String chooserTitle, String path) {
        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;
        String shareText = shareText();

        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent("android.intent.action.SEND");
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                }

                targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                if (activityInfo.packageName.equals("com.evernote")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, ""); // recipients
                }

            }
            Intent chooserIntent;

            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The same scheme, with the per-app intent typed image/png and only the package compared below
     * kept.
     */
    public void shareScreeenByTencentBlog(Context context, String subject, String body, String chooserTitle, String path) {
        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;
        String shareText = shareText();

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                }

                targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                if (activityInfo.packageName.equals("com.tencent.WBlog")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, ""); // recipients
                }
            }
            Intent chooserIntent;

            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The same scheme as shareScreeenByTencentBlog; only the matched package name differs.
     */
    public void shareScreeenBySinaBlog(Context context, String subject, String body, String chooserTitle, String path) {
        Intent intent;
        List<ResolveInfo> resInfo;
        List<Intent> targetedShareIntents;
        String shareText = shareText();

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted;
                targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file != null && file.exists() && file.isFile()) {
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                }

                targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                if (activityInfo.packageName.equals("com.sina.weibo")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    targeted.putExtra(Intent.EXTRA_EMAIL, ""); // recipients
                }

            }
            Intent chooserIntent;

            if (targetedShareIntents.size() == 0) {
                Log.e("", "targetedShareIntents size is 0");
                Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                chooserIntent = null;
            } else {
                Log.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getResources().getString(R.string.share_title));
            }

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BP_Result_ActV2.this, this.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Uploads shareText and the Base64 screenshot on a background thread. When the cloud returns
     * 100, handler case 1 opens the QQ share with the returned Url. A spinner that cannot be
     * cancelled covers the screen meanwhile; that handler case closes it, and a timer closes it
     * after 10 seconds at the latest.
     */
    public void shareScreeenByQQ(String path) {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Timer timer = new Timer();
        // The TimerTask runs on the Timer's own thread. After closing the dialog it cancels the
        // timer so that thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                progressDialog.dismiss();
                timer.cancel();
            }
        }, 10000);

        final ArrayList<String> Images = new ArrayList<String>();
        // filepath_img must already point at the screenshot. When the file cannot be read,
        // GetImageStr returns an empty string and no image is added to the list.
        String imagepath = GetImageStr(filepath_img).trim();
        if (!imagepath.equals("")) {
            Images.add(imagepath);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String shareText = shareText();
                    // The network call runs off the main thread; only a result of 100 counts as
                    // success.
                    int result = mCommCloudBPV5.imageword_upload(shareText, Images);

                    boolean success = false;
                    if (result == 100) {
                        success = true;
                    }
                    Log.e(TAG, "云端返回  flag= " + result);
                    if (success) {
                        Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);

                        // The Url field set by the upload is read later, on the main thread, in
                        // handler case 1.
                        handler.sendEmptyMessage(1);

                    } else {
                        Log.e(TAG, "云端返回 = " + success);
                        // The failure toast is posted to the UI thread because this code runs on
                        // the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BP_Result_ActV2.this, BP_Result_ActV2.this.getResources().getString(R.string.share_error_1),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are only logged; the spinner then stays until the 10-second timer
                    // fires.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * The same flow as shareScreeenByQQ, ending in handler case 2. A failed upload shows no toast,
     * so the spinner waits for the timer.
     */
    public void shareScreeenByQQZone(String path) {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                progressDialog.dismiss();
                timer.cancel();
            }
        }, 10000);

        final ArrayList<String> Images = new ArrayList<String>();
        String imagepath = GetImageStr(filepath_img).trim();
        if (!imagepath.equals("")) {
            Images.add(imagepath);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String shareText = shareText();
                    int result = mCommCloudBPV5.imageword_upload(shareText, Images);

                    boolean success = false;
                    if (result == 100) {
                        success = true;
                    }
                    if (success) {

                        handler.sendEmptyMessage(2);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Text block used by all shares except email. It contains a title line, the formatted time,
     * systolic and diastolic in the user's unit, the pulse, and a note line only when a note
     * exists. Example in mmHg with no note: title, then time, SYS 120, DIA 80 and pulse 72 lines
     * with their units, ending in three newlines. With a note, the last line is the note followed
     * by two newlines.
     */
    public String shareText() {
        String shareText;

        String measure_date = PublicMethod.getDefaultTimerStr(BP_Result_ActV2.this, PublicMethod.TS2String(m_BPData.getBpMeasureDate()), 3);

        int sys = (int) m_BPData.getSys();
        int dia = (int) m_BPData.getDia();
        int pulse = m_BPData.getPulse();

        String test_Time = getString(R.string.bpresults_Time);
        String test_SYS = getString(R.string.bpresults_SYS);
        String test_DIA = getString(R.string.bpresults_DIA);
        String test_Pulse = getString(R.string.bpresults_Pulse);
        String test_Note = getString(R.string.bpresults_Note);

        String pulseunit = getString(R.string.bpresults_pulseunit);

        String note = m_BPData.getBpNote();
        if (unitBp == 0) {
            if (note == null || note.equals("")) {
                shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + sys + " " + getString(R.string.bpresult_UnitmmHg) + "\n" + test_DIA + ": " + dia + " "
                        + getString(R.string.bpresult_UnitmmHg) + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit + "\n\n\n";
            } else {
                shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + sys + " " + getString(R.string.bpresult_UnitmmHg) + "\n" + test_DIA + ": " + dia + " "
                        + getString(R.string.bpresult_UnitmmHg) + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit + "\n" + test_Note + ": "
                        + note + "\n\n";
            }
        } else {
            if (note == null || note.equals("")) {
                shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + MethodBP.Mmgh2Kpa(sys) + " " + getString(R.string.bpresult_UnitKPa) + "\n" + test_DIA + ": " + MethodBP.Mmgh2Kpa(dia)
                        + " " + getString(R.string.bpresult_UnitKPa) + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit + "\n\n\n";
            } else {
                shareText = getString(R.string.bpresults_share_title) + "\n" + test_Time + ": " + measure_date + "\n" + test_SYS + ": "
                        + MethodBP.Mmgh2Kpa(sys) + " " + getString(R.string.bpresult_UnitKPa) + "\n" + test_DIA + ": " + MethodBP.Mmgh2Kpa(dia)
                        + " " + getString(R.string.bpresult_UnitKPa) + "\n" + test_Pulse + ":  " + pulse + " " + pulseunit + "\n" + test_Note + ": "
                        + note + "\n\n";
            }
        }
        return shareText;
    }

    /**
     * Renders the scroll view's content into a bitmap and writes it as a PNG. The height is the
     * sum of the children's heights and the width is the scroll view's width: a 720-wide view with
     * a 3000-tall child gives a 720x3000 ARGB_8888 bitmap of about 8.6 MB. The returned string is
     * the directory-and-prefix part; the full PNG path is stored in filepath_img.
     */
    private String GetandSaveCurrentImage(ScrollView sv) {
        int h = 0;
        Bitmap bitmap;
        String url = "";

        // 获取试图的实际高度
        for (int i = 0; i < sv.getChildCount(); i++) {
            h += sv.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(sv.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent areas of the views come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        sv.draw(canvas);
        cutScreeenlist.add(bitmap);
        Bmp = bitmap;
        if (MethodBP.isHaveSdcard()) {
            url = MethodBP.getSDPath() + "/iHealth/BP_Screen_";
        } else {
            url = BP_Result_ActV2.this.getFilesDir() + "/iHealth/BP_Screen_";
        }
        try {
            File file3 = new File(url);
            // The file name adds the current millisecond time and .png to the prefix, so each
            // capture gets a new file.
            filepath_img = file3 + String.valueOf(System.currentTimeMillis()) + ".png" ;
            File f = new File(filepath_img);

            if (!file3.exists()) {
                file3.mkdirs();
            }

            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            if (null != fos) {
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
            // The bitmap is recycled as soon as it has been written, freeing its pixel memory; it
            // must not be drawn after this point.
            if (Bmp != null && !Bmp.isRecycled()) {
                Bmp.recycle();
                Bmp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;

    }

    /**
     * Hides the keyboard each time the screen comes back to the foreground, which also resets the
     * static touch flag to true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSoftkeyboard();

    }

    @Override
    public boolean onTouchEvent(MotionEvent mv) {

        // A touch that reaches the activity closes the share popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(mv);

    }

    /**
     * A NullPointerException in any of these steps is swallowed; the touch flag is then left
     * unchanged.
     */
    public void hideSoftkeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            setOnTouchEvent(true);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Forwards every result to the Tencent instance, so the SDK can deliver its share callbacks to
     * BaseUiListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole file in one read sized by available() and Base64-encodes it with
     * Base64Encoder. An IOException, including a missing file, leaves data null and gives an empty
     * string. Base64 grows data by a third, so a 3000-byte PNG becomes about 4000 characters.
     */
    public static String GetImageStr(String file) {
        byte[] data = null;

        try {

            InputStream in = new FileInputStream(file);

            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Base64编码
        return data == null ? "" : Base64Encoder.encode(data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.i("onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Drops the reference to the last screenshot bitmap when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (Bmp != null && !Bmp.isRecycled()) {
            Bmp = null;
        }
    }

    /**
     * Any scroll while a strip is open clears run and collapses both strips to 2 pixels, under
     * result1 and result3. Both are reset even if only one was open, and both flags return to
     * false.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        if (isShowTag_result || isShowTag_Wave) {
            Log.i(TAG, "销毁线程，tag消失");
            run = false;
            handler.removeCallbacks(runnable);
            isShowTag_result = false;
            isShowTag_Wave = false;
            scaley = 2;
            layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
            layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
            mTextViewTag.setLayoutParams(layoutParamsTag);

            scaleyWave = 2;
            layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
            layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result3);
            mTextviewTag_Wave.setLayoutParams(layoutParamsTagWave);
        }
    }

    /**
     * Loop body for the animation threads that onClick starts. Every 20 ms it posts ADD_TAG_RESULT
     * if the result strip is open, otherwise ADD_TAG_WAVE if the wave strip is open, until run
     * becomes false. The resizing itself happens in handler on the main thread, because views may
     * only change there.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (run) {
                try {

                    // 20 ms between steps. At ratioy 1, each step grows a strip by 15 pixels.
                    Thread.sleep(20);
                    if (isShowTag_result) {
                        Log.i(TAG, "ADD_TAG_RESULT----发handler消息");
                        Message msg = new Message();
                        msg.what = ADD_TAG_RESULT;
                        handler.sendMessage(msg);
                    } else if (isShowTag_Wave) {
                        Log.i(TAG, "ADD_TAG_WAVE");
                        Message msg = new Message();
                        msg.what = ADD_TAG_WAVE;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Pulse view, set in initView and given the same record as the main result view.
     */
    private BP_Result_ViewPulse m_BP_Result_ViewPulse;

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there. Codes 1 and 2 finish the QQ and QQ-zone shares; ADD_TAG_RESULT and ADD_TAG_WAVE
     * each perform one growth step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 分享到QQ
                    // A non-null progressDialog means a share started it. The dialog is closed
                    // before the Tencent share opens with the title and the Url the upload
                    // returned.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        final Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", BP_Result_ActV2.this.getResources().getString(R.string.bpresults_share_title));
                        params.putString("targetUrl", mCommCloudBPV5.Url);
                        mTencent.shareToQQ(BP_Result_ActV2.this, params, new BaseUiListener());
                    }
                    break;
                case 2:// 分享到QQ空间
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        final Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", BP_Result_ActV2.this.getResources().getString(R.string.bpresults_share_title));
                        params.putString("targetUrl", mCommCloudBPV5.Url);
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        // The local screenshot path is passed as the image list for the QQ-zone
                        // share.
                        imageUrls.add(filepath_img);
                        params.putStringArrayList("imageUrl", imageUrls);
                        params.putInt("cflag", 1);

                        mTencent.shareToQzone(BP_Result_ActV2.this, params, new BaseUiListener());
                    }
                    break;

                case ADD_TAG_RESULT:// result
                    // Height limit in design pixels: 280 by default, 340 when the language code
                    // contains it or el, and 360 for nl on a 480x800 screen. It is 500 whenever
                    // AdaptationUtils.is480_800 holds, because that check runs last.
                    int time = 280;
                    if (Locale.getDefault().getLanguage().contains("it") || Locale.getDefault().getLanguage().contains("el")) {
                        time = 340;
                    } else if (Locale.getDefault().getLanguage().contains("nl") && AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
                        time = 360;
                    }
                    if (AdaptationUtils.is480_800()) {
                        time = 500;
                    }
                    // Each step adds 15 × ratioy, truncated to int. At ratioy 1.5 the limit is 420
                    // and the height goes 2, 24, 46 and so on up to 420; after 19 steps the next
                    // message finds the limit reached and clears run.
                    if (scaley < (time * ratioy) && run) {
                        scaley += 15 * ratioy;
                        // Every block gets fresh params with its fixed design height scaled by
                        // ratioy and its BELOW rule, so the blocks under the strip move down as it
                        // grows.
                        para1 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (550f * ratioy));
                        layoutParamsTag = new LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        paraPulse = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (204f * ratioy));
                        para2 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (644f * ratioy));
                        para3 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (440f * ratioy));
                        para4 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (280f * ratioy));
                        para5 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (280f * ratioy));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                        paraPulse.addRule(RelativeLayout.BELOW, R.id.textviewTag);

                        para2.addRule(RelativeLayout.BELOW, R.id.resultpulse);
                        para3.addRule(RelativeLayout.BELOW, R.id.result2);
                        para4.addRule(RelativeLayout.BELOW, R.id.result3);
                        para5.addRule(RelativeLayout.BELOW, R.id.result4);
                        layout1.setLayoutParams(para1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layoutPulse.setLayoutParams(paraPulse);
                        layout2.setLayoutParams(para2);
                        layout3.setLayoutParams(para3);
                        layout4.setLayoutParams(para4);
                        layout5.setLayoutParams(para5);
                    } else {
                        run = false;
                    }
                    break;
                case ADD_TAG_WAVE:// wave
                    // Wave height limit: 280 by default, 300 when the language code contains nl or
                    // pt, 320 for el, and 500 whenever is480_800 holds.
                    int anInt = 280;
                    if (Locale.getDefault().getLanguage().contains("nl") || Locale.getDefault().getLanguage().contains("pt")) {
                        anInt = 300;
                    } else if (Locale.getDefault().getLanguage().contains("el")) {
                        anInt = 320;
                    }

                    if (AdaptationUtils.is480_800()) {
                        anInt = 500;
                    }
                    // Reaching the limit clears run, which ends the growth and the thread's loop.
                    if (scaleyWave >= (anInt * ratioy)) {
                        run = false;
                    } else if (scaley < (anInt * ratioy) && run) {
                        scaleyWave += 15 * ratioy;
                        para1 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (550f * ratioy));
                        layoutParamsTag = new LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        paraPulse = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (204f * ratioy));
                        para2 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (644f * ratioy));
                        para3 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (440f * ratioy));
                        layoutParamsTagWave = new LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                        para4 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (280f * ratioy));
                        para5 = new LayoutParams(AppsDeviceParameters.screenWidth, (int) (280f * ratioy));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                        paraPulse.addRule(RelativeLayout.BELOW, R.id.textviewTag);

                        para2.addRule(RelativeLayout.BELOW, R.id.resultpulse);
                        para3.addRule(RelativeLayout.BELOW, R.id.result2);
                        layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result3);
                        // While the wave strip grows, result4 is placed below textviewTag_Wave
                        // instead of below result3.
                        para4.addRule(RelativeLayout.BELOW, R.id.textviewTag_Wave);
                        para5.addRule(RelativeLayout.BELOW, R.id.result4);
                        layout1.setLayoutParams(para1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layoutPulse.setLayoutParams(paraPulse);
                        layout2.setLayoutParams(para2);
                        layout3.setLayoutParams(para3);
                        mTextviewTag_Wave.setLayoutParams(layoutParamsTagWave);
                        layout4.setLayoutParams(para4);
                        layout5.setLayoutParams(para5);
                    }
                    break;
            }

        }

    };

}
