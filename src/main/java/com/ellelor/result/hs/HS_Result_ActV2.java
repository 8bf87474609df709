/*
 * Shows one weigh-scale measurement, read from the local database by an ID passed in the launching
 * intent, and lets the user annotate and share it. onCreate loads either an offline or an online
 * record, and initView hands it to the custom meter, range and per-metric views. On online records
 * the user can write, edit or delete a note; each change goes to the result table, then to the
 * upload table, and may also be sent on through the shealth handlers. Tapping a metric row starts
 * a background loop that posts a message to the main-thread handler every 20 ms, and each message
 * makes that row's tag TextView a step taller, up to a cap that depends on language and screen.
 * Scrolling, or opening a different row, collapses every tag. Sharing captures the scroll view
 * into a PNG and builds a text summary and a CSV, then sends them through chooser intents or
 * uploads them for the Tencent SDK share calls.
 */
package com.ellelor.result.hs;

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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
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
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.result.bp.ObservableScrollView;
import com.ellelor.result.bp.ScrollViewListener;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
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

public class HS_Result_ActV2 extends BaseActivityCommon implements OnClickListener, ScrollViewListener {

	private String TAG = "HS_Result_ActV2";
	private Context mContext;
	private HS_Meter_ViewV2 mHSresult_View;
	private HS_Rang_ViewV2 mHSRang_View;
	private HS5_BodyFat mHSPerson_bodyFat;
	private HS5_LeanMass mHSPerson_leanmass;
	private HS5_BodyWater mHSPerson_bodyWater;
	private HS5_MuscleMass mHSPerson_muscleMass;
	private HS5_DCI mHSPerson_dci;
	private HS5_BoneMass mHSPerson_bonemass;
	private HS5_VFR mHSPerson_vfr;
	private LinearLayout.LayoutParams layoutParamsBodyFat;
	private LinearLayout.LayoutParams layoutParamsLeanMass;
	private LinearLayout.LayoutParams layoutParamsBodyWater;
	private LinearLayout.LayoutParams layoutParamsMuscleMass;
	private LinearLayout.LayoutParams layoutParamsDCI;
	private LinearLayout.LayoutParams layoutParamsBoneMass;
	private LinearLayout.LayoutParams layoutParamsVfr;
	private LinearLayout.LayoutParams layoutParamsVfrNull;
	private ImageView mIma_back;
	private LinearLayout mResult3;
	private RelativeLayout mRelSend, mRelNote, mRelNull;
	private PopupWindow pop;
	private View view_share;
	/**
	 * PhoneDataID of the shown record, taken from the intent extra "hsresult_currentItem"; every
	 * note update and delete matches rows on it together with the current user name.
	 */
	private String str_dateID = "";
	/**
	 * The string "true" selects the offline table and hides the note and share controls; null or
	 * any other value takes the online path.
	 */
	private String str_isOffline = "";
	/**
	 * Second-resolution timestamps used by the guarded share buttons; a repeat tap is acted on
	 * only when more than 3 seconds have passed since ts_one.
	 */
	private long ts_one, ts_two;
	/**
	 * Online record; stays null on the offline path, and every note and share method reads it.
	 */
	private Data_TB_WeightonLineResult m_HSData;
	/**
	 * Offline record; set only when str_isOffline is "true".
	 */
	private Data_TB_WeightoffLineResult m_HSDataOffline;
	private DataBaseTools db;
	private TextView mTV_Edit, mTV_noteContent, mTV_note;
	private Button mSend;
	private ImageView mshare;
	private EditText mEditText, mEt_noteContent;
	private Tencent mTencent;
	private CommCloudBPV5 mCommCloudBPV5;
	private RelativeLayout.LayoutParams para1;
	private RelativeLayout.LayoutParams  para2;
	private RelativeLayout mResult1;
	private RelativeLayout mResult2;
	private ProgressDialog progressDialog;
	private LinearLayout mResultBodyFat, mResultLeanMass, mResultBodyWater,
			mResultMuscleMass, mResultDCI, mResultBoneMass, mResultVFR;
	private TextView mTVBodyFat, mTVLeanMass, mTVBodyWater, mTVMuscleMass,
			mTVDCI, mTVBoneMass, mTVVFR;
	private ObservableScrollView mScrollView;
	private RelativeLayout mVfrnull;
	/**
	 * The first tap on any guarded share button goes straight through and clears this flag. From
	 * then on every guarded button, whichever it is, uses the 3-second timestamp check.
	 */
	private boolean isFirstClick = true;
	private String name = "";
	/**
	 * Bitmap of the latest screen capture; GetandSaveCurrentImage recycles it and sets it back to
	 * null once the PNG has been written.
	 */
	private Bitmap Bmp = null;
	/**
	 * Each capture bitmap is appended here.
	 */
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	/**
	 * ID passed in as "lastResultDataId" and handed to every chart view together with the record.
	 */
	private String lastOnlineResultId = "";
	boolean is_share = false;
	/**
	 * Full path of the most recent PNG capture. GetandSaveCurrentImage sets it, and the email,
	 * intent, WeChat-entry and upload share paths read it.
	 */
	private String filepath_img = "";
	/**
	 * List position of the record on the previous screen, sent back in the refresh broadcast so
	 * only that item needs updating.
	 */
	private int listItemClickPosition;
	/**
	 * Handler message codes for growing each tag. They differ from 1 and 2, which the handler uses
	 * for the two upload-share results.
	 */
	private final int ADD_TAG_BODYFAT = 0x1001;
	private final int ADD_TAG_LEANMASS = 0x1002;
	private final int ADD_TAG_BODYWATER = 0x1003;
	private final int ADD_TAG_MUSCLEMASS = 0x1004;
	private final int ADD_TAG_DCI = 0x1005;
	private final int ADD_TAG_BONEMASS = 0x1006;
	private final int ADD_TAG_VFR = 0x1007;
	/**
	 * Screen height divided by the 1280-pixel design height. The handler scales both the tag caps
	 * and the step size by it; on a 1920-pixel-tall screen it is 1.5, so each step adds 22.5
	 * pixels before truncation to int.
	 */
	private float ratioy;
	/**
	 * Loop flag of the tag runnable. Because every tag thread checks this one field, clearing it
	 * stops all of them at once.
	 */
	private boolean run = false;
	/**
	 * Current heights in pixels of the seven tag TextViews. 2 is the collapsed height that
	 * showXxxTag and destroyRun restore, and isOpen treats anything of 10 or less as closed.
	 */
	private int scaleyBodyFat = 2;
	private int scaleyLeanMass = 2;
	private int scaleyBodyWater = 2;
	private int scaleyMuscleMass = 2;
	private int scaleyDCI = 2;
	private int scaleyBoneMass = 2;
	private int scaleyVfr = 2;
	/**
	 * Reference layout of 720x1280; only its height is read, to compute ratioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * One flag per tag marks it as expanding; on every tick the runnable posts one message for
	 * each flag that is true.
	 */
	private boolean isShowTag_bodyFat = false;
	private boolean isShowTag_LeanMass = false;
	private boolean isShowTag_BodyWater = false;
	private boolean isShowTag_MuscleMass = false;
	private boolean isShowTag_DCI = false;
	private boolean isShowTag_BoneMass = false;
	private boolean isShowTag_Vfr = false;
	/**
	 * Background loop for tag growth. It sleeps 20 ms, then posts an ADD_TAG message for each set
	 * flag, and repeats until run is false. Every show call starts a new Thread on this same
	 * runnable, so all of them stop together when run is cleared.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Checked once per 20 ms tick, so a thread can send at most one more round of messages
			// after run is cleared; the handler also checks run before it grows a tag.
			while (run) {
				try {
					Thread.sleep(20);
					Log.e(TAG, "isShowTag_BoneMass: " + isShowTag_BoneMass);
					if (isShowTag_bodyFat) {
						Log.e(TAG, "run: " + isShowTag_bodyFat);
						Message message = new Message();
						message.what = ADD_TAG_BODYFAT;
						handler.sendMessage(message);
					}
					if (isShowTag_LeanMass) {
						Log.e(TAG, "run: " + isShowTag_LeanMass);
						Message message = new Message();
						message.what = ADD_TAG_LEANMASS;
						handler.sendMessage(message);
					}
					if (isShowTag_BodyWater) {
						Message message = new Message();
						message.what = ADD_TAG_BODYWATER;
						handler.sendMessage(message);
					}
					if (isShowTag_MuscleMass) {
						Message message = new Message();
						message.what = ADD_TAG_MUSCLEMASS;
						handler.sendMessage(message);
					}
					if (isShowTag_DCI) {
						Message message = new Message();
						message.what = ADD_TAG_DCI;
						handler.sendMessage(message);
					}
					if (isShowTag_BoneMass) {
						Log.e(TAG, "isShowTag_BoneMass: " + isShowTag_BoneMass);
						Message message = new Message();
						message.what = ADD_TAG_BONEMASS;
						handler.sendMessage(message);
					}
					if (isShowTag_Vfr) {
						Message message = new Message();
						message.what = ADD_TAG_VFR;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * True while the note editor (mEt_noteContent) is shown in place of the note text; ToEditNote
	 * toggles it.
	 */
	private boolean isEdit = false;

