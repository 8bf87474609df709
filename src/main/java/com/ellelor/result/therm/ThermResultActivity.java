/*
 * Shows one stored thermometer reading, picked by a data ID passed in the intent, with its date,
 * result and range views, a note section, and sharing. onCreate sets up the controllers and share
 * helper through initController, reads the extras, loads the record and hands it to initView,
 * which binds the views, sets the note panels and applies per-screen layout sizes. Three panels
 * carry the note state: mRelNote and mRelNull are shown when a note exists and mRelSend when none
 * does, and ToSend, ToEditNote and LongClickDelete switch between them while saving through
 * saveThermResultNote. When the share button is used, ShareHelper calls back into createShareData,
 * which packs the text from shareText, the captured screen image, a CSV file, an optional uploaded
 * link and the user's share emails.
 */
package com.ellelor.result.therm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.bp.view.ObservableScrollView;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThermUtils;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * Every click listener in the screen is this activity, so onClick tells the buttons apart by view
 * ID.
 */
public class ThermResultActivity extends BaseActivity implements View.OnClickListener {
	// Log打印相关
	private String TAG = ThermResultActivity.class.getName();

	/**
	 * Extra keys for this screen; the currentMac value is only ever compared with the string
	 * "true", which switches to a view without sharing or note editing.
	 */
	public static final String RESULT_DATA_ID_EXTRA_KEY = "resultDataId";
	public static final String RESULT_CURRENT_MAC_EXTRA_KEY = "currentMac";

	/**
	 * Empty until the extras supply an ID; it is the key for every record load and every note
	 * save, so a missing extra means loads and saves use the empty ID.
	 */
	private String mDataID = "";
	private String mMac = "";
	private String current_Mac;
	private Context mContext;
	private TS28BDataController thermDataController;// 数据库操作
	private TBTS28BResult mTS28BResultData;

	private ImageView mback;
	private ImageView mshare;
	private AutoFontSizeTextView dateTextview;
	private ObservableScrollView mScrollView;
	private String mDate;
	private View view_share;
	private PopupWindow pop;
	/**
	 * Reference frame of 720 by 1280; only its width is used, as the divisor for ratiox and
	 * ratioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);

	private RelativeLayout layout1, layout2;
	boolean is_share = false;

	private String name = "";
	private TextView tvTitle;

	private UserController userController;

	private boolean run = false;
	private int scaley = 2;

	private TextView mTextViewTag;
	private RelativeLayout.LayoutParams layoutParamsTag, para1, para2;
	private boolean isShowTag_result = false;
	private RelativeLayout mRelNote;
	private RelativeLayout mRelNull;
	private RelativeLayout mRelSend;
	private TextView mTV_note;
	private TextView mTV_Edit;
	private TextView mTV_noteContent;
	private EditText mEt_noteContent;
	private EditText mEditText;
	private TextView mSend;

	/**
	 * True while the note EditText is open; ToEditNote flips it on each Edit tap, so taps
	 * alternate between opening and committing.
	 */
	private boolean isEdit = false;

