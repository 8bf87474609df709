/*
 * Shows a dashboard of up to five trend charts (blood pressure, weight, steps, sleep and blood
 * oxygen) over a day, week, month or year range. Each load runs on a worker thread that fills the
 * shared map fields through the trend tool classes. The thread brackets the work with a start
 * message and an end message to MyHandler, which is created in onCreateView and so handles them on
 * the main thread. The end message uses the maps and the user's registered device types to choose
 * which chart panels to show, and whether to show the no-data label. Tapping a chart panel
 * switches to the full trends screen.
 */
package com.ellelor.myvitals;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.Frame_Center;
import com.ellelor.main.MainActivity;
import com.ellelor.trends.am.AM_SleepTrends_View;
import com.ellelor.trends.am.AM_StepTrends_View;
import com.ellelor.trends.bp.BP_DateTrends_View;
import com.ellelor.trends.hs.HS_WeightTrends_View;
import com.ellelor.trends.po.PO_Spo2Trends_View;
import com.ellelor.utils.AMSleepTrendsTools;
import com.ellelor.utils.AMSleepTrendsTools.AMSleepTrends;
import com.ellelor.utils.AMTrendsTools;
import com.ellelor.utils.AMTrendsTools.AMTrends;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.BPTrendsToolsV2.Trends;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.HSTrendsToolsV2.HSTrends;
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2;
import com.ellelor.utils.POTrendsToolsV2.POTrends;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fragment listens for clicks on its own range tabs and chart panels, and onClick tells them
 * apart by view id.
 */
public class MyVitalsActivity extends Fragment implements OnClickListener {
	private Context mContext;
	private View mView;
	private BP_DateTrends_View mBP_View;
	private HS_WeightTrends_View mHS_View;
	private AM_StepTrends_View mStep_View;
	private AM_SleepTrends_View mSleep_View;
	private PO_Spo2Trends_View mPO_View;
	private String TAG = "MyVitalsActivity";
	private TextView mTV_day, mTV_week, mTV_month, mTV_year,mTV_nodata;
	private LinearLayout mIma_week;
	
	/**
	 * Holds the detail rows of the most recent sleep period. getSleepData() overwrites it only
	 * when a sleep period exists, so otherwise it keeps its previous contents, which start as an
	 * empty list.
	 */
	ArrayList<Data_TB_SleepDetailReport> sleepdayList=new ArrayList<Data_TB_SleepDetailReport>();

	/**
	 * Written by the worker thread and read by MyHandler on the main thread once the end message
	 * arrives; the same holds for the other four maps.
	 */
	private LinkedHashMap<Integer, Trends> mMapBP;
	private LinkedHashMap<Integer, HSTrends> mMapHS;
	private LinkedHashMap<Integer, AMTrends> mStepMap;
	private LinkedHashMap<Integer, AMSleepTrends> mSleepMap;
	private LinkedHashMap<Integer, POTrends> mMapPO;
	private RelativeLayout relBP_date,relHS_weight,relAM_activity,relAM_sleep,relPO_spo2;
	/**
	 * Index 0 is the colour of the selected range tab and index 1 the colour of every unselected
	 * tab.
	 */
	private int[] mColor = { Color.parseColor("#ffffff"),
			Color.parseColor("#666666") };
	/**
	 * Indexed by trend type, so range 2 (month) shows the third background behind the tab strip.
	 */
	private int[] mDrawable = { R.drawable.bptrends_week,
			R.drawable.bptrends_2weeks, R.drawable.bptrends_month,
			R.drawable.bptrends_3months };
	/**
	 * Holds the target systolic value at index 0 and the target diastolic value at index 1, as
	 * read by ScanBPDataBase; both stay 0 when no goal is found.
	 */
	int[] mGoalBP = new int[2];
	private float mHSGoal = 0.0f;
	/**
	 * The BP and weight units are read once from the current user when the fragment is
	 * constructed, so a unit change takes effect only in a new instance.
	 */
	private int mUnitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
			.getBPUnit();
	private int mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
			.getWeightUnit();
	private RelativeLayout mProgressBar_Rel;
	private MyHandler handler;
	/**
	 * These flags are set by InitDeviceDataBase and are only ever set to true, so once set they
	 * keep their panel visible on every later reload.
	 */
	boolean mHaveBP = false;
	boolean mHaveHS = false;
	boolean mHaveAM = false;
	boolean mHavePO = false;
	private ProgressBar mProgressBar = null;

