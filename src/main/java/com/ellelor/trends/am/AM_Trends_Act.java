/*
 * Shows step, distance, calorie and sleep trend charts in a fragment with day, week, month and
 * year tabs, and shares a screenshot of the page. Each load runs getStepData and getSleepData on a
 * new thread between REFRUSH_PROGRESSBAR_START and REFRUSH_PROGRESSBAR_END messages to MyHandler.
 * On the main thread, MyHandler sets the loading flag, pushes the maps into the four chart views
 * and publishes them back to AppsDeviceParameters. The chosen tab lives in
 * AppsDeviceParameters.AMTrendsType, so onCreateView and onResume reload the same range. A
 * broadcast registered in onCreate and removed in onDestroy opens a share popup. Each share target
 * first renders the ScrollView to a PNG whose path is kept in filepath_img; the QQ targets also
 * upload it as Base64 before handlerQQ calls the Tencent SDK.
 */
package com.ellelor.trends.am;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import android.view.View.OnClickListener;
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
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.trends.screenOrientation.am.AM_CalTrends_Orientation;
import com.ellelor.trends.screenOrientation.am.AM_DistanceTrends_Orientation;
import com.ellelor.trends.screenOrientation.am.AM_SleepTrends_Orientation;
import com.ellelor.trends.screenOrientation.am.AM_StepTrends_Orientation;
import com.ellelor.utils.AMSleepTrendsTools;
import com.ellelor.utils.AMSleepTrendsTools.AMSleepTrends;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;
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
 * Fields such as mStepMap, mSleepMap and the raw row lists are written on worker threads and read
 * by MyHandler on the main thread. The REFRUSH_PROGRESSBAR_END message is what tells the main
 * thread a load has finished.
 */
public class AM_Trends_Act extends Fragment implements OnClickListener {
	private String TAG = "AM_Trends_Act";
	private View mView_Trend;

	/** context **/
	private Context mContext = null;

	/** sava data **/
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> mStepMap;
	/**
	 * Chart data keyed by Integer. mStepMap feeds the step, distance and calorie views, and
	 * mSleepMap feeds the sleep view. Both start from the copies in AppsDeviceParameters and are
	 * replaced by every background load.
	 */
	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mSleepMap;

	/**
	 * Index 0 is the text color of the selected tab and index 1 the color of every other tab, as
	 * used by showDay through showYear.
	 */
	private int[] mColor = new int[] { Color.parseColor("#ffffff"), Color.parseColor("#666666") };
	/**
	 * Indexed by trend type 0 to 3, so the order here must match TRENDS_TYPE_DAY through
	 * TRENDS_TYPE_YEAR.
	 */
	private int[] mDrawable = new int[] { R.drawable.bptrends_week, R.drawable.bptrends_2weeks, R.drawable.bptrends_month, R.drawable.bptrends_3months };

	// 状态值
	private TextView mTV_day;
	private TextView mTV_week;
	private TextView mTV_month;
	private TextView mTV_year;

	/**
	 * Its background image, taken from mDrawable, marks which of the four tabs is selected.
	 */
	private LinearLayout mIma_week;

	// 一天
	ArrayList<Data_TB_ActivityDetailReport> am5minList = new ArrayList<Data_TB_ActivityDetailReport>();

	/**
	 * Raw query results from the last load: amDayList holds week, month and year rows, and
	 * am5minList holds the five-minute rows for day view. The worker thread reassigns them before
	 * building the maps.
	 */
	ArrayList<Data_TB_ActivityDayReport> amDayList = new ArrayList<Data_TB_ActivityDayReport>();

	ArrayList<Data_TB_SleepPeriodReport> sleepList = new ArrayList<Data_TB_SleepPeriodReport>();
	/**
	 * sleepdayList is only reassigned when recent sleep periods exist, so an empty query leaves
	 * the previous day's rows in place for dealWithSleepDayMap.
	 */
	ArrayList<Data_TB_SleepDetailReport> sleepdayList = new ArrayList<Data_TB_SleepDetailReport>();

	/** 日、周、月、年 **/
	private int TRENDS_TYPE = 0;
	/**
	 * These values are stored in AppsDeviceParameters.AMTrendsType and compared in onCreateView
	 * and AMTrendsRefrush, so they must stay 0 to 3 in this order.
	 */
	private int TRENDS_TYPE_DAY = 0;
	private int TRENDS_TYPE_WEEK = 1;
	private int TRENDS_TYPE_MONTH = 2;
	private int TRENDS_TYPE_YEAR = 3;

	// ProgressBar
	private RelativeLayout mProgressBar_Rel;

	/**
	 * What codes for MyHandler. They share the handler with REFRUSH_PROGRESSBAR_START (0) and
	 * REFRUSH_PROGRESSBAR_END (1), so the values must not overlap.
	 */
	private final int AM_STEP = 2, AM_DIATANCE = 3, AM_SLEEP = 4, AM_CALORIES = 5;

	// step
	private AM_StepTrends_View mAMStep_View;
	// distance
	private AM_DistanceTrends_View mAMDistance_View;

