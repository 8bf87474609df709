/*
 * Shows AM records as a paged list with sticky date headers, loading pages off the main thread.
 * refresh sends an offset and page size to a shared thread pool that queries AmDataController. The
 * result comes back to handler, which replaces or appends to listAM according to
 * isFirstTimeRefresh, so that flag must be set before each refresh call. Pull-to-refresh first
 * pulls records from the cloud and then reloads the first page, and reaching the bottom requests
 * the next page at offset listAM.size(). After each load a broadcast tells the host whether rows
 * exist, and tapping a row opens AmResultActivity.
 */
package com.ellelor.timeline.ListAm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.view.AmResultActivity;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.bravevik.RefreshLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * actual AM list
 *
 */
public class AmListFragment extends Fragment implements AmListInterface {
    private String TAG = getClass().getSimpleName();

    private RefreshLayout refreshLayout;
    /**
     * One entry per row, each a map holding its AmSectionBean under the key "content". It is
     * created in onCreate and handed to the adapter, and every later change clears or appends to
     * this same instance before notifying the adapter.
     */
    private ArrayList<HashMap<String, AmSectionBean>> listAM;

    /**
     * Host activity captured in onCreate; the handler uses it for broadcasts and date formatting.
     */
    private Context mContext;

    /**
     * 加载数据进度条
     */
    private ProgressBar pbLoadingData;
    /**
     * RecycleView's Adapter
     */
    private AmRecyclerViewAdapter dataAdapterAM;
    private RecyclerView recyclerView;

    /**
     * Empty-state label, shown on MSG_LIST_NO_DATA and hidden on MSG_LIST_HAVE_DATA.
     */
    private TextView tvAMNoData;

    /**
     * Message codes handled by handler: 1001 and 1002 report whether listAM has rows, 1003 follows
     * a cloud pull, and 1004 carries a loaded page.
     */
    private static final int MSG_LIST_HAVE_DATA = 1001;

    private static final int MSG_LIST_NO_DATA = 1002;

    private static final int MSG_REFRESH_FINISH = 1003;

    private static final int MSG_AM_LIST_EXECUTOR_RESULT = 1004;

    /**
     * Milliseconds after a pull starts before refreshAMList forces the refresh indicator closed,
     * in case the cloud callback has not closed it yet.
     */
    private static final int REFRESH_TIMEOUT = 5000;

    /**
     * 上次刷新的是哪一个用户名下的东西
     */
    private String currentUserName = "";

    /**
     * 每次加载 10 条数据
     **/
    private static final int CONSTANT_PAGE_EVERYTIME_LOAD_SIZE = 10;

    // 是否是第一次刷新, 如果是下滑加载进来的那么 api 获取到的数据就要一个一个追加,
    // 如果是刷新那么 api 获取到的数据就要全部覆盖
    private boolean isFirstTimeRefresh = true;

    /**
     * Request code for AmResultActivity, matched in onActivityResult to read its
     * should_refresh_list extra.
     */
    private static final int REQUEST_CODE_FROM_ACTIVITY = 2001;

    /**
     * Set from the should_refresh_list extra returned by AmResultActivity; starts as true.
     */
    private boolean flagNeedRefresh = true;

    private boolean flagNeedLoadMore = false;

