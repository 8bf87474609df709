/*
 * Hosts the three-tab screen (measure, list, trends) for whichever module the side menu has
 * picked, with Constants.LEFT_CHOOSE_POSITION selecting BP (2), HS (3), AM (4), PO (5) or
 * thermometer (6). On setup, bindData builds the module's three child fragments, wires them to a
 * ViewPager and TabLayout, and sets the toolbar title and share menu. Tab selection drives most of
 * the state: it records the tab per module in preferences, sets mShare, toggles the static
 * drawer-touch and connect-dialog flags and asks the child fragment to refresh. Share-menu
 * visibility is then adjusted by broadcasts and callbacks from the list fragments, and the share
 * button either opens a share activity or broadcasts to the trend fragment.
 */
package com.ellelor.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.baseclass.Constants;
import com.ellelor.bus.Bean.ChangeFragment;
import com.ellelor.bus.Bean.SlidingMenuStatus;
import com.ellelor.connect.DialogDeviceList.controller.ConnectDeviceDialogController;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.log.LogUtils;
import com.ellelor.share.BpShareActivity;
import com.ellelor.share.HsShareActivity;
import com.ellelor.share.ListShareActivity;
import com.ellelor.share.PoShareActivity;
import com.ellelor.share.ThermShareActivity;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.test.am.fragment.AmMeasureFragment;
import com.ellelor.test.bp.BpMainFragment;
import com.ellelor.test.hs.HsMainFragment;
import com.ellelor.test.po.POMeasureMainFragment;
import com.ellelor.test.therm.ThermMeasureMainFragment;
import com.ellelor.timeline.ListAm.AmListFragment;
import com.ellelor.timeline.ListBp.view.BpOnlineDataListFragment;
import com.ellelor.timeline.ListHs.view.HsOnlineDataListFragment;
import com.ellelor.timeline.ListPo.view.PoDataListFragment;
import com.ellelor.timeline.ListTherm.view.ThermDataListFragment;
import com.ellelor.trends.am.AmTrendsFragment;
import com.ellelor.trends.bp.BpTrendsFragment;
import com.ellelor.trends.hs.view.HsTrendFragment;
import com.ellelor.trends.po.PO_Trends_Act;
import com.ellelor.trends.therm.Therm_Trends_Act;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.SlidingDrawLayout;
import com.ellelor.widget_view.ToolBarBuilder;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Child-fragment container and tab listener. Many of its decisions are global and static
 * (SlidingDrawLayout.ENABLE_TOUCH, ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG,
 * AppsDeviceParameters), so whichever instance handled the most recent tab or visibility change
 * sets them for the whole app.
 */