	// sleep
	private AM_SleepTrends_View mAMSleep_View;

	private AM_CaloriesTrends_View mAMCalories_View;

	/** 控制趋势数据加载状态 **/
	private boolean TrendsIsLoading = false;

	/**
	 * Created in onCreateView, or in AMTrendsRefrush if still null, before any worker thread posts
	 * to it.
	 */
	private MyHandler handler;
	private RelativeLayout relAM_step, relAM_distance, relAM_sleep, relAM_calories;

	/** 截图分享 **/
	private ScrollView mScrollView;
	/**
	 * Inflated once in initView. The same popup content is reused each time showShareDialag runs.
	 */
	private View view_share;
	boolean is_share = false;
	private PopupWindow pop;

	/**
	 * Holds the latest screenshot only between capture and PNG compression in
	 * GetandSaveCurrentImage, which recycles it.
	 */
	private Bitmap Bmp = null;
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	// share
	private String filepath_img = "";

	/**
	 * Its Url field is filled by a successful imageword_upload and read by handlerQQ as the share
	 * target link.
	 */
	private CommCloudBPV5 mCommCloudBPV5;
	private ProgressDialog progressDialog;
	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;

	/**
	 * Created each time showShareDialag runs. handlerQQ and onActivityResult use the latest
	 * instance.
	 */
	private Tencent mTencent;
	private ProgressBar mProgressBar = null;

