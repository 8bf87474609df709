/*
 * Fragment that loads the signed-in user's stored blood-pressure results for a chosen period (day,
 * week, month or year tab) on a worker thread and passes them to three chart views, and lets the
 * user share a screenshot of the page. Each load runs ScanBPDataBase, then getData, then
 * getDayData, and then posts REFRUSH_PROGRESSBAR_END_BP to MyHandler, which hands the maps to the
 * charts on the main thread. The maps, the goal array and the loading flag are shared between
 * those workers and the main thread. Sharing starts from a local broadcast that opens a popup.
 * Each target first saves the page as a PNG at filepath_img, then sends it by intent or uploads it
 * and shares the returned link through handlerQQ.
 */
package com.ellelor.trends.bp;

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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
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
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.trends.screenOrientation.bp.BP_DateTrends_Orientation;
import com.ellelor.trends.screenOrientation.bp.BP_PulseTrends_Orientation;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPTrendsToolsV2;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serializable is declared but adds no state handling of its own; every view and map field here is
 * rebuilt in onCreateView rather than restored.
 */
public class BP_Trends_ActV2 extends Fragment implements OnClickListener,
		Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * Log tag for most messages here; a few log calls use other tags or an empty tag.
	 */
	private String TAG = "BP_Trends_ActV2";

	private BP_DateTrends_View mBPDateTrends_View;
	private BP_DayTrends_ViewV2 mBPDayTrends_View;
	private BP_PulseTrends_ViewV2 mBPPulseTrends_View;
	private Context mContext;
	
	/**
	 * The four period tabs; exactly one is painted with mColor[0] at a time by showDay, showWeek,
	 * showMonth or showYear.
	 */
	private TextView mTV_day,mTV_week,mTV_month,mTV_year;
	private String mStr_dateID = "";
	/**
	 * Index 0 is the colour of the selected tab, index 1 the colour of the other three.
	 */
	private int[] mColor = { Color.parseColor("#ffffff"),
			 Color.parseColor("#666666") };
	
	// 功能：修改字体图片
	private LinearLayout mIma_week;
	/**
	 * Indexed by the trend type, so TRENDS_TYPE_DAY (0) through TRENDS_TYPE_YEAR (3) pick entries
	 * 0 to 3 as the tab strip background.
	 */
	private int[] mDrawable = { R.drawable.bptrends_week, R.drawable.bptrends_2weeks,
			R.drawable.bptrends_month, R.drawable.bptrends_3months };

	// 功能：控制进度条
	protected static final int REFRUSH_PROGRESSBAR_START_BP = 0x000;
	/**
	 * These message codes (0 and 1) must stay distinct from BP_DATE (2) and BP_PULSE (3), since
	 * all four go through the same MyHandler switch.
	 */
	protected static final int REFRUSH_PROGRESSBAR_END_BP = 0x001;
	private ProgressBar mProgressBar;
	private RelativeLayout mProgressBar_Rel;

	/**
	 * Built in onCreateView on the main thread, so its messages run there even when the worker
	 * threads send them; BPTrendsRefrush rebuilds it if it is still null.
	 */
	private MyHandler handler;
	// 功能：储存血压参数
	private List<TBBPResult> BPList;
	/**
	 * Period data written by worker threads and read by MyHandler; the date and pulse charts draw
	 * from mMapBP, the day chart from mMapBPFroDay.
	 */
	private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMapBP;
	private ArrayList<BPTrendsToolsV2.Trends> mListBP;
	private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMapBPFroDay;
	private ArrayList<BPTrendsToolsV2.Trends> mListBPFroDay;
	// 功能：储存血压目标值
	int[] mGoalBP = new int[2];
	/**
	 * Read once when the fragment object is created, so a unit change made later is picked up only
	 * by a new instance.
	 */
	private int mUnitBp = AppsDeviceParameters.currentUserBean
			.getCurrentUserUnit().getBPUnit();
	/**
	 * Only ever set to false when a share target closes the popup; nothing in this class reads it.
	 */
	boolean is_share = false;
	
	private View mView_Trend,view_share;
	private ScrollView mScrollView;

	// QQ
	private Tencent mTencent;
	private ProgressDialog progressDialog;
	// QQ分享：上传完成后分享到QQ(1)或QQ空间(2)
	Handler handlerQQ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs after a successful upload in shareScreeenByQQ (what 1) or shareScreeenByQQZone
			// (what 2); both build the share from mCommCloudBPV5.Url, which the upload fills in.
			switch (msg.what) {
			case 1:
				// The check is for null only, so the share still goes out if the 10-second timer
				// has already dismissed the dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title",
							getResources().getString(R.string.bpresults_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);
					mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
				}
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title",
							getResources().getString(R.string.bpresults_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);
					// The Qzone share also carries the local path of the last saved screenshot as
					// its single image entry.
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
	/**
	 * Created in onCreateView; its upload call is made from the share threads and its Url field is
	 * read by handlerQQ afterwards.
	 */
	private CommCloudBPV5 mCommCloudBPV5;// 云端

	
	/**
	 * Debounce state shared by the mail, mail-cn, twitter, facebook and evernote targets: the
	 * first tap always shares, and later taps share only after more than 3 seconds have passed
	 * since the last share they made.
	 */
	private boolean isFirstClick = true;
	private long ts_one;
	private long ts_two;

	/**
	 * Holds the screenshot only while GetandSaveCurrentImage encodes it; that method recycles it
	 * and clears the field afterwards.
	 */
	private Bitmap Bmp = null;
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	/**
	 * Full path of the most recently saved screenshot, set by GetandSaveCurrentImage and read by
	 * every share route.
	 */
	private String filepath_img = "";
	
	/**
	 * Built once in initView around view_share and reused each time showShareDialag opens it.
	 */
	private PopupWindow pop;

	/**
	 * The currently selected period; it is also copied to AppsDeviceParameters.BPTrendsType so the
	 * choice survives a new fragment instance and BPTrendsRefrush.
	 */
	private int TRENDS_TYPE = 0;
	private int TRENDS_TYPE_DAY = 0;
	private int TRENDS_TYPE_WEEK = 1;

	private int TRENDS_TYPE_MONTH = 2;
	private int TRENDS_TYPE_YEAR = 3;
	
	/**
	 * Delayed message codes that open the full-screen date and pulse activities from MyHandler.
	 */
	private final int BP_DATE = 2;
	private final int BP_PULSE = 3;
	
	private RelativeLayout relBP_date,relBP_day,relBP_pulse;
	/**
	 * The receiver is registered here on the hosting activity and unregistered in onDestroy, so
	 * share broadcasts are received for the fragment's whole lifetime, even while its view is
	 * being rebuilt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("bpta onCreate ");
		mContext = getActivity();

		registerBroadCastReceiver();
	}

	/**
	 * Inflates the layout, creates the handler and empty maps, starts the first load, and paints
	 * the tab saved in AppsDeviceParameters.BPTrendsType.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		
		LogUtils.i("bpta onCreateView ");
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		mView_Trend = layoutInflater.inflate(R.layout.bp_trends_act, container,false);
		// The handler has to exist before the worker thread below starts, because that thread
		// posts to it at once.
		handler = new MyHandler();
		
		mMapBP = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
		mMapBPFroDay = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
		mListBP = new ArrayList<BPTrendsToolsV2.Trends>();
		mListBPFroDay = new ArrayList<BPTrendsToolsV2.Trends>();
		// initView must run before the thread, since the worker calls setmBallIsShow on
		// mBPDateTrends_View.
		initView();
		// 子线程加载数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 开始加载
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);
				// 加载血压目标值
				mGoalBP = ScanBPDataBase(mContext);
				mBPDateTrends_View.setmBallIsShow(false);

				// 加载Map
				mMapBP = getData(TRENDS_TYPE);
				// getDayData reuses the BPList that getData just loaded, so the order of these two
				// calls matters.
				mMapBPFroDay = getDayData(TRENDS_TYPE);

				// 刷新界面
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);
			}
		}).start();

		// Only the tab painting happens here on the main thread; a type value outside 0 to 3
		// leaves all four tabs in their layout colours.
		TRENDS_TYPE = AppsDeviceParameters.BPTrendsType;
		if (TRENDS_TYPE == TRENDS_TYPE_DAY) {
			showDay();
		} else if (TRENDS_TYPE == TRENDS_TYPE_WEEK) {
			showWeek();
		} else if (TRENDS_TYPE == TRENDS_TYPE_MONTH) {
			showMonth();
		} else if (TRENDS_TYPE == TRENDS_TYPE_YEAR) {
			showYear();
		}
		return mView_Trend;
	}

	/**
	 * Looks up the views, wires the click listeners, scales the chart containers on some screens
	 * and builds the share popup, whose view is later reused by showShareDialag.
	 */
	private void initView() {
		// 进度条
		mProgressBar = (ProgressBar) mView_Trend.findViewById(R.id.bp_trends_bp);

		// 图标
		mIma_week = (LinearLayout) mView_Trend.findViewById(R.id.img_week);

		mTV_day = (TextView) mView_Trend.findViewById(R.id.tv_day);
		// Long translations get a smaller font: for example, a 9-character Day label is drawn at
		// 12 instead of the layout size.
		if (getResources().getString(R.string.btn_Day).length()>7) {
			mTV_day.setTextSize(12);
		}
		mTV_week = (TextView) mView_Trend.findViewById(R.id.tv_week);
		if (getResources().getString(R.string.btn_Week).length()>8) {
			mTV_week.setTextSize(12);
		}
		mTV_month = (TextView) mView_Trend.findViewById(R.id.tv_month);
		mTV_year = (TextView) mView_Trend.findViewById(R.id.tv_year);

		mProgressBar_Rel = (RelativeLayout) mView_Trend.findViewById(R.id.relBP_trends);

		// 自定义view
		mBPDateTrends_View = (BP_DateTrends_View) mView_Trend.findViewById(R.id.bp_trends);
		mBPDayTrends_View = (BP_DayTrends_ViewV2) mView_Trend.findViewById(R.id.bp_day);
		mBPPulseTrends_View = (BP_PulseTrends_ViewV2) mView_Trend.findViewById(R.id.bp_pulse);

		// 监听事件
		mTV_day.setOnClickListener(this);
		mTV_week.setOnClickListener(this);
		mTV_month.setOnClickListener(this);
		mTV_year.setOnClickListener(this);
		mBPDateTrends_View.setOnClickListener(this);
		mBPDayTrends_View.setOnClickListener(this);
		mBPPulseTrends_View.setOnClickListener(this);
		relBP_date = (RelativeLayout) mView_Trend.findViewById(R.id.relBP_date);
		relBP_day = (RelativeLayout) mView_Trend.findViewById(R.id.relBP_day);
		relBP_pulse = (RelativeLayout) mView_Trend.findViewById(R.id.relBP_pulse);
		// Must come after relBP_date, relBP_day and relBP_pulse are found, because screenAdaption
		// resizes them.
		screenAdaption();

		mScrollView = (ScrollView) mView_Trend.findViewById(R.id.scrollview);
		// The share popup view is inflated without a parent so the PopupWindow can own it, and it
		// fills the screen.
		view_share = getActivity().getLayoutInflater().inflate(R.layout.result_share,
				null);
		if (view_share != null) {
			pop = new PopupWindow(view_share,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

	}
	/**
	 * 功能：适配特定屏幕和机型
	 */
	private void screenAdaption() {
		// The three chart containers are scaled from a 704 by 328 layout on a 720 by 1280 base. On
		// the 768 by 1184 screen, x_ratio is 1.0667 and y_ratio 0.925, giving 750 by 303 pixels
		// with a 10-pixel top margin.
		if (AppsDeviceParameters.screenWidth == 768 && AppsDeviceParameters.screenHeigh == 1184) {
			float x_ratio = (float) (AppsDeviceParameters.screenWidth / 720.0);
			float y_ratio = (float) (AppsDeviceParameters.screenHeigh / 1280.0);
			MarginLayoutParams mRL_Params = (MarginLayoutParams) relBP_date.getLayoutParams();
			mRL_Params.width =(int) (x_ratio * 704);
			mRL_Params.height =(int) (y_ratio *328);
			mRL_Params.setMargins(0, 10, 0, 0);
			relBP_date.setLayoutParams(mRL_Params);

			MarginLayoutParams mRL_Params2 = (MarginLayoutParams) relBP_day.getLayoutParams();
			mRL_Params2.width= (int) (x_ratio * 704);
			mRL_Params2.height =(int) (y_ratio *328);
			mRL_Params2.setMargins(0, 10, 0, 0);
			relBP_day.setLayoutParams(mRL_Params2);

			MarginLayoutParams mRL_Params3 = (MarginLayoutParams) relBP_pulse.getLayoutParams();
			mRL_Params3.width =(int) (x_ratio * 704);
			mRL_Params3.height = (int) (y_ratio * 328);
			mRL_Params3.setMargins(0, 10, 0, 0);
			relBP_pulse.setLayoutParams(mRL_Params3);
		}else if (Build.MODEL.equals("MI NOTE LTE")) {
			LogUtils.i("MI NOTE LTEMI NOTE LTEMI NOTE LTE");
			float x_ratio = (float) (AdaptationUtils.getScreenWidth() / 720.0);
			float y_ratio = (float) (AdaptationUtils.getScreenHeigh() / 1280.0);
			AdaptationUtils.viewToMargin(relBP_date, (int) (x_ratio * 704), (int) (y_ratio * 328),0,10,0,0);

			AdaptationUtils.viewToMargin(relBP_day, (int) (x_ratio * 704), (int) (y_ratio * 328),0,10,0,0);

			AdaptationUtils.viewToMargin(relBP_pulse, (int) (x_ratio * 704), (int) (y_ratio * 328),0,10,0,0);

		} else if (Build.MODEL.equals("Nexus 6")) {
			LogUtils.i("Nexus 6Nexus 6Nexus 6");
			float x_ratio = (float) (AdaptationUtils.getScreenWidth() / 720.0);
			float y_ratio = (float) (AdaptationUtils.getScreenHeigh() / 1280.0);
			AdaptationUtils.viewToMargin(relBP_date, (int) (x_ratio * 704), (int) (y_ratio * 328), 0,10,0,0);

			AdaptationUtils.viewToMargin(relBP_day, (int) (x_ratio * 704), (int) (y_ratio * 328), 0,10,0,0);

			AdaptationUtils.viewToMargin(relBP_pulse, (int) (x_ratio * 704), (int) (y_ratio * 328), 0,10,0,0);
		}
	}

	// 监听
	@Override
	public void onClick(View view) {
		// Tab and chart taps are ignored while a load is in progress; the flag is set when
		// MyHandler handles the start message and cleared when it handles the end message.
		if (!isTrendsIsLoading()) {
			switch (view.getId()) {
			case R.id.tv_day:
				showDay();

				// The tab is repainted first, then the type is stored, so the worker thread below
				// reads the new value.
				TRENDS_TYPE = TRENDS_TYPE_DAY;

				// Saved globally so the next fragment instance and BPTrendsRefrush open on the
				// same period.
				AppsDeviceParameters.BPTrendsType = TRENDS_TYPE;

				// 子线程加载数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 清空变量
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);
						// The maps are cleared before reloading; if MyHandler ran on the cleared
						// maps, the date and pulse charts would skip their update.
						mMapBP = null;
						mMapBPFroDay = null;
						// Each chart gets setmBallIsShow(false) before its new data arrives.
						mBPDateTrends_View.setmBallIsShow(false);
						mBPDayTrends_View.setmBallIsShow(false);
						mBPPulseTrends_View.setmBallIsShow(false);
						// 加载Map
						mMapBP = getData(TRENDS_TYPE);
						mMapBPFroDay = getDayData(TRENDS_TYPE);
						// 刷新界面
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);
					}
				}).start();
				break;
			case R.id.tv_week:
				showWeek();

				TRENDS_TYPE = TRENDS_TYPE_WEEK;

				AppsDeviceParameters.BPTrendsType = TRENDS_TYPE;

				// 子线程加载数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 清空变量
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);
						mMapBP = null;
						mMapBPFroDay = null;
						mBPDateTrends_View.setmBallIsShow(false);
						mBPDayTrends_View.setmBallIsShow(false);
						mBPPulseTrends_View.setmBallIsShow(false);
						// 加载Map
						mMapBP = getData(TRENDS_TYPE);
						mMapBPFroDay = getDayData(TRENDS_TYPE);

						// 刷新界面
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);
					}
				}).start();
				break;
			case R.id.tv_month:
				showMonth();

				TRENDS_TYPE = TRENDS_TYPE_MONTH;

				AppsDeviceParameters.BPTrendsType = TRENDS_TYPE;

				// 子线程加载数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 清空变量
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);
						mMapBP = null;
						mMapBPFroDay = null;
						mBPDateTrends_View.setmBallIsShow(false);
						mBPDayTrends_View.setmBallIsShow(false);
						mBPPulseTrends_View.setmBallIsShow(false);
						// 加载Map
						mMapBP = getData(TRENDS_TYPE);
						mMapBPFroDay = getDayData(TRENDS_TYPE);
						// 刷新界面
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);

					}
				}).start();
				break;
			case R.id.tv_year:
				showYear();

				TRENDS_TYPE = TRENDS_TYPE_YEAR;

				AppsDeviceParameters.BPTrendsType = TRENDS_TYPE;

				new Thread(new Runnable() {
					@Override
					public void run() {
						// 清空变量
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);
						mMapBP = null;
						mMapBPFroDay = null;
						mBPDateTrends_View.setmBallIsShow(false);
						mBPDayTrends_View.setmBallIsShow(false);
						mBPPulseTrends_View.setmBallIsShow(false);
						// 加载Map
						mMapBP = getData(TRENDS_TYPE);
						mMapBPFroDay = getDayData(TRENDS_TYPE);
						// 刷新界面
						handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);
					}
				}).start();
				break;
			// The tapped chart is made unclickable until its message runs, so repeated taps don't
			// start a second activity. The date chart opens after 1 ms and the pulse chart after
			// 600 ms, unless the page has been left by then. The day chart has no case here, so
			// tapping it does nothing.
			case R.id.bp_trends:
				mBPDateTrends_View.setClickable(false);
				handler.sendEmptyMessageDelayed(BP_DATE, 1);
				break;
			case R.id.bp_pulse:
				mBPPulseTrends_View.setClickable(false);
				handler.sendEmptyMessageDelayed(BP_PULSE, 600);
				break;

			default:
				break;
			}
		} else {
			// Taps during a load are only logged; the tab colours and the stored type stay as they
			// were.
			Log.e(TAG, "正在加载中不能再次切换加载");
		}
	}

	/**
	 * Runs on the main thread and is the only place the charts receive data, the loading flag
	 * changes and the detail activities are launched.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRUSH_PROGRESSBAR_START_BP:
				Log.i(TAG, "BP-Trends异步加载数据开始-装框");
				// Both the start and the end case hide the progress bar and drop the reference, so
				// only the first of them to run changes the bar.
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				setTrendsIsLoading(true);
				break;
			case REFRUSH_PROGRESSBAR_END_BP:
				Log.i("tester01", "自定义view传值  ");
				// The date and pulse charts are updated only when mMapBP has at least one entry,
				// so an empty period leaves them showing the previous data, while the day chart
				// always receives mMapBPFroDay.
				if (mMapBP != null && mMapBP.size() > 0
						&& mBPDateTrends_View!=null&&mBPPulseTrends_View!=null) {

					mBPDateTrends_View.setValue(mMapBP, mGoalBP, mUnitBp,
							TRENDS_TYPE, false);

					mBPPulseTrends_View.setValue(mMapBP, mGoalBP, mUnitBp,
							TRENDS_TYPE, false);
				}

				if (mBPDayTrends_View != null) {
					mBPDayTrends_View.setValue(mMapBPFroDay, mGoalBP, mUnitBp,
							TRENDS_TYPE, false);
				}
				
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				// Clearing the flag here re-enables tab and chart taps in onClick.
				setTrendsIsLoading(false);
				Log.i(TAG, "BP-Trends已刷新");
				break;
			case BP_DATE:
				// 跳转到dateTrends页面
				mBPDateTrends_View.setClickable(true);
				Intent intent = new Intent(mContext,
						BP_DateTrends_Orientation.class);
				// If the fragment is no longer attached when the delay ends, the chart is made
				// clickable again but no activity starts.
				if (isAdded()) {
					startActivity(intent);
				}
				break;
			case BP_PULSE:
				// 跳转到pulseTrends页面
				mBPPulseTrends_View.setClickable(true);
				Intent intent1 = new Intent(mContext,
						BP_PulseTrends_Orientation.class);
				if (isAdded()) {
					startActivity(intent1);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Paints the tab strip for the day period; showWeek, showMonth and showYear do the same with
	 * their own index.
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
	 * Read and written only on the main thread by onClick and MyHandler.
	 */
	private boolean TrendsIsLoading = false;
	public boolean isTrendsIsLoading() {
		return TrendsIsLoading;
	}
	public void setTrendsIsLoading(boolean trendsIsLoading) {
		TrendsIsLoading = trendsIsLoading;
	}

	/**
	 * Loads the raw results for the given period into BPList, then groups them into a map keyed by
	 * integer through dealWithForDate.
	 */
	private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> getData(int po) {
		BPList = BPTrendsToolsV2.getBPTrendsDate(getActivity(), po);
		
		return BPTrendsToolsV2.dealWithForDate(getActivity(), po, BPList);
		
	}

	/**
	 * Depends on BPList from the last getData call, so it has to run after getData in the same
	 * load.
	 */
	private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> getDayData(int po) {
		Log.i(TAG, "BPList.size = " + BPList.size());

		return BPTrendsToolsV2.dealWithForDay(getActivity(), po, BPList);

	}

	// 功能：扫描数据库
	public static int[] ScanBPDataBase(Context mContext) {
		// Finds the goal rows for the current user whose end time, in seconds, is still at or
		// after now. Apostrophes in the user name are doubled to keep the SQL literal intact.
		String GoalBP_TargetHP, GoalBP_TargetLP;
		DataBaseTools DataBaseTools = new DataBaseTools(mContext);

		int[] mGoalBP = new int[2];
		// 获取系统当前时间（秒）
		long currentTimeStamp = System.currentTimeMillis()/1000;
		Cursor cursor = DataBaseTools.selectData("TB_GoalBP", null, "GoalBP_UserID ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' AND "+currentTimeStamp+" <= GoalBP_EndTime",true);

		// When several goals are still active, the last row of the cursor wins; with no row, the
		// method returns {0, 0}.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToLast();

			GoalBP_TargetHP = cursor.getInt(cursor.getColumnIndex("GoalBP_TargetHP"))+"";
			GoalBP_TargetLP = cursor.getInt(cursor.getColumnIndex("GoalBP_TargetLP"))+"";
			mGoalBP[0] = Integer.parseInt(GoalBP_TargetHP);
			mGoalBP[1] = Integer.parseInt(GoalBP_TargetLP);
		}
		if (cursor != null) {
			cursor.close();
		}
		return mGoalBP;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume异步加载");
		
		// Falls back to the application context when the activity context is missing, so later
		// loads and share calls still have a context.
		if(mContext == null){
			mContext = AppsDeviceParameters.getApplication();
		}
		
	}

	/**
	 * Public entry for reloading the charts from outside, for example after new results are
	 * stored; it rereads the goal and the saved period type before loading.
	 */
	public void BPTrendsRefrush() {
		if (handler == null) {
			Log.i(TAG, "Refrush --handler为空重新 new");
			handler = new MyHandler();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// 开始加载
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START_BP);

				// 加载血压目标值
				mGoalBP = ScanBPDataBase(mContext);

				// The period type is read here, inside the thread, so the reload follows the
				// latest value in AppsDeviceParameters.
				TRENDS_TYPE = AppsDeviceParameters.BPTrendsType;

				// 加载Map
				mMapBP = getData(TRENDS_TYPE);
				mMapBPFroDay = getDayData(TRENDS_TYPE);

				// 刷新界面
				handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END_BP);

			}
		}).start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LogUtils.i("bpta  onDestroyView ");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Bmp != null && !Bmp.isRecycled()) {
			Bmp = null;
		}

		// Matches the registration in onCreate, which used the same mContext.
		if(mContext != null){
			mContext.unregisterReceiver(this.broadCastReceiver);
		}else{
			LogUtils.i("mContext 是 null ");
		}


		
		LogUtils.i("bpta onDestroy ");
	}
	
	/**
	 * Listens only for the BP share action. From API 33 on, the receiver is registered as not
	 * exported, so only broadcasts from inside the app reach it.
	 */
	private void registerBroadCastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.trends.share.bp");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(broadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(broadCastReceiver, filter);
		}
	}

	private final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast whose "type" extra equals "BP" opens the share popup.
			if (intent.getAction().equals("com.ellelor.trends.share.bp")) {
				String type = intent.getStringExtra("type");
				if (type.equals("BP")) {
					showShareDialag();
				}
			}
		}

	};

	/**
	 * Sets up the QQ client, shows either the Chinese-region or the other share targets, opens the
	 * popup at the bottom of the page and wires a listener for each target.
	 */
	private void showShareDialag() {
		// The Tencent instance is created here, so onActivityResult and the QQ shares rely on this
		// method having run first.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		TextView tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
		TextView tv_twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
		TextView tv_facebook = (TextView) view_share
				.findViewById(R.id.tv_facebook);
		TextView tv_evernote = (TextView) view_share
				.findViewById(R.id.tv_evernote);

		TextView tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
		TextView tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		TextView tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
		TextView tv_tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
		TextView tv_mailcn = (TextView) view_share.findViewById(R.id.tv_mail_cn);
		TextView tv_qqzone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

		ImageView img_maile = (ImageView) view_share.findViewById(R.id.img_mail);
		ImageView img_twitter = (ImageView) view_share.findViewById(R.id.img_twitter);
		ImageView img_facebook = (ImageView) view_share
				.findViewById(R.id.img_facebook);
		ImageView img_evernote = (ImageView) view_share
				.findViewById(R.id.img_evernote);

		ImageView img_qq = (ImageView) view_share.findViewById(R.id.img_qq);
		ImageView img_weixin = (ImageView) view_share.findViewById(R.id.img_weixin);
		ImageView img_sina = (ImageView) view_share.findViewById(R.id.img_sina);
		ImageView img_tencent = (ImageView) view_share
				.findViewById(R.id.img_tencent);
		ImageView img_mailcn = (ImageView) view_share
				.findViewById(R.id.img_mail_cn);
		ImageView img_qqzone = (ImageView) view_share
				.findViewById(R.id.img_qq_zone);

//中文隐藏
		Locale locale = Locale.getDefault();
		// Locales in the CN, TW or HK regions see the QQ, WeChat, Weibo, Tencent blog, Chinese
		// mail and Qzone targets; all others see mail, twitter, facebook and evernote.
		if(locale.getCountry().equals("CN")||locale.getCountry().equals("TW")||locale.getCountry().equals("HK")){
			img_maile.setVisibility(View.GONE);
			img_twitter.setVisibility(View.GONE);
			img_facebook.setVisibility(View.GONE);
			img_evernote.setVisibility(View.GONE);

			tv_mail.setVisibility(View.GONE);
			tv_twitter.setVisibility(View.GONE);
			tv_facebook.setVisibility(View.GONE);
			tv_evernote.setVisibility(View.GONE);
		}else{
			img_qq.setVisibility(View.GONE);
			img_weixin.setVisibility(View.GONE);
			img_sina.setVisibility(View.GONE);
			img_tencent.setVisibility(View.GONE);
			img_mailcn.setVisibility(View.GONE);
			img_qqzone.setVisibility(View.GONE);

			tv_qq.setVisibility(View.GONE);
			tv_weixin.setVisibility(View.GONE);
			tv_sina.setVisibility(View.GONE);
			tv_tencent.setVisibility(View.GONE);
			tv_mailcn.setVisibility(View.GONE);
			tv_qqzone.setVisibility(View.GONE);
		}

		LayoutParams w_share = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A black background at alpha 80 out of 255 lets the trend page show through behind the
		// share buttons.
		view_share.setLayoutParams(w_share);
		// 设置
		view_share.setBackgroundColor(Color.BLACK);
		// 设置背景颜色的透明度
		view_share.getBackground().setAlpha(80);

		// Giving the popup a background drawable lets outside touches dismiss it.
		pop.setAnimationStyle(R.style.pop_anim_style);
		// 设置可触摸
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击其他位置，是否消失
		pop.setOutsideTouchable(true);
		// Anchored to the activity's frame_center view, so the hosting activity must contain that
		// id.
		pop.showAtLocation((View) getActivity().findViewById(R.id.frame_center),
				Gravity.BOTTOM, 0, 0);

		// 功能：取消按钮
		TextView tv_delete = (TextView) view_share.findViewById(R.id.tv_delete);
		tv_delete.setTypeface(AppsDeviceParameters.typeFace);
		// The cancel button only closes the popup; no screenshot is taken.
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		// Every target takes a fresh screenshot before sharing, so the image matches the charts as
		// currently drawn.
		img_maile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Time is kept in whole seconds. Example: a share at 100 s sets ts_one to 100; a
				// tap at 102 is skipped because 2 is not more than 3; a tap at 104 shares and
				// moves ts_one to 104.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String imagePath = GetandSaveCurrentImage(mScrollView);
					String title = "";
					String type = "email";
					String text = "";
					shareScreeenByEmail(mContext, title, type, text, imagePath);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						String title = "";
						String type = "email";
						String text = "";
						shareScreeenByEmail(mContext, title, type, text, imagePath);

						ts_one = ts_two;
					}
				}
				// The popup closes after every tap, including taps that the debounce skips.
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		img_twitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String imagePath = GetandSaveCurrentImage(mScrollView);
					String title = "";
					String type = "email";
					String text = "";
					shareScreeenByTwitter(mContext, title, type, text, imagePath);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						String title = "";
						String type = "email";
						String text = "";
						shareScreeenByTwitter(mContext, title, type, text, imagePath);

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
			public void onClick(View view) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String imagePath = GetandSaveCurrentImage(mScrollView);
					String title = "";
					String type = "email";
					String text = "";
					shareScreeenByFaceBook(mContext, title, type, text, imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						String title = "";
						String type = "email";
						String text = "";
						shareScreeenByFaceBook(mContext, title, type, text, imagePath);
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
			public void onClick(View view) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String imagePath = GetandSaveCurrentImage(mScrollView);
					String title = "";
					String type = "email";
					String text = "";
					shareScreeenByEvernote(mContext, title, type, text, imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						String title = "";
						String type = "email";
						String text = "";
						shareScreeenByEvernote(mContext, title, type, text, imagePath);
						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// The QQ route has no debounce; each tap starts another upload and progress dialog.
		img_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});
		// WeChat gets the saved file path and the isShare flag of 1 through extras;
		// WXEntryActivity does the sending.
		img_weixin.setOnClickListener(new OnClickListener() {

			@Override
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

		ImageView img_weixin_pyq = (ImageView) view_share
				.findViewById(R.id.img_weixin_friendscircle);
		// The WeChat Moments button only closes the popup.
		img_weixin_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// Routes with a fixed package go through shareIntent, which shares filepath_img to that
		// package alone.
		img_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenBySinaBlog(mContext, "", "email", "", imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		img_tencent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByTencentBlog(mContext, "", "email", "", imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		img_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// Behaves like the mail target above, with the same shared debounce timestamps.
		img_mailcn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;
					String imagePath = GetandSaveCurrentImage(mScrollView);
					String title = "";
					String type = "email";
					String text = "";
					shareScreeenByEmail(mContext, title, type, text, imagePath);

				} else {
					ts_two = System.currentTimeMillis() / 1000;
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						String title = "";
						String type = "email";
						String text = "";
						shareScreeenByEmail(mContext, title, type, text, imagePath);

						ts_one = ts_two;
					}
				}
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// Like the QQ route, but handlerQQ receives what 2 and posts to Qzone instead.
		img_qqzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQZone(imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});
	}
	/**
	 * 功能：邮箱
	 *
	 * @param context
	 * @param title
	 * @param type
	 * @param text
	 * @param imagePath
	 */
	public void shareScreeenByEmail(Context context, String title, String type,
			String text, String imagePath) {
		// The user's own email is looked up and set as the recipient; if no user row is found, the
		// single slot stays null.
		String[] mEmail = new String[1];
		DataBaseTools dataBaseTools = new DataBaseTools(mContext);
		Cursor cursor = dataBaseTools.selectData("TB_UserInfo", null,

				"UserName == '" +AppsDeviceParameters.CurrentUser_Name.replace("'","''")+"'");

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			mEmail[0] = cursor.getString(cursor
					.getColumnIndex("Email"));
			cursor.close();
		}

		// Resolves every activity that accepts a multi-item text/plain send, then keeps only those
		// from five fixed mail packages.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			List targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND_MULTIPLE);
				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;

				// 增加多附件发送
				ArrayList<Uri> resImageList = new ArrayList<Uri>();
				// The attachment is whatever GetandSaveCurrentImage saved last; if that file is
				// missing, the attachment list is sent empty.
				String filename = filepath_img;
				File file = new File(filename);
				if (file != null && file.exists() && file.isFile()) {
					Uri uri = Uri.fromFile(file);
					resImageList.add(uri);
				}

				targeted.putExtra(Intent.EXTRA_STREAM, resImageList);

				if (activityInfo.packageName.equals("com.android.email")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, mEmail);
				} else if (activityInfo.packageName.equals("com.htc.android.mail")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, mEmail);
				} else if (activityInfo.packageName.equals("com.google.android.gm")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, mEmail);
				} else if (activityInfo.packageName.equals("com.lge.email")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, mEmail);
				} else if (activityInfo.packageName
						.equals("com.samsung.android.email.composer")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, mEmail);
				}
			}

			Intent chooserIntent = null;
			// With no matching mail app, the user sees a toast; if nothing accepts the send at
			// all, the method returns without any message.
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(mContext,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				// The first kept intent becomes the chooser's base and the rest go in as initial
				// intents. With two mail apps, for example, both appear in one chooser.
				chooserIntent = Intent.createChooser(
						(Intent) targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						(Parcelable[]) targetedShareIntents
								.toArray(new Parcelable[] {}));

				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Delegates to shareIntent with an empty title, so the chooser offers only the activity whose
	 * package matches the one named here.
	 */
	public void shareScreeenByFaceBook(Context mContext, String title,
			String type, String text, String imagePath) {
		shareIntent(mContext, "", "com.facebook.katana");
	}

	public void shareScreeenByTwitter(Context mContext, String title,
			String type, String text, String imagePath) {
		shareIntent(mContext, "", "com.twitter.android");
	}

	public void shareScreeenByEvernote(Context mContext, String title,
			String type, String text, String imagePath) {
		shareIntent(mContext, "", "com.evernote");
	}

	public void shareScreeenBySinaBlog(Context mContext, String title,
			String type, String text, String imagePath) {
		shareIntent(mContext, "", "com.sina.weibo");
	}

	public void shareScreeenByTencentBlog(Context mContext, String title,
			String type, String text, String imagePath) {
		shareIntent(mContext, "", "com.tencent.WBlog");
	}

	public void shareScreeenByQQ(String imagePath) {

		// Shows a spinner that cannot be dismissed by touch or Back while the screenshot is
		// uploaded.
		progressDialog = new ProgressDialog(getActivity());
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));
		// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setIndeterminate(false);
		// 点击空白不可隐藏
		progressDialog.setCanceledOnTouchOutside(false);
		// 是否可以按下返回键取消
		progressDialog.setCancelable(false);
		// 显示
		progressDialog.show();
		// The timer dismisses the dialog after 10 seconds whether or not the upload has finished,
		// then stops itself.
		Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				progressDialog.dismiss();
				timer.cancel();
			}
		}, 10000);

		ArrayList<String> Images = new ArrayList<String>();
		// The screenshot is read and Base64-encoded on the calling thread before the upload thread
		// starts.
		String imageData = GetImageStr(filepath_img);
		Images.add(imageData.trim());
		Log.e(TAG, "线程开始！");
		new Thread() {
			public void run() {
				try {
					boolean ascc = false;

					// Only a return of 100 counts as success and triggers the QQ share; any other
					// value or an exception is only logged.
					int ret = mCommCloudBPV5.imageword_upload("", Images);
					if (ret != 100)
						ascc = false;
					else
						ascc = true;
					if (ascc) {
						Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						// 通知分享到QQ
						handlerQQ.sendEmptyMessage(1);

					} else {
						Log.e(TAG, "云端返回 = " + ascc);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	/**
	 * Same upload flow as shareScreeenByQQ; it differs only in sending what 2 to handlerQQ.
	 */
	public void shareScreeenByQQZone(String imagePath) {
		progressDialog = new ProgressDialog(getActivity());
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		progressDialog.setTitle(getResources().getString(
				R.string.share_progressDialog_title));

		// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setIndeterminate(false);
		// 点击空白不可隐藏
		progressDialog.setCanceledOnTouchOutside(false);
		// 是否可以按下返回键取消
		progressDialog.setCancelable(false);
		// 显示
		progressDialog.show();
		Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				progressDialog.dismiss();
				timer.cancel();
			}
		}, 10000);

		ArrayList<String> Images = new ArrayList<String>();
		String imageData = GetImageStr(filepath_img);
		Images.add(imageData.trim());
		Log.e(TAG, "线程开始！");
		new Thread() {
			public void run() {
				try {
					boolean ascc = false;

					int ret = mCommCloudBPV5.imageword_upload("", Images);
					if (ret != 100)
						ascc = false;
					else
						ascc = true;
					if (ascc) {
						Log.e(TAG, "云端返回的Url ＝ " + mCommCloudBPV5.Url);
						// 通知分享到QQ空间
						handlerQQ.sendEmptyMessage(2);

					} else {
						Log.e(TAG, "云端返回 = " + ascc);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Builds one image/png send per resolved text/plain activity, keeps those whose package equals
	 * packageName, and opens a chooser from them.
	 */
	public void shareIntent(Context context, String title, String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			List targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				// The resolve query uses text/plain, but each targeted intent is sent as image/png
				// with the screenshot as a single stream Uri.
				targeted.setType("image/png");
				ActivityInfo activityInfo = info.activityInfo;

				// 单附件
				String filename = filepath_img;
				File file = new File(filename);
				if (file != null && file.exists() && file.isFile()) {
					Uri uri = Uri.fromFile(file);
					targeted.putExtra(Intent.EXTRA_STREAM, uri);
				}

				targeted.putExtra(Intent.EXTRA_TEXT, title);
				if (activityInfo.packageName.equals(packageName)) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			// When the named app is not installed, nothing matches and the user gets the share
			// error toast.
			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(mContext,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						(Intent) targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}

			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						(Parcelable[]) targetedShareIntents
								.toArray(new Parcelable[] {}));

				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	// 功能：转码为string
	@SuppressWarnings("resource")
	public static String GetImageStr(String mFileName) {
		// Reads a whole file and returns it Base64-encoded; the upload sends this string as its
		// image.
		String mString = "";
		byte[] data = null;
		// 读取图片字节数组
		try {
			InputStream in = new FileInputStream(mFileName);
			// The buffer is sized from available() and filled with a single read call.
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mString = Base64Encoder.encode(data);

		return mString;
	}

	/**
	 * Draws the full content of the scroll view into a bitmap, saves it as a PNG and records its
	 * path in filepath_img.
	 */
	private String GetandSaveCurrentImage(ScrollView mScrollView) {

		int h = 0;
		// Summing the child heights captures the whole scrollable content, not just the visible
		// part.
		for (int i = 0; i < mScrollView.getChildCount(); i++) {
			h += mScrollView.getChildAt(i).getHeight();
		}
		// 按内容总高度截图
		Bmp = Bitmap.createBitmap(mScrollView.getWidth(), h,Bitmap.Config.ARGB_8888);
		// The white fill keeps transparent areas from coming out black in the saved image.
		Canvas cas = new Canvas(Bmp);
		cas.drawColor(Color.WHITE);
		mScrollView.draw(cas);
		cutScreeenlist.add(Bmp);

		// Files go under external storage when MethodBP reports an SD card, otherwise under the
		// app's files directory.
		String path = "";
		// 创建
		if (MethodBP.isHaveSdcard()) {
			path = MethodBP.getSDPath() + "/iHealth/"
					+ "BP_Screen_"+mContext.getResources().getString(R.string.Data) + "_";
		} else {
			path = mContext.getFilesDir() + "/iHealth/"
					+"BP_Screen_" +mContext.getResources().getString(R.string.Data) + "_";

		}
		try {
			File dir = new File(path);
			// The file name is the prefix plus the current time in milliseconds and ".png", so
			// each capture gets a new file.
			filepath_img = dir + String.valueOf(System.currentTimeMillis())
					+ ".png";

			File tempFile = new File(filepath_img);

			if (!dir.exists()) {
				dir.mkdirs();
			}

			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(tempFile);

			if (null != fos && Bmp != null) {
				// PNG is lossless, so the quality value of 90 has no effect.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
			// The bitmap is freed right after saving; only the file is kept.
			if (Bmp != null && !Bmp.isRecycled()) {
				Bmp.recycle();
				Bmp = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned string is the name prefix; the full file name is left in filepath_img,
		// which the share methods read.
		return path;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "BP Trends onActivityResult!");
		// Forwards the result to the QQ SDK so its share listener is called; mTencent is set only
		// once showShareDialag has run.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
}
