/*
 * Shows one stored blood-pressure measurement, chosen by an id in the launch extras and read from
 * either the offline table or the online table depending on a flag. initView binds the result,
 * pulse, wave, mood and activity views and the note editor. Note saves and deletes write to the
 * result row and its upload row through BPDataBaseUtils, and may forward the change to the health
 * handler. The share popup draws the whole scroll view into a PNG, then either passes it with a
 * text summary to app-specific share intents or uploads it on a background thread and completes
 * the share through the main-thread handler. Tapping the result or wave view starts a worker that
 * posts a message every 20 ms, and each message grows a tag view until it reaches a
 * locale-dependent height; any scroll collapses it again.
 */
package com.ellelor.result.bp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.callback.ScrollViewListener;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.fennovo.share.util.ConfigUtil;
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

public class BP_Result_ActV2 extends BaseActivity implements OnClickListener, ScrollViewListener {

    /**
     * Message codes for the tag-growing animation. They are kept distinct from the codes 1 and 2
     * that the same handler uses to finish the two upload-based shares.
     */
    private final int ADD_TAG_RESULT = 0x1001;
    private final int ADD_TAG_WAVE = 0x1002;

    private String TAG = "BP_Result_ActV2";
    private ImageView mback, mshare;
    private Context mContext;
    private BP_Result_View m_BP_Result_View;
    private BPResultViewPulse m_BP_Result_ViewPulse;
    private BP_Wave_View m_BP_Wave_View;
    private BP_Mood_View m_BP_Mood_View;
    private BP_Activity_View m_BP_Activity_View;


    /**
     * Record id taken from the "bpresult_currentItem" extra. It selects the row to load and is
     * also the key for deleting the note. It stays "" when the activity is started without extras.
     */
    private String str_dateID = "";
    /**
     * Only the exact string "true" selects the offline table. null, "" or any other value loads
     * the online result.
     */
    private String str_isOffline = "";
    /**
     * Only one of these two records is loaded per launch, and the other stays null. The note,
     * share and CSV code uses only tbbpResult, and offline mode hides the controls that reach that
     * code.
     */
    private TBBPResult tbbpResult;
    private TBBPOffLineResult tbbpOffLineResult;

    private ObservableScrollView mScrollView;
    /**
     * Reference design size of 720x1280. ratioy is the real screen height divided by 1280, so a
     * 1920-pixel-high screen gives 1.5, and a design height of 550 becomes 825 px.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    /**
     * Set when the share popup opens and cleared when a share target is picked.
     */
    private boolean is_share = false;
    private Tencent mTencent;
    private ProgressDialog progressDialog;
    private PopupWindow pop;
    private View view_share;
    /**
     * Each screenshot bitmap is appended here when it is captured.
     */
    private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
    /**
     * Path of the most recent PNG written by GetandSaveCurrentImage. The share methods read this
     * field, not their path parameter, so a capture must run before each share.
     */
    private String filepath_img = "";
    private CommCloudBPV5 mCommCloudBPV5;
    /**
     * Bitmap of the current capture. It is recycled and set to null once the PNG has been written.
     */
    private Bitmap Bmp = null;
    /**
     * Together with ts_one and ts_two, this throttles the email, second email, and three
     * international share buttons. All of these buttons share one state, so a tap on one counts
     * against the others.
     */
    private boolean isFirstClick = true;
    private String name = "";

    /**
     * Times of the last accepted and the current share tap, in whole seconds.
     */
    private long ts_one, ts_two;

    /**
     * List position from the "position" extra. It is sent back in the refresh broadcast so the
     * calling list can update that row.
     */
    private int listItemClickPosition;

    /**
     * Returns true for every key, so the activity consumes all key-down events. Only Back does
     * anything: it broadcasts the list refresh and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcastToListBpOnlineAct();
            this.finish();
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_result_actv2);
        mContext = this;

        // Computed before initView because the 1080x1920 branch there scales heights by ratioy. If
        // it were read earlier, it would still be 0.
        ratioy = (float) (AppsDeviceParameters.screenHeigh) / rRect.height();

        // With no extras, the defaults "" and "" stay in place, and the online branch below looks
        // up an empty id.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            listItemClickPosition = b.getInt("position");
            str_dateID = b.getString("bpresult_currentItem");
            str_isOffline = b.getString("bpresult_upload");
        }
        LogUtils.i("str_dateID:" + str_dateID + "-str_isOffline-" + str_isOffline);

        // The record must be loaded before initView, because initView passes it straight to the
        // child views.
        if (this.str_isOffline != null && this.str_isOffline.equals("true")) {
            tbbpOffLineResult = BPDataBaseUtils.getDefault().getBPItemDataOffline(str_dateID);
            initView();
        } else {
            tbbpResult = BPDataBaseUtils.getDefault().getBPItemData(str_dateID);
            initView();
        }

        // Registered after initView so that onScrollChanged can collapse the tags that initView's
        // layouts hold.
        mScrollView = (ObservableScrollView) this.findViewById(R.id.myScrollView);
        mScrollView.setScrollViewListener(this);

        // The share popup is inflated once here and reused. showShareDialag reconfigures its rows
        // and listeners on every open, and onTouchEvent checks pop for null before use.
        view_share = getLayoutInflater().inflate(R.layout.result_share, null);
        if (view_share != null) {
            pop = new PopupWindow(view_share, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Cloud helper for the two upload-based shares. Its Url field becomes the share target URL
        // in the handler.
        mCommCloudBPV5 = new CommCloudBPV5(mContext);
        LogUtils.i("oncreate");
    }

    private TextView tvTitle;

    /**
     * Finds every view, feeds the loaded record into the five custom views, and sets visibility
     * for offline or online mode and for whether a note exists. It then attaches listeners and
     * applies fixed sizes for a few screen sizes and locales. The record field for the current
     * mode must already be set, or the getters below throw.
     */
    private void initView() {
        mRel_Wave = (RelativeLayout) findViewById(R.id.result_wave_layout);

        mback = (ImageView) findViewById(R.id.back);
        mshare = (ImageView) findViewById(R.id.share);

        layout1 = (RelativeLayout) findViewById(R.id.result1);

        mTextViewTag = (TextView) findViewById(R.id.text_view_tag);
        mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);

        mTextviewTag_Wave = (TextView) findViewById(R.id.text_view_tag_wave);
        mTextviewTag_Wave.setTypeface(AppsDeviceParameters.typeFace);

        layoutPulse = (RelativeLayout) findViewById(R.id.result_pulse_layout);

        layout2 = (RelativeLayout) findViewById(R.id.result_who_trends_layout);
        layout3 = (RelativeLayout) findViewById(R.id.result_wave_layout);
        layout4 = (RelativeLayout) findViewById(R.id.result_mood_layout);
        layout5 = (RelativeLayout) findViewById(R.id.result_activity_layout);

        KeyBoardLayout kbs = (KeyBoardLayout) findViewById(R.id.bp_result);
        m_BP_Result_View = (BP_Result_View) findViewById(R.id.bp_result_view);
        m_BP_Result_ViewPulse = (BPResultViewPulse) findViewById(R.id.bp_result_viewPulse);
        m_BP_Wave_View = (BP_Wave_View) findViewById(R.id.bp_wave_view);
        m_BP_Mood_View = (BP_Mood_View) findViewById(R.id.bp_mood_view);
        m_BP_Activity_View = (BP_Activity_View) findViewById(R.id.bp_activity_view);
        // The unit code is read from the current user and passed to the result views, which format
        // values with it.
        int bpunit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
        boolean isWHO = PublicMethod.isWHO();
        LogUtils.i(TAG, "isWHO =" + isWHO);

