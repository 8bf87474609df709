/*
 * Shows six body-composition trend charts (weight, BMI, body fat, body water, muscle mass, bone
 * mass) for a day, week, month or year period, and lets the user share a screenshot of them. Each
 * load runs on a worker thread that reads the selected period, builds a trends map through
 * HSTrendsToolsV2 and posts it to MyHandler, which draws it on the main thread only when that
 * period still equals TRENDS_TYPE. The period is kept in AppsDeviceParameters.HSTrendsType, so it
 * is restored when the view is rebuilt or refreshed. Tapping a chart opens its landscape activity
 * 500 ms later. A share broadcast opens a popup whose buttons render the scroll view to a PNG at
 * filepath_img and hand it to mail, app-specific, WeChat or QQ flows; the QQ flows upload the
 * image first and continue in handlerQQ.
 */
package com.ellelor.trends.hs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.trends.screenOrientation.hs.HS_BMITrends_Orientation;
import com.ellelor.trends.screenOrientation.hs.HS_BodyFatTrends_Orientation;
import com.ellelor.trends.screenOrientation.hs.HS_BodyWaterTrends_Orientation;
import com.ellelor.trends.screenOrientation.hs.HS_BoneMassTrends_Orientation;
import com.ellelor.trends.screenOrientation.hs.HS_MuscleMassTrends_Orientation;
import com.ellelor.trends.screenOrientation.hs.HS_WeightTrends_Orientation;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that also serves as the click listener for the period tabs and the six charts; onClick
 * tells them apart by view id.
 */
public class HS_Trends_Act extends Fragment implements View.OnClickListener {
	public static final String TAG = "HS_Trends_Act";
	/**
	 * START and END share the what-space of MyHandler with HS_WEIGHT..HS_BONE (2 to 7), so these
	 * two codes must stay below 2.
	 */
	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;
	private View mView_Trend;
	private LinearLayout mIma_week;
	private TextView mTV_day, mTV_week, mTV_month, mTV_year;
	/**
	 * Index 0 (white) colours the selected period label and index 1 (grey) the other three; see
	 * showDay..showYear.
	 */
	private int[] mColor = { Color.parseColor("#ffffff"), Color.parseColor("#666666") };
	// 日/周/月/年选项对应的背景
	private int[] mDrawable = { R.drawable.bptrends_week, R.drawable.bptrends_2weeks, R.drawable.bptrends_month,
			R.drawable.bptrends_3months, };

	private HS_WeightTrends_View mHSweight_View;
	private HS_BMITrends_View mHSBMI_View;
	private HS_BodyFatTrends_View mHSBodyFat_View;
	private HS_BodyWaterTrends_View mHSBodyWater_View;
	private HS_MuscleMassTrends_View mHSMuscleMass_View;
	private HS_BoneMassTrends_View mHSBoneMass_View;
	private RelativeLayout mProgressBar_Rel;

	/**
	 * Replaced only on the main thread by MyHandler, and only with a non-empty map for the
	 * currently selected period.
	 */
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMapHS;// 趋势数据map(用于绘制趋势用，趋势数据保存)
	/**
	 * Written by the loading threads before they post END and read by MyHandler when it draws, so
	 * every chart gets the goal read by the latest load.
	 */
	private float mHSGoal = 0;
	/**
	 * Read once when the fragment object is created; later refreshes reuse this value.
	 */
	private int mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit(); // 体重单位

	private RelativeLayout relHS_weight;
	private RelativeLayout relHS_bmi;
	private RelativeLayout relHS_fat;
	private RelativeLayout relHS_bodyWater;
	private RelativeLayout relHS_muscleMass;
	private RelativeLayout relHS_boneMass;