public class FrameCenter extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "FrameCenter";
    /**
     * Actions a list fragment broadcasts when it has data to share; the receiver below shows the
     * share menu for them.
     */
    public static final String LIST_SHARE_BP = "com.ellelor.list.share.bp";
    public static final String LIST_SHARE_HS = "com.ellelor.list.share.hs";
    public static final String LIST_SHARE_AM = "com.ellelor.list.share.am";
    public static final String LIST_SHARE_PO = "com.ellelor.list.share.po";
    public static final String LIST_SHARE_THERM = "com.ellelor.list.share.therm";

    /**
     * The "no data" counterparts; receiving one hides the share menu when it matches the current
     * module and the list tab is showing.
     */
    public static final String LIST_SHARE_BP_NO = "com.ellelor.list.share.bp.no";
    public static final String LIST_SHARE_HS_NO = "com.ellelor.list.share.hs.no";
    public static final String LIST_SHARE_AM_NO = "com.ellelor.list.share.am.no";
    public static final String LIST_SHARE_PO_NO = "com.ellelor.list.share.po.no";
    public static final String LIST_SHARE_THERM_NO = "com.ellelor.list.share.therm.no";

    /**
     * Actions sent by shareAction when the trends tab is active, with a "type" extra naming the
     * module, so the trend fragment can do the sharing itself.
     */
    public static final String TRENDS_SHARE_BP = "com.ellelor.trends.share.bp";
    public static final String TRENDS_SHARE_HS = "com.ellelor.trends.share.hs";
    public static final String TRENDS_SHARE_AM = "com.ellelor.trends.share.am";
    public static final String TRENDS_SHARE_PO = "com.ellelor.trends.share.po";
    public static final String TRENDS_SHARE_THERM = "com.ellelor.trends.share.therm";

    /**
     * Base toolbar title size passed to setTitleByLanguage, which may shrink it by 2 or 4
     * depending on the language.
     */
    public static final int TITLE_TEXT_SIZE = 14;

    /**
     * Holds the hosting activity from onCreate; it is used to register and unregister the
     * receiver, send broadcasts and load title strings.
     */
    private Context mContext;
    private ViewPager mViewPager = null;

    /**
     * Set only in onTabSelected when the list tab is chosen, and read by TitleTvClickListener to
     * pass double-taps on the title to the list.
     */
    private BpOnlineDataListFragment BPList_fragment;
    private HsOnlineDataListFragment	hsCloudDataListFragment;
    private PoDataListFragment	poCloudDataListFragment;
    private AmListFragment	AMList_fragment;
    private ThermDataListFragment thermDataListFragment;

    private FlurryManager flurryManager;

    /**
     * Copy of the selected tab index: 1 means the list tab and 2 the trends tab. shareAction and
     * the share-state handlers only react to these values.
     */
    private int mShare;
    /**
     * Last page number taken from a ChangeFragment event.
     */
    private int fragmentNum = 0;
    /**
     * Tab index from the last onTabSelected; onHiddenChanged hides the menu when it is 0, and the
     * title listener only acts when it is 1.
     */
    private int tabSelectedIndex;

    /**
     * Static flag set to true on every tab selection.
     */
    public static boolean lazyLoad= true;

    /**
     * Static one-shot flag: when it is true at selection of the BP list tab, that list is
     * refreshed and the flag is reset to false.
     */
    public static boolean bpLoadData = false;

    /**
     * Cached copy of Constants.LEFT_CHOOSE_POSITION, refreshed in several callbacks.
     * getTabPosition keys its preference on this field, so it must be current before that call.
     */
    private int leftChoosePosition;
    public int DeviceType;
    public int DeviceModel;

    /**
     * Drawer swipe is allowed only when the tab saved for the current module is the measure tab
     * (0); on the list or trends tabs, swipes belong to the pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "setUserVisibleHint : "+isVisibleToUser);
        // Reads the preference saved by saveTabPosition, so a module last left on its list tab
        // disables the drawer here.
        if (getTabPosition() == 0) {
            SlidingDrawLayout.ENABLE_TOUCH = true;
        } else {
            SlidingDrawLayout.ENABLE_TOUCH = false;
        }
    }

    /**
     * Runs when the side menu swaps modules. It passes the hidden state down, logs which module
     * was in use, fixes the title and menu, and, when shown again, restores the drawer and dialog
     * flags for the saved tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh first: getTabPosition below reads its key from this field.
        leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
        LogUtils.e(TAG, "onHiddenChanged : "+hidden+"- position:"+Constants.LEFT_CHOOSE_POSITION);
        // Child fragments of a hidden parent do not get their own callback, so it is passed on
        // explicitly. The isAdded checks skip fragments created by setAdapterData but not yet
        // attached.
        if (deviceMainFragment != null && deviceMainFragment.isAdded()) {
            deviceMainFragment.onHiddenChanged(hidden);
        }
        if (deviceOnlineDataListFragment != null && deviceOnlineDataListFragment.isAdded()) {
            deviceOnlineDataListFragment.onHiddenChanged(hidden);
        }
        if (deviceTrendFragment != null && deviceTrendFragment.isAdded()) {
            deviceTrendFragment.onHiddenChanged(hidden);
        }
        // Built on every call, but only posted when the fragment is being hidden. For a position
        // outside 2 to 6, the module name stays the empty string.
        Map<String, String> map = new HashMap<String, String>();
        String chooseModuleName = "";
        if (Constants.LEFT_CHOOSE_POSITION == 2) {                      /*为左侧栏切换从而跟换界面时候统计之前使用的模块信息*/
            chooseModuleName = "bp";
        } else if (Constants.LEFT_CHOOSE_POSITION == 3) {
            chooseModuleName = "hs";
        } else if (Constants.LEFT_CHOOSE_POSITION == 4) {
            // Leaving or entering the AM module re-arms the wave guide, turns off the AM trends
            // refresh and recalculates today's calories on a pooled background thread, keeping
            // that work off the UI thread.
            AppsDeviceParameters.shouldShowWaveGuide = true;
            AppsDeviceParameters.shouldRefreshAmTrends = false;
            ThreadManager.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    new AmDataController().updateCurrentDayCalories();
                }
            });
            chooseModuleName = "am";
        } else if (Constants.LEFT_CHOOSE_POSITION == 5) {
            chooseModuleName = "po";
        } else if (Constants.LEFT_CHOOSE_POSITION == 6) {
            chooseModuleName = "therm";
        }
        map.put("left_choose_module_name", chooseModuleName);
        // Posted only on hide, so the event records the module the user just left.
        if (hidden) {
            flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("left_choose_event", map);
        }
        LogUtils.i("onHiddenChanged mViewPager.getCurrentItem() :"+mViewPager.getCurrentItem()+"-");
        // Re-selects the title for the module and its saved tab; for example, module 5 with saved
        // tab 2 gives po_trends_title.
        changeTitleLanguage(getTabPosition());
        if (tabSelectedIndex == 0) {
            toolBarBuilder.setMenuGone();
        }
        // While hidden, the global touch and dialog flags are left as they are, so the newly shown
        // module's fragment can set them.
        if (hidden) {
            return;
        } else {
            // Only the measure tab (0) allows drawer swipes and the connect-device dialog; the
            // list and trends tabs turn both off.
            if (getTabPosition() == 0) {
                SlidingDrawLayout.ENABLE_TOUCH = true;
                ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG = true;
            } else {
                SlidingDrawLayout.ENABLE_TOUCH = false;
                ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the cached module position in step when the screen returns to the foreground.
        leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before registerBroadCastReceiver, which registers through mContext.
        mContext = getActivity();
        setContentView(R.layout.frame_menu_slidebar);

        // 注册发送消息的广播接收器
        registerBroadCastReceiver();

        // Created here because onHiddenChanged uses it to post analytics events.
        flurryManager = new FlurryManager();
    }

    @Override
    public void findView() {
        initUI();
    }

    /**
     * The order matters: setUIValue refreshes leftChoosePosition from Constants before
     * saveTabPosition stores tab 0 under that module key, so each rebuild starts the module on its
     * measure tab.
     */
    @Override
    public void bindData() {
        initTabPageIndicator();
        initToolbar();
        setUIValue();
        saveTabPosition(leftChoosePosition, 0);
    }

    /**
     * Pressing the share item calls shareAction. Every menu click is reported as handled.
     */
    private void initToolbar() {
        toolBarBuilder
                .setView(rootView)
                .setMenuListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.action_share) {
                            shareAction();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("fc  onDestroy ");
        // Unregisters through the same context used in registerBroadCastReceiver; if mContext is
        // null, it only logs.
        if (mContext != null) {
            mContext.unregisterReceiver(broadCastReceiver);
        } else {
            LogUtils.i("fc  wei null ");
        }
        // Removes the sticky ChangeFragment so a later subscriber does not get the old page switch
        // again on registration.
        EventBus.getDefault().removeStickyEvent(ChangeFragment.class);
        EventBus.getDefault().unregister(this);
    }

    private void registerBroadCastReceiver() {
        // Listens only for the ten LIST_SHARE actions; the TRENDS_SHARE actions are sent, not
        // received, by this fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LIST_SHARE_BP);
        filter.addAction(LIST_SHARE_HS);
        filter.addAction(LIST_SHARE_AM);
        filter.addAction(LIST_SHARE_PO);
        filter.addAction(LIST_SHARE_THERM);
        filter.addAction(LIST_SHARE_BP_NO);
        filter.addAction(LIST_SHARE_HS_NO);
        filter.addAction(LIST_SHARE_AM_NO);
        filter.addAction(LIST_SHARE_PO_NO);
        filter.addAction(LIST_SHARE_THERM_NO);
        mContext.registerReceiver(broadCastReceiver, filter);
    }

    /**
     * 监听消息的广播接收器
     */
    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch changes the menu only when the action's module equals the current module
            // (2 BP, 4 AM, 5 PO, 6 therm) and the list tab is showing (mShare == 1). A late
            // broadcast from a module the user has left is therefore ignored.
            String mAction = intent.getAction();
            // Read again on each broadcast because the side menu may have switched modules since
            // the last callback.
            leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
            LogUtils.i(TAG, "\u5e7f\u64ad\u63a5\u6536---leftChoosePosition  = "+leftChoosePosition+"--mAction:"+mAction);
            // A list with no records hides the share menu.
            if (mAction.equals(LIST_SHARE_BP_NO)) {                     /*列表的页面分享项没有数据的状态*/
                if (leftChoosePosition == 2) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenuGone();
                    }
                }
            } else if (mAction.equals(LIST_SHARE_HS_NO)) {
                // HS share menu follows setOnShareStateChanged instead
            } else if (mAction.equals(LIST_SHARE_AM_NO)) {
                if (leftChoosePosition == 4) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenuGone();
                    }
                }
            } else if (mAction.equals(LIST_SHARE_PO_NO)) {
                if (leftChoosePosition == 5) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenuGone();
                    }
                }
            } else if (mAction.equals(LIST_SHARE_THERM_NO)) {
                if (leftChoosePosition == 6) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenuGone();
                    }
                }
            } else if (mAction.equals(LIST_SHARE_BP)) {                 /*列表的页面分享项有数据的状态*/
                if (leftChoosePosition == 2) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenu(R.menu.menu_main);
                    }
                }
            } else if (mAction.equals(LIST_SHARE_HS)) {
                // HS share menu follows setOnShareStateChanged instead
            } else if (mAction.equals(LIST_SHARE_AM)) {
                if (leftChoosePosition == 4) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenu(R.menu.menu_main);
                    }
                }
            } else if (mAction.equals(LIST_SHARE_PO)) {
                if (leftChoosePosition == 5) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenu(R.menu.menu_main);
                    }
                }
            } else if (mAction.equals(LIST_SHARE_THERM)) {
                if (leftChoosePosition == 6) {
                    if (mShare == 1) {
                        toolBarBuilder.setMenu(R.menu.menu_main);
                    }
                }
            }
        }
    };

    /**
     * Offscreen limit 3 is at least the page count, so all three child fragments stay alive while
     * the user swipes between tabs.
     */
    private void initUI() {
        mTabLayout = (TabLayout) findViewById(R.id.id_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setOffscreenPageLimit(3);
        // Taps on the toolbar title go to TitleTvClickListener, which passes double-taps on to the
        // list tab.
        toolBarBuilder
                .setToolbarTitleOnClickListener(new TitleTvClickListener());
    }

    private void initTabPageIndicator() {
        // Title order (measure, list, trends) must match the fragment order returned by
        // setAdapterData, because the TabLayout takes each tab label from the adapter page at the
        // same index.
        final String Title[] = { UIUtils.getString(R.string.measurement),
                UIUtils.getString(R.string.list),
                UIUtils.getString(R.string.trends) };
        mAdapter = new TabViewPagerAdapter(getChildFragmentManager(),
                setAdapterData(), Title);
        if (mViewPager != null && mAdapter!=null) {
            mViewPager.setAdapter(mAdapter);
        }
        // setupWithViewPager keeps tabs and pages in step, so swiping a page or calling
        // mViewPager.setCurrentItem also results in onTabSelected below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The current module's measure fragment, replaced each time setAdapterData runs;
     * onHiddenChanged passes visibility to it.
     */
    Fragment deviceMainFragment = null;

    Fragment deviceOnlineDataListFragment = null;

    Fragment deviceTrendFragment = null;

    /**
     * Does nothing when the measure tab is active (mShare 0). On the list tab it opens the
     * module's share activity; on the trends tab it broadcasts the matching TRENDS_SHARE action
     * instead of opening anything.
     */
    public void shareAction() {
        int choosePosition = Constants.LEFT_CHOOSE_POSITION;
        LogUtils.e(FrameCenter.this, "mShare:"+mShare+",leftChoosePosition");
        if (mShare == 1) {
            Intent intent = new Intent();
            if (choosePosition == 2) {
                intent.setClass(getActivity(), BpShareActivity.class);
            }else if (choosePosition == 4) {
                // AM uses the generic ListShareActivity and names the module through
                // "key_device_type" = "am"; the other modules have their own activity.
                intent.putExtra("key_device_type", "am");
                intent.setClass(getActivity(), ListShareActivity.class);
            } else if (choosePosition == 5) {
                intent.setClass(getActivity(), PoShareActivity.class);
            } else if (choosePosition == 3) {
                intent.setClass(getActivity(), HsShareActivity.class);
            } else if (choosePosition == 6) {
                intent.setClass(getActivity(), ThermShareActivity.class);
            }
            startActivity(intent);
        } else if (mShare == 2) {
            // Position order here is 2 BP, 4 AM, 5 PO, 3 HS, 6 therm; the "type" extra is the
            // upper-case module name the trend side receives.
            if (choosePosition == 2) {
                Intent intent = new Intent();
                intent.setAction(FrameCenter.TRENDS_SHARE_BP);
                intent.putExtra("type", "BP");
                mContext.sendBroadcast(intent);

            }else if (choosePosition == 4) {
                Intent intent = new Intent();
                intent.setAction(FrameCenter.TRENDS_SHARE_AM);
                intent.putExtra("type", "AM");
                mContext.sendBroadcast(intent);

            } else if (choosePosition == 5) {
                Intent intent = new Intent();
                intent.setAction(FrameCenter.TRENDS_SHARE_PO);
                intent.putExtra("type", "PO");
                mContext.sendBroadcast(intent);

            } else if (choosePosition == 3) {
                Intent intent = new Intent();
                intent.setAction(FrameCenter.TRENDS_SHARE_HS);
                intent.putExtra("type", "HS");
                mContext.sendBroadcast(intent);
            } else if (choosePosition == 6) {
                Intent intent = new Intent();
                intent.setAction(FrameCenter.TRENDS_SHARE_THERM);
                intent.putExtra("type", "THERM");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Sticky, so a ChangeFragment posted before this fragment subscribed is still delivered. It is
     * acted on only when its message is "changefragment": the device type and model are stored and
     * the pager is moved to the requested page.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void ScrollPager(ChangeFragment bean) {
        if (bean != null && bean.getMsg().equals("changefragment")) {
            DeviceType = bean.getDeviceType();
            DeviceModel = bean.getDeviceModel();
            fragmentNum = bean.getFragmentNum();
            LogUtils.i("cf ==null  6 --"+fragmentNum + "-"+bean.getFragmentNum() );

            // Moving the pager also selects the tab, so onTabSelected runs with its usual side
            // effects for the new index.
            mViewPager.setCurrentItem(bean.getFragmentNum());
        } else {
            LogUtils.i("cf ==null  6 " );
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void SlidingStatus(SlidingMenuStatus slidingMenuStatus) {
        if (slidingMenuStatus == null) {
            return;
        }
        if (!isHidden()) {
            int tabPosition = getTabPosition();
            LogUtils.i(TAG, "SlidingStatus tabPosition :"+tabPosition);
            // Status 0 always enables drawer touch. Status 1 enables it only when the saved tab
            // for this module is 0. Other values leave it unchanged.
            switch (slidingMenuStatus.getStatus()) {
            case 0:
                SlidingDrawLayout.ENABLE_TOUCH = true;
                break;
            case 1:
                if (tabPosition == 0) {
                    SlidingDrawLayout.ENABLE_TOUCH = true;
                } else {
                    SlidingDrawLayout.ENABLE_TOUCH = false;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Not changed here except by onTabSelected, which resets it to false on the measure and list
     * tabs; setAdapterData only logs it.
     */
    boolean flag = false;
    /**
     * Creates a new set of three fragments for the current module, in the order measure, list,
     * trends, and stores them in the fields that onHiddenChanged uses. The list is passed straight
     * into the pager adapter.
     */
    public ArrayList<Fragment> setAdapterData() {
        LogUtils.i(TAG, "\u4fa7\u8fb9\u680f\u8fdb\u884c\u4e86\u5207\u6362:"+flag);
        int leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
        LogUtils.i(TAG, "leftChoosePosition:"+leftChoosePosition);
        ArrayList<Fragment> ar = new ArrayList<Fragment>();
        if (leftChoosePosition == 2) {                      /*保存当前模块的fragment*/
            deviceMainFragment = new BpMainFragment();
            deviceOnlineDataListFragment = new BpOnlineDataListFragment();
            deviceTrendFragment = new BpTrendsFragment();
        } else if (leftChoosePosition == 4) {
            deviceMainFragment = new AmMeasureFragment();
            deviceOnlineDataListFragment = new AmListFragment();
            deviceTrendFragment = new AmTrendsFragment();
        } else if (leftChoosePosition == 5) {
            deviceMainFragment = new POMeasureMainFragment();
            deviceOnlineDataListFragment = new PoDataListFragment();
            ((PoDataListFragment)deviceOnlineDataListFragment).setOnShareStateChanged((shared) -> {
                        if (shared) {
                            if (Constants.LEFT_CHOOSE_POSITION == 5) {
                                if (mShare == 1) {
                                    toolBarBuilder.setMenu(R.menu.menu_main);
                                }
                            }
                        } else {
                            if (Constants.LEFT_CHOOSE_POSITION == 5) {
                                if (mShare == 1) {
                                    toolBarBuilder.setMenuGone();
                                }
                            }
                        }
                    });
            deviceTrendFragment = new PO_Trends_Act();
        } else if (leftChoosePosition == 3) {
            deviceMainFragment = new HsMainFragment();
            deviceOnlineDataListFragment = new HsOnlineDataListFragment();
            ((HsOnlineDataListFragment)deviceOnlineDataListFragment).setOnShareStateChanged((shared) -> {
                if (shared) {
                    if (Constants.LEFT_CHOOSE_POSITION == 3) {
                        if (mShare == 1) {
                            toolBarBuilder.setMenu(R.menu.menu_main);
                        }
                    }
                } else {
                    if (Constants.LEFT_CHOOSE_POSITION == 3) {
                        if (mShare == 1) {
                            toolBarBuilder.setMenuGone();
                        }
                    }
                }
            });
            deviceTrendFragment = new HsTrendFragment();
        } else if (leftChoosePosition == 6) {
            deviceMainFragment = new ThermMeasureMainFragment();
            deviceOnlineDataListFragment = new ThermDataListFragment();
            ((ThermDataListFragment) deviceOnlineDataListFragment).setOnShareStateChanged((shared) -> {
                if (shared) {
                    if (Constants.LEFT_CHOOSE_POSITION == 6) {
                        if (mShare == 1) {
                            toolBarBuilder.setMenu(R.menu.menu_main);
                        }
                    }
                } else {
                    if (Constants.LEFT_CHOOSE_POSITION == 6) {
                        if (mShare == 1) {
                            toolBarBuilder.setMenuGone();
                        }
                    }
                }
            });
            deviceTrendFragment = new Therm_Trends_Act();
        }
        // Index 0, 1 and 2 here become pager pages 0, 1 and 2, which onTabSelected casts back to
        // module types by index.
        ar.add(deviceMainFragment);
        ar.add(deviceOnlineDataListFragment);
        ar.add(deviceTrendFragment);
        return ar;
    }
    TabViewPagerAdapter mAdapter;
    TabLayout mTabLayout;
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab arg0) {

    }

    /**
     * 点击tabLayout回调，用来判断是哪个子tab被选中了，以及看到相关的菜单操作
     * @param arg0
     */
    @Override
    public void onTabSelected(TabLayout.Tab arg0) {
        // Order of work: move the pager, record the index globally and in preferences, update the
        // title, then apply the tab's flags and child refresh. mShare is set here to the raw
        // index, which is what shareAction and the share handlers test.
        int c = arg0.getPosition();
        mViewPager.setCurrentItem(c);
        AppsDeviceParameters.bpTabPosition = c;
        leftChoosePosition = Constants.LEFT_CHOOSE_POSITION;
        changeTitleLanguage(c);

        // Saved under the module key; for example, selecting the list tab in HS stores 1 under
        // "3", which getTabPosition later returns for drawer and dialog decisions.
        saveTabPosition(Constants.LEFT_CHOOSE_POSITION, c);
        tabSelectedIndex = c;
        mShare = c;
        FragmentPagerAdapter mAdapter = ((FragmentPagerAdapter)mViewPager.getAdapter());
        switch (c) {
        // Measure tab: drawer swipe and connect dialog are on and there is no share menu. BP asks
        // its measure fragment to check the connection. AM re-arms the wave guide after the
        // general line above turned it off.
        case 0:
            SlidingDrawLayout.ENABLE_TOUCH = true;
            ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG = true;
            lazyLoad= true;
            AppsDeviceParameters.shouldShowWaveGuide = false;

            toolBarBuilder.setMenuGone();

            if (leftChoosePosition == 2) {

                BpMainFragment bpFragment = (BpMainFragment)mAdapter.getItem(c);

                bpFragment.getBpConnected();

            } else if (leftChoosePosition == 4) {
                AppsDeviceParameters.shouldShowWaveGuide = true;
                AppsDeviceParameters.shouldRefreshAmTrends = false;
            }
            flag = false;
            break;
        // List tab: drawer and dialog are off and the share menu is shown at first. Each module's
        // list is then asked to re-announce its share state, which may hide the menu again through
        // the receiver or callbacks.
        case 1:
            SlidingDrawLayout.ENABLE_TOUCH = false;
            ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG = false;
            toolBarBuilder.setMenu(R.menu.menu_main);
            lazyLoad = true;
            AppsDeviceParameters.shouldShowWaveGuide = false;
            if (leftChoosePosition == 2) {
                // The instanceof checks keep the cast safe if the adapter still holds fragments of
                // another module just after a module switch.
                if (mAdapter.getItem(c) instanceof BpOnlineDataListFragment) {
                    BPList_fragment = (BpOnlineDataListFragment)(mAdapter.getItem(c));
                    LogUtils.i(TAG, "flag:"+flag);
                    // Refresh only when bpLoadData was raised; clearing it afterwards means one
                    // refresh per raise.
                    if (bpLoadData) {
                        BPList_fragment.refreshData();
                    }
                    bpLoadData = false;

                    if (BPList_fragment != null) {
                        BPList_fragment.sendShare();
                    }
                }
            } else if (leftChoosePosition == 4) {
                AppsDeviceParameters.shouldRefreshAmTrends = false;
                if (mAdapter.getItem(c) instanceof AmListFragment) {
                    AMList_fragment = (AmListFragment) mAdapter
                            .getItem(c);
                    if (AMList_fragment != null) {
                        // For AM, the list is told to refresh, re-check its share icon and act as
                        // if the title were double-tapped.
                        AMList_fragment.shouldRefreshList(true);
                        AMList_fragment.checkShouldDisplayShareIcon();
                        AMList_fragment.isFastDoubleTitle(true);
                    }
                }
            } else if (leftChoosePosition == 5) {
                poCloudDataListFragment = (PoDataListFragment) mAdapter
                        .getItem(c);
                if (poCloudDataListFragment != null) {
                    poCloudDataListFragment.notifyShare();

                }
            } else if (leftChoosePosition == 3) {
                hsCloudDataListFragment = (HsOnlineDataListFragment) mAdapter
                        .getItem(c);
                if (hsCloudDataListFragment != null) {
                    hsCloudDataListFragment.notifyShare();

                }
            } else if (leftChoosePosition == 6) {
                thermDataListFragment = (ThermDataListFragment) mAdapter
                        .getItem(c);
                if (thermDataListFragment != null) {
                    thermDataListFragment.notifyShare();

                }
            }
            flag = false;
            break;
        // Trends tab: drawer and dialog are off, the share menu is shown, and the module's trend
        // fragment is refreshed. For AM the shared shouldRefreshAmTrends flag is also switched on.
        case 2:
            SlidingDrawLayout.ENABLE_TOUCH = false;
            ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG = false;
            lazyLoad = true;
            AppsDeviceParameters.shouldShowWaveGuide = false;
            toolBarBuilder.setMenu(R.menu.menu_main);
            if (leftChoosePosition == 2) {
                BpTrendsFragment bpTrendsFragment = (BpTrendsFragment)(mAdapter.getItem(c));
                if (bpTrendsFragment != null) {
                    bpTrendsFragment.bpTrendsRefresh();
                }
            } else if (leftChoosePosition == 4) {
                AppsDeviceParameters.shouldRefreshAmTrends = true;
                // The instanceof check covers the moment after switching into AM while the adapter
                // still returns a fragment of the previous module; that case is only logged.
                if (mAdapter.getItem(c) instanceof AmTrendsFragment) {
                    AmTrendsFragment amTrendsFragment = (AmTrendsFragment)(mAdapter.getItem(c));
                    if (amTrendsFragment != null) {
                        amTrendsFragment.AMTrendsRefresh();
                    }
                } else {
                    LogUtils.i(TAG, "\u5f02\u5e38\uff1a\u7531MyVitals\u5207\u6362\u5230AM\u6a21\u5757\u65f6 TrendsFragment\u7c7b\u578b\u8f6c\u6362\u5f02\u5e38\uff01");
                }
            } else if (leftChoosePosition == 5) {
                PO_Trends_Act poTrendsFragment = (PO_Trends_Act) mAdapter.getItem(c);
                if (poTrendsFragment != null) {
                    poTrendsFragment.POTrendsRefrush();
                }
            } else if (leftChoosePosition == 6) {
                Therm_Trends_Act thermTrendFragment = (Therm_Trends_Act) mAdapter.getItem(c);
                if (thermTrendFragment != null) {
                    thermTrendFragment.TrendsRefrush();
                }
            }
            break;
        default:
            LogUtils.i(TAG, "ViewPager-position = "+c+" default");
            toolBarBuilder.setMenuGone();
            break;
        }
    }

    /**
     * Stores one tab index per module in the "framecenter_tab" preferences, using the module
     * position as a string key, for example "2" for BP.
     */
    private void saveTabPosition(int deviceId, int tabPosition) {
        PreferencesUtils.getInstance().savePreferenceInt("framecenter_tab", ""+deviceId, tabPosition);
    }

    /**
     * Returns 0 (measure tab) when nothing has been saved for the module held in
     * leftChoosePosition.
     */
    private int getTabPosition() {
        return PreferencesUtils.getInstance().getPreferenceInt("framecenter_tab", leftChoosePosition+"", 0);
    }


    /**
     * Sets the module name as the title at build time; onTabSelected and onHiddenChanged later
     * replace it with the per-tab title.
     */
    private void setUIValue() {
        int choosePosition = Constants.LEFT_CHOOSE_POSITION;
        leftChoosePosition = choosePosition;
        if (choosePosition == 2) {
            setTitleByLanguage(TITLE_TEXT_SIZE, R.string.bp);

        } else if (choosePosition == 4) {
            setTitleByLanguage(TITLE_TEXT_SIZE, R.string.am3);
        } else if (choosePosition == 5) {
            setTitleByLanguage(TITLE_TEXT_SIZE, R.string.po);
        } else if (choosePosition == 3) {
            setTitleByLanguage(TITLE_TEXT_SIZE, R.string.hs);

        } else if (choosePosition == 6) {
            setTitleByLanguage(TITLE_TEXT_SIZE, R.string.thermometer);
        }

    }


    /**
     * mPosition indexes each three-entry array, so only tab indices 0 to 2 are expected. For
     * example, module 3 with tab 1 gives hs_list_title.
     */
    private void changeTitleLanguage(int mPosition) {
        int[] bpList = { R.string.bp_measure_title, R.string.bp_list_title, R.string.bp_trends_title };
        int[] amList = { R.string.am_measure_title, R.string.am_list_title, R.string.am_trends_title };
        int[] hsList = { R.string.hs_measure_title, R.string.hs_list_title, R.string.hs_trends_title };
        int[] poList = { R.string.po_measure_title, R.string.po_list_title, R.string.po_trends_title };
        int[] thermList = { R.string.therm_title_measure, R.string.therm_title_list, R.string.therm_title_trends };
        int choosePosition = Constants.LEFT_CHOOSE_POSITION;
        leftChoosePosition = choosePosition;
        if (choosePosition == 3) {
            setTitleByLanguage(TITLE_TEXT_SIZE, hsList[mPosition]);
        } else if (choosePosition == 2) {
            setTitleByLanguage(TITLE_TEXT_SIZE, bpList[mPosition]);

        } else if (choosePosition == 4) {
            setTitleByLanguage(TITLE_TEXT_SIZE, amList[mPosition]);

        } else if (choosePosition == 5) {
            setTitleByLanguage(TITLE_TEXT_SIZE, poList[mPosition]);
        } else if (choosePosition == 6) {
            setTitleByLanguage(TITLE_TEXT_SIZE, thermList[mPosition]);

        }

    }

    /**
     * Title size depends on language. When checkCurrentLanguage is true, 14 stays 14. Greek,
     * Russian or Hungarian gives 14 - 2 = 12, Arabic gives 14 - 4 = 10, and any other language
     * leaves the size as it was. The title text is set in every case.
     */
    private void setTitleByLanguage(int textSize, int resId) {
        if (AdaptationUtils.checkCurrentLanguage()) {
            toolBarBuilder.setTitleSize(textSize);
        } else if (AdaptationUtils.equal2L("el") || AdaptationUtils.equal2L("ru")
                || AdaptationUtils.equal2L("hu")) {
            toolBarBuilder.setTitleSize(textSize - 2);
        } else if (AdaptationUtils.equal2L("ar")) {
            toolBarBuilder.setTitleSize(textSize - 4);
        }
        toolBarBuilder.setTitle(mContext.getString(resId));
    }

    /**
     * 将tabLayout外围pager滑动动画修改一下
     * 现在没用
     *
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * Smallest scale a page reaches while it slides away.
         */
        private static final float MIN_SCALE = 0.75f;
        @Override
        public void transformPage(View page, float position) {
            // Position is the page's offset from the centre in page widths. Pages fully off-screen
            // are hidden, the left or current page is drawn at normal size, and the page on the
            // right fades and shrinks. At 0.5: alpha 0.5, translationX -0.5 times the width, scale
            // 0.75 + 0.25 * 0.5 = 0.875.
            int pageWidth = page.getWidth();
            if (position < -1) {
                page.setAlpha(0);

            } else if (position <= 0) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else if (position <= 1) {
                page.setAlpha(1 - position);
                // The negative translation cancels the pager's own slide, so the incoming page
                // stays in place and only fades and scales.
                page.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                page.setAlpha(0);
            }
        }
    }
    /**
     * Handles toolbar title taps. Only a double-tap on the list tab is passed on, to the first
     * list field that is not null, in the order BP, PO, HS, AM, thermometer.
     */
    class TitleTvClickListener implements ToolBarBuilder.ToolbarTitleListener {

        @Override
        public void toolbarTitleListener() {
            // Acts only when Method.isFastDoubleClick() reports a double-tap; single taps do
            // nothing.
            if (Method.isFastDoubleClick()) {
                if (tabSelectedIndex == 1) {
                    if (BPList_fragment != null) {
                        BPList_fragment.isFastDoubleTitle(true);

                    } else if (poCloudDataListFragment != null) {
                        poCloudDataListFragment.isFastDoubleTitle(true);
                    } else if (hsCloudDataListFragment != null) {
                        hsCloudDataListFragment.isFastDoubleTitle(true);
                    } else if (AMList_fragment != null) {
                        AMList_fragment.isFastDoubleTitle(true);
                    } else if (thermDataListFragment != null) {
                        thermDataListFragment.isFastDoubleTitle(true);
                    }
                }

            }
        }
    }

    /**
     * Getter and setter for the public destory field, which holds an IDestory callback.
     */
    public IDestory getDestory() {
        return destory;
    }

    public void setDestory(IDestory destory) {
        this.destory = destory;
    }

    public IDestory destory;

    /**
     * Single-method callback type stored in destory.
     */
    public interface IDestory {
        void iDestory();

    }
}