    /**
     * Preference group under which onPause stores the escaped current user name with the key
     * current_user_name.
     */
    private static final String SP_LIST_AM_NEED_REFRESH = "sp_list_am_refresh_flag";

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment; loader threads post results through it, and the list and view changes below
     * run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 加载完数据之后告诉 list 数据已加载则刷新list
                case MSG_LIST_HAVE_DATA:
                    tvAMNoData.setVisibility(View.GONE);
                    // Tells the host the AM list has rows so it can show the share action; the
                    // no-data branch sends the matching .no action instead.
                    Intent intentShareAm = new Intent();
                    intentShareAm.setAction("com.ellelor.list.share.am");
                    intentShareAm.putExtra("type", "AM");
                    mContext.sendBroadcast(intentShareAm);
                    break;
                case MSG_LIST_NO_DATA:
                    tvAMNoData.setVisibility(View.VISIBLE);
                    Intent intentShareAmNo = new Intent();
                    intentShareAmNo.setAction("com.ellelor.list.share.am.no");
                    intentShareAmNo.putExtra("type", "AM");
                    mContext.sendBroadcast(intentShareAmNo);
                    break;
                case MSG_REFRESH_FINISH:
                    // A finished cloud pull reloads from offset 0 in replace mode, then closes the
                    // pull indicator.
                    isFirstTimeRefresh = true;
                    refresh(0, CONSTANT_PAGE_EVERYTIME_LOAD_SIZE);
                    refreshLayout.refreshComplete();
                    break;
                case MSG_AM_LIST_EXECUTOR_RESULT:
                    // The loader's page; each bean becomes one row whose section text is its date
                    // formatted by PublicMethod, which is the text the sticky header displays.
                    final ArrayList<AmDetailBean> listForFragment = (ArrayList<AmDetailBean>) msg.obj;
                    ArrayList<HashMap<String, AmSectionBean>> tempListAM = new ArrayList<HashMap<String, AmSectionBean>>();
                    for (AmDetailBean bean : listForFragment) {
                        String date = PublicMethod.getDefaultDateTimerString(mContext,
                                PublicMethod.TS2String(bean.getDate()), 1);
                        AmSectionBean amSectionBean = new AmSectionBean(0, date, bean);
                        HashMap<String, AmSectionBean> sectionBeanHashMap = new HashMap();
                        sectionBeanHashMap.put("content", amSectionBean);
                        tempListAM.add(sectionBeanHashMap);
                    }
                    /**
                     * 下滑加载才把后面的加到原来的 list 里, 下拉刷新则直接将原 list
                     * 收集成为空然后将新的放进去
                     */
                    if (isFirstTimeRefresh) {
                        // The flag is read when the page arrives, not when it was requested, so it
                        // reflects the latest refresh or scroll call. Example: after a refresh of
                        // 10 rows, a scroll load appends the next rows without clearing.
                        listAM.clear();
                    }

                    // 将工作线程执行的结果加到原来的数据集尾部
                    listAM.addAll(tempListAM);

                    // 通知 adapter 进行刷新;
                    dataAdapterAM.notifyDataSetChanged();

                    // Queued rather than handled inline, so the broadcast runs after this message
                    // finishes; the choice rests on the whole list, so an empty appended page
                    // still reports data when earlier rows exist.
                    if(listAM.size() > 0) {
                        handler.sendEmptyMessage(MSG_LIST_HAVE_DATA);
                    } else {
                        handler.sendEmptyMessage(MSG_LIST_NO_DATA);
                    }