	/**
	 * activity到Trend的标志 0:日、1:周、2:月、3:年
	 */
	private int TRENDS_TYPE = 0;

	private int TRENDS_TYPE_DAY = 0;
	private int TRENDS_TYPE_WEEK = 1;
	private int TRENDS_TYPE_MONTH = 2;
	private int TRENDS_TYPE_YEAR = 3;
	/** Indicates that progressbar start to work */
	protected final static int REFRUSH_PROGRESSBAR_START = 0;
	/** Indicates that progressbar stop */
	protected final static int REFRUSH_PROGRESSBAR_END = 1;
	/**
	 * Set only by MyHandler, true from the start message to the end message; initData refuses to
	 * switch range while it is true.
	 */
	private boolean TrendsIsLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme is set on the host activity context before inflating, so the inflated views
		// pick it up.
		mContext.setTheme(android.R.style.Theme_DeviceDefault_Light);
		mView = inflater.inflate(R.layout.myvitals_act, container, false);
		initView();
		handler = new MyHandler();
		// The first load always uses the day range and also reads the BP and weight goals, which
		// later tab switches do not reload.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The handler posts this to the main thread, where the spinner is added and the
				// loading flag is set.
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
				mGoalBP = ScanBPDataBase();
				mHSGoal = Method.HSSigleGoal(mContext);
				TRENDS_TYPE = TRENDS_TYPE_DAY;
				mMapBP = getBPData(TRENDS_TYPE);
				mMapHS = getHSData(TRENDS_TYPE);
				mStepMap = getStepData();
				mSleepMap = getSleepData();
				mMapPO = getPOData(TRENDS_TYPE);
				// Sent only after all five maps are assigned, so the handler reads a complete set.
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
			}
		}).start();

		return mView;
	}

	public boolean isTrendsIsLoading() {
		return TrendsIsLoading;
	}

	public void setTrendsIsLoading(boolean trendsIsLoading) {
		TrendsIsLoading = trendsIsLoading;
	}

	private void initView() {
		mIma_week = (LinearLayout) mView.findViewById(R.id.img_week);
		mTV_day = (TextView) mView.findViewById(R.id.tv_day);
		// Long localized labels get a smaller text size so they fit in the tab; the Week tab
		// allows one more character than the Day tab.
		if (getResources().getString(R.string.btn_Day).length() > 7) {
			mTV_day.setTextSize(12);
		}
		mTV_week = (TextView) mView.findViewById(R.id.tv_week);
		if (getResources().getString(R.string.btn_Week).length() > 8) {
			mTV_week.setTextSize(12);
		}
		mTV_month = (TextView) mView.findViewById(R.id.tv_month);
		mTV_year = (TextView) mView.findViewById(R.id.tv_year);
		mTV_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
		mTV_nodata.setTypeface(AppsDeviceParameters.typeFace);
		relBP_date= (RelativeLayout)mView.findViewById(R.id.relBP_date);
		relHS_weight= (RelativeLayout)mView.findViewById(R.id.relHS_weight);
		relAM_activity= (RelativeLayout)mView.findViewById(R.id.relAM_activity);
		relAM_sleep= (RelativeLayout)mView.findViewById(R.id.relAM_sleep);
		relPO_spo2= (RelativeLayout)mView.findViewById(R.id.relPO_spo2);
		mBP_View = (BP_DateTrends_View) mView.findViewById(R.id.bp_trends);
		mProgressBar_Rel = (RelativeLayout) mView
				.findViewById(R.id.rel_trends);
		mHS_View = (HS_WeightTrends_View) mView.findViewById(R.id.hs_weight);
		mStep_View = (AM_StepTrends_View) mView.findViewById(R.id.am_activity);
		mSleep_View = (AM_SleepTrends_View) mView.findViewById(R.id.am_sleep);
		mPO_View = (PO_Spo2Trends_View) mView.findViewById(R.id.po_spo2);
		mTV_day.setOnClickListener(this);
		mTV_week.setOnClickListener(this);
		mTV_month.setOnClickListener(this);
		mTV_year.setOnClickListener(this);
		relBP_date.setOnClickListener(this);
		relHS_weight.setOnClickListener(this);
		relAM_activity.setOnClickListener(this);
		relAM_sleep.setOnClickListener(this);
		relPO_spo2.setOnClickListener(this);

		// On this one device model, sizes come from AdaptationUtils' screen measurement and use
		// slightly taller design heights (400 and 410) instead of the stored screen size.
		if (Build.MODEL.equals("MI NOTE LTE")) {
			LogUtils.i("MI NOTE LTEMI NOTE LTEMI NOTE LTE");
			// Sizes are designed for a 720x1280 screen and scaled by the real size; on 1080 wide
			// the factor is 1.5, so a 704 design width becomes 1056 pixels.
			float width_up = (float) (AdaptationUtils.getScreenWidth() / 720.0);// 当前分辨率和标准比列值
			float height_up = (float) (AdaptationUtils.getScreenHeigh() / 1280.0);// 当前分辨率和标准比列值
			AdaptationUtils.viewToMargin(relBP_date,(int) (704 * width_up), (int) (400 * height_up),0,10,0,0);
			AdaptationUtils.viewToMargin(relHS_weight,(int) (704 * width_up), (int) (410 * height_up),0,10,0,0);
			AdaptationUtils.viewToMargin(relAM_activity,(int) (704 * width_up), (int) (410 * height_up),0,10,0,0);
			AdaptationUtils.viewToMargin(relAM_sleep,(int) (704 * width_up), (int) (410 * height_up),0,10,0,0);
			AdaptationUtils.viewToMargin(relPO_spo2,(int) (704 * width_up), (int) (410 * height_up),0,10,0,0);
		}else {
			// Each panel becomes 704 by 398 design units, scaled; on a 1080x1920 screen both
			// factors are 1.5, giving 1056 by 597 pixels with a fixed 10 pixel top margin.
			float width_up= (float) (AppsDeviceParameters.screenWidth/720.0);//当前分辨率和标准比列值
			float height_up= (float) (AppsDeviceParameters.screenHeigh/1280.0);//当前分辨率和标准比列值
			MarginLayoutParams margin1=(MarginLayoutParams) relBP_date.getLayoutParams();
			margin1.width = (int)(704*width_up);
			margin1.height = (int)(398*height_up);
			margin1.setMargins(0, 10, 0, 0);
			relBP_date.setLayoutParams(margin1);
			MarginLayoutParams margin2=(MarginLayoutParams) relHS_weight.getLayoutParams();
			margin2.width = (int)(704*width_up);
			margin2.height = (int)(398*height_up);
			margin2.setMargins(0, 10, 0, 0);
			relHS_weight.setLayoutParams(margin2);

			MarginLayoutParams margin3=(MarginLayoutParams) relAM_activity.getLayoutParams();
			margin3.width = (int)(704*width_up);
			margin3.height = (int)(398*height_up);
			margin3.setMargins(0, 10, 0, 0);
			relAM_activity.setLayoutParams(margin3);

			MarginLayoutParams margin4=(MarginLayoutParams) relAM_sleep.getLayoutParams();
			margin4.width = (int)(704*width_up);
			margin4.height = (int)(398*height_up);
			margin4.setMargins(0, 10, 0, 0);
			relAM_sleep.setLayoutParams(margin4);

			MarginLayoutParams margin5=(MarginLayoutParams) relPO_spo2.getLayoutParams();
			margin5.width = (int)(704*width_up);
			margin5.height = (int)(398*height_up);
			margin5.setMargins(0, 10, 0, 0);
			relPO_spo2.setLayoutParams(margin5);

		}
	}

	/**
	 * Highlights the chosen tab and reloads every map for that range on a new thread. The request
	 * is dropped, with only a log line, while a previous load has not finished.
	 */
	private void initData(int type) {
		if (!isTrendsIsLoading()) {
			switch (type) {
			case 0:
				mIma_week.setBackgroundResource(mDrawable[0]);
				mTV_day.setTextColor(mColor[0]);
				mTV_week.setTextColor(mColor[1]);
				mTV_month.setTextColor(mColor[1]);
				mTV_year.setTextColor(mColor[1]);
				TRENDS_TYPE = TRENDS_TYPE_DAY;
				// The day range uses the no-argument step and sleep loaders, which build per-day
				// detail maps instead of the per-range summaries.
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
						// The maps are cleared first so that the old range's data is not kept
						// during the reload.
						mMapBP = null;
						mMapHS = null;
						mStepMap = null;
						mSleepMap = null;
						mMapBP = getBPData(TRENDS_TYPE);
						mMapHS = getHSData(TRENDS_TYPE);
						mStepMap = getStepData();
						mSleepMap = getSleepData();
						mMapPO = getPOData(TRENDS_TYPE);
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
					}
				}).start();

				break;

			case 1:
				mIma_week.setBackgroundResource(mDrawable[1]);
				mTV_day.setTextColor(mColor[1]);
				mTV_week.setTextColor(mColor[0]);
				mTV_month.setTextColor(mColor[1]);
				mTV_year.setTextColor(mColor[1]);
				TRENDS_TYPE = TRENDS_TYPE_WEEK;
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
						mMapBP = null;
						mMapHS = null;
						mStepMap = null;
						mSleepMap = null;
						mMapBP = getBPData(TRENDS_TYPE);
						mMapHS = getHSData(TRENDS_TYPE);
						// The week, month and year cases differ only in the drawable index, the
						// highlighted tab and the type passed to the loaders.
						mStepMap = getStepData(TRENDS_TYPE);
						mSleepMap = getSleepData(TRENDS_TYPE);
						mMapPO = getPOData(TRENDS_TYPE);
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
					}
				}).start();

				break;

			case 2:
				mIma_week.setBackgroundResource(mDrawable[2]);
				mTV_day.setTextColor(mColor[1]);
				mTV_week.setTextColor(mColor[1]);
				mTV_month.setTextColor(mColor[0]);
				mTV_year.setTextColor(mColor[1]);
				TRENDS_TYPE = TRENDS_TYPE_MONTH;
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
						mMapBP = null;
						mMapHS = null;
						mStepMap = null;
						mSleepMap = null;
						mMapBP = getBPData(TRENDS_TYPE);
						mMapHS = getHSData(TRENDS_TYPE);
						mStepMap = getStepData(TRENDS_TYPE);
						mSleepMap = getSleepData(TRENDS_TYPE);
						mMapPO = getPOData(TRENDS_TYPE);
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
					}
				}).start();

				break;

			case 3:
				mIma_week.setBackgroundResource(mDrawable[3]);
				mTV_day.setTextColor(mColor[1]);
				mTV_week.setTextColor(mColor[1]);
				mTV_month.setTextColor(mColor[1]);
				mTV_year.setTextColor(mColor[0]);
				TRENDS_TYPE = TRENDS_TYPE_YEAR;
				new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
						mMapBP = null;
						mMapHS = null;
						mStepMap = null;
						mSleepMap = null;
						mMapBP = getBPData(TRENDS_TYPE);
						mMapHS = getHSData(TRENDS_TYPE);
						mStepMap = getStepData(TRENDS_TYPE);
						mSleepMap = getSleepData(TRENDS_TYPE);
						mMapPO = getPOData(TRENDS_TYPE);
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
					}
				}).start();
				break;
			}
		} else {
			Log.e(TAG, "正在加载中不能再次切换加载");
		}
	}

	/**
	 * Range tabs reload the charts in place. Chart panels set Frame_Center.ChangeToTrends and pass
	 * a section code to the main activity's listener: 1 for BP, 2 for both the activity and sleep
	 * panels, 3 for PO and 4 for HS.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_day:
			initData(TRENDS_TYPE_DAY);
			break;
		case R.id.tv_week:
			initData(TRENDS_TYPE_WEEK);
			break;
		case R.id.tv_month:
			initData(TRENDS_TYPE_MONTH);
			break;
		case R.id.tv_year:
			initData(TRENDS_TYPE_YEAR);
			break;
		case R.id.relBP_date:// BP
			Frame_Center.ChangeToTrends = true;
			MainActivity.mMyVitalsToTrends.onMyVitalsToTrends(1);
			break;
		case R.id.relHS_weight://HS
			Frame_Center.ChangeToTrends=true;
			MainActivity.mMyVitalsToTrends.onMyVitalsToTrends(4);
			break;
		case R.id.relAM_activity://AM
			Frame_Center.ChangeToTrends = true;
			MainActivity.mMyVitalsToTrends.onMyVitalsToTrends(2);
			break;
		case R.id.relAM_sleep://AM
			Frame_Center.ChangeToTrends = true;
			MainActivity.mMyVitalsToTrends.onMyVitalsToTrends(2);
			break;
		case R.id.relPO_spo2://PO
			Frame_Center.ChangeToTrends = true;
			MainActivity.mMyVitalsToTrends.onMyVitalsToTrends(3);
			break;
		default:
			break;
		}
	}

	/*
	 * 点击加载不同的数据-
	 */
	// ----------------获取返回值--BP-------------------
	private LinkedHashMap<Integer, Trends> getBPData(int type) {
		LinkedHashMap<Integer, Trends> mAMlistMap = null;
		ArrayList<Data_TB_BPMeasureResult> BpList = BPTrendsToolsV2
				.getBPTrendsDate(mContext, type);
		mAMlistMap = BPTrendsToolsV2.dealWithForDate(mContext, type,
				BpList);
		return mAMlistMap;
	}

	// ----------------获取返回值--HS-------------------
	private LinkedHashMap<Integer, HSTrends> getHSData(int type) {
		LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mHSlistMap = null;
		ArrayList<Data_TB_WeightonLineResult> HSList = HSTrendsToolsV2
				.getHSTrendsDate(mContext, type);
		mHSlistMap = HSTrendsToolsV2.dealWithForDay(mContext, type, HSList);
		return mHSlistMap;
	}

	// ----------------获取返回值--Step-------------------
	private LinkedHashMap<Integer, AMTrends> getStepData(int type) {
		LinkedHashMap<Integer, AMTrends> mAMlistMap = null;
		ArrayList<Data_TB_ActivityDayReport> AMList = AMTrendsTools
				.getAMListByeWeekMonthYear(mContext, type);
		mAMlistMap = AMTrendsTools.dealWithWeekMonthYearMap(mContext, type,
				AMList);
		return mAMlistMap;
	}

	// ----------------获取返回值--Step-------------------
	private LinkedHashMap<Integer, AMTrendsTools.AMTrends> getStepData() {
		LinkedHashMap<Integer, AMTrendsTools.AMTrends> mAMlistMap = null;
		ArrayList<Data_TB_ActivityDetailReport> StepDayList = AMTrendsTools
				.getAMListByDay(mContext);
		mAMlistMap = AMTrendsTools.dealWithDayMap(mContext, StepDayList);
		return mAMlistMap;
	}

	// ----------------获取返回值--Sleep-------------------
	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> getSleepData(
			int type) {
		ArrayList<Data_TB_SleepPeriodReport> SleepList = new ArrayList<Data_TB_SleepPeriodReport>();
		LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mAMlistMap = null;
		// Range 0 takes sleep periods from the recent view, while other ranges query by week,
		// month or year; both lists go through the same map builder.
		if (type == 0) {
			SleepList = AMSleepTrendsTools.getSleepByRecentView(mContext, type);
		} else {
			SleepList = AMSleepTrendsTools.getSleepByWeekMonthYear(mContext,
					type);
		}

		mAMlistMap = AMSleepTrendsTools.sleepWeekMonthYearMap(mContext, type,
				SleepList);
		return mAMlistMap;
	}

	// ----------------获取返回值--PO-------------------
	private LinkedHashMap<Integer, POTrends> getPOData(int type) {
		LinkedHashMap<Integer, POTrends> mAMlistMap = null;
		ArrayList<Data_TB_Spo2Result> PoList = POTrendsToolsV2
				.getPOTrendsDate(mContext, type);
		mAMlistMap = POTrendsToolsV2.dealWithForDay(mContext, type, PoList);
		return mAMlistMap;
	}

	// ----------------获取返回值--Sleep-------------------
	private LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> getSleepData() {
		ArrayList<Data_TB_SleepPeriodReport> SleepList = new ArrayList<Data_TB_SleepPeriodReport>();
		LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> mAMlistMap = null;
		SleepList = AMSleepTrendsTools.getSleepByRecentView(mContext, 0);
		if(SleepList.size()>0){
			// Only the last element of the list is used, so the list order decides which night is
			// shown.
			sleepdayList=AMSleepTrendsTools.getAMSleepByDay(mContext, SleepList.get(SleepList.size()-1).getAmslSleepStartTime(), SleepList.get(SleepList.size()-1).getAmslSleepEndTime());
		}
		mAMlistMap = AMSleepTrendsTools.dealWithSleepDayMap(mContext, sleepdayList, SleepList);
		return mAMlistMap;
	}

	/**
	 * 从本地查找最新一条设置目标血压
	 * 
	 */
	private int[] ScanBPDataBase() {
		DataBaseTools DBTools = new DataBaseTools(mContext);
		int mLimitSYS = 0;
		int mLimitDIA = 0;
		int[] Goal = new int[2];
		// Goal end times are compared in seconds, so the millisecond clock is divided by 1000.
		long time = System.currentTimeMillis() / 1000;
		Cursor BPLocalCursor = DBTools
				.selectData(
						"TB_GoalBP",
						null,
						"GoalBP_UserID ='"
								+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
								+ "'" + " AND " + time
								+ " <= GoalBP_EndTime", true);

		if (BPLocalCursor != null) {
			if (BPLocalCursor.getCount() > 0) {

				// When several goals are active, the row taken is the last one in the order the
				// cursor returns.
				BPLocalCursor.moveToLast();

				mLimitSYS = BPLocalCursor.getInt(BPLocalCursor
						.getColumnIndex("GoalBP_TargetHP"));
				mLimitDIA = BPLocalCursor.getInt(BPLocalCursor
						.getColumnIndex("GoalBP_TargetLP"));
				Goal[0] = mLimitSYS;
				Goal[1] = mLimitDIA;
			}
		}
		// The cursor is closed whether or not it had rows.
		if (BPLocalCursor != null) {
			BPLocalCursor.close();
		}
		return Goal;
	}

	// -判断血压是否有数据
	private boolean getBPISNoData() {
		boolean blag = false;
		int max = (int) mMapBP.get((mMapBP.size() - 1)).getSys_max_all();
		int min = (int) mMapBP.get((mMapBP.size() - 1)).getDia_min_all();
		if (max == 0 && min == 0) {
			blag = true;
		}
		return blag;
	}

	// -判断体重是否有数据
	private boolean getHSISNoData() {
		boolean blag = false;
		float max = mMapHS.get((mMapHS.size() - 1)).getWeight_Max();
		float min = mMapHS.get((mMapHS.size() - 1)).getWeight_Min();
		if (max == 0 && min == 0) {
			blag = true;
		}
		return blag;
	}

	// -判断步数是否有数据
	private boolean getStepISNoData() {
		boolean blag = false;
		int max = AMTrendsTools.stepMaxValue;
		if (max <= 0) {
			blag = true;
		}
		return blag;
	}

	// -判断睡眠是否有数据
	private boolean getSleepISNoData() {
		// True when the sleep count of the last entry is zero or negative.
		boolean blag = false;
		int max = mSleepMap.get((mSleepMap.size() - 1)).getSleepNum();
		if (max <= 0) {
			blag = true;
		}
		return blag;
	}

	// -判断血氧是否有数据
	private boolean getPOISNoData() {
		boolean blag = false;
		int max = (int) mMapPO.get((mMapPO.size() - 1)).getPo_Max();
		int min = (int) mMapPO.get((mMapPO.size() - 1)).getPo_Min();
		if (max == 0 && min == 0) {
			blag = true;
		}
		return blag;
	}

	// 从本地获取当前登录用户的设备
	private void InitDeviceDataBase() {
		UserDeviceDBTools mTB_Device = UserDeviceDBTools.getInstance();
		mTB_Device.init(mContext);
		List<Data_TB_Device> dataTBDevice = mTB_Device.selectDevice();
		if (dataTBDevice != null && dataTBDevice.size() > 0) {
			LogUtils.i("dataTBDevice.size():" + dataTBDevice.size());
			for (int j = 0; j < dataTBDevice.size(); j++) {
				LogUtils.i("dataTBDevice.get(i).getDeviceType():"
						+ dataTBDevice.get(j).getDeviceType());
				if (StringUtils
						.isAvailable(dataTBDevice.get(j).getDeviceType())) {
					if (dataTBDevice.get(j).getDeviceType().contains("BP")) {
						mHaveBP = true;
					} else if (dataTBDevice.get(j).getDeviceType()
							.contains("HS")) {
						mHaveHS = true;
					} else if (dataTBDevice.get(j).getDeviceType()
							.contains("AM")
							|| dataTBDevice.get(j).getDeviceType()
									.contains("Act")) {
						mHaveAM = true;
					} else if (dataTBDevice.get(j).getDeviceType()
							.contains("PO")) {
						mHavePO = true;
					}
				}
			}
		}
	}

	/**
	 * Runs on the main thread and is the only place that touches the views after a load and the
	 * only place that changes the loading flag.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A load that ends after the page has left has no view to update.
			if (!isAdded()) {
				return;
			}
			// Despite their names, these hold the results of the "no data" checks, so true means
			// the chart is empty.
			boolean mBPHaveData = false;
			boolean mHSHaveData = false;
			boolean mActivityHaveData = false;
			boolean mSleepHaveData = false;
			boolean mPOHaveData = false;
			if (msg.what == REFRUSH_PROGRESSBAR_START) {
				Log.i(TAG, "MyVitals-Trends异步加载数据开始-装框");
				setTrendsIsLoading(true);
				// A new spinner is created and centred in the trends container for every start
				// message.
				mProgressBar = new ProgressBar(mContext, null,
						android.R.attr.progressBarStyle);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mProgressBar.setLayoutParams(lp);
				mProgressBar_Rel.addView(mProgressBar, lp);
			} else if (msg.what == REFRUSH_PROGRESSBAR_END) {
				// Device flags are refreshed first because each panel stays visible when the user
				// owns that device, even if its chart is empty.
				InitDeviceDataBase();
				if (mMapBP != null && mMapBP.size() > 0) {
					mBPHaveData = getBPISNoData();
					// A panel is shown when it has data or the device is owned, and is hidden only
					// when it is empty and the device is absent. A null or empty map leaves the
					// panel untouched.
					if (!mBPHaveData || mHaveBP) {
						relBP_date.setVisibility(View.VISIBLE);
						mBP_View.setValue(mMapBP, mGoalBP, mUnitBp,
								TRENDS_TYPE, true);
					}else {
						relBP_date.setVisibility(View.GONE);
					}
				}
				if (mMapHS != null && mMapHS.size() > 0) {
					mHSHaveData = getHSISNoData();
					if (!mHSHaveData|| mHaveHS) {
						relHS_weight.setVisibility(View.VISIBLE);
						mHS_View.setValue(mMapHS, mHSGoal, mUnitHS,
								TRENDS_TYPE, true, 0);
					}else {
						relHS_weight.setVisibility(View.GONE);
					}
				}
				// Both activity panels depend on the step map being non-empty, and they are shown
				// or hidden together; either step data, sleep data or an owned AM device keeps
				// both visible.
				if (mStepMap != null && mStepMap.size() > 0) {
					mActivityHaveData = getStepISNoData();
					mSleepHaveData = getSleepISNoData();
					if (!mActivityHaveData || !mSleepHaveData || mHaveAM) {
						relAM_activity.setVisibility(View.VISIBLE);
						relAM_sleep.setVisibility(View.VISIBLE);
						Log.i(TAG, "TRENDS_TYPE=" + TRENDS_TYPE);
						mStep_View.setValue(mStepMap, TRENDS_TYPE, true);
						mSleep_View.setValue(mSleepMap, TRENDS_TYPE, true);
					} else {
						relAM_activity.setVisibility(View.GONE);
						relAM_sleep.setVisibility(View.GONE);
					}
				}

				if (mMapPO != null && mMapPO.size() > 0) {
					mPOHaveData = getPOISNoData();
					if (!mPOHaveData || mHavePO) {
						relPO_spo2.setVisibility(View.VISIBLE);
						mPO_View.setValue(mMapPO, TRENDS_TYPE,true ,0);
					} else {
						relPO_spo2.setVisibility(View.GONE);
					}
				}
				// The label appears only when all five checks report empty and no device of any
				// kind is owned. A map that was null or empty leaves its flag false, which keeps
				// the label hidden.
				if (mBPHaveData && mHSHaveData && mActivityHaveData
						&& mSleepHaveData && mPOHaveData && mHaveBP==false && mHaveHS==false && mHaveAM==false && mHavePO==false) {
					mTV_nodata.setVisibility(View.VISIBLE);
				} else {
					mTV_nodata.setVisibility(View.GONE);
				}
				// The spinner is hidden and its reference dropped before the loading flag is
				// cleared, so the next range switch can start.
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				setTrendsIsLoading(false);
			}
		}
	}
}