	/** 上传截图成功后分享到QQ(1)或QQ空间(2) **/
	Handler handlerQQ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes from shareScreeenByQQ and message 2 from shareScreeenByQQZone, each
			// after a successful upload. Both dismiss the progress dialog and pass
			// mCommCloudBPV5.Url as the target link.
			switch (msg.what) {
			case 1:
				// progressDialog is assigned in the share method before the upload thread starts,
				// so this check only fails when no share has been started.
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", getResources().getString(R.string.am_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);
					mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
				}
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", getResources().getString(R.string.am_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);
					// The Qzone request also carries the local PNG path captured by
					// GetandSaveCurrentImage.
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(filepath_img);
					params.putStringArrayList("imageUrl", imageUrls);
					params.putInt("cflag", 1);
					mTencent.shareToQzone(getActivity(), params, new BaseUiListener());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered with this context, and onDestroy unregisters it with the same
		// mContext.
		mContext = getActivity();
		registerBroadCastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts from the maps published by the last load. The worker thread below replaces them.
		mStepMap = AppsDeviceParameters.mStepMap;
		mSleepMap = AppsDeviceParameters.mSleepMap;
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		mView_Trend = inflater.inflate(R.layout.am_trends_act, container, false);
		initView();
		handler = new MyHandler();
		// Restores the tab chosen last time, both for the highlight and for the range to load.
		// onResume runs after this and starts its own load through AMTrendsRefrush.
		TRENDS_TYPE = AppsDeviceParameters.AMTrendsType;
		if (TRENDS_TYPE == 0) {
			showDay();
		} else if (TRENDS_TYPE == 1) {
			showWeek();
		} else if (TRENDS_TYPE == 2) {
			showMonth();
		} else if (TRENDS_TYPE == 3) {
			showYear();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

				// Day view uses the no-argument variants, which read five-minute step rows and the
				// latest night's sleep detail. The other ranges pass the type through.
				if (TRENDS_TYPE == TRENDS_TYPE_DAY) {
					mStepMap = getStepData();
					mSleepMap = getSleepData();
				} else {
					mStepMap = getStepData(TRENDS_TYPE);
					mSleepMap = getSleepData(TRENDS_TYPE);
				}
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
			}
		}).start();

		return mView_Trend;
	}

	/**
	 * True between the START and END messages, while a background load is in progress. onClick
	 * ignores taps during that time.
	 */
	public boolean isTrendsIsLoading() {
		return TrendsIsLoading;
	}

	public void setTrendsIsLoading(boolean bl) {
		this.TrendsIsLoading = bl;
	}

	private void initView() {

		mProgressBar = (ProgressBar) mView_Trend.findViewById(R.id.am_trends_bp);
		mIma_week = (LinearLayout) mView_Trend.findViewById(R.id.img_week);

		mTV_day = (TextView) mView_Trend.findViewById(R.id.tv_day);
		// Shrinks the tab label to 12 when the localized text is longer than 7 characters (8 for
		// the week label), so it fits the tab.
		if (getResources().getString(R.string.btn_Day).length() > 7) {
			mTV_day.setTextSize(12);
		}
		mTV_week = (TextView) mView_Trend.findViewById(R.id.tv_week);
		if (getResources().getString(R.string.btn_Week).length() > 8) {
			mTV_week.setTextSize(12);
		}
		mTV_month = (TextView) mView_Trend.findViewById(R.id.tv_month);
		mTV_year = (TextView) mView_Trend.findViewById(R.id.tv_year);

		mProgressBar_Rel = (RelativeLayout) mView_Trend.findViewById(R.id.relAM_trends);

		mAMStep_View = (AM_StepTrends_View) mView_Trend.findViewById(R.id.am_step);
		mAMDistance_View = (AM_DistanceTrends_View) mView_Trend.findViewById(R.id.am_distance);
		mAMSleep_View = (AM_SleepTrends_View) mView_Trend.findViewById(R.id.am_sleep);
		mAMCalories_View = (AM_CaloriesTrends_View) mView_Trend.findViewById(R.id.am_calories);

		mTV_day.setOnClickListener(this);
		mTV_week.setOnClickListener(this);
		mTV_month.setOnClickListener(this);
		mTV_year.setOnClickListener(this);

		mAMStep_View.setOnClickListener(this);
		mAMDistance_View.setOnClickListener(this);
		mAMSleep_View.setOnClickListener(this);
		mAMCalories_View.setOnClickListener(this);

		relAM_step = (RelativeLayout) mView_Trend.findViewById(R.id.relAM_Step);
		relAM_distance = (RelativeLayout) mView_Trend.findViewById(R.id.relAM_Distance);
		relAM_sleep = (RelativeLayout) mView_Trend.findViewById(R.id.relAM_Sleep);
		relAM_calories = (RelativeLayout) mView_Trend.findViewById(R.id.relAM_Calories);

		// Scales the four cards from a 720x1280 design. For 768x1184, WidthSize = 768/720 ≈
		// 1.0667, so width = (int) 750.9 = 750; HeighSize = 1184/1280 = 0.925, so height = (int)
		// 303.4 = 303. A 10-pixel top margin is added.
		if (AppsDeviceParameters.screenWidth == 768 && AppsDeviceParameters.screenHeigh == 1184) {
			float WidthSize = (float) (AppsDeviceParameters.screenWidth / 720.0);
			float HeighSize = (float) (AppsDeviceParameters.screenHeigh / 1280.0);

			ViewGroup.MarginLayoutParams marginParams_step = (ViewGroup.MarginLayoutParams) relAM_step.getLayoutParams();
			marginParams_step.width = (int) (WidthSize * 704);
			marginParams_step.height = (int) (HeighSize * 328);
			marginParams_step.setMargins(0, 10, 0, 0);
			relAM_step.setLayoutParams(marginParams_step);

			ViewGroup.MarginLayoutParams marginParams_distance = (ViewGroup.MarginLayoutParams) relAM_distance.getLayoutParams();
			marginParams_distance.width = (int) (WidthSize * 704);
			marginParams_distance.height = (int) (HeighSize * 328);
			marginParams_distance.setMargins(0, 10, 0, 0);
			relAM_distance.setLayoutParams(marginParams_distance);

			ViewGroup.MarginLayoutParams marginParams_sleep = (ViewGroup.MarginLayoutParams) relAM_sleep.getLayoutParams();
			marginParams_sleep.width = (int) (WidthSize * 704);
			marginParams_sleep.height = (int) (HeighSize * 328);
			marginParams_sleep.setMargins(0, 10, 0, 0);
			relAM_sleep.setLayoutParams(marginParams_sleep);

			ViewGroup.MarginLayoutParams marginParams_calories = (ViewGroup.MarginLayoutParams) relAM_calories.getLayoutParams();
			marginParams_calories.width = (int) (WidthSize * 704);
			marginParams_calories.height = (int) (HeighSize * 328);
			marginParams_calories.setMargins(0, 10, 0, 0);
			relAM_calories.setLayoutParams(marginParams_calories);

		} else if (Build.MODEL.equals("MI NOTE LTE")) {
			LogUtils.i("MI NOTE LTEMI NOTE LTEMI NOTE LTE");

			// Same 704x328 design scaling as above, but using the sizes measured by
			// AdaptationUtils instead of the stored screen size.
			float WidthSize = (float) (AdaptationUtils.getScreenWidth() / 720.0);
			float HeighSize = (float) (AdaptationUtils.getScreenHeigh() / 1280.0);

			AdaptationUtils.viewToMargin(relAM_step, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_distance, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_sleep, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_calories, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);

		} else if (Build.MODEL.equals("Nexus 6")) {
			LogUtils.i("MI NOTE LTEMI NOTE LTEMI NOTE LTE");

			float WidthSize = (float) (AdaptationUtils.getScreenWidth() / 720.0);
			float HeighSize = (float) (AdaptationUtils.getScreenHeigh() / 1280.0);

			AdaptationUtils.viewToMargin(relAM_step, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_distance, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_sleep, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);
			AdaptationUtils.viewToMargin(relAM_calories, (int) (WidthSize * 704), (int) (HeighSize * 328), 0, 10, 0, 0);

		}

		mScrollView = (ScrollView) mView_Trend.findViewById(R.id.scrollview);
		// share
		view_share = getActivity().getLayoutInflater().inflate(R.layout.result_share, null);
		if (view_share != null) {
			pop = new PopupWindow(view_share, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

	}

	@Override
	public void onClick(View v) {
		// Blocks tab and card taps while a load runs, so two worker threads never write the maps
		// at the same time.
		if (isTrendsIsLoading()) {
			Log.e(TAG, "正在加载中不能再次切换加载");
			return;
		}
		switch (v.getId()) {
		case R.id.tv_day:
			showDay();
			// The highlight changes at once; the new type is saved before the worker starts so
			// that MyHandler draws with the matching TRENDS_TYPE.
			TRENDS_TYPE = TRENDS_TYPE_DAY;
			AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;

			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

					// The map is rebuilt from scratch by getStepData. If the thread fails before
					// assigning, MyHandler sees null and keeps the previous chart.
					mStepMap = null;
					mStepMap = getStepData();
					mSleepMap = getSleepData();
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				}
			}).start();

			break;
		case R.id.tv_week:
			showWeek();
			TRENDS_TYPE = TRENDS_TYPE_WEEK;
			AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

					mStepMap = null;
					mStepMap = getStepData(TRENDS_TYPE);
					mSleepMap = getSleepData(TRENDS_TYPE);
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				}
			}).start();

			break;
		case R.id.tv_month:
			showMonth();
			TRENDS_TYPE = TRENDS_TYPE_MONTH;
			AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

					mStepMap = null;
					mStepMap = getStepData(TRENDS_TYPE);
					mSleepMap = getSleepData(TRENDS_TYPE);
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				}
			}).start();

			break;
		case R.id.tv_year:
			showYear();
			TRENDS_TYPE = TRENDS_TYPE_YEAR;
			AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

					mStepMap = null;
					mStepMap = getStepData(TRENDS_TYPE);
					mSleepMap = getSleepData(TRENDS_TYPE);

					handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				}
			}).start();

			break;
		case R.id.am_step:
			// The card stays unclickable until the delayed message 500 ms later re-enables it and
			// opens the landscape screen, unless the page has been left by then. This stops a double
			// tap from opening two activities.
			mAMStep_View.setClickable(false);
			handler.sendEmptyMessageDelayed(AM_STEP, 500);
			break;
		case R.id.am_distance:
			mAMDistance_View.setClickable(false);
			handler.sendEmptyMessageDelayed(AM_DIATANCE, 500);
			break;
		case R.id.am_sleep:
			mAMSleep_View.setClickable(false);
			handler.sendEmptyMessageDelayed(AM_SLEEP, 500);
			break;
		case R.id.am_calories:
			mAMCalories_View.setClickable(false);
			handler.sendEmptyMessageDelayed(AM_CALORIES, 500);
			break;

		default:
			break;
		}
	}

	/**
	 * Each show method sets the strip background from mDrawable at the tab's index and colors only
	 * that tab's label with mColor[0].
	 */
	private void showDay() {
		mIma_week.setBackgroundResource(mDrawable[0]);
		mTV_day.setTextColor(mColor[0]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[1]);
	}

	private void showWeek() {
		mIma_week.setBackgroundResource(mDrawable[1]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[0]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[1]);
	}

	private void showMonth() {
		mIma_week.setBackgroundResource(mDrawable[2]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[0]);
		mTV_year.setTextColor(mColor[1]);
	}

	private void showYear() {
		mIma_week.setBackgroundResource(mDrawable[3]);
		mTV_day.setTextColor(mColor[1]);
		mTV_week.setTextColor(mColor[1]);
		mTV_month.setTextColor(mColor[1]);
		mTV_year.setTextColor(mColor[0]);
	}

	/**
	 * Runs on the main thread. It handles the delayed chart-card taps and the start and end of
	 * each background load.
	 */
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case AM_STEP:
				// Clickability comes back even if the fragment has been detached; only the
				// activity start depends on isAdded.
				mAMStep_View.setClickable(true);

				intent = new Intent(mContext, AM_StepTrends_Orientation.class);
				if (isAdded()) {
					startActivity(intent);
				}
				break;
			case AM_DIATANCE:
				mAMDistance_View.setClickable(true);

				intent = new Intent(mContext, AM_DistanceTrends_Orientation.class);
				if (isAdded()) {
					startActivity(intent);
				}
				break;
			case AM_SLEEP:
				mAMSleep_View.setClickable(true);

				intent = new Intent(mContext, AM_SleepTrends_Orientation.class);
				if (isAdded()) {
					startActivity(intent);
				}
				break;
			case AM_CALORIES:
				mAMCalories_View.setClickable(true);

				intent = new Intent(mContext, AM_CalTrends_Orientation.class);
				if (isAdded()) {
					startActivity(intent);
				}
				break;
			// Sets the loading flag so onClick ignores taps until END arrives.
			case REFRUSH_PROGRESSBAR_START:
				Log.i(TAG, "AM-Trends异步加载数据开始-装框");
				// The progress bar is hidden once and its reference dropped, so later START and
				// END messages skip it.
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}

				setTrendsIsLoading(true);
				Log.i(TAG, "AM-Trends异步加载数据开始-装框--完");
				break;
			case REFRUSH_PROGRESSBAR_END:
				Log.i(TAG, "AM-TrendsREFRUSH_PROGRESSBAR_END");

				// Views are only updated when the load returned at least one entry. An empty or
				// null map leaves the charts showing the previous range's data.
				if (mStepMap != null && mStepMap.size() > 0 && mAMStep_View != null && mAMDistance_View != null && mAMCalories_View != null) {

					mAMStep_View.setValue(mStepMap, TRENDS_TYPE, false);
					mAMStep_View.invalidate();
					mAMDistance_View.setValue(mStepMap, TRENDS_TYPE);
					mAMDistance_View.invalidate();
					mAMCalories_View.setValue(mStepMap, TRENDS_TYPE);
					mAMCalories_View.invalidate();

					// Publishes the new map so that a recreated fragment starts from it in
					// onCreateView.
					AppsDeviceParameters.mStepMap = mStepMap;
				} else {
					Log.i(TAG, "mStepMap = null");
				}

				if (mSleepMap != null && mSleepMap.size() > 0 && mAMSleep_View != null) {

					mAMSleep_View.setValue(mSleepMap, TRENDS_TYPE, false);
					mAMSleep_View.invalidate();

					AppsDeviceParameters.mSleepMap = mSleepMap;

				} else {
					Log.i(TAG, "mSleepMap = null");
				}

				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}

				// Cleared last, after the views have their new values, so taps resume only when
				// drawing data is in place.
				setTrendsIsLoading(false);

				Log.i(TAG, "AM-Trends已刷新");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads day rows for the week, month or year range, then lets AMTrendsTools bucket them into a
	 * map for that type.
	 */
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> getStepData(int TrendsType) {

		amDayList = AMTrendsTools.getAMListByeWeekMonthYear(mContext, TrendsType);
		Log.i(TAG, "amDayList.size()==" + amDayList.size());
		return AMTrendsTools.dealWithWeekMonthYearMap(mContext, TrendsType, amDayList);

	}

	/**
	 * Day view: reads today's five-minute rows and turns them into a map for the day chart.
	 */
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> getStepData() {

		am5minList = AMTrendsTools.getAMListByDay(mContext);
		Log.i(TAG, "step 按天 am5minList.size()" + am5minList.size());
		return AMTrendsTools.dealWithDayMap(mContext, am5minList);

	}

	/**
	 * The day branch reads recent sleep periods; other types read periods for the range. Both go
	 * through sleepWeekMonthYearMap. Callers in this class pass only week, month or year here.
	 */
	private LinkedHashMap<Integer, AMSleepTrends> getSleepData(int TrendsType) {
		if (TrendsType == TRENDS_TYPE_DAY) {
			sleepList = AMSleepTrendsTools.getSleepByRecentView(mContext,TrendsType);
		}else{
			sleepList = AMSleepTrendsTools.getSleepByWeekMonthYear(mContext, TrendsType);
		}
		LinkedHashMap<Integer, AMSleepTrends> dealWithWeekMonthYear = AMSleepTrendsTools.sleepWeekMonthYearMap(mContext, TrendsType, sleepList);
		Log.i(TAG, "dealWithWeekMonthYear.size()=" + dealWithWeekMonthYear.size());
		return dealWithWeekMonthYear;
	}

	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> getSleepData() {
		// Takes the date part of the current time string by splitting at the first space. For "D
		// HH:MM:SS" this gives "D", and endTime becomes the timestamp of "D 23:59:59".
		long currenttime = System.currentTimeMillis() / 1000;
		String MC_date = PublicMethod.TS2String(currenttime);
		MC_date = MC_date.split(" ")[0];
		// 当天时间戳
		long startTime = PublicMethod.String2TS(MC_date + " 00:00:00");
		long endTime = PublicMethod.String2TS(MC_date + " 23:59:59");
		ArrayList<Data_TB_SleepPeriodReport> recentSleepList = AMSleepTrendsTools.getSleepByRecentView(mContext,0);
		Log.e(TAG, "sleepList.size()=" + recentSleepList.size());
		if (recentSleepList.size() > 0) {
			// Detail rows run from the start of the last recent sleep period up to the end of
			// today, so a night that began yesterday is included.
			sleepdayList = AMSleepTrendsTools.getAMSleepByDay(mContext, recentSleepList.get(recentSleepList.size() - 1).getAmslSleepStartTime(), endTime);
		}
		Log.e(TAG, "sleepdayList.size()=" + sleepdayList.size());
		return AMSleepTrendsTools.dealWithSleepDayMap(mContext, sleepdayList, recentSleepList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the application context when the fragment was created without an activity
		// context.
		if (mContext == null) {
			mContext = AppsDeviceParameters.getApplication();
		}
		AMTrendsRefrush();
	}

	/**
	 * Reloads the saved trend range on a new thread, using the same START and END message pair as
	 * tab taps. It creates the handler if onCreateView has not run yet.
	 */
	public void AMTrendsRefrush() {
		if (handler == null) {
			handler = new MyHandler();
		}
		TRENDS_TYPE = AppsDeviceParameters.AMTrendsType;
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
				if (TRENDS_TYPE == TRENDS_TYPE_DAY) {
					mStepMap = getStepData();
					mSleepMap = getSleepData();
				} else {
					mStepMap = getStepData(TRENDS_TYPE);
					mSleepMap = getSleepData(TRENDS_TYPE);
				}
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Bmp != null && !Bmp.isRecycled()) {
			Bmp = null;
		}
		Log.i(TAG, "mContext = " + mContext);
		if (mContext != null) {
			// Pairs with registerBroadCastReceiver in onCreate. Both calls must use the same
			// context.
			mContext.unregisterReceiver(broadCastReceiver);
		}

	}

	/**
	 * Opens the share popup when the "com.ellelor.trends.share.am" broadcast arrives with the
	 * extra "type" equal to "AM". Senders must always include that extra.
	 */
	private final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ellelor.trends.share.am")) {
				if (intent.getStringExtra("type").equals("AM")) {
					showShareDialag();
				}
			}
		}
	};

	private void registerBroadCastReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.ellelor.trends.share.am");
		// The filter has only the share action, so onReceive sees no other action.
		mContext.registerReceiver(broadCastReceiver, intent);
	}

	private void showShareDialag() {

		// A new SDK instance is made each time the popup opens, and it replaces the one used by
		// handlerQQ and onActivityResult.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

		TextView mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
		TextView facebook = (TextView) view_share.findViewById(R.id.tv_facebook);
		TextView evernote = (TextView) view_share.findViewById(R.id.tv_evernote);

		TextView qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		TextView sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
		TextView mail_cn = (TextView) view_share.findViewById(R.id.tv_mail_cn);
		TextView qqZoneTextVie = (TextView) view_share.findViewById(R.id.tv_qq_zone);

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
		// 判断是否是中国区域

		Locale locale = Locale.getDefault();
		// Country codes CN, TW and HK show the regional share targets and hide the mail and other
		// international ones; any other country shows the reverse. Hidden views are never set
		// visible again on the reused popup view.
		if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) {
			// IS China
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
			qqZoneTextVie.setVisibility(View.GONE);

		}

		view_share.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 设置背景颜色变暗
		view_share.setBackgroundColor(Color.BLACK);
		// An alpha of 80 out of 255 keeps the black backdrop about 31% opaque, dimming the page
		// behind the share choices.
		view_share.getBackground().setAlpha(80);

		pop.setAnimationStyle(R.style.pop_anim_style);
		// 设置SelectPicPopupWindow弹出窗体的背景
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 设置SelectPicPopupWindow弹出窗体可点击
		pop.setOutsideTouchable(true);

		// Needs a view with id frame_center in the host activity's layout as the anchor.
		pop.showAtLocation(getActivity().findViewById(R.id.frame_center), Gravity.BOTTOM, 0, 0);

		TextView cancel = (TextView) view_share.findViewById(R.id.tv_delete);

		cancel.setTypeface(AppsDeviceParameters.typeFace);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		img_mail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Throttles repeat shares. The first tap shares at once; later taps share only if
				// more than 3 seconds have passed. For example, with ts_one = 100, a tap at 103 is
				// ignored and a tap at 104 shares and sets ts_one to 104. The state is shared with
				// the other throttled targets.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(mContext, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if ((ts_two - ts_one) > 3) {
						String filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(mContext, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}

		});

		img_twitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享到Twitter

				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTwitter(mContext, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if ((ts_two - ts_one) > 3) {
						String filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(mContext, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_facebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到Facebook

				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByFaceBook(mContext, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if ((ts_two - ts_one) > 3) {
						String filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(mContext, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_evernote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到印象笔记

				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEvernote(mContext, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if ((ts_two - ts_one) > 3) {
						String filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(mContext, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});
		img_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture sets filepath_img, which is then handed to WXEntryActivity with
				// isShare set to 1.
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

		ImageView weixin_friendscircle = (ImageView) view_share
				.findViewById(R.id.img_weixin_friendscircle);
		// Only closes the popup; this target shares nothing.
		weixin_friendscircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到新浪微博
				String filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenBySinaBlog(mContext, "", "email", "", filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		img_tencent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到腾讯微博
				String filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByTencentBlog(mContext, "", "email", "", filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到QQ
				String filepath = GetandSaveCurrentImage(mScrollView);
				// Captures the page, then uploads it and shares to QQ through handlerQQ once the
				// upload succeeds.
				shareScreeenByQQ(filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		img_mail_cn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the same isFirstClick and timestamp throttle as the other mail and social
				// targets.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String filepath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(mContext, "", "email", "", filepath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if ((ts_two - ts_one) > 3) {
						String filepath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(mContext, "", "email", "", filepath);
						ts_one = ts_two;
					}
				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}

		});

		img_qq_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享到QQ空间
				String filepath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQZone(filepath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}

		});

	}

	/**
	 * Seconds since the epoch for the last accepted and the current throttled share tap.
	 */
	private long ts_one, ts_two;
	/**
	 * True until the first throttled share tap. After that, the 3-second gap rule applies.
	 */
	private boolean isFirstClick = true;

	/**
	 * 通过邮件分享截图
	 * 
	 * @param context
	 * @param text
	 * @param type
	 * @param extra
	 * @param imagePath
	 */

	public void shareScreeenByEmail(Context context, String text, String type, String extra, String imagePath) {
		// Pre-fills the recipient with the current user's stored email. If no row matches, the
		// single entry stays null.
		String MyEmail[] = new String[1];
		DataBaseTools dbtool = new DataBaseTools(mContext);
		// Single quotes are doubled so the name fits the SQL string literal; for example, a'b
		// becomes a''b.
		Cursor c = dbtool.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			MyEmail[0] = c.getString(c.getColumnIndex("Email"));
			c.close();
		}

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

		emailIntent.setType("text/plain");

		// If no app handles the send intent, the method returns without a toast.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(emailIntent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent("android.intent.action.SEND_MULTIPLE");
				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;

				ArrayList<Uri> imageUri = new ArrayList<Uri>();

				// Attaches the PNG from the last capture only if it exists as a file. Otherwise
				// the list is empty.
				File file = new File(filepath_img);
				if (null != file && file.exists() && file.isFile()) {
					imageUri.add(Uri.fromFile(file));
				}

				/** 添加附加文件 **/
				targeted.putExtra(Intent.EXTRA_STREAM, imageUri);

				// 以下是激活目标意图的关键代码
				if (activityInfo.packageName.equals("com.android.email") || activityInfo.packageName.equals("com.htc.android.mail")
						|| activityInfo.packageName.equals("com.google.android.gm") || activityInfo.packageName.equals("com.lge.email")
						|| activityInfo.packageName.equals("com.samsung.android.email.composer")) {
					// Only the five listed mail packages get a targeted intent. Other resolvers
					// are dropped.
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, MyEmail);
				}
			}

			Intent chooserIntent = null;

			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				// The first targeted intent becomes the chooser's main entry, and the rest are
				// added as initial intents below.
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.share_title));
			}

			if (null != chooserIntent) {
				// 将其他分享选项添加至目标意图
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext, getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * text, type, extra and imagePath are ignored. The image comes from filepath_img, and only the
	 * package name passed to shareIntent varies.
	 */
	public void shareScreeenByFaceBook(Context context, String text, String type, String extra, String imagePath) {

		shareIntent(context, "", "com.facebook.katana");

	}

	/**
	 * 添加Twitter 分享
	 * 
	 * @param context
	 * @param text
	 * @param type
	 * @param extra
	 * @param imagePath
	 */

	public void shareScreeenByTwitter(Context context, String text, String type, String extra, String imagePath) {

		shareIntent(context, "", "com.twitter.android");

	}

	/**
	 * 添加Evernote 分享
	 * 
	 * @param context
	 * @param text
	 * @param type
	 * @param extra
	 * @param imagePath
	 */

	public void shareScreeenByEvernote(Context context, String text, String type, String extra, String imagePath) {
		shareIntent(context, "", "com.evernote");

	}

	/**
	 * 添加新浪博客 分享
	 * 
	 * @param context
	 * @param text
	 * @param type
	 * @param extra
	 * @param imagePath
	 */

	public void shareScreeenBySinaBlog(Context context, String text, String type, String extra, String imagePath) {

		shareIntent(context, "", "com.sina.weibo");

	}

	/**
	 * 添加腾讯blog 分享 "com.tencent.WBlog".
	 * 
	 * @param context
	 * @param text
	 * @param type
	 * @param extra
	 * @param imagePath
	 */

	public void shareScreeenByTencentBlog(Context context, String text, String type, String extra, String imagePath) {

		shareIntent(context, "", "com.tencent.WBlog");

	}

	/**
	 * 添加腾讯QQ 分享：上传截图后再分享
	 * 
	 * @param filepath
	 */

	public void shareScreeenByQQ(final String filepath) {

		// Non-cancellable spinner, dismissed by handlerQQ on success or by the timer below after
		// 10 seconds.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The timer ensures the dialog is closed even when the upload fails or never returns.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss(); // when the task active then close the
				// dialog
				t.cancel();
			}
		}, 10000);

		ArrayList<String> Images = new ArrayList<String>();
		String imagewords = "";
		// The PNG is read and Base64-encoded on the calling thread before the upload thread
		// starts.
		Images.add(GetImageStr(filepath_img).trim());
		Log.e(TAG, "线程开始！");
		new Thread() {
			@Override
			public void run() {
				boolean uploadSuccessful = false;
				// A return code of 100 counts as success. Anything else, or an exception, only
				// logs, and the timer closes the dialog.
				try {
					uploadSuccessful = (mCommCloudBPV5.imageword_upload(
							imagewords, Images) == 100);
					if (uploadSuccessful) {
						Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						handlerQQ.sendEmptyMessage(1);
					} else {
						Log.e(TAG, "云端返回 = " + uploadSuccessful);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * 添加腾讯QQ _ZONE 分享：上传截图后再分享
	 * 
	 * @param filepath
	 */

	public void shareScreeenByQQZone(final String filepath) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss(); // when the task active then close the
				// dialog
				t.cancel();
			}
		}, 10000);

		ArrayList<String> Images = new ArrayList<String>();
		String imagewords = "";
		Images.add(GetImageStr(filepath_img).trim());
		Log.e(TAG, "线程开始！");
		new Thread() {
			@Override
			public void run() {
				boolean uploadSuccessful = false;
				try {
					uploadSuccessful = (mCommCloudBPV5.imageword_upload(
							imagewords, Images) == 100);
					if (uploadSuccessful) {
						Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						// Message 2 selects the Qzone branch of handlerQQ, which also attaches the
						// local image path.
						handlerQQ.sendEmptyMessage(2);
					} else {
						Log.e(TAG, "云端返回 = " + uploadSuccessful);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * 按包名的 Intent 分享
	 * 
	 * @param context
	 * @param text
	 * @param type
	 */

	public void shareIntent(Context context, String text, String type) {
		// Offers the last captured PNG to the app whose package name equals type. Resolvers are
		// found with a text/plain send intent, but each targeted intent is typed image/png.
		final Intent intent = new Intent(
				android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(
						android.content.Intent.ACTION_SEND);
				targeted.setType("image/png");

				ActivityInfo activityInfo = info.activityInfo;

				File file = new File(filepath_img);

				if (null != file && file.exists() && file.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}

				targeted.putExtra(Intent.EXTRA_TEXT, text);

				// 以下是激活目标意图的关键代码
				if (activityInfo.packageName.equals(type)) {
					// Only an exact package match is kept, so at most the resolvers from that one
					// app remain.
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}
			}

			Intent chooserIntent = null;

			// With no match, a toast is shown and no chooser opens.
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");

				Toast.makeText(mContext,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");

				chooserIntent = Intent.createChooser(targetedShareIntents
						.remove(0),
						getResources().getString(R.string.share_title));
			}

			if (null != chooserIntent) {
				// 将其他分享选项添加至目标意图
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Reads the whole file into a buffer sized by available(), then Base64-encodes it. On an
	 * IOException the trace is printed and encoding still runs on whatever data holds.
	 */
	public static String GetImageStr(String path) {
		// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理

		InputStream is = null;
		byte[] data = null;
		String result = null;
		try {
			is = new FileInputStream(path);
			// 创建一个字节数组保存图片数据
			data = new byte[is.available()];
			// 将图片数据传入字节数组
			is.read(data);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		result = Base64Encoder.encode(data);
		return result;
	}

	/**
	 * Draws the ScrollView onto a white bitmap, saves it as a PNG and stores that PNG's path in
	 * filepath_img, which the share methods read. It must run before any share method.
	 */
	private String GetandSaveCurrentImage(ScrollView scrollView) {// 获取ScrollView截图
		// 子View高度总和
		int h = 0;

		// The bitmap height is the sum of the children's heights. For example, children of 800 and
		// 1200 pixels give a 2000-pixel-tall capture, so content scrolled off screen is included.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}

		Bmp = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);

		// 画布

		Canvas canvas = new Canvas(Bmp);
		canvas.drawColor(Color.WHITE);
		// 画自定义View
		scrollView.draw(canvas);

		cutScreeenlist.add(Bmp);

		String filepath = "";
		// The external storage root is used when MethodBP reports an SD card; otherwise the app's
		// private files directory is used.
		if (MethodBP.isHaveSdcard()) {
			filepath = MethodBP.getSDPath() + "/iHealth/AM_Screen_"
					+ mContext.getResources().getString(R.string.Data) + "_";
		} else {
			filepath = mContext.getFilesDir() + "/iHealth/AM_Screen_"
					+ mContext.getResources().getString(R.string.Data) + "_";
		}

		FileOutputStream fos = null;
		try {
			File file = new File(filepath);
			// The timestamp in milliseconds and ".png" are appended to the prefix:
			// "<root>/iHealth/AM_Screen_<Data>_" becomes "<root>/iHealth/AM_Screen_<Data>_T.png"
			// for time T.
			filepath_img = file
					+ String.valueOf(System.currentTimeMillis() + ".png");
			File f = new File(filepath_img);
			// mkdirs on the prefix path also creates the iHealth directory that the PNG is written
			// into.
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			if (null != fos) {
				// PNG is lossless, so the quality value of 90 does not change the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
			if (Bmp != null && !Bmp.isRecycled()) {
				Bmp.recycle();
				Bmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the directory prefix, not the PNG path; callers needing the image read
		// filepath_img.
		return filepath;

	}

	/**
	 * Forwards results to the Tencent SDK instance created when the share popup was last shown, so
	 * its share callbacks can run.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

}
