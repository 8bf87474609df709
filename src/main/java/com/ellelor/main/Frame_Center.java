/*
 * A fragment that hosts a three-tab pager (measurement, list, trends) for the device category
 * picked in the main activity's side menu, where positions 1, 2, 3 and 4 select BP, AM, PO and HS
 * pages. onCreate registers a broadcast receiver. onActivityCreated then looks up the views,
 * builds the pager and tab indicator from a per-category cache of fragments, and sets the title.
 * Each tab selection stores the tab in mShare and refreshes the matching page. The receiver and
 * the top-right button both read mShare to decide whether the share button is shown and what
 * sharing does. The static DeviceType and DeviceModel carry a device choice from a broadcast to
 * the measurement page.
 */
package com.ellelor.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.frame.tabpageindicator.TabPageIndicator;
import com.ellelor.frame.tabpageindicator.TabViewPagerAdapter;
import com.ellelor.log.LogUtils;
import com.ellelor.share.AmShareActivity;
import com.ellelor.share.BpShareActivity;
import com.ellelor.share.HsShareActivity;
import com.ellelor.share.PoShareActivity;
import com.ellelor.test.am.AM_Test_Activity;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.test.bp.BP_Test_Menu_Act;
import com.ellelor.test.hs.HS_Test_Menu_Act;
import com.ellelor.test.po.PO_Test_Menu_Act;
import com.ellelor.timeline.ListBp.List_BPOnLine_Act;
import com.ellelor.timeline.ListHs.List_HSOnLine_Act;
import com.ellelor.timeline.ListPo.List_POOnLine_Act;
import com.ellelor.timeline.List_AMOnLine_Act;
import com.ellelor.trends.am.AM_Trends_Act;
import com.ellelor.trends.bp.BP_Trends_ActV2;
import com.ellelor.trends.hs.HS_Trends_Act;
import com.ellelor.trends.po.PO_Trends_Act;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Frame_Center extends Fragment implements TabPageIndicator.OnTabListener {

	private static final String TAG = "Frame_Center";

	/**
	 * Receiving one of these shows the share button, but only when its category is the active
	 * side-menu position and the list tab is current.
	 */
	public static final String LIST_SHARE_BP = "com.ellelor.list.share.bp";
	public static final String LIST_SHARE_PO = "com.ellelor.list.share.po";
	public static final String LIST_SHARE_HS = "com.ellelor.list.share.hs";
	public static final String LIST_SHARE_AM = "com.ellelor.list.share.am";

	/**
	 * Receiving one of these hides the share button under the same category and list-tab
	 * conditions as the actions above.
	 */
	public static final String LIST_SHARE_BP_NO = "com.ellelor.list.share.bp.no";
	public static final String LIST_SHARE_PO_NO = "com.ellelor.list.share.po.no";
	public static final String LIST_SHARE_HS_NO = "com.ellelor.list.share.hs.no";
	public static final String LIST_SHARE_AM_NO = "com.ellelor.list.share.am.no";
	
	/**
	 * Sent by the share button while the trends tab is current; each carries a "type" extra naming
	 * its category.
	 */
	public static final String TRENDS_SHARE_BP = "com.ellelor.trends.share.bp";
	public static final String TRENDS_SHARE_HS = "com.ellelor.trends.share.hs";
	public static final String TRENDS_SHARE_PO = "com.ellelor.trends.share.po";
	public static final String TRENDS_SHARE_AM = "com.ellelor.trends.share.am";

	// viewpager相关
	public static TabPageIndicator mIndicator = null;
	private ViewPager mViewPager = null;
	private TabViewPagerAdapter mAdapter = null;
	/**
	 * Tab titles, rebuilt on every initTabPageIndicator call; their order must match the fragment
	 * order built in setAdapterData.
	 */
	private static String[] mContent = null;

	/**
	 * Filled from the device-guide broadcast. A choice counts only when both values are nonzero,
	 * and case 0 of onTabSelected resets both to 0 once it has used them.
	 */
	public static int DeviceType;
	public static int DeviceModel;
	private Context mContext;
	/**
	 * Tab requested by the device-guide broadcast; the BP list refresh sets it back to 0.
	 */
	private int tab_index = 0;

	public static final int TITLE_TEXT_SIZE = 14;

	private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String mAction = intent.getAction();
			// The side-menu position is re-read on every broadcast and kept in the field, so the
			// checks below use the value current at delivery.
			leftChoosePosition = MainActivity.getLeftChoosePosition();
			Log.i(TAG, "广播接收---leftChoosePosition  = " + leftChoosePosition
					+ "--mAction:" + mAction);
			if (mAction.equals("com.ellelor.deviceguide_send")) {
				DeviceType = intent.getIntExtra("type", 0);
				DeviceModel = intent.getIntExtra("model", 0);
				tab_index = intent.getIntExtra("tab_index", 0);
				// The guide broadcast both records the chosen device and moves the pager to the
				// requested tab, where case 0 of onTabSelected can pick the device up.
				mIndicator.setCurrentItem(tab_index);
			} else if (mAction.equals(LIST_SHARE_BP_NO)) {
				// Toggles only on a full match. For example, LIST_SHARE_BP_NO arriving while AM
				// (position 2) is active, or while the trends tab is current, changes nothing.
				if (leftChoosePosition == 1 && mShare == 1) {
					right_Btn.setVisibility(View.INVISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_HS_NO)) {
				if (leftChoosePosition == 4 && mShare == 1) {
					right_Btn.setVisibility(View.INVISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_AM_NO)) {
				if (leftChoosePosition == 2 && mShare == 1) {
					right_Btn.setVisibility(View.INVISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_PO_NO)) {
				if (leftChoosePosition == 3 && mShare == 1) {
					right_Btn.setVisibility(View.INVISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_BP)) {
				if (leftChoosePosition == 1 && mShare == 1) {
					right_Btn.setVisibility(View.VISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_HS)) {
				if (leftChoosePosition == 4 && mShare == 1) {
					right_Btn.setVisibility(View.VISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_AM)) {
				if (leftChoosePosition == 2 && mShare == 1) {
					right_Btn.setVisibility(View.VISIBLE);
				}
			} else if (mAction.equals(LIST_SHARE_PO)) {
				if (leftChoosePosition == 3 && mShare == 1) {
					right_Btn.setVisibility(View.VISIBLE);
				}
			}else if (mAction.equals("com.ellelor.from_bp_result_actv2")) {
				// Returning from a BP result jumps straight to the list tab (index 1).
				mIndicator.setCurrentItem(1);
			}

		}
	};

	/**
	 * Set to true when setAdapterData builds a fresh fragment set. The first list-tab selection
	 * then skips the BP, PO and HS reload. Every tab 0 or tab 1 selection sets it back to false.
	 */
	boolean flag =false;

	/**
	 * Last selected tab; the title double-click listener acts only when this is 1.
	 */
	private int index;
	private int leftChoosePosition;
	private View viewCenter;

	/**
	 * Cache of the three fragments per category. setAdapterData looks it up with the
	 * leftChoosePosition field, which changes only when a broadcast arrives, but stores under the
	 * live side-menu position.
	 */
	HashMap<Integer, ArrayList<Fragment>> getFragment = new HashMap<Integer, ArrayList<Fragment>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		{
		mContext = getActivity();
		// Registered here and unregistered in onDestroy, so the receiver follows the fragment's
		// lifetime, not its view's lifetime.
		registerBroadCastReceiver();
		}
		LogUtils.i("fc  onCreate ");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			{
			// initUI must run first, because setAdapterData and setTitleByLanguage both use
			// title_Tv. viewCenter already exists here, since onCreateView runs before
			// onActivityCreated.
			initUI();
			initTabPageIndicator();
			setUIValue();
			LogUtils.i("fc  onActivityCreated ");
			}
			LogUtils.i(TAG, "侧边栏进行了切换:onCreateView");
			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflated with attachToRoot false; the fragment framework attaches the returned view
			// itself.
			viewCenter = inflater.inflate(R.layout.frame_menu_slidebar,container, false);
			LogUtils.i("fc  onCreateView ");
			return viewCenter;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.i("fc  onDestroyView ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.i("fc  onDestroy ");
		// Cleared so that a later instance opens on the first tab unless the flag is set again.
		ChangeToTrends = false;
		if (mContext != null) {
			// Skipped when getActivity returned null during onCreate; in that case registration
			// would have failed too.
			mContext.unregisterReceiver(broadCastReceiver);
		} else {
			LogUtils.i("fc  wei null ");
		}
	}

	@Override
	public void onDetach() {

		super.onDetach();
		LogUtils.i("fc  onDestroy ");

	}

	private void registerBroadCastReceiver() {

		// Listens for the device-guide action, the eight list share on/off actions and the BP
		// result action. The trends share actions are not included, because this fragment only
		// sends them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.deviceguide_send");
		filter.addAction(LIST_SHARE_BP);
		filter.addAction(LIST_SHARE_HS);
		filter.addAction(LIST_SHARE_AM);
		filter.addAction(LIST_SHARE_PO);
		filter.addAction(LIST_SHARE_BP_NO);
		filter.addAction(LIST_SHARE_HS_NO);
		filter.addAction(LIST_SHARE_AM_NO);
		filter.addAction(LIST_SHARE_PO_NO);
		filter.addAction("com.ellelor.from_bp_result_actv2");
		mContext.registerReceiver(broadCastReceiver, filter);

	}

	@Override
	public void onResume() {

		super.onResume();
		LogUtils.i(TAG, " onresume");
	}

	private void setUIValue() {

		// This local shadows the field and reads the live position. Any value outside 1–4 leaves
		// the title as it is.
		int leftChoosePosition = MainActivity.getLeftChoosePosition();
		if (leftChoosePosition == 1) {
			setTitleByLanguage(TITLE_TEXT_SIZE, R.string.bp);
		} else if (leftChoosePosition == 2) {
			setTitleByLanguage(TITLE_TEXT_SIZE, R.string.am3);
		} else if (leftChoosePosition == 3) {
			setTitleByLanguage(TITLE_TEXT_SIZE, R.string.po);
		} else if (leftChoosePosition == 4) {
			setTitleByLanguage(TITLE_TEXT_SIZE, R.string.hs);
		}
	}

	private TextView title_Tv;
	private Button right_Btn;

	private void initUI() {

		title_Tv = (TextView) viewCenter.findViewById(R.id.main_title);
		right_Btn = (Button) viewCenter
				.findViewById(R.id.menu_slidebar_right);
		right_Btn.setOnClickListener(new rightBtnClickListener());
		title_Tv.setOnClickListener(new titleTvClimickListener());

	}
	/**
	 * When true at build time, the pager opens on the trends tab (index 2) instead of the first
	 * tab.
	 */
	public static boolean ChangeToTrends = false;
	private void initTabPageIndicator() {

		mContext = getActivity();
		mContent = new String[] {
				UIUtils.getString(R.string.measurement),
				UIUtils.getString(R.string.list),
				UIUtils.getString(R.string.trends) };
		mAdapter = new TabViewPagerAdapter(getActivity(),
				getChildFragmentManager(), mContent);
		LogUtils.i(TAG, "侧边栏进行了切换:initTabPageIndicator");
		// 接受分割出来的fragment
		ArrayList<Fragment> list = setAdapterData();
		mAdapter.setFragments(list);
		// viewpager 相关初始化
		mViewPager = (ViewPager) viewCenter.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		mIndicator = (TabPageIndicator) viewCenter
				.findViewById(R.id.indicator);
		mIndicator.setOnTabSelectListener(this);
		if (ChangeToTrends) {
			mIndicator.setViewPager(mViewPager, 2);
		} else {
			mIndicator.setViewPager(mViewPager);
		}

		// Sets the per-category title for the visible page and the sliding-menu touch mode: 1 on
		// page 0, 2 on pages 1 and 2, and 0 for any other position.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				int choosePosition = MainActivity.getLeftChoosePosition();
				switch (position) {
				case 0:
					// 1: 全屏幕触发滑动
					MainActivity.getmSlidingMenu().setTouchModeAbove(1);
					Log.i(TAG, "ViewPager-position = " + position + " 全屏幕触发滑动");
					if (choosePosition == 4) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.hs_measure_title);
					} else if (choosePosition == 1) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.bp_measure_title);
					} else if (choosePosition == 2) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.am_measure_title);
					} else if (choosePosition == 3) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.po_measure_title);
					}
					break;
				case 1:
					Log.i(TAG, "ViewPager-position = " + position);
					MainActivity.getmSlidingMenu().setTouchModeAbove(2);
					if (choosePosition == 4) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.hs_list_title);
					} else if (choosePosition == 1) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.bp_list_title);
					} else if (choosePosition == 2) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.am_list_title);
					} else if (choosePosition == 3) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.po_list_title);
					}
					break;
				case 2:
					Log.i(TAG, "ViewPager-position = " + position);
					MainActivity.getmSlidingMenu().setTouchModeAbove(2);
					if (choosePosition == 4) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.hs_trends_title);
					} else if (choosePosition == 1) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.bp_trends_title);
					} else if (choosePosition == 2) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.am_trends_title);
					} else if (choosePosition == 3) {
						setTitleByLanguage(TITLE_TEXT_SIZE, R.string.po_trends_title);
					}
					break;
				default:
					Log.i(TAG, "ViewPager-position = " + position + " default");
					MainActivity.getmSlidingMenu().setTouchModeAbove(0);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public ArrayList<Fragment> setAdapterData() {
		// Cache hit returns the stored list unchanged. A miss builds the measurement, list and
		// trends fragments in that order, matching tab indices 0, 1 and 2. A position outside 1–4
		// stores three nulls.
		ArrayList<Fragment> list = getFragment.get(leftChoosePosition);
		if (list == null) {
			list = new ArrayList<Fragment>();
			flag = true;
			LogUtils.i(TAG, "侧边栏进行了切换:" + flag);		
			int choosePosition2 = MainActivity.getLeftChoosePosition();
			Fragment fg1 = null;
			Fragment fg2 = null;
			Fragment fg3 = null;
			 if(choosePosition2 == 1){
				fg1 = new BP_Test_Menu_Act();
				fg2 = new List_BPOnLine_Act();
				fg3 = new BP_Trends_ActV2();
			}else if(choosePosition2 == 3){
				fg1 = new PO_Test_Menu_Act();
				fg2 = new List_POOnLine_Act();
				fg3 = new PO_Trends_Act();
			}else if(choosePosition2 == 4){
				fg1 = new HS_Test_Menu_Act();
				fg2 = new List_HSOnLine_Act();
				fg3 = new HS_Trends_Act();
			}else if(choosePosition2 == 2){
				fg1 = new AM_Test_Activity();
				fg2 = new List_AMOnLine_Act();
				fg3 = new AM_Trends_Act();
				
				/**
				 * 初始化或加载后台，计算当前卡路里
				 */
				DataBaseTools db = new DataBaseTools(mContext);
				// The AM branch recalculates today's calories from the database before its pages
				// are created.
				GetAM3SData getAM3SData = new GetAM3SData(db);
				getAM3SData.updateCurrentDayCalories(mContext,db);
				// On 480x800 screens in the "el" language, the title is enlarged to 16.
				if (AdaptationUtils.is480_800()) {
					if(AdaptationUtils.equal2L("el")){
						title_Tv.setTextSize(16.0F);
					}
				}
			}
			 list.add(fg1);
			 list.add(fg2);
			 list.add(fg3);
			 getFragment.put(choosePosition2, list);
		}
		return list;
	}

	/**
	 * Set when the list tab is selected and read by the title double-click listener. Nothing
	 * clears these, so a reference from a category viewed earlier stays set.
	 */
	private List_BPOnLine_Act BPList_fragment;
	private List_HSOnLine_Act HSList_fragment;
	private List_POOnLine_Act POList_fragment;
	private List_AMOnLine_Act AMList_fragment;
	@Override
	public void onTabSelected(int index) {
		Log.i(TAG, "切换Tab时的回调");
		this.index = index;
		int choosePosition = MainActivity.getLeftChoosePosition();
		// Pages are fetched through the adapter's getItem with the tab index, and each one is cast
		// to the class built for the active category.
		TabViewPagerAdapter jj = (TabViewPagerAdapter) mViewPager.getAdapter();
		// mShare mirrors the selected tab: 1 means list and 2 means trends. The receiver and the
		// share button both depend on it.
		mShare = index;
		
		// 根据页签刷新右上角按钮的显示
		switch (index) {
		case 0:
			{
			// lazyLoad is true only while the list tab is selected.
			lazyLoad = false;
			AppsDeviceParameters.shouldShowWaveGuide = false;
			right_Btn.setVisibility(View.INVISIBLE);
			if (choosePosition == 1) {
				// The pending device choice is handed over once and then cleared. For BP it goes
				// to getRealList, for AM to setMearsureParamter.
				if (DeviceType != 0 && DeviceModel != 0) {
					BP_Test_Menu_Act hf = (BP_Test_Menu_Act) jj.getItem(index);
					hf.getRealList(DeviceType, DeviceModel);
					DeviceType = 0;
					DeviceModel = 0;
				}
			} else if (choosePosition == 2) {
				AppsDeviceParameters.shouldShowWaveGuide = true;
				if (DeviceType != 0 && DeviceModel != 0) {
					AM_Test_Activity hf = (AM_Test_Activity) jj.getItem(index);
					hf.setMearsureParamter( DeviceType, DeviceModel);
					DeviceType = 0;
					DeviceModel = 0;
				}
			} else if (choosePosition == 3) {
				// For PO, the pending choice is only discarded.
				if (DeviceType != 0 && DeviceModel != 0) {
					DeviceType = 0;
					DeviceModel = 0;
				}
			} else if (choosePosition == 4) {
				Log.i(TAG,"DeviceType="+DeviceType);
				Log.i(TAG,"DeviceModel="+DeviceModel);
				if (DeviceType != 0 && DeviceModel != 0) {
				// For HS, only type 4 with model 44 is forwarded. Any other nonzero pair is
				// cleared without reaching the page; for example, type 4 with model 43 is dropped.
				if(DeviceType == 4 && DeviceModel == 44){
					HS_Test_Menu_Act hf = (HS_Test_Menu_Act) jj.getItem(index);
					hf.setMearsureParamter(getContext(),DeviceType, DeviceModel);
				}
				DeviceType = 0;
				DeviceModel = 0;
				}
			}
			flag = false;
			}
			break;
		case 1:
			{
				lazyLoad =true;
				AppsDeviceParameters.shouldShowWaveGuide = false;

			if (choosePosition == 1) {
				BPList_fragment = (List_BPOnLine_Act) jj.getItem(index);
				LogUtils.i(TAG,"flag:"+flag);
				// Skipped right after a fresh build (flag true). Otherwise the list reloads,
				// scrolls to the top, resends its share state and clears the select-all flag.
				if(!flag){
					if(BPList_fragment != null && BPList_fragment.mIListBpPrescent!=null){
						BPList_fragment.mIListBpPrescent.loadData(true);
						BPList_fragment.mIListBpPrescent.scrollTop(true);
						BPList_fragment.mIListBpPrescent.sendShare();
						BPList_fragment.mIListBpPrescent.isAllCheckedTemp=false;
						tab_index = 0;
					}
				}
			} else if (choosePosition == 2) {
				AMList_fragment = (List_AMOnLine_Act) jj.getItem(index);
				// AM sets the sync flag and refreshes on every list selection, whatever the value
				// of flag.
				AppsDeviceParameters.is_am_sync = true;
				if (AMList_fragment != null) {
					AMList_fragment.refrush();
					AMList_fragment.isFastDoubleTitle(true);
					AMList_fragment.cancelManualRefresh();
				}
			} else if (choosePosition == 3) {
				POList_fragment = (List_POOnLine_Act) jj.getItem(index);
				if(!flag){
					if(POList_fragment != null && POList_fragment.mIListPoPrescent != null){
						POList_fragment.mIListPoPrescent.loadData(true);
						POList_fragment.mIListPoPrescent.scrollTop(true);
						POList_fragment.mIListPoPrescent.isAllCheckedTemp=false;
						POList_fragment.mIListPoPrescent.sendShare();
					}
				}
			} else if (choosePosition == 4) {
				HSList_fragment = (List_HSOnLine_Act) jj.getItem(index);
				if(!flag){
					if(HSList_fragment != null && HSList_fragment.mIListHsPrescent != null){
						HSList_fragment.mIListHsPrescent.loadData(true);
						HSList_fragment.mIListHsPrescent.scrollTop(true);
						HSList_fragment.mIListHsPrescent.isAllCheckedTemp=false;
						HSList_fragment.mIListHsPrescent.sendShare();
					}
				}
			}
			flag = false;
			}
			break;
		case 2:
			{
				lazyLoad =false;
			AppsDeviceParameters.shouldShowWaveGuide = false;
				
			// Share is shown on the trends tab; mShare is 2 here, so a click broadcasts a trends
			// share.
			right_Btn.setVisibility(View.VISIBLE);

			// A null page ends the case early. The instanceof checks below guard each cast before
			// the trends refresh.
			if(jj.getItem(index) == null){
				break;
			}

			if (choosePosition == 1) {
				if (jj.getItem(index) instanceof BP_Trends_ActV2) {
					BP_Trends_ActV2 tt = (BP_Trends_ActV2) jj.getItem(index);
					if (tt != null) {
						tt.BPTrendsRefrush();
					}
				}
			} else if (choosePosition == 2) {
				if (jj.getItem(index) instanceof AM_Trends_Act) {
					AM_Trends_Act tt = (AM_Trends_Act) jj.getItem(index);
					if (tt != null) {
						tt.AMTrendsRefrush();
					}
				}
			} else if (choosePosition == 3) {
				if (jj.getItem(index) instanceof PO_Trends_Act) {
					PO_Trends_Act tt = (PO_Trends_Act) jj.getItem(index);
					if (tt != null) {
						tt.POTrendsRefrush();
					}
				}
			} else if (choosePosition == 4) {
				if (jj.getItem(index) instanceof HS_Trends_Act) {
					HS_Trends_Act tt = (HS_Trends_Act) jj.getItem(index);
					if (tt != null) {
						tt.HSTrendsRefrush();
					}
				}
			}
			}
			break;
		default:
			// Any index other than 0, 1 or 2 hides the share button.
			right_Btn.setVisibility(View.INVISIBLE);
			break;
		}
	}

	// 当前页签，决定右上角分享按钮的行为
	private int mShare;

	/**
	 * All four layout-param variables refer to the same object, and the language picks the style.
	 * The eight-language group keeps the given size with top margin y38. Greek uses size-2 with
	 * y42, and Arabic uses size-4 with y46. With TITLE_TEXT_SIZE 14 that gives 14, 12 and 10.
	 * Those three groups all get left margin x140, while any other language only changes the text.
	 */
	private void setTitleByLanguage(int size,int id){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.title_Tv.getLayoutParams();
		RelativeLayout.LayoutParams lp_gre = (RelativeLayout.LayoutParams)this.title_Tv.getLayoutParams();
		RelativeLayout.LayoutParams lp_ara = (RelativeLayout.LayoutParams)this.title_Tv.getLayoutParams();
		RelativeLayout.LayoutParams lp_def = (RelativeLayout.LayoutParams)this.title_Tv.getLayoutParams();
		if(checkCurrentLanguage()){
			this.title_Tv.setTextSize(size);
			lp.setMargins((int)getResources().getDimension(R.dimen.x140), (int)getResources().getDimension(R.dimen.y38), 0, 0);
			this.title_Tv.setLayoutParams(lp);
			this.title_Tv.setText(mContext.getString(id));
		}else if(AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)){
			lp_gre.setMargins((int)getResources().getDimension(R.dimen.x140), (int)getResources().getDimension(R.dimen.y42), 0, 0);
			this.title_Tv.setLayoutParams(lp_gre);
			this.title_Tv.setTextSize(size -2);
			this.title_Tv.setText(mContext.getString(id));
		}else if(AdaptationUtils.equal2L(Constants.LANGUAGE_ARABIC)){
			lp_ara.setMargins((int)getResources().getDimension(R.dimen.x140), (int)getResources().getDimension(R.dimen.y46), 0, 0);
			this.title_Tv.setLayoutParams(lp_ara);
			this.title_Tv.setTextSize(size - 4);
			this.title_Tv.setText(mContext.getString(id));
		}else{
			this.title_Tv.setLayoutParams(lp_def);
			this.title_Tv.setText(mContext.getString(id));
		}
	}
	
	/**
	 * True when the current language is any of the eight listed here.
	 */
	private boolean checkCurrentLanguage(){
		return AdaptationUtils.equal2L(Constants.LANGUAGE_FARSI)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_ITALIAN)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_GERMAN)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_FRENCH)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_DUTCH)||	
				AdaptationUtils.equal2L(Constants.LANGUAGE_ROMANIAN)||
				AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE);
	}
	
	/**
	 * Static, so it can be read without a fragment reference. onTabSelected sets it to true for
	 * the list tab and false for the other two.
	 */
	public static boolean lazyLoad = false;
	
	/**
	 * On the list tab, a click opens the share activity for the active category. On the trends
	 * tab, it broadcasts the matching TRENDS_SHARE action with its "type" extra. With any other
	 * mShare value it does nothing.
	 */
	class rightBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int choosePosition = MainActivity.getLeftChoosePosition();
			if (mShare == 1) {
				Intent intent = new Intent();
				if (choosePosition == 1) {
					intent.setClass(Frame_Center.this.getActivity(),
							BpShareActivity.class);
				} else if (choosePosition == 2) {
					intent.setClass(Frame_Center.this.getActivity(),
							AmShareActivity.class);
				} else if (choosePosition == 3) {
					intent.setClass(Frame_Center.this.getActivity(),
							PoShareActivity.class);
				} else if (choosePosition == 4) {
					intent.setClass(Frame_Center.this.getActivity(),
							HsShareActivity.class);
				}
				// The component is set only for positions 1–4, so for any other position the
				// intent is started with no target class.
				Frame_Center.this.startActivity(intent);
			} else if (mShare == 2) {
				if (choosePosition == 1) {
						Intent intent = new Intent();
						intent.setAction(TRENDS_SHARE_BP);
						intent.putExtra("type", "BP");
						mContext.sendBroadcast(intent);
				} else if (choosePosition == 2) {
						Intent intent = new Intent();
						intent.setAction(TRENDS_SHARE_AM);
						intent.putExtra("type", "AM");
						mContext.sendBroadcast(intent);
				} else if (choosePosition == 3) {
						Intent intent = new Intent();
						intent.setAction(TRENDS_SHARE_PO);
						intent.putExtra("type", "PO");
						mContext.sendBroadcast(intent);
				} else if (choosePosition == 4) {
						Intent intent = new Intent();
						intent.setAction(TRENDS_SHARE_HS);
						intent.putExtra("type", "HS");
						mContext.sendBroadcast(intent);

				}

			}

		}
	}
	
	class  titleTvClimickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Fires only on a fast double-click while the list tab was the last one selected. The
			// references are checked in BP, PO, HS, AM order, and only the first non-null one is
			// called.
			if(Method.isFastDoubleClick() && index == 1){
				if(BPList_fragment != null){
					BPList_fragment.isFastDoubleTitle(true);
				}else if(POList_fragment != null){
					POList_fragment.isFastDoubleTitle(true);
				}else if(HSList_fragment != null){
					HSList_fragment.isFastDoubleTitle(true);
				}else if(AMList_fragment != null){
					AMList_fragment.isFastDoubleTitle(true);
				}
			}
		}
	}
}
