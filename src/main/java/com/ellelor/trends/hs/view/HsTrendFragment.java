/*
 * Shows the list of six body-composition trend rows under period tabs, and opens a detail screen
 * or a share sheet. findView creates the controller, the share helper and the adapter. bindData
 * wires this fragment as every listener and checks the Latest tab, which fires onCheckedChanged
 * when that tab was not already checked. Tab changes, visibility hints, hidden changes and resume
 * all start loads, and onReceived fills the adapter and hides the loading indicator. The
 * controller's share broadcast arrives as an onClick that caches a screenshot of the list, and
 * getShareData turns that screenshot into ShareData.
 */
package com.ellelor.trends.hs.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.text.TextUtilsCompat;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.controller.HsTrendAdapter;
import com.ellelor.trends.hs.controller.HsTrendFragmentController;
import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.ellelor.trends.screenOrientation.hs.HsBmiTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsBodyFatTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsBodyWaterTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsBoneMassTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsMuscleMassTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsWeightTrendActivity;
import com.fennovo.share.ShareData;
import com.fennovo.share.platform.constant.ShareType;

import prireVel.V2.R;

import java.util.List;
import java.util.Locale;

public class HsTrendFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnResultReceivedListener<List<LineTrendDataPack>>, ShareDataLoader
{
    private HsTrendFragmentController controller;

    private ShareHelper shareHelper;

    private RadioGroup tabGroup;

    private ListView trendListView;

    private HsTrendAdapter adapter;

    private RadioButton leftTab;
    private RadioButton rightTab;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_trend_fragment_layout);
    }

    @Override
    public void findView()
    {
        tabGroup = (RadioGroup) findViewById(R.id.hs_trend_tab_group);
        leftTab = (RadioButton) findViewById(R.id.latest_tab);
        rightTab = (RadioButton) findViewById(R.id.year_tab);
        trendListView = (ListView) findViewById(R.id.trend_list);

        // bindData wires listeners onto these three objects, so they must exist before it runs.
        controller = new HsTrendFragmentController(getContext());
        shareHelper = new ShareHelper(getActivity());
        adapter = new HsTrendAdapter(getContext());
    }

    @Override
    public void bindData()
    {
        tabGroup.setOnCheckedChangeListener(this);
        shareHelper.setShareDataLoader(this);
        controller.setOnShareClickListener(this);
        controller.setOnTrendDataReceivedListener(this);
        trendListView.setOnItemClickListener(this);
        trendListView.setAdapter(adapter);
        // This is the first load after the views are bound, done through onCheckedChanged.
        tabGroup.check(R.id.latest_tab);
    }


    /**
     * In a right-to-left locale the left tab gets the right-side selector and the right tab the
     * left one, so the shapes follow the mirrored layout. It returns quietly when the tabs are not
     * found yet.
     */
    public void supportRtlView()
    {
        if (leftTab == null || rightTab == null)
        {
            return;
        }

        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        leftTab.setBackgroundResource(isRtl ? R.drawable.trend_right_tab_selector : R.drawable.trend_left_tab_selector);
        rightTab.setBackgroundResource(isRtl ? R.drawable.trend_left_tab_selector : R.drawable.trend_right_tab_selector);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Any other id keeps the current period, but the data still reloads below.
        switch (checkedId)
        {
            case R.id.latest_tab:
                controller.setPeriod(TrendPeriod.TREND_RECENT);
                break;
            case R.id.week_tab:
                controller.setPeriod(TrendPeriod.TREND_WEEK);
                break;
            case R.id.month_tab:
                controller.setPeriod(TrendPeriod.TREND_MONTH);
                break;
            case R.id.year_tab:
                controller.setPeriod(TrendPeriod.TREND_YEAR);
                break;
        }

        // Reloads only while the parent fragment is shown and this page is visible.
        getTrendData(getParentFragment().isHidden(), getUserVisibleHint());
    }

    @Override
    public void onClick(View v)
    {
        // Only the throwaway view from the share broadcast carries this id; the list is then shown
        // in the share sheet and captured as a screenshot.
        if (v.getId() == HsTrendFragmentController.SHARE_BUTTON_ID)
        {
            shareHelper.showShare(trendListView);
            // 截屏
            shareHelper.cacheScreen(trendListView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions 0 to 5 follow the same order as the controller's dataType keys.
        Intent intent = null;
        switch (position)
        {
            case 0:
                //体重
                intent = new Intent(getContext(), HsWeightTrendActivity.class);
                break;
            case 1:
                //BMI
                intent = new Intent(getContext(), HsBmiTrendActivity.class);
                break;
            case 2:
                //体脂率
                intent = new Intent(getContext(), HsBodyFatTrendActivity.class);
                break;
            case 3:
                //水分
                intent = new Intent(getContext(), HsBodyWaterTrendActivity.class);
                break;
            case 4:
                //肌肉量
                intent = new Intent(getContext(), HsMuscleMassTrendActivity.class);
                break;
            case 5:
                //骨量
                intent = new Intent(getContext(), HsBoneMassTrendActivity.class);
                break;
        }

        startActivity(intent);
    }

    @Override
    public ShareData getShareData(ShareType shareType)
    {
        // Uses the screenshot cached in onClick. For QQ and QZone, the controller also uploads the
        // image.
        return controller.createShareData(shareType,shareHelper.getScreenBitmap());
    }

    @Override
    public void onReceived(List<LineTrendDataPack> obj)
    {
        // Called from onPostExecute on the main thread, so the adapter can be changed here
        // directly.
        adapter.setDataList(obj);
        adapter.notifyDataSetChanged();

        //关闭等待
        closeLoading();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(this, "setUserVisibleHint:" + isVisibleToUser);
        // With no parent fragment, the page counts as hidden and nothing loads.
        getTrendData(getParentFragment() == null?true:getParentFragment().isHidden(), getUserVisibleHint());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogUtils.e(this, "onResume:");
        if (controller != null)
        {
            // Loads with no visibility check and no loading indicator; the loads counter makes
            // this call override any load still running.
            controller.getTrendData();
        }
        supportRtlView();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        LogUtils.e(this, "onHiddenChanged:");
        getTrendData(hidden, getUserVisibleHint());
    }

    /**
     * 获取趋势数据
     *
     * @param isHidden
     * @param setUserVisibleHint
     */
    private void getTrendData(boolean isHidden, boolean setUserVisibleHint)
    {
        // Example: hidden false and hint true show the indicator and start a load. onReceived
        // closes the indicator, and if a newer load replaced this one, the newer result closes it.
        if (controller != null && !isHidden && setUserVisibleHint)
        {
            //显示等待
            showLoading();

            controller.getTrendData();
        }
    }

    @Override
    public void onDestroy()
    {
        LogUtils.e(this,"onDestroy");
        if (controller != null)
        {
            // Stops the pool and unregisters the share receiver before the base class is torn
            // down.
            controller.onDestroy();
        }

        if (shareHelper != null)
        {
            shareHelper.onDestroy();
        }
        super.onDestroy();
    }
}
