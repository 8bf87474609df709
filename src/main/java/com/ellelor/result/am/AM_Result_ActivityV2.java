/*
 * Shows one day's activity-and-sleep result record, passed in through the launching intent, and
 * lets the user add, edit or clear a note on it and share a screenshot of the page. onCreate reads
 * the record and the sleep ids, loads step and sleep data, and then initUI hands that data to
 * three custom chart views and wires the listeners. The note is written to a local results table
 * and mirrored into an upload table by SavaSportSleepTBDatas and LongClickDelete. Sharing runs
 * through a popup whose buttons first capture the scroll view to a PNG whose name is kept in
 * filepath_img, then either build app-targeted send intents or upload the image and pass control
 * to the Tencent SDK through the handler. A tap on one area of the center chart starts a
 * background loop whose handler messages grow a strip under the second section.
 */
package com.ellelor.result.am;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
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
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.result.bp.ObservableScrollView;
import com.ellelor.result.bp.ScrollViewListener;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.utils.AMResultTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for one result record; it is its own click listener for the back, share, Done and edit
 * controls, and its own scroll listener so that scrolling collapses the expanding strip.
 */
public class AM_Result_ActivityV2 extends BaseActivityCommon implements
		OnClickListener, ScrollViewListener{
	
	private static String TAG = "AM_Result_ActivityV2";
	public static long sleep_SectionDate = 0;
	private ImageView mIma_back;	//返回按钮
	private ImageView mIma_share;	//分享按钮
	private RelativeLayout mRel_Send, mRel_Note ,mRelNull;
	private TextView tvTitle,mTextViewTag;
	private Button mbt_Done;
	private EditText mEditText;
	private DataBaseTools db;
	/**
	 * Record read from the "amResult_currentItem" extra; onCreate calls getDate on it with no null
	 * check, so the launching intent must supply it.
	 */
	private Data_TB_AM3S amData = null;			//调取AM表中的数据
	/**
	 * Fields of the local results row for this record, refilled by every getNoteFromDataBase call
	 * and inserted into the upload table when that table has no row for the record yet.
	 */
	private Data_TB_ActivityDayReport activityDayReport;
	private ArrayList<Data_TB_ActivityDetailReport> am5minList;
	private ArrayList<GetAM3SData.GetSleepData> mSleepList;
	/**
	 * Sleep record ids from the "amSleep" extra; initDatas resolves them into mSleepList and
	 * amSleepDetailData.
	 */
	private ArrayList<String> listSleep;
	private ArrayList<String> listSport;
	private Context mContext;
	private boolean is_share = false;	//是否分享
	private Tencent mTencent;       //腾讯分享
	private ProgressDialog progressDialog;  //QQ分享进度条
	private View view_share;
	private PopupWindow pop;
	private String filepath_img = "";
	private Bitmap Bmp = null;
	private AM_Result_TopViewV2 mAM_Result_TopView;
	private AM_Result_CenterViewV2 mAM_Result_CenterView;
	private AM_Result_BottomViewV2 mAM_Result_BottomView;
	private CommCloudBPV5 mCommCloudBPV5;
	private ObservableScrollView mScrollView;
	/**
	 * Whole-second timestamps for the 3-second repeat guard that the mail, twitter, facebook,
	 * evernote and mail_cn buttons share; a press on any of them throttles the others as well.
	 */
	private  long ts_one, ts_two;
	/**
	 * True until the first guarded share press; after that, presses are compared against ts_one.
	 */
	private boolean isFirstClick = true;
	private TextView mTV_edit;
	private TextView mTVNoteContent;
	private EditText mEtNoteContent;
	private RelativeLayout layout1, layout2,layout3;
	/**
	 * Each bitmap captured by GetandSaveCurrentImage is appended here.
	 */
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	/**
	 * Flips on each press of the edit label; true while the note is shown in the editable field.
	 */
	private boolean isEdit;
	private RelativeLayout.LayoutParams para1,para2,layoutParamsTag,para3;
	private String Note = "";
	/**
	 * Reference frame of 720 x 1280; touch coordinates and the hard-coded section heights are
	 * expressed in this frame and scaled by ratiox and ratioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Screen size divided by the reference frame size, for example 1080 / 720 = 1.5 and 1920 /
	 * 1280 = 1.5.
	 */
	private float ratioy,ratiox;
	/**
	 * Step trends keyed by Integer, built from the day's detail rows by getStepData and handed to
	 * the top view.
	 */
	private LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap;
	/**
	 * Message code for one growth step of the strip; it differs from codes 1 and 2, which the
	 * handler uses for QQ and QZone sharing.
	 */
	private final int ADD_TAG_RESULT = 0x1001;
	/**
	 * Loop condition for runnable; cleared to stop the background thread, either when the strip
	 * reaches full height or when it is collapsed.
	 */
	private boolean  run = false;
	/**
	 * Current pixel height of mTextViewTag; 2 is the collapsed height, and each ADD_TAG_RESULT
	 * step adds 15 * ratioy.
	 */
	private int scaley =2;
	private float sleepEfficiency = 0;
	/**
	 * True while the strip is expanding or expanded; showTag and onScrollChanged toggle it.
	 */
	private boolean isShowTag_result = false;//曲线是否显示
	private ArrayList<Data_TB_SleepDetailReport> amSleepDetailData;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the soft keyboard and closes the screen; because true is returned for every
		// key code, no key press reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideSoftkeyboard();
			finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, so this order cannot
		// change.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.am_result_actv2);
		mContext = AM_Result_ActivityV2.this;
		db = new DataBaseTools(AM_Result_ActivityV2.this);
		// Ratios are computed before initUI because the touch listener and the layout sizing there
		// divide or multiply by them.
		ratioy = (float) AppsDeviceParameters.screenHeigh / rRect.height();
		ratiox = (float) AppsDeviceParameters.screenWidth / rRect.width();
		// The record, the sleep ids and the efficiency value all come from intent extras; the
		// efficiency defaults to 0 when absent.
		amData = (Data_TB_AM3S) getIntent().getSerializableExtra("amResult_currentItem");
		listSleep = getIntent().getStringArrayListExtra("amSleep");
		sleepEfficiency = getIntent().getFloatExtra("sleepEfficiency", 0);
		Log.i(TAG, "sleepEfficiency="+ sleepEfficiency);
		// getStepData on the next line replaces this empty list with the day's detail rows.
		am5minList = new ArrayList<Data_TB_ActivityDetailReport>();
		// Step data and sleep data are loaded before initUI, because initUI passes mStepMap,
		// mSleepList and amSleepDetailData straight to the chart views.
		mStepMap = getStepData(amData.getDate());
		initDatas();
		initUI();
		// The scroll view is looked up after initUI; it is both the scroll source for
		// onScrollChanged and the view captured for sharing.
		mScrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
		mScrollView.setScrollViewListener(this);
		// The share layout is inflated once and wrapped in a full-screen popup; showShareDialag
		// only reconfigures and shows it, and the input-method settings let the keyboard resize
		// the window while the popup is up.
		view_share = getLayoutInflater().inflate(R.layout.result_share, null);
		if (view_share != null) {
			pop = new PopupWindow(view_share, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// The cloud helper is only needed by the QQ and QZone uploads and for the target URL read
		// in the handler.
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
	}

	/**
	 * Binds the views, feeds the chart views, sets up the note area from the database, attaches
	 * the listeners, and then adjusts text sizes and section heights for particular languages,
	 * screen sizes and device models.
	 */
	private void initUI() {
		mIma_back = (ImageView) findViewById(R.id.amresult_back);
		mIma_share = (ImageView) findViewById(R.id.amresult_share);
		mRel_Send = (RelativeLayout) findViewById(R.id.amresult_relSend);
		mRel_Note = (RelativeLayout) findViewById(R.id.amresult_note);
		mRelNull = (RelativeLayout) findViewById(R.id.amresult_null);

		mbt_Done = (Button) findViewById(R.id.amresult_Done);
		// Shrinks the Done label for long translations: 10 or more characters gives size 8, 7 to 9
		// gives 12, and shorter strings keep the layout size.
		if (getResources().getString(R.string.bpresults_Send).length() >= 7) {
			if(getResources().getString(R.string.bpresults_Send).length() >= 10){
				mbt_Done.setTextSize(8);
			}else{
			mbt_Done.setTextSize(12);
			}
		}
		mEditText = (EditText)findViewById(R.id.amresult_editText_note);
		mTV_edit = (TextView) findViewById(R.id.amresult_tvEdit);
		mTVNoteContent = (TextView) findViewById(R.id.amresult_tvNoteContent);
		mEtNoteContent = (EditText) findViewById(R.id.amresult_Et_tvNoteContent);
		layout1 = (RelativeLayout)findViewById(R.id.result1);
		layout2 = (RelativeLayout)findViewById(R.id.result2);
		layout3 = (RelativeLayout)findViewById(R.id.result3);
		mAM_Result_TopView = (AM_Result_TopViewV2) findViewById(R.id.am_result_top_view);
		mAM_Result_CenterView = (AM_Result_CenterViewV2)findViewById(R.id.am_result_center_view);
		mAM_Result_BottomView = (AM_Result_BottomViewV2)findViewById(R.id.am_result_bottom_view);

		mTextViewTag = (TextView) findViewById(R.id.textviewTag);

		// Each chart view receives the record plus its own data set; the center view gets the
		// sleep list, the sleep detail rows and the efficiency passed in by the intent.
		mAM_Result_TopView.getDataId_result(amData,mStepMap);
		mAM_Result_CenterView.getDataId_result(amData,mSleepList,amSleepDetailData);
		mAM_Result_BottomView.getDataId_result(amData, mSleepList);
		mAM_Result_CenterView.getSleepEfficiency(sleepEfficiency);
		// Tap detection on the center chart: coordinates are divided by the ratios so that the hit
		// box is checked in the 720 x 1280 frame on any screen.
		mAM_Result_CenterView.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				boolean flag;
				switch (event.getAction()) {
				// Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP that
				// follows; returning false there would end the gesture for this listener.
				case MotionEvent.ACTION_DOWN:
					float startX = event.getX()/ratiox;
					float startY = event.getY()/ratioy;
					Log.i(TAG, "startX = "+startX);
					Log.i(TAG, "startY = "+startY);
					flag = true;
					break;
					
				case MotionEvent.ACTION_UP:
					//获取位置
					float endX = event.getX()/ratiox;
					float endY = event.getY()/ratioy;
					Log.i(TAG, "endX = "+endX);
					Log.i(TAG, "endY = "+endY);
					// Hit box in reference units, x 450 to 690 and y 65 to 200. On a 1080-wide
					// screen (ratiox 1.5) a release at raw x 900 maps to 600, which is inside;
					// each release in the box toggles the strip through showTag.
					if (endX >= 450 && endX <= 690 && endY >= 65 && endY <= 200) {
						Log.i(TAG, "点击在PI的范围之内");
						showTag();

					}
					flag = false;
					break;

				default:
					flag = false;
					break;
				}
				return flag;
			}
			
		});
		mEditText.setTypeface(AppsDeviceParameters.typeFace);
		mTV_edit.setTypeface(AppsDeviceParameters.typeFace);
		mTVNoteContent.setTypeface(AppsDeviceParameters.typeFace);
		mEtNoteContent.setTypeface(AppsDeviceParameters.typeFace);

		// 从本地数据库读取Note，有就显示，没有就显示输入框
		String note = getNoteFromDataBase(amData.getSportDataId());
		// A stored non-blank note is shown read-only and the send row is hidden; otherwise the
		// send row is shown with a grey Done button that cannot be clicked yet.
		if (note != null && !note.trim().toString().equals("")) {
			mRel_Note.setVisibility(View.VISIBLE);
			mTVNoteContent.setText(note);
			mRelNull.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.GONE);
		} else {
			mRel_Note.setVisibility(View.GONE);
			mRelNull.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.VISIBLE);
			mbt_Done.setBackgroundResource(R.drawable.user_login_button_style);
			mbt_Done.setTextColor(Color.parseColor("#989898"));
		}
		
		// Only afterTextChanged does anything: non-blank input turns Done blue with white text and
		// makes it clickable, while blank or whitespace-only input turns it grey again and
		// disables it.
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				Log.i(TAG, "afterTextChanged");
				if (!mEditText.getText().toString().trim().equals("")) {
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
		
		// A long press on the saved note asks for confirmation before the note is cleared.
		mTVNoteContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deleteDialog();
				return true;
			}
		});
		
		mIma_back.setOnClickListener(this);
		mIma_share.setOnClickListener(this);
		mbt_Done.setOnClickListener(this);
		mTV_edit.setOnClickListener(this);
		
		// On first display the input is empty, so Done starts out unclickable until the watcher
		// enables it.
		if (mEditText.getText().toString().trim().equals("")
				|| mEditText.getText().toString().trim() == null) {
			mbt_Done.setClickable(false);
		} else {
			mbt_Done.setClickable(true);
		}
		tvTitle = (TextView)findViewById(R.id.amresult_title);
		Log.e(TAG, "AM题目长度："+getResources().getString(R.string.amresults_title).length());
		// Titles of 28 or more characters are drawn at size 12 so they fit the header.
		if(getResources().getString(R.string.amresults_title).length()>= 28){
			tvTitle.setTextSize(12);
		}
		
		// On a 480 x 800 screen with Arabic, as reported by AdaptationUtils.equal2L, the note
		// input gets a 130 px right margin and a 10 px bottom margin.
		if(AppsDeviceParameters.screenWidth== 480 && AppsDeviceParameters.screenHeigh == 800 && AdaptationUtils.equal2L("ar")){
			MarginLayoutParams margin = (MarginLayoutParams)mEditText.getLayoutParams();
		 	margin.setMargins(0,0,130,10);
		 	mEditText.setLayoutParams(margin);


		}
		// 阿拉伯语、波斯语适配：得到当前的语言
		Locale mLocale = Locale.getDefault();
		// Arabic and Persian at a height of 800 px get wider side margins on the editable note
		// field.
		if(AppsDeviceParameters.screenHeigh == 800){
			if(mLocale.getLanguage().equals("ar") || mLocale.getLanguage().equals("fa")){
				Log.i(TAG, "进入了！");
				MarginLayoutParams margin = (MarginLayoutParams)mEtNoteContent.getLayoutParams();
				margin.setMargins(150,0,100,0);
				mEtNoteContent.setLayoutParams(margin);
			}
		}
		// GT-I9200 机型单独适配
		if(Build.MODEL.equals("GT-I9200")){
			MarginLayoutParams margin = (MarginLayoutParams)layout1.getLayoutParams();
			margin.height = 772;
			layout1.setLayoutParams(margin);
			
			MarginLayoutParams margin2 = (MarginLayoutParams)layout2.getLayoutParams();
	        margin2.height = 400;
	        layout2.setLayoutParams(margin2);
	        
	        View view = findViewById(R.id.view_line);
		    MarginLayoutParams margin3 = (MarginLayoutParams)view.getLayoutParams();
		    margin3.width = 660;
		    view.setLayoutParams(margin3);
		}else if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
			MarginLayoutParams margin = (MarginLayoutParams)layout1.getLayoutParams();
			margin.height = 485;
			layout1.setLayoutParams(margin);
			
			MarginLayoutParams margin2 = (MarginLayoutParams)layout2.getLayoutParams();
	        margin2.height = 245;
	        layout2.setLayoutParams(margin2);
	        
	        View view = findViewById(R.id.view_line);
		    MarginLayoutParams margin3 = (MarginLayoutParams)view.getLayoutParams();
		    margin3.width = 420;
		    view.setLayoutParams(margin3);
		    if(mLocale.getLanguage().equals("fr")){
				tvTitle.setTextSize(10);
			}else if(mLocale.getLanguage().equals("ro")){
				tvTitle.setTextSize(12);
			}else{
				tvTitle.setTextSize(14);
			}
		}else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1776){
			MarginLayoutParams margin = (MarginLayoutParams)layout1.getLayoutParams();
			margin.height = (int)(772*ratioy);
			layout1.setLayoutParams(margin);
			
			MarginLayoutParams margin2 = (MarginLayoutParams)layout2.getLayoutParams();
			margin2.height = (int)(398*ratioy);
			layout2.setLayoutParams(margin2);
	        
			MarginLayoutParams margin3 = (MarginLayoutParams)layout3.getLayoutParams();
			margin3.height = (int)((260 * mSleepList.size())*ratioy);
			layout3.setLayoutParams(margin3);
	        
		}else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int)(778*ratioy));
	        AdaptationUtils.setLayoutParams(layout2, LayoutParams.MATCH_PARENT, (int)(400*ratioy));
		}else if(AdaptationUtils.is1080_1920()) {
			AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int)(772*ratioy));
		}else if(AdaptationUtils.is1440_2392()) {
			AdaptationUtils.setLayoutParams(layout1, LayoutParams.MATCH_PARENT, (int)(778*ratioy));
	        AdaptationUtils.setLayoutParams(layout2, LayoutParams.MATCH_PARENT, (int)(400*ratioy));
	    }
	}
	
    /**
     * Resolves the sleep ids from the intent into sleep data and sleep detail rows; it must run
     * before initUI, since both the views and the 1080 x 1776 sizing read mSleepList.
     */
    public void initDatas(){
   	 DataBaseTools db = new DataBaseTools(mContext);
	 mSleepList = new GetAM3SData(db).getSleepDataIdList(listSleep);	
	 amSleepDetailData = GetAM3SData.getAMSleepDetailData(mContext, listSleep);
	 Log.i(TAG, "amSleepDetailData.SIZE() = "+amSleepDetailData.size());
	 Log.i(TAG, " mSleepList.size() = "+mSleepList.size());
    }
    /**
     * Toggles the strip under section two. Switching on sets run and starts a new thread on
     * runnable; switching off clears run, which ends that thread's loop, and shrinks the strip
     * back to 2 px under result2.
     */
    private void showTag() {
		Log.i(TAG, "bp_result_view----isShowTag = " + isShowTag_result);
		if (!isShowTag_result) {
			Log.i(TAG, "开启线程 ");
			run = true;
			// The ternary flips isShowTag_result, so it is true once this branch has run.
			isShowTag_result = isShowTag_result ? false : true;
			new Thread(runnable).start();
		} else {
			Log.i(TAG, "销毁线程 ");
			run = false;
			handler.removeCallbacks(runnable);
			isShowTag_result = isShowTag_result ? false : true;
			// Resetting scaley means the next expansion starts again from 2 px rather than from
			// the last height reached.
			scaley = 2;
			layoutParamsTag = new RelativeLayout.LayoutParams(
					AppsDeviceParameters.screenWidth, scaley);
			layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result2);
			mTextViewTag.setLayoutParams(layoutParamsTag);
		}
	}

    /**
     * Background loop for the expansion: about every 20 ms, while run is set and the strip is on,
     * it posts ADD_TAG_RESULT to the UI-thread handler, which does the actual resizing and clears
     * run at full height.
     */
    Runnable runnable = new Runnable() {
		
		public void run() {
			while (run) {
				try {
					Log.i(TAG, "线程暂停100M秒");
					Thread.sleep(20);
					if (isShowTag_result) {

						Log.i(TAG, "ADD_TAG_RESULT");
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
	
	/**
	 * Dispatches on view id for the four controls registered in initUI; ids from any other view
	 * are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amresult_back:
			hideSoftkeyboard();
			finish();// 返回
			break;
		
		case R.id.amresult_share:
			// is_share is set here and set back to false by the share buttons when they close the
			// popup.
			is_share = true;
			showShareDialag(); // 显示分享弹框
			break;

		case R.id.amresult_Done:
			ToSend();
			break;
		
		case R.id.amresult_tvEdit:
			ToEditNote();
			break;
		}
	}
	/**
	 * 从数据库得到note，并把该条记录的各字段保存到activityDayReport中
	 * 
	 * @param ID
	 * @return
	 */
	private String getNoteFromDataBase(String ID) {
		// Looks up the row for the current user and this record, with single quotes doubled so
		// that a value such as it's becomes it''s inside the SQL literal; when rows match, only
		// the first one in ascending measure-time order is used.
		String note = null;
		String selection = "iHealthCloud = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amalPhoneDataID = '"
				+ ID.replace("'", "''") + "'  order by amalMeasureTime ASC";
		Cursor cAm = db.selectData("TB_AmalResult", null,
				selection, true);
		// activityDayReport is replaced even when nothing matches, so after a miss it holds a
		// fresh object with default field values and the method returns null.
		activityDayReport = new Data_TB_ActivityDayReport();
		if (cAm != null && cAm.getCount() > 0) {
			cAm.moveToFirst();
			activityDayReport
					.setAmalCalories(cAm.getFloat(cAm
							.getColumnIndex("amalCalories")));
			activityDayReport.setAmalChangeType(cAm.getInt(cAm
					.getColumnIndex("TB_amalChangeType")));
			activityDayReport.setAmalCity(cAm.getString(cAm
					.getColumnIndex("amalCity")));
			activityDayReport.setAmalComment(cAm.getString(cAm
					.getColumnIndex("amalComment")));
			activityDayReport.setiHealthCloud(cAm.getString(cAm
					.getColumnIndex("iHealthCloud")));
			activityDayReport
					.setAmalLastChangeTime(cAm.getLong(cAm
							.getColumnIndex("TB_amalLastChangeTime")));
			activityDayReport.setAmalLat(cAm.getDouble(cAm
					.getColumnIndex("amalLat")));
			activityDayReport.setAmalLon(cAm.getDouble(cAm
					.getColumnIndex("amalLon")));
			activityDayReport.setAmalMeasureTime((cAm.getLong(cAm
					.getColumnIndex("amalMeasureTime"))));
			activityDayReport
					.setAmalMechineDeviceID(cAm.getString(cAm
							.getColumnIndex("MechineDeviceID")));
			activityDayReport.setAmalMechineType(cAm.getString(cAm
					.getColumnIndex("amalMechineType")));
			activityDayReport
					.setAmalPhoneCreateTime((cAm.getLong(cAm
							.getColumnIndex("amalPhoneCreateTime"))));
			activityDayReport.setAmalPhoneDataID(cAm.getString(cAm
					.getColumnIndex("amalPhoneDataID")));
			activityDayReport.setAmalPlanCalories((cAm.getFloat(cAm
					.getColumnIndex("amalPlanCalories"))));
			activityDayReport.setAmalPlanSteps((cAm.getInt(cAm
					.getColumnIndex("amalPlanSteps"))));
			activityDayReport.setAmalStepLength((cAm.getInt(cAm
					.getColumnIndex("amalStepLength"))));
			activityDayReport
					.setAmalSteps((cAm.getInt(cAm
							.getColumnIndex("amalSteps"))));
			activityDayReport.setAmalTimeZone((cAm.getFloat(cAm
					.getColumnIndex("amalTimeZone"))));
			activityDayReport
					.setAmalMood((cAm.getInt(cAm
							.getColumnIndex("amalMood"))));
			activityDayReport.setAmalComLocation((cAm.getFloat(cAm
					.getColumnIndex("amalComLocations"))));
			activityDayReport.setAmalTemp(cAm.getString(cAm
					.getColumnIndex("amalTemp")));
			activityDayReport.setAmalHumidity(cAm.getString(cAm
					.getColumnIndex("amalHumidity")));
			activityDayReport.setAmalVisibility(cAm.getString(cAm
					.getColumnIndex("amalVisibility")));
			activityDayReport.setAmalActivity(cAm.getInt(cAm
					.getColumnIndex("amalActivity")));
			activityDayReport.setAmalCommentTS(cAm.getLong(cAm
					.getColumnIndex("amalCommentTS")));
			activityDayReport.setAmalCommentPic(cAm.getString(cAm
					.getColumnIndex("amalCommentPic")));
			activityDayReport.setAmalWeather(cAm.getString(cAm
					.getColumnIndex("amalWeather")));
			note = cAm.getString(cAm
					.getColumnIndex("amalComment"));
		}
		// The cursor is closed on both the found and the not-found path.
		if (cAm != null) {
			cAm.close();
		}
		return note;
	}
	/**
	 * Saves a non-blank note and switches the note area to read-only display with the send row
	 * hidden; the input is cleared and the keyboard hidden in either case.
	 */
	private void ToSend() {
		
		if(!mEditText.getText().toString().trim().equals("")&& mEditText.getText().toString().trim()!= null){
			String s2 = mEditText.getText().toString();
			// The untrimmed text is stored and displayed, while the blank check above uses the
			// trimmed text.
			SavaSportSleepTBDatas(s2);
			mTVNoteContent.setText(s2);
			mTVNoteContent.setVisibility(View.VISIBLE);
			mEtNoteContent.setVisibility(View.GONE);
			mRelNull.setVisibility(View.VISIBLE);
			mRel_Note.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.GONE);		
			mEditText.setText("");
		}else{
			mEditText.setText("");
		}
		hideSoftkeyboard();
	}
	/*
	 * 编辑
	 */
	private void ToEditNote() {
		// Each press toggles between editing and showing the note. Entering edit mode copies the
		// shown note into the editable field, places the cursor at its end and shows the keyboard;
		// leaving it saves a non-blank edit or, when the edit is blank, clears the stored note and
		// goes back to the empty send row.
		isEdit = !isEdit;
		if (isEdit) {
			mTV_edit.setText(getResources().getString(R.string.bpresults_Send));
			String note = mTVNoteContent.getText().toString();
			if(!note.trim().equals("")&&note.trim()!= null ){
				mEtNoteContent.setText(note);
			}
			mTVNoteContent.setVisibility(View.GONE);
			mEtNoteContent.setVisibility(View.VISIBLE);
			mEtNoteContent.requestFocus();
			// setSelection(note.length()) puts the cursor after the last character, so typing
			// continues the existing text.
			if(note != null && !note.trim().toString().equals("") && note.length() > 0){
				mEtNoteContent.setSelection(note.length());
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(findViewById(R.id.Et_tv_noteContent),InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Leaving edit mode restores the edit label, which shows the send string while
			// editing.
			mTV_edit.setText(getResources().getString(R.string.bp_list_Edit));
			hideSoftkeyboard();
			String str = mEtNoteContent.getText().toString();
			if(!str.trim().equals("")&& str.trim() != null){
		   	 SavaSportSleepTBDatas(str);
		   	 mTVNoteContent.setText(str);
		   	 mTVNoteContent.setVisibility(View.VISIBLE);
		   	 mEtNoteContent.setVisibility(View.GONE);
			}else{
			 // A blank edit counts as deleting the note, so it goes through the same database path
			 // as a long-press delete.
			 LongClickDelete();
			   	 mRel_Note.setVisibility(View.GONE);
			   	 mRelNull.setVisibility(View.VISIBLE);
			   	 mRel_Send.setVisibility(View.VISIBLE);
		   }
			hideSoftkeyboard();
		}
	}
	
	/**
	 * 删除数据弹出提示的对话框
	 */
	private void deleteDialog() {
		// The button set as positive carries the Cancel label and only dismisses; the negative
		// button carries the ok label and runs LongClickDelete. The dialog cannot be dismissed by
		// touching outside or pressing back.
		AlertDialog dialog = new AlertDialog.Builder(AM_Result_ActivityV2.this)
				.setMessage(getResources().getString(R.string.delete_dialog))
				.setCancelable(false)
				.setPositiveButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LongClickDelete();
							}
						}).create();
		dialog.show();
	}
	/**
	 * 清空Note，并同步到待上传库
	 */
	private void LongClickDelete() {
		// The timestamp is in whole seconds, for example 1500 ms becomes 1; the same value is
		// written as the change time to both tables.
		long ts = System.currentTimeMillis() / 1000;
		// 先更新本地数据库的评论为空
		boolean localIsSucceed = false;
		boolean NoupIsSucceed = false;
		String localWhere = "iHealthCloud = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amalPhoneDataID = '"
				+ amData.getSportDataId().replace("'", "''") + "' ";

		// The local row is updated only if it exists. Without it localIsSucceed stays false, the
		// upload table is left alone, and the UI is not changed.
		Cursor localCursor = db.selectData(
				"TB_AmalResult", null,
				localWhere, true);
		if (localCursor != null && localCursor.getCount() > 0) {
			Log.i(TAG, "本地有此条id的数据");
			// Clearing writes an empty comment and a comment timestamp of 0, and updates the
			// last-change time so the row reads as modified.
			String str = "amalComment='',TB_amalLastChangeTime=" + ts
					+ " ,amalCommentTS= 0 ";
			localIsSucceed = db.updateData(
					"TB_AmalResult", localWhere, str);
			localCursor.close();
		}
		if (localIsSucceed) {
			Log.i(TAG, "更新本地数据库成功！");
			String NoUpWhere = "iHealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' and amalPhoneDataID = '"
					+ amData.getSportDataId().replace("'", "''") + "' ";
			// If the upload table already has the record it is updated in place; otherwise the row
			// cached in activityDayReport is inserted with an empty comment.
			Cursor NoUpCursor = db.selectData(
					"TB_AmalResult_up", null, NoUpWhere,
					true);
			if (NoUpCursor != null && NoUpCursor.getCount() > 0) {
				Log.i(TAG, "查询带上传库有此条id的数据并更新带上传库");
				String str = "amalComment='',TB_amalLastChangeTime= " + ts
						+ " ,amalCommentTS= 0 ";
				NoupIsSucceed = db.updateData(
						"TB_AmalResult_up", NoUpWhere,
						str);
				NoUpCursor.close();
			} else {
				Log.i(TAG, "查看待上传库没有此条数据的----添加到待上传数据库");
				activityDayReport.setAmalComment("");
				// On insert the comment timestamp is set to ts, whereas the update branch above
				// writes 0.
				activityDayReport.setAmalCommentTS(ts);
				activityDayReport.setAmalLastChangeTime(ts);
				NoupIsSucceed = db.addData(
						"TB_AmalResult_up",
						activityDayReport);
			}
		}
		// The note panel is hidden and the send row shown only when the upload-table write reports
		// success.
		if (NoupIsSucceed) {
			Log.i(TAG, "更新待上传数据库成功！");
			mRel_Note.setVisibility(View.GONE);
			mEtNoteContent.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Writes the note to the local row first, then either updates or inserts the upload-table row;
	 * if the local update fails, the upload table is not touched.
	 */
	public void SavaSportSleepTBDatas(final String comment) {
		long ts = System.currentTimeMillis() / 1000;
		boolean localIsSucceed = false;
		// Single quotes in the note are doubled so the text stays one SQL string literal; the
		// local update sets the comment and its timestamp but leaves the last-change time as it
		// was.
		String str = "amalComment='" + comment.replace("'", "''")
				+ "',amalCommentTS= " + ts + " ";
		localIsSucceed = db.updateData("TB_AmalResult",
				"iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")
						+ "' and amalPhoneDataID = '"
						+ amData.getSportDataId().replace("'", "''") + "' ",
				str);
		if (localIsSucceed) {
			Log.i(TAG,"保存note到本地库-------成功！！！！");
			Cursor NoUpCursor = db.selectData("TB_AmalResult_up", null,
					"iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''")
							+ "' and amalPhoneDataID = '"
							+ amData.getSportDataId().replace("'", "''") + "' ");
			if(NoUpCursor != null && NoUpCursor.getCount()>0){
				Log.i(TAG, "查看待上传库有此条数据的----更新带上传数据库");
				// The upload-table update also sets the last-change time, unlike the local update
				// above.
				String noupStr = "amalComment='" + comment.replace("'", "''")
						+ "',TB_amalLastChangeTime= " + ts 
						+" ,amalCommentTS= "+ ts +" ";
				boolean NoupIsSucceed = db.updateData(
						"TB_AmalResult_up",
						"iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name.replace(
										"'", "''") + "' and amalPhoneDataID = '"
								+ amData.getSportDataId().replace("'", "''") + "' ", noupStr);
				NoUpCursor.close();
				Log.i(TAG, "更新待上传数据库=" + NoupIsSucceed);
			}else{
				Log.i(TAG, "查看待上传库没有此条数据的----添加到待上传数据库");
				// The insert copies every field cached by the last getNoteFromDataBase call, with
				// the new comment and the current timestamp in both time fields.
				activityDayReport.setAmalComment(comment);
				activityDayReport.setAmalCommentTS(ts);
				activityDayReport.setAmalLastChangeTime(ts);
				boolean NoupIsSucceed = db.addData(
						"TB_AmalResult_up",
						activityDayReport);
				Log.i(TAG, "没此条数据更新待上传数据库=" + NoupIsSucceed);
			}
		}else{
			Log.i(TAG,"保存note到本地库-------失败！！！！");
		}
	}
	/**
	 * Hides the keyboard using the window token of the note input; a NullPointerException, for
	 * example when there is no input manager or token, is swallowed.
	 */
	public void hideSoftkeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		} catch (NullPointerException localNullPointerException) {
		}
	}

	/**
	 * Prepares and shows the share popup. A new Tencent instance is created on each call; it is
	 * the one the handler and onActivityResult use. Each call also attaches fresh listeners to
	 * every share button.
	 */
	private void showShareDialag() {
		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", AM_Result_ActivityV2.this);
		// 邮箱
		TextView tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView tv_twitter = (TextView) view_share
				.findViewById(R.id.tv_twitter);
		TextView tv_facebook = (TextView) view_share
				.findViewById(R.id.tv_facebook);
		TextView tv_evernote = (TextView) view_share
				.findViewById(R.id.tv_evernote);
		TextView tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		TextView tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView tv_tencent = (TextView) view_share
				.findViewById(R.id.tv_tencent);
		TextView tv_mail_cn = (TextView) view_share
				.findViewById(R.id.tv_mail_cn);
		TextView tv_qq_zone = (TextView) view_share
				.findViewById(R.id.tv_qq_zone);
		ImageView img_mail = (ImageView) view_share
				.findViewById(R.id.img_mail);
		ImageView img_twitter = (ImageView) view_share
				.findViewById(R.id.img_twitter);
		// 脸谱
		ImageView img_facebook = (ImageView) view_share
				.findViewById(R.id.img_facebook);

		ImageView img_evernote = (ImageView) view_share
				.findViewById(R.id.img_evernote);
		ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);

		ImageView img_weixin = (ImageView) view_share
				.findViewById(R.id.img_weixin);
		ImageView img_sina = (ImageView) view_share.findViewById(R.id.img_sina);
		ImageView img_tencent = (ImageView) view_share
				.findViewById(R.id.img_tencent);
		ImageView img_mail_cn = (ImageView) view_share
				.findViewById(R.id.img_mail_cn);
		ImageView img_qqzone = (ImageView) view_share
				.findViewById(R.id.img_qq_zone);

		// Only one of the two button sets is shown: for CN, TW and HK the domestic QQ, WeChat,
		// Weibo, Tencent blog, mail_cn and QZone buttons, and for any other country the mail,
		// Twitter, Facebook and Evernote buttons.
		if (!Locale.getDefault().getCountry().equals("CN")
				&& !Locale.getDefault().getCountry().equals("TW")
				&& !Locale.getDefault().getCountry().equals("HK")) {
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
		view_share.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		view_share.setBackgroundColor(Color.BLACK);
		// Alpha 80 out of 255 makes the black backdrop partly see-through over the result page.
		view_share.getBackground().setAlpha(80);
		pop.setAnimationStyle(R.style.pop_anim_style);
		// Giving the popup a background drawable is what lets setOutsideTouchable close it on
		// outside taps.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAtLocation((View) findViewById(R.id.am_result), Gravity.BOTTOM, 0, 0);

		// 取消
		TextView deleteTextView = (TextView) view_share
				.findViewById(R.id.tv_delete);
		deleteTextView.setTypeface(AppsDeviceParameters.typeFace);
		deleteTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		// Every share button first checks the network and shows a toast when there is none; the
		// capture is always taken before the share method runs, because the share methods attach
		// the file named in filepath_img.
		img_mail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					// 3秒内重复点击不再分享
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System.currentTimeMillis() / 1000;
						String imagepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(AM_Result_ActivityV2.this, "",
								"email", "", imagepath);
					} else {
						ts_two = System.currentTimeMillis() / 1000;
						if (ts_two - ts_one > 3) {
							String imagepath = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEmail(AM_Result_ActivityV2.this, "",
									"email", "", imagepath);
							ts_one = ts_two;
						}
					}
					// The popup is closed after a press even when the guard skipped the share.
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_twitter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System.currentTimeMillis() / 1000;
						String imagepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(AM_Result_ActivityV2.this, "",
								"email", "", imagepath);
					} else {
						ts_two = System.currentTimeMillis() / 1000;
						if (ts_two - ts_one > 3) {
							String imagepath = GetandSaveCurrentImage(mScrollView);
							shareScreeenByTwitter(AM_Result_ActivityV2.this, "",
									"email", "", imagepath);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902),Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_facebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System.currentTimeMillis() / 1000;
						String imagepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(AM_Result_ActivityV2.this, "",
								"email", "", imagepath);
					} else {
						ts_two = System.currentTimeMillis() / 1000;
						if (ts_two - ts_one > 3) {
							String imagepath = GetandSaveCurrentImage(mScrollView);
							shareScreeenByFaceBook(AM_Result_ActivityV2.this,
									"", "email", "", imagepath);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902),Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_evernote.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System.currentTimeMillis() / 1000;
						String imagepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(AM_Result_ActivityV2.this, "",
								"email", "", imagepath);
					} else {
						ts_two = System.currentTimeMillis() / 1000;
						if (ts_two - ts_one > 3) {
							String imagepath = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEvernote(AM_Result_ActivityV2.this,
									"", "email", "", imagepath);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902),Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// QQ has no repeat guard; the capture is uploaded, and the QQ share itself starts from the
		// handler once the upload reports success.
		img_qq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					String imagepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByQQ(imagepath);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902),Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_weixin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					// The returned string is not used; the WeChat activity receives the saved PNG
					// through the filepath_img extra, with isShare set to 1.
					GetandSaveCurrentImage(mScrollView);
					Intent intent = new Intent();
					intent.putExtra("image", filepath_img);
					intent.putExtra("isShare", 1);
					intent.setClass(AM_Result_ActivityV2.this,
							WXEntryActivity.class);
					startActivity(intent);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902),Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_sina.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					String imagepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenBySinaBlog(AM_Result_ActivityV2.this, "",
							"email", "", imagepath);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_tencent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					String imagepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTencentBlog(AM_Result_ActivityV2.this, "",
							"email", "", imagepath);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		img_mail_cn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					if (isFirstClick) {
						isFirstClick = false;
						ts_one = System.currentTimeMillis() / 1000;
						String imagepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(AM_Result_ActivityV2.this, "",
								"email", "", imagepath);
					} else {
						ts_two = System.currentTimeMillis() / 1000;
						if (ts_two - ts_one > 3) {
							String imagepath = GetandSaveCurrentImage(mScrollView);
							shareScreeenByEmail(AM_Result_ActivityV2.this, "",
									"email", "", imagepath);
							ts_one = ts_two;
						}
					}
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// QZone follows the same upload flow as QQ but posts message 2, which also passes the
		// local image path to the SDK.
		img_qqzone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Method.isNetworkConnected(mContext)) {
					String imagepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByQQZone(imagepath);
					if (pop.isShowing()) {
						is_share = false;
						pop.dismiss();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Builds a one-row CSV of the day's figures and sends it together with the latest screenshot
	 * through a chooser limited to a fixed list of mail clients, addressed to the email stored for
	 * the current user.
	 */
	public void shareScreeenByEmail(final Context context, String msg,
			String subject, String address, String imagePath) {
				String selection = "UserName == '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'";
				Cursor c = db.selectData(
						"TB_UserInfo", null,
						selection);
				// If the user has no TB_UserInfo row, the single recipient slot stays null.
				String[] targetEmails = new String[1];
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					targetEmails[0] = c.getString(c
							.getColumnIndex("Email"));
					c.close();
				}
				String shareStr = generateSharedString();
				// The unit is read from the current user bean here, while generateSharedString
				// reads it with Method.getLengthUnit; 1 selects kilometres and any other value
				// miles.
				int length_unit = AppsDeviceParameters.currentUserBean
						.getCurrentUserUnit().getLengthUnit();

				String date = PublicMethod.TS2String(amData.getDate());
				int mSleepHour = getSleepHours(amData);
				int mSleepMin = getSleepMininute(amData);
				int mWorkHour = getWorkOutHours(amData);
				int mWorkMin = getWorkOutMininute(amData);
				// The stored distance is divided by 100000, so 523000 becomes 5.23 before
				// ChangeFloat formats it with 4 as its precision argument.
				String mDis = PublicMethod.ChangeFloat(amData.getDistance()/100000f, 4);
				int calorie = (int)amData.getCalories();
				int steps = amData.getSteps();
				// Reading the note again also refreshes activityDayReport as a side effect.
				String note = getNoteFromDataBase(amData.getSportDataId());
				String csvString = null;
				if (length_unit == 1) {
					csvString = getString(R.string.input_bp_date)
							+ ", " + getString(R.string.Hours_Slept)
							+ ", "
							+ getString(R.string.Hours_activity)
							+ ", "
							+ getString(R.string.trends_distance)
							+ ", "
							+ getString(R.string.am_totaltittle_totalburn)
							+ ", "
							+ getString(R.string.act_am_test_steps)
							+ ", "
							+ getString(R.string.bpresults_Note) + ", "
							+ "\n" ;
					csvString += date + "," + mSleepHour + "hr " + mSleepMin + " min," + mWorkHour + "hr " + mWorkMin + " min," + mDis + " km,"
							+ calorie + " kcal," + steps + "," + note + "," + "\n";
				} else {
					csvString = getString(R.string.input_bp_date)
							+ ", " + getString(R.string.Hours_Slept)
							+ ", "
							+ getString(R.string.Hours_activity)
							+ ", "
							+ getString(R.string.trends_distance)
							+ ", "
							+ getString(R.string.am_totaltittle_totalburn)
							+ ", "
							+ getString(R.string.act_am_test_steps)
							+ ", "
							+ getString(R.string.bpresults_Note) + ", "
							+ "\n" ;
					// Miles are computed by parsing the formatted kilometre string back into a
					// float; if that throws, the exception is swallowed and the CSV keeps only its
					// header line.
					try {
						csvString += date + "," + mSleepHour + "hr " + mSleepMin + " min," + mWorkHour + "hr " + mWorkMin + " min," + 
						PublicMethod.ChangeFloat((Method.kmToMile(Float.parseFloat(mDis))),2) + " mile(s)," + calorie + " kcal," + steps + "," + note + "," + "\n";
					} catch (Exception e) {
						
					}
				}

				File csvFile = null;
				if (Method.isHaveSdcard()) {
					// The CSV goes in the same subfolder that GetandSaveCurrentImage creates
					// through mkdirs, and the capture runs before this method is called.
					csvFile = new File(Method.getSDPath()+ "/iHealth/AM_" + String.valueOf(System.currentTimeMillis()) + ".csv");
				} else {
					csvFile = new File(getFilesDir()+ "/iHealth/AM_" + String.valueOf(System.currentTimeMillis()) + ".csv");
				}

				try {
					// The file is GBK-encoded for every language except Arabic and Persian, which
					// get UTF-8; write failures are only printed, and the intent still points at
					// the file.
					if(!Locale.getDefault().getLanguage().equals("ar") && ! Locale.getDefault().getLanguage().equals("fa")){
						OutputStreamWriter os = new OutputStreamWriter(
								new FileOutputStream(csvFile, false), Charset.forName("gbk"));
						os.write(csvString);
						os.close();
					}else{
						// 阿拉伯语、波斯语使用UTF-8编码
						OutputStreamWriter os = new OutputStreamWriter(
								new FileOutputStream(csvFile, false), "UTF-8");
						os.write(csvString);
						os.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				String type = "text/plain";
				// Every activity that accepts multiple text/plain items is queried; when none
				// does, the method returns without any message.
				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType(type);
				PackageManager pm = context.getPackageManager();
				List<ResolveInfo> resInfo = pm.queryIntentActivities(
						emailIntent, 0);

				if (!resInfo.isEmpty()) {
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					Iterator<ResolveInfo> itEmail = resInfo.iterator();
					while (itEmail.hasNext()) {
						ResolveInfo info = itEmail.next();
						Intent target = new Intent(Intent.ACTION_SEND_MULTIPLE);
						target.setType(type);
						ActivityInfo activityInfo = info.activityInfo;
						ArrayList<Uri> uris = new ArrayList<Uri>();
						// The attachment comes from filepath_img rather than the imagePath
						// parameter, and it is skipped if that file does not exist; the CSV URI is
						// always added.
						String mPath = filepath_img;
						File file1 = new File(mPath);
						if (file1 != null && file1.exists() && file1.isFile()) {
							Uri u = Uri.fromFile(file1);
							uris.add(u);
						}
						Uri path3 = Uri.fromFile(csvFile);
						uris.add(path3);
						target.putExtra(Intent.EXTRA_STREAM, uris);
						target.putExtra(Intent.EXTRA_TEXT, shareStr);
						// Only these five mail packages are kept; each kept intent is pinned to
						// its package and carries the user's address.
						if (activityInfo.packageName
								.equals("com.android.email")
								|| activityInfo.packageName
										.equals("com.htc.android.mail")
								|| activityInfo.packageName
										.equals("com.google.android.gm")
								|| activityInfo.packageName
										.equals("com.lge.email")
								|| activityInfo.packageName
										.equals("com.samsung.android.email.composer")) {
							target.setPackage(activityInfo.packageName);
							targetedShareIntents.add(target);
							target.putExtra(Intent.EXTRA_EMAIL, targetEmails);
						} else {
							continue;
						}
					}

					Intent chooserIntent = null;
					if (targetedShareIntents.size() == 0) {
						Log.e("", "targetedShareIntents size is 0");
						Toast.makeText(
								AM_Result_ActivityV2.this,
								getResources().getString(R.string.share_error_1),
										Toast.LENGTH_SHORT).show();
					} else {
						Log.e("", "targetedShareIntents size is not 0");
						// The first kept intent becomes the chooser's main target and the rest are
						// passed as initial intents, so each kept mail app appears once; with none
						// kept, a toast is shown instead.
						chooserIntent = Intent
								.createChooser(
										targetedShareIntents.remove(0),
										getResources().getString(
												R.string.share_title));
					}
					if (chooserIntent != null) {
						chooserIntent
								.putExtra(Intent.EXTRA_INITIAL_INTENTS,
										targetedShareIntents
												.toArray(new Parcelable[] {}));
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(
									AM_Result_ActivityV2.this,
									getResources().getString(
											R.string.share_error_1),
									Toast.LENGTH_SHORT).show();

						}
					}
				}
	}

	/**
	 * Same pattern as email but with ACTION_SEND and a single hard-coded package: one intent per
	 * matching activity carrying the screenshot and the share text, then a chooser over the
	 * matches.
	 */
	public void shareScreeenByFaceBook(final Context context, String msg,
			String subject, String address, String imagePath) {
			String shareStr = generateSharedString();
			String type = "text/plain";
			String possible = "com.facebook.katana";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(type);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Iterator<ResolveInfo> itEmail = resInfo.iterator();
				while (itEmail.hasNext()) {
					ResolveInfo info = itEmail.next();
					Intent target = new Intent(Intent.ACTION_SEND);
					// The query uses text/plain, but the intent that is sent declares image/plain.
					target.setType("image/plain");
					ActivityInfo activityInfo = info.activityInfo;
					String mPath = filepath_img;
					File file1 = new File(mPath);
					if (file1 != null && file1.exists() && file1.isFile()) {
						Uri u = Uri.fromFile(file1);
						target.putExtra(Intent.EXTRA_STREAM, u);
					}
					target.putExtra(Intent.EXTRA_TEXT, shareStr);
					if (activityInfo.packageName.equals(possible)) {
						target.setPackage(activityInfo.packageName);
						targetedShareIntents.add(target);
						target.putExtra(Intent.EXTRA_EMAIL, "");
					} else {
						continue;
					}
				}
				Intent chooserIntent = null;
				if (targetedShareIntents.size() == 0) {
					Log.e("", "targetedShareIntents size is 0");
					Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
				} else {
					Log.e("", "targetedShareIntents size is not 0");
					chooserIntent = Intent.createChooser(targetedShareIntents
							.remove(0), getResources().getString(
							R.string.share_title));
				}
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
					}
				}
			}

	}

	/**
	 * Twitter variant of the single-package share; both the query and the sent intent use
	 * text/plain.
	 */
	public void shareScreeenByTwitter(final Context context, String msg,
			String subject, String address, String imagePath) {
			String shareStr = generateSharedString();
			String type = "text/plain";
			String possible = "com.twitter.android";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(type);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Iterator<ResolveInfo> itEmail = resInfo.iterator();
				while (itEmail.hasNext()) {
					ResolveInfo info = itEmail.next();
					Intent target = new Intent(Intent.ACTION_SEND);
					target.setType("text/plain");
					ActivityInfo activityInfo = info.activityInfo;

					String mPath = filepath_img;
					File file1 = new File(mPath);
					if (file1 != null && file1.exists() && file1.isFile()) {
						Uri u = Uri.fromFile(file1);
						target.putExtra(Intent.EXTRA_STREAM, u);
					}

					target.putExtra(Intent.EXTRA_TEXT, shareStr);
					if (activityInfo.packageName.equals(possible)) {
						target.setPackage(activityInfo.packageName);
						targetedShareIntents.add(target);
						target.putExtra(Intent.EXTRA_EMAIL, "");
					} else {
						continue;
					}
				}

				Intent chooserIntent = null;
				if (targetedShareIntents.size() == 0) {
					Log.e("", "targetedShareIntents size is 0");
					Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
				} else {
					Log.e("", "targetedShareIntents size is not 0");
					chooserIntent = Intent.createChooser(targetedShareIntents
							.remove(0), getResources().getString(
							R.string.share_title));
				}
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
					}
				}
	
		}
	}

	/**
	 * Evernote variant; the package compared is "com.evernote" with an exact match, so a package
	 * whose name only starts with it is not picked.
	 */
	public void shareScreeenByEvernote(final Context context, String msg,
			String subject, String address, String imagePath) {

			String shareStr = generateSharedString();
			String type = "text/plain";
			String possible = "com.evernote";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(type);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Iterator<ResolveInfo> itEmail = resInfo.iterator();
				while (itEmail.hasNext()) {
					ResolveInfo info = itEmail.next();
					Intent target = new Intent(Intent.ACTION_SEND);
					target.setType("text/plain");
					ActivityInfo activityInfo = info.activityInfo;

					String mPath = filepath_img;
					File file1 = new File(mPath);
					if (file1 != null && file1.exists() && file1.isFile()) {
						Uri u = Uri.fromFile(file1);
						target.putExtra(Intent.EXTRA_STREAM, u);
					}
					target.putExtra(Intent.EXTRA_TEXT, shareStr);
					if (activityInfo.packageName.equals(possible)) {
						target.setPackage(activityInfo.packageName);
						targetedShareIntents.add(target);
						target.putExtra(Intent.EXTRA_EMAIL, "");
					} else {
						continue;
					}
				}

				Intent chooserIntent = null;
				if (targetedShareIntents.size() == 0) {
					Log.e("", "targetedShareIntents size is 0");
					Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
				} else {
					Log.e("", "targetedShareIntents size is not 0");
					chooserIntent = Intent.createChooser(targetedShareIntents
							.remove(0), getResources().getString(
							R.string.share_title));
				}
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();

					}
				}
		}
	}

	/**
	 * Tencent blog variant; the sent intent is typed image/png, and the image path is read once
	 * before the loop.
	 */
	public void shareScreeenByTencentBlog(final Context context, String msg,
			String subject, String address, String imagePath) {
		String shareStr = generateSharedString();
			String type = "text/plain";
			String possible = "com.tencent.WBlog";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(type);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
			String mPath = filepath_img;
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Iterator<ResolveInfo> itEmail = resInfo.iterator();
				while (itEmail.hasNext()) {
					ResolveInfo info = itEmail.next();
					Intent target = new Intent(Intent.ACTION_SEND);
					target.setType("image/png");
					ActivityInfo activityInfo = info.activityInfo;
					File file1 = new File(mPath);
					if (file1 != null && file1.exists() && file1.isFile()) {
						Uri u = Uri.fromFile(file1);
						target.putExtra(Intent.EXTRA_STREAM, u);
					}
					target.putExtra(Intent.EXTRA_TEXT, shareStr);
					if (activityInfo.packageName.equals(possible)) {
						target.setPackage(activityInfo.packageName);
						targetedShareIntents.add(target);
						target.putExtra(Intent.EXTRA_EMAIL, "");
					} else {
						continue;
					}
				}

				Intent chooserIntent = null;
				if (targetedShareIntents.size() == 0) {
					Log.e("", "targetedShareIntents size is 0");
					Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
				} else {
					Log.e("", "targetedShareIntents size is not 0");
					chooserIntent = Intent.createChooser(targetedShareIntents
							.remove(0), getResources().getString(
							R.string.share_title));
				}
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();

					}
				}

			}
	}

	/**
	 * Weibo variant, built the same way as the Tencent blog one: image/png intents restricted to
	 * one package.
	 */
	public void shareScreeenBySinaBlog(final Context context, String msg,
			String subject, String address, String imagePath) {

			String shareStr = generateSharedString();
			String type = "text/plain";
			String possible = "com.sina.weibo";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(type);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
			String mPath = filepath_img;
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Iterator<ResolveInfo> itEmail = resInfo.iterator();
				while (itEmail.hasNext()) {
					ResolveInfo info = itEmail.next();
					Intent target = new Intent(Intent.ACTION_SEND);
					target.setType("image/png");
					ActivityInfo activityInfo = info.activityInfo;
					File file1 = new File(mPath);
					if (file1 != null && file1.exists() && file1.isFile()) {
						Uri u = Uri.fromFile(file1);
						target.putExtra(Intent.EXTRA_STREAM, u);
					}
					target.putExtra(Intent.EXTRA_TEXT, shareStr);
					if (activityInfo.packageName.equals(possible)) {
						target.setPackage(activityInfo.packageName);
						targetedShareIntents.add(target);
						target.putExtra(Intent.EXTRA_EMAIL, "");
					} else {
						continue;
					}
				}

				Intent chooserIntent = null;
				if (targetedShareIntents.size() == 0) {
					Log.e("", "targetedShareIntents size is 0");
					Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
				} else {
					Log.e("", "targetedShareIntents size is not 0");
					chooserIntent = Intent.createChooser(targetedShareIntents
							.remove(0), getResources().getString(
							R.string.share_title));
				}
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AM_Result_ActivityV2.this,getResources().getString(R.string.share_error_1),Toast.LENGTH_SHORT).show();
					}
				}
			}

	}

	/**
	 * Shows a modal spinner that a Timer closes after 10 seconds, Base64-encodes the saved
	 * screenshot, and uploads it with the share text on a background thread; only a result of 100
	 * posts message 1, which closes the spinner and opens the QQ share.
	 */
	public void shareScreeenByQQ(String path) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				progressDialog.dismiss();
				timer.cancel();
			}
		};

		timer.schedule(task, 10 * 1000);

		@SuppressWarnings("rawtypes")
		final ArrayList Images = new ArrayList();
		// The image is read from filepath_img; the path argument is not used.
		String imgString = GetImageStr(filepath_img).trim();
		Images.add(imgString);

		// The upload runs off the UI thread; success is sent back through the handler, which runs
		// on the thread that created it.
		Thread te = new Thread() {
			public void run() {
				boolean mBoolean = false;
				try {
					String sharedStr = generateSharedString();
					int result = mCommCloudBPV5.imageword_upload(sharedStr,
							Images);
					if (result == 100) {
						mBoolean = true;
					} else {
						mBoolean = false;
					}
					if (mBoolean) {
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		te.start();
	}

	/**
	 * QZone twin of shareScreeenByQQ; a result of 100 posts message 2, whose handling adds the
	 * local image path and the cflag parameter.
	 */
	@SuppressWarnings("rawtypes")
	public void shareScreeenByQQZone(String path) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				progressDialog.dismiss();
				timer.cancel();
			}
		};

		timer.schedule(task, 10 * 1000);

		final ArrayList Images = new ArrayList();
		String imgString = GetImageStr(filepath_img).trim();
		Images.add(imgString);

		Thread te = new Thread() {
			public void run() {
				boolean mBoolean = false;
				try {
					String sharedStr = generateSharedString();
					int result = mCommCloudBPV5.imageword_upload(sharedStr,
							Images);
					if (result == 100) {
						mBoolean = true;
					} else {
						mBoolean = false;
					}
					if (mBoolean) {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		te.start();
	}

	/**
	 * Builds the plain-text summary used as the share text: title, date, sleep time, distance,
	 * calories, steps and note, plus an activity-time line when the record has workout time or
	 * isHasFourSection is true.
	 */
	public String generateSharedString() {
		String shareString = new String();
		int length_unit = Method.getLengthUnit(getApplicationContext());

		String date = PublicMethod.TS2String(amData.getDate());
		// Same conversion as in the email CSV: 523000 / 100000 = 5.23 km before formatting.
		String dis = PublicMethod.ChangeFloat(amData.getDistance()/100000f, 4);
		int calorie = (int)amData.getCalories();
		if (length_unit == 1) {
			// The activity line is dropped only when workout time is 0 or less and the record has
			// no four-section flag.
			if (amData.countWorkOutTime() <= 0 && !amData.isHasFourSection()) {
				shareString = shareString
						+ getString(R.string.am_share_title) + "\n"
						+ getString(R.string.input_bp_date) + ": "
						+ date + "\n" +
				getString(R.string.Hours_Slept) + ": " + getSleepHours(amData) + " hr" + getSleepMininute(amData) + "min " + "\n" +
				getString(R.string.trends_distance) + ": " + dis + " km" + "" + "\n" +
				getString(R.string.am_totaltittle_totalburn) + ": " + calorie + " kcal" + "" + "\n" +
				getString(R.string.act_am_test_steps)+ ": " + amData.getSteps() + "" + "\n" +
				getString(R.string.bpresults_Note) + ": " + getNoteFromDataBase(amData.getSportDataId()) +"" + "\n" +
				"\n";
			} else {
				shareString = shareString
						+ getString(R.string.am_share_title) + "\n"
						+ getString(R.string.input_bp_date) + ": "
						+ date + "\n" +
				getString(R.string.Hours_Slept) + ": " + getSleepHours(amData) + " hr" + getSleepMininute(amData) + "min " + "\n" +
				getString(R.string.Hours_activity) + ": " + getWorkOutHours(amData) +" hr" + getWorkOutMininute(amData) + "min " + "\n" +
				getString(R.string.trends_distance) + ": " + dis + " km" + "" + "\n" +
				getString(R.string.am_totaltittle_totalburn) + ": " + calorie + " kcal" + "" + "\n" +
				getString(R.string.act_am_test_steps)+ ": " + amData.getSteps() + "" + "\n" +
				getString(R.string.bpresults_Note) + ": " + getNoteFromDataBase(amData.getSportDataId()) +"" + "\n" +
				"\n";
			}
		} else {

			// For non-metric units the kilometre value is converted with Method.kmToMile and
			// formatted with 4 as the precision argument, like the kilometre value.
			String mile = PublicMethod.ChangeFloat(Method.kmToMile(amData.
					getDistance()/100000f), 4);
			if (amData.countWorkOutTime() <= 0 && !amData.isHasFourSection()) {
				shareString = shareString
						+ getString(R.string.am_share_title) + "\n"
						+ getString(R.string.input_bp_date) + ": "
						+ date + "\n" + 
				getString(R.string.Hours_Slept) + ": " + getSleepHours(amData) + " hr" + getSleepMininute(amData) + "min " + "\n" + 
				getString(R.string.trends_distance) + ": " + mile + " mile(s)" + "" + "\n" +
				getString(R.string.am_totaltittle_totalburn) + ": " + calorie + " kcal" + "" + "\n" + 
				getString(R.string.act_am_test_steps) + ": " + amData.getSteps() + "" + "\n" + 
				getString(R.string.bpresults_Note) + ": " + getNoteFromDataBase(amData.getSportDataId()) + "" + "\n" +
				"\n";
			} else {
				shareString = shareString
						+ getString(R.string.am_share_title) + "\n"
						+ getString(R.string.input_bp_date) + ": "
						+ date + "\n" + 
				getString(R.string.Hours_Slept) + ": " + getSleepHours(amData) + " hr" + getSleepMininute(amData) + "min " + "\n" + 
				getString(R.string.Hours_activity) + ": " + getWorkOutHours(amData) + " hr" + getWorkOutMininute(amData) + "min " + "\n" + 
				getString(R.string.trends_distance) + ": " + mile + " mile(s)" + "" + "\n" +
				getString(R.string.am_totaltittle_totalburn) + ": " + calorie + "kcal" + "" + "\n" +
				getString(R.string.act_am_test_steps) + ": " + amData.getSteps() + "" + "\n" +
				getString(R.string.bpresults_Note) + ": " + getNoteFromDataBase(amData.getSportDataId()) +"" + "\n" +
				"\n";
			}
		}
		return shareString;
	}
	
	/**
	 * Whole hours from the workout count: the remainder is removed first, so 95 gives (95 - 35) /
	 * 60 = 1.
	 */
	public int getWorkOutHours(Data_TB_AM3S amData) {
		int minute = getWorkOutMininute(amData);
		return (amData.countWorkOutTime() - minute) / 60;
	}
	/**
	 * Minutes left after whole hours, 95 % 60 = 35; Java's % keeps the sign, so a negative count
	 * gives negative minutes.
	 */
	public int getWorkOutMininute(Data_TB_AM3S amData) {
		return amData.countWorkOutTime() % 60;
	}
	
	/**
	 * Whole hours of sleep computed the same way: a total of 455 gives 35 minutes and (455 - 35) /
	 * 60 = 7 hours.
	 */
	public int getSleepHours(Data_TB_AM3S amData) {
		int minute = getSleepMininute(amData);
		return (amData.getTotalSleep() - minute) / 60;
	}
	
	public int getSleepMininute(Data_TB_AM3S amData) {
		return amData.getTotalSleep() % 60;
	}
	
	
	/**
	 * Reads the whole file into a buffer sized by available() and returns it Base64-encoded; on an
	 * IOException the stack trace is printed and buffer is passed to the encoder as it stands,
	 * null if it was never allocated.
	 */
	public static String GetImageStr(String imgFile) {
		byte[] buffer = null;
		try {
			File file = new File(imgFile);
			FileInputStream fis = new FileInputStream(file);
			buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64Encoder.encode(buffer);
	}

	/**
	 * Draws the scroll view's full content, not only its visible part, onto a white bitmap, writes
	 * it as a PNG, and stores the file's full name in filepath_img; the return value is the
	 * prefix, not that name.
	 */
	private String GetandSaveCurrentImage(ScrollView scrollView) {
		int h = 0;
		// Summing the children's heights gives the full scrolled height; the scroll view's own
		// height would only cover what is on screen.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}

		Log.d("Act_BPResult", "实际高度:" + h);
		Log.d("Act_BPResult", " 高度:" + scrollView.getHeight());
		Bmp = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Bmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		cutScreeenlist.add(Bmp);
		String filepath = "";
		if (MethodBP.isHaveSdcard()) {
			filepath = MethodBP.getSDPath() + "/iHealth/AM_Screeen_";
		} else {
			filepath = getFilesDir() + "/iHealth/AM_Screeen_";
		}
		try {
			File file = new File(filepath);
			// 指定文件名字
			filepath_img = file + String.valueOf(System.currentTimeMillis())
					+ ".png";
			File imageFile = new File(filepath_img);
			// mkdirs on the prefix creates a folder named after it and, with it, the parent folder
			// the PNG and the email CSV are written into.
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(imageFile);
			if (fOut != null) {
				// PNG compression is lossless, so the quality value 90 does not change the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				fOut.close();
			}

			// The bitmap is recycled right after it is written, so the copy kept in cutScreeenlist
			// cannot be drawn afterwards.
			if (Bmp != null && !Bmp.isRecycled()) {
				Bmp.recycle();
				Bmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the activity outside any child view closes the share popup.
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Passes activity results to the Tencent instance created in showShareDialag so that the SDK
	 * can finish a QQ or QZone share.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Coming back to the screen hides the keyboard and forces all three chart views to redraw.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hideSoftkeyboard();
		mAM_Result_TopView.invalidate();
		mAM_Result_CenterView.invalidate();
		mAM_Result_BottomView.invalidate();
	}
	
	
	/**
	 * Drops the reference to any bitmap that has not been recycled; GetandSaveCurrentImage
	 * normally recycles it and sets it to null already.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Bmp != null && !Bmp.isRecycled()) {
			Bmp = null;
		}
	}
	
	/**
	 * Any scroll while the strip is on collapses it to 2 px and clears run, which stops the growth
	 * thread; this is the same reset as the off branch of showTag.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (isShowTag_result) {
			
				run = false;
				handler.removeCallbacks(runnable);
				isShowTag_result = false;
				scaley = 2;
				layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
				layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result2);
				mTextViewTag.setLayoutParams(layoutParamsTag);
			 		} 
		}
	
	/**
	 * Runs on the UI thread: codes 1 and 2 finish QQ and QZone sharing after a successful upload,
	 * and ADD_TAG_RESULT applies one growth step of the strip.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					// The target URL is read from the cloud helper after the upload has succeeded.
					params.putString("targetUrl",mCommCloudBPV5.Url);
					params.putString("title", getResources().getString(R.string.am_share_title));
					mTencent.shareToQQ(AM_Result_ActivityV2.this, params,new BaseUiListener());
				}
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("targetUrl",mCommCloudBPV5.Url);
					params.putString("title", getResources().getString(R.string.am_share_title));
					
					ArrayList<String> list = new ArrayList<String>();
					list.add(filepath_img);
					params.putStringArrayList("imageUrl", list);
					params.putInt("cflag", 1);
					mTencent.shareToQzone(AM_Result_ActivityV2.this, params ,new BaseUiListener());

				}
				break;
			case ADD_TAG_RESULT:
				// Growth stops at 100 reference units scaled by ratioy. With ratioy 1 the height
				// goes 2, 17, 32 and so on to 107, after which run is cleared; with 1.5 each int
				// step adds 22 (2, 24, 46 and so on to 156), against a limit of 150.
				if(scaley >= ratioy*100 ){
					run = false;
				}else if (scaley < ratioy*100 && run) {
					
					scaley += 15 * ratioy;
					// All four sections are given new parameters on every step; because each is
					// placed below the one before it, the growing strip pushes the third section
					// down.
					para1 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int) (772 * ratioy));
					para2 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int)(398*ratioy));
					layoutParamsTag = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, scaley);
					
					// The third section is 260 reference units per sleep entry; for example, 3
					// entries at ratioy 1.5 give 1170 px.
					para3 = new RelativeLayout.LayoutParams(AppsDeviceParameters.screenWidth, (int)(260 * mSleepList.size() * ratioy));
					
					para2.addRule(RelativeLayout.BELOW, R.id.result1);
					layoutParamsTag.addRule(RelativeLayout.BELOW, R.id.result2);
					para3.addRule(RelativeLayout.BELOW, R.id.textviewTag);
					
					layout1.setLayoutParams(para1);
					mTextViewTag.setLayoutParams(layoutParamsTag);
					layout2.setLayoutParams(para2);
					layout3.setLayoutParams(para3);
					
				}
				break;
			}
		}
	};
	
	/**
	 * Loads the day's detail rows into am5minList and turns them into the step map for the top
	 * view; onCreate runs it before initUI.
	 */
	private LinkedHashMap<Integer, AMResultTools.AMTrends> getStepData(long date) {
		Log.i(TAG, "step 按天");
		am5minList = AMResultTools.getAMListByDay(mContext, date);
		return AMResultTools.dealWithDayMap(mContext, am5minList);
	}
}