	/**
	 * Reads the intent extras and loads the matching record. It calls initView only when the
	 * record exists, and finishes otherwise.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hs_reuslt_actv2);
		mContext = this;
		// Registers with the app-wide activity list that ExitApplication keeps.
		ExitApplication.getInstance().addActivity(this);
		db = new DataBaseTools(mContext);

		// init
		Bundle bd = getIntent().getExtras();
		// Without extras every field keeps its default: str_isOffline stays "" so the online path
		// runs, and the lookup uses an empty ID.
		if (bd != null) {
			listItemClickPosition = bd.getInt("position");
			str_dateID = bd.getString("hsresult_currentItem");
			lastOnlineResultId = getIntent().getStringExtra("lastResultDataId");
			str_isOffline = this.getIntent().getStringExtra("hsresult_upload");

			Log.i(TAG, "传值HS ---id 222= " + str_dateID);
			Log.i(TAG, "传值HS ---lastOnlineResultId= " + lastOnlineResultId);
			Log.i(TAG, "str_isOffline = " + str_isOffline);
		}
		// Example: a 2560-pixel-tall screen gives 2560 / 1280 = 2.0. The float cast keeps the
		// fraction, so 1920 gives 1.5 and not 1.
		ratioy =  (float)AppsDeviceParameters.screenHeigh / rRect.height();
		// finish() does not return, so mCommCloudBPV5 is still created at the end even when the
		// record is missing.
		if (str_isOffline != null && str_isOffline.equals("true")) {
			m_HSDataOffline = new Data_TB_WeightoffLineResult();
			// The object created on the line above is replaced at once by the lookup result, which
			// may be null.
			m_HSDataOffline = Method.getOffLineWeightObejct(mContext,
					str_dateID);
			if (m_HSDataOffline == null) {
				finish();
			} else {
				// Both records are passed; the one that does not belong to this mode is null.
				initView(m_HSDataOffline, m_HSData);
			}
		} else {
			m_HSData = new Data_TB_WeightonLineResult();
			m_HSData = Method.getOnLineWeightObejct(mContext, str_dateID);
			if (m_HSData == null) {
				finish();
			} else {
				initView(m_HSDataOffline, m_HSData);
			}
		}
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
	}

	/**
	 * Any back press broadcasts the list refresh, tells ExitApplication, and closes. Returning
	 * true for every key code means no key press is passed on to the default Activity handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			sendBroadcastToHsOnlineAct();
			ExitApplication.getInstance().HS_Result_Back();
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void initView(Data_TB_WeightoffLineResult m_HSDataOffline,
			Data_TB_WeightonLineResult m_HSData) {
		// The back listener set here is replaced at the end of initView by
		// setOnClickListener(this), so in practice back taps run the hsresultback case in onClick.
		mIma_back = (ImageView) findViewById(R.id.hsresultback);
		mIma_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mshare = (ImageView) findViewById(R.id.share);
		mshare.setOnClickListener(this);
		mScrollView  = (ObservableScrollView) findViewById(R.id.myScrollView);
		mScrollView.setScrollViewListener(this);
		mResult1 = (RelativeLayout) findViewById(R.id.result1);
		mResult2 = (RelativeLayout) findViewById(R.id.result2);
		mResult3 = (LinearLayout) findViewById(R.id.result3);
		// The share panel is inflated once and shown in a full-screen PopupWindow; showShareDialag
		// reuses it on every open.
		view_share = getLayoutInflater().inflate(R.layout.result_share, null);
		if (view_share != null) {
			pop = new PopupWindow(view_share, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the popup take keyboard input
			// and resize itself when the keyboard opens.
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		mHSresult_View = (HS_Meter_ViewV2) findViewById(R.id.hs_result_view);
		mHSRang_View = (HS_Rang_ViewV2) findViewById(R.id.hs_rang_view);
		mResultBodyFat = (LinearLayout) findViewById(R.id.resultbodyfat);
		mResultLeanMass = (LinearLayout) findViewById(R.id.resultleanmass);
		mResultBodyWater = (LinearLayout) findViewById(R.id.resultbodywater);
		mResultMuscleMass = (LinearLayout) findViewById(R.id.resultmusclemass);
		mResultDCI = (LinearLayout) findViewById(R.id.resultdci);
		mResultBoneMass = (LinearLayout) findViewById(R.id.resultbonemass);
		mResultVFR = (LinearLayout) findViewById(R.id.resultvfr);
		mVfrnull  =  (RelativeLayout) findViewById(R.id.vfrnull);
		mHSPerson_bodyFat = (HS5_BodyFat) findViewById(R.id.hs_person_bodyFat);
		mHSPerson_leanmass = (HS5_LeanMass) findViewById(R.id.hs_person_leanmass);
		mHSPerson_bodyWater = (HS5_BodyWater) findViewById(R.id.hs_person_bodywater);
		mHSPerson_muscleMass = (HS5_MuscleMass) findViewById(R.id.hs_person_musclemass);
		mHSPerson_dci = (HS5_DCI) findViewById(R.id.hs_person_DCI);
		mHSPerson_bonemass = (HS5_BoneMass) findViewById(R.id.hs_person_bonemass);
		mHSPerson_vfr = (HS5_VFR) findViewById(R.id.hs_person_vfr);
		mTVBodyFat = (TextView) findViewById(R.id.textviewTag_BodyFat);
		mTVLeanMass = (TextView) findViewById(R.id.textviewTag_LeanMass);
		mTVBodyWater = (TextView) findViewById(R.id.textviewTag_BodyWater);
		mTVMuscleMass = (TextView) findViewById(R.id.textviewTag_MuscleMass);
		mTVDCI = (TextView) findViewById(R.id.textviewTag_DCI);
		mTVBoneMass = (TextView) findViewById(R.id.textviewTag_BoneMass);
		mTVVFR = (TextView) findViewById(R.id.textviewTag_VFR);
		// Weight unit of the current user; every chart view receives it, so they all show the same
		// unit.
		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

		mRelNote = (RelativeLayout) findViewById(R.id.note);
		mRelNull = (RelativeLayout) findViewById(R.id.result_null);
		mTV_note = (TextView) findViewById(R.id.tv_note);
		mTV_Edit = (TextView) findViewById(R.id.tv_Edit);
		mTV_noteContent = (TextView) findViewById(R.id.tv_noteContent);
		mEt_noteContent = (EditText) findViewById(R.id.Et_tv_noteContent);
		mRelSend = (RelativeLayout) findViewById(R.id.rel_Send);
		mEditText = (EditText) findViewById(R.id.Edittext);
		// On 480x800 screens with Arabic language the input box gets a 130-pixel right margin and
		// a 10-pixel bottom margin.
		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800
				&& AdaptationUtils.equal2L("ar")) {
			MarginLayoutParams margin = (MarginLayoutParams) mEditText
					.getLayoutParams();
			margin.setMargins(0, 0, 130, 10);
			mEditText.setLayoutParams(margin);
		}
		mSend = (Button) findViewById(R.id.send);

		// Shrinks the Send button text when the translation is long. A label of 10 or more
		// characters gets 8sp, 7 to 9 characters get 12sp, and shorter labels keep the layout
		// size.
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
		// Offline records get no note area, no send bar and no share icon. Only the charts are
		// filled.
		if (str_isOffline != null && str_isOffline.equals("true")) {
			mRelNote.setVisibility(View.GONE);
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.GONE);
			((View) mshare.getParent()).setVisibility(View.GONE);
			mHSresult_View.getHSValueOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSRang_View.getDataId_RangOffline(m_HSDataOffline, unit);
			mHSPerson_bodyFat.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_leanmass.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_bodyWater.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_muscleMass.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_dci.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_bonemass.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);
			mHSPerson_vfr.getDataId_PersonOffline(m_HSDataOffline,
					lastOnlineResultId, unit);

			// The offline record must carry a machine type. HS3, HS4 and HS4S hide the mResult3
			// section; every other type keeps it.
			String hsMechineType = m_HSDataOffline.getMechineType();
			Log.i(TAG, "hsMechineType =" + hsMechineType);
			if (hsMechineType.equals("HS3") || hsMechineType.equals("HS4")
					|| hsMechineType.equals("HS4S")) {// 研究机器的type
				mResult3.setVisibility(View.GONE);
			}

		} else {
			mHSresult_View.getHSValue(m_HSData, lastOnlineResultId, unit);
			mHSRang_View.getDataId_Rang(m_HSData, unit);
			mHSPerson_bodyFat.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_leanmass.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_bodyWater.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_muscleMass.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_dci.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_bonemass.getDataId_Person(m_HSData, lastOnlineResultId, unit);
			mHSPerson_vfr.getDataId_Person(m_HSData, lastOnlineResultId, unit);

			// Same machine-type rule as on the offline path, read from the online record.
			String hsMechineType = m_HSData.getMechineType();
			Log.i(TAG, "hsMechineType =" + hsMechineType);
			if (hsMechineType.equals("HS3") || hsMechineType.equals("HS4")
					|| hsMechineType.equals("HS4S")) {// 研究机器的type
				mResult3.setVisibility(View.GONE);
			}
			// The note is read and trimmed before the null check below runs, so a null note fails
			// at this line.
			LogUtils.i("体重的note:"+m_HSData.getNote().trim().toString());
			// A blank note shows the input bar (mRelSend) with a grey Send button and hides the
			// note panel.
			if (m_HSData.getNote().trim().toString().equals("")
					|| m_HSData.getNote() == null) {
				mRelNote.setVisibility(View.GONE);
				mRelNull.setVisibility(View.VISIBLE);
				mRelSend.setVisibility(View.VISIBLE);
				mSend.setBackgroundResource(R.drawable.user_login_button_style);
				mSend.setTextColor(Color.parseColor("#989898"));
			} else {
				LogUtils.i("体重的note:"+m_HSData.getNote().trim().toString());
				mRelNote.setVisibility(View.VISIBLE);
				// 设置TextView的内容
				mTV_noteContent.setText(m_HSData.getNote());
				mRelNull.setVisibility(View.VISIBLE);
				mRelSend.setVisibility(View.GONE);
			}
		}
		// Only afterTextChanged does real work. It makes Send blue and clickable when the trimmed
		// input is non-empty, and grey and unclickable otherwise, so whitespace alone never
		// enables sending.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i(TAG, "onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i(TAG, "beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "afterTextChanged");
				if (!mEditText.getText().toString().trim().equals("")) {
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
		// A long press on the shown note asks for confirmation before it is cleared.
		mTV_noteContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deleteDialog();
				return true;
			}
		});
		// The activity handles every tap itself; onClick dispatches on the view ID.
		mIma_back.setOnClickListener(this);
		mTV_Edit.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mResultBodyFat.setOnClickListener(this);
		mResultLeanMass.setOnClickListener(this);
		mResultBodyWater.setOnClickListener(this);
		mResultMuscleMass.setOnClickListener(this);
		mResultDCI.setOnClickListener(this);
		mResultBoneMass.setOnClickListener(this);
		mResultVFR.setOnClickListener(this);

		// Sets the starting Send state the same way as the TextWatcher. Input that is empty or
		// only spaces leaves Send unclickable.
		if (!mEditText.getText().toString().trim().equals("")
				&& mEditText.getText().toString().trim() != null) {
			mSend.setClickable(true);
		} else {
			mSend.setClickable(false);
		}

		// One device model gets fixed pixel heights: 700 for the first result block, 300 for the
		// second, 100 for each metric row, and 660 for the divider width.
		if (Build.MODEL.equals("GT-I9200")) {
			MarginLayoutParams para1 = (MarginLayoutParams) mResult1.getLayoutParams();

			para1.height = 700;
			mResult1.setLayoutParams(para1);
			MarginLayoutParams para2 = (MarginLayoutParams) mResult2.getLayoutParams();
			para2.height = 300;
			mResult2.setLayoutParams(para2);
			LayoutParams para3 = mResultBodyFat.getLayoutParams();
			para3.height = 100;
			mResultBodyFat.setLayoutParams(para3);
			LayoutParams para4 = mResultLeanMass.getLayoutParams();
			para4.height = 100;
			mResultLeanMass.setLayoutParams(para4);
			LayoutParams para5 = mResultBodyWater.getLayoutParams();
			para5.height = 100;
			mResultBodyWater.setLayoutParams(para5);
			LayoutParams para6 = mResultMuscleMass.getLayoutParams();
			para6.height = 100;
			mResultMuscleMass.setLayoutParams(para6);
			LayoutParams para7 = mResultDCI.getLayoutParams();
			para7.height = 100;
			mResultDCI.setLayoutParams(para7);
			LayoutParams para8 = mResultBoneMass.getLayoutParams();
			para8.height = 100;
			mResultBoneMass.setLayoutParams(para8);
			LayoutParams para9 = mResultVFR.getLayoutParams();
			para9.height = 100;
			mResultVFR.setLayoutParams(para9);

			View v = findViewById(R.id.view_line);
			MarginLayoutParams para10 = (MarginLayoutParams) v.getLayoutParams();
			para10.width = 660;
			v.setLayoutParams(para10);

		} else if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
			
			MarginLayoutParams para1 = (MarginLayoutParams) mResult1.getLayoutParams();
			para1.height = 470;
			mResult1.setLayoutParams(para1);
			
			View v = findViewById(R.id.view_line);
			MarginLayoutParams para10 = (MarginLayoutParams) v.getLayoutParams();
			para10.width = 420;
			v.setLayoutParams(para10);
			
			MarginLayoutParams para2 = (MarginLayoutParams) mVfrnull.getLayoutParams();
			para2.height = 200;
			mVfrnull.setLayoutParams(para2);
			
		}
		
	}

	/**
	 * Routes taps. The seven metric rows each toggle their own tag, and the other IDs go to the
	 * share, note or back actions.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// Set when the panel opens; each share button clears it when it dismisses the popup.
			is_share = true;
			showShareDialag();
			break;
		case R.id.tv_Edit:
			ToEditNote();
			break;
		case R.id.send:
			ToSend();
			break;
		// The keyboard is hidden and the refresh broadcast sent before finish, so the list screen
		// hears about note changes made here.
		case R.id.hsresultback:
			ExitApplication.getInstance().HS_Result_Back();
			hideSoftkeyboard();
			sendBroadcastToHsOnlineAct();
			finish();
			break;
		case R.id.resultbodyfat://Body_fat
			showFatTag();
			break;
		case R.id.resultleanmass://Lean_mass
			showLeanTag();
			break;
		case R.id.resultbodywater://Body_water
			showWaterTag();
			break;
		case R.id.resultmusclemass://Muscle mass
			showMuscleTag();
			break;
		case R.id.resultdci://DCI
			showDCITag();
			break;
		case R.id.resultbonemass://Bone mass
			showBoneTag();
			break;
		case R.id.resultvfr://Visceral fat
			showVFRTag();
			break;
		default:
			break;
		}

	}

	/**
	 * Broadcasts "com.ellelor.refresh_hs_list_item" with the clicked position so the list screen
	 * can reload that row.
	 */
	private void sendBroadcastToHsOnlineAct() {
		Intent intent = new Intent();
		intent.setAction("com.ellelor.refresh_hs_list_item");
		intent.putExtra("position", listItemClickPosition);
		sendBroadcast(intent);
	}