	/**
	 * Both hold the same factor, screen width divided by 720, used to scale the 728 reference
	 * height in initView.
	 */
	private float ratiox, ratioy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.therm_result_actv3);
		mContext = this;

		// 初始化数据库
		initController();

		ExitApplication.getInstance().addActivity(this);

		// Created before the record loads because createShareData needs it later to upload the
		// share for QQ and QZone.
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		if (bundle != null) {
			mDataID = bundle.getString(RESULT_DATA_ID_EXTRA_KEY);
			mMac = bundle.getString(RESULT_CURRENT_MAC_EXTRA_KEY);
		}
		// For example, a 1080 pixel wide screen gives 1080 / 720 = 1.5, so the result area later
		// gets 728 * 1.5 = 1092 pixels.
		ratiox = ratioy = (float) AppsDeviceParameters.screenWidth / rRect.width();
		// 根据mDataID去获取数据库对应的数据
		if (mMac != null && mMac.equals("true")) {
			mTS28BResultData = thermDataController.getTBTS28BResultByDataID(mDataID);
			// Returning here leaves the inflated layout with no views bound and no listeners
			// attached.
			if(mTS28BResultData == null){
				return;
			}
			
			// 在界面上展示结果
			initView( mTS28BResultData );
			((View) mshare.getParent()).setVisibility(View.GONE);
			mRelNote.setVisibility(View.GONE);
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.GONE);
		} else {
			mTS28BResultData = thermDataController.getTBTS28BResultByDataID(mDataID);
			if(mTS28BResultData == null){
				return;
			}
			
			initView( mTS28BResultData );
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mDataID = bundle.getString(RESULT_DATA_ID_EXTRA_KEY);
		}
		// 根据mDataID去获取数据库对应的数据
		mTS28BResultData = thermDataController.getTBTS28BResultByDataID(mDataID);
		if (mTS28BResultData == null) {
			return;
		}
		initView(mTS28BResultData);
	}

	/**
	 * Has to run before any load or share, because it sets thermDataController and shareHelper;
	 * the loader is not called here but later by ShareHelper, with the helper's cached screen
	 * bitmap.
	 */
	private void initController() {
		thermDataController = TS28BDataController.getInstance(mContext);
		userController = new UserController(mContext);

		shareHelper = new ShareHelper(this);
		shareHelper.setShareDataLoader(new ShareDataLoader() {

			@Override
			public ShareData getShareData(ShareType type) {
				return createShareData(type, shareHelper.getScreenBitmap());
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name; onCreate and onNewIntent pass the record
	 * they just stored there.
	 */
	private void initView(TBTS28BResult mTS28BResultData) {
		mback = (ImageView) findViewById(R.id.poresult_back);
		mshare = (ImageView) findViewById(R.id.share);
		mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
		view_share = getLayoutInflater().inflate(R.layout.result_share, null);
		if (view_share != null) {
			pop = new PopupWindow(view_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		layout1 = (RelativeLayout) findViewById(R.id.poresultview);
		layout2 = (RelativeLayout) findViewById(R.id.porangview);

		mThermResultView = (Therm_Result_ViewV2) findViewById(R.id.po_result_view);

		// The result view and the range view below both get the same record object.
		mThermResultView.setResult(mTS28BResultData);
		// 日期
		mDate = PublicMethod.TS2String(mTS28BResultData.getMeasureTime());
			dateTextview = (AutoFontSizeTextView) findViewById(R.id.tv_date);
			dateTextview.setText(mDate);

		mTextViewTag = (TextView) findViewById(R.id.textviewTag_PI);
		mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);
		mThermRangView = (Therm_Rang_ViewV2) findViewById(R.id.po_rang_view);
		mThermRangView.setResult(mTS28BResultData);
		mRelNote = (RelativeLayout) findViewById(R.id.ponote);
		mRelNull = (RelativeLayout) findViewById(R.id.poresult_null);
		mTV_note = (TextView) findViewById(R.id.potv_note);
		mTV_Edit = (TextView) findViewById(R.id.potv_Edit);
		mTV_noteContent = (TextView) findViewById(R.id.potv_noteContent);
		mEt_noteContent = (EditText) findViewById(R.id.poEt_tv_noteContent);
		mRelSend = (RelativeLayout) findViewById(R.id.porel_Send);
		mEditText = (EditText) findViewById(R.id.poEdittext);
		mSend = (TextView) findViewById(R.id.posend);

		// 按钮文字较长时缩小字号
		if ((getResources().getString(R.string.common_result_note_edit_complete).length()) >= 7) {
			if ((getResources().getString(R.string.common_result_note_edit_complete).length()) >= 10) {
				mSend.setTextSize(8);
			} else
				mSend.setTextSize(12);
		}

		mSend.setTypeface(AppsDeviceParameters.typeFace);
		mEditText.setTypeface(AppsDeviceParameters.typeFace);

		// Only an Arabic locale on an exact 480 by 800 screen gets the EditText margins of 130 on
		// the right and 10 at the bottom.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800
				&& AdaptationUtils.equal2L("ar")) {// 阿拉伯
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mEditText
					.getLayoutParams();
			marginLayoutParams.setMargins(0, 0, 130, 10);
			mEditText.setLayoutParams(marginLayoutParams);
		}

		mTV_Edit.setTypeface(AppsDeviceParameters.typeFace);
		mTV_noteContent.setTypeface(AppsDeviceParameters.typeFace);
		mEt_noteContent.setTypeface(AppsDeviceParameters.typeFace);

		// A null or blank note hides both note panels and shows the input row with a gray Send
		// button; otherwise the saved note is shown and the input row hidden.
		if (mTS28BResultData.getNote() == null || mTS28BResultData.getNote().trim().toString().equals("")) {
			mRelNote.setVisibility(View.GONE);
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.VISIBLE);
			mSend.setBackgroundResource(R.drawable.common_button_gray_style);
			mSend.setTextColor(Color.parseColor("#989898"));
		} else {
			LogUtils.i("体重的note:" + mTS28BResultData.getNote().trim().toString());
			mRelNote.setVisibility(View.VISIBLE);
			mTV_noteContent.setText(mTS28BResultData.getNote());
			LogUtils.i(TAG, "mTS28BResultData.getHsResultNote() = " + mTS28BResultData.getNote());
			mRelNull.setVisibility(View.VISIBLE);
			mRelSend.setVisibility(View.GONE);
		}
		// After each edit the Send button turns blue and clickable when the trimmed input has
		// text, and gray and unclickable when it is blank.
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
				} else if (mEditText.getText().toString().trim().equals("")) {
					mSend.setBackgroundResource(R.drawable.common_button_gray_style);
					mSend.setTextColor(Color.parseColor("#989898"));
					mSend.setClickable(false);
				}
			}
		});

		// Long press on the shown note asks before deleting, and returning true stops a normal
		// click from also firing.
		mTV_noteContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deleteDialog();
				return true;
			}
		});
		// 返回按钮
		mback.setOnClickListener(this);
		// 分享按钮
		mshare.setOnClickListener(this);
		mTV_Edit.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mSend.setOnClickListener(this);
		// Sets the first clickable state to match the input, since the watcher only reacts to
		// later edits.
		if (mEditText.getText().toString().trim().equals("") || mEditText.getText().toString().trim() == null) {
			mSend.setClickable(false);
		} else {
			mSend.setClickable(true);
		}
		// 当前界面的标题
		tvTitle = (TextView) findViewById(R.id.poresult_title);
		LogUtils.i(TAG, "标题长度：" + getResources().getString(R.string.POResult_title).length());
		// Same shrinking rule for the title: 40 or more characters give size 11, 28 to 39 give 14.
		if ((getResources().getString(R.string.POResult_title).length()) >= 28) {
			if ((getResources().getString(R.string.POResult_title).length()) >= 40)
				tvTitle.setTextSize(11);
			else
				tvTitle.setTextSize(14);
		}

		// Fixed sizes by device model, then by exact screen size, where the first match wins;
		// screens not listed keep the heights from the layout file. Where 728 * ratioy is used, a
		// 1440 wide screen gives 728 * 2 = 1456 pixels.
		if (Build.MODEL.equals("GT-I9200")) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = 720;
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 350;
			layout2.setLayoutParams(param1);

			View view  = findViewById(R.id.view_line);
			MarginLayoutParams param2 = (MarginLayoutParams) view.getLayoutParams();
			param2.width = 660;
			view.setLayoutParams(param2);
		} else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = 450;
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 180;
			layout2.setLayoutParams(param1);

			View view  = findViewById(R.id.view_line);
			MarginLayoutParams param2 = (MarginLayoutParams) view.getLayoutParams();
			param2.width = 420;
			view.setLayoutParams(param2);
		} else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1776) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 400;
			layout2.setLayoutParams(param1);

		} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 260;
			layout2.setLayoutParams(param1);
		} else if (AppsDeviceParameters.screenWidth == 768 && AppsDeviceParameters.screenHeigh == 1184) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 260;
			layout2.setLayoutParams(param1);
		} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 530;
			layout2.setLayoutParams(param1);
		} else if (AdaptationUtils.getInstance().is1080_1920(this)) {
			// On 1080 by 1920 only the result area changes, to width -1 (match parent) and the
			// scaled height; the range area keeps its layout height.
			AdaptationUtils.setLayoutParams(layout1, -1, (int) (728 * ratioy));
		} else if (AdaptationUtils.getInstance().is1440_2960(this)) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 530;
			layout2.setLayoutParams(param1);
		} else if (AdaptationUtils.getInstance().is1440_2368(this)) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 530;
			layout2.setLayoutParams(param1);
		} else if (AdaptationUtils.getInstance().is1440_2560(this)) {
			MarginLayoutParams param = (MarginLayoutParams) layout1.getLayoutParams();
			param.height = (int) (728 * ratioy);
			layout1.setLayoutParams(param);
			MarginLayoutParams param1 = (MarginLayoutParams) layout2.getLayoutParams();
			param1.height = 530;
			layout2.setLayoutParams(param1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poresult_back:
			hideSoftkeyboard();
			ExitApplication.getInstance().PO_Result_Back();
			finish();
			break;

		case R.id.share:
			is_share = true;
			// showShare comes before cacheScreen, so the screen is cached while the share choice
			// is open and ready when getShareData asks for it.
			shareHelper.showShare(mScrollView);
			shareHelper.cacheScreen(mScrollView);
			break;

		case R.id.potv_Edit:
			ToEditNote();
			break;
		case R.id.posend:
			ToSend();
			break;

		default:
			break;
		}
	}

	// 发送按钮
	private void ToSend() {
		LogUtils.i(TAG, "ToSend");
		LogUtils.i(TAG, "结果卡strNote=" + mEditText.getText().toString());
		if (mEditText.getText().toString().trim().equals("") || mEditText.getText().toString().trim() == null) {
			mEditText.setText("");
		} else {
			String strNote = mEditText.getText().toString();
			LogUtils.i(TAG, "结果卡strNote222=" + strNote);
			thermDataController.saveThermResultNote(mDataID, userController.getCurrentUserName(), strNote, mTS28BResultData);

			mTV_noteContent.setText(strNote);
			mTV_noteContent.setVisibility(View.VISIBLE);
			mEt_noteContent.setVisibility(View.GONE);
			mRelNull.setVisibility(View.VISIBLE);
			mRelNote.setVisibility(View.VISIBLE);
			mRelSend.setVisibility(View.GONE);
			mEditText.setText("");
		}
		hideSoftkeyboard();
	}

	// 编辑note功能
	private void ToEditNote() {
		LogUtils.i(TAG, "ToEditNote");
		isEdit = !isEdit;
		if (isEdit) {
			mTV_Edit.setText(getResources().getString(R.string.common_result_note_edit_complete));

			String strcontent = mTV_noteContent.getText().toString();
			if (strcontent.trim().equals("") || strcontent.trim() == null) {
			} else {
				mEt_noteContent.setText(strcontent);
			}
			mTV_noteContent.setVisibility(View.GONE);
			mEt_noteContent.setVisibility(View.VISIBLE);
			mEt_noteContent.requestFocus();
			if (strcontent != null && (!strcontent.trim().toString().equals("")) && (strcontent.length() > 0)) {
				// A selection at the string length puts the caret after the last character, for
				// example at 5 for "fever".
				mEt_noteContent.setSelection(strcontent.length());
			}
			// 得到InputMethodManager的实例
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEt_noteContent, InputMethodManager.SHOW_IMPLICIT);
		} else {
			mTV_Edit.setText(getResources().getString(R.string.common_edit));
			hideSoftkeyboard();
			String strMent = mEt_noteContent.getText().toString();
			if (strMent.trim().equals("") || strMent.trim() == null) {
				LongClickDelete();
				// These panels are switched even if LongClickDelete's save fails, unlike
				// LongClickDelete's own switch.
				mRelNote.setVisibility(View.GONE);
				mRelNull.setVisibility(View.GONE);
				mRelSend.setVisibility(View.VISIBLE);
			} else {
				// Passes null as the record object, unlike ToSend, which passes the loaded record.
				thermDataController.saveThermResultNote(mDataID, userController.getCurrentUserName(), strMent, null);
				mTV_noteContent.setText(strMent);
				mTV_noteContent.setVisibility(View.VISIBLE);
				mEt_noteContent.setVisibility(View.GONE);
			}
		}
	}

	// 长按note删除
	private void deleteDialog() {
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.delete_note_dialog))
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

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
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the share helper together with the activity; it is set in initController, which
		// onCreate always runs first.
		shareHelper.onDestroy();
	}

	/**
	 * Deletes by saving an empty note, and only switches to the input row if the save reports
	 * success; the old text stays in mTV_noteContent.
	 */
	private void LongClickDelete() {
		if (thermDataController.saveThermResultNote(mDataID, userController.getCurrentUserName(), "", null)) {
			mRelNote.setVisibility(View.GONE);
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.VISIBLE);
			LogUtils.i("po结果卡删除note 上传数据库");
		}
	}

	// 分享文本
	public String shareText() {
		String str = new String();

		String time = PublicMethod.TS2String(mTS28BResultData.getMeasureTime());
		float s = ThermUtils.getThermByUnit(mTS28BResultData.getResult());
		String strNote = mTS28BResultData.getNote();
		if (strNote == null || strNote.equals("")) {
			str = getResources().getString(R.string.therm_share_title)
					+ " \n " + getResources().getString(R.string.bpresults_Time)
					+ ": " + time + " \n "
					+ getResources().getString(R.string.temperature)
					+ ": "+s+ThermUtils.getThermUnitString(this)+" \n\n ";
			}else {
				str = getResources().getString(R.string.therm_share_title)
						+ " \n " + getResources().getString(R.string.bpresults_Time)
						+ ": " + time + " \n"
						+ getResources().getString(R.string.temperature)
						+ ": "+s+ThermUtils.getThermUnitString(this)+" \n "
						+ getResources().getString(R.string.bp_results_note) + ": "
						+ strNote + " \n\n ";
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
	
	private ShareHelper shareHelper;
	private CommCloudBPV5 mCommCloudBPV5;
	private Therm_Result_ViewV2 mThermResultView;
	private Therm_Rang_ViewV2 mThermRangView;

	/**
	 * Steps run in order: title, text, saved screen image, an uploaded link for QQ and QZone only,
	 * a CSV of the same text, then one item for each share email.
	 */
	public ShareData createShareData(ShareType type, Bitmap bitmap) {
		ShareData shareData = new ShareData();

		// 标题
		shareData.setTitle(getString(R.string.therm_share_title));

		// 文本
		shareData.setText(shareText());

		// 分享图片
		String image = BitmapUtil.saveBitmap(this, bitmap, "/iHealth/Therm_");
		shareData.addItem(new ContentItem(image));

		// 腾讯平台同享图片和文字(需要上传到服务器)
		if ((type == ShareType.TECENT_QQ || type == ShareType.TECENT_QZONE)) {
			ArrayList<String> images = new ArrayList<String>();
			images.add(ShareTools.convertImageToString(image));
			String fileResourceURL = mCommCloudBPV5.uploadShareTextImage(shareData.getText(), images);
			shareData.addItem(new LinkItem(fileResourceURL));
		}

		// 发送文本
		FileItem fileItem = new FileItem(FileUtil.saveCsv(this, shareText(), "/iHealth/Therm_"));
		shareData.addItem(fileItem);

		// 邮件分享需要抄送人的信息
		String[] emails = userController.getUserShareEmailArray();
		// A null or empty email array adds no items.
		if (emails != null && emails.length > 0) {
			for (String email : emails) {
				ImageItem emailItem = new ImageItem(email);
				shareData.addItem(emailItem);
			}
		}

		return shareData;
	}

	// 设备连接事件订阅，不做处理
	@Subscribe
	public void poEmpty2(DeviceConnectModel model) {
	}

}