        mRelNote = (RelativeLayout) findViewById(R.id.note);
        mRelNull = (RelativeLayout) findViewById(R.id.result_null);
        mTV_note = (TextView) findViewById(R.id.tv_note);
        mTV_Edit = (TextView) findViewById(R.id.edit_text_view);
        mTV_noteContent = (TextView) findViewById(R.id.note_content_text_view);
        mEt_noteContent = (EditText) findViewById(R.id.note_content_edit_text);
        mRelSend = (RelativeLayout) findViewById(R.id.note_bottom_edit_bar_layout);
        mEditText = (EditText) findViewById(R.id.note_bottom_edit);
        mSend = (TextView) findViewById(R.id.note_bottom_edit_complete_button);
        // Shrinks the send label for long translations: 7 to 9 characters gives 12 sp, 10 or more
        // gives 8 sp, and shorter labels keep the layout size.
        if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 7) {
            if (getResources().getString(R.string.common_result_note_edit_complete).length() >= 10) {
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

        // Offline mode hides the share button, the whole note area, and the mood and activity
        // sections, leaving only the result, pulse and possibly the wave view.
        if (this.str_isOffline != null && this.str_isOffline.equals("true")) {
            ((View) mshare.getParent()).setVisibility(View.GONE);
            mRelNote.setVisibility(View.GONE);
            mRelNull.setVisibility(View.GONE);
            mRelSend.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);

            m_BP_Result_View.getDataId_resultOffline(tbbpOffLineResult, bpunit, isWHO);
            m_BP_Result_ViewPulse.getDataIdResultOffline(tbbpOffLineResult, bpunit, isWHO);
            m_BP_Mood_View.getDataId_moodOffline(tbbpOffLineResult, str_isOffline);
            m_BP_Activity_View.getDataId_activityOffline(tbbpOffLineResult, str_isOffline);
            LogUtils.i(TAG, "m_BPData.getWavelet() = " + tbbpOffLineResult.getBpOfflinewavelet());
            // The null test must come first, or contains() would throw. The wave row is hidden for
            // a null or empty wavelet, or for one that contains "wave".
            if (tbbpOffLineResult.getBpOfflinewavelet() == null || tbbpOffLineResult.getBpOfflinewavelet().contains("wave") || tbbpOffLineResult.getBpOfflinewavelet().equals("")) {
                mRel_Wave.setVisibility(View.GONE);
            } else {
                mRel_Wave.setVisibility(View.VISIBLE);
            }
            // The wave view still receives the record when its row is hidden.
            m_BP_Wave_View.getDataId_waveOffline(tbbpOffLineResult);
        } else {
            m_BP_Result_View.getDataId_result(tbbpResult, bpunit, isWHO);
            m_BP_Result_ViewPulse.getDataIdResult(tbbpResult, bpunit, isWHO);
            m_BP_Mood_View.getDataId_mood(tbbpResult);
            m_BP_Activity_View.getDataId_activity(tbbpResult);
            LogUtils.i(TAG, "m_BPData.getWavelet() = " + tbbpResult.getWavelet());
            if (tbbpResult.getWavelet() == null || tbbpResult.getWavelet().contains("wave") || tbbpResult.getWavelet().equals("")) {
                mRel_Wave.setVisibility(View.GONE);
            } else {
                mRel_Wave.setVisibility(View.VISIBLE);
            }
            m_BP_Wave_View.getDataId_wave(tbbpResult);
            LogUtils.i("bpnote 内容:" + tbbpResult.getBpNote());
            // A note counts as present only if it is non-blank after trim. In that case the note
            // card is shown and the send bar hidden. Otherwise the send bar is shown with the gray
            // disabled look until text is typed.
            if (tbbpResult.getBpNote() != null && !tbbpResult.getBpNote().trim().toString().equals("")) {
                LogUtils.i("bpnote 内容:" + tbbpResult.getBpNote().toString());
                mRelNote.setVisibility(View.VISIBLE);
                mTV_noteContent.setText(tbbpResult.getBpNote());
                mRelNull.setVisibility(View.VISIBLE);
                mRelSend.setVisibility(View.GONE);
            } else {
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
                mSend.setBackgroundResource(R.drawable.common_button_gray_style);
                mSend.setTextColor(Color.parseColor("#989898"));
            }
        }

        // Special cases for the 480x800 check: Arabic gets a 130 px right margin on the input, and
        // German gets a 12 sp font.
        if (AdaptationUtils.getInstance().is480_800(this)) {
            if (AdaptationUtils.equal2L("ar")) {
                MarginLayoutParams lp = (MarginLayoutParams) mEditText.getLayoutParams();
                lp.setMargins(0, 0, 130, 10);
                mEditText.setLayoutParams(lp);
            } else if (AdaptationUtils.equal2L("de")) {
                mEditText.setTextSize(12);
            }
        }

        // Only afterTextChanged acts. It enables the send button with the blue style whenever the
        // trimmed text is non-empty, and disables it with gray otherwise, so whitespace-only input
        // stays unsendable.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.i(TAG, "beforeTextChanged");

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i(TAG, "afterTextChanged");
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

        // The keyboard layout reports state -3 or -2, which clear or set the static touch-dispatch
        // flag. Any other state leaves the flag unchanged.
        kbs.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {
            @Override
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
        // A long press on the saved note opens the delete confirmation. Returning true stops a
        // normal click from also firing.
        mTV_noteContent.setOnLongClickListener(new OnLongClickListener() {

            @Override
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
        m_BP_Result_View.setOnClickListener(this);
        m_BP_Wave_View.setOnClickListener(this);

        // Starts the send button in the state the watcher would give the current field text, which
        // is normally empty, so not clickable.
        if (!mEditText.getText().toString().trim().equals("") && mEditText.getText().toString().trim() != null) {
            mSend.setClickable(true);
        } else {
            mSend.setClickable(false);
        }
        tvTitle = (TextView) findViewById(R.id.result_title);
        // Titles of 30 or more characters drop to 14 sp. The 480x800 check below runs afterwards
        // and can override this with 12 sp.
        if (getResources().getString(R.string.bp_results_title).length() >= 30) {
            tvTitle.setTextSize(14);
        }

        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            tvTitle.setTextSize(12);
        }

        // Fixed pixel sizes for one device model. Because this is an else-if chain, the 480x800
        // branch applies only to other models, and the 1080x1920 branch scales the design heights
        // 550 and 644 by ratioy.
        if (Build.MODEL.equals("GT-I9200")) {
            MarginLayoutParams mp = (MarginLayoutParams) layout1.getLayoutParams();
            mp.height = 570;
            layout1.setLayoutParams(mp);

            MarginLayoutParams mp_tag = (MarginLayoutParams) layoutPulse.getLayoutParams();
            mp_tag.height = 200;
            layoutPulse.setLayoutParams(mp_tag);

            MarginLayoutParams mp2 = (MarginLayoutParams) layout2.getLayoutParams();
            mp2.height = 600;
            layout2.setLayoutParams(mp2);

            MarginLayoutParams mp3 = (MarginLayoutParams) layout3.getLayoutParams();
            mp3.height = 440;
            layout3.setLayoutParams(mp3);

            MarginLayoutParams mp4 = (MarginLayoutParams) layout4.getLayoutParams();
            mp4.height = 270;
            layout4.setLayoutParams(mp4);

            MarginLayoutParams mp5 = (MarginLayoutParams) layout5.getLayoutParams();
            mp5.height = 270;
            layout5.setLayoutParams(mp5);

            View view = findViewById(R.id.view_line);
            MarginLayoutParams mp_view = (MarginLayoutParams) view.getLayoutParams();
            mp_view.width = 660;
            view.setLayoutParams(mp_view);

        } else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            MarginLayoutParams mp = (MarginLayoutParams) layout1.getLayoutParams();
            mp.height = 340;
            layout1.setLayoutParams(mp);
            View view = findViewById(R.id.view_line);
            MarginLayoutParams mp_view = (MarginLayoutParams) view.getLayoutParams();
            mp_view.width = 420;
            view.setLayoutParams(mp_view);

        } else if (AdaptationUtils.getInstance().is1080_1920(this)) {
            AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int) (550 * ratioy));
            AdaptationUtils.setLayoutParams(layout2, LayoutParams.MATCH_PARENT, (int) (644 * ratioy));
        }

    }

    /**
     * Routes every registered click. Back hides the keyboard before finishing. The result and wave
     * views each toggle their own tag animation.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                hideSoftkeyboard();
                sendBroadcastToListBpOnlineAct();
                finish();
                break;
            case R.id.share:
                is_share = true;
                showShareDialag();
                break;
            case R.id.edit_text_view:
                ToEditNote();
                break;
            case R.id.note_bottom_edit_complete_button:
                ToSend();
                break;
            case R.id.bp_result_view:
                LogUtils.i(TAG, "bp_result_view----isShowTag = " + isShowTag_result);
                // The first tap sets run and starts a new worker thread. The second tap clears
                // run, which ends the worker loop, and snaps the tag back to the 2 px collapsed
                // height.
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
                    scaley = 2;
                    // New params are needed to keep the BELOW rule. Without it, the tag would jump
                    // to the top of the parent.
                    layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                    layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                    mTextViewTag.setLayoutParams(layoutParamsTag);
                }
                break;

            // Same toggle for the wave tag, which sits below the wave section. It shares the
            // single run flag with the result tag.
            case R.id.bp_wave_view:
                if (!isShowTag_Wave) {
                    run = true;
                    isShowTag_Wave = !isShowTag_Wave;
                    new Thread(runnable).start();
                } else {
                    run = false;
                    handler.removeCallbacks(runnable);
                    isShowTag_Wave = !isShowTag_Wave;
                    scaleyWave = 2;
                    layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                    layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
                    mTextviewTag_Wave.setLayoutParams(layoutParamsTagWave);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Static, so it is shared by every instance. The keyboard listener and hideSoftkeyboard write
     * it, and other classes read it through getOnTouchEvent.
     */
    static boolean mIsDispath = true;

    public static void setOnTouchEvent(boolean ispath) {
        mIsDispath = ispath;
    }

    public static boolean getOnTouchEvent() {
        return mIsDispath;
    }

    /**
     * Saves the typed note only when it is non-blank, then switches to the note card and clears
     * the input. Blank input is just cleared. The keyboard is hidden in both cases.
     */
    private void ToSend() {
        if (!mEditText.getText().toString().trim().equals("") && mEditText.getText().toString().trim() != null) {
            String str = mEditText.getText().toString();
            LogUtils.i("pbedit 内容：" + str);
            ChangeDataBaseDataNote(str);
            mTV_noteContent.setText(str);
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
     * Toggled on each tap of the edit label. It tracks whether the note is shown as an editable
     * field or as text.
     */
    private boolean isEdit = false;

    /**
     * On the first tap, copies the note into the editor, moves the cursor to the end, and asks for
     * the keyboard. On the next tap, saves the non-blank text, or treats a blank result as a
     * delete and restores the send bar.
     */
    private void ToEditNote() {
        isEdit = !isEdit;
        if (isEdit) {
            LogUtils.i("处于编辑状态");
            mTV_Edit.setText(getResources().getString(R.string.common_result_note_edit_complete));
            String str = mTV_noteContent.getText().toString();
            if (!str.trim().equals("") && str.trim() != null) {
                mEt_noteContent.setText(str);
            }
            mTV_noteContent.setVisibility(View.GONE);
            mEt_noteContent.setVisibility(View.VISIBLE);
            mEt_noteContent.requestFocus();
            // Moving the selection to str.length() puts the cursor after the existing note. It is
            // skipped for blank text, where there is nothing to move past.
            if (str != null && !str.trim().toString().equals("") && str.length() > 0) {
                mEt_noteContent.setSelection(str.length());
            }
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInput(findViewById(R.id.note_content_edit_text), InputMethodManager.SHOW_IMPLICIT);
        } else {
            LogUtils.i("编辑完成存储数据");
            mTV_Edit.setText(getResources().getString(R.string.common_edit));
            hideSoftkeyboard();
            String str = mEt_noteContent.getText().toString();
            if (!str.trim().equals("") && str.trim() != null) {
                ChangeDataBaseDataNote(str);
                mTV_noteContent.setText(str);
                mTV_noteContent.setVisibility(View.VISIBLE);
                mEt_noteContent.setVisibility(View.GONE);
            } else {
                // Clearing the text while editing has the same effect as deleting the note,
                // including the database and health updates.
                LongClickDelete();
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 长按删除note */
    private void deleteDialog() {
        // The buttons are swapped from their usual roles: the positive button, labelled Cancel,
        // only dismisses, and the negative button, labelled ok, performs the delete. Making the
        // dialog non-cancelable forces a choice.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.delete_dialog)).setCancelable(false)
                .setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LongClickDelete();
            }
        }).create().show();
    }

    /**
     * Timestamps are in whole seconds. Single quotes in ids are doubled before being passed to the
     * database helpers, as an SQL string literal requires. The main row's note is deleted first,
     * then the upload row is either cleared or created from the result. The UI and health update
     * run only when that second step reports success.
     */
    private void LongClickDelete() {
        long ts = System.currentTimeMillis() / 1000;
        BPDataBaseUtils util = BPDataBaseUtils.getDefault();
        if (util.deleteBpNote(ts, str_dateID.replace("'", "''"))) {
            // Becomes true when the existing upload row was cleared or a new upload row was
            // written.
            boolean isorgiToUp = false;
            // An existing upload row only needs its note cleared. Without one, a full upload row
            // is built from the result, with both change times stamped to ts.
            if (util.getBpUpData(tbbpResult.getBpDataID().replace("'", "''")) != null) {
                isorgiToUp = util.deleteBpUpNote(ts, tbbpResult.getBpDataID().replace("'", "''"));
                tbbpResult.setBpNote("");
            } else {
                isorgiToUp = true;
                tbbpResult.setBpNote("");
                tbbpResult.setLastChangeTime(ts);
                tbbpResult.setNoteChangeTime(ts);
                isorgiToUp = util.addTBBPResultUp(util.convert(tbbpResult));
            }
            if (isorgiToUp) {
                mRelNote.setVisibility(View.GONE);
                mRelNull.setVisibility(View.GONE);
                mRelSend.setVisibility(View.VISIBLE);

                // Health sync is sent only when the stored health user name equals the current
                // user. Message code 2, with the measurement time and an empty note, tells that
                // handler the note was removed.
                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username")
                        .equals(AppsDeviceParameters.CurrentUser_Name)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("startTime", tbbpResult.getBpMeasureDate());
                    bundle.putString("note", "");
                    Message msg = new Message();
                    msg.what = 2;
                    msg.setData(bundle);
                    AppsDeviceParameters.shealthHandler.sendMessage(msg);
                }

            }
        }
    }

    /**
     * Writes the note to the main row first, and touches the upload row only if that succeeds.
     * Like the delete path, it either updates an existing upload row or inserts a new one with
     * both change times set to the current second. The in-memory record is updated in both
     * branches so that later shares include the new note.
     */
    private void ChangeDataBaseDataNote(String note) {
        long ts = System.currentTimeMillis() / 1000;
        BPDataBaseUtils util = BPDataBaseUtils.getDefault();
        if (util.updateBpNote(ts, tbbpResult.getBpDataID(), note)) {
            if (util.getBpUpData(tbbpResult.getBpDataID().replace("'", "''")) != null) {
                util.updateBpUpNote(ts, tbbpResult.getBpDataID(), note.replace("'", "''"));
                tbbpResult.setBpNote(note);
            } else {
                tbbpResult.setBpNote(note);
                tbbpResult.setLastChangeTime(ts);
                tbbpResult.setNoteChangeTime(ts);
                util.addTBBPResultUp(util.convert(tbbpResult));
            }
            LogUtils.i("bp结果卡node上传数据库");
            LogUtils.i(TAG, "getBpNote = " + tbbpResult.getBpNote());

            // Same user check as the delete path. Here the whole record goes to the health sender
            // with code 2.
            if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username")
                    .equals(AppsDeviceParameters.CurrentUser_Name)) {
                ShealthSendHandler.updatePbNode(tbbpResult, 2);
            }
        }
    }

    /**
     * Builds and shows the share popup. It creates the Tencent instance, chooses which row of
     * share buttons is visible for the locale, and sets a listener on each button. Every button
     * closes the popup after acting. The capture runs inside each listener, so the screenshot
     * always reflects the screen at tap time.
     */
    @SuppressWarnings("deprecation")
    private void showShareDialag() {
        // onActivityResult and the two handler share cases use this instance, so they depend on
        // this popup having been opened at least once.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        HorizontalScrollView hsv = (HorizontalScrollView) view_share.findViewById(R.id.horizontalScrollView);
        // Resets the horizontal button strip to its start, since the reused popup keeps its last
        // scroll position.
        hsv.scrollTo(0, 0);
        TextView tv_twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
        TextView tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
        TextView tv_facebook = (TextView) view_share.findViewById(R.id.tv_facebook);
        TextView tv_evernote = (TextView) view_share.findViewById(R.id.tv_evernote);
        TextView tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
        TextView tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
        TextView tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
        TextView tv_tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
        TextView tv_mailcn = (TextView) view_share.findViewById(R.id.tv_mail_cn);
        TextView tv_qqZone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

        ImageView img_twitter = (ImageView) view_share.findViewById(R.id.img_twitter);
        ImageView img_mail = (ImageView) view_share.findViewById(R.id.img_mail);
        ImageView img_facebook = (ImageView) view_share.findViewById(R.id.img_facebook);
        ImageView img_evernote = (ImageView) view_share.findViewById(R.id.img_evernote);
        ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);
        ImageView img_weixin = (ImageView) view_share.findViewById(R.id.img_weixin);
        ImageView img_sina = (ImageView) view_share.findViewById(R.id.img_sina);
        ImageView img_tencent = (ImageView) view_share.findViewById(R.id.img_tencent);
        ImageView img_mailcn = (ImageView) view_share.findViewById(R.id.img_mail_cn);
        ImageView img_qqZone = (ImageView) view_share.findViewById(R.id.img_qq_zone);

        Locale locale = Locale.getDefault();
        // && binds tighter than ||, so this reads: country CN, or (country TW and not the "tw"
        // language check). Matching locales show only the Chinese-service row; all others show
        // only the international row.
        if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW") && !AdaptationUtils.equal2L("tw")) {
            img_mail.setVisibility(View.GONE);
            img_facebook.setVisibility(View.GONE);
            img_evernote.setVisibility(View.GONE);
            img_twitter.setVisibility(View.GONE);

            tv_mail.setVisibility(View.GONE);
            tv_facebook.setVisibility(View.GONE);
            tv_evernote.setVisibility(View.GONE);
            tv_twitter.setVisibility(View.GONE);
        } else {
            img_qq.setVisibility(View.GONE);
            img_weixin.setVisibility(View.GONE);
            img_sina.setVisibility(View.GONE);
            img_tencent.setVisibility(View.GONE);
            img_mailcn.setVisibility(View.GONE);
            img_qqZone.setVisibility(View.GONE);

            tv_qq.setVisibility(View.GONE);
            tv_weixin.setVisibility(View.GONE);
            tv_sina.setVisibility(View.GONE);
            tv_tencent.setVisibility(View.GONE);
            tv_mailcn.setVisibility(View.GONE);
            tv_qqZone.setVisibility(View.GONE);
        }
        // A black background with alpha 80 of 255 gives a semi-transparent dim over the result
        // screen.
        view_share.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view_share.setBackgroundColor(Color.BLACK);
        view_share.getBackground().setAlpha(80);
        pop.setAnimationStyle(R.style.pop_anim_style);
        // PopupWindow needs a non-null background for setOutsideTouchable to dismiss on outside
        // touches on older platform versions. An empty BitmapDrawable provides one without drawing
        // anything.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAtLocation((View) findViewById(R.id.bp_result), Gravity.BOTTOM, 0, 0);

        TextView dismiss_Text = (TextView) view_share.findViewById(R.id.delete_device_text_view);
        dismiss_Text.setTypeface(AppsDeviceParameters.typeFace);

        dismiss_Text.setOnClickListener(view -> {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        });
        // Throttle: the first tap shares at once and records the time. Later taps share only when
        // more than 3 seconds have passed since the last accepted tap. For example, an accepted
        // tap at 100 s means a tap at 103 s is ignored (3 is not > 3), and a tap at 104 s shares
        // and becomes the new reference.
        img_mail.setOnClickListener(view -> {
            /* email */
            if (isFirstClick) {
                isFirstClick = false;
                ts_one = System.currentTimeMillis() / 1000;
                // The capture is an argument, so it runs before the share method and sets
                // filepath_img, which is the file the share method then attaches.
                shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "",
                        GetandSaveCurrentImage(mScrollView));
            } else {
                ts_two = System.currentTimeMillis() / 1000;
                if ((ts_two - ts_one) > 3) {
                    shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "",
                            GetandSaveCurrentImage(mScrollView));
                    ts_one = ts_two;
                }
            }

            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });

        // Same throttled pattern, but it sends the text summary and image to one fixed package
        // through ACTION_SEND.
        img_facebook.setOnClickListener(view -> {
            /* facebook */
            if (isFirstClick) {
                isFirstClick = false;
                ts_one = System.currentTimeMillis() / 1000;
                shareScreeenByFaceBook(BP_Result_ActV2.this, "", "email", "",
                        GetandSaveCurrentImage(mScrollView));
            } else {
                ts_two = System.currentTimeMillis() / 1000;
                if ((ts_two - ts_one) > 3) {
                    shareScreeenByFaceBook(BP_Result_ActV2.this, "", "email", "",
                            GetandSaveCurrentImage(mScrollView));
                    ts_one = ts_two;
                }
            }
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }

        });
        // Throttled like the email button, using the same shared timestamps.
        img_twitter.setOnClickListener(view -> {
            if (isFirstClick) {
                isFirstClick = false;
                ts_one = System.currentTimeMillis() / 1000;
                shareScreeenByTwitter(BP_Result_ActV2.this, "", "email", "",
                        GetandSaveCurrentImage(mScrollView));
            } else {
                ts_two = System.currentTimeMillis() / 1000;
                if ((ts_two - ts_one) > 3) {
                    shareScreeenByTwitter(BP_Result_ActV2.this, "", "email", "",
                            GetandSaveCurrentImage(mScrollView));
                    ts_one = ts_two;
                }
            }

            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }

        });
        // Throttled like the email button, using the same shared timestamps.
        img_evernote.setOnClickListener(view -> {
            if (isFirstClick) {
                isFirstClick = false;
                ts_one = System.currentTimeMillis() / 1000;
                shareScreeenByEvernote(BP_Result_ActV2.this, "", "email", "",
                        GetandSaveCurrentImage(mScrollView));
            } else {
                ts_two = System.currentTimeMillis() / 1000;
                if ((ts_two - ts_one) > 3) {
                    shareScreeenByEvernote(BP_Result_ActV2.this, "", "email", "",
                            GetandSaveCurrentImage(mScrollView));
                    ts_one = ts_two;
                }
            }
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }

        });
        // Not throttled: each tap captures the screen, shows a progress dialog and starts an
        // upload.
        img_qq.setOnClickListener(view -> {
            shareScreeenByQQ(GetandSaveCurrentImage(mScrollView));
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }

        });
        // The capture's return value is ignored. The PNG path goes to WXEntryActivity through
        // filepath_img, with "isShare" set to 1.
        img_weixin.setOnClickListener(view -> {
            GetandSaveCurrentImage(mScrollView);
            Intent intent = new Intent();
            intent.putExtra("image", filepath_img);
            intent.putExtra("isShare", 1);
            intent.setClass(this, WXEntryActivity.class);
            startActivity(intent);
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });

        ImageView weixinFriendsCircle = (ImageView) view_share.findViewById(R.id.img_weixin_friendscircle);
        // This button only closes the popup.
        weixinFriendsCircle.setOnClickListener(v -> {
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });
        // Not throttled. It captures the screen and targets a single package with the image and
        // summary text.
        img_sina.setOnClickListener(view -> {
            /* sina */
            shareScreeenBySinaBlog(BP_Result_ActV2.this, "", "email", "",
                    GetandSaveCurrentImage(mScrollView));
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });

        // Not throttled. It captures the screen and targets a single package with the image and
        // summary text.
        img_tencent.setOnClickListener(view -> {
            /* tencent */
            shareScreeenByTencentBlog(BP_Result_ActV2.this, "", "email", "",
                    GetandSaveCurrentImage(mScrollView));
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });

        // Second email button for the Chinese-locale row. It runs the same throttled email path as
        // img_mail.
        img_mailcn.setOnClickListener(view -> {
            /* email */
            if (isFirstClick) {
                isFirstClick = false;
                ts_one = System.currentTimeMillis() / 1000;
                shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "",
                        GetandSaveCurrentImage(mScrollView));
            } else {
                ts_two = System.currentTimeMillis() / 1000;
                if ((ts_two - ts_one) > 3) {
                    shareScreeenByEmail(BP_Result_ActV2.this, "", "email", "",
                            GetandSaveCurrentImage(mScrollView));
                    ts_one = ts_two;
                }
            }
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }
        });

        // Like the QQ button, but the upload result is routed to handler case 2, which shares with
        // an image list.
        img_qqZone.setOnClickListener(view -> {
            shareScreeenByQQZone(GetandSaveCurrentImage(mScrollView));
            if (pop.isShowing()) {
                is_share = false;
                pop.dismiss();
            }

        });
    }

    /**
     * Builds a plain-text summary and a one-row CSV of the measurement, and writes the CSV to
     * storage. It then offers a chooser limited to the four listed mail packages, attaching the
     * CSV and the last screenshot and pre-filling the current user's email as recipient. The other
     * parameters besides context do not affect the result.
     */
    public void shareScreeenByEmail(Context context, String subject, String dialogTitle, String text,
                                    String imangePatch) {
        String[] email_rec = {SettingsUtils.getUserEmail(AppsDeviceParameters.CurrentUser_Name)};
        String emailValue = new String();
        String csvText = "";
        String timeStamp = PublicMethod.TS2String(tbbpResult.getBpMeasureDate());
        String dateDay = PublicMethod.getDefaultDateTimerString(this,
                PublicMethod.TS2String(tbbpResult.getBpMeasureDate()), 3);
        String dateMonth = PublicMethod.getDefaultDateTimerString(this,
                PublicMethod.TS2String(tbbpResult.getBpMeasureDate()), 2);
        String dateYear = PublicMethod.getDefaultDateTimerString(this,
                PublicMethod.TS2String(tbbpResult.getBpMeasureDate()), 1);
        // The cast drops any fraction, so a stored 120.7 is reported as 120. The kPa branches
        // convert this truncated value.
        int SysValue = (int) tbbpResult.getSys();
        int DiaValue = (int) tbbpResult.getDia();
        int PulseValue = tbbpResult.getPulse();
        String SysNameValue = getString(R.string.bpresults_SYS);
        String DiaNameValue = getString(R.string.bpresults_DIA);
        String pulseNameValue = getString(R.string.bpresults_Pulse);
        // Header row: time, SYS, DIA, pulse, followed by an empty trailing column. The note
        // variant below replaces the empty column with a note header.
        String csvInfo = getString(R.string.bpresults_Time) + ", " + SysNameValue + ", " + DiaNameValue + ", "
                + pulseNameValue + ", " + "\n";
        String PulseUitValue = getString(R.string.bpresults_pulseunit);
        String note_content = tbbpResult.getBpNote();
        if (note_content == null || note_content.equals("")) {
            // unitBp is read when the activity is constructed. 0 means mmHg; any other value
            // converts through Mmgh2Kpa and labels the values kPa.
            if (unitBp == 0) {
                String uitValue = getString(R.string.bpresult_UnitmmHg);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": " + SysValue
                        + " " + uitValue + "\n" + DiaNameValue + ": " + DiaValue + " " + uitValue + "\n"
                        + pulseNameValue + ":  " + PulseValue + " " + PulseUitValue + "\n" + "\n" + "\n";
                // Each value is written with its unit and no space, for example "120mmHg". The row
                // uses the raw timestamp string, not the localized day.
                csvText = csvInfo + timeStamp + "," + SysValue + uitValue + "," + DiaValue + uitValue + ","
                        + PulseValue + PulseUitValue + "\n";
            } else {
                float Sysvalue = SysValue;
                float Diavalue = DiaValue;
                String uitValue = getString(R.string.bpresult_UnitKPa);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": "
                        + Method.Mmgh2Kpa(Sysvalue) + " " + uitValue + "\n" + DiaNameValue + ": "
                        + Method.Mmgh2Kpa(Diavalue) + " " + uitValue + "\n" + pulseNameValue + ":  " + PulseValue
                        + " " + PulseUitValue + "\n" + "\n" + "\n";
                csvText = csvInfo + timeStamp + "," + Method.Mmgh2Kpa(Sysvalue) + uitValue + ","
                        + Method.Mmgh2Kpa(Diavalue) + uitValue + "," + PulseValue + PulseUitValue + "\n";
            }
        } else {
            String csvInfo2 = getString(R.string.bpresults_Time) + ", " + SysNameValue + ", " + DiaNameValue + ", "
                    + pulseNameValue + ", " + getString(R.string.bp_results_note) + "\n";
            if (unitBp == 0) {
                String uitValue = getString(R.string.bpresult_UnitmmHg);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": " + SysValue
                        + " " + uitValue + "\n" + DiaNameValue + ": " + DiaValue + " " + uitValue + "\n"
                        + pulseNameValue + ":  " + PulseValue + " " + PulseUitValue + "\n"
                        + getString(R.string.bp_results_note) + ": " + note_content + "\n" + "\n";
                csvText = csvInfo2 + timeStamp + "," + SysValue + uitValue + "," + DiaValue + uitValue
                        + "," + PulseValue + PulseUitValue + "," + note_content + "\n";
            } else {
                float Sysvalue = SysValue;
                float Diavalue = DiaValue;
                String uitValue = getString(R.string.bpresult_UnitKPa);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": "
                        + Method.Mmgh2Kpa(Sysvalue) + " " + uitValue + "\n" + DiaNameValue + ": "
                        + Method.Mmgh2Kpa(Diavalue) + " " + uitValue + "\n" + pulseNameValue + ":  "
                        + PulseValue + " " + PulseUitValue + "\n" + getString(R.string.bp_results_note) + ": "
                        + note_content + "\n" + "\n";
                csvText = csvInfo2 + timeStamp + "," + Method.Mmgh2Kpa(Sysvalue) + uitValue + ","
                        + Method.Mmgh2Kpa(Diavalue) + uitValue + "," + PulseValue + PulseUitValue + ","
                        + note_content + "\n";
            }

        }

        // The file is named BP_<millis>.csv inside iHealth, on external storage when available and
        // in the app files directory otherwise. The name is unique to the millisecond, so older
        // CSVs stay beside it.
        File myFile = null;
        if (FileUtils.getInstance().hasSdcard()) {
            String path = Method.getSDPath() + "/iHealth/" + "BP" + "_";
            long tamp = System.currentTimeMillis();
            myFile = new File(path + String.valueOf(tamp) + ".csv");
        } else {
            String path = getFilesDir() + "/iHealth/" + "BP" + "_";
            long tamp = System.currentTimeMillis();
            myFile = new File(path + String.valueOf(tamp) + ".csv");
        }
        try {
            // Arabic and Persian text is written as UTF-8; every other language is written in the
            // GBK charset. Write errors are only printed, and the intent below still points at
            // myFile.
            if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
                OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(myFile, false), "UTF-8");
                ow.write(csvText);
                ow.close();
            } else {
                OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(myFile, false), Charset.forName("gbk"));
                ow.write(csvText);
                ow.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Lists every activity that accepts multiple text/plain items. A separate intent is built
        // per match so each can be pinned to its own package.
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                targetedShareIntent.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                ArrayList<Uri> uriArrayList = new ArrayList<>();

                // The screenshot is attached only if the last capture produced a real file. The
                // CSV URI is always added.
                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    uriArrayList.add(uri);
                }

                Uri csvUri = ConfigUtil.getFileUri(context, myFile, targetedShareIntent);
                uriArrayList.add(csvUri);

                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uriArrayList);
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                // Only these four mail package names are kept. Every other resolved app is
                // dropped, even though it can handle the intent.
                if (activityInfo.packageName.equals("com.android.email")
                        || activityInfo.packageName.equals("com.htc.android.mail")
                        || activityInfo.packageName.equals("com.google.android.gm")
                        || activityInfo.packageName.equals("com.samsung.android.email.composer")) {
                    targetedShareIntent
                            .setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                    // This extra is set after the intent is added to the list, but the list holds
                    // the same object, so the recipient is still included.
                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, email_rec);

                }

            }

            Intent chooserIntent = null;
            // If no listed mail app is installed, the user gets a toast and the method returns
            // without starting anything.
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                // The first kept intent becomes the chooser's target, and the rest are passed as
                // initial intents. For example, with two mail apps, one is the target and one
                // appears as an extra choice.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the shareText summary and, if present, the last screenshot to one fixed package
     * through ACTION_SEND. Resolution, filtering and chooser handling follow the email method, but
     * there is no CSV and no recipient.
     */
    public void shareScreeenByFaceBook(Context context, String subject, String dialogTitle, String text,
                                       String imangePatch) {
        String emailValue = shareText();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The MIME type here is "image/plain", while the query above used "text/plain".
                // Only the query result decides which apps are considered.
                targetedShareIntent.setType("image/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                if (activityInfo.packageName.equals("com.facebook.katana")) {
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, "");

                }

            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as the method above: the summary text plus the optional screenshot, limited to one
     * package, with a toast when that package is missing.
     */
    public void shareScreeenByTwitter(Context context, String subject, String dialogTitle, String text,
                                      String imangePatch) {
        String emailValue = shareText();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                if (activityInfo.packageName.equals("com.twitter.android")) {
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);

                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                }

            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same single-package ACTION_SEND flow, with a text/plain type and the optional screenshot
     * stream.
     */
    public void shareScreeenByEvernote(Context context, String subject, String dialogTitle, String text,
                                       String imangePatch) {
        String emailValue = shareText();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                if (activityInfo.packageName.equals("com.evernote")) {
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                }

            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same single-package flow, but the outgoing intent declares image/png.
     */
    public void shareScreeenByTencentBlog(Context context, String subject, String dialogTitle, String text,
                                          String imangePatch) {
        String emailValue = shareText();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }


                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                if (activityInfo.packageName.equals("com.tencent.WBlog")) {
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                }

            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same single-package flow with image/png, sending the summary as extra text.
     */
    public void shareScreeenBySinaBlog(Context context, String subject, String dialogTitle, String text,
                                       String imangePatch) {
        String emailValue = shareText();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("image/png");
                ActivityInfo activityInfo = info.activityInfo;

                File file = new File(filepath_img);
                if (file.exists() && file.isFile()) {
                    Uri uri = ConfigUtil.getFileUri(context, file, targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailValue);
                if (activityInfo.packageName.equals("com.sina.weibo")) {
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                    targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                }

            }

            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {
                LogUtils.e("", "targetedShareIntents size is 0");
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.e("", "targetedShareIntents size is not 0");
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getResources().getString(R.string.share_title));
            }

            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a non-cancelable spinner and starts a 10-second timer that dismisses it. The last
     * screenshot is Base64-encoded, and the text and image are uploaded on a new thread. A return
     * code of 100 sends handler message 1, which opens the QQ share on the main thread.
     */
    public void shareScreeenByQQ(final String ImagePatch) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));// 设置对话框标题
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        progressDialog.setCancelable(false);
        progressDialog.show();
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own thread. cancel() here ends that thread after
                // this single run.
                progressDialog.dismiss();
                mTimer.cancel();
            }
        }, 10000);

        final ArrayList<String> imageUrl = new ArrayList<>();
        // The image is read on the calling thread before the upload thread starts. filepath_img
        // must already point at the capture made just before this call.
        imageUrl.add(GetImageStr(filepath_img).trim());

        Thread mThread = new Thread() {
            public void run() {
                try {
                    final String htmlMessage = shareText();
                    int ret = mCommCloudBPV5.imageword_upload(htmlMessage, imageUrl);
                    // Only 100 counts as success. Any other code, or an exception, sends no
                    // message, and the spinner stays until the 10-second timer closes it.
                    boolean success = (ret == 100) ? true : false;
                    if (success) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mThread.start();
    }

    /**
     * Identical to the QQ path except that success posts handler message 2, whose case adds the
     * image list for the Qzone share.
     */
    public void shareScreeenByQQZone(String ImagePatch) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));// 设置对话框标题
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        progressDialog.setCancelable(false);
        progressDialog.show();
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                progressDialog.dismiss();
                mTimer.cancel();
            }
        }, 10000);

        final ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(GetImageStr(filepath_img).trim());

        Thread mThread = new Thread() {
            public void run() {
                try {
                    final String htmlMessage = shareText();
                    int ret = mCommCloudBPV5.imageword_upload(htmlMessage, imageUrl);
                    boolean success = (ret == 100) ? true : false;
                    if (success) {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mThread.start();

    }

    /**
     * Builds the share summary: title, localized day, SYS, DIA and pulse with units, and a note
     * line only when the note is non-empty. The SYS and DIA values are truncated to int first, and
     * converted to kPa when unitBp is non-zero.
     */
    public String shareText() {
        String emailValue = new String();
        String dateDay = PublicMethod.getDefaultDateTimerString(this,
                PublicMethod.TS2String(tbbpResult.getBpMeasureDate()), 3);
        int SysValue = (int) tbbpResult.getSys();
        int DiaValue = (int) tbbpResult.getDia();
        int PulseValue = tbbpResult.getPulse();
        String SysNameValue = getString(R.string.bpresults_SYS);
        String DiaNameValue = getString(R.string.bpresults_DIA);
        String pulseNameValue = getString(R.string.bpresults_Pulse);
        String PulseUitValue = getString(R.string.bpresults_pulseunit);
        String note_content = tbbpResult.getBpNote();
        // Without a note, the text ends with three newlines; with a note, the note line plus two
        // newlines take that place.
        if (note_content == null || note_content.equals("")) {
            if (unitBp == 0) {
                String uitValue = getString(R.string.bpresult_UnitmmHg);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": " + SysValue
                        + " " + uitValue + "\n" + DiaNameValue + ": " + DiaValue + " " + uitValue + "\n"
                        + pulseNameValue + ":  " + PulseValue + " " + PulseUitValue + "\n" + "\n" + "\n";
            } else {
                String uitValue = getString(R.string.bpresult_UnitKPa);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": "
                        + Method.Mmgh2Kpa(SysValue) + " " + uitValue + "\n" + DiaNameValue + ": "
                        + Method.Mmgh2Kpa(DiaValue) + " " + uitValue + "\n" + pulseNameValue + ":  " + PulseValue
                        + " " + PulseUitValue + "\n" + "\n" + "\n";
            }
        } else {

            if (unitBp == 0) {
                String uitValue = getString(R.string.bpresult_UnitmmHg);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": " + SysValue
                        + " " + uitValue + "\n" + DiaNameValue + ": " + DiaValue + " " + uitValue + "\n"
                        + pulseNameValue + ":  " + PulseValue + " " + PulseUitValue + "\n"
                        + getString(R.string.bp_results_note) + ": " + note_content + "\n" + "\n";
            } else {
                String uitValue = getString(R.string.bpresult_UnitKPa);
                emailValue = getString(R.string.bpresults_share_title) + "\n"
                        + getString(R.string.bpresults_Time) + ": " + dateDay + "\n" + SysNameValue + ": "
                        + Method.Mmgh2Kpa(SysValue) + " " + uitValue + "\n" + DiaNameValue + ": "
                        + Method.Mmgh2Kpa(DiaValue) + " " + uitValue + "\n" + pulseNameValue + ":  "
                        + PulseValue + " " + PulseUitValue + "\n" + getString(R.string.bp_results_note) + ": "
                        + note_content + "\n" + "\n";
            }

        }

        return emailValue;
    }

    /**
     * The bitmap height is the sum of the scroll view's children heights, so content scrolled off
     * screen is captured too. ARGB_8888 costs 4 bytes per pixel; for example, 1080 x 5000 is about
     * 21.6 MB. Returns the path prefix, not the file path, so callers read filepath_img for the
     * PNG.
     */
    private String GetandSaveCurrentImage(ScrollView scro) {
        int h = 0;
        // 获取scrollview实际高度
        for (int i = 0; i < scro.getChildCount(); i++) {
            h += scro.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        Bmp = Bitmap.createBitmap(scro.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(Bmp);
        // Filling white first makes transparent areas come out white in the saved image.
        canvas.drawColor(Color.WHITE);
        scro.draw(canvas);
        cutScreeenlist.add(Bmp);
        String path = "";
        FileOutputStream out;
        if (FileUtils.getInstance().hasSdcard()) {
            path = Method.getSDPath() + "/iHealth/" + "BP" + "_" + "Screen" + "_";
        } else {
            path = getFilesDir() + "/iHealth/" + "BP" + "_" + "Screen" + "_";
        }
        try {
            // The folder is the prefix ending in "BP_Screen_". mkdirs on it also creates the
            // parent iHealth directory, which the PNG and the email CSV are written into.
            File folder = new File(path);
            filepath_img = path + String.valueOf(System.currentTimeMillis()) + ".png";
            File image_file = new File(filepath_img);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (!image_file.exists()) {
                image_file.createNewFile();
            }
            out = new FileOutputStream(image_file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();
            out.close();
            // The bitmap is recycled after writing to free its pixel memory right away. Failures
            // anywhere in this block are only printed, and filepath_img may then name a file that
            // was never written.
            if (Bmp != null && !Bmp.isRecycled()) {
                Bmp.recycle();
                Bmp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Hides the keyboard whenever the screen comes back, which also resets the static touch flag
     * to true.
     */
    protected void onResume() {
        super.onResume();
        hideSoftkeyboard();
    }

    /**
     * Any touch that reaches the activity closes the share popup before the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The NullPointerException catch covers cases such as mEditText not yet bound. In that case
     * the touch flag is not reset either.
     */
    public void hideSoftkeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            BP_Result_ActV2.setOnTouchEvent(true);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Hands results back to the Tencent SDK so its share listener gets called. mTencent is only
     * set once the share popup has been opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * available() on a file stream gives the remaining file length, and the single read fills the
     * array. On an IOException, data stays null and null is passed to the encoder.
     */
    public static String GetImageStr(String path) {
        InputStream in = null;
        byte[] data = null;

        // 读取图片字节数组
        try {
            in = new FileInputStream(path);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 对字节数组Base64编码
        return Base64Encoder.encode(data);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops any posted tag callbacks and drops the bitmap reference.
     */
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (Bmp != null && !Bmp.isRecycled()) {
            Bmp = null;
        }
    }

    /**
     * Built during construction on the main thread, so its messages run on the UI thread. This
     * lets the worker thread and upload threads change views safely by posting here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b;
            switch (msg.what) {
                // Case 1 comes from a successful QQ upload. It closes the spinner and shares a
                // type-1 message whose link is the cloud helper's Url.
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        b = new Bundle();
                        b.putInt("req_type", 1);
                        b.putString("title", getResources().getString(R.string.bpresults_share_title));
                        b.putString("targetUrl", mCommCloudBPV5.Url);
                        mTencent.shareToQQ(BP_Result_ActV2.this, b, new BaseUiListener());
                    }
                    break;
                // Case 2 comes from a successful Qzone upload. It adds the local PNG path as the
                // image list and sets cflag to 1 before sharing.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        b = new Bundle();
                        b.putInt("req_type", 1);
                        b.putString("title", getResources().getString(R.string.bpresults_share_title));
                        b.putString("targetUrl", mCommCloudBPV5.Url);
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(filepath_img);
                        b.putStringArrayList("imageUrl", imageList);
                        b.putInt("cflag", 1);
                        mTencent.shareToQzone(BP_Result_ActV2.this, b, new BaseUiListener());
                    }
                    break;
                // The result tag's target height in design pixels is 340 for Italian or Greek, 360
                // for Dutch on 480x800, and 280 otherwise. The 480x800 check overrides it with
                // 500. The stepped integer height is truncated: with ratioy 1.5 and a limit of
                // 280, scaley goes 2, 24, 46 and so on, reaching 420 after 19 messages, or about
                // 380 ms at 20 ms each.
                case ADD_TAG_RESULT: {
                    // Grow the result tag step by step until it reaches its target height
                    int tagLimit = !Locale.getDefault().getLanguage().contains("it")
                            && !Locale.getDefault().getLanguage().contains("el")
                            ? Locale.getDefault().getLanguage().contains("nl")
                            && AppsDeviceParameters.screenWidth == 480
                            && AppsDeviceParameters.screenHeigh == 800 ? 360 : 280 : 340;
                    if (AdaptationUtils.getInstance().is480_800(BP_Result_ActV2.this)) {
                        tagLimit = 500;
                    }
                    // Clearing run here ends the worker loop, so the tag stops at the first step
                    // at or above the scaled limit.
                    if (scaley >= ratioy * tagLimit) {
                        run = false;
                    } else if (scaley < tagLimit * ratioy && run) {
                        scaley += ratioy * 15;
                        // Every section below the tag gets fresh params, so the BELOW chain is
                        // rebuilt on each step and the rest of the page moves down as the tag
                        // grows.
                        para1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 550));
                        layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        paraPulse = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 204));
                        para2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 644));
                        para3 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 440));
                        para4 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        para5 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                        paraPulse.addRule(RelativeLayout.BELOW, R.id.text_view_tag);
                        para2.addRule(RelativeLayout.BELOW, R.id.result_pulse_layout);
                        para3.addRule(RelativeLayout.BELOW, R.id.result_who_trends_layout);
                        para4.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
                        para5.addRule(RelativeLayout.BELOW, R.id.result_mood_layout);
                        layout1.setLayoutParams(para1);
                        mTextViewTag.setLayoutParams(layoutParamsTag);
                        layoutPulse.setLayoutParams(paraPulse);
                        layout2.setLayoutParams(para2);
                        layout3.setLayoutParams(para3);
                        layout4.setLayoutParams(para4);
                        layout5.setLayoutParams(para5);
                    }
                    break;
                }
                // Wave tag limit in design pixels: 300 for Dutch or Portuguese, 320 for Greek, 280
                // otherwise, and 500 under the 480x800 check. It steps by ratioy*15 per message,
                // like the result tag.
                case ADD_TAG_WAVE: {
                    // Grow the wave tag step by step until it reaches its target height
                    int tagLimit = !Locale.getDefault().getLanguage().contains("nl")
                            && !Locale.getDefault().getLanguage().contains("pt")
                            ? Locale.getDefault().getLanguage().contains("el") ? 320 : 280 : 300;
                    if (AdaptationUtils.getInstance().is480_800(BP_Result_ActV2.this)) {
                        tagLimit = 500;
                    }
                    if (scaleyWave >= ratioy * tagLimit) {
                        run = false;
                    } else if (scaley < tagLimit * ratioy && run) {
                        scaleyWave += ratioy * 15;
                        para1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 550));
                        // The result tag keeps its current scaley height here, so an open result
                        // tag is not collapsed by the wave animation.
                        layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
                        paraPulse = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 204));
                        para2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 644));
                        para3 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 440));
                        layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
                        para4 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        para5 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (ratioy * 280));
                        layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
                        paraPulse.addRule(RelativeLayout.BELOW, R.id.text_view_tag);
                        para2.addRule(RelativeLayout.BELOW, R.id.result_pulse_layout);
                        para3.addRule(RelativeLayout.BELOW, R.id.result_who_trends_layout);
                        layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
                        // The mood section is placed below the wave tag rather than the wave
                        // section, so it moves down as the wave tag grows.
                        para4.addRule(RelativeLayout.BELOW, R.id.text_view_tag_wave);
                        para5.addRule(RelativeLayout.BELOW, R.id.result_mood_layout);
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

        }
    };

    /**
     * Instance initializer, so the runnable exists before any click can start it. The loop sleeps
     * 20 ms, then posts ADD_TAG_RESULT if the result tag is active, otherwise ADD_TAG_WAVE if the
     * wave tag is active. It stops once run is false.
     */
    Runnable runnable;
    {
        runnable = new Runnable() {
            public void run() {
                while (run) {
                    try {
                        Thread.sleep(20);
                        if (isShowTag_result) {
                            LogUtils.i(TAG, "ADD_TAG_RESULT----发handler消息");
                            Message msg1 = new Message();
                            msg1.what = ADD_TAG_RESULT;
                            handler.sendMessage(msg1);
                        } else if (isShowTag_Wave) {
                            LogUtils.i(TAG, "ADD_TAG_WAVE");
                            Message msg1 = new Message();
                            msg1.what = ADD_TAG_WAVE;
                            handler.sendMessage(msg1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        };
    }

    /**
     * A height of 2 px is the collapsed tag, the starting point for each animation and the value
     * every reset restores.
     */
    private int scaley = 2, scaleyWave = 2;
    /**
     * Screen height divided by the 1280 design height, set in onCreate and used to scale every
     * design height.
     */
    private float ratioy;

    /**
     * run is set by the clicks and cleared by the handler or by a scroll. It is the only thing
     * that stops the worker loop.
     */
    private boolean run = false;
    private boolean isShowTag_result = false, isShowTag_Wave = false;

    /**
     * Any scroll while either tag is open stops the animation and collapses both tags to 2 px,
     * restoring their BELOW rules.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (isShowTag_result || isShowTag_Wave) {
            run = false;
            handler.removeCallbacks(runnable);
            isShowTag_result = isShowTag_Wave = false;
            scaley = 2;
            layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
            layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result1);
            mTextViewTag.setLayoutParams(layoutParamsTag);

            scaleyWave = 2;
            layoutParamsTagWave = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaleyWave);
            layoutParamsTagWave.addRule(RelativeLayout.BELOW, R.id.result_wave_layout);
            mTextviewTag_Wave.setLayoutParams(layoutParamsTagWave);
        }
    }

    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layoutPulse, mRelNote, mRelNull, mRelSend,
            mRel_Wave;
    private RelativeLayout.LayoutParams layoutParamsTag, layoutParamsTagWave, para1, para2, para3, para4, para5, paraPulse;
    private TextView mTextViewTag, mTextviewTag_Wave, mSend, mTV_Edit;
    private EditText mEditText, mEt_noteContent;
    private TextView mTV_note, mTV_noteContent;
    /**
     * Read once when the activity is constructed. 0 selects mmHg in the share texts; any other
     * value selects kPa.
     */
    private int unitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();

    /**
     * Sends the refresh broadcast with the clicked list position so the list screen can refresh
     * that item. It is called on both the Back key and the back button.
     */
    private void sendBroadcastToListBpOnlineAct() {
        // Broadcast Receiver - List Item refresh action
        Intent intent = new Intent();
        intent.setAction("com.ellelor.refresh_bp_list_item");
        intent.putExtra("position", listItemClickPosition);
        sendBroadcast(intent);
    }
}