	/**
	 * A tag counts as open once its layout height is above 10 pixels. The collapsed height of 2
	 * reads as closed, and so does a tag just started whose first growth message has not arrived.
	 */
	public boolean isOpen(View v){
		Log.e(TAG, "isOpen: " + v.getLayoutParams().height);
		if(v.getLayoutParams().height > 10){
			Log.e(TAG, "isOpen: " + "true");
			return true;
		}else {
			Log.e(TAG, "isOpen: " + "false");
			return false;
		}
	}

	//Body Fat
	private void showFatTag(){
		// Toggles the body fat tag. If this tag is closed, destroyRun first collapses any other
		// open tag and clears every flag, so the tap always starts a fresh expansion: run becomes
		// true, the flag is set and a new loop thread starts. If it is open, the else branch stops
		// every loop and sets it back to 2 pixels.
		Log.e(TAG, "isShowTag_bodyFat: " + isShowTag_bodyFat);
		if(!isOpen(mTVBodyFat)){
			destroyRun();
		}
		if(!isShowTag_bodyFat){
			run = true;
			isShowTag_bodyFat = !isShowTag_bodyFat;
			new Thread(runnable).start();
			Log.e(TAG, "run1: " + run + "--" + isShowTag_bodyFat);
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_bodyFat = !isShowTag_bodyFat;
			scaleyBodyFat = 2;
			layoutParamsBodyFat = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBodyFat);
			mTVBodyFat.setLayoutParams(layoutParamsBodyFat);
			Log.e(TAG, "run2: " + run + "--" + isShowTag_bodyFat);
		}
	}

	//Lean Mass
	private void showLeanTag(){
		// Same toggle as showFatTag, for the lean mass tag.
		Log.e(TAG, "showLeanTag: " + isShowTag_LeanMass);
		if(!isOpen(mTVLeanMass)){
			destroyRun();
		}
		if(!isShowTag_LeanMass){
			run = true;
			isShowTag_LeanMass = !isShowTag_LeanMass;
			new Thread(runnable).start();
			Log.e(TAG, "run1: " + run + "--" + isShowTag_LeanMass);
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_LeanMass = !isShowTag_LeanMass;
			scaleyLeanMass = 2;
			layoutParamsLeanMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyLeanMass);
			mTVLeanMass.setLayoutParams(layoutParamsLeanMass);
			Log.e(TAG, "run1: " + run + "--" + isShowTag_LeanMass);
		}
	}

	//Body Water
	private void showWaterTag(){
		// Same toggle as showFatTag, for the body water tag.
		Log.e(TAG, "showLeanTag: " + isShowTag_BodyWater);
		if(!isOpen(mTVBodyWater)){
			destroyRun();
		}
		if(!isShowTag_BodyWater){
			run = true;
			isShowTag_BodyWater = !isShowTag_BodyWater;
			new Thread(runnable).start();
			Log.e(TAG, "run1: " + run + "--" + isShowTag_BodyWater);
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_BodyWater = !isShowTag_BodyWater;
			scaleyBodyWater = 2;
			layoutParamsBodyWater = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBodyWater);
			mTVBodyWater.setLayoutParams(layoutParamsBodyWater);
			Log.e(TAG, "run1: " + run + "--" + isShowTag_BodyWater);
		}
	}

	//Muscle Mass
	private void showMuscleTag(){
		// Same toggle as showFatTag, for the muscle mass tag.
		if(!isOpen(mTVMuscleMass)){
			destroyRun();
		}
		if(!isShowTag_MuscleMass){
			run = true;
			isShowTag_MuscleMass = !isShowTag_MuscleMass;
			new Thread(runnable).start();
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_MuscleMass = !isShowTag_MuscleMass;
			scaleyMuscleMass = 2;
			layoutParamsMuscleMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyMuscleMass);
			mTVMuscleMass.setLayoutParams(layoutParamsMuscleMass);
		}
	}

	//DCI
	private void showDCITag(){
		// Same toggle as showFatTag, for the DCI tag.
		if(!isOpen(mTVDCI)){
			destroyRun();
		}
		if(!isShowTag_DCI){
			run = true;
			isShowTag_DCI = !isShowTag_DCI;
			new Thread(runnable).start();
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_DCI = !isShowTag_DCI;
			scaleyDCI = 2;
			layoutParamsDCI = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyDCI);
			mTVDCI.setLayoutParams(layoutParamsDCI);
		}
	}

	//Bone mass
	private void showBoneTag(){
		// Same toggle as showFatTag, for the bone mass tag.
		if(!isOpen(mTVBoneMass)){
			destroyRun();
		}
		if(!isShowTag_BoneMass){
			Log.e(TAG, "showBoneTag: " + isShowTag_BoneMass);
			run = true;
			isShowTag_BoneMass = !isShowTag_BoneMass;
			new Thread(runnable).start();
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_BoneMass = !isShowTag_BoneMass;
			scaleyBoneMass = 2;
			layoutParamsBoneMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBoneMass);
			mTVBoneMass.setLayoutParams(layoutParamsBoneMass);
		}
	}

	//Vfr
	private void showVFRTag(){
		// Same toggle as showFatTag, for the visceral fat tag.
		if(!isOpen(mTVVFR)){
			destroyRun();
		}
		if(!isShowTag_Vfr){
			run = true;
			isShowTag_Vfr = !isShowTag_Vfr;
			new Thread(runnable).start();
		}else {
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_Vfr = !isShowTag_Vfr;
			scaleyVfr = 2;
			layoutParamsVfr = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyVfr);
			mTVVFR.setLayoutParams(layoutParamsVfr);
		}
	}

	/**
	 * Saves the typed note. It then switches to display mode: note text shown, editor hidden,
	 * input bar hidden and cleared. The keyboard is hidden on both paths.
	 */
	private void ToSend() {
		// The trimmed text decides whether anything is saved; input of spaces alone only clears
		// the box.
		if (!mEditText.getText().toString().trim().equals("")
				&& mEditText.getText().toString().trim() != null) {
			// 改变数据库的内容
			String str_note = "";
			// The untrimmed text is stored, so leading and trailing spaces are kept in the
			// database.
			str_note = mEditText.getText().toString();
			ChangeDataBaseDataNote(str_note);
			mTV_noteContent.setText(str_note);
			mTV_noteContent.setVisibility(View.VISIBLE);
			mEt_noteContent.setVisibility(View.GONE);
			mRelNull.setVisibility(View.VISIBLE);
			mRelNote.setVisibility(View.VISIBLE);
			mRelSend.setVisibility(View.GONE);
			mEditText.setText("");

		} else {
			mEditText.setText("");
		}
		// 隐藏软键盘
		hideSoftkeyboard();
	}

	// 改变数据库的note
	private void ChangeDataBaseDataNote(String str_note) {
		if (str_note == null && str_note.length() == 0) {
			return;
		}

		// NoteTS and LastChangeTime are in seconds. Single quotes in the user name, the ID and the
		// note are doubled for SQL literals, so a value like O'Neil is written as 'O''Neil'.
		DataBaseTools db_tools = new DataBaseTools(mContext);
		long ts = System.currentTimeMillis() / 1000;
		// 获取体重的相关值
		String where = "iHealthID = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and PhoneDataID = '" + str_dateID.replace("'", "''")
				+ "' ";

		// 更新实际结果表
		String whereClause = "iHealthID = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and PhoneDataID = '" + str_dateID.replace("'", "''")
				+ "' ";
		boolean z = true;
		String values = "Note='" + str_note.replace("'", "''") + "',NoteTS="
				+ ts + ",LastChangeTime=" + ts;
		// The upload table and the shealth side are touched only when this update of the main
		// result table succeeds.
		z = db_tools.updateData("TB_WEIGHTONLINERESULT", whereClause, values);

		// 更新 上传表
		if (z) {
			// The in-memory record takes the new note. If the record is already waiting in the
			// upload table, only its note fields change there. Otherwise the whole in-memory
			// record, carrying the new note, is added there.
			Cursor cursor = db_tools.selectData("TB_WEIGHTONLINERESULT_UPLOAD", null,
					where);
			m_HSData.setNote(str_note);
			if (cursor != null && cursor.getCount() > 0) {
				String values1 = "Note='" + str_note.replace("'", "''")
						+ "',NoteTS=" + ts + ",LastChangeTime=" + ts + " ";
				z = db_tools.updateData("TB_WEIGHTONLINERESULT_UPLOAD", where,
						values1);
				cursor.close();
			} else {
				// A record not yet in the upload table gets the new timestamps before it is
				// converted, so the inserted row carries them.
				m_HSData.setNoteTS(ts);
				m_HSData.setLastChangeTime(ts);
				db_tools.addData("TB_WEIGHTONLINERESULT_UPLOAD",
						BP_Test_SaveDataBase.hsMeasureResultToUpload(m_HSData));
			}
			LogUtils.i("HS结果卡node上传数据库");
			// 与shealth数据合并
			String sUserName = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
			if(sUserName.equals(AppsDeviceParameters.CurrentUser_Name)){
				TBHsOnlineResult hsNode = new TBHsOnlineResult();
				hsNode.setMeasureTime(m_HSData.getMeasureTime());
				hsNode.setNote(m_HSData.getNote());
				ShealthSendHandler.updateHsNode(hsNode, 8);
			}
		}
	}

	/**
	 * Each call flips between editing and showing. Entering edit mode copies the current note into
	 * the editor and opens the keyboard. Leaving it either saves the edited text or, if it is
	 * blank, deletes the note.
	 */
	private void ToEditNote() {
		isEdit = !isEdit;
		if (isEdit) {
			// While editing, the Edit label shows the Send string, so the same control commits the
			// change.
			mTV_Edit.setText(getResources().getString(R.string.bpresults_Send));

			String str_note = "";
			str_note = mTV_noteContent.getText().toString();
			// 把TextView中的内容传给EditView：
			if (str_note.trim().equals("") || str_note.trim() == null) {
			} else {
				mEt_noteContent.setText(str_note);
			}
			mTV_noteContent.setVisibility(View.GONE);
			mEt_noteContent.setVisibility(View.VISIBLE);
			mEt_noteContent.requestFocus();
			// Puts the cursor after the last character so typing continues at the end of the note.
			if (str_note != null && !str_note.trim().toString().equals("")
					&& str_note.length() > 0) {
				mEt_noteContent.setSelection(str_note.length());
			}
			// SHOW_IMPLICIT asks for the keyboard without forcing it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(findViewById(R.id.Et_tv_noteContent),
					InputMethodManager.SHOW_IMPLICIT);

		} else {
			// Back in display mode the label returns to Edit. Blank editor text clears the note
			// through LongClickDelete and shows the input bar again.
			mTV_Edit.setText(getResources().getString(R.string.bp_list_Edit));
			// 隐藏软键盘
			hideSoftkeyboard();
			// 改变数据库的内容
			String str_note = "";
			str_note = mEt_noteContent.getText().toString();
			if (str_note.trim().equals("") || str_note.trim() == null) {
				LongClickDelete();
				mRelNote.setVisibility(View.GONE);
				mRelNull.setVisibility(View.VISIBLE);
				mRelSend.setVisibility(View.VISIBLE);
			} else {
				ChangeDataBaseDataNote(str_note);
				mTV_noteContent.setText(str_note);
				mTV_noteContent.setVisibility(View.VISIBLE);
				mEt_noteContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the keyboard for the window that holds mEditText. A NullPointerException, such as a
	 * missing input service, is ignored.
	 */
	public void hideSoftkeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * Confirmation before deleting the note. The positive button is labelled Cancel and only
	 * dismisses; the negative button is labelled OK and runs LongClickDelete.
	 */
	private void deleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_dialog));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LongClickDelete();
			}
		});
		builder.create().show();
	}

	/**
	 * Clears the note of this record. In the main table it sets Note to empty, NoteTS to 0 and
	 * LastChangeTime to now. After that it updates the upload-table row with NoteTS = now, or
	 * inserts the record if it is not there yet. It then hides the note panel and, for the
	 * matching shealth user, sends an empty note.
	 */
	private void LongClickDelete() {
		DataBaseTools db_tools = new DataBaseTools(mContext);
		// Uses Method.getTS rather than the millisecond clock that ChangeDataBaseDataNote divides
		// by 1000.
		long ts = Method.getTS();
		String where = "iHealthID = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and PhoneDataID = '" + str_dateID.replace("'", "''")
				+ "' ";
		boolean z = false;
		Cursor cursor_n = db_tools.selectData("TB_WEIGHTONLINERESULT", null, where,
				true);
		// The main table is changed only if the row exists; otherwise z stays false and nothing
		// else runs.
		if (cursor_n != null && cursor_n.getCount() > 0) {

			String returnvalue = "Note='',LastChangeTime= " + ts + " ,NoteTS= "
					+ 0 + " ";
			z = db_tools
					.updateData(
							"TB_WEIGHTONLINERESULT",
							"iHealthID = '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''")
									+ "' and PhoneDataID = '"
									+ str_dateID.replace("'", "''") + "'",
							returnvalue);
			cursor_n.close();
		}

		if (z) {
			Cursor cursor_w = db_tools.selectData("TB_WEIGHTONLINERESULT_UPLOAD",
					null, where);
			// The in-memory record loses its note before the upload row is written, so an inserted
			// row carries the empty note.
			m_HSData.setNote("");
			if (cursor_w != null && cursor_w.getCount() > 0) {
				String valued = "Note='',NoteTS=" + ts + ",LastChangeTime="
						+ ts + " ";
				z = db_tools.updateData("TB_WEIGHTONLINERESULT_UPLOAD", where,
						valued);
				cursor_w.close();
			} else {
				m_HSData.setNoteTS(ts);
				m_HSData.setLastChangeTime(ts);
				z = db_tools.addData("TB_WEIGHTONLINERESULT_UPLOAD",
						BP_Test_SaveDataBase.hsMeasureResultToUpload(m_HSData));
			}
			// The UI switches to the input bar only after the upload-table write succeeds.
			if (z) {
				Log.i(TAG, "更新待上传数据库成功！");
				mRelNote.setVisibility(View.GONE);
				mRelNull.setVisibility(View.GONE);
				mRelSend.setVisibility(View.VISIBLE);
				// 与shealth合并 删除note
				String sUserName = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
				if(sUserName.equals(AppsDeviceParameters.CurrentUser_Name)){
					// The shealth message carries the measure time as startTime and an empty note
					// under what code 8 is sent with.
					Bundle bd = new Bundle();
					bd.putLong("startTime", m_HSData.getMeasureTime());
					bd.putString("note", "");//改变shealth的note
					Message msg = new Message();
					msg.what = 8;
					msg.setData(bd);
					AppsDeviceParameters.shealthHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Hides the keyboard and redraws every chart view when the activity comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hideSoftkeyboard();
		mHSresult_View.invalidate();
		mHSRang_View.invalidate();
		mHSPerson_bodyFat.invalidate();
		mHSPerson_leanmass.invalidate();
		mHSPerson_bodyWater.invalidate();
		mHSPerson_muscleMass.invalidate();
		mHSPerson_dci.invalidate();
		mHSPerson_bonemass.invalidate();
		mHSPerson_vfr.invalidate();
	}

	/**
	 * 分享弹窗
	 */
	private void showShareDialag() {
		// A new Tencent instance is created each time the panel opens; onActivityResult and the
		// upload-share handler use the latest one.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", HS_Result_ActV2.this);
			
		TextView mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
		TextView facebook = (TextView) view_share.findViewById(R.id.tv_facebook);
		TextView evernote = (TextView) view_share.findViewById(R.id.tv_evernote);
		TextView qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		TextView sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
		TextView mail_cn = (TextView) view_share.findViewById(R.id.tv_mail_cn);
		TextView qq_zone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

		ImageView img_mail = (ImageView) view_share.findViewById(R.id.img_mail);
		ImageView img_twitter = (ImageView) view_share.findViewById(R.id.img_twitter);
		ImageView img_facebook = (ImageView) view_share.findViewById(R.id.img_facebook);
		ImageView img_evernote = (ImageView) view_share.findViewById(R.id.img_evernote);
		ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);
		ImageView img_weixin = (ImageView) view_share.findViewById(R.id.img_weixin);
		ImageView img_sina = (ImageView) view_share.findViewById(R.id.img_sina);
		ImageView img_tencent = (ImageView) view_share.findViewById(R.id.img_tencent);
		ImageView img_mail_cn = (ImageView) view_share.findViewById(R.id.img_mail_cn);
		ImageView img_qq_zone = (ImageView) view_share.findViewById(R.id.img_qq_zone);

		ImageView img_weixin_friendscircle = (ImageView) view_share.findViewById(R.id.img_weixin_friendscircle);

		// The country decides which buttons show. CN, TW and HK show the regional share targets
		// (QQ, WeChat, Weibo, Tencent Weibo, regional mail, QQ Zone); every other country shows
		// mail, Twitter, Facebook and Evernote. The hidden views stay hidden in the reused panel.
		Locale locale = Locale.getDefault();
		if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW")
				|| locale.getCountry().equals("HK")) {
			img_mail.setVisibility(View.GONE);
			img_twitter.setVisibility(View.GONE);
			img_facebook.setVisibility(View.GONE);
			img_evernote.setVisibility(View.GONE);

			mail.setVisibility(View.GONE);
			twitter.setVisibility(View.GONE);
			facebook.setVisibility(View.GONE);
			evernote.setVisibility(View.GONE);
		} else {
			img_qq.setVisibility(View.GONE);
			img_weixin.setVisibility(View.GONE);
			img_sina.setVisibility(View.GONE);
			img_tencent.setVisibility(View.GONE);
			img_mail_cn.setVisibility(View.GONE);
			img_qq_zone.setVisibility(View.GONE);

			qq.setVisibility(View.GONE);
			weixin.setVisibility(View.GONE);
			sina.setVisibility(View.GONE);
			tencent.setVisibility(View.GONE);
			mail_cn.setVisibility(View.GONE);
			qq_zone.setVisibility(View.GONE);
		}


		view_share.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// A black background at alpha 80 of 255 dims the screen behind the panel.
		view_share.setBackgroundColor(Color.BLACK);
		view_share.getBackground().setAlpha(80);
		pop.setAnimationStyle(R.style.pop_anim_style);
		// A PopupWindow needs a background drawable before setOutsideTouchable can dismiss it on
		// outside taps.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// Anchored to the root layout and pinned to the bottom of the screen.
		pop.showAtLocation((View) findViewById(R.id.hs_result), Gravity.BOTTOM, 0, 0);

		TextView tv_delete = (TextView) view_share.findViewById(R.id.tv_delete);
		tv_delete.setTypeface(AppsDeviceParameters.typeFace);
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		});	
		
		// The guard only acts on later taps. Example: a share at ts_one = 100; a tap at 103 is
		// ignored because 103 - 100 is not above 3, while a tap at 104 shares and moves ts_one to
		// 104. The popup is dismissed either way.
		img_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = "";
					filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(HS_Result_ActV2.this, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String filepath = "";
						filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(HS_Result_ActV2.this, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		
		// Same 3-second guard as the mail button, sending the short text form to the Twitter
		// package.
		img_twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = "";
					filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTwitter(HS_Result_ActV2.this, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String filepath = "";
						filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(HS_Result_ActV2.this, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		
		// Same guard, sending the full text to the Facebook package.
		img_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = "";
					filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByFaceBook(HS_Result_ActV2.this, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String filepath = "";
						filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(HS_Result_ActV2.this, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		
		// No repeat guard here; each tap captures the screen again and starts a new upload.
		img_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filepath = "";
				filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Same guard, sending to the Evernote package.
		img_evernote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = "";
					filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEvernote(HS_Result_ActV2.this, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String filepath = "";
						filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(HS_Result_ActV2.this, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// The capture's return value is ignored; the WeChat entry activity gets the full PNG path
		// from filepath_img, with isShare = 1.
		img_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetandSaveCurrentImage(mScrollView);

				Intent intent = new Intent();
				intent.putExtra("image", filepath_img);
				intent.putExtra("isShare", 1);

				intent.setClass(HS_Result_ActV2.this, WXEntryActivity.class);
				startActivity(intent);
				if(pop.isShowing()){
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// This button only closes the panel; nothing is shared.
		img_weixin_friendscircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop.isShowing()){
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Captures the screen, then sends the text and image to the Weibo package without a repeat
		// guard.
		img_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filepath = "";
				filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenBySinaBlog(HS_Result_ActV2.this, "", "email", "", filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		img_tencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filepath = "";
				filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByTencentBlog(HS_Result_ActV2.this, "", "email", "", filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Regional mail button; same guarded email share as the mail button.
		img_mail_cn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = "";
					filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(HS_Result_ActV2.this, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String filepath = "";
						filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(HS_Result_ActV2.this, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Same flow as the QQ button, but the upload result leads to a QQ Zone share.
		img_qq_zone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filepath = "";
				filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQZone(filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * 获取待分享的CSV文件
	 * 
	 * @return File
	 */
	public File getSharedFile() {
		// 先获取用户的单位
		float f_weight = 0;
		// Builds a one-record CSV in the current weight unit, writes it to a timestamped file and
		// returns the file. Writing errors are printed, and the File object is still returned.
		float f_fat = 0;
		float f_water = 0;
		float f_visceral = 0;
		int f_dci = 0;
		String str_time = "";
		String str_note = "";
		String str_muscle = "";
		String str_bone = "";
		float f_bmi = 0;
		float fat_leanMass = 0;
		String str_lean = "";
		// Unit 0 is kilograms, 1 is pounds, and any other value is stones; the same value picks
		// the label used further down.
		int unitId = Method.getWeightUnit(mContext);
		if (m_HSData != null) {
			f_bmi = Method.getFloat(m_HSData.getBMI());
			str_time = PublicMethod.TS2String(m_HSData.getMeasureTime());
			f_weight = m_HSData.getWeightValue();
			f_fat = m_HSData.getFatValue();
			f_water = m_HSData.getWaterValue();
			str_muscle = Method.weightConvert3(m_HSData.getMuscaleValue() + "", unitId);
			str_bone = Method.weightConvert3(m_HSData.getBoneValue() + "", unitId);
			f_dci = (int) m_HSData.getDCI();
			f_visceral = Method.getFloat(m_HSData.getVisceraFatLevel());
			// Lean mass is weight × (1 − fat% / 100); the × 10 / 10 leaves it unchanged. Example:
			// 80 kg at 25% fat gives 0.75 × 80 = 60.0. A fat value of 0 gives a lean mass of 0.
			fat_leanMass = f_fat == 0 ? 0 : Math.abs(1 - f_fat / 100f) * f_weight * 10 /10;
		    str_lean = Method.weightConvert3(fat_leanMass+"",unitId);
			// The false flag selects the online note lookup; the else branch below passes true.
			str_note = Method.getNote(mContext,
					m_HSData.getPhoneDataID(), false);
			Log.i(TAG, "m_HSData.getMechineType()===" + m_HSData.getMechineType());
		} else {
			f_bmi = Method.getFloat(m_HSData.getBMI());
			str_time = PublicMethod.TS2String(m_HSData.getMeasureTime());
			f_weight = m_HSData.getWeightValue();
			f_fat = m_HSData.getFatValue();
			f_water = m_HSData.getWaterValue();
			str_muscle = Method.weightConvert3(m_HSData.getMuscaleValue() + "", unitId);
			str_bone = Method.weightConvert3(m_HSData.getBoneValue() + "", unitId);
			f_dci = (int) m_HSData.getDCI();
			f_visceral = Method.getFloat(m_HSData.getVisceraFatLevel());
			fat_leanMass = f_fat == 0 ? 0 : Math.abs(1 - f_fat / 100f) * f_weight * 10 /10;
		    str_lean = Method.weightConvert3(fat_leanMass+"",unitId);
			str_note = Method.getNote(mContext,
					m_HSData.getPhoneDataID(), true);
		}

		String str_CVS_id = "";
		String strDeviceName = "";

		String str_massid = "";
		if (unitId == 0) {
			// kg
			str_massid = f_weight
					+ mContext.getString(R.string.weight_unit_kg);
			// strDeviceName holds only the unit label, which is appended after the lean, muscle
			// and bone values.
			strDeviceName = "" + mContext.getString(R.string.weight_unit_kg);

		} else if (unitId == 1) {
			// Lb
			str_massid = Method.getWeight_formKgtoLb(f_weight)
					+ mContext.getString(R.string.weight_unit_lb);
			strDeviceName = "" + mContext.getString(R.string.weight_unit_lb);
		} else {
			// st
			str_massid = Method.getWeight_fromKgtoSt(f_weight)
					+ mContext.getString(R.string.weight_unit_st);
			strDeviceName = "" + mContext.getString(R.string.weight_unit_st);
		}

		// A stored note adds a Note column. HS3, HS4 and HS4S export only time, weight and BMI;
		// every other type adds fat %, lean mass, water %, muscle, DCI in Kcal, bone and visceral
		// fat level.
		if (str_note != null && str_note.length() > 0) {
			// is note text
			if (m_HSData.getMechineType().equals("HS3")
					|| m_HSData.getMechineType().equals("HS4")
					|| m_HSData.getMechineType().equals("HS4S")) {
				str_CVS_id = mContext.getString(R.string.bpresults_Time) + ", "
						+ mContext.getString(R.string.HSResult_WEIGHT) + ", "
						+ mContext.getString(R.string.BMI) + ", "
						+ mContext.getString(R.string.bpresults_Note) + ",\n";
				// Fields are joined with plain commas and the note is added as is, so a comma
				// inside the note becomes an extra column.
				str_CVS_id += str_time
						+ ","
						+ str_massid
						+ ","
						+ f_bmi
						+ ","
						+ str_note
						+ "\n";
			} else {
				str_CVS_id = mContext.getString(R.string.bpresults_Time)
						+ ", "
						+ mContext.getString(R.string.HSResult_WEIGHT)
						+ ", "
						+ mContext.getString(R.string.BMI)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodyfat)
						+ ", "
						+ mContext.getString(R.string.HSResult_Leanmass)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodywater)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodymuscle)
						+ ","
						+ mContext.getString(R.string.HSResult_bodydci)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodybone)
						+ ", "
						+ mContext.getString(R.string.weight_hs5_vfr)
						+ ","
						+ mContext.getString(R.string.bpresults_Note) + ",\n";
				str_CVS_id += str_time + "," + str_massid + "," + f_bmi + ","
						+ f_fat + "%,"
						+ str_lean + strDeviceName + ","
						+ f_water + "%,"
						+ str_muscle + strDeviceName + ","
						+ f_dci + " Kcal," + str_bone + strDeviceName + ","
						+ f_visceral + ","
						+ str_note + "\n";

			}

		} else {
			// The same two layouts without the note column.
			if (m_HSData.getMechineType().equals("HS3")
					|| m_HSData.getMechineType().equals("HS4")
					|| m_HSData.getMechineType().equals("HS4S")) {
				str_CVS_id = mContext.getString(R.string.bpresults_Time) + ", "
						+ mContext.getString(R.string.HSResult_WEIGHT) + ", "
						+ mContext.getString(R.string.BMI) + ", \n";
				str_CVS_id += str_time + "," + str_massid + "," + f_bmi + "\n";
			} else {
				str_CVS_id = mContext.getString(R.string.bpresults_Time)
						+ ", "
						+ mContext.getString(R.string.HSResult_WEIGHT)
						+ ", "
						+ mContext.getString(R.string.BMI)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodyfat)
						+ ", "
						+ mContext.getString(R.string.HSResult_Leanmass)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodywater)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodymuscle)
						+ ","
						+ mContext.getString(R.string.HSResult_bodydci)
						+ ", "
						+ mContext.getString(R.string.HSResult_bodybone)
						+ ", "
						+ mContext.getString(R.string.weight_hs5_vfr) + ",\n";

				str_CVS_id += str_time + "," + str_massid + "," + f_bmi + ","
						+ f_fat + "%,"
						+ str_lean + strDeviceName + ","
						+ f_water + "%,"
						+ str_muscle + strDeviceName + ","
						+ f_dci + " Kcal," + str_bone + strDeviceName + ","
						+ f_visceral + "\n";
			}
		}
		File file_img;

		// With external storage the file goes under the storage root, otherwise under the app
		// files directory, named HS_ plus the current milliseconds plus .csv.
		if (Method.isHaveSdcard()) {
			// 是否安装了SD卡（判断手机是否有SD卡）
			String SD_dirPath = Method.getSDPath() + "/iHealth/" + "HS_";
			String name = SD_dirPath + String.valueOf(System.currentTimeMillis()) + ".csv";
			file_img = new File(name);
		} else {
			// 系统内部
			String SD_dirPath = mContext.getFilesDir() + "/iHealth/" + "HS_";
			String name = SD_dirPath + String.valueOf(System.currentTimeMillis()) + ".csv";
			file_img = new File(name);
		}

		try {
			// Arabic and Persian are written as UTF-8 and every other language as GBK; the file is
			// overwritten rather than appended.
			if(Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")){
				OutputStreamWriter bos = new OutputStreamWriter(
						new FileOutputStream(file_img, false), "UTF-8");
				bos.write(str_CVS_id);
				bos.close();
			}else{
				OutputStreamWriter bos = new OutputStreamWriter(
						new FileOutputStream(file_img, false), Charset.forName("gbk"));
				bos.write(str_CVS_id);
				bos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file_img;
	}
	/**
	 * 用邮件分享图片
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenByEmail(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// 账户邮箱
		String email = null;
		// 先从数据库中查找账户的邮箱地址
		DataBaseTools dataBank = new DataBaseTools(this);
		// Looks up the account email in TB_UserInfo; if there is no row, email stays null and the
		// recipient array holds a null entry.
		String where = "UserName == '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
		Cursor cursor = dataBank.selectData("TB_UserInfo", null, where);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			email = cursor.getString(cursor.getColumnIndex("Email"));
			cursor.close();
		}
		String[] Email = new String[] { email };
		// 邮件内容
		String text_content = shareText(false);
		File file = getSharedFile();

		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		// Every app that accepts ACTION_SEND_MULTIPLE of text/plain is checked, but only the email
		// packages in the fixed list below are kept. If no app matches the query at all, nothing
		// happens and no toast is shown.
		if (!resInfo.isEmpty()) {// 如果查询出来的intent不为空
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(
						Intent.ACTION_SEND_MULTIPLE);
				targetedShare.setType("text/plain"); // 与intent.setType()中的内容一样
				ActivityInfo activityInfo = info.activityInfo;
				String packageName = activityInfo.packageName;
				ArrayList<Uri> imageUris = new ArrayList<Uri>();

				File file_image = new File(filepath_img);
				if (file_image != null && file_image.exists()
						&& file_image.isFile()) {
					imageUris.add(Uri.fromFile(file_image));
				}
				// The CSV URI is always attached, after the image when there is one.
				imageUris.add(Uri.fromFile(file));
				targetedShare.putExtra(Intent.EXTRA_STREAM, imageUris);
				targetedShare.putExtra(Intent.EXTRA_TEXT, text_content);
				if (activityInfo.packageName.equals("com.android.email")
						|| activityInfo.packageName
								.equals("com.htc.android.mail")
						|| activityInfo.packageName
								.equals("com.google.android.gm")
						|| activityInfo.packageName
								.equals("com.lge.email")
						|| activityInfo.packageName
								.equals("com.samsung.android.email.composer")) {// 需要加入自己的邮件Android客户端的包名
					targetedShare.setPackage(packageName);
					targetedShareIntents.add(targetedShare);
					// The recipient is set after the intent is added to the list; it still applies
					// because the list holds the same object.
					targetedShare.putExtra(Intent.EXTRA_EMAIL, Email);
				}
			}
			// 此处判断无邮件客户端
			Intent chooserIntent = null;
			// No matching email client shows the share_error_1 toast and stops.
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				// The first kept intent becomes the chooser's main intent and the rest are offered
				// as extra initial intents.
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}
			if (chooserIntent == null) {
				return;
			}
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 用Facebook分享
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenByFaceBook(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// Full text form, sent to the Facebook package through shareIntent.
		String text_content = shareText(false);
		shareIntent(context, text_content, "com.facebook.katana");
	}

	/**
	 * 用Twitter分享
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenByTwitter(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// Twitter gets the short form of shareText(true): time, weight, BMI, water and the note.
		String text_content = shareText(true);
		shareIntent(context, text_content, "com.twitter.android");
	}

	/**
	 * 用Evernote分享
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenByEvernote(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// Full text form, sent to the Evernote package.
		String text_content = shareText(false);
		shareIntent(context, text_content, "com.evernote");
	}

	/**
	 * 新浪微博
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenBySinaBlog(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// Full text form, sent to the Weibo package.
		String text_content = shareText(false);
		shareIntent(context, text_content, "com.sina.weibo");
	}

	/**
	 * 腾讯微博
	 * 
	 * @param context
	 * @param shareTitle
	 * @param filename
	 */
	public void shareScreeenByTencentBlog(Context context, String shareTitle,
			String text, String filename, String imagePath) {
		// Full text form, sent to the Tencent Weibo package.
		String text_content = shareText(false);
		shareIntent(context, text_content, "com.tencent.WBlog");
	}

	/**
	 * QQ
	 * 
	 */
	public void shareScreeenByQQ(String imagePath) {
		// A spinner blocks the screen while the capture and summary upload. A timer dismisses it
		// after 10 seconds in any case; on success the handler dismisses it earlier.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();		

		final Timer timer8 = new Timer();
		timer8.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss();
				timer8.cancel();
			}
		}, 10000);// 在10s后执行TimeTask
		final ArrayList<String> Images = new ArrayList<String>();
		// The argument is replaced by filepath_img, so the latest capture is the one encoded.
		imagePath = filepath_img;
		Images.add(GetImageStr(imagePath).trim());

		new Thread() {
			public void run() {
				boolean net_success = false;				
				try {
					String content = shareText(false);
					// A return code of 100 counts as success and makes the handler run the QQ
					// share (message 1); any other code leaves the spinner for the timer to close.
					int ret = mCommCloudBPV5.imageword_upload(content, Images);
					net_success = (ret == 100);
					if (net_success) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * QQZone
	 * 
	 */
	public void shareScreeenByQQZone(String imagePath) {
		// Same progress and timeout handling as shareScreeenByQQ.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();		

		final Timer timer12 = new Timer();
		timer12.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss();
				timer12.cancel();
			}
		}, 10000);// 在10s后执行TimeTask

		final ArrayList<String> Images = new ArrayList<String>();
		imagePath = filepath_img;
		Images.add(GetImageStr(imagePath).trim());

		new Thread() {
			public void run() {
				boolean net_success = false;				
				try {
					String content = shareText(false);
					Log.e(TAG, "msgShared ＝ " + content);
					// On success (code 100) message 2 makes the handler share the returned URL and
					// the local image to QQ Zone.
					int ret = mCommCloudBPV5.imageword_upload(content, Images);
					net_success = (ret == 100);
					if (net_success) {
						Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						handler.sendEmptyMessage(2);
					} else {
						Log.e(TAG, "云端返回 = " + net_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created as an instance field, so it binds to the thread that builds the activity and handles
	 * messages there. Codes 1 and 2 finish the upload shares. The ADD_TAG codes each add a step to
	 * one tag's height until it reaches that tag's cap.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Language checks use contains, so any language code that holds the letters matches.
			// The checks run in order and the first match wins.
			String language = Locale.getDefault().getLanguage();
			boolean is480x800 = AppsDeviceParameters.screenWidth == 480
					&& AppsDeviceParameters.screenHeigh == 800;
			switch (msg.what) {
				case 1://qq
					if (progressDialog != null) {
						progressDialog.dismiss();
			
						// The QQ share sends the URL the upload returned as targetUrl, with
						// req_type 1 and the weight share title.
						Bundle params = new Bundle();
						params.putInt("req_type", 1);
						params.putString("title", getResources().getString(R.string.Weight_share_title));
						params.putString("targetUrl", mCommCloudBPV5.Url);
			
						mTencent.shareToQQ(HS_Result_ActV2.this, params,
								new BaseUiListener());
					}				
					break;
				case 2://qzone
					if (progressDialog != null) {
						progressDialog.dismiss();
		
						final Bundle params = new Bundle();
						params.putInt("req_type", 1);
						params.putString("title", getResources().getString(R.string.Weight_share_title));
						params.putString("targetUrl", mCommCloudBPV5.Url);
		
						// For QQ Zone the local PNG path goes in imageUrl, and cflag is 1.
						ArrayList<String> list = new ArrayList<String>();
						String imagePath = filepath_img;
						list.add(imagePath);
						// 设置要分享的图片Url
						params.putStringArrayList("imageUrl", list);
						params.putInt("cflag", 1);
		
						mTencent.shareToQzone(HS_Result_ActV2.this, params,
								new BaseUiListener());					
					}				
					break;
				// 逐步拉高标签，上限(按720x1280设计)随语言和屏幕而定
				case ADD_TAG_BODYFAT: {
					// Caps are in 720x1280 design pixels and are multiplied by ratioy. Example:
					// English on a 1280-pixel-tall screen that is not 480x800 gives a cap of 220,
					// and heights step 2, 17, 32 ... 212, 227. The message after 227 sees the cap
					// reached and clears run, which stops every tag loop.
					int maxBodyFat;
					if (language.contains("el")) {
						maxBodyFat = 280;
					} else if (language.contains("es")) {
						maxBodyFat = 240;
					} else if (language.contains("nl")) {
						maxBodyFat = is480x800 ? 300 : 240;
					} else if (language.contains("fr")) {
						maxBodyFat = is480x800 ? 320 : 280;
					} else if (language.contains("de")) {
						maxBodyFat = is480x800 ? 320 : 220;
					} else if (AdaptationUtils.equal2L("en")) {
						maxBodyFat = AdaptationUtils.is480_800() ? 370 : 220;
					} else {
						maxBodyFat = 200;
					}
					if (scaleyBodyFat >= maxBodyFat * ratioy) {
						run = false;
						break;
					}
					// The run check stops messages that were already queued from growing the tag
					// after a collapse.
					if (scaleyBodyFat < maxBodyFat * ratioy && run) {
						scaleyBodyFat = (int) (scaleyBodyFat + ratioy * 15);
						layoutParamsBodyFat = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyBodyFat);
						mTVBodyFat.setLayoutParams(layoutParamsBodyFat);
					}
					break;
				}
				case ADD_TAG_LEANMASS: {
					// 470 is the default cap and stays in force for English on 480x800, since that
					// branch only lowers it on other screens.
					int maxLeanMass = 470;
					if (language.contains("de")) {
						maxLeanMass = is480x800 ? 520 : 410;
					} else if (language.contains("nl")) {
						maxLeanMass = is480x800 ? 520 : 460;
					} else if (language.contains("el")) {
						maxLeanMass = 520;
					} else if (language.contains("ro") || language.contains("es")
							|| language.contains("it")) {
						maxLeanMass = is480x800 ? 570 : 410;
					} else if (language.contains("fr")) {
						maxLeanMass = is480x800 ? 520 : 410;
					} else if (AdaptationUtils.equal2L("en")) {
						if (!AdaptationUtils.is480_800()) {
							maxLeanMass = 350;
						}
					} else {
						maxLeanMass = 350;
					}
					if (scaleyLeanMass >= maxLeanMass * ratioy) {
						run = false;
						break;
					}
					if (scaleyLeanMass < maxLeanMass * ratioy && run) {
						scaleyLeanMass = (int) (scaleyLeanMass + ratioy * 15);
						layoutParamsLeanMass = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyLeanMass);
						mTVLeanMass.setLayoutParams(layoutParamsLeanMass);
					}
					break;
				}
				case ADD_TAG_BODYWATER: {
					// 470 is kept for German and English on 480x800; other screens with those
					// languages use 340.
					int maxBodyWater = 470;
					if (language.contains("el")) {
						maxBodyWater = 420;
					} else if (language.contains("es") || language.contains("it")) {
						maxBodyWater = is480x800 ? 440 : 360;
					} else if (language.contains("de")) {
						if (!is480x800) {
							maxBodyWater = 340;
						}
					} else if (language.contains("fr")) {
						maxBodyWater = is480x800 ? 400 : 0;
					} else if (language.contains("nl")) {
						maxBodyWater = is480x800 ? 410 : 0;
					} else if (AdaptationUtils.equal2L("en")) {
						if (!AdaptationUtils.is480_800()) {
							maxBodyWater = 340;
						}
					} else {
						maxBodyWater = 340;
					}
					if (scaleyBodyWater >= maxBodyWater * ratioy) {
						run = false;
						break;
					}
					if (scaleyBodyWater < maxBodyWater * ratioy && run) {
						scaleyBodyWater = (int) (scaleyBodyWater + ratioy * 15);
						layoutParamsBodyWater = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyBodyWater);
						mTVBodyWater.setLayoutParams(layoutParamsBodyWater);
					}
					break;
				}
				case ADD_TAG_MUSCLEMASS: {
					// German, the grouped languages and English keep 470 only on 480x800 screens.
					int maxMuscleMass = 470;
					if (language.contains("de")) {
						if (!is480x800) {
							maxMuscleMass = 420;
						}
					} else if (language.contains("el")) {
						maxMuscleMass = 420;
					} else if (language.contains("pt")) {
						maxMuscleMass = 400;
					} else if (language.contains("ro") || language.contains("es")
							|| language.contains("it") || language.contains("nl")
							|| language.contains("fr")) {
						if (!is480x800) {
							maxMuscleMass = 400;
						}
					} else if (AdaptationUtils.equal2L("en")) {
						if (!AdaptationUtils.is480_800()) {
							maxMuscleMass = 350;
						}
					} else {
						maxMuscleMass = 350;
					}
					if (scaleyMuscleMass >= maxMuscleMass * ratioy) {
						run = false;
						break;
					}
					if (scaleyMuscleMass < maxMuscleMass * ratioy && run) {
						scaleyMuscleMass = (int) (scaleyMuscleMass + ratioy * 15);
						layoutParamsMuscleMass = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyMuscleMass);
						mTVMuscleMass.setLayoutParams(layoutParamsMuscleMass);
					}
					break;
				}
				// The DCI tag has one cap of 120 design pixels for every language and screen.
				case ADD_TAG_DCI:
					if (scaleyDCI >= 120 * ratioy) {
						run = false;
						break;
					}
					if (scaleyDCI < 120 * ratioy && run) {
						scaleyDCI = (int) (scaleyDCI + ratioy * 15);
						layoutParamsDCI = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyDCI);
						mTVDCI.setLayoutParams(layoutParamsDCI);
					}
					break;
				case ADD_TAG_BONEMASS: {
					// Dutch uses 240, any other language on 480x800 uses 260, and all else uses
					// 220.
					int maxBoneMass;
					if (language.contains("nl")) {
						maxBoneMass = 240;
					} else if (is480x800) {
						maxBoneMass = 260;
					} else {
						maxBoneMass = 220;
					}
					if (scaleyBoneMass >= maxBoneMass * ratioy) {
						run = false;
					} else if (scaleyDCI < maxBoneMass * ratioy && run) {
						scaleyBoneMass = (int) (scaleyBoneMass + ratioy * 15);
						layoutParamsBoneMass = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyBoneMass);
						mTVBoneMass.setLayoutParams(layoutParamsBoneMass);
					}
					Log.e(TAG, "scaleyBoneMass: " + scaleyBoneMass + "--" + run + "--" + isShowTag_BoneMass);
					break;
				}
				case ADD_TAG_VFR: {
					// The visceral fat cap follows the same language order as the body fat case,
					// with separate values for 480x800 screens.
					int maxVfr;
					if (language.contains("el")) {
						maxVfr = 310;
					} else if (language.contains("de") || language.contains("pt")) {
						maxVfr = is480x800 ? 363 : 320;
					} else if (language.contains("nl")) {
						maxVfr = is480x800 ? 330 : 280;
					} else if (language.contains("ro") || language.contains("fr")) {
						maxVfr = is480x800 ? 370 : 310;
					} else if (language.contains("es") || language.contains("it")) {
						maxVfr = is480x800 ? 370 : 320;
					} else if (AdaptationUtils.equal2L("en")) {
						maxVfr = AdaptationUtils.is480_800() ? 370 : 250;
					} else {
						maxVfr = 250;
					}
					if (scaleyVfr >= maxVfr * ratioy) {
						run = false;
					} else if (scaleyVfr < maxVfr * ratioy && run) {
						scaleyVfr = (int) (scaleyVfr + ratioy * 15);
						layoutParamsVfr = new LinearLayout.LayoutParams(
								AppsDeviceParameters.screenWidth, scaleyVfr);
						mTVVFR.setLayoutParams(layoutParamsVfr);
					}
					Log.e(TAG, "scaleyVfr: " + scaleyVfr + "--" + run);
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * 分享
	 */
	public String shareText(boolean is_weibo) {
		// 先获取用户的单位
		String str_time = "";
		float f_weight = 0;
		float f_fat = 0;
		float f_water = 0;
		float f_visceral = 0;
		int f_dci = 0;
		String str_note = "";
		String str_muscle = "";
		String str_bone = "";
		float f_bmi = 0;
		float fat_leanMass = 0;
		String str_lean = "";

		int unitId = Method.getWeightUnit(this);
		if (m_HSData != null) {
			// Time is formatted by PublicMethod.getDefaultTimerStr with style 3, whereas the CSV
			// uses the raw TS2String output.
			str_time = PublicMethod.getDefaultTimerStr(mContext, PublicMethod
					.TS2String(m_HSData.getMeasureTime()), 3);
			f_weight = m_HSData.getWeightValue();
			f_bmi =  Method.getFloat(m_HSData.getBMI());
			f_fat = m_HSData.getFatValue();
			// Same lean-mass formula as getSharedFile: 70 kg at 20% fat gives 0.8 × 70 = 56.0.
			fat_leanMass = f_fat == 0 ? 0 : Math.abs(1 - f_fat / 100f) * f_weight * 10 /10;
		    str_lean = Method.weightConvert3(fat_leanMass+"",unitId);
			f_water = m_HSData.getWaterValue();
			str_muscle = Method.weightConvert3(m_HSData.getMuscaleValue() + "", unitId);
			f_dci = (int) m_HSData.getDCI();
			str_bone = Method.weightConvert3(m_HSData.getBoneValue() + "", unitId);
			f_visceral = Method.getFloat(m_HSData.getVisceraFatLevel());

			str_note = Method.getNote(mContext,
					m_HSData.getPhoneDataID(), false);

		} else {
			str_time = PublicMethod.getDefaultTimerStr(mContext, PublicMethod
					.TS2String(m_HSData.getMeasureTime()), 3);
			f_weight = m_HSData.getWeightValue();
			f_bmi =  Method.getFloat(m_HSData.getBMI());
			f_fat = m_HSData.getFatValue();
			fat_leanMass = f_fat == 0 ? 0 : Math.abs(1 - f_fat / 100f) * f_weight * 10 /10;
		    str_lean = Method.weightConvert3(fat_leanMass+"",unitId);
			f_water = m_HSData.getWaterValue();
			str_muscle = Method.weightConvert3(m_HSData.getMuscaleValue() + "", unitId);
			f_dci = (int) m_HSData.getDCI();
			str_bone = Method.weightConvert3(m_HSData.getBoneValue() + "", unitId);
			f_visceral = Method.getFloat(m_HSData.getVisceraFatLevel());

			str_note = Method.getNote(mContext,
					m_HSData.getPhoneDataID(), true);
		}
		String str_massid = "";
		String str_unit = "";
		// In kilograms the weight goes through Method.getFloat first; pounds and stones are
		// converted from the stored kilogram value.
		if (unitId == 0) {
			// kg
			str_massid = Method.getFloat(f_weight)
					+ getString(R.string.weight_unit_kg);
			str_unit = getString(R.string.weight_unit_kg);
		} else if (unitId == 1) {
			// Lb
			str_massid = Method.getWeight_formKgtoLb(f_weight) + getString(R.string.weight_unit_lb);
			str_unit = getString(R.string.weight_unit_lb);
		} else {
			// st
			str_massid = Method.getWeight_fromKgtoSt(f_weight) + getString(R.string.weight_unit_st);
			str_unit = getString(R.string.weight_unit_st);
		}

		String reportText = "";

		if (str_note != null && str_note.length() > 0) {
			// is note text
			if (m_HSData.getMechineType().equals("HS3")||m_HSData.getMechineType().equals("HS4")||m_HSData.getMechineType().equals("HS4S")){
				
				if (is_weibo) {
					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time)
							+ ": "
							+ str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)
							+ ": "
							+ str_massid
							+ "\n"
							+ mContext.getString(R.string.BMI)
							+ ": "
							+ f_bmi
							+ "\n"
							+ mContext.getString(R.string.HSResult_bodywater)
							+ ": " + f_water + "%\n"
							+ mContext.getString(R.string.bpresults_Note)
							+ ":"
							+ str_note + "\n\n\n";
				} else {
					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time)
							+ ": "
							+ str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)
							+ ": "
							+ str_massid
							+ "\n"
							+ mContext.getString(R.string.BMI)
							+ ": "
							+ f_bmi
							+ "\n"
							+ mContext.getString(R.string.bpresults_Note)
							+ ":"
							+ str_note + "\n\n\n";
				}
			} else {
				if (is_weibo) {
					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time)
							+ ": "
							+ str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)
							+ ": "
							+ str_massid
							+ "\n"
							+ mContext.getString(R.string.BMI)
							+ ": "
							+ f_bmi
							+ "\n"
							+ mContext.getString(R.string.HSResult_bodywater)
							+ ": " + f_water + "%\n"
							+ mContext.getString(R.string.bpresults_Note)
							+ ":" + str_note + "\n\n\n";
				} else {

					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time)
							+ ": "
							+ str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)
							+ ": "
							+ str_massid
							+ "\n"
							+ mContext.getString(R.string.BMI)
							+ ": "
							+ f_bmi
							+ "\n"
							+ mContext.getString(R.string.HSResult_bodyfat)
							+ ": "
							+ f_fat
							+ "%\n"
							+ mContext.getString(R.string.HSResult_Leanmass)
							+ ": "
							+ str_lean + str_unit + "\n"
							+ mContext.getString(R.string.HSResult_bodywater)
							+ ": "
							+ f_water + "%\n"
							+ mContext.getString(R.string.HSResult_bodymuscle)
							+ ": "
							+ str_muscle + str_unit + "\n"
							+ mContext.getString(R.string.HSResult_bodydci)
							+ ": "
							+ f_dci + " Kcal\n"
							+ mContext.getString(R.string.HSResult_bodybone)
							+ ": "
							+ str_bone  + str_unit + "\n"
							+ mContext.getString(R.string.weight_hs5_vfr)
							+ ":" + f_visceral
							+ "\n"
							+ mContext.getString(R.string.bpresults_Note)
							+ ":" + str_note + "\n\n\n";
				}
			}

		} else {
			if (m_HSData.getMechineType().equals("HS3")
					|| m_HSData.getMechineType().equals("HS4")
					|| m_HSData.getMechineType().equals("HS4S")) {
				if (is_weibo) {
					reportText = mContext.getString(R.string.Weight_share_title) + "\n"
							+ mContext.getString(R.string.bpresults_Time) + ": " + str_time + "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)+ ": "+ str_massid + "\n"
							+ mContext.getString(R.string.BMI) + ": " + f_bmi + "\n"
							+ mContext.getString(R.string.HSResult_bodywater) + ": " + f_water+"%\n\n\n";
				} else {
					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time)
							+ ": "
							+ str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)
							+ ": "
							+ str_massid
							+ "\n"
							+ mContext.getString(R.string.BMI)
							+ ": "
							+ f_bmi + "\n\n\n";
				}
			} else {
				if (is_weibo) {
					reportText = mContext.getString(R.string.Weight_share_title) + "\n"
							+ mContext.getString(R.string.bpresults_Time) + ": " + str_time + "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT)+ ": "+ str_massid + "\n"
							+ mContext.getString(R.string.BMI) + ": " + f_bmi + "\n"
							+ mContext.getString(R.string.HSResult_bodywater) + ": " + f_water+"%\n\n\n";
				} else {
					reportText = mContext.getString(R.string.Weight_share_title)
							+ "\n"
							+ mContext.getString(R.string.bpresults_Time) + ": " + str_time
							+ "\n"
							+ mContext.getString(R.string.HSResult_WEIGHT) + ": " + str_massid
							+ "\n" + mContext.getString(R.string.BMI) + ": " + f_bmi
							+ "\n"
							+ mContext.getString(R.string.HSResult_bodyfat) + ": " + f_fat
							+ "%\n"
							+ mContext.getString(R.string.HSResult_Leanmass) + ": " + str_lean + str_unit
							+ "\n"
							+ mContext.getString(R.string.HSResult_bodywater) + ": " + f_water
							+ "%\n"
							+ mContext.getString(R.string.HSResult_bodymuscle) + ": " + str_muscle + str_unit
							+ "\n" + mContext.getString(R.string.HSResult_bodydci) + ": "
							+ f_dci + " Kcal\n"
							+ mContext.getString(R.string.HSResult_bodybone) + ": " + str_bone + str_unit
							+ "\n"
							+ mContext.getString(R.string.weight_hs5_vfr)
							+ ":" + f_visceral + "\n\n\n";
				}
			}

		}
		return reportText;
	}

	/**
	 * 分享到指定包名的应用
	 * 
	 * @param context
	 * @param text
	 * @param shareType
	 */
	public void shareIntent(Context context, String text, String shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(Intent.ACTION_SEND);
				targetedShare.setType("image/png");
				ActivityInfo activityInfo = info.activityInfo;
				String packageName = activityInfo.packageName;

				File file_image = new File(filepath_img);
				if (file_image != null && file_image.exists()
						&& file_image.isFile()) {
					targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file_image));
				}

				targetedShare.putExtra(Intent.EXTRA_TEXT, text);
				// Only an exact package-name match is kept, so at most the one app named by
				// shareType appears in the chooser.
				if (activityInfo.packageName.equals(shareType)) {

					targetedShare.setPackage(packageName);
					targetedShareIntents.add(targetedShare);
					targetedShare.putExtra(Intent.EXTRA_EMAIL, "");
				}
			}
			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}
			if (chooserIntent == null) {
				return;
			}
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));

			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 将图片转换成Base64编码的字符串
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
		// 返回Base64编码过的字节数组字符串
		return Base64Encoder.encode(data);
	}

	/**
	 * 通过scrollview截取到当前图片
	 * 
	 * @return
	 */
	private String GetandSaveCurrentImage(ScrollView scrollView) {
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		Bmp = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Bmp);
		// Filling with opaque white first keeps transparent areas from turning black in the PNG.
		canvas.drawColor(0xffffffff);
		scrollView.draw(canvas);
		cutScreeenlist.add(Bmp);
		FileOutputStream out = null;

		String path_appMainName = "/iHealth/";
		String SD_dirPath = "";
		// With external storage present the capture goes under the storage root, otherwise under
		// the app files directory, in both cases with the prefix HS_Screen_.
		if (MethodBP.isHaveSdcard()) {
			// 是否安装了SD卡（判断手机是否有SD卡）
			// 先创建SD卡的路径存放图片，
			SD_dirPath = MethodBP.getSDPath()
					+ path_appMainName + "HS_Screen_";
			try {
				File dir_file = new File(SD_dirPath);
				filepath_img = dir_file
						+ String.valueOf(System.currentTimeMillis()) + ".png";
				File file = new File(filepath_img);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				if(!file.exists()){//判断文件是否存在
					file.createNewFile();
				}
				out = new FileOutputStream(file);

				if (out != null) {
					// PNG is lossless, so the quality value of 90 has no effect.
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				}
				// Recycling right after writing frees the large capture at once; the saved file is
				// what sharing uses.
				if (Bmp != null && !Bmp.isRecycled()) {
					Bmp.recycle();
					Bmp = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 系统内部
			SD_dirPath = getFilesDir() + path_appMainName + "HS_Screen_";
			try {
				File dir_file = new File(SD_dirPath);
				filepath_img = dir_file
						+ String.valueOf(System.currentTimeMillis()) + ".png";
				File file = new File(filepath_img);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				if(!file.exists()){//判断文件是否存在
					file.createNewFile();
				}
				out = new FileOutputStream(file);

				if (out != null) {
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				}
				if (Bmp != null && !Bmp.isRecycled()) {
					Bmp.recycle();
					Bmp = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return SD_dirPath;
	}
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (pop != null && pop.isShowing()) {
	      pop.dismiss();
	    }
	    return super.onTouchEvent(event);
	  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results back to the Tencent SDK so the BaseUiListener of the QQ or QQ Zone share
		// is called; mTencent is only set once the share panel has been opened.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		// Only the field reference is dropped here; the bitmap is not recycled.
		super.onDestroy();
		if (Bmp != null && !Bmp.isRecycled()) {
			Bmp = null;
		}
	}

	/**
	 * Any scroll of the main scroll view collapses every open tag, so no tag is left stretched
	 * while the content moves.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
								int oldx, int oldy) {
		Log.e(TAG, "onScrollChanged:" + Math.abs(y-oldy));
		if(scrollView == mScrollView){
			Log.e(TAG, "onScrollChanged2:" + Math.abs(y-oldy));
			destroyRun();
		}
	}

	/**
	 * Runs only when at least one tag is expanding. It clears run so every loop thread ends, then
	 * resets all seven tags to flag false and 2 pixels high, so only one tag is open at a time.
	 */
	private void destroyRun(){
		if(isShowTag_bodyFat||isShowTag_LeanMass||isShowTag_BodyWater||isShowTag_MuscleMass||isShowTag_DCI||isShowTag_BoneMass||isShowTag_Vfr){
			Log.e(TAG, "destroyRun: ");
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_bodyFat = false;
			scaleyBodyFat = 2;
			layoutParamsBodyFat = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBodyFat);
			mTVBodyFat.setLayoutParams(layoutParamsBodyFat);

			isShowTag_LeanMass = false;
			scaleyLeanMass = 2;
			layoutParamsLeanMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyLeanMass);
			mTVLeanMass.setLayoutParams(layoutParamsLeanMass);

			isShowTag_BodyWater = false;
			scaleyBodyWater = 2;
			layoutParamsBodyWater = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBodyWater);
			mTVBodyWater.setLayoutParams(layoutParamsBodyWater);

			isShowTag_MuscleMass = false;
			scaleyMuscleMass = 2;
			layoutParamsMuscleMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyMuscleMass);
			mTVMuscleMass.setLayoutParams(layoutParamsMuscleMass);

			isShowTag_DCI = false;
			scaleyDCI = 2;
			layoutParamsDCI = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyDCI);
			mTVDCI.setLayoutParams(layoutParamsDCI);

			isShowTag_BoneMass = false;
			scaleyBoneMass = 2;
			layoutParamsBoneMass = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyBoneMass);
			mTVBoneMass.setLayoutParams(layoutParamsBoneMass);

			isShowTag_Vfr = false;
			scaleyVfr = 2;
			layoutParamsVfr = new LinearLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaleyVfr);
			mTVVFR.setLayoutParams(layoutParamsVfr);
		}
	}

}
