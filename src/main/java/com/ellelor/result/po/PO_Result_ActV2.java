/*
 * Shows one saved blood-oxygen result as a scrollable card, lets the user add, edit or delete a
 * note on it, and shares the card as a screenshot plus text. onCreate loads the record by the
 * PhoneDataID passed in the intent, from either the offline or the normal store, and initView
 * binds it to the result view, the range view and the note controls. Note changes are written to
 * TB_Spo2Result and mirrored into TB_Spo2Result_up. Sharing first draws the scroll view into a PNG
 * whose path is kept in filepath_img, then passes it with text built from the record to mail apps,
 * to one named package, or to a cloud upload whose returned URL the handler gives to the Tencent
 * SDK. A broadcast receiver watches device events and, on real-time data from a new device
 * address, replaces this screen with PO_Test_Act; the handler also drives the grow-in animation of
 * the PI tag.
 */
package com.ellelor.result.po;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.result.bp.ObservableScrollView;
import com.ellelor.result.bp.ScrollViewListener;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.test.po.PO_Test_Act;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.utils.UIUtils;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PO_Result_ActV2 extends BaseActivityCommon implements OnClickListener,ScrollViewListener {
	private PopupWindow pop;
	private Button mSend;
	private String TAG = "PO_Result_ActV2";
	private static final String TAG1 = "po3:";
	private Data_TB_Spo2Result m_POData;
	/**
	 * Design-space reference of 720x1280. Touch positions and several layout heights are written
	 * in these units and scaled to the real screen through ratiox and ratioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Real screen size divided by the 720x1280 design size, set in onCreate. For example, a
	 * 1080x1920 screen gives ratiox = 1080/720 = 1.5 and ratioy = 1920/1280 = 1.5.
	 */
	private float ratioy, ratiox;
	private Context mContext;
	/**
	 * Set true when the share button opens the popup, and set back to false by each share target
	 * that closes the popup.
	 */
	boolean is_share = false;
	/**
	 * 判断是否是第一次点击
	 */
	private boolean isFirstClick = true;
	private ProgressDialog progressDialog;
	private String name = "";
	private CommCloudBPV5 mCommCloudBPV5;
	/**
	 * Most recent screenshot bitmap. GetandSaveCurrentImage recycles it and sets it to null once
	 * the PNG is written, so it is only non-null during that write.
	 */
	private Bitmap Bmp = null;
	/**
	 * 保存screenmap截屏的bitmap对象
	 */
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	/**
	 * Full path of the last screenshot PNG. Every share route reads the image from this field, so
	 * a screenshot must be taken before the intent or upload is built.
	 */
	private String filepath_img = "";
	private ObservableScrollView mScrollView;
	private Tencent mTencent;
	/**
	 * Message code for one step of the PI tag animation. It is kept apart from codes 1 and 2,
	 * which the handler uses for the QQ and QQ-zone upload results.
	 */
	private final int ADD_TAG_RESULT = 0x1001;
	private RelativeLayout layout1, layout2;
	/**
	 * str_dateID holds the PhoneDataID of the record to show. str_isOffline is compared with
	 * "true" to choose the offline store, and null counts as online.
	 */
	private String str_dateID = "", str_isOffline = "";
	/**
	 * Position of the tapped row in the calling list. It is sent back in the refresh broadcast so
	 * the list can update only that row.
	 */
	private int listItemClickPosition;
	private EditText mEditText;
	private EditText mEt_noteContent;
	private RelativeLayout mRelSend, mRelNote, mRelNull;
	private TextView mTV_note, mTV_Edit, mTV_noteContent;

	private DeviceMangerFactory mDeviceMangerFactory;
	// 管理类 内含有很多方法
	private DeviceManager mDeviceManager;
	private BleDeviceManager mBleDeviceManager;

	private RelativeLayout.LayoutParams para1, para2;
	private RelativeLayout.LayoutParams layoutParamsTag;
	private TextView mTextViewTag;
	/**
	 * Loop flag for the tag worker thread. The UI thread sets and clears it, and the worker reads
	 * it between 20 ms sleeps.
	 */
	private boolean run = false;// 控制线程
	/**
	 * Current height in pixels of the PI tag view. It is 2 while collapsed and grows by (int)(15 *
	 * ratioy) on each animation step.
	 */
	private int scaley = 2;
	/**
	 * True while the PI tag is expanded or expanding. showTag toggles it and onScrollChanged
	 * clears it.
	 */
	private boolean isShowTag_result = false;
	private ImageView mshare;
	private ImageView mback;
	private PO_Result_ViewV2 mPO_Result_View;
	private PO_Rang_ViewV2 mPO_Rang_View;
	private View view_share;
	private TextView tvTitle;
	private DataBaseTools db;
	private TextView orx_intorduce;
	/**
	 * 原始mac地址
	 */
	private String oldMac = "-1";
	/**
	 * Registered in onCreate through initReceiver and unregistered in onDestroy. Its branches must
	 * match the actions added in initReceiver.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ellelor.msg.devicemanager.connected".equals(action)) { // 设备连接成功，保存mac地址
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "进入广播 MSG_DEVICE_CONNECTED ==> " + "type = " + type + " mac = " + mac);
				// Only a non-empty address is stored. It is saved as a one-element array under the
				// current user's name, so a new connection replaces the stored address.
				if (mac != null && mac.length() > 0) {
					Log.i(TAG, "接收到离线数据广播----存mac地址");
                    MyLog.i(TAG, "接收到离线数据广播----存mac地址");
					String[] devices = {mac};
					Method.setSharedPreference(context, AppsDeviceParameters.CurrentUser_Name, devices);
				}
				isHaveOnLine_PO3();
			} else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
				// 断开连接
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String name = intent.getStringExtra("com.ellelor.msg.devicemanager.name");
				Log.i(TAG, "进入广播 MSG_DEVICE_DISCONNECT ==> " + "name = " + name + " mac = " + mac);
				MyLog.i(TAG,  "血氧断开广播！");
				isHaveOnLine_PO3();
			} else if ("com.msg.po3.realtime.start".equals(action)) {// 实时测量广播
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.i(TAG1, TAG + "进入广播 MSG_PO3_REALTIME_START" + " mac = " + mac);
				MyLog.i(TAG, "血氧实时测量广播,准备跳结果卡！");
			} else if ("msg.po3.online.newdata".equals(action)) {// 主页离线数据
				Log.i(TAG, "进入广播 Po3Offline.HAVE_NEW_PO_OFFLINE_DATA-显示小红点儿");
			} else if ("com.msg.po3.realtime.data".equals(action)) {
				MyLog.i(TAG, "血氧实时数据广播！");
				LogUtils.e(TAG, "isHomeKeyPo"+"___");
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.i(TAG, "进入广播 MSG_PO3_REALTIME_DATA" + " ==> " + "mac = " + mac);
				intent.getByteArrayExtra("com.msg.po3.realtime.data.extra");
				// The first real-time packet from an address not yet handled moves the user to the
				// live test screen. oldMac is updated before startActivity, so repeated packets
				// from the same address that arrive before finish takes effect start nothing more.
				if (!oldMac.equals(mac)) {
					if(mDeviceManager!=null){
						// Scanning is stopped once live measuring has begun. The null check covers
						// broadcasts that arrive before initBleAndDevice has run.
						mDeviceManager.cancelScanDevice();//实时测量开始后，取消扫描设备；
					}
					oldMac = mac;
					Intent intent1 = new Intent(mContext, PO_Test_Act.class);
					intent1.putExtra("com.ellelor.msg.devicemanager.mac", oldMac);
					startActivity(intent1);
					finish();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.po_result_actv2);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		db = new DataBaseTools(mContext);
		// Without extras, str_dateID stays "" and str_isOffline stays "", so the online store is
		// read with an empty PhoneDataID.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			listItemClickPosition = bundle.getInt("position");
			str_dateID = bundle.getString("poresult_currentItem");
			str_isOffline = bundle.getString("poresult_upload");
		}
		// Ratios are computed before initView, because initView and the touch listener use them to
		// size layouts. For example, on a 720x1184 screen ratioy = 1184/1280 = 0.925.
		ratioy = (float) AppsDeviceParameters.screenHeigh / (float) rRect.height();
		ratiox = (float) AppsDeviceParameters.screenWidth / (float) rRect.width();
		
		m_POData = new Data_TB_Spo2Result();
		
		// initView must run before these calls, because it assigns mshare and the note rows and
		// sets their visibility from the note. The hide calls then override that result, so an
		// offline record shows neither sharing nor note controls.
		if (str_isOffline != null && str_isOffline.equals("true")) {
			Log.e(TAG, "离线数据");
			m_POData = Result_ReadData.getPOItemData_offline(mContext, str_dateID);
			initView(m_POData);
			((View) mshare.getParent()).setVisibility(View.GONE); // 离线数据不显示分享按钮
			mRelNote.setVisibility(View.GONE); // 离线数据无note,无显示
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.GONE);
		} else {
			m_POData = Result_ReadData.getPOItemData(mContext, str_dateID);
			initView(m_POData);
			
		}
		// The cloud helper is created after the views; only the QQ and QQ-zone share routes use
		// it, to upload text and image.
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		// The receiver is registered after the record and views exist, so a broadcast that arrives
		// early finds mContext and the views set.
		initReceiver();
		initBleAndDevice();
	}

	/**
	 * 初始化manger(管理)
	 */
	private void initBleAndDevice() {
		 // 用于提供所有类型的设备管理 
		mDeviceMangerFactory = DeviceMangerFactory.getInstance();
		// Both managers are shared singletons. mDeviceManager is used only to cancel scanning when
		// live data arrives, and mBleDeviceManager only to read the map of connected devices.
		mDeviceManager = mDeviceMangerFactory.getDeviceManager();
		Log.i(TAG,"mDeviceManager =="+ mDeviceManager);
		// 蓝牙管理类
		mBleDeviceManager = BleDeviceManager.getInstance();
		Method.checkBLEEnable(mContext);
	}

	/**
	 * 注册广播
	 */
	private void initReceiver() {
		// The five actions listed here are the ones the receiver's branches test for; an action
		// added on one side must be added on the other.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.ellelor.msg.devicemanager.connected");
		mIntentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");
		mIntentFilter.addAction("com.msg.po3.realtime.start");
		mIntentFilter.addAction("msg.po3.online.newdata");
		mIntentFilter.addAction("com.msg.po3.realtime.data");
		mContext.registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * 注销广播
	 */
	private void unReceiver() {
		// Pairs with the registration in initReceiver. Unregistering a receiver that was never
		// registered makes Android throw IllegalArgumentException.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 是否还在连接对象中
	 * 
	 * @return
	 */
	private boolean isHaveOnLine_PO3() {
		// Reports whether any device controller is present in the manager's map; a null map or an
		// empty map both give false.
		Map<String, Po3Control> po3Map = mBleDeviceManager.getPo3ControlMap();
		return po3Map != null && po3Map.size() > 0;
	}

	/**
	 * 绑定实例和初始化
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView(Data_TB_Spo2Result m_POData2) {
		mback = (ImageView) findViewById(R.id.poresult_back);
		mshare = (ImageView) findViewById(R.id.share);
		mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
		mScrollView.setScrollViewListener(this);
		// The share popup is inflated and built once here and reused each time showShareDialag
		// runs. It fills the screen and resizes when the soft keyboard opens.
		view_share = this.getLayoutInflater().inflate(R.layout.result_share, null);
		if (null != view_share) {
			pop = new PopupWindow(view_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		layout1 = (RelativeLayout) findViewById(R.id.poresultview); //PO结果实例的布局layoutl
		layout2 = (RelativeLayout) findViewById(R.id.porangview); //PO范围view的布局layout2

		mPO_Result_View = (PO_Result_ViewV2) findViewById(R.id.po_result_view);
		// The result view and the range view both receive the same record, converted by
		// toOnlineOfflineResult.
		mPO_Result_View.getDataId_result(m_POData2.toOnlineOfflineResult());
		mTextViewTag = (TextView) findViewById(R.id.textviewTag_PI); //TV:PI 文本
		mTextViewTag.setTypeface(AppsDeviceParameters.typeFace);
		
		mPO_Rang_View = (PO_Rang_ViewV2) findViewById(R.id.po_rang_view);
		orx_intorduce = (TextView) findViewById(R.id.orx_intorduce);
		mPO_Rang_View.getDataId_result(m_POData2.toOnlineOfflineResult());

		//添加、编辑note-----------
		mRelNote = (RelativeLayout) findViewById(R.id.ponote);
		mRelNull = (RelativeLayout) findViewById(R.id.poresult_null);
		mTV_note = (TextView) findViewById(R.id.potv_note); // Note:TV_note
		mTV_Edit = (TextView) findViewById(R.id.potv_Edit); // Edit:可编辑
		mTV_noteContent = (TextView) findViewById(R.id.potv_noteContent);
		mEt_noteContent = (EditText)findViewById(R.id.poEt_tv_noteContent);
		// 添加note----------
		mRelSend = (RelativeLayout) findViewById(R.id.porel_Send);
		mEditText = (EditText)findViewById(R.id.poEdittext);//编辑note内容
		mSend = (Button) findViewById(R.id.posend);

		// Shrinks the Send button text for long translations. A label of 7 to 9 characters gets
		// size 12, 10 or more gets size 8, and a shorter label keeps the size set in the layout.
		if(getResources().getString(R.string.bpresults_Send).length() >= 7){
			if(getResources().getString(R.string.bpresults_Send).length() >= 10){
				mSend.setTextSize(8);
			}else{
				mSend.setTextSize(12);
			}		
		}
		
		mSend.setTypeface(AppsDeviceParameters.typeFace);
		mEditText.setTypeface(AppsDeviceParameters.typeFace);
		Log.e(TAG, "initView:123321 " + m_POData2.getResult());
		// The explanation text is shown only when the SpO2 value is from 0 to 69. For example, 65
		// shows it, while 70 or -1 hides the view.
		if (m_POData2.getResult() < 70 && m_POData2.getResult() >= 0) {
			Log.e(TAG, "initView:123 " + m_POData2.getResult() + UIUtils.getString(R.string.spo_introduce));
			orx_intorduce.setText(UIUtils.getString(R.string.spo_introduce));
			mScrollView.requestLayout();
		} else {
			Log.e(TAG, "initView:123 gone");
			orx_intorduce.setVisibility(View.GONE);
		}



		// On a 480x800 screen in Arabic, setMargins(left, top, right, bottom) leaves 130 px to the
		// right of the note input and 10 px below it.
		if(AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800
				&& AdaptationUtils.equal2L("ar")){//判断分辨率为480*800,并且是阿拉伯语，需要调整mEditText的边距
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) mEditText.getLayoutParams();
			mLayoutParams.setMargins(0, 0, 130, 10);
			mEditText.setLayoutParams(mLayoutParams);
		}
		
		mTV_Edit.setTypeface(AppsDeviceParameters.typeFace);
		mTV_noteContent.setTypeface(AppsDeviceParameters.typeFace);
		mEt_noteContent.setTypeface(AppsDeviceParameters.typeFace);

		LogUtils.i("体重的note:"+ m_POData.getNote().trim().toString());
		// A stored note shows the note row and its spacer and hides the add-note row. Otherwise
		// the add-note row appears with a grey button, which the TextWatcher turns blue once text
		// is typed.
		if (!m_POData.getNote().trim().toString().equals("")&& m_POData.getNote() != null) { // 在数据库有note
			LogUtils.i("体重的note:"+ m_POData.getNote().trim().toString());
			mRelNote.setVisibility(View.VISIBLE);
			mTV_noteContent.setText(m_POData.getNote());
			Log.i(TAG, "m_POData.getNote() = " + m_POData.getNote());
			mRelNull.setVisibility(View.VISIBLE);
			mRelSend.setVisibility(View.GONE);
		} else { // 没有note
			mRelNote.setVisibility(View.GONE);
			mRelNull.setVisibility(View.GONE);
			mRelSend.setVisibility(View.VISIBLE);
			mSend.setBackgroundResource(R.drawable.user_login_button_style);
			mSend.setTextColor(Color.parseColor("#989898"));
		}

		mEditText.addTextChangedListener(new TextWatcher() {//监听添加note的内容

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

				// Input that is empty after trimming leaves Send grey and not clickable, so blank
				// notes cannot be sent; any visible character makes it blue and clickable.
				if (mEditText.getText().toString().trim().equals("")) {//没有添加内容时
					mSend.setBackgroundResource(R.drawable.user_login_button_style);
					mSend.setTextColor(Color.parseColor("#989898"));
					mSend.setClickable(false);
				} else {//添加内容时
					mSend.setBackgroundResource(R.drawable.user_login_button_style_blue);
					mSend.setTextColor(Color.parseColor("#ffffff"));
					mSend.setClickable(true);
				}
			}
		});

		// 增加长按删除note监听
		mTV_noteContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deleteDialog();
				return true;
			}
		});

		//绑定数据与操作
		mback.setOnClickListener(this);//	返回
		mshare.setOnClickListener(this);//分享
		mTV_Edit.setOnClickListener(this);//编辑
		mEditText.setOnClickListener(this);//添加内容
		mSend.setOnClickListener(this);//发送内容

		// Converts touch points into 720x1280 design units and opens or closes the PI tag when the
		// finger lifts inside the box x 46..218, y 512..684. For example, on 1080x1920 a lift at
		// (300, 1000) px becomes (200, 666.7), which is inside.
		mPO_Result_View.setOnTouchListener(new OnTouchListener() {
			private float startX = 0, startY = 0, endX = 0, endY = 0;

			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) { // 动作
				case MotionEvent.ACTION_DOWN: // 手指按下
					startX = event.getX() / ratiox;// 得到开始时的X坐标
					startY = event.getY() / ratioy;// 得到开始时的Y坐标
					Log.i(TAG, "startX = " + startX);
					Log.i(TAG, "startY = " + startY);
					// Returning true only for ACTION_DOWN claims the gesture, so the view keeps
					// receiving events and the matching ACTION_UP arrives here.
					flag = true;
					break;
				case MotionEvent.ACTION_UP: // 手指抬起
					endX = event.getX() / ratiox;// 结束时的X坐标
					endY = event.getY() / ratioy;// 结束时的Y坐标
					Log.i(TAG, "endX = " + endX);
					Log.i(TAG, "endY = " + endY);
					if (endX >= 46 && endX <= 218 && endY >= 512 && endY <= 684) {
						Log.i(TAG, "点击在PI的范围之内");
						showTag();
					}
				}
				return flag;
			}

		});

		// Sets the starting clickable state to match the TextWatcher rule, because the watcher
		// fires only when the text changes.
		if (mEditText.getText().toString().trim().equals("")
				|| mEditText.getText().toString().trim() == null) {//点击添加note防止重复点击；
			mSend.setClickable(false);
		} else {
			mSend.setClickable(true);
		}

		tvTitle = (TextView) findViewById(R.id.poresult_title);//标题
		Log.i(TAG, "标题长度："+getResources().getString(R.string.POResult_title).length());
		// Shrinks long titles. A title of 28 to 39 characters gets size 14, 40 or more gets size
		// 11, and shorter titles keep the layout size.
		if(getResources().getString(R.string.POResult_title).length() >= 28){
			if(getResources().getString(R.string.POResult_title).length() >= 40 ){
				tvTitle.setTextSize(11);
			}else{
				tvTitle.setTextSize(14);
			}			
		}
		// One device model and several exact resolutions get fixed or scaled heights for the
		// result area, the range area and the divider. The first matching branch wins and the rest
		// are skipped.
		if (Build.MODEL.equals("GT-I9200")) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			mLayoutParams.height = 720;
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 350;
			layout2.setLayoutParams(mLayoutParams1);
			View view = findViewById(R.id.view_line);
			MarginLayoutParams mLayoutParams2 = (MarginLayoutParams) view.getLayoutParams();
			mLayoutParams2.width = 660;
			view.setLayoutParams(mLayoutParams2);
		} else if (AppsDeviceParameters.screenWidth == 480&& AppsDeviceParameters.screenHeigh == 800) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			mLayoutParams.height = 450;
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 180;
			layout2.setLayoutParams(mLayoutParams1);
			View view = findViewById(R.id.view_line);
			MarginLayoutParams mLayoutParams2 = (MarginLayoutParams) view.getLayoutParams();
			mLayoutParams2.width = 420;
			view.setLayoutParams(mLayoutParams2);
		} else if (AppsDeviceParameters.screenWidth == 1080&& AppsDeviceParameters.screenHeigh == 1776) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			// Scaled from the 728-unit design height. For example, 1080x1776 gives ratioy = 1.3875
			// and a height of (int)(728 * 1.3875) = 1010 px.
			mLayoutParams.height = (int) (728 * ratioy);
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 400;
			layout2.setLayoutParams(mLayoutParams1);
		} else if (AppsDeviceParameters.screenWidth == 720&& AppsDeviceParameters.screenHeigh == 1184) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			// With 720x1184, ratioy = 0.925, so the result area is (int)(728 * 0.925) = 673 px
			// high, while the range area uses a fixed 260 px.
			mLayoutParams.height = (int) (728 * ratioy);
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 260;
			layout2.setLayoutParams(mLayoutParams1);
		} else if (AppsDeviceParameters.screenWidth == 768&& AppsDeviceParameters.screenHeigh == 1184) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			mLayoutParams.height = (int) (728 * ratioy);
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 260;
			layout2.setLayoutParams(mLayoutParams1);
		} else if (AppsDeviceParameters.screenWidth == 1440&& AppsDeviceParameters.screenHeigh == 2392) {
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) layout1.getLayoutParams();
			mLayoutParams.height = (int) (728 * ratioy);
			layout1.setLayoutParams(mLayoutParams);
			MarginLayoutParams mLayoutParams1 = (MarginLayoutParams) layout2.getLayoutParams();
			mLayoutParams1.height = 530;
			layout2.setLayoutParams(mLayoutParams1);
		} else if(AdaptationUtils.is1080_1920()){
			AdaptationUtils.setLayoutParams(layout1,-1,(int)(728*ratioy));
		}
	}

/*******************************************************动态显示和消除TAG*************************************************************/
	/**
	 * 显示或消除		TAG:PI		参考范围
	 */
	private void showTag() {
		Log.i(TAG, "bp_result_view----isShowTag = " + isShowTag_result);
		// The first call starts a worker thread that grows the tag step by step. The next call
		// stops the loop by clearing run, and the worker ends after its current sleep; the tag
		// then snaps back to 2 px below the result area.
		if (!isShowTag_result) {
			Log.i(TAG, "开启线程 ");
			run = true; // 控制线程的boolean
			isShowTag_result = isShowTag_result ? false : true;
			new Thread(runnable).start(); //开启一个线程
		} else {
			Log.i(TAG, "销毁线程 ");
			run = false;// 控制线程的boolean
			handler.removeCallbacks(runnable);
			isShowTag_result = isShowTag_result ? false : true;
			scaley = 2;
			layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
			layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.poresultview);
			mTextViewTag.setLayoutParams(layoutParamsTag);
		}
	}

	/**
	 * Worker loop that posts ADD_TAG_RESULT about every 20 ms while run and isShowTag_result are
	 * both true. The handler applies each step on the UI thread, because views must not be changed
	 * from this thread.
	 */
	Runnable runnable = new Runnable() {

		public void run() {
			while (run) {
				try {
					// 每20毫秒通过handler发送消息更新UI
					Thread.sleep(20);
					if (isShowTag_result == true) {
						Log.i(TAG, "发handler刷新布局");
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


/*******************************************************监听按键操作*************************************************************/
	// 重写键盘监听机制，监听返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the list-refresh broadcast before closing, so the list row can show an edited
		// note. The method returns true for every key, so no key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键
			sendBroadcastToListPoOnlineAct();//返回
			finish();
		}
		return true;
	}
	
	/*******************************************************监听控件鼠标点击操作*************************************************************/

	public void onClick(View v) {

		// Only the share, back, Edit and Send views are routed here. mEditText is also registered,
		// but it falls to default and does nothing.
		switch (v.getId()) {
		case R.id.share:
			is_share = true;
			showShareDialag();
			break;

		case R.id.poresult_back:
			// The keyboard is hidden before finishing, and ExitApplication is told this screen is
			// leaving; then the list is told to refresh the row at listItemClickPosition.
			hideSoftkeyboard();
			ExitApplication.getInstance().PO_Result_Back();
			sendBroadcastToListPoOnlineAct();
			finish();
			break;

		case R.id.potv_Edit://编辑
			ToEditNote();
			break;

		case R.id.posend://发送
			ToSend();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送广播, 通知列表刷新对应条目
	 */
	private void sendBroadcastToListPoOnlineAct() {
		// The receiver of this action is outside this class. It gets the row position so it can
		// reload just that item.
		Intent intent = new Intent();
		intent.setAction("com.ellelor.refresh_po_list_item");
		intent.putExtra("position", listItemClickPosition);
		sendBroadcast(intent);
	}

	
	/*******************************************************添加内容发送操作*************************************************************/
	// 添加note发送
	// 隐藏软键盘

	private void ToSend() {
		Log.i(TAG, "结果卡strNote="+ mEditText.getText().toString());
		// Only non-blank text is saved. The note is written to the database first, then shown in
		// the note row, which replaces the add-note row. The input is cleared in both branches,
		// and the keyboard is always hidden.
		if (!mEditText.getText().toString().trim().equals("")
				&& mEditText.getText().toString().trim() != null) {
			
			String strNote = mEditText.getText().toString();
			Log.i(TAG, "结果卡strNote222="+ strNote);
			ChangeDataBaseDataNote(strNote);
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
 * 添加note,准备编辑 初始化编辑框的值和可编辑
 */
	private boolean isEdit = false;
	/**
	 * Toggles between viewing and editing the note. Entering edit mode turns the Edit label into
	 * the Send text, copies the note into the edit box with the cursor at the end, and opens the
	 * keyboard. Leaving it saves non-blank text, or deletes the note when the box is blank.
	 */
	private void ToEditNote() {
		isEdit = !isEdit;
		if (isEdit) {
			mTV_Edit.setText(getResources().getString(R.string.bpresults_Send));
			String temp = mTV_noteContent.getText().toString();
			// A blank note is not copied, so the edit box keeps whatever text it already had.
			if (!(temp.trim().equals("") || temp.trim() == null))
				mEt_noteContent.setText(temp);
			mTV_noteContent.setVisibility(View.GONE);
			mEt_noteContent.setVisibility(View.VISIBLE);

			mEt_noteContent.requestFocus();// 获取焦点
			if (temp != null && !temp.trim().toString().equals("") && temp.length() > 0) {
				mEt_noteContent.setSelection(temp.length());
			}
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag value 1 is InputMethodManager.SHOW_IMPLICIT. The box is focused first, because
			// the keyboard attaches to the focused view.
			inputManager.showSoftInput(mEt_noteContent, 1);
		} else {
			mTV_Edit.setText(getResources().getString(R.string.bp_list_Edit));
			hideSoftkeyboard();
			String strNote = mEt_noteContent.getText().toString();
			
			// Clearing the note text and pressing Send is treated the same as the delete action:
			// LongClickDelete runs and the add-note row comes back.
			if (!(strNote.trim().equals("") || strNote.trim() == null)) {
				ChangeDataBaseDataNote(strNote);
				mTV_noteContent.setText(strNote);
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
	
	/*******************************************************长按操作*************************************************************/
	// 弹框确定删除
			private void deleteDialog() {
				// The confirmation cannot be dismissed by back or by an outside tap. Only OK runs
				// LongClickDelete, while Cancel leaves the note as it is.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.delete_dialog))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
										LongClickDelete();
									}
								})
						.setNegativeButton(R.string.Cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								}).create().show();
			}

			@Override
			protected void onResume() {
				super.onResume();
			}

			// 长按删除note
			private void LongClickDelete() {

				// Clears the note in TB_Spo2Result, then mirrors the change into TB_Spo2Result_up,
				// either by updating the existing row or by inserting the whole record. The UI
				// switches back to the add-note row only when the second write succeeds.
				DataBaseTools db_delete = new DataBaseTools(mContext);
				// 删除数据要改变的值
				long ts = System.currentTimeMillis() / 1000;//秒级
				// Time is in seconds. The main table gets NoteTS 0, while the _up row gets NoteTS
				// equal to the current time.
				String values = "Note='',LastChangeTime= "+ ts + " ,NoteTS= 0 ";
				// 更新数据要满足的条件
				String strwhere = "iHealthID = '"+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and PhoneDataID = '"
						+ str_dateID.replace("'", "''") + "'";

				if (db_delete.updateData("TB_Spo2Result", strwhere, values)) {
					Log.i(TAG, "本地数据更新成功");

					boolean r = false;
					// 查询有没有更新的记录
					Cursor cursor1 = db_delete.selectData("TB_Spo2Result_up", null,
							"iHealthID = '"+ AppsDeviceParameters.CurrentUser_Name.replace("'","''")
									+ "' and PhoneDataID = '"
									+ m_POData.getPhoneDataID().replace("'", "''")
									+ "' ");
					// The in-memory record is cleared before the _up write, so an insert in the
					// else branch stores an empty note.
					m_POData.setNote("");
					if (cursor1 != null && cursor1.getCount() > 0) {// 有记录 则执行更新
						// 删除数据要改变的值
						String strwhere1 = "Note='',NoteTS=" + ts
								+ ",LastChangeTime=" + ts + " ";
						r = db_delete.updateData(
								"TB_Spo2Result_up",
								"iHealthID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and PhoneDataID = '"+ m_POData.getPhoneDataID().replace("'", "''") + "' ",
								strwhere1);
						if (cursor1 != null) {
							cursor1.close();
						}
					} else {
						m_POData.setLastChangeTime(ts);
						m_POData.setLastChangeTime(ts);
						// With no existing _up row, the whole record is inserted, carrying the new
						// LastChangeTime and the empty note.
						r = db_delete.addData("TB_Spo2Result_up", m_POData);
					}
					// Runs only when the _up write succeeded. If the first update fails, nothing
					// after it runs and the UI stays unchanged.
					if (r == true) {
						mRelNote.setVisibility(View.GONE);
						mRelNull.setVisibility(View.GONE);
						mRelSend.setVisibility(View.VISIBLE);
						Log.i("bianbian", r + "血压云数据库修改==删除note");
						LogUtils.i("po结果卡删除note 上传数据库");
						//判断当前user是否是登录的S Health用户
						if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username")
								.equals(AppsDeviceParameters.CurrentUser_Name)) {
							// When the stored health-sync username matches the current user,
							// message 5 with the measure time and an empty note is sent to the
							// shared shealthHandler, so the synced copy also loses its note.
							Bundle bundle = new Bundle();//更新血氧，note=""
							bundle.putLong("startTime", m_POData.getMeasureTime());
							bundle.putString("note", "");
							Message msg = new Message();
							msg.what = 5;
							msg.setData(bundle);
							AppsDeviceParameters.shealthHandler.sendMessage(msg);
						}
					}
				}

			}
			
			//添加和编辑 note内容到数据库
			private void ChangeDataBaseDataNote(String strNote) {
				
				// Saves a note in the same two-table pattern as LongClickDelete, but with the new
				// text and a current NoteTS. For example, the text it's stored becomes
				// Note='it''s' in the SQL.
				DataBaseTools db_change = new DataBaseTools(mContext);
				long ts = System.currentTimeMillis() / 1000;//秒级

				String values = "Note='" + strNote.replace("'", "''")+ "',NoteTS=" + ts + ",LastChangeTime=" + ts;
				String where = "iHealthID = '"+ AppsDeviceParameters.CurrentUser_Name.replace("\'","\'\'") + "' and PhoneDataID = '"+ m_POData.getPhoneDataID().replace("\'", "\'\'") + "' ";
				// Only a successful main-table update leads to the _up write and the health-sync
				// call; a failed update leaves the record and the UI state of the caller as they
				// were.
				boolean r = db_change.updateData("TB_Spo2Result", where, values);
				if (r) {
					// 查询有没有更新的记录
					Cursor cursor1 = db_change.selectData(
							"TB_Spo2Result_up",
							null,
							"iHealthID = '"
									+  AppsDeviceParameters.CurrentUser_Name
									.replace("\'", "\'\'")
									+ "' and PhoneDataID = '"
									+ m_POData.getPhoneDataID().replace(
											"\'", "\'\'") + "' ");

					// m_POData takes the new note. If the _up table already has this record, only its
					// note columns are updated there. Otherwise m_POData is inserted whole.
					m_POData.setNote(strNote);
					if (cursor1 != null && cursor1.getCount() > 0) {// 有记录 则执行更新
						String values1 = "Note='" + strNote.replace("\'","\'\'") + "',NoteTS=" + ts + ",LastChangeTime=" + ts + " ";
						db_change.updateData("TB_Spo2Result_up",
										"iHealthID = '" + AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'") + "' and PhoneDataID = '" + m_POData.getPhoneDataID().replace("\'", "\'\'") + "' ",
										values1);
						if (cursor1 != null) {
							cursor1.close();
						}

					} else {
						// The insert copies the whole record, which already holds the new note set
						// just above.
						m_POData.setLastChangeTime(ts);
						m_POData.setLastChangeTime(ts);
						db_change.addData("TB_Spo2Result_up",
								m_POData);
					}
					LogUtils.i("po结果卡node上传数据库");
					// The sync handler is called only for the user logged in there, with the
					// converted record and code 5.
					if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username")
							.equals(AppsDeviceParameters.CurrentUser_Name)) {
						ShealthSendHandler.updatePoNode(m_POData.toOnlineOfflineResult(), 5);
					}
				}
			}
			
	/*******************************************************分享操作*************************************************************/
	//分享弹框的布局和点击
	private void showShareDialag() {
		// A Tencent SDK instance is created each time the share popup opens. onActivityResult and
		// the QQ handler branches use the latest one.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", PO_Result_ActV2.this);
		TextView tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView tv_twitter = (TextView) view_share
				.findViewById(R.id.tv_twitter);
		TextView tv_facebook = (TextView) view_share
				.findViewById(R.id.tv_facebook);
		TextView tv_evernote = (TextView) view_share
				.findViewById(R.id.tv_evernote);
		TextView tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView tv_weixin = (TextView) view_share
				.findViewById(R.id.tv_weixin);
		TextView tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView tv_tencent = (TextView) view_share
				.findViewById(R.id.tv_tencent);
		TextView tv_mail_cn = (TextView) view_share
				.findViewById(R.id.tv_mail_cn);
		TextView tv_qq_zone = (TextView) view_share
				.findViewById(R.id.tv_qq_zone);

		ImageView img_mail = (ImageView) view_share.findViewById(R.id.img_mail);
		ImageView img_twitter = (ImageView) view_share
				.findViewById(R.id.img_twitter);
		ImageView img_facebook = (ImageView) view_share
				.findViewById(R.id.img_facebook);
		ImageView img_evernote = (ImageView) view_share
				.findViewById(R.id.img_evernote);
		ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);
		ImageView img_weixin = (ImageView) view_share
				.findViewById(R.id.img_weixin);
		ImageView img_sina = (ImageView) view_share
				.findViewById(R.id.img_sina);
		ImageView img_tencent = (ImageView) view_share
				.findViewById(R.id.img_tencent);
		ImageView img_mail_cn = (ImageView) view_share
				.findViewById(R.id.img_mail_cn);
		ImageView img_qq_zone = (ImageView) view_share
				.findViewById(R.id.img_qq_zone);

		// Chinese, Taiwanese and Hong Kong locales see the domestic share targets and lose the
		// international ones; every other country sees the international set.
		Locale l = Locale.getDefault();
		if (!l.getCountry().equals("CN") && !l.getCountry().equals("TW")
				&& !l.getCountry().equals("HK")) {
			img_qq.setVisibility(View.GONE);
			img_weixin.setVisibility(View.GONE);
			img_sina.setVisibility(View.GONE);
			img_tencent.setVisibility(View.GONE);
			img_mail_cn.setVisibility(View.GONE);
			img_qq_zone.setVisibility(View.GONE);
			tv_qq.setVisibility(View.GONE);
			tv_weixin.setVisibility(View.GONE);
			tv_sina.setVisibility(View.GONE);
			tv_tencent.setVisibility(View.GONE);
			tv_mail_cn.setVisibility(View.GONE);
			tv_qq_zone.setVisibility(View.GONE);
		} else {
			img_mail.setVisibility(View.GONE);
			img_twitter.setVisibility(View.GONE);
			img_facebook.setVisibility(View.GONE);
			img_evernote.setVisibility(View.GONE);
			tv_mail.setVisibility(View.GONE);
			tv_twitter.setVisibility(View.GONE);
			tv_facebook.setVisibility(View.GONE);
			tv_evernote.setVisibility(View.GONE);
		}
		
		view_share.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Black at alpha 80 out of 255 dims the screen behind the share buttons.
		view_share.setBackgroundColor(Color.BLACK);// 它的背景颜色是黑色
		view_share.getBackground().setAlpha(80);// 透明度为80
		// pop is null only if inflation returned null, and in that case no button listeners are
		// set either.
		if (null != pop) {
			pop.setAnimationStyle(R.style.pop_anim_style);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			// The empty BitmapDrawable background lets outside touches close the popup. It is
			// shown at the bottom of the root view po_result.
			pop.showAtLocation((View) findViewById(R.id.po_result),
					Gravity.BOTTOM, 0, 0);
			TextView tv_delete = (TextView) view_share.findViewById(R.id.tv_delete);
			tv_delete.setTypeface(AppsDeviceParameters.typeFace);
			tv_delete.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
			});

			img_mail.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Throttle: the first press shares right away, and later presses share only
					// when more than 3 whole seconds have passed since the last accepted one. For
					// example, ts_one = 100 ignores a press at 103 and accepts one at 104, which
					// becomes the new ts_one.
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System
								.currentTimeMillis() / 1000;// 秒级
						String str = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(PO_Result_ActV2.this, "", "email", "", str);
					} else {
						ts_two = System.currentTimeMillis() / 1000;// 秒级
						if (ts_two - ts_one > 3) {
							String str = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEmail(PO_Result_ActV2.this, "", "email", "", str);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			}); // 邮件

			img_twitter.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System
								.currentTimeMillis() / 1000;// 秒级
						String str = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(PO_Result_ActV2.this, "",
								"email", "", str);

					} else {
						ts_two = System.currentTimeMillis() / 1000;// 秒级
						if (ts_two - ts_one > 3) {
							String str = GetandSaveCurrentImage(mScrollView);
							shareScreeenByTwitter(PO_Result_ActV2.this, "",
									"email", "", str);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 推特

			img_facebook.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System
								.currentTimeMillis() / 1000;// 秒级
						String str = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(PO_Result_ActV2.this, "", "email",
								"", str);
					} else {
						ts_two = System.currentTimeMillis() / 1000;// 秒级
						if (ts_two - ts_one > 3) {
							String str = GetandSaveCurrentImage(mScrollView);
							shareScreeenByFaceBook(PO_Result_ActV2.this, "",
									"email", "", str);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// facebook

			img_evernote.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System
								.currentTimeMillis() / 1000;// 秒级
						String str = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(PO_Result_ActV2.this, "", "email",
								"", str);

					} else {
						ts_two = System.currentTimeMillis() / 1000;// 秒级
						if (ts_two - ts_one > 3) {
							String str = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEvernote(PO_Result_ActV2.this, "", "email",
									"", str);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 印象笔记

			img_qq.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// QQ sharing does not send the PNG file itself. It uploads the screenshot
					// stored at filepath_img as Base64 together with the text, and the handler
					// then shares the returned URL.
					String str = GetandSaveCurrentImage(mScrollView);
					shareScreeenByQQ(str);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// QQ

			img_weixin.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The screenshot is taken first, so filepath_img points at the new PNG that is
					// passed with isShare = 1 to WXEntryActivity.
					GetandSaveCurrentImage(mScrollView);
					Intent intent = new Intent();
					intent.putExtra("image", filepath_img);
					intent.putExtra("isShare", 1);
					intent.setClass(PO_Result_ActV2.this, WXEntryActivity.class);
					startActivity(intent);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 微信好友

			ImageView img_weixin_friendscircle = (ImageView) view_share
					.findViewById(R.id.img_weixin_friendscircle);
			img_weixin_friendscircle.setOnClickListener(new OnClickListener() {

				// This target only closes the popup and shares nothing.
				public void onClick(View v) {
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 微信朋友圈

			img_sina.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String str = GetandSaveCurrentImage(mScrollView);
					shareScreeenBySinaBlog(PO_Result_ActV2.this, "", "email", "",
							str);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 微博

			img_tencent.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String str = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTencentBlog(PO_Result_ActV2.this, "", "email",
							"", str);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 腾讯微博

			img_mail_cn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System
								.currentTimeMillis() / 1000;// 秒级
						String str = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(PO_Result_ActV2.this, "", "email", "", str);
					} else {
						ts_two = System.currentTimeMillis() / 1000;// 秒级
						if (ts_two - ts_one > 3) {
							String str = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEmail(PO_Result_ActV2.this, "", "email", "", str);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// 邮件CN

			img_qq_zone.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String str = GetandSaveCurrentImage(mScrollView);
					shareScreeenByQQZone(str);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				}
			});// QQZONE

		}
	}

	/**
	 * Seconds of the last accepted throttled share (ts_one) and of the current press (ts_two),
	 * used by the 3-second check.
	 */
	private long ts_one, ts_two;

	/**
	 * Sends the card to mail apps with two attachments: the screenshot from filepath_img, if it
	 * exists, and a new CSV of the record. The recipient is the current user's Email column, and
	 * the text body matches the lines built by shareText.
	 */
	public void shareScreeenByEmail(Context context, String subject,
			String content, String tos, String imageFile) {
		String[] tos_email = new String[1];
		// Uses the first matching user row. With no match, tos_email holds a single null entry.
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '"+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+ "'");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			tos_email[0] = cursor.getString(cursor.getColumnIndex("Email"));
			cursor.close();
		}
		String content_dec, content_share = "";
		String str_time;

		str_time = PublicMethod.TS2String(m_POData.getMeasureTime());
		PublicMethod.getDefaultTimerStr(this,
				PublicMethod.TS2String(m_POData.getMeasureTime()), 2);
		PublicMethod.getDefaultTimerStr(this,
				PublicMethod.TS2String(m_POData.getMeasureTime()), 1);
		int result = m_POData.getResult();
		int HR = m_POData.getPR();

		// Values are clamped for display: SpO2 to 0..99 and pulse rate to 30..250. For example, a
		// stored pulse of 20 is shown as 30 bpm, and an SpO2 of 101 as 99%.
		if (m_POData.getResult() > 99) {
			result = 99;
		} else if (m_POData.getResult() < 0) {
			result = 0;
		}
		
		LogUtils.e("70————>0", TAG);
		
		if (m_POData.getPR() > 250) {
			HR = 250;
		} else if (m_POData.getPR() < 30) {
			HR = 30;
		}

		String PI = m_POData.getPI() + "";
		if (PI.equals("")) {
		} else if (PI.equals("0")) {
		} else if (PI.equals("0.0")) {
		}
		String note = m_POData.getNote();
		// An empty note gives four columns (time, SpO2, PR, PI). Otherwise a localized Note column
		// and the note text are added to both the CSV and the text body.
		if (note.equals("")) {

			content_dec = getResources().getString(R.string.bpresults_Time)
					+ ", " + getResources().getString(R.string.SPO2) + ", "
					+ getResources().getString(R.string.PR) + ", "
					+ getResources().getString(R.string.PI) + "\n";
			content_share = getResources().getString(R.string.spo2_share_title)
					+ "\n"
					+ getResources().getString(R.string.bpresults_Time)
					+ ": " + str_time + "\n"
					+ getResources().getString(R.string.SPO2) + ": " + result
					+ "%\n" + getResources().getString(R.string.PR) + ": "
					+ HR + " bpm\n"
					+ getResources().getString(R.string.PI) + ": "
					+ Method.getFloat(m_POData.getPI()) + "\n\n";

			// The CSV is a localized header line followed by one data row. For example, time t,
			// 97, 72 and PI 1.2 give the row t,97%,72bpm,1.2.
			content = content_dec + str_time + "," + result + "%," + HR + "bpm,"
					+ Method.getFloat(m_POData.getPI()) + "\n";
		} else {
			content_dec = getResources().getString(R.string.bpresults_Time)
					+ ", " + getResources().getString(R.string.SPO2) + ", "
					+ getResources().getString(R.string.PR) + ", "
					+ getResources().getString(R.string.PI) + ", "
					+ getResources().getString(R.string.bpresults_Note) + "\n";
			content_share = getResources().getString(R.string.spo2_share_title)
					+ "\n"
					+ getResources().getString(R.string.bpresults_Time)
					+ ": " + str_time + "\n"
					+ getResources().getString(R.string.SPO2) + ": " + result
					+ "%\n" + getResources().getString(R.string.PR) + ": "
					+ HR + " bpm\n"
					+ getResources().getString(R.string.PI) + ": "
					+ Method.getFloat(m_POData.getPI()) + "\n"
					+ getResources().getString(R.string.bpresults_Note)
					+ ": " + note + "\n\n";

			content = content_dec + str_time + "," + result + "%,"
					+ HR + "bpm,"
					+ Method.getFloat(m_POData.getPI()) + "," + note + "\n";
		}
		File file;
		// The CSV goes to the card's iHealth folder, or to the app's files folder when there is no
		// card. The current millisecond in the name keeps repeated shares from overwriting each
		// other.
		if (Method.isHaveSdcard()) {
			file = new File(Method.getSDPath() + "/iHealth/SPO2_" + System.currentTimeMillis() + ".csv");
		} else {
			file = new File(PO_Result_ActV2.this.getFilesDir() + "/iHealth/SPO2_"+ System.currentTimeMillis() + ".csv");
		}

		 try {
		 // Arabic and Persian text is written as UTF-8, and every other language in GBK. A write
		 // failure is only logged, and the mail intent is still built with the file path.
		 if
		 (!Locale.getDefault().getLanguage().equals("ar")&&!Locale.getDefault().getLanguage().equals("fa"))
		 {//除了阿语和波斯语以外的语言
		 OutputStreamWriter fout ;
			 fout  = new
		 OutputStreamWriter(new FileOutputStream(file, false),

		 Charset.forName("gbk"));
		 fout.write(content);
		 fout.close();
		 } else {
		 //阿语、波斯语
		 OutputStreamWriter fout  = new
		 OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
		 fout.write(content);
		 fout.close();
		 }

		 } catch (FileNotFoundException e) {
		 e.printStackTrace();
		 } catch (IOException e) {
		 e.printStackTrace();
		 }

		// Lists every activity that accepts a multi-file plain-text send, then keeps only those
		// whose package is in the fixed list of mail clients.
		final Intent emailIntent = new Intent(
				Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");

		final List<ResolveInfo> resInfo = context
				.getPackageManager().queryIntentActivities(emailIntent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(
						Intent.ACTION_SEND_MULTIPLE);
				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;
				ArrayList<Uri> uris = new ArrayList<Uri>();

				// Each target gets a fresh list: first the screenshot, if the file exists, then
				// the CSV, so both arrive as EXTRA_STREAM.
				File mFile = new File(filepath_img);// 需要分享的文件路径
				if (mFile != null && mFile.isFile() && mFile.exists()) {// 分享截屏图片
					uris.add(Uri.fromFile(mFile));
				}
				uris.add(Uri.fromFile(file));
				targeted.putExtra(Intent.EXTRA_STREAM, uris);
				targeted.putExtra(Intent.EXTRA_TEXT, content_share);

				Log.i(TAG, "activityInfo.packageName="+ activityInfo.packageName);
				Log.i(TAG, "activityInfo.name=" + activityInfo.name);
				Log.e(TAG, "---------------------------");

				// Only packages named here are offered. A device with no listed mail client gets
				// the share_error_1 toast instead of a chooser.
				if (activityInfo.packageName.equals("com.android.email")
						|| activityInfo.packageName
								.equals("com.htc.android.mail")
						|| activityInfo.packageName
								.equals("com.google.android.gm")
						|| activityInfo.packageName
								.equals("com.lge.email")
						|| activityInfo.packageName
								.equals("com.samsung.android.email.composer")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, tos_email);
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
				// The first kept intent becomes the chooser's main item, and the rest go in
				// EXTRA_INITIAL_INTENTS, so the chooser lists only the kept mail clients.
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(
						Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Each of these five methods builds the text with shareText and sends it, with the screenshot
	 * in filepath_img, to the single package named in its body through shareIntent. A toast
	 * appears when that package is not installed.
	 */
	public void shareScreeenByFaceBook(Context context, String subject,
			String content, String tos, String imageFile) {
		shareIntent(context, shareText(), "com.facebook.katana");
	}

	public void shareScreeenByTwitter(Context context, String subject,
			String content, String tos, String imageFile) {
		shareIntent(context, shareText(), "com.twitter.android");
	}

	public void shareScreeenByEvernote(Context context, String subject,
			String content, String tos, String imageFile) {
		shareIntent(context, shareText(), "com.evernote");
	}

	public void shareScreeenBySinaBlog(Context context, String subject,
			String content, String tos, String imageFile) {
		shareIntent(context, shareText(), "com.sina.weibo");
	}

	public void shareScreeenByTencentBlog(Context context, String subject,
			String content, String tos, String imageFile) {
		shareIntent(context, shareText(), "com.tencent.WBlog");
	}

	/**
	 * Shows a non-cancelable spinner, uploads the Base64 screenshot and the share text on a
	 * background thread, and on result code 100 posts message 1 so the handler shares the returned
	 * URL to QQ. Other codes or exceptions post nothing.
	 */
	public void shareScreeenByQQ(String imageFile) {

		progressDialog = new ProgressDialog(
				mContext);
		progressDialog
				.setTitle(getResources()
						.getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The spinner is closed after 10 seconds even if the upload is still running. The
		// handler's QQ branch still runs later, because it checks only that progressDialog is not
		// null.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				progressDialog.dismiss();
				timer.cancel();
			}
		}, 10000);
		final ArrayList<String> Images = new ArrayList<String>();
		// The image is read and encoded on the calling UI thread, before the upload thread starts.
		Images.add(GetImageStr(filepath_img).trim());

		Thread listThread = new Thread() {

			public void run() {
				try {
					boolean r = false;
					String msgShared = shareText();
					int flag = mCommCloudBPV5.imageword_upload(msgShared,
							Images);
					if (flag == 100) {
						r = true;
					} else {
						r = false;
					}
					if (r) {
						PO_Result_ActV2.this.handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		listThread.start();
	}

	/**
	 * QQ空间分享
	 * @param imageFile
	 */
	public void shareScreeenByQQZone(String imageFile) {
		// Same flow as shareScreeenByQQ, but a code-100 result posts message 2, so the handler
		// shares to QQ zone with the local image path as well as the returned URL.
		progressDialog = new ProgressDialog(mContext);
		progressDialog
				.setTitle(getResources()
						.getString(R.string.share_progressDialog_title));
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
		Images.add(GetImageStr(filepath_img).trim());
		
		Thread listThread = new Thread() {
				public void run() {
					try {
						boolean r = false;
						String msgShared = shareText();
						Log.e(TAG,"msgShared ＝ "+ msgShared);
						int flag = mCommCloudBPV5.imageword_upload(msgShared,Images);
						
						if (flag == 100) {
							r = true;
						} else {
							r = false;
						}
						if (r) {
							Log.e(TAG,"云端返回的Url ＝ " + mCommCloudBPV5.Url);
							PO_Result_ActV2.this.handler.sendEmptyMessage(2);
						} else {
							Log.e(TAG,"云端返回 = " + r);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		};
		listThread.start();
	}


/*******************************************************分享数据*************************************************************/
	public String shareText() {
		String content_share = "";
		String str_time;
		PublicMethod.TS2String(m_POData.getMeasureTime());
		str_time = PublicMethod.getDefaultTimerStr(this,
				PublicMethod.TS2String(m_POData.getMeasureTime()), 3);
		PublicMethod.getDefaultTimerStr(this,
				PublicMethod.TS2String(m_POData.getMeasureTime()), 2);
		PublicMethod.getDefaultTimerStr(this,
				PublicMethod.TS2String(m_POData.getMeasureTime()), 1);
		int result = m_POData.getResult();
		int HR = m_POData.getPR();

		if (m_POData.getResult() > 99) {
			result = 99;
		}
		
		// The pulse rate is clamped to 30..250 bpm. For example, 260 is shown as 250 bpm.
		if (m_POData.getPR() > 250) {
			HR = 250;
		} else if (m_POData.getPR() < 30) {
			HR = 30;
		}

		String PI = m_POData.getPI() + "";
		if (PI.equals("")) {
		} else if (PI.equals("0")) {
		} else if (PI.equals("0.0")) {
		}
		String note = m_POData.getNote();
		if (note.equals("")) {
			content_share = getResources().getString(R.string.spo2_share_title)
					+ "\n"
					+ getResources().getString(R.string.bpresults_Time)
					+ ": " + str_time + "\n"
					+ getResources().getString(R.string.SPO2) + ": " + result
					+ "%\n" + getResources().getString(R.string.PR) + ": "
					+ HR + " bpm\n"
					+ getResources().getString(R.string.PI) + ": "
					+ Method.getFloat(m_POData.getPI()) + "\n\n";
		} else {
			content_share = getResources().getString(R.string.spo2_share_title)
					+ "\n"
					+ getResources().getString(R.string.bpresults_Time)
					+ ": " + str_time + "\n"
					+ getResources().getString(R.string.SPO2) + ": " + result
					+ "%\n" + getResources().getString(R.string.PR) + ": "
					+ HR + " bpm\n"
					+ getResources().getString(R.string.PI) + ": "
					+ Method.getFloat(m_POData.getPI()) + "\n"
					+ getResources().getString(R.string.bpresults_Note)
					+ ": " + note + "\n\n";

		}
		return content_share;
	}

	/**
	 * 通用分享
	 * @param context
	 * @param content_share
	 * @param packageName	分享的目标包名
	 */
	public void shareIntent(Context context, String content_share,
			String packageName) {
		// Finds every activity that accepts a plain-text ACTION_SEND, keeps those whose package
		// equals packageName, and opens a chooser over them. Each kept intent is typed image/png,
		// carries the screenshot when the file exists, and always carries the text.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		final List<ResolveInfo> resInfo = context
				.getPackageManager().queryIntentActivities(emailIntent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("image/png");
				ActivityInfo activityInfo = info.activityInfo;

				File mFile = new File(filepath_img);// 需要分享的文件路径
				if (mFile != null && mFile.isFile() && mFile.exists()) {// 分享截屏图片
					targeted.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(mFile));
				}
				
				targeted.putExtra(Intent.EXTRA_TEXT, content_share);

				// An exact package match is required. For example, a target whose package starts
				// with com.twitter.android but has a different suffix is not kept.
				if (activityInfo.packageName.equals(packageName)) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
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
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(
						Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 */

	public static String GetImageStr(String path) {
		// Reads the whole file into memory and returns it as Base64. The array is sized from
		// available(), and a single read is relied on to fill it.
		byte[] data = null;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64Encoder.encode(data);
	}

	/**
	 * 分享的截屏
	 * @param svParent
	 */
	private String GetandSaveCurrentImage(ScrollView svParent) {
		// Draws the scroll view's full content into a bitmap over a white background, writes it as
		// a PNG named with the current millisecond, and stores the full path in filepath_img. It
		// returns only the name prefix, so callers that need the file read filepath_img.
		int h = 0;
		Bitmap bitmap;
		// 获取ScrollView内容的实际高度
		for (int i = 0; i < svParent.getChildCount(); i++) {
			h += svParent.getChildAt(i).getHeight();
		}
		// 创建对应大小的bitmap
		bitmap = Bitmap.createBitmap(svParent.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		svParent.draw(canvas);
		Bmp = bitmap;
		cutScreeenlist.add(bitmap);

		String fileOutPath;
		File fileout;
		FileOutputStream fostream = null;
		if (MethodBP.isHaveSdcard()) { // 是否有sdcard
			fileOutPath = MethodBP.getSDPath()+ "/iHealth/PO_Screeen_";
		} else {
			fileOutPath = getFilesDir()+ "/iHealth/PO_Screeen_";
		}
		// 保存文件
		try {
			fileout = new File(fileOutPath);
			// The path is the prefix plus millis plus .png. For example,
			// .../iHealth/PO_Screeen_1700000000000.png.
			filepath_img = fileout+ String.valueOf(System.currentTimeMillis())+ ".png";
			File file = new File(filepath_img);
			if (!fileout.exists()) {
				// Making the prefix directory also creates its parent iHealth folder, which is
				// where the PNG file itself is created.
				fileout.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fostream = new FileOutputStream(file);
			
			if(fostream != null){				
				// PNG is lossless, so Android ignores the quality value of 90 for this format.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fostream);
				fostream.flush();
				fostream.close();
			}
			// The bitmap is recycled after writing, so nothing may draw from Bmp afterwards;
			// cutScreeenlist still holds the recycled object.
			if ((Bmp != null) && (!( Bmp.isRecycled() ))) {// 回收bitmap占用的空间
				Bmp.recycle(); // 回收图片所占的内存
				Bmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileOutPath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
		return super.onTouchEvent(event);

	}

	/**
	 * Passes results to the Tencent SDK so its share callbacks can fire. mTencent is set only
	 * after the share popup has been opened.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The receiver is unregistered after super.onDestroy. Bmp is only dropped here, because it was
	 * already recycled after its last write.
	 */
	public void onDestroy() {
		super.onDestroy();
		if ((Bmp != null) && (!( Bmp.isRecycled() ))) {
			Bmp = null;
		}
		unReceiver();
	}

	/**
	 * Runs on the UI thread. Codes 1 and 2 come from the QQ upload threads, and ADD_TAG_RESULT
	 * comes from the tag worker every 20 ms.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { //处理 测量结果的分享数据
			// The spinner is closed and the URL returned by the upload is shared to QQ as the
			// target link, with the share title.
			case 1: // QQ分享
				if (PO_Result_ActV2.this.progressDialog != null) {
					PO_Result_ActV2.this.progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title",
							getResources().getString(R.string.spo2_share_title));
					params.putString("targetUrl",
							mCommCloudBPV5.Url);
					mTencent.shareToQQ(PO_Result_ActV2.this,
							params, new BaseUiListener());
				}
				break;
			// Like the QQ branch, but the local screenshot path is added under imageUrl, and cflag
			// 1 is set for the QQ-zone request.
			case 2://QQ空间
				if (PO_Result_ActV2.this.progressDialog != null) {
					PO_Result_ActV2.this.progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1); 
					params.putString("title",
							getResources().getString(R.string.spo2_share_title));
					params.putString("targetUrl",
							mCommCloudBPV5.Url);
					final ArrayList<String> url = new ArrayList<String>();
					url.add(filepath_img);
					params.putStringArrayList("imageUrl", url);
					params.putInt("cflag", 1);
					mTencent.shareToQzone(PO_Result_ActV2.this,
							params, new BaseUiListener());
				}
				break;

			case ADD_TAG_RESULT:
				int yPosition = 280;
				// The tag grows up to 280 design units, or 300 when the language code contains de
				// or el.
				if (Locale.getDefault().getLanguage().contains("de") || Locale.getDefault().getLanguage().contains("el")){
					yPosition = 300;
				}
				// Stops once the height reaches the scaled limit. For example, with ratioy 1.5 the
				// step is 22 and the limit 420, so 2 grows in 19 steps to 420 and the next message
				// ends the loop.
				if (scaley >= yPosition * ratioy) {
					run = false; // 如果超过最大值 结束线程的状态
					return;
				}
				// Each step also fixes the result area at 728 * ratioy and keeps the range area
				// below the tag at the scaled limit height, so the range view moves down as the
				// tag grows.
				if (scaley < yPosition * ratioy && run == true) { 
					scaley += (int) (15 * ratioy); // scaley 每次自加15
					para1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (728 * ratioy));
					layoutParamsTag = new RelativeLayout.LayoutParams(
							AppsDeviceParameters.screenWidth, scaley);
					para2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (yPosition * ratioy));
					layoutParamsTag
							.addRule(RelativeLayout.BELOW, R.id.poresultview);
					para2.addRule(RelativeLayout.BELOW, R.id.textviewTag_PI);
					layout1.setLayoutParams(para1); // 设置参数
					mTextViewTag.setLayoutParams(layoutParamsTag);
					layout2.setLayoutParams(para2);
				}
				break;

				default:
					break;

			}
		}
	};
	

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftkeyboard() {
		// The window token comes from mEditText. A NullPointerException, for example when the
		// service is missing, is caught and ignored, so hiding the keyboard never crashes the
		// caller.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0); // 强制隐藏键盘
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * ScrollViewcall ObservableScrollView,update sv to record the new scollY
	 * @param scrollView
	 * @param x
	 * @param y
	 * @param oldx
	 * @param oldy
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Any scroll while the tag is open collapses it at once: the worker loop is stopped, the
		// flag is cleared and the tag height goes back to 2 px below the result area.
		if (isShowTag_result) {
			Log.i(TAG, "onScrollChanged！！！");
			run = false;// 控制线程的boolean
			handler.removeCallbacks(runnable);
			isShowTag_result = false;
			scaley = 2;
			layoutParamsTag = new RelativeLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaley);
			layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.poresultview);
			mTextViewTag.setLayoutParams(layoutParamsTag);
		}
	}
}