	private PopupWindow pop;
	private View view_share;
	private ScrollView mScrollView;
	private Context mContext;
	boolean is_share = false;
	/**
	 * isFirstClick, ts_one and ts_two throttle the mail, Twitter, Facebook, Evernote and
	 * Chinese-mail buttons together: the first tap shares at once, later taps share only when more
	 * than 3 whole seconds passed since the last accepted one.
	 */
	private boolean isFirstClick = true;
	private Bitmap Bmp = null;
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	/**
	 * Full path of the newest screenshot PNG; set by GetandSaveCurrentImage and read by every
	 * share method, not passed through their screen parameter.
	 */
	private String filepath_img = "";// 保存截图的地址
	private long ts_one;
	private long ts_two;
	private ProgressBar mProgressBar = null;
	/**
	 * Message codes for the delayed launch of each chart's landscape activity; each must differ
	 * from START (0) and END (1).
	 */
	private final int HS_WEIGHT = 0x002;
	private final int HS_BMI = 0x003;
	private final int HS_FAT = 0x004;
	private final int HS_WATER = 0x005;
	private final int HS_MUSSAL = 0x006;
	private final int HS_BONE = 0x007;
	/**
	 * Created by the QQ and QZone flows; handlerQQ dismisses it, and a 10-second timer also
	 * dismisses it.
	 */
	private ProgressDialog progressDialog;
	private Tencent mTencent;
	/**
	 * QQ分享回调到主线程后处理
	 */
	Handler handlerQQ = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// QQ share: a link share whose target URL is the one the upload left in
			// mCommCloudBPV5.Url. The progressDialog check passes even after the timer has
			// dismissed the dialog, because the field is never set back to null.
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", getResources().getString(R.string.Weight_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);
					mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
				}
				break;
			// QZone share: same title and URL as case 1, plus the local screenshot path as the
			// image list.
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					final Bundle params = new Bundle();

					params.putInt("req_type", 1);

					params.putString("title",
							getResources().getString(R.string.Weight_share_title));
	
					params.putString("targetUrl", mCommCloudBPV5.Url);
					
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(filepath_img);
					params.putStringArrayList("imageUrl", imageUrls);

					params.putInt("cflag", 1);
					mTencent.shareToQzone(getActivity(), params, new BaseUiListener());
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before registerBroadCastReceiver, which registers through it;
		// onDestroy unregisters through the same field.
		mContext = getActivity();
		registerBroadCastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created per view, so the upload client and its Url belong to the current view.
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		mView_Trend = inflater.inflate(R.layout.hs_trends_act, container, false);
		initView();

		// The handler is created here on the main thread before the loading thread starts, because
		// that thread posts to it at once and the messages must be handled where views may be
		// touched.
		handler = new MyHandler();
		// Restores the last period so the highlighted tab matches it; a value outside 0..3
		// highlights none.
		TRENDS_TYPE = AppsDeviceParameters.HSTrendsType;
		if (TRENDS_TYPE == TRENDS_TYPE_DAY) {
			showDay();
		} else if (TRENDS_TYPE == TRENDS_TYPE_WEEK) {
			showWeek();
		} else if (TRENDS_TYPE == TRENDS_TYPE_MONTH) {
			showMonth();
		} else if (TRENDS_TYPE == TRENDS_TYPE_YEAR) {
			showYear();
		}

		// Loading runs off the main thread. START is sent before the work and END carries the
		// completed map and its period, so the handler draws from a completed map.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
				// The goal is read on the worker thread before END is posted, so the handler draws
				// with it.
				mHSGoal = Method.HSSigleGoal(mContext);
				int type = TRENDS_TYPE;
				handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
			}
		}).start();
		return mView_Trend;
	}

	/**
	 * Looks up the tabs, the six charts and their containers, wires clicks, applies
	 * device-specific sizing and prepares the share popup; onCreateView calls it before choosing
	 * the tab.
	 */
	private void initView() {
		mProgressBar = (ProgressBar) mView_Trend.findViewById(R.id.hs_trends_bp);
		mIma_week = (LinearLayout) mView_Trend.findViewById(R.id.img_week);
		mTV_day = (TextView) mView_Trend.findViewById(R.id.tv_day);
		// Long localized labels get a 12sp text size; e.g. a Day label of 8 characters passes the
		// > 7 test, a Week label needs 9 or more.
		if (getResources().getString(R.string.btn_Day).length() > 7) {
			mTV_day.setTextSize(12);
		}
		mTV_week = (TextView) mView_Trend.findViewById(R.id.tv_week);
		if (getResources().getString(R.string.btn_Week).length() > 8) {
			mTV_week.setTextSize(12);
		}
		mTV_month = (TextView) mView_Trend.findViewById(R.id.tv_month);
		mTV_year = (TextView) mView_Trend.findViewById(R.id.tv_year);
		mHSweight_View = (HS_WeightTrends_View) mView_Trend.findViewById(R.id.hs_weight);
		mHSBMI_View = (HS_BMITrends_View) mView_Trend.findViewById(R.id.hs_bmi);
		mHSBodyFat_View = (HS_BodyFatTrends_View) mView_Trend.findViewById(R.id.hs_fat);
		mHSBodyWater_View = (HS_BodyWaterTrends_View) mView_Trend.findViewById(R.id.hs_bodyWater);
		mHSMuscleMass_View = (HS_MuscleMassTrends_View) mView_Trend.findViewById(R.id.hs_muscleMass);
		mHSBoneMass_View = (HS_BoneMassTrends_View) mView_Trend.findViewById(R.id.hs_boneMass);
		mProgressBar_Rel = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_trends);
		mTV_day.setOnClickListener(this);
		mTV_week.setOnClickListener(this);
		mTV_month.setOnClickListener(this);
		mTV_year.setOnClickListener(this);
		mHSweight_View.setOnClickListener(this);
		mHSBMI_View.setOnClickListener(this);
		mHSBodyFat_View.setOnClickListener(this);
		mHSBodyWater_View.setOnClickListener(this);
		mHSMuscleMass_View.setOnClickListener(this);
		mHSBoneMass_View.setOnClickListener(this);
		// onClick has no case for this layout, so a tap on it does nothing.
		mProgressBar_Rel.setOnClickListener(this);

		relHS_weight = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_Weight);
		relHS_bmi = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_BMI);
		relHS_fat = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_fat);
		relHS_bodyWater = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_bodyWater);
		relHS_muscleMass = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_muscleMass);
		relHS_boneMass = (RelativeLayout) mView_Trend.findViewById(R.id.relHS_boneMass);

		screenAdaption();
		mScrollView = (ScrollView) mView_Trend.findViewById(R.id.scrollview);

		// The share layout is inflated once and reused by every showShareDialag call, so
		// visibility changes made there stay on it.
		view_share = getActivity().getLayoutInflater().inflate(R.layout.result_share, null);
		if (view_share != null) {
			// Full-screen popup; INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard resize
			// it rather than cover it.
			pop = new PopupWindow(view_share, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	// 屏幕适配
	private void screenAdaption() {
		// Scales the 704x328 chart containers, designed for a 720x1280 screen, to this exact
		// resolution: 768/720 ≈ 1.0667 gives width 750 and 1184/1280 = 0.925 gives height 303,
		// each with a 10 px top margin.
		if (AppsDeviceParameters.screenWidth == 768 && AppsDeviceParameters.screenHeigh == 1184) {
			float densityx = ((float) (AppsDeviceParameters.screenWidth / 720.0));
			float densityy = ((float) (AppsDeviceParameters.screenHeigh / 1280.0));
			ViewGroup.MarginLayoutParams layoutParams;
			layoutParams = (ViewGroup.MarginLayoutParams) relHS_weight.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_weight.setLayoutParams(layoutParams);

			layoutParams = (ViewGroup.MarginLayoutParams) relHS_bmi.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_bmi.setLayoutParams(layoutParams);

			layoutParams = (ViewGroup.MarginLayoutParams) relHS_fat.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_fat.setLayoutParams(layoutParams);

			layoutParams = (ViewGroup.MarginLayoutParams) relHS_bodyWater.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_bodyWater.setLayoutParams(layoutParams);

			layoutParams = (ViewGroup.MarginLayoutParams) relHS_muscleMass.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_muscleMass.setLayoutParams(layoutParams);

			layoutParams = (ViewGroup.MarginLayoutParams) relHS_boneMass.getLayoutParams();
			layoutParams.width = (int) (704 * densityx);
			layoutParams.height = (int) (328 * densityy);
			layoutParams.setMargins(0, 10, 0, 0);
			relHS_boneMass.setLayoutParams(layoutParams);

		} else if(Build.MODEL.equals("MI NOTE LTE")){
			LogUtils.i("MI NOTE LTEMI NOTE LTEMI NOTE LTE");
			float densityx = ((float) (AdaptationUtils.getScreenWidth() / 720.0));
			float densityy = ((float) (AdaptationUtils.getScreenHeigh() / 1280.0));
			
			AdaptationUtils.viewToMargin(relHS_weight, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_bmi, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_fat, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_bodyWater, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_muscleMass, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_boneMass, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
		} else if (Build.MODEL.equals("Nexus 6")) {
			float densityx = ((float) (AdaptationUtils.getScreenWidth() / 720.0));
			float densityy = ((float) (AdaptationUtils.getScreenHeigh() / 1280.0));
			
			AdaptationUtils.viewToMargin(relHS_weight, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_bmi, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_fat, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_bodyWater, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_muscleMass, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
			AdaptationUtils.viewToMargin(relHS_boneMass, (int)(704 * densityx), (int)(328 * densityy), 0,10, 0, 0);
		}
	}

	/**
	 * Currently selected period (0 day, 1 week, 2 month, 3 year). onClick writes it on the main
	 * thread, HSTrendsRefrush on its worker thread, and MyHandler compares each END's arg1 against
	 * it.
	 */
	private int TRENDS_TYPE = 0;
	/**
	 * 时间 对应type 0=day,1=week,2=month,3=year
	 */
	private int TRENDS_TYPE_DAY = 0;
	private int TRENDS_TYPE_WEEK = 1;
	private int TRENDS_TYPE_MONTH = 2;
	private int TRENDS_TYPE_YEAR = 3;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tab is highlighted and the period stored before the thread starts, so the thread
		// reads the new period.
		case R.id.tv_day:
			showDay();
			TRENDS_TYPE = TRENDS_TYPE_DAY;
			AppsDeviceParameters.HSTrendsType = TRENDS_TYPE;
			// Each tap starts its own loading thread. When taps overlap, the charts show only a
			// map loaded for the period currently selected.
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
					// The map and its period travel with the END message, so another thread's
					// load cannot replace them before the handler uses them.
					int type = TRENDS_TYPE;
					handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
				}
			}).start();
			break;
		// Same sequence as the day tab with period 1.
		case R.id.tv_week:
			showWeek();
			TRENDS_TYPE = TRENDS_TYPE_WEEK;
			AppsDeviceParameters.HSTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {// 每一个点击都触发关于趋势数据获取的Thread
				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
					int type = TRENDS_TYPE;
					handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
				}
			}).start();
			break;
		// Same sequence with period 2.
		case R.id.tv_month:
			showMonth();
			TRENDS_TYPE = TRENDS_TYPE_MONTH;
			AppsDeviceParameters.HSTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
					int type = TRENDS_TYPE;
					handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
				}
			}).start();
			break;
		// Same sequence with period 3.
		case R.id.tv_year:
			showYear();
			TRENDS_TYPE = TRENDS_TYPE_YEAR;
			AppsDeviceParameters.HSTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
					int type = TRENDS_TYPE;
					handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
				}
			}).start();
			break;
		case R.id.hs_weight:
			// The chart is disabled and the landscape activity is started 500 ms later through the
			// handler. This swallows repeated taps in that window; the handler re-enables the view
			// just before it starts the activity, which it skips once the page has been left.
			mHSweight_View.setClickable(false);
		    handler.sendEmptyMessageDelayed(HS_WEIGHT, 500);
			break;
		// Same delayed-launch pattern as the weight chart, for each of the other five charts.
		case R.id.hs_bmi:
			mHSBMI_View.setClickable(false);
			handler.sendEmptyMessageDelayed(HS_BMI, 500);
			break;
		case R.id.hs_fat:
			mHSBodyFat_View.setClickable(false);
			handler.sendEmptyMessageDelayed(HS_FAT, 500);
			break;		
		case R.id.hs_bodyWater:
			mHSBodyWater_View.setClickable(false);
			handler.sendEmptyMessageDelayed(HS_WATER, 500);			
			break;	
		case R.id.hs_muscleMass:
			mHSMuscleMass_View.setClickable(false);
			handler.sendEmptyMessageDelayed(HS_MUSSAL, 500);
			break;
		case R.id.hs_boneMass:
			mHSBoneMass_View.setClickable(false);
			handler.sendEmptyMessageDelayed(HS_BONE, 500);
			break;
		}
	}

	/**
	 * The background drawable index equals the period (0 day .. 3 year) and only the day label is
	 * white.
	 */
	private void showDay() {
		mIma_week.setBackgroundResource(mDrawable[0]);
		mTV_day.setTextColor(mColor[0]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[1]);
	}

	/**
	 * Week: background 1, week label white.
	 */
	private void showWeek() {
		mIma_week.setBackgroundResource(mDrawable[1]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[0]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[1]);
	}

	/**
	 * Month: background 2, month label white.
	 */
	private void showMonth() {
		mIma_week.setBackgroundResource(mDrawable[2]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[0]);
		mTV_year.setTextColor(mColor[1]);
	}

	/**
	 * Year: background 3, year label white.
	 */
	private void showYear() {
		mIma_week.setBackgroundResource(mDrawable[3]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[0]);
	}

	private MyHandler handler;
	/**
	 * Set true on each START and false on each END, whether or not the END's map was drawn.
	 */
	private boolean TrendsIsLoading = false;

	/**
	 * Exposes the flag MyHandler sets on START and clears on END.
	 */
	public boolean isTrendsIsLoading() {
		return TrendsIsLoading;
	}

	public void setTrendsIsLoading(boolean trendsIsLoading) {
		TrendsIsLoading = trendsIsLoading;
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRUSH_PROGRESSBAR_START:
				Log.i(TAG, "BP-Trends异步加载数据开始-装框");
				// The progress bar is hidden and its reference dropped on the first START, so
				// later START and END messages skip it.
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				setTrendsIsLoading(true);
				break;
			case REFRUSH_PROGRESSBAR_END:
				// A null or empty map, or one loaded for a period no longer selected, leaves the
				// charts showing their previous data, but the loading flag is still cleared below.
				@SuppressWarnings("unchecked")
				LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> loaded = (LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>) msg.obj;
				// Example: tap Week then Month quickly; the week thread posts arg1 = 1 while
				// TRENDS_TYPE is 2, so only the month map reaches the charts.
				if (msg.arg1 == TRENDS_TYPE && loaded != null && loaded.size() > 0) {
					mMapHS = loaded;
					LogUtils.i("mHSGoal:" + mHSGoal + "--mUnitHS:" + mUnitHS + "--TRENDS_TYPE" + TRENDS_TYPE);

					if (mHSweight_View != null && mHSBMI_View != null && mHSBodyFat_View != null
							&& mHSBodyWater_View != null && mHSMuscleMass_View != null && mHSBoneMass_View != null) {

						// All six views get the same map, goal, unit and period; only the last
						// argument (0 to 5) differs, choosing which chart each view draws.
						mHSweight_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 0);
						mHSweight_View.invalidate();
						
						mHSBMI_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 1);
						mHSBMI_View.invalidate();
						
						mHSBodyFat_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 2);
						mHSBodyFat_View.invalidate();						
						
						mHSBodyWater_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 3);
						mHSBodyWater_View.invalidate();
						
						mHSMuscleMass_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 4);
						mHSMuscleMass_View.invalidate();
						
						mHSBoneMass_View.setValue(mMapHS, mHSGoal, mUnitHS, TRENDS_TYPE, false, 5);
						mHSBoneMass_View.invalidate();						
					}
				}
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				setTrendsIsLoading(false);
				Log.i(TAG, "HS-Trends已刷新");
				break;
			// The chart is made clickable again before the isAdded check, so it accepts taps even
			// when the launch is skipped.
			case HS_WEIGHT:
				mHSweight_View.setClickable(true);
				Intent intent_HSWeight = new Intent(mContext,HS_WeightTrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_HSWeight);
				}
				break;				
			case HS_BMI:
				mHSBMI_View.setClickable(true);
				Intent intent_bmi = new Intent(mContext,HS_BMITrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_bmi);
				}
				break;
			case HS_FAT:
				mHSBodyFat_View.setClickable(true);
				Intent intent_fat = new Intent(mContext,HS_BodyFatTrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_fat);
				}
				break;
			case HS_WATER:
				mHSBodyWater_View.setClickable(true);
				Intent intent_bodyWater = new Intent(mContext,HS_BodyWaterTrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_bodyWater);
				}
				break;				
			case HS_MUSSAL:
				mHSMuscleMass_View.setClickable(true);
				Intent intent_muscleMass = new Intent(mContext,HS_MuscleMassTrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_muscleMass);
				}
				break;
			case HS_BONE:
				mHSBoneMass_View.setClickable(true);
				Intent intent_boneMass = new Intent(mContext,HS_BoneMassTrends_Orientation.class);				
				if (isAdded()) {
					startActivity(intent_boneMass);
				}
				break;
			}
		}
	}

	// 获取所选时间类型的体重趋势数据
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> getHSData(int type) {
		// Called on worker threads only: fetches the raw weight rows for the period, then passes
		// them with the same type to HSTrendsToolsV2.dealWithForDay, whose map MyHandler draws; a
		// null or empty result leaves the charts unchanged.
		ArrayList<Data_TB_WeightonLineResult> maps = HSTrendsToolsV2.getHSTrendsDate(getActivity(), type);
		LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> datas = HSTrendsToolsV2.dealWithForDay(getActivity(), type,
				maps);
		return datas;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mContext is set only in onCreate; the application context fallback keeps the goal lookup
		// and chart intents from getting a null context.
		if (mContext == null) {
			mContext = AppsDeviceParameters.getApplication();
		}
		// On first display both onCreateView and this call start a load for the same period; both
		// ENDs pass the period check and the later one is drawn.
		HSTrendsRefrush();
	}

	/**
	 * Public refresh: re-reads the period from AppsDeviceParameters on the worker thread, so a
	 * period changed elsewhere is loaded, though the tab highlight is not updated here.
	 */
	public void HSTrendsRefrush() {
		// Covers a call made before onCreateView created the handler; the new handler binds to the
		// calling thread.
		if (handler == null) {
			handler = new MyHandler();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
				mHSGoal = Method.HSSigleGoal(mContext);
				TRENDS_TYPE = AppsDeviceParameters.HSTrendsType;
				int type = TRENDS_TYPE;
				handler.obtainMessage(REFRUSH_PROGRESSBAR_END, type, 0, getHSData(type)).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// GetandSaveCurrentImage already recycles and nulls Bmp after saving, so this only drops a
		// reference left by a failed save.
		if (Bmp != null && !Bmp.isRecycled()) {
			Bmp = null;
		}
		if (mContext != null)
			mContext.unregisterReceiver(broadCastReceiver);
	}

	// 分享按钮
	private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ellelor.trends.share.hs")) {
				if (intent.getStringExtra("type").equals("HS")) {
					showShareDialag();
				}
			}
		}
	};

	/**
	 * 注册分享广播
	 */
	private void registerBroadCastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ellelor.trends.share.hs");
		mContext.registerReceiver(broadCastReceiver, intentFilter);
	}

	/**
	 * Chooses which share targets appear from the default locale's country: CN, TW and HK hide
	 * mail, Twitter, Facebook and Evernote, all others hide QQ, WeChat, Sina, Tencent, Chinese
	 * mail and QZone. The WeChat friends-circle button is hidden in neither case.
	 */
	private void showShareDialag() {
		// A new Tencent instance is created each time the popup opens; onActivityResult and
		// handlerQQ use the latest one.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		TextView Tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView Tv_twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
		TextView Tv_facebook = (TextView) view_share.findViewById(R.id.tv_facebook);
		TextView Tv_evernote = (TextView) view_share.findViewById(R.id.tv_evernote);
		TextView Tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView Tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		TextView Tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView Tv_tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
		TextView Tv_mail_cn = (TextView) view_share.findViewById(R.id.tv_mail_cn);
		TextView Tv_qq_zone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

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
		Locale locale = Locale.getDefault();
		if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) {
			img_mail.setVisibility(View.GONE);
			img_twitter.setVisibility(View.GONE);
			img_facebook.setVisibility(View.GONE);
			img_evernote.setVisibility(View.GONE);

			Tv_mail.setVisibility(View.GONE);
			Tv_twitter.setVisibility(View.GONE);
			Tv_facebook.setVisibility(View.GONE);
			Tv_evernote.setVisibility(View.GONE);

		} else {
			img_qq.setVisibility(View.GONE);
			img_weixin.setVisibility(View.GONE);
			img_sina.setVisibility(View.GONE);
			img_tencent.setVisibility(View.GONE);
			img_mail_cn.setVisibility(View.GONE);
			img_qq_zone.setVisibility(View.GONE);

			Tv_qq.setVisibility(View.GONE);
			Tv_weixin.setVisibility(View.GONE);
			Tv_sina.setVisibility(View.GONE);
			Tv_tencent.setVisibility(View.GONE);
			Tv_mail_cn.setVisibility(View.GONE);
			Tv_qq_zone.setVisibility(View.GONE);

		}

		// Black background at alpha 80 of 255 dims the screen behind the share buttons.
		view_share.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		view_share.setBackgroundColor(Color.BLACK);
		view_share.getBackground().setAlpha(80);
		pop.setAnimationStyle(R.style.pop_anim_style);
		// A background drawable together with setOutsideTouchable lets a tap outside the buttons
		// dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// Anchored to the activity's frame_center view, so that view must exist in the hosting
		// activity's layout.
		pop.showAtLocation(getActivity().findViewById(R.id.frame_center), Gravity.BOTTOM, 0, 0);
		TextView tv_delete = (TextView) view_share.findViewById(R.id.tv_delete);
		tv_delete.setTypeface(AppsDeviceParameters.typeFace);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (pop.isShowing()) {

					pop.dismiss();
				}
			}
		});

		// Throttle example: accepted tap at ts_one = 100; a tap at 103 gives 3, not > 3, and is
		// ignored; a tap at 104 shares and moves ts_one to 104. The popup is dismissed either way.
		img_mail.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					// The returned string is the file-name prefix; shareScreeenByEmail attaches
					// the file through filepath_img, which this call has just set.
					String file = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(mContext, "", "email",
							"", file);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String file = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(mContext, "",
								"email", "", file);
						ts_one = ts_two;
					}

				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		// Uses the same throttle fields as the mail button, so a recent mail share also blocks
		// this one.
		img_twitter.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String file = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTwitter(mContext, "", "email",
							"", file);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String file = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(mContext, "",
								"email", "", file);
						ts_one = ts_two;
					}

				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		img_facebook.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String file = GetandSaveCurrentImage(mScrollView);
					shareScreeenByFaceBook(mContext, "", "email",
							"", file);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String file = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(mContext, "",
								"email", "", file);
						ts_one = ts_two;
					}

				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		img_evernote.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String file = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEvernote(mContext, "", "email",
							"", file);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String file = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(mContext, "",
								"email", "", file);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// No throttle here: each tap writes a new screenshot and starts a new upload.
		img_qq.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				String file = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(file);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// WeChat sharing is delegated to WXEntryActivity with the screenshot path and isShare = 1.
		img_weixin.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				GetandSaveCurrentImage(mScrollView);
				Intent intent = new Intent();
				intent.putExtra("image", filepath_img);
				intent.putExtra("isShare", 1);
				intent.setClass(mContext, WXEntryActivity.class);
				startActivity(intent);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// This button only closes the popup.
		ImageView img_weixin_friendscircle = (ImageView) view_share.findViewById(R.id.img_weixin_friendscircle);
		img_weixin_friendscircle.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Sina and Tencent Weibo share the new screenshot through shareIntent without the
		// throttle.
		img_sina.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				String file = GetandSaveCurrentImage(mScrollView);
				shareScreeenBySinaBlog(mContext, "", "email",
						"", file);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		img_tencent.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				String file = GetandSaveCurrentImage(mScrollView);
				shareScreeenByTencentBlog(mContext, "", "email",
						"", file);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		img_qq.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				String file = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(file);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// Chinese-locale mail button: same throttle and mail flow as the other mail button.
		img_mail_cn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String file = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(mContext, "", "email",
							"", file);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String file = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(mContext, "",
								"email", "", file);
						ts_one = ts_two;
					}

				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// QZone share uploads the screenshot and continues in handlerQQ with code 2.
		img_qq_zone.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String file = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQZone(file);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * Looks up the current user's email in TB_UserInfo, then offers a chooser limited to five
	 * known mail packages, each getting the screenshot as a one-element URI list and the user's
	 * address as recipient. If no user row matches, the recipient element stays null.
	 */
	public void shareScreeenByEmail(Context context, String subject, String extraSubject, String extraMail,
			String screen) {
		String[] mail = new String[1];
		DataBaseTools mDBTools;
		String condition = "";

		mDBTools = new DataBaseTools(mContext);
		// Apostrophes in the user name are doubled so the SQL string literal stays closed, e.g.
		// O'Neil becomes O''Neil.
		condition = "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
		Cursor mCursor = mDBTools.selectData("TB_UserInfo", null, condition);
		if ((mCursor != null) && (mCursor.getCount() > 0)) {
			mCursor.moveToFirst();
			mail[0] = mCursor.getString(mCursor.getColumnIndex("Email"));
			mCursor.close();
		}

		final Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
		emailIntent.setType("text/plain");
		final PackageManager pm = context.getPackageManager();

		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		// When no app handles SEND_MULTIPLE text/plain at all, the method returns without a toast.
		if (!matches.isEmpty()) {
			final List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (final ResolveInfo info : matches) {
				final Intent target = new Intent("android.intent.action.SEND_MULTIPLE");
				target.setType("text/plain");
				final ActivityInfo activityInfo = info.activityInfo;
				ArrayList<Uri> imageUris = new ArrayList<Uri>();

				File file = new File(filepath_img);
				if (file != null && file.exists() && file.isFile()) {
					imageUris.add(Uri.fromFile(file));
				}
				target.putExtra(Intent.EXTRA_STREAM, imageUris);

				if (activityInfo.packageName.equals("com.android.email")
						|| activityInfo.packageName.equals("com.htc.android.mail")
						|| activityInfo.packageName.equals("com.google.android.gm")
						|| activityInfo.packageName.equals("com.lge.email")
						|| activityInfo.packageName.equals("com.samsung.android.email.composer")) {
					target.setPackage(activityInfo.packageName);
					targetedShareIntents.add(target);
					target.putExtra(Intent.EXTRA_EMAIL, mail);
				}

			}
			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				// The first matching target becomes the chooser's main intent and the rest go in
				// as EXTRA_INITIAL_INTENTS; e.g. Gmail and a Samsung mail app give one main intent
				// and one extra entry.
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents
						.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Only context is used; subject, mail and screen arguments are not read, and the screenshot
	 * comes from filepath_img inside shareIntent.
	 */
	public void shareScreeenByFaceBook(Context context, String subject, String extraSubject, String extraMail,
			String screen) {
		shareIntent(context, "", "com.facebook.katana");
	}

	public void shareScreeenByTwitter(Context context, String subject, String extraSubject, String extraMail,
			String screen) {

		shareIntent(context, "", "com.twitter.android");
	}

	public void shareScreeenByEvernote(Context context, String subject, String extraSubject, String extraMail,
			String screen) {
		shareIntent(context, "", "com.evernote");
	}

	public void shareScreeenBySinaBlog(Context context, String subject, String extraSubject, String extraMail,
			String screen) {
		shareIntent(context, "", "com.sina.weibo");
	}

	public void shareScreeenByTencentBlog(Context context, String subject, String extraSubject, String extraMail,
			String screen) {

		shareIntent(context, "", "com.tencent.WBlog");
	}

	/**
	 * Shows a non-cancelable spinner, Base64-encodes the screenshot on the calling thread, and
	 * uploads it on a worker thread; an upload result of 100 continues in handlerQQ with code 1,
	 * any other result is only logged and the spinner stays until the timer.
	 */
	public void shareScreeenByQQ(String screen) {
		progressDialog = new ProgressDialog(this.getActivity());
		progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Dismisses the spinner 10 s (1000 * 10 ms) after it appears, whether or not the upload
		// has finished.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss();
				timer.cancel(); // 终止此计时器，丢弃所有当前已安排的任务。
			}
		}, 1000 * 10);
		// 上传图片
		final ArrayList<String> Images = new ArrayList<String>();
		Images.add(GetImageStr(filepath_img).trim());
		Log.e("HS_Trends_Act", "线程开始！");
		new Thread() {
			public void run() {
				boolean isChang;
				try {

					// A result of 100 is taken as success, after which mCommCloudBPV5.Url is read
					// by the log line and by handlerQQ.
					if (mCommCloudBPV5.imageword_upload("", Images) == 100) {
						isChang = true;

					} else {
						isChang = false;
					}

					if (isChang) {
						Log.e("HS_Trends_Act", "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						handlerQQ.sendEmptyMessage(1);
					} else {
						Log.e("HS_Trends_Act", "云端返回 = " + isChang);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Same steps as shareScreeenByQQ, but success posts code 2 so handlerQQ shares to QZone with
	 * the local image path.
	 */
	public void shareScreeenByQQZone(String screen) {

		progressDialog = new ProgressDialog(this.getActivity());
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
				timer.cancel(); // 终止此计时器，丢弃所有当前已安排的任务。
			}
		}, 1000 * 10);
		// 上传图片
		final ArrayList<String> Images = new ArrayList<String>();
		Images.add(GetImageStr(filepath_img).trim());
		Log.e("HS_Trends_Act", "线程开始！");
		new Thread() {
			public void run() {
				boolean isChang = false;
				try {

					if (mCommCloudBPV5.imageword_upload("", Images) == 100) {
						isChang = true;

					} else {
						isChang = false;
					}

					if (isChang) {
						Log.e("HS_Trends_Act", "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						handlerQQ.sendEmptyMessage(2);

					} else {
						Log.e("HS_Trends_Act", "云端返回 = " + isChang);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Lists the activities that accept ACTION_SEND text/plain, keeps those in package apk, and
	 * sends each an image/png intent carrying the screenshot (if the file exists) and shareText.
	 * If the app is not installed the share_error_1 toast appears; one kept target opens the
	 * chooser with just that entry.
	 */
	public void shareIntent(Context context, String shareText, String apk) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		if (!matches.isEmpty()) {
			final List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (final ResolveInfo info : matches) {
				final Intent target = new Intent(Intent.ACTION_SEND);
				target.setType("image/png");
				final ActivityInfo activityInfo = info.activityInfo;
				File file = new File(filepath_img);
				if (file != null && file.exists() && file.isFile()) {
					target.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
				target.putExtra(Intent.EXTRA_TEXT, shareText);
				if (activityInfo.packageName.equals(apk)) {
					target.setPackage(activityInfo.packageName);
					targetedShareIntents.add(target);
					target.putExtra(Intent.EXTRA_EMAIL, "");

				}
			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents
						.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Reads the whole file in one read sized by available() and Base64-encodes it; if the file
	 * cannot be opened, the IOException is logged and null is passed to the encoder.
	 */
	public static String GetImageStr(String imgFilePath) {// 将图片转换成Base64编码的字符串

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
		return Base64Encoder.encode(data);// 返回Base64编码过的字节数组字符串
	}

	/**
	 * Renders the full scroll content, not just the visible part: the bitmap is as wide as the
	 * ScrollView and as tall as its children combined, e.g. 720 x 2400 at 4 bytes per pixel is
	 * 6,912,000 bytes. It then writes a timestamped PNG and returns the name prefix, not the full
	 * file path.
	 */
	private String GetandSaveCurrentImage(ScrollView sView) {
		// 1.构建Bitmap
		int h = 0;
		for (int i = 0; i < sView.getChildCount(); i++) {
			h += sView.getChildAt(i).getHeight();
		}
		Bmp = Bitmap.createBitmap(sView.getWidth(), h, Bitmap.Config.ARGB_8888);
		// 2.Canvas绘制
		Canvas canvas = new Canvas(Bmp);
		// Filled white first so transparent areas of the views come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		sView.draw(canvas);
		String path = "";
		cutScreeenlist.add(Bmp);
		if (MethodBP.isHaveSdcard()) {
			path = MethodBP.getSDPath() + "/iHealth/HS_Screen_" + mContext.getResources().getString(R.string.Data)
					+ "_";
		} else {
			path = mContext.getFilesDir() + "/iHealth/HS_Screen_" + mContext.getResources().getString(R.string.Data)
					+ "_";
		}
		try {
			File file_bmp_wendu_folder = new File(path);
			// The file name is the prefix plus the current milliseconds, e.g.
			// ..._1700000000000.png, so each share writes a new file.
			filepath_img = file_bmp_wendu_folder + String.valueOf(System.currentTimeMillis()) + ".png";
			File file_bmp_wendu = new File(filepath_img);

			// mkdirs is called on the prefix itself, which also creates its parent iHealth folder,
			// the folder the PNG is written into.
			if (!file_bmp_wendu_folder.exists()) {
				file_bmp_wendu_folder.mkdirs();
			}
			if (!file_bmp_wendu.exists()) {
				file_bmp_wendu.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file_bmp_wendu);
			if (out != null) {
				// PNG is lossless, so the quality value 90 has no effect on the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			}
			if (Bmp != null) {
				if (!Bmp.isRecycled()) {
					Bmp.recycle(); // 释放Bitmap的存储空间
					Bmp = null;

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// If saving throws, filepath_img may already name a file that was not fully written.
		return path;
	}

	private CommCloudBPV5 mCommCloudBPV5;

	/**
	 * Forwards results to the Tencent SDK so the BaseUiListener of the last QQ or QZone share
	 * receives them; mTencent is set only in showShareDialag.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);

	}

	private long lastClickTime;

	/**
	 * Returns true for a click within 1000 ms after the last accepted one; only accepted clicks
	 * move lastClickTime, e.g. clicks at 0, 500 and 1200 ms give false, true, false.
	 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