                    // Closes both the loading spinner shown by refreshListViewContents and any
                    // pull indicator still open.
                    if(pbLoadingData.getVisibility() == View.VISIBLE) {
                        pbLoadingData.setVisibility(View.GONE);
                    }
                    refreshLayout.refreshComplete();
                    break;
            }
        }
    };

    // 工作线程池相关设定
    /** 当前设备的 CPU 核数 */
    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /** 线程池的核心线程数 */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /** 线程池的最大线程数 */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /** 线程池中新创建闲置线程存活的最大时间 */
    private static final long KEEP_ALIVE = 1L;
    /** 创建新的线程的工厂 */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        /** 生产线程使用的计数器 */
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names loader threads AmListLoader#1, AmListLoader#2 and so on, counting across all
            // instances because the factory is static.
            return new Thread(r, "AmListLoader#" + mCount.getAndIncrement());
        }
    };
    /** 线程池执行器 */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), sThreadFactory);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built here, before any view exists, so onResume and the handler
        // can rely on them.
        mContext = getActivity();
        listAM = new ArrayList<HashMap<String, AmSectionBean>>();
        dataAdapterAM = new AmRecyclerViewAdapter(mContext, listAM);
        // Left empty so that the first onResume sees a changed user and loads the first page.
        // onResume and onPause double single quotes, so every stored name is escaped alike.
        currentUserName = "";
    }

    /**
     * Inflates the list and wires sticky headers, paging, pull-to-refresh and row clicks, all
     * reading the listAM instance built in onCreate.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_am_list, container, false);
        pbLoadingData = (ProgressBar) view.findViewById(R.id.pb_am_list);
        tvAMNoData = (TextView) view.findViewById(R.id.lv_am_no_data);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout_am);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_am);

        // Turns off change animations so rows rebound by notifyDataSetChanged do not animate.
        SimpleItemAnimator simpleItemAnimator=(SimpleItemAnimator)recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        StickyHeaderDecoration decorationAm = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Header text for a position comes from that row's AmSectionBean, the formatted
                // date set when the page was loaded.
                return listAM.get(pos).get("content").getSectionText();
            }
        };
        decorationAm.setTextSize((int) getResources().getDimension(R.dimen.x28));
        decorationAm.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerView.addItemDecoration(decorationAm);
        refreshLayout.setEnableDisVerification(true);
        recyclerView.setAdapter(dataAdapterAM);

        // 监听滚动页面
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取屏幕最后一个可见item
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when a row is visible, the list cannot scroll further
                // down, and ClickUtils.isFastClick(200) returns false.
                if (lastPosition != RecyclerView.NO_POSITION && !recyclerView.canScrollVertically(1) && !ClickUtils.isFastClick(200)) {
                    // 下滑加载更多数据为 false
                    isFirstTimeRefresh = false;
                    // The offset is the row count already held; with 20 rows loaded this requests
                    // offset 20 with page size 10.
                    refresh(listAM.size(), CONSTANT_PAGE_EVERYTIME_LOAD_SIZE);
                }
            }
        });
        // 添加下拉监听器
        refreshLayout.setOnPtrListener(line -> {
            // Waits 100 ms after the pull gesture, arms the 5000 ms fallback that closes the
            // indicator, then starts the cloud pull for the current user with that user's stored
            // access token.
            line.postDelayed(() -> {
                refreshAMList(REFRESH_TIMEOUT);
                DownLoadManager.getInstance().init(mContext);
                DownLoadManager.getInstance().pullAM(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), success -> {
                    // Runs whatever the success flag says, so a failed pull still reloads the
                    // first page and closes the indicator.
                    handler.sendEmptyMessage(MSG_REFRESH_FINISH);
                });
            }, 100);
        });

        dataAdapterAM.setOnItemClickListener((pos, v) -> {

            // Drops repeated taps caught by Method.isFastDoubleClick and negative positions before
            // indexing listAM.
            if (Method.isFastDoubleClick()) {
                return;
            }
            if (pos<0){
                return;
            }
            Bundle bundle = new Bundle();
            AmDataController controller = AmDataController.getNewInstance();
            AmDetailBean bean = listAM.get(pos).get("content").getAmDetailBean();
            // Detail bean prepared for the result screen; its sleep efficiency and sleep data ids
            // go into the bundle alongside it.
            AmDetailBean chartBean = controller.getAmDataForResultActivity(bean, 1);

            // The value stored under swimCalories comes from getSwimTotalCalories for the row's
            // date, and the swim goal is looked up for the same date.
            float swimTotalTime = controller.getAmSwimTotalTimeForShareAndList(listAM.get(pos).get("content").getAmDetailBean().getDate()).getSwimTotalCalories();
            int swimGoalValue = AmDataController.getAmSwimGoalValueForListAndResult(listAM.get(pos).get("content").getAmDetailBean().getDate(), 2);
            float sleepEfficiency = chartBean.getSleepEfficiency();
            bundle.putFloat("swimCalories", swimTotalTime);
            bundle.putInt("swimGoal", swimGoalValue);
            bundle.putFloat("sleepEfficiency", sleepEfficiency);
            bundle.putSerializable("amResult_currentItem", chartBean);
            bundle.putStringArrayList("amSleep", chartBean.getSleepDataId());
            bundle.putString("fromActivity", "AmListFragment");

            Intent intent = new Intent(mContext, AmResultActivity.class);
            intent.putExtras(bundle);
            // Started for a result so onActivityResult can read should_refresh_list under
            // REQUEST_CODE_FROM_ACTIVITY.
            startActivityForResult(intent, REQUEST_CODE_FROM_ACTIVITY);
        });

        // Returning false leaves the long press unconsumed.
        dataAdapterAM.setOnItemLongClickListener((pos, v) -> {
            return false;
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads only when the escaped current user name differs from the one last loaded, so
     * returning for the same user keeps the list as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!currentUserName.equals(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))) {
            currentUserName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
            // Cleared and notified before the new first page is requested, so the previous user's
            // rows are not shown while it loads.
            listAM.clear();
            dataAdapterAM.notifyDataSetChanged();
            recyclerView.setAdapter(dataAdapterAM);
            isFirstTimeRefresh = true;
            refresh(0, CONSTANT_PAGE_EVERYTIME_LOAD_SIZE);
            // 检查是否显示分享按钮
            checkShouldDisplayShareIcon();
            // 回到顶部
            isFastDoubleTitle(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Stores the escaped current user name in preferences each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 保存当前用户名
        PreferencesUtils.getInstance().savePreferenceString(SP_LIST_AM_NEED_REFRESH, "current_user_name", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
    }

    /**
     * Scrolls to the first row only for a true flag with a non-empty list, and does nothing before
     * onCreate and onCreateView have built the list and view.
     */
    @Override
    public void isFastDoubleTitle(boolean isDoubleClick) {
        if (listAM != null && recyclerView != null) {
            if (isDoubleClick) {
                if (listAM.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Broadcasts the .am action when the adapter has rows and .am.no otherwise, including before
     * the view exists; nothing is sent while the fragment has no activity.
     */
    @Override
    public void checkShouldDisplayShareIcon() {
        Intent intentShareHr = new Intent();
        if (recyclerView != null && (dataAdapterAM.getItemCount() > 0)) {
            intentShareHr.setAction("com.ellelor.list.share.am");
        } else if (recyclerView != null && (dataAdapterAM.getItemCount() == 0)) {
            intentShareHr.setAction("com.ellelor.list.share.am.no");
        } else {
            intentShareHr.setAction("com.ellelor.list.share.am.no");
        }
        intentShareHr.putExtra("type", "AM");
        Activity activity;
        activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.sendBroadcast(intentShareHr);
    }

    /**
     * Clears and reloads only for a true flag; since listAM was just cleared, the offset passed is
     * always 0, and the view jumps to the top if it exists.
     */
    @Override
    public void shouldRefreshList(boolean isDoubleTitleClicked) {
        if (isDoubleTitleClicked) {
            if (listAM != null) {
                listAM.clear();
                isFirstTimeRefresh = true;
                refresh(listAM.size(),
                        CONSTANT_PAGE_EVERYTIME_LOAD_SIZE);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Only a result carrying data for REQUEST_CODE_FROM_ACTIVITY updates flagNeedRefresh; a
     * missing extra sets it to false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CODE_FROM_ACTIVITY) {
                flagNeedRefresh = data.getBooleanExtra("should_refresh_list",
                        false);
            }
        }
    }

    /**
     * 超时后结束下拉刷新状态
     */
    private void refreshAMList(int withdelayed) {
        // Closes the pull indicator after withdelayed milliseconds, independent of the cloud
        // callback, which closes it too when it arrives.
        handler.postDelayed(() -> {
            refreshLayout.refreshComplete();
        }, withdelayed);
    }

    /**
     * Refresh data
     */
    public void refresh(int offset, int pageSize) {
        // Single entry point for loading; callers set isFirstTimeRefresh first to choose replace
        // or append.
        refreshListViewContents(offset, pageSize);
    }

    /**
     * Shows the spinner if the view exists and queries the page on a pool thread; the handler
     * hides the spinner when the result arrives.
     */
    public void refreshListViewContents(final int offset, final int pageSize) {
        if (pbLoadingData != null) {
            pbLoadingData.setVisibility(View.VISIBLE);
        }

        // 执行数据加载操作, 交到线程池那边
        Runnable getListRunnable = () -> {
            // Runs off the main thread; the page returns to the handler as msg.obj, where all list
            // and view changes happen.
            ArrayList<AmDetailBean> listForFragment = AmDataController.getNewInstance().getAmDataForListFragment(offset, pageSize);
            handler.obtainMessage(MSG_AM_LIST_EXECUTOR_RESULT, listForFragment).sendToTarget();
        };

        // The pool is static and shared by every instance; with 4 cores it keeps 5 core threads,
        // grows to 9, and queues 20 tasks, and under the default policy a further execute throws
        // RejectedExecutionException.
        THREAD_POOL_EXECUTOR.execute(getListRunnable);
    }
}
